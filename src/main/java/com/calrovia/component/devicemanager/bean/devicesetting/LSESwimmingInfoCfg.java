/*
 * Holds the swimming-pool length setting and moves that one int between Android components as a
 * Parcelable.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

public class LSESwimmingInfoCfg implements Parcelable {

    private int poolLength;//泳池长度

    public int getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written; the Parcel constructor reads it back with a matching readInt.
        dest.writeInt(this.poolLength);
    }

    public LSESwimmingInfoCfg() {
    }

    protected LSESwimmingInfoCfg(Parcel in) {
        this.poolLength = in.readInt();
    }

    public static final Creator<LSESwimmingInfoCfg> CREATOR = new Creator<LSESwimmingInfoCfg>() {
        @Override
        public LSESwimmingInfoCfg createFromParcel(Parcel source) {
            return new LSESwimmingInfoCfg(source);
        }

        @Override
        public LSESwimmingInfoCfg[] newArray(int size) {
            return new LSESwimmingInfoCfg[size];
        }
    };
}
