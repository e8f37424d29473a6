/*
 * Bean for a login by name and password that holds a clientId, loginName, password and appType. It
 * extends LoginBaseInfo directly rather than ThirdBaseLoginInfo, so it carries no open account
 * type. Its strings start empty rather than null, and appType starts at 0.
 */
package com.calrovia.sdk.account.bean.login;

/**
 * class: LSLoginInfo 描述：账号密码登录信息model
 */
public class LSLoginInfo extends LoginBaseInfo {

    /**
     * 登录的clientId值
     */
    private String clientId = "";
    /**
     * 登录名
     */
    private String loginName = "";
    /**
     * 登录密码
     */
    private String password = "";
    /**
     * app type
     */
    private int appType = 0;

    /**
     * Leaves every field at its default: empty strings and an appType of 0.
     */
    public LSLoginInfo() {

    }

    /**
     * Stores each argument exactly as passed, so a null argument replaces the empty-string default
     * with null.
     */
    public LSLoginInfo(String clientId, String loginName, String password, int appType) {
        this.clientId = clientId;
        this.loginName = loginName;
        this.password = password;
        this.appType = appType;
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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
