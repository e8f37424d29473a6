/*
 * Base error value holding an int code, an optional message and an optional Bundle of extra data,
 * all changeable through setters.
 */
package com.calrovia.foundation.error;

import android.os.Bundle;

public class TCError {

    /* 错误代码 */
    public static final int NO_ERROR = 0;
    public static final int DEFAULT_ERROR = -1;

    /**
     * Starts at -1, equal to DEFAULT_ERROR, so the no-argument constructor yields a default error
     * rather than NO_ERROR.
     */
    protected int mErrorCode = -1;
    /* 错误信息 */
    protected String mErrorMsg = null;
    /* 附加信息 */
    protected Bundle mUserData = null;

    public TCError() {
    }

    public TCError(int errCode, String errMsg) {
        this.mErrorCode = errCode;
        this.mErrorMsg = errMsg;
    }

    public TCError(int errCode) {
        this(errCode, null);
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getErrorMessage() {
        // Delegates so that subclass overrides, such as NetworkError's table lookup, apply here
        // too.
        return getmErrorMsg();
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }

    public Bundle getmUserData() {
        return mUserData;
    }

    public void setmUserData(Bundle mUserData) {
        this.mUserData = mUserData;
    }

    @Override
    public String toString() {
        // Uses the getters so overridden values appear; a base error with code 404 and no message
        // prints "errcode:404, msg:null".
        return String.format("errcode:%s, msg:%s",
                String.valueOf(getmErrorCode()), getmErrorMsg());
    }
}
