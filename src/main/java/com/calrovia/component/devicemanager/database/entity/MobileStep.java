/*
 * Holds one day's mobile step record: a total, cached step, distance and calorie values, two
 * timestamps, a first-record flag and a step offset. A record comes from newInstance when it is
 * fresh, from the full constructor when MobileStepDao reads a cursor row, or from a Parcel when it
 * is passed between Android components. The Parcel writer and the Parcel constructor must keep the
 * same field order. The full constructor's argument order must match the column order that
 * MobileStepDao reads.
 */
package com.calrovia.component.devicemanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.util.DateUtil;

public class MobileStep implements Parcelable{

    /**
     * Boxed so it can be null before the row is stored. MobileStepDao binds no value for a null
     * id, and updateKeyAfterInsert later writes the row id back through setId.
     */
    private Long id;
    /**
     * Boxed and nullable; stored in DAY_TIME, the only data column in the table that accepts NULL.
     */
    private Long dayTime;               //日期时间
    private int totalStep;              //总步数
    private int cacheStep;              //缓存步数
    private int lastCacheStep;          //上一次的缓存步数
    private int cacheDistance;          //缓存的距离
    private double cacheCalories;       //缓存的卡路里
    private long calTime;               //计算时间
    private long updateTime;            //更新数据的时间
    private boolean firstData;          //是否第一条数据记录
    private int stepOffset;             //步数偏移量

    public MobileStep() {
    }

    /**
     * Builds a fresh record for the current day: the update and calculation times share one clock
     * reading, the counters start at 0 and firstData is true. Fields not set here, id and
     * cacheCalories, keep their defaults of null and 0.0.
     */
    public static MobileStep newInstance() {
        MobileStep mobileStep = new MobileStep();
        mobileStep.setDayTime(DateUtil.getCurrentDayTime());
        // A single clock read, so updateTime and calTime are exactly equal on a new record.
        long l = System.currentTimeMillis();
        mobileStep.setUpdateTime(l);
        mobileStep.setCalTime(l);
        mobileStep.setTotalStep(0);
        mobileStep.setCacheStep(0);
        mobileStep.setCacheDistance(0);
        mobileStep.setCacheDistance(0);
        mobileStep.setLastCacheStep(0);
        mobileStep.setStepOffset(0);
        mobileStep.setFirstData(true);
        mobileStep.setStepOffset(0);
        return mobileStep;
    }

    /**
     * Argument order matches cursor columns 0 to 10 in MobileStepDao.readEntity; add any new field
     * to both in the same position.
     */
    public MobileStep(Long id, Long dayTime, int totalStep, int cacheStep, int lastCacheStep, int cacheDistance, double cacheCalories, long calTime, long updateTime, boolean firstData, int stepOffset) {
        this.id = id;
        this.dayTime = dayTime;
        this.totalStep = totalStep;
        this.cacheStep = cacheStep;
        this.lastCacheStep = lastCacheStep;
        this.cacheDistance = cacheDistance;
        this.cacheCalories = cacheCalories;
        this.calTime = calTime;
        this.updateTime = updateTime;
        this.firstData = firstData;
        this.stepOffset = stepOffset;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDayTime() {
        return dayTime;
    }

    public void setDayTime(Long dayTime) {
        this.dayTime = dayTime;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getCacheStep() {
        return cacheStep;
    }

    public void setCacheStep(int cacheStep) {
        this.cacheStep = cacheStep;
    }

    public int getLastCacheStep() {
        return lastCacheStep;
    }

    public void setLastCacheStep(int lastCacheStep) {
        this.lastCacheStep = lastCacheStep;
    }

    public int getCacheDistance() {
        return cacheDistance;
    }

    public void setCacheDistance(int cacheDistance) {
        this.cacheDistance = cacheDistance;
    }

    public double getCacheCalories() {
        return cacheCalories;
    }

    public void setCacheCalories(double cacheCalories) {
        this.cacheCalories = cacheCalories;
    }

    public long getCalTime() {
        return calTime;
    }

    public void setCalTime(long calTime) {
        this.calTime = calTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFirstData(boolean firstData) {
        this.firstData = firstData;
    }

    public int getStepOffset() {
        return stepOffset;
    }

    public void setStepOffset(int stepOffset) {
        this.stepOffset = stepOffset;
    }

    public boolean getFirstData() {
        return this.firstData;
    }

    @Override
    public String toString() {
        // Serializes through fastjson, which reads the bean getters, so the output follows
        // whatever getters the class has.
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so the nullable id and
        // dayTime survive the round trip; the primitives after them are written raw.
        dest.writeValue(this.id);
        dest.writeValue(this.dayTime);
        dest.writeInt(this.totalStep);
        dest.writeInt(this.cacheStep);
        dest.writeInt(this.lastCacheStep);
        dest.writeInt(this.cacheDistance);
        dest.writeDouble(this.cacheCalories);
        dest.writeLong(this.calTime);
        dest.writeLong(this.updateTime);
        // firstData travels as one byte, 1 or 0.
        dest.writeByte(this.firstData ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stepOffset);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. A change to one order must
     * be made in the other, or every later field is read from the wrong bytes.
     */
    protected MobileStep(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dayTime = (Long) in.readValue(Long.class.getClassLoader());
        this.totalStep = in.readInt();
        this.cacheStep = in.readInt();
        this.lastCacheStep = in.readInt();
        this.cacheDistance = in.readInt();
        this.cacheCalories = in.readDouble();
        this.calTime = in.readLong();
        this.updateTime = in.readLong();
        // Any nonzero byte reads as true.
        this.firstData = in.readByte() != 0;
        this.stepOffset = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild MobileStep objects from a
     * Parcel.
     */
    public static final Creator<MobileStep> CREATOR = new Creator<MobileStep>() {
        @Override
        public MobileStep createFromParcel(Parcel source) {
            return new MobileStep(source);
        }

        @Override
        public MobileStep[] newArray(int size) {
            return new MobileStep[size];
        }
    };
}
