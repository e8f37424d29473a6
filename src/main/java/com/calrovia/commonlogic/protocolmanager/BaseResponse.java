/*
 * Carries the outcome of one protocol call: the raw reply bytes, a status code, a message, an
 * optional error object and the request that produced it. Subclasses override parse to decode
 * mDataBuffer and set mRet. The manager calls parse after filling the buffer and picks the
 * delegate callback by mRet. The error code and message come from the error object when one is
 * set.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.foundation.error.TCError;
import com.calrovia.utils.LSLog;

import java.nio.ByteBuffer;

public class BaseResponse {

    public static final int    RET_SUCCESS = 200;
    public static final int    RET_TOKEN_OVERTIME = 401;
    public static final int    RET_DEFAULT_ERROR = -1;

    public static final String RET         = "LSRET";
    private static final String TAG = "BaseResponse";
    protected BaseRequest       mRequest    = null;
    protected ByteBuffer        mDataBuffer = null;
    /**
     * Starts at -1, so a response counts as failed until parse or the caller sets 200.
     */
    protected int               mRet        = RET_DEFAULT_ERROR;
    protected TCError           mError      = null;
    private String              mMsg        = "";

    /**
     * @return the mRequest
     */
    public BaseRequest getmRequest() {
        return mRequest;
    }

    /**
     * @param mRequest the mRequest to set
     */
    public void setmRequest(BaseRequest mRequest) {
        this.mRequest = mRequest;
    }

    /**
     * @return the mDataBuffer
     */
    public ByteBuffer getmDataBuffer() {
        return mDataBuffer;
    }

    /**
     * @param mDataBuffer the mDataBuffer to set
     */
    public void setmDataBuffer(ByteBuffer mDataBuffer) {
        this.mDataBuffer = mDataBuffer;
    }

    /**
     * @return the mRet
     */
    public int getmRet() {
        return mRet;
    }

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public String getmMsg() {
		return mMsg;
	}

	/**
     * @param mRet the mRet to set
     */
    public void setmRet(int mRet) {
        this.mRet = mRet;
    }

    /**
     * @return the mError
     */
    public TCError getmError() {
        return mError;
    }

    /**
     * @param mError the mError to set
     */
    public void setmError(TCError mError) {
        this.mError = mError;
    }

    /**
     * @brief parse response data
     */
    public void parse() throws ProtocolException {

    }

    /**
     * Decodes the whole backing array with the platform default charset and ignores position and
     * limit. Returns null when the buffer is null or has no accessible array.
     */
    public String dataBufferToString() {
        String strResponse = null;
        try {
            strResponse = new String(mDataBuffer.array());
        } catch (Throwable e) {
            LSLog.e(TAG, "dataBufferToString Throwable exception", e);
        }

        return strResponse;
    }
    
    /**
     * Stricter than the manager's routing, which looks only at mRet: this also requires mError to
     * be null.
     */
    public boolean isSucceed() {
        return mError == null && mRet == RET_SUCCESS;
    }

    /**
     * When mError is set its code wins, so a network failure reports the NetworkError code instead
     * of -1.
     */
    public int getErrorCode(){
    	if(this.mError != null){
    		return this.mError.getmErrorCode();
    	}
    	return this.getmRet();
    }
    public String getErrorMsg(){
    	if(this.mError != null){
    		return this.mError.getmErrorMsg();
    	}
    	return this.getmMsg();
    }
}
