// Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent). There is no QQ app: login answers at
// once with the account a run chose in the system property "standin.qq.login" ("openid:token"),
// with onCancel for "cancel", and with onError otherwise (nothing chosen). Shares answer
// onComplete, or onCancel/onError when "standin.qq.share" says "cancel"/"error"; the parameters of
// the last share are kept as received (lastShared).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /**
     * Every login reports this fixed expires_in, whereas the QQ SDK returns the lifetime that the
     * QQ server granted.
     */
    static final String EXPIRES_IN = "7776000";
    private static volatile Bundle lastShared;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        // Always false in this stub, whereas the QQ SDK reports whether an installed QQ client
        // supports single sign-on.
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String chosen = System.getProperty("standin.qq.login");
        post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(chosen)) {
                    listener.onCancel();
                } else if (chosen == null || chosen.indexOf(':') < 0) {
                    listener.onError(new UiError(-6, "QQ is not available", chosen));
                } else {
                    String openId = chosen.substring(0, chosen.indexOf(':'));
                    String accessToken = chosen.substring(chosen.indexOf(':') + 1);
                    try {
                        listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                                .put("access_token", accessToken).put("expires_in", EXPIRES_IN));
                    } catch (JSONException e) {
                        listener.onError(new UiError(-4, e.getMessage(), null));
                    }
                }
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShared = params;
        answerShare(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShared = params;
        answerShare(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShared = params;
        answerShare(listener);
    }

    /** The parameters of the last share handed to QQ (null before any). */
    public static Bundle lastShared() {
        return lastShared;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Ignores the result and always returns false, whereas the QQ SDK hands a QQ activity
        // result on to the listener.
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }

    private static void answerShare(final IUiListener listener) {
        final String chosen = System.getProperty("standin.qq.share");
        post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(chosen)) {
                    listener.onCancel();
                } else if ("error".equals(chosen)) {
                    listener.onError(new UiError(-6, "share failed", null));
                } else {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
