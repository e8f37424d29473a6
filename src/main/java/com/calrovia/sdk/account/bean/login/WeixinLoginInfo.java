package com.calrovia.sdk.account.bean.login;

/**
 * class: WeixinLoginInfo 描述：微信登录信息model
 */
public class WeixinLoginInfo extends ThirdBaseLoginInfo {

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
    /**
     * app type
     */
    private int appType = 1;

    /**
     * WeChat login info. The constructor fixes the account type to ACCOUNT_TYPE_WECHAT (1).
     */
    public WeixinLoginInfo() {
        super(LoginBaseInfo.ACCOUNT_TYPE_WECHAT);
    }


    /**
     * appId, code and clientId stay null until set, and appType defaults to 1.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * app id
     */
    public void setAppId(String appId) {

        this.appId = appId;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the appType
     */
    public int getAppType() {
        return appType;
    }

    /**
     * @param appType the appType to set
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }

}
