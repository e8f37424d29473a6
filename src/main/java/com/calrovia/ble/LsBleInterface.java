/*
 * Declares the settings operations for bands and scales. Every call except updatePhoneGpsStatus
 * names the target by MAC address, carries the setting as a bean, constant or list, and reports
 * the outcome through an OnSettingListener. updatePhoneGpsStatus only passes the phone's GPS
 * on/off state and takes no device or listener.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.*;
import com.calrovia.ble.bean.constant.*;

import java.util.List;

/**
 * The device settings the SDK can push to a band or scale; each result goes to the listener.
 */
public interface LsBleInterface {

    void updatePedometerAntiLostInfo(String macAddress, PedometerAntiLostInfo monitorInfo, OnSettingListener listener);

    /**
     * The open flag switches call reminders on or off; the reminder bean carries the details.
     */
    void updatePedometerCallRemind(String macAddress, boolean open, PedometerCallReminderInfo callReminder, OnSettingListener listener);

    /**
     * Takes the whole list of alarm clocks together with one open flag, rather than one clock per
     * call.
     */
    void updatePedometerAlarmClock(String macAddress, boolean open, List<PedometerAlarmClock> clocks, OnSettingListener listener);

    /**
     * Like the alarm clocks, sedentary reminders are passed as a list under one open flag.
     */
    void updatePedometerSedentary(String macAddress, boolean open, List<PedometerSedentaryInfo> reminderInfos, OnSettingListener listener);

    /**
     * The start and end times are passed as strings, next to the isAuto switch.
     */
    void updateHeartRateDetection(String macAddress, boolean isAuto, String startTime, String endTime, OnSettingListener listener);

    void updatePedometerStepGoal(String macAddress, boolean open, int goalStep, OnSettingListener listener);

    /**
     * Takes just a lower and an upper limit, while updateHeartRateRange below takes a type and a
     * list of range beans.
     */
    void setHeartRateRange(String macAddress, int lowerLimit, int upperLimit, OnSettingListener listener);

    void updateHeartRateRange(String macAddress, int type, List<PedometerHeartRateRange> heartRateRangeInfo, OnSettingListener listener);

    void updatePedometerUserInfo(String macAddress, PedometerUserInfo userInfo, OnSettingListener listener);

    /**
     * One call per message type: the open flag switches reminders for that type only.
     */
    void updateMessageRemind(String macAddress, boolean open, MessageType messageType, OnSettingListener listener);

    void updatePedometerHeartDetectionMode(String macAddress, HeartRateDetectionMode heartDetectionMode, OnSettingListener listener);

    void updatePedometerNightMode(String macAddress, boolean open, PedometerNightMode mode, OnSettingListener listener);

    /**
     * The open flag switches the mode, and the mode bean carries its details.
     */
    void updatePedometerNoDisturbMode(String macAddress, boolean open, PedometerNoDisturbMode noDisturbMode, OnSettingListener listener);

    void updatePedometerWearingStyles(String macAddress, PedometerWearingStyles wearingStyle, OnSettingListener listener);

    void updatePedometerScreenMode(String macAddress, PedometerScreenMode screenMode, OnSettingListener listener);

    /**
     * The pages come as a List, which keeps the order the caller built.
     */
    void updatePedometerPageSequence(String macAddress, List<PedometerPage> pages, OnSettingListener listener);

    void updateDeviceDistanceUnit(String macAddress, LengthUnit lengthUnit, OnSettingListener listener);

    void updateDeviceTimeFormat(String macAddress, HourSystem systemType, OnSettingListener listener);

    void updatePhoneGpsStatus(boolean open);

    /**
     * The setting arrives as an untyped Object next to a DeviceConfigInfoType, so nothing in the
     * signature ties the two together at compile time.
     */
    void updateWeightScaleSetting(String macAddress, DeviceConfigInfoType deviceConfigInfoType, Object info, OnSettingListener listener);

    void updatePedometerDialPeace(String macAddress, PedometerDialPeaceInfo monitorInfo, OnSettingListener listener);

    void updatePedometerAutoRecognition(String macAddress, List<PedometerAutoRecognition> recognitions, OnSettingListener listener);

    void updatePedometerEventReminder(String macAddress, PedometerEventReminder eventReminder, OnSettingListener listener);

    void updatePedometerEncourage(String macAddress, PedometerEncourage encourage, OnSettingListener listener);

    void updatePedometerWeather(String macAddress, PedometerWeather weather, OnSettingListener listener);

    void updatePedometerHeartRateAlert(String macAddress, PedometerHeartRateAlert heartRateAlert, OnSettingListener listener);

    void updateDeviceLanguage(String macAddress, DeviceLanguage deviceLanguage, OnSettingListener listener);

    void updatePedometerSportsInfo(String macAddress, PedometerSportsInfo sportsInfo, OnSettingListener listener);

    void updatePedometerSwimmingInfo(String macAddress, PedometerSwimmingInfo sportsInfo, OnSettingListener listener);

    /**
     * The open flag starts or stops real-time heart rate sync for that device.
     */
    void setRealtimeHeartRateSyncState(String macAddress, boolean open, OnSettingListener listener);

    void updateDeviceFunctionInfo(String macAddress, DeviceFunctionInfo functionInfo, OnSettingListener listener);

}
