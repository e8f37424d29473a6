/*
 * Forwards the two LoginCallback results, with unchanged arguments, to the abstract onSuccess and
 * onFailed, so receivers implement those shorter methods instead of the LoginCallback ones.
 */
package com.calrovia.businesslogic.account.callback;

import com.calrovia.sdk.account.bean.account.AccountInfo;

/**
 * A LoginCallback whose receivers implement onSuccess and onFailure.
 */
public abstract class AccountLoginCallback implements LoginCallback {

    public abstract void onSuccess(AccountInfo info);

    public abstract void onFailed(int errCode, String errReason);

    @Override
    public void onLoginSuccess(AccountInfo info) {
        onSuccess(info);
    }

    @Override
    public void onLoginFailed(int errCode, String errReason) {
        onFailed(errCode, errReason);
    }
}
