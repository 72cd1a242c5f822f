package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in request and response (outside code).
 */
public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public String kind() {
            return "auth scope=" + scope;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
