/*
 * Carries a batch of running calorie values from a device, on top of the shared measurement fields
 * inherited from MeasureData, and passes it across Android Parcels. The Parcel constructor reads
 * the fields in the same order that writeToParcel writes them, after the superclass part, so the
 * two must change together. Calories can be stored as floats directly or converted from integers.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步卡路里数据
 *
 */
public class RunningCalorieData extends MeasureData {

    private int utcoffset;
    private List<Float> calorieList;
    private int currentCount;

    public RunningCalorieData() {
    }

    protected RunningCalorieData(Parcel in) {
        super(in);
        utcoffset = in.readInt();
        // readList adds into an existing list, so a fresh list is created first; this also leaves
        // calorieList non-null after unparcelling.
        calorieList = new ArrayList<>();
        in.readList(calorieList, Float.class.getClassLoader());
        currentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.utcoffset);
        dest.writeList(calorieList);
        dest.writeInt(currentCount);
    }

    public int getUtcoffset() {
        return utcoffset;
    }

    public void setUtcoffset(int utcoffset) {
        this.utcoffset = utcoffset;
    }

    public List<Float> getCalorieList() {
        return calorieList;
    }

    public void setCalorieList(List<Float> calorieList) {
        this.calorieList = calorieList;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    @Override
    public String toString() {
        return "RunningCalorieData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                "utcoffset=" + utcoffset +
                ", calorieList='" + calorieList + '\'' +
                ", currentCount=" + currentCount +
                '}';
    }

    /**
     * Replaces calorieList with a new list rather than appending to it. Each integer is widened to
     * float, so [120, 95] becomes [120.0, 95.0]. A null argument throws at size().
     */
    public void setCalorieIntList(List<Integer> calorieIntList) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < calorieIntList.size(); i++) {
            list.add(calorieIntList.get(i) * 1.0f);
        }
        this.calorieList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this raw-typed Creator by its field name when rebuilding an instance from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RunningCalorieData createFromParcel(Parcel source) {
            return new RunningCalorieData(source);
        }

        @Override
        public RunningCalorieData[] newArray(int size) {
            return new RunningCalorieData[size];
        }
    };

}
