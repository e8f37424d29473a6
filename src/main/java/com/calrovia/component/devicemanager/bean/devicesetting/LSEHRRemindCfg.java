/*
 * Holds a heart-rate alert setting, an on/off switch with upper and lower rate limits, and carries
 * it between Android components as a Parcelable. The switch is false unless it is set or read from
 * a Parcel.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The two limits are stored as given; nothing here checks that heartRateMin is below heartRateMax.
 */
public class LSEHRRemindCfg implements Parcelable {


    /**
     * isOpen : false
     * heartRateMax : 0
     * heartRateMin : 0
     */

    @JSONField(name = "isOpen")
    private boolean isOpen = false;
    private int heartRateMax;
    private int heartRateMin;

    /**
     * The field's JSONField annotation keeps the JSON key as isOpen instead of the bean name open
     * that fastjson would derive from isOpen()/setOpen.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    @Override
    public String toString() {

        return "LSEHRRemindCfg{" +
                "isOpen=" + isOpen +
                ", heartRateMax=" + heartRateMax +
                ", heartRateMin=" + heartRateMin +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The switch goes out as one byte (1 or 0) before both limits, and the Parcel constructor
        // reads it back as true for any nonzero byte, in the same order.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartRateMax);
        dest.writeInt(this.heartRateMin);
    }

    public LSEHRRemindCfg() {
        isOpen = false;
    }

    protected LSEHRRemindCfg(Parcel in) {
        this.isOpen = in.readByte() != 0;
        this.heartRateMax = in.readInt();
        this.heartRateMin = in.readInt();
    }

    public static final Creator<LSEHRRemindCfg> CREATOR = new Creator<LSEHRRemindCfg>() {
        @Override
        public LSEHRRemindCfg createFromParcel(Parcel source) {
            return new LSEHRRemindCfg(source);
        }

        @Override
        public LSEHRRemindCfg[] newArray(int size) {
            return new LSEHRRemindCfg[size];
        }
    };
}
