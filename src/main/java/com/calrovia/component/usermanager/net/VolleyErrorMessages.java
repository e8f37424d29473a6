/*
 * Maps a Volley error to a user-facing message by comparing the error's simple class name with
 * known Volley error types. Unknown types and null fall back to the general network message.
 */
package com.calrovia.component.usermanager.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 根据volley获取服务器异常
 */

public class VolleyErrorMessages {

    public static String getErrorMessage(VolleyError volleyError) {
        if (volleyError == null) {
            return "网络开小差，请检查后重试";
        }
        String error = "网络开小差，请检查后重试";
        // Matching uses the exact simple name, not instanceof, so a subclass with its own name
        // gets the fallback. For example, TimeoutError gets the timeout text, but a plain
        // VolleyError gets the fallback.
        String name = volleyError.getClass().getSimpleName();
        if (name.equals(ServerError.class.getSimpleName())) {
            error = "服务器异常";
        } else if (name.equals(TimeoutError.class.getSimpleName())) {
            error = "网络访问超时";
        } else if (name.equals(NoConnectionError.class.getSimpleName())) {
            error = "网络开小差，请检查后重试";
        } else if (name.equals(AuthFailureError.class.getSimpleName())) {
            error = "认证失败";
        } else if (name.equals(ParseError.class.getSimpleName())) {
            error = "网络开小差，请检查后重试";
        } else if (name.equals(NetworkError.class.getSimpleName())) {
            error = "网络开小差，请检查后重试";
        }
        return error;
    }

}
