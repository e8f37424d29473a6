/*
 * Classifies BLE devices by the GATT service UUIDs they advertise and answers capability questions
 * about them, such as whether they stay connected, can upgrade, or accept a given push packet.
 * Service UUIDs are resolved to a ProtocolType first one by one through a fixed-order lookup
 * chain, then refined over the whole service set; the UUID, device-type and model-number tables
 * come from the inherited IDeviceServiceProfiles fields. The instance methods run on one lazily
 * created shared object, while the static helpers filter maps of LsDeviceInfo by the protocol-type
 * string stored on each device. Upgrade checks report failures to the supplied listener as well as
 * returning false.
 */
package com.calrovia.ble.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.MultiProtocolDevice;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.tools.CommonlyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("UseSparseArrays")
public final class DeviceProtocol extends IDeviceServiceProfiles implements IDeviceSyncProfiles, IDeviceUpgradeProfiles {

    /**
     * Shared instance, created on the first getInstance call and returned unchanged by every later
     * call.
     */
    private static DeviceProtocol lsProperty = null;

    public static DeviceProtocol getInstance() {
        if (null == lsProperty) {
            lsProperty = new DeviceProtocol();
            return lsProperty;
        } else {
            return lsProperty;
        }
    }

    private DeviceProtocol() {

    }

    /**
     * This is a service for the device
     */
    public boolean isDeviceServiceUUID(String uuid) {
        // Only a null or empty string short-circuits to false; any other string is looked up
        // as-is, so it must match the map key format exactly.
        if (null != uuid && uuid.length() > 0) {
            return deviceServiceMap.containsKey(uuid);
        }
        return false;
    }

    /**
     * Returns the device type based on the UUID of the service
     */
    public DeviceType getDeviceTypeByService(String uuid) {
        // Null or empty input gives UNKNOWN, but a non-empty UUID missing from the map is passed
        // straight to the map lookup rather than mapped to UNKNOWN.
        if (null != uuid && uuid.length() > 0) {
            return deviceServiceMap.get(uuid);
        }
        return DeviceType.UNKNOWN;
    }

    public ProtocolType getProtocolTypeByServices(List<UUID> serviceUuids) {
        // A one-element list skips the multi-service rules below and is classified by its single
        // UUID alone.
        if (null == serviceUuids || serviceUuids.size() == 0) return ProtocolType.UNKNOWN;
        if (serviceUuids.size() < 2) {
            return getProtocolTypeByServiceUUID(serviceUuids.get(0));
        }
        // The rules run in priority order: A5 or A6 service, then ANCS, then DFU plus WeChat, then
        // device information plus WeChat. For example, [DFU, WeChat, device information] gives
        // UPGRADE because that pair is tested before the WECHAT_PEDOMETER pair.
        ProtocolType protocolType = ProtocolType.UNKNOWN;
        // List order decides the outcome when both an A5 and an A6 service are present; whichever
        // appears first wins.
        for (UUID uuid : serviceUuids) {
            if (PEDOMETER_SERVICE_UUID_A5.equals(uuid)) {
                protocolType = ProtocolType.A5;
                return protocolType;
            } else if (DEVICE_SERVICE_UUID_A6.equals(uuid)
                    || DEVICE_SERVICE_UUID_A6_BP.equals(uuid)
                    || DMD_A6_SCALE_SERVICE_UUID.equals(uuid)) {
                protocolType = ProtocolType.A6;
                return protocolType;
            }
        }
        // Every match above returns at once, so this test and the next one always see UNKNOWN; the
        // checks at the later blocks only matter once the DFU rule has had a chance to set
        // UPGRADE.
        if (protocolType == ProtocolType.UNKNOWN) {
            for (UUID uuid : serviceUuids) {
                if (PEDOMETER_ANCS_SERVICE_UUID.equals(uuid)) {
                    protocolType = ProtocolType.WECHAT_CALL_PEDOMETER;
                    return protocolType;
                }
            }
        }
        if (protocolType == ProtocolType.UNKNOWN) {
            boolean hasDFUService = false;
            boolean hasWechatService = false;
            for (UUID uuid : serviceUuids) {
                if (DEVICE_DFU_SERVICE_UUID.equals(uuid)) {
                    hasDFUService = true;
                }
                if (PEDOMETER_SERVICE_UUID_WECHAT.equals(uuid)) {
                    hasWechatService = true;
                }
            }

            if (hasDFUService && hasWechatService) {
                protocolType = ProtocolType.UPGRADE;
            }
        }
        // A list with the WeChat service but neither DFU nor device information, e.g. [WeChat,
        // some unrelated UUID], falls through every rule and comes back UNKNOWN.
        if (protocolType == ProtocolType.UNKNOWN) {
            boolean hasDeviceInfo = false;
            boolean hasTransService = false;
            for (UUID uuid : serviceUuids) {
                if (DEVICEINFO_SERVICE_UUID.equals(uuid)) {
                    hasDeviceInfo = true;
                }
                if (PEDOMETER_SERVICE_UUID_WECHAT.equals(uuid)) {
                    hasTransService = true;
                }
            }
            if (hasDeviceInfo && hasTransService) {
                protocolType = ProtocolType.WECHAT_PEDOMETER;
            }
        }

        return protocolType;
    }

    /**
     * Returns the protocol type based on UUID
     */
    public ProtocolType getProtocolTypeByServiceUUID(UUID serviceUuid) {
        // The UUID's string form is compared against freshly built lists, so up to fifteen lists
        // are created per call.
        if (null != serviceUuid && serviceUuid.toString().length() > 0) {
            // Branch order matters because some UUIDs appear in several lists. The
            // WECHAT_PEDOMETER list also holds the A5, WeChat and ANCS UUIDs and is tested before
            // A5, so each of those three resolves to WECHAT_PEDOMETER here; getDeviceProtocol then
            // refines that result over the full service set.
            if (getServiceUuidList(ProtocolType.A2).contains(serviceUuid.toString())) {
                return ProtocolType.A2;
            } else if (getServiceUuidList(ProtocolType.GLUCOSE_METER_PROTOCOL).contains(serviceUuid.toString())) {
                return ProtocolType.GLUCOSE_METER_PROTOCOL;
            } else if (getServiceUuidList(ProtocolType.A3).contains(serviceUuid.toString())) {
                return ProtocolType.A3;
            } else if (getServiceUuidList(ProtocolType.GENERIC_FAT).contains(serviceUuid.toString())) {
                return ProtocolType.GENERIC_FAT;
            } else if (getServiceUuidList(ProtocolType.A4).contains(serviceUuid.toString())) {
                return ProtocolType.A4;
            } else if (getServiceUuidList(ProtocolType.KITCHEN_PROTOCOL).contains(serviceUuid.toString())) {
                return ProtocolType.KITCHEN_PROTOCOL;

            } else if (getServiceUuidList(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL).contains(serviceUuid.toString())) {
                return ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL;

            } else if (getServiceUuidList(ProtocolType.WECHAT_PEDOMETER).contains(serviceUuid.toString())) {
                return ProtocolType.WECHAT_PEDOMETER;
            } else if (getServiceUuidList(ProtocolType.A3_1).contains(serviceUuid.toString())) {
                return ProtocolType.A3_1;

            } else if (getServiceUuidList(ProtocolType.A5).contains(serviceUuid.toString())) {
                return ProtocolType.A5;

            } else if (getServiceUuidList(ProtocolType.UPGRADE).contains(serviceUuid.toString())) {
                return ProtocolType.UPGRADE;
            } else if (getServiceUuidList(ProtocolType.APOLLO_UPGRADE).contains(serviceUuid.toString())) {
                return ProtocolType.APOLLO_UPGRADE;
            } else if (getServiceUuidList(ProtocolType.A3_3).contains(serviceUuid.toString())) {
                return ProtocolType.A3_3;
            } else if (getServiceUuidList(ProtocolType.A6).contains(serviceUuid.toString())) {
                return ProtocolType.A6;
            } else if (getServiceUuidList(ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL).contains(serviceUuid.toString())) {
                return ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL;
            }

            return ProtocolType.UNKNOWN;
        }
        return ProtocolType.UNKNOWN;
    }

    /**
     * Falls back to the string "00" for null or unknown UUIDs, while the list lookup below returns
     * null instead.
     */
    public String getDeviceTypeByServiceUuid(String uuid) {
        if (null != uuid && unmarshalServiceUuid.containsKey(uuid)) {
            return unmarshalServiceUuid.get(uuid);
        }
        return "00";
    }

    public List<String> getServiceUuidByDeviceType(String type) {
        if (null != type && marshalServiceUuid.containsKey(type)) {
            return marshalServiceUuid.get(type);
        }
        return null;
    }

    /**
     * Unmapped or null device types give "00"; the reverse lookup below gives null, so callers
     * must handle both fallbacks differently.
     */
    public String getDeviceType(DeviceType deviceType) {
        if (null != deviceType && marshalDeviceType.containsKey(deviceType)) {
            return marshalDeviceType.get(deviceType);
        }
        return "00";
    }

    public DeviceType getDeviceTypeByString(String type) {
        if (null != type && unmarshalDeviceType.containsKey(type)) {
            return unmarshalDeviceType.get(type);
        }
        return null;
    }


    /**
     * Whether the UUID is a device information characteristic
     */
    public boolean isDeviceInfoCharacteristicUUID(UUID uuid) {
        // Besides the standard device information characteristics, the ANCS read characteristic
        // and the A6 feature and voltage characteristics also count as readable device info.
        if (null != uuid) {
            if (uuid.equals(DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID)) {
                return true;
            } else if (uuid.equals(DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID)) {
                return true;

            } else if (uuid.equals(PEDOMETER_ANCS_READ_CHARACTERISTIC_UUID)) {
                return true;

            } else if (uuid.equals(DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID)) {
                return true;

            } else if (uuid.equals(DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDeviceServiceUUID(UUID uuid) {
        if (null != uuid) {
            // Delegates through the shared instance using the UUID's toString form, so the service
            // map keys must use that lower-case hyphenated format.
            return DeviceProtocol.getInstance().isDeviceServiceUUID(uuid.toString());
        }
        return false;
    }


    public List<String> getServiceUuidList(ProtocolType protocolType) {

        // A new list is built on every call, so callers may modify the result without affecting
        // later lookups.
        List<String> uuids = new ArrayList<String>();
        switch (protocolType) {

            case A2:
                uuids.add(PEDOMETER_SERVICE_UUID.toString());
                uuids.add(WEIGHT_SCALE_SERVICE_UUID.toString());
                uuids.add(BLOOD_PRESSURE_SERVICE_UUID.toString());
                uuids.add(HEIGHT_SERVICE_UUID.toString());
                break;
            case GLUCOSE_METER_PROTOCOL:
                uuids.add(GLUCOSE_SEVICE_UUID.toString());
                break;
            case A3:
                uuids.add(BLOOD_PRESSURE_A3_SERVICE_UUID.toString());
                uuids.add(FAT_SCALE_A3_SERVICE_UUID.toString());
                uuids.add(FAT_SCALE_A3_SALTER_SERVICE_UUID.toString());
                break;
            case A3_1:
                uuids.add(FAT_SCALE_A3_PHILIPS_SERVICE_UUID.toString());
                uuids.add(BLOOD_PRESSURE_A3_PHILIPS_SERVICE_UUID.toString());
                break;
            case A3_3:
                uuids.add(BLOOD_PRESSURE_A3_3_SERVICE_UUID.toString());
                break;
            case GENERIC_FAT:
                uuids.add(GENERIC_FAT_SCALE_SERVICE_UUID.toString());
                break;
            case A4:
                uuids.add(PEDOMETER_SERVICE_UUID_A4.toString());
                break;
            case A5:
                uuids.add(PEDOMETER_SERVICE_UUID_A5.toString());
                uuids.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
                uuids.add(PEDOMETER_ANCS_SERVICE_UUID.toString());
                break;
            // One A6 protocol covers three services, including the weight-scale and blood-pressure
            // variants.
            case A6:
                uuids.add(DEVICE_SERVICE_UUID_A6.toString());
                //A6 Weight
                uuids.add(DMD_A6_SCALE_SERVICE_UUID.toString());
                uuids.add(DEVICE_SERVICE_UUID_A6_BP.toString());

                break;
            case UPGRADE:
                uuids.add(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID.toString());
                break;

            case APOLLO_UPGRADE:
                uuids.add(IDeviceServiceProfiles.APOLLO_DEVICE_DFU_SERVICE_UUID.toString());
                break;
            case WECHAT_PEDOMETER:
                // The WeChat UUID is added here and again with the A5 set below; the duplicate
                // does not change contains checks.
                uuids.add(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT.toString());
                // followed by the A5 service list
                uuids.add(PEDOMETER_SERVICE_UUID_A5.toString());
                uuids.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
                uuids.add(PEDOMETER_ANCS_SERVICE_UUID.toString());
                break;
            case WECHAT_GLUCOSE_METER:
                uuids.add(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT.toString());
                break;
            case KITCHEN_PROTOCOL:
                uuids.add(KITCHEN_SCALE_SERVICE_UUID.toString());
                break;

            case BLOOD_PRESSURE_COMMAND_START_PROTOCOL:
                uuids.add(IDeviceServiceProfiles.BLOOD_PRESSURE_SERVICE_UUID_COMMAND_START.toString());
                break;

            case BLOOD_PRESSURE_1597_PROTOCOL:
                uuids.add(IDeviceServiceProfiles.BLOOD_PRESSURE_1597_SERVICE_UUID.toString());
                break;

            // Protocol types without a case, such as WECHAT_CALL_PEDOMETER, WECHAT_WEIGHT_SCALE
            // and LS_A6, return null rather than an empty list, so callers must null-check.
            default:
                return null;
        }
        return uuids;
    }

    /**
     * Model number string
     */
    public String getModelNumber(String newModelNumber) {
        // Returns null both for null input and for model numbers missing from the table.
        if (null != newModelNumber && marshalModelNumber.containsKey(newModelNumber)) {
            return marshalModelNumber.get(newModelNumber);
        }
        return null;
    }

    /**
     * Whether the device can be connected without scanning
     */
    public boolean isSupportedConnectWithoutScan(LsDeviceInfo deviceInfo) {

        // Device type "11" is excluded before the protocol is examined, even when its protocol
        // would otherwise qualify.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getProtocolType())) return false;
        if ("11".equalsIgnoreCase(deviceInfo.getDeviceType())) return false;

        // Protocol names are matched case-insensitively against the enum's toString form.
        if (ProtocolType.A5.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
            return true;
        } else if (ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
            return true;
        } else if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
            return true;
        } else if (ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
            return true;
        }
        return false;
    }

    public boolean isSupportedDfuUpgradeService(List<UUID> serviceUuids) {

        if (serviceUuids == null || serviceUuids.size() == 0) return false;
        for (UUID uuid : serviceUuids) {
            // True as soon as any one UUID resolves to UPGRADE through the single-UUID chain; the
            // WeChat pairing rules are not applied here.
            if (getProtocolTypeByServiceUUID(uuid) == ProtocolType.UPGRADE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identify the protocol type of the device
     */
    public ProtocolType getDeviceProtocol(List<UUID> serviceUuids) {
        if (serviceUuids == null || serviceUuids.size() == 0) return ProtocolType.UNKNOWN;

        ProtocolType protocolType = ProtocolType.UNKNOWN;
        // The first UUID in list order that resolves to a known protocol wins, and later UUIDs are
        // ignored.
        for (UUID uuid : serviceUuids) {
            protocolType = getProtocolTypeByServiceUUID(uuid);
            if (protocolType != ProtocolType.UNKNOWN)
                break;
        }
        // WECHAT_PEDOMETER is ambiguous from one UUID, so the whole set is re-examined. For
        // example, [A5 service, device information] first resolves to WECHAT_PEDOMETER and is
        // refined to A5; the refined result can also be UNKNOWN and replaces the earlier value.
        if (protocolType == ProtocolType.WECHAT_PEDOMETER)
            protocolType = getProtocolTypeByServices(serviceUuids);

        return protocolType;
    }

    /**
     * Background upgrade
     */
    @SuppressLint("DefaultLocale")
    public boolean isSupportBackgroundUpgrade(File file) {

        if (file == null || file.getName() == null || file.getName().length() == 0) return false;

        // Upper-casing makes the suffix test case-insensitive, so "fw.lsf" and "FW.LSF" both
        // qualify.
        String fileName = file.getName().toUpperCase();
        if (fileName.endsWith(".LSF")) {
            return true;
        }
        return false;
    }

    /**
     * The device supports A6 upgrade LS430 / LS429
     */
    @SuppressLint("DefaultLocale")
    public boolean isSupportA6Upgrade(File file) {
        if (file == null || file.getName() == null || file.getName().length() == 0) return false;

        String fileName = file.getName().toUpperCase();
        // Matches by substring anywhere in the upper-cased name, e.g. "ls430_v2.bin" qualifies,
        // while "LS429" without "-B" does not.
        if (containsList(fileName, Arrays.asList("LS430", "LS429-B"))) {
            return true;
        }
        return false;
    }

    /**
     * True when any list entry occurs as a substring of str; an empty list gives false.
     */
    private boolean containsList(String str, List<String> filList) {
        if (filList == null || str == null) return false;
        for (String item : filList) {
            if (str.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is the firmware of the pedometer class
     *
     * @param versionNo Firmware version number,eg:4.2.0
     */
    public boolean isPedometerUpgrade(String versionNo) {
        if (versionNo == null || versionNo.length() == 0) return false;

        // Only the first character is tested, so "4.2.0" and "40.1" are both treated as pedometer
        // firmware.
        if (versionNo.startsWith("4")) {
            return true;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public boolean checkUpgradeCondition(String macAddress, File file, OnDeviceUpgradeListener updradeListener) {

        boolean isSuccess = false;
        // Each failed check is logged, reported to the listener with UPGRADE_FAILURE and a code (1
        // for the address, 2 for the file or its name), and returns false. The listener is called
        // without a null check, so it must be non-null whenever a check can fail.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            printLogMessage(getGeneralLogInfo(null, "failed to send upgrade request,mac address is invalid..." + macAddress,
                    ActionEvent.Upgrade_Message, null, false));
            updradeListener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 1);
            return isSuccess;
        }

        if (file == null || !file.isFile() || !file.exists()) {
            printLogMessage(getGeneralLogInfo(null, "failed to send upgrade request,upgrade file is invalid...",
                    ActionEvent.Upgrade_Message, null, false));
            updradeListener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
            return isSuccess;
        }

        // The name is upper-cased before the suffix test, so entries in UPGRADE_FILE_NAME_SUFFIXS
        // only match if written in upper case.
        String fileName = file.getName().toUpperCase();
        for (String type : UPGRADE_FILE_NAME_SUFFIXS) {
            if (fileName.endsWith(type)) {
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess) {
            printLogMessage(getGeneralLogInfo(null, "failed to send upgrade request,file name is invalid..." + fileName,
                    ActionEvent.Upgrade_Message, null, false));
            updradeListener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
            return isSuccess;
        }
        // Success is only returned, never reported to the listener.
        return isSuccess;
    }


    public static boolean checkDeviceInfo(LsDeviceInfo deviceInfo) {
        if (deviceInfo == null) return false;
        // A device type is always required, but an empty MAC address is tolerated only for the A2
        // and A3 protocols.
        if (deviceInfo.getDeviceType() == null || deviceInfo.getDeviceType().length() == 0) return false;
        if (deviceInfo.getMacAddress() == null || deviceInfo.getMacAddress().length() == 0) {
            String protocolType = deviceInfo.getProtocolType();
            if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)
                    || ProtocolType.A3.toString().equalsIgnoreCase(protocolType)) {
                //nothing
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * Whether the long-term connection device
     */
    public static boolean isLongConnectDevice(String protocolType) {
        if (protocolType == null || protocolType.length() == 0) return false;
        // Unlike most checks in this class, these comparisons are case-sensitive against the
        // enum's toString form.
        if (protocolType.equals(ProtocolType.A4.toString())
                || protocolType.equals(ProtocolType.WECHAT_PEDOMETER.toString())
                || protocolType.equals(ProtocolType.A5.toString())
                || protocolType.equals(ProtocolType.WECHAT_CALL_PEDOMETER.toString())
                || protocolType.equals(ProtocolType.WECHAT_WEIGHT_SCALE.toString())
                || protocolType.equals(ProtocolType.APOLLO_UPGRADE.toString())
                || protocolType.equals(ProtocolType.UPGRADE.toString())
                || protocolType.equals(ProtocolType.A6.toString())
                || protocolType.equals(ProtocolType.WECHAT_GLUCOSE_METER.toString())
                || protocolType.equals(ProtocolType.LS_A6.toString())
                ) {
            return true;
        }
        return false;
    }

    /**
     * Whether you have permission to initiate query device configuration
     */
    public static boolean checkQueryConfigPermission(ProtocolType protocolType, String version) {
        // Only A5 devices reporting version "AA01", in any letter case, may query configuration;
        // every other combination is refused.
        if (ProtocolType.A5 == protocolType) {
            if ("AA01".equalsIgnoreCase(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether you have permission to push data
     */
    public static boolean checkPushPermission(ProtocolType protocolType, GattServiceType serviceType, PacketProfile packetProfile) {

        //Call reminder
        if (packetProfile == PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER) {
            // The packet profile is examined before the protocol, so profile-specific rules take
            // precedence. For example, an A5 device pushing an alarm clock over CALL_SERVICE is
            // refused by the alarm branch even though A5 otherwise allows every other profile.
            if (ProtocolType.WECHAT_CALL_PEDOMETER == protocolType || ProtocolType.A5 == protocolType) {
                return true;
            }
            String log = protocolType + "";
            BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,no permission to push call reminder to device....:" + log, 3);
            return false;
        } else if (PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER == packetProfile) {
            //Alarm setting
            if (ProtocolType.WECHAT_PEDOMETER == protocolType) {
                String log = protocolType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push alarm clock to device....:" + log, 3);
                return false;
            }
            // WeChat pedometers are refused outright; otherwise only the CALL_SERVICE path is
            // blocked for alarms, unlike call messages below where USER_DEFINED is the blocked
            // service.
            if (GattServiceType.CALL_SERVICE == serviceType) {
                String str = serviceType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning，no permission to push message to device...reason for gatt service:" + str, 1);
                return false;
            }
            return true;
        } else if (packetProfile == PacketProfile.PUSH_CALL_MESSAGE) {
            //Take out WeChat call reminders
            if (ProtocolType.WECHAT_PEDOMETER == protocolType) {
                String log = protocolType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push call message to device....:" + log, 3);
                return false;
            }
            //Take a call permission
            if (GattServiceType.USER_DEFINED == serviceType) {
                String str = serviceType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push call message to device,service is error =" + str, 3);
                return false;
            }
            return true;
        } else if (packetProfile == PacketProfile.PUSH_ANCS_MESSAGE) {

            //Take out WeChat call reminders
            if (ProtocolType.WECHAT_PEDOMETER == protocolType || ProtocolType.WECHAT_CALL_PEDOMETER == protocolType) {
                String log = protocolType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push call message to device....:" + log, 3);
                return false;
            }
            //Take a call permission
            if (GattServiceType.USER_DEFINED == serviceType) {
                String str = serviceType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push call message to device,service is error =" + str, 3);
                return false;
            }
            return true;
        } else if (packetProfile == PacketProfile.PUSH_ANTI_LOST
                || packetProfile == PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER
                || packetProfile == PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER
                || packetProfile == PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO
                || packetProfile == PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE
                || packetProfile == PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE) {

            if (ProtocolType.WECHAT_PEDOMETER == protocolType || ProtocolType.WECHAT_CALL_PEDOMETER == protocolType) {
                String log = protocolType + "";
                String type = packetProfile + "";

                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,No permission to push message(" + type + ") to device....reason for protocol:" + log, 3);
                return false;
            }

            if (serviceType == GattServiceType.CALL_SERVICE) {
                String type = packetProfile + "";
                String str = serviceType + "";
                BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,no permission to push message (" + type + " ) to device...reason for gatt service:" + str, 1);
                return false;
            }
            return true;
        } else if (ProtocolType.A5 == protocolType) {
            return true;
        } else if (ProtocolType.A6 == protocolType) {
            //A6 push messages
            switch (packetProfile) {
                case PUSH_USER_INFO_TO_WEIGHT_FOR_A6:
                case PUSH_TIME_TO_WEIGHT_FOR_A6:
                case PUSH_TARGET_TO_WEIGHT_FOR_A6:
                case PUSH_UNIT_TO_WEIGHT_FOR_A6:
                case PUSH_CLEAR_DATA_TO_WEIGHT_FOR_A6:
                case DEVICE_A6_UNBIND_NOTICE:
                case PUSH_FORMULA_TO_WEIGHT_FOR_A6:
                    return true;
                default:
                    return false;
            }
        } else {
            // Any other protocol is refused for profiles without a rule above, with a warning
            // logged.
            String log = String.valueOf(packetProfile);
            BleDebugLogger.printMessage(CommonlyUtils.class, "Warning,no permission to push message (" + log + " ) to device,no define", 1);
            return false;
        }
    }

    /**
     * Get the pedometer class device
     */
    public static List<LsDeviceInfo> initPedometerDevices(Map<String, LsDeviceInfo> deviceInfos) {

        // Returns null for null or empty input, an empty list when nothing matches, and null if
        // iteration throws.
        if (null == deviceInfos || deviceInfos.size() == 0) return null;
        try {
            List<LsDeviceInfo> protocolDevices = new ArrayList<LsDeviceInfo>();

            Map<String, LsDeviceInfo> deviceInfoMap = deviceInfos;
            for (Map.Entry<String, LsDeviceInfo> map : deviceInfoMap.entrySet()) {
                LsDeviceInfo deviceInfo = map.getValue();
                if (deviceInfo == null) continue;
                String protocolType = deviceInfo.getProtocolType();

                // This unbraced if governs the whole else-if chain below, so devices with an empty
                // protocol type are skipped; only A5, WECHAT_CALL_PEDOMETER and WECHAT_PEDOMETER
                // devices are collected, in the map's iteration order.
                if (!TextUtils.isEmpty(protocolType))
                    if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
                        protocolDevices.add(deviceInfo);
                    } else if (ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(protocolType)) {
                        protocolDevices.add(deviceInfo);
                    } else if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(protocolType)) {
                        protocolDevices.add(deviceInfo);
                    }
            }
            return protocolDevices;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the old protocol device
     */
    public static boolean hasOldProtocolProducts(Map<String, LsDeviceInfo> deviceInfos) {
        if (null == deviceInfos || deviceInfos.size() == 0) return false;
        try {
            Map<String, LsDeviceInfo> deviceInfoMap = deviceInfos;
            for (Map.Entry<String, LsDeviceInfo> map : deviceInfoMap.entrySet()) {
                LsDeviceInfo deviceInfo = map.getValue();
                // A null map value also counts as an old-protocol device, because
                // isSupportedConnectWithoutScan returns false for null. For example, a map holding
                // one A5 device and one A2 device yields true.
                boolean isLongConn = DeviceProtocol.getInstance().isSupportedConnectWithoutScan(deviceInfo);
                if (!isLongConn) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the system-bonded devices; always returns null
     */
    public static List<MultiProtocolDevice> findTargetBluetoothDevices(List<LsDeviceInfo> scanedDevices) {
        if (scanedDevices == null || scanedDevices.size() == 0) return null;
        Set<BluetoothDevice> bindedDevices = SystemBluetoothlayer.getInstance().getSystemBindedDevices();
        if (bindedDevices != null && bindedDevices.size() != 0) {
            return null;
        }
        return null;
    }

    /**
     * Check for new protocol devices
     */
    public static List<LsDeviceInfo> checkMultiProtocolDevices(Map<String, LsDeviceInfo> scanedDevices) {

        // Returns null for null or empty input but an empty list when no device matches.
        if (scanedDevices == null || scanedDevices.size() == 0) return null;
        List<LsDeviceInfo> newProtolTypeDevices = new ArrayList<LsDeviceInfo>();
        for (Map.Entry<String, LsDeviceInfo> entry : scanedDevices.entrySet()) {
            LsDeviceInfo deviceInfo = entry.getValue();
            // Keeps devices whose protocol-type string is a key of protocolServiceMap; null
            // entries are skipped.
            if (deviceInfo != null && protocolServiceMap.containsKey(deviceInfo.getProtocolType())) {
                newProtolTypeDevices.add(deviceInfo);
            }
        }
        return newProtolTypeDevices;
    }

}
