/*
 * Holds one blood pressure reading for display, with plain getters and setters over its fields.
 * The only derived value is getMeasurementTime, which turns the stored Date into text for
 * BaseRecord. Fields keep Java defaults, null references and 0 numbers, until set.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

/**
 * One row of the blood pressure list: the reading, its position in the loaded list and the record it came from.
 */
public class BloodPressureItemModel extends BaseRecord {

    private String id;
    private long userId;
    private String deviceId;
    /**
     * Kept as a Date object, unlike the text measurementDate of BpRecordEntity. getMeasurementTime
     * reads it on every call, so the text always follows the current value.
     */
    private Date measurementDate;
    private int systolicPressure;
    private int diastolicPressure;
    private int heartRate;
    private int source;
    private String remark;
    private int level;
    private String localId;
    private int index;
    /**
     * Typed as Object, so callers must cast it back to whatever record type they stored.
     */
    private Object obj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Date getMeasurementDate() {
        return measurementDate;
    }

    /**
     * Stores the given reference as is, so changing that Date object later also changes what
     * getMeasurementTime returns.
     */
    public void setMeasurementDate(Date measurementDate) {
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * BaseRecord's measurement time: the measurement date in the app's date-time text form.
     */
    @Override
    public String getMeasurementTime() {
        // A null date yields null instead of reaching the formatter, so callers must accept null
        // for items whose date was never set.
        return measurementDate == null ? null : DateUtils2.formatDateTime(measurementDate);
    }
}
