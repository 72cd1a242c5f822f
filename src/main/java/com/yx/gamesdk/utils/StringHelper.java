/*
 * Example: null, "" and "  " are blank; " a " is not.
 */
package com.yx.gamesdk.utils;

public class StringHelper {

    /** null, 空串或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
