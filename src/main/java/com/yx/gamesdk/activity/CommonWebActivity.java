/*
 * Shows the page from the "url" extra in a WebView with JavaScript turned on, inside the SDK web
 * layout. The back key and the on-screen back icon both step back through page history before the
 * activity closes.
 */
package com.yx.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;

/**
 * 打开网页 (extra "url"), 返回键先退网页历史
 */
public class CommonWebActivity extends Activity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation comes from ControlCenter at run time rather than from the manifest.
        setRequestedOrientation(ControlCenter.getInstance().getScreenOrientation());
        setContentView(Utils.addRInfo("layout", "yx_activity_web"));
        // The back icon goes through onBackPressed, so it also walks the page history first.
        findViewById(Utils.addRInfo("id", "yx_iv_web_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(Utils.addRInfo("id", "yx_wv_web"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two presses go back one page each and a third
        // press closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
