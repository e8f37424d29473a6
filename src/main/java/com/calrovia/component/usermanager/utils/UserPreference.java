/*
 * Stores login details, tokens, the current user id and per-user timestamps as strings in one
 * private SharedPreferences file. Every getter and setter goes through saveProperty and
 * readProperty, which take the context from ApplicationHolder. Numeric values are written as
 * decimal strings and parsed back on read.
 */
package com.calrovia.component.usermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

public class UserPreference {
    private UserPreference() {
    }

    private static final String FILE_NAME = "calrovia_account_manager.cfg";

    private static final String LOGIN_TYPE = "ls_login_type";
    public static final String TYPE_WX = "login_type_wx";
    public static final String TYPE_LS = "login_type_ls";

    private static final String LOGIN_NAME = "ls_login_name";
    private static final String LOGIN_PSW = "ls_login_psw";
    private static final String LS_ACCESS_TOKEN = "lsAccessToken";
    private static final String WX_OPEN_ID = "wxOpenId";
    private static final String WX_ACCESS_TOKEN = "wxAccessToken";
    private static final String WX_UNION_ID = "wxUnionId";
    private static final String CURRENT_USER_ID = "current_user_id";
    private static final String GET_MAX_TS = "get_max_ts";

    public static void saveAccessToken(String str) {
        saveProperty(LS_ACCESS_TOKEN, str);
    }

    /**
     * The password key is written as an empty string instead of pwd, so getLoginPsw returns empty
     * after this call.
     */
    public static void saveLoginMsg(String username, String pwd, String type) {
        saveProperty(LOGIN_NAME, username);
        saveProperty(LOGIN_PSW, "");
        saveProperty(LOGIN_TYPE, type);
    }

    public static String getLoginName(Context context) {
        return readProperty(LOGIN_NAME);
    }

    public static String getLoginPsw(Context context) {
        return readProperty(LOGIN_PSW);
    }

    public static String getLoginType(Context context) {
        return readProperty(LOGIN_TYPE);
    }


    public static String getAccessToken(Context context) {
        return readProperty(LS_ACCESS_TOKEN);
    }

    public static String getWxOpenId(Context context) {
        return readProperty(WX_OPEN_ID);
    }

    public static String getWxAccessToken(Context context) {
        return readProperty(WX_ACCESS_TOKEN);
    }

    public static String getWxUnionId(Context context) {
        return readProperty(WX_UNION_ID);
    }

    public static void saveWxLoginMsg(String unionId, String weChatOpenId, String accessToken) {
        saveProperty(WX_UNION_ID, unionId);
        saveProperty(WX_OPEN_ID, weChatOpenId);
        saveProperty(WX_ACCESS_TOKEN, accessToken);
    }

    public static void saveUserId(long userId) {
        // Stored as a decimal string, e.g. 42 becomes "42"; getUserId parses it back.
        saveProperty(CURRENT_USER_ID, "" + userId);
    }

    public static long getUserId() {
        String res = readProperty(CURRENT_USER_ID);
        // A missing or empty value means no user and yields 0; a non-numeric value would make
        // Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(res)) {
            return 0;
        } else {
            return Long.parseLong(res);
        }
    }

    public static void saveMaxTs(long userId, long ts) {
        // The key is the user id with the suffix appended, e.g. user 42 gives "42get_max_ts", so
        // each user keeps a separate timestamp.
        saveProperty(userId + GET_MAX_TS, "" + ts);
    }

    public static long getMaxTs(long userId) {
        // Defaults to "0" when this user has no stored timestamp, so the parse returns 0 rather
        // than failing on an empty string.
        String res = readProperty(userId + GET_MAX_TS, "0");
        return Long.parseLong(res);
    }

    private static void clearWxLoginMsg(Context context) {
        saveWxLoginMsg("", "", "");
    }

    private static void clearLoginMsg(Context context) {
        saveProperty(LOGIN_PSW, "");
    }

    /**
     * Blanks the password and the three WeChat fields and sets the user id to 0, so getUserId then
     * returns 0. Login name, login type, access token and timestamps are left in place.
     */
    public static void clearAll(Context context) {
        clearLoginMsg(context);
        clearWxLoginMsg(context);
        saveUserId(0);
    }
    /**
     * Synchronized on the class. apply() updates the in-memory preferences at once and writes to
     * disk in the background, so a read right after sees the new value.
     */
    public static synchronized void saveProperty(String key, String value) {
        final Context context = ApplicationHolder.getmApplication();
        final SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static synchronized String readProperty(String key, String defaultValue) {
        final Context context = ApplicationHolder.getmApplication();
        final SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static synchronized String readProperty(String key) {
        return UserPreference.readProperty(key, "");
    }


}
