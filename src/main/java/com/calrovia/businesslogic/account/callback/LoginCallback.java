/*
 * Reports a sign-in outcome: account info on success, or an error code and reason.
 */
package com.calrovia.businesslogic.account.callback;

import com.calrovia.sdk.account.bean.account.AccountInfo;

/**
 * Result of a sign-in request.
 */
public interface LoginCallback {
    void onLoginSuccess(AccountInfo info);

    void onLoginFailed(int errCode, String errReason);
}
