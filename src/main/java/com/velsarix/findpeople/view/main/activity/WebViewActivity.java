package com.velsarix.findpeople.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Web pages stay here; other schemes (mail, phone, apps) go to the app that handles
                // them.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    Toast.makeText(WebViewActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes back inside the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
