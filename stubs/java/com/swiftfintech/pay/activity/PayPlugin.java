package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass pay plugin (outside code): there is no WeChat here, so the request is
 * written to the log under the tag "swiftpass" and stays unpaid.
 */
public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("swiftpass", msg.tradeType + " token " + msg.tokenId + " order " + msg.outTradeNo + " money " + msg.money
                + ": no WeChat, unpaid");
    }
}
