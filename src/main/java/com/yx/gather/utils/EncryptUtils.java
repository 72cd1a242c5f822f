/*
 * Returns the MD5 text of a string through the shared MD5 helper.
 */
package com.yx.gather.utils;

import com.yx.gamesdk.net.utilss.MD5;

public class EncryptUtils {

    public static String md5(String s) {
        return MD5.getMD5String(s);
    }
}
