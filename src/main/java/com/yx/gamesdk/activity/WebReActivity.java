/*
 * Payment page that loads the "pay_url" extra in a WebView and picks its title from the "bg"
 * extra. URLs starting with http stay in the page, and every other scheme is launched as an intent
 * so a payment app can take over.
 */
package com.yx.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;

/**
 * 网页支付页: 打开 extra "pay_url" ("bg": "wei" 微信 / "alipay" 支付宝), 把 weixin://, alipays://,
 * intent:// 交给支付应用; 关闭后由启动方查询支付结果
 */
public class WebReActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ControlCenter.getInstance().getScreenOrientation());
        setContentView(Utils.addRInfo("layout", "yx_activity_web"));
        ((TextView) findViewById(Utils.addRInfo("id", "yx_tv_web_title")))
                .setText("alipay".equals(getIntent().getStringExtra("bg")) ? "支付宝支付" : "微信支付");
        findViewById(Utils.addRInfo("id", "yx_iv_web_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page directly, without going back through web history.
                finish();
            }
        });
        WebView webView = (WebView) findViewById(Utils.addRInfo("id", "yx_wv_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http", so both http and https, returns false and the
                // WebView loads it itself.
                if (url.startsWith("http")) {
                    return false;
                }
                Log.i("yx", "open pay app : " + url);
                try {
                    startActivity(url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // Any failure shows this toast, whether no app handles the scheme or the
                    // intent URI cannot be parsed.
                    ToastUtils.toastShow(WebReActivity.this, "未安装支付应用");
                }
                // Returning true stops the WebView from loading the non-http URL itself, whether
                // or not an app opened.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }
}
