/*
 * Reads per-device settings, each method finding a DeviceSetting row by the simple name of a
 * config bean and parsing its JSON content with fastjson. When no row exists, and for some methods
 * when parsing yields nothing or throws, the answer comes from the stored Device's function object
 * instead. The alarm reader is the only one that writes back: it fills missing alarm indexes and,
 * if anything changed, re-saves the list through SyncManager. The class holds no state; every
 * method is static and reads straight from DeviceDbHelper.
 */
package com.calrovia.component.devicemanager.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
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
import com.calrovia.component.devicemanager.bean.devicesetting.WiFiCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code in the manager package can call these readers.
 */
class DeviceSettingReader {

    public static boolean isCallReminderEnabled(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, CallReminderCfg.class.getSimpleName());
        // With no stored CallReminderCfg row, the answer is the device function's call-reminder
        // capability flag.
        if (deviceSetting == null) {
            Device device = DeviceDbHelper.getDevice(mac);
            return device.getFunction().supportsCallReminder();

        }
        // The stored row is parsed with no catch, so a parse error, or a null parse result when
        // isEnable is called, reaches the caller as an exception.
        CallReminderCfg callReminderCfg = JSON.parseObject(deviceSetting.getContent(), CallReminderCfg.class);
        return callReminderCfg.isEnable();
    }

    /**
     * 获取设备上的闹钟
     */
    static List<AlarmClockCfg> getAlarmClocks(String id) {
        // The stored list is returned after patching. The device function's alarms are used when
        // no row exists or the stored list is null or empty, and an empty list is returned when
        // the JSON cannot be parsed as an array.
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(id, AlarmClockCfg.class.getSimpleName());
        if (deviceSetting != null) {
            List<AlarmClockCfg> alarmClocks = null;
            try {
                alarmClocks = JSON.parseArray(deviceSetting.getContent(), AlarmClockCfg.class);
            } catch (JSONException e) {
                // A malformed row gives an empty list rather than the device's alarms.
                return new ArrayList<>();
            }
            if (alarmClocks != null && alarmClocks.size() > 0) {
                // maxCount is the upper bound for indexes given to alarms that still lack one.
                int maxCount = getMaxAlarmCount(id);
                boolean isNeedUpdate = false;
                // Index assignment changes the parsed objects in place, so the list returned below
                // already carries the new indexes.
                boolean needReassignment = assignAlarmIndexes(alarmClocks, maxCount);
                for (AlarmClockCfg alarmClock : alarmClocks) {
                    // resetEnable() sits left of the || so it runs on every alarm; swapping the
                    // operands would skip it on every alarm once needReassignment is true.
                    if (alarmClock.resetEnable() || needReassignment) {
                        isNeedUpdate = true;
                    }
                }
                if (isNeedUpdate) {
                    // Any change is written back as this device's single AlarmClockCfg row, so the
                    // next read sees the patched indexes.
                    SyncManager.updateDeviceSettingUnique(id, AlarmClockCfg.class, JSON.toJSONString(alarmClocks));
                }
                return alarmClocks;
            }
        }
        // Reached when there is no row or the row held no alarms.
        return DeviceDbHelper.getDevice(id).getFunction().getAlarmClocks();
    }

    /**
     * Supplies the bound used by assignAlarmIndexes, read from the stored Device's function
     * object.
     */
    static int getMaxAlarmCount(String mac) {
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getVibrationLevel();
    }

    /**
     * Gives each alarm whose index is zero or negative an index from
     * ObjectConvertTools.findFreeAlarmIndex, and keeps it only if it lies in 1..maxCount. It
     * returns true if at least one alarm was changed. setIndex writes into the same list passed to
     * each later lookup, so later lookups see earlier assignments. Example: with maxCount 3, a
     * returned index of 0 or 4 leaves that alarm untouched and does not count as a change.
     */
    private static boolean assignAlarmIndexes(List<AlarmClockCfg> alarmClocks, int maxCount) {
        boolean needReassignment = false;
        for (AlarmClockCfg alarmClock : alarmClocks) {
            if (alarmClock.getIndex() <= 0) {
                int index = ObjectConvertTools.findFreeAlarmIndex(alarmClocks, maxCount);
                if (index > 0 && index <= maxCount) {
                    alarmClock.setIndex(index);
                    needReassignment = true;
                }
            }
        }
        return needReassignment;
    }

    /**
     * Returns the stored type, or the device function value when there is no row or the JSON
     * parses to null; parse exceptions are not caught. getHeartrateSwitchType, getWearStateType
     * and getScreenDirectionType follow the same shape.
     */
    static int getDialModelType(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, LSEDialModelCfg.class.getSimpleName());
        if (deviceSetting != null) {
            LSEDialModelCfg lseDialModelCfg = JSON.parseObject(deviceSetting.getContent(), LSEDialModelCfg.class);
            if (lseDialModelCfg != null) {
                return lseDialModelCfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getBrightnessLevel();
    }

    /**
     * A stored row is returned as parsed with no null check, and only a missing row falls back to
     * the device function config. The heart-rate remind, night mode, PPG and no-disturb readers
     * below work the same way.
     */
    static SedentaryCfg getSedentaryCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, SedentaryCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), SedentaryCfg.class);
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getSedentaryCfg();
    }

    static int getHeartrateSwitchType(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, HeartrateSwitchCfg.class.getSimpleName());
        if (deviceSetting != null) {
            HeartrateSwitchCfg heartrateSwitchCfg = JSON.parseObject(deviceSetting.getContent(), HeartrateSwitchCfg.class);
            if (heartrateSwitchCfg != null) {
                return heartrateSwitchCfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getMaxContacts();
    }

    static LSEHRRemindCfg getHeartrateRemindCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, LSEHRRemindCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), LSEHRRemindCfg.class);
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getHeartRateRemindCfg();
    }

    static int getWearStateType(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, WearStateCfg.class.getSimpleName());
        if (deviceSetting != null) {
            WearStateCfg wearStateCfg = JSON.parseObject(deviceSetting.getContent(), WearStateCfg.class);
            if (wearStateCfg != null) {
                return wearStateCfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getScreenCount();
    }

    static int getScreenDirectionType(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, ScreenDirectionCfg.class.getSimpleName());
        if (deviceSetting != null) {
            ScreenDirectionCfg screenDirectionCfg = JSON.parseObject(deviceSetting.getContent(), ScreenDirectionCfg.class);
            if (screenDirectionCfg != null) {
                return screenDirectionCfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getSportCount();
    }

    /**
     * Answers from the device function object alone; no stored setting is consulted.
     * isExtendedFunctionSupported does the same.
     */
    static boolean isBasicFunctionSupported(String mac) {
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().supportsSportTarget();
    }

    static boolean isExtendedFunctionSupported(String mac) {
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().supportsNightMode();
    }

    static List<SreenContentInfo> getScreenContents(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, ScreenContentCfg.class.getSimpleName());
        // infos stays null when there is no row, the content is missing, or parsing throws, since
        // the catch swallows every exception.
        List<SreenContentInfo> infos = null;
        if (deviceSetting != null) {
            try {
                ScreenContentCfg screenContentCfg = JSON.parseObject(deviceSetting.getContent(), ScreenContentCfg.class);
                if (screenContentCfg != null) {
                    if (screenContentCfg.getContent() != null) {
                        infos = screenContentCfg.getContent();
                    }
                }
            } catch (Exception e) {

            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        // The device function filters whatever was found, null included, so a stored list never
        // bypasses filterScreenContents.
        return device.getFunction().filterScreenContents(infos);
    }

    static NightModeCfg getNightModeCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, NightModeCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), NightModeCfg.class);
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getNightModeCfg();
    }

    static PpgCfg getPpgCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, PpgCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), PpgCfg.class);
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getPpgCfg();
    }

    /**
     * 勿扰模式
     */
    static NoDisturbModeCfg getNoDisturbModeCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, NoDisturbModeCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), NoDisturbModeCfg.class);
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getNoDisturbModeCfg();
    }

    /**
     * 游泳
     */
    static LSESwimmingInfoCfg getSwimmingInfoCfg(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, LSESwimmingInfoCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), LSESwimmingInfoCfg.class);
        }
        // With no row, a freshly constructed LSESwimmingInfoCfg is returned; the device is not
        // consulted.
        return new LSESwimmingInfoCfg();
    }

    /**
     * 获取设备上的鼓励目标
     */
    static EncourageCfg getEncourageCfg(String mac) {
        EncourageCfg encourageCfg = null;
        // A stored StepTargetCfg takes precedence over a stored EncourageCfg, and the method
        // returns null when neither row exists.
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, StepTargetCfg.class.getSimpleName());
        if (deviceSetting == null) {
            deviceSetting = DeviceDbHelper.getDeviceSetting(mac, EncourageCfg.class.getSimpleName());
            if (deviceSetting != null) {
                encourageCfg = JSON.parseObject(deviceSetting.getContent(), EncourageCfg.class);
            }
        } else {
            StepTargetCfg stepTargetCfg = JSON.parseObject(deviceSetting.getContent(), StepTargetCfg.class);
            // The step target becomes the third constructor argument; the other arguments are the
            // fixed constants shown.
            encourageCfg = new EncourageCfg(1, true, stepTargetCfg.getStep(), 0f, 0f, 0f);
        }
        return encourageCfg;
    }

    /***获取设备上的运动模式
     */
    static List<SportType> getSportTypes(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, LSSportItemsCfg.class.getSimpleName());
        // The device is read first because its sport list is both the fallback and the set of
        // types the stored selection is applied to.
        Device device = DeviceDbHelper.getDevice(mac);
        List<SportType> sportTypes = device.getFunction().getSportTypes();
        List<SportType> filterTypes = null;
        if (deviceSetting != null) {
            filterTypes = new ArrayList<>();
            try {
                List<Integer> filterSportType = JSON.parseObject(deviceSetting.getContent(), LSSportItemsCfg.class).getItems();
                // Each device sport type is copied with a flag telling whether the stored items
                // contain it. Example: device types 1, 2, 3 and stored items [2] give (1,false),
                // (2,true), (3,false); stored types the device lacks are dropped.
                for (SportType sportType : sportTypes) {
                    filterTypes.add(new SportType(sportType.getSportsType(), filterSportType.contains(sportType.getSportsType())));
                }
            } catch (Exception e) {
            }
        }
        // filterTypes stays null only when no row exists; that case alone returns the device's own
        // list.
        if (filterTypes == null) {
            return sportTypes;
        }
        return filterTypes;
    }

    static int getDeviceUnit(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, DeviceUnitCfg.class.getSimpleName());
        // A missing row returns 0 directly, without consulting the device.
        if (deviceSetting == null) return 0;
        try {
            // The JSON object form is tried first. Any throw moves on to reading the content as a
            // bare integer, including the NullPointerException from a null parse result.
            DeviceUnitCfg deviceUnitCfg = JSON.parseObject(deviceSetting.getContent(), DeviceUnitCfg.class);
            return deviceUnitCfg.getUnit();
        } catch (Exception e) {
            try {
                return Integer.parseInt(deviceSetting.getContent());
            } catch (Exception e1) {

            }
        }
        // Reached only when a row exists but neither form could be read.
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getDisplayStyle();
    }

    /**
     * 获取设备上的12/24小时制
     */
    static int getTimeFormat(String mac) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(mac, TimeFormatCfg.class.getSimpleName());
        if (deviceSetting != null) {
            // Parse errors are swallowed, so an unreadable row falls back to the device value just
            // like a missing one.
            try {
                TimeFormatCfg timeFormatCfg = JSON.parseObject(deviceSetting.getContent(), TimeFormatCfg.class);
                if (timeFormatCfg != null) {
                    return timeFormatCfg.getType();
                }
            } catch (Exception e) {
            }
        }
        Device device = DeviceDbHelper.getDevice(mac);
        return device.getFunction().getAlarmCount();
    }

    /**
     * 读取设备上配置的Wifi名称
     */
    static String getWifiSsid(String deviceId) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceId, WiFiCfg.class.getSimpleName());
        // null means no SSID has been recorded; WifiConfigManager.saveWifiSsid writes this row
        // after an AirKiss success.
        if (deviceSetting == null) {
            return null;
        } else {
            return JSON.parseObject(deviceSetting.getContent(), WiFiCfg.class).getSsid();
        }
    }

    static boolean isAllMessageReminderEnabled(String deviceId) {
        // Checks the ALL alert type through the general method below.
        return isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.ALL);
    }

    /**
     * @param item 消息提醒项
     */
    static boolean isMessageReminderEnabled(String deviceId, LSEMsgReminderAlertType item) {
        // With no stored config, ordinary devices answer with one capability flag from the device
        // function, whatever the item. Devices flagged by DeviceUtils.isSpecialDeviceById instead
        // take the device function's own MessageReminderCfg and check the requested item.
        MessageReminderCfg messageReminderCfg = ObjectConvertTools.loadMessageReminderCfg(deviceId);
        if (messageReminderCfg == null) {
            if (!DeviceUtils.isSpecialDeviceById(deviceId)) {
                Device device = DeviceDbHelper.getDevice(deviceId);
                return device.getFunction().supportsHeartRate();
            }
            Device device = DeviceDbHelper.getDevice(deviceId);
            messageReminderCfg = device.getFunction().getMessageReminderCfg();
        }
        return messageReminderCfg.isMessageReminderEnable(item);
    }


    /**
     * @param mac         设备mac
     * @return 设备是否支持某功能
     */
    static boolean isDeviceSettingEnabled(String mac, DeviceSettingType settingType) {
        Device device;
        device = DeviceDbHelper.getDevice(mac);
        // A device missing from the database counts as not supporting the setting.
        if (device == null) {
            return false;
        }
        return device.getFunction().supportsSetting(settingType);
    }

    /**
     * @return 设备是否支持某功能
     */
    static boolean isDeviceSettingEnabled(Device dev, DeviceSettingType settingType) {
        // A null device likewise counts as not supporting the setting.
        if (dev == null) {
            return false;
        }
        return dev.getFunction().supportsSetting(settingType);
    }

}
