/*
 * Reads and writes one user's cached chat messages through a single message DAO passed in at
 * construction. Every read filters on the UserId column and sorts by UpdateTime, so "latest",
 * "earliest" and page order all follow that timestamp rather than insertion order. Each entity is
 * passed through changeProperty() before it is handed back. Deletes go either by primary key or by
 * loading all of a user's rows and removing them in one batch, and bulk saves run inside one
 * transaction.
 */
package com.calrovia.component.groupmanager.database.cache;

import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfoDao;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息本地数据缓存操作
 */
public class GroupMessageCache {

    /**
     * The same DAO object is the lock that saveMessages synchronizes on.
     */
    private GroupMessageInfoDao messageDao;

    public GroupMessageCache(GroupMessageInfoDao messageInfoDao) {
        this.messageDao = messageInfoDao;
    }

    /**
     * 获取最近更新的一条数据
     *
     * @return 对应数据
     */
    public GroupMessageInfo getLatestMessage(long userId) {
        // Sorting newest first by UpdateTime with a limit of 1 leaves only the most recently
        // updated row. The method returns null when the user has no rows.
        QueryBuilder<GroupMessageInfo> queryBuilder = messageDao.queryBuilder();
        queryBuilder.where(GroupMessageInfoDao.Properties.UserId.eq(userId))
                .orderDesc(GroupMessageInfoDao.Properties.UpdateTime);
        queryBuilder.limit(1);
        List<GroupMessageInfo> ret = queryBuilder.list();
        if (ret != null && !ret.isEmpty()) {
            GroupMessageInfo messageInfo = ret.get(0);
            messageInfo.changeProperty();
            return messageInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取最早的一条消息
     *
     * @param userId 用户userId
     * @return 本地存储的消息中最旧的一条记录
     */
    public GroupMessageInfo getEarliestMessage(long userId) {
        // This mirrors getLatestMessage with an ascending sort, so the single row is the least
        // recently updated one. It returns null when the user has none.
        QueryBuilder<GroupMessageInfo> queryBuilder = messageDao.queryBuilder();
        queryBuilder.where(GroupMessageInfoDao.Properties.UserId.eq(userId))
                .orderAsc(GroupMessageInfoDao.Properties.UpdateTime);
        queryBuilder.limit(1);
        List<GroupMessageInfo> ret = queryBuilder.list();
        if (ret != null && !ret.isEmpty()) {
            GroupMessageInfo messageInfo = ret.get(0);
            messageInfo.changeProperty();
            return messageInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取数据（分页加载）
     *
     * @param userId   用户userId
     * @param pageNum  分页页数
     * @param pageSize 分页条数
     * @return 分页数据
     */
    public List<GroupMessageInfo> getMessages(long userId, int pageNum, int pageSize) {
        QueryBuilder<GroupMessageInfo> queryBuilder = messageDao.queryBuilder();
        queryBuilder.where(GroupMessageInfoDao.Properties.UserId.eq(userId))
                .orderDesc(GroupMessageInfoDao.Properties.UpdateTime);
        // pageNum is zero-based, so page 0 needs no offset. For example, page 2 with pageSize 20
        // gives offset 40, which returns rows 41 to 60 in newest-first order.
        if (pageNum > 0) {
            int offset = pageSize * pageNum;
            queryBuilder.offset(offset);
        }
        queryBuilder.limit(pageSize);
        List<GroupMessageInfo> ret = queryBuilder.list();
        if (ret != null) {
            // Every row on the page gets changeProperty(), just as the single-row getters do.
            for (GroupMessageInfo messageInfo : ret) {
                messageInfo.changeProperty();
            }
        }
        return ret;
    }

    /**
     * 删除指定数据
     *
     * @param id 数据id标识
     */
    public void deleteMessageById(long id) {
        messageDao.deleteByKey(id);
    }

    /**
     * 删除该用户的全部消息
     */
    public void clearMessages(long userId) {
        // The rows are loaded first because deleteInTx takes entities. When the user has no
        // messages, the check skips opening a transaction.
        List<GroupMessageInfo> messages = messageDao.queryBuilder()
                .where(GroupMessageInfoDao.Properties.UserId.eq(userId)).list();
        if (messages != null && !messages.isEmpty()) {
            messageDao.deleteInTx(messages);
        }
    }

    /**
     * 批量插入或覆盖数据
     *
     * @param messageInfos 批量消息记录
     */
    public void saveMessages(final List<GroupMessageInfo> messageInfos) {
        // Null or empty input does nothing.
        if (messageInfos == null || messageInfos.isEmpty()) {
            return;
        }
        // The loop runs over a private copy, so later changes the caller makes to its own list do
        // not change which entities this call writes.
        final List<GroupMessageInfo> copy = new ArrayList<>();
        copy.addAll(messageInfos);
        // Locking on the DAO serialises concurrent saveMessages calls. runInTx then puts every
        // insertOrReplace into one transaction, and any row whose key already exists is
        // overwritten.
        synchronized (messageDao) {
            messageDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GroupMessageInfo messageInfo : copy) {
                        messageDao.insertOrReplace(messageInfo);
                    }
                }
            });
        }
    }
}
