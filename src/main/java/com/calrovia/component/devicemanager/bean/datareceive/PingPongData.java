/*
 * Table-tennis record that adds no fields to SportsData: the no-arg constructor sets sport type
 * 10, the parcel methods only delegate to the base class, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 乒乓球数据
 */
public class PingPongData extends SportsData {

    public PingPongData() {
        super();
        // Called after super() so 10 is the type on every instance built this way.
        setSportType(10);
    }

    @Override
    public String toString() {
        return "PingPongData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PingPongData(Parcel in) {
        // Reads just the base fields, matching writeToParcel, which writes nothing extra.
        super(in);
    }

    public static final Parcelable.Creator<PingPongData> CREATOR = new Parcelable.Creator<PingPongData>() {
        @Override
        public PingPongData createFromParcel(Parcel source) {
            return new PingPongData(source);
        }

        @Override
        public PingPongData[] newArray(int size) {
            return new PingPongData[size];
        }
    };
}
