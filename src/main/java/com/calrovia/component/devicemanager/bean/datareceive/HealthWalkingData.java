/*
 * Walking-session record on MeasureData: totals for time, steps, calories and distance,
 * heart-rate, speed and step-frequency peaks and averages, start and end timestamps, a type code
 * and a list of HealthWalkingState entries. Producers fill it through plain setters. writeToParcel
 * appends the fourteen fields after the base fields, and the public Parcel constructor, which
 * CREATOR calls, reads them back in the same sequence.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HealthWalkingData extends MeasureData {
    private int     totalTime;          // 总时间
    private int     totalSteps;         // 总步数
    private float   totalCalories;      // 卡路里
    private int     maxHeartRate;       // 最大心率
    private int     avgHeartRate;       // 平均心率
    private float   maxSpeed;           // 最大速度
    private float   avgSpeed;           // 平均速度
    private int     distance;           // 距离
    /**
     * May be null; a null list comes back as null after parceling, because writeList writes a null
     * marker that readArrayList turns back into null.
     */
    private List<HealthWalkingState> stateList; // 步态列表
    /**
     * Held as a long, unlike the int totals, and parceled with writeLong so the full 64-bit value
     * is kept.
     */
    private long    startTime;          // 开始时间
    private long    endTime;            // 结束时间
    private int     type;               // 步行类型

    /**
     * These two were written last in both parcel methods, so they sit at the end of the layout.
     */
    private int     maxStepFreq;        // 最大步频
    private int     avgStepFreq;        // 平均步频


    /**
     * Numeric fields start at 0 and stateList at null.
     */
    public HealthWalkingData() {
        super();
    }


    public HealthWalkingData(Parcel in) {
        super(in);
        totalTime = in.readInt();
        totalSteps=in.readInt();
        totalCalories=in.readFloat();
        maxHeartRate=in.readInt();
        avgHeartRate=in.readInt();
        maxSpeed=in.readFloat();
        avgSpeed=in.readFloat();
        distance=in.readInt();
        // The HealthWalkingState class loader lets readArrayList find that element type; the
        // result is a new ArrayList, not the list that was written.
        stateList = in.readArrayList(HealthWalkingState.class.getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
        type = in.readInt();
        maxStepFreq = in.readInt();
        avgStepFreq = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the constructor's reads field for field: int, int, float, int,
        // int, float, float, int, list, long, long, int, int, int; a mismatch in type or position
        // makes every later value read wrong.
        dest.writeInt(totalTime);
        dest.writeInt(totalSteps);
        dest.writeFloat(totalCalories);
        dest.writeInt(maxHeartRate);
        dest.writeInt(avgHeartRate);
        dest.writeFloat(maxSpeed);
        dest.writeFloat(avgSpeed);
        dest.writeInt(distance);
        // Each element is written through writeValue, so HealthWalkingState entries must be a type
        // Parcel can write.
        dest.writeList(stateList);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(type);
        dest.writeInt(maxStepFreq);
        dest.writeInt(avgStepFreq);

    }

    /**
     * Builds through the public Parcel constructor; newArray supplies a typed array for Parcel's
     * array readers.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new HealthWalkingData(in);
        }

        @Override
        public HealthWalkingData[] newArray(int size) {
            return new HealthWalkingData[size];
        }
    };

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up in getStateList and in
     * writeToParcel.
     */
    public void setStateList(List<HealthWalkingState> stateList) {
        this.stateList = stateList;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public List<HealthWalkingState> getStateList() {
        return stateList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    @Override
    public String toString() {
        return "HealthWalkingData{" +
                "totalTime=" + totalTime +
                ", totalSteps=" + totalSteps +
                ", totalCalories=" + totalCalories +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", distance=" + distance +
                ", stateList=" + stateList +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                ", maxStepFreq=" + maxStepFreq +
                ", avgStepFreq=" + avgStepFreq +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
