/*
 * Gives process-wide access to the user manager's SQLite database through one lazily built DAO
 * session, and wraps common reads and writes of users, managed users and subscribed users. The
 * first call to getInstance opens the database through the upgrade helper and builds the session.
 * Every static helper goes through getInstance, so callers need no setup step or call order.
 * Writes use insert-or-replace, so a row whose key already exists is overwritten rather than
 * duplicated.
 */
package com.calrovia.component.usermanager.database;

import com.calrovia.component.usermanager.database.entity.DaoMaster;
import com.calrovia.component.usermanager.database.entity.DaoSession;
import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.ManagedUserDao;
import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.database.upgrade.UserManagerUpgradeHelper;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import java.util.List;

public class UserDbHelper {

    private static final String DB_NAME = "UserManager.db";
    private volatile DaoSession daoSession;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile UserDbHelper sInstance;

    private UserDbHelper() {
        UserManagerUpgradeHelper helper = new UserManagerUpgradeHelper(ApplicationHolder.getApplication(), DB_NAME, null);
        // Write-ahead logging is switched on before the writable handle is taken, which lets reads
        // proceed while a write is in progress.
        helper.setWriteAheadLoggingEnabled(true);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static UserDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (UserDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static void saveUser(User user) {
        getInstance().getDaoSession().getUserDao().insertOrReplace(user);
    }

    public static void saveUsers(List<User> users) {
        getInstance().getDaoSession().getUserDao().insertOrReplaceInTx(users);
    }

    public static User getUser(long userId) {
        return getInstance().getDaoSession().getUserDao().load(userId);
    }

    public static List<ManagedUser> getManagedUsers(long userId) {
        try {
            QueryBuilder<ManagedUser> qb = getInstance().getDaoSession().getManagedUserDao().queryBuilder();
            // Matches rows whose managedUserId column equals the argument and that are not
            // soft-deleted, newest created first. Any failure is printed and null is returned
            // instead of a list, so callers must handle null.
            qb.where(ManagedUserDao.Properties.ManagedUserId.eq(userId), ManagedUserDao.Properties.Deleted.eq(false)).orderDesc(ManagedUserDao.Properties.Created);
            return qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveManagedUsers(List<ManagedUser> users) {
        getInstance().getDaoSession().getManagedUserDao().insertOrReplaceInTx(users);
    }

    public static void saveSubscribedUsers(List<SubscribedUser> subscribedUsers) {
        getInstance().getDaoSession().getSubscribedUserDao().insertOrReplaceInTx(subscribedUsers);
    }

}
