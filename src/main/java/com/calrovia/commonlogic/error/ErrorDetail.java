package com.calrovia.commonlogic.error;

/**
 * The finer cause of a failed request ("err_details" of the reply): an error code and message.
 */
public class ErrorDetail {
    private int errcode;
    private String msg;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return String.format("errcode:%d, msg:%s", errcode, msg);
    }
}
