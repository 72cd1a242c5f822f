/*
 * Shows the page in the "url" extra inside a WebView built in code. Links with other schemes go to
 * the system through ACTION_VIEW so a matching app can open them.
 */
package com.belnemex.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yx.gamesdk.statistics.util.ToastUtils;

/**
 * 显示 extra "url" 的网页; 不是 http(s) 的链接 (如 alipays:, weixin:, mqqwpa:) 交给对应的应用
 */
public class ZtWebViewActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is the whole content view; no layout file is used.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "http" as a prefix covers both http: and https:, and returning false lets the
                // WebView load them itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    // Any other scheme goes to whichever app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShow(ZtWebViewActivity.this, "未安装对应的应用");
                }
                // Returned even when no app was found, so the WebView never tries to load a scheme
                // it cannot show.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
