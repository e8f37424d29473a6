/*
 * Keeps one alarm as mutable fields and turns them into the seven-byte layout a band reads through
 * getBytes. The hour, minute and repeat mask come from static helpers in ProtocolCommand, which
 * read the time string and day list, so those helpers decide how a malformed time or an odd day
 * list is handled. The object has no locking, and getBytes reads whatever the fields hold when it
 * runs.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;
import java.util.ArrayList;
import java.util.List;

/**
 * A band alarm: time "HH:mm", repeat days, on/off and how it vibrates.
 */
public class PedometerAlarmClock {
    private String deviceId;
    private String time;
    private boolean enableSwitch;
    /**
     * Starts as an empty list instead of null, so getBytes can pass it to the repeat-mask helper
     * before any setRepeatDay call. The getter returns this same list, so adding days through it
     * changes the alarm.
     */
    private List<WeekDay> repeatDay = new ArrayList<WeekDay>();
    private VibrationMode vibrationMode;
    private int vibrationDuration;
    private int vibrationIntensity1;
    private int vibrationIntensity2;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isEnableSwitch() {
        return enableSwitch;
    }

    public void setEnableSwitch(boolean enableSwitch) {
        this.enableSwitch = enableSwitch;
    }

    public List<WeekDay> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<WeekDay> repeatDay) {
        this.repeatDay = repeatDay;
    }

    public VibrationMode getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(VibrationMode vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public int getVibrationDuration() {
        return vibrationDuration;
    }

    public void setVibrationDuration(int vibrationDuration) {
        this.vibrationDuration = vibrationDuration;
    }

    public int getVibrationIntensity1() {
        return vibrationIntensity1;
    }

    public void setVibrationIntensity1(int vibrationIntensity1) {
        this.vibrationIntensity1 = vibrationIntensity1;
    }

    public int getVibrationIntensity2() {
        return vibrationIntensity2;
    }

    public void setVibrationIntensity2(int vibrationIntensity2) {
        this.vibrationIntensity2 = vibrationIntensity2;
    }

    /**
     * The alarm as written in a setting packet: switch, hour, minute, repeat mask, mode, duration,
     * intensities.
     */
    public byte[] getBytes() {
        // The layout is always exactly seven bytes, in the order given above.
        byte[] bytes = new byte[7];
        bytes[0] = (byte) (enableSwitch ? 1 : 0);
        // Hour and minute are parsed from the same time string, so both follow any change to
        // setTime.
        bytes[1] = (byte) com.calrovia.ble.protocol.ProtocolCommand.getTimeHourValue(time);
        bytes[2] = (byte) com.calrovia.ble.protocol.ProtocolCommand.getTimeMinuteValue(time);
        bytes[3] = com.calrovia.ble.protocol.ProtocolCommand.getReminderRepeatDay(repeatDay);
        // A null mode is written as 0 instead of throwing.
        bytes[4] = (byte) (vibrationMode == null ? 0 : vibrationMode.getValue());
        // Only the low eight bits survive the cast, so a duration of 300 is sent as 44.
        bytes[5] = (byte) vibrationDuration;
        // Puts both intensities in one byte, with the first in the high nibble and the second
        // masked to the low nibble. For example, 3 and 5 give 0x35. The byte cast keeps only the
        // low four bits of the shifted first value.
        bytes[6] = (byte) ((vibrationIntensity1 << 4) | (vibrationIntensity2 & 0x0F));
        return bytes;
    }
}
