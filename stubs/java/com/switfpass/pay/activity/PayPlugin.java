package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the switfpass pay SDK's entry (outside code). There is no pay app here: the request is
 * written to the log under the tag "switfpass" and nothing answers it, so the payment stays unpaid.
 */
public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("switfpass", activity.getPackageName() + " asks " + msg + ": no pay app, unpaid");
    }
}
