package com.calrovia.businesslogic.account.callback;

/**
 * Result of a sign-out request: the server's code and message.
 */
public interface LogoutCallback {
    void onLogoutResult(int errCode, String errReason);
}
