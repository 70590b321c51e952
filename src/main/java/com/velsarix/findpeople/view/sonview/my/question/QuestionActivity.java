package com.velsarix.findpeople.view.sonview.my.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.findpeople.R;

/**
 * The "问题咨询" screen: its title row with the close control.
 */
public class QuestionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plainscreen);
        ((TextView) findViewById(R.id.titletext)).setText("问题咨询");
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
