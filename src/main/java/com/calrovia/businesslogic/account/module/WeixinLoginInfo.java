package com.calrovia.businesslogic.account.module;

/**
 * Sign-in with WeChat: the app id and the authorization code WeChat gave.
 */
public class WeixinLoginInfo extends LoginBaseInfo {
    private String appId;
    private String code;

    public int getOpenAccountType() {
        return ACCOUNT_TYPE_WECHAT;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
