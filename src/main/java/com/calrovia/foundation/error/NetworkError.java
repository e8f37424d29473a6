/*
 * Extends TCError with codes for network failures and HTTP statuses, plus a shared table mapping
 * each code to a Chinese message. When no message was given, getmErrorMsg fills it in from the
 * table on first read.
 */
package com.calrovia.foundation.error;

import android.util.SparseArray;

public class NetworkError extends TCError {

    /* ------------------- 网络错误 --------------------- */
    /** 网络不可用 */
    public static final int NETWORK_UNAVAILABLE = 1;
    /** 网络连接超时 */
    public static final int NETWORK_CONNECT_TIMEOUT = 2;
    /** 网络连接失败 */
    public static final int NETWORK_CONNECT_FAILED = 3;

    /* ------------------- http 错误 --------------------- */
    /** http文件位置被永久改变 **/
    public static final int HTTP_PERMANENTLY_MOVED = 301;
    /** http文件重定向 **/
    public static final int HTTP_REDIRECTION = 302;
    /** http 请求无效 */
    public static final int HTTP_BAD_REQUEST = 400;
    /** http 未授权(认证失败) */
    public static final int HTTP_UNAUTHORIZED = 401;
    /** http 权限不足 */
    public static final int HTTP_FORBIDDEN = 403;
    /** http url 找不到 */
    public static final int HTTP_URL_NOT_FOUND = 404;
    /** http 服务器异常 */
    public static final int HTTP_SERVER_ERROR = 500;

    /* 错误码对应的错误描述 */
    public static final SparseArray<String> gErrorMsgMap = new SparseArray<String>();
    static {
        // Codes 1 to 3 are network-level failures. The HTTP codes equal their status numbers, so a
        // response status such as 404 can be passed in as is.
        gErrorMsgMap.put(NETWORK_UNAVAILABLE, "网络错误");
        gErrorMsgMap.put(NETWORK_CONNECT_TIMEOUT, "网络连接超时");
        gErrorMsgMap.put(NETWORK_CONNECT_FAILED, "网络连接失败");

        gErrorMsgMap.put(HTTP_PERMANENTLY_MOVED, "http文件位置被永久改变");
        gErrorMsgMap.put(HTTP_REDIRECTION, "http文件重定向");
        gErrorMsgMap.put(HTTP_BAD_REQUEST, "http请求无效");
        gErrorMsgMap.put(HTTP_UNAUTHORIZED, "http未授权");
        gErrorMsgMap.put(HTTP_FORBIDDEN, "http权限不足，禁止访问");
        gErrorMsgMap.put(HTTP_URL_NOT_FOUND, "http文件找不到");
        gErrorMsgMap.put(HTTP_SERVER_ERROR, "http服务器错误");
    }

    /**
     * The message stays null until getmErrorMsg looks it up from the table.
     */
    public NetworkError(int errCode) {
        super(errCode);
    }

    public NetworkError(int errCode, String errMsg) {
        super(errCode, errMsg);
    }

    @Override
    public String getmErrorMsg() {
        if (mErrorMsg == null) {
            // The lookup runs only while the message is null, so a message passed to the
            // constructor wins. A code with no entry, such as 200, leaves it null, and the lookup
            // repeats on every read. Because getErrorMessage and toString call this method, they
            // also see the looked-up text.
            mErrorMsg = gErrorMsgMap.get(mErrorCode);
        }
        return super.getmErrorMsg();
    }
}
