/*
 * Gaming record that reuses SportsData unchanged: the no-arg constructor sets sport type 12, and
 * parceling only delegates to the base class, with CREATOR rebuilding through the protected Parcel
 * constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏数据
 */
public class GamingData extends SportsData {

    public GamingData() {
        super();
        // Set after the base constructor, so new instances carry 12.
        setSportType(12);
    }

    @Override
    public String toString() {
        return "GamingData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GamingData(Parcel in) {
        // No setSportType here; the type comes from what SportsData(Parcel) restores.
        super(in);
    }

    public static final Parcelable.Creator<GamingData> CREATOR = new Parcelable.Creator<GamingData>() {
        @Override
        public GamingData createFromParcel(Parcel source) {
            return new GamingData(source);
        }

        @Override
        public GamingData[] newArray(int size) {
            return new GamingData[size];
        }
    };
}
