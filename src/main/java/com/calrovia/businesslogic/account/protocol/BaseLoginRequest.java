/*
 * Login request base that stores a LoginBaseInfo, lets subclasses adjust it, then writes clientId,
 * appType and roleType into the post body for subclasses to extend.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public abstract class BaseLoginRequest extends BaseAccountRequest {


    public abstract int getLoginType();

        protected LoginBaseInfo mLoginInfo = null;

    protected void onAfterSetInfoValue() {

    }

    public BaseLoginRequest(LoginBaseInfo loginInfo) {
        this.mLoginInfo = loginInfo;
        // Runs before addPostBodyParams so overrides see the adjusted values; both run inside the
        // super constructor, before subclass field initializers.
        onAfterSetInfoValue();
        addPostBodyParams();
    }

    protected void addPostBodyParams() {
        if (mLoginInfo == null) return;
        addValue("clientId", mLoginInfo.getClientId());
        addValue("appType", mLoginInfo.getAppType());
        addValue("roleType", mLoginInfo.getRoleType());
    }


}
