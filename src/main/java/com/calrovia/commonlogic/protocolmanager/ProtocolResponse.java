package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.foundation.error.ErrorInfo;

import java.nio.ByteBuffer;

/**
 * Reply to a ProtocolRequest. VolleyServerCommunication creates the class that ProtocolInfo names
 * for the request, hands it the raw body and calls parse(); subclasses read mDataBuffer there.
 */
public class ProtocolResponse {

    public static final int RET_SUCCESS = 200;

    protected ProtocolRequest mRequest;
    protected ByteBuffer mDataBuffer;
    /**
     * Starts as an error, so a response whose parse() never sets mRet is delivered as a failure.
     */
    protected int mRet = -1;
    protected ErrorInfo mError;
    private String mMsg = "";
    private long responseTime;

    public ProtocolRequest getmRequest() {
        return mRequest;
    }

    public void setmRequest(ProtocolRequest mRequest) {
        this.mRequest = mRequest;
    }

    public ByteBuffer getmDataBuffer() {
        return mDataBuffer;
    }

    public void setmDataBuffer(ByteBuffer mDataBuffer) {
        this.mDataBuffer = mDataBuffer;
    }

    public int getmRet() {
        return mRet;
    }

    public void setmRet(int mRet) {
        this.mRet = mRet;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public ErrorInfo getmError() {
        return mError;
    }

    public void setmError(ErrorInfo mError) {
        this.mError = mError;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Succeeded when no error was set and the server returned 200.
     */
    public boolean isSucceed() {
        return mError == null && mRet == RET_SUCCESS;
    }

    public void parse() throws ProtocolException {
    }

    /**
     * Decodes the whole buffer as UTF-8; null when there is no buffer.
     */
    public String dataBufferToString() {
        if (mDataBuffer == null) {
            return null;
        }
        return new String(mDataBuffer.array(), java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * A set mError takes precedence over mRet and mMsg.
     */
    public int getErrorCode() {
        if (mError != null) {
            return mError.getErrorCode();
        }
        return getmRet();
    }

    public String getErrorMsg() {
        if (mError != null) {
            return mError.getErrorMsg();
        }
        return getmMsg();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + mRet + ", msg=" + mMsg + ", error=" + mError + "}";
    }
}
