/*
 * Holds one DAO for each of the three user tables on a shared database, and gives each its own
 * cloned config so that entity caching stays local to this session. The constructor clones and
 * scopes the configs, builds the DAOs and registers each one under its entity class. clear empties
 * all three identity caches.
 */
package com.calrovia.component.usermanager.database.entity;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig managedUserDaoConfig;
    private final DaoConfig subscribedUserDaoConfig;

    private final UserDao userDao;
    private final ManagedUserDao managedUserDao;
    private final SubscribedUserDao subscribedUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared config in the map untouched. The map must hold an entry for
        // each DAO class, because a missing one makes clone throw a NullPointerException.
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
     * Only drops cached entities; rows in the database are left as they are.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        managedUserDaoConfig.clearIdentityScope();
        subscribedUserDaoConfig.clearIdentityScope();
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
