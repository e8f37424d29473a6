/*
 * Heart-rate zone summary on MeasureData holding three per-zone time counters. writeToParcel
 * writes the base fields and then the zone 1, 2 and 3 times, and the protected Parcel constructor
 * reads them back in the same order; CREATOR calls that constructor when unparceling. The setters
 * return nothing and do no range checks.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class HRSectionStatisticData extends MeasureData {


    /**
     * All three zone times stay 0 until the setters are called.
     */
    public HRSectionStatisticData() {
        super();
    }


    protected HRSectionStatisticData(Parcel in) {
        super(in);
        // Read after super(in) has consumed the MeasureData fields; swapping any two of these
        // lines would silently exchange zone values, since all three are plain ints.
        hrSectionTime1 = in.readInt();
        hrSectionTime2 = in.readInt();
        hrSectionTime3 = in.readInt();
    }


    public static final Parcelable.Creator<HRSectionStatisticData> CREATOR = new Parcelable.Creator<HRSectionStatisticData>() {
        @Override
        public HRSectionStatisticData createFromParcel(Parcel in) {
            return new HRSectionStatisticData(in);
        }

        @Override
        public HRSectionStatisticData[] newArray(int size) {
            return new HRSectionStatisticData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Zone order 1, 2, 3 must mirror the reads in the Parcel constructor.
        dest.writeInt(hrSectionTime1);
        dest.writeInt(hrSectionTime2);
        dest.writeInt(hrSectionTime3);
    }
    @Override
    public int describeContents() {
        return 0;
    }


    //心率1区时间
    private int hrSectionTime1;

    //心率2区时间
    private int hrSectionTime2;

    //心率3区时间
    private int hrSectionTime3;


    public int getHrSectionTime1() {
        return hrSectionTime1;
    }

    public void setHrSectionTime1(int hrSectionTime1) {
        this.hrSectionTime1 = hrSectionTime1;
    }

    public int getHrSectionTime3() {
        return hrSectionTime3;
    }

    public void setHrSectionTime3(int hrSectionTime3) {
        this.hrSectionTime3 = hrSectionTime3;
    }

    public int getHrSectionTime2() {
        return hrSectionTime2;
    }

    public void setHrSectionTime2(int hrSectionTime2) {
        this.hrSectionTime2 = hrSectionTime2;
    }


    @Override
    public String toString() {
        // Prints only the three zone times; inherited MeasureData state is left out.
        return "HRSectionStatisticData{" +
                "hrSectionTime1=" + hrSectionTime1 +
                ", hrSectionTime2=" + hrSectionTime2 +
                ", hrSectionTime3=" + hrSectionTime3 +
                '}';
    }


}
