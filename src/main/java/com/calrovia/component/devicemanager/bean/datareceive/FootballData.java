/*
 * Football sport record with no added fields: the no-arg constructor sets sport type 7, while
 * writeToParcel and the Parcel constructor simply hand off to SportsData, and CREATOR uses that
 * constructor when unparceling.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 足球数据
 */
public class FootballData extends SportsData {

    public FootballData() {
        super();
        // Follows super() so 7 is the sport type of every freshly built instance.
        setSportType(7);
    }

    @Override
    public String toString() {
        return "FootballData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the base fields, so the reader needs nothing extra.
        super.writeToParcel(dest, flags);
    }

    protected FootballData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FootballData> CREATOR = new Parcelable.Creator<FootballData>() {
        @Override
        public FootballData createFromParcel(Parcel source) {
            return new FootballData(source);
        }

        @Override
        public FootballData[] newArray(int size) {
            return new FootballData[size];
        }
    };
}
