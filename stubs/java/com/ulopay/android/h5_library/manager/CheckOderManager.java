package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Ulopay H5 pay library's order query (outside code): the order is always "NOTPAY".
 */
public class CheckOderManager {

    public interface QueryPayListener {
        void getPayState(String state);
    }

    public void checkState(Context context, String prepayUrl, String prepayId, QueryPayListener listener) {
        Log.i("ulopay", "check " + prepayId + ": NOTPAY");
        listener.getPayState("NOTPAY");
    }
}
