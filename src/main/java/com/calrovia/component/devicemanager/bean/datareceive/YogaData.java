/*
 * A SportsData that presets the yoga sport code in its default constructor and otherwise reuses
 * the SportsData fields, text form and parcel layout unchanged.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class YogaData extends SportsData {

    public YogaData() {
        // Sets sportType to 0x0B; it can be changed afterwards with setSportType.
        setSportType(SPORTTYPE_YOGA);
    }

    @Override
    public String toString() {
        return "YogaData{" +
                super.toString() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * sportType comes from the parcel here, because this path does not run the default
     * constructor.
     */
    protected YogaData(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed Creator, so reading from a Parcel yields a YogaData.
     */
    public static final Parcelable.Creator<YogaData> CREATOR = new Parcelable.Creator<YogaData>() {
        @Override
        public YogaData createFromParcel(Parcel source) {
            return new YogaData(source);
        }

        @Override
        public YogaData[] newArray(int size) {
            return new YogaData[size];
        }
    };

}
