package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Heepay pay plugin (outside code): the request "token_id,agent_id,agent_bill_id,type" is
 * written to the log under the tag "heepay" and stays unpaid.
 */
public class HeepayPlugin {

    public static void pay(Activity activity, String params) {
        Log.i("heepay", params + ": no WeChat, unpaid");
    }
}
