/*
 * Cycling record adding an average speed and a distance in metres to SportsData; the no-arg
 * constructor sets sport type 3. writeToParcel appends the two values after the base fields and
 * the Parcel constructor reads them back in that order, so CREATOR restores both.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class CyclingData extends SportsData {
    private float avgSpeed;

    /**
     * 以米为单位
     */
    private int distance;

    public float getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * Returns this so calls chain, e.g. new CyclingData().setAvgSpeed(4.5f).setDistance(1200).
     */
    public CyclingData setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public CyclingData setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public CyclingData(){
        super();
        setSportType(3);
    }

    @Override
    public String toString() {
        return "CyclingData{" +
                ""+super.toString()+
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // Float then int after the base fields; the Parcel constructor must read them in this
        // exact order or the values come back wrong.
        dest.writeFloat(this.avgSpeed);
        dest.writeInt(this.distance);
    }

    protected CyclingData(Parcel in) {
        super(in);
        this.avgSpeed = in.readFloat();
        this.distance=in.readInt();
    }

    public static final Parcelable.Creator<CyclingData> CREATOR = new Parcelable.Creator<CyclingData>() {
        @Override
        public CyclingData createFromParcel(Parcel source) {
            return new CyclingData(source);
        }

        @Override
        public CyclingData[] newArray(int size) {
            return new CyclingData[size];
        }
    };
}
