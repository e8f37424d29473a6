/*
 * Maps a Volley error to a Chinese message for the user. It compares the error's simple class name
 * against known Volley error classes in turn and falls back to the generic network message.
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
 * 网络层错误信息
 */
public class NetErrorMsg {

    @SuppressWarnings("unchecked")
    protected static String getErrorMsg(VolleyError volleyError) {
        // Matching uses the exact simple name, not instanceof, so a subclass with its own name or
        // any unlisted error type gets the default message. For example, a TimeoutError instance
        // yields the timeout text.
        String errorName = volleyError.getClass().getSimpleName();
        String errorMsg = "网络异常";
        Class errorClass = ServerError.class;

        if (errorName.equals(errorClass.getSimpleName())) {
            errorMsg = "服务器异常";
        } else {
            errorClass = TimeoutError.class;
            if (errorName.equals(errorClass.getSimpleName())) {
                errorMsg = "网络访问超时";
            } else {
                errorClass = NoConnectionError.class;
                if (errorName.equals(errorClass.getSimpleName())) {
                    errorMsg = "网络未连接，请检查网络并重试";
                } else {
                    errorClass = AuthFailureError.class;
                    if (errorName.equals(errorClass.getSimpleName())) {
                        errorMsg = "认证失败";
                    } else {
                        errorClass = ParseError.class;
                        if (errorName.equals(errorClass.getSimpleName())) {
                            errorMsg = "参数转换异常";
                        } else {
                            // This branch sets the same text as the default, so the result is the
                            // same whether it matches or not.
                            errorClass = NetworkError.class;
                            if (errorName.equals(errorClass.getSimpleName())) {
                                errorMsg = "网络异常";
                            }
                        }
                    }
                }
            }
        }
        return errorMsg;
    }
}
