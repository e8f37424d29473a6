package com.calrovia.component.usermanager.callback;

import android.content.Context;

import com.calrovia.component.usermanager.R;
import com.calrovia.component.usermanager.net.NetRequestHelper;
import com.calrovia.component.usermanager.net.callback.ResponseCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录/支付所用的应用 id、密钥与 IWXAPI
 */
public class WeChatLauncher {

    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private static IWXAPI sWxApi;

    public static String getAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    public static String getAppSecret(Context context) {
        return context.getString(R.string.wx_app_secret);
    }

    public static synchronized IWXAPI getWxApi(Context context) {
        if (sWxApi == null) {
            sWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), getAppId(context), true);
        }
        return sWxApi;
    }

    /**
     * 把应用注册到微信
     */
    public static void register(Context context) {
        getWxApi(context).registerApp(getAppId(context));
    }

    /**
     * 用授权 code 换取 access_token，回调得到微信返回的原始 JSON
     */
    public static void requestAccessToken(Context context, String code, String grantType, ResponseCallback callback) {
        String url = ACCESS_TOKEN_URL + "?appid=" + getAppId(context) + "&secret=" + getAppSecret(context)
                + "&code=" + code + "&grant_type=" + grantType;
        NetRequestHelper.get(url, callback);
    }
}
