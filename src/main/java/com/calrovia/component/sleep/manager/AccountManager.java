/*
 * Keeps one eagerly created, process-wide instance holding the current SleepUserInfo behind a
 * lock. getUserId falls back to 0 when no user is set, and getAccountName turns that id into its
 * decimal text, e.g. 0 becomes "0".
 */
package com.calrovia.component.sleep.manager;

/**
 * 睡眠组件当前的用户（SleepManager.init 传入）；未初始化时 userId 为 0
 */
public class AccountManager {

    private static final AccountManager sInstance = new AccountManager();

    private SleepUserInfo mUserInfo;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    public synchronized void setUserInfo(SleepUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public synchronized long getUserId() {
        // Reads under the same lock as setUserInfo, so it sees either the old user or the new one.
        return mUserInfo == null ? 0 : mUserInfo.getUserId();
    }

    /**
     * 用于按账号区分缓存的名字（即 userId）
     */
    public String getAccountName() {
        return String.valueOf(getUserId());
    }
}
