/*
 * Badminton sport record that adds no fields to SportsData: the no-arg constructor stamps sport
 * type 8, parceling passes straight through to SportsData, and CREATOR rebuilds instances through
 * the protected Parcel constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 羽毛球数据
 */
public class BadmintonData extends SportsData {

    public BadmintonData() {
        super();
        // Called after super() so that 8 is the value left on every object built this way.
        setSportType(8);
    }

    @Override
    public String toString() {
        return "BadmintonData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected BadmintonData(Parcel in) {
        // Does not call setSportType; a rebuilt object's type is whatever SportsData(Parcel) reads
        // back.
        super(in);
    }

    public static final Parcelable.Creator<BadmintonData> CREATOR = new Parcelable.Creator<BadmintonData>() {
        @Override
        public BadmintonData createFromParcel(Parcel source) {
            return new BadmintonData(source);
        }

        @Override
        public BadmintonData[] newArray(int size) {
            return new BadmintonData[size];
        }
    };
}
