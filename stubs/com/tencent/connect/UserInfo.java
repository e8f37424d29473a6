// Stand-in for the QQ connect SDK: the signed-in account's profile; getUserInfo answers with the
// nickname a run chose in the system property "standin.qq.nickname", or onError when the token has
// no signed-in account.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0)
                            .put("nickname", System.getProperty("standin.qq.nickname", "")));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
