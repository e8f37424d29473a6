/*
 * Classifies a device's model number, and for one product family its firmware version, into a
 * SaleType, and turns stored Device records into LsDeviceInfo objects for the BLE layer. Records
 * come from DeviceDbHelper through getDevice, which getDeviceInfo and isSpecialDeviceById build
 * on. toDeviceInfo and isSpecialDevice do the same work on a Device the caller already holds. The
 * converters prefer a device's broadcast id and fall back to its MAC when that id is empty.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.util.TextUtil;

public class DeviceUtils {

    /**
     * Walks one if/else-if chain from top to bottom and returns the first branch that matches, so
     * the order of branches decides which SaleType wins when a model number passes several checks.
     * Substring (contains) tests placed above exact (equals) tests can shadow them, so moving a
     * branch can change the result for existing devices. A null or empty model number gives
     * Unknown before any string method runs, and a model that no branch accepts also gives
     * Unknown.
     */
    public static SaleType getSaleType(String modelNumber, String firmwareVersion) {
        if (TextUtils.isEmpty(modelNumber)) {
            return SaleType.Unknown;
        }

        // This watch check runs ahead of the whole product chain, so any model it accepts never
        // reaches the later branches.
        if (modelNumber.contains("")
                || "".equalsIgnoreCase(modelNumber)) {
            return SaleType.LSWatch;
        }

        if (modelNumber.equals("")) {
            return SaleType.i3;

        } else if (modelNumber.equals("")) {
            return SaleType.i5Doctor;

        } else if (modelNumber.equals("")) {
            return SaleType.i5Gprs;

        } else if (modelNumber.equals("")) {
            return SaleType.i5Wifi;

        } else if (modelNumber.contains("")) {
            return SaleType.i6;

        } else if (modelNumber.contains("")) {
            return SaleType.i8;

        } else if (modelNumber.contains("")) {
            return SaleType.Bonbon;
        } else if (modelNumber.contains("")) {
            return SaleType.BonbonC;
        } else if (modelNumber.contains("")) {
            // Only this branch reads firmwareVersion, turning it into a number with
            // TextUtil.parseCode so the bands below can split one model family by firmware.
            int version = TextUtil.parseCode(firmwareVersion);
            // Version bands: 19 or lower gives Mambo, 28 to 59 gives MamboCall, and 60 or higher
            // gives MamboHR. The gap from 20 to 27 falls to the final else and also gives Mambo.
            // For example, version 35 passes the second test (35 > 27 and 35 <= 59) and yields
            // MamboCall, while version 24 fails all three tests and yields Mambo.
            if (version <= 19) {
                return SaleType.Mambo;
            } else if (version > 27 && version <= 59) {
                return SaleType.MamboCall;
            } else if (version >= 60) {
                return SaleType.MamboHR;
            } else {
                return SaleType.Mambo;
            }
        } else if (modelNumber.contains("")) {
            return SaleType.MamboWatch;
        } else if (modelNumber.equals("")) {
            return SaleType.A3LCD;
        } else if (modelNumber.contains("")) {
            return SaleType.A3;
        } else if (modelNumber.equals("")) {
            return SaleType.Q3;
        } else if (modelNumber.contains("")) {
            return SaleType.A3;
        } else if (modelNumber.contains("")) {
            return SaleType.S3;
        } else if (modelNumber.equals("")) {
            return SaleType.S1;
        } else if (modelNumber.contains("")) {
            return SaleType.S3;
        } else if (modelNumber.equals("")) {
            return SaleType.A4Ble;
        } else if (modelNumber.equals("")) {
            return SaleType.A4Wifi;
        } else if (modelNumber.equals("")) {
            return SaleType.S7;
        } else if (modelNumber.equals("")) {
            return SaleType.S5;
        } else if (modelNumber.equals("")
                || modelNumber.equals("")) {
            return SaleType.MelodyWifi;
        } else if (modelNumber.equals("")) {
            return SaleType.MelodyBle;
        } else if (modelNumber.equals("")) {
            return SaleType.A3F;
        } else if (modelNumber.equals("")) {
            return SaleType.LS202;
        } else if (modelNumber.equals("")) {
            return SaleType.LS206;
        } else if (modelNumber.contains("")) {
            return SaleType.MamboMT;
        } else if (modelNumber.contains("")) {
            return SaleType.MamboGold;
        } else if (modelNumber.contains("")) {
            return SaleType.MamboDD;
        } else if (modelNumber.contains("")) {
            return SaleType.MamboMid;
        } else if (modelNumber.contains("")) {
            return SaleType.MamboAir;
        } else if (modelNumber.contains("")) {
            return SaleType.Mambo3;
        } else if (modelNumber.equals("")) {
            return SaleType.HR2;
        } else if (modelNumber.equals("")
                || modelNumber.equals("")
                || modelNumber.equals("")
                || modelNumber.equals("")) {
            return SaleType.M5S;
        } else if (modelNumber.contains("")) {
            return SaleType.M5;
        } else if (modelNumber.equalsIgnoreCase("")
                || modelNumber.equalsIgnoreCase("112")
                || modelNumber.contains("")
                || modelNumber.contains("")
                || modelNumber.equalsIgnoreCase("")) {
            return SaleType.InterConnection;
        } else if (modelNumber.equalsIgnoreCase("")) {
            return SaleType.S12Fit;
        } else if (modelNumber.contains("")) {
            return SaleType.S9Fit;
        } else if (modelNumber.contains("")) {
            return SaleType.S5Mini;
        } else if (modelNumber.equals("")) {
            return SaleType.S1;
        } else if (modelNumber.equals("")) {
            return SaleType.S3;
        } else if (modelNumber.equals("")) {
            return SaleType.S5;
        } else if (modelNumber.equals("")) {
            return SaleType.S7;
        } else if (modelNumber.equals("")) {
            return SaleType.Q3;
        } else if (modelNumber.equals("")) {
            return SaleType.MelodyWifi;
        } else if (modelNumber.contains("TMP-1885")) {
            return SaleType.AliPayCard;
        } else if (modelNumber.contains("")) {
            return SaleType.BP1597;
        } else if (modelNumber.contains("")) {
            return SaleType.LS818_B;
        } else {
            return SaleType.Unknown;
        }
    }

    /**
     * Null or empty input returns false without calling equals or contains; otherwise the result
     * is whichever of the two string tests passes.
     */
    public static boolean isSpecialModel(String model) {
        boolean special = false;
        if (!TextUtils.isEmpty(model))
            special = model.equals("") || model.contains("");
        return special;
    }

    /**
     * Thin pass-through to DeviceDbHelper; every lookup by id in this class goes through here, so
     * changing where records are read changes them all.
     */
    public static Device getDevice(String deviceId) {
        return DeviceDbHelper.getDevice(deviceId);
    }

    /**
     * Returns null when no record exists for the id, so callers must check the result. The
     * broadcast id falls back to the raw value from getMac, while the MAC address field is filled
     * from getMacConvert, so the two fields may differ in format.
     */
    public static LsDeviceInfo getDeviceInfo(String deviceId) {
        Device device = getDevice(deviceId);
        if (device != null) {
            LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
            if (TextUtils.isEmpty(device.getBroadcastId())) {
                lsDeviceInfo.setBroadcastID(device.getMac());
            } else {
                lsDeviceInfo.setBroadcastID(device.getBroadcastId());
            }
            lsDeviceInfo.setMacAddress(device.getMacConvert());
            lsDeviceInfo.setModelNumber(device.getModel());
            return lsDeviceInfo;
        }
        return null;
    }

    /**
     * Applies the same mapping as getDeviceInfo to a Device already in hand, and a null device
     * gives null. The field mapping is written out in both methods, so keep the two in step when
     * changing one.
     */
    public static LsDeviceInfo toDeviceInfo(Device device) {
        if (device != null) {
            LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
            if (TextUtils.isEmpty(device.getBroadcastId())) {
                lsDeviceInfo.setBroadcastID(device.getMac());
            } else {
                lsDeviceInfo.setBroadcastID(device.getBroadcastId());
            }
            lsDeviceInfo.setMacAddress(device.getMacConvert());
            lsDeviceInfo.setModelNumber(device.getModel());
            return lsDeviceInfo;
        }
        return null;
    }

    /**
     * A null device or an empty model gives false; the isEmpty check further down repeats the
     * guard above.
     */
    public static boolean isSpecialDevice(Device device) {
        if (device == null)
            return false;
        if (TextUtils.isEmpty(device.getModel()))
            return false;
        boolean special = false;
        if (!TextUtils.isEmpty(device.getModel()))
            special = device.getModel().contains("")
                    || "".equalsIgnoreCase(device.getModel());
        return special;
    }

    /**
     * Runs the same test as isSpecialDevice but loads the record by id first. An unknown id gives
     * false rather than an exception.
     */
    public static boolean isSpecialDeviceById(String deviceId) {
        Device device = DeviceUtils.getDevice(deviceId);
        if (device == null)
            return false;
        if (TextUtils.isEmpty(device.getModel()))
            return false;
        boolean special = false;
        if (!TextUtils.isEmpty(device.getModel()))
            special = device.getModel().contains("")
                    || "".equalsIgnoreCase(device.getModel());
        return special;
    }
}
