/*
 * Stores account and login state as strings in one private SharedPreferences file, through
 * putPref, getPref and getPrefOrEmpty. Numbers and booleans are turned into strings on save and
 * parsed back on read, with an empty or default string standing for an unset value. Several keys
 * are prefixed with the current user id, so those values depend on setCurrentUserId having been
 * called first and point to different entries when the current user changes. clearAccount blanks
 * the login, WeChat and QQ entries and resets the current user id to 0.
 */
package com.calrovia.component.usermanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

public class AccountPrefs {


    public static void setAccessToken(String value) {
        putPref("lsAccessToken", value);
    }

    public static void saveLoginInfo(String name, String password, String type) {
        putPref("ls_login_name", name);
        putPref("ls_login_psw", "");
        putPref("ls_login_type", type);
    }

    public static String getLoginName(Context context) {
        String loginName = getPrefOrEmpty("ls_login_name");
        return loginName;
    }

    public static String getLoginPsw(Context context) {
        String loginPsw = getPrefOrEmpty("ls_login_psw");
        return loginPsw;
    }

    public static String getLoginType(Context context) {
        String loginType = getPrefOrEmpty("ls_login_type");
        return loginType;
    }

    public static String getAccessToken(Context context) {
        String accessToken = getPrefOrEmpty("lsAccessToken");
        return accessToken;
    }

    public static String getWxOpenId(Context context) {
        String openId = getPrefOrEmpty("wxOpenId");
        return openId;
    }

    public static String getWxAppId(Context context) {
        String appId = getPrefOrEmpty("wxAppId");
        return appId;
    }

    public static String getWxAccessToken(Context context) {
        String accessToken = getPrefOrEmpty("wxAccessToken");
        return accessToken;
    }

    public static String getWxUnionId(Context context) {
        return getPrefOrEmpty("wxUnionId");
    }

    public static void saveWxInfo(String unionId, String appId, String accessToken) {
        putPref("wxAppId", appId);
        putPref("wxUnionId", unionId);
        putPref("wxAccessToken", accessToken);
    }

    public static void saveQqInfo(String openid, String accesstoken, String expires) {
        putPref("qq_openid", openid);
        putPref("qq_accesstoken", accesstoken);
        putPref("qq_expires", expires);
    }

    public static String getQqOpenId(Context context) {

        String openId = getPrefOrEmpty("qq_openid");
        return openId;
    }

    public static void setCurrentUserId(long userId) {
        putPref("current_user_id", userId + "");
    }

    public static long getCurrentUserId() {
        String idStr = getPrefOrEmpty("current_user_id");
        // An unset id reads as an empty string and yields 0, the same value that clearAccount
        // stores. A stored value that is not a decimal number makes parseLong throw.
        if(TextUtils.isEmpty(idStr)){
            return 0;
        }
        else{
            return Long.parseLong(idStr);
        }
    }

    public static void setMaxTimestamp(long userId, long maxTimeStamp) {
        // The key is the user id followed by the suffix; for example, user 42 gives
        // "42get_max_ts", so each user keeps its own timestamp.
        putPref(userId + "get_max_ts", "" + maxTimeStamp);
    }

    public static long getMaxTimestamp(long userId) {
        // Defaults to "0", so a user with no saved timestamp gets 0.
        return Long.parseLong(getPref(userId + "get_max_ts", "0"));
    }

    private static void clearWxInfo(Context context) {
        saveWxInfo("", "", "");
        putPref("wxOpenId", "");

    }

    private static void clearLoginPsw(Context context) {

        putPref("ls_login_psw", "");
        // Besides the password, this also blanks the WeChat open id, which clearWxInfo then blanks
        // again.
        putPref("wxOpenId", "");
    }

    public static void clearAccount(Context context) {
        clearLoginPsw(context);
        clearWxInfo(context);
        clearQqInfo(context);
        // Writes "0", so afterwards the per-user keys below resolve under the 0 prefix, for
        // example "0alipay_bind_state".
        setCurrentUserId(0);
    }

    private static void clearQqInfo(Context context) {
        saveQqInfo("", "", "");
    }

    public static void setAlipayBound(boolean b) {
        // The flag is scoped to whoever is the current user at call time. With current user 42 the
        // key is "42alipay_bind_state", and the value is stored as "true" or "false".
        putPref(getCurrentUserId() + "" + "alipay_bind_state", String.valueOf(b));
    }

    public static boolean isAlipayBound() {
        // A missing key falls back to "false", and parseBoolean gives false for any text other
        // than "true", ignoring case.
        return Boolean.parseBoolean(getPref(getCurrentUserId() + "" + "alipay_bind_state", "false"));
    }

    public static void setAlispBound(boolean b) {
        putPref(getCurrentUserId() + "" + "alisp_bind_state", b + "");
    }

    public static boolean isAlispBound() {
        return Boolean.parseBoolean(getPref(getCurrentUserId() + "" + "alisp_bind_state", "false"));
    }

    public static void setTaobaoBound(boolean b) {
        putPref(getCurrentUserId() + "" + "taobao_bind_state", String.valueOf(b));
    }

    public static boolean isTaobaoBound() {
        return Boolean.parseBoolean(getPref(getCurrentUserId() + "" + "taobao_bind_state", "false"));
    }

    /**
     * 当前用户的“已绑定微信服务号”标记的键
     */
    public static String getWechatBindKey() {
        // Returns only the key, for example "42wechat_bind_state"; reading or writing the value is
        // left to the caller through getPref and putPref.
        return getCurrentUserId() + "wechat_bind_state";
    }

    public static void setYouzanToken(String youzanToken) {

        putPref(getCurrentUserId() + "youzan_token", youzanToken);
    }

    public static String getYouzanToken() {
        String youzanToken = getPrefOrEmpty(getCurrentUserId() + "youzan_token");
        return youzanToken;
    }


    /**
     * apply changes the in-memory preferences at once and writes to disk in the background, so a
     * getPref right after this call sees the new value.
     */
    synchronized public static void putPref(String key, String value) {
        SharedPreferences settings = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    synchronized public static String getPref(String key, String dv) {
        SharedPreferences settings = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", Context.MODE_PRIVATE);
        return settings.getString(key, dv);
    }

    synchronized public static String getPrefOrEmpty(String key) {
        return getPref(key, "");
    }


}
