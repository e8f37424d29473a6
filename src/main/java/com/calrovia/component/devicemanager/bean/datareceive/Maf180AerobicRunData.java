/*
 * MAF180 aerobic-run record extending RunningData with three time counters: MAF180 time, time over
 * MAF180 and time under MAF180. writeToParcel appends them after the RunningData fields, and the
 * protected Parcel constructor reads them back in the same order, with CREATOR calling that
 * constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MAF180 有氧跑数据
 */
public class Maf180AerobicRunData extends RunningData {

    private int maf180Time;// maf180时间
    private int overMaf180Time;// 超过maf180时间
    private int underMaf180Time;// 低于maf180时间

    public int getMaf180Time() {
        return maf180Time;
    }

    public void setMaf180Time(int maf180Time) {
        this.maf180Time = maf180Time;
    }

    public int getOverMaf180Time() {
        return overMaf180Time;
    }

    public void setOverMaf180Time(int overMaf180Time) {
        this.overMaf180Time = overMaf180Time;
    }

    public int getUnderMaf180Time() {
        return underMaf180Time;
    }

    public void setUnderMaf180Time(int underMaf180Time) {
        this.underMaf180Time = underMaf180Time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so RunningData(Parcel) reads its part before the three ints below;
        // the order maf180, over, under must match the reader.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.maf180Time);
        dest.writeInt(this.overMaf180Time);
        dest.writeInt(this.underMaf180Time);
    }

    /**
     * All three counters start at 0, and no type value is set here.
     */
    public Maf180AerobicRunData() {
        super();
    }

    protected Maf180AerobicRunData(Parcel in) {
        super(in);
        this.maf180Time = in.readInt();
        this.overMaf180Time = in.readInt();
        this.underMaf180Time = in.readInt();
    }

    public static final Parcelable.Creator<Maf180AerobicRunData> CREATOR = new Parcelable.Creator<Maf180AerobicRunData>() {
        @Override
        public Maf180AerobicRunData createFromParcel(Parcel source) {
            return new Maf180AerobicRunData(source);
        }

        @Override
        public Maf180AerobicRunData[] newArray(int size) {
            return new Maf180AerobicRunData[size];
        }
    };

    @Override
    public String toString() {
        // Puts the RunningData text first, so the output reads as the base text followed by e.g.
        // Maf180AerobicRunData{maf180Time=600, overMaf180Time=120, underMaf180Time=30}.
        return super.toString() +"Maf180AerobicRunData{" +
                "maf180Time=" + maf180Time +
                ", overMaf180Time=" + overMaf180Time +
                ", underMaf180Time=" + underMaf180Time +
                '}';
    }
}
