/*
 * Pairs a sport id with an enabled flag and lets that pair cross Android component or process
 * boundaries as a Parcelable. writeToParcel writes the id as an int and then the flag as one byte.
 * The protected Parcel constructor reads them back in that same order, so the two must always
 * change together. CREATOR builds instances from a Parcel through that constructor.
 */
package com.calrovia.component.devicemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportType implements Parcelable {
    // 运动类型 id
    public static final int RUNNING = 0;
    public static final int WALKING = 1;
    public static final int CYCLING = 2;
    public static final int SWIMMING = 3;
    public static final int BODY_BUILDING = 4;
    public static final int BASKETBALL = 5;
    public static final int FOOTBALL = 6;
    public static final int BADMINTON = 7;
    public static final int VOLLEYBALL = 8;
    public static final int PING_PONG = 9;
    public static final int YOGA = 10;
    public static final int GAMING = 11;
    public static final int AEROBICS_RUN_12MINS = 12;
    public static final int AEROBICS_WALK_6MINS = 13;
    /**
     * The ids are not contiguous: 14 and 18 have no constant here, so code must not treat the
     * range as dense.
     */
    public static final int INDOOR_RUN = 15;
    public static final int ELLIPTICAL = 16;
    public static final int AEROBIC = 17;
    public static final int FITNESS_DANCE = 19;
    public static final int TAIJI = 20;

    // 运动模式
    private int sportsType;
    // 开启状态
    private boolean enable;

    public SportType() {
    }

    public SportType(int sportsType, boolean enable) {
        this.sportsType = sportsType;
        this.enable = enable;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sportsType);
        // True is written as 1 and false as 0.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    protected SportType(Parcel in) {
        this.sportsType = in.readInt();
        // Any nonzero byte reads back as true, so the 1 that writeToParcel writes round-trips to
        // enabled.
        this.enable = in.readByte() != 0;
    }

    public static final Creator<SportType> CREATOR = new Creator<SportType>() {
        @Override
        public SportType createFromParcel(Parcel source) {
            return new SportType(source);
        }

        @Override
        public SportType[] newArray(int size) {
            return new SportType[size];
        }
    };

    @Override
    public String toString() {
        return "SportType{" +
                "sportsType=" + sportsType +
                ", enable=" + enable +
                '}';
    }
}
