// Old name of the WeChat SDK's API factory (com.tencent.mm.sdk): the API it makes hands each call
// and sign-in request on to the served opensdk's API.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Req r = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
                    r.scope = ((SendAuth.Req) req).scope;
                    r.state = ((SendAuth.Req) req).state;
                    return api.sendReq(r);
                }
                // JumpToBizProfile: the served opensdk no longer has this request, so it is not sent.
                return false;
            }
        };
    }
}
