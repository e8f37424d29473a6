/*
 * Fitness sport record that extends SportsData without new state: the no-arg constructor sets
 * sport type 5, and the parcel methods delegate to the base class, with CREATOR calling the
 * protected Parcel constructor to rebuild it.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运动健身数据
 */
public class BodyBuildingData extends SportsData {

    public BodyBuildingData() {
        super();
        // Set after super() so every instance made with this constructor reports type 5.
        setSportType(5);
    }

    @Override
    public String toString() {
        return "BodyBuildingData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected BodyBuildingData(Parcel in) {
        // Reads only the base fields, matching writeToParcel, which adds nothing.
        super(in);
    }

    public static final Parcelable.Creator<BodyBuildingData> CREATOR = new Parcelable.Creator<BodyBuildingData>() {
        @Override
        public BodyBuildingData createFromParcel(Parcel source) {
            return new BodyBuildingData(source);
        }

        @Override
        public BodyBuildingData[] newArray(int size) {
            return new BodyBuildingData[size];
        }
    };
}
