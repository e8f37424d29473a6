/*
 * Mutable holder of a QQ sign-in: the fields stay null or 0 until their setters are called, and
 * getOpenAccountType reports ACCOUNT_TYPE_QQ from LoginBaseInfo.
 */
package com.calrovia.businesslogic.account.module;

/**
 * Sign-in with QQ: the open id, its access token and when that expires.
 */
public class QQLoginInfo extends LoginBaseInfo {
    private String openId;
    private String openAccessToken;
    /**
     * Expiry of the access token, exactly as given to setExpireTime; 0 until it is set.
     */
    private long expireTime;

    public int getOpenAccountType() {
        return ACCOUNT_TYPE_QQ;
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

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
