/*
 * Holds one day's phone step tally (step totals, cached step, distance and calorie figures, and
 * timestamps) as a plain bean. MobileStepDao stores it in MOBILE_STEP, and as a Parcelable it can
 * also pass between Android components. The Parcel constructor must read the fields in exactly the
 * order and types that writeToParcel writes them, and CREATOR connects the two. newInstance builds
 * a fresh record for today with zero counts and firstData set to true.
 */
package com.calrovia.component.devicemanager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.utils.TimeUtil;

/**
 * 手机计步
 *
 */
public class MobileStep implements Parcelable {

    /**
     * Null until the row is inserted; MobileStepDao.updateKeyAfterInsert then copies the SQLite
     * row id into it.
     */
    private Long id;
    private Long dayTime; //当天日期，Long型
    private int totalStep; //总步数
    private int cacheStep; //缓存步数
    private int lastCacheStep; // 上一次更新时保存的步数
    private int cacheDistance; //缓存距离
    private double cacheCalories; //卡路里
    private long calTime; //记步时间
    private long updateTime; //更新时间
    private boolean firstData; //是否是第一次记录该天数据

    public MobileStep() {
    }
    public MobileStep(Long id) {
        this.id = id;
    }

    /**
     * MobileStepDao.readEntity calls this constructor with the arguments in column order, so the
     * parameter order must match the MOBILE_STEP columns.
     */
    public MobileStep(Long id, Long dayTime, int totalStep, int cacheStep,
            int lastCacheStep, int cacheDistance, double cacheCalories,
            long calTime, long updateTime, boolean firstData) {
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

    public boolean getFirstData() {
        return firstData;
    }

    public void setFirstData(boolean firstData) {
        this.firstData = firstData;
    }

    /**
     * Reads the ten fields in the same order and widths that writeToParcel wrote them; a single
     * mismatch shifts every later read.
     */
    protected MobileStep(Parcel in) {
        // id comes back as written, null included. A dayTime written as null returns
        // as 0, not null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        dayTime = in.readLong();
        totalStep = in.readInt();
        cacheStep = in.readInt();
        lastCacheStep = in.readInt();
        cacheDistance = in.readInt();
        cacheCalories = in.readDouble();
        calTime = in.readLong();
        updateTime = in.readLong();
        // One byte carries the flag, and any non-zero value reads back as true.
        firstData = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written as a value so that a null id, from a record not yet inserted, survives.
        dest.writeValue(id);
        // Writing 0L for a null dayTime keeps this slot one long wide, so the fields after it stay
        // aligned with the reader.
        dest.writeLong(dayTime == null ? 0L : dayTime);
        dest.writeInt(totalStep);
        dest.writeInt(cacheStep);
        dest.writeInt(lastCacheStep);
        dest.writeInt(cacheDistance);
        dest.writeDouble(cacheCalories);
        dest.writeLong(calTime);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (firstData ? 1 : 0));
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild instances, using the Parcel constructor
     * for a single object and newArray for arrays.
     */
    public static final Creator<MobileStep> CREATOR = new Creator<MobileStep>() {
        @Override
        public MobileStep createFromParcel(Parcel in) {
            return new MobileStep(in);
        }

        @Override
        public MobileStep[] newArray(int size) {
            return new MobileStep[size];
        }
    };


    public static MobileStep newInstance() {
        MobileStep mobileStep = new MobileStep();
        mobileStep.setDayTime(TimeUtil.getToday());
        // One clock reading is shared, so calTime and updateTime start out equal. cacheCalories
        // stays at its default 0.0, and id stays null until the record is inserted.
        long currentTime = System.currentTimeMillis();
        mobileStep.setUpdateTime(currentTime);
        mobileStep.setCalTime(currentTime);
        mobileStep.setTotalStep(0);
        mobileStep.setCacheStep(0);
        mobileStep.setCacheDistance(0);
        mobileStep.setCacheDistance(0);
        mobileStep.setLastCacheStep(0);
        mobileStep.setFirstData(true);
        return mobileStep;
    }

    @Override
    public String toString() {
        // Lists every field for logging; a null id or dayTime prints as null.
        return "MobileStep{" +
                "id=" + id +
                ", dayTime=" + dayTime +
                ", totalStep=" + totalStep +
                ", cacheStep=" + cacheStep +
                ", lastCacheStep=" + lastCacheStep +
                ", cacheDistance=" + cacheDistance +
                ", cacheCalories=" + cacheCalories +
                ", calTime=" + calTime +
                ", updateTime=" + updateTime +
                ", firstData=" + firstData +
                '}';
    }
}
