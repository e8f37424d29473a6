/*
 * Holds one alarm-clock setting and moves it between Android components as a Parcelable. A weeks
 * string of seven '0'/'1' flags, one per weekday, marks which days repeat; "0000000" marks a
 * one-shot alarm. For a one-shot alarm, calRingTime stores the next absolute ring time in
 * ringTime, resetEnable later switches the alarm off once that time has passed, and
 * getNearestRingTime returns it. For repeating alarms, getNearestRingTime instead derives the next
 * time from the weekday flags and the start hour and minute. checkSetUuid gives an alarm a random
 * uuid when it has none.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import java.util.Calendar;

/**
 * 闹钟配置
 */
public class AlarmClockCfg implements Parcelable {

    //闹钟序号ID
    private int index;
    //闹钟开关 true:开 false:关闭 (true为有效闹钟，否则为无效闹钟)
    private boolean enable;
    //闹钟唯一标志 由app随机生成
    private String uuid;
    //闹钟类型
    private int clockType;
    /**
     * 闹钟重复日期：7个字符 '0','1'
     * weeks=‘0000000’ 不重复; 闹钟响之后，enable置为false
     */
    private String weeks;
    //开始时间
    private int startHour;
    /**
     * Minute paired with startHour; calRingTime and getNearestRingTime compare this pair with the
     * current hour and minute.
     */
    private int startMin;
    //闹钟震动的总时间
    private int shockTime;
    //闹钟备注
    private String label;
    //响铃时间 (毫秒)
    private long ringTime;

    public AlarmClockCfg() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getShockTime() {
        return shockTime;
    }

    public void setShockTime(int shockTime) {
        this.shockTime = shockTime;
    }

    public String getLabel() {
        // Null and empty labels both come back as "", so callers never receive null.
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getRingTime() {
        return ringTime;
    }

    public void setRingTime(long ringTime) {
        this.ringTime = ringTime;
    }

    @Override
    public String toString() {
        return "AlarmClockCfg{" +
                "index=" + index +
                ", enable=" + enable + " uuid=" + uuid +
                ", enable=" + enable +
                ", clockType=" + clockType +
                ", weeks='" + weeks + '\'' +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", shockTime=" + shockTime +
                ", label='" + label + '\'' +
                ", ringTime=" + ringTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor reads back in
        // exactly the same order, so any field added or moved must change both places.
        dest.writeInt(this.index);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeInt(this.clockType);
        dest.writeString(this.weeks);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMin);
        dest.writeInt(this.shockTime);
        dest.writeString(this.label);
        dest.writeLong(this.ringTime);
    }

    protected AlarmClockCfg(Parcel in) {
        this.index = in.readInt();
        this.enable = in.readByte() != 0;
        this.uuid = in.readString();
        this.clockType = in.readInt();
        this.weeks = in.readString();
        this.startHour = in.readInt();
        this.startMin = in.readInt();
        this.shockTime = in.readInt();
        this.label = in.readString();
        this.ringTime = in.readLong();
    }

    public static final Creator<AlarmClockCfg> CREATOR = new Creator<AlarmClockCfg>() {
        @Override
        public AlarmClockCfg createFromParcel(Parcel source) {
            return new AlarmClockCfg(source);
        }

        @Override
        public AlarmClockCfg[] newArray(int size) {
            return new AlarmClockCfg[size];
        }
    };

    public void calRingTime() {
        // Only enabled one-shot alarms get a computed ring time; repeating or disabled alarms keep
        // whatever ringTime they already had.
        if (!enable || !"0000000".equals(weeks)) {
            return;
        }

        long curTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMin = calendar.get(Calendar.MINUTE);

        // If the start time is still ahead today the alarm rings today, otherwise tomorrow; at
        // 08:30 with a start of 08:45 it is today, and with a start of 08:30 it is tomorrow,
        // because an equal minute is not treated as still ahead.
        if (curHour < startHour) {
            ringTime = com.calrovia.component.devicemanager.util.DateUtil.getTimeOfDay(curTime, startHour, startMin);
        } else if (curHour == startHour) {
            if (curMin < startMin) {
                ringTime = com.calrovia.component.devicemanager.util.DateUtil.getTimeOfDay(curTime, startHour, startMin);
            } else {
                ringTime = com.calrovia.component.devicemanager.util.DateUtil.getTimeOfDay(com.calrovia.component.devicemanager.util.DateUtil.addDays(curTime, 1), startHour, startMin);
            }
        } else {
            ringTime = com.calrovia.component.devicemanager.util.DateUtil.getTimeOfDay(com.calrovia.component.devicemanager.util.DateUtil.addDays(curTime, 1), startHour, startMin);
        }
    }

    /**
     * Returns true only when this call switched the alarm off, so callers know to save or sync it.
     * ringTime should first be set by calRingTime: with the default 0, any current time is later
     * and the alarm is disabled at once.
     */
    public boolean resetEnable() {
        if ("0000000".equals(weeks)) {
            if (enable) {
                long curTime = System.currentTimeMillis();
                if (curTime > ringTime) {
                    enable = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a new random uuid was assigned because uuid was null or empty; an
     * existing uuid is never replaced.
     */
    public boolean checkSetUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = StringUtil.randomUuid();
            return true;
        } else {
            return false;
        }
    }

    /**
     * One-shot alarms return the stored ringTime, and a null or empty weeks string gives 0.
     */
    public long getNearestRingTime() {
        long curTime;
        if ("0000000".equals(weeks)) {
            return ringTime;
        }

        if (TextUtils.isEmpty(weeks)) {
            return 0;
        }

        curTime = System.currentTimeMillis();
        int curDay = DateUtils2.getDayOfWeek(curTime);
        // Rotates the last flag to the front, e.g. "1000001" becomes "1100000".
        String weekTemp = weeks.substring(weeks.length() - 1) + weeks.substring(0, weeks.length() - 1);  //move the last day to the front
        weekTemp = weekTemp.substring(curDay - 1) + weekTemp.substring(0, curDay);                //let today come first
        int length = weekTemp.length();
        byte d[] = weekTemp.getBytes();
        int startDayR = 0;
        for (int ii = 0; ii < length; ii++) {
            // Subtracting 48, the character code of '0', turns each flag byte into 0 or 1.
            int i = d[ii] - 48;
            if (i == 1) {
                startDayR = ii;
                // Index 0 is today. When today's start time has already been reached (hour later,
                // or same hour with minute at or past startMin), the loop continues to a later
                // day; if no later flag is 1, startDayR stays at the last matching index, or at 0
                // when none matched.
                if (ii == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(curTime);
                    int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int curMin = calendar.get(Calendar.MINUTE);
                    if (curHour > startHour || (curHour == startHour && curMin >= startMin)) {
                        continue;
                    }

                }
                break;
            }
        }
        // startDayR is the number of days ahead passed to DateUtils2.getDateAfterDays together
        // with the start hour and minute.
        return DateUtils2.getDateAfterDays(startDayR, startHour, startMin, 0).getTime();
    }
}
