/*
 * Static helpers that turn raw Bluetooth LE data into protocol names, device type codes and typed
 * measurement objects. The scan-record helpers walk the advertisement's length-type-value fields
 * to pull out service UUIDs, the local name and manufacturer bytes. parseDeviceProtocolType and
 * parseDeviceType then classify a device from those UUIDs and its broadcast name. Incoming packets
 * arrive as HandlerMessage objects whose data is a hex string, and parseInObject dispatches on
 * their PacketProfile either to DataWrapper or to one of the private parsers; several of those
 * parsers swap the message data for a trimmed frame before wrapping and put the original back
 * after a successful wrap. The only shared state is the DeviceProtocol singleton in
 * lsDeviceProperty, which every UUID-table lookup goes through.
 */
package com.calrovia.ble.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.LsBleConnectFlowManager;
import com.calrovia.ble.bean.AerobicRun12Data;
import com.calrovia.ble.bean.AerobicSportData;
import com.calrovia.ble.bean.AerobicWalk6Data;
import com.calrovia.ble.bean.BPDeviceFeature;
import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BadmintonData;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.BasketballData;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BodyBuildingData;
import com.calrovia.ble.bean.CyclingData;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.DeviceLogData;
import com.calrovia.ble.bean.DeviceLogObject;
import com.calrovia.ble.bean.EllipticalData;
import com.calrovia.ble.bean.FitnessDanceData;
import com.calrovia.ble.bean.FootballData;
import com.calrovia.ble.bean.GamingData;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.IndoorRunData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.NewMeasureData;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerHealthWalking;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerHeartRateStatisticsData;
import com.calrovia.ble.bean.PedometerHeartbeatData;
import com.calrovia.ble.bean.PedometerInfo;
import com.calrovia.ble.bean.PedometerOxygen;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PedometerSportsCalorieData;
import com.calrovia.ble.bean.PedometerSportsHeartRateData;
import com.calrovia.ble.bean.PedometerSportsPace;
import com.calrovia.ble.bean.PedometerSportsStatus;
import com.calrovia.ble.bean.PedometerVoltage;
import com.calrovia.ble.bean.PingPongData;
import com.calrovia.ble.bean.SportsModeData;
import com.calrovia.ble.bean.SwimmingData;
import com.calrovia.ble.bean.TaijiData;
import com.calrovia.ble.bean.VolleyballData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.WeightScaleTarget;
import com.calrovia.ble.bean.WeightScaleUnit;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.YogaData;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PedometerSportsType;
import com.calrovia.ble.bean.constant.ProductModel;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.raw.DataWrapper;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DataParseUtils {
    /**
     * Fetched once when the class loads and shared by all UUID-based lookups below:
     * parseBleProtocolType, getDeviceTypeByServiceUuid and getProtocolTypeByServiceUUID.
     */
    private static DeviceProtocol lsDeviceProperty = DeviceProtocol.getInstance();

    /**
     * Reads str as a hexadecimal count of seconds. When paramBoolean is true the value is an age,
     * subtracted from the current time; otherwise it is an absolute epoch time in seconds. For
     * example "3C" with true gives now minus 60 s, and "3C" with false gives 60 s after the epoch,
     * both before the zone shift below.
     */
    public static Date parseUTCCode(String str, boolean paramBoolean) {
        // Long.valueOf with radix 16 throws NumberFormatException for null or non-hex text, so
        // callers must pass a valid hex string.
        long l = Long.valueOf(str, 16).longValue();
        Calendar calendar = Calendar.getInstance();
        if (paramBoolean) {
            // Dividing by 1000 before multiplying drops the current milliseconds, so the result
            // always falls on a whole second.
            calendar.setTimeInMillis((System.currentTimeMillis() / 1000L - l) * 1000L);
        } else {
            calendar.setTimeInMillis(l * 1000L);
        }
        // The local raw offset, which ignores daylight saving, is subtracted, so at UTC+8 the time
        // moves back 28800 s.
        calendar.add(Calendar.SECOND, -(TimeZone.getDefault().getRawOffset() / 1000));
        return calendar.getTime();
    }

    /**
     * Returns a two-character device type code. A null or empty UUID list gives "00". The protocol
     * from parseBleProtocolType selects the rule: A6 devices are typed by broadcast-name prefix,
     * WeChat pedometer devices by name prefix or exact name, and every other protocol, including a
     * null result, falls back to the per-UUID table lookup in getDeviceTypeByServiceUuid.
     */
    public static String parseDeviceType(String broadcastName, List<UUID> serviceUuids) {
        if (serviceUuids == null || serviceUuids.size() <= 0) {
            String deviceType = "00";
            return deviceType;
        }
        String strProtocol = DataParseUtils.parseBleProtocolType(serviceUuids);
        if (!ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(strProtocol)) {
            if (ProtocolType.A6.toString().equalsIgnoreCase(strProtocol)) {
                if (broadcastName != null && broadcastName.startsWith("LS2")) {
                    return "02";
                } else if (broadcastName != null && broadcastName.startsWith("LS8")) {
                    return "08";
                } else {
                    return "01";
                }
            } else {
                String deviceType = DataParseUtils.getDeviceTypeByServiceUuid(serviceUuids);
                return deviceType;
            }
        } else {
            if (broadcastName != null && broadcastName.length() > 0) {
                // Prefix tests pick "01". The next branch compares whole names with equals, so a
                // name that merely starts with one of those two strings does not get "06"; it
                // falls through to the default "04".
                if (broadcastName.startsWith("LS_SCA") || broadcastName.startsWith("LS_W")) {
                    String deviceType = "01";
                    return deviceType;
                } else if (broadcastName.equals("1LS_G") || broadcastName.equals("LS_SHK")) {

                    String deviceType = "06";
                    return deviceType;

                } else {
                    String deviceType = "04";
                    return deviceType;

                }
            } else {
                // A WeChat pedometer advertisement without a name is typed as "04", the same as an
                // unrecognised name.
                String deviceType = "04";
                return deviceType;
            }
        }
    }


    /**
     * 根据广播名与服务UUID解析协议类型
     */
    public static String parseDeviceProtocolType(String broadcastName, List<UUID> serviceUuids) {
        // A null or empty list is reported as UNKNOWN here, not as null, unlike
        // parseBleProtocolType.
        if (serviceUuids == null || serviceUuids.size() <= 0) {
            String deviceType = ProtocolType.UNKNOWN.toString();
            return deviceType;
        }
        // The UUID-only result is refined with the broadcast name. A WeChat pedometer
        // advertisement is relabelled as a weight scale or glucose meter by name prefix. In the
        // last branch the result can still be null when parseBleProtocolType recognises nothing.
        String strProtocol = DataParseUtils.parseBleProtocolType(serviceUuids);
        if (strProtocol != null && ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(strProtocol)) {
            if (broadcastName != null && broadcastName.length() > 0) {
                if (broadcastName.startsWith("LS_SCA") || broadcastName.startsWith("LS_W")) {
                    String deviceType = ProtocolType.WECHAT_WEIGHT_SCALE.toString();
                    return deviceType;
                } else if (broadcastName.startsWith("1LS_G") || broadcastName.startsWith("LS_SHK")) {
                    String deviceType = ProtocolType.WECHAT_GLUCOSE_METER.toString();
                    return deviceType;
                } else {
                    String deviceType = strProtocol;
                    return deviceType;
                }
            } else {
                String deviceType = strProtocol;
                return deviceType;
            }
        } else if (serviceUuids.contains(IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6)) {
            String deviceType = ProtocolType.LS_A6.toString();
            return deviceType;
        } else {
            String deviceType = strProtocol;
            return deviceType;

        }
    }


    /**
     * 反解  协议类型
     */

    public static String parseBleProtocolType(List<UUID> serviceUuids) {
        // Returns null for a null or empty list, so callers must handle null as well as the
        // UNKNOWN name.
        if (serviceUuids == null || serviceUuids.size() <= 0) {
            return null;
        }
        // With two or more services, whole-list membership tests run in a fixed priority: A5,
        // WeChat pedometer, DMD A6 scale, then LS A6. The first hit wins. No hit returns UNKNOWN
        // and logs a warning event carrying the full list.
        if (serviceUuids.size() >= 2) {
            String strProtocol = ProtocolType.UNKNOWN.toString();
            if (serviceUuids.contains(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                strProtocol = ProtocolType.A5.toString();
            } else if (serviceUuids.contains(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
                strProtocol = ProtocolType.WECHAT_PEDOMETER.toString();
            } else if (serviceUuids.contains(IDeviceServiceProfiles.DMD_A6_SCALE_SERVICE_UUID)) {
                strProtocol = ProtocolType.A6.toString();

            } else if (serviceUuids.contains(IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6)) {
                strProtocol = ProtocolType.LS_A6.toString();
            } else {
                String msg = "failed to parse protocol with services:" + serviceUuids;
                BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                        true, msg, null);
            }
            return strProtocol;
        } else {

            // A single-service list is matched against DeviceProtocol's string tables, one
            // protocol at a time in the order written. The first protocol whose table holds the
            // UUID's string form is returned, so the order decides the result when a UUID appears
            // in more than one table. No match returns null rather than UNKNOWN.
            for (UUID uuid : serviceUuids) {
                if (serviceUuids.contains(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                    return ProtocolType.A5.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.A2).contains(uuid.toString())) {
                    return ProtocolType.A2.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.A3).contains(uuid.toString())) {
                    return ProtocolType.A3.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.GENERIC_FAT).contains(uuid.toString())) {
                    return ProtocolType.GENERIC_FAT.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.A4).contains(uuid.toString())) {
                    return ProtocolType.A4.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.KITCHEN_PROTOCOL).contains(uuid.toString())) {
                    return ProtocolType.KITCHEN_PROTOCOL.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL).contains(uuid.toString())) {
                    return ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.WECHAT_PEDOMETER).contains(uuid.toString())) {
                    return ProtocolType.WECHAT_PEDOMETER.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.A3_1).contains(uuid.toString())) {
                    return ProtocolType.A3_1.toString();
                }
                // OTA
                else if (lsDeviceProperty.getServiceUuidList(ProtocolType.UPGRADE).contains(uuid.toString())) {
                    return ProtocolType.UPGRADE.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.APOLLO_UPGRADE).contains(uuid.toString())) {
                    return ProtocolType.APOLLO_UPGRADE.toString();
                } else if (lsDeviceProperty.getServiceUuidList(ProtocolType.A3_3).contains(uuid.toString())) {
                    return ProtocolType.A3_3.toString();
                } else if (serviceUuids.contains(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6) || serviceUuids.contains(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP)
                        || serviceUuids.contains(IDeviceServiceProfiles.DMD_A6_SCALE_SERVICE_UUID)) {
                    // Three different A6 service constants all map to the same A6 name; these and
                    // the 1597 blood-pressure service are tested as UUID constants, not through
                    // the DeviceProtocol tables.
                    return ProtocolType.A6.toString();
                } else if (serviceUuids.contains(IDeviceServiceProfiles.BLOOD_PRESSURE_1597_SERVICE_UUID)) {

                    return ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL.toString();
                }


            }
            return null;
        }
    }


    /**
     * Formats each map entry as a debug block: a key line, a value line from LsDeviceInfo.toString
     * and a separator, each ending in CRLF. The order follows the map's own iteration order. A
     * null or empty map gives null rather than an empty list. A null value in the map throws
     * NullPointerException at toString.
     */
    public static List<String> parseHashMapKeyValue(Map<String, LsDeviceInfo> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        List<String> keyValueList = new ArrayList<String>();

        for (Map.Entry<String, LsDeviceInfo> entry : map.entrySet()) {
            StringBuffer builder = new StringBuffer();
            builder.append("key =" + entry.getKey()).append("\r\n");
            builder.append("value =" + entry.getValue().toString()).append("\r\n");
            builder.append("==================================").append("\r\n");
            keyValueList.add(builder.toString());
        }

        return keyValueList;
    }


    /**
     * Walks the advertisement as a chain of AD structures. Each is a length byte counting the type
     * byte plus payload, then the type byte, then the payload. The 16-bit and 128-bit service
     * UUIDs are collected in order of appearance. A zero length marks the end of the significant
     * data. Any read past the buffer throws and is caught, so the UUIDs gathered so far are still
     * returned.
     */
    public static List<UUID> parseGattServicesUUID(byte[] scanRecord) {
        List<UUID> serviceUuids = new ArrayList<UUID>();
        byte type, len;
        UUID uuid;

        try {
            // Bluetooth advertisements encode multi-byte UUIDs least significant byte first, so
            // little-endian order lets getShort and getLong read them directly.
            ByteBuffer buf = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
            // At least three bytes must remain to hold a length, a type and one payload byte.
            while (buf.remaining() > 2) {
                len = buf.get();
                if (len == 0) break;

                type = buf.get();
                switch (type) {
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                        // len still counts the type byte, so one unit is always left after the
                        // payload is consumed and the loop stops there. For example len 5 reads
                        // two UUIDs as 5 → 3 → 1.
                        while (len >= 2) {
                            // The 16-bit value is placed into the Bluetooth base UUID. %x treats a
                            // negative Short as unsigned 16-bit, so 0x180D gives
                            // "0000180d-0000-1000-8000-00805f9b34fb" and 0xFFFF gives
                            // "0000ffff-…".
                            uuid = UUID.fromString(String.format(
                                    "%08x-0000-1000-8000-00805f9b34fb", buf.getShort()));
                            serviceUuids.add(uuid);
                            len -= 2;
                        }
                        break;

                    case 0x06:// Partial list of 128-bit UUIDs
                    case 0x07:// Complete list of 128-bit UUIDs
                        while (len >= 16) {
                            // The little-endian 16-byte field stores the low half first, so the
                            // first getLong is the least significant 64 bits and the second is the
                            // most significant.
                            long lsb = buf.getLong();
                            long msb = buf.getLong();
                            uuid = new UUID(msb, lsb);
                            serviceUuids.add(uuid);
                            len -= 16;
                        }
                        break;

                    default:
                        // Other field types are skipped; the type byte is already consumed, hence
                        // len - 1. A position past the limit throws IllegalArgumentException,
                        // which ends the walk through the catch.
                        buf.position(buf.position() + len - 1);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceUuids;
    }


    /**
     * Finds the Complete Local Name field (AD type 0x09) and decodes it as UTF-8 after
     * DataFormatUtils.byteToTrim. When several such fields appear, the last one wins. Returns null
     * when no such field is found or when the record cannot be read at all.
     */
    @SuppressLint("NewApi")
    public static String parseCompleteLocalName(byte[] scanRecord) {
        byte[] strByte = null;
        try {
            // Parsing works on a copy, so the caller's array is never changed. A null scanRecord
            // throws inside the try, and the method then returns null.
            byte[] data = Arrays.copyOf(scanRecord, scanRecord.length);
            int nameLen = 0;
            int fieldLen;
            for (int index = 0; index < data.length - 2; ) {
                fieldLen = data[index++];
                if (fieldLen <= 0) {
                    break;
                }
                switch (data[index++]) {
                    case 0x09:
                        // fieldLen counts the type byte, so the buffer is one byte longer than the
                        // name. The unused last byte stays zero, and the whole buffer goes through
                        // byteToTrim.
                        strByte = new byte[fieldLen];
                        nameLen = 0;
                        // Copying stops at the end of the data, so a truncated field yields a
                        // shorter name rather than an exception.
                        while (fieldLen > 1 && index < data.length) {
                            strByte[nameLen++] = data[index++];
                            fieldLen--;
                        }
                        break;
                    default:
                        index += fieldLen - 1;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strByte != null && strByte.length > 0) {
            String deviceName = DataFormatUtils.bytes2utf8String(DataFormatUtils.byteToTrim(strByte));
            return deviceName;
        }
        return null;
    }


    /**
     * Returns the identifier for a scanned device, chosen by the protocol already found for it. A
     * null or empty protocol gives null. A4 gives the last six bytes of the trimmed scan record as
     * 12 hex digits. The A5, WeChat and A6 family gives the MAC address without colons. Every
     * other protocol gives the complete local name, or null if there is none.
     */
    public static String parseBroadcastName(byte[] scanRecord, String lastProtocol, String macAddress) {
        if (null == lastProtocol || "".equals(lastProtocol)) {
            // last protocol null
            BleDebugLogger.printMessage(CommonlyUtils.class, "faield to parse device broadcast name,protocol is null..." + macAddress, 3);
            return null;
        } else if (lastProtocol.equals(ProtocolType.A4.toString())) {
            // Each byte is formatted as two uppercase hex digits. For example a trimmed record
            // ending in 01 02 03 04 05 06 yields "010203040506".
            byte[] bytes = DataFormatUtils.byteToTrim(scanRecord);
            StringBuilder hexBuilder = null;
            if (scanRecord != null && bytes.length > 0) {
                hexBuilder = new StringBuilder(bytes.length);
                for (byte b : bytes) {
                    hexBuilder.append(String.format("%02X ", b));
                }
            }
            // The format above adds a space after each byte; stripping the spaces makes the
            // last-12 substring count whole hex digits.
            String hexString = hexBuilder.toString().replace(" ", "");
            String broadcastId = hexString.substring(hexString.length() - 12);
            // The local name is parsed only for the log line; the A4 result is always the hex id.
            String broadcastName = parseCompleteLocalName(scanRecord);
            BleDebugLogger.printMessage(CommonlyUtils.class, "current scan device broadcast name:" + broadcastName
                    + "; broadcast Id=" + broadcastId, 3);
            return broadcastId;
        } else if (lastProtocol.equals(ProtocolType.A5.toString()) || lastProtocol.equals(ProtocolType.WECHAT_PEDOMETER.toString()) || lastProtocol.equals(ProtocolType.WECHAT_CALL_PEDOMETER.toString())
                || lastProtocol.equals(ProtocolType.WECHAT_WEIGHT_SCALE.toString()) || lastProtocol.equals(ProtocolType.A6.toString()) || lastProtocol.equals(ProtocolType.LS_A6.toString())) {
            // For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; case is kept as given.
            return macAddress.replace(":", "");
        } else {
            String broadcastName = parseCompleteLocalName(scanRecord);
            if (broadcastName != null) {
                BleDebugLogger.printMessage(CommonlyUtils.class, "current scan device broadcast name:" + broadcastName
                        + "[" + macAddress + "]; ;protocol :" + lastProtocol, 3);
                return broadcastName;
            }
            BleDebugLogger.printMessage(CommonlyUtils.class, "Failed to parse device broadcast name:" + broadcastName, 3);
            return null;
        }
    }


    /**
     * Queries DeviceProtocol once per UUID in list order and returns as soon as a lookup result
     * passes the check below. It logs characters 4–7 of the UUID string, which hold the 16-bit
     * short form in a base UUID. If no result passes, the last lookup result is returned. A null
     * or empty list gives "00".
     */
    public static String getDeviceTypeByServiceUuid(List<UUID> apiResult) {
        String deviceType = "00";

        if (apiResult != null && apiResult.size() > 0) {
            for (UUID uuid : apiResult) {

                deviceType = lsDeviceProperty.getDeviceTypeByServiceUuid(uuid.toString());
                if (deviceType != "00") {
                    String uuid2Msg = uuid.toString().substring(4, 8);
                    BleDebugLogger.printMessage(CommonlyUtils.class, "set device type—?" + deviceType + " uuid—?" + uuid2Msg, 3);
                    return deviceType;

                }
            }
        } else {
            deviceType = "00";
        }
        return deviceType;
    }


    /**
     * Scans AD structures for manufacturer-specific data (type 0xFF). It returns the payload byte
     * at offset 4, as a signed value, from the last such field whose length is 11 or more. The
     * result is 1 when no field qualifies.
     */
    public static int parseRegisterStatus(byte[] scanRecord) {
        int status = 0x01;
        int i = 0;
        // The length is a signed byte, so a value above 127 reads as negative and ends the loop
        // just as zero does.
        while (i < scanRecord.length - 2) {
            int len = scanRecord[i++];
            if (len <= 0) {
                break;
            }

            switch (scanRecord[i++]) {
                case (byte) 0xff:
                    if (len >= 11 && i + 4 < scanRecord.length) {
                        status = scanRecord[i + 4];
                    }
                    i += len - 1;
                    break;
                default:
                    i += len - 1;
                    break;
            }
        }
        return status;
    }

    /**
     * Same field walk as parseRegisterStatus. Returns the hex text of payload offsets 0 and 1 of
     * the last manufacturer field with length 11 or more. In the Bluetooth layout those two bytes
     * are the company identifier. Returns the empty string when no field qualifies.
     */
    public static String parseCompanyID(byte[] scanRecord) {
        String companyID = "";
        int len;
        int i = 0;
        while (i < scanRecord.length - 2) {
            len = scanRecord[i++];
            if (len <= 0) {
                break;
            }

            switch (scanRecord[i++]) {

                case (byte) 0xff:
                    if (len >= 11 && i + 2 <= scanRecord.length) {
                        // The type byte has been consumed, so i points at the first payload byte.
                        byte[] companyIDBytes = DataFormatUtils.subByte(scanRecord, i, i + 2);
                        companyID = DataFormatUtils.byte2hexString(companyIDBytes);
                    }
                    i += len - 1;
                    break;

                default:
                    i += len - 1;
                    break;
            }
        }
        return companyID;
    }

    /**
     * Same field walk, taking payload offsets 2 and 3, the pair right after the company
     * identifier, from the last manufacturer field with length 11 or more. Returns the empty
     * string when no field qualifies.
     */
    public static String parseManufactureId(byte[] scanRecord) {
        String manufactureId = "";
        int i = 0;
        while (i < scanRecord.length - 2) {
            int len = scanRecord[i++];
            if (len <= 0) {
                break;
            }

            switch (scanRecord[i++]) {

                case (byte) 0xff:

                    if (len >= 11 && i + 4 <= scanRecord.length) {
                        byte[] manufactureIDBytes = DataFormatUtils.subByte(scanRecord, i + 2, i + 4);
                        manufactureId = DataFormatUtils.byte2hexString(manufactureIDBytes);
                    }


                    i += len - 1;
                    break;
                default:
                    i += len - 1;
                    break;
            }
        }
        return manufactureId;
    }

    /**
     * Reads the maximum user count from the digits after the last '.' in the broadcast name; for
     * example "ABC.4" gives 4. A null name, or a type the branches reject, returns -1 with an
     * error log. Integer.parseInt throws NumberFormatException when the suffix is not a decimal
     * number, for example a name ending in ".".
     */
    public static int getMaxUserNumberFromDevice(String broadcastName, String deviceType) {
        String protocolType = "00";
        if (broadcastName == null || deviceType == protocolType) {
            BleDebugLogger.printMessage(null, "Error!get max user number,type is unknow?-" + deviceType, 1);
            return -1;
        } else {
            int maxUserNumber;
            if (deviceType != "08" && broadcastName.lastIndexOf(".") != -1) {
                BleDebugLogger.printMessage(null, deviceType + " Max user number-" + broadcastName.substring(broadcastName.lastIndexOf(".") + 1), 3);
                maxUserNumber = Integer.parseInt(broadcastName.substring(broadcastName.lastIndexOf(".") + 1));
                return maxUserNumber;
            } else if (deviceType == "08") {
                // For this type a missing suffix or a suffix of 0 both become 2; for example "ABC"
                // and "ABC.0" each give 2.
                if (broadcastName.lastIndexOf(".") != -1)
                    maxUserNumber = Integer.parseInt(broadcastName.substring(broadcastName.lastIndexOf(".") + 1));
                else {
                    maxUserNumber = 2;
                }
                if (maxUserNumber == 0)
                    maxUserNumber = 2;
                BleDebugLogger.printMessage(null, deviceType + " Max user number-" + maxUserNumber, 3);
                return maxUserNumber;
            } else {
                BleDebugLogger.printMessage(null, "Error!get max user number-" + deviceType, 1);
                return -1;
            }
        }
    }


    /**
     * 根据协议命令号查找到打包名称
     */
    public static PacketProfile getCommandCode(int value) {
        // Linear search in declaration order. The first constant whose command value matches wins,
        // so duplicate values resolve to the earliest one. No match returns UNKNOWN, never null.
        for (PacketProfile command : PacketProfile.values()) {
            if (command.getCommndValue() == value) {
                return command;
            }
        }
        return PacketProfile.UNKNOWN;
    }

    /**
     * 运动模式切换
     */
    public static SportsModeData parsingSportsModeData(String paramStr) {
        // The input is a hex string. The decoded frame needs at least 4 bytes: command, request
        // type, notification status and sport type.
        if (paramStr == null || paramStr.length() == 0) {
            return null;
        }
        byte[] paramBytes = DataFormatUtils.hexStringToBytes(paramStr);
        if (paramBytes == null || paramBytes.length < 4) {
            return null;
        }
        int parsingWrokCommldentifier = DataFormatUtils.toUnsignedInt(paramBytes[0]);
        PLogUtil.e("解析设备上传的运动模式数据  parsingSportsModeData");
        // A frame whose first byte is not the SPORTS_MODE_NOTIFY command returns null, so a packet
        // routed here by mistake produces no object.
        if (PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue() != parsingWrokCommldentifier) {
            return null;
        }
        int requestType = DataFormatUtils.toUnsignedInt(paramBytes[1]);     //请求类型
        int sportStatus = DataFormatUtils.toUnsignedInt(paramBytes[2]);     //通知的状态类别
        int sportsType = DataFormatUtils.toUnsignedInt(paramBytes[3]);      //运动类型，0 时按 1 处理
        SportsModeData data = new SportsModeData();
        data.setRequestType(requestType);
        data.setSportStatus(sportStatus);
        if (sportsType == 0) {
            data.setSportsType(1);
        } else {
            data.setSportsType(sportsType);
        }
        return data;
    }


    /**
     * Picks the result for a packet by its PacketProfile. Most profiles hand the message to
     * DataWrapper.wrap or wrapToList with a bean class. Two profiles return the message data
     * unchanged. Sport, log, new-measurement, A6 weight and blood-pressure profiles go to the
     * private parsers below. Unlisted profiles return null. The runtime type varies by profile, so
     * callers must cast according to the profile they passed.
     */
    public static Object parseInObject(PacketProfile reqeustCommand, HandlerMessage message) {
        Object resultData = null;
        switch (reqeustCommand) {
            case PEDOMETER_DEVIE_INFO:
                resultData = DataWrapper.wrap(PedometerInfo.class, message);
                break;
            // Several command codes share one bean class. Daily, hourly and the 82, 8B, C9 and CA
            // profiles all come back as lists of PedometerData, while the single-object profiles
            // return one bean.
            case DAILY_MEASUREMENT_DATA:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case PER_HOUR_MEASUREMENT_DATA:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case SLEEP_DATA:
                resultData = DataWrapper.wrap(PedometerSleepData.class, message);
                break;
            case HEART_RATE_DATA:
                resultData = DataWrapper.wrap(PedometerHeartRateData.class, message);
                break;
            case RUNNING_CALORIE_DATA:
                resultData = DataWrapper.wrap(PedometerRunningCalorieData.class, message);
                break;
            case HEART_RATE_STATISTICS:
                resultData = DataWrapper.wrap(PedometerHeartRateStatisticsData.class, message);
                break;
            case SWIMMING_LAPS:
                resultData = DataWrapper.wrap(SwimmingData.class, message);
                break;
            case RUNNING_HEART_RATE_DATA:
                resultData = DataWrapper.wrap(PedometerHeartRateData.class, message);
                break;
            case RUNNING_STATUS_DATA:
                resultData = DataWrapper.wrap(PedometerRunningStatus.class, message);
                //运动历史记录版本标识
                String strDeviceNumber = message.getLsDevice().getModelNumber();
                if (strDeviceNumber != null && strDeviceNumber.length() > 0) {
                    if (strDeviceNumber.startsWith("415")) {
                        ((PedometerRunningStatus) resultData).setDataType(0);
                    } else if (strDeviceNumber.startsWith("417") || strDeviceNumber.startsWith("418") || strDeviceNumber.startsWith("421")) {
                        ((PedometerRunningStatus) resultData).setDataType(1);
                    }
                } else {
                    BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                            false, "failed to set running status type,model number is null..", null);
                }
                break;
            case UPLOAD_DEVICE_CONFIG_INFO:
                // Config info is returned as the raw message data, whatever form the message holds
                // it in, for the caller to interpret.
                resultData = message.getData();
                break;
            case BLOOD_OXYGEN_DATA:
                resultData = DataWrapper.wrap(PedometerOxygen.class, message);
                break;
            case PEDOMETER_DATA_80:
                resultData = DataWrapper.wrap(PedometerInfo.class, message);
                break;
            case PEDOMETER_DATA_82:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case PEDOMETER_DATA_83:
                resultData = DataWrapper.wrap(PedometerSleepData.class, message);
                break;
            case PEDOMETER_DATA_8B:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case PEDOMETER_DATA_8C:
                resultData = message.getData();
                break;
            case PEDOMETER_DATA_C7:
                resultData = DataWrapper.wrap(PedometerInfo.class, message);
                break;
            case PEDOMETER_DATA_C9:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case PEDOMETER_DATA_CA:
                resultData = DataWrapper.wrapToList(PedometerData.class, message);
                break;
            case PEDOMETER_DATA_CE:
                resultData = DataWrapper.wrap(PedometerSleepData.class, message);
                break;
            case SPORTS_MODE_NOTIFY:
                // SPORTS_MODE_NOTIFY data must be a hex String. The device id is copied only when
                // both a result and a device exist.
                resultData = parsingSportsModeData((String) message.getData());
                if (resultData != null && message.getLsDevice() != null) {
                    ((SportsModeData) resultData).setDeviceId(message.getLsDevice().getDeviceId());
                }
                break;
            case SPORTS_STATUS_DATA:
                resultData = parsingSportStatusData(message);
                break;
            case SPORTS_PACE_DATA:
                // Pace data from a model starting with "422" is refused when its firmware number,
                // from getSoftwareVersion, is below 22; resultData stays null and a warning is
                // logged. For example firmware "A21" gives 21 and is refused, while "A22" is
                // parsed. Other models are parsed at any version.
                String modelNumber = message.getLsDevice().getModelNumber();
                int softwareVersion = getSoftwareVersion(message.getLsDevice().getFirmwareVersion());
                if (modelNumber != null && (modelNumber.startsWith("422") && softwareVersion < 22)) {
                    String msg = "failed to softwareVersion Lower than 22, model:" + modelNumber + ",version:" + softwareVersion;
                    BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                            false, msg, null);
                } else {
                    resultData = parsingSportPaceData(message);
                }

                break;
            // Fall-through: both profiles wrap into PedometerInfo.
            case GLUCOSE_METER_98:
            case WEIGHT_DATA_CC:
                resultData = DataWrapper.wrap(PedometerInfo.class, message);
                break;
            case WEIGHT_DATA_C3:
                resultData = DataWrapper.wrap(WeightData_A2.class, message);
                break;
            case DEVICE_A6_WEIGHT_DATA: {
                // A6 weight frames arrive as hex strings and are decoded to bytes here before
                // parseWeightDataForA6.
                resultData = parseWeightDataForA6(DataFormatUtils.hexStringToBytes((String) message.getData()), message.getLsDevice());
                break;
            }
            case SPORTS_HEART_RATE_DATA:
                resultData = parsingSportHeartRateData(message);
                break;
            case SPORTS_CALORIE_DATA:
                resultData = parsingSportCalorieData(message);
                break;
            case REAL_TIME_MEASURE_DATA:
                // Real-time data is routed by its GATT service and characteristic UUIDs through
                // the private overload below.
                resultData = DataParseUtils.parseInObject(message.getLsDevice(), message.getData(), message.getServiceName(), message.getCharacteristicName());
                break;
            case DEVICE_LOG_INFO:
                resultData = parsingLogData(message);
                break;
            case HEART_BEAT_DATA:
                resultData = DataWrapper.wrap(PedometerHeartbeatData.class, message);
                break;
            case GLUCOSE_METER_99:
                resultData = DataWrapper.wrap(BloodGlucoseData.class, message);
                break;
            case NEW_MEASURE_DATA:
                resultData = parsingNewMeasureData(message);
                break;
            case BP_MEASURE_DATA:
                resultData = parseBPMeasureInfo(message);
                break;
            default:
                break;
        }
        return resultData;
    }

    /**
     * Drops the first character and parses the rest as a decimal integer; for example "V22" gives
     * 22. Null, one-character and non-numeric strings all give 0, so an unreadable version counts
     * as lower than any real one.
     */
    private static int getSoftwareVersion(String firmwareVersion) {
        int version = 0;
        if (firmwareVersion != null && firmwareVersion.length() > 1) {
            firmwareVersion = firmwareVersion.substring(1);
            try {
                version = Integer.parseInt(firmwareVersion);
                return version;
            } catch (Exception ignore) {
            }
        }
        return version;
    }

    /**
     * Handles only the standard Heart Rate Measurement characteristic inside the standard Heart
     * Rate service. Any other service or characteristic, null arguments, non-String data, or empty
     * text returns null. One heart-rate value is decoded into a new PedometerHeartRateData, tagged
     * with the device's ids.
     */
    private static Object parseInObject(LsDeviceInfo mLsDeviceInfo, Object object, UUID serviceUUID, UUID characteristicsUUID) {
        if (mLsDeviceInfo == null || object == null || serviceUUID == null || characteristicsUUID == null) {
            return null;
        }
        if (object instanceof String) {
            String originalData = (String) object;
            if (originalData.length() > 0) {
                byte[] paramBytes = DataFormatUtils.hexStringToBytes(originalData);
                if (paramBytes == null || paramBytes.length == 0) {
                    return null;
                }
                PedometerHeartRateData heartRateData = null;
                if (serviceUUID.equals(IDeviceServiceProfiles.STANDARD_HEART_RATE_SERVICE_UUID)
                        && characteristicsUUID.equals(IDeviceServiceProfiles.STANDARD_HEART_RATE_MEASUREMENT_UUID)) {
                    byte[] tempBytes = null;
                    int heartRateValue = 0;
                    // Bit 0 of the flags byte selects the value format, following the Bluetooth
                    // Heart Rate Measurement layout: clear means one unsigned byte, and set means
                    // a 16-bit little-endian value. For example flags 0x01 followed by 0x48 0x00
                    // gives 72.
                    if ((paramBytes[0] & 0x01) == 0) {
                        // A frame too short for its declared format still produces a record, with
                        // heart rate 0.
                        if (paramBytes.length >= 2)
                            heartRateValue = (0x00 << 8) + (paramBytes[1] & 0xFF);
                    } else {
                        if (paramBytes.length >= 3) {
                            tempBytes = new byte[2];
                            System.arraycopy(paramBytes, 1, tempBytes, 0, tempBytes.length);
                            heartRateValue = ((tempBytes[1] & 0xFF) << 8) | (tempBytes[0] & 0xFF);
                        }
                    }
                    heartRateData = new PedometerHeartRateData();
                    heartRateData.setDeviceId(mLsDeviceInfo.getDeviceId());
                    // The timestamp is the phone's current time in milliseconds; the frame carries
                    // no time of its own.
                    heartRateData.setUtc(System.currentTimeMillis());
                    heartRateData.addHeartRates(heartRateValue);
                    heartRateData.setType(2);
                    heartRateData.setBroadcastId(mLsDeviceInfo.getBroadcastID());
                }
                Log.e("test", "parseInObject,object:" + heartRateData);
                return heartRateData;
            }
        }
        return null;

    }

    /**
     * 解析A6体脂秤初始化参数
     */
    public static WeightInitForA6 parseWeightInitForA6(byte[] originalBytes) {
        // Always returns an object. A null or shorter-than-3-byte frame gives a default instance
        // with nothing set. Byte 2 is a flag byte: bits 0–2 say whether MTU, slave latency and
        // supervisory timeout bytes follow from index 3, and bits 3–5 are stored as booleans for
        // the UTC, time zone and time stamp settings.
        WeightInitForA6 mWeightInit = new WeightInitForA6();
        if (originalBytes == null || originalBytes.length < 3) {
            return mWeightInit;
        }
        boolean containsTimeStamp = (1 & (originalBytes[2] >> 5)) == 1 ? true : false;// 时间戳
        boolean containsMtu = (originalBytes[2] & 0x01) == 1 ? true : false;
        boolean containsSlaveLatency = (1 & (originalBytes[2] >> 1)) == 1 ? true : false;
        boolean containsSupervisoryTimeOut = (1 & (originalBytes[2] >> 2)) == 1 ? true : false;
        boolean containsUtcSetting = (1 & (originalBytes[2] >> 3)) == 1 ? true : false;
        boolean containsTimeZoneSetting = (1 & (originalBytes[2] >> 4)) == 1 ? true : false;
        // Optional one-byte fields are packed without gaps, so each one's position depends on the
        // earlier flags. For example flags 0x05 put the MTU at index 3 and the supervisory timeout
        // at index 4.
        int startPoint = 3;
        // A set flag whose byte is missing leaves that setting untouched rather than throwing.
        if (containsMtu && startPoint < originalBytes.length) {
            int mtu = originalBytes[startPoint++] & 0xFF;
            mWeightInit.setMtu(mtu);
        }
        if (containsSlaveLatency && startPoint < originalBytes.length) {
            int slaveLatency = originalBytes[startPoint++] & 0xFF;
            mWeightInit.setSlaveLatency(slaveLatency);
        }
        if (containsSupervisoryTimeOut && startPoint < originalBytes.length) {
            int supervisoryTimeOut = originalBytes[startPoint++] & 0xFF;
            mWeightInit.setSupervisoryTimeOut(supervisoryTimeOut);
        }
        mWeightInit.setSettingUtc(containsUtcSetting);
        mWeightInit.setSettingTimeZone(containsTimeZoneSetting);
        mWeightInit.setSettingTimeStamp(containsTimeStamp);
        return mWeightInit;
    }

    /**
     * 解析A6体脂秤回复的设置参数
     */
    public static BaseDeviceProperty parseDeviceSettingForA6(PacketProfile packetCommand, byte[] originalData, LsDeviceInfo mDevice) {
        // Dispatches an A6 scale reply by command to the user-info, target or unit parser. Any
        // other command returns null, as does a frame too short for the chosen parser.
        BaseDeviceProperty mScaleData = null;
        switch (packetCommand) {
            case RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6:
                mScaleData = parseWeightUserInfoForA6(originalData, mDevice);
                break;
            case RECEIVE_TARGET_TO_WEIGHT_FOR_A6:
                mScaleData = parseWeightTargetForA6(originalData, mDevice);
                break;
            case RECEIVE_UNIT_TO_WEIGHT_FOR_A6:
                mScaleData = parseWeightUnitTypeForA6(originalData, mDevice);
                break;
            default:
                break;
        }
        return mScaleData;
    }

    /**
     * 计算出设备的真实Mac地址
     */
    public static String parseDeviceSourceMacAddress(String macAddress) {
        // Derives a MAC by subtracting 2 from the last hex octet, wrapping within one byte,
        // zero-padding it to two digits and upper-casing the whole string. For example
        // "aa:bb:cc:dd:ee:01" becomes "AA:BB:CC:DD:EE:FF". Null or empty input is returned as is.
        // A last part that is not hex is returned unchanged after the exception is printed.
        if (macAddress == null || macAddress.length() == 0) {
            return macAddress;
        }
        try {
            int separatorIndex = macAddress.lastIndexOf(":");
            String lastSubStr = macAddress.substring(separatorIndex + 1);
            int value = Integer.parseInt(lastSubStr, 16) - 2;
            // The byte cast does the wrap-around: 0x00 − 2 = −2 becomes 0xFE, then "fe".
            String newString = Integer.toHexString(DataFormatUtils.toUnsignedInt((byte) value));
            newString = DataFormatUtils.formatWithZero(newString, 2);
            String deviceMac = new StringBuffer(macAddress.substring(0, separatorIndex)).append(":").append(newString).toString();
            return deviceMac.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return macAddress;
        }
    }

    /**
     * 解析数据包
     */
    public static DeviceDataPackage parseDataPackage(byte[] protocolBytes, String readImmediately) {
        // Returns null for null or empty input, and also for frames whose first byte lacks the
        // 0x80 flag. A flagged frame is read as: bytes 0–1 the packet serial number as hex, byte 2
        // skipped, byte 3 the sub-packet index, and the command byte at index 4, or at index 6
        // when readImmediately is longer than two characters.
        if (protocolBytes == null || protocolBytes.length <= 0) {
            return null;
        }
        DeviceDataPackage dataPackage = null;
        if (DataParseUtils.isContainsPacketSerialNumber(protocolBytes)) {
            int commandIndex = (readImmediately != null && readImmediately.length() > 2) ? 6 : 4;
            // The command byte must exist. For example a 5-byte frame passes with index 4 but
            // returns null when the two extra header bytes are expected.
            if (protocolBytes.length <= commandIndex) {
                return null;
            }
            dataPackage = new DeviceDataPackage();
            int startPoint = 0;
            byte[] sequenceBytes = new byte[2];
            byte[] subPacketIndexByte = new byte[1];
            byte[] packetCommandByte = new byte[1];

            System.arraycopy(protocolBytes, 0, sequenceBytes, 0, sequenceBytes.length);
            String packetSequenceNumber = DataFormatUtils.byte2hexString(sequenceBytes);
            startPoint += sequenceBytes.length;
            dataPackage.setPacketSerialNumber(packetSequenceNumber);

            // 跳过一个字节，分包序号位于下标3
            startPoint += 1;
            System.arraycopy(protocolBytes, startPoint, subPacketIndexByte, 0, subPacketIndexByte.length);
            startPoint += subPacketIndexByte.length;
            dataPackage.setFrameSerialNumber(subPacketIndexByte[0]);

            // readImmediately only matters through its length; the two bytes it adds to the offset
            // are skipped without being read.
            if (readImmediately != null && readImmediately.length() > 2) {
                startPoint += 2;
            }
            System.arraycopy(protocolBytes, startPoint, packetCommandByte, 0, packetCommandByte.length);
            String packetCommand = DataFormatUtils.byte2hexString(packetCommandByte);
            dataPackage.setPacketCommand(packetCommand);
        }
        return dataPackage;
    }

    /**
     * 解析组包序列号
     */
    public static boolean isContainsPacketSerialNumber(byte[] protocolBytes) {
        // Tests the top bit of the first byte: 0x81 gives true and 0x7F gives false. Null or empty
        // input gives false. The hex round trip gives the same answer as (protocolBytes[0] & 0x80)
        // != 0.
        boolean containsPacketSerialNumber = false;
        if (protocolBytes != null && protocolBytes.length > 0) {
            String firstCommand = DataFormatUtils.byte2hexString(new byte[]{protocolBytes[0]});
            int commandByte = Integer.parseInt(firstCommand, 16) & 0x80;
            containsPacketSerialNumber = commandByte == 0x80 ? true : false;
        }
        return containsPacketSerialNumber;
    }

    /**
     * 解析设备模块同步状态
     */
    public static DeviceFeature getDeviceFeature(byte[] originalBytes) {
        // Decodes a 4-byte feature word through DataFormatUtils.toInt and maps bits 0–13 to
        // support flags with isSupportFeature. For example a word of 0x00000023 sets bind (bit 0),
        // unbind (bit 1) and multi-user (bit 5). Any other length leaves every flag at the bean's
        // default, and a null array throws at the length check.
        DeviceFeature mFeature = new DeviceFeature();
        if (originalBytes.length == 4) {
            int mFeatureValue = DataFormatUtils.toInt(originalBytes);
            boolean bindable = isSupportFeature(mFeatureValue, 0);
            mFeature.setBind(bindable);
            boolean unbindable = isSupportFeature(mFeatureValue, 1);
            mFeature.setUnbind(unbindable);
            boolean settingUtc = isSupportFeature(mFeatureValue, 2);
            mFeature.setUtc(settingUtc);
            boolean settingTimeZone = isSupportFeature(mFeatureValue, 3);
            mFeature.setTimeZone(settingTimeZone);
            boolean settingTimeStamp = isSupportFeature(mFeatureValue, 4);
            mFeature.setTimeStamp(settingTimeStamp);
            boolean multiUser = isSupportFeature(mFeatureValue, 5);
            mFeature.setMultiUser(multiUser);

            // Bits 6–13 are the body-composition outputs, in the order of the setters below.
            boolean bodyFat = isSupportFeature(mFeatureValue, 6);
            mFeature.setBodyFatPercentage(bodyFat);
            boolean basalMetabolism = isSupportFeature(mFeatureValue, 7);
            mFeature.setBasalMetabolism(basalMetabolism);
            boolean musclePercentage = isSupportFeature(mFeatureValue, 8);
            mFeature.setMusclePercentage(musclePercentage);
            boolean muscleMass = isSupportFeature(mFeatureValue, 9);
            mFeature.setMuscleMass(muscleMass);

            boolean fatFreeMass = isSupportFeature(mFeatureValue, 10);
            mFeature.setFatFreeMass(fatFreeMass);
            boolean softLeanMass = isSupportFeature(mFeatureValue, 11);
            mFeature.setSoftLeanMass(softLeanMass);
            boolean bodyWaterMass = isSupportFeature(mFeatureValue, 12);
            mFeature.setBodyWaterMass(bodyWaterMass);
            boolean impedance = isSupportFeature(mFeatureValue, 13);
            mFeature.setImpedance(impedance);
        }
        return mFeature;
    }

    /**
     * 返回设备血压参数设置项
     */
    public static BPDeviceFeature getBPDeviceFeature(byte[] originalBytes) {
        // Same scheme as getDeviceFeature with the blood-pressure bit layout: bits 0–12 map to the
        // setters in order. For example 0x00000204 sets pulse rate (bit 2) and time zone (bit 9).
        // Lengths other than 4 return the defaults.
        BPDeviceFeature mFeature = new BPDeviceFeature();
        if (originalBytes.length == 4) {
            int mFeatureValue = DataFormatUtils.toInt(originalBytes);
            boolean bindable = isSupportFeature(mFeatureValue, 0);
            mFeature.setBind(bindable);
            boolean unbindable = isSupportFeature(mFeatureValue, 1);
            mFeature.setUnbind(unbindable);

            boolean isPulshRate = isSupportFeature(mFeatureValue, 2);
            mFeature.setPulshRate(isPulshRate);
            boolean isMultiUser = isSupportFeature(mFeatureValue, 3);
            mFeature.setMultiUser(isMultiUser);
            boolean isUTC = isSupportFeature(mFeatureValue, 4);
            mFeature.setUtc(isUTC);
            boolean isBodyMove = isSupportFeature(mFeatureValue, 5);
            mFeature.setBodyMove(isBodyMove);
            boolean isCuffFit = isSupportFeature(mFeatureValue, 6);
            mFeature.setCuffFit(isCuffFit);
            boolean isArrhythmia = isSupportFeature(mFeatureValue, 7);
            mFeature.setArrhythmia(isArrhythmia);
            boolean isPartDetection = isSupportFeature(mFeatureValue, 8);
            mFeature.setPartDetection(isPartDetection);
            boolean isTimeZone = isSupportFeature(mFeatureValue, 9);
            mFeature.setTimeZone(isTimeZone);
            boolean isTimeStamp = isSupportFeature(mFeatureValue, 10);
            mFeature.setTimeStamp(isTimeStamp);
            boolean isMultipleBond = isSupportFeature(mFeatureValue, 11);
            mFeature.setMultipleBond(isMultipleBond);
            boolean isReservedWord = isSupportFeature(mFeatureValue, 12);
            mFeature.setReservedWord(isReservedWord);
        }
        return mFeature;
    }

    /**
     * 将kg换算为指定单位的重量
     */
    public static float getWeight(float floatWeight, UnitType mUnit) {
        // Input is in kilograms. Pounds divide by 0.45359236 kg per pound and stones by 6.350293
        // kg per stone; jin doubles the value, since one jin is 0.5 kg; kilograms pass through.
        // Any other unit gives 0. For example 70 kg is about 154.32 lb, 11.02 st or 140 jin. A
        // null unit throws NullPointerException in the switch.
        switch (mUnit) {
            case UNIT_KG:
                break;
            case UNIT_LB:
                floatWeight = floatWeight / 0.45359236f;
                break;
            case UNIT_ST:
                floatWeight = floatWeight / 6.350293f;
                break;
            case UNIT_JIN:
                floatWeight = floatWeight * 2;
                break;
            default:
                floatWeight = 0.0f;
                break;
        }
        return floatWeight;
    }

    /**
     * Thin wrapper over the shared DeviceProtocol lookup.
     */
    public static ProtocolType getProtocolTypeByServiceUUID(UUID mUUID) {
        return lsDeviceProperty.getProtocolTypeByServiceUUID(mUUID);
    }

    /**
     * 根据设备电压计算电池百分比
     */
    public static int getPedometerBattery(LsDeviceInfo mDeviceInfo, double mVoltage) {
        // Maps voltage linearly between a per-model minimum and maximum onto 0–100, rounded
        // through DataFormatUtils.roundFormat. Unknown models return 0, and models not named below
        // use 3.6–4.1 V. For example 3.85 V on 3.6–4.1 gives (0.25 / 0.5) × 100 = 50.
        int mBattery = 0;
        ProductModel mProductModel = getProductModel(mDeviceInfo);
        if (mProductModel == ProductModel.Unknown) {
            return mBattery;
        }
        float mMax = 4.1f;
        float mMin = 3.6f;
        // getProductModel's result picks the window. The first pair of models uses a lower 2.1–3.0
        // V range, and the others differ only in their minimum.
        if (mProductModel.equals(ProductModel.Bonbon) || mProductModel.equals(ProductModel.BonbonC)) {
            mMin = 2.1f;
            mMax = 3.0f;
        } else if (mProductModel.equals(ProductModel.MamboWatch)) {
            mMin = 3.6f;
            mMax = 4.1f;
        } else if (mProductModel.equals(ProductModel.MamboHR)) {
            mMin = 3.55f;
            mMax = 4.1f;
        } else if (mProductModel.equals(ProductModel.MamboCall) || mProductModel.equals(ProductModel.Mambo)) {
            mMin = 3.64f;
            mMax = 4.1f;
        }

        // Values at or beyond either bound clamp to 100 or 0, so the interpolation only ever sees
        // voltages strictly inside the window.
        if (mVoltage >= mMax) {
            mBattery = 100;
        } else if (mVoltage <= mMin) {
            mBattery = 0;
        } else {
            double minVoltage = (double) mMin;
            double percent = mMax - mMin;
            percent = (mVoltage - minVoltage) / percent;
            percent = percent * 100;
            // If the rounded text does not parse as an int, the battery stays 0.
            try {
                String strBattery = DataFormatUtils.roundFormat(percent, 0);
                mBattery = Integer.parseInt(strBattery);
            } catch (Exception ex) {
                //ignore error
            }
        }

        return mBattery;
    }

    /**
     * 获取产品型号
     */
    public static ProductModel getProductModel(LsDeviceInfo mDeviceInfo) {
        // Classifies by substring of the model number, tested in the order written, so a number
        // containing two known codes takes the earlier one. An empty or null model number gives
        // Unknown. A null LsDeviceInfo throws NullPointerException.
        ProductModel mProductModel = ProductModel.Unknown;
        String strMode = mDeviceInfo.getModelNumber();
        String strVersion = mDeviceInfo.getFirmwareVersion();
        if (TextUtils.isEmpty(strMode)) {
            return mProductModel;
        }
        if (strMode.contains("407")) {
            mProductModel = ProductModel.Bonbon;
        } else if (strMode.contains("410")) {
            mProductModel = ProductModel.BonbonC;
        } else if (strMode.contains("405")) {
            mProductModel = ProductModel.Mambo;
            // For the "405" family, the firmware version from its third character on is read as a
            // number. Up to 19 stays the base model, 28–59 picks one variant and 60 or more
            // another; 20–27 also stays the base model. For example "A022" gives 22 (base) and
            // "A065" gives 65 (the 60+ variant).
            try {
                if (TextUtils.isEmpty(strVersion) == false && strVersion.length() > 2) {
                    String strCode = strVersion.substring(2);
                    if (TextUtils.isDigitsOnly(strCode)) {
                        int value = Integer.MAX_VALUE;
                        try {
                            value = Integer.parseInt(strCode);
                        } catch (Exception ex) {
                            // A digit string too large for int lands here and keeps the base
                            // model.
                            return mProductModel;
                        }
                        if (value <= 19) {
                            mProductModel = ProductModel.Mambo;
                        } else if (value > 27 && value <= 59) {
                            mProductModel = ProductModel.MamboCall;
                        } else if (value >= 60) {
                            mProductModel = ProductModel.MamboHR;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        } else if (strMode.contains("415")) {
            mProductModel = ProductModel.MamboWatch;
        } else if (strMode.contains("417")) {
            mProductModel = ProductModel.Mambo2;
        } else if (strMode.contains("418")) {
            mProductModel = ProductModel.Ziva;
        } else if (strMode.contains("421")) {
            mProductModel = ProductModel.MamboDD;
        } else if (strMode.contains("422")) {
            mProductModel = ProductModel.MamboMID;
        }
        return mProductModel;
    }

    /**
     * Inserts a colon after every two characters when the input has none, then upper-cases it; for
     * example "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF". An odd trailing character is dropped.
     * Input that already holds a colon is only upper-cased, and null is returned as null.
     */
    public static String formatStringWithMacAddress(String originalString) {
        if (originalString == null)
            return originalString;
        String newString = "";
        if (originalString.contains(":") == false) {
            for (int i = 0; i < originalString.length() / 2; i++) {
                if (i != originalString.length() / 2 - 1) {
                    newString = newString + originalString.substring(i * 2, (i + 1) * 2) + ":";
                } else {
                    newString = newString + originalString.substring(i * 2, (i + 1) * 2);
                }

            }
            originalString = newString;
        }
        return originalString.toUpperCase();
    }

    /**
     * 检测是否为升级广播
     *
     * @param broadcastName
     * @return
     */
    public static boolean isUpgradeModelDevice(String broadcastName) {
        // Any name starting with "LsDfu" also starts with "LsD", so the outcome rests on that one
        // case-sensitive prefix.
        if (broadcastName == null || broadcastName.length() <= 0) {
            return false;
        }
        if (!broadcastName.startsWith("LsD") && !broadcastName.startsWith("LsDfu")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the text between index 2 and the first underscore. It returns null when the name has 2
     * characters or fewer, when the underscore is missing or before index 2, or when nothing lies
     * between them.
     */
    public static String getCheckModelFromUpgradeFileName(String updateFileName) {
        String strModel = null;
        if (updateFileName == null || updateFileName.length() <= 2) {
            return null;
        } else {
            if (updateFileName.indexOf("_") < 2) {
                return null;
            }
            strModel = updateFileName.substring(2, updateFileName.indexOf("_"));
            if ("".equals(strModel)) {
                return null;
            }
            // Pads with spaces or cuts to exactly four characters; for example "LS405_app" gives
            // "405 " and "LSABCDEF_x" gives "ABCD".
            strModel = (strModel + "    ").substring(0, 4);

        }
        return strModel;
    }

    /**
     * 当前升级的固件：bootloader  softDevice,application
     *
     * @param fileName
     * @return
     */
    public static int getUpdateModelFromUpgradeFileName(String fileName) {
        // The first two characters choose the firmware part: "LS" gives application (0x04), "SD"
        // soft device (0x02) and "BL" bootloader (0x01). Any other prefix, or a name of 2
        // characters or fewer, gives 0.
        int updateModel = 0;
        if (fileName == null || fileName.length() <= 2) {
            return 0;
        } else {
            String strUpdateModel = fileName.substring(0, 2);
            if ("LS".equals(strUpdateModel)) {
                updateModel = UPDATE_MODEL_APPLICATION;
            } else if ("SD".equals(strUpdateModel)) {
                updateModel = UPDATE_MODEL_SOFT_DEVICE;
            } else if ("BL".equals(strUpdateModel)) {
                updateModel = UPDATE_MODEL_BOOTLOADER;
            }

        }
        return updateModel;
    }

    /**
     * Each constant is a distinct single bit, so the values can be combined into one mask without
     * overlap.
     */
    protected final static int UPDATE_MODEL_BOOTLOADER = 0x01;
    protected final static int UPDATE_MODEL_SOFT_DEVICE = 0x02;
    protected final static int UPDATE_MODEL_APPLICATION = 0x04;

    /**
     * 指定进度计算固件升级百分比
     */
    public static int getProcessValue(int totalSize, int processSize) {
        // Converts a transferred size into a percentage by integer division in steps of totalSize
        // / 100. Reaching or passing totalSize returns 100. For example totalSize 1000 and
        // processSize 555 give step 10 and 555 / 10 = 55.
        int step = totalSize / 100;
        int value = 100;
        if (totalSize == processSize || processSize > totalSize) {
            return 100;
        }
        int remainder = processSize % step;
        if (remainder < step) {
            value = processSize / step;
            // Integer steps can reach 100 before the end; for example totalSize 1050 gives step
            // 10, so processSize 1000 computes 100. This clamp keeps it at 99, so 100 appears only
            // through the early return.
            if (value == 100 || value > 100) {
                value = 99;
            }
        } else {
            value = 0;
        }
        return value;
    }

    /**
     * 解析推送消息类型
     */
    public static MessageType getMessageType(String packageStr) {
        // Reads the message type from the second byte of a hex string, after dropping an "AA01"
        // prefix if present. For example "AA010005" leaves "0005", whose type byte 0x05 maps to
        // WECHAT. Null input, fewer than four remaining characters, or a code not in the switch
        // give null.
        if (packageStr == null)
            return null;
        String originString = new String(packageStr);
        if (packageStr.startsWith("AA01")) {
            originString = originString.substring(4);
        }
        if (originString.length() < 4) {
            return null;
        }
        // Characters 2–3 are the type byte. Integer.parseInt throws NumberFormatException when
        // they are not hex.
        String typeHex = originString.substring(2, 4);
        int value = Integer.parseInt(typeHex, 16);
        switch (value) {

            case 2: {
                return MessageType.ALL;
            }
            case 254:
                return MessageType.SE_WELLNESS;
            case 4: {
                return MessageType.SMS;
            }
            case 5: {
                return MessageType.WECHAT;
            }

            case 6: {
                return MessageType.QQ;
            }
            case 7: {
                return MessageType.FACEBOOK;
            }
            case 8: {
                return MessageType.TWITTER;
            }
            case 9: {
                return MessageType.LINE;
            }
            case 10: {
                return MessageType.GMAIL;
            }
            case 11: {
                return MessageType.KAKAO;
            }
            case 12: {
                return MessageType.WHATSAPP;
            }
        }
        return null;
    }

    /**
     * 解析推送消息 是否开启状态
     */
    public static boolean isMessageEnable(String message) {
        // Same layout as getMessageType: after an optional "AA01" prefix, characters 4–5 are the
        // enable byte. Only the value 1 counts as enabled, so 0x02 or 0xFF read as disabled. Null
        // or too-short input gives false.
        if (message == null) {
            return false;
        }
        String originString = new String(message);
        if (message.startsWith("AA01")) {
            originString = originString.substring(4);
        }
        if (originString.length() < 6) {
            return false;
        }
        String enableHex = originString.substring(4, 6);
        int value = Integer.parseInt(enableHex, 16);
        return value == 1 ? true : false;
    }

    /**
     * 根据设备返回的编号解析配置信息类型
     */

    public static DeviceConfigInfoType parseDeviceConfigInfoType(String value) {
        // Maps the codes "00" through "06", case-insensitively, onto config info types. Any other
        // code, including null, gives null.
        DeviceConfigInfoType infoType = null;

        if ("00".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.MOMBO_PLUS_PEDOMETER_FLASH_INFO;

        } else if ("01".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.A5_PEDOMETER_USER_INFO;

        } else if ("02".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.A5_PEDOMETER_ALARM_CLOCK;

        } else if ("03".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.PEDOMETER_INCOMING_CALL_MESSAGE;

        } else if ("04".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.A5_HEART_RATE_DETECTION;

        } else if ("05".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.A5_PEDOMETER_SEDENTARY;

        } else if ("06".equalsIgnoreCase(value)) {
            infoType = DeviceConfigInfoType.A5_PEDOMETER_ANTI_LOST;

        }
        return infoType;
    }


    /**
     * 解析计步设备的电量与电压
     */
    public static PedometerVoltage parseDeviceVoltage(byte[] allBytes) {
        // Battery is byte 6 read unsigned. Voltage is bytes 7 and 8, in that order, combined by
        // DataFormatUtils.toShort as millivolts and divided by 1000, so a raw 3700 gives 3.7 V.
        // Both values start at -1 as markers for missing data.
        int battery = -1;
        float voltage = -1;
        try {
            // Arrays of length 7 or 8 pass this check but throw at index 7 or 8. The catch then
            // returns the battery already read together with voltage -1, and a null array gives -1
            // for both.
            if (allBytes.length > 6) {
                battery = allBytes[6] & 0xFF;
                byte voltageHigh = allBytes[7];
                byte voltageLow = allBytes[8];
                int voltageInt = DataFormatUtils.toShort(new byte[]{voltageHigh, voltageLow});
                voltage = voltageInt / 1000f;
            }
        } catch (Exception e) {
        }
        return new PedometerVoltage(battery, voltage);
    }

    /**
     * 解析体重秤电压
     */
    public static int parseWeightScaleVoltage(byte[] allBytes) {
        // Returns the first byte as a signed value, so a raw byte above 0x7F comes back negative.
        // Null or empty input gives -1.
        int voltage = -1;
        if (allBytes != null && allBytes.length > 0) {
            voltage = allBytes[0];
        }
        return voltage;
    }


    /**
     * Returns the whole payload of the last manufacturer-specific field (type 0xFF) as hex,
     * company identifier included, or the empty string when there is none. Lengths are read
     * unsigned here, unlike the other field walkers. A field that overruns the array throws inside
     * the try and is swallowed, leaving the last value found.
     */
    public static String parseManufacturerData(byte[] broadcastData) {
        int i = 0;
        String companyId = "";
        try {
            while (i < broadcastData.length - 2) {
                int len = broadcastData[i++] & 0xFF;
                // A zero length ends the walk early and returns the value found so far.
                if (len == 0) {
                    return companyId;
                }
                switch (broadcastData[i++] & 0xFF) {
                    case 0xFF:
                        byte[] manufacturerBytes = DataFormatUtils.subByte(broadcastData, i, i + len - 1);
                        companyId = DataFormatUtils.byte2hexString(manufacturerBytes);
                        i += len - 1;
                        break;
                    default:
                        i += len - 1;
                        break;

                }
            }
        } catch (Exception e) {

        }

        return companyId;
    }

    /**
     * Needs 11 bytes. From index 2 the frame holds the user number, sex, age, height at 5–6, the
     * athlete flag in bit 0 of byte 7, the activity level at 8, and weight at 9–10. Height and
     * weight are 2-byte values divided by 100; for example a raw 175 becomes 1.75. A null mDevice
     * throws NullPointerException at the end.
     */
    private static WeightUserInfo parseWeightUserInfoForA6(byte[] quickBleData, LsDeviceInfo mDevice) {
        if (quickBleData == null || quickBleData.length < 11) {
            return null;
        }
        int productUserNumber = quickBleData[2];
        // Only 0 maps to male; every other value, including unexpected codes, maps to female.
        SexType sex = quickBleData[3] == 0 ? SexType.MALE : SexType.FEMALE;
        int age = quickBleData[4];
        float tempFloatValue = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, 5, 7)) / 100.0f;
        float height = tempFloatValue;
        boolean athleteMode = (quickBleData[7] & 0x01) == 1 ? true : false;
        int athleteLevel = quickBleData[8] & 0xFF;
        tempFloatValue = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, 9, 11)) / 100.0f;
        float weight = tempFloatValue;
        WeightUserInfo mUserInfo = new WeightUserInfo();
        mUserInfo.setProductUserNumber(productUserNumber);
        mUserInfo.setSex(sex);
        mUserInfo.setAge(age);
        mUserInfo.setHeight(height);
        mUserInfo.setAthlete(athleteMode);
        mUserInfo.setAthleteActivityLevel(athleteLevel);
        mUserInfo.setWeight(weight);
        mUserInfo.setDeviceId(mDevice.getDeviceId());
        return mUserInfo;
    }

    /**
     * 体脂称A6  回复设置目标
     */
    private static WeightScaleTarget parseWeightTargetForA6(byte[] quickBleData, LsDeviceInfo mDevice) {
        // Needs 8 bytes. The product number is at index 2, and bytes 4–7 form a 4-byte target
        // value passed to WeightScaleTarget as the raw integer.
        if (quickBleData == null || quickBleData.length < 8) {
            return null;
        }
        byte productNumber = quickBleData[2];
        byte hasResult = quickBleData[3];
        int significativeDigitsInt = DataFormatUtils.toInt(DataFormatUtils.subByte(quickBleData, 4, 8));

        WeightScaleTarget mTargetData = new WeightScaleTarget(productNumber, significativeDigitsInt);

        mTargetData.setBroadcastId(mDevice.getBroadcastID());
        mTargetData.setDeviceId(mDevice.getDeviceId());

        return mTargetData;
    }

    /**
     * 体脂称  返回设置单位
     */
    private static WeightScaleUnit parseWeightUnitTypeForA6(byte[] quickBleData, LsDeviceInfo mDevice) {
        // Byte 2 is matched against each UnitType's command code in turn.
        if (quickBleData == null || quickBleData.length < 3) {
            return null;
        }
        byte unitByte = quickBleData[2];
        // Kilograms is the fallback, so an unrecognised code silently yields KG rather than null.
        UnitType unit = UnitType.UNIT_KG;
        if (unitByte == UnitType.UNIT_KG.getCommand()) {
            unit = UnitType.UNIT_KG;

        } else if (unitByte == UnitType.UNIT_LB.getCommand()) {
            unit = UnitType.UNIT_LB;

        } else if (unitByte == UnitType.UNIT_ST.getCommand()) {
            unit = UnitType.UNIT_ST;

        } else if (unitByte == UnitType.UNIT_JIN.getCommand()) {
            unit = UnitType.UNIT_JIN;

        }

        WeightScaleUnit mUnitInfo = new WeightScaleUnit(unit);

        mUnitInfo.setBroadcastId(mDevice.getBroadcastID());
        mUnitInfo.setDeviceId(mDevice.getDeviceId());

        return mUnitInfo;
    }


    /**
     * 运动状态数据解析
     */

    private static Object parsingSportStatusData(HandlerMessage message) {

        // Frame layout: byte 0 header, byte 1 sport code, byte 2 data type, then a sport-specific
        // reserved field and the body. The method reports receipt to the connect-flow manager,
        // then rebuilds the message data as header plus body so DataWrapper sees one layout for
        // every sport. It wraps into the sport's bean and copies data type, sport mode and
        // reserved value onto it. On success it restores the original hex string.
        if (message == null || message.getData() == null) {
            return null;
        }

        String strOriginalData = (String) message.getData();
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 3) {
            return null;
        }
        int sportCode = DataFormatUtils.toUnsignedInt(originalBytes[1]);
        PedometerSportsType sportsType = PedometerSportsType.getPedometerSportsType(sportCode);
        String command_0xE2_Hex = String.format("0XE2-%s", sportsType.toString());
        // The reported tag joins the literal prefix with the sport type's string form, stamped
        // with the current time. A message without a device throws NullPointerException here.
        LsBleConnectFlowManager.getInstance().onReceiverBleData(message.getLsDevice().getDeviceId(), command_0xE2_Hex, System.currentTimeMillis());
        int dataType = DataFormatUtils.toUnsignedInt(originalBytes[2]);
        int startPoint = 3;
        byte[] tempBytes = null;
        int parseReserved = 0;
        boolean contaisMaxandAvgPace = false;
        switch (sportsType) {
            case INDOOR_RUN:
            case WALKING:
            case BODY_BUILDING:
            case CYCLING:
            case BASKETBALL:
            case FOOTBALL:
            case BADMINTON:
            case VOLLEYBALL:
            case PING_PONG:
            case YOGA:
            case FITNESS_DANCE:
            case GAMING:
            case ELLIPTICAL:
            case RUNNABLE_NEW:
            case AEROBICS_RUN_12MINS:
            case TAI_JI:
            case AEROBIC:
            case AEROBICS_WALK_6MINS:
                // Two reserved bytes. Bit 0 of their value says that the frame's last two bytes
                // are max and average pitch; for example reserved 0x0001 sets it.
                tempBytes = new byte[2];
                if (originalBytes.length < startPoint + tempBytes.length) {
                    return null;
                }
                System.arraycopy(originalBytes, startPoint, tempBytes, 0, tempBytes.length);
                parseReserved = DataFormatUtils.toShort(tempBytes);
                contaisMaxandAvgPace = (parseReserved & 0x01) == 1;//是否包含最大与平均步频
                startPoint += tempBytes.length;
                if (contaisMaxandAvgPace && originalBytes.length < 2) {
                    return null;
                }
                break;
            case RUNNING:
                // Running and swimming carry a 4-byte reserved field. It is stored on the result
                // but plays no part in pitch handling.
                tempBytes = new byte[4];
                if (originalBytes.length < startPoint + tempBytes.length) {
                    return null;
                }
                System.arraycopy(originalBytes, startPoint, tempBytes, 0, tempBytes.length);
                parseReserved = DataFormatUtils.toInt(tempBytes);
                startPoint += tempBytes.length;
                break;
            case SWIMMING:
                tempBytes = new byte[4];
                if (originalBytes.length < startPoint + tempBytes.length) {
                    return null;
                }
                System.arraycopy(originalBytes, startPoint, tempBytes, 0, tempBytes.length);
                parseReserved = DataFormatUtils.toInt(tempBytes);
                startPoint += tempBytes.length;
                break;
            // Sports not listed keep startPoint at 3, so their body starts right after the
            // data-type byte and their reserved value stays 0.
            default:
                break;
        }

        // 剔除头部字段，保留包头
        tempBytes = new byte[originalBytes.length - startPoint + 1];
        // For example a 10-byte frame with startPoint 5 becomes a 6-byte array: the header, then
        // bytes 5–9.
        System.arraycopy(originalBytes, startPoint, tempBytes, 1, tempBytes.length - 1);//data
        tempBytes[0] = originalBytes[0];
        message.setData(DataFormatUtils.byte2hexString(tempBytes));

        Log.e("@@", "sportDataBytes = " + DataFormatUtils.byte2hexString(tempBytes));
        PedometerSportsStatus mSportsData = null;
        switch (sportsType) {

            case RUNNING:
                // Running goes back through parseInObject with the running-status profile, which
                // also applies the model-number rule there.
                mSportsData = (PedometerRunningStatus) parseInObject(PacketProfile.RUNNING_STATUS_DATA, message);
                break;
            case SWIMMING:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(SwimmingData.class, message);
                break;
            case GAMING:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(GamingData.class, message);
                // Max and average pitch are the last two bytes of the original frame, max first,
                // read unsigned. The same pattern repeats for each sport below.
                if (contaisMaxandAvgPace) {
                    GamingData mYogaData = (GamingData) mSportsData;
                    mYogaData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mYogaData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case BODY_BUILDING:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(BodyBuildingData.class, message);
                if (contaisMaxandAvgPace) {
                    BodyBuildingData mBodyBuildingData = (BodyBuildingData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case CYCLING:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(CyclingData.class, message);
                break;
            case FOOTBALL:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(FootballData.class, message);
                if (contaisMaxandAvgPace) {
                    FootballData mBodyBuildingData = (FootballData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case VOLLEYBALL:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(VolleyballData.class, message);
                if (contaisMaxandAvgPace) {
                    VolleyballData mBodyBuildingData = (VolleyballData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;

            case BADMINTON:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(BadmintonData.class, message);
                if (contaisMaxandAvgPace) {
                    BadmintonData mBodyBuildingData = (BadmintonData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;

            case BASKETBALL:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(BasketballData.class, message);
                if (contaisMaxandAvgPace) {
                    BasketballData mBodyBuildingData = (BasketballData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case PING_PONG:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(PingPongData.class, message);
                if (contaisMaxandAvgPace) {
                    PingPongData mBodyBuildingData = (PingPongData) mSportsData;
                    mBodyBuildingData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mBodyBuildingData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case YOGA:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(YogaData.class, message);
                if (contaisMaxandAvgPace) {
                    YogaData mYogaData = (YogaData) mSportsData;
                    mYogaData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mYogaData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case WALKING:
                // Walking is wrapped without calling setSportMode on the message, unlike most
                // sports here. The sport mode is still set on the result after the switch.
                mSportsData = DataWrapper.wrap(PedometerHealthWalking.class, message);
                PedometerHealthWalking mHealthWalking = (PedometerHealthWalking) mSportsData;
                if (contaisMaxandAvgPace) {
                    Log.e("@@", "WALKING:最大步频 = " + (originalBytes[originalBytes.length - 2] & 0xFF));
                    mHealthWalking.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mHealthWalking.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case INDOOR_RUN:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(IndoorRunData.class, message);
                if (contaisMaxandAvgPace) {
                    IndoorRunData mIndoorRunData = (IndoorRunData) mSportsData;
                    mIndoorRunData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mIndoorRunData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case RUNNABLE_NEW:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(PedometerRunningStatus.class, message);
                PedometerRunningStatus mRunning = (PedometerRunningStatus) mSportsData;
                if (contaisMaxandAvgPace) {
                    mRunning.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mRunning.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case ELLIPTICAL:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(EllipticalData.class, message);
                if (contaisMaxandAvgPace) {
                    EllipticalData mEllipticalData = (EllipticalData) mSportsData;
                    mEllipticalData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mEllipticalData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case AEROBIC:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(AerobicSportData.class, message);
                if (contaisMaxandAvgPace) {
                    AerobicSportData mAerobicSportData = (AerobicSportData) mSportsData;
                    mAerobicSportData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mAerobicSportData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case TAI_JI:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(TaijiData.class, message);
                if (contaisMaxandAvgPace) {
                    TaijiData mTaijiData = (TaijiData) mSportsData;
                    mTaijiData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mTaijiData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case FITNESS_DANCE:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(FitnessDanceData.class, message);
                if (contaisMaxandAvgPace) {
                    FitnessDanceData mFitnessDanceData = (FitnessDanceData) mSportsData;
                    mFitnessDanceData.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mFitnessDanceData.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case AEROBICS_WALK_6MINS:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(AerobicWalk6Data.class, message);
                if (contaisMaxandAvgPace) {
                    Log.e("@@", "AEROBICS_WALK_6MINS:最大步频 = " + (originalBytes[originalBytes.length - 2] & 0xFF));
                    AerobicWalk6Data mAerobicWalk6Data = (AerobicWalk6Data) mSportsData;
                    mAerobicWalk6Data.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mAerobicWalk6Data.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            case AEROBICS_RUN_12MINS:
                message.setSportMode(sportsType);
                mSportsData = DataWrapper.wrap(AerobicRun12Data.class, message);
                if (contaisMaxandAvgPace) {
                    Log.e("@@", "AEROBICS_WALK_6MINS:最大步频 = " + (originalBytes[originalBytes.length - 2] & 0xFF));
                    AerobicRun12Data mAerobicRun12Data = (AerobicRun12Data) mSportsData;
                    mAerobicRun12Data.setMaxPitch(originalBytes[originalBytes.length - 2] & 0xFF);
                    mAerobicRun12Data.setAvgPitch(originalBytes[originalBytes.length - 1] & 0xFF);
                }
                break;
            default:
                break;

        }
        // On success the original hex string is put back on the message, so later users see the
        // raw frame. On failure the trimmed data stays on the message and appears in the warning
        // text. Sports without a case also end here with null.
        if (mSportsData != null) {
            mSportsData.setDataType(dataType);
            mSportsData.setSportsMode(sportsType);
            mSportsData.setReserved(parseReserved);
            message.setData(strOriginalData);
            return mSportsData;
        } else {
            String msg = "failed to parse sport data,has exception >>" + message.getData();
            BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                    true, msg, null);
            return null;
        }
    }

    /**
     * 运动心率数据解析
     */
    private static Object parsingSportHeartRateData(HandlerMessage message) {

        // Same three-byte header as the status parser but with no reserved field. Bytes 1 and 2
        // give sport type and data type. The body from byte 3 is prefixed with the header byte for
        // DataWrapper, and the original hex is restored only on success.
        if (message == null || message.getData() == null) {
            return null;
        }

        String strOriginalData = (String) message.getData();
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 3) {
            return null;
        }
        int sportCode = DataFormatUtils.toUnsignedInt(originalBytes[1]);
        PedometerSportsType sportsType = PedometerSportsType.getPedometerSportsType(sportCode);
        int dataType = DataFormatUtils.toUnsignedInt(originalBytes[2]);
        byte[] tempBytes = null;

        // 剔除3个字节
        tempBytes = new byte[originalBytes.length - 3 + 1];
        // For example an 8-byte frame becomes 6 bytes: the header, then bytes 3–7.
        System.arraycopy(originalBytes, 3, tempBytes, 1, tempBytes.length - 1);//data
        tempBytes[0] = originalBytes[0];
        message.setData(DataFormatUtils.byte2hexString(tempBytes));
        PedometerSportsHeartRateData mSportsData = DataWrapper.wrap(PedometerSportsHeartRateData.class, message);

        if (mSportsData != null) {
            mSportsData.setDataType(dataType);
            mSportsData.setSportsMode(sportsType);
            message.setData(strOriginalData);
            return mSportsData;
        } else {
            String msg = "failed to parse sport heart rate data,has exception >>" + message.getData();
            BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message, true, msg, null);
            return null;
        }
    }

    /**
     * 运动热量数据解析
     */
    private static Object parsingSportCalorieData(HandlerMessage message) {

        // Same trim, wrap and restore flow as parsingSportHeartRateData, producing
        // PedometerSportsCalorieData. On failure the trimmed data stays on the message.
        if (message == null || message.getData() == null) {
            return null;
        }

        String strOriginalData = (String) message.getData();
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 3) {
            return null;
        }
        int sportCode = DataFormatUtils.toUnsignedInt(originalBytes[1]);
        PedometerSportsType sportsType = PedometerSportsType.getPedometerSportsType(sportCode);
        int dataType = DataFormatUtils.toUnsignedInt(originalBytes[2]);
        byte[] tempBytes = null;

        // 剔除3个字节
        tempBytes = new byte[originalBytes.length - 3 + 1];
        System.arraycopy(originalBytes, 3, tempBytes, 1, tempBytes.length - 1);//data
        tempBytes[0] = originalBytes[0];
        message.setData(DataFormatUtils.byte2hexString(tempBytes));

        PedometerSportsCalorieData mSportsData = DataWrapper.wrap(PedometerSportsCalorieData.class, message);

        if (mSportsData != null) {
            mSportsData.setDataType(dataType);
            mSportsData.setSportsMode(sportsType);
            message.setData(strOriginalData);
            return mSportsData;
        } else {
            String msg = "failed to parse sport calorie data,has exception >>" + message.getData();
            BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                    true, msg, null);
            return null;
        }

    }

    /**
     * 解析设备日志数据
     */
    private static DeviceLogData parsingLogData(HandlerMessage message) {
        // Frame layout: header byte, a 4-byte flag, then records. Each record is a 4-byte UTC, a
        // length byte, an inverted-length byte, a 2-byte error code and length bytes of UTF-8
        // text. Parsing stops at the first short record, failed length check or truncated text,
        // and keeps the records already read.
        if (message == null || message.getData() == null) {
            return null;
        }
        String strOriginalData = (String) message.getData();
        DeviceLogData mLogData = new DeviceLogData();
        // Device fields are set before the length check, so a message without a device throws even
        // when its frame would be rejected.
        mLogData.setDeviceId(message.getLsDevice().getDeviceId());
        mLogData.setBroadcastId(message.getLsDevice().getBroadcastID());
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 5) {
            return null;
        }

        byte[] tempBytes = null;
        int startIndex = 1;//剔除包头
        // 标志位
        tempBytes = new byte[4];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int flag = DataFormatUtils.toInt(tempBytes);
        // 循环个log
        tempBytes = null;
        while (startIndex < originalBytes.length) {
            // Eight bytes cover a record's fixed part: UTC 4, length 1, inverted length 1, error
            // 2.
            if (startIndex + 8 > originalBytes.length) {
                break;
            }
            // utc
            tempBytes = new byte[4];
            System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
            startIndex += tempBytes.length;
            int utc = DataFormatUtils.toInt(tempBytes);
            // len
            byte lenByte = originalBytes[startIndex++];
            int len = DataFormatUtils.toUnsignedInt(lenByte);
            // InvertLen
            byte invertLenByte = originalBytes[startIndex++];
            int invertLen = DataFormatUtils.toUnsignedInt(invertLenByte);
            // Error
            tempBytes = new byte[2];
            System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
            startIndex += tempBytes.length;
            int error = DataFormatUtils.toShort(tempBytes);
            // 校验
            int checkErrorCode = (lenByte ^ invertLenByte) & 0xFF;
            if (checkErrorCode != 0xFF) {
                BleDebugLogger.printMessage(null, "device log len and invertLen check err", 1);
                break;
            }

            // startIndex advances past the text before the copy, so the bounds check runs first
            // and the copy reads from startIndex - len.
            startIndex += len;
            if (startIndex > originalBytes.length) {
                BleDebugLogger.printMessage(null, "device log size Less than content len:" + len, 1);
                break;
            }
            byte[] aderStr = new byte[len];
            System.arraycopy(originalBytes, startIndex - len, aderStr, 0, aderStr.length);
            String deviceContent = "";
            try {
                // trim drops leading and trailing characters at or below a space, which removes
                // padding and control bytes at the ends of the text.
                deviceContent = new String(aderStr, "UTF-8");
                deviceContent = deviceContent.trim();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            DeviceLogObject mLogObj = new DeviceLogObject();
            mLogObj.setUtc(utc);
            mLogObj.setLen(len);
            mLogObj.setInvertLen(invertLen);
            mLogObj.setErrorCode(error);
            mLogObj.setErrorContent(deviceContent);

            mLogData.addLog(mLogObj);
        }
        // The flag is stored after the loop, but it was read before any record.
        mLogData.setFlag(flag);
        return mLogData;
    }


    /**
     * 新测量数据解析
     */
    private static NewMeasureData parsingNewMeasureData(HandlerMessage message) {
        // Needs at least 15 bytes: header 1, flag 4, UTC 4, delta UTC 2, remaining count 2 and
        // item count 2. Samples follow, each made of three G-sensor values, a heart rate and a
        // step count whose widths come from the flag.
        if (message == null || message.getData() == null) {
            return null;
        }
        String strOriginalData = (String) message.getData();
        NewMeasureData mMeasureData = new NewMeasureData();
        mMeasureData.setDeviceId(message.getLsDevice().getDeviceId());
        mMeasureData.setBroadcastId(message.getLsDevice().getBroadcastID());
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 15) {
            return null;
        }

        byte[] tempBytes = null;
        int startIndex = 1;//剔除包头
        // 标志位
        tempBytes = new byte[4];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int flag = DataFormatUtils.toInt(tempBytes);
        // The flag's low six bits give per-sample field widths of 0–3 bytes: bits 0–1 for each of
        // the three G-sensor axes, bits 2–3 for heart rate and bits 4–5 for steps. For example
        // flag 0x19 gives G-sensor 1, heart rate 2 and steps 1.
        int gSensorSize = flag & 0x03;
        int hearRateSize = (flag >> 2) & 0x03;
        int stepSize = (flag >> 4) & 0x03;

        // 解析Utc
        tempBytes = new byte[4];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int utc = DataFormatUtils.toInt(tempBytes);
        // 解析Delta Utc
        tempBytes = new byte[2];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int deltaUtc = DataFormatUtils.toShort(tempBytes);
        // 解析 Remaining Count
        tempBytes = new byte[2];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int remainCount = DataFormatUtils.toShort(tempBytes);

        // 解析 itemsLog Count
        tempBytes = new byte[2];
        System.arraycopy(originalBytes, startIndex, tempBytes, 0, tempBytes.length);
        startIndex += tempBytes.length;
        int itemsLoger = DataFormatUtils.toShort(tempBytes);

        // When every width is zero no samples are added, even if the item count is nonzero.
        if (gSensorSize != 0 || hearRateSize != 0 || stepSize != 0) {
            for (int i = 0; i < itemsLoger; i++) {
                // Each sample needs 3 × G-sensor width + heart-rate width + step width bytes; with
                // the widths above that is 3 + 2 + 1 = 6. A short tail stops the loop without an
                // error.
                if (startIndex + gSensorSize * 3 + hearRateSize + stepSize > originalBytes.length) {
                    break;
                }
                // gSensorXYZ
                int xyzOne = 0;
                int xyzTwo = 0;
                int xyzThree = 0;
                if (gSensorSize > 0) {
                    // Each value is copied into the last gSensorSize positions of a zero-filled
                    // 4-byte buffer before DataFormatUtils.toInt. The same padding is used for
                    // heart rate and steps.
                    tempBytes = new byte[4];
                    int diff = tempBytes.length - gSensorSize;
                    System.arraycopy(originalBytes, startIndex, tempBytes, diff, gSensorSize);
                    startIndex += gSensorSize;
                    xyzOne = DataFormatUtils.toInt(tempBytes);

                    tempBytes = new byte[4];
                    diff = tempBytes.length - gSensorSize;
                    System.arraycopy(originalBytes, startIndex, tempBytes, diff, gSensorSize);
                    startIndex += gSensorSize;
                    xyzTwo = DataFormatUtils.toInt(tempBytes);

                    tempBytes = new byte[4];
                    diff = tempBytes.length - gSensorSize;
                    System.arraycopy(originalBytes, startIndex, tempBytes, diff, gSensorSize);
                    startIndex += gSensorSize;
                    xyzThree = DataFormatUtils.toInt(tempBytes);
                }
                int heartRateValue = 0;
                if (hearRateSize > 0) {
                    tempBytes = new byte[4];
                    int diff = tempBytes.length - hearRateSize;
                    System.arraycopy(originalBytes, startIndex, tempBytes, diff, hearRateSize);
                    startIndex += hearRateSize;
                    heartRateValue = DataFormatUtils.toInt(tempBytes);
                }
                int stepValue = 0;
                if (stepSize > 0) {
                    tempBytes = new byte[4];
                    int diff = tempBytes.length - stepSize;
                    System.arraycopy(originalBytes, startIndex, tempBytes, diff, stepSize);
                    startIndex += stepSize;
                    stepValue = DataFormatUtils.toInt(tempBytes);
                }
                NewMeasureData.MeasureData measureData = new NewMeasureData.MeasureData(xyzOne, xyzTwo, xyzThree, heartRateValue, stepValue);
                mMeasureData.addMeasureData(measureData);
            }

        }
        // Widths and header values are stored even when no sample was parsed.
        mMeasureData.setgSensorSize(gSensorSize);
        mMeasureData.setHeartRateSize(hearRateSize);
        mMeasureData.setStepSize(stepSize);

        mMeasureData.setUtc(utc);
        mMeasureData.setDeltaUtc(deltaUtc);
        mMeasureData.setRemainCount(remainCount);
        return mMeasureData;
    }

    /**
     * 运动步频数据解析
     */
    private static Object parsingSportPaceData(HandlerMessage message) {

        // Same header trim, wrap and restore as parsingSportHeartRateData, producing
        // PedometerSportsPace. parseInObject calls it only after its firmware check.
        if (message == null || message.getData() == null) {
            return null;
        }

        String strOriginalData = (String) message.getData();
        byte[] originalBytes = DataFormatUtils.hexStringToBytes(strOriginalData);
        if (originalBytes == null || originalBytes.length < 3) {
            return null;
        }
        // 类型
        int sportCode = DataFormatUtils.toUnsignedInt(originalBytes[1]);
        PedometerSportsType sportsType = PedometerSportsType.getPedometerSportsType(sportCode);
        // DataType
        int dataType = DataFormatUtils.toUnsignedInt(originalBytes[2]);
        byte[] tempBytes = null;
        // 剔除3个字节
        tempBytes = new byte[originalBytes.length - 3 + 1];
        System.arraycopy(originalBytes, 3, tempBytes, 1, tempBytes.length - 1);//data
        tempBytes[0] = originalBytes[0];
        message.setData(DataFormatUtils.byte2hexString(tempBytes));

        PedometerSportsPace mSportsData = DataWrapper.wrap(PedometerSportsPace.class, message);
        if (mSportsData != null) {
            mSportsData.setDataType(dataType);
            mSportsData.setSportsMode(sportsType);
            message.setData(strOriginalData);
            return mSportsData;
        } else {
            String msg = "failed to parse sport pace data,has exception >>" + message.getData();
            BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message,
                    true, msg, null);
            return null;
        }
    }

    /**
     * Frame layout: bytes 2–3 the remaining record count, bytes 4–7 a field mask, bytes 8–9 the
     * weight in hundredths, then the optional fields the mask flags, packed in bit order. The
     * needed length is computed from the mask before any optional read, so a frame that promises
     * more fields than it holds returns null instead of throwing.
     */
    private static WeightData_A3 parseWeightDataForA6(byte[] quickBleData, LsDeviceInfo mDeviceInfo) {
        WeightData_A3 mA3Data = new WeightData_A3();
        if (quickBleData == null || quickBleData.length < 10) {
            return null;
        }
        int remainCount = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, 2, 4));
        int item = DataFormatUtils.toInt(DataFormatUtils.subByte(quickBleData, 4, 8));
        // Bits 0–1 of the mask are the unit code. The loop below finds the UnitType with that
        // command and defaults to kilograms.
        int unit = item & 0x03;
        UnitType unitType = UnitType.UNIT_KG;
        UnitType[] enumUnit = UnitType.values();
        for (UnitType temp : enumUnit) {
            if (unit == temp.getCommand()) {
                unitType = temp;
                break;
            }
        }

        // Bits 2–14 flag the optional fields, in the order they are read below.
        boolean containesUserId = (1 & (item >> 2)) == 1 ? true : false;
        boolean containesUtc = (1 & (item >> 3)) == 1 ? true : false;
        boolean containesTimeZone = (1 & (item >> 4)) == 1 ? true : false;
        boolean containesDate = (1 & (item >> 5)) == 1 ? true : false;
        boolean containesBmi = (1 & (item >> 6)) == 1 ? true : false;
        boolean containesBodyFatRatio = (1 & (item >> 7)) == 1 ? true : false;
        boolean containesBasalMetabolism = (1 & (item >> 8)) == 1 ? true : false;
        boolean containesMuscleMassRatio = (1 & (item >> 9)) == 1 ? true : false;
        boolean containesMuscleMass = (1 & (item >> 10)) == 1 ? true : false;
        boolean containesFatFreeMass = (1 & (item >> 11)) == 1 ? true : false;
        boolean containesSoftLeanMass = (1 & (item >> 12)) == 1 ? true : false;
        boolean containesBodyWaterRatio = (1 & (item >> 13)) == 1 ? true : false;

        boolean containesImpedance = (1 & (item >> 14)) == 1 ? true : false;

        // The base of 10 covers the fixed part. For example mask 0xC8 (UTC, BMI, body fat) needs
        // 10 + 4 + 2 + 2 = 18 bytes.
        int requiredLength = 10;
        requiredLength += containesUserId ? 1 : 0;
        requiredLength += containesUtc ? 4 : 0;
        requiredLength += containesTimeZone ? 1 : 0;
        requiredLength += containesDate ? 7 : 0;
        for (boolean field : new boolean[]{containesBmi, containesBodyFatRatio, containesBasalMetabolism,
                containesMuscleMassRatio, containesMuscleMass, containesFatFreeMass, containesSoftLeanMass,
                containesBodyWaterRatio, containesImpedance}) {
            requiredLength += field ? 2 : 0;
        }
        if (quickBleData.length < requiredLength) {
            return null;
        }

        //Data
        int startIndex = 8;
        int weightData = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
        startIndex += 2;
        // For example a raw 6543 gives 65.43. Converting through String.valueOf keeps the float's
        // short decimal text, so the stored double is 65.43 rather than 65.43000030517578.
        float weight = (float) (weightData * 0.01);
        mA3Data.setRemainCount(remainCount);
        // Unit labels come from the raw two-bit code, and the cases cover all four possible
        // values.
        switch (unit) {
            case 0: {
                mA3Data.setDeviceSelectedUnit("Kg");
                break;
            }
            case 1: {
                mA3Data.setDeviceSelectedUnit("LB");
                break;
            }
            case 2: {
                mA3Data.setDeviceSelectedUnit("St");
                break;
            }
            case 3: {
                mA3Data.setDeviceSelectedUnit("Jin");
                break;
            }
        }
        mA3Data.setWeight(Double.parseDouble(String.valueOf(weight)));
        // 用户编号
        if (containesUserId) {
            int userId = quickBleData[startIndex] & 0xFF;
            mA3Data.setUserId(userId);
            startIndex++;
        }
        int utc = 0;

        if (containesUtc) {
            utc = DataFormatUtils.toInt(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 4));
            mA3Data.setUtc(utc);
            startIndex += 4;
        }

        if (containesTimeZone) {
            int timeZone = quickBleData[startIndex] & 0xFF;
            startIndex++;
            mA3Data.setTimeZone(timeZone);
        }

        if (containesDate) {
            int year = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            int month = quickBleData[startIndex] & 0xFF;
            startIndex++;
            int day = quickBleData[startIndex] & 0xFF;
            startIndex++;
            int hour = quickBleData[startIndex] & 0xFF;
            startIndex++;
            int minute = quickBleData[startIndex] & 0xFF;
            startIndex++;
            int sencend = quickBleData[startIndex] & 0xFF;
            startIndex++;
            mA3Data.setDate(year, month, day, hour, minute, sencend);
        }
        // Each optional value is a 2-byte raw number scaled by the factor shown before it is
        // stored. The factor differs from field to field, so callers must read each setter's unit
        // accordingly.
        if (containesBmi) {
            int bmi = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setBmi(bmi * 10);
        }
        if (containesBodyFatRatio) {
            int bodyFatRatio = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setBodyFatRatio(bodyFatRatio / 10.0); // in tenths of a percent
        }
        if (containesBasalMetabolism) {
            int basalMetabolism = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setBasalMetabolism(basalMetabolism * 10);
        }
        if (containesMuscleMassRatio) {
            int muscleMassRatio = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setMuscleMassRatio(muscleMassRatio * 10);
        }
        if (containesMuscleMass) {
            int muscleMass = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setMuscleMass(muscleMass * 100);
        }
        if (containesFatFreeMass) {
            int fatFreeMass = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setFatFreeMass(fatFreeMass * 100);
        }
        if (containesSoftLeanMass) {
            int softLeanMass = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setSoftLeanMass(softLeanMass * 100);
        }
        if (containesBodyWaterRatio) {
            int bodyWaterRatio = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            startIndex += 2;
            mA3Data.setBodyWaterRatio(bodyWaterRatio * 100);
        }
        if (containesImpedance) {
            int impedance = DataFormatUtils.toShort(DataFormatUtils.subByte(quickBleData, startIndex, startIndex + 2));
            mA3Data.setImpedance(impedance);
        }
        // A null mDeviceInfo throws NullPointerException here, after all parsing is done.
        mA3Data.setBroadcastId(mDeviceInfo.getBroadcastID());
        mA3Data.setDeviceId(mDeviceInfo.getDeviceId());
        return mA3Data;
    }

    /**
     * 解析血压测量数据
     *
     * @param message
     * @return 血压数据
     */
    private static BPMeasureInfo parseBPMeasureInfo(HandlerMessage message) {
        // The fixed part is 14 bytes: bytes 2–3 the record count, 4–7 a field mask, 8–9 systolic,
        // 10–11 diastolic and 12–13 mean pressure. Optional values then sit at fixed offsets
        // (status 14, pulse 16, user 18, UTC 19–22) rather than being packed by the mask.
        if (message == null) {
            return null;
        }
        BPMeasureInfo pressureData = new BPMeasureInfo();

        byte[] originalBytes = DataFormatUtils.hexStringToBytes((String) message.getData());

        LsDeviceInfo deviceInfo = message.getLsDevice();

        if (originalBytes == null || originalBytes.length < 14) {
            return null;
        }
        int startIndex = 2;
        int copyLength = 2;
        int pressureDataCount = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));

        startIndex += copyLength;
        copyLength = 4;
        int itmeValue = DataFormatUtils.toInt(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));

        //Unit
        int unitValue = itmeValue & 0x01;

        boolean containesPulserate = (1 & (itmeValue >> 1)) == 1 ? true : false;

        boolean containesUserID = (1 & (itmeValue >> 2)) == 1 ? true : false;

        boolean containesUTC = (1 & (itmeValue >> 3)) == 1 ? true : false;

        boolean containesBodyMove = (1 & (itmeValue >> 4)) == 1 ? true : false;

        boolean containesCuffFit = (1 & (itmeValue >> 5)) == 1 ? true : false;

        boolean containesIrregular = (1 & (itmeValue >> 6)) == 1 ? true : false;

        boolean containesMeasurementPosition = (1 & (itmeValue >> 7)) == 1 ? true : false;

        boolean containesTimeZone = (1 & (itmeValue >> 8)) == 1 ? true : false;

        boolean containesTimeStamp = (1 & (itmeValue >> 9)) == 1 ? true : false;

        // Data Value
        startIndex += copyLength;
        copyLength = 2;
        int systolicValue = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));

        startIndex += copyLength;
        copyLength = 2;
        int diastolicValue = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));

        startIndex += copyLength;
        copyLength = 2;
        int meauPressureValue = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));


        // Any pressure of zero or below rejects the whole record with null.
        if (systolicValue <= 0 || diastolicValue <= 0 || meauPressureValue <= 0) {
            return null;
        }

        pressureData.setBpMeasureInfoCount(pressureDataCount);
        pressureData.setUnit(unitValue);
        pressureData.setPulserateFlag(containesPulserate);
        pressureData.setUserIDFlag(containesUserID);
        pressureData.setUtcFlag(containesUTC);
        pressureData.setBodyMovementDetecation(containesBodyMove);
        pressureData.setCuffFitDetecation(containesCuffFit);
        pressureData.setIrregularPulseDetecation(containesIrregular);
        pressureData.setMeasurementPositionDetecation(containesMeasurementPosition);
        pressureData.setTimeZone(containesTimeZone);
        pressureData.setTimeStamp(containesTimeStamp);
        pressureData.setSystolic(systolicValue);
        pressureData.setDiastolic(diastolicValue);
        pressureData.setMeauPressure(meauPressureValue);
        pressureData.setDeviceID(deviceInfo.getDeviceId());
        pressureData.setBroadcastID(deviceInfo.getBroadcastID());
        // Optional fields are read inside try. If a read past the frame throws, the catch returns
        // the record with whatever was set so far.
        try {
            // 状态值
            startIndex = 14;
            copyLength = 2;
            int statusItem = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));

            if (containesBodyMove) {
                boolean isDetecation = (statusItem & 0x01) == 1;
                pressureData.setBodyMovement(isDetecation);
            }
            if (containesCuffFit) {
                boolean isDetecation = (1 & (statusItem >> 1)) == 1;
                pressureData.setCuffFit(isDetecation);
            }
            if (containesIrregular) {
                boolean isDetecation = (1 & (statusItem >> 2)) == 1;
                pressureData.setIrregularPulse(isDetecation);
            }
            // The pulse-out, rebind and HSD bits (3, 5 and 6) are read whatever the mask says.
            boolean isPulseOut = (1 & (statusItem >> 3)) == 1;
            pressureData.setPulseOut(isPulseOut);

            if (containesMeasurementPosition) {
                boolean isDetecation = (1 & (statusItem >> 4)) == 1;
                pressureData.setMeasurementPosition(isDetecation);
            }
            boolean isBonding = (1 & (statusItem >> 5)) == 1;
            // 是否在已被绑定设备列表中
            pressureData.setReBind(isBonding);

            boolean isHSD = (1 & (statusItem >> 6)) == 1;
            pressureData.setHsd(isHSD);

            // 脉率
            if (containesPulserate) {
                startIndex = 16;
                copyLength = 2;
                int pulseValue = DataFormatUtils.toShort(DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength));
                pressureData.setPulseRate(pulseValue);
            }
            // 用户ID
            if (containesUserID) {
                startIndex = 18;
                int user;
                // Adding 256 to a negative byte reads the user ID unsigned; for example 0xFE reads
                // as -2 and becomes 254.
                if (originalBytes[startIndex] < 0) {
                    user = originalBytes[startIndex] + 256;
                } else {
                    user = originalBytes[startIndex];
                }
                pressureData.setUserID(user);
            }
            // UTC 处理
            if (containesUTC) {
                startIndex = 19;
                copyLength = 4;
                byte[] bytes = DataFormatUtils.subByte(originalBytes, startIndex, startIndex + copyLength);
                // The four UTC bytes are turned into a date string and back into a millisecond
                // stamp through DataTranslateUtil.
                String tempStr = DataTranslateUtil.UTCtoDateString(bytes);
                long utcStamp = DataTranslateUtil.StringToUTC(tempStr);

                // The device time is kept only if it is not in the future and at most 365 days
                // (31536000 s) old. Otherwise the phone's current time replaces it.
                if (utcStamp <= System.currentTimeMillis() && (System.currentTimeMillis() - utcStamp) <= 31536000L * 1000L) {
                    pressureData.setUtc(utcStamp);
                } else {
                    pressureData.setUtc(System.currentTimeMillis());
                }

            }
        } catch (Exception ex) {
            Log.d("bp-measure", pressureData.toString());
            return pressureData;
        }
        Log.d("bp-measure", pressureData.toString());
        return pressureData;
    }


    /**
     * 判断指定位是否为1
     */
    private static boolean isSupportFeature(int featureValue, int bitPostiton) {
        // Shifts the wanted bit into position 0 and masks it; for example value 0x24 at position 5
        // gives 1, so true. Java masks int shift counts to five bits, so position 32 acts as
        // position 0.
        int resultValue = (1 & (featureValue >> bitPostiton));
        return resultValue == 1 ? true : false;
    }
}
