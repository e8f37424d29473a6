/*
 * A static facade over one lazily opened greenDAO database for devices, their user links,
 * settings, statuses and step records. init must run first. The first query then opens the
 * database file and creates one shared DaoSession that every method reuses. Device lookups go
 * through the device-user link table: user ids become device ids, and devices are then fetched by
 * those ids. App-facing queries skip rows flagged deleted, while the getSync methods select rows
 * whose upload flag is still false.
 */
package com.calrovia.component.devicemanager.dao;

import android.content.Context;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.StepData;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    /**
     * This holds the application context, so the static field does not keep an Activity alive. It
     * stays null until init runs, and opening the database needs it.
     */
    private static Context mContext;

    /**
     * Both fields are created on first use and then shared for the life of the process. Being
     * volatile makes a fully built value visible to other threads.
     */
    private static volatile DaoMaster daoMaster;
    private static volatile DaoSession daoSession;

    private DatabaseHelper() {

    }

    /**
     * Call this before the first query, because opening the database uses the stored context.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * This method takes no lock of its own. Its only caller, getDaoSession, reaches it inside the
     * class lock. DevOpenHelper is greenDAO's development helper, which drops and recreates all
     * tables when the schema version changes.
     */
    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "DeviceManger.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * This is double-checked locking. The unlocked check keeps the common path free of the lock,
     * and the second check inside the lock stops two threads from each creating a session.
     */
    private static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DatabaseHelper.class) {
                if (daoSession == null) {
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * The method returns null, not an empty list, when the users have no linked device ids.
     * Otherwise it returns non-deleted devices of communication type 4, with the newest created
     * first.
     */
    public static List<Device> getBleDevices(List<Long> userIds) {
        List<Device> devices = null;
        List<String> deviceIds = getDeviceIds(userIds);
        if (deviceIds != null && deviceIds.size() > 0) {
            QueryBuilder<Device> qb = getDaoSession().getDeviceDao().queryBuilder();
            //通信类型 4 为蓝牙
            qb.where(DeviceDao.Properties.CommunicationType.eq(4),
                    DeviceDao.Properties.Deleted.eq(false),
                    DeviceDao.Properties.Id.in(deviceIds));
            qb.orderDesc(DeviceDao.Properties.Created);
            devices = qb.list();
        }
        return devices;
    }


    /**
     * This works like getBleDevices but without the communication type filter, and it likewise
     * returns null when no device ids are found.
     */
    public static List<Device> getDevices(List<Long> userIds) {
        List<Device> devices = null;
        List<String> deviceIds = getDeviceIds(userIds);
        if (deviceIds != null && deviceIds.size() > 0) {
            QueryBuilder<Device> qb = getDaoSession().getDeviceDao().queryBuilder();
            qb.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false));
            qb.orderDesc(DeviceDao.Properties.Created);
            devices = qb.list();
        }
        return devices;
    }

    /**
     * The method reads the user's non-deleted links directly instead of calling getDeviceIds. A
     * device linked twice puts its id in the list twice, but the IN clause still returns that
     * device once. It returns null when the user has no links.
     */
    public static List<Device> getDevices(long userId) {
        List<Device> devices = null;
        List<DeviceUser> deviceUsers = getDeviceUserByUserId(userId);
        if (deviceUsers != null && deviceUsers.size() > 0) {
            List<String> deviceIds = new ArrayList<>();
            for (DeviceUser deviceUser : deviceUsers) {
                deviceIds.add(deviceUser.getDeviceId());
            }

            QueryBuilder<Device> qb = getDaoSession().getDeviceDao().queryBuilder();
            qb.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false));
            qb.orderDesc(DeviceDao.Properties.Created);
            devices = qb.list();
        }
        return devices;
    }

    /**
     * This works like getDevices(long) but also keeps only devices whose product type code equals
     * the given string.
     */
    public static List<Device> getDevices(long userId,String productTypeCode) {
        List<Device> devices = null;
        List<DeviceUser> deviceUsers = getDeviceUserByUserId(userId);
        if (deviceUsers != null && deviceUsers.size() > 0) {
            List<String> deviceIds = new ArrayList<>();
            for (DeviceUser deviceUser : deviceUsers) {
                deviceIds.add(deviceUser.getDeviceId());
            }

            QueryBuilder<Device> qb = getDaoSession().getDeviceDao().queryBuilder();
            qb.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.Deleted.eq(false),DeviceDao.Properties.ProductTypeCode.eq(productTypeCode));
            qb.orderDesc(DeviceDao.Properties.Created);
            devices = qb.list();
        }
        return devices;
    }


    /**
     * The user ids are written straight into the SQL text. For example, ids [3, 7] build " IN
     * (3,7," and, after the last comma is cut and the bracket added, " IN (3,7)". The deleted flag
     * is bound as the single parameter 0, meaning false. GROUP BY gives one row per device, and
     * ordering by MAX of the created time puts the devices whose link was made most recently
     * first. The method returns null for null or empty input or when no row matches.
     */
    public static List<String> getDeviceIds(List<Long> userIds) {
        List<String> deviceIds = null;
        DeviceUserDao dao = getDaoSession().getDeviceUserDao();
        if (userIds != null && userIds.size() != 0) {
            String sql = " IN (";
            //userid
            for (Long userId : userIds) {
                sql += userId + ",";
            }
            // This drops the comma after the last id. The list is non-empty here, so at least one
            // id and comma exist.
            sql = sql.substring(0, sql.length() - 1);
            sql += ")";
            Query<DeviceUser> qb = dao.queryRawCreate("WHERE " + DeviceUserDao.Properties.Deleted.columnName + "=? AND " + DeviceUserDao.Properties.UserId.columnName + sql + "GROUP BY " + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX(" + DeviceUserDao.Properties.Created.columnName + ") DESC", 0);
            List<DeviceUser> deviceUsers = qb.list();
            if (deviceUsers != null && deviceUsers.size() > 0) {
                deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
            }
        }
        return deviceIds;
    }

    /**
     * This uses the same grouping and ordering as getDeviceIds but has no deleted filter, so links
     * marked deleted still yield their device ids.
     */
    public static List<String> getSyncDeviceIds(List<Long> userIds) {
        List<String> deviceIds = null;
        DeviceUserDao dao = getDaoSession().getDeviceUserDao();
        if (userIds != null && userIds.size() != 0) {
            String sql = " IN (";
            //userid
            for (Long userId : userIds) {
                sql += userId + ",";
            }
            sql = sql.substring(0, sql.length() - 1);
            sql += ")";
            Query<DeviceUser> qb = dao.queryRawCreate("WHERE " + DeviceUserDao.Properties.UserId.columnName + sql + " GROUP BY " + DeviceUserDao.Properties.DeviceId.columnName + " ORDER BY MAX(" + DeviceUserDao.Properties.Created.columnName + ") DESC");
            List<DeviceUser> deviceUsers = qb.list();
            if (deviceUsers != null && deviceUsers.size() > 0) {
                deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
            }
        }
        return deviceIds;
    }


    /**
     * The query selects every listed device whose upload flag is false, deleted ones included,
     * with the newest created first.
     */
    public static List<Device> getSyncDevices(List<String> deviceIds) {
        List<Device> devices = null;
        QueryBuilder<Device> qb = getDaoSession().getDeviceDao().queryBuilder();
        qb.where(DeviceDao.Properties.Id.in(deviceIds), DeviceDao.Properties.UploadFlag.eq(false));
        qb.orderDesc(DeviceDao.Properties.Created);
        devices = qb.list();
        return devices;
    }

    /**
     * This loads by primary key through the DAO, so the session's identity scope may hand back an
     * instance it already holds. It returns null when no row has this id.
     */
    public static Device getDevice(String id) {
        return getDaoSession().getDeviceDao().load(id);
    }

    /**
     * insertOrReplace overwrites any row with the same key, so this one call both creates and
     * updates.
     */
    public static void saveDevice(Device device) {
        getDaoSession().getDeviceDao().insertOrReplace(device);
    }

    /**
     * The whole list is written in a single transaction.
     */
    public static void saveDevices(List<Device> devices) {
        getDaoSession().getDeviceDao().insertOrReplaceInTx(devices);
    }

    /**
     * Returns the most recently updated non-deleted link between this device and this user, or
     * null if there is none.
     */
    public static DeviceUser getDeviceUser(String deviceId, long userId) {
        DeviceUser deviceUser = null;
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.UserId.eq(userId),
                DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated).limit(1);
        List<DeviceUser> deviceUsers = qb.list();
        if (deviceUsers != null && deviceUsers.size() > 0) {
            deviceUser = deviceUsers.get(0);
        }
        return deviceUser;
    }

    /**
     * Returns every matching link with the latest update first. deleteDeviceUsers(String, long)
     * uses this list.
     */
    public static List<DeviceUser> getDeviceUsers(String deviceId, long userId) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.UserId.eq(userId),
                DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Updated);
        return qb.list();
    }

    public static void deleteDeviceUser(DeviceUser deviceUser) {
        getDaoSession().getDeviceUserDao().delete(deviceUser);
    }

    public static void deleteDeviceUsers(List<DeviceUser> deviceUsers) {
        getDaoSession().getDeviceUserDao().deleteInTx(deviceUsers);
    }

    /**
     * This removes the rows from the table instead of setting their deleted flag, and does nothing
     * when no link matches.
     */
    public static void deleteDeviceUsers(String deviceId, long userId) {
        List<DeviceUser> deviceUsers = getDeviceUsers(deviceId, userId);
        if (deviceUsers != null && deviceUsers.size() > 0) {
            getDaoSession().getDeviceUserDao().deleteInTx(deviceUsers);
        }
    }


    /**
     * This matches the device's non-deleted links for any of the given users, in no set order.
     */
    public static List<DeviceUser> getDeviceUsers(String deviceId, List<Long> userIds) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false),
                DeviceUserDao.Properties.UserId.in(userIds));
        return qb.list();
    }


    /**
     * Returns the most recently updated non-deleted link for the device, whichever user it belongs
     * to.
     */
    public static DeviceUser getDeviceUser(String deviceId) {
        DeviceUser deviceUser = null;
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false))
                .orderDesc(DeviceUserDao.Properties.Updated).limit(1);
        List<DeviceUser> deviceUsers = qb.list();
        if (deviceUsers != null && deviceUsers.size() > 0) {
            deviceUser = deviceUsers.get(0);
        }
        return deviceUser;
    }

    /**
     * A link matches when its stored weight lies within 2 of the given value, ends included. For
     * example, a weight of 60.0 matches stored weights from 58.0 to 62.0.
     */
    public static List<DeviceUser> getDeviceUsersByWeight(String deviceId, double weight) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId),
                DeviceUserDao.Properties.Weight.between(weight - 2, weight + 2),
                DeviceUserDao.Properties.Deleted.eq(false));
        return qb.list();
    }

    public static void saveDeviceUsers(List<DeviceUser> deviceUsers) {
        getDaoSession().getDeviceUserDao().insertOrReplaceInTx(deviceUsers);
    }

    public static List<DeviceUser> getDeviceUsers(String deviceId) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.DeviceId.eq(deviceId), DeviceUserDao.Properties.Deleted.eq(false)).orderDesc(DeviceUserDao.Properties.Created);
        return qb.list();
    }

    public static List<DeviceUser> getDeviceUsers(long userId) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false))
                .orderDesc(DeviceUserDao.Properties.Created);
        return qb.list();
    }

    /**
     * The query is the same as getDeviceUsers(long): the user's non-deleted links, newest created
     * first.
     */
    public static List<DeviceUser> getDeviceUserByUserId(long userId) {
        QueryBuilder<DeviceUser> qb = getDaoSession().getDeviceUserDao().queryBuilder();
        qb.where(DeviceUserDao.Properties.UserId.eq(userId), DeviceUserDao.Properties.Deleted.eq(false))
                .orderDesc(DeviceUserDao.Properties.Created);
        return qb.list();
    }

    public static void saveDeviceUser(DeviceUser deviceUser) {
        getDaoSession().getDeviceUserDao().insertOrReplace(deviceUser);
    }

    /**
     * Stores one status, replacing any row with the same key.
     */
    public static void saveDeviceStatuses(DeviceStatus deviceStatus) {
        getDaoSession().getDeviceStatusDao().insertOrReplace(deviceStatus);
    }

    public static void saveDeviceStatuses(List<DeviceStatus> deviceStatuses) {
        getDaoSession().getDeviceStatusDao().insertOrReplaceInTx(deviceStatuses);
    }

    /**
     * Only settings timed before now count, so a setting dated in the future is ignored until that
     * time passes. Among the rest, the newest setting time wins, and null means the device has no
     * such setting.
     */
    public static DeviceSetting getDeviceSetting(String deviceId, String settingClass) {
        DeviceSetting deviceSetting = null;
        QueryBuilder<DeviceSetting> qb = getDaoSession().getDeviceSettingDao().queryBuilder();
        qb.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId),
                DeviceSettingDao.Properties.SettingClass.eq(settingClass),
                DeviceSettingDao.Properties.Deleted.eq(false),
                DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis()))
                .orderDesc(DeviceSettingDao.Properties.SettingTime).limit(1);
        List<DeviceSetting> deviceSettings = qb.list();
        if (deviceSettings != null && deviceSettings.size() != 0) {
            deviceSetting = deviceSettings.get(0);
        }
        return deviceSetting;
    }

    public static void deleteDeviceSettings(List<DeviceSetting> deviceSettings) {
        getDaoSession().getDeviceSettingDao().deleteInTx(deviceSettings);
    }


    /**
     * This applies the same before-now rule as getDeviceSetting to all classes of setting for the
     * device.
     */
    public static List<DeviceSetting> getDeviceSettings(String deviceId) {
        QueryBuilder<DeviceSetting> qb = getDaoSession().getDeviceSettingDao().queryBuilder();
        qb.where(DeviceSettingDao.Properties.DeviceId.eq(deviceId), DeviceSettingDao.Properties.Deleted.eq(false),
                DeviceSettingDao.Properties.SettingTime.lt(System.currentTimeMillis()))
                .orderDesc(DeviceSettingDao.Properties.SettingTime);
        return qb.list();
    }

    public static List<DeviceSetting> getSyncDeviceSettings(List<String> deviceIds) {
        QueryBuilder<DeviceSetting> qb = getDaoSession().getDeviceSettingDao().queryBuilder();
        qb.where(DeviceSettingDao.Properties.DeviceId.in(deviceIds), DeviceSettingDao.Properties.UploadFlag.eq(false))
                .orderDesc(DeviceSettingDao.Properties.Created);
        return qb.list();
    }

    public static void saveDeviceSetting(DeviceSetting deviceSetting) {
        getDaoSession().getDeviceSettingDao().insertOrReplace(deviceSetting);
    }

    /**
     * The method is synchronized so that two calls do not interleave their read, compare and write
     * for a setting. An incoming setting is skipped only when the stored one for the same device
     * and class is strictly newer. For example, a stored time of 2000 blocks an incoming 1500,
     * while an incoming 2000 is saved. Because getDeviceSetting ignores future-dated rows, a
     * stored future setting never blocks an incoming one.
     */
    public synchronized static void saveDeviceSettings(List<DeviceSetting> deviceSettings) {
        if (deviceSettings != null && deviceSettings.size() > 0) {
            for (DeviceSetting deviceSetting : deviceSettings) {
                DeviceSetting setting = getDeviceSetting(deviceSetting.getDeviceId(), deviceSetting.getSettingClass());
                if (setting != null && setting.getSettingTime() > deviceSetting.getSettingTime()) {
                    continue;
                }
                saveDeviceSetting(deviceSetting);
            }
        }
    }

    /**
     * Returns the non-deleted status with the latest change time, or null.
     */
    public static DeviceStatus getDeviceStatus(String deviceId) {
        DeviceStatus deviceStatus = null;

        QueryBuilder<DeviceStatus> qb = getDaoSession().getDeviceStatusDao().queryBuilder();
        qb.where(DeviceStatusDao.Properties.DeviceId.eq(deviceId), DeviceStatusDao.Properties.Deleted.eq(false))
                .orderDesc(DeviceStatusDao.Properties.StatusChangeTime).limit(1);
        List<DeviceStatus> deviceStatuses = qb.list();
        if (deviceStatuses != null && deviceStatuses.size() != 0) {
            deviceStatus = deviceStatuses.get(0);
        }
        return deviceStatus;
    }

    /**
     * Returns statuses not yet uploaded for the listed devices, deleted ones included, with the
     * newest created first.
     */
    public static List<DeviceStatus> getSyncDeviceStatus(List<String> deviceIds) {
        QueryBuilder<DeviceStatus> qb = getDaoSession().getDeviceStatusDao().queryBuilder();
        qb.where(DeviceStatusDao.Properties.DeviceId.in(deviceIds), DeviceStatusDao.Properties.UploadFlag.eq(false))
                .orderDesc(DeviceStatusDao.Properties.Created);
        return qb.list();
    }

    /**
     * This never returns null. When the table is empty, a fresh MobileStep.newInstance() is saved
     * and returned, so the first call on an empty table writes a row.
     */
    public static MobileStep getLastStep() {
        MobileStep mobileStep;
        QueryBuilder<MobileStep> qb = getDaoSession().getMobileStepDao().queryBuilder();
        qb.orderDesc(MobileStepDao.Properties.DayTime).limit(1);
        List<MobileStep> steps = qb.list();
        if (steps != null && steps.size() != 0) {
            mobileStep = steps.get(0);
        } else {
            mobileStep = MobileStep.newInstance();
            saveMobileStep(mobileStep);
        }
        return mobileStep;
    }

    /**
     * unique() returns null when no row has this day time and throws when more than one does.
     */
    public static MobileStep getStep(long daytime) {
        QueryBuilder<MobileStep> qb = getDaoSession().getMobileStepDao().queryBuilder();
        qb.where(MobileStepDao.Properties.DayTime.eq(daytime));
        return qb.unique();
    }

    public static void saveMobileStep(MobileStep mobileStep) {
        getDaoSession().getMobileStepDao().insertOrReplace(mobileStep);
    }


    public static void saveStepData(StepData data) {
        getDaoSession().getStepDataDao().insertOrReplace(data);
    }

    /**
     * The records are removed from the table in one transaction.
     */
    public static void deleteStepDatas(List<StepData> datas) {
        getDaoSession().getStepDataDao().deleteInTx(datas);
    }

    /**
     * Returns all step records of the user with the latest measurement first. This table is read
     * without any deleted or upload filter.
     */
    public static List<StepData> getStepDatas(long userId) {
        QueryBuilder<StepData> qb = getDaoSession().getStepDataDao().queryBuilder();
        qb.where(StepDataDao.Properties.UserId.eq(userId))
                .orderDesc(StepDataDao.Properties.MeasureTime);
        return qb.list();
    }

}
