package com.calrovia.businesslogic.account.module;

/**
 * Sign-in with Google: the app id and the code (token) Google gave.
 */
public class GoogleLoginInfo extends LoginBaseInfo {
    private final String appId;
    private final String code;

    public GoogleLoginInfo(String appId, String code) {
        this.appId = appId;
        this.code = code;
    }

    public int getOpenAccountType() {
        return ACCOUNT_TYPE_GOOGLE;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }
}
