/*
 * Base for screens that show only a title row: subclasses fix the title through this constructor,
 * and onCreate sets it on the shared layout with a close control that finishes the screen.
 */
package com.velsarix.findpeople.view.sonview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.findpeople.R;

/**
 * A plain screen: its title row with the close control.
 */
public abstract class PlainScreenActivity extends AppCompatActivity {
    private final String title;

    /**
     * The system creates activities itself, so each subclass needs a no-argument constructor that
     * calls this.
     */
    protected PlainScreenActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plainscreen);
        ((TextView) findViewById(R.id.titletext)).setText(title);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
