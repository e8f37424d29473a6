/*
 * A plain data holder for the signed-in account: each field has a matching getter and setter with
 * no checks. The class is Serializable through IFastJsonSupportBase, and its fields stay null or 0
 * until set.
 */
package com.calrovia.sdk.account.bean.account;

import com.calrovia.sdk.account.fjson.IFastJsonSupportBase;

/**
 * The signed-in account: user id, access token and its expiry, user type and how the user signed in.
 */
public class AccountInfo implements IFastJsonSupportBase {
    /**
     * Kept fixed so that copies serialized earlier still read back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String accessToken;
    private long expireAt;
    private int userType;
    private int loginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
