/*
 * Gives the group manager one shared entry point to its local database. A lazily created singleton
 * opens "groupmanager.db" with write-ahead logging and keeps one DaoSession, whose DAOs back every
 * method here. Its methods cover channels, group info, enterprise groups and, through a lazily
 * built GroupMessageCache, messages. Group info is mostly looked up by its groupid column rather
 * than its primary key, and several lookups return the first matching row. For that reason the
 * upsert and bulk-save paths copy an existing row's id onto incoming entities, so that writes
 * overwrite that row instead of adding another.
 */
package com.calrovia.component.groupmanager.database.manager;

import android.content.Context;

import com.calrovia.component.groupmanager.database.cache.GroupMessageCache;
import com.calrovia.component.groupmanager.database.util.GroupDbOpenHelper;
import com.calrovia.component.groupmanager.database.module.DaoMaster;
import com.calrovia.component.groupmanager.database.module.DaoSession;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupChannelDao;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfoDao;
import com.calrovia.foundation.ApplicationHolder;

import java.util.List;

public class GroupDatabase {

    private Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private static GroupDatabase instance;
    private GroupMessageCache messageCache;

    /**
     * Creation is double-checked under the class lock, so only one instance, and so one opened
     * database and one session, is built even when several threads race on the first call.
     */
    public static GroupDatabase getInstance() {
        if (instance == null) {
            synchronized (GroupDatabase.class) {
                if (instance == null) {
                    instance = new GroupDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * The database is opened with the application context. The session created here is the only
     * one this class uses, so every caller shares it and its DAOs.
     */
    private GroupDatabase() {
        context = ApplicationHolder.getApplication();
        DaoMaster.OpenHelper helper = new GroupDbOpenHelper(context, "groupmanager.db", null);
        helper.setWriteAheadLoggingEnabled(true);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    private DaoSession getSession() {
        return daoSession;
    }

    public void saveChannels(List<GroupChannel> channels) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // All channels are written in one transaction, and any row with an existing key is
        // replaced.
        getSession().getGroupChannelDao().insertOrReplaceInTx(channels);
    }

    public void clearChannels() {
        // Calling count() first avoids running a delete against a table that is already empty.
        if (getSession().getGroupChannelDao().count() > 0) {
            getSession().getGroupChannelDao().deleteAll();
        }
    }

    public List<GroupChannel> getChannels(long groupId) {
        return getSession().getGroupChannelDao().queryBuilder().where(GroupChannelDao.Properties.Groupid.eq(groupId)).list();
    }

    /**
     * Returns 0 for null input. Otherwise it returns the row id from insertOrReplace, falling back
     * to a plain insert when that call reports 0.
     */
    public long saveGroupInfo(GroupInfo info) {
        if (info == null) return 0;
        long ret = getSession().getGroupInfoDao().insertOrReplace(info);
        if (ret == 0) {
            ret = getSession().getGroupInfoDao().insert(info);
        }
        return ret;
    }

    /**
     * 按groupId更新群信息，重复的记录只保留第一条；没有记录时插入
     *
     * @param target 群信息
     * @return 记录id
     */
    public long upsertGroupInfo(GroupInfo target) {

        GroupInfoDao groupInfoDao = getSession().getGroupInfoDao();

        // 这种必须有id,不然插不了
        if (target.getId() == null) return 0;

        // ---------------根据groupId查询--------------------
        List<GroupInfo> groupInfos = groupInfoDao.queryBuilder()
                .where(GroupInfoDao.Properties.Groupid.eq(target.getGroupid()))
                .orderAsc(GroupInfoDao.Properties.Id).list();

        // Rows come back sorted by Id ascending, so the lowest id survives. For example, if rows
        // 3, 7 and 9 share a groupid, the target takes id 3 and updates that row, rows 7 and 9 are
        // deleted, and 3 is returned.
        if (groupInfos != null && groupInfos.size() > 0) {
            boolean first = false;
            for (GroupInfo info : groupInfos) {
                if (!first) {
                    target.setId(info.getId());
                    getSession().getGroupInfoDao().update(target);
                    first = true;
                } else {
                    getSession().getGroupInfoDao().delete(info);
                }
            }
            return target.getId();
        } else {
            // When no row has this groupid, saveGroupInfo stores the target under the id it
            // already carries.
            long ret = saveGroupInfo(target);
            return ret;
        }
    }

    public void saveGroupInfos(List<GroupInfo> groupInfos) {
        if (groupInfos == null || groupInfos.isEmpty()) {
            return;
        }

        GroupInfoDao groupInfoDao = getSession().getGroupInfoDao();

        // An item whose groupid is already stored takes the id of the first stored row for it, so
        // the batch overwrites that row instead of adding a duplicate. Items with a null groupid
        // keep their own id. The caller's entities are changed in place.
        for (int i = 0; i < groupInfos.size(); i++) {
            GroupInfo item = groupInfos.get(i);
            Long groupId = item.getGroupid();
            if (groupId != null) {
                // ---------------根据groupId查询--------------------
                List<GroupInfo> got = groupInfoDao.queryBuilder()
                        .where(GroupInfoDao.Properties.Groupid.eq(groupId))
                        .list();
                if (got != null && got.size() > 0) {
                    groupInfos.get(i).setId(got.get(0).getId());
                }
            }
        }

        // The whole batch, including the ids reassigned above, is written in one transaction.
        groupInfoDao.insertOrReplaceInTx(groupInfos);
    }

    /**
     * Returns null when no row has this primary key.
     */
    public GroupInfo getGroupInfoById(long id) {
        List<GroupInfo> list = getSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.Id.eq(id)).list();
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    /**
     * Returns the first of possibly several rows with this groupid, or null when there are none.
     */
    public GroupInfo getGroupInfoByGroupId(long groupId) {
        List<GroupInfo> list = getSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    public GroupInfo findGroupInfo(long groupId, int groupType) {
        List<GroupInfo> list = getSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    /**
     * A null or empty id list returns null rather than an empty list. Otherwise a single IN query
     * fetches the channels of every listed group.
     */
    public List<GroupChannel> getChannelsByGroupIds(List<Long> groupIds) {
        if (groupIds == null || groupIds.isEmpty()) {
            return null;
        }
        return getSession().getGroupChannelDao().queryBuilder().where(GroupChannelDao.Properties.Groupid.in(groupIds)).list();
    }

    public void deleteGroupInfo(GroupInfo groupInfo) {
        getSession().getGroupInfoDao().delete(groupInfo);
    }

    public void deleteGroupInfoById(long id) {
        getSession().getGroupInfoDao().deleteByKey(id);
    }

    /**
     * Returns every row with this groupid, which can include more than one row per group.
     */
    public List<GroupInfo> getGroupInfosByGroupId(long groupId) {
        List<GroupInfo> list = getSession().getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();
        return list;
    }

    public void clearGroupInfos() {
        getSession().getGroupInfoDao().deleteAll();
    }

    public List<GroupInfo> getGroupInfosOrderByUpdateTime() {
        // Returns all groups, most recently updated first.
        return getSession().getGroupInfoDao().queryBuilder().orderDesc(GroupInfoDao.Properties.Updatetime).build().list();
    }

    /**
     * Returns group type 4 only, with the largest member number first. getRecentLargeGroupInfos
     * returns the same rows sorted by update time instead.
     */
    public List<GroupInfo> getLargeGroupInfos() {

        return getSession().getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.Grouptype.eq(4))
                .orderDesc(GroupInfoDao.Properties.Membernumber)
                .list();
    }

    /**
     * Returns group type 1 only, most recently updated first.
     */
    public List<GroupInfo> getNormalGroupInfos() {
        return getSession().getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.Grouptype.eq(1))
                .orderDesc(GroupInfoDao.Properties.Updatetime)
                .list();
    }

    /**
     * Reads the member number from the first row with this groupid. It returns null when no such
     * row exists or its member number is unset, so callers must check for null before unboxing.
     */
    public Integer getMemberNumber(long groupId) {
        List<GroupInfo> infos = getSession().getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.Groupid.eq(groupId)).list();

        if (infos == null || infos.isEmpty()) {
            return null;
        }

        GroupInfo info = infos.get(0);
        if (info == null || info.getMembernumber() == null) {
            return null;
        } else {
            return info.getMembernumber();
        }
    }

    public List<GroupInfo> getRecentLargeGroupInfos() {
        return getSession().getGroupInfoDao().queryBuilder()
                .orderDesc(GroupInfoDao.Properties.Updatetime)
                .where(GroupInfoDao.Properties.Grouptype.eq(4))
                .list();
    }

    /**
     * 获取聊天信息的缓存管理器
     *
     * @return 缓存管理器
     */
    public GroupMessageCache getMessageCache() {
        // The cache is built once, on the first call, around the session's message DAO, so every
        // caller shares one cache and one save lock.
        if (messageCache == null) {
            synchronized (GroupDatabase.class) {
                if (messageCache == null) {
                    messageCache = new GroupMessageCache(getSession().getGroupMessageInfoDao());
                }
            }
        }
        return messageCache;
    }

    private EnterpriseGroupInfoDao getEnterpriseGroupDao() {
        return getSession().getEnterpriseGroupInfoDao();
    }

    /**
     * 插入或覆盖数据
     *
     * @param groupInfo 企业群信息
     */
    public void saveEnterpriseGroup(EnterpriseGroupInfo groupInfo) {
        // Replaces any stored enterprise group that has the same key.
        getEnterpriseGroupDao().insertOrReplace(groupInfo);
    }

    /**
     * 删除指定数据
     *
     * @param id 数据id标识
     */
    public void deleteEnterpriseGroup(long id) {
        getEnterpriseGroupDao().deleteByKey(id);
    }

    /**
     * 批量插入或覆盖数据
     *
     * @param groupInfos 企业群信息集合
     */
    public void saveEnterpriseGroups(List<EnterpriseGroupInfo> groupInfos) {
        // Writes the whole list in one transaction.
        getEnterpriseGroupDao().insertOrReplaceInTx(groupInfos);
    }

    /**
     * 获取列表数据
     *
     * @return 所有企业群数据
     */
    public List<EnterpriseGroupInfo> getEnterpriseGroups() {
        // Returns every stored enterprise group in the order the query yields them, with no sort
        // applied.
        return getEnterpriseGroupDao().queryBuilder().build().list();
    }

    /**
     * 清空列表数据
     */
    public void clearEnterpriseGroups() {
        if (getEnterpriseGroupDao().count() > 0) {
            getEnterpriseGroupDao().deleteAll();
        }
    }
}
