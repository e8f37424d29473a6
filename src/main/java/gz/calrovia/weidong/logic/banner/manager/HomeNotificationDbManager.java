/*
 * Stores per-user home notification messages through a greenDAO-style DAO and decides which of
 * them may be shown. addHomeNotification keeps one row per user and priority, except priority 100,
 * which is inserted as given. queryDisplayable filters stored rows by type, using shouldDisplay's
 * frequency rule for big banners and notifications and the IS_DISPLAYED flag for other types. The
 * raw SQL methods at the end set that flag or the last-show date, which the filter then reads.
 */
package gz.calrovia.weidong.logic.banner.manager;

import android.content.ContentValues;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.groupmanager.database.module.GroupBanner;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.HomeNotificationMsgDao;
import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeNotificationDbManager extends BaseDbManager {


    private HomeNotificationMsgDao dao;

    public HomeNotificationDbManager(HomeNotificationMsgDao dao) {
        super(dao);
        this.dao = dao;
    }

    public void updateMessage(HomeNotificationMsg dbMsg) {
        if (dbMsg == null) return;
        dao.update(dbMsg);
    }


    public void addHomeNotification(HomeNotificationMsg msg) {
        if (msg == null) return;

        // Any priority other than 100 replaces the user's existing row with that priority;
        // getPriority() is unboxed here, so a null priority throws NullPointerException.
        if (msg.getPriority().intValue() != 100) {
            HomeNotificationMsg dbMsg = findByUserAndPriority(msg.getUserId(), msg.getPriority());
            if (dbMsg == null) {
                //不存在同 priority 的消息，直接插入
                Log.i("TIM", "===HomeNotificationDbManager  addHomeNotification  dbMsg==null ===");
                dao.insertOrReplace(msg);
            } else {
                //已存在同 priority 的消息，覆盖更新并置为未显示状态
                dbMsg.setType(msg.getType());
                dbMsg.setMessage(msg.getMessage());
                dbMsg.setPriority(msg.getPriority());
                // Resetting the flag to 0 makes the replaced content displayable again.
                dbMsg.setIsDisplayed(0);
                dbMsg.setCreateTime(msg.getCreateTime());
                updateMessage(dbMsg);
                Log.i("TIM", "===HomeNotificationDbManager  addHomeNotification  dbMsg!=null ===");
            }
        } else {
            //priority 为 100 的消息，直接插入
            dao.insertOrReplace(msg);
            Log.i("TIM", "===HomeNotificationDbManager  addHomeNotification  msgDao.insertOrReplace(msg); ===");
        }
    }

    public void deleteByKey(String id) {
        dao.deleteByKey(id);
    }

    /**
     * 删除消息
     */
    public void deleteMessages(final List<HomeNotificationMsg> messages) {
        dao.deleteInTx(messages);
    }

    /**
     * 删除所有消息
     */
    public void deleteAllMessages() {
        try {
            dao.deleteAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据用户 id 及服务器消息 id 查询消息
     */
    public HomeNotificationMsg findByUserAndServerId(long userId, long serverId) {
        // Returns the first matching row, or null when none matches.
        List<HomeNotificationMsg> messages = dao.queryBuilder().where(HomeNotificationMsgDao.Properties.UserId.eq(userId), HomeNotificationMsgDao.Properties.ServerId.eq(serverId)).list();
        if (messages != null && !messages.isEmpty()) {
            return messages.get(0);
        }

        return null;
    }

    public HomeNotificationMsg findByUserAndPriority(long userId, int priority) {
        List<HomeNotificationMsg> messages = dao.queryBuilder().where(HomeNotificationMsgDao.Properties.UserId.eq(userId), HomeNotificationMsgDao.Properties.Priority.eq(priority)).list();
        if (messages != null && !messages.isEmpty()) {
            return messages.get(0);
        }

        return null;
    }


    public List<HomeNotificationMsg> queryByUserTypePriority(long userId, int type, int priority) {
        return dao.queryBuilder().where(HomeNotificationMsgDao.Properties.UserId.eq(userId), HomeNotificationMsgDao.Properties.Type.eq(type), HomeNotificationMsgDao.Properties.Priority.eq(priority)).list();
    }

    /**
     * A body that parses to a GroupBanner with a positive frequency is shown when at least that
     * many dateToInt units have passed since the last show. For example, frequency 3, stored date
     * 7 and today's value 10 give 10 - 7 = 3, so it shows. Otherwise only the IS_DISPLAYED flag
     * decides.
     */
    public static boolean shouldDisplay(HomeNotificationMsg msg) {

        if (msg == null)
            return false;
        GroupBanner banner = null;
        try {
            banner = new com.google.gson.Gson().fromJson(msg.getMessage(), GroupBanner.class); // Gson, as GetGroupBannerResponse reads it
        } catch (Exception ignored) {
        }
        if (banner == null) {
            // An unparsable body is hidden only once the flag equals 1.
            return msg.getIsDisplayed() == null || msg.getIsDisplayed() != 1;
        }

        if (banner.getFrequency() != null && banner.getFrequency() > 0) {
            // A missing last-show date counts as 0, so the whole current dateToInt value is
            // compared with the frequency.
            int dbShowDate = msg.getLastShowDate() == null ? 0 : msg.getLastShowDate();
            int hasDays = TimeUtils.dateToInt(new Date()) - dbShowDate;
            return hasDays >= banner.getFrequency();
        } else {
            // A null flag counts as not yet shown, as for an unparsable body.
            return msg.getIsDisplayed() == null || msg.getIsDisplayed() == 0;
        }
    }

    public List<HomeNotificationMsg> queryDisplayable(long userId, int type) {
        // The raw SQL updates below bypass the DAO, so cached entities are detached and the rows
        // are read fresh.
        dao.detachAll();
        // Rows come ordered by ascending priority, newest create time first within a priority.
        List<HomeNotificationMsg> allDisplayable = dao.queryBuilder()
                .where(HomeNotificationMsgDao.Properties.Type.eq(type), HomeNotificationMsgDao.Properties.UserId.eq(userId))
                .orderAsc(HomeNotificationMsgDao.Properties.Priority)
                .orderDesc(HomeNotificationMsgDao.Properties.CreateTime).list();


        // 如果没有任何可供显示的消息则直接返回空
        if (allDisplayable == null || allDisplayable.isEmpty()) {
            // Callers get null, never an empty list, both here and when filtering leaves nothing.
            return null;
        }

        List<HomeNotificationMsg> messages = new ArrayList<>();

        for (HomeNotificationMsg msg : allDisplayable) {

            // 如果为 大banner 或者 小通知，需要进行自定义判断
            if (type == HomeNotificationManager.TYPE_BIG_BANNER || type == HomeNotificationManager.TYPE_NOTIFICATION) {
                //按展示频率判断
                if (shouldDisplay(msg)) {
                    messages.add(msg);
                }
            } else { // 其他类型只要判断 是否已显示过即可
                if (msg.getIsDisplayed() == null || msg.getIsDisplayed() == 0) {
                    messages.add(msg);
                }
            }
        }


        // 如果最终过滤后的列表为空
        if (messages.isEmpty()) {
            return null;
        }

        return messages;
    }


    /**
     * Returns the number of rows updated; the column names must match the HOME_NOTIFICATION_MSG
     * table.
     */
    public int markDisplayedByServerId(long userId, String serverId) {
        ContentValues values = new ContentValues();
        values.put("IS_DISPLAYED", 1);
        return getDb().update(
                "HOME_NOTIFICATION_MSG", values,
                "USER_ID=? and SERVER_ID=? ",
                new String[]{String.valueOf(userId), serverId});

    }

    /**
     * Stores today's dateToInt value, which shouldDisplay subtracts when it checks the frequency.
     */
    public int updateLastShowDateByServerId(long userId, String serverId) {
        ContentValues values = new ContentValues();
        values.put("LAST_SHOW_DATE", TimeUtils.dateToInt(new Date()));
        return getDb().update(
                "HOME_NOTIFICATION_MSG", values,
                "USER_ID=? and SERVER_ID=? ",
                new String[]{String.valueOf(userId), serverId});

    }

    /**
     * Same as markDisplayedByServerId, but matches on the row's local ID instead.
     */
    public int markDisplayedById(long userId, String id) {
        ContentValues values = new ContentValues();
        values.put("IS_DISPLAYED", 1);
        return getDb().update(
                "HOME_NOTIFICATION_MSG", values,
                "USER_ID=? and ID=? ",
                new String[]{String.valueOf(userId), id});

    }

    public int updateLastShowDateById(long userId, String id) {
        ContentValues values = new ContentValues();
        values.put("LAST_SHOW_DATE", TimeUtils.dateToInt(new Date()));
        return getDb().update(
                "HOME_NOTIFICATION_MSG", values,
                "USER_ID=? and ID=? ",
                new String[]{String.valueOf(userId), id});

    }

    /**
     * Marks every row of the user with this type and priority as shown.
     */
    public int markDisplayedByTypePriority(long userId, int type, int priority) {
        ContentValues values = new ContentValues();
        values.put("IS_DISPLAYED", 1);
        return getDb().update(
                "HOME_NOTIFICATION_MSG", values,
                "USER_ID=? and Type=? and PRIORITY=?",
                new String[]{String.valueOf(userId), String.valueOf(type), String.valueOf(priority)});

    }

    /** Deletes this user's stored message with the given server id. */
    public int deleteNotification(long userId, String serverId) {
        return getDb().delete("HOME_NOTIFICATION_MSG", "USER_ID=? and SERVER_ID=? ",
                new String[]{String.valueOf(userId), serverId});
    }
}
