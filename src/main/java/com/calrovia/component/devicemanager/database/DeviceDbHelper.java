/*
 * Stores and reads the device module's local data: devices, their links to account users, device
 * statuses, device settings, phone step counts, step data and hourly step reports. One database
 * session is opened lazily and shared by every method, and all methods are static and synchronized
 * on the class lock, so calls run one at a time and may call each other re-entrantly. Most
 * per-user device lookups work in two steps: they first collect device ids from the device-user
 * link rows, then query the device table with an IN condition and a Deleted filter. Most readers
 * catch exceptions and return null, not an empty list, so callers must null-check. Most writers
 * let database exceptions reach the caller.
 */
package com.calrovia.component.devicemanager.database;

import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.DaoMaster;
import com.calrovia.component.devicemanager.database.entity.DaoSession;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceDao;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceSettingDao;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceStatusDao;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.DeviceUserDao;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.database.entity.MobileStepDao;
import com.calrovia.component.devicemanager.database.entity.MobileStepReport;
import com.calrovia.component.devicemanager.database.entity.MobileStepReportDao;
import com.calrovia.component.devicemanager.database.entity.StepData;
import com.calrovia.component.devicemanager.database.entity.StepDataDao;
import com.calrovia.component.devicemanager.database.upgrade.UpgradeHelper;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库助手
 */
public class DeviceDbHelper {

    /**
     * Name of the database file handed to UpgradeHelper; changing it makes the helper open a
     * different, empty file instead of the existing one.
     */
    private static final String DB_NAME = "DeviceManger.db";

    /**
     * Holds the single session built on the first getDaoSession call and kept for the rest of the
     * process; volatile so the outer null check reads a fully built value.
     */
    private static volatile DaoSession daoSession;

    /**
     * Private so the class is used only through its static methods.
     */
    private DeviceDbHelper() {
    }

    /**
     * The method is itself synchronized on DeviceDbHelper.class, so the inner block takes the same
     * lock again re-entrantly; in practice any thread arriving during the first open waits for it
     * to finish.
     */
    public synchronized static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DeviceDbHelper.class) {
                if (daoSession == null) {

                    // The helper is built from the application held by ApplicationHolder, so
                    // callers never pass a context.
                    DaoMaster.OpenHelper helper = new UpgradeHelper(ApplicationHolder.getApplication(), DB_NAME);
                    // Write-ahead logging is switched on before the first writable handle is
                    // requested below.
                    helper.setWriteAheadLoggingEnabled(true);
                    // Every DAO getter used elsewhere in this class comes from this one session.
                    daoSession = new DaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Returns non-deleted devices with communication type 4 that are linked to any of the given
     * users, sorted by ProductTypeCode descending rather than by creation time; returns null when
     * no ids resolve or anything throws.
     */
    public synchronized static List<Device> getBleDevices(List<Long> userIds) {

        try {
            // getDeviceIds returns null, not an empty list, when nothing matches, which is why
            // both cases are checked.
            List<String> deviceIds = getDeviceIds(userIds);

            if (deviceIds != null && deviceIds.size() > 0) {
                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

                queryBuilder.where(DeviceDao.Properties.CommunicationType.eq(4), DeviceDao.Properties.Deleted.eq(false), DeviceDao.Properties.Id.in(deviceIds)).orderDesc(DeviceDao.Properties.ProductTypeCode);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same id resolution as getBleDevices(List), with no communication-type filter and the newest
     * Created first.
     */
    public synchronized static List<Device> getDevices(List<Long> userIds) {

        try {
            List<String> deviceIds = getDeviceIds(userIds);

            if (deviceIds != null && deviceIds.size() > 0) {
                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

                queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false)).orderDesc(DeviceDao.Properties.Created);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ids come from every live link row of the user; a device linked more than once just
     * repeats in the IN list, and the query tolerates that.
     */
    public synchronized static List<Device> getDevices(long userId) {

        try {
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUserByUserId(userId);

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }

                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

                queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false)).orderDesc(DeviceDao.Properties.Created);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getDevices(long), with an added exact match on ProductTypeCode.
     */
    public synchronized static List<Device> getDevices(long userId, String productTypeCode) {

        try {
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUserByUserId(userId);

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }

                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

                queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false), DeviceDao.Properties.ProductTypeCode.eq(productTypeCode)).orderDesc(DeviceDao.Properties.Created);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves the user's device ids, then keeps only non-deleted devices whose Model equals one
     * of the two fixed strings.
     */
    public synchronized static List<Device> getMioDevices(long userId) {

        try {
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUserByUserId(userId);

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();
                queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false));
                // The or() group is added to the where() conditions set just above, so a device
                // must still pass the id and Deleted checks.
                queryBuilder.or(DeviceDao.Properties.Model.eq("LS429-B"),DeviceDao.Properties.Model.eq("LS430-B"));
                queryBuilder.orderDesc(DeviceDao.Properties.Created);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single-user form of getBleDevices(List): communication type 4 as well, but ordered by newest
     * Created instead of ProductTypeCode.
     */
    public synchronized static List<Device> getBleDevices(long userId) {

        try {
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUserByUserId(userId);

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }

                DeviceDao deviceDao = getDaoSession().getDeviceDao();

                @SuppressWarnings("deprecation")
                QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

                queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false), DeviceDao.Properties.CommunicationType.eq(4)).orderDesc(DeviceDao.Properties.Created);
                return queryBuilder.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取账户下的设备Id
     */
    public synchronized static List<String> getDeviceIds(List<Long> userIds) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            // Null or empty input returns before any SQL is built, so an empty "IN ()" clause is
            // never produced.
            if (userIds == null || userIds.size() == 0)
                return null;

            // The IN list is built by string concatenation; for userIds [7, 9] the loop yields "
            // IN (7,9," and the substring below drops the trailing comma to give " IN (7,9)".
            String userInString = " IN (";
            for (Long userId : userIds) {
                userInString += userId + ",";
            }
            userInString = userInString.substring(0, userInString.length() - 1) + ")";

            // Raw WHERE tail for the DAO's select: GROUP BY DeviceId folds several links of one
            // device into one row, and ORDER BY MAX(Created) DESC puts the device with the most
            // recently created link first.
            String sql = "WHERE " + DeviceUserDao.Properties.Deleted.columnName + "=?"
                    + " AND "+ DeviceUserDao.Properties.UserId.columnName + userInString
                    + "GROUP BY " + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX("
                    + DeviceUserDao.Properties.Created.columnName + ") DESC";

            // The only "?" is bound to 0 for the Deleted column, which keeps rows not flagged as
            // deleted; the user ids are already inlined.
            List<DeviceUser> deviceUsers = deviceUserDao.queryRawCreate(sql, 0).list();

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
                return deviceIds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getDeviceIds but with no Deleted condition, so devices whose link is flagged deleted
     * are returned as well.
     */
    public synchronized static List<String> getSyncDeviceIds(List<Long> userIds) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            if (userIds == null || userIds.size() == 0)
                return null;

            String userInString = " IN (";
            for (Long userId : userIds) {
                userInString += userId + ",";
            }
            userInString = userInString.substring(0, userInString.length() - 1) + ")";

            // All values are inlined here, so the query below takes no bind arguments.
            String sql = "WHERE " + DeviceUserDao.Properties.UserId.columnName + userInString +
                    " GROUP BY " + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX("
                    + DeviceUserDao.Properties.Created.columnName + ") DESC";

            List<DeviceUser> deviceUsers = deviceUserDao.queryRawCreate(sql).list();

            if (deviceUsers != null && deviceUsers.size() > 0) {
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
                return deviceIds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取需要更新到服务器的设备
     *
     * @return 设备
     */
    public synchronized static List<Device> getSyncDevices(List<String> deviceIds) {

        // There is no Deleted filter, so devices flagged deleted but still marked as not uploaded
        // are returned too, newest Created first.
        try {
            DeviceDao deviceDao = getDaoSession().getDeviceDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();

            queryBuilder.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.UploadFlag.eq(false)).orderDesc(DeviceDao.Properties.Created);
            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static Device getDevice(String deviceId) {
        //设备Id可能存在大小写不一致
        DeviceDao deviceDao = getDaoSession().getDeviceDao();
        // Tries the lowercase form of the id as primary key, then the uppercase form; for "aB:12"
        // that is "ab:12" and then "AB:12". A null id throws NullPointerException because nothing
        // is caught here.
        Device device = deviceDao.load(deviceId.toLowerCase());
        if (device == null)
            device = deviceDao.load(deviceId.toUpperCase());
        return device;
    }

    /**
     * Deletes every device row for all users; device-user, status and setting rows are left in
     * place.
     */
    public synchronized static void deleAllDevice () {
        DeviceDao deviceDao = getDaoSession().getDeviceDao();
        deviceDao.deleteAll();
    }

    public synchronized static void saveDevice(Device device) {
        DeviceDao deviceDao = getDaoSession().getDeviceDao();
        // insertOrReplace overwrites any row that has the same primary key.
        deviceDao.insertOrReplace(device);
    }

    public synchronized static void saveDevices(List<Device> devices) {
        DeviceDao deviceDao = getDaoSession().getDeviceDao();
        // Writes the whole list in one transaction.
        deviceDao.insertOrReplaceInTx(devices);
    }

    /**
     * 获取最新的设备用户数据（唯一）
     */
    public synchronized static DeviceUser getDeviceUser(String deviceId, long userId) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // orderDesc(Updated) with limit(1) makes several live links for the same device and
            // user resolve to the most recently updated one.
            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated).limit(1);

            List<DeviceUser> deviceUsers = queryBuilder.list();

            if (deviceUsers != null && deviceUsers.size() > 0) {
                return deviceUsers.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getDeviceUser(String, long), keyed by the user slot number on the device
     * instead of the account user id.
     */
    public synchronized static DeviceUser getDeviceUserByUserNo(String deviceId, int userNo) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.UserNo.eq(userNo), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated).limit(1);

            List<DeviceUser> deviceUsers = queryBuilder.list();

            if (deviceUsers != null && deviceUsers.size() > 0) {
                return deviceUsers.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备下指定用户的所有数据
     */
    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId, long userId) {
        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // Returns every live link for the pair, newest Updated first, with no limit.
            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated);

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every link row of the device in one statement, including rows already flagged
     * deleted, and lets exceptions propagate.
     */
    public synchronized static void clearupDeviceUsers(String deviceId){
        DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
        QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();
        queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes the row by the entity's key.
     */
    public synchronized static void deleteDeviceUser(DeviceUser deviceUser) {
        DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
        deviceUserDao.delete(deviceUser);
    }

    public synchronized static void deleteDeviceUsers(List<DeviceUser> deviceUsers) {
        DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
        deviceUserDao.deleteInTx(deviceUsers);
    }

    /**
     * 删除设备下指定用户的所有数据
     */
    public synchronized static void deleteDeviceUsers(String deviceId, long userId) {
        // Calls getDeviceUsers under the same re-entrant lock, so only rows not flagged deleted
        // are removed; rows already flagged for the pair stay.
        List<DeviceUser> deviceUsers = getDeviceUsers(deviceId, userId);
        if (deviceUsers != null && deviceUsers.size() > 0) {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
            deviceUserDao.deleteInTx(deviceUsers);
        }
    }

    /**
     * 获取设备下面的用户
     */
    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId, List<Long> userIds) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // Matches any of the given user ids on one device; the result has no explicit order.
            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false), DeviceUserDao.Properties.UserId.in(userIds));

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static DeviceUser getDeviceUser(String deviceId) {

        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // Newest Updated live link of the device, whichever user it belongs to.
            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated).limit(1);

            List<DeviceUser> deviceUsers = queryBuilder.list();

            if (deviceUsers != null && deviceUsers.size() > 0) {
                return deviceUsers.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static List<DeviceUser> getDeviceUsersByWeight(String deviceId, double weight) {
        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // Builds a window of 2 on each side of the given weight, in whatever unit the Weight
            // column holds; 70.0 gives 68.0 to 72.0.
            double minWeight = weight - 2;
            double maxWeight = weight + 2;

            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                    DeviceUserDao.Properties.Weight.between(minWeight, maxWeight),
                    DeviceUserDao.Properties.Deleted.eq(false));

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void saveDeviceUsers(List<DeviceUser> deviceUsers) {
        DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
        // Inserts or replaces all links in one transaction.
        deviceUserDao.insertOrReplaceInTx(deviceUsers);
    }

    public synchronized static List<DeviceUser> getDeviceUsers(String deviceId) {
        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // All live links of the device, newest Created first.
            queryBuilder.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Created);

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static List<DeviceUser> getDeviceUsers(long userId) {
        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();

            // Runs the same query as getDeviceUserByUserId below; the getDevices family calls that
            // one.
            queryBuilder.where(DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Created);

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static List<DeviceUser> getDeviceUserByUserId(long userId) {
        try {
            DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();

            @SuppressWarnings("deprecation")
            QueryBuilder<DeviceUser> queryBuilder = deviceUserDao.queryBuilder();
            // Live links of the user, newest Created first; null on failure.
            queryBuilder.where(DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Created);
            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void saveDeviceUser(DeviceUser deviceUser) {
        DeviceUserDao deviceUserDao = getDaoSession().getDeviceUserDao();
        deviceUserDao.insertOrReplace(deviceUser);
    }

    public synchronized static void saveDeviceStatuses(DeviceStatus deviceStatuses) {

        try {
            DeviceStatusDao deviceStatusDao = getDaoSession().getDeviceStatusDao();
            // Both the WCDB and the Android SQLException are swallowed without logging, so callers
            // cannot tell that a status write failed.
            deviceStatusDao.insertOrReplace(deviceStatuses);
        } catch (SQLException | android.database.SQLException ignored) {
        }
    }

    public synchronized static DeviceStatus getDeviceStatuses(String deviceId) {

        DeviceStatusDao deviceStatusDao = getDaoSession().getDeviceStatusDao();
        // Primary-key load with the id exactly as given; unlike getDevice there is no retry with a
        // different case.
        return deviceStatusDao.load(deviceId);
    }

    public synchronized static DeviceSetting getDeviceSetting(final String deviceId, final String settingClass) {
        List<DeviceSetting> deviceSettings = null;
        try {
            DeviceSettingDao deviceSettingDao = getDaoSession().getDeviceSettingDao();

            QueryBuilder<DeviceSetting> queryBuilder = deviceSettingDao.queryBuilder();

            // SettingTime.lt(now) hides settings dated in the future, so a setting timed ahead
            // becomes visible only once the clock passes it; of the rest, the newest SettingTime
            // wins.
            queryBuilder.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId), DeviceSettingDao.Properties.SettingClass.eq(settingClass), DeviceSettingDao.Properties.Deleted.eq(false), DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis())).orderDesc(DeviceSettingDao.Properties.SettingTime).limit(1);

            deviceSettings = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null both when nothing matches and when the query threw.
        if (deviceSettings == null || deviceSettings.size() == 0)
            return null;
        return deviceSettings.get(0);
    }

    public synchronized static void deleteDeviceSettings(List<DeviceSetting> deviceSettings) {
        // Deletes the given rows in one transaction; exceptions propagate.
        getDaoSession().getDeviceSettingDao().deleteInTx(deviceSettings);
    }

    public synchronized static List<DeviceSetting> getDeviceSettings(String deviceId) {

        try {
            DeviceSettingDao deviceSettingDao = getDaoSession().getDeviceSettingDao();

            QueryBuilder<DeviceSetting> queryBuilder = deviceSettingDao.queryBuilder();

            // Same live, past-dated filter as getDeviceSetting, across all setting classes, newest
            // SettingTime first.
            queryBuilder.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId), DeviceSettingDao.Properties.Deleted.eq(false), DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis())).orderDesc(DeviceSettingDao.Properties.SettingTime);

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取需要同步到服务器的设置
     */
    public synchronized static List<DeviceSetting> getSyncDeviceSettings(List<String> deviceIds) {

        try {
            DeviceSettingDao deviceSettingDao = getDaoSession().getDeviceSettingDao();

            QueryBuilder<DeviceSetting> queryBuilder = deviceSettingDao.queryBuilder();

            // Selects rows not yet uploaded, whatever their Deleted flag or SettingTime, so
            // deletions and future-dated settings are included.
            queryBuilder.where(DeviceSettingDao.Properties.DeviceId.in(deviceIds), DeviceSettingDao.Properties.UploadFlag.eq(false)).orderDesc(DeviceSettingDao.Properties.Created);

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void saveDeviceSetting(DeviceSetting deviceSetting) {
        // Logs the whole entity through its string form on every save.
        Log.i("DEVLOG", "DeviceDBHelper saveDeviceSetting deviceSetting = " + deviceSetting);
        DeviceSettingDao deviceSettingDao = getDaoSession().getDeviceSettingDao();
        deviceSettingDao.insertOrReplace(deviceSetting);
    }

    /**
     * 保存设备设置
     */
    public synchronized static void saveDeviceSettings(List<DeviceSetting> deviceSettings) {
        // Each incoming setting is compared with the newest live, past-dated local setting of the
        // same device and class, and is written when there is none or its SettingTime is equal or
        // later. Example: with a local time of 1000, incoming 1000 or 1200 is saved and 900 is
        // skipped. Future-dated local rows are invisible to getDeviceSetting, so they never block
        // an update. Each item costs one query plus one write, with no shared transaction.
        if (deviceSettings != null && deviceSettings.size() > 0) {
            for (DeviceSetting deviceSetting : deviceSettings) {
                DeviceSetting localDeviceSetting = getDeviceSetting(deviceSetting.getDeviceId(), deviceSetting.getSettingClass());
                if (localDeviceSetting == null || localDeviceSetting.getSettingTime() <= deviceSetting.getSettingTime())
                    saveDeviceSetting(deviceSetting);
            }
        }
    }

    public synchronized static MobileStep getLastStep() {
        List<MobileStep> mobileSteps = null;

        try {
            MobileStepDao mobileStepDao = getDaoSession().getMobileStepDao();

            QueryBuilder<MobileStep> queryBuilder = mobileStepDao.queryBuilder();
            // No where clause, so the row with the greatest DayTime across the whole table is
            // returned.
            queryBuilder.orderDesc(MobileStepDao.Properties.DayTime).limit(1);
            mobileSteps = queryBuilder.list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mobileSteps == null || mobileSteps.size() == 0)
            return null;

        return mobileSteps.get(0);
    }

    public synchronized static MobileStep getStep(long dayTime) {
        MobileStepDao mobileStepDao = getDaoSession().getMobileStepDao();
        QueryBuilder<MobileStep> queryBuilder = mobileStepDao.queryBuilder();
        // unique expects at most one row per dayTime; exceptions are not caught here.
        queryBuilder.where(MobileStepDao.Properties.DayTime.eq(dayTime));

        return queryBuilder.unique();
    }

    public synchronized static void saveMobileStep(MobileStep mobileStep) {

        try {
            MobileStepDao mobileStepDao = getDaoSession().getMobileStepDao();
            // Insert-or-replace by key; failures are printed and swallowed.
            mobileStepDao.insertOrReplace(mobileStep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void clearMobileStep() {
        try {
            MobileStepDao mobileStepDao = getDaoSession().getMobileStepDao();
            // Deletes every phone step row; failures are printed and swallowed.
            mobileStepDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void saveStepData(StepData stepData) {
        StepDataDao stepDataDao = DeviceDbHelper.getDaoSession().getStepDataDao();
        // Inserts or replaces by key; exceptions propagate.
        stepDataDao.insertOrReplace(stepData);
    }

    public synchronized static void deleteStepDatas(List<StepData> stepDatas) {
        StepDataDao stepDataDao = DeviceDbHelper.getDaoSession().getStepDataDao();
        // Deletes the given rows in one transaction.
        stepDataDao.deleteInTx(stepDatas);
    }

    public synchronized static List<StepData> getStepDatas(long userId) {

        List<StepData> stepDatas = null;
        try {
            StepDataDao stepDataDao = DeviceDbHelper.getDaoSession().getStepDataDao();
            QueryBuilder<StepData> queryBuilder = stepDataDao.queryBuilder();
            // All step data of the user, newest MeasureTime first; stays null if the query throws.
            queryBuilder.where(StepDataDao.Properties.UserId.eq(userId)).orderDesc(StepDataDao.Properties.MeasureTime);
            stepDatas = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepDatas;
    }

    /**
     * 记录所有设备状态
     */
    public synchronized static void saveActiveDeviceInfos(List<ActiveDeviceInfo> infos) {
        // Null or empty input changes nothing.
        if (infos == null || infos.size() == 0) return;

        // Only devices of the signed-in account are considered, through getDevices(long), which
        // skips deleted devices and returns null when there are none.
        List<Device> devices = getDevices(LSAccountManager.getInstance().getUserIdWithLong());
        if (devices != null) {
            for (Device dev : devices) {
                for (ActiveDeviceInfo info : infos) {
                    // Ids are compared without regard to case; null entries are skipped, and when
                    // several infos carry the same id the last one in the list wins.
                    if (info != null && dev.getId().equalsIgnoreCase(info.getDeviceId())) {
                        dev.setIsActive(info.getIsActive());
                        dev.setLastDataTime(info.getLastDataTime());
                    }
                }
            }
            // Every loaded device is written back in one transaction, including devices that no
            // info matched.
            saveDevices(devices);
        }
    }

    public synchronized static void saveMobileStepReport(MobileStepReport mobileStepReport){
        // A null report is ignored.
        if(mobileStepReport == null) return;

        try{
            MobileStepReportDao mobileStepDao = getDaoSession().getMobileStepReportDao();
            // The single report goes through the transactional insert-or-replace; failures are
            // printed and swallowed.
            mobileStepDao.insertOrReplaceInTx(mobileStepReport);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public synchronized static List<MobileStepReport> getMobileStepReport(long beginTime,long endTime ){
        try{
            MobileStepReportDao mobileStepDao = getDaoSession().getMobileStepReportDao();
            QueryBuilder<MobileStepReport> queryBuilder = mobileStepDao.queryBuilder();

            // Range filter on HourTime with no ordering; on failure this returns an empty list,
            // unlike most readers here, which return null.
            queryBuilder.where(MobileStepReportDao.Properties.HourTime.between(beginTime, endTime));
            return queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public synchronized static MobileStepReport getMobileStepReport(long hourTime){
        MobileStepReport mobileStepReport = null;
        try{
            MobileStepReportDao mobileStepDao = getDaoSession().getMobileStepReportDao();
            QueryBuilder<MobileStepReport> queryBuilder = mobileStepDao.queryBuilder();
            queryBuilder.where(MobileStepReportDao.Properties.HourTime.eq(hourTime));
            // unique expects at most one report per hour value; a failure leaves the result null.
            mobileStepReport = queryBuilder.unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  mobileStepReport;
    }


    public synchronized static void deleteMobileStepReport(List<MobileStepReport> mobileStepReportList){
        // Null or empty input skips the delete; otherwise all reports go in one transaction.
        if(mobileStepReportList == null || mobileStepReportList.size() == 0)
            return ;
        MobileStepReportDao mobileStepDao = getDaoSession().getMobileStepReportDao();
        mobileStepDao.deleteInTx(mobileStepReportList);
    }
}
