// Old name of the WeChat SDK's sign-in request (com.tencent.mm.sdk), handed on to the served opensdk.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
