/*
 * Holds raw sleep status samples from a device along with a hex string and a length, and passes
 * them across Android Parcels on top of the MeasureData fields. setStatusList sets all three of
 * the list, the length and the hex string at once. setSleepData, setHexData and setDataLen each
 * set only their own fields and leave the rest as they were. The nested SleepResult carries a
 * summary of a sleep session as durations, counts and UTC times, and parcels itself separately. In
 * both classes the Parcel constructor must read in exactly the order writeToParcel writes.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据
 *
 */
public class SleepingData extends MeasureData {

    /**
     * Only stored, parcelled and printed here; no code in this class derives it.
     */
    private int restCount;
    /**
     * 时区 与格林威治的offset
     */
    private int timeOffset;
    /**
     * 睡眠状态列表
     */
    private List<Integer> statusList;
    /**
     * Either computed from statusList by setStatusList or supplied as is through setSleepData or
     * setHexData.
     */
    private String hexData;
    /**
     * Equals the status count when set through setStatusList; otherwise it holds whatever number
     * the caller passed.
     */
    private int dataLen;

    public SleepingData() {
    }

    /**
     * After the superclass fields, the read order is restCount, timeOffset, statusList, hexData,
     * dataLen, which mirrors writeToParcel; reordering one side alone shifts every later value.
     */
    protected SleepingData(Parcel in) {
        super(in);
        restCount = in.readInt();
        timeOffset = in.readInt();
        statusList = new ArrayList<>();
        in.readList(statusList, Integer.class.getClassLoader());
        hexData = in.readString();
        dataLen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(restCount);
        dest.writeInt(timeOffset);
        dest.writeList(statusList);
        dest.writeString(hexData);
        dest.writeInt(dataLen);
    }

    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    /**
     * Keeps the three related fields in step. For a list of 3 statuses, dataLen becomes 3 and
     * hexData becomes StringUtil.bytesToHex of those values. A null list throws at size() after
     * statusList has already been assigned.
     */
    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
        dataLen = this.statusList.size();
        hexData = StringUtil.bytesToHex(this.statusList);
    }

    /**
     * Sets the hex form and its length without touching statusList, so after this call statusList
     * may not describe the same data as hexData.
     */
    public void setSleepData(String hex, int num) {
        dataLen = num;
        hexData = hex;

    }

    public String getHexData() {
        return hexData;
    }

    /**
     * Changes only hexData; dataLen and statusList keep their earlier values.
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
    public String toString() {
        return "SleepingData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                ", restCount=" + restCount +
                ", timeOffset=" + timeOffset +
                ", statusList=" + statusList +
                ", hexData='" + hexData + '\'' +
                ", dataLen=" + dataLen +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SleepingData createFromParcel(Parcel source) {
            return new SleepingData(source);
        }

        @Override
        public SleepingData[] newArray(int size) {
            return new SleepingData[size];
        }
    };

    /**
     * Static nested type, so instances exist without any SleepingData. Times are stored as longs
     * named as UTC values, and the field order below defines the parcel layout.
     */
    public static class SleepResult extends MeasureData {
        private int residue;// 剩余的睡眠数据
        private long sleepTimeUtc;// 入睡时间
        private long getupTimeUtc;// 醒来时间
        private long awakeDuration;// 清醒时间
        private int awakeCount;// 清醒次数
        private long remDuration;// 快速动眼睡眠持续时间
        private long lightDuration;// 浅度睡眠持续时间
        private long deepDuration;// 深度睡眠持续时间
        private int numSleepSegments;// 睡眠深浅周期数
        private int sleepCycleFinish;// 睡眠周期是否完成
        private String details;

        public int getResidue() {
            return residue;
        }

        public void setResidue(int residue) {
            this.residue = residue;
        }

        public long getSleepTimeUtc() {
            return sleepTimeUtc;
        }

        public void setSleepTimeUtc(long sleepTimeUtc) {
            this.sleepTimeUtc = sleepTimeUtc;
        }

        public long getGetupTimeUtc() {
            return getupTimeUtc;
        }

        public void setGetupTimeUtc(long getupTimeUtc) {
            this.getupTimeUtc = getupTimeUtc;
        }

        public long getAwakeDuration() {
            return awakeDuration;
        }

        public void setAwakeDuration(long awakeDuration) {
            this.awakeDuration = awakeDuration;
        }

        public int getAwakeCount() {
            return awakeCount;
        }

        public void setAwakeCount(int awakeCount) {
            this.awakeCount = awakeCount;
        }

        public long getRemDuration() {
            return remDuration;
        }

        public void setRemDuration(long remDuration) {
            this.remDuration = remDuration;
        }

        public long getLightDuration() {
            return lightDuration;
        }

        public void setLightDuration(long lightDuration) {
            this.lightDuration = lightDuration;
        }

        public long getDeepDuration() {
            return deepDuration;
        }

        public void setDeepDuration(long deepDuration) {
            this.deepDuration = deepDuration;
        }

        public int getNumSleepSegments() {
            return numSleepSegments;
        }

        public void setNumSleepSegments(int numSleepSegments) {
            this.numSleepSegments = numSleepSegments;
        }

        public int getSleepCycleFinish() {
            return sleepCycleFinish;
        }

        public void setSleepCycleFinish(int sleepCycleFinish) {
            this.sleepCycleFinish = sleepCycleFinish;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        /**
         * After the superclass part, writes eleven values (ints, longs, then the details string);
         * the Parcel constructor below must read the same types in the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.residue);
            dest.writeLong(this.sleepTimeUtc);
            dest.writeLong(this.getupTimeUtc);
            dest.writeLong(this.awakeDuration);
            dest.writeInt(this.awakeCount);
            dest.writeLong(this.remDuration);
            dest.writeLong(this.lightDuration);
            dest.writeLong(this.deepDuration);
            dest.writeInt(this.numSleepSegments);
            dest.writeInt(this.sleepCycleFinish);
            dest.writeString(this.details);

        }

        public SleepResult() {
        }

        /**
         * Mirrors writeToParcel one field at a time; reading an int where a long was written would
         * misalign every field after it.
         */
        protected SleepResult(Parcel in) {
            super(in);
            this.residue = in.readInt();
            this.sleepTimeUtc = in.readLong();
            this.getupTimeUtc = in.readLong();
            this.awakeDuration = in.readLong();
            this.awakeCount = in.readInt();
            this.remDuration = in.readLong();
            this.lightDuration = in.readLong();
            this.deepDuration = in.readLong();
            this.numSleepSegments = in.readInt();
            this.sleepCycleFinish = in.readInt();
            this.details = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Typed Creator, so callers reading a Parcel get SleepResult without a cast.
         */
        public static final Parcelable.Creator<SleepResult> CREATOR = new Parcelable.Creator<SleepResult>() {
            @Override
            public SleepResult createFromParcel(Parcel source) {
                return new SleepResult(source);
            }

            @Override
            public SleepResult[] newArray(int size) {
                return new SleepResult[size];
            }
        };
    }


}
