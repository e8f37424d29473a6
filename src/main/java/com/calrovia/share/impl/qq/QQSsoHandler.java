package com.calrovia.share.impl.qq;

import android.app.Activity;
import android.content.Intent;

import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.param.AccessToken;
import com.calrovia.share.param.LoginResult;
import com.calrovia.share.param.ShareError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in (login type 400) through the QQ SDK: the openid and token QQ answers with go to the
 * Tencent instance and back to the callback as a LoginResult; cancel and errors likewise.
 */
class QQSsoHandler {

    private static final int TYPE_QQ_LOGIN = 400;

    private final Activity activity;
    private final Tencent tencent;
    private final ShareCallback callback;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            String openId = json.optString("openid");
            tencent.setOpenId(openId);
            tencent.setAccessToken(json.optString("access_token"), json.optString("expires_in"));
            callback.onShare(activity, LoginResult.ofSuccess(TYPE_QQ_LOGIN, null, new AccessToken(openId, null)));
        }

        @Override
        public void onError(UiError error) {
            callback.onShare(activity, LoginResult.ofErrorCode(TYPE_QQ_LOGIN,
                    ShareError.make(ShareError.CODE_SDK_ERROR, QQShare.errorToString(error))));
        }

        @Override
        public void onCancel() {
            callback.onShare(activity, LoginResult.ofCancel(TYPE_QQ_LOGIN));
        }
    };

    QQSsoHandler(Activity activity, Tencent tencent, ShareCallback callback) {
        this.activity = activity;
        this.tencent = tencent;
        this.callback = callback;
    }

    void start() {
        tencent.login(activity, "all", listener);
    }

    /** The QQ app's answer (request code 11101) handed back to the SDK. */
    void handleIntent(Intent data) {
        Tencent.handleResultData(data, listener);
    }
}
