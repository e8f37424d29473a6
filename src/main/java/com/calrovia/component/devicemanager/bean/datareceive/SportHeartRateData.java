/*
 * Carries a series of heart rate readings taken during exercise, together with their hex form and
 * count, and moves them across Android Parcels after the MeasureData fields. setHeartRates derives
 * the hex string and the count from the list, while setHexData and setDataLen overwrite one value
 * each without checking the others. Reads and writes in the Parcel code follow the same field
 * order.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动心率数据
 *
 */
public class SportHeartRateData extends MeasureData {
    /**
     * 时区 与格林威治的offset
     */
    private int timeOffset;
    /**
     * 心率集合
     */
    private List<Integer> heartRates;
    /**
     * 心率十六进制
     */
    private String hexData;
    /**
     * Equals heartRates.size() when set through setHeartRates.
     */
    private int dataLen;

    public SportHeartRateData() {
    }

    /**
     * Reads timeOffset, heartRates, hexData and dataLen in the order writeToParcel wrote them;
     * heartRates gets a new list first because readList fills an existing one.
     */
    protected SportHeartRateData(Parcel in) {
        super(in);
        timeOffset = in.readInt();
        heartRates = new ArrayList<>();
        in.readList(heartRates, Integer.class.getClassLoader());
        hexData = in.readString();
        dataLen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(timeOffset);
        dest.writeList(heartRates);
        dest.writeString(hexData);
        dest.writeInt(dataLen);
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

    /**
     * Sets the list, then derives dataLen and hexData from it. For [72, 80, 91], dataLen becomes 3
     * and hexData comes from StringUtil.bytesToHex on those values. A null list throws at size()
     * after heartRates is already assigned.
     */
    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
        this.dataLen = this.heartRates.size();
        this.hexData = StringUtil.bytesToHex(this.heartRates);
    }

    public String getHexData() {
        return hexData;
    }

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
    public String toString() {
        return "SportHeartRateData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                ", timeOffset=" + timeOffset +
                ", heartRates=" + heartRates +
                ", hexData='" + hexData + '\'' +
                ", dataLen=" + dataLen +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator that Android looks up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SportHeartRateData createFromParcel(Parcel source) {
            return new SportHeartRateData(source);
        }

        @Override
        public SportHeartRateData[] newArray(int size) {
            return new SportHeartRateData[size];
        }
    };

}
