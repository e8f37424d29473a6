/*
 * A greenDAO session that owns one DAO for each entity table: device, device setting, device user,
 * device status, mobile step and step data. The constructor clones each DaoConfig from the map the
 * caller passes in and gives each clone its own identity scope of the requested type. It then
 * builds each DAO on its clone and registers the DAO under its entity class, so the base session
 * can route generic calls to it. clear() empties every identity scope, so later loads read rows
 * from the database instead of returning cached instances.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.StepData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configs, and each one carries this session's own
     * identity scope.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceSettingDaoConfig;
    private final DaoConfig deviceUserDaoConfig;
    private final DaoConfig deviceStatusDaoConfig;
    private final DaoConfig mobileStepDaoConfig;
    private final DaoConfig stepDataDaoConfig;

    /**
     * The DAOs are built once here and handed out by the getters below, so every caller of a
     * session shares the same instances.
     */
    private final DeviceDao deviceDao;
    private final DeviceSettingDao deviceSettingDao;
    private final DeviceUserDao deviceUserDao;
    private final DeviceStatusDao deviceStatusDao;
    private final MobileStepDao mobileStepDao;
    private final StepDataDao stepDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of other sessions made from
        // the same map. If the map has no entry for a DAO class, get returns null and clone
        // throws, so the map must hold all six classes.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceSettingDaoConfig = daoConfigMap.get(DeviceSettingDao.class).clone();
        deviceSettingDaoConfig.initIdentityScope(type);

        deviceUserDaoConfig = daoConfigMap.get(DeviceUserDao.class).clone();
        deviceUserDaoConfig.initIdentityScope(type);

        deviceStatusDaoConfig = daoConfigMap.get(DeviceStatusDao.class).clone();
        deviceStatusDaoConfig.initIdentityScope(type);

        mobileStepDaoConfig = daoConfigMap.get(MobileStepDao.class).clone();
        mobileStepDaoConfig.initIdentityScope(type);

        stepDataDaoConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepDataDaoConfig.initIdentityScope(type);

        // Each DAO receives this session so that entities it loads can reach the other DAOs
        // through it.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceSettingDao = new DeviceSettingDao(deviceSettingDaoConfig, this);
        deviceUserDao = new DeviceUserDao(deviceUserDaoConfig, this);
        deviceStatusDao = new DeviceStatusDao(deviceStatusDaoConfig, this);
        mobileStepDao = new MobileStepDao(mobileStepDaoConfig, this);
        stepDataDao = new StepDataDao(stepDataDaoConfig, this);

        // registerDao maps the entity class to its DAO, which lets the base class's generic
        // methods, such as insert or load by entity class, find the right table.
        registerDao(Device.class, deviceDao);
        registerDao(DeviceSetting.class, deviceSettingDao);
        registerDao(DeviceUser.class, deviceUserDao);
        registerDao(DeviceStatus.class, deviceStatusDao);
        registerDao(MobileStep.class, mobileStepDao);
        registerDao(StepData.class, stepDataDao);
    }

    /**
     * Clears only the in-memory caches. No rows are touched, but an instance held by a caller
     * stops being the one the next load returns.
     */
    public void clear() {
        deviceDaoConfig.getIdentityScope().clear();
        deviceSettingDaoConfig.getIdentityScope().clear();
        deviceUserDaoConfig.getIdentityScope().clear();
        deviceStatusDaoConfig.getIdentityScope().clear();
        mobileStepDaoConfig.getIdentityScope().clear();
        stepDataDaoConfig.getIdentityScope().clear();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceSettingDao getDeviceSettingDao() {
        return deviceSettingDao;
    }

    public DeviceUserDao getDeviceUserDao() {
        return deviceUserDao;
    }

    public DeviceStatusDao getDeviceStatusDao() {
        return deviceStatusDao;
    }

    public MobileStepDao getMobileStepDao() {
        return mobileStepDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

}
