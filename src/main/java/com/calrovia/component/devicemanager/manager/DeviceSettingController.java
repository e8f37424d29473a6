/*
 * Applies user-chosen settings to a connected band or weight scale over Bluetooth LE and records
 * accepted settings locally. Most public setters queue a Runnable with postTask, and most of those
 * first pass checkDeviceReady (Bluetooth on, device stored, product type code "04", connected).
 * They then pick one of two paths: devices for which DeviceUtils.isSpecialDevice holds get a
 * ReqestComand built by ObjectConvertTools and sent with sendRequest, and the others get a typed
 * LsBleManager update call. On the device's success callback the config is usually serialised with
 * fastjson and stored through saveSetting, and the caller hears the outcome on the main thread
 * through notifySuccess or notifyFailure. The weight-scale, voltage and user-info methods skip
 * parts of this pipeline and run on the caller's thread.
 */
package com.calrovia.component.devicemanager.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerDialPeaceInfo;
import com.calrovia.ble.bean.PedometerEncourage;
import com.calrovia.ble.bean.PedometerHeartRateRange;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerNoDisturbMode;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerSportsInfo;
import com.calrovia.ble.bean.PedometerSwimmingInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PedometerEncourageType;
import com.calrovia.ble.bean.constant.PedometerPage;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.protobuf.bean.LSHSetting;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRSection;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESportsInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSSportItemsCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NoDisturbModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenContentCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenDirectionCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.StepTargetCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.TimeFormatCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.WearStateCfg;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.net.ActiveDeviceCallback;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.UnitCallback;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

import java.util.ArrayList;
import java.util.List;

/** 设备配置控制器。 */
class DeviceSettingController {

    /**
     * Chooses the GATT services the BLE layer enables for this device's MAC: ALL when enable is
     * true, USER_DEFINED otherwise. Runs on the calling thread and reports nothing back;
     * setCallRemind makes the same switch as part of a call-reminder change.
     */
    public static void setGattServiceType(Device device, boolean enable) {
        if (enable)
            LsBleManager.getInstance().setEnableGattServiceType(device.getMacConvert(), GattServiceType.ALL);
        else
            LsBleManager.getInstance().setEnableGattServiceType(device.getMacConvert(), GattServiceType.USER_DEFINED);
    }

    /**
     * Turns call reminders on or off. Special devices get the combined remind-switch bitmask and
     * switch GATT services only after the device accepts it. Other devices get the pedometer
     * call-remind update when enabling, and only a GATT service switch when disabling.
     */
    public static void setCallRemind(final String deviceid, final boolean enable, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                CallReminderCfg cfg = new CallReminderCfg();
                cfg.setEnable(enable);
                // The CallReminderCfg is stored before any device command goes out, so the saved
                // value reflects the request even when the device later rejects it.
                saveSetting(deviceid, CallReminderCfg.class, JSON.toJSONString(cfg));
                final LsBleManager manager = LsBleManager.getInstance();
                if (DeviceUtils.isSpecialDevice(device)) {
                    // Call is reminder type 1. computeReminderFlags merges that bit with the SMS,
                    // WECHAT and flag-8 bits already stored, so the other reminders are resent
                    // unchanged. Example: stored SMS on, WECHAT off, flag 8 off, enable true gives
                    // 2 + 1 = 3.
                    int settingMode = computeReminderFlags(deviceid,1, enable);
                    manager.sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toRemindSwitchRequest(settingMode), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            // The service switch happens only inside the success callback, so a
                            // rejected bitmask leaves the current GATT services as they were.
                            if (enable)
                                manager.setEnableGattServiceType(device.getMacConvert(), GattServiceType.ALL);
                            else
                                manager.setEnableGattServiceType(device.getMacConvert(), GattServiceType.USER_DEFINED);
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"failed to set call remind info to device....", callback);
                        }
                    });
                } else {
                    // Enabling first opens all GATT services, then sends the call-remind update
                    // carrying the call reminder info held in the stored device record's function
                    // data.
                    if (enable) {
                        manager.setEnableGattServiceType(device.getMacConvert(), GattServiceType.ALL);
                        manager.updatePedometerCallRemind(device.getMacConvert(), true, device.getFunction().getCallReminderInfo(), new OnSettingListener() {
                            @Override
                            public void onSuccess(String macAddress) {
                                notifySuccess(callback);
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                notifyFailure(errorCode,"failed to set call remind info to device....", callback);
                            }
                        });
                    } else {
                        // Disabling sends no pedometer command on this path: narrowing services to
                        // USER_DEFINED is reported as success at once.
                        manager.setEnableGattServiceType(device.getMacConvert(), GattServiceType.USER_DEFINED);
                        notifySuccess(callback);
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole alarm list on the device. The size check runs before the readiness check,
     * so an oversize list fails with 104 even when the device is offline. Special devices receive
     * the list as one request; other devices receive a slot list padded with default clocks up to
     * the device's maximum alarm count.
     */
    public static void setAlarmClocks(final String deviceid, final List<AlarmClockCfg> alarmClockCfg, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                int maxCount = BleDeviceManager.getInstance().getMaxAlarmCount(deviceid);
                // A null list passes this check. On the pedometer path it is treated like an empty
                // list; on the special path it goes to toAlarmSetRequest as it is.
                if (alarmClockCfg != null && alarmClockCfg.size() > maxCount) {
                    notifyFailure(104,"",callback);
                    return;
                }
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                List<PedometerAlarmClock> pModels = new ArrayList<>();
                final LsBleManager manager = LsBleManager.getInstance();
                // For special devices the list is stored only after the device accepts it; a
                // failure passes the device's error code through with an empty message.
                if (DeviceUtils.isSpecialDevice(device)) {
                    manager.sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toAlarmSetRequest(alarmClockCfg), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            // The success notice is posted to the main thread before the list is
                            // saved here, so the caller's callback can run before or after the
                            // save finishes.
                            notifySuccess(callback);
                            saveSetting(deviceid, AlarmClockCfg.class, JSON.toJSONString(alarmClockCfg));
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"",callback);
                        }
                    });
                } else {
                    // An empty or null list clears the device: maxCount default clocks are sent,
                    // and "[]" is stored once the device accepts. Example: maxCount 5 sends five
                    // default clocks.
                    if (alarmClockCfg == null || alarmClockCfg.size() == 0) {
                        for (int i = 0; i < maxCount; i++)
                            pModels.add(ObjectConvertTools.defaultPedometerAlarmClock(device));
                        manager.updatePedometerAlarmClock(device.getMacConvert(), true, pModels, new OnSettingListener() {
                            @Override
                            public void onFailure(int errorCode) {
                                notifyFailure(errorCode,"", callback);
                            }

                            @Override
                            public void onSuccess(String macAddress) {
                                // Stores an empty JSON array rather than the caller's null, so
                                // later reads of AlarmClockCfg see an empty list.
                                saveSetting(deviceid, AlarmClockCfg.class, "[]");
                                notifySuccess(callback);
                            }
                        });
                        return;
                    }
                    // calRingTime and checkSetUuid run on each caller-owned entry before
                    // conversion, so whatever fields they set are part of the JSON that
                    // sendAlarmClocks saves after success.
                    for (AlarmClockCfg alarmClockCfg : alarmClockCfg) {
                        alarmClockCfg.calRingTime();
                        alarmClockCfg.checkSetUuid();
                        pModels.add(ObjectConvertTools.toPedometerAlarmClock(device, alarmClockCfg));
                    }
                    // Pads the slot list up to maxCount. Example: two configured alarms and
                    // maxCount 5 gives two converted clocks followed by three default ones.
                    for (int i = pModels.size(); i < maxCount; i++)
                        pModels.add(ObjectConvertTools.defaultPedometerAlarmClock(device));
                    // Passing type 0 and index 0 means sendAlarmClocks removes nothing from the
                    // list before saving it.
                    sendAlarmClocks(deviceid, device, pModels, alarmClockCfg, 0, 0, callback);
                }
            }
        });
    }

    /**
     * Adds, edits or disables one alarm within the stored list. Type 0 gives the new alarm an
     * index from findFreeAlarmIndex. Any other type replaces the stored entry whose alarm index
     * matches. Type 2 also sends it disabled and drops it from the saved list after success. The
     * merged list then goes out whole for special devices, as a single event reminder where
     * supported, or as three pedometer slots otherwise.
     */
    public static void setAlarmClock(final String deviceid, final AlarmClockCfg alarmClockCfg, final int type, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                int maxCount = BleDeviceManager.getInstance().getMaxAlarmCount(deviceid);
                // Starts from the saved alarms. A stored list already longer than the device
                // maximum is rejected before anything is merged.
                List<AlarmClockCfg> alarmlist = DeviceSettingReader.getAlarmClocks(deviceid);
                if (alarmlist != null && alarmlist.size() > maxCount) {
                    notifyFailure(104,"param error",callback);
                    return;
                }
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                // No saved alarms means starting from an empty list, so an edit (type 1 or 2) then
                // fails with "config not found".
                if (alarmlist == null)
                    alarmlist = new ArrayList<>();
                int index = 0;
                if (type == 0) {
                    // The returned index is rejected here only when it is above maxCount; the full
                    // 1..maxCount range is checked again after the merge.
                    int newIndex = ObjectConvertTools.findFreeAlarmIndex(alarmlist, maxCount);
                    if (newIndex > maxCount) {
                        notifyFailure(104," out of range 5", callback);
                        return;
                    }
                    alarmClockCfg.setIndex(newIndex);
                    alarmlist.add(alarmClockCfg);
                } else {
                    // Linear search for the stored entry with the same alarm index. findIndex
                    // starts at -1 and is pre-incremented, so it ends equal to the list size when
                    // nothing matches. Example: stored indexes [1, 3], searching for 3, stops at
                    // position 1, and index keeps that list position for later removal.
                    int findIndex = -1;
                    while (++findIndex < alarmlist.size()) {
                        if (alarmClockCfg.getIndex() == alarmlist.get(findIndex).getIndex()){
                            index = findIndex;
                            break;
                        }
                    }
                    if (findIndex == alarmlist.size()) {
                        notifyFailure(104,"config not found", callback);
                        return;
                    }
                    // A type-2 entry is sent to the device as disabled, and only the success
                    // callbacks remove it from the saved list.
                    if (type == 2)
                        alarmClockCfg.setEnable(false);
                    alarmlist.set(findIndex, alarmClockCfg);
                }
                // calRingTime runs for every type. The range check then covers added and edited
                // entries alike, and its error message carries the offending index and the
                // maximum.
                alarmClockCfg.calRingTime();
                if (alarmClockCfg.getIndex() > maxCount || alarmClockCfg.getIndex() < 1) {
                    notifyFailure(104,alarmClockCfg.getIndex() + " out of range " + maxCount, callback);
                    return;
                }

                // deviceClockCfgs is a separate list that the callbacks below trim for type 2 and
                // serialise, apart from alarmlist, which the special path hands to setAlarmClocks.
                final List<AlarmClockCfg> deviceClockCfgs = new ArrayList<>();
                deviceClockCfgs.addAll(alarmlist);
                final LsBleManager ls_protocol = LsBleManager.getInstance();
                // finalIndex is a position in the list, not an alarm index; it is only used to
                // remove the type-2 entry after success.
                final int finalIndex = index;
                if (DeviceUtils.isSpecialDevice(device)) {
                    // Special devices resend the whole merged list through setAlarmClocks, which
                    // queues another task and repeats the readiness check. On this path a type-2
                    // entry stays in the saved list, marked disabled.
                    setAlarmClocks(deviceid, alarmlist, callback);
                    return;
                }
                // Devices with event-reminder support receive only the changed alarm, while the
                // full merged list is still what gets saved locally on success.
                if (BleDeviceManager.supportsEventReminder(deviceid)) {
                    ls_protocol.updatePedometerEventReminder(device.getMacConvert(),ObjectConvertTools.toPedometerEventReminder(alarmClockCfg), new OnSettingListener() {

                        @Override
                        public void onFailure(int errorCode) {
                            notifyFailure(errorCode,"set eventRemind fail", callback);
                        }

                        @Override
                        public void onSuccess(String macAddress) {
                            // Removes the disabled entry by its list position before saving, so
                            // the stored list no longer contains it.
                            if (type == 2)
                                deviceClockCfgs.remove(finalIndex);
                            saveSetting(deviceid, AlarmClockCfg.class, JSON.toJSONString(deviceClockCfgs));
                            notifySuccess(callback);
                        }
                    });
                } else {
                    // Without event reminders exactly three slots are built. Each stored alarm
                    // fills slot index - 1, and alarms with an index above 3 are skipped for the
                    // device but stay in the saved list. Example: indexes 1 and 3 fill slots 0 and
                    // 2, and slot 1 keeps a default clock.
                    List<PedometerAlarmClock> allPMList = new ArrayList<>();
                    for (int i = 0; i < 3; i++)
                        allPMList.add(ObjectConvertTools.defaultPedometerAlarmClock(device));
                    for (AlarmClockCfg acfg : deviceClockCfgs) {
                        if (acfg.getIndex() > allPMList.size())
                            continue;
                        allPMList.set(acfg.getIndex() - 1, ObjectConvertTools.toPedometerAlarmClock(device, acfg));
                    }
                    sendAlarmClocks(deviceid, device, allPMList, deviceClockCfgs, type, finalIndex, callback);
                }
            }
        });
    }

    /**
     * Sends a complete alarm slot list. On success it removes the entry at finalIndex when type is
     * 2, notifies the caller and saves what remains. The size guard stops a removal at a position
     * the list no longer has. A failure only reports the error, leaving the stored alarms
     * untouched.
     */
    private static void sendAlarmClocks(final String deviceid, Device device, List<PedometerAlarmClock> allPMList, final List<AlarmClockCfg> deviceClockCfgs, final int type, final int finalIndex, final DeviceSettingCallback callback) {
        LsBleManager.getInstance().updatePedometerAlarmClock(device.getMacConvert(), true, allPMList, new OnSettingListener() {
            @Override
            public void onFailure(int errorCode) {
                notifyFailure(errorCode,"", callback);
            }

            @Override
            public void onSuccess(String macAddress) {
                // Type 2 only: the entry at finalIndex is removed before the list is serialised,
                // so the saved JSON holds the remaining alarms.
                if (type == 2 && finalIndex < deviceClockCfgs.size()) {
                    deviceClockCfgs.remove(finalIndex);
                }
                notifySuccess(callback);
                saveSetting(deviceid, AlarmClockCfg.class, JSON.toJSONString(deviceClockCfgs));
            }
        });
    }

    /**
     * Wraps the dial type in an LSEDialModelCfg, converts it to a dial-peace style for the device
     * and stores the config only after the device accepts it. There is no special-device branch
     * here, so every ready device gets the pedometer dial call.
     */
    public static void setDialType(final String deviceid, final int type, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                LSEDialModelCfg config = new LSEDialModelCfg();
                config.setType(type);
                LsBleManager manager = LsBleManager.getInstance();
                // ObjectConvertTools.toDialPeaceStyle turns the config's type into the style value
                // that PedometerDialPeaceInfo carries.
                PedometerDialPeaceInfo newDialStyle = new PedometerDialPeaceInfo(ObjectConvertTools.toDialPeaceStyle(config));
                manager.updatePedometerDialPeace(device.getMacConvert(), newDialStyle, new OnSettingListener() {
                    @Override
                    public void onFailure(int i) {
                        notifyFailure(i,"setDialType error",callback);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The same config object built before the call is saved, so the stored
                        // type is exactly the one sent.
                        saveSetting(deviceid,LSEDialModelCfg.class,JSON.toJSONString(config));
                        notifySuccess(callback);
                    }
                });
            }
        });
    }

    // weather kept for a later resend after the device rejected it with code 7
    public static WeatherData pendingWeather;

    /**
     * Raised together with pendingWeather when a pedometer weather update fails with error 7;
     * nothing in this class lowers it again.
     */
    public static boolean weatherResendNeeded;

    /**
     * Pushes weather data to the device without storing anything locally. Special devices get a
     * weather request; other devices get a pedometer weather update, and only that update keeps
     * the data for a later resend when it fails with code 7.
     */
    public static void setWeather(final String deviceid, final WeatherData weatherData, final DeviceSettingCallback callback) {
        // The attempt is logged before the task is queued, so it appears in the log even when the
        // readiness check later fails.
        BleDeviceManager.getInstance().logDeviceManager("start set weather:" + weatherData);
        postTask(new Runnable() {
            @Override
            public void run() {
                final Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                LsBleManager manager = LsBleManager.getInstance();
                // The if and else here have no braces: each wraps a single sendRequest or
                // updatePedometerWeather statement.
                if (DeviceUtils.isSpecialDevice(device))
                    manager.sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toWeatherRequest(weatherData), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"setWeather fail", callback);
                        }
                    });
                else
                    manager.updatePedometerWeather(device.getMacConvert(), ObjectConvertTools.toPedometerWeather(weatherData), new OnSettingListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            // Stored before the failure is reported, so a caller reacting to error
                            // 7 can already find pendingWeather set.
                            if(errorCode==7){
                                pendingWeather = weatherData;
                                weatherResendNeeded = true;
                            }
                            BleDeviceManager.getInstance().logDeviceManager("set weather fail code:"+errorCode);
                            notifyFailure(errorCode, "setWeather fail", callback);
                        }

                        @Override
                        public void onSuccess(String macAddress) {
                            BleDeviceManager.getInstance().logDeviceManager("set weather success config time:" + weatherData.getUpdateTime());
                            notifySuccess(callback);
                        }
                    });
            }
        });
    }

    /**
     * Sends one sedentary reminder config and stores the SedentaryCfg only after the device
     * accepts it. Special devices get a converted request; others get a one-element
     * PedometerSedentaryInfo list along with the config's enable flag.
     */
    public static void setSedentary(final String deviceid, final SedentaryCfg sedentaryCfg, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                if (DeviceUtils.isSpecialDevice(device)) {
                    ReqestComand comand = ObjectConvertTools.toSedentaryRequest(sedentaryCfg);
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), comand, new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            saveSetting(deviceid, SedentaryCfg.class, JSON.toJSONString(sedentaryCfg));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }
                    });

                } else {
                    // The pedometer call takes a list, though this setter only ever fills it with
                    // the single converted config.
                    final List<PedometerSedentaryInfo> pmList = new ArrayList<>();
                    pmList.add(ObjectConvertTools.toPedometerSedentaryInfo(sedentaryCfg));
                    LsBleManager.getInstance().updatePedometerSedentary(device.getMacConvert(), sedentaryCfg.isEnable(), pmList, new OnSettingListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }

                        @Override
                        public void onSuccess(String macAddress) {
                            saveSetting(deviceid, SedentaryCfg.class, JSON.toJSONString(sedentaryCfg));
                            notifySuccess(callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the heart-rate detection mode. The raw classify value is stored in HeartrateSwitchCfg
     * either way. Special devices receive no command at all: the config is saved and success
     * reported straight away.
     */
    public static void setHeartRateSwitch(final String deviceid, final int classify, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                HeartrateSwitchCfg lsSettingBean = new HeartrateSwitchCfg();
                lsSettingBean.setType(classify);
                // classify 0, 1 and 2 map to CLOSE, OPEN_INTELLIGENT and OPEN. Any other value
                // keeps the CLOSE default for the device, while the raw value is still what gets
                // stored.
                HeartRateDetectionMode mode = HeartRateDetectionMode.CLOSE;
                switch (classify) {
                    case 0:
                        mode = HeartRateDetectionMode.CLOSE;
                        break;
                    case 1:
                        mode = HeartRateDetectionMode.OPEN_INTELLIGENT;
                        break;
                    case 2:
                        mode = HeartRateDetectionMode.OPEN;
                        break;
                }
                // Special-device path: the config is saved and success reported without sending
                // anything to the device.
                if (DeviceUtils.isSpecialDevice(device)) {
                    saveSetting(deviceid, HeartrateSwitchCfg.class, JSON.toJSONString(lsSettingBean));
                    notifySuccess(callback);
                    return;
                }
                LsBleManager manager = LsBleManager.getInstance();
                manager.updatePedometerHeartDetectionMode(device.getMacConvert(), mode, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        saveSetting(deviceid, HeartrateSwitchCfg.class, JSON.toJSONString(lsSettingBean));
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        notifyFailure(errorCode,"", callback);
                    }
                });
            }
        });
    }

    /**
     * Sends a heart-rate alert config and stores the LSEHRRemindCfg only after the device
     * acknowledges it. The path is chosen by device id here, not from the loaded Device object.
     */
    public static void setHeartRateRemind(final String deviceid, final LSEHRRemindCfg remindConfig, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                // isSpecialDeviceById decides the path; the Device from checkDeviceReady is still
                // used to build the device info for the request.
                if (DeviceUtils.isSpecialDeviceById(deviceid)) {
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toHeartWarningRequest(remindConfig), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            saveSetting(deviceid, LSEHRRemindCfg.class, JSON.toJSONString(remindConfig));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }
                    });
                } else
                    LsBleManager.getInstance().updatePedometerHeartRateAlert(device.getMacConvert(), ObjectConvertTools.toPedometerHeartRateAlert(remindConfig), new OnSettingListener() {
                        @Override
                        public void onSuccess(String macAddress) {
                            saveSetting(deviceid, LSEHRRemindCfg.class, JSON.toJSONString(remindConfig));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }
                    });
            }
        });
    }

    /**
     * Validation runs on the calling thread before anything is queued: a null list or one without
     * exactly three sections fails with 104. Each section becomes a min/max
     * PedometerHeartRateRange, sent in list order with the caller's type, and nothing is stored
     * locally.
     */
    public static void setHeartRateRanges(final String deviceid, final int type, final List<LSEHRSection> section, final DeviceSettingCallback callback) {
        if (section == null) {
            notifyFailure(104,"sections null", callback);
            return;
        }
        // Example: a list of two sections fails here with "sections size not equal 3" and no task
        // is queued.
        if (section.size() != 3) {
            notifyFailure(104,"sections size not equal 3", callback);
            return;
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                List<PedometerHeartRateRange> pedometerHeartRateRanges = new ArrayList<>();
                for (LSEHRSection lsehrSection : section)
                    pedometerHeartRateRanges.add(new PedometerHeartRateRange(lsehrSection.getMin(), lsehrSection.getMax()));
                // The caller's type goes to the device unchanged; only the outcome is reported.
                LsBleManager.getInstance().updateHeartRateRange(device.getMacConvert(), type, pedometerHeartRateRanges, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        notifyFailure(errorCode,"", callback);
                    }
                });
            }
        });
    }

    /**
     * type 0 maps to LEFT and 1 to RIGHT. Any other value falls back to LEFT on the device while
     * the raw type is stored in WearStateCfg after success.
     */
    public static void setWearState(final String deviceid, final int type, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                WearStateCfg cfg = new WearStateCfg();
                cfg.setType(type);
                // Starts as LEFT, so the switch only changes the value for type 1.
                PedometerWearingStyles state = PedometerWearingStyles.LEFT;
                switch (type) {
                    case 0:
                        state = PedometerWearingStyles.LEFT;
                        break;
                    case 1:
                        state = PedometerWearingStyles.RIGHT;
                        break;
                }
                LsBleManager.getInstance().updatePedometerWearingStyles(device.getMacConvert(), state, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        saveSetting(deviceid, WearStateCfg.class, JSON.toJSONString(cfg));
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        notifyFailure(errorCode,"", callback);
                    }
                });
            }
        });
    }

    /**
     * type 0 maps to HORIZONTAL and 1 to VERTICAL. Any other value sends the VERTICAL default
     * while the raw type is stored after success.
     */
    public static void setScreenDirection(final String deviceid, final int type, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                ScreenDirectionCfg cfg = new ScreenDirectionCfg();
                cfg.setType(type);
                // The VERTICAL default is what unknown type values end up sending.
                PedometerScreenMode screenMode = PedometerScreenMode.VERTICAL;
                switch (type) {
                    case 0:
                        screenMode = PedometerScreenMode.HORIZONTAL;
                        break;
                    case 1:
                        screenMode = PedometerScreenMode.VERTICAL;
                        break;
                }
                LsBleManager.getInstance().updatePedometerScreenMode(device.getMacConvert(), screenMode, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        saveSetting(deviceid, ScreenDirectionCfg.class, JSON.toJSONString(cfg));
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        notifyFailure(errorCode,"", callback);
                    }
                });
            }
        });
    }

    /**
     * Only entries whose state is true are sent, in the order of the given list, so list order
     * becomes page order on the device. The stored ScreenContentCfg holds the full list, disabled
     * entries included.
     */
    public static void setScreenContent(final String deviceid, final List<SreenContentInfo> contents, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                if (contents != null) {
                    final ScreenContentCfg cfg = new ScreenContentCfg();
                    cfg.setContent(contents);
                    // Special devices receive the enabled entries as user-defined modes; other
                    // devices receive them as pedometer pages. Both keep the same filter and
                    // order.
                    if (DeviceUtils.isSpecialDevice(device)) {
                        List<LSHSetting.UserDefinedMode> settings = new ArrayList<>();
                        for (SreenContentInfo contentInfo : contents) {
                            if (contentInfo.isState())
                                settings.add(ObjectConvertTools.toUserDefinedMode(contentInfo.getType()));
                        }
                        LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toUserDefinedRequest(settings), new RequestCallback() {
                            @Override
                            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                                saveSetting(deviceid, ScreenContentCfg.class, JSON.toJSONString(cfg));
                                notifySuccess(callback);
                            }

                            @Override
                            public void onFail(int errorCode) {
                                notifyFailure(errorCode,"", callback);
                            }
                        });
                    } else {
                        // Each enabled entry's type is converted with toPedometerPage; disabled
                        // entries are left out of the sequence entirely.
                        List<PedometerPage> pages = new ArrayList<>();
                        for (SreenContentInfo contentInfo : contents) {
                            if (contentInfo.isState())
                                pages.add(ObjectConvertTools.toPedometerPage(contentInfo.getType()));
                        }
                        LsBleManager.getInstance().updatePedometerPageSequence(device.getMacConvert(), pages, new OnSettingListener() {
                            @Override
                            public void onSuccess(String macAddress) {
                                saveSetting(deviceid, ScreenContentCfg.class, JSON.toJSONString(cfg));
                                notifySuccess(callback);
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                notifyFailure(errorCode,"", callback);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sets the night-mode window and stores the NightModeCfg after the device accepts it. Special
     * devices get toNightModeRequest built from the config itself, while the "hour:minute" strings
     * built below are only used on the pedometer path.
     */
    public static void setNightMode(final String deviceid, final NightModeCfg nightModeCfg, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                // Times are joined from raw ints without zero padding. Example: start 22:00 and
                // end 5:30 become "22:0" and "5:30".
                final PedometerNightMode config = new PedometerNightMode(nightModeCfg.getStartHour() + ":" + nightModeCfg.getStartMinute(), nightModeCfg.getEndHour() + ":" + nightModeCfg.getEndMinute());
                if (DeviceUtils.isSpecialDevice(device)) {
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toNightModeRequest(nightModeCfg), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            Log.e("DM", "SET NIGHT MODE onSuccess: ");
                            saveSetting(deviceid, NightModeCfg.class, JSON.toJSONString(nightModeCfg));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            Log.e("DM", "SET NIGHT MODE FAIL: ");
                            notifyFailure(errorCode,"", callback);
                        }
                    });
                } else
                    LsBleManager.getInstance().updatePedometerNightMode(device.getMacConvert(), nightModeCfg.isOpen(), config, new OnSettingListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            Log.e("DM", "SET NIGHT MODE FAIL: ");
                            notifyFailure(errorCode,"", callback);
                        }

                        @Override
                        public void onSuccess(String macAddress) {
                            Log.e("DM", "SET NIGHT MODE onSuccess: ");
                            saveSetting(deviceid, NightModeCfg.class, JSON.toJSONString(nightModeCfg));
                            notifySuccess(callback);
                        }
                    });

            }
        });
    }

    /**
     * Only the special-device branch is implemented: it sends the PPG request and stores the
     * PpgCfg once the device accepts it.
     */
    public static void setPpgSwitch(final String deviceid, final PpgCfg config, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                if (DeviceUtils.isSpecialDevice(device)) {
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toPpgRequest(config), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            Log.e("DM", "set ppg switch onSuccess: ");
                            saveSetting(deviceid, PpgCfg.class, JSON.toJSONString(config));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            Log.e("DM", "set ppg switch fail: ");
                            notifyFailure(errorCode,"", callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * For special devices, type and value go through toMaf180Request unchanged. The outcome is
     * reported but not stored.
     */
    public static void setMaf180Switch(final String deviceid, final int type, final int value, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                if (DeviceUtils.isSpecialDevice(device)) {
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toMaf180Request(type, value), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            Log.e("DM", "set maf180 switch onSuccess: ");
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            Log.e("DM", "set maf180 switch fail: ");
                            notifyFailure(errorCode,"", callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets do-not-disturb with the same unpadded "hour:minute" strings as setNightMode. The
     * config's open flag is passed both inside the mode and as a separate argument, and the config
     * is stored only after success.
     */
    public static void setNoDisturbMode(final String deviceid, final NoDisturbModeCfg config, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;

                // The raise flag goes to the constructor and again through setEnableRaise, so the
                // mode object carries it in both places.
                final PedometerNoDisturbMode modes = new PedometerNoDisturbMode(config.isOpen(), config.getStartHour() + ":" + config.getStartMinute(), config.getEndHour() + ":" + config.getEndMinute(), config.isRaise());
                modes.setEnableRaise(config.isRaise());
                LsBleManager.getInstance().updatePedometerNoDisturbMode(device.getMacConvert(), config.isOpen(), modes, new OnSettingListener() {
                    @Override
                    public void onFailure(int errorCode) {
                        Log.e("DM", "SET NIGHT MODE FAIL: ");
                        notifyFailure(errorCode,"", callback);
                    }

                    @Override
                    public void onSuccess(String macAddress) {
                        Log.e("DM", "SET NIGHT MODE onSuccess: ");
                        saveSetting(deviceid, NoDisturbModeCfg.class, JSON.toJSONString(config));
                        notifySuccess(callback);
                    }
                });
            }
        });
    }

    /**
     * Sends distance and speed to the device. The config is logged before sending, but only the
     * outcome is reported; no setting is stored.
     */
    public static void setSportsInfo(final String deviceid, final LSESportsInfoCfg config, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                PedometerSportsInfo sportsInfo = new PedometerSportsInfo();
                sportsInfo.setDistance(config.getDistance());
                // Speed is cast to short for PedometerSportsInfo.
                sportsInfo.setSpeed((short) config.getSpeed());
                BleDeviceManager.getInstance().logDeviceManager("-->Setting-->" + config.getClass().getSimpleName() + "-->" + JSON.toJSONString(config));
                LsBleManager.getInstance().updatePedometerSportsInfo(device.getMacConvert(), sportsInfo, new OnSettingListener() {

                    @Override
                    public void onFailure(int errorCode) {
                        Log.e("DM", "SET SPORTS INFO FAIL ");
                        notifyFailure(errorCode,"", callback);
                    }

                    @Override
                    public void onSuccess(String macAddress) {
                        Log.e("DM", "SET SPORTS INFO SUCCESS ");
                        notifySuccess(callback);
                    }
                });

            }
        });
    }

    /**
     * Sends only the pool length and stores the full LSESwimmingInfoCfg after the device accepts
     * it.
     */
    public static void setSwimmingInfo(final String deviceid, final LSESwimmingInfoCfg config, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                PedometerSwimmingInfo swimInfo = new PedometerSwimmingInfo();
                swimInfo.setPoolLength(config.getPoolLength());
                LsBleManager.getInstance().updatePedometerSwimmingInfo(device.getMacConvert(), swimInfo, new OnSettingListener() {

                    @Override
                    public void onFailure(int errorCode) {
                        Log.e("DM", "SET SWIMMING INFO FAIL ");
                        notifyFailure(errorCode,"", callback);
                    }

                    @Override
                    public void onSuccess(String macAddress) {
                        Log.e("DM", "SET SWIMMING INFO SUCCESS ");
                        saveSetting(deviceid, LSESwimmingInfoCfg.class, JSON.toJSONString(config));
                        notifySuccess(callback);
                    }
                });

            }
        });
    }

    /**
     * Sets an activity goal. type 1 maps to step, 2 to calorie and 3 to distance, and any other
     * value falls back to calorie. Special devices get a sport-target request. Other devices use
     * the encourage call when the ENCOURAGE_CALORIE setting is enabled, the step-goal call for
     * type 1, and otherwise fail with 102.
     */
    public static void setEncourage(final String deviceid, final EncourageCfg config, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                // Any stored StepTargetCfg row is soft-deleted before anything is sent, so it is
                // dropped even if the device later rejects the new goal or the type is
                // unsupported.
                DeviceSetting stepTargetSetting = DeviceDbHelper.getDeviceSetting(deviceid, StepTargetCfg.class.getSimpleName());
                if (stepTargetSetting != null) {
                    stepTargetSetting.setDeleted(true);
                    DeviceDbHelper.saveDeviceSetting(stepTargetSetting);
                }
                // CALORIE is the starting value, which is what types outside 1 to 3 end up
                // sending.
                PedometerEncourageType encourageType = PedometerEncourageType.CALORIE;
                float value = config.getValue();
                switch (config.getType()) {
                    case 1:
                        encourageType = PedometerEncourageType.STEP;
                        break;
                    case 2:
                        encourageType = PedometerEncourageType.CALORIE;
                        break;
                    case 3:
                        encourageType = PedometerEncourageType.DISTANCE;
                        break;
                }
                // One listener serves both pedometer calls below, so either call stores the
                // EncourageCfg on success. The special path uses its own callback instead.
                OnSettingListener pedometerSettingCallback = new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        Log.e("DM", "SET ENCOURAGE INFO SUCCESS ");
                        saveSetting(deviceid, EncourageCfg.class, JSON.toJSONString(config));
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Log.e("DM", "SET SWIMMING INFO FAIL ");
                        notifyFailure(errorCode,"", callback);
                    }
                };
                // The special path returns here, so the ENCOURAGE_CALORIE check below only applies
                // to other devices.
                if (DeviceUtils.isSpecialDevice(device)){
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toSportTargetRequest(config), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            saveSetting(deviceid, EncourageCfg.class, JSON.toJSONString(config));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }
                    });
                    return;
                }
                // When the ENCOURAGE_CALORIE setting is enabled for the device, all three goal
                // types go through one encourage call along with the open flag.
                if (DeviceSettingReader.isDeviceSettingEnabled(deviceid, DeviceSettingType.ENCOURAGE_CALORIE)) {
                    PedometerEncourage encourage = new PedometerEncourage(encourageType, config.isOpen(), value);
                    LsBleManager.getInstance().updatePedometerEncourage(device.getMacConvert(), encourage, pedometerSettingCallback);
                } else if (config.getType() == 1) {
                    // Without that setting only step goals can be sent, and the float value is
                    // truncated to int. Example: 8000.7 becomes 8000.
                    LsBleManager.getInstance().updatePedometerStepGoal(device.getMacConvert(), config.isOpen(), (int) value, pedometerSettingCallback);
                } else {
                    Log.e("DM", "SET ENCOURAGE NOT SUPPORT ");
                    notifyFailure(102,"Device Not Support !", callback);
                }
            }
        });
    }

    /**
     * Rebuilds the screen-page list so each sport type is shown or hidden, then applies it through
     * BleDeviceManager.setScreenContent, whose callback decides this method's result. Pages
     * matching a disabled sport are removed. Enabled sports with no page get new enabled pages
     * inserted after an anchor page, and pages for enabled sports keep their place and state. This
     * method runs no readiness check of its own.
     */
    public static void setSportItems(final String deviceid,final List<SportType> sportTypes,final DeviceSettingCallback callback){
        postTask(new Runnable() {
            @Override
            public void run() {
                // The returned list is edited in place below; both it and sportTypes are iterated
                // directly, so both must be non-null.
                List<SreenContentInfo> sreenContentInfos = BleDeviceManager.getInstance().getScreenContents(deviceid);
                SreenContentInfo enabledContent = null;
                SreenContentInfo setEnableTypeSet = null;
                List<SreenContentInfo> closedContentSet = new ArrayList<>();
                List<SportType> enableTypeSet = new ArrayList<>();
                // For each page, the first sport type whose code equals the page type decides its
                // fate. Because later pages overwrite setEnableTypeSet, that anchor ends up as the
                // last enabled page in list order whose sport is being enabled.
                for(SreenContentInfo temp:sreenContentInfos){
                    for(int i=0;i<sportTypes.size();i++){
                        SportType tempType = sportTypes.get(i);
                        int codeValue = ObjectConvertTools.toSportTypeCode(tempType.getSportsType());
                        if(temp.getType()==codeValue){//找到类型 先无论开启与关闭 将当前开启的运动排序最高的类型找出来 此处需注意关闭时拥有优先权 故拿出来放在一起计算
                            if(tempType.isEnable()){//要开启的时候
                                enableTypeSet.add(tempType);
                                if(temp.isState())//找出当前开启的container 优先级最高
                                    setEnableTypeSet = temp;
                            }else{//关闭时
                                closedContentSet.add(temp);//记录要删除的container
                            }
                            break;//跳出当前数据变量
                        }
                    }
                    // enabledContent likewise ends as the last page that is on and not being
                    // removed, whether or not its sport is in the request.
                    if(temp.isState()&&!closedContentSet.contains(temp))//没有被关闭 记录开启的最高优先级
                        enabledContent = temp;
                }
                // Removal happens after the scan, so the indexOf lookups below work on the
                // shortened list.
                sreenContentInfos.removeAll(closedContentSet);//删除已关闭的container
                // Sport types that matched no page. Only the enabled ones among them get new
                // pages, in the order the caller gave them.
                List<SportType> accessSetEnableType = new ArrayList<>(sportTypes);//找出开启的 但不在container内 便于计算正确的排序
                accessSetEnableType.removeAll(enableTypeSet);
                List<SreenContentInfo> enableContainers = new ArrayList<>();
                for(SportType tempType:accessSetEnableType){//创建新增到container 数量为新开启的sportType
                    if(tempType.isEnable())
                        enableContainers.add(new SreenContentInfo(ObjectConvertTools.toSportTypeCode(tempType.getSportsType()),true));
                }
                // Insertion point: right after setEnableTypeSet if one exists, else right after
                // enabledContent. With neither, index stays -1 and the new pages go to the front.
                // Example: pages [A on, B on, C off] with no matched enabled page make B the
                // anchor at position 1, so new pages land at position 2, before C.
                int index=-1;
                if(setEnableTypeSet!=null)//存在当前已开启的container 插入当前container的下一位
                    index = sreenContentInfos.indexOf(setEnableTypeSet);
                else if(enabledContent!=null)//不存在 用上面找到已开启但未设置开启的enabledContent
                    index = sreenContentInfos.indexOf(enabledContent);
                // addAll at index + 1 keeps the new pages in request order and shifts the
                // following pages back.
                sreenContentInfos.addAll(index+1,enableContainers);
                // The rebuilt list is passed on whole, so the device also receives all untouched
                // pages in their existing order.
                BleDeviceManager.getInstance().setScreenContent(deviceid, sreenContentInfos, new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        notifySuccess(callback);
                        // The caller is notified before the item list is saved. Only the codes of
                        // enabled sport types are stored, in request order.
                        LSSportItemsCfg cfg = new LSSportItemsCfg();
                        List<Integer> items = new ArrayList<>();
                        for(SportType temp:sportTypes){
                            if(temp.isEnable())
                                items.add(temp.getSportsType());
                        }
                        cfg.setItems(items);
                        saveSetting(deviceid,LSSportItemsCfg.class,JSON.toJSONString(cfg));
                        Log.e("DM","SET Sports item onSuccess");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        notifyFailure(errorCode, errorMsg, callback);
                        Log.e("DM","SET Sports item errorCode:"+errorCode+",msg:"+errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Sends the current user's body data to a weight scale as A6_WEIGHT_SCALE_USER_INFO, unless it
     * matches the copy stored for this device. Runs on the caller's thread, and only the callbacks
     * are posted to the main thread. On success DeviceManagerHelper.saveWeightUserInfo stores the
     * new info, and the next call compares against it.
     */
    public static void setWeightUserInfo(String dataId, int userNumber, final DeviceSettingCallback callback) {
        Device device = DeviceDbHelper.getDevice(dataId);
        DeviceUserInfo userInfo = BleDeviceManager.getInstance().getUserInfo();
        final WeightUserInfo weightUserInfo = new WeightUserInfo();
        weightUserInfo.setAge(userInfo.getAge());
        weightUserInfo.setDeviceId(dataId);
        // Height is divided by 100 before sending. Example: 175 becomes 1.75.
        weightUserInfo.setHeight(userInfo.getHeight() / 100f);
        // Sex 1 maps to MALE; any other value maps to FEMALE.
        weightUserInfo.setSex(userInfo.getSex() == 1 ? SexType.MALE : SexType.FEMALE);
        weightUserInfo.setWeight((float) userInfo.getWeight());
        weightUserInfo.setWaistline(userInfo.getWaistline());
        weightUserInfo.setGoalWeight(userInfo.getGoalWeight());
        weightUserInfo.setProductUserNumber(userNumber);
        // The new and stored byte forms are compared element by element over the new array's
        // length; any differing byte means a resend.
        byte[] newUserInfo = weightUserInfo.getBytes();
        WeightUserInfo weightInDB = DeviceManagerHelper.getWeightUserInfo(dataId);
        byte[] infoData = weightInDB.getBytes();
        boolean result = true;
        for(int i=0;i<newUserInfo.length;i++){
            if(newUserInfo[i]!=infoData[i])
                result = false;
        }
        // Weight is compared separately as a float, so a weight difference forces a send even when
        // the byte comparison matched.
        if(weightInDB.getWeight()!=weightUserInfo.getWeight())
            result = false;
        // Identical data reports success without contacting the scale.
        if(result){
            BleDeviceManager.getInstance().logDeviceManager("set weight user info:equals return" + device.getMacConvert() + " weightUserInfo:" + weightUserInfo);
            Log.d("DM","repeat setWeightUserInfo:"+weightUserInfo);
            notifySuccess(callback);
            return;
        }
        BleDeviceManager.getInstance().logDeviceManager("start set weight user info:" + device.getMacConvert() + ":" + weightUserInfo);
        LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, weightUserInfo, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                BleDeviceManager.getInstance().logDeviceManager(macAddress + ">>update weight user info:success" + weightUserInfo);
                // The local copy is replaced only after the scale accepts it, so a failed send is
                // retried by the next call rather than skipped as a repeat.
                DeviceManagerHelper.saveWeightUserInfo(dataId,weightUserInfo);//更新本地数据
                if (callback != null) {
                    postMainTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                super.onFailure(errorCode);
                BleDeviceManager.getInstance().logDeviceManager(device.getMacConvert() + ">>update weight user info error :" + errorCode);
                Log.e("DM","SET WEIGHT UserInfo FAIL: ");
                if (callback != null) {
                    postMainTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(errorCode, "");
                        }
                    });
                }
            }

            @Override
            public void onConfigInfo(Object configInfo) {
                super.onConfigInfo(configInfo);
            }
        });
    }

    /**
     * Asks the scale to unbind the user slot that ProtocolCommand.getUserNumberByUserNo derives
     * from the user's userNo. The callback is called directly from the listener, without
     * postMainTask, and nothing is stored locally.
     */
    public static void unbindWeightScale(Device device, final DeviceUser user, final DeviceSettingCallback callback) {
        // The BindUserState from this lookup is the value sent with A6_WEIGHT_SCALE_UNBIND.
        BindUserState userState = ProtocolCommand.getUserNumberByUserNo(user.getUserNo());
        LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_UNBIND, userState, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                BleDeviceManager.getInstance().logDeviceManager(">>unbind a6 weight" + device.getMac() + " succeed userNo:" + user.getUserNo());
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                BleDeviceManager.getInstance().logDeviceManager(">>unbind a6 weight" + device.getMac() + " error userNo:" + user.getUserNo() + " code:" + errorCode);
                if (callback != null)
                    callback.onFailed(errorCode, "");
            }

            @Override
            public void onConfigInfo(Object configInfo) {
                super.onConfigInfo(configInfo);
            }
        });
    }

    /**
     * Sets the weight unit. A missing device fails with -1 at once on the calling thread. Three
     * sale types have the unit written to the scale over BLE through setWeightUnitCfg; every other
     * device has it set through DeviceNetManager, with the DeviceUnitCfg stored after the network
     * call succeeds.
     */
    public static void setWeightUnit2(final String dataId, final int weightUnit, final DeviceSettingCallback callback) {
        final Device device = DeviceDbHelper.getDevice(dataId);
        if (device == null) {
            if (callback != null)
                callback.onFailed(-1, "device is null");
            return;
        }
        // Only these three sale types take the BLE path; no readiness check runs before it.
        if (device.getSaleType() == SaleType.S9Fit
                || device.getSaleType() == SaleType.S12Fit
                || device.getSaleType() == SaleType.InterConnection)
            setWeightUnitCfg(device, weightUnit, callback);
        else {
            // The network path never talks to the device: the unit is stored locally only after
            // DeviceNetManager reports success, and the error message it returns is passed through
            // to the caller.
            DeviceNetManager.getInstance().setWeightUnit(dataId, weightUnit, new UnitCallback() {
                @Override
                public void onUnitSuccess() {
                    DeviceUnitCfg unitSetting = new DeviceUnitCfg();
                    unitSetting.setUnit(weightUnit);
                    saveSetting(dataId,DeviceUnitCfg.class, JSON.toJSONString(unitSetting));
                    if (callback != null)
                        postMainTask(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                }

                @Override
                public void onError(String msg, final int errorcode) {
                    if (callback != null)
                        postMainTask(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errorcode, msg);
                            }
                        });
                }
            });
        }
    }

    /**
     * type 0 maps to 24-hour and 1 to 12-hour; any other value sends HOUR_24 while the raw type is
     * stored after success. The callbacks are posted to the main thread inline rather than through
     * notifySuccess or notifyFailure.
     */
    public static void setTimeFormat(final String deviceid, final int type, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                TimeFormatCfg cfg = new TimeFormatCfg();
                cfg.setType(type);
                // HOUR_24 is the starting value, so unknown type values end up as 24-hour.
                HourSystem hsType = HourSystem.HOUR_24;
                switch (type) {
                    case 0:
                        hsType = HourSystem.HOUR_24;
                        break;
                    case 1:
                        hsType = HourSystem.HOUR_12;
                        break;
                }
                LsBleManager.getInstance().updateDeviceTimeFormat(device.getMacConvert(), hsType, new OnSettingListener() {
                    @Override
                    public void onFailure(final int errorCode) {
                        Log.e("DM", "SET TIME FORMAT FAIL: ");
                        if (callback != null)
                            postMainTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailed(errorCode, "");
                                }
                            });
                    }

                    @Override
                    public void onSuccess(String macAddress) {
                        Log.e("DM", "SET TIME FORMAT onSuccess: ");
                        saveSetting(deviceid, TimeFormatCfg.class, JSON.toJSONString(cfg));
                        if (callback != null)
                            postMainTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                    }
                });
            }
        });

    }

    /**
     * Reports charge state and battery through callback.onResult(status, battery). The status
     * values -1, 0 and 1 are logged by notifyVoltage as STATE NON, NORMAL and CHARGE. No task is
     * queued: only the early failure result is posted to the main thread, and the others are
     * delivered on whichever thread the read or lookup returns on.
     */
    public static void readVoltage(final String deviceid, final IntResultCallback callback) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        // A null callback is logged and dropped here, because notifyVoltage calls it without a
        // null check.
        if (callback == null) {
            manager.logDeviceManager("failed to get device voltage status,listener is null...");
            return;
        }
        Device device = DeviceDbHelper.getDevice(deviceid);
        // A missing device, Bluetooth off, or a product type code other than "04" or "11" reports
        // -1 and -1. notifyVoltage accepts the null device that can reach it from here.
        if (device == null || !manager.isBleEnabled() || !(device.getProductTypeCode().equals("04") || device.getProductTypeCode().equals("11"))) {
            postMainTask(new Runnable() {
                @Override
                public void run() {
                    notifyVoltage(device, callback, -1, -1);
                }
            });
            return;
        }
        // Only these sale types are read live from the device; any other type falls back to the
        // battery value last stored in DeviceStatus.
        if (device.getSaleType().equals(SaleType.MamboWatch)
                || device.getSaleType().equals(SaleType.MamboMT)
                || device.getSaleType().equals(SaleType.MamboGold)
                || device.getSaleType().equals(SaleType.MamboDD)
                || device.getSaleType().equals(SaleType.MamboMid)
                || device.getSaleType().equals(SaleType.InterConnection)
                || device.getSaleType().equals(SaleType.S9Fit)
                || device.getSaleType().equals(SaleType.S12Fit)
                || device.getSaleType().equals(SaleType.MamboAir)
                || device.getSaleType().equals(SaleType.M5)
                || device.getSaleType().equals(SaleType.M5S)
                || device.getSaleType().equals(SaleType.HR2)
                || device.getSaleType().equals(SaleType.Mambo3)
                || device.getSaleType().equals(SaleType.LSWatch)
                || device.getSaleType().equals(SaleType.AliPayCard)
                || device.getSaleType().equals(SaleType.LS818_B)
        ) {
            String macAddress = device.getMacConvert();
            // Special devices get a simple request whose content is parsed into a device info
            // record; its status and battery value are reported as they are.
            if (DeviceUtils.isSpecialDevice(device)) {
                LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toSimpleRequest(), new RequestCallback() {
                    @Override
                    public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                        byte[] contentdata = dataPackage.getContentData();
                        if (contentdata != null) {
                            LSHSportRec.LSHDeviceInfo deviceInfo1 = ObjectConvertTools.parseDeviceInfo(contentdata);
                            if (deviceInfo1 != null)
                                notifyVoltage(device, callback, deviceInfo1.getStatusValue(), deviceInfo1.getBatteryVal());
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        notifyVoltage(device, callback, -1, -1);
                    }
                });
            } else
                LsBleManager.getInstance().readDeviceVoltage(macAddress, new OnDeviceReadListener() {
                    // Float voltage readings: a missing reading or status -1 falls back to the
                    // stored battery with status 0, or to -1 and -1 when nothing is stored.
                    @Override
                    public void onDeviceVoltageValue(byte[] currentData, int currentStatus, float voltageData) {
                        if (currentData == null || currentStatus == -1) {
                            DeviceStatus status = manager.getDeviceStatus(deviceid);
                            if (status != null) {
                                int battery = status.getBattery();
                                notifyVoltage(device, callback, 0, battery);
                            } else
                                notifyVoltage(device, callback, -1, -1);
                            return;
                        }
                        // calculateBatteryPercent turns the voltage into a percentage for this
                        // device, and the result is stored before being reported.
                        int battery = ObjectConvertTools.calculateBatteryPercent(deviceid, voltageData);
                        DeviceManagerUtils.updateBatteryStatus(deviceid, battery);
                        // Only statuses 0 and 1 pass through; any other value is reported as -1.
                        int state = -1;
                        if (currentStatus == 1)
                            state = 1;
                        else if (currentStatus == 0)
                            state = 0;
                        notifyVoltage(device, callback, state, battery);
                    }

                    @Override
                    public void onDeviceVoltageValue(byte[] data, int status, int batteryVoltage) {
                        // The device record is reloaded so that notifyVoltage's rounding decision
                        // uses the latest battery-exactness flag.
                        Device latestDevice = DeviceDbHelper.getDevice(deviceid);
                        if (data == null || status == -1) {
                            DeviceStatus dbStatus = manager.getDeviceStatus(deviceid);
                            if (dbStatus != null) {
                                int battery = dbStatus.getBattery();
                                notifyVoltage(latestDevice, callback, 0, battery);
                            } else
                                notifyVoltage(latestDevice, callback, -1, batteryVoltage);
                            return;
                        }
                        // Stored before the status mapping, so the battery is saved even when the
                        // status ends up as -1.
                        DeviceManagerUtils.updateBatteryStatus(deviceid, batteryVoltage);
                        int state = -1;
                        if (status == 1)
                            state = 1;
                        else if (status == 0)
                            state = 0;
                        notifyVoltage(latestDevice, callback, state, batteryVoltage);
                    }
                });
        } else {
            // Devices not read live report the stored battery with status 0, or -1 and -1 when no
            // status row exists.
            DeviceStatus status = manager.getDeviceStatus(deviceid);
            if (status != null)
                notifyVoltage(device, callback, 0, status.getBattery());
            else
                notifyVoltage(device, callback, -1, -1);
        }
    }

    /**
     * The callback receives the battery rounded with roundToTenBucket unless the device's function
     * data marks the percentage as exact; a null device skips rounding. The log line records the
     * unrounded value.
     */
    private static void notifyVoltage(Device device, IntResultCallback callback, int status, int battery) {
        int reportedBattery = battery;
        // Rounding applies only when a device record is present and its function data does not
        // mark the battery percentage as exact.
        if (device != null && !device.getFunction().isBatteryPercentExact())
            reportedBattery = ObjectConvertTools.roundToTenBucket(battery);
        callback.onResult(status, reportedBattery);
        String sStatus = "";
        switch (status) {
            case -1:
                sStatus = "STATE NON";
                break;
            case 0:
                sStatus = "STATE NORMAL";
                break;
            case 1:
                sStatus = "STATE CHARGE";
                break;
        }

        String result = "volage:" + sStatus + "," + battery;
        BleDeviceManager.getInstance().logDeviceManager(result);
    }

    /**
     * Flips one alert type in the stored MessageReminderCfg, or in a fresh one, and saves it only
     * after the device accepts. Special devices get the combined bitmask from
     * computeReminderFlags; others get updateMessageRemind for that single type. On success,
     * either path also updates the BLE layer's app message filter for the type.
     */
    public static void setMessageReminder(final String deviceid, final boolean flag, final LSEMsgReminderAlertType alertType, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                // The loaded config is changed in memory here; computeReminderFlags reads the
                // stored copy, so the caller's own bit comes from flag alone.
                MessageReminderCfg mcfg = ObjectConvertTools.loadMessageReminderCfg(deviceid);
                if (mcfg == null)
                    mcfg = new MessageReminderCfg();
                // The MessageType for the pedometer path is computed once, outside the callbacks.
                final MessageType type = ObjectConvertTools.toMessageType(alertType);
                mcfg.setMessageReminder(alertType, flag);
                final MessageReminderCfg finalMcfg = mcfg;
                if (DeviceUtils.isSpecialDevice(device)) {
                    // Example: enabling WECHAT with call reminders stored on and SMS stored on
                    // gives bit 4, and the mask sent is 1 + 2 + 4 = 7.
                    int reminderType = reminderTypeCode(alertType);
                    int modes = computeReminderFlags(deviceid, reminderType, flag);
                    LsBleManager.getInstance().sendRequest(DeviceUtils.toDeviceInfo(device), ObjectConvertTools.toRemindSwitchRequest(modes), new RequestCallback() {
                        @Override
                        public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                            // The app message filter is changed only after the device accepts, so
                            // a failed request leaves the filter unchanged.
                            AppMessage message = new AppMessage(ObjectConvertTools.toMessageType(alertType));
                            LsBleManager.getInstance().setAppMessageFilter(device.getMacConvert(), flag, message);
                            saveSetting(deviceid, MessageReminderCfg.class, JSON.toJSONString(finalMcfg));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            notifyFailure(errorCode,"failed to set call remind info to device....", callback);
                        }
                    });
                } else
                    LsBleManager.getInstance().updateMessageRemind(device.getMacConvert(), flag, type, new OnSettingListener() {
                        @Override
                        public void onSuccess(String macAddress) {
                            AppMessage message = new AppMessage(ObjectConvertTools.toMessageType(alertType));
                            LsBleManager.getInstance().setAppMessageFilter(device.getMacConvert(), flag, message);
                            saveSetting(deviceid, MessageReminderCfg.class, JSON.toJSONString(finalMcfg));
                            notifySuccess(callback);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            notifyFailure(errorCode,"", callback);
                        }
                    });
            }
        });
    }

    // Bit flags: 1 call, 2 SMS, 4 WeChat, 8 CalroVia app
    private static int computeReminderFlags(String deviceid, int reminderType, boolean flag) {
        // Rebuilds the full remind-switch mask from stored configs. Every bit except reminderType
        // comes from the saved CallReminderCfg and MessageReminderCfg, and a missing config counts
        // as off. reminderType itself is added only when flag is true, so the bit for the type
        // being changed always follows the request rather than storage.
        MessageReminderCfg msm = ObjectConvertTools.loadMessageReminderCfg(deviceid);
        CallReminderCfg callReminderCfg = ObjectConvertTools.loadCallReminderCfg(deviceid);
        int modes = 0;
        // Each case skips its own bit. A reminderType other than 1, 2, 4 or 8 matches no case, so
        // the result is just reminderType when flag is true, or 0.
        switch (reminderType) {
            case 1://CALL
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.SMS))
                    modes += 2;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.WECHAT))
                    modes += 4;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.CALROVIA_APP))
                    modes += 8;
                break;
            case 2://SMS
                if (callReminderCfg != null && callReminderCfg.isEnable())
                    modes += 1;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.WECHAT))
                    modes += 4;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.CALROVIA_APP))
                    modes += 8;
                break;
            case 4://WECHAT
                if (callReminderCfg != null && callReminderCfg.isEnable()){
                    modes += 1;
                }
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.SMS))
                    modes += 2;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.CALROVIA_APP))
                    modes += 8;
                break;
            case 8://CALROVIA_APP
                if (callReminderCfg != null && callReminderCfg.isEnable()){
                    modes += 1;
                }
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.WECHAT))
                    modes += 4;
                if (msm != null && msm.isMessageReminderEnable(LSEMsgReminderAlertType.SMS))
                    modes += 2;
                break;
        }
        // Example: reminderType 2 with only the call reminder stored on gives 1, plus 2 when flag
        // is true, so 3.
        if (flag)
            modes += reminderType;
        return modes;
    }

    /**
     * Gives the bit an alert type occupies in the mask built by computeReminderFlags: 4, 2 or 8.
     */
    private static int reminderTypeCode(LSEMsgReminderAlertType alertType) {
        // Any alert type other than WeChat, SMS or the CalroVia app falls back to 2.
        int reminderType = 2;
        switch (alertType) {
            case WECHAT:
                reminderType = 4;
                break;
            case SMS:
                reminderType = 2;
                break;
            case CALROVIA_APP:
                reminderType = 8;
                break;
        }
        return reminderType;
    }

    /**
     * Each stored setting goes through SyncManager.updateDeviceSettingUnique, keyed by the id and
     * the config class; every caller here passes a device id as the first argument.
     */
    private static void saveSetting(String mac,Class clss,String value){
        SyncManager.updateDeviceSettingUnique(mac,clss,value);}

    /**
     * Checks run in a fixed order and only the first failure is reported: Bluetooth off (24),
     * device missing (101), product type code not "04" (102), not connected (7). A null return
     * means the caller has already been notified and should just return.
     */
    private static Device checkDeviceReady(String deviceid, DeviceSettingCallback callback) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        if (!manager.isBleEnabled()) {
            notifyFailure(24,"手机未打开蓝牙，请先打开手机蓝牙", callback);
            return null;
        }
        Device device = DeviceDbHelper.getDevice(deviceid);
        if (device == null) {
            notifyFailure(101,"Device Not Found !", callback);
            return null;
        }
        // Only product type code "04" passes, so scale-type devices cannot use the setters that
        // call this check.
        if (!device.getProductTypeCode().equals("04")) {
            notifyFailure(102,"Device Not Support !", callback);
            return null;
        }
        // Connection state is looked up by the stored device's id. A null state counts as not
        // connected.
        DeviceConnectState connectState = manager.getConnectState(device.getId());
        if (connectState == null || !connectState.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
            notifyFailure(7,"Device Not Connect !", callback);
            return null;
        }
        return device;
    }

    /**
     * weightUnit 1, 2, 3, 6 and 7 map to the scale's unit types. Any other value sends UNIT_KG
     * while the raw value is stored in DeviceUnitCfg after success.
     */
    private static void setWeightUnitCfg(final Device device, final int weightUnit, final DeviceSettingCallback callback) {
        UnitType type = UnitType.UNIT_KG;
        switch (weightUnit) {
            case 1:
                type = UnitType.UNIT_KG;
                break;
            case 2:
                type = UnitType.UNIT_JIN;
                break;
            case 3:
                type = UnitType.UNIT_LB;
                break;
            case 6:
                type = UnitType.UNIT_ST;
                break;
            case 7:
                type = UnitType.UNIT_GONG_JIN;
                break;
        }
        // The unit goes out as an A6_WEIGHT_SCALE_UNIT setting, and the DeviceUnitCfg is saved
        // under the device's id only in the success callback.
        LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_UNIT, type, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                Log.e("DM", "SET WEIGHT UNIT onSuccess: ");
                DeviceUnitCfg cfg = new DeviceUnitCfg();
                cfg.setUnit(weightUnit);
                saveSetting(device.getId(), DeviceUnitCfg.class, JSON.toJSONString(cfg));
                if (callback != null)
                    postMainTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });

            }

            @Override
            public void onFailure(final int errorCode) {
                Log.e("DM", "SET WEIGHT UNIT FAIL: ");
                if (callback != null)
                    postMainTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(errorCode, "");
                        }
                    });
            }
        });
    }

    /**
     * If the stored device is not active yet, asks DeviceNetManager to make it active for the
     * current account's user id. On a response it saves the returned active-device list and tells
     * BleDeviceManager that the active device changed. A device that is already active reports
     * success immediately.
     */
    public static void setActiveDevice(final String deviceid, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Reads the stored record directly, without checkDeviceReady, so this works while
                // the device is disconnected.
                if (!DeviceDbHelper.getDevice(deviceid).isActive()) {
                    DeviceNetManager.getInstance().setActiveDevice(deviceid, LSAccountManager.getInstance().getUserIdWithLong(), new ActiveDeviceCallback() {
                        @Override
                        public void onActiveDeviceSuccess(ActiveDeviceRespond respond) {
                            if (respond == null)
                                return;
                            // The whole returned list is saved, replacing the local active flags
                            // with the server's view before listeners are told of the change.
                            DeviceDbHelper.saveActiveDeviceInfos(respond.getList());
                            BleDeviceManager.getInstance().onActiveDeviceChanged("setActiveDevice");
                            notifySuccess(callback);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            notifyFailure(errorCode, msg, callback);
                        }
                    });
                } else
                    notifySuccess(callback);
            }
        });
    }

    /**
     * Passes the aerobic command and value to the device unchanged after the readiness check, and
     * reports only the outcome.
     */
    public static void commandAerobicByPhone(final String deviceid, final int command, final int value, final DeviceSettingCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Device device = checkDeviceReady(deviceid, callback);
                if (device == null)
                    return;
                LsBleManager.getInstance().commandAerobicByPhone(device.getMacConvert(), command, value, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        notifySuccess(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        notifyFailure(errorCode,"", callback);
                    }
                });
            }
        });
    }

    /**
     * A null callback is ignored; otherwise success is posted through TaskRunner, so callers
     * receive it on the main thread.
     */
    private static void notifySuccess(final DeviceSettingCallback callback) {
        if (callback != null)
            postMainTask(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
    }

    /**
     * Same posting rule as notifySuccess; the message is passed through unchanged and may be
     * empty.
     */
    private static void notifyFailure(final int errorCode, final String msg, final DeviceSettingCallback callback) {
        if (callback != null)
            postMainTask(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(errorCode, msg);
                }
            });
    }

    /**
     * All setter work queued here goes through TaskRunner.execute, off the calling thread.
     */
    private static void postTask(Runnable runnable) {
        TaskRunner.execute(runnable);
    }

    /**
     * Used for every result delivery that reaches the caller's callback through the main thread.
     */
    private static void postMainTask(Runnable runnable) {
        TaskRunner.runOnMainThread(runnable);
    }

    /**
     * Sends the user record straight to the device with sendRequest, with no readiness check and
     * no background task; the device info comes from DeviceUtils.getDeviceInfo(deviceid). A null
     * user sends nothing.
     */
    public static void setDeviceUserInfo(final String deviceid, DeviceUser user, final DeviceSettingCallback callback) {
        if (user != null)
            LsBleManager.getInstance().sendRequest(DeviceUtils.getDeviceInfo(deviceid), ObjectConvertTools.toUserInfoRequest(user), new RequestCallback() {
                @Override
                public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                    notifySuccess(callback);
                }

                @Override
                public void onFail(int errorCode) {
                    notifyFailure(errorCode,"failed to set mio user info to device....", callback);
                }
            });
    }
}
