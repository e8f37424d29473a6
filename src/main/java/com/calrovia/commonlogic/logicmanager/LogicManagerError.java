/*
 * Deprecated error holder for logic managers, holding a server return value, a predefined error
 * code, the kind of work that failed, a message and debug text. Each value is read and written
 * through a getter and setter, and toString prints them all on one line.
 */
package com.calrovia.commonlogic.logicmanager;

/**
 * LogicManager的错误
 * <ul>
 * <li>尽量保持简单，不要创建子类</li>
 * <li>如果需要，通过mErrorType来区分原因</li>
 * </ul>
 */
@Deprecated
public class LogicManagerError {
    /**
     * All three int fields start at -1, and for mErrorType the comment calls that value invalid.
     */
    int mRetValue = -1;//服务器返回的错误码
    int mErrorCode = -1; // LogicNotify定义好的错误
    int mErrorType = -1; // LogicManager处理的类型[network | db],-1为无效值
    String mErrorMsg = null;
    String mDebugInfo = null; // 调试信息

    @Override
    public String toString() {
        // A fresh instance prints text that starts with
        // retValue:-1,errorCode:-1,errorType:-1,errorMsg:null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("retValue:").append(mRetValue);
        stringBuilder.append(",errorCode:").append(mErrorCode);
        stringBuilder.append(",errorType:").append(mErrorType);
        stringBuilder.append(",errorMsg:").append(mErrorMsg);
        stringBuilder.append(",debugInfo").append(mDebugInfo);
        return stringBuilder.toString();
    }


    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }


    public String getmDebugInfo() {
        return mDebugInfo;
    }


    public void setmDebugInfo(String mDebugInfo) {
        this.mDebugInfo = mDebugInfo;
    }


    public int getmRetValue() {
        return mRetValue;
    }


    public void setmRetValue(int mRetValue) {
        this.mRetValue = mRetValue;
    }


    public int getmErrorType() {
        return mErrorType;
    }


    public void setmErrorType(int mErrorType) {
        this.mErrorType = mErrorType;
    }

}
