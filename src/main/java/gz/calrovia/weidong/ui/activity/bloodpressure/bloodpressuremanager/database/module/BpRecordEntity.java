/*
 * Holds one stored blood pressure record as plain fields: measurement values, identifiers, sync
 * and delete flags, day, week and month keys, and a creation time. It can be built empty and
 * filled by setters, or in one call through the all-fields constructor. Neither path checks or
 * converts any value. userNo sits outside that constructor and is written only through its setter.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module;

/**
 * Entity of table BP_RECORD_ENTITY, mapped by BpRecordEntityDao.
 */
public class BpRecordEntity {

    /**
     * id is a String while userId is a long. The two are set independently and nothing here links
     * them.
     */
    private String id;
    private String deviceId;
    private long userId;
    /**
     * Measurement time is kept as text rather than a Date. Nothing here parses or checks its
     * format, so any conversion to or from BloodPressureItemModel's Date happens in callers.
     */
    private String measurementDate;
    private int systolicPressure;
    private int diastolicPressure;
    private int heartRate;
    private String localId;
    /**
     * No rules are applied here to syncServerStatue or syncServerRetryCount. The setters accept
     * any int, including negatives.
     */
    private int syncServerStatue;
    private int source;
    /**
     * Temperature is also text, not a number, so an unset temperature is null rather than 0.
     */
    private String temperature;
    private int level;
    private int irregularHeartbeat;
    private int movementError;
    private int syncServerRetryCount;
    private String remark;
    /**
     * deleted, updateState, day, week and month are plain ints with no range check, and they read
     * 0 when left unset.
     */
    private int deleted;
    private int updateState;
    private int day;
    private int week;
    private int month;
    /**
     * This is a long here, whereas BloodSugarRecordEntry keeps created as a String.
     */
    private long created;

    /**
     * Leaves every field at its Java default. id, deviceId, measurementDate, localId, temperature
     * and remark are null, and all numbers, including userNo, are 0.
     */
    public BpRecordEntity() {
    }

    /**
     * Copies the 22 arguments into the same-named fields in declaration order, without checks.
     * Many neighbouring parameters share type int, so swapping two of them, such as
     * systolicPressure and diastolicPressure, still compiles and stores the values in the wrong
     * fields.
     */
    public BpRecordEntity(String id, String deviceId, long userId, String measurementDate, int systolicPressure, int diastolicPressure, int heartRate, String localId, int syncServerStatue, int source, String temperature, int level, int irregularHeartbeat, int movementError, int syncServerRetryCount, String remark, int deleted, int updateState, int day, int week, int month, long created) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.measurementDate = measurementDate;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartRate = heartRate;
        this.localId = localId;
        this.syncServerStatue = syncServerStatue;
        this.source = source;
        this.temperature = temperature;
        this.level = level;
        this.irregularHeartbeat = irregularHeartbeat;
        this.movementError = movementError;
        this.syncServerRetryCount = syncServerRetryCount;
        this.remark = remark;
        this.deleted = deleted;
        this.updateState = updateState;
        this.day = day;
        this.week = week;
        this.month = month;
        this.created = created;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getSyncServerStatue() {
        return syncServerStatue;
    }

    public void setSyncServerStatue(int syncServerStatue) {
        this.syncServerStatue = syncServerStatue;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIrregularHeartbeat() {
        return irregularHeartbeat;
    }

    public void setIrregularHeartbeat(int irregularHeartbeat) {
        this.irregularHeartbeat = irregularHeartbeat;
    }

    public int getMovementError() {
        return movementError;
    }

    public void setMovementError(int movementError) {
        this.movementError = movementError;
    }

    public int getSyncServerRetryCount() {
        return syncServerRetryCount;
    }

    public void setSyncServerRetryCount(int syncServerRetryCount) {
        this.syncServerRetryCount = syncServerRetryCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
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

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }


    /** Number of the user on a multi-user monitor; not a column of the table. */
    private int userNo;

    /**
     * userNo is not a constructor argument, so an entity built by either constructor has userNo 0
     * until this setter runs.
     */
    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
