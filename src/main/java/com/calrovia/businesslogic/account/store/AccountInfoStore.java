/*
 * Holds the current session as one AccountInfo object and persists it to a preference namespace,
 * with a serialized file in the app's files directory read only as a fallback. restoreAccountInfo
 * loads the preferences and, when they hold no user id, copies fields from the file.
 * saveAccountInfo copies the given fields into the held object, writes the preferences and deletes
 * the file, and clear blanks the object, removes the preferences and deletes the file. Fields are
 * always copied into the same instance, so a reference obtained from getAccountInfo sees later
 * saves and clears.
 */
package com.calrovia.businesslogic.account.store;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class AccountInfoStore {
    private static volatile AccountInfoStore instance = null;
    /**
     * Application context; when it is null, saves and restores do nothing.
     */
    private Context context = null;
    private AccountInfo accountInfo = null;

    public static final AccountInfoStore getInstance() {
        if (instance == null) {
            synchronized (AccountInfoStore.class) {
                if (instance == null) {
                    instance = new AccountInfoStore();
                }
            }
        }
        return instance;
    }

    private AccountInfoStore() {
        context = ApplicationHolder.getApplication();
        // Starts with an empty object, so getAccountInfo never returns null, even before
        // restoreAccountInfo runs.
        accountInfo = new AccountInfo();
    }

    public void saveAccountInfo(AccountInfo info) {
        // A null info is ignored rather than treated as a logout; clear is the way to drop the
        // session.
        if (info == null || context==null) {
            return;
        }

        copyAccountInfo(info);
        saveToPreferences(accountInfo);

        // Once the preferences hold the session the file copy is no longer needed, so it is
        // removed on every save.
        deleteFromFile();
    }

    public void restoreAccountInfo() {
        if (context == null) {
            return;
        }

        this.loadFromPreferences();

        // Missing preference values load as an empty user id, which sends restore to the file;
        // file data is kept only in memory until the next save writes it to preferences.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUserId())) {
            AccountInfo fileInfo = readFromFile();
            if (fileInfo != null) {
                copyAccountInfo(fileInfo);
            }
        }
    }

    public void clear() {
        resetAccountInfo();
        clearPreferences();
        deleteFromFile();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    private File getCacheFile() {
        if (context == null) {
            return null;
        }
        try {
            File file = new File(context.getFilesDir(), "account_info.dat");
            return file;
        } catch (Exception ex) {
            Logger.log("SavePreference", "getCacheFile : " + ex.getLocalizedMessage());
        }
        return null;
    }

    //region 保存到preferences
    private void saveToPreferences(AccountInfo info) {
        ConfigStore keeper = ConfigStoreProvider.getInstance();
        keeper.putStringInNamespace("ls_account_info_cache", "pre_key_string_userid", info.getUserId());
        keeper.putStringInNamespace("ls_account_info_cache", "pre_key_string_accesstoken", info.getAccessToken());
        keeper.putLongInNamespace("ls_account_info_cache", "pre_key_long_expireAt", info.getExpireAt());
        keeper.putIntInNamespace("ls_account_info_cache", "pre_key_int_userType", info.getUserType());
        keeper.putIntInNamespace("ls_account_info_cache", "pre_key_int_loginType", info.getLoginType());
    }

    private void loadFromPreferences() {
        ConfigStore keeper = ConfigStoreProvider.getInstance();
        // Defaults are empty strings and zeros, the same values resetAccountInfo writes, so an
        // absent entry and a cleared session look alike.
        String userId = keeper.getStringInNamespace("ls_account_info_cache", "pre_key_string_userid", "");
        String accessToken = keeper.getStringInNamespace("ls_account_info_cache", "pre_key_string_accesstoken", "");
        long expireAt = keeper.getLongInNamespace("ls_account_info_cache", "pre_key_long_expireAt", 0L);

        int userType = keeper.getIntInNamespace("ls_account_info_cache", "pre_key_int_userType", 0);
        int loginType = keeper.getIntInNamespace("ls_account_info_cache", "pre_key_int_loginType", 0);

        accountInfo.setUserId(userId);
        accountInfo.setAccessToken(accessToken);
        accountInfo.setExpireAt(expireAt);
        accountInfo.setUserType(userType);
        accountInfo.setLoginType(loginType);
    }

    private void clearPreferences() {
        ConfigStore config = ConfigStoreProvider.getInstance();
        config.remove("ls_account_info_cache");
    }
    //endregion

    //region 保存到文件
    private AccountInfo readFromFile() {
        AccountInfo ret = null;
        ObjectInputStream inputStream = null;
        try {

            File f = getCacheFile();
            inputStream = new ObjectInputStream(new FileInputStream(f));
            // Any failure, such as a missing file, a null path or data that is not an AccountInfo,
            // is logged and yields null; the stream is closed in finally either way.
            ret = (AccountInfo) inputStream.readObject();
        } catch (Exception ex) {
            Logger.log("SavePreference", "readFromFile : " + ex.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        return ret;
    }

    private void deleteFromFile() {
        try {
            File f = getCacheFile();
            // A missing file is not an error; a null path from getCacheFile throws here, and that
            // exception is caught and logged.
            f.delete();
        } catch (Exception ex) {
            Logger.log("", "deleteFromFile : " + ex.getLocalizedMessage());
        }
    }
    //endregion

    //region copy information to or reset accountInfo
    private void copyAccountInfo(AccountInfo info) {
        if (info == null) {
            return;
        }

        accountInfo.setUserId(info.getUserId());

        accountInfo.setUserType(info.getUserType());

        accountInfo.setExpireAt(info.getExpireAt());

        accountInfo.setLoginType(info.getLoginType());

        accountInfo.setAccessToken(info.getAccessToken());
    }

    private void resetAccountInfo() {
        accountInfo.setUserId("");
        accountInfo.setUserType(0);
        accountInfo.setExpireAt(0);
        accountInfo.setLoginType(0);
        accountInfo.setAccessToken("");
    }
    //endregion
}
