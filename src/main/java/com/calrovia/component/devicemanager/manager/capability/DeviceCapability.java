/*
 * Describes which settings and features a stored device supports and the defaults it uses, leaving
 * most answers to subclasses. create always returns a DeviceSettingSupport built from the given
 * device. The constructor copies the sale type and a version code parsed from the software
 * version, so subclasses can decide by model and firmware. Those two copies are fixed at
 * construction, while the device reference itself is read again by the concrete methods here.
 */
package com.calrovia.component.devicemanager.manager.capability;

import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NoDisturbModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.util.TextUtil;

import java.util.List;

public abstract class DeviceCapability {
    protected SaleType saleType;
    protected Device device;
    /**
     * Numeric form of the software version, parsed once in the constructor.
     */
    protected int versionCode;

    /**
     * A null device throws NullPointerException in the constructor when getSaleType is called.
     */
    public static DeviceCapability create(Device device) {
        return new DeviceSettingSupport(device);
    }

    protected DeviceCapability(Device device) {
        this.device = device;
        // Copied once, so a later change to the device's sale type is not reflected here.
        this.saleType = device.getSaleType();
        versionCode = TextUtil.parseCode(device.getSoftwareVersion());
    }

    public abstract List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> list);

    public abstract boolean supportsFindPhone();

    public abstract boolean supportsSetting(DeviceSettingType settingType);

    public abstract boolean supportsSportTarget();

    public abstract boolean supportsNightMode();

    public abstract NightModeCfg getNightModeCfg();

    public abstract NoDisturbModeCfg getNoDisturbModeCfg();

    public abstract int getAlarmCount();

    public abstract int getDisplayStyle();

    public abstract boolean supportsHeartRate();

    public abstract boolean supportsSedentary();

    public abstract int getSportCount();

    public abstract int getScreenCount();

    public abstract LSEHRRemindCfg getHeartRateRemindCfg();

    public abstract int getMaxContacts();

    public abstract SedentaryCfg getSedentaryCfg();

    public abstract int getBrightnessLevel();

    public abstract int getVibrationLevel();

    public abstract boolean supportsCallReminder();

    public abstract List<AlarmClockCfg> getAlarmClocks();

    public abstract PedometerCallReminderInfo getCallReminderInfo();

    public abstract List<SportType> getSportTypes();

    /**
     * The newer (protobuf protocol) devices report the battery in exact percent; the others in
     * coarse steps.
     */
    public boolean isBatteryPercentExact() {
        // Asks DeviceUtils about the stored device rather than deciding from the copied sale type.
        return DeviceUtils.isSpecialDevice(device);
    }

    /**
     * The device's functions are usable while it is the active device.
     */
    public boolean isEnabled() {
        // Reads the device on each call, so it tracks the device object's current active flag,
        // unlike saleType and versionCode.
        return device.isActive();
    }

    public abstract PpgCfg getPpgCfg();

    public abstract MessageReminderCfg getMessageReminderCfg();
}
