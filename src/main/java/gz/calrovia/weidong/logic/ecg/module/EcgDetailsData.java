package gz.calrovia.weidong.logic.ecg.module;

import java.util.List;

/**
 * One chunk of ECG samples from the band (raw bytes and, once decoded, the sample values), with the
 * record it belongs to. number is the count of chunks still to come; 0 marks the last one.
 */
public class EcgDetailsData {

    private String recordId;
    private long userId;
    private String deviceId;
    private long measureTime;
    private int number;
    private byte[] data;
    private List<Integer> dataIntList;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public List<Integer> getDataIntList() {
        return dataIntList;
    }

    public void setDataIntList(List<Integer> dataIntList) {
        this.dataIntList = dataIntList;
    }
}
