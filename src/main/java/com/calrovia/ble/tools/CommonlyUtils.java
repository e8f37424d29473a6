package com.calrovia.ble.tools;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.calrovia.ble.bean.DeviceFilterInfo;
import com.calrovia.ble.bean.PedometerEncourage;
import com.calrovia.ble.bean.PedometerEventReminder;
import com.calrovia.ble.bean.PedometerWeather;
import com.calrovia.ble.bean.PhoneMessage;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Small helpers of the SDK: short names of GATT uuids, map keys of addresses, time zone codes,
 * characteristic filters per protocol, and log text.
 */
public class CommonlyUtils {

    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    /**
     * The short name of a uuid ("A501" for 0000a501-0000-1000-8000-00805f9b34fb), or the whole
     * uuid when it is not a 16-bit one.
     */
    public static String getLogogram(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        String text = uuid.toString();
        if (text.startsWith("0000") && text.endsWith(BASE_UUID_TAIL)) {
            return text.substring(4, 8).toUpperCase();
        }
        return text;
    }

    /**
     * Map keys of devices are upper-case addresses.
     */
    public static String formatMapKey(String macAddress) {
        return macAddress == null ? null : macAddress.toUpperCase();
    }

    public static String getBluetoothGattObjectId(BluetoothGatt gatt) {
        return gatt == null ? "null" : Integer.toHexString(System.identityHashCode(gatt));
    }

    /**
     * The phone's time zone offset now, in hours.
     */
    public static float getCurrentTimezoneOffset() {
        return getCurrentTimezoneOffsetInMillis() / 3600000f;
    }

    public static int getCurrentTimezoneOffsetInMillis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * The current UTC time in seconds as eight hex characters.
     */
    public static String getCurrentUTCTimeHexCode() {
        return DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((int) (System.currentTimeMillis() / 1000)));
    }

    public static String formatServiceValue(List<UUID> services) {
        StringBuilder sb = new StringBuilder();
        if (services != null) {
            for (UUID uuid : services) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(getLogogram(uuid));
            }
        }
        return sb.toString();
    }

    public static String getDeviceServices(List<UUID> services) {
        return formatServiceValue(services);
    }

    /**
     * The characteristics to enable for the service type: the call (ANCS) service only, all but
     * the call service, or all.
     */
    public static Queue<BluetoothGattCharacteristic> resetEnableCharacteristics(Queue<BluetoothGattCharacteristic> characteristics, GattServiceType type) {
        Queue<BluetoothGattCharacteristic> result = new LinkedList<BluetoothGattCharacteristic>();
        if (characteristics == null) {
            return result;
        }
        for (BluetoothGattCharacteristic chara : characteristics) {
            boolean callService = IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID.equals(chara.getService().getUuid());
            if (GattServiceType.CALL_SERVICE == type && !callService) {
                continue;
            }
            if (GattServiceType.USER_DEFINED == type && callService) {
                continue;
            }
            result.add(chara);
        }
        return result;
    }

    /**
     * The characteristics to enable for the protocol the device turned out to speak: A5 leaves
     * out the WeChat service, the WeChat protocols leave out the A5 service.
     */
    public static Queue<BluetoothGattCharacteristic> resetEnableCharacterQueue(Queue<BluetoothGattCharacteristic> characteristics, ProtocolType protocolType) {
        Queue<BluetoothGattCharacteristic> result = new LinkedList<BluetoothGattCharacteristic>();
        if (characteristics == null) {
            return result;
        }
        UUID excluded = ProtocolType.A5 == protocolType ? IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT
                : IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5;
        for (BluetoothGattCharacteristic chara : characteristics) {
            if (!excluded.equals(chara.getService().getUuid())) {
                result.add(chara);
            }
        }
        return result;
    }

    public static String formatGattCharacteristiclist(Queue characteristics) {
        StringBuilder sb = new StringBuilder();
        if (characteristics != null) {
            for (Object item : characteristics) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item instanceof BluetoothGattCharacteristic ? getLogogram(((BluetoothGattCharacteristic) item).getUuid()) : String.valueOf(item));
            }
        }
        return sb.toString();
    }

    /**
     * The shortest period that holds the time between start and end.
     */
    public static TimePeriod countTimePeriod(long startTime, long endTime) {
        long seconds = Math.abs(endTime - startTime) / 1000;
        TimePeriod[] periods = {TimePeriod.PERIOD_5, TimePeriod.PERIOD_60, TimePeriod.PERIOD_120, TimePeriod.PERIOD_300, TimePeriod.PERIOD_600};
        for (TimePeriod period : periods) {
            if (seconds <= period.getValue()) {
                return period;
            }
        }
        return TimePeriod.PERIOD_MAX;
    }

    public static String getDeviceFitlerInfo(Map<String, List<DeviceFilterInfo>> filters) {
        StringBuilder sb = new StringBuilder();
        if (filters != null) {
            for (Map.Entry<String, List<DeviceFilterInfo>> entry : filters.entrySet()) {
                sb.append(entry.getKey()).append('=');
                for (DeviceFilterInfo info : entry.getValue()) {
                    sb.append(info.getBroadcastName()).append('/').append(info.getDeviceType()).append(';');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Brands whose phones miss scan results while connected.
     */
    public static List<String> getParticularPhoneModel() {
        return new ArrayList<String>(Arrays.asList("Meizu", "OPPO", "vivo"));
    }

    public static PhoneMessage getPhoneMessage() {
        PhoneMessage message = new PhoneMessage();
        message.setBrand(Build.BRAND == null ? "" : Build.BRAND);
        return message;
    }

    /**
     * Whether a broadcast name passes a filter: no name in the filter passes all, else the name
     * must start with it.
     */
    public static boolean filterBroadcastName(String broadcastName, DeviceFilterInfo filter) {
        if (filter == null || filter.getBroadcastName() == null || filter.getBroadcastName().length() == 0) {
            return true;
        }
        return broadcastName != null && broadcastName.toUpperCase().startsWith(filter.getBroadcastName().toUpperCase());
    }

    public static String formatConnectStateMsg(BluetoothGatt gatt, int status, int newState, String macAddress) {
        String state = newState == BluetoothProfile.STATE_CONNECTED ? "connected"
                : newState == BluetoothProfile.STATE_DISCONNECTED ? "disconnected" : String.valueOf(newState);
        return "connection state=" + state + "; status=" + status + "; obj=" + getBluetoothGattObjectId(gatt) + "; device=" + macAddress;
    }

    public static String getCharacteristicStatus(CharacteristicStatus status) {
        return status == null ? "unknown" : status.toString().toLowerCase();
    }

    public static boolean isNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNull(PedometerEventReminder reminder) {
        return reminder == null;
    }

    public static boolean isNull(PedometerEncourage encourage) {
        return encourage == null;
    }

    public static boolean isNull(PedometerWeather weather) {
        return weather == null;
    }
}
