/*
 * Base record for a finished workout: a sport type code, a recording type, totals, heart rate
 * figures, top speed and start and end times, all parcelled after the MeasureData fields.
 * Subclasses such as the per-sport types set sportType in their constructors and reuse this parcel
 * layout unchanged. Most setters return this so a caller can chain them; setType does not. The
 * type constants and the sport code constants are plain ints, and nothing here checks values
 * against them.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class SportsData extends MeasureData {
    /**
     * Four int constants, values 0 to 3, for automatic or manual recording and for with or without
     * GPS.
     */
    public static final int automatic = 1;//自动记录
    public static final int Manual = 0;//手动记录
    public static final int haveGps = 2;//有gps
    public static final int noGps = 3;//无gps
    /**
     * Sport codes as sent in hex. They are not declared in numeric order, for example TAIJI is
     * 0x14 and is listed before FITNESS_DANCE at 0x13.
     */
    public static final int SPORTTYPE_RUN = 0x01;//跑步
    public static final int SPORTTYPE_WALK = 0x02;//走路
    public static final int SPORTTYPE_RIDING = 0x03;//骑车
    public static final int SPORTTYPE_SWIM = 0x04;//游泳
    public static final int SPORTTYPE_BODYBUILDING = 0x05;//健身
    public static final int SPORTTYPE_BASKETBALL = 0x06;//篮球
    public static final int SPORTTYPE_FOOTBALL = 0x07;//足球
    public static final int SPORTTYPE_BADMINTON = 0x08;//羽毛球
    public static final int SPORTTYPE_VOLLEYBALL = 0x09;//排球
    public static final int SPORTTYPE_PING_PONG = 0x0A;//乒乓球

    public static final int SPORTTYPE_YOGA = 0x0B;//瑜伽
    public static final int SPORTTYPE_GAMING = 0x0C;//电竞

    public static final int SPORTTYPE_TAIJI = 0x14;//太极
    public static final int SPORTTYPE_FITNESS_DANCE = 0x13;//健身舞
    public static final int SPORTTYPE_ELLIPTICAL = 0x10;//椭圆机
    public static final int SPORTTYPE_INDOOR_RUN = 0x0F;//室内跑
    public static final int SPORTTYPE_AEROBIC = 0x11;//有氧

    public static final int SPORTTYPE_STRENGTH_TRAINING = 0x15;//力量训练
    public static final int SPORTTYPE_MAF180_RUN = 0x16;//MAF180
    /**
     * Protected so subclasses can read it; the per-sport constructors set it through setSportType.
     */
    protected int sportType;
    /**
     * Written to the parcel before sportType, even though it is declared after it.
     */
    protected int type;
    private int totalTime;
    private float totalCalories;
    private int maxHeartRate;
    private int avgHeartRate;
    private float maxSpeed;
    private long startTime;
    private long endTime;

    public int getSportType() {
        return sportType;
    }

    /**
     * Returns this, so calls can be chained, e.g. new
     * SportsData().setSportType(SPORTTYPE_RUN).setTotalTime(600).
     */
    public SportsData setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike the other setters, this returns void and cannot be used in a chain.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public SportsData setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public SportsData setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
        return this;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public SportsData setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public SportsData setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
        return this;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public SportsData setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public SportsData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public SportsData setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public SportsData() {
    }

    /**
     * Prints only this class's fields; userId, deviceId and measurementTime from MeasureData are
     * not included.
     */
    @Override
    public String toString() {
        return "type=" + type + ", sportType=" + sportType + ", totalTime=" + totalTime + ", totalCalories=" + totalCalories + ", maxHeartRate=" + maxHeartRate
                + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed + ", startTime=" + startTime + ", endTime=" + endTime;
    }

    /**
     * After the superclass part the order is type, sportType, totalTime, totalCalories,
     * maxHeartRate, avgHeartRate, maxSpeed, startTime, endTime; floats and longs must be read back
     * with the matching reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.sportType);
        dest.writeInt(this.totalTime);
        dest.writeFloat(this.totalCalories);
        dest.writeInt(this.maxHeartRate);
        dest.writeInt(this.avgHeartRate);
        dest.writeFloat(this.maxSpeed);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Same order as writeToParcel. Subclasses that call this constructor get sportType from the
     * parcel, not from their own default constructor.
     */
    protected SportsData(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.sportType = in.readInt();
        this.totalTime = in.readInt();
        this.totalCalories = in.readFloat();
        this.maxHeartRate = in.readInt();
        this.avgHeartRate = in.readInt();
        this.maxSpeed = in.readFloat();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Parcelable.Creator<SportsData> CREATOR = new Parcelable.Creator<SportsData>() {
        @Override
        public SportsData createFromParcel(Parcel source) {
            return new SportsData(source);
        }

        @Override
        public SportsData[] newArray(int size) {
            return new SportsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
