/*
 * Builds a Facebook login request. After the shared clientId, appType and roleType, it adds
 * openAccountType, appId and code from a FacebookLoginInfo, and it reports ACCOUNT_TYPE_FACEBOOK.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public class FacebookLoginRequest extends BaseLoginRequest {
    public FacebookLoginRequest(FacebookLoginInfo loginInfo) {
        super(loginInfo);
    }

    @Override
    protected String requestName() {
        // The name is the runtime simple class name, so a subclass would report its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void addPostBodyParams() {
        super.addPostBodyParams();
        // With a null info, the parent adds nothing and this returns too, leaving the body empty.
        if (mLoginInfo == null || !(mLoginInfo instanceof FacebookLoginInfo))
            return;
        FacebookLoginInfo facebookLoginInfo = (FacebookLoginInfo) mLoginInfo;
        addValue(KEY_OPENACCOUNTTYPE, facebookLoginInfo.getOpenAccountType());
        addValue(KEY_APPID, facebookLoginInfo.getAppId());
        addValue(KEY_CODE, facebookLoginInfo.getCode());
    }
    @Override
    public int getLoginType() {
        return LoginBaseInfo.ACCOUNT_TYPE_FACEBOOK;
    }
}
