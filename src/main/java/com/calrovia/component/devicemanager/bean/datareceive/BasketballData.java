/*
 * Basketball sport record with no fields of its own: the no-arg constructor tags it with sport
 * type 6, and writeToParcel and the Parcel constructor only delegate to SportsData, so CREATOR
 * restores exactly the base fields.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 篮球数据
 */
public class BasketballData extends SportsData {

    public BasketballData() {
        super();
        // Runs after the base constructor, so 6 is the type any newly created instance carries.
        setSportType(6);
    }

    @Override
    public String toString() {
        return "BasketballData{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing extra, so the parcel layout is exactly SportsData's.
        super.writeToParcel(dest, flags);
    }

    protected BasketballData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BasketballData> CREATOR = new Parcelable.Creator<BasketballData>() {
        @Override
        public BasketballData createFromParcel(Parcel source) {
            return new BasketballData(source);
        }

        @Override
        public BasketballData[] newArray(int size) {
            return new BasketballData[size];
        }
    };
}
