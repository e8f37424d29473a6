package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:result callback
 */
public interface ResultCallback {

    /**
     * operation result callback
     *
     * @param success   operation whether success
     * @param errorCode the error code
     * @param msg       the result message
     */
    void onResult(boolean success, int errorCode, String msg);
}
