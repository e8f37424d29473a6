package com.calrovia.share.param;

/**
 * The token a platform's sign-in hands back: the user's openid on the platform and the unionid
 * shared by the maker's apps.
 */
public class AccessToken {

    private String openid;
    private String unionid;

    public AccessToken(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
