/*
 * Static access point to the user cache database. It opens the database file and a single DAO
 * session on first use, then routes saves, loads and queries through them. init must run before
 * any other call, because the open helper is built from the stored context.
 */
package com.calrovia.component.usermanager.dao;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DatabaseHelper {

    private static Context mContext = null;

    private volatile static DaoSession daoSession;
    private volatile static DaoMaster daoMaster;

    private DatabaseHelper() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper daoMasterHelper = new DaoMaster.DevOpenHelper(mContext, "UserManager.db", null);
            daoMaster = new DaoMaster(daoMasterHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Double-checked locking on the volatile field means only one session is created, even when
     * several threads reach this at once.
     */
    private static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DatabaseHelper.class) {
                if (daoSession == null) {
                    if (daoMaster == null)
                        daoMaster = getDaoMaster();
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    public static void saveUser(User user) {
        // insertOrReplace overwrites an existing row with the same primary key instead of failing.
        getDaoSession().getUserDao().insertOrReplace(user);
    }

    public static void saveUsers(List<User> users) {
        // All rows are written in one transaction.
        getDaoSession().getUserDao().insertOrReplaceInTx(users);
    }

    public static User getUser(long userId) {
        // Returns null when no row has that key.
        return getDaoSession().getUserDao().load(userId);
    }

    public static List<ManagedUser> getManagedUsers(long managedId) {
        QueryBuilder<ManagedUser> queryBuilder = getDaoSession().getManagedUserDao().queryBuilder();
        // Both conditions must hold, so soft-deleted rows are skipped, and the most recently
        // created entries come first.
        queryBuilder.where(ManagedUserDao.Properties.ManagedUserId.eq(managedId), ManagedUserDao.Properties.Deleted.eq(false))
                .orderDesc(ManagedUserDao.Properties.Created);
        return queryBuilder.list();

    }

    public static void saveManagedUsers(List<ManagedUser> managedUsers) {
        getDaoSession().getManagedUserDao().insertOrReplaceInTx(managedUsers);
    }

    public static void saveSubscribedUsers(List<SubscribedUser> subscribedUsers) {
        getDaoSession().getSubscribedUserDao().insertOrReplaceInTx(subscribedUsers);
    }

}
