/*
 * Describes one swimming session: start and end times, lap count, calories, total time, distance
 * and a type code. It uses the same Parcel layout as RunningData and WeightData, with the five
 * MeasureData fields first and then these seven in declaration order. The protected constructor
 * reads them back, and CREATOR calls that constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游泳数据（时间为秒）
 */
public class SwimmingData extends MeasureData {

    private int type;
    private long startTime;
    private long endTime;
    private int laps;
    private float totalCalories;
    private int totalTime;
    private int distance;

    public SwimmingData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must lead because the reading constructor starts with super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.laps);
        dest.writeFloat(this.totalCalories);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.distance);
    }

    /**
     * Reads the seven swimming fields in the order writeToParcel writes them; totalCalories is a
     * float between two ints, so a type or order mismatch here would misread every later value.
     */
    protected SwimmingData(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.laps = in.readInt();
        this.totalCalories = in.readFloat();
        this.totalTime = in.readInt();
        this.distance = in.readInt();
    }

    /**
     * Found by name when a SwimmingData is read from a Parcel, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<SwimmingData> CREATOR = new Parcelable.Creator<SwimmingData>() {
        @Override
        public SwimmingData createFromParcel(Parcel source) {
            return new SwimmingData(source);
        }

        @Override
        public SwimmingData[] newArray(int size) {
            return new SwimmingData[size];
        }
    };
}
