/*
 * Stores and reads back workout summaries, heart-rate records and per-minute calorie records
 * through three DAOs taken from DeviceDbHelper's session. Each save method copies an incoming
 * device bean into an entity, assigns a random UUID key and queries for an existing row with the
 * same identifying fields. It inserts only when no such row is found, returning the new entity, or
 * null for a duplicate. Query methods select by user id; for heart rate and calories they copy
 * rows back into the received-data beans, unpacking the comma-joined calorie string. A single
 * lazily created instance is shared.
 */
package com.calrovia.component.devicemanager.data.sport2;

import android.text.TextUtils;

import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.data.sport.CalorieEntity;
import com.calrovia.component.devicemanager.data.sport.HeartRateEntity;
import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.SportCalorieDbDataDao;
import com.calrovia.component.devicemanager.database.entity.SportDbDataDao;
import com.calrovia.component.devicemanager.database.entity.SportHeartDbDataDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据存储
 */
public class SportDataStore {

    //单例
    private volatile static SportDataStore instance = null;

    /**
     * Private, so that getInstance is the only way to obtain the shared object.
     */
    private SportDataStore() {
        //do nothing
    }

    /**
     * 获取运动数据Dao对象
     *
     * @return 运动数据Dao对象
     */
    public SportDbDataDao getSportDao() {
        // Fetches the DAO from DeviceDbHelper's session on every call; no DAO is cached in this
        // class.
        return DeviceDbHelper.getDaoSession().getSportDbDataDao();
    }

    /**
     * 获取卡路里数据Dao
     *
     * @return Dao
     */
    public SportCalorieDbDataDao getCalorieDao() {
        return DeviceDbHelper.getDaoSession().getSportCalorieDbDataDao();
    }

    /**
     * 获取心率数据Dao
     *
     * @return Dao
     */
    public SportHeartDbDataDao getHeartRateDao() {
        return DeviceDbHelper.getDaoSession().getSportHeartDbDataDao();
    }

    /**
     * Uses double-checked locking. The volatile field lets the unsynchronized first check see a
     * fully built instance. The second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static SportDataStore getInstance() {
        if (instance == null) {
            synchronized (SportDataStore.class) {
                if (instance == null) {
                    instance = new SportDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * 删除运动历史
     *
     * @param dbID
     */
    public void deleteSport(String dbID) {
        // Null or empty ids are ignored, so no delete call reaches the DAO; the other two delete
        // methods use the same guard.
        if (!TextUtils.isEmpty(dbID)) {
            getSportDao().deleteByKey(dbID);
        }
    }

    /**
     * 删除历史心率信息
     *
     * @param dbID
     */
    public void deleteHeartRate(String dbID) {
        if (!TextUtils.isEmpty(dbID)) {
            getHeartRateDao().deleteByKey(dbID);
        }
    }

    /**
     * 删除卡路里信息
     *
     * @param dbID
     */
    public void deleteCalorie(String dbID) {
        if (!TextUtils.isEmpty(dbID)) {
            getCalorieDao().deleteByKey(dbID);
        }
    }

    /**
     * 查询运动列表
     *
     * @param userId
     */
    public List<SportEntity> querySportList(long userId) {
        // Returns the DAO's result list directly; unlike the other two queries, rows are not
        // copied into a bean.
        return getSportDao().queryBuilder().where(SportDbDataDao.Properties.UserId.eq(userId)).list();
    }

    /**
     * 查询心率列表
     *
     * @param userId
     */
    public List<SportHeartRateData> queryHeartRateList(long userId) {
        // Starts empty, so the caller gets an empty list, not null, when the user has no rows.
        List<SportHeartRateData> rateList = new ArrayList<>();
        List<HeartRateEntity> list = getHeartRateDao().queryBuilder().where(SportHeartDbDataDao.Properties.UserId.eq(userId)).list();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HeartRateEntity entity = list.get(i);
                // Copies every stored field into a new bean. The bean carries the same dbId, so it
                // can be passed to deleteHeartRate.
                SportHeartRateData heartRateData = new SportHeartRateData();
                heartRateData.setDbId(entity.getDbId());
                heartRateData.setDataLen(entity.getDataLen());
                heartRateData.setHexData(entity.getHexData());
                heartRateData.setTimeOffset(entity.getTimeOffset());
                heartRateData.setDeviceId(entity.getDeviceId());
                heartRateData.setUserId(entity.getUserId());
                heartRateData.setMeasurementTime(entity.getMeasurementTime());
                rateList.add(heartRateData);
            }
        }
        return rateList;
    }

    /**
     * 查询卡路里列表
     *
     * @param userId
     */
    public List<RunningCalorieData> queryCalorieList(long userId) {
        List<CalorieEntity> list = getCalorieDao().queryBuilder().where(SportCalorieDbDataDao.Properties.UserId.eq(userId)).list();
        // The result starts empty; with no stored rows it is returned as is.
        List<RunningCalorieData> calorieList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CalorieEntity calorieEntity = list.get(i);
                RunningCalorieData runningCalorieData = new RunningCalorieData();
                runningCalorieData.setDbId(calorieEntity.getDbId());
                runningCalorieData.setUtcoffset(calorieEntity.getUtcOffset());
                runningCalorieData.setDeviceId(calorieEntity.getDeviceId());
                runningCalorieData.setMeasurementTime(calorieEntity.getMeasurementTime());

                // This list is always set on the bean, even when the stored string is empty, so
                // callers get an empty list instead of null.
                List<Float> calories = new ArrayList<>();
                String sourceCalories = calorieEntity.getCalorieList();
                if (!TextUtils.isEmpty(sourceCalories)) {
                    // String.split drops trailing empty strings, so the trailing comma written by
                    // saveCalorieData adds no entry. For example, "1.5,2.0," splits to ["1.5","2.0"].
                    String[] source = sourceCalories.split(",");
                    if (source.length > 0) {
                        for (int j = 0; j < source.length; j++) {
                            // A value that does not parse as a float is skipped without error, so
                            // the list may be shorter than the number of comma-separated entries.
                            try {
                                calories.add(Float.parseFloat(source[j]));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                runningCalorieData.setCalorieList(calories);
                calorieList.add(runningCalorieData);
            }
        }
        return calorieList;
    }


    /**
     * 保存步走数据
     *
     * @param walkingData 步行数据
     */
    public SportEntity saveSportData(HealthWalkingData walkingData) {
        // Builds a walking summary: deviceMode goes into remark and sportType is fixed at 2. The
        // dbId and the duplicate check are left to insertSport.
        SportEntity data = new SportEntity();
        data.setStartTime(walkingData.getStartTime());
        data.setEndTime(walkingData.getEndTime());
        data.setType(walkingData.getType());
        data.setDeviceId(walkingData.getDeviceId());
        data.setUserId(walkingData.getUserId());
        data.setTotalSteps(walkingData.getTotalSteps());
        data.setTotalTime(walkingData.getTotalTime());
        data.setTotalCalories(walkingData.getTotalCalories());
        data.setMaxHeartRate(walkingData.getMaxHeartRate());
        data.setAvgHeartRate(walkingData.getAvgHeartRate());

        data.setMaxStepFreq(walkingData.getMaxStepFreq());
        data.setAvgStepFreq(walkingData.getAvgStepFreq());
        data.setMaxSpeed(walkingData.getMaxSpeed());
        data.setAvgSpeed(walkingData.getAvgSpeed());
        data.setDistance(walkingData.getDistance());
        data.setRemark(walkingData.getDeviceMode());
        data.setSportType(2);//步走
        return insertSport(data);
    }

    /**
     * 保存跑步数据
     *
     * @param runningData
     */
    public SportEntity saveSportData(RunningData runningData) {
        SportEntity data = new SportEntity();
        data.setStartTime(runningData.getStartTime());
        data.setEndTime(runningData.getEndTime());
        data.setType(runningData.getType());
        data.setDeviceId(runningData.getDeviceId());
        data.setUserId(runningData.getUserId());
        data.setTotalSteps(runningData.getTotalStep());
        data.setTotalTime(runningData.getTotalTime());
        data.setTotalCalories(runningData.getTotalCalories());
        data.setMaxHeartRate(runningData.getMaxHeartRate());
        data.setAvgHeartRate(runningData.getAvgHeartRate());

        data.setMaxStepFreq(runningData.getMaxStepFreq());
        data.setAvgStepFreq(runningData.getAvgStepFreq());
        data.setMaxSpeed(runningData.getMaxSpeed());
        data.setAvgSpeed(runningData.getAvgSpeed());
        data.setDistance(runningData.getDistance());
        data.setRemark(runningData.getDeviceMode());

        // An IndoorRunningData arrives here as a RunningData. Its runtime type selects 15, and any
        // other running data gets 1.
        if (runningData instanceof IndoorRunningData) {
            data.setSportType(15);//跑步机
        } else {
            data.setSportType(1);//跑步
        }

        return insertSport(data);
    }

    /**
     * Assigns a fresh UUID before the lookup, so the caller's dbId is always replaced. The lookup
     * matches rows by start time, device id and end time only, so two workouts from one device
     * with the same span count as one. On a match nothing is written and null is returned, so
     * callers must handle null. Example: saving a session from device A spanning 1000 to 2000 a
     * second time finds the first row and returns null.
     */
    private SportEntity insertSport(SportEntity data) {
        data.setDbId(StringUtil.randomUuid());

        //判断是否存在相同的数据
        List<SportEntity> entityList = getSportDao().queryBuilder().where(SportDbDataDao.Properties.StartTime.eq(data.getStartTime())
                , SportDbDataDao.Properties.DeviceId.eq(data.getDeviceId())
                , SportDbDataDao.Properties.EndTime.eq(data.getEndTime())).list();
        if (entityList != null && entityList.size() > 0) {
            return null;
        } else {
            // Inserts the single entity inside a transaction; the other two save methods use a
            // plain insert.
            getSportDao().insertInTx(data);
            return data;
        }
    }

    /**
     * 保存运动数据
     *
     * @param sportsData
     */
    public SportEntity saveSportData(SportsData sportsData) {
        // Handles generic sports data: sportType comes from the source. Steps, step frequencies,
        // average speed and distance are not copied, so they stay 0.
        SportEntity data = new SportEntity();
        data.setStartTime(sportsData.getStartTime());
        data.setEndTime(sportsData.getEndTime());
        data.setType(sportsData.getType());
        data.setDeviceId(sportsData.getDeviceId());
        data.setUserId(sportsData.getUserId());
        data.setTotalTime(sportsData.getTotalTime());
        data.setTotalCalories(sportsData.getTotalCalories());
        data.setMaxHeartRate(sportsData.getMaxHeartRate());
        data.setAvgHeartRate(sportsData.getAvgHeartRate());
        data.setMaxSpeed(sportsData.getMaxSpeed());
        data.setRemark(sportsData.getDeviceMode());
        data.setSportType(sportsData.getSportType());

        return insertSport(data);
    }

    /**
     * 保存游泳数据
     *
     * @param swimmingData
     */
    public SportEntity saveSportData(SwimmingData swimmingData) {
        SportEntity data = new SportEntity();
        data.setStartTime(swimmingData.getStartTime());
        data.setEndTime(swimmingData.getEndTime());
        data.setType(swimmingData.getType());
        data.setDeviceId(swimmingData.getDeviceId());
        data.setUserId(swimmingData.getUserId());
        // The lap count is stored in totalSteps, since SportEntity has no lap field; sportType is
        // fixed at 4.
        data.setTotalSteps(swimmingData.getLaps());
        data.setTotalTime(swimmingData.getTotalTime());
        data.setTotalCalories(swimmingData.getTotalCalories());
        data.setRemark(swimmingData.getDeviceMode());
        data.setSportType(4);//游泳
        data.setDistance(swimmingData.getDistance());
        return insertSport(data);
    }

    /**
     * 保存心率信息
     *
     * @param heartRateData
     */
    public HeartRateEntity saveHeartRateData(SportHeartRateData heartRateData) {
        // Builds the entity first, including a new UUID, even though it is discarded if a
        // duplicate is found.
        HeartRateEntity data = new HeartRateEntity();
        data.setDataLen(heartRateData.getDataLen());
        data.setDeviceId(heartRateData.getDeviceId());
        data.setHexData(heartRateData.getHexData());
        data.setTimeOffset(heartRateData.getTimeOffset());
        data.setUserId(heartRateData.getUserId());
        data.setDbId(StringUtil.randomUuid());
        data.setMeasurementTime(heartRateData.getMeasurementTime());

        //判断当前数据是否存在
        List<HeartRateEntity> entityList = getHeartRateDao().queryBuilder().where(SportHeartDbDataDao.Properties.MeasurementTime.eq(heartRateData.getMeasurementTime())
                , SportHeartDbDataDao.Properties.HexData.eq(heartRateData.getHexData())).list();
        // A duplicate is a row with the same measurement time and the same hex string; user and
        // device id are not compared. In that case null is returned and nothing is written.
        if (entityList != null && entityList.size() > 0) {
            return null;
        } else {
            getHeartRateDao().insert(data);
            return data;
        }
    }

    /**
     * 保存每分钟的卡路里信息
     *
     * @param calorieData
     */
    public CalorieEntity saveCalorieData(RunningCalorieData calorieData) {
        CalorieEntity calorieEntity = new CalorieEntity();
        calorieEntity.setDbId(StringUtil.randomUuid());
        calorieEntity.setUserId(calorieData.getUserId());
        calorieEntity.setDeviceId(calorieData.getDeviceId());
        calorieEntity.setMeasurementTime(calorieData.getMeasurementTime());
        calorieEntity.setUtcOffset(calorieData.getUtcoffset());

        // Joins the floats with a comma after each, using Float's string form: [1.5, 2.0] gives
        // "1.5,2.0,", and a null or empty list gives "". queryCalorieList reverses this.
        StringBuilder userBuilder = new StringBuilder();
        List<Float> list = calorieData.getCalorieList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                userBuilder.append(list.get(i)).append(",");
            }
        }
        calorieEntity.setCalorieList(userBuilder.toString());

        //判断数据是否存在
        List<CalorieEntity> entityList = getCalorieDao().queryBuilder().where(SportCalorieDbDataDao.Properties.Utc.eq(calorieEntity.getMeasurementTime())
                , SportCalorieDbDataDao.Properties.CalorieList.eq(calorieEntity.getCalorieList())
                , SportCalorieDbDataDao.Properties.DeviceId.eq(calorieEntity.getDeviceId())).list();

        // The lookup above compares the Utc property with this entity's measurement time, and also
        // matches the exact joined calorie string and device id. Any match returns null without
        // inserting.
        if (entityList != null && entityList.size() > 0) {
            return null;
        } else {

            // Returns the inserted entity, carrying the generated dbId, for the caller to use.
            getCalorieDao().insert(calorieEntity);
            return calorieEntity;
        }
    }
}
