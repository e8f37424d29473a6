/*
 * convert is the single entry point. It always returns an ErrorInfo, even for a null error, which
 * fails every instanceof test and so gets ERROR_UNKNOWN and describe's fixed text.
 */
package com.calrovia.commonlogic.protocolmanager.volley;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calrovia.foundation.error.ErrorInfo;

/**
 * Turns a Volley error into the code and message of a failed response: the HTTP status when the
 * server answered, otherwise a negative code for the kind of failure.
 */
public class VolleyErrorConverter {

    public static final int ERROR_TIMEOUT = -10;
    public static final int ERROR_NO_CONNECTION = -11;
    public static final int ERROR_NETWORK = -12;
    public static final int ERROR_PARSE = -13;
    public static final int ERROR_UNKNOWN = -14;

    public static ErrorInfo convert(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            return new ErrorInfo(error.networkResponse.statusCode, describe(error));
        }
        int code;
        // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so testing
        // NetworkError first would report a lost connection as ERROR_NETWORK (-12) instead of -11.
        if (error instanceof TimeoutError) {
            code = ERROR_TIMEOUT;
        } else if (error instanceof NoConnectionError) {
            code = ERROR_NO_CONNECTION;
        } else if (error instanceof NetworkError || error instanceof ServerError) {
            code = ERROR_NETWORK;
        } else if (error instanceof ParseError) {
            code = ERROR_PARSE;
        } else {
            code = ERROR_UNKNOWN;
        }
        return new ErrorInfo(code, describe(error));
    }

    private static String describe(VolleyError error) {
        if (error == null) {
            return "unknown network error";
        }
        String message = error.getMessage();
        // Falls back to the error's class name when Volley gives no message, e.g. "TimeoutError".
        return message != null ? message : error.getClass().getSimpleName();
    }
}
