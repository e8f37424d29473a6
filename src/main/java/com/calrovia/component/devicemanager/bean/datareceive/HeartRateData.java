/*
 * Holds a series of heart rates in three linked forms: the list, its length and a hex string.
 * setHeartRates keeps the three in step. The Parcel form writes the parent's fields, then these
 * four fields in order.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率数据：从 measurementTime 起每 timeOffset 秒一个心率
 */
public class HeartRateData extends MeasureData {

    /**
     * For example, with timeOffset 60, heartRates.get(2) is the rate taken 120 seconds after
     * measurementTime.
     */
    private int timeOffset;
    private List<Integer> heartRates;
    private String hexData;
    private int dataLen;

    public HeartRateData() {
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
        this.dataLen = heartRates == null ? 0 : heartRates.size();
        // A null list clears hexData and sets dataLen to 0; rates [70, 72, 75], for example, give
        // dataLen 3.
        this.hexData = heartRates == null ? null : StringUtil.bytesToHex(heartRates);
    }

    /**
     * 心率十六进制, two characters per rate; setHeartRates derives it with dataLen.
     */
    public String getHexData() {
        return hexData;
    }

    /**
     * Sets hexData alone, so it can stop matching heartRates and dataLen; setDataLen works the
     * same way.
     */
    public void setHexData(String hexData) {
        this.hexData = hexData;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.timeOffset);
        dest.writeList(this.heartRates);
        dest.writeString(this.hexData);
        dest.writeInt(this.dataLen);
    }

    protected HeartRateData(Parcel in) {
        super(in);
        this.timeOffset = in.readInt();
        // A new list is always used, so a null heartRates comes back from a Parcel as an empty
        // list, while hexData stays null.
        this.heartRates = new ArrayList<>();
        in.readList(this.heartRates, Integer.class.getClassLoader());
        this.hexData = in.readString();
        this.dataLen = in.readInt();
    }

    public static final Parcelable.Creator<HeartRateData> CREATOR = new Parcelable.Creator<HeartRateData>() {
        @Override
        public HeartRateData createFromParcel(Parcel source) {
            return new HeartRateData(source);
        }

        @Override
        public HeartRateData[] newArray(int size) {
            return new HeartRateData[size];
        }
    };
}
