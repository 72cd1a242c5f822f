/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.yx.gamesdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 位小写 MD5
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes each byte non-negative, and %02x pads to two digits, so 0x0f
                // prints as "0f".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked encoding and digest exceptions are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
