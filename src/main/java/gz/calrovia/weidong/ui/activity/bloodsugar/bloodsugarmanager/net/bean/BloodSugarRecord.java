/*
 * Holds one blood sugar reading as plain fields with getters and setters. It is Serializable, so
 * it can travel whole between screens. measurementDate is text that must parse as a long.
 * getMeasurementDate_Data and compareTo both parse it, so a null or non-numeric value makes them
 * throw NumberFormatException. creatLocalID builds an id from a fixed tag and the current time but
 * does not store it. isLocalID later recognises any id holding that tag, which tells ids made on
 * the device apart from ids assigned by the server.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One blood sugar measurement, as the server sends it and the screens show it. measurementDate holds
 * epoch milliseconds as a decimal string, and the natural order is newest first; ids made on this device carry the localID tag.
 */
public class BloodSugarRecord implements LSJSONSerializable, Serializable, Comparable<BloodSugarRecord> {
    /**
     * This is the shared marker that creatLocalID writes and isLocalID looks for. Changing it
     * stops older local ids from being recognised.
     */
    private static final String TAG_LOCALID = "localID";

    private String id;
    private String clientId;
    private long userId;
    private int level;
    private String levelName;
    private int mealPeroid;
    private double glucoseConcentration;
    private String measurementDate;
    private String mealPeroidName;
    private String deviceId;
    private String memo;
    private String reference;
    private String created;
    private String updated;
    private int deleted;
    private int syncServerStatue;
    private int updatedState;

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

    public int getUpdatedState() {
        return updatedState;
    }

    public void setUpdatedState(int updatedState) {
        this.updatedState = updatedState;
    }

    public Date getMeasurementDate_Data() {
        // Reads measurementDate as epoch milliseconds and builds a new Date from it each time.
        return new Date(Long.parseLong(measurementDate));
    }

    /**
     * Newest measurementDate first.
     */
    @Override
    public int compareTo(BloodSugarRecord other) {
        // The other record's time comes first, so the order runs newest first. For example, if
        // this is 1000 and other is 2000, the result is positive, so this record sorts after the
        // newer one. Long.compare also avoids the overflow a subtraction could cause.
        return Long.compare(Long.parseLong(other.measurementDate), Long.parseLong(measurementDate));
    }

    /**
     * 生成localID
     */
    public String creatLocalID() {
        // Returns the tag followed by the current milliseconds and leaves id unchanged, so the
        // caller must store the result with setId. Two calls in the same millisecond return equal
        // strings.
        return TAG_LOCALID + System.currentTimeMillis();
    }

    public boolean isLocalID() {
        // Matches the tag anywhere in the id, not only at its start. A null id counts as not
        // local.
        return id != null && id.contains(TAG_LOCALID);
    }
}
