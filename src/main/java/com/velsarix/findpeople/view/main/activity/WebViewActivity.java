package com.velsarix.findpeople.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.findpeople.R;

/**
 * Shows a web page: the "title" extra in the title row and the "url" extra in a WebView. With
 * "nadate" or without a url it says that there is nothing to load. The online service passes
 * "people" and "timenumber" (and "paidui" for the VIP channel), shown as a queue line above the
 * page.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.titletext)).setText(title == null ? "" : title);
        webView = findViewById(R.id.webview);

        String url = intent.getStringExtra("url");
        if (intent.getBooleanExtra("nadate", false) || TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            findViewById(R.id.nodatatext).setVisibility(View.VISIBLE);
            return;
        }

        // The queue line appears only when the service passed its figures.
        if (intent.hasExtra("people") && intent.hasExtra("timenumber")) {
            TextView queuetext = findViewById(R.id.queuetext);
            String channel = intent.getBooleanExtra("paidui", false) ? "VIP专属通道：" : "";
            queuetext.setText(channel + "您前面还有 " + intent.getIntExtra("people", 0) + " 人排队，预计等待 "
                    + intent.getIntExtra("timenumber", 0) + " 分钟");
            queuetext.setVisibility(View.VISIBLE);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
