/*
 * Describes one running session: start and end times, totals, heart-rate, speed and step-frequency
 * figures, and a list of RunningState segments. writeToParcel puts the five MeasureData fields
 * first and then the running fields in declaration order, and the protected constructor reads them
 * back in that same order. CREATOR is how Android rebuilds an instance, so it must exist and must
 * call that constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步数据（时间为秒）
 */
public class RunningData extends MeasureData {

    private int type;
    private long startTime;
    private long endTime;
    private int totalTime;
    private int totalStep;
    private int distance;
    private float totalCalories;
    private int avgHeartRate;
    private int maxHeartRate;
    private float avgSpeed;
    private float maxSpeed;
    private int avgStepFreq;
    private int maxStepFreq;
    /**
     * After a Parcel round trip this is always a new ArrayList made by the reading constructor,
     * not the list that was written.
     */
    private List<RunningState> runningStates;

    public RunningData() {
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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public List<RunningState> getRunningStates() {
        return runningStates;
    }

    public void setRunningStates(List<RunningState> runningStates) {
        this.runningStates = runningStates;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the reading constructor starts with super(in); swapping
        // the order would shift every value.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.totalStep);
        dest.writeInt(this.distance);
        dest.writeFloat(this.totalCalories);
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.maxHeartRate);
        dest.writeFloat(this.avgSpeed);
        dest.writeFloat(this.maxSpeed);
        dest.writeInt(this.avgStepFreq);
        dest.writeInt(this.maxStepFreq);
        // Each element is written together with its type; RunningState is Serializable, so every
        // segment goes through Java serialization.
        dest.writeList(this.runningStates);
    }

    /**
     * Reached through CREATOR; every read must match the write above in type and position, e.g.
     * totalCalories is read as a float between distance and avgHeartRate.
     */
    protected RunningData(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.totalTime = in.readInt();
        this.totalStep = in.readInt();
        this.distance = in.readInt();
        this.totalCalories = in.readFloat();
        this.avgHeartRate = in.readInt();
        this.maxHeartRate = in.readInt();
        this.avgSpeed = in.readFloat();
        this.maxSpeed = in.readFloat();
        this.avgStepFreq = in.readInt();
        this.maxStepFreq = in.readInt();
        // readList appends into an existing list, so one must be created first; the RunningState
        // class loader lets it resolve that class while deserializing.
        this.runningStates = new ArrayList<>();
        in.readList(this.runningStates, RunningState.class.getClassLoader());
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and called
     * CREATOR.
     */
    public static final Parcelable.Creator<RunningData> CREATOR = new Parcelable.Creator<RunningData>() {
        @Override
        public RunningData createFromParcel(Parcel source) {
            return new RunningData(source);
        }

        @Override
        public RunningData[] newArray(int size) {
            // Returns an array of the given length that holds only nulls.
            return new RunningData[size];
        }
    };
}
