/*
 * Serializable bean for one PPG measurement: the local row behind PpgRecordDao, the object
 * fastjson fills from the latest-record reply, and the object serialized into the upload request.
 * Its id holds the hour-truncated measure timestamp. PpgRecordManager matches id together with
 * userId to choose between update and insert.
 */
package gz.calrovia.weidong.logic.ppg.database.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PpgRecord implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private final static long serialVersionUID = 1L;

    /**
     * 使用“测量小时”对应的时间戳作为主键
     */
    private long id;
    private String dataUrl;
    private String dataMd5;
    private long userId;
    private String measureDay;
    private int measureHour;
    private long measureTimestamp;
    private String deviceId;
    /**
     * With serialize = false, fastjson skips this field when writing JSON, so
     * UploadPpgInfoRecordRequest never sends it. GetLastestPpgInfoRecordResponse sets it to true
     * itself after parsing.
     */
    @JSONField(serialize = false)
    private boolean isCompleteUpload;
    /**
     * Set to the current time by PpgRecordManager.saveRecord only when the record is first
     * inserted.
     */
    private long createTime;
    /**
     * Set to the current time by PpgRecordManager.saveRecord each time a row with the same id and
     * userId already exists.
     */
    private long updateTime;

    /**
     * Takes every field in declaration order; adjacent parameters of one type, such as dataUrl and
     * dataMd5 or createTime and updateTime, swap without a compile error.
     */
    public PpgRecord(long id, String dataUrl, String dataMd5, long userId, String measureDay, int measureHour, long measureTimestamp, String deviceId, boolean isCompleteUpload, long createTime, long updateTime) {
        this.id = id;
        this.dataUrl = dataUrl;
        this.dataMd5 = dataMd5;
        this.userId = userId;
        this.measureDay = measureDay;
        this.measureHour = measureHour;
        this.measureTimestamp = measureTimestamp;
        this.deviceId = deviceId;
        this.isCompleteUpload = isCompleteUpload;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * JSON.parseObject in the response parser builds instances through this constructor, then
     * fills them through the setters.
     */
    public PpgRecord() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getDataMd5() {
        return this.dataMd5;
    }

    public void setDataMd5(String dataMd5) {
        this.dataMd5 = dataMd5;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMeasureDay() {
        return this.measureDay;
    }

    public void setMeasureDay(String measureDay) {
        this.measureDay = measureDay;
    }

    public int getMeasureHour() {
        return this.measureHour;
    }

    public void setMeasureHour(int measureHour) {
        this.measureHour = measureHour;
    }

    public long getMeasureTimestamp() {
        return this.measureTimestamp;
    }

    public void setMeasureTimestamp(long measureTimestamp) {
        this.measureTimestamp = measureTimestamp;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getIsCompleteUpload() {
        return this.isCompleteUpload;
    }

    public void setIsCompleteUpload(boolean isCompleteUpload) {
        this.isCompleteUpload = isCompleteUpload;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "PpgRecord{" +
                "id=" + id +
                ", dataUrl='" + dataUrl + '\'' +
                ", dataMd5='" + dataMd5 + '\'' +
                ", userId=" + userId +
                ", measureDay='" + measureDay + '\'' +
                ", measureHour=" + measureHour +
                ", measureTimestamp=" + measureTimestamp +
                ", deviceId='" + deviceId + '\'' +
                ", isCompleteUpload=" + isCompleteUpload +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
