/*
 * One stored aerobics measurement, together with the user's age, sex and heart-rate figures and
 * the versions of the level and distribution tables it was scored against. The two build methods
 * produce the ids under which those tables are looked up. Once the matching AerobicsDictionary
 * objects are attached, the level and rank bands for the aerobics value are resolved lazily
 * through AerobicPreferences and cached. The attached tables and the resolved bands are excluded
 * from fastjson serialization, so only the measurement fields are written out.
 */
package gz.calrovia.weidong.logic.aerobic.database.module;

import com.alibaba.fastjson.annotation.JSONField;

import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;

public class AerobicsRecord {

    /**
     * These four fields exist only in memory: serialize = false keeps fastjson from writing them,
     * so a record read back from that output has them null until they are set again.
     */
    @JSONField(serialize = false)
    private AerobicsDesc mCurrentDescLevel;
    @JSONField(serialize = false)
    private AerobicsDesc mCurrentDescRank;
    @JSONField(serialize = false)
    private AerobicsDictionary mAerobicsLevel;
    @JSONField(serialize = false)
    private AerobicsDictionary mAerobicsRank;

    private String sportId;
    private String measurementTime;
    private long userId;
    private String deviceId;
    /**
     * The value that is looked up in both attached tables to find the level and rank bands.
     */
    private float aerobics;
    private float distance;
    private int dataSource;
    private String created;
    private int dataType;
    private int deleted;
    private int aerobicsType;
    private int age;
    private int sex;
    private int frequency;
    private float weight;
    private int silentHeartRate;
    private int levelDataVersion;
    private int distributionDataVersion;
    private boolean isUpload;
    private int sportAge;
    private int maxHeartRate;
    private int meanHeartRate;
    /**
     * Kept as a single string; this class never parses its format.
     */
    private String heartRates;


    /**
     * Level ids start with "1", followed by age, sex and levelDataVersion with no separators, e.g.
     * age 30, sex 1 and version 2 give "13012". The raw sex field is used here, not the value from
     * getSex.
     */
    public String buildAerobicsLevelId() {
        return "1" + age + sex + levelDataVersion;
    }

    /**
     * Same pattern with a leading "2" and distributionDataVersion, e.g. age 30, sex 2 and version
     * 5 give "23025".
     */
    public String buildAerobicsRanklId() {
        return "2" + age + sex + distributionDataVersion;
    }

    /**
     * Setting the level band directly skips the lookup; there is no matching setter for the rank
     * band.
     */
    public void setCurrentDescLevel(AerobicsDesc currentDescLevel) {

        this.mCurrentDescLevel = currentDescLevel;
    }

    /**
     * Looks up only once a level table is attached, and caches a non-null result; a null result is
     * looked up again on the next call. Replacing the table or changing aerobics afterwards does
     * not clear a band already cached.
     */
    public AerobicsDesc getCurrentDescLevel() {
        if (mCurrentDescLevel == null && mAerobicsLevel != null) {
            mCurrentDescLevel = AerobicPreferences.findAerobicsDesc(aerobics, mAerobicsLevel);
        }
        return mCurrentDescLevel;
    }

    /**
     * Same lazy lookup against the rank table, with the same caching rules.
     */
    public AerobicsDesc getCurrentDescRank() {
        if (mCurrentDescRank == null && mAerobicsRank != null) {
            mCurrentDescRank = AerobicPreferences.findAerobicsDesc(aerobics, mAerobicsRank);
        }
        return mCurrentDescRank;
    }

    public AerobicsDictionary getAerobicsLevel() {
        return mAerobicsLevel;
    }

    /**
     * Returns this, so both table setters can be chained; the plain field setters below return
     * void.
     */
    public AerobicsRecord setAerobicsLevel(AerobicsDictionary aerobicsLevel) {
        mAerobicsLevel = aerobicsLevel;
        return this;
    }

    public AerobicsDictionary getAerobicsRank() {
        return mAerobicsRank;
    }

    public AerobicsRecord setAerobicsRank(AerobicsDictionary aerobicsRank) {
        mAerobicsRank = aerobicsRank;
        return this;
    }

    /**
     * Fills every persisted field and leaves the attached tables and resolved bands null.
     */
    public AerobicsRecord(String sportId, String measurementTime, long userId, String deviceId, float aerobics, float distance, int dataSource, String created, int dataType, int deleted, int aerobicsType, int age, int sex, int frequency, float weight, int silentHeartRate, int levelDataVersion, int distributionDataVersion, boolean isUpload, int sportAge, int maxHeartRate, int meanHeartRate, String heartRates) {
        this.sportId = sportId;
        this.measurementTime = measurementTime;
        this.userId = userId;
        this.deviceId = deviceId;
        this.aerobics = aerobics;
        this.distance = distance;
        this.dataSource = dataSource;
        this.created = created;
        this.dataType = dataType;
        this.deleted = deleted;
        this.aerobicsType = aerobicsType;
        this.age = age;
        this.sex = sex;
        this.frequency = frequency;
        this.weight = weight;
        this.silentHeartRate = silentHeartRate;
        this.levelDataVersion = levelDataVersion;
        this.distributionDataVersion = distributionDataVersion;
        this.isUpload = isUpload;
        this.sportAge = sportAge;
        this.maxHeartRate = maxHeartRate;
        this.meanHeartRate = meanHeartRate;
        this.heartRates = heartRates;
    }

    public AerobicsRecord() {

    }

    /**
     * Prints only part of the fields, leaving out ids, device, source, created time, frequency,
     * sport age and the heart-rate figures; deleted is printed under the name delete.
     */
    @Override
    public String toString() {
        return "AerobicsRecord{" +
                "measurementTime='" + measurementTime + '\'' +
                ", aerobics=" + aerobics +
                ", distance=" + distance +
                ", dataType=" + dataType +
                ", delete=" + deleted +
                ", aerobicsType=" + aerobicsType +
                ", age=" + age +
                ", sex=" + sex +
                ", weight=" + weight +
                ", silentHeartRate=" + silentHeartRate +
                ", levelDataVersion=" + levelDataVersion +
                ", distributionDataVersion=" + distributionDataVersion +
                ", isUpload=" + isUpload +
                '}';
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(String measurementTime) {
        this.measurementTime = measurementTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getAerobics() {
        return aerobics;
    }

    public void setAerobics(float aerobics) {
        this.aerobics = aerobics;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getAerobicsType() {
        return aerobicsType;
    }

    public void setAerobicsType(int aerobicsType) {
        this.aerobicsType = aerobicsType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Any stored value other than 1 or 2, including the default 0, reads back as 1; setSex still
     * stores the raw value unchanged.
     */
    public int getSex() {
        if (sex != 2 && sex != 1) {
            return 1;
        }
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getSilentHeartRate() {
        return silentHeartRate;
    }

    public void setSilentHeartRate(int silentHeartRate) {
        this.silentHeartRate = silentHeartRate;
    }

    public int getLevelDataVersion() {
        return levelDataVersion;
    }

    public void setLevelDataVersion(int levelDataVersion) {
        this.levelDataVersion = levelDataVersion;
    }

    public int getDistributionDataVersion() {
        return distributionDataVersion;
    }

    public void setDistributionDataVersion(int distributionDataVersion) {
        this.distributionDataVersion = distributionDataVersion;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean upload) {
        isUpload = upload;
    }

    public int getSportAge() {
        return sportAge;
    }

    public void setSportAge(int sportAge) {
        this.sportAge = sportAge;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMeanHeartRate() {
        return meanHeartRate;
    }

    public void setMeanHeartRate(int meanHeartRate) {
        this.meanHeartRate = meanHeartRate;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }
}
