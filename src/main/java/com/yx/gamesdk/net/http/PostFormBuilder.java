/*
 * A fluent builder: each setter returns this for chaining, and all values go into one HttpRequest.
 * build() encodes the parameters once and hands the request and method() to RequestCall.
 * Subclasses such as GetBuilder change only method().
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import com.yx.gamesdk.net.net.HttpUtility;

/**
 * 表单请求构造器
 */
public class PostFormBuilder {
    protected final HttpRequest request = new HttpRequest();

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        request.url = url;
    }

    public PostFormBuilder url(String url) {
        request.url = url;
        return this;
    }

    /**
     * The action name travels as the "do" parameter, so calling this twice keeps only the last
     * value.
     */
    public PostFormBuilder addDo(String value) {
        return addParams("do", value);
    }

    public PostFormBuilder addParams(String key, String value) {
        request.params.put(key, value);
        return this;
    }

    public PostFormBuilder isShowprogressDia(boolean show, Activity activity) {
        request.showProgress(show, activity);
        return this;
    }

    public RequestCall build() {
        // Encoding happens here, so parameters added after build() are not part of the encoded
        // string.
        request.encodeParams();
        return new RequestCall(request, method());
    }

    protected HttpUtility.HttpMethod method() {
        return HttpUtility.HttpMethod.POST;
    }
}
