/*
 * Holds one DAO per table for a single session. The constructor clones each DAO's config from the
 * master's registry, gives the clone an identity scope of the requested type, builds the DAO on it
 * and registers the DAO under its entity class. clear() empties those four identity scopes, and
 * the getters return the same DAO instances for the whole life of the session.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

/**
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupChannelDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupMessageInfoDaoConfig;
    private final DaoConfig enterpriseGroupInfoDaoConfig;

    private final GroupChannelDao groupChannelDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMessageInfoDao groupMessageInfoDao;
    private final EnterpriseGroupInfoDao enterpriseGroupInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. get() must find the class, which DaoMaster's constructor registers.
        groupChannelDaoConfig = daoConfigMap.get(GroupChannelDao.class).clone();
        groupChannelDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupMessageInfoDaoConfig = daoConfigMap.get(GroupMessageInfoDao.class).clone();
        groupMessageInfoDaoConfig.initIdentityScope(type);

        enterpriseGroupInfoDaoConfig = daoConfigMap.get(EnterpriseGroupInfoDao.class).clone();
        enterpriseGroupInfoDaoConfig.initIdentityScope(type);

        groupChannelDao = new GroupChannelDao(groupChannelDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupMessageInfoDao = new GroupMessageInfoDao(groupMessageInfoDaoConfig, this);
        enterpriseGroupInfoDao = new EnterpriseGroupInfoDao(enterpriseGroupInfoDaoConfig, this);

        // Maps each entity class to its DAO so that entity-typed calls on the session reach the
        // right table.
        registerDao(GroupChannel.class, groupChannelDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupMessageInfo.class, groupMessageInfoDao);
        registerDao(EnterpriseGroupInfo.class, enterpriseGroupInfoDao);
    }
    
    /**
     * Empties only the identity scopes of this session's four configs, leaving stored rows
     * untouched.
     */
    public void clear() {
        groupChannelDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        groupMessageInfoDaoConfig.clearIdentityScope();
        enterpriseGroupInfoDaoConfig.clearIdentityScope();
    }

    public GroupChannelDao getGroupChannelDao() {
        return groupChannelDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMessageInfoDao getGroupMessageInfoDao() {
        return groupMessageInfoDao;
    }

    public EnterpriseGroupInfoDao getEnterpriseGroupInfoDao() {
        return enterpriseGroupInfoDao;
    }

}
