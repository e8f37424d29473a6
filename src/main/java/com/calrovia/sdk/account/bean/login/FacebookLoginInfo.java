/*
 * Bean for a Facebook login that holds a code, clientId and appId, each null until set, plus an
 * appType that starts at 12; it also inherits the request URL and the open account type from its
 * parent classes.
 */
package com.calrovia.sdk.account.bean.login;

public class FacebookLoginInfo extends ThirdBaseLoginInfo {
    /**
     * 第三方登录的code值
     */
    private String code = null;
    /**
     * 第三方登录的clientId值
     */
    private String clientId = null;
    /**
     * app type
     */
    private int appType = 12;

    public FacebookLoginInfo() {
        // Sets the inherited open account type to 4 (ACCOUNT_TYPE_FACEBOOK); setOpenAccountType
        // can still change it afterwards.
        super(LoginBaseInfo.ACCOUNT_TYPE_FACEBOOK);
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

    private String appId = null;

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
