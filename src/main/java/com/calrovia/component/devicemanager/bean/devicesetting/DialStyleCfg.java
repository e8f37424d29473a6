/*
 * Holds the watch-face style ID and carries it across Android components as a Parcelable by
 * writing and reading that single int.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表盘样式配置
 */
public class DialStyleCfg implements Parcelable {
    /**
     * 表盘样式ID
     */
    private int style;

    public DialStyleCfg() {
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "DialStyleCfg{" +
                "style=" + style +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the single readInt in the Parcel constructor.
        dest.writeInt(this.style);
    }

    protected DialStyleCfg(Parcel in) {
        this.style = in.readInt();
    }

    public static final Creator<DialStyleCfg> CREATOR = new Creator<DialStyleCfg>() {
        @Override
        public DialStyleCfg createFromParcel(Parcel source) {
            return new DialStyleCfg(source);
        }

        @Override
        public DialStyleCfg[] newArray(int size) {
            return new DialStyleCfg[size];
        }
    };
}
