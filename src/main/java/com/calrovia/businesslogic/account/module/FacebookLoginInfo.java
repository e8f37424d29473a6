package com.calrovia.businesslogic.account.module;

/**
 * Sign-in with Facebook: the app id and the code (token) Facebook gave.
 */
public class FacebookLoginInfo extends LoginBaseInfo {
    private final String appId;
    private final String code;

    public FacebookLoginInfo(String appId, String code) {
        this.appId = appId;
        this.code = code;
    }

    public int getOpenAccountType() {
        return ACCOUNT_TYPE_FACEBOOK;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }
}
