/*
 * Holds one stored blood sugar record as plain fields. It is built empty or through an all-fields
 * constructor whose 20 arguments follow field declaration order. BloodSugarDbManager queries it by
 * userId, mealPeroid, deleted, updateState and measurementDate. Its history methods fill day, week
 * and month on loaded entities when they are 0.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module;

/**
 * Entity of table BLOOD_SUGAR_RECORD_ENTRY, mapped by BloodSugarRecordEntryDao.
 */
public class BloodSugarRecordEntry {

    /**
     * id is the key used by deleteById, getEntryById and updateState in BloodSugarDbManager.
     * updateState expects at most one row per id.
     */
    private String id;
    private String clientId;
    private long userId;
    private int level;
    private String levelName;
    private int mealPeroid;
    /**
     * glucoseConcentration and mealPeroid together give, through BloodSugarLevels.getLevelIndex,
     * the level index that history groups count as high, normal or low. The value is also added
     * into each group's totalValue.
     */
    private double glucoseConcentration;
    /**
     * This is text, but BloodSugarDbManager parses it with Long.parseLong as milliseconds. A
     * non-numeric value throws, which ends a history build early or makes getSameTimeRecords
     * throw.
     */
    private String measurementDate;
    private String mealPeroidName;
    private String deviceId;
    private String memo;
    private String reference;
    private String created;
    private String updated;
    /**
     * deleted 1 hides the record from the manager's read queries and makes saveOrDeleteEntries
     * delete it by id. 0 makes it an upsert there. Other values are skipped by saveOrDeleteEntries
     * but still returned by reads.
     */
    private int deleted;
    private int syncServerStatue;
    /**
     * updateState 1 selects the record for getPendingUpdates, and 453 selects it for
     * getRecordsPendingUpload and deleteUploadedRecords.
     */
    private int updateState;
    /**
     * day, week and month use 0 as "not yet computed". For measurementDate 86400000 the manager
     * takes day (86,400,000 + 28,800,000) / 86,400,000 = 1 and week (1 + 3) / 7 = 0. month is the
     * yyyyMM digits as an int.
     */
    private int day;
    private int week;
    private int month;

    public BloodSugarRecordEntry() {
    }

    /**
     * Assigns each argument to its field unchanged. It does not parse measurementDate or derive
     * day, week or month.
     */
    public BloodSugarRecordEntry(String id, String clientId, long userId, int level, String levelName, int mealPeroid, double glucoseConcentration, String measurementDate, String mealPeroidName, String deviceId, String memo, String reference, String created, String updated, int deleted, int syncServerStatue, int updateState, int day, int week, int month) {
        this.id = id;
        this.clientId = clientId;
        this.userId = userId;
        this.level = level;
        this.levelName = levelName;
        this.mealPeroid = mealPeroid;
        this.glucoseConcentration = glucoseConcentration;
        this.measurementDate = measurementDate;
        this.mealPeroidName = mealPeroidName;
        this.deviceId = deviceId;
        this.memo = memo;
        this.reference = reference;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.syncServerStatue = syncServerStatue;
        this.updateState = updateState;
        this.day = day;
        this.week = week;
        this.month = month;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getMealPeroid() {
        return mealPeroid;
    }

    public void setMealPeroid(int mealPeroid) {
        this.mealPeroid = mealPeroid;
    }

    public double getGlucoseConcentration() {
        return glucoseConcentration;
    }

    public void setGlucoseConcentration(double glucoseConcentration) {
        this.glucoseConcentration = glucoseConcentration;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getMealPeroidName() {
        return mealPeroidName;
    }

    public void setMealPeroidName(String mealPeroidName) {
        this.mealPeroidName = mealPeroidName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getSyncServerStatue() {
        return syncServerStatue;
    }

    public void setSyncServerStatue(int syncServerStatue) {
        this.syncServerStatue = syncServerStatue;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

}
