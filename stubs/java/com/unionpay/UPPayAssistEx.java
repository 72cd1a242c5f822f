package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment plugin's entry (outside code): it opens the plugin's pay screen
 * (PayActivity) for a result (request code 10), which answers "fail" in the extra "pay_result".
 */
public class UPPayAssistEx {

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i("uppay", "start pay tn=" + tn + " mode=" + mode);
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), 10);
        return 0;
    }
}
