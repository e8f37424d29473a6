package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declares no fields of its own. All state and its parceling are inherited from RunningData; the
 * creator only rebuilds it as an IndoorRunningData.
 */
public class IndoorRunningData extends RunningData {

    public IndoorRunningData() {
    }

    protected IndoorRunningData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<IndoorRunningData> CREATOR = new Parcelable.Creator<IndoorRunningData>() {
        @Override
        public IndoorRunningData createFromParcel(Parcel source) {
            return new IndoorRunningData(source);
        }

        @Override
        public IndoorRunningData[] newArray(int size) {
            return new IndoorRunningData[size];
        }
    };
}
