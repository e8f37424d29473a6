/*
 * Extends RunningData with the aerobic type, an aerobics value and a sport age, and keeps the
 * Parcel form in step with the parent: the parent's fields come first, then these three.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有氧运动数据（aerobicType：1 跑步 12 分钟，2 健走 6 分钟）
 */
public class AerobicData extends RunningData {

    private int aerobicType;
    private float aerobics;
    private int sportAge;

    public AerobicData() {
    }

    public int getAerobicType() {
        return aerobicType;
    }

    public void setAerobicType(int aerobicType) {
        this.aerobicType = aerobicType;
    }

    public float getAerobics() {
        return aerobics;
    }

    public void setAerobics(float aerobics) {
        this.aerobics = aerobics;
    }

    public int getSportAge() {
        return sportAge;
    }

    public void setSportAge(int sportAge) {
        this.sportAge = sportAge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because the Parcel constructor calls super(in) before it reads
        // aerobicType, aerobics and sportAge.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.aerobicType);
        dest.writeFloat(this.aerobics);
        dest.writeInt(this.sportAge);
    }

    protected AerobicData(Parcel in) {
        super(in);
        this.aerobicType = in.readInt();
        this.aerobics = in.readFloat();
        this.sportAge = in.readInt();
    }

    /**
     * Declared here so that a Parcel rebuilds an AerobicData with all its fields, not a bare
     * RunningData.
     */
    public static final Parcelable.Creator<AerobicData> CREATOR = new Parcelable.Creator<AerobicData>() {
        @Override
        public AerobicData createFromParcel(Parcel source) {
            return new AerobicData(source);
        }

        @Override
        public AerobicData[] newArray(int size) {
            return new AerobicData[size];
        }
    };
}
