/*
 * A TCError for push handling failures, with codes 1, 2 and 9.
 */
package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.TCError;

/**
 * Push处理过程中的错误
 */
public class PushProcessError extends TCError {
    public static final int ERROR_NOTSUPPORT = 1;// 不支持的推送功能
    public static final int ERROR_MANIFEST_ERROR = 2;// Manifest中配置错误，请参考文档
    public static final int ERROR_OTHER = 9;// 其他未知错误原因

    public PushProcessError(int errorCode) {
        this(errorCode, null);
    }

    public PushProcessError(int errorCode, String errorMsg) {
        // Sets the inherited code and message fields directly; the one-argument constructor leaves
        // the message null.
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }
}
