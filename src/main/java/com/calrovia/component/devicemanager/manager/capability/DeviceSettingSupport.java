/*
 * Decides which settings and features a connected device may offer, and builds the default
 * configuration objects for it. Almost every answer comes from the sale type and version code
 * inherited from DeviceCapability, plus the device's product type code, checked against fixed
 * lists of sale types with minimum versions. supportsSetting dispatches on the setting type and
 * hands the three message types to isMessageSettingSupported. filterScreenContents is the only
 * method that works on stored state: it can return, or add to, the list the caller passes in. The
 * class keeps no state of its own, so each call computes its answer again.
 */
package com.calrovia.component.devicemanager.manager.capability;

import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.ble.bean.constant.VibrationMode;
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
import com.calrovia.component.devicemanager.util.TextUtil;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private capability for one device; it declares no fields and uses the inherited device,
 * saleType and versionCode.
 */
class DeviceSettingSupport extends DeviceCapability {

    /**
     * Only passes the device up to DeviceCapability; nothing here checks or derives the values the
     * methods below read.
     */
    public DeviceSettingSupport(Device device) {
        super(device);
    }

    /**
     * Answers one setting type at a time. Most cases require product type code "04" and then test
     * the inherited saleType against a fixed list, sometimes with a versionCode minimum. The
     * weight settings require code "01" instead. A null type makes the switch throw.
     */
    @Override
    public boolean supportsSetting(DeviceSettingType type) {
        // Starts as false, so any DeviceSettingType with no case below is reported as unsupported.
        boolean supported = false;
        switch (type) {
            case ALARM_CLOCK:
                // Calls equals on the product type code itself, so the device and its code must be
                // non-null for every case except the message ones.
                if (device.getProductTypeCode().equals("04")) {
                    // Inverted test: under code "04", this is false only for Bonbon, BonbonC,
                    // Mambo and LSWatch, and true for every other sale type.
                    if ((SaleType.Bonbon.equals(saleType) || SaleType.BonbonC.equals(saleType) || SaleType.Mambo.equals(saleType) || SaleType.LSWatch.equals(saleType))
                            && !SaleType.Mambo3.equals(saleType) && !SaleType.M5.equals(saleType) && !SaleType.M5S.equals(saleType) && !SaleType.HR2.equals(saleType))
                        supported = false;
                    else supported = true;
                } else {
                    supported = false;
                }
                break;
            case CALL:
                if (device.getProductTypeCode().equals("04")) {
                    // Same inverted rule as ALARM_CLOCK, but LSWatch is not in the list, so an
                    // LSWatch with code "04" is reported as supporting CALL.
                    if ((SaleType.Bonbon.equals(saleType) || SaleType.BonbonC.equals(saleType) || SaleType.Mambo.equals(saleType))
                            && !SaleType.Mambo3.equals(saleType) && !SaleType.M5.equals(saleType) && !SaleType.M5S.equals(saleType) && !SaleType.HR2.equals(saleType))
                        supported = false;
                    else supported = true;
                } else {
                    supported = false;
                }
                break;
            case SEDENTARY:
                if (device.getProductTypeCode().equals("04")) {
                    // Uses the ALARM_CLOCK pattern with MamboCall and MamboHR added to the
                    // excluded list and LSWatch dropped from it.
                    if ((SaleType.Bonbon.equals(saleType) || SaleType.BonbonC.equals(saleType) || SaleType.Mambo.equals(saleType) || SaleType.MamboCall.equals(saleType) || SaleType.MamboHR.equals(saleType))
                            && !SaleType.Mambo3.equals(saleType) && !SaleType.M5.equals(saleType) && !SaleType.M5S.equals(saleType) && !SaleType.HR2.equals(saleType))
                        supported = false;
                    else supported = true;
                } else {
                    supported = false;
                }
                break;
            case MESSAGE:
            case MSG_WECHAT:
            case MSG_SMS:
                // The three message types share one rule set, but the MamboWatch branch there
                // tells MESSAGE apart from the other two.
                supported = isMessageSettingSupported(type);
                break;
            case HEARTRATE_MEATURE:
                if (device.getProductTypeCode().equals("04")) {
                    // && binds tighter than ||, so the 827 minimum applies only to MamboWatch. For
                    // example, MamboWatch at 826 is false, while MamboGold at any version is true.
                    if (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboMid.equals(saleType) || SaleType.MamboWatch.equals(saleType) && versionCode >= 827 || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.Mambo3.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case SCREEN_DIRECTION:
            case WRIST_WAY:
                if (device.getProductTypeCode().equals("04")) {
                    // Screen direction and wrist way share one whitelist of MamboGold, MamboMT and
                    // MamboDD.
                    if (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboDD.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case SCREEN_CONTENT:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboDD.equals(saleType) || SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case NO_DISTURB:
                if (device.getProductTypeCode().equals("04")) {
                    // Do-not-disturb is limited to the M5, M5S and HR2 family under code "04".
                    if (SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case NIGHT_MODE:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboDD.equals(saleType) || SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    // LSWatch is supported whatever the product type code
                    supported = SaleType.LSWatch.equals(saleType);
                }
                break;
            case TIME_FORMAT:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case PPG:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case SYNC_HEART_RATE:
                if (device.getProductTypeCode().equals("04")) {
                    // MamboMid needs versionCode 30 or more, while LSWatch passes at any version.
                    if (SaleType.MamboMid.equals(saleType) && versionCode >= 30 || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    // LSWatch is supported whatever the product type code
                    supported = SaleType.LSWatch.equals(saleType);
                }
                break;
            case SPORT_TYPE:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    // M5, M5S and HR2 are supported whatever the product type code
                    supported = SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType);
                }
                break;

            case HEARTRATE_ALERT:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case SPORTS_INFO:
                if (device.getProductTypeCode().equals("04")) {
                    // Only MamboMid has a minimum here (versionCode 18); each of the other listed
                    // sale types passes at any version.
                    if (SaleType.MamboMid.equals(saleType) && versionCode >= 18 || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case DIAL_STYLE:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case WEATHER:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case HEART_RATE_RANGE:
                if (device.getProductTypeCode().equals("04")) {
                    // MamboWatch needs versionCode 810 or more; MamboMid and LSWatch pass at any
                    // version.
                    if (SaleType.MamboWatch.equals(saleType) && versionCode >= 810 || SaleType.MamboMid.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case SWIMMING_INFO:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboMid.equals(saleType) && versionCode >= 18 || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case WEIGHT_TARGET:
            case WEIGHT_UNIT:
                // The only case keyed on product type code "01". It reads the sale type from
                // device.getSaleType() rather than the inherited saleType field.
                if (device.getProductTypeCode().equals("01")) {
                    if (SaleType.InterConnection.equals(device.getSaleType()) || SaleType.S9Fit.equals(device.getSaleType()) || SaleType.S12Fit.equals(device.getSaleType()))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case MEASURE_UNIT:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType))
                        supported = true;
                    else supported = false;
                } else {
                    supported = false;
                }
                break;
            case ENCOURAGE_CALORIE:
            case ENCOURAGE_DISTANCE:
                if (device.getProductTypeCode().equals("04")) {
                    // Calorie and distance encouragement share this list. ENCOURAGE_STEP below
                    // uses the same list plus MamboWatch, MamboMT, MamboGold and MamboDD.
                    if (SaleType.MamboMid.equals(saleType) || SaleType.MamboAir.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else supported = false;
                break;
            case ENCOURAGE_STEP:
                if (device.getProductTypeCode().equals("04")) {
                    if (SaleType.MamboWatch.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboGold.equals(saleType) || SaleType.MamboDD.equals(saleType) || SaleType.MamboMid.equals(saleType) || SaleType.MamboAir.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.M5.equals(saleType) || SaleType.M5S.equals(saleType) || SaleType.HR2.equals(saleType) || SaleType.LSWatch.equals(saleType))
                        supported = true;
                    else supported = false;
                } else supported = false;
                break;
        }
        // Each case sets supported before break, so the result is whatever the matched case chose,
        // or false when no case matched.
        return supported;

    }

    /**
     * Starts from true and clears it on every path that fails. It stays true only for code "04"
     * with a whitelisted sale type, or for MamboWatch asking about MESSAGE on a new enough
     * version.
     */
    boolean isMessageSettingSupported(DeviceSettingType type) {
        boolean supported = true;
        // Unlike supportsSetting, this checks for a null device and compares with the constant
        // first, so a null device or code just gives false.
        if (device != null && "04".equals(device.getProductTypeCode())) {
            // The body runs only when the sale type is none of MamboGold, MamboMT, MamboMid,
            // MamboDD, Mambo3, M5, M5S, HR2 and LSWatch. Those nine skip it and keep the initial
            // true.
            if (SaleType.MamboGold != saleType && SaleType.MamboMT != saleType && SaleType.MamboMid != saleType && SaleType.MamboDD != saleType && SaleType.Mambo3 != saleType && SaleType.M5 != saleType && SaleType.M5S != saleType && !SaleType.HR2.equals(saleType) && SaleType.LSWatch != saleType) {
                if (SaleType.MamboWatch == saleType) {
                    if (type == DeviceSettingType.MESSAGE) {
                        // Parses the device's software version string with TextUtil.parseCode
                        // instead of using versionCode. A parsed value of 810 enables MESSAGE; 809
                        // does not. MSG_WECHAT and MSG_SMS are always false for MamboWatch.
                        supported = TextUtil.parseCode(device.getSoftwareVersion()) >= 810 ? true : false;
                    } else {
                        supported = false;
                    }
                } else {
                    supported = false;
                }
            }
        } else {
            supported = false;
        }
        return supported;
    }

    /**
     * Checks only the sale type and version, never the product type code. MamboMT and MamboGold
     * need versionCode 59 or more; the other listed sale types pass at any version.
     */
    @Override
    public boolean supportsFindPhone() {
        boolean supported = false;
        if (saleType == SaleType.MamboMT && versionCode >= 59) {
            supported = true;
        } else if (saleType == SaleType.MamboGold && versionCode >= 59) {
            supported = true;
        } else if (saleType == SaleType.MamboMid || saleType == SaleType.Mambo3 || saleType == SaleType.M5 || saleType == SaleType.M5S || saleType == SaleType.HR2) {
            supported = true;
        } else if (saleType == SaleType.LSWatch) {
            supported = true;
        } else if (saleType == SaleType.AliPayCard) {
            supported = true;
        }
        return supported;
    }

    /**
     * MamboMT and MamboGold need versionCode 47 or more; MamboMid, Mambo3, M5, M5S and HR2 are
     * always true; every other sale type gets false.
     */
    @Override
    public boolean supportsSportTarget() {
        boolean result = false;
        // A switch on an enum throws when saleType is null, so this method needs the sale type to
        // be set.
        switch (saleType) {
            case MamboMT:
            case MamboGold:
                result = versionCode >= 47;
                break;
            case MamboMid:
            case Mambo3:
            case M5: case M5S: case HR2:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * True only for M5, M5S and HR2 at versionCode 200 or more; for example, an M5 at 199 gets
     * false. This is worked out separately from the NIGHT_MODE case of supportsSetting.
     */
    @Override
    public boolean supportsNightMode() {
        boolean result = false;
        if (saleType == SaleType.M5||saleType==SaleType.M5S||saleType==SaleType.HR2) {
            result = versionCode >= 200;
        }
        return result;
    }

    /**
     * Builds the default screen list for the sale type, then decides whether to return it or the
     * stored list. The stored list is replaced when it is null or empty. For MamboMT and MamboGold
     * it is also replaced on older firmware when its size differs, or added to in place on newer
     * firmware.
     */
    @Override
    public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> dbscreenConfig) {
        // A null or empty stored list always starts out needing the defaults. Only the
        // MamboMT/MamboGold branch can change this flag later.
        boolean needUpdate = dbscreenConfig == null || dbscreenConfig.size() == 0;
        List<SreenContentInfo> screenConfig = new ArrayList<SreenContentInfo>();
        // Each case adds entries in display order. The boolean passed with each type code is its
        // default enabled state, so order and flags together form the default layout.
        switch (saleType) {
            case MamboMid:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(11, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(6, true));
                screenConfig.add(new SreenContentInfo(5, true));
                // Entry 12 is always present for MamboMid but starts enabled only from versionCode
                // 20.
                if (versionCode >= 20) {
                    screenConfig.add(new SreenContentInfo(12, true));
                } else {
                    screenConfig.add(new SreenContentInfo(12, false));
                }
                screenConfig.add(new SreenContentInfo(13, false));
                screenConfig.add(new SreenContentInfo(14, false));
                break;
            case Mambo3:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(25, true));
                screenConfig.add(new SreenContentInfo(5, true));
                screenConfig.add(new SreenContentInfo(6, true));
                screenConfig.add(new SreenContentInfo(7, true));
                screenConfig.add(new SreenContentInfo(13, true));
                screenConfig.add(new SreenContentInfo(12, true));
                screenConfig.add(new SreenContentInfo(3, false));
                screenConfig.add(new SreenContentInfo(2, false));
                screenConfig.add(new SreenContentInfo(14, false));
                break;
            case M5:
            case M5S:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(27, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(25, true));
                screenConfig.add(new SreenContentInfo(5, true));
                screenConfig.add(new SreenContentInfo(6, true));
                screenConfig.add(new SreenContentInfo(7, true));
                screenConfig.add(new SreenContentInfo(13, true));
                screenConfig.add(new SreenContentInfo(12, true));
                screenConfig.add(new SreenContentInfo(3, false));
                screenConfig.add(new SreenContentInfo(2, false));
                screenConfig.add(new SreenContentInfo(14, false));
                break;
            case HR2:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(27, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(5, true));
                screenConfig.add(new SreenContentInfo(6, true));
                screenConfig.add(new SreenContentInfo(7, true));
                screenConfig.add(new SreenContentInfo(13, true));
                screenConfig.add(new SreenContentInfo(3, false));
                screenConfig.add(new SreenContentInfo(2, false));
                screenConfig.add(new SreenContentInfo(14, false));
                break;
            case MamboMT:
            case MamboGold:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(3, true));
                screenConfig.add(new SreenContentInfo(2, true));
                // The list grows with firmware. At 46 it has five entries, at 47 six, and at 59 or
                // more seven, where entry 14 starts enabled only below version 62.
                if (versionCode >= 47)
                    screenConfig.add(new SreenContentInfo(5, true));
                if (versionCode >= 59)
                    screenConfig.add(new SreenContentInfo(14, versionCode < 62));
                // On version 62 or later the stored list is kept and filled in. Before 62, a size
                // mismatch with the defaults makes the stored list be replaced.
                if (dbscreenConfig != null) {
                    if (versionCode >= 62) {
                        // Size is the only trigger. A stored list of the same length is left alone
                        // even if its entries differ from the defaults.
                        if (screenConfig.size() != dbscreenConfig.size()) {
                            List<SreenContentInfo> addItems = new ArrayList<SreenContentInfo>();
                            // Each default entry that the stored list does not contain, as judged
                            // by SreenContentInfo.equals, is queued as a disabled copy. Stored
                            // user choices stay, and new screens arrive switched off.
                            for (SreenContentInfo item : screenConfig) {
                                // 不包含
                                if (!dbscreenConfig.contains(item))
                                    addItems.add(new SreenContentInfo(item.getType(), false));
                            }
                            // Adds to the caller's list in place, so the object passed in is
                            // changed as well as returned.
                            dbscreenConfig.addAll(addItems);
                        }
                        // From version 62 the stored list is always returned, even if it arrived
                        // empty. In that case it now holds every default entry, each disabled.
                        needUpdate = false;
                    } else {
                        // 改变了用户设置
                        if (screenConfig.size() != dbscreenConfig.size())
                            needUpdate = true;
                    }
                }
                break;
            case MamboDD:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(2, true));
                screenConfig.add(new SreenContentInfo(3, true));
                break;
            case LSWatch:
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(5, false));

                screenConfig.add(new SreenContentInfo(0, false));
                screenConfig.add(new SreenContentInfo(2, false));
                screenConfig.add(new SreenContentInfo(6, false));
                screenConfig.add(new SreenContentInfo(4, false));
                screenConfig.add(new SreenContentInfo(7, false));
                screenConfig.add(new SreenContentInfo(8, false));

                screenConfig.add(new SreenContentInfo(9, false));
                screenConfig.add(new SreenContentInfo(11, true));

                break;
            // Any sale type without its own case gets the five-entry default layout, all enabled.
            default:
                screenConfig.add(new SreenContentInfo(0, true));
                screenConfig.add(new SreenContentInfo(1, true));
                screenConfig.add(new SreenContentInfo(4, true));
                screenConfig.add(new SreenContentInfo(3, true));
                screenConfig.add(new SreenContentInfo(2, true));
        }
        // Returns the fresh defaults when an update is needed. Otherwise it returns the caller's
        // list, which may be null only when needUpdate was true, so null is never returned.
        if (needUpdate) {
            return screenConfig;
        }
        return dbscreenConfig;
    }

    /**
     * Fixed count that ignores sale type and version.
     */
    @Override
    public int getAlarmCount() {
        return 1;
    }

    @Override
    public NightModeCfg getNightModeCfg() {
        return new NightModeCfg();
    }

    @Override
    public int getDisplayStyle() {
        return 0;
    }

    @Override
    public boolean supportsHeartRate() {
        return false;
    }

    @Override
    public int getScreenCount() {
        return 0;
    }

    /**
     * Returns null, so callers must handle a missing heart-rate reminder configuration.
     */
    @Override
    public LSEHRRemindCfg getHeartRateRemindCfg() {

        return null;
    }


    /**
     * Fixed at two for every sale type.
     */
    @Override
    public int getMaxContacts() {
        return 2;
    }

    @Override
    public int getBrightnessLevel() {
        return 1;
    }

    @Override
    public NoDisturbModeCfg getNoDisturbModeCfg() {
        return new NoDisturbModeCfg();
    }

    @Override
    public boolean supportsCallReminder() {
        return false;
    }

    /**
     * Returns null rather than an empty list; callers must handle that before iterating.
     */
    @Override
    public List<AlarmClockCfg> getAlarmClocks() {
        return null;
    }

    /**
     * The same sale type and version rules as supportsFindPhone, except that LSWatch and
     * AliPayCard are not included.
     */
    @Override
    public boolean supportsSedentary() {
        boolean supported = false;
        if (saleType == SaleType.MamboMT && versionCode >= 59) {
            supported = true;
        } else if (saleType == SaleType.MamboGold && versionCode >= 59) {
            supported = true;
        } else if (saleType == SaleType.MamboMid || saleType == SaleType.Mambo3 || saleType == SaleType.M5||saleType==SaleType.M5S||saleType==SaleType.HR2) {
            supported = true;
        }
        return supported;
    }

    /**
     * Returns 1 for MamboMT and MamboGold at versionCode 45 or more and for MamboMid at any
     * version. Returns 0 otherwise, including when the device is null.
     */
    @Override
    public int getSportCount() {
        boolean supported = false;
        if (device != null) {
            switch (saleType) {
                case MamboMT:
                case MamboGold:
                    supported = versionCode >= 45;
                    break;
                // The missing break falls through into default, which only breaks, so the true set
                // here is kept.
                case MamboMid:
                    supported = true;
                default:
                    break;
            }
        }
        if (supported) {
            return 1;
        }
        return 0;
    }

    @Override
    public SedentaryCfg getSedentaryCfg() {
        return new SedentaryCfg();
    }

    /**
     * Depends on supportsSedentary, so any sale type and version that passes that check gets level
     * 5 and all others get 3.
     */
    @Override
    public int getVibrationLevel() {
        if (supportsSedentary()) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Builds a new reminder object on each call with fixed values, so the caller may change it
     * without affecting later calls.
     */
    @Override
    public PedometerCallReminderInfo getCallReminderInfo() {
        PedometerCallReminderInfo reminderInfo = new PedometerCallReminderInfo();
        reminderInfo.setRemindType(1);
        reminderInfo.setEnableRemind(true);
        reminderInfo.setVibrationDelay(3);
        reminderInfo.setVibrationMode(VibrationMode.INTERMITTENT_VIBRATION2);
        reminderInfo.setVibrationIntensity1(6);
        reminderInfo.setVibrationIntensity2(9);
        reminderInfo.setVibrationTime(8);
        return reminderInfo;
    }

    /**
     * Returns a new list; sale types other than Mambo3, M5, M5S and HR2 get an empty list rather
     * than null. In both lists the first three types start enabled and the rest start disabled.
     */
    @Override
    public List<SportType> getSportTypes() {
        List<SportType> sportTypes = new ArrayList<>();
        if (saleType == SaleType.Mambo3) {
            sportTypes.add(new SportType(0, true));
            sportTypes.add(new SportType(1, true));
            sportTypes.add(new SportType(2, true));
            sportTypes.add(new SportType(3, false));
            sportTypes.add(new SportType(4, false));
            sportTypes.add(new SportType(5, false));
            sportTypes.add(new SportType(6, false));
            sportTypes.add(new SportType(7, false));
            sportTypes.add(new SportType(8, false));
            sportTypes.add(new SportType(9, false));
            sportTypes.add(new SportType(10, false));
            sportTypes.add(new SportType(11, false));
            sportTypes.add(new SportType(12, false));
            sportTypes.add(new SportType(13, false));
        } else if (saleType == SaleType.M5||saleType==SaleType.M5S||saleType==SaleType.HR2) {
            sportTypes.add(new SportType(0, true));
            sportTypes.add(new SportType(1, true));
            sportTypes.add(new SportType(2, true));
            sportTypes.add(new SportType(3, false));
            sportTypes.add(new SportType(4, false));
            sportTypes.add(new SportType(5, false));
            sportTypes.add(new SportType(6, false));
            sportTypes.add(new SportType(7, false));
            sportTypes.add(new SportType(8, false));
            sportTypes.add(new SportType(9, false));
            sportTypes.add(new SportType(10, false));
            // Type 11 is left out for the M5 family, which is the only difference from the Mambo3
            // base list.
            sportTypes.add(new SportType(12, false));
            sportTypes.add(new SportType(13, false));
            // Firmware at versionCode 200 or more adds four more types, all disabled, so a
            // version-200 M5 ends up with 17 entries.
            if(versionCode>=200) {
                sportTypes.add(new SportType(15, false));
                sportTypes.add(new SportType(16, false));
                sportTypes.add(new SportType(19, false));
                sportTypes.add(new SportType(20, false));
            }
        }
        return sportTypes;
    }

    /**
     * Returns a new default configuration on each call, the same as getMessageReminderCfg below.
     */
    @Override
    public PpgCfg getPpgCfg() {
        return new PpgCfg();
    }

    @Override
    public MessageReminderCfg getMessageReminderCfg() {
        return new MessageReminderCfg();
    }
}
