package com.calrovia.commonlogic.error;

/**
 * The finer cause of a failed request as ProtocolDetailError carries it ("err_details").
 */
public class ErrorDetails extends ProtocolDetailError {

    public void setErrCode(int errCode) {
        setmErrorCode(errCode);
    }

    public void setMsg(String msg) {
        setmErrorMsg(msg);
    }
}
