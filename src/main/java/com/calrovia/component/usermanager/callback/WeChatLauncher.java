/*
 * Reads the WeChat app id and secret from string resources and keeps one lazily created IWXAPI for
 * the process. register builds that API if needed and registers the app id with it.
 * requestAccessToken builds the token URL from resources plus the given code and grant type,
 * fetches it on a new background thread, and hands the response body or a synthetic error JSON to
 * the callback on the main thread. Each request invokes its callback exactly once.
 */
package com.calrovia.component.usermanager.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.component.usermanager.R;
import com.calrovia.component.usermanager.net.callback.ResponseCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信登录/支付所用的应用 id、密钥与 IWXAPI
 */
public class WeChatLauncher {

    private static IWXAPI sWxApi;

    public static String getAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    public static String getAppSecret(Context context) {
        return context.getString(R.string.wx_app_secret);
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls return it whatever
     * context they pass, and the application context is used so no Activity is held.
     */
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
     * 用授权 code 换取 access_token，在主线程回调微信返回的原始 JSON（失败时为 errcode/errmsg）
     */
    public static void requestAccessToken(Context context, String code, String grantType, final ResponseCallback callback) {
        // Values are concatenated without URL encoding, so code and grantType must already be
        // valid in a query string.
        final String url = context.getString(R.string.wx_access_token_url) + "?appid=" + getAppId(context) + "&secret=" + getAppSecret(context)
                + "&code=" + code + "&grant_type=" + grantType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    // Any exception, including a connect or read timeout after 15000 ms, becomes a
                    // JSON naming only the exception class, e.g.
                    // {"errcode":-1,"errmsg":"SocketTimeoutException"}.
                    body = "{\"errcode\":-1,\"errmsg\":\"" + e.getClass().getSimpleName() + "\"}";
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // A final copy is needed because body is assigned in several branches and the
                // inner Runnable can only capture effectively final locals.
                final String result = body;
                // Posting to the main looper runs the callback on the UI thread, so it may update
                // views but should return quickly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }, "wechat-token").start();
    }
}
