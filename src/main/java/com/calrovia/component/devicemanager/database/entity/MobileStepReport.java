/*
 * Holds a per-hour record of an hour time and a callback count. MobileStepReportDao stores it, and
 * it is passed between Android components as a Parcel. The Parcel writer and reader must both keep
 * the order id, hourTime, callbackCount.
 */
package com.calrovia.component.devicemanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileStepReport implements Parcelable{

    /**
     * Nullable until stored. MobileStepReportDao leaves a null id unbound, then sets the row id
     * here after the insert.
     */
    private Long id;
    private Long hourTime;                  //小时时间
    private int callbackCount;

    public MobileStepReport() {
    }

    public MobileStepReport(Long id, Long hourTime, int callbackCount) {
        this.id = id;
        this.hourTime = hourTime;
        this.callbackCount = callbackCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHourTime() {
        return hourTime;
    }

    public void setHourTime(Long hourTime) {
        this.hourTime = hourTime;
    }

    public int getCallbackCount() {
        return callbackCount;
    }

    public void setCallbackCount(int callbackCount) {
        this.callbackCount = callbackCount;
    }

    @Override
    public String toString() {
        return "MobileStepReport{" +
                "id=" + id +
                ", hourTime=" + hourTime +
                ", callbackCount=" + callbackCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag and accepts null, so the nullable id and hourTime
        // round-trip; callbackCount goes as a raw int.
        dest.writeValue(this.id);
        dest.writeValue(this.hourTime);
        dest.writeInt(this.callbackCount);
    }

    /**
     * Must read in the same order that writeToParcel writes, or the fields are read from the wrong
     * bytes.
     */
    protected MobileStepReport(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.hourTime = (Long) in.readValue(Long.class.getClassLoader());
        this.callbackCount = in.readInt();
    }

    public static final Creator<MobileStepReport> CREATOR = new Creator<MobileStepReport>() {
        @Override
        public MobileStepReport createFromParcel(Parcel source) {
            return new MobileStepReport(source);
        }

        @Override
        public MobileStepReport[] newArray(int size) {
            return new MobileStepReport[size];
        }
    };
}
