package com.belnemex.gamesdk.activity;

/**
 * 支付宝网页支付: 打开 extra "url" 的支付页, alipays: 链接交给支付宝 (同 ZtWebViewActivity)
 */
public class H5PayDemoActivity extends ZtWebViewActivity {
}
