/*
 * Translates between the app's stored device, user and setting records, the SDK beans used over
 * BLE, and protobuf setting messages wrapped in ReqestComand. Outbound methods build SDK beans or
 * serialized protobuf commands from stored configuration. Inbound methods turn measurement beans
 * received from a device into the app's datareceive types, attach the user id found for the
 * device, and pass each result to logReceivedData. The weight conversions also match a measurement
 * to a stored user, recompute body composition values and write the new weight back to the
 * database. The class keeps no fields of its own; the shared state it reads and updates lives in
 * BleDeviceManager, DeviceDbHelper, DeviceManagerHelper and DeviceBatteryCache.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.bean.AerobicRun12Data;
import com.calrovia.ble.bean.AerobicSportData;
import com.calrovia.ble.bean.AerobicTestData;
import com.calrovia.ble.bean.AerobicWalk6Data;
import com.calrovia.ble.bean.EllipticalData;
import com.calrovia.ble.bean.FitnessDanceData;
import com.calrovia.ble.bean.HealthWalkingState;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerEventReminder;
import com.calrovia.ble.bean.PedometerHealthWalking;
import com.calrovia.ble.bean.PedometerHeartRateAlert;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerHeartRateStatisticsData;
import com.calrovia.ble.bean.PedometerMaf180AerobicRunData;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerWeather;
import com.calrovia.ble.bean.PedometerWeatherFuture;
import com.calrovia.ble.bean.RunningState;
import com.calrovia.ble.bean.SportsWalkingState;
import com.calrovia.ble.bean.StrengthTrainingData;
import com.calrovia.ble.bean.TaijiData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.DialPeaceStyle;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PedometerPage;
import com.calrovia.ble.bean.constant.PedometerTargetState;
import com.calrovia.ble.bean.constant.PedometerWeatherState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.protobuf.bean.LSHSetting;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.component.devicemanager.util.DateUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.deviceconfig.database.entity.FactoryProduct;
import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.WeatherFuture;
import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;
import com.calrovia.component.devicemanager.bean.datareceive.BadmintonData;
import com.calrovia.component.devicemanager.bean.datareceive.BasketballData;
import com.calrovia.component.devicemanager.bean.datareceive.BodyBuildingData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.FootballData;
import com.calrovia.component.devicemanager.bean.datareceive.GamingData;
import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.Maf180AerobicRunData;
import com.calrovia.component.devicemanager.bean.datareceive.PingPongData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.LSEPairingMode;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.util.Logger;
import com.calrovia.component.devicemanager.util.algorithm.BodyComposition;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between device manager entities, BLE SDK beans and protobuf setting commands.
 */

public class ObjectConvertTools {

    /**
     * Device -> LsDeviceInfo
     */
    public static LsDeviceInfo toLsDeviceInfo(Device device) {
        // Builds a new LsDeviceInfo from the stored Device. Most fields are copied straight
        // across; the protocol type is the one value derived from several device properties, and
        // the branches below set it.
        LsDeviceInfo deviceInfo = new LsDeviceInfo();
        deviceInfo.setDeviceId(device.getId());
        deviceInfo.setDeviceSn(device.getSn());
        // The SDK device type is taken from the product type code, not from the isWeight or
        // isPedometer checks used further down.
        deviceInfo.setDeviceType(device.getProductTypeCode()
        );

        deviceInfo.setModelNumber(device.getModel());

        // A null or empty broadcast id falls back to the raw MAC from getMac. The MAC address
        // field itself is filled from getMacConvert, so the two can hold different forms of the
        // same address.
        if (TextUtils.isEmpty(device.getBroadcastId())) {
            deviceInfo.setBroadcastID(device.getMac());
        } else {
            deviceInfo.setBroadcastID(device.getBroadcastId());
        }
        deviceInfo.setHardwareVersion(device.getHardwareVersion());
        deviceInfo.setFirmwareVersion(device.getSoftwareVersion());
        deviceInfo.setMacAddress(device.getMacConvert());

        // The same software version string is copied as the firmware version above and is parsed
        // below for pedometer protocol selection.
        String softwareVersion = device.getSoftwareVersion();


        // The checks run in order and the first match wins, so a device for which isAlipayCard
        // returns true gets A5 whatever isWeight or isPedometer would return.
        if (device.isAlipayCard()) {
            deviceInfo.setProtocolType(ProtocolType.A5.toString());
        } else if (device.isWeight()) {
            // Only these four sale types give A6; every other weight device gets
            // WECHAT_WEIGHT_SCALE.
            if (device.getSaleType() == SaleType.InterConnection || device.getSaleType() == SaleType.S5Mini || device.getSaleType() == SaleType.S9Fit || device.getSaleType() == SaleType.S12Fit) {
                deviceInfo.setProtocolType(ProtocolType.A6.toString());
            } else {
                deviceInfo.setProtocolType(ProtocolType.WECHAT_WEIGHT_SCALE.toString());
            }

        } else if (device.isPedometer()) {

            // Pedometer rules, first match wins: a model containing one of the listed substrings
            // gives A5, then DeviceUtils.isSpecialDevice gives LS_A6, then a number parsed from
            // the software version decides, and with no usable version the result is A5. The match
            // uses contains, so any model string with one of these substrings inside it also
            // qualifies.
            if (!TextUtils.isEmpty(device.getModel())
                    && (device.getModel().contains("LS415") ||
                    device.getModel().contains("LS417") ||
                    device.getModel().contains("LS418") ||
                    device.getModel().contains("LS421") ||
                    device.getModel().contains("LS422") ||
                    device.getModel().contains("LS428") ||
                    device.getModel().contains("LS431") ||
                    device.getModel().contains("TMP-1885"))) {
                deviceInfo.setProtocolType(ProtocolType.A5.toString());
            } else if (DeviceUtils.isSpecialDevice(device)) {
                deviceInfo.setProtocolType(ProtocolType.LS_A6.toString());
            } else if (softwareVersion != null && softwareVersion.length() > 2) {
                String value = softwareVersion.substring(2);
                if (TextUtils.isDigitsOnly(value)) {
                    // Worked cases: "AB035" gives 35, inside 27 to 59, so WECHAT_CALL_PEDOMETER;
                    // "AB023" gives 23, which falls between 20 and 26 and reaches the final else,
                    // WECHAT_PEDOMETER; "AB072" gives 72 and A5.
                    int softwareVersionInt = Integer.parseInt(value);
                    if (softwareVersionInt <= 19) { // 1-19 pedometer vender
                        deviceInfo.setProtocolType(ProtocolType.WECHAT_PEDOMETER.toString());
                    } else if (softwareVersionInt >= 27 && softwareVersionInt < 60) {//27~59 call pedometer vender
                        deviceInfo.setProtocolType(ProtocolType.WECHAT_CALL_PEDOMETER.toString());
                    } else if (softwareVersionInt >= 60) {
                        deviceInfo.setProtocolType(ProtocolType.A5.toString());
                    } else {
                        deviceInfo.setProtocolType(ProtocolType.WECHAT_PEDOMETER.toString());
                    }
                } else {
                    // A suffix that is not all digits, such as "AB1.2", takes A5 instead of being
                    // parsed.
                    deviceInfo.setProtocolType(ProtocolType.A5.toString());
                }
            } else {
                deviceInfo.setProtocolType(ProtocolType.A5.toString());
            }
        }
        // The password is only copied when present, so LsDeviceInfo keeps its own default for
        // devices stored without one.
        String password = device.getPassword();
        if (!TextUtils.isEmpty(password)) {
            deviceInfo.setPassword(password);
        }

        // The protocol stays empty only when the device is none of card, weight or pedometer. The
        // object is still returned; the error is only logged.
        if (TextUtils.isEmpty(deviceInfo.getProtocolType())) {
            Log.e("ObjectConvertTools ", "failed to parse device protocol....");
        }
        return deviceInfo;
    }

    public static LSEDeviceInfo toLseDeviceInfo(DisplayProduct displayProduct, LsDeviceInfo lsDeviceInfo) {
        // Pairs the display product with the SDK info in one LSEDeviceInfo; extractLsDeviceInfo
        // below reads the SDK half back out.
        LSEDeviceInfo leDeviceInfo = new LSEDeviceInfo(displayProduct, lsDeviceInfo);
        return leDeviceInfo;
    }

    /**
     * LSEDeviceInfo -> LsDeviceInfo
     */
    public static LsDeviceInfo extractLsDeviceInfo(LSEDeviceInfo deviceInfo) {
        // Returns the LsDeviceInfo held by the wrapper; a null argument throws
        // NullPointerException.
        return deviceInfo.getLsDeviceInfo();
    }

    /**
     * OperationCommand -> LSEPairingMode
     */
    public static LSEPairingMode toPairingMode(OperationCommand pairingMode) {
        // Only CMD_VERIFY_DEVICE selects VerifyDeivce. Every other command, including ones
        // unrelated to pairing, falls back to RandomNumber, and a null command throws
        // NullPointerException at the switch.
        switch (pairingMode) {
            case CMD_RANDOM_NUMBER:
                return LSEPairingMode.RandomNumber;
            case CMD_VERIFY_DEVICE:
                return LSEPairingMode.VerifyDeivce;
            default:
                return LSEPairingMode.RandomNumber;
        }
    }

    /**
     * DeviceUser -> PedometerUserInfo
     */
    public static PedometerUserInfo toPedometerUserInfo(Device device, DeviceUser user, int targetStep) {
        // The result combines device identity, user body data and fixed detection settings that do
        // not come from the user record.
        PedometerUserInfo userInfo = new PedometerUserInfo();
        userInfo.setMacAddress(device.getMacConvert());
        userInfo.setDeviceId(device.getId());

        // Age is only set when a birthday is stored; otherwise it keeps PedometerUserInfo's
        // default.
        if (user.getBirthday() != null) {
            userInfo.setAge(DateUtils2.calculateAge(user.getBirthday().getTime()));
        }

        // Weight passes through unchanged while height is divided by 100, so a stored height of
        // 172 becomes 1.72f.
        userInfo.setWeight((float) user.getWeight());
        userInfo.setHeight((float) (user.getHeight() * 1.0 / 100));
        userInfo.setTargetState(PedometerTargetState.STEP);

        // a target of 0 means none has been set yet, so 100000 is used
        userInfo.setWeekTargetSteps(targetStep == 0 ? 100000 : targetStep);
        // The rest are fixed values: previous device steps 0, no data clearing, heart rate
        // detection on, and a disable window given as the strings "11:00" and "23:00".
        userInfo.setPreviousDeviceSteps(0);
        userInfo.setClearData(false);
        userInfo.setEnableHeartRateDetect(true);
        userInfo.setDisableDetectStartTime("11:00");
        userInfo.setDisableDetectEndTime("23:00");

        return userInfo;
    }

    /**
     * AlarmClockCfg -> PedometerEventReminder
     */
    public static PedometerEventReminder toPedometerEventReminder(AlarmClockCfg alarmClockCfg) {
        // Converts an alarm config into an event reminder; index and label come from the config so
        // the reminder keeps the alarm's slot and text.
        PedometerEventReminder eventReminder = new PedometerEventReminder();
        eventReminder.setEnable(alarmClockCfg.isEnable());
        eventReminder.setIndex(alarmClockCfg.getIndex());
        eventReminder.setReminderContent(alarmClockCfg.getLabel());
        // Hour and minute go in as separate ints here, unlike toPedometerAlarmClock, which joins
        // them into one string.
        eventReminder.setTime(alarmClockCfg.getStartHour(), alarmClockCfg.getStartMin());

        eventReminder.setVibrationDuration(alarmClockCfg.getShockTime());
        // Only the vibration duration comes from the config; both intensities are fixed at 7 and
        // 9.
        eventReminder.setVibrationIntensity1(7);
        eventReminder.setVibrationIntensity2(9);

        // The weeks string is read by position: index 0 is Monday through index 6 Sunday. Only the
        // character '1' selects a day; other characters and positions past 6 are ignored. For
        // example "1000011" gives Monday, Saturday and Sunday. A null weeks string throws at
        // length().
        String dayFilter2 = alarmClockCfg.getWeeks();
        List<WeekDay> repeatDay = new ArrayList<>();
        for (int i = 0; i < dayFilter2.length(); i++) {
            if (dayFilter2.charAt(i) == '1') {
                switch (i) {
                    case 0:
                        repeatDay.add(WeekDay.MONDAY);
                        break;
                    case 1:
                        repeatDay.add(WeekDay.TUESDAY);
                        break;
                    case 2:
                        repeatDay.add(WeekDay.WEDNESDAY);
                        break;
                    case 3:
                        repeatDay.add(WeekDay.THURSDAY);
                        break;
                    case 4:
                        repeatDay.add(WeekDay.FRIDAY);
                        break;
                    case 5:
                        repeatDay.add(WeekDay.SATURDAY);
                        break;
                    case 6:
                        repeatDay.add(WeekDay.SUNDAY);
                        break;
                }
            }
        }
        // The repeat list follows Monday-first order as built and is empty when the string holds
        // no '1'.
        eventReminder.setRepeatDay(repeatDay);
        eventReminder.setVibrationMode(VibrationMode.INTERMITTENT_VIBRATION2);

        return eventReminder;
    }

    /**
     * LSEDialModelCfg -> DialPeaceStyle
     */
    public static DialPeaceStyle toDialPeaceStyle(LSEDialModelCfg lseDialModelCfg) {
        // Types 1 to 6 map to the matching DialPeace constant; zero, negative or larger types all
        // fall to DialPeace1, so an unknown type selects the first style without any error.
        DialPeaceStyle dialPeaceStyle;

        switch (lseDialModelCfg.getType()) {
            case 1:
                dialPeaceStyle = DialPeaceStyle.DialPeace1;
                break;
            case 2:
                dialPeaceStyle = DialPeaceStyle.DialPeace2;
                break;
            case 3:
                dialPeaceStyle = DialPeaceStyle.DialPeace3;
                break;
            case 4:
                dialPeaceStyle = DialPeaceStyle.DialPeace4;
                break;
            case 5:
                dialPeaceStyle = DialPeaceStyle.DialPeace5;
                break;
            case 6:
                dialPeaceStyle = DialPeaceStyle.DialPeace6;
                break;
            default:
                dialPeaceStyle = DialPeaceStyle.DialPeace1;
                break;
        }
        return dialPeaceStyle;
    }

    /**
     * Returns the first free 1-based alarm index, or maxAlarm + 1 when all are taken.
     */
    public static int findFreeAlarmIndex(List<AlarmClockCfg> alarmClockCfgs, int maxAlarm) {
        // A null or empty list returns 1 without looking at maxAlarm, so the answer is 1 even when
        // maxAlarm is 0.
        if (alarmClockCfgs == null || alarmClockCfgs.isEmpty()) {
            return 1;
        }
        // More configs than slots is treated as full without scanning. With exactly maxAlarm
        // entries the scan still runs, because duplicate or out-of-range indexes can leave a slot
        // free.
        if (alarmClockCfgs.size() > maxAlarm) {
            return maxAlarm + 1;
        }
        // Slot i stands for alarm index i + 1. Indexes outside 1..maxAlarm are skipped so they
        // cannot reach past the array, and duplicate indexes just mark the same slot again.
        boolean[] list = new boolean[maxAlarm];
        for (AlarmClockCfg alarmClockCfg : alarmClockCfgs) {
            if (alarmClockCfg.getIndex() <= 0 || alarmClockCfg.getIndex() > maxAlarm) {
                continue;
            }
            list[alarmClockCfg.getIndex() - 1] = true;
        }
        // Worked case: maxAlarm 5 with indexes {1, 2, 4} gives slots [true, true, false, true,
        // false], so the lowest free index 3 is returned. When every slot is marked, the loop ends
        // and maxAlarm + 1 signals no room.
        for (int i = 0; i < list.length; i++) {
            if (!list[i]) {
                return i + 1;
            }
        }

        return maxAlarm + 1;
    }

    /**
     * AlarmClockCfg -> PedometerAlarmClock
     */
    public static PedometerAlarmClock toPedometerAlarmClock(Device device, AlarmClockCfg alarmClockCfg) {
        // The device id comes from the Device; enable state, time, vibration and days come from
        // the config.
        PedometerAlarmClock alarmClock = new PedometerAlarmClock();
        alarmClock.setDeviceId(device.getId());
        alarmClock.setEnableSwitch(alarmClockCfg.isEnable());

        // The time is built by joining the two ints with ':' and no zero padding: hour 7 minute 5
        // gives "7:5", hour 21 minute 30 gives "21:30".
        alarmClock.setTime(alarmClockCfg.getStartHour() + ":" + alarmClockCfg.getStartMin());

        alarmClock.setVibrationDuration(alarmClockCfg.getShockTime());
        // Same fixed intensities 7 and 9 as toPedometerEventReminder; only the duration comes from
        // the config.
        alarmClock.setVibrationIntensity1(7);
        alarmClock.setVibrationIntensity2(9);

        // Same positional decoding as the event reminder: '1' at index 0..6 selects
        // Monday..Sunday, anything else is ignored, and null weeks throws.
        String dayFilter2 = alarmClockCfg.getWeeks();
        List<WeekDay> repeatDay = new ArrayList<>();

        for (int i = 0; i < dayFilter2.length(); i++) {
            if (dayFilter2.charAt(i) == '1') {
                switch (i) {
                    case 0:
                        repeatDay.add(WeekDay.MONDAY);
                        break;
                    case 1:
                        repeatDay.add(WeekDay.TUESDAY);
                        break;
                    case 2:
                        repeatDay.add(WeekDay.WEDNESDAY);
                        break;
                    case 3:
                        repeatDay.add(WeekDay.THURSDAY);
                        break;
                    case 4:
                        repeatDay.add(WeekDay.FRIDAY);
                        break;
                    case 5:
                        repeatDay.add(WeekDay.SATURDAY);
                        break;
                    case 6:
                        repeatDay.add(WeekDay.SUNDAY);
                        break;
                }
            }
        }
        alarmClock.setRepeatDay(repeatDay);
        // Config alarms always use intermittent mode 2, whereas defaultPedometerAlarmClock below
        // uses continuous vibration.
        alarmClock.setVibrationMode(VibrationMode.INTERMITTENT_VIBRATION2);

        return alarmClock;
    }


    /**
     * Builds a switched-off alarm for the device with fixed values: "00:00", duration 30,
     * intensities 10 and 5, continuous vibration. No repeat days are set, so that list stays at
     * the bean's default.
     */
    public static PedometerAlarmClock defaultPedometerAlarmClock(Device device) {
        PedometerAlarmClock alarmClock = new PedometerAlarmClock();
        alarmClock.setDeviceId(device.getId());
        alarmClock.setEnableSwitch(false);
        alarmClock.setTime("00:00");

        alarmClock.setVibrationDuration(30);
        alarmClock.setVibrationIntensity1(10);
        alarmClock.setVibrationIntensity2(5);
        alarmClock.setVibrationMode(VibrationMode.CONTINUOUS_VIBRATION);
        return alarmClock;
    }

    /**
     * SedentaryCfg -> PedometerSedentaryInfo
     */
    public static PedometerSedentaryInfo toPedometerSedentaryInfo(SedentaryCfg sedentaryCfg) {
        // Start and end times are joined as "hour:min" without padding, the same way as
        // toPedometerAlarmClock, so 9 and 0 give "9:0".
        PedometerSedentaryInfo pedometerSedentaryInfo = new PedometerSedentaryInfo();
        pedometerSedentaryInfo.setEnableSedentaryReminder(sedentaryCfg.isEnable());
        pedometerSedentaryInfo.setEnableSedentaryTime(sedentaryCfg.getSedentaryTime());
        pedometerSedentaryInfo.setReminderStartTime(sedentaryCfg.getStartHour() + ":" + sedentaryCfg.getStartMin());
        pedometerSedentaryInfo.setReminderEndTime(sedentaryCfg.getEndHour() + ":" + sedentaryCfg.getEndMin());

        // Days are decoded with the same Monday-first positional rule as the alarm methods;
        // toCharArray on a null weeks string throws.
        char[] binaryChars = sedentaryCfg.getWeeks().toCharArray();
        List<WeekDay> repeatDay = new ArrayList<>();

        for (int i = 0; i < binaryChars.length; i++) {
            if (binaryChars[i] == '1') {
                switch (i) {
                    case 0:
                        repeatDay.add(WeekDay.MONDAY);
                        break;
                    case 1:
                        repeatDay.add(WeekDay.TUESDAY);
                        break;
                    case 2:
                        repeatDay.add(WeekDay.WEDNESDAY);
                        break;
                    case 3:
                        repeatDay.add(WeekDay.THURSDAY);
                        break;
                    case 4:
                        repeatDay.add(WeekDay.FRIDAY);
                        break;
                    case 5:
                        repeatDay.add(WeekDay.SATURDAY);
                        break;
                    case 6:
                        repeatDay.add(WeekDay.SUNDAY);
                        break;
                }
            }
        }
        pedometerSedentaryInfo.setRepeatDay(repeatDay);
        // Vibration is fixed for sedentary reminders: duration 10, intensities 5 and 10,
        // intermittent mode 4. Only enable state, sedentary time, the time window and the days
        // come from the config.
        pedometerSedentaryInfo.setVibrationDuration(10);
        pedometerSedentaryInfo.setVibrationIntensity1(5);
        pedometerSedentaryInfo.setVibrationIntensity2(10);
        pedometerSedentaryInfo.setVibrationMode(VibrationMode.INTERMITTENT_VIBRATION4);

        return pedometerSedentaryInfo;
    }

    /**
     * Loads the stored MessageReminderCfg of a device, or a new one if none is stored.
     */
    public static MessageReminderCfg loadMessageReminderCfg(String deviceId) {

        // The setting row is looked up by device id plus the class's simple name as key, and its
        // content is JSON parsed with fastjson into the config type.
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceId, MessageReminderCfg.class.getSimpleName());
        if (setting != null) {
            String content = setting.getContent();
            MessageReminderCfg cfg = JSON.parseObject(content, MessageReminderCfg.class);
            return cfg;
        }
        // With no stored row a default-constructed config is returned, so this branch never yields
        // null; loadCallReminderCfg below returns null in the same case instead.
        return new MessageReminderCfg();
    }

    public static CallReminderCfg loadCallReminderCfg(String deviceId) {
        // Same lookup keyed by the CallReminderCfg simple name. With no stored row this returns
        // null, so callers must check before use.
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceId, CallReminderCfg.class.getSimpleName());
        if (setting == null) {
            return null;
        }
        String content = setting.getContent();
        CallReminderCfg cfg = JSON.parseObject(content, CallReminderCfg.class);
        return cfg;
    }

    /**
     * WeatherData -> PedometerWeather
     */
    public static PedometerWeather toPedometerWeather(WeatherData weatherData) {
        // Forecast entries are converted in list order. Each weatherState is used as an ordinal
        // index into PedometerWeatherState.values(), so it must lie between 0 and the constant
        // count minus one or an ArrayIndexOutOfBoundsException is thrown.
        List<PedometerWeatherFuture> futureList = new ArrayList<>();

        List<WeatherFuture> futures = weatherData.getWeatherFutures();
        for (WeatherFuture weatherFuture : futures) {
            PedometerWeatherFuture pedometerWeatherFuture = new PedometerWeatherFuture();
            pedometerWeatherFuture.setWeatherState(PedometerWeatherState.values()[weatherFuture.getWeatherState()]);

            // temperature1 and temperature2 are copied to the same-numbered fields here;
            // toWeatherRequest below treats temperature2 as the high and temperature1 as the low.
            pedometerWeatherFuture.setTemperature1(weatherFuture.getTemperature1());
            pedometerWeatherFuture.setTemperature2(weatherFuture.getTemperature2());
            pedometerWeatherFuture.setAqi(weatherFuture.getAqi());
            futureList.add(pedometerWeatherFuture);
        }
        // Update time is divided by 1000 and truncated to int, so 90500 becomes 90.
        PedometerWeather pedometerWeather = new PedometerWeather((int) (weatherData.getUpdateTime() / 1000), futureList);
        return pedometerWeather;
    }

    /**
     * WeatherData -> ReqestComand
     */
    public static ReqestComand toWeatherRequest(WeatherData weatherData) {
        // The day count is the size of the forecast list, so it always equals the number of
        // WeatherInfo entries added in the loop below.
        LSHSetting.LSHWeatherDetail.Builder weatherDetail = LSHSetting.LSHWeatherDetail.newBuilder()
                .setUpdateDays(weatherData.getWeatherFutures().size())
                .setWhere(weatherData.getCity())
                .setUpdateUTC((int) (weatherData.getUpdateTime() / 1000));
        List<WeatherFuture> weatherfutures = weatherData.getWeatherFutures();
        for (WeatherFuture weatherFuture : weatherfutures) {
            // temperature2 goes to the high value and temperature1 to the low; the weather state
            // is passed as its raw int instead of the enum lookup used by toPedometerWeather.
            LSHSetting.WeatherInfo weatherInfo = LSHSetting.WeatherInfo.newBuilder().setAQI(weatherFuture.getAqi())
                    .setTempHigh(weatherFuture.getTemperature2())
                    .setTempLow(weatherFuture.getTemperature1())
                    .setType(weatherFuture.getWeatherState()).build();
            weatherDetail.addWeather(weatherInfo);
        }
        LSHSetting.LSHWeatherDetail lshWeatherDetail = weatherDetail.build();
        // Command byte 47 with an empty label and 2 as the third argument, the same third argument
        // every labelled setting command here uses; the serialized protobuf message becomes the
        // content.
        ReqestComand reqestComand = new ReqestComand((byte) 47, "", (byte) 2);
        reqestComand.setConent(lshWeatherDetail.toByteArray());
        return reqestComand;
    }

    /**
     * LSEHRRemindCfg -> PedometerHeartRateAlert
     */
    public static PedometerHeartRateAlert toPedometerHeartRateAlert(LSEHRRemindCfg hrRemindCfg) {
        // Straight copy of switch state and both heart rate bounds; no check that the minimum is
        // below the maximum.
        PedometerHeartRateAlert pedometerHeartRateAlert = new PedometerHeartRateAlert();
        pedometerHeartRateAlert.setEnable(hrRemindCfg.isOpen());
        pedometerHeartRateAlert.setMinHeartRate(hrRemindCfg.getHeartRateMin());
        pedometerHeartRateAlert.setMaxHeartRate(hrRemindCfg.getHeartRateMax());

        return pedometerHeartRateAlert;
    }

    /**
     * PedometerData -> WalkingData, also stores the battery percentage of the device
     */
    public static WalkingData toWalkingData(PedometerData data) {
        // Measurement time comes from the bean's utc; battery level and voltage are both copied as
        // reported.
        WalkingData walkingData = new WalkingData();
        walkingData.setDeviceId(data.getDeviceId());
        walkingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        walkingData.setMeasurementTime(data.getUtc());
        walkingData.setBatteryLevel(data.getBattery());
        walkingData.setBatteryVoltage(data.getBatteryVoltage());
        walkingData.setCalories(data.getCalories());
        walkingData.setDistance(data.getDistance());
        walkingData.setExamount(data.getExamount());
        walkingData.setExerciseTime(data.getExerciseTime());
        // Intensity level is stored as sport level and walk steps as the step count.
        walkingData.setSportLevel(data.getIntensityLevel());
        walkingData.setStep(data.getWalkSteps());
        // Side effect: a percentage is computed from the voltage, not from the battery level
        // field, and stored in DeviceBatteryCache under the device id. calculateBatteryPercent
        // reads the device from the database on every call.
        DeviceBatteryCache.putBatteryPercent(data.getDeviceId(), calculateBatteryPercent(data.getDeviceId(), data.getBatteryVoltage()));
        // Logging runs after all fields are set so the logged string shows the finished object.
        logReceivedData(walkingData);
        return walkingData;
    }

    /**
     * PedometerSleepData -> SleepingData
     */
    public static SleepingData toSleepingData(PedometerSleepData data) {
        // remainCount becomes restCount, deltaUtc becomes the time offset, and the sleep status
        // list is passed through as received.
        SleepingData sleepingData = new SleepingData();
        sleepingData.setDeviceId(data.getDeviceId());
        sleepingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        sleepingData.setMeasurementTime(data.getUtc());
        sleepingData.setTimeOffset(data.getDeltaUtc());
        sleepingData.setRestCount(data.getRemainCount());
        sleepingData.setStatusList(data.getSleeps());
        logReceivedData(sleepingData);
        return sleepingData;
    }

    /**
     * PedometerHeartRateData -> HeartRateData
     */
    public static HeartRateData toHeartRateData(PedometerHeartRateData data) {
        // HeartRateData here and SportHeartRateData below are filled identically from the same
        // bean; only the target class differs, and the caller picks which one it needs.
        HeartRateData heartRateData = new HeartRateData();
        heartRateData.setDeviceId(data.getDeviceId());
        heartRateData.setUserId(getUserIdByDevice(data.getDeviceId()));
        heartRateData.setMeasurementTime(data.getUtc());
        heartRateData.setTimeOffset(data.getDeltaUtc());
        heartRateData.setHeartRates(data.getHeartRates());
        logReceivedData(heartRateData);
        return heartRateData;
    }

    /**
     * Returns the model of the device, or an empty string if the device is unknown.
     */
    public static String getDeviceModel(String deviceId) {
        // The model comes from the in-memory device list in BleDeviceManager, whereas user ids
        // come from the database. An unknown device id gives an empty string, never null from this
        // branch.
        Device device = BleDeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            return device.getModel();
        }
        return "";
    }

    public static SwimmingData toSwimmingData(com.calrovia.ble.bean.SwimmingData data) {
        // Measurement time and start time are both set from the start time, and the SDK data type
        // is stored as type.
        SwimmingData swimmingData = new SwimmingData();
        swimmingData.setDeviceId(data.getDeviceId());
        swimmingData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        swimmingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        swimmingData.setMeasurementTime(data.getStartTime());
        swimmingData.setStartTime(data.getStartTime());
        swimmingData.setEndTime(data.getEndTime());
        swimmingData.setType(data.getDataType());
        swimmingData.setLaps(data.getLaps());
        swimmingData.setTotalCalories(data.getTotalCalories());
        swimmingData.setTotalTime(data.getTotalTime());
        swimmingData.setDistance(data.getDistance());
        logReceivedData(swimmingData);
        return swimmingData;
    }

    /**
     * PedometerHeartRateData -> SportHeartRateData
     */
    public static SportHeartRateData toSportHeartRateData(PedometerHeartRateData data) {
        // Field mapping is identical to toHeartRateData, only the result class differs.
        SportHeartRateData heartRateData = new SportHeartRateData();
        heartRateData.setDeviceId(data.getDeviceId());
        heartRateData.setUserId(getUserIdByDevice(data.getDeviceId()));
        heartRateData.setMeasurementTime(data.getUtc());
        heartRateData.setTimeOffset(data.getDeltaUtc());
        heartRateData.setHeartRates(data.getHeartRates());
        logReceivedData(heartRateData);
        return heartRateData;
    }

    public static HRSectionStatisticData toHRSectionStatisticData(PedometerHeartRateStatisticsData data) {
        // The three heart rate range values are copied to the section times of the same number, in
        // order.
        HRSectionStatisticData statisticData = new HRSectionStatisticData();
        statisticData.setDeviceId(data.getDeviceId());
        statisticData.setUserId(getUserIdByDevice(data.getDeviceId()));
        statisticData.setMeasurementTime(data.getUtc());
        statisticData.setHrSectionTime1(data.getHeartRateRange1());
        statisticData.setHrSectionTime2(data.getHeartRateRange2());
        statisticData.setHrSectionTime3(data.getHeartRateRange3());
        logReceivedData(statisticData);
        return statisticData;
    }

    public static RunningCalorieData toRunningCalorieData(PedometerRunningCalorieData data) {
        // The current uploading count becomes currentCount and the calorie list is passed through
        // unchanged, with deltaUtc as the UTC offset.
        RunningCalorieData calorieData = new RunningCalorieData();
        calorieData.setDeviceId(data.getDeviceId());
        calorieData.setUserId(getUserIdByDevice(data.getDeviceId()));
        calorieData.setMeasurementTime(data.getUtc());
        calorieData.setUtcoffset(data.getDeltaUtc());
        calorieData.setCurrentCount(data.getCurrentUploadingCount());
        calorieData.setCalorieList(data.getCalories());
        logReceivedData(calorieData);
        return calorieData;
    }

    public static IndoorRunningData toIndoorRunningData(PedometerRunningStatus runningStatus) {
        // stateList must hold at least one state: the first state's start gives measurement and
        // start time and the last state's end gives end time, and an empty list throws
        // IndexOutOfBoundsException. States 100-200 and 200-350 give start 100 and end 350.
        IndoorRunningData runningData = new IndoorRunningData();
        List<RunningState> stateList = runningStatus.getStateList();
        runningData.setType(runningStatus.getDataType());
        runningData.setDeviceId(runningStatus.getDeviceId());
        runningData.setDeviceMode(getDeviceModel(runningStatus.getDeviceId()));
        runningData.setUserId(getUserIdByDevice(runningStatus.getDeviceId()));
        runningData.setMeasurementTime(stateList.get(0).getStartUTC());
        runningData.setTotalTime(runningStatus.getRunningTime());
        runningData.setTotalStep(runningStatus.getTotalSteps());
        // Total calories come from getMaxCalories, and average and maximum pitch are stored as
        // step frequency.
        runningData.setTotalCalories(runningStatus.getMaxCalories());
        runningData.setAvgHeartRate(runningStatus.getAvgHeartRate());
        runningData.setAvgStepFreq(runningStatus.getAvgPitch());
        runningData.setMaxHeartRate(runningStatus.getMaxHeartRate());
        runningData.setMaxStepFreq(runningStatus.getMaxPitch());
        runningData.setStartTime(stateList.get(0).getStartUTC());
        runningData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        // Sets type again with the same value already set at the top of the method.
        runningData.setType(runningStatus.getDataType());
        List<com.calrovia.component.devicemanager.bean.datareceive.RunningState> runningStates = new ArrayList<>();
        // Each SDK state is converted by toRunningState and kept in the same order as received.
        for (int i = 0; i < stateList.size(); i++) {
            runningStates.add(toRunningState(stateList.get(i)));
        }
        runningData.setRunningStates(runningStates);
        runningData.setMaxSpeed(runningStatus.getMaxSpeed());
        runningData.setAvgSpeed(runningStatus.getAvgSpeed());
        runningData.setDistance(runningStatus.getDistance());
        logReceivedData(runningData);
        return runningData;
    }

    public static RunningData toRunningData(PedometerRunningStatus runningStatus) {
        // Same mapping as toIndoorRunningData, including the non-empty stateList requirement; the
        // two methods differ only in the class they return.
        RunningData runningData = new RunningData();
        List<RunningState> stateList = runningStatus.getStateList();
        runningData.setType(runningStatus.getDataType());
        runningData.setDeviceId(runningStatus.getDeviceId());
        runningData.setDeviceMode(getDeviceModel(runningStatus.getDeviceId()));
        runningData.setUserId(getUserIdByDevice(runningStatus.getDeviceId()));
        runningData.setMeasurementTime(stateList.get(0).getStartUTC());
        runningData.setTotalTime(runningStatus.getRunningTime());
        runningData.setTotalStep(runningStatus.getTotalSteps());
        runningData.setTotalCalories(runningStatus.getMaxCalories());
        runningData.setAvgHeartRate(runningStatus.getAvgHeartRate());
        runningData.setAvgStepFreq(runningStatus.getAvgPitch());
        runningData.setMaxHeartRate(runningStatus.getMaxHeartRate());
        runningData.setMaxStepFreq(runningStatus.getMaxPitch());
        runningData.setStartTime(stateList.get(0).getStartUTC());
        runningData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        runningData.setType(runningStatus.getDataType());
        List<com.calrovia.component.devicemanager.bean.datareceive.RunningState> runningStates = new ArrayList<>();
        for (int i = 0; i < stateList.size(); i++) {
            runningStates.add(toRunningState(stateList.get(i)));
        }
        runningData.setRunningStates(runningStates);
        runningData.setMaxSpeed(runningStatus.getMaxSpeed());
        runningData.setAvgSpeed(runningStatus.getAvgSpeed());
        runningData.setDistance(runningStatus.getDistance());
        logReceivedData(runningData);
        return runningData;
    }

    public static com.calrovia.component.devicemanager.bean.datareceive.RunningState toRunningState(RunningState runningState) {
        // Copies start, end and state code into the app's RunningState without validating them;
        // used by the running and MAF180 converters.
        com.calrovia.component.devicemanager.bean.datareceive.RunningState state = new com.calrovia.component.devicemanager.bean.datareceive.RunningState();
        state.setStartTime(runningState.getStartUTC());
        state.setEndTime(runningState.getEndUTC());
        state.setStatus(runningState.getState());
        return state;
    }

    public static HealthWalkingData toHealthWalkingData(PedometerHealthWalking healthWalking) {
        // Summary totals and speeds are copied before the state list is handled, so they are set
        // even when the list is absent.
        HealthWalkingData walkingData = new HealthWalkingData();
        walkingData.setDeviceId(healthWalking.getDeviceId());
        walkingData.setDeviceMode(getDeviceModel(healthWalking.getDeviceId()));
        walkingData.setUserId(getUserIdByDevice(healthWalking.getDeviceId()));
        walkingData.setTotalTime(healthWalking.getHealthWalkingTime());
        walkingData.setTotalSteps(healthWalking.getTotalSteps());
        walkingData.setTotalCalories(healthWalking.getTotalCalories());
        walkingData.setMaxHeartRate(healthWalking.getMaxHeartRate());
        walkingData.setAvgHeartRate(healthWalking.getAvgHeartRate());
        walkingData.setMaxSpeed(healthWalking.getMaxSpeed());
        walkingData.setAvgSpeed(healthWalking.getAvgSpeed());
        walkingData.setDistance(healthWalking.getDistance());
        walkingData.setType(healthWalking.getDataType());
        walkingData.setMaxStepFreq(healthWalking.getMaxPitch());
        walkingData.setAvgStepFreq(healthWalking.getAvgPitch());
        List<HealthWalkingState> stateList = healthWalking.getStateList();
        // A null list leaves measurement, start, end and state list unset. A non-null but empty
        // list still reaches get(0) and throws IndexOutOfBoundsException.
        if (stateList != null) {
            List<com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingState> walkingStates = new ArrayList<>();
            walkingData.setMeasurementTime(stateList.get(0).getStartUTC());
            walkingData.setStartTime(stateList.get(0).getStartUTC());
            walkingData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            for (HealthWalkingState walkingState : stateList) {
                walkingStates.add(toHealthWalkingState(walkingState));
            }
            walkingData.setStateList(walkingStates);
        }
        logReceivedData(walkingData);
        return walkingData;
    }

    public static CyclingData toCyclingData(com.calrovia.ble.bean.CyclingData data) {
        // Same first-start and last-end rule as running, so stateList must not be empty. Speed and
        // distance are copied as totals; no per-state list is kept.
        CyclingData cyclingData = new CyclingData();
        List<SportsWalkingState> stateList = data.getStateList();
        cyclingData.setDeviceId(data.getDeviceId());
        cyclingData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        cyclingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        cyclingData.setMeasurementTime(stateList.get(0).getStartUTC());
        cyclingData.setTotalTime(data.getSportTime());
        cyclingData.setTotalCalories(data.getTotalCalories());
        cyclingData.setMaxHeartRate(data.getMaxHeartRate());
        cyclingData.setAvgHeartRate(data.getAvgHeartRate());
        cyclingData.setMaxSpeed(data.getMaxSpeed());
        cyclingData.setAvgSpeed(data.getAvgSpeed());
        cyclingData.setDistance(data.getDistance());
        cyclingData.setStartTime(stateList.get(0).getStartUTC());
        cyclingData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        cyclingData.setType(data.getDataType());
        logReceivedData(cyclingData);
        return cyclingData;
    }

    public static BodyBuildingData toBodyBuildingData(com.calrovia.ble.bean.BodyBuildingData data) {
        // Body building and the ball, yoga and gaming converters that follow share one shape:
        // time, heart rates, calories, start and end from the state list, and type. None keeps the
        // state list itself.
        BodyBuildingData bodyBuildingData = new BodyBuildingData();
        List<SportsWalkingState> stateList = data.getStateList();
        bodyBuildingData.setDeviceId(data.getDeviceId());
        bodyBuildingData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        bodyBuildingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        bodyBuildingData.setMeasurementTime(stateList.get(0).getStartUTC());
        bodyBuildingData.setTotalTime(data.getSportTime());
        bodyBuildingData.setMaxHeartRate(data.getMaxHeartRate());
        bodyBuildingData.setAvgHeartRate(data.getAvgHeartRate());
        bodyBuildingData.setTotalCalories(data.getTotalCalories());
        bodyBuildingData.setStartTime(stateList.get(0).getStartUTC());
        bodyBuildingData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        bodyBuildingData.setType(data.getDataType());
        logReceivedData(bodyBuildingData);
        return bodyBuildingData;
    }

    /**
     * Basketball follows the toBodyBuildingData shape; the state list must hold at least one
     * entry.
     */
    public static BasketballData toBasketballData(com.calrovia.ble.bean.BasketballData data) {
        BasketballData basketballData = new BasketballData();
        List<SportsWalkingState> stateList = data.getStateList();
        basketballData.setDeviceId(data.getDeviceId());
        basketballData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        basketballData.setUserId(getUserIdByDevice(data.getDeviceId()));
        basketballData.setMeasurementTime(stateList.get(0).getStartUTC());
        basketballData.setTotalTime(data.getSportTime());
        basketballData.setMaxHeartRate(data.getMaxHeartRate());
        basketballData.setAvgHeartRate(data.getAvgHeartRate());
        basketballData.setTotalCalories(data.getTotalCalories());
        basketballData.setStartTime(stateList.get(0).getStartUTC());
        basketballData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        basketballData.setType(data.getDataType());
        logReceivedData(basketballData);
        return basketballData;
    }

    public static FootballData toFootballData(com.calrovia.ble.bean.FootballData data) {
        FootballData footballData = new FootballData();
        List<SportsWalkingState> stateList = data.getStateList();
        footballData.setDeviceId(data.getDeviceId());
        footballData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        footballData.setUserId(getUserIdByDevice(data.getDeviceId()));
        footballData.setMeasurementTime(stateList.get(0).getStartUTC());
        footballData.setTotalTime(data.getSportTime());
        footballData.setMaxHeartRate(data.getMaxHeartRate());
        footballData.setAvgHeartRate(data.getAvgHeartRate());
        footballData.setTotalCalories(data.getTotalCalories());
        footballData.setStartTime(stateList.get(0).getStartUTC());
        footballData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        footballData.setType(data.getDataType());
        logReceivedData(footballData);
        return footballData;
    }

    /**
     * Badminton follows the same shape, reading start from the first state and end from the last.
     */
    public static BadmintonData toBadmintonData(com.calrovia.ble.bean.BadmintonData data) {
        BadmintonData badmintonData = new BadmintonData();
        List<SportsWalkingState> stateList = data.getStateList();
        badmintonData.setDeviceId(data.getDeviceId());
        badmintonData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        badmintonData.setUserId(getUserIdByDevice(data.getDeviceId()));
        badmintonData.setMeasurementTime(stateList.get(0).getStartUTC());
        badmintonData.setTotalTime(data.getSportTime());
        badmintonData.setMaxHeartRate(data.getMaxHeartRate());
        badmintonData.setAvgHeartRate(data.getAvgHeartRate());
        badmintonData.setTotalCalories(data.getTotalCalories());
        badmintonData.setStartTime(stateList.get(0).getStartUTC());
        badmintonData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        badmintonData.setType(data.getDataType());
        logReceivedData(badmintonData);
        return badmintonData;
    }

    public static VolleyballData toVolleyballData(com.calrovia.ble.bean.VolleyballData data) {
        VolleyballData volleyballData = new VolleyballData();
        List<SportsWalkingState> stateList = data.getStateList();
        volleyballData.setDeviceId(data.getDeviceId());
        volleyballData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        volleyballData.setUserId(getUserIdByDevice(data.getDeviceId()));
        volleyballData.setMeasurementTime(stateList.get(0).getStartUTC());
        volleyballData.setTotalTime(data.getSportTime());
        volleyballData.setMaxHeartRate(data.getMaxHeartRate());
        volleyballData.setAvgHeartRate(data.getAvgHeartRate());
        volleyballData.setTotalCalories(data.getTotalCalories());
        volleyballData.setStartTime(stateList.get(0).getStartUTC());
        volleyballData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        volleyballData.setType(data.getDataType());
        logReceivedData(volleyballData);
        return volleyballData;
    }

    public static PingPongData toPingPongData(com.calrovia.ble.bean.PingPongData data) {
        PingPongData pingPongData = new PingPongData();
        List<SportsWalkingState> stateList = data.getStateList();
        pingPongData.setDeviceId(data.getDeviceId());
        pingPongData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        pingPongData.setUserId(getUserIdByDevice(data.getDeviceId()));
        pingPongData.setMeasurementTime(stateList.get(0).getStartUTC());
        pingPongData.setTotalTime(data.getSportTime());
        pingPongData.setMaxHeartRate(data.getMaxHeartRate());
        pingPongData.setAvgHeartRate(data.getAvgHeartRate());
        pingPongData.setTotalCalories(data.getTotalCalories());
        pingPongData.setStartTime(stateList.get(0).getStartUTC());
        pingPongData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        pingPongData.setType(data.getDataType());
        logReceivedData(pingPongData);
        return pingPongData;
    }

    /**
     * Yoga follows the same shape, with no speed or distance fields copied.
     */
    public static YogaData toYogaData(com.calrovia.ble.bean.YogaData data) {
        YogaData yogaData = new YogaData();
        List<SportsWalkingState> stateList = data.getStateList();
        yogaData.setDeviceId(data.getDeviceId());
        yogaData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        yogaData.setUserId(getUserIdByDevice(data.getDeviceId()));
        yogaData.setMeasurementTime(stateList.get(0).getStartUTC());
        yogaData.setTotalTime(data.getSportTime());
        yogaData.setMaxHeartRate(data.getMaxHeartRate());
        yogaData.setAvgHeartRate(data.getAvgHeartRate());
        yogaData.setTotalCalories(data.getTotalCalories());
        yogaData.setStartTime(stateList.get(0).getStartUTC());
        yogaData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        yogaData.setType(data.getDataType());
        logReceivedData(yogaData);
        return yogaData;
    }

    /**
     * Aerobic, elliptical, fitness dance, taiji, aerobic test and strength training data -> SportsData
     */
    public static SportsData toSportsData(Object data) {
        // The sport type code depends on the source class: AerobicSportData 17, EllipticalData 16,
        // FitnessDanceData 19, TaijiData 20, AerobicTestData 17, StrengthTrainingData 21. The
        // instanceof checks run in this order and the first match wins; an object matching none
        // returns a SportsData holding only defaults, which is still logged.
        SportsData sportsData = new SportsData();
        if (data instanceof AerobicSportData) {
            AerobicSportData aerobicSportData = (AerobicSportData) data;
            List<SportsWalkingState> stateList = aerobicSportData.getStateList();
            // For example, a TaijiData argument skips the first three branches and is tagged 20.
            sportsData.setSportType(17);
            sportsData.setDeviceId(aerobicSportData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(aerobicSportData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(aerobicSportData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(aerobicSportData.getSportTime());
            sportsData.setMaxHeartRate(aerobicSportData.getMaxHeartRate());
            sportsData.setAvgHeartRate(aerobicSportData.getAvgHeartRate());
            sportsData.setTotalCalories(aerobicSportData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(aerobicSportData.getDataType());
        } else if (data instanceof EllipticalData) {
            EllipticalData ellipticalData = (EllipticalData) data;
            List<SportsWalkingState> stateList = ellipticalData.getStateList();
            // Apart from the cast and the code, every branch copies the same fields with the same
            // non-empty stateList requirement.
            sportsData.setSportType(16);
            sportsData.setDeviceId(ellipticalData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(ellipticalData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(ellipticalData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(ellipticalData.getSportTime());
            sportsData.setMaxHeartRate(ellipticalData.getMaxHeartRate());
            sportsData.setAvgHeartRate(ellipticalData.getAvgHeartRate());
            sportsData.setTotalCalories(ellipticalData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(ellipticalData.getDataType());
        } else if (data instanceof FitnessDanceData) {
            FitnessDanceData danceData = (FitnessDanceData) data;
            List<SportsWalkingState> stateList = danceData.getStateList();
            sportsData.setSportType(19);
            sportsData.setDeviceId(danceData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(danceData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(danceData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(danceData.getSportTime());
            sportsData.setMaxHeartRate(danceData.getMaxHeartRate());
            sportsData.setAvgHeartRate(danceData.getAvgHeartRate());
            sportsData.setTotalCalories(danceData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(danceData.getDataType());
        } else if (data instanceof TaijiData) {
            TaijiData taijiData = (TaijiData) data;
            List<SportsWalkingState> stateList = taijiData.getStateList();
            sportsData.setSportType(20);
            sportsData.setDeviceId(taijiData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(taijiData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(taijiData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(taijiData.getSportTime());
            sportsData.setMaxHeartRate(taijiData.getMaxHeartRate());
            sportsData.setAvgHeartRate(taijiData.getAvgHeartRate());
            sportsData.setTotalCalories(taijiData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(taijiData.getDataType());
        } else if (data instanceof AerobicTestData) {
            AerobicSportData aerobicTestData = (AerobicSportData) data;
            List<SportsWalkingState> stateList = aerobicTestData.getStateList();
            sportsData.setSportType(17);
            sportsData.setDeviceId(aerobicTestData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(aerobicTestData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(aerobicTestData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(aerobicTestData.getSportTime());
            sportsData.setMaxHeartRate(aerobicTestData.getMaxHeartRate());
            sportsData.setAvgHeartRate(aerobicTestData.getAvgHeartRate());
            sportsData.setTotalCalories(aerobicTestData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(aerobicTestData.getDataType());
        } else if (data instanceof StrengthTrainingData) {
            StrengthTrainingData trainingData = (StrengthTrainingData) data;
            List<SportsWalkingState> stateList = trainingData.getStateList();
            sportsData.setSportType(21);
            sportsData.setDeviceId(trainingData.getDeviceId());
            sportsData.setDeviceMode(getDeviceModel(trainingData.getDeviceId()));
            sportsData.setUserId(getUserIdByDevice(trainingData.getDeviceId()));
            sportsData.setMeasurementTime(stateList.get(0).getStartUTC());
            sportsData.setTotalTime(trainingData.getSportTime());
            sportsData.setMaxHeartRate(trainingData.getMaxHeartRate());
            sportsData.setAvgHeartRate(trainingData.getAvgHeartRate());
            sportsData.setTotalCalories(trainingData.getTotalCalories());
            sportsData.setStartTime(stateList.get(0).getStartUTC());
            sportsData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
            sportsData.setType(trainingData.getDataType());
        }
        logReceivedData(sportsData);
        return sportsData;
    }

    /**
     * Same mapping as toRunningData, including the state conversion and non-empty stateList
     * requirement, plus three MAF180 durations at the end.
     */
    public static Maf180AerobicRunData toMaf180AerobicRunData(PedometerMaf180AerobicRunData data) {
        Maf180AerobicRunData runData = new Maf180AerobicRunData();
        List<RunningState> stateList = data.getStateList();
        runData.setType(data.getDataType());
        runData.setDeviceId(data.getDeviceId());
        runData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        runData.setUserId(getUserIdByDevice(data.getDeviceId()));
        runData.setMeasurementTime(stateList.get(0).getStartUTC());
        runData.setTotalTime(data.getSportTime());
        runData.setTotalStep(data.getTotalSteps());
        runData.setTotalCalories(data.getTotalCalories());
        runData.setAvgHeartRate(data.getAvgHeartRate());
        runData.setAvgStepFreq(data.getAvgPitch());
        runData.setMaxHeartRate(data.getMaxHeartRate());
        runData.setMaxStepFreq(data.getMaxPitch());
        runData.setStartTime(stateList.get(0).getStartUTC());
        runData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        runData.setType(data.getDataType());
        List<com.calrovia.component.devicemanager.bean.datareceive.RunningState> runningStates = new ArrayList<>();
        for (int i = 0; i < stateList.size(); i++) {
            runningStates.add(toRunningState(stateList.get(i)));
        }
        runData.setRunningStates(runningStates);
        runData.setMaxSpeed(data.getMaxSpeed());
        runData.setAvgSpeed(data.getAvgSpeed());
        runData.setDistance(data.getDistance());
        // The in-range, over and under MAF180 times are copied as reported, with no check that
        // they add up to the total time.
        runData.setMaf180Time(data.getMaf180Time());
        runData.setOverMaf180Time(data.getOverMaf180Time());
        runData.setUnderMaf180Time(data.getUnderMaf180Time());
        logReceivedData(runData);
        return runData;
    }

    /**
     * AerobicRun12Data -> AerobicData (aerobic type 1)
     */
    public static AerobicData toAerobicDataFromRun12(AerobicRun12Data data) {
        // aerobicType 1 marks the 12-minute run in the shared AerobicData class; this converter
        // also copies aerobics and sport age, which toAerobicDataFromWalk6 leaves unset.
        AerobicData aerobicData = new AerobicData();
        List<SportsWalkingState> stateList = data.getStateList();
        aerobicData.setAerobicType(1);
        aerobicData.setDeviceId(data.getDeviceId());
        aerobicData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        aerobicData.setUserId(getUserIdByDevice(data.getDeviceId()));
        aerobicData.setMeasurementTime(stateList.get(0).getStartUTC());
        aerobicData.setTotalTime(data.getSportTime());
        aerobicData.setMaxHeartRate(data.getMaxHeartRate());
        aerobicData.setAvgHeartRate(data.getAvgHeartRate());
        aerobicData.setTotalCalories(data.getTotalCalories());
        aerobicData.setStartTime(stateList.get(0).getStartUTC());
        aerobicData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        aerobicData.setType(data.getDataType());
        aerobicData.setTotalStep(data.getTotalSteps());
        aerobicData.setAvgStepFreq(data.getAvgPitch());
        aerobicData.setMaxStepFreq(data.getMaxPitch());
        aerobicData.setMaxSpeed(data.getMaxSpeed());
        aerobicData.setAvgSpeed(data.getAvgSpeed());
        aerobicData.setDistance(data.getDistance());
        aerobicData.setAerobics(data.getAerobics());
        aerobicData.setSportAge(data.getSportAge());
        logReceivedData(aerobicData);
        return aerobicData;
    }

    /**
     * AerobicWalk6Data -> AerobicData (aerobic type 2)
     */
    public static AerobicData toAerobicDataFromWalk6(AerobicWalk6Data data) {
        // Same field mapping as toAerobicDataFromRun12 without aerobics and sport age, tagged
        // aerobicType 2.
        AerobicData aerobicData = new AerobicData();
        List<SportsWalkingState> stateList = data.getStateList();
        aerobicData.setAerobicType(2);
        aerobicData.setDeviceId(data.getDeviceId());
        aerobicData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        aerobicData.setUserId(getUserIdByDevice(data.getDeviceId()));
        aerobicData.setMeasurementTime(stateList.get(0).getStartUTC());
        aerobicData.setTotalTime(data.getSportTime());
        aerobicData.setMaxHeartRate(data.getMaxHeartRate());
        aerobicData.setAvgHeartRate(data.getAvgHeartRate());
        aerobicData.setTotalCalories(data.getTotalCalories());
        aerobicData.setStartTime(stateList.get(0).getStartUTC());
        aerobicData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        aerobicData.setType(data.getDataType());
        aerobicData.setTotalStep(data.getTotalSteps());
        aerobicData.setAvgStepFreq(data.getAvgPitch());
        aerobicData.setMaxStepFreq(data.getMaxPitch());
        aerobicData.setMaxSpeed(data.getMaxSpeed());
        aerobicData.setAvgSpeed(data.getAvgSpeed());
        aerobicData.setDistance(data.getDistance());
        logReceivedData(aerobicData);
        return aerobicData;
    }

    public static GamingData toGamingData(com.calrovia.ble.bean.GamingData data) {
        // Gaming follows the toBodyBuildingData shape: totals plus start and end from a non-empty
        // state list.
        GamingData gamingData = new GamingData();
        List<SportsWalkingState> stateList = data.getStateList();
        gamingData.setDeviceId(data.getDeviceId());
        gamingData.setDeviceMode(getDeviceModel(data.getDeviceId()));
        gamingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        gamingData.setMeasurementTime(stateList.get(0).getStartUTC());
        gamingData.setTotalTime(data.getSportTime());
        gamingData.setMaxHeartRate(data.getMaxHeartRate());
        gamingData.setAvgHeartRate(data.getAvgHeartRate());
        gamingData.setTotalCalories(data.getTotalCalories());
        gamingData.setStartTime(stateList.get(0).getStartUTC());
        gamingData.setEndTime(stateList.get(stateList.size() - 1).getEndUTC());
        gamingData.setType(data.getDataType());
        logReceivedData(gamingData);
        return gamingData;
    }

    public static com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingState toHealthWalkingState(HealthWalkingState walkingState) {
        // Same three-field copy as toRunningState, for health walking states.
        com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingState state = new com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingState();
        state.setStartTime(walkingState.getStartUTC());
        state.setEndTime(walkingState.getEndUTC());
        state.setStatus(walkingState.getState());
        return state;
    }

    /**
     * WeightData_A2 -> WeightData
     */
    public static WeightData toWeightDataFromA2(WeightData_A2 data) {
        // The A2 bean carries its date as text, parsed with the pattern "yyyy-MM-dd HH:mm:ss". On
        // ParseException the trace is printed, measurement time stays at its default and
        // conversion continues.
        WeightData weightData = new WeightData();
        weightData.setDeviceId(data.getDeviceId());

        try {
            weightData.setMeasurementTime(DateUtil.parseDateTime(data.getDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Battery and the body values below are copied as reported by the scale; applyUserByWeight
        // may later replace BMI, body fat, muscle, bone and water.
        weightData.setBattery(data.getBattery());
        weightData.setBmi(data.getBasalMetabolism());
        weightData.setBone(data.getBoneDensity());
        // hasPbf and pbf are only set when the append measurement flag is true; otherwise both
        // keep the defaults of WeightData.
        boolean hasPbf = data.isHasAppendMeasurement();
        if (hasPbf) {
            weightData.setHasPbf(hasPbf);
            weightData.setPbf(data.getPbf());
        }
        weightData.setMuscle(data.getMuscleMassRatio());
        // resistance_1 is stored as the 50K value and resistance_2 as the 5K value;
        // applyUserByWeight prefers the 50K one when both are present.
        weightData.setResistance50K(data.getResistance_1());
        weightData.setResistance5K(data.getResistance_2());
        weightData.setUserNo(data.getUserNo());
        weightData.setWater(data.getBodyWaterRatio());
        weightData.setWeight(data.getWeight());
        // Must run after weight and both resistances are set, since it reads them. Passing true
        // allows the impedance-based recompute, and the call also sets the user id, or 0 when no
        // single user matches.
        applyUserByWeight(weightData, true);
        logReceivedData(weightData);
        return weightData;
    }

    /**
     * WeightData_A3 -> WeightData
     */
    public static WeightData toWeightDataFromA3(WeightData_A3 weightData_a3) {

        // A3 beans carry their own utc time, and the scale's user slot from getUserId is stored as
        // userNo, not as the app user id.
        WeightData weightData = new WeightData();
        weightData.setDeviceId(weightData_a3.getDeviceId());
        weightData.setUserNo(weightData_a3.getUserId());
        weightData.setMeasurementTime(weightData_a3.getUtc());
        weightData.setBattery(weightData_a3.getBattery());
        weightData.setBmi(weightData_a3.getBasalMetabolism());
        weightData.setBone(weightData_a3.getBoneDensity());
        // hasPbf is always true for A3 and pbf comes from the body fat ratio; impedance is stored
        // as the 50K value and the 5K value is left untouched.
        weightData.setHasPbf(true);
        weightData.setMuscle(weightData_a3.getMuscleMassRatio());
        weightData.setPbf(weightData_a3.getBodyFatRatio());
        weightData.setResistance50K(weightData_a3.getImpedance());
        weightData.setWater(weightData_a3.getBodyWaterRatio());
        weightData.setWeight(weightData_a3.getWeight());
        // Must run after weight and impedance are set because it reads getWeight and
        // getResistance50K to match the user and recompute values.
        fillWeightUserInfo(weightData, weightData_a3);
        logReceivedData(weightData);
        return weightData;

    }

    public static MessageType toMessageType(LSEMsgReminderAlertType alertType) {
        // Starts at ALL; each listed alert type maps to the same-named message type except
        // KAKAOTALK to KAKAO and SEWELLNESS to SE_WELLNESS. Any unlisted value keeps ALL.
        MessageType messageType = MessageType.ALL;
        switch (alertType) {
            case ALL:
                messageType = MessageType.ALL;
                break;
            case SMS:
                messageType = MessageType.SMS;
                break;
            case WECHAT:
                messageType = MessageType.WECHAT;
                break;
            case QQ:
                messageType = MessageType.QQ;
                break;
            case FACEBOOK:
                messageType = MessageType.FACEBOOK;
                break;
            case TWITTER:
                messageType = MessageType.TWITTER;
                break;
            case LINE:
                messageType = MessageType.LINE;
                break;
            case GMAIL:
                messageType = MessageType.GMAIL;
                break;
            case KAKAOTALK:
                messageType = MessageType.KAKAO;
                break;
            case WHATSAPP:
                messageType = MessageType.WHATSAPP;
                break;
            case SEWELLNESS:
                messageType = MessageType.SE_WELLNESS;
                break;
            case CALROVIA_APP:
                messageType = MessageType.CALROVIA_APP;
                break;
        }
        return messageType;
    }

    /**
     * Page code -> PedometerPage
     */
    public static PedometerPage toPedometerPage(int sideSlipType) {
        // Codes 0x00 to 0x09 and 0x0B to 0x1D are mapped; 0x0A, negative codes and anything above
        // 0x1D keep TIME. For example 0x12, decimal 18, gives BASKETBALL.
        PedometerPage page = PedometerPage.TIME;
        switch (sideSlipType) {
            case 0x00:
                page = PedometerPage.TIME;
                break;
            case 0x01:
                page = PedometerPage.STEP;
                break;
            case 0x02:
                page = PedometerPage.CALORIE;
                break;
            case 0x03:
                page = PedometerPage.DISTANCE;
                break;
            case 0x04:
                page = PedometerPage.HEARTRATE;
                break;
            case 0x05:
                page = PedometerPage.RUNNING;
                break;
            case 0x06:
                page = PedometerPage.WALKING;
                break;
            case 0x07:
                page = PedometerPage.CYCLING;
                break;
            case 0x08:
                page = PedometerPage.SWIMMING;
                break;
            case 0x09:
                page = PedometerPage.BODY_BUILDING;
                break;
            case 0x0B:
                page = PedometerPage.DAILY_DATA;
                break;
            case 0x0C:
                page = PedometerPage.STOPWATCH;
                break;
            case 0x0D:
                page = PedometerPage.WEATHER;
                break;
            case 0x0E:
                page = PedometerPage.BATTERY;
                break;
            case 0x0F:
                page = PedometerPage.TREADMILL;
                break;
            case 0x10:
                page = PedometerPage.ELLIPTICAL;
                break;
            case 0x11:
                page = PedometerPage.AEROBIC_WORKOUT;
                break;
            case 0x12:
                page = PedometerPage.BASKETBALL;
                break;
            case 0x13:
                page = PedometerPage.FOOTBALL;
                break;
            case 0x14:
                page = PedometerPage.BADMINTON;
                break;
            case 0x15:
                page = PedometerPage.VOLLEYBALL;
                break;
            case 0x16:
                page = PedometerPage.PING_PONG;
                break;
            case 0x17:
                page = PedometerPage.YOGA;
                break;
            case 0x18:
                page = PedometerPage.GAMING;
                break;
            case 0x19:
                page = PedometerPage.AEROBICS_RUN_12MINS;
                break;
            case 0x1A:
                page = PedometerPage.AEROBICS_WALK_6MINS;
                break;
            case 0x1B:
                page = PedometerPage.AliPay;
                break;
            case 0x1C:
                page = PedometerPage.FitnessDance;
                break;
            case 0x1D:
                page = PedometerPage.TaiJi;
                break;
        }
        return page;
    }

    /**
     * Mode code -> UserDefinedMode
     */
    public static LSHSetting.UserDefinedMode toUserDefinedMode(int type) {
        // Starts at HeartRate, so 0x0A, negative codes and anything above 0x0C give the same
        // result as code 0x01.
        LSHSetting.UserDefinedMode userDefinedMode = LSHSetting.UserDefinedMode.HeartRate;
        switch (type) {
            case 0x00:
                userDefinedMode = LSHSetting.UserDefinedMode.TodayActivity;
                break;
            case 0x01:
                userDefinedMode = LSHSetting.UserDefinedMode.HeartRate;
                break;
            case 0x02:
                userDefinedMode = LSHSetting.UserDefinedMode.Aerobic;
                break;
            case 0x03:
                userDefinedMode = LSHSetting.UserDefinedMode.Fatigue;
                break;
            case 0x04:
                userDefinedMode = LSHSetting.UserDefinedMode.Alipay;
                break;
            case 0x05:
                userDefinedMode = LSHSetting.UserDefinedMode.Sleep;
                break;
            case 0x06:
                userDefinedMode = LSHSetting.UserDefinedMode.SportRecord;
                break;
            case 0x07:
                userDefinedMode = LSHSetting.UserDefinedMode.Weather;
                break;
            case 0x08:
                userDefinedMode = LSHSetting.UserDefinedMode.Alarms;
                break;
            case 0x09:
                userDefinedMode = LSHSetting.UserDefinedMode.Stopwatch;
                break;
            case 0x0B:
                userDefinedMode = LSHSetting.UserDefinedMode.Ecg;
                break;
            case 0x0C:
                userDefinedMode = LSHSetting.UserDefinedMode.Meditation;
                break;
        }
        return userDefinedMode;
    }

    // Matches an A3 measurement to a user (by user number, else by weight) and fills in body composition.
    private static void fillWeightUserInfo(WeightData weightData, WeightData_A3 weightData_a3) {

        // First attempt: the user registered on this device under the scale's user number.
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUserByUserNo(weightData.getDeviceId(), weightData_a3.getUserId());

        double weight = weightData.getWeight();

        if (deviceUser != null) {

            // When that user is the one BleDeviceManager currently holds, the WeightUserInfo
            // stored for the device gets the new weight and is saved back; applyUserByWeight
            // instead updates BleDeviceManager's DeviceUserInfo.
            DeviceUserInfo deviceUserInfo = BleDeviceManager.getInstance().getUserInfo();
            if (deviceUser.getUserId() == deviceUserInfo.getUserId()) {

                WeightUserInfo weightUserInfo = DeviceManagerHelper.getWeightUserInfo(weightData.getDeviceId());
                weightUserInfo.setWeight((float) weight);
                DeviceManagerHelper.saveWeightUserInfo(weightData.getDeviceId(), weightUserInfo);
            }
        }

        // When matching by weight, zero matches or two or more matches leave the measurement
        // without a user.
        if (deviceUser == null) {
            // only a single user with a matching weight is taken as the owner of the measurement
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsersByWeight(weightData.getDeviceId(), weight);
            if (deviceUsers != null && deviceUsers.size() == 1) {
                deviceUser = deviceUsers.get(0);
            }
        }
        if (deviceUser != null) {


            // Stored height is divided by 100 before BMI is computed, so 165 becomes 1.65; the
            // scale's BMI is replaced by this value.
            double height = deviceUser.getHeight() * 1D / 100;

            weightData.setUserId(deviceUser.getUserId());

            weightData.setBmi(BodyComposition.bodyMassIndex(weight, height));


            // Every DeviceUser row returned for the user id receives the new weight, and all are
            // saved in one call.
            List<DeviceUser> userList = DeviceDbHelper.getDeviceUsers(deviceUser.getUserId());
            if (userList != null && userList.size() > 0) {
                for (DeviceUser user : userList) {
                    user.setWeight(weight);
                }
                DeviceDbHelper.saveDeviceUsers(userList);
            }

            // The impedance-based values are only recomputed when the 50K resistance is non-zero;
            // otherwise the values copied from the scale stay.
            if (weightData.getResistance50K() != 0) {

                weightData.setHasPbf(true);

                boolean isMale = deviceUser.isMale();
                double resistance = (weightData.getResistance50K() != 0 ? weightData.getResistance50K() : weightData.getResistance5K());
                // The value returned by BodyComposition.estimateEnergy is stored as body fat;
                // leanMassRatio uses it for muscle, strideFactor uses muscle for bone, and
                // estimateMetabolicRate gives water. Each step feeds the next, so the order cannot
                // change. Birth time 0 is passed when no birthday is stored.
                double pbf = BodyComposition.estimateEnergy(isMale, weight, height, 0, DateUtils2.calculateAge(deviceUser.getBirthday() != null ? deviceUser.getBirthday().getTime() : 0), resistance, false);
                weightData.setPbf(pbf);

                double muscle = BodyComposition.leanMassRatio(isMale, weight, pbf);

                weightData.setMuscle(muscle);

                double bone = BodyComposition.strideFactor(isMale, muscle);
                weightData.setBone(bone);

                weightData.setWater(BodyComposition.estimateMetabolicRate(isMale, height, weight, resistance));
            }
        } else {
            // An unmatched measurement is stored with user id 0.
            weightData.setUserId(0L);
        }
    }

    // Matches a measurement to the single user with a matching weight and fills in body composition.
    private static void applyUserByWeight(WeightData weightData, boolean needImpedence) {

        // Matching uses weight only: exactly one user on this device with this weight is taken as
        // the owner, zero or several leave user id 0.
        double weight = weightData.getWeight();

        List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsersByWeight(weightData.getDeviceId(), weight);

        if (deviceUsers != null && deviceUsers.size() == 1) {
            DeviceUser deviceUser = deviceUsers.get(0);
            double height = deviceUser.getHeight() * 1D / 100;

            weightData.setUserId(deviceUser.getUserId());

            weightData.setBmi(BodyComposition.bodyMassIndex(weight, height));

            // When the matched user is the current BleDeviceManager user, the in-memory user info
            // gets the new weight and is set back on the manager.
            DeviceUserInfo deviceUserInfo = BleDeviceManager.getInstance().getUserInfo();
            if (deviceUser.getUserId() == deviceUserInfo.getUserId()) {
                deviceUserInfo.setWeight(weightData.getWeight());
                BleDeviceManager.getInstance().setUserInfo(deviceUserInfo);
            }

            List<DeviceUser> userList = DeviceDbHelper.getDeviceUsers(deviceUser.getUserId());
            if (userList != null && userList.size() > 0) {
                for (DeviceUser user : userList) {
                    user.setWeight(weight);
                }
                DeviceDbHelper.saveDeviceUsers(userList);
            }

            // Needs the needImpedence flag and at least one non-zero resistance. The 50K value is
            // preferred: 50K 0 and 5K 480 gives 480, 50K 520 and 5K 480 gives 520.
            if (needImpedence && (weightData.getResistance5K() != 0 || weightData.getResistance50K() != 0)) {

                weightData.setHasPbf(true);

                boolean isMale = deviceUser.isMale();
                double resistance = (weightData.getResistance50K() != 0 ? weightData.getResistance50K() : weightData.getResistance5K());
                double pbf = BodyComposition.estimateEnergy(isMale, weight, height, 0, DateUtils2.calculateAge(deviceUser.getBirthday() != null ? deviceUser.getBirthday().getTime() : 0), resistance, false);
                weightData.setPbf(pbf);

                double muscle = BodyComposition.leanMassRatio(isMale, weight, pbf);

                weightData.setMuscle(muscle);

                double bone = BodyComposition.strideFactor(isMale, muscle);
                weightData.setBone(bone);

                weightData.setWater(BodyComposition.estimateMetabolicRate(isMale, height, weight, resistance));
            }
        } else {
            weightData.setUserId(0L);
        }
    }


    private static long getUserIdByDevice(String macAddress) {
        // Callers pass data.getDeviceId() as this argument. With no DeviceUser for it the result
        // is 0, so data from an unmatched device carries user id 0.
        DeviceUser user = DeviceDbHelper.getDeviceUser(macAddress);
        if (user != null) {
            return user.getUserId();
        }
        return 0;
    }

    // Converts the battery voltage reported by the device into a percentage, using voltage bounds per sale type.
    public static int calculateBatteryPercent(String deviceId, double value) {

        // A device missing from the database reports 100 percent instead of failing.
        Device device = DeviceDbHelper.getDevice(deviceId);
        if (device == null) {
            return 100;
        }
        SaleType device_type = device.getSaleType();
        // Default bounds are 4.1 and 3.6. Bonbon and BonbonC use 3.0 and 2.1; MamboHR lowers the
        // minimum to 3.55; Mambo and MamboCall use 3.64; MamboWatch keeps the defaults. The sale
        // type must not be null, since equals is called on it.
        float max_power = 4.1f;
        float min_power = 3.6f;
        if (device_type.equals(SaleType.Bonbon) || device_type.equals(SaleType.BonbonC)) {
            max_power = 3.0f;
            min_power = 2.1f;
        } else if (device_type.equals(SaleType.MamboWatch)) {
            min_power = 3.6f;
        } else if (device_type.equals(SaleType.MamboHR)) {
            min_power = 3.55f;
        } else if (device_type.equals(SaleType.MamboCall) || device_type.equals(SaleType.Mambo)) {
            min_power = 3.64f;
        }
        // Values at or beyond the bounds are clamped, so the result stays within 0 to 100.
        if (value >= max_power) {
            return 100;
        }
        if (value <= min_power) {
            return 0;
        }
        // Linear scale between the bounds: with the defaults, a value of 3.85 gives (3.85 − 3.6) /
        // 0.5 × 100, about 50. The bounds are floats widened to double, so results are
        // approximate.
        double step = (max_power - min_power);
        double current = (value - min_power);
        double c = current / step * 100;
        // c is turned into text by StringUtil.formatDouble(0, c) and parsed back as an int; if
        // that text does not parse, the bounds and value are logged and Math.round(c) is used
        // instead.
        String value_percent = StringUtil.formatDouble(0, c);
        int number;
        try {
            number = Integer.parseInt(value_percent);
        } catch (NumberFormatException e) {
            Logger.error(String.format("doubleFormatStringWithDecimalOptional error \uff0cheight is %f low is %f battery is %f", max_power, min_power, value));
            number = (int) Math.round(c);
        }

        return number;
    }

    public static void logReceivedData(Object data) {
        // The logged line is "onReceive", the class's simple name, ':' and toString, sent both to
        // Logger.error and to the device manager's own log.
        String str = "onReceive" + data.getClass().getSimpleName() + ":" + data.toString();
        Logger.error(str);
        BleDeviceManager.getInstance().logDeviceManager(str);
        boolean debugEnabled = BleDeviceManager.debugEnabled;
    }

    public static ReqestComand toSedentaryRequest(SedentaryCfg sedentaryCfg) {
        // On/off becomes 1 or 0, times are packed with packTimeValue, the days become a bitmask,
        // and mode 1 and motor time 5 are fixed.
        LSHSetting.LSHLongSitInfo sitInfo = LSHSetting.LSHLongSitInfo.newBuilder().setOnOffValue(sedentaryCfg.isEnable() ? 1 : 0)
                .setStartTime(packTimeValue(sedentaryCfg.getStartHour(), sedentaryCfg.getStartMin()))
                .setEndTime(packTimeValue(sedentaryCfg.getEndHour(), sedentaryCfg.getEndMin()))
                .setLongTime(sedentaryCfg.getSedentaryTime())
                .setModeValue(1)
                .setMotorTime(5)
                .setRepeatedDate(weeksToBitmask(sedentaryCfg.getWeeks())).build();

        // The single entry is wrapped in a list message with count 1.
        LSHSetting.LSHLongSit longSit = LSHSetting.LSHLongSit.newBuilder().setCount(1).addInfo(sitInfo).build();
        // Command byte 44 with a label string and third argument 2, matching the other setting
        // commands here.
        ReqestComand reqestComand = new ReqestComand((byte) 44, "\u4e45\u5750\u63d0\u9192", (byte) 2);
        reqestComand.setConent(longSit.toByteArray());
        return reqestComand;

    }

    // Each character at position i contributes its digit value times 2^i.
    private static int weeksToBitmask(String weeksString) {
        // A null weeks string gives 0. Bit i is day i in the Monday-first order used above, so
        // "1010001" gives 1 + 4 + 64 = 69: Monday, Wednesday, Sunday. A digit above 1 adds its
        // value times the power, so '2' at index 1 adds 4.
        int result = 0;
        if (weeksString != null) {
            char[] binaryChars = weeksString.toCharArray();
            for (int i = 0; i < binaryChars.length; i++) {
                double val = (binaryChars[i] - '0');
                // The double product is added to an int; compound assignment casts the sum back to
                // int implicitly.
                result += (val) * (Math.pow(2, i));
            }
        }
        return result;
    }

    public static ReqestComand toAlarmSetRequest(List<AlarmClockCfg> alarmClockCfgList) {
        // The count is the list size and each alarm is appended in list order; an empty list gives
        // count 0 and no entries.
        LSHSetting.LSHAlarmSet.Builder lshAlarmSetBuilder = LSHSetting.LSHAlarmSet.newBuilder().setCount(alarmClockCfgList.size());
        for (AlarmClockCfg alarmClockCfg : alarmClockCfgList) {
            // Mode comes from the clock type, motor time from the shock time, tag from the label,
            // and the start time is packed with packTimeValue.
            LSHSetting.LSHAlarmInfo alarmInfo = LSHSetting.LSHAlarmInfo.newBuilder()
                    .setRepeatedDate(weeksToBitmask(alarmClockCfg.getWeeks()))
                    .setOnOffValue(alarmClockCfg.isEnable() ? 1 : 0)
                    .setModeValue(alarmClockCfg.getClockType())
                    .setMotorTime(alarmClockCfg.getShockTime())
                    .setTag(alarmClockCfg.getLabel())
                    .setTime(packTimeValue(alarmClockCfg.getStartHour(), alarmClockCfg.getStartMin()))
                    .build();
            lshAlarmSetBuilder.addAlarmInfo(alarmInfo);
        }
        // Command byte 42 with its label string and third argument 2.
        ReqestComand reqestComand = new ReqestComand((byte) 42, "\u8bbe\u7f6e\u95f9\u949f", (byte) 2);
        reqestComand.setConent(lshAlarmSetBuilder.build().toByteArray());
        return reqestComand;
    }

    public static ReqestComand toNightModeRequest(NightModeCfg nightModeCfg) {
        // Start and end times are packed with packTimeValue and on/off is 1 or 0 from isOpen; sent
        // as command 45.
        LSHSetting.LSHNightHandUp nightHandUp = LSHSetting.LSHNightHandUp.newBuilder().setEndTime(packTimeValue(nightModeCfg.getEndHour(), nightModeCfg.getEndMinute()))
                .setStartTime(packTimeValue(nightModeCfg.getStartHour(), nightModeCfg.getStartMinute()))
                .setOnOffValue(nightModeCfg.isOpen() ? 1 : 0)
                .build();
        ReqestComand reqestComand = new ReqestComand((byte) 45, "\u8bbe\u7f6e\u591c\u95f4\u6a21\u5f0f", (byte) 2);
        reqestComand.setConent(nightHandUp.toByteArray());
        return reqestComand;
    }

    public static ReqestComand toPpgRequest(PpgCfg ppgCfg) {
        // Same shape as the night mode message, built as LSHScatterPlotSwitch and sent as command
        // 56.
        LSHSetting.LSHScatterPlotSwitch ppgSwitch = LSHSetting.LSHScatterPlotSwitch.newBuilder().setEndTime(packTimeValue(ppgCfg.getEndHour(), ppgCfg.getEndMinute()))
                .setStartTime(packTimeValue(ppgCfg.getStartHour(), ppgCfg.getStartMinute()))
                .setOnOffValue(ppgCfg.isOpen() ? 1 : 0)
                .build();
        ReqestComand reqestComand = new ReqestComand((byte) 56, "\u8bbe\u7f6e\u6563\u70b9\u56fe\u76d1\u6d4b", (byte) 2);
        reqestComand.setConent(ppgSwitch.toByteArray());
        return reqestComand;
    }

    public static ReqestComand toMaf180Request(int minVal, int maxVal) {
        // Both bounds are passed as given, with no check that minVal is below maxVal; sent as
        // command 53.
        LSHSetting.LSHMaf180HeartSetting maf180HeartSetting = LSHSetting.LSHMaf180HeartSetting.newBuilder().setLowerValue(minVal).setUpperValue(maxVal).build();
        ReqestComand reqestComand = new ReqestComand((byte) 53, "\u8bbe\u7f6eMaf180", (byte) 2);
        reqestComand.setConent(maf180HeartSetting.toByteArray());
        return reqestComand;
    }

    // Hour in the high byte, minute in the low byte.
    private static int packTimeValue(int hour, int minute) {
        // Hour times 256 plus minute: 8:30 gives 2078 and 23:59 gives 5947. Reading back, value /
        // 256 is the hour and value % 256 the minute, which holds while the minute stays below
        // 256.
        return 256 * hour + minute;
    }

    public static ReqestComand toRemindSwitchRequest(int val) {

        // Call delay is fixed at 0 and val is passed as the on/off value unchanged; sent as
        // command 43.
        LSHSetting.LSHRemaindSwitch switch1 = LSHSetting.LSHRemaindSwitch.newBuilder().setCallsDelayTime(0x00).setOnOff(val).build();
        ReqestComand reqestComand = new ReqestComand((byte) 43, "\u63d0\u9192\u5f00\u5173\u8bbe\u7f6e", (byte) 2);
        reqestComand.setConent(switch1.toByteArray());
        return reqestComand;
    }

    public static int roundToTenBucket(int body) {
        // Rounds up to the next multiple of ten within 10 to 100: 37 gives 40, 40 gives 40, 0 or a
        // negative value gives 10, and anything above 100 gives 0.
        if (body <= 10) {
            return 10;
        } else if (body > 10 && body <= 20) {
            return 20;
        } else if (body > 20 && body <= 30) {
            return 30;
        } else if (body > 30 && body <= 40) {
            return 40;
        } else if (body > 40 && body <= 50) {
            return 50;
        } else if (body > 50 && body <= 60) {
            return 60;
        } else if (body > 60 && body <= 70) {
            return 70;
        } else if (body > 70 && body <= 80) {
            return 80;
        } else if (body > 80 && body <= 90) {
            return 90;
        } else if (body > 90 && body <= 100) {
            return 100;
        }
        return 0;
    }


    public static ReqestComand toSportTargetRequest(EncourageCfg cfg) {
        // The count of 3 matches the three target values added below; the warning type comes
        // straight from the config.
        LSHSetting.LSHSportTarge.Builder builder = LSHSetting.LSHSportTarge.newBuilder();
        builder.setTarageCount1(3);
        builder.setWarningType(cfg.getType());

        // target types: 1 step, 2 calorie, 3 distance
        LSHSetting.TargeValue stepValue = LSHSetting.TargeValue.newBuilder().setValue((int) cfg.getStep()).setType(1).build();
        LSHSetting.TargeValue distanceValue = LSHSetting.TargeValue.newBuilder().setValue((int) cfg.getDistance()).setType(3).build();
        // Target types are set per value: step 1, calorie 2, distance 3. Calories are multiplied
        // by 10 before truncation, so 12.34 becomes 123, while step and distance are only
        // truncated. Entries are added as step, distance, calorie, not in type order.
        LSHSetting.TargeValue calValue = LSHSetting.TargeValue.newBuilder().setValue((int) (cfg.getCalorle() * 10)).setType(2).build();

        builder.addTarage3(stepValue);
        builder.addTarage3(distanceValue);
        builder.addTarage3(calValue);
        // Built with the two-argument constructor, so this command carries no label string.
        ReqestComand reqestComand = new ReqestComand((byte) 50, (byte) 2);
        reqestComand.setConent(builder.build().toByteArray());
        return reqestComand;
    }

    public static ReqestComand toHeartWarningRequest(LSEHRRemindCfg cfg) {
        // Only the upper heart rate value is put into the message; getHeartRateMin is not read
        // here.
        LSHSetting.LSHHeartWarningSwitch heartWarningSwitch = LSHSetting.LSHHeartWarningSwitch.newBuilder().setOnOff(cfg.isOpen() ? LSHSetting.LSHHeartWarningSwitch.SwitchMode.On : LSHSetting.LSHHeartWarningSwitch.SwitchMode.Off)
                .setUpperValue(cfg.getHeartRateMax())

                .build();
        ReqestComand reqestComand = new ReqestComand((byte) 52, (byte) 2);
        reqestComand.setConent(heartWarningSwitch.toByteArray());
        return reqestComand;
    }

    public static ReqestComand toUserDefinedRequest(List<LSHSetting.UserDefinedMode> modeList) {
        // The command is created first, so a null list or one with fewer than two modes returns it
        // with no content. With more than two modes only the first two are used.
        ReqestComand reqestComand = new ReqestComand((byte) 55, (byte) 2);
        if (modeList != null && modeList.size() >= 2) {
            LSHSetting.LSHUserDefinedSetting userDefinedSetting = LSHSetting.LSHUserDefinedSetting.newBuilder().setFirstChoice(modeList.get(0)).setSecondChoice(modeList.get(1)).build();
            reqestComand.setConent(userDefinedSetting.toByteArray());
        }
        return reqestComand;
    }

    public static ReqestComand toSimpleRequest() {
        // Command byte 11 built with the one-argument constructor and no content.
        ReqestComand reqestComand = new ReqestComand((byte) 11);
        return reqestComand;
    }


    /**
     * Parses the bytes as a protobuf device info message. Any exception, including one for a
     * malformed payload, is printed and null returned, so callers must check the result.
     */
    public static LSHSportRec.LSHDeviceInfo parseDeviceInfo(byte[] content) {
        LSHSportRec.LSHDeviceInfo deviceinfo;
        try {
            deviceinfo = LSHSportRec.LSHDeviceInfo.parseFrom(content);
            return deviceinfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //sleep data algorithm related

    public static SleepingData toSleepingDataWithRaw(PedometerSleepData data) {
        // Unlike toSleepingData, this passes the raw origin data and its size instead of the
        // status list, and it does not call logReceivedData.
        SleepingData sleepingData = new SleepingData();
        sleepingData.setDeviceId(data.getDeviceId());
        sleepingData.setUserId(getUserIdByDevice(data.getDeviceId()));
        sleepingData.setMeasurementTime(data.getUtc());
        sleepingData.setTimeOffset(data.getDeltaUtc());
        sleepingData.setRestCount(data.getRemainCount());
        sleepingData.setSleepData(data.getMioSleepOriginData(), data.getMioSleepOriginSize());
        return sleepingData;
    }

    public static SleepingData.SleepResult toSleepResultData(PedometerSleepData.SleepResult data) {
        // Field-by-field copy of the sleep result, with the user id looked up by device id; the
        // result is not logged.
        SleepingData.SleepResult sleepResult = new SleepingData.SleepResult();
        sleepResult.setDeviceId(data.getDeviceId());
        sleepResult.setUserId(getUserIdByDevice(data.getDeviceId()));
        sleepResult.setResidue(data.getResidue());
        sleepResult.setSleepTimeUtc(data.getSleepTimeUtc());
        sleepResult.setGetupTimeUtc(data.getGetupTimeUtc());
        sleepResult.setAwakeDuration(data.getAwakeDuration());
        sleepResult.setAwakeCount(data.getAwakeCount());
        sleepResult.setRemDuration(data.getRemDuration());
        sleepResult.setLightDuration(data.getLightDuration());
        sleepResult.setDeepDuration(data.getDeepDuration());
        sleepResult.setNumSleepSegments(data.getNumSleepSegments());
        sleepResult.setSleepCycleFinish(data.getSleepCycleFinish());
        sleepResult.setDetails(data.getDetails());
        return sleepResult;
    }

    public static ReqestComand toUserInfoRequest(DeviceUser user) {
        // Command byte 41 with its label string and third argument 2.
        ReqestComand userInfoSetting = new ReqestComand((byte) 41, "\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f", (byte) 2);
        // Sex 1 becomes Man and every other value Woman; height and weight are truncated to int,
        // so 72.9 becomes 72.
        LSHSetting.LSHUserInfo userInfo = LSHSetting.LSHUserInfo.newBuilder().
                setAge(user.getAge()).
                setHight((int) user.getHeight()).
                setWeight((int) user.getWeight()).
                setSex(user.getSex() == 1 ? LSHSetting.LSHUserInfo.SexType.Man : LSHSetting.LSHUserInfo.SexType.Woman).setId(user.getUserId()).
                build();
        userInfoSetting.setConent(userInfo.toByteArray());
        return userInfoSetting;
    }


    public static ProtocolType toProtocolType(DisplayProduct displayProduct) {
        // Only the first factory product is read, and an empty list throws
        // IndexOutOfBoundsException. A6 maps to LS_A6 while InterConnection maps to A6; Standard
        // maps to BLOOD_PRESSURE_1597_PROTOCOL, and unlisted protocols keep A5.
        ProtocolType protocolType = ProtocolType.A5;
        FactoryProduct factoryProduct = displayProduct.getFactoryProducts().get(0);
        FactoryProtocal factoryProtocal = factoryProduct.getFactoryProtocal();
        switch (factoryProtocal) {
            case A5:
                protocolType = ProtocolType.A5;
                break;
            case A6:
                protocolType = ProtocolType.LS_A6;
                break;
            case InterConnection:
                protocolType = ProtocolType.A6;
                break;
            case Wechat:
                // A Wechat pedometer gets WECHAT_CALL_PEDOMETER here; WECHAT_PEDOMETER is only
                // produced by the version parsing in toLsDeviceInfo.
                switch (displayProduct.getDisplayProductType()) {
                    case pedometer:
                        protocolType = ProtocolType.WECHAT_CALL_PEDOMETER;
                        break;
                    case weight:
                        protocolType = ProtocolType.WECHAT_WEIGHT_SCALE;
                        break;
                    default:
                        protocolType = ProtocolType.WECHAT;
                        break;
                }
                break;
            case Standard:
                protocolType = ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL;
                break;
        }
        return protocolType;
    }

    public static List<DeviceType> toDeviceTypes(DisplayProduct displayProduct) {
        // Weight and interconnection products get two device types; unlisted product types return
        // an empty list, never null.
        List<DeviceType> deviceTypeList = new ArrayList<>();
        switch (displayProduct.getDisplayProductType()) {
            case pedometer:
            case watches:
                deviceTypeList.add(DeviceType.PEDOMETER);
                break;
            case weight:
            case interconnection:
                deviceTypeList.add(DeviceType.WEIGHT_SCALE);
                deviceTypeList.add(DeviceType.FAT_SCALE);
                break;
            case bloodPressure:
                deviceTypeList.add(DeviceType.SPHYGMOMANOMETER);
                break;
        }

        return deviceTypeList;
    }

    /**
     * Maps a sport record type to its sport type code, 0 if unknown.
     */
    public static int toSportTypeCode(int type) {
        // Record types 0–4 map to 5–9, 5–13 to 18–26, 15–17 stay as they are, 19 gives 28 and 20
        // gives 29. Types 14, 18 and any other value give 0; for example 7 gives 20.
        int real_type = 0;
        switch (type) {
            case 0:
                real_type = 5;
                break;
            case 1:
                real_type = 6;
                break;
            case 2:
                real_type = 7;
                break;
            case 3:
                real_type = 8;
                break;
            case 4:
                real_type = 9;
                break;
            case 5:
                real_type = 18;
                break;
            case 6:
                real_type = 19;
                break;
            case 7:
                real_type = 20;
                break;
            case 8:
                real_type = 21;
                break;
            case 9:
                real_type = 22;
                break;
            case 10:
                real_type = 23;
                break;
            case 11:
                real_type = 24;
                break;
            case 12:
                real_type = 25;
                break;
            case 13:
                real_type = 26;
                break;
            case 15:
                real_type = 15;
                break;
            case 16:
                real_type = 16;
                break;
            case 17:
                real_type = 17;
                break;
            case 19:
                real_type = 28;
                break;
            case 20:
                real_type = 29;
                break;
        }
        return real_type;
    }

}
