/*
 * Holds one raw record of pillow sleep data as plain public fields with matching getters and
 * setters. The full constructor fills all sixteen fields in declaration order, while the
 * no-argument constructor leaves them at Java defaults for filling through setters. Times are kept
 * as strings and the summary, detail and analysis payloads as unparsed strings. toString prints
 * every field, quoting the string ones.
 */
package com.calrovia.component.sleep.database.module;

public class PillowSleepOrigin {
    /**
     * Boxed Long, so unlike the other numeric fields it can be null, which is its value after the
     * no-argument constructor.
     */
    public Long uploadId;
    public long userId;
    public String deviceId;
    /**
     * Stored as a plain int; nothing here limits it to particular values.
     */
    public int uploaded;
    public long syncTime;
    public int quantity;
    /**
     * The time fields are kept as strings exactly as given; no format is checked or parsed in this
     * class.
     */
    public String receiveTime;
    public String updateTime;
    public String uploadTime;
    public String startTime;
    public String endTime;
    public String model;
    public String softwareVersion;
    /**
     * Payload strings are stored as passed, with no parsing or validation.
     */
    public String summaryStr;
    public String detailStr;
    public String analysisStr;

    /**
     * Parameters are positional and follow field order; since twelve of them are Strings, swapping
     * two (for example startTime and endTime) still compiles and silently stores values in the
     * wrong fields.
     */
    public PillowSleepOrigin(Long uploadId, long userId, String deviceId,
            int uploaded, long syncTime, int quantity, String receiveTime,
            String updateTime, String uploadTime, String startTime, String endTime,
            String model, String softwareVersion, String summaryStr, String detailStr,
            String analysisStr) {
        this.uploadId = uploadId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.uploaded = uploaded;
        this.syncTime = syncTime;
        this.quantity = quantity;
        this.receiveTime = receiveTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.model = model;
        this.softwareVersion = softwareVersion;
        this.summaryStr = summaryStr;
        this.detailStr = detailStr;
        this.analysisStr = analysisStr;
    }

    /**
     * Leaves uploadId and every String field null and every primitive field 0.
     */
    public PillowSleepOrigin() {
    }

    /**
     * String fields are wrapped in single quotes and a null one prints as 'null'; the payload
     * strings are included in full, so the output grows with them.
     */
    @Override
    public String toString() {
        return "PillowSleepOrigin{" +
                "uploadId=" + uploadId +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", uploaded=" + uploaded +
                ", syncTime=" + syncTime +
                ", quantity=" + quantity +
                ", receiveTime='" + receiveTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", model='" + model + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", summaryStr='" + summaryStr + '\'' +
                ", detailStr='" + detailStr + '\'' +
                ", analysisStr='" + analysisStr + '\'' +
                '}';
    }

    /**
     * The accessors below read or write the public fields directly with no checks, so setters
     * accept null and any numeric value.
     */
    public Long getUploadId() {
        return uploadId;
    }

    public void setUploadId(Long uploadId) {
        this.uploadId = uploadId;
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

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSummaryStr() {
        return summaryStr;
    }

    public void setSummaryStr(String summaryStr) {
        this.summaryStr = summaryStr;
    }

    public String getDetailStr() {
        return detailStr;
    }

    public void setDetailStr(String detailStr) {
        this.detailStr = detailStr;
    }

    public String getAnalysisStr() {
        return analysisStr;
    }

    public void setAnalysisStr(String analysisStr) {
        this.analysisStr = analysisStr;
    }

}
