/*
 * Holds the list of items shown on the device screen and moves it between Android components as a
 * Parcelable. The list is written with Parcel.writeList and rebuilt with readArrayList, so a null
 * list stays null after the round trip.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.bean.SreenContentInfo;

import java.util.List;

/**
 * 屏幕显示内容
 */
public class ScreenContentCfg implements Parcelable {

    /**
     * 屏幕显示的内容
     */
    private List<SreenContentInfo> content;

    public ScreenContentCfg() {
    }

    public List<SreenContentInfo> getContent() {
        return content;
    }

    public void setContent(List<SreenContentInfo> content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with Parcel.writeValue, so every item in the list must be of a
        // type that Parcel can write.
        dest.writeList(this.content);
    }

    protected ScreenContentCfg(Parcel in) {
        // The SreenContentInfo class loader is needed so the Parcel can rebuild list items of that
        // type; the result is a new ArrayList, or null if null was written.
        this.content = in.readArrayList(SreenContentInfo.class.getClassLoader());
    }

    public static final Creator<ScreenContentCfg> CREATOR = new Creator<ScreenContentCfg>() {
        @Override
        public ScreenContentCfg createFromParcel(Parcel source) {
            return new ScreenContentCfg(source);
        }

        @Override
        public ScreenContentCfg[] newArray(int size) {
            return new ScreenContentCfg[size];
        }
    };

    @Override
    public String toString() {
        return "ScreenContentCfg{" +
                "content=" + content +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
