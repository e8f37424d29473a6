/*
 * Holds one DAO per user-cache entity on a shared SQLite database, each with its own identity
 * scope cloned from a prebuilt configuration map. The constructor clones and initialises the
 * configs, builds the DAOs and registers them by entity class. The getters then hand out those
 * same DAO instances, and clear empties their in-memory scopes.
 */
package com.calrovia.component.usermanager.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 用户内部管理（数据库缓存）
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig managedUserDaoConfig;
    private final DaoConfig subscribedUserDaoConfig;

    private final UserDao userDao;
    private final ManagedUserDao managedUserDao;
    private final SubscribedUserDao subscribedUserDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. The map must hold an entry for each of the three DAO classes, or get returns
        // null here.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        managedUserDaoConfig = daoConfigMap.get(ManagedUserDao.class).clone();
        managedUserDaoConfig.initIdentityScope(type);

        subscribedUserDaoConfig = daoConfigMap.get(SubscribedUserDao.class).clone();
        subscribedUserDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        managedUserDao = new ManagedUserDao(managedUserDaoConfig, this);
        subscribedUserDao = new SubscribedUserDao(subscribedUserDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(ManagedUser.class, managedUserDao);
        registerDao(SubscribedUser.class, subscribedUserDao);
    }

    /**
     * Only the cached entity objects are dropped; rows in the database are untouched.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        managedUserDaoConfig.getIdentityScope().clear();
        subscribedUserDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ManagedUserDao getManagedUserDao() {
        return managedUserDao;
    }

    public SubscribedUserDao getSubscribedUserDao() {
        return subscribedUserDao;
    }

}
