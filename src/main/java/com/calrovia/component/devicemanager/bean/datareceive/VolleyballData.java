/*
 * A SportsData whose default constructor presets the volleyball sport code; parcelling adds no
 * fields and defers entirely to SportsData, so the layout is the same.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class VolleyballData extends SportsData {

    public VolleyballData() {
        // Sets sportType to 0x09. Callers can still change it later with setSportType.
        setSportType(SPORTTYPE_VOLLEYBALL);
    }

    @Override
    public String toString() {
        return "VolleyballData{" +
                super.toString() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Does not run the default constructor, so sportType is whatever value the parcel held.
     */
    protected VolleyballData(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed Creator, so unparcelling produces a VolleyballData instead of a plain SportsData.
     */
    public static final Parcelable.Creator<VolleyballData> CREATOR = new Parcelable.Creator<VolleyballData>() {
        @Override
        public VolleyballData createFromParcel(Parcel source) {
            return new VolleyballData(source);
        }

        @Override
        public VolleyballData[] newArray(int size) {
            return new VolleyballData[size];
        }
    };
}
