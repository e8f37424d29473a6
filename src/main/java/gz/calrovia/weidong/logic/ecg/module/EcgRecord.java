/*
 * Model of one ECG measurement record, usable with Java serialization and fastjson: identity,
 * timing, device, rate, heart metrics, raw-data location and checksum, and a sample string, plus
 * local flags kept out of JSON. Equality and hashing use only id, while natural ordering uses only
 * measureTime, newest first. The sample string is parsed into an integer list through EcgHelper on
 * first request and cached.
 */
package gz.calrovia.weidong.logic.ecg.module;

import com.alibaba.fastjson.annotation.JSONField;

import gz.calrovia.weidong.logic.ecg.EcgHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 心电信息
 */
public class EcgRecord implements Serializable, Comparable<EcgRecord> {

    /**
     * Fixed so that Java deserialization keeps accepting stored records after compatible field
     * changes; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private long userId;

    private long measureTime;

    private String deviceId;

    private int rate;

    private int amount;

    private String rawDataUrl;

    private int avgHeartRate;

    private long updated;

    private boolean deleted;

    private int dataSource;

    private String bestEcgData;

    private long endTime;

    private int heartAge;

    private long created;

    private int hrv;

    private String rawDataFileMd5;

    private int diagnosis;

    /**
     * The four fields marked serialize = false are left out of fastjson output, but they are not
     * transient, so Java serialization still writes them. This one caches the parsed form of
     * bestEcgData.
     */
    @JSONField(serialize = false)
    private List<Integer> bestEcgDataList;

    @JSONField(serialize = false)
    private boolean isUpload;

    @JSONField(serialize = false)
    private int currentAnalyzeSize;

    @JSONField(serialize = false)
    private boolean complete;

    /**
     * Arguments are positional and follow a different order from the field declarations, with
     * several adjacent longs and ints, so a swap still compiles; check each position against the
     * assignments below.
     */
    public EcgRecord(String id, long userId, long measureTime, long endTime, String deviceId, int avgHeartRate, int heartAge, int amount, String rawDataUrl, String rawDataFileMd5, int rate,
            int hrv, long created, long updated, boolean deleted, int dataSource, String bestEcgData, boolean isUpload, int currentAnalyzeSize, boolean complete, int diagnosis) {
        this.id = id;
        this.userId = userId;
        this.measureTime = measureTime;
        this.endTime = endTime;
        this.deviceId = deviceId;
        this.avgHeartRate = avgHeartRate;
        this.heartAge = heartAge;
        this.amount = amount;
        this.rawDataUrl = rawDataUrl;
        this.rawDataFileMd5 = rawDataFileMd5;
        this.rate = rate;
        this.hrv = hrv;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.dataSource = dataSource;
        this.bestEcgData = bestEcgData;
        this.isUpload = isUpload;
        this.currentAnalyzeSize = currentAnalyzeSize;
        this.complete = complete;
        this.diagnosis = diagnosis;
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public EcgRecord() {
    }

    /**
     * isDeleted and getDeleted read the same field, as do isUpload and getIsUpload (set by either
     * setUpload or setIsUpload) and isComplete and getComplete.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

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

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRawDataUrl() {
        return rawDataUrl;
    }

    public void setRawDataUrl(String rawDataUrl) {
        this.rawDataUrl = rawDataUrl;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getBestEcgData() {
        return bestEcgData;
    }

    public void setBestEcgData(String bestEcgData) {
        this.bestEcgData = bestEcgData;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public boolean getComplete() {
        return complete;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getHeartAge() {
        return heartAge;
    }

    public void setHeartAge(int heartAge) {
        this.heartAge = heartAge;
    }

    public int getCurrentAnalyzeSize() {
        return currentAnalyzeSize;
    }

    public void setCurrentAnalyzeSize(int currentAnalyzeSize) {
        this.currentAnalyzeSize = currentAnalyzeSize;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public String getRawDataFileMd5() {
        return rawDataFileMd5;
    }

    public void setRawDataFileMd5(String rawDataFileMd5) {
        this.rawDataFileMd5 = rawDataFileMd5;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone. A record with a null id equals only itself, so two records
        // that both have null ids are never equal, and all other fields are ignored.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EcgRecord record = (EcgRecord) o;
        if (id == null) {
            return false;
        }
        return id.equals(record.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0. Changing the id of a record held in a hash-based
        // collection makes that record unfindable there.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EcgRecord{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", measureTime=" + measureTime +
                ", amount=" + amount +
                ", rawDataUrl='" + rawDataUrl + '\'' +
                ", rawDataFileMd5='" + rawDataFileMd5 + '\'' +
                ", currentAnalyzeSize=" + currentAnalyzeSize +
                ", complete=" + complete +
                '}';
    }

    /**
     * The cache is refilled whenever it is null or empty, so a sample string that parses to
     * nothing is parsed again on every call. setBestEcgDataList replaces the cache without
     * touching bestEcgData, and setBestEcgData does not clear an existing cache.
     */
    public List<Integer> getBestEcgDataList() {
        if (bestEcgDataList == null || bestEcgDataList.isEmpty()) {
            bestEcgDataList = EcgHelper.parseSamples(bestEcgData);
        }
        return bestEcgDataList;
    }

    public void setBestEcgDataList(List<Integer> bestEcgDataList) {
        this.bestEcgDataList = bestEcgDataList;
    }

    /**
     * 采样间隔
     * @return float
     */
    @JSONField(serialize = false)
    public float getRateTime() {
        // Reciprocal of rate: rate 125 gives 0.008. Rate 0 gives positive infinity, because float
        // division by zero does not throw.
        return  1.0f / ((rate * 1.0f));
    }

    @Override
    public int compareTo(EcgRecord o) {
        // 倒序排列
        if(this.measureTime > o.getMeasureTime()) {
            return -1;
        } else if(this.measureTime < o.getMeasureTime()) {
            return 1;
        }
        return 0;
    }

    /**
     * 诊断结果
     * @return diagnosis
     */
    public int getDiagnosis() {
        return diagnosis;
    }

    /**
     * 设置诊断结果
     * @param diagnosis diagnosis
     */
    public void setDiagnosis(int diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * 是否是异常的心电数据
     * @return boolean
     */
    @JSONField(serialize = false)
    public boolean isAbnormal() {
        // Only the value 1 counts; every other diagnosis, including the default 0, returns false.
        return this.diagnosis == 1;
    }

    /**
     * 检查心电数据有效性
     * @param updateFlow boolean
     * @return 总是 true
     */
    public boolean checkDataValidity(boolean updateFlow) {
        return true;
    }

}
