/*
 * Holds the fields that every measurement shares and writes them to a Parcel in a fixed order:
 * dbId, userId, deviceId, deviceMode, measurementTime. Each shown subclass calls
 * super.writeToParcel first and super(in) first, so these five values always lead the parcel. The
 * class declares no CREATOR, so a plain MeasureData cannot be rebuilt from a parcel; the shown
 * subclasses each declare their own.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备测量数据的公共部分：本地记录 id、用户、设备、设备型号及测量时间（秒）。子类先写父类字段再写自己的字段
 */
public class MeasureData implements Parcelable {

    protected String dbId;
    protected long userId;
    protected String deviceId;
    protected String deviceMode;
    protected long measurementTime;

    public MeasureData() {
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    /**
     * A measurement time in seconds as local date text, for logs.
     */
    protected static String formatDate(long seconds) {
        // Multiplies by 1000 because Date takes milliseconds; the text uses the default time zone,
        // so 0 seconds prints as 1970-01-01 00:00:00 only when that zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dbId);
        dest.writeLong(userId);
        dest.writeString(deviceId);
        dest.writeString(deviceMode);
        dest.writeLong(measurementTime);
    }

    /**
     * Reads in exactly the order that writeToParcel writes; changing one without the other shifts
     * every later field, including every subclass field.
     */
    protected MeasureData(Parcel in) {
        dbId = in.readString();
        userId = in.readLong();
        deviceId = in.readString();
        deviceMode = in.readString();
        measurementTime = in.readLong();
    }
}
