/*
 * Holds the server endpoints built from Constants.BASE_HOST and a device identifier hashed with
 * MD5. Service classes extend it to reach these URLs.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.statistics.entity.Constants;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.statistics.util.Util;

/**
 * 接口地址
 */
public class BaseService {
    /**
     * Built once when the class loads, so a later change to Constants.BASE_HOST does not alter
     * these strings.
     */
    public static String BASE_URL = "http://sdk." + Constants.BASE_HOST + "/sdk/index.php";
    public static String NEW_DATAS_URL = "http://sdk." + Constants.BASE_HOST + "/sdk/datas.php";
    public static String BASE_PAY_URL = "http://pay." + Constants.BASE_HOST + "/sdk/pay.php";

    /**
     * 设备标识的 MD5, 作为 uuid 上报
     */
    public static String encryptUDID() {
        // Appending "" turns the device params into a string, so a null value becomes the text
        // "null" before hashing.
        return MD5.getMD5String(Util.getDeviceParams(ZtBaseInfo.gContext) + "");
    }
}
