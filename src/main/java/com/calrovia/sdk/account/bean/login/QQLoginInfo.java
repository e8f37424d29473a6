/*
 * Bean for a QQ login that holds an openId, an openAccessToken, an expireTime, an appType that
 * starts at 6 and its own copy of the open account type. It overrides the inherited accessors so
 * that reads and writes of the account type go to openAccountType2, not to the parent's field.
 */
package com.calrovia.sdk.account.bean.login;

/**
 * class: QQLoginInfo 描述：QQ登录信息model
 */
public class QQLoginInfo extends ThirdBaseLoginInfo {

    /**
     * QQ登录的openId值
     */
    private String openId = null;
    /**
     * This is a primitive, so it is 0 until setExpireTime is called; no unit is fixed here.
     */
    private long expireTime;
    /**
     * 第三方登录的openAccessToken值，访问令牌
     */
    private String openAccessToken = null;
    /**
     * 使用的登录方式，0:LS,1:wechat，2：QQ，3:Google，4:Facebook,默认为QQ方式登录
     */
    private int openAccountType2 = LoginBaseInfo.ACCOUNT_TYPE_QQ;
    private int appType = 6;

    public QQLoginInfo() {
        // This sets the parent's field to 2, but the overridden accessors below never read it.
        super(LoginBaseInfo.ACCOUNT_TYPE_QQ);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    /**
     * Returns openAccountType2, which also starts at 2; after a setOpenAccountType call only this
     * copy changes and the parent's field keeps 2.
     */
    @Override
    public int getOpenAccountType() {
        return openAccountType2;
    }

    @Override
    public void setOpenAccountType(int openAccountType2) {
        this.openAccountType2 = openAccountType2;
    }


    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
