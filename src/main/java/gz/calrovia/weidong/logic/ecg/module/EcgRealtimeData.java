/*
 * Mutable holder for one realtime ECG packet: raw bytes, an integer data list, an R-wave index
 * list, rate, heart value, remaining count, UTC time and device id. Setters keep the list and
 * array references they are given, so a caller that later changes them also changes this object's
 * contents.
 */
package gz.calrovia.weidong.logic.ecg.module;

import java.util.List;

/**
 * 实时数据包装
 */
public class EcgRealtimeData {
    private List<Integer> mDataIntList;
    private long utc;
    private int remainCount;
    private int ecgRate;
    private int heart;
    private byte[] dataSource;
    private List<Integer> mRWaveIndex;
    private String deviceId;

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getEcgRate() {
        return ecgRate;
    }

    public void setEcgRate(int ecgRate) {
        this.ecgRate = ecgRate;
    }

    public byte[] getDataSource() {
        return dataSource;
    }

    public void setDataSource(byte[] dataSource) {
        this.dataSource = dataSource;
    }

    public List<Integer> getDataIntList() {
        return mDataIntList;
    }

    public void setDataIntList(List<Integer> mDataIntList) {
        this.mDataIntList = mDataIntList;
    }

    public List<Integer> getRWaveIndex() {
        return mRWaveIndex;
    }

    public void setRWaveIndex(List<Integer> mRWaveIndex) {
        this.mRWaveIndex = mRWaveIndex;
    }

    /**
     * The string leaves out the raw bytes, the R-wave list and the device id, so log output from
     * it cannot show which device a packet came from.
     */
    @Override
    public String toString() {
        return "EcgRealtimeData{" +
                "mDataIntList =" + mDataIntList +
                "utc=" + utc +
                ", remainCount=" + remainCount +
                ", ecgRate=" + ecgRate +
                ", heart=" + heart +
                '}';
    }
}
