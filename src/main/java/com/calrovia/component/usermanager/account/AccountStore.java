/*
 * Writes login results to AccountPrefs through static helpers. The token validity time is stored
 * as text under a key built from the user id, e.g. user 42 with validTime 3600 stores "3600" under
 * "42token_valid_time".
 */
package com.calrovia.component.usermanager.account;

import com.calrovia.component.usermanager.util.AccountPrefs;

/**
 * 登录结果（用户 id、token 及其有效期）写入账号配置
 */
public class AccountStore {

    public static void saveUserId(long userId) {
        AccountPrefs.setCurrentUserId(userId);
    }

    public static void saveAccessToken(String accessToken) {
        AccountPrefs.setAccessToken(accessToken);
    }

    public static void saveTokenValidTime(long userId, long validTime) {
        AccountPrefs.putPref(userId + "token_valid_time", String.valueOf(validTime));
    }
}
