/*
 * Holds one session's DAOs for the two group tables, GroupInfo and GroupChannel. The constructor
 * copies each DAO config from the shared map, gives the copy an identity scope of the requested
 * type, builds the DAO bound to this session and registers it under its entity class. clear
 * empties the identity scopes of both configs.
 */
package com.calrovia.component.groupmanager.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupChannelDaoConfig;

    private final GroupInfoDao groupInfoDao;
    private final GroupChannelDao groupChannelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up for this session does not change
        // the shared map entry; the map must hold an entry for each DAO class, or get returns null
        // and the clone call fails.
        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupChannelDaoConfig = daoConfigMap.get(GroupChannelDao.class).clone();
        groupChannelDaoConfig.initIdentityScope(type);

        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupChannelDao = new GroupChannelDao(groupChannelDaoConfig, this);

        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupChannel.class, groupChannelDao);
    }
    
    /**
     * Empties the identity scopes of both DAOs, so entities cached by key are dropped and later
     * loads read from the database again.
     */
    public void clear() {
        groupInfoDaoConfig.getIdentityScope().clear();
        groupChannelDaoConfig.getIdentityScope().clear();
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupChannelDao getGroupChannelDao() {
        return groupChannelDao;
    }

}
