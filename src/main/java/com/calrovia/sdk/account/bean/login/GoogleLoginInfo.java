/*
 * Bean for a Google login that holds an appId, code and clientId, each null until set, plus an
 * appType that starts at 12; it also inherits the request URL and the open account type from its
 * parent classes.
 */
package com.calrovia.sdk.account.bean.login;

public class GoogleLoginInfo extends ThirdBaseLoginInfo {
    /**
     * app id
     */
    private String appId = null;
    /**
     * 第三方登录的code值
     */
    private String code = null;
    /**
     * 第三方登录的clientId值
     */
    private String clientId = null;
    private int appType = 12;

    public GoogleLoginInfo() {
        // Sets the inherited open account type to 3 (ACCOUNT_TYPE_GOOGLE), which is the only
        // default that differs from FacebookLoginInfo.
        super(LoginBaseInfo.ACCOUNT_TYPE_GOOGLE);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * app id
     */
    public void setAppId(String appId) {

        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
