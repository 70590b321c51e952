/*
 * Shows the email contact screen opened from ContactmeActivity. The email row is shown only when
 * the emailnumber extra is non-empty, and its button copies that value through
 * ContactmeActivity.copyToClipboard. An image from a fixed remote address is loaded with Glide
 * whether or not the extra is present.
 */
package com.velsarix.findpeople.view.sonview.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velsarix.findpeople.R;

public class EmailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else {
            // Below KitKat, neither branch sets any status bar flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                EmailActivity.this.finish();
            }
        });
        // Null when the extra was not supplied, for example when getContactCode had not yet
        // succeeded before the tap; in that case the row is never made visible and no copy
        // listener is attached.
        String emilstr = getIntent().getStringExtra("emailnumber");
        RelativeLayout emailry = findViewById(R.id.emailry);
        if (!TextUtils.isEmpty(emilstr)) {
            emailry.setVisibility(View.VISIBLE);
            TextView emiltext = findViewById(R.id.emiltext);
            emiltext.setText("邮箱：" + emilstr);
            findViewById(R.id.emailcopy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(emilstr)) {
                        ContactmeActivity.copyToClipboard(EmailActivity.this, emilstr);
                        Toast.makeText(EmailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmailActivity.this, "邮箱获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        ImageView image = findViewById(R.id.image);
        // The image address does not depend on the extra, so it loads even when the email row
        // stays hidden.
        Glide.with(this).load("https://exampleco.example/image/icon_findpeopleqrnew.png").into(image);
    }

}
