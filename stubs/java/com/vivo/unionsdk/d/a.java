package com.vivo.unionsdk.d;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for an internal class of a channel SDK (outside code; names as the caller writes them):
 * asks for a sign-in token. The stand-in makes one up per call and stores it.
 */
public class a {

    public static void 驶(Context context, String appKey) {
        context.getSharedPreferences("unionsdk_stub", Context.MODE_PRIVATE).edit()
                .putString("token", appKey + "-" + UUID.randomUUID()).apply();
    }
}
