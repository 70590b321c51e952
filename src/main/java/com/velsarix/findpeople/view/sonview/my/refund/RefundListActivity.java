package com.velsarix.findpeople.view.sonview.my.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.findpeople.R;

/**
 * The "退款记录" screen: its title row with the close control.
 */
public class RefundListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plainscreen);
        ((TextView) findViewById(R.id.titletext)).setText("退款记录");
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
