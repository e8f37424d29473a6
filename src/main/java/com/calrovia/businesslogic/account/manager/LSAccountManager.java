/*
 * Runs login and logout against the server and keeps the resulting session in AccountInfoStore.
 * Every provider-specific login builds its own request and goes through sendLoginRequest, which
 * wraps the caller's callback in a LoginCallbackWrapper; logout uses a LogoutCallbackWrapper. The
 * base manager's sendRequest later delivers the outcome to processSuccessResponse or
 * processFailResponse. These pick a branch by request type and only proceed when the callback is
 * the matching wrapper. A successful login stamps the login type from the request onto the
 * returned AccountInfo and saves it before notifying the caller.
 */
package com.calrovia.businesslogic.account.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.callback.LogoutCallback;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.businesslogic.account.protocol.BaseAccountRequest;
import com.calrovia.businesslogic.account.protocol.BaseLoginRequest;
import com.calrovia.businesslogic.account.protocol.FacebookLoginRequest;
import com.calrovia.businesslogic.account.protocol.GoogleLoginRequest;
import com.calrovia.businesslogic.account.protocol.LSLoginRequest;
import com.calrovia.businesslogic.account.protocol.LSLoginResponse;
import com.calrovia.businesslogic.account.protocol.LogoutRequest;
import com.calrovia.businesslogic.account.protocol.QQLoginRequest;
import com.calrovia.businesslogic.account.protocol.WeixinLoginRequest;
import com.calrovia.businesslogic.account.store.AccountInfoStore;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.IResponseCookieListener;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class LSAccountManager extends BaseAppLogicManager implements LSAccountApi {

    /**
     * Shared instance, created on the first getInstance call through double-checked locking.
     */
    private static volatile LSAccountApi mInstace = null;
    private IResponseCookieListener mIResponseCookieListener;

    public static final LSAccountApi getInstance() {
        if (mInstace == null) {
            synchronized (LSAccountManager.class) {
                if (mInstace == null) {
                    mInstace = new LSAccountManager();
                }
            }
        }

        return mInstace;
    }

    /**
     * Building the singleton loads the persisted session into the store, so getAccountInfo and
     * haslogin reflect the last saved login as soon as the manager is first used.
     */
    private LSAccountManager() {
        AccountInfoStore store = AccountInfoStore.getInstance();
        store.restoreAccountInfo();
    }

    @Override
    public void requestLSlogin(LSLoginInfo info, LoginCallback callback) {
        LSLoginRequest request = new LSLoginRequest(info);
        sendLoginRequest(request, callback);
    }

    @Override
    public void requestWeiXinlogin(WeixinLoginInfo info, LoginCallback callback) {
        WeixinLoginRequest request = new WeixinLoginRequest(info);
        sendLoginRequest(request, callback);
    }

    @Override
    public void requestQQlogin(QQLoginInfo info, LoginCallback callback) {
        QQLoginRequest request = new QQLoginRequest(info);
        sendLoginRequest(request, callback);
    }

    @Override
    public void requestFacebookLogin(FacebookLoginInfo info, LoginCallback callback) {
        FacebookLoginRequest request = new FacebookLoginRequest(info);
        sendLoginRequest(request, callback);
    }

    @Override
    public void requestGoogleLogin(GoogleLoginInfo info, LoginCallback callback) {
        GoogleLoginRequest request = new GoogleLoginRequest(info);
        sendLoginRequest(request, callback);
    }

    @Override
    public void logOut(LogoutCallback callback) {
        // With no stored user id or token the call returns without sending anything, and the
        // callback is never invoked.
        if (!haslogin()) {
            return;
        }

        LogoutRequest request = new LogoutRequest();
        sendRequest(request, new LogoutCallbackWrapper(callback));
    }

    @Override
    public AccountInfo getAccountInfo() {
        return AccountInfoStore.getInstance().getAccountInfo();
    }

    @Override
    public void saveAccountInfo(AccountInfo accountInfo) {
        AccountInfoStore.getInstance().saveAccountInfo(accountInfo);
    }

    @Override
    public void clearAccountInfo() {
        AccountInfoStore.getInstance().clear();
    }

    @Override
    @Deprecated
    public void setResponseCookieListener() {
    }

    @Override
    public boolean haslogin() {
        AccountInfo cache = AccountInfoStore.getInstance().getAccountInfo();
        if (cache == null) {
            return false;
        }

        // Both a user id and an access token must be non-empty; expireAt is not consulted here.
        return !TextUtils.isEmpty(cache.getUserId()) && !TextUtils.isEmpty(cache.getAccessToken());
    }

    @Override
    public String getAccessTokenFromCookie() {
        List<HttpCookie> cookies = getCookieList();
        return getTokenFromCookie(cookies);
    }

    @Override
    public long getUserIdWithLong() {
        AccountInfo accountInfo = getAccountInfo();
        // Falls back to 0 when the stored id is empty, not numeric or too large for a long,
        // because the parse exception is swallowed; for example "12345" gives 12345 while "" gives
        // 0.
        long userId = 0;
        try {
            userId = Long.parseLong(accountInfo.getUserId());
        } catch (Throwable t) {

        }
        return userId;
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String action, Intent intent) {
        if (response == null) {
            return;
        }

        ProtocolRequest request = response.getmRequest();
        if (request == null) {
            return;
        }
        // Logout and login failures are told apart by the request type; any other request, or a
        // callback that is not the matching wrapper, is ignored.
        if (request instanceof LogoutRequest) {
            if (!(callback instanceof LogoutCallbackWrapper)) {
                return;
            }
            LogoutCallbackWrapper callbackWrapper = (LogoutCallbackWrapper) callback;
            // Logout success and failure both go through onLogoutResult with the response's mRet
            // and mMsg, so only those values distinguish the outcome.
            callbackWrapper.onLogoutResult(response.getmRet(), response.getmMsg());
        } else if (request instanceof BaseLoginRequest) {
            if (!(callback instanceof LoginCallbackWrapper)) {
                return;
            }

            LoginCallbackWrapper callbackWrapper = (LoginCallbackWrapper) callback;
            callbackWrapper.onLoginFailed(response.getmRet(), response.getmMsg());

        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String action, Intent intent) {
        if (response == null) {
            return;
        }

        ProtocolRequest request = response.getmRequest();
        if (request == null) {
            return;
        }

        if (request instanceof LogoutRequest) {
            if (!(callback instanceof LogoutCallbackWrapper)) {
                return;
            }
            LogoutCallbackWrapper callbackWrapper = (LogoutCallbackWrapper) callback;
            callbackWrapper.onLogoutResult(response.getmRet(), response.getmMsg());
        } else if (request instanceof  BaseLoginRequest) {
            if (!(callback instanceof LoginCallbackWrapper)) {
                return;
            }
            LoginCallbackWrapper callbackWrapper = (LoginCallbackWrapper) callback;
            // Any exception in this block, such as a response that is not an LSLoginResponse or a
            // null AccountInfo, is swallowed, and then the caller receives neither onLoginSuccess
            // nor onLoginFailed.
            try {
                LSLoginResponse lsResponse = (LSLoginResponse) response;
                AccountInfo accountInfo = lsResponse.getAccountInfo();

                BaseLoginRequest baseLoginRequest = (BaseLoginRequest) request;
                // Any login type in the reply is overwritten with the one from the request that
                // started the login, so the stored session records which provider was used.
                accountInfo.setLoginType(baseLoginRequest.getLoginType());

                // Saved before notifying, so a callback that reads getAccountInfo or haslogin
                // already sees the new session.
                AccountInfoStore.getInstance().saveAccountInfo(accountInfo);
                callbackWrapper.onLoginSuccess(accountInfo);
            } catch (Exception ignored) {
            }
        }
    }

    @Deprecated
    public void saveLoginType(int type) {
    }


    /**
     * A null request is dropped silently without any callback; otherwise the caller's callback,
     * which may be null, is wrapped so the response handlers can recognise login replies.
     */
    private void sendLoginRequest(BaseAccountRequest request, LoginCallback callback) {
        if (request == null) {
            return;
        }

        LoginCallbackWrapper callbackWrapper = new LoginCallbackWrapper(callback);
        sendRequest(request, callbackWrapper);
    }

    private List<HttpCookie> getCookieList() {
        String domain = ProtocolConfig.getUrlDomain();
        List<HttpCookie> list = null;
        try {
            // Appends a trailing slash so the domain forms a URI with a root path; a domain that
            // already ends in "/" is used as is.
            if(!domain.endsWith("/")){
                domain = domain + "/";
            }
            URI uri = new URI(domain);
            // Any failure, including a null domain or a malformed URI, is printed and leaves the
            // result null, which getTokenFromCookie treats as no cookies.
            list = LogWriter.getInstance().getCookieStore().getCookies(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private String getTokenFromCookie(List<HttpCookie> cookies) {
        String token = "";
        if (cookies == null || cookies.size() <= 0) {
            return token;
        }
        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            HttpCookie cookie = cookies.get(i);
            if (cookie == null) {
                continue;
            }
            if (TextUtils.isEmpty(cookie.getName())) {
                continue;
            }
            // Returns the first cookie with this name; null and nameless cookies are skipped, and
            // an empty string is returned when no cookie matches.
            if ("accessToken2".equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return token;
    }

    /**
     * Adapts a possibly null LogoutCallback to the LogicCallback type that sendRequest takes,
     * forwarding results only when a callback was given.
     */
    private class LogoutCallbackWrapper implements LogoutCallback, LogicCallback {
        private LogoutCallback callback = null;

        public LogoutCallbackWrapper(LogoutCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLogoutResult(int errCode, String errReason) {
            if (callback != null) {
                callback.onLogoutResult(errCode, errReason);
            }
        }
    }

    /**
     * Same adapter for login; its type is also what the response handlers check before treating a
     * reply as a login result.
     */
    private class LoginCallbackWrapper implements LoginCallback, LogicCallback {
        private LoginCallback callback = null;

        public LoginCallbackWrapper(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess(AccountInfo info) {
            if (callback != null) {
                callback.onLoginSuccess(info);
            }
        }

        @Override
        public void onLoginFailed(int errCode, String errReason) {
            if (callback != null) {
                callback.onLoginFailed(errCode, errReason);
            }
        }
    }
}
