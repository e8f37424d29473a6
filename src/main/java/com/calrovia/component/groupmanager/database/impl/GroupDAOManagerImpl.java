/*
 * Stores and reads group records and their channel records in a local SQLite file through DAO
 * objects for the two entity types. One shared instance serves both interfaces. Its constructor
 * captures the application context, and the first data call opens "groupmanager.db" and builds one
 * cached session that every later method reuses. Batch writes run inside a session transaction,
 * while lookups build where-clause queries on group id, channel id, type or primary key.
 */
package com.calrovia.component.groupmanager.database.impl;

import android.content.Context;

import com.calrovia.component.groupmanager.database.module.DaoMaster;
import com.calrovia.component.groupmanager.database.module.DaoSession;
import com.calrovia.component.groupmanager.database.module.GroupChannelDao;
import com.calrovia.component.groupmanager.database.module.GroupInfoDao;
import com.calrovia.component.groupmanager.database.daomanager.IChannelInfoDbManagerInterface;
import com.calrovia.component.groupmanager.database.daomanager.IGroupInfoDbManagerInterface;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.foundation.ApplicationHolder;

import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import java.util.List;

/**
 * <h1>群数据库管理者实现</h1>
 * <p><b>@packageName：&nbsp;</b>com.calrovia.component.groupmanager.database.impl</p>
 */
public class GroupDAOManagerImpl implements IChannelInfoDbManagerInterface , IGroupInfoDbManagerInterface {
    //共享实例
    private static GroupDAOManagerImpl instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the constructor normally runs once.
     */
    public static GroupDAOManagerImpl shareInstance(){
        if ( instance == null ){
            instance =new GroupDAOManagerImpl();
        }
        return  instance;
    }

    /**
     * The context has to be set here before any query, because getDaoMaster passes it to the
     * database helper when the file is first opened.
     */
    private GroupDAOManagerImpl( ){
        mContext = ApplicationHolder.getmApplication() ;
    }

    // 用户的上下文
    private static Context mContext;
    /**
     * Both are static and created on demand, so every caller shares one open database and one
     * session.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    /**
     * Opens the database for writing on the first call; later calls return the cached master
     * without creating a new helper.
     */
    private static DaoMaster getDaoMaster(){
        if ( daoMaster == null ){
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "groupmanager.db", null);
            daoMaster = new DaoMaster( helper.getWritableDatabase() );
        }
        return daoMaster;
    }

    /**
     * Builds the session from the master, opening the database first if needed, and caches it so
     * all DAOs come from the same session.
     */
    private static DaoSession getDaoSession(){
        if ( daoSession == null ){
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    @Override
    public void addGroupChannel(GroupChannel channelInfo) {
        // A channel that is null or has a null id is skipped silently: nothing is written and no
        // error is raised.
        if (channelInfo != null
                && channelInfo.getId() != null){
            getDaoSession().getGroupChannelDao().insert(channelInfo);
        }
    }

    @Override
    public void addListGroupChannel(final List<GroupChannel> channelList) {
        if (channelList != null && !channelList.isEmpty() ) {
            // All rows are written inside one runInTx call on the session. Unlike addGroupChannel,
            // this uses insertOrReplace and does not filter out items with a null id.
            getDaoSession().getGroupChannelDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    GroupChannel channelInfo;
                    for (int i = 0; i < channelList.size(); i++) {
                        channelInfo = channelList.get(i);
                        getDaoSession().getGroupChannelDao().insertOrReplace(channelInfo);
                    }
                }
            });
        }
    }

    /**
     * 频道表中: 频道id是唯一确定一条记录，所以这里使用unique()
     * @param channelId 频道id
     */
    @Override
    public GroupChannel findGroupChannelById(long channelId) {
        QueryBuilder<GroupChannel> qb = getDaoSession().getGroupChannelDao().queryBuilder();
         return qb.where(GroupChannelDao.Properties.Channelid.eq(channelId)).unique();
    }

    @Override
    public void clearGroupChannel() {
        getDaoSession().getGroupChannelDao().deleteAll();
    }

    @Override
    public void delGroupChannelByGroupId(long groupInfoId) {
        // 暂未实现
    }

    @Override
    public List<GroupChannel> findGroupChannelByGroupId(long groupInfoId) {
        QueryBuilder<GroupChannel> qb = getDaoSession().getGroupChannelDao().queryBuilder();
        // Filters on the group id column of the channel table, so every channel belonging to that
        // group is returned.
        return qb.where(GroupChannelDao.Properties.Groupid.eq(groupInfoId)).list();
    }

    @Override
    public long insertOrReplaceGroupInfo(GroupInfo groupInfo) {
        // The row id returned by the write is copied back into the passed object, so the caller's
        // GroupInfo carries its database key afterwards; groupInfo must be non-null.
        long id  = getDaoSession().getGroupInfoDao().insertOrReplace( groupInfo );
        groupInfo.setId(id);
        return id;
    }

    @Override
    public void addListGroupInfo(final List<GroupInfo> list) {
        if (list != null && !list.isEmpty() ) {
            // Follows the same transaction pattern as addListGroupChannel. The ids from
            // insertOrReplace are not written back into the list items, unlike in
            // insertOrReplaceGroupInfo.
            getDaoSession().getGroupInfoDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    GroupInfo groupinfo;
                    for (int i = 0; i < list.size(); i++) {
                        groupinfo = list.get(i);
                        getDaoSession().getGroupInfoDao().insertOrReplace(groupinfo);
                    }
                }
            });
        }
    }

    /**
     * <p>根据主键id查找群对象</p>
     * @param barNo 主键id
     * @return 群对象
     */
    @Override
    public GroupInfo findGroupInfoById(long barNo) {
        QueryBuilder<GroupInfo> qb = getDaoSession().getGroupInfoDao().queryBuilder();
        return qb.where(GroupInfoDao.Properties.Id.eq(barNo)).unique();
    }

    @Override
    public GroupInfo findGroupInfoByIdAndType( long groupid  , int groupType) {
        QueryBuilder<GroupInfo> qb = getDaoSession().getGroupInfoDao().queryBuilder();
        // Matches group id and type together. limit(1) caps the query at one row before unique()
        // reads it, so repeated id and type pairs still yield a single record.
        return qb.where(GroupInfoDao.Properties.Groupid.eq(groupid), GroupInfoDao.Properties.Grouptype.eq(groupType)).limit(1).unique();
    }

    /**
     * <p>删除一个群info</p>
     * @param groupInfo 群info
     */
    @Override
    public void deleGroupInfo(GroupInfo groupInfo) {
        // Deletes using the entity object itself, whereas deleGroupInfoByKey needs only the
        // primary key.
        getDaoSession().getGroupInfoDao().delete(groupInfo);
    }

    /**
     * <p>删除一个群info</p>
     * @param id 群infoId
     */
    @Override
    public void deleGroupInfoByKey(long id) {
        getDaoSession().getGroupInfoDao().deleteByKey(id);
    }

    /**
     * <p>根据群id查找群info列表</p>
     * @param groupId groupId
     */
    @Override
    public List<GroupInfo> findListByGroupId(long groupId) {
        QueryBuilder<GroupInfo> qb = getDaoSession().getGroupInfoDao().queryBuilder();
        // Filters on the group id column, not the primary key used by findGroupInfoById, so
        // several records can match one id.
        return qb.where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();
    }

    @Override
    public void clearGroupInfo() {
        // Removes every group record but leaves channel rows untouched; clearGroupChannel clears
        // those separately.
        getDaoSession().getGroupInfoDao().deleteAll();
    }

    /**
     * 获取所有的群信息，并按照更新时间降序
     */
    @Override
    public List<GroupInfo> findAllGroupInfo() {
        return getDaoSession().getGroupInfoDao().queryBuilder()
                .orderDesc(GroupInfoDao.Properties.Updatetime)
                .build().list();
    }
}
