/*
 * A TCError that carries a protocol error code, such as the constants below, and an optional
 * ProtocolDetailError that toString appends.
 */
package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.TCError;

/**
 * 协议相关的错误。
 */
public class ProtocolError extends TCError {
    /**
     * Codes 1 to 3 are protocol-level failures, and EMPTY_RESPONSE (4) marks a server response
     * with no local data.
     */
    public static final int REQUEST_NAME_ERROR = 1;// 协议级别错误，：请求参数名称错误，请检查
    public static final int RESPONSE_NOT_FOUND = 2;// 请求的接口找不到或者未开启: 请求的接口找不到或者未开启，请检查
    public static final int PROTOCOL_PARESE_ERROR = 3;// 协议级别错误:解析协议错误

    public static final int EMPTY_RESPONSE = 4;// 内存级别错误:服务器响应本地数据为空

    protected ProtocolDetailError mDetailError = null;

    public ProtocolError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public ProtocolDetailError getmDetailError() {
        return mDetailError;
    }

    public void setmDetailError(ProtocolDetailError mDetailError) {
        this.mDetailError = mDetailError;
    }

    @Override
    public String getmErrorMsg() {
        return super.getmErrorMsg();
    }


    @Override
    public String toString() {
        // Without a detail only the TCError text is returned; with one, the detail is appended as
        // detail:{...}.
        if (mDetailError != null) {
            return String.format("%s, detail:{%s}", super.toString(), mDetailError.toString());
        } else {
            return super.toString();
        }
    }


}
