// Old name of the WeChat SDK's open-official-account request (com.tencent.mm.sdk); the served
// opensdk dropped this request, so the old API does not send it.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class JumpToBizProfile {
    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;
    }
}
