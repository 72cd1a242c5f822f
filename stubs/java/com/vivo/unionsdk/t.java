package com.vivo.unionsdk;

import android.content.Context;

/**
 * Stand-in for an internal class of a channel SDK (outside code; its names stay as the caller
 * writes them): the stored sign-in token of the channel.
 */
public class t {
    static final String PREFS = "unionsdk_stub";
    private final Context context;

    private t(Context context) {
        this.context = context;
    }

    public static t 驶(Context context) {
        return new t(context);
    }

    /** the stored token, "" when none */
    public String 始() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
