/*
 * Manages the signed-in account as one process-wide instance. It logs users in by phone account,
 * WeChat, QQ, Google or Facebook, registers accounts, resets and changes passwords, binds
 * third-party accounts and pulls user records from the server into the local user database. The
 * login methods share one order: choose or create a client id for the login name in ClientIdStore,
 * authenticate, record the user id through loginSuccess, then fetch and store the user record with
 * getLoginUser only when no local row exists yet. Server requests mostly go through buildURL,
 * which prefixes mBaseUrl (set only by init) and appends the client id, locale, screen, location
 * and device parameters, and optionally the access token. Network log lines go to dated files on a
 * handler that initNetworkLog supplies.
 */
package com.calrovia.component.usermanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calrovia.common.DateFormatUtil;
import com.calrovia.common.DeviceInfoUtil;
import com.calrovia.common.LocationStore;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.common.screen.DisplayUtils;
import com.calrovia.businesslogic.account.callback.AccountLoginCallback;
import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.businesslogic.network.NetworkUtils;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.component.usermanager.callback.IntentCallback;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.NetRequestHelper;
import com.calrovia.component.usermanager.net.callback.ExtendedLoginCallback;
import com.calrovia.component.usermanager.net.callback.JsonResponseCallback;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.net.callback.ResponseCallback;
import com.calrovia.component.usermanager.net.callback.ResultCallback;
import com.calrovia.component.usermanager.net.callback.StatusCallback;
import com.calrovia.component.usermanager.net.callback.ThirdPartyBindingCallback;
import com.calrovia.component.usermanager.net.api.ApiUrls;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.component.usermanager.net.bean.RespondData;
import com.calrovia.component.usermanager.net.bean.SyncFromServerData;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;
import com.calrovia.component.usermanager.protocol.LoginRequest;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.manager.LSLoginManager;
import com.calrovia.share.param.LoginResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Extends BaseAppLogicManager, so protocol responses for a LoginRequest arrive through
 * processSuccessResponse and processFailResponse. Every other operation here is a direct call that
 * posts JSON and reports back through its own listener or callback.
 */
public class UserManager extends BaseAppLogicManager {

    /**
     * Both fields are static and shared by all callers. CLIENT_ID is overwritten by init and by
     * each login method, so any URL built after a login carries the client id of that login's
     * name.
     */
    private static String mBaseUrl, CLIENT_ID;//CLIENT_ID为客户ID，构建URL时使用
    /**
     * Set from the application context in the constructor. init calls getInstance() before it
     * reads this field, so the constructor has always run by then.
     */
    private static Context mContext;
    /**
     * Zero means nobody is logged in. getLoginUserId reloads it from preferences while it is zero,
     * and logout resets it to zero.
     */
    private static long CURRENT_USER_ID;
    public static final String KEY_COOKIE_URL = "key_cookie_url";
    /**
     * When the current day's log file grows past this many bytes, writeNetworkLog deletes the file
     * instead of appending to it.
     */
    public static final long MAX_FILE_SIZE = 5452595L;
    /**
     * Query parameter names that buildURL passes to addCommonParam for the location values from
     * LocationStore.
     */
    public static final String kRequestParam_City = "city";
    public static final String kRequestParam_CityCode = "cityCode";
    public static final String kRequestParam_Province = "province";
    public static final String kRequestParam_ProvinceCode = "provinceCode";
    public static final String kRequestParam_areaCode = "areaCode";
    public static final String kRequestParam_country = "country";
    public static final String kRequestParam_countryCode = "countryCode";
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private volatile static UserManager singleton;
    /**
     * login passes this value to localAccountLogin as the appType argument. The appType written
     * into URLs is mAppType instead, which the constructor reads from AppConfig.
     */
    public static final int APP_TYPE = 6;
    private static int mAppType;
    /**
     * Loaded lazily from preferences by getAccessToken. setLoginSuccess sets it, and logout
     * empties it.
     */
    private String ACCESS_TOKEN;
    /**
     * Cleared by logout and updateUser. getLoginUser always refreshes it from the database, while
     * getCacheUser refreshes it only when it is null.
     */
    private User mCacheUser;
    /**
     * setWechatLoginResult forwards an Intent to this callback when it is set. The login and bind
     * success paths set it back to null.
     */
    private IntentCallback wechatLoginCallback;
    private static String networkLogPath;//记录网络记录的路径
    /**
     * initNetworkLog sets this field and networkLogPath. Until both are set, writeNetworkLog
     * returns without doing anything.
     */
    private static Handler logHandler;// 用来写网络日志的handler

    /**
     * Runs once through getInstance. It captures the application context and seeds the user id and
     * app type from stored settings.
     */
    private UserManager() {
        mContext = ApplicationHolder.getApplication().getApplicationContext();
        CURRENT_USER_ID = AccountPrefs.getCurrentUserId();
        mAppType = AppConfig.getAppType();
    }

    public String getClientId() {
        return CLIENT_ID;
    }

    /**
     * Double-checked locking. The unlocked null test keeps later calls off the lock, and the
     * second test inside the lock stops two threads from both constructing an instance.
     */
    public static UserManager getInstance() {
        if (singleton == null) {
            synchronized (UserManager.class) {
                if (singleton == null) {
                    singleton = new UserManager();
                }
            }
        }
        return singleton;
    }

    /**
     * When a user is already logged in, init picks a login name. It uses the saved account name if
     * the stored login type is the phone account, and otherwise the stored WeChat open id. With a
     * name, the client id stored for that name replaces the clientId argument and also becomes the
     * store's current id when it is not empty. Without a logged-in user or a name, the argument is
     * used as is. Either way, the base URL is set here.
     */
    public static void init(String clientId, String baseUrl) {
        if (getInstance().getLoginUserId() > 0) {
            String loginName = null;
            LoginMsg loginMsg = getInstance().getLoginMsg();
            if (loginMsg != null && loginMsg.isLSAccount()) {
                loginName = loginMsg.getLoginName();
            } else {
                loginName = AccountPrefs.getWxOpenId(mContext);
                if (TextUtils.isEmpty(loginName)) {
                    loginName = null;
                }
            }

            if (loginName != null) {
                // Stores the default client id under this login name before reading back the id to
                // use for it.
                ClientIdStore.getInstance().saveClientId(loginName, ClientIdStore.getInstance().getDefaultClientId());
                clientId = ClientIdStore.getInstance().getClientId(loginName);
                if (!TextUtils.isEmpty(clientId)) {
                    // 存储当前使用的clientId
                    ClientIdStore.getInstance().setCurrentClientId(clientId);
                }
            }
        }

        CLIENT_ID = clientId;
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Registration follows the login order. A client id for the mobile number is stored and used
     * in the URL, and the password is encoded before it is sent. On code 200 the user id is
     * recorded, the name and encoded password are saved with type login_type_ls, and
     * LSAccountManager receives the account with user type 0 and expiry 0. Finally the user record
     * is fetched when none is stored yet.
     */
    public void registerAccount(final String mobile, String password, final String authCode, final LoginCallback callback) {

        // Stores a random UUID under the mobile number and reads back the id that registration
        // will send.
        ClientIdStore.getInstance().saveClientId(mobile, StringUtil.randomUuid());//使用UUID作随机数
        CLIENT_ID = ClientIdStore.getInstance().getClientId(mobile);

        JSONObject jsonObject = new JSONObject();
        final String securePassword = PasswordEncoder.encode(password);

        jsonObject.put("mobile", mobile);
        jsonObject.put("password", securePassword);
        jsonObject.put("authCode", authCode);
        jsonObject.put("clientId", CLIENT_ID);

        NetRequestHelper.post(buildURL("/user_service/registerByMobile"), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                // A non-200 response is passed to onFailed with the server's code and message, and
                // nothing is saved locally.
                if (response.getCode() != 200) {
                    callback.onFailed(response.getCode(), response.getMsg());
                    return;
                }

                LoginResponse loginResponse = JSONObject.parseObject(response.getData().toString(), LoginResponse.class);
                loginSuccess(loginResponse);
                AccountPrefs.saveLoginInfo(mobile, securePassword, "login_type_ls");

                // Uses accessTokenV2 from the response. When that is empty, the token is taken
                // from the cookie that LSAccountManager holds.
                String accesstoken = loginResponse.accessTokenV2;
                if (TextUtils.isEmpty(accesstoken)) {
                    accesstoken = LSAccountManager.getInstance().getAccessTokenFromCookie();
                }
                // Registers the new account with LSAccountManager, using login type 0 and expiry
                // 0.
                saveToAccountInfo(String.valueOf(loginResponse.userId), accesstoken, 0, 0);
                String cookieUrl = buildURL("/user_service/registerByMobile");
                syncWebViewCookie(mContext, cookieUrl);

                // 第一次注册
                if (getLoginUser() == null) {
                    // With no local User row for the new id, getLoginUser fetches and stores one,
                    // and only then calls onSuccess. When a row already exists, success is
                    // reported at once.
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
            }
        });
    }

    /**
     * Only builds a URL string by appending the mobile number as given to the validate-code URL.
     * No request is made here.
     */
    public String getGraphValidateCode(String mobile) {
        return ApiUrls.getValidateCodeUrl() + "&mobile=" + mobile;
    }

    /**
     * The result is true only for code 200, and then carries code 0 and a null message. Any other
     * code gives false together with the server's code and message.
     */
    public void isMobileAvailable(String mobile, final ResultCallback callback) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobile", mobile);

        NetRequestHelper.post(buildURL("/user_service/isMobileAvaible"), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (response.getCode() != 200) {
                    callback.onResult(false, response.getCode(), response.getMsg());
                } else {
                    callback.onResult(true, 0, null);
                }
            }
        });
    }

    /**
     * Takes a plain-text password. It passes isSecurePassword false so that localAccountLogin
     * encodes the password exactly once.
     */
    public void login(String loginName, String password, LoginCallback callback) {
        localAccountLogin(loginName, password, false, APP_TYPE, callback);
    }

    private void localAccountLogin(final String loginName, String passwordIn, boolean isSecurePassword,
                                   int appType, final LoginCallback callback) {

        // Stores a random UUID under this login name and reads back the id that all later URLs
        // will use.
        ClientIdStore.getInstance().saveClientId(loginName, StringUtil.randomUuid());//使用UUID作随机数
        CLIENT_ID = ClientIdStore.getInstance().getClientId(loginName);
        // The password is encoded once unless the caller says it already is. Prefs keep no
        // password, while LSLoginInfo is given passwordIn as passed.
        final String securePassword = isSecurePassword ? passwordIn : PasswordEncoder.encode(passwordIn);

        Log.d("ClientLog", "localAccountLogin: CLIENT_ID=" + CLIENT_ID + " loginName=" + loginName);
        LSLoginInfo lsLoginInfo = new LSLoginInfo(loginName, passwordIn);
        LSAccountManager.getInstance().requestLSlogin(lsLoginInfo, new AccountLoginCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                // A null AccountInfo ends the flow without calling either method of the callback.
                if (info == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.accessToken = info.getAccessToken();
                // The user id arrives as a string. Long.parseLong throws NumberFormatException
                // when it is not numeric, before any state is changed.
                loginResponse.userId = Long.parseLong(info.getUserId());

                loginSuccess(loginResponse);
                Log.i("LoginLog", "===UserManager  localAccountLogin   ===" + info.getLoginType());

                // Writes type login_type_ls, which getLoginMsg and init later check to tell a
                // phone-account login apart from the other kinds.
                AccountPrefs.saveLoginInfo(loginName, securePassword, "login_type_ls");

                if (getLoginUser() == null) {
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Chooses a message resource by comparing the error's simple class name, falling back to
     * net_link_error. For example, a TimeoutError matches the second branch and yields
     * net_link_over_time. NoConnectionError, ParseError and NetworkError all map to net_link_out.
     */
    private static String getErrorMsg(VolleyError error) {
        String simpleName = error.getClass().getSimpleName();
        String errMsg = mContext.getResources().getString(R.string.net_link_error);
        if (simpleName.equals(ServerError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.service_link_error);
        } else if (simpleName.equals(TimeoutError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.net_link_over_time);
        } else if (simpleName.equals(NoConnectionError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.net_link_out);
        } else if (simpleName.equals(AuthFailureError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.net_auth_default);
        } else if (simpleName.equals(ParseError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.net_link_out);

        } else if (simpleName.equals(NetworkError.class.getSimpleName())) {
            errMsg = mContext.getResources().getString(R.string.net_link_out);

        }

        return errMsg;
    }

    /**
     * Delegates directly to weChatLogin.
     */
    public void loginWeChat(LoginCallback loginCallback) {
        weChatLogin(loginCallback);
    }

    /**
     * Before starting authorization, checks that the WeChat client is usable. A missing API
     * object, an API level below the value checked here, or an uninstalled app ends the flow with
     * code 10001 and the client-unavailable message, and nothing is sent.
     */
    public void weChatLogin(final LoginCallback callback) {
        String openId = AccountPrefs.getWxOpenId(mContext);
        if (StringUtil.isEmpty(openId)) {
            openId = AccountPrefs.getWxAppId(mContext);
        }
        String accessToken = AccountPrefs.getWxAccessToken(mContext);
        AccountPrefs.getWxUnionId(mContext);
        PreferenceUtil.getString(mContext, "wx_code");

        // Only a mask is logged in place of the token: "***" when one exists, and nothing when it
        // is empty.
        writeNetworkLog("weChatLogin-accessToken:" + (TextUtils.isEmpty(accessToken) ? "" : "***") + " openId:" + openId);

        IWXAPI wxapi = WeChatLauncher.getWxApi(mContext);
        if (wxapi == null || wxapi.getWXAppSupportAPI() < 570425345
                || !wxapi.isWXAppInstalled()) {
            callback.onFailed(10001, getString(R.string.wechat_client_inavailable));
            return;
        }

        getWxAuthorize(wxapi, callback);
    }

    /**
     * Reuses the client id stored for this name. A new random one is stored only when the store
     * has no current id or when this name has no id, so calling it again with the same name
     * normally returns the same id. The result is also left in CLIENT_ID.
     */
    public String forceInitClientId(String loginName) {
        CLIENT_ID = ClientIdStore.getInstance().getClientId(loginName);
        if (TextUtils.isEmpty(ClientIdStore.getInstance().getCurrentClientId())
                || CLIENT_ID == null || "".equals(CLIENT_ID)) {
            ClientIdStore.getInstance().saveClientId(loginName, StringUtil.randomUuid());//使用UUID作随机数
            CLIENT_ID = ClientIdStore.getInstance().getClientId(loginName);
        }
        return CLIENT_ID;
    }

    /**
     * Server login for WeChat after authorization. The client id is chosen by open id with the
     * same rule as forceInitClientId, and the app id and auth code are sent to requestWeiXinlogin.
     * On success the union id, open id and token are saved. The login info is saved under type
     * login_type_wx, with the access token in the password slot.
     */
    public void thirdAccountLogin(final String unionId, final String openId, String code,
                                  final LoginCallback callback) {

        CLIENT_ID = ClientIdStore.getInstance().getClientId(openId);
        if (TextUtils.isEmpty(ClientIdStore.getInstance().getCurrentClientId())
                || CLIENT_ID == null || "".equals(CLIENT_ID)) {
            ClientIdStore.getInstance().saveClientId(openId, StringUtil.randomUuid());//使用UUID作随机数
            CLIENT_ID = ClientIdStore.getInstance().getClientId(openId);
        }

        String appId = WeChatLauncher.getAppId(mContext);
        WeixinLoginInfo info = new WeixinLoginInfo();
        info.setAppId(appId);
        info.setCode(code);

        writeNetworkLog("weChatLogin-thirdAccountLogin code:" + code + " openId:" + openId);

        LSAccountManager.getInstance().requestWeiXinlogin(info, new AccountLoginCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                if (info == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.accessToken = info.getAccessToken();
                loginResponse.userId = Long.parseLong(info.getUserId());
                loginSuccess(loginResponse);

                // Keeps the WeChat identifiers and the new token in preferences, where weChatLogin
                // reads them on the next attempt.
                AccountPrefs.saveWxInfo(unionId, openId, loginResponse.accessToken);
                //保存登录数据
                AccountPrefs.saveLoginInfo(openId, loginResponse.accessToken, "login_type_wx");

                if (getLoginUser() == null) {
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
                wechatLoginCallback = null;
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Starts third-party authorization through LSLoginManager and branches on resultType. Type 2
     * carries the open id, union id and auth code, and goes on to server login. Types 1 and 3
     * report onStatusChanged(false) followed by onFailed with code 412. Any other type is ignored,
     * so the caller hears nothing.
     */
    private void getWxAuthorize(IWXAPI wxapi, final LoginCallback callback) {
        writeNetworkLog("weChatLogin-getWxAuthorize:");
        LSLoginManager.login(401, new ShareCallback() {
            @Override
            public void onShare(Activity activity, LoginResult state) {
                switch (state.resultType) {
                    case 2:
                        String openId = state.getOpenId();
                        String code = state.getWxAuthCode();
                        String unionId = state.getUnionId();

                        // Tells the caller that authorization succeeded before the server login
                        // starts, so status and the final result arrive as two separate events.
                        callback.onStatusChanged(true);
                        writeNetworkLog("weChatLogin-ErrCode.ERR_OK");
                        // Keeps the latest auth code under "wx_code". A null code is not written,
                        // so the previous value stays.
                        if (code != null)
                            PreferenceUtil.putString(mContext, "wx_code", code);

                        // An ExtendedLoginCallback receives the raw WeChat results and must finish
                        // the login itself, for example by calling thirdAccountLogin. Any other
                        // callback has thirdAccountLogin run here with the same values.
                        if (ExtendedLoginCallback.class.isAssignableFrom(callback.getClass())) {
                            ExtendedLoginCallback extendedLoginCallback = (ExtendedLoginCallback) callback;
                            extendedLoginCallback.onExtraResult(unionId, openId, code);
                        } else {
                            thirdAccountLogin(unionId, openId, code, callback);
                        }
                        break;

                    case 1:
                        callback.onStatusChanged(false);
                        callback.onFailed(412, getString(R.string.failed));
                        break;

                    case 3:
                        callback.onStatusChanged(false);
                        callback.onFailed(412, getString(R.string.failed));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Hands the result Intent to the pending callback when there is one. Without one the Intent is
     * dropped.
     */
    public void setWechatLoginResult(Intent intent) {
        if (wechatLoginCallback != null) {
            wechatLoginCallback.handleIntent(intent);
        }
    }

    /**
     * The client id is chosen by open id, but unlike the WeChat path, only an empty entry for this
     * name leads to a new UUID; the store's current id is not consulted. The success path records
     * the user id and fetches the user when needed, without writing login info to preferences.
     */
    public void qqAccountLogin(String openId, String accesstoken, long expireTime, final LoginCallback callback) {
        CLIENT_ID = ClientIdStore.getInstance().getClientId(openId);
        if (CLIENT_ID == null || "".equals(CLIENT_ID)) {
            ClientIdStore.getInstance().saveClientId(openId, StringUtil.randomUuid());//使用UUID作随机数
            CLIENT_ID = ClientIdStore.getInstance().getClientId(openId);
        }
        QQLoginInfo info = new QQLoginInfo();
        info.setOpenId(openId);
        info.setOpenAccessToken(accesstoken);
        info.setExpireTime(expireTime);
        LSAccountManager.getInstance().requestQQlogin(info, new AccountLoginCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                if (info == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.accessToken = info.getAccessToken();
                loginResponse.userId = Long.parseLong(info.getUserId());
                Log.i("LoginLog", "===UserManager  qqAccountLogin   ===" + info.getLoginType());
                loginSuccess(loginResponse);
                if (getLoginUser() == null) {
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
                wechatLoginCallback = null;
            }

            @Override
            public void onFailed(int i, String s) {

                callback.onFailed(i, s);

            }
        });
    }

    /**
     * 在线获取用户信息
     */
    public void getLoginUser(final LoginResponse loginResponse, final LoginCallback callback) {
        // Posts the user id with the stored access token, which buildURL leaves off the URL when
        // none is saved. On code 200 with a parsable body, the User is stored and onSuccess
        // receives the original loginResponse. A null parse result or any other code goes to
        // onFailed.
        JSONObject params = new JSONObject();
        params.put("userId", loginResponse.userId);
        NetRequestHelper.post(buildURL("/user_service/getUserById", getAccessToken()), params.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                super.onData(response);
                if (response.getCode() == 200) {
                    User user = JSONObject.parseObject(response.getData().toString(), User.class);
                    if (user != null) {
                        UserDbHelper.saveUser(user);
                        callback.onSuccess(loginResponse);
                    } else {
                        callback.onFailed(response.getCode(), response.getMsg());
                    }
                } else {
                    callback.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * The new password is encoded the same way as at login. The server checks the SMS auth code
     * against the mobile number.
     */
    public void resetPassword(String mobileNumber, String newPwd, String authCode, final OperationListener listener) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobile", mobileNumber);
        jsonObject.put("newPassword", PasswordEncoder.encode(newPwd));
        jsonObject.put("authCode", authCode);

        NetRequestHelper.post(buildURL("/user_service/resetPasswordByMobile", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Clears state in a fixed order: the cached user, the stored account, the in-memory user id,
     * the LSAccountManager session, and finally the token. The token is written to preferences as
     * an empty string, so a later getAccessToken reloads empty until the next login sets a new
     * one.
     */
    public void logout() {

        if (mContext == null) {
            return;
        }

        mCacheUser = null;
        AccountPrefs.clearAccount(mContext);
        CURRENT_USER_ID = 0;
        LSAccountManager.getInstance().logOut(null);
        ACCESS_TOKEN = "";
        AccountPrefs.setAccessToken(ACCESS_TOKEN);
    }

    /**
     * An empty current password is sent as null instead of being encoded. The new password is
     * always encoded.
     */
    public void changePassword(long userId, String currentPwd, String newPwd, final OperationListener listener) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        jsonObject.put("oldPassword", TextUtils.isEmpty(currentPwd) ? null : PasswordEncoder.encode(currentPwd));
        jsonObject.put("newPassword", PasswordEncoder.encode(newPwd));

        NetRequestHelper.post(buildURL("/user_service/changePassword", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Posts with an empty body. On code 200 the Alipay, Alisp and Taobao binding flags are stored
     * in preferences before the callback receives the parsed bindings.
     */
    public void check3rdBindings(final ThirdPartyBindingCallback callback) {
        NetRequestHelper.post(buildURL("/user_service/myThirdpartyBindings", getAccessToken()), "", new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                super.onData(response);
                if (response.getCode() == 200) {
                    ThirdPartyBinding bindings = JSON.parseObject(response.getData().toString(), ThirdPartyBinding.class);
                    AccountPrefs.setAlipayBound(bindings.isAntForestBinding());
                    AccountPrefs.setAlispBound(bindings.isAlispBinding()); //设置Alisp绑定状态
                    AccountPrefs.setTaobaoBound(bindings.isTaobaoBinding());
                    callback.onSuccess(bindings);
                } else {
                    callback.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Links a phone number to the user. The password is encoded as in login, and the auth code
     * comes from the SMS flow.
     */
    public void bindMobile(long userId, String mobile, String password, String authCode, final OperationListener listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        jsonObject.put("phone", mobile);
        jsonObject.put("password", PasswordEncoder.encode(password));
        jsonObject.put("authCode", authCode);

        NetRequestHelper.post(buildURL("/user_service/bindMobile", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Sends an empty JSON object. The listener may be null, in which case the result is dropped.
     */
    public void unBindTaobaoToCalrovia(final OperationListener listener) {
        JSONObject jsonObject = new JSONObject();

        NetRequestHelper.post(buildURL("/tencentgateway_service/taobao/unbind_tb", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (listener != null) {
                    if (response.getCode() == 200) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(response.getCode(), response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Sends the Taobao open id and token as given. As with unbinding, a null listener silently
     * drops the result.
     */
    public void bindTaobaoToCalrovia(String openId, String token, final OperationListener listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("openId", openId);
        jsonObject.put("token", token);

        NetRequestHelper.post(buildURL("/tencentgateway_service/taobao/bind_tb", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                if (listener != null) {
                    if (response.getCode() == 200) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(response.getCode(), response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Binding runs in three stages. WeChat authorization yields a code, WeChatLauncher exchanges
     * that code for an access token and open id, and the server call with openAccountType 1 links
     * them to the logged-in user. On success the local user is marked as WeChat-bound, and the
     * open id and login info are stored. A null state or resultType 1 fails with code 10002, and
     * other types are ignored.
     */
    public void bindWeChat(final OperationListener listener) {
        LSLoginManager.login(401, new ShareCallback() {
            @Override
            public void onShare(Activity activity, LoginResult state) {
                if (state == null) {
                    showWechatError(getString(R.string.failed), listener);
                    return;
                }
                switch (state.resultType) {
                    case 2: {
                        String code = state.getWxAuthCode();
                        WeChatLauncher.requestAccessToken(mContext, code, "authorization_code", new ResponseCallback() {
                            @Override
                            public void onResponse(String body) {
                                JSONObject jsonObject = JSON.parseObject(body);
                                final String access_token = jsonObject.getString("access_token");
                                jsonObject.getString("unionid");
                                final String openid = jsonObject.getString("openid");
                                // The token exchange failed. getIntValue yields 0 when errcode is
                                // missing, so the listener can receive code 0 along with a null
                                // message.
                                if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
                                    int errcode = jsonObject.getIntValue("errcode");
                                    String errmsg = jsonObject.getString("errmsg");
                                    listener.onFailed(errcode, errmsg);

                                    wechatLoginCallback = null;

                                    return;
                                }

                                JSONObject paramJsonObject = new JSONObject();
                                paramJsonObject.put("openId", openid);
                                paramJsonObject.put("accessToken", access_token);
                                paramJsonObject.put("openAccountType", 1);

                                NetRequestHelper.post(buildURL("/user_service/bindThirdpartAccount", getAccessToken()), paramJsonObject.toJSONString(),
                                        new JsonResponseCallback() {
                                            @Override
                                            public void onData(RespondData response) {
                                                if (response.getCode() == 200) {
                                                    // Re-reads the logged-in user from the database and
                                                    // saves it with the WeChat flag set, so the binding
                                                    // shows locally without a new sync.
                                                    User user = getLoginUser();
                                                    user.setWechat(true);
                                                    UserDbHelper.saveUser(user);

                                                    AccountPrefs.putPref("wxOpenId", openid);
                                                    //保存登录数据
                                                    AccountPrefs.saveLoginInfo(openid, access_token, "login_type_wx");
                                                    listener.onSuccess();
                                                } else {
                                                    listener.onFailed(response.getCode(), response.getMsg());
                                                }
                                                wechatLoginCallback = null;
                                            }
                                        });
                            }
                        });
                    }
                    break;
                    case 1:
                        showWechatError(getString(R.string.failed), listener);
                        break;

                    default:
                        break;
                }
            }

        });

    }

    /**
     * All local WeChat binding failures share code 10002, which callers can tell apart from server
     * error codes.
     */
    private void showWechatError(String error, OperationListener listener) {
        listener.onFailed(10002, error);
    }

    /**
     * Applies the same client check as weChatLogin, but reports the problem with a short toast
     * instead of a callback. It then opens WeChat's launcher activity. Any exception from starting
     * the activity is swallowed, so the call never throws.
     */
    public void toWeChatMp(String appId, boolean onlyInstall) {
        IWXAPI wxapi = WeChatLauncher.getWxApi(mContext);
        if (wxapi == null || wxapi.getWXAppSupportAPI() < 570425345
                || !wxapi.isWXAppInstalled()) {
            showToastShort(R.string.wechat_client_inavailable);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Required because mContext is the application context, and Android only lets a
            // non-Activity context start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends the mobile number together with the image code the user typed. The URL comes from
     * ApiUrls rather than buildURL, so no common parameters or token are added.
     */
    public void sendSmsAuthCode(String mobile, String authCode, final OperationListener listener) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobile", mobile);
        jsonObject.put("code", authCode);

        NetRequestHelper.post(ApiUrls.sendVerifyCodeUrl(), jsonObject.toJSONString(), new JsonResponseCallback() {

            @Override
            public void onData(RespondData response) {
                super.onData(response);
                Log.e("sendMsg", "onResult() called with: response = [" + response.getMsg() + response.getCode() + "]");
                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Requests a voice code with type 1. The endpoint is fixed and is not built by buildURL, so no
     * client id, locale or token goes with it.
     */
    public void sendSoundAuthCode(String mobileNumber, final OperationListener listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobileNumber);
        jsonObject.put("type", 1);
        NetRequestHelper.post("https://sms.service.example/sms/verify/send_code?sessionId=nosession", jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                super.onData(response);
                Log.e("sendMsg", "onResult() called with: response = [" + response.getMsg() + response.getCode() + "]");
                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Asks the server to verify the SMS code for the mobile number. Only code 200 counts as
     * success.
     */
    public void checkSmsAuthCode(String mobile, String authCode, final OperationListener listener) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobile", mobile);
        jsonObject.put("code", authCode);

        NetRequestHelper.post(ApiUrls.checkVerifyCodeUrl(), jsonObject.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                super.onData(response);

                if (response.getCode() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Loads the token from preferences only while the cached value is null or empty. After a
     * successful read, later calls skip preferences.
     */
    public String getAccessToken() {
        if (TextUtils.isEmpty(ACCESS_TOKEN)) {
            ACCESS_TOKEN = AccountPrefs.getAccessToken(mContext);
        }
        return ACCESS_TOKEN;
    }

    /**
     * Reads the token from the LSAccountManager account, returning an empty string when no account
     * is stored. This is separate from ACCESS_TOKEN.
     */
    public String getAccessTokenV2() {
        AccountInfo info = LSAccountManager.getInstance().getAccountInfo();
        if (info == null) {
            return "";
        }
        return info.getAccessToken();
    }

    /**
     * Records the user id in memory and in preferences. The access token is left unchanged.
     */
    private void loginSuccess(LoginResponse loginResponse) {

        CURRENT_USER_ID = loginResponse.userId;
        AccountPrefs.setCurrentUserId(CURRENT_USER_ID);
    }

    /**
     * Used when a login completes outside this class. A non-numeric userId throws
     * NumberFormatException before anything is stored, and the token is then written to
     * preferences and to the cache.
     */
    public void setLoginSuccess(String userId, String accessToken) {
        CURRENT_USER_ID = Long.parseLong(userId);
        AccountPrefs.setCurrentUserId(CURRENT_USER_ID);
        AccountPrefs.setAccessToken(accessToken);
        ACCESS_TOKEN = accessToken;
    }

    public void setYouZanToken(String youZanToken) {
        AccountPrefs.setYouzanToken(youZanToken);
    }

    public String getYouZanToken() {
        return AccountPrefs.getYouzanToken();
    }

    /**
     * Id 0 means nobody is logged in, so null is returned without touching the database.
     */
    public User getUser(long userId) {

        if (userId == 0) {
            return null;
        }

        return UserDbHelper.getUser(userId);
    }

    /**
     * Returns null when no login type is stored; only login_type_ls carries the saved name (no
     * password is saved, so the password is empty).
     */
    public LoginMsg getLoginMsg() {
        LoginMsg msg = null;
        String type = AccountPrefs.getLoginType(mContext);
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        msg = new LoginMsg();
        msg.setLoginType(type);
        if (type.equals("login_type_ls")) {
            msg.setLoginName(AccountPrefs.getLoginName(mContext));
            msg.setPassword(AccountPrefs.getLoginPsw(mContext));
        }
        return msg;
    }

    /**
     * 同步用户性别、年龄、身高、体重等信息到智能设备
     */
    public void syncUserInfoToDeviceManager(User user) {
        // Changes the device manager's current user info in place and hands it back at the end.
        // Height is truncated to a whole number, so 172.9 becomes 172. The waist value is narrowed
        // to float.
        DeviceUserInfo userInfo = BleDeviceManager.getInstance().getUserInfo();

        userInfo.setAge(user.getAge());
        userInfo.setHeight((int) (user.getHeight()));
        userInfo.setWaistline((float) user.getWaist());
        userInfo.setSex(user.getSex());
        userInfo.setWeight(user.getWeight());

        // 更新该用户所有设备用户的体重
        if (user.getWeight() > 0) {
            // Runs only for a positive weight, so a zero weight never overwrites the stored
            // weights of the device users.
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(user.getId());
            if (deviceUsers != null && deviceUsers.size() > 0) {
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceUser.setWeight(user.getWeight());
                }
                DeviceDbHelper.saveDeviceUsers(deviceUsers);
            }
        }

        BleDeviceManager.getInstance().setUserInfo(userInfo);

        // 只有当前有已绑定的蓝牙体脂秤的时候才去下发配置
        List<Device> devices = BleDeviceManager.getInstance().getDevices(BleDeviceManager.getInstance().getUserInfo().getUserId());
        // Among the bound weight devices, only the four sale types listed below receive the new
        // user info. The null callback means the result of each sync is not observed.
        if (devices != null) {
            for (int i = 0; i < devices.size(); ++i) {
                Device device = devices.get(i);
                // 蓝牙体脂秤
                if (device.isWeight()) {
                    if (device.getSaleType() == SaleType.InterConnection
                            || device.getSaleType() == SaleType.S5Mini
                            || device.getSaleType() == SaleType.S9Fit
                            || device.getSaleType() == SaleType.S12Fit) //符合条件的才设置体重信息
                    {
                        BleDeviceManager.getInstance().syncDeviceUserInfo(device.getId(), (DeviceSettingCallback) null);
                    }
                }
            }
        }
    }

    /**
     * Clears the cache first, so the next getCacheUser reads from the database. It posts the whole
     * user as JSON. On code 200 the user is marked uploaded, stamped with the current time, saved
     * and pushed to the devices; on failure the local row is left as it was.
     */
    public void updateUser(final User user, final OperationListener listener) {

        mCacheUser = null;
        String jsonString = JSON.toJSONString(user);

        NetRequestHelper.post(buildURL("/user_service/updateUser", getAccessToken()), jsonString, new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {

                if (response.getCode() == 200) {
                    user.setUploadFlag(true);
                    user.setUpdated(System.currentTimeMillis());
                    UserDbHelper.saveUser(user);

                    syncUserInfoToDeviceManager(user);

                    listener.onSuccess();
                } else {
                    listener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Incremental download. The stored max timestamp for the logged-in user is sent, and the rows
     * that come back are saved on the database write task. Each callback result is posted to the
     * main thread. A missing body gives onStatusChanged(false), and a non-200 code gives onFailed.
     */
    public void syncFromServer(final StatusCallback callback) {

        JSONObject jsonObject = new JSONObject();
        final long maxTimestamp = AccountPrefs.getMaxTimestamp(getLoginUserId());
        jsonObject.put("timestamp", maxTimestamp);

        NetRequestHelper.post(buildURL("/user_service/syncFromServer", getAccessToken()), jsonObject.toJSONString(), new JsonResponseCallback() {

            @Override
            public void onData(final RespondData response) {
                super.onData(response);

                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = true;
                        if (response.getCode() == 200) {
                            SyncFromServerData entity = JSONObject.parseObject(response.getData().toString(), SyncFromServerData.class);
                            // Tracks the largest updated value across users, managed users and
                            // subscribed users. For example, rows stamped 1200 and 900 against a
                            // stored 1000 leave 1200 as the new mark.
                            long newMaxTimestamp = 0;
                            if (entity != null) {
                                List<User> users = entity.getUsers();
                                if (users != null && users.size() > 0) {
                                    for (User user : users) {
                                        user.setUploadFlag(true);
                                        newMaxTimestamp = Math.max(user.getUpdated(), newMaxTimestamp);
                                    }
                                    UserDbHelper.saveUsers(users);
                                }

                                List<ManagedUser> managedUsers = entity.getManagedUsers();
                                if (managedUsers != null && managedUsers.size() > 0) {
                                    for (ManagedUser user : managedUsers) {
                                        user.setUploadFlag(true);
                                        newMaxTimestamp = Math.max(user.getUpdated(), newMaxTimestamp);
                                    }
                                    UserDbHelper.saveManagedUsers(managedUsers);
                                }

                                //保存同步下来的用户列表信息到智能设备
                                DeviceManagerUtils.setUserIds(getAllUserIds());

                                List<SubscribedUser> subscribedUsers = entity.getSubscribedUsers();
                                if (subscribedUsers != null && subscribedUsers.size() > 0) {
                                    for (SubscribedUser subscribedUser : subscribedUsers) {
                                        subscribedUser.setUploadFlag(true);
                                        newMaxTimestamp = Math.max(subscribedUser.getUpdated(), newMaxTimestamp);
                                    }
                                    UserDbHelper.saveSubscribedUsers(subscribedUsers);
                                }
                                // An empty response leaves newMaxTimestamp at 0. That is below a
                                // stored mark such as 1000, so the mark only moves forward and the
                                // next sync does not restart from zero.
                                if (newMaxTimestamp >= maxTimestamp) {
                                    AccountPrefs.setMaxTimestamp(getLoginUserId(), newMaxTimestamp);
                                }
                            } else {
                                isSuccess = false;
                            }
                            final boolean finalResult = isSuccess;
                            ApplicationHolder.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onStatusChanged(finalResult);
                                    }
                                }
                            });
                        } else {
                            ApplicationHolder.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailed(response.getCode(), response.getMsg());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Always queries the database and replaces the cache. Callers that can accept a stale value
     * should use getCacheUser instead.
     */
    public User getLoginUser() {
        mCacheUser = getUser(getLoginUserId());
        return mCacheUser;
    }

    @Nullable
    public User getCacheUser() {
        // Hits the database only when the cache is empty, so the value can lag behind writes until
        // logout or updateUser clears it.
        if (mCacheUser == null) {
            mCacheUser = getUser(getLoginUserId());
        }
        return mCacheUser;
    }

    /**
     * The logged-in user's id always comes first, followed by each managed user's id. With nobody
     * logged in, the list holds only 0.
     */
    public List<Long> getAllUserIds() {
        List<ManagedUser> managedUsers = UserDbHelper.getManagedUsers(getLoginUserId());
        List<Long> ids = new ArrayList<>();
        ids.add(getLoginUserId());
        if (managedUsers != null && managedUsers.size() > 0) {
            for (ManagedUser managedUser : managedUsers) {
                ids.add(managedUser.getUserId());
            }
        }
        return ids;
    }

    public boolean isLogin() {
        return getLoginUserId() != 0;
    }


    /**
     * Falls back to preferences while the in-memory id is 0, so the id survives a process restart
     * without any extra calls.
     */
    public long getLoginUserId() {
        if (CURRENT_USER_ID == 0) {
            CURRENT_USER_ID = AccountPrefs.getCurrentUserId();
        }

        return CURRENT_USER_ID;
    }

    public String buildURL(String url) {
//        国际化加语言参数
        String currentSystemLanguage = BaseBusinessLogicRequest.getAppLanguages();
        // Prefers the app's chosen language and falls back to the system locale. An empty string
        // is used if neither is available.
        if (currentSystemLanguage == null) {
            currentSystemLanguage = Locale.getDefault().getLanguage();
        }
        if (currentSystemLanguage == null) {
            currentSystemLanguage = "";
        }

        //如果获取不到国家，传空
        String countryCode = Locale.getDefault().getCountry();
        if (countryCode == null) {
            countryCode = "";
        }
//        如果获取不到语言，传空
        String currentAppSystemLanguage = Locale.getDefault().getLanguage();
        if (currentAppSystemLanguage == null) {
            currentAppSystemLanguage = "";
        }

        // Builds the base URL, the path and a query string. Values from the location, network,
        // device and channel helpers pass through encodeUrl, while appType, clientId, language and
        // the screen size are inserted as they are. requestId is a new UUID without its dashes,
        // that is 32 hexadecimal characters, so every call gives a different URL.
        return mBaseUrl + url + "?appType=" + mAppType + "&clientId=" + CLIENT_ID + "&language=" + currentSystemLanguage
                + "&screenWidth=" + DisplayUtils.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext()) +
                "&screenHeight=" + DisplayUtils.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext()) +
                "&requestId=" + UUID.randomUUID().toString().replace("-", "") +
                "&systemType=2" + "&latitude=" + encodeUrl(LocationStore.getLatitude()) +
                "&longitude=" + encodeUrl(LocationStore.getLongitude()) + "&network_type=" + encodeUrl(NetworkUtils.getNetworkType()) +
                "&osversion=" + encodeUrl(DeviceInfoUtil.getOsVersion()) + "&devicemodel=" + encodeUrl(DeviceInfoUtil.getDeviceModel()) +
                "&os_country=" + encodeUrl(countryCode) + //操作系统国家
                "&os_langs=" + encodeUrl(currentAppSystemLanguage) +//操作系统语言
                "&channel=" + encodeUrl(ApplicationHolder.getChannel()) +//渠道
                addCommonParam(LocationStore.getCity(), kRequestParam_City) + //城市
                addCommonParam(LocationStore.getCityCode(), kRequestParam_CityCode) + //城市编码
                addCommonParam(LocationStore.getProvince(), kRequestParam_Province) + //省份
                addCommonParam(LocationStore.getProvinceCode(), kRequestParam_ProvinceCode) + //省份编码
                addCommonParam(LocationStore.getAreaCode(), kRequestParam_areaCode) + //区域区号
                addCommonParam(LocationStore.getCountry(), kRequestParam_country) + //国家
                addCommonParam(LocationStore.getCountryCode(), kRequestParam_countryCode) + //国家编码
                "&version=" + encodeUrl(ApplicationHolder.getAppName());
    }

    /**
     * 增加common请求参数
     *
     * @param object 参数值（会转码）
     * @param key    参数名（会转码）
     */
    public String addCommonParam(String object, String key) {
        // Both the name and the value are UTF-8 encoded with URLEncoder, which writes a space as
        // "+". For example, key "city" with value "São Paulo" gives "&city=S%C3%A3o+Paulo".
        String param = "&" + encodeUrl(key) + "=";
        param += encodeUrl(object);
        return param;
    }

    private String encodeUrl(String value) {
        try {
            // UTF-8 is a standard charset that Java always supports, so the raw-value fallback
            // after the catch is only reached if the encoding name is rejected.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * When the token is null or empty, this returns the plain URL. Otherwise the token is appended
     * as the last parameter without encoding.
     */
    public String buildURL(String url, String accessToken) {
        if (StringUtil.isEmpty(accessToken)) {
            return buildURL(url);
        }

        return buildURL(url) + "&accessToken=" + accessToken;
    }

    private void showToastShort(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Handles only LoginRequest responses. It assumes the callback is a LoginCallback and casts
     * it. It records the user id, saves the request's name and password as stored on the request
     * under type login_type_ls, and fetches the user record when none is stored locally.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response,
                                          LogicCallback callback,
                                          String logicType,
                                          Intent intent) {

        if (response.getmRequest() instanceof LoginRequest) {

            LoginResponse calroviaLoginResponse = (LoginResponse) response;
            loginSuccess(calroviaLoginResponse);

            LoginRequest request = (LoginRequest) calroviaLoginResponse.getmRequest();
            //保存登录数据
            AccountPrefs.saveLoginInfo(request.name, request.password, "login_type_ls");

            if (getLoginUser() == null) {
                // 第一次登录
                getLoginUser(calroviaLoginResponse, (LoginCallback) callback);
            } else {
                ((LoginCallback) callback).onSuccess(calroviaLoginResponse);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response,
                                       LogicCallback callback,
                                       String logicType,
                                       Intent intent) {

        // The base class processes the failure first. Only afterwards is a LoginRequest failure
        // passed to the LoginCallback with its error code and message.
        super.processFailResponse(response, callback, logicType, intent);

        if (response.getmRequest() instanceof LoginRequest) {
            ((LoginCallback) callback).onFailed(response.getErrorCode(), response.getErrorMsg());
        }
    }


    /**
     * 把网络日志追加写入按日期命名的本地文件
     */
    public static void writeNetworkLog(final String msg) {
        // Does nothing until initNetworkLog has supplied both the handler and the path, and it
        // ignores empty messages. The file work is posted to the handler, so the caller's thread
        // never touches the disk.
        if (logHandler == null || TextUtils.isEmpty(networkLogPath)) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            logHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The date string is appended directly to networkLogPath, so a directory path
                    // needs a trailing separator. Each date gives its own file.
                    File logFile = new File(networkLogPath + DateFormatUtil.format(DateFormatUtil.getDatePattern(), new Date()) + ".html1");
                    if (logFile.getParentFile().exists() == false) {
                        // mkdir creates only the last directory, so the parent of that directory
                        // must already exist.
                        logFile.getParentFile().mkdir();
                    }
                    boolean created = false;
                    if (logFile.exists() == false) {
                        try {
                            logFile.createNewFile();
                            created = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 超过大小上限时删除日志文件
                    if (logFile.length() > MAX_FILE_SIZE) {
                        // The message that triggered the size check is dropped along with the old
                        // file. The next message creates a fresh file, which gets its header
                        // again.
                        logFile.delete();
                        return;
                    }

                    FileOutputStream outputStream = null;

                    try {
                        outputStream = new FileOutputStream(logFile, true);
                        if (created) {
                            // Written only when the file was created here, so each file holds a
                            // single UTF-8 header ahead of its entries.
                            String query = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> ";
                            outputStream.write(query.getBytes(Charset.forName("UTF-8")));
                        }
                        // Each entry is a time line followed by the message, with each part ended
                        // by a newline. The time uses the platform's default charset, and the
                        // message uses UTF-8.
                        outputStream.write(
                                DateFormatUtil.formatTime(new Date()).getBytes()
                        );
                        outputStream.write("\n".getBytes());
                        outputStream.write(msg.getBytes(Charset.forName("UTF-8")));
                        outputStream.write("\n".getBytes());
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Although this is an instance method, it sets static fields, so the handler and path apply to
     * every writeNetworkLog call.
     */
    public void initNetworkLog(String localNetworkLogPath, Handler handlerThread) {
        this.logHandler = handlerThread;
        this.networkLogPath = localNetworkLogPath;
    }

    /**
     * 同步cookie到x5的webview中去
     */
    public void syncX5WebViewCookie(Context context, String url) {
        // Copies the cookies that LogWriter's store holds for this URL into the X5 WebView cookie
        // manager under one fixed domain, then syncs and flushes. A malformed URL or any other
        // exception is swallowed, so the call never throws.
        try {
            URI requestUrl = new URI(url);

            List<HttpCookie> cookieStrings = LogWriter.getInstance().getCookieStore().getCookies(requestUrl);
            if (cookieStrings != null && cookieStrings.size() > 0) {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                for (int i = 0; i < cookieStrings.size(); ++i) {
                    if (cookieStrings.get(i) != null) {
                        String cookieString = cookieStrings.get(i).toString();
                        //跨域同步cookie重要步骤关键
                        String urlFix = "//.service.example/";
                        cookieManager.setCookie(urlFix, cookieString);
                    }
                }
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                    cookieManager.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void syncWebViewCookie(Context context, String url) {
    }

    /**
     * The userType argument is stored as the login type, while the account's user type is always
     * set to 0. LSAccountManager keeps the resulting account.
     */
    public static final void saveToAccountInfo(String userId, String AccessToken, int userType, long expireAt) {
        AccountInfo info = new AccountInfo();
        info.setUserId(userId);
        info.setLoginType(userType);
        info.setAccessToken(AccessToken);
        info.setExpireAt(expireAt);
        info.setUserType(0);
        LSAccountManager.getInstance().saveAccountInfo(info);
    }


    /**
     * Returns whatever LSAccountManager holds. This is the same source that getAccessTokenV2 uses.
     */
    public static final AccountInfo getAccountInfo() {
        return LSAccountManager.getInstance().getAccountInfo();
    }

    /**
     * 按登录名取出或生成 CLIENT_ID
     */
    private void setUserClientId(String loginName) {
        // Unlike forceInitClientId, this ignores the store's current id. Only an empty entry for
        // this name leads to a new UUID.
        CLIENT_ID = ClientIdStore.getInstance().getClientId(loginName);
        if (CLIENT_ID == null || "".equals(CLIENT_ID)) {
            ClientIdStore.getInstance().saveClientId(loginName, StringUtil.randomUuid());//使用UUID作随机数
            CLIENT_ID = ClientIdStore.getInstance().getClientId(loginName);
        }

    }

    /**
     * An empty ticket fails at once with code -1 and an empty message, and no request is sent. The
     * client id is keyed by the ticket itself. The success path records the user id and fetches
     * the user when needed, without writing login info to preferences.
     */
    public void googleLogin(String userName, String ticket, final LoginCallback callback) {
        if (TextUtils.isEmpty(ticket)) {
            if (callback != null) {
                callback.onFailed(-1, "");
            }
            return;
        }

        setUserClientId(ticket);
        GoogleLoginInfo info = new GoogleLoginInfo(userName, ticket);

        LSAccountManager.getInstance().requestGoogleLogin(info, new AccountLoginCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                if (info == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.accessToken = info.getAccessToken();
                loginResponse.userId = Long.parseLong(info.getUserId());
                Log.i("LoginLog", "===UserManager  qqAccountLogin   ===" + info.getLoginType());
                loginSuccess(loginResponse);
                if (getLoginUser() == null) {
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
                wechatLoginCallback = null;
            }

            @Override
            public void onFailed(int i, String s) {
                if (callback != null) {
                    callback.onFailed(i, s);
                }
            }
        });

    }

    /**
     * Mirrors googleLogin. An empty token fails with code -1 before any request, the client id is
     * keyed by the access token, and success follows the shared sequence of recording the user id
     * and fetching the user.
     */
    public void facebookLogin(String userName, String accessToken, final LoginCallback callback) {
        if (TextUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onFailed(-1, "");
            }
            return;
        }
        setUserClientId(accessToken);
        FacebookLoginInfo info = new FacebookLoginInfo(userName, accessToken);
        LSAccountManager.getInstance().requestFacebookLogin(info, new AccountLoginCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                if (info == null) {
                    return;
                }
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.accessToken = info.getAccessToken();
                loginResponse.userId = Long.parseLong(info.getUserId());
                Log.i("LoginLog", "===UserManager  qqAccountLogin   ===" + info.getLoginType());
                loginSuccess(loginResponse);
                if (getLoginUser() == null) {
                    getLoginUser(loginResponse, callback);
                } else {
                    callback.onSuccess(loginResponse);
                }
                wechatLoginCallback = null;
            }

            @Override
            public void onFailed(int i, String s) {
                if (callback != null) {
                    callback.onFailed(i, s);
                }
            }
        });
    }

}
