package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Ulopay H5 pay library's WeChat page (outside code): there is no WeChat here, the
 * page is not opened and the listener hears "NOTPAY".
 */
public class WebViewManager {
    private final StartPayStateListener mListener;

    public interface StartPayStateListener {
        void getStartPay(String state);
    }

    public WebViewManager(Context context, boolean debug, StartPayStateListener listener) {
        mListener = listener;
    }

    public void showWeiXinView(String url) {
        Log.i("ulopay", "weixin page " + url + ": no WeChat, unpaid");
        mListener.getStartPay("NOTPAY");
    }
}
