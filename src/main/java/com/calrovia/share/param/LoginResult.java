/*
 * Carries the outcome of a login attempt on top of ShareResult's result type, target and error,
 * adding the platform user, an access token, an authorization code and a description. Static
 * factories fix the result type for each case, so callers pick a factory instead of passing raw
 * codes. The id getters read through the stored token.
 */
package com.calrovia.share.param;

public class LoginResult extends ShareResult {

    public AccessToken accessToken;

    public SocialUser socialUser;

    public String wxAuthCode;

    public String userDesc;

    public LoginResult(int resultType, int target) {
        super(resultType, target);
    }

    /**
     * Without a target, the base target is set to -1. ShareResult's single-argument constructor
     * leaves it at 0 instead.
     */
    public LoginResult(int resultType) {
        super(resultType, -1);
    }

    /**
     * Uses result type 2, the same code as ofWxAuthCode and ShareResult.ofPending. The error field
     * stays null.
     */
    public static LoginResult ofSuccess(int target, SocialUser su, AccessToken token) {
        LoginResult result = new LoginResult(2, target);
        result.socialUser = su;
        result.accessToken = token;
        return result;
    }

    public static LoginResult ofWxAuthCode(int target, String code) {
        LoginResult result = new LoginResult(2, target);
        result.wxAuthCode = code;
        return result;
    }

    public static LoginResult ofErrorCode(int target, ShareError error) {
        LoginResult result = new LoginResult(1, target);
        result.error = error;
        return result;
    }

    public static LoginResult ofError(ShareError error) {
        LoginResult result = new LoginResult(1);
        result.error = error;
        return result;
    }

    public static LoginResult ofCancel(int target) {
        LoginResult result = new LoginResult(3, target);
        return result;
    }

    public static LoginResult ofCancel() {
        LoginResult result = new LoginResult(3);
        return result;
    }

    public static LoginResult ofAbort(int target) {
        LoginResult result = new LoginResult(5, target);
        return result;
    }

    public static LoginResult create(int resultType, int target) {
        LoginResult result = new LoginResult(resultType, target);
        return result;
    }

    public static LoginResult ofKind(int resultType) {
        LoginResult result = new LoginResult(resultType);
        return result;
    }

    @Override
    public String toString() {
        return "LoginResult2{" + "target=" + target + ", socialUser=" + socialUser +
                ", accessToken=" + accessToken + ", wxAuthCode='" + wxAuthCode+ '\'' +
                '}';
    }

    public String getOpenId() {
        // Returns an empty string, not null, when no token is set. With a token, the value comes
        // straight from the token's getter.
        return accessToken != null ? accessToken.getOpenid() : "";
    }

    public String getUnionId() {
        return accessToken != null ? accessToken.getUnionid() : "";
    }

    public String getWxAuthCode() {
        return wxAuthCode;
    }
}
