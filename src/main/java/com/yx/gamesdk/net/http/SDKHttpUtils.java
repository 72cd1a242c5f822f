/*
 * Entry point for building requests: a lazily created shared instance hands out GetBuilder or
 * PostFormBuilder objects, the latter optionally preset with one of two fixed endpoint URLs, and
 * callers chain parameters onto the builder and then build and execute it.
 */
package com.yx.gamesdk.net.http;

public class SDKHttpUtils {

    public static final int BASEURLYPE = 1;//URL请求类型
    public static final int BASE_PAY_URLTYPE = 2;//URL请求类型
    public static final int DATAS_URLTYPE = 3;//URL请求类型


    public static SDKHttpUtils mInstance;

    public static SDKHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SDKHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SDKHttpUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * Each call returns a new builder, so no builder state is shared between requests.
     */
    public GetBuilder get() {
        return new GetBuilder();
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder("https://app.gamehost.example/sdk/pm.php");
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder("https://app.gamehost.example/sdk/index.php");
    }

    /**
     * Uses the same endpoint as postBASE_URL; only the method name differs.
     */
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder("https://app.gamehost.example/sdk/index.php");
    }
}
