/*
 * Describes a share or login failure as an integer code, an optional message and an optional
 * wrapped exception. The make factories set these fields after the no-argument constructor runs.
 * It extends RuntimeException, but the code and message live in its own fields and are never
 * passed to the superclass, so getMessage does not report them. toString combines the code, the
 * text from getMsgByCode and the wrapped exception's message.
 */
package com.calrovia.share.param;

public class ShareError extends RuntimeException {

    private int code;
    public String msg;
    private Exception error;


    public final static int PRARM_ERROR = 111;
    public final static int CODE_NOT_INSTALL = 112;
    public final static int CODE_STAY_OTHER_APP = 113;
    public final static int CODE_SDK_ERROR = 114;
    public final static int CODE_IMAGE_COMPRESS_ERROR = 115;
    public final static int CODE_ERORR_SAVEBITMAP = 116;
    public final static int CODE_ERORR_INIT = 117;
    public final static int CODE_PARSE_ERROR = 118;
    public final static int CODE_VERSION_LOW = 119;


    /**
     * 通用异常
     */
    public final static int CODE_COMMON_ERROR = 200;
    public final static int CODE_REQUEST_ERROR = 201;


    public ShareError() {

    }


    public static ShareError make(int errorCode) {
        ShareError error = new ShareError();
        error.code = errorCode;
        return error;
    }

    public static ShareError make(int errorCode, String errorMsg) {
        ShareError error = new ShareError();
        error.code = errorCode;
        error.msg = errorMsg;
        return error;
    }


    public static ShareError make(int code, String msg, Exception ex) {
        ShareError error = new ShareError();
        error.code = code;
        error.msg = msg;
        error.error = ex;
        return error;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("errCode = ").append(this.code).append(", errMsg = ").append(getMsgByCode()).append("\n");
        if (this.error != null) {
            localStringBuilder.append("其他错误 : ").append(this.error.getMessage());
            // Every toString call prints the wrapped exception's stack trace as a side effect.
            error.printStackTrace();
        }
        return localStringBuilder.toString();

    }

    public ShareError append(String behavior) {
        // Changes and returns this same error so calls can chain. If msg was never set, the result
        // starts with the text null.
        msg = msg + " ， " + behavior;
        return this;
    }

    public String getMsgByCode() {
        // Only five codes have text. Any other code, including 113, 117 to 119, 200 and 201,
        // yields an empty string.
        switch (code) {
            case CODE_IMAGE_COMPRESS_ERROR:
                return "图片压缩失败";
            case CODE_ERORR_SAVEBITMAP:
                return "保存图片失败";
            case CODE_SDK_ERROR:
                return "sdk错误码";
            case PRARM_ERROR:
                return "参数错误";
            case CODE_NOT_INSTALL:
                return "未安装第三方app";
            default:
                return "";
        }
    }

}
