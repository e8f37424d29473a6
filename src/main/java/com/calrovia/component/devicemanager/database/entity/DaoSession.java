/*
 * Holds one set of the fourteen DAOs bound to a single database and identity-scope type. The
 * constructor takes each DAO's config from the map a DaoMaster supplies and clones it. It gives
 * the clone an identity scope of the requested type, builds the DAO over that clone with this
 * session, then registers the DAO under its entity class. Configs must be prepared before the DAOs
 * that use them are built, which is why these three phases run in that order. clear empties the
 * identity scopes of this session's configs, and the getters return the DAOs built once here.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepSegment;
import com.calrovia.component.devicemanager.data.weight.storage.entity.WeightDbData;
import com.calrovia.component.devicemanager.data.sport.CalorieEntity;
import com.calrovia.component.devicemanager.data.sport.HeartRateEntity;
import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; identity scopes are initialised and cleared on
     * these objects, not on the map entries.
     */
    private final DaoConfig mobileStepReportDaoConfig;
    private final DaoConfig stepDataDaoConfig;
    private final DaoConfig deviceSettingDaoConfig;
    private final DaoConfig deviceUserDaoConfig;
    private final DaoConfig deviceStatusDaoConfig;
    private final DaoConfig mobileStepDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig weightDbDataDaoConfig;
    private final DaoConfig sleepOriginDataDaoConfig;
    private final DaoConfig sleepResultDataDaoConfig;
    private final DaoConfig sleepSegmentDaoConfig;
    private final DaoConfig sportDbDataDaoConfig;
    private final DaoConfig sportHeartDbDataDaoConfig;
    private final DaoConfig sportCalorieDbDataDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters for as long as the
     * session lives.
     */
    private final MobileStepReportDao mobileStepReportDao;
    private final StepDataDao stepDataDao;
    private final DeviceSettingDao deviceSettingDao;
    private final DeviceUserDao deviceUserDao;
    private final DeviceStatusDao deviceStatusDao;
    private final MobileStepDao mobileStepDao;
    private final DeviceDao deviceDao;
    private final WeightDbDataDao weightDbDataDao;
    private final SleepOriginDataDao sleepOriginDataDao;
    private final SleepResultDataDao sleepResultDataDao;
    private final SleepSegmentDao sleepSegmentDao;
    private final SportDbDataDao sportDbDataDao;
    private final SportHeartDbDataDao sportHeartDbDataDao;
    private final SportCalorieDbDataDao sportCalorieDbDataDao;

    /**
     * daoConfigMap must hold a config for every one of the fourteen DAO classes. A missing key
     * makes get return null and the following clone call throw NullPointerException, so no session
     * is created.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the entry in daoConfigMap, which other sessions from
        // the same master also read. Each later pair of lines repeats this for one DAO.
        mobileStepReportDaoConfig = daoConfigMap.get(MobileStepReportDao.class).clone();
        mobileStepReportDaoConfig.initIdentityScope(type);

        stepDataDaoConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepDataDaoConfig.initIdentityScope(type);

        deviceSettingDaoConfig = daoConfigMap.get(DeviceSettingDao.class).clone();
        deviceSettingDaoConfig.initIdentityScope(type);

        deviceUserDaoConfig = daoConfigMap.get(DeviceUserDao.class).clone();
        deviceUserDaoConfig.initIdentityScope(type);

        deviceStatusDaoConfig = daoConfigMap.get(DeviceStatusDao.class).clone();
        deviceStatusDaoConfig.initIdentityScope(type);

        mobileStepDaoConfig = daoConfigMap.get(MobileStepDao.class).clone();
        mobileStepDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        weightDbDataDaoConfig = daoConfigMap.get(WeightDbDataDao.class).clone();
        weightDbDataDaoConfig.initIdentityScope(type);

        sleepOriginDataDaoConfig = daoConfigMap.get(SleepOriginDataDao.class).clone();
        sleepOriginDataDaoConfig.initIdentityScope(type);

        sleepResultDataDaoConfig = daoConfigMap.get(SleepResultDataDao.class).clone();
        sleepResultDataDaoConfig.initIdentityScope(type);

        sleepSegmentDaoConfig = daoConfigMap.get(SleepSegmentDao.class).clone();
        sleepSegmentDaoConfig.initIdentityScope(type);

        sportDbDataDaoConfig = daoConfigMap.get(SportDbDataDao.class).clone();
        sportDbDataDaoConfig.initIdentityScope(type);

        sportHeartDbDataDaoConfig = daoConfigMap.get(SportHeartDbDataDao.class).clone();
        sportHeartDbDataDaoConfig.initIdentityScope(type);

        sportCalorieDbDataDaoConfig = daoConfigMap.get(SportCalorieDbDataDao.class).clone();
        sportCalorieDbDataDaoConfig.initIdentityScope(type);

        // Every config above is already scoped, so each DAO is created with its final config and a
        // reference back to this session.
        mobileStepReportDao = new MobileStepReportDao(mobileStepReportDaoConfig, this);
        stepDataDao = new StepDataDao(stepDataDaoConfig, this);
        deviceSettingDao = new DeviceSettingDao(deviceSettingDaoConfig, this);
        deviceUserDao = new DeviceUserDao(deviceUserDaoConfig, this);
        deviceStatusDao = new DeviceStatusDao(deviceStatusDaoConfig, this);
        mobileStepDao = new MobileStepDao(mobileStepDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        weightDbDataDao = new WeightDbDataDao(weightDbDataDaoConfig, this);
        sleepOriginDataDao = new SleepOriginDataDao(sleepOriginDataDaoConfig, this);
        sleepResultDataDao = new SleepResultDataDao(sleepResultDataDaoConfig, this);
        sleepSegmentDao = new SleepSegmentDao(sleepSegmentDaoConfig, this);
        sportDbDataDao = new SportDbDataDao(sportDbDataDaoConfig, this);
        sportHeartDbDataDao = new SportHeartDbDataDao(sportHeartDbDataDaoConfig, this);
        sportCalorieDbDataDao = new SportCalorieDbDataDao(sportCalorieDbDataDaoConfig, this);

        // Keys are entity classes, which need not match the DAO names. SportEntity,
        // HeartRateEntity and CalorieEntity map to SportDbDataDao, SportHeartDbDataDao and
        // SportCalorieDbDataDao. The sleep, weight and sport entities are imported from other
        // packages, while the rest share this package.
        registerDao(MobileStepReport.class, mobileStepReportDao);
        registerDao(StepData.class, stepDataDao);
        registerDao(DeviceSetting.class, deviceSettingDao);
        registerDao(DeviceUser.class, deviceUserDao);
        registerDao(DeviceStatus.class, deviceStatusDao);
        registerDao(MobileStep.class, mobileStepDao);
        registerDao(Device.class, deviceDao);
        registerDao(WeightDbData.class, weightDbDataDao);
        registerDao(SleepOriginData.class, sleepOriginDataDao);
        registerDao(SleepResultData.class, sleepResultDataDao);
        registerDao(SleepSegment.class, sleepSegmentDao);
        registerDao(SportEntity.class, sportDbDataDao);
        registerDao(HeartRateEntity.class, sportHeartDbDataDao);
        registerDao(CalorieEntity.class, sportCalorieDbDataDao);
    }
    
    /**
     * Calls clearIdentityScope on each of this session's fourteen cloned configs. It does not
     * close the database or replace the DAOs, which remain in their fields and stay usable.
     */
    public void clear() {
        mobileStepReportDaoConfig.clearIdentityScope();
        stepDataDaoConfig.clearIdentityScope();
        deviceSettingDaoConfig.clearIdentityScope();
        deviceUserDaoConfig.clearIdentityScope();
        deviceStatusDaoConfig.clearIdentityScope();
        mobileStepDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        weightDbDataDaoConfig.clearIdentityScope();
        sleepOriginDataDaoConfig.clearIdentityScope();
        sleepResultDataDaoConfig.clearIdentityScope();
        sleepSegmentDaoConfig.clearIdentityScope();
        sportDbDataDaoConfig.clearIdentityScope();
        sportHeartDbDataDaoConfig.clearIdentityScope();
        sportCalorieDbDataDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance made in the constructor, so repeated calls give the same
     * DAO, working through the same scoped config.
     */
    public MobileStepReportDao getMobileStepReportDao() {
        return mobileStepReportDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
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

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public WeightDbDataDao getWeightDbDataDao() {
        return weightDbDataDao;
    }

    public SleepOriginDataDao getSleepOriginDataDao() {
        return sleepOriginDataDao;
    }

    public SleepResultDataDao getSleepResultDataDao() {
        return sleepResultDataDao;
    }

    public SleepSegmentDao getSleepSegmentDao() {
        return sleepSegmentDao;
    }

    public SportDbDataDao getSportDbDataDao() {
        return sportDbDataDao;
    }

    public SportHeartDbDataDao getSportHeartDbDataDao() {
        return sportHeartDbDataDao;
    }

    public SportCalorieDbDataDao getSportCalorieDbDataDao() {
        return sportCalorieDbDataDao;
    }

}
