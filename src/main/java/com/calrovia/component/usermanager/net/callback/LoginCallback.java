package com.calrovia.component.usermanager.net.callback;

import com.calrovia.component.usermanager.protocol.LoginResponse;

/**
 * @Description:login callback
 */
public interface LoginCallback {
    /**
     * Successful login delivers the parsed response, carrying userId and the access tokens.
     */
    void onSuccess(LoginResponse loginResponse);

    /**
     * Failure delivers an error code and message.
     */
    void onFailed(int errorCode, String msg);

    /**
     * status callback
     *
     * @param isLocked the reported status flag
     */
    default void onStatusChanged(boolean isLocked) {
        onLoading(isLocked);
    }

    /** The older login screens' name of onStatusChanged (true: the login is under way). */
    default void onLoading(boolean start) {
    }
}
