/*
 * Builds a Google login request. After the shared clientId, appType and roleType, it adds
 * openAccountType, appId and code from a GoogleLoginInfo, and it reports ACCOUNT_TYPE_GOOGLE.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public class GoogleLoginRequest extends BaseLoginRequest {

    public GoogleLoginRequest(GoogleLoginInfo loginInfo) {
        super(loginInfo);
    }

    @Override
    protected String requestName() {
        // Yields GoogleLoginRequest here, or a subclass's own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void addPostBodyParams() {
        super.addPostBodyParams();
        // Called from the super constructor; a null info leaves the body with no fields at all.
        if (mLoginInfo == null || !(mLoginInfo instanceof GoogleLoginInfo))
            return;
        GoogleLoginInfo googleLoginInfo = (GoogleLoginInfo) mLoginInfo;
        addValue(KEY_OPENACCOUNTTYPE, googleLoginInfo.getOpenAccountType());
        addValue(KEY_APPID, googleLoginInfo.getAppId());
        addValue(KEY_CODE, googleLoginInfo.getCode());
    }

    @Override
    public int getLoginType() {
        return LoginBaseInfo.ACCOUNT_TYPE_GOOGLE;
    }
}
