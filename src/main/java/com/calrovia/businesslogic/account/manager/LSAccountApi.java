/*
 * Contract for account operations: one login call per sign-in provider, each reporting through a
 * LoginCallback, plus a logout call. It also covers read, save and clear access to the cached
 * AccountInfo, a logged-in check, and the user id as a number. The two deprecated members stay in
 * the contract, and the shown implementation leaves setResponseCookieListener empty.
 */
package com.calrovia.businesslogic.account.manager;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.callback.LogoutCallback;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;

public interface LSAccountApi {

    void requestLSlogin(LSLoginInfo info, LoginCallback callback);

    void requestWeiXinlogin(WeixinLoginInfo info, LoginCallback callback);

    void requestQQlogin(QQLoginInfo info, LoginCallback callback);

    void requestFacebookLogin(FacebookLoginInfo info, LoginCallback callback);

    void requestGoogleLogin(GoogleLoginInfo info, LoginCallback callback);

    void logOut(LogoutCallback callback);

    AccountInfo getAccountInfo();

    void saveAccountInfo(AccountInfo accountinfo);

    void clearAccountInfo();

    @Deprecated
    void setResponseCookieListener();

    boolean haslogin();

    @Deprecated
    String getAccessTokenFromCookie();

    long getUserIdWithLong();
}
