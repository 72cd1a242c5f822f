/*
 * Keeps all of PostFormBuilder's parameter handling; overriding method() makes HttpUtility append
 * the encoded parameters to the URL.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.net.HttpUtility;

/**
 * GET 请求构造器, 参数放在查询串里
 */
public class GetBuilder extends PostFormBuilder {

    @Override
    protected HttpUtility.HttpMethod method() {
        return HttpUtility.HttpMethod.GET;
    }
}
