/*
 * Holds the fixed Bluetooth LE profile tables that tie GATT service and characteristic UUIDs to
 * device categories, two-digit type codes and display model names. Each table is filled once in a
 * static block as a local HashMap or ArrayList and then published through a
 * Collections.unmodifiable wrapper, so any put or add on a published table throws
 * UnsupportedOperationException. The tables form a chain: a service UUID string maps to a code in
 * unmarshalServiceUuid, a code maps to a DeviceType in unmarshalDeviceType, and back again through
 * marshalDeviceType and marshalServiceUuid. String keys come from UUID.toString(), which is
 * lowercase, so lookups must use lowercase UUID text. Static blocks run in source order, and later
 * blocks read lists built by earlier ones.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BaseDebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 设备协议定义。
 */

public abstract class IDeviceServiceProfiles extends BaseDebugLogger{
    /**
     * These nine device information constants use the standard Bluetooth base UUID form
     * 0000xxxx-0000-1000-8000-00805f9b34fb. The 16-bit parts 2A29, 2A24, 2A25, 2A27, 2A26, 2A28
     * and 2A23 also appear in short form in READ_DEVICE_INFO_CHARACTERISTIC. PnP ID and the last
     * constant do not appear there.
     */
    public final static UUID DEVICEINFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_PNP_ID_CHARACTERISTIC_UUID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICEINFO_SERVICE_UNKNOWN_CHARACTERISTIC_UUID = UUID.fromString("00002a2a-0000-1000-8000-00805f9b34fb");

    /*
	 * calrovia ble sdk define comPort
	 * 
	 */
    public final static UUID DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb");
    /**
     * Pairs with the download characteristic declared just above. Both sit on the Bluetooth base
     * UUID, so only the 16-bit part 8a81 or 8a82 tells them apart. Neither one is a key in any
     * lookup table in this class.
     */
    public final static UUID UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor. A client writes to it
     * on a characteristic to turn notifications or indications on or off.
     */
    public final static UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /*
	 * calrovia weight scale
	 * 
	 */
    public final static UUID WEIGHT_SCALE_SERVICE_UUID = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb");
    /**
     * The measurement, append, intermediate and feature characteristics below share the 8a2x
     * range, with the feature characteristic at 8a20. Only the service UUID above is a key in
     * deviceServiceMap and unmarshalServiceUuid.
     */
    public final static UUID WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb");
    public final static UUID WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a22-0000-1000-8000-00805f9b34fb");
    public final static UUID INTERMEDIATE_WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a23-0000-1000-8000-00805f9b34fb");
    public final static UUID WEIGHT_SCLAE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a20-0000-1000-8000-00805f9b34fb");

    /*
	 * calrovia blood pressure
	 * 
	 */
    public final static UUID BLOOD_PRESSURE_SERVICE_UUID = UUID.fromString("00007809-0000-1000-8000-00805f9b34fb");
    public final static UUID BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a91-0000-1000-8000-00805f9b34fb");
    public final static UUID INTERMEDIATE_CUFF_PRESSURE_CHARACTERISTIC_UUID = UUID.fromString("00008a92-0000-1000-8000-00805f9b34fb");
    public final static UUID BLOOD_PRESSURE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a90-0000-1000-8000-00805f9b34fb");
    /**
     * This constant and BLOOD_PRESSURE_SERVICE_UUID both map to SPHYGMOMANOMETER in
     * deviceServiceMap and to code "08" in unmarshalServiceUuid, so either service identifies the
     * same category.
     */
    public final static UUID BLOOD_PRESSURE_1597_SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    /*
	 * calrovia pedometer
	 */
    public final static UUID PEDOMETER_SERVICE_UUID = UUID.fromString("00007801-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a11-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a10-0000-1000-8000-00805f9b34fb");

    /*
	 * calrovia kitchen scale
	 * 
	 */
    public final static UUID KITCHEN_SCALE_SERVICE_UUID = UUID.fromString("0000780a-0000-1000-8000-00805f9b34fb");
    public final static UUID KITCHEN_SCALE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008aa1-0000-1000-8000-00805f9b34fb");
    public final static UUID KITCHEN_SCALE_INTERMEDIATE_CHARACTERISTIC_UUID = UUID.fromString("00008aa2-0000-1000-8000-00805f9b34fb");
    public final static UUID KITCHEN_SCALE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008aa0-0000-1000-8000-00805f9b34fb");

    /*
	 * calrovia height ruler
	 * 
	 */
    public final static UUID HEIGHT_SERVICE_UUID = UUID.fromString("00007803-0000-1000-8000-00805f9b34fb");
    public final static UUID HEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a31-0000-1000-8000-00805f9b34fb");
    public final static UUID INTERMEDIATE_HEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a32-0000-1000-8000-00805f9b34fb");
    public final static UUID HEIGHT_SCLAE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a30-0000-1000-8000-00805f9b34fb");

    //calrovia fat scale
    public final static UUID FAT_SCALE_A3_SERVICE_UUID = UUID.fromString("00007892-0000-1000-8000-00805f9b34fb");
    /**
     * Declared beside the fat scale constants but classed as SPHYGMOMANOMETER and code "08" in the
     * tables below.
     */
    public final static UUID BLOOD_PRESSURE_A3_SERVICE_UUID = UUID.fromString("00007889-0000-1000-8000-00805f9b34fb");
    /**
     * UUID.fromString does not care about hex case, and toString always prints lowercase. This
     * constant therefore prints as "00008a24-0000-1000-8000-00805f9b34fb".
     */
    public final static UUID WEIGHT_SCALE_MEASUREMENT_UUID = UUID.fromString("00008A24-0000-1000-8000-00805f9b34fb");
    /**
     * Equal to WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID: "00008A22" and "00008a22"
     * parse to the same UUID, so equals() matches either name.
     */
    public final static UUID WEIGHT_SCALE_APPEND_MEASUREMENT_UUID = UUID.fromString("00008A22-0000-1000-8000-00805f9b34fb");

    // calrovia salter fat scale
    public final static UUID FAT_SCALE_A3_SALTER_SERVICE_UUID = UUID.fromString("00007882-0000-1000-8000-00805f9b34fb");
    /*
	 * calrovia blood glucose meter,standard ble blood glucose meter.
	 * 
	 */
    public final static UUID GLUCOSE_SEVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    /**
     * Glucose measurement, context and feature use the standard short forms 2A18, 2A34 and 2A51.
     * GLUCOSE_SEVICE_UUID is not a key in deviceServiceMap, and no table maps it to
     * BLOOD_GLUCOSE_METER.
     */
    public final static UUID GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    public final static UUID GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC_UUID = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    public final static UUID GLUCOSE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");
    public final UUID GLUCOSE_RECORD_ACCESS_CONTROL_POINT_CHARACTERISTIC_UUID = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");

    //generic fat scale
    public final static UUID GENERIC_FAT_SCALE_SERVICE_UUID = UUID.fromString("000078a2-0000-1000-8000-00805f9b34fb");

    //A4 pedometer service
    public final static UUID PEDOMETER_SERVICE_UUID_A4 = UUID.fromString("0000A400-0000-1000-8000-00805f9b34fb");
    /**
     * The A4 profile is split between a notify-side characteristic (A402) and a write
     * characteristic (A401). Only the service UUID is registered in the tables.
     */
    public final static UUID PEDOMETER_CHARACTERISTIC_UUID_A4 = UUID.fromString("0000A402-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_WRITE_CHARACTERISTIC_UUID_A4 = UUID.fromString("0000A401-0000-1000-8000-00805f9b34fb");

    /**
     * This service string appears in weightServiceList, pedometerServiceList, fatServiceList and
     * glucoseMeterServiceList. deviceServiceMap and unmarshalServiceUuid still give it a single
     * answer: PEDOMETER and "04". Membership in a list therefore does not identify one category on
     * its own.
     */
    public final static UUID PEDOMETER_SERVICE_UUID_WECHAT = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_WECHAT_INDICATE_CHARACTERISTIC_UUID = UUID.fromString("0000FEC8-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000FEC7-0000-1000-8000-00805f9b34fb");

    /**
     * Registered as SPHYGMOMANOMETER and code "08", the same as the other blood pressure services.
     */
    public final static UUID BLOOD_PRESSURE_SERVICE_UUID_COMMAND_START = UUID.fromString("000078E9-0000-1000-8000-00805f9b34fb");
    /**
     * The A3 service with the PHILIPS suffix maps to FAT_SCALE / "02". The one on the next line
     * maps to SPHYGMOMANOMETER / "08".
     */
    public final static UUID FAT_SCALE_A3_PHILIPS_SERVICE_UUID = UUID.fromString("000078D2-0000-1000-8000-00805f9b34fb");
    public final static UUID BLOOD_PRESSURE_A3_PHILIPS_SERVICE_UUID = UUID.fromString("00007899-0000-1000-8000-00805f9b34fb");

    public final static UUID PEDOMETER_SERVICE_UUID_A5 = UUID.fromString("0000A500-0000-1000-8000-00805f9b34fb");
    /**
     * In the A5 profile the indicate characteristic is A501 and the write characteristic is A502,
     * the reverse of the A4 numbering.
     */
    public final static UUID PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID = UUID.fromString("0000A501-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000A502-0000-1000-8000-00805f9b34fb");

    //ANCS pedometer service
    public final static UUID PEDOMETER_ANCS_SERVICE_UUID = UUID.fromString("0000fcc0-0000-1000-8000-00805f9b34fb");
    /**
     * The ANCS service is a value in protocolServiceMap. It is not a key in deviceServiceMap or
     * unmarshalServiceUuid, so looking it up there returns null.
     */
    public final static UUID PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fcc6-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_ANCS_INDICATE_CHARACTERISTIC_UUID = UUID.fromString("0000fcc7-0000-1000-8000-00805f9b34fb");
    public final static UUID PEDOMETER_ANCS_READ_CHARACTERISTIC_UUID = UUID.fromString("0000fcc8-0000-1000-8000-00805f9b34fb");



    /**
     * DEVICE_DFU	software service
     */

    public final static UUID DEVICE_DFU_SERVICE_UUID = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    /**
     * These DFU UUIDs do not sit on the Bluetooth base UUID; they are full 128-bit values.
     * toString prints their letters in lowercase, for example
     * "00001530-1212-efde-1523-785feabcd123" for the service.
     */
    public final static UUID DEVICE_DFU_CONTROL_POINT_UUID = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
    public final static UUID DEVICE_DFU_PACKET_UUID = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
    public final static UUID DEVICE_DFU_VERSION_UUID = UUID.fromString("00001534-1212-EFDE-1523-785FEABCD123");

    // APOLLO DFU SERVICE
    public final static UUID APOLLO_DEVICE_DFU_SERVICE_UUID = UUID.fromString("0000A700-0000-1000-8000-00805f9b34fb");
    /**
     * Apollo DFU splits traffic into indicate (A701), write with response (A702) and write without
     * response (A703). A write without response is not acknowledged by the peer.
     */
    public final static UUID APOLLO_DEVICE_DFU_INDICATE_UUID = UUID.fromString("0000A701-0000-1000-8000-00805f9b34fb");
    public final static UUID APOLLO_DEVICE_DFU_WRITE_RESPONSE_UUID = UUID.fromString("0000A702-0000-1000-8000-00805f9b34fb");
    public final static UUID APOLLO_DEVICE_DFU_WRITE_WITHOUT_RESPONSE_UUID = UUID.fromString("0000A703-0000-1000-8000-00805f9b34fb");


    /**
     * STANDARD BLE Heart Rate DEVICE SERVICE UUID
     */
    public final static UUID STANDARD_HEART_RATE_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    /**
     * 2A37 is the standard Heart Rate Measurement short form. Its service,
     * STANDARD_HEART_RATE_SERVICE_UUID, is classed as PEDOMETER in deviceServiceMap.
     */
    public final static UUID STANDARD_HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");

    //血压仪服务UUID
    public final static UUID BLOOD_PRESSURE_A3_3_SERVICE_UUID = UUID.fromString("000078A9-0000-1000-8000-00805f9b34fb");

    //LSA6体脂称服务UUID
    public final static UUID DEVICE_SERVICE_UUID_A6 = UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb");
    //LSA6血压仪服务UUID
    public final static UUID DEVICE_SERVICE_UUID_A6_BP = UUID.fromString("0000A610-0000-1000-8000-00805f9b34fb");
    /**
     * The four data and ack UUIDs here equal LSDEVICE_POST_NOTIFY_DATA_UUID (A621),
     * LSDEVICE_POST_WRITE_DATA_UUID (A624), LSDEVICE_PUSH_NOTIFY_DATA_UUID (A622) and
     * LSDEVICE_PUSH_WRITE_DATA_UUID (A625). A characteristic matched against either set of names
     * compares equal.
     */
    public final static UUID DEVICE_A6_NOTIFY_DATA_UUID = UUID.fromString("0000A621-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICE_A6_WRITE_DATA_UUID = UUID.fromString("0000A624-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICE_A6_WRITE_ACK_UUID = UUID.fromString("0000A622-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICE_A6_NOTIFY_ACK_UUID = UUID.fromString("0000A625-0000-1000-8000-00805f9b34fb");
    /**
     * A641 (feature) and A640 (voltage) have no counterpart among the LSDEVICE constants.
     */
    public final static UUID DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("0000A641-0000-1000-8000-00805f9b34fb");
    public final static UUID DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID = UUID.fromString("0000A640-0000-1000-8000-00805f9b34fb");

    // WRITE WIFI SSID AND PASSWORD
    public final static UUID WRITE_WIFI_SSID_PASSWORD = UUID.fromString("00008ab1-0000-1000-8000-00805f9b34fb");
    //LS-A6DMD体脂称服务UUID
    public final static UUID DMD_A6_SCALE_SERVICE_UUID = UUID.fromString("20568521-5acd-4c5a-9294-eb2691c8b8bf");

    //============================LS-A6设备服务UUID=========================================
    public final static UUID LSDEVICE_SERVICE_UUID_A6 = UUID.fromString("0000A601-0000-1000-8000-00805f9b34fb");
    /**
     * The LS-A6 service A601 carries three pairs of notify and write characteristics: request
     * (A620/A623), post (A621/A624) and push (A622/A625). Only the request pair is unique to this
     * block.
     */
    public final static UUID LSDEVICE_REQUEST_NOTIFY_DATA_UUID = UUID.fromString("0000A620-0000-1000-8000-00805f9b34fb");
    public final static UUID LSDEVICE_REQUEST_WRITE_DATA_UUID = UUID.fromString("0000A623-0000-1000-8000-00805f9b34fb");
    public final static UUID LSDEVICE_POST_NOTIFY_DATA_UUID = UUID.fromString("0000A621-0000-1000-8000-00805f9b34fb");
    public final static UUID LSDEVICE_POST_WRITE_DATA_UUID = UUID.fromString("0000A624-0000-1000-8000-00805f9b34fb");
    public final static UUID LSDEVICE_PUSH_NOTIFY_DATA_UUID = UUID.fromString("0000A622-0000-1000-8000-00805f9b34fb");
    public final static UUID LSDEVICE_PUSH_WRITE_DATA_UUID = UUID.fromString("0000A625-0000-1000-8000-00805f9b34fb");
    //====================================================================================================
    public final static Map<String, DeviceType> deviceServiceMap;
    public final static List<String> lsa6ServiceList;
    public final static List<String> weightServiceList;
    public final static List<String> pedometerServiceList;
    public final static List<String> heightServiceList;
    public final static List<String> sphygmomanMeterServiceList;
    public final static List<String> fatServiceList;
    public final static List<String> kitchenScaleServiceList;
    public final static List<String> glucoseMeterServiceList;

    static {
        // The map is built locally and exposed only through the unmodifiable wrapper at the end of
        // the block. No reference to the writable map escapes, so the contents are fixed after
        // class initialisation.
        Map<String, DeviceType> unmodified = new HashMap<String, DeviceType>();

        unmodified.put(WEIGHT_SCALE_SERVICE_UUID.toString(), DeviceType.WEIGHT_SCALE);
        unmodified.put(PEDOMETER_SERVICE_UUID.toString(), DeviceType.PEDOMETER);
        unmodified.put(PEDOMETER_SERVICE_UUID_A4.toString(), DeviceType.PEDOMETER);
        unmodified.put(PEDOMETER_SERVICE_UUID_A5.toString(), DeviceType.PEDOMETER);
        unmodified.put(PEDOMETER_SERVICE_UUID_WECHAT.toString(), DeviceType.PEDOMETER);
        unmodified.put(PEDOMETER_ANCS_SERVICE_UUID.toString(), DeviceType.PEDOMETER);
        // Heart rate and both DFU services count as PEDOMETER here. A device that shows only its
        // DFU service is therefore still classed as a pedometer.
        unmodified.put(STANDARD_HEART_RATE_SERVICE_UUID.toString(), DeviceType.PEDOMETER);
        unmodified.put(DEVICE_DFU_SERVICE_UUID.toString(), DeviceType.PEDOMETER);
        unmodified.put(APOLLO_DEVICE_DFU_SERVICE_UUID.toString(), DeviceType.PEDOMETER);

        unmodified.put(HEIGHT_SERVICE_UUID.toString(), DeviceType.HEIGHT_RULER);
        unmodified.put(BLOOD_PRESSURE_SERVICE_UUID.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(BLOOD_PRESSURE_1597_SERVICE_UUID.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(BLOOD_PRESSURE_A3_SERVICE_UUID.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(DEVICE_SERVICE_UUID_A6_BP.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(DEVICE_SERVICE_UUID_A6_BP.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(BLOOD_PRESSURE_SERVICE_UUID_COMMAND_START.toString(), DeviceType.SPHYGMOMANOMETER);
        unmodified.put(FAT_SCALE_A3_SERVICE_UUID.toString(), DeviceType.FAT_SCALE);
        unmodified.put(FAT_SCALE_A3_SALTER_SERVICE_UUID.toString(), DeviceType.FAT_SCALE);
        unmodified.put(GENERIC_FAT_SCALE_SERVICE_UUID.toString(), DeviceType.FAT_SCALE);

        unmodified.put(KITCHEN_SCALE_SERVICE_UUID.toString(), DeviceType.KITCHEN_SCALE);
        unmodified.put(FAT_SCALE_A3_PHILIPS_SERVICE_UUID.toString(), DeviceType.FAT_SCALE);
        unmodified.put(BLOOD_PRESSURE_A3_PHILIPS_SERVICE_UUID.toString(), DeviceType.SPHYGMOMANOMETER);

        unmodified.put(BLOOD_PRESSURE_A3_3_SERVICE_UUID.toString(), DeviceType.SPHYGMOMANOMETER);
        // A6 services that differ by one digit land in different categories: 0000a602 gives
        // WEIGHT_SCALE, while 0000a601 (LSDEVICE_SERVICE_UUID_A6) gives LSA6.
        unmodified.put(DEVICE_SERVICE_UUID_A6.toString(), DeviceType.WEIGHT_SCALE);

        // The DMD scale service is a custom 128-bit UUID, not a base UUID form. Its key is its
        // full lowercase string.
        unmodified.put(DMD_A6_SCALE_SERVICE_UUID.toString(), DeviceType.WEIGHT_SCALE);
        unmodified.put(LSDEVICE_SERVICE_UUID_A6.toString(), DeviceType.LSA6);

        deviceServiceMap = Collections.unmodifiableMap(unmodified);

        List<String> eczservices = new ArrayList<String>();
        eczservices.add(LSDEVICE_SERVICE_UUID_A6.toString());
        // The single-entry LS-A6 list is the value for code "10" in marshalServiceUuid.
        lsa6ServiceList = Collections.unmodifiableList(eczservices);

        List<String> iservices = new ArrayList<String>();
        iservices.add(WEIGHT_SCALE_SERVICE_UUID.toString());
        iservices.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
        iservices.add(DEVICE_SERVICE_UUID_A6.toString());
        iservices.add(DMD_A6_SCALE_SERVICE_UUID.toString());
        // Lists keep insertion order, so code that iterates weightServiceList sees the 7802
        // service first and the DMD service last.
        weightServiceList = Collections.unmodifiableList(iservices);

        List<String> pservices = new ArrayList<String>();
        pservices.add(PEDOMETER_SERVICE_UUID.toString());
        pservices.add(PEDOMETER_SERVICE_UUID_A4.toString());
        pservices.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
        pservices.add(PEDOMETER_SERVICE_UUID_A5.toString());
        pservices.add(DEVICE_DFU_SERVICE_UUID.toString());
        pservices.add(APOLLO_DEVICE_DFU_SERVICE_UUID.toString());
        // LSDEVICE_SERVICE_UUID_A6 is also in pedometerServiceList, so it is reachable through
        // both code "04" and code "10" in marshalServiceUuid.
        pservices.add(LSDEVICE_SERVICE_UUID_A6.toString());
        pedometerServiceList = Collections.unmodifiableList(pservices);

        List<String> hservices = new ArrayList<String>();
        hservices.add(HEIGHT_SERVICE_UUID.toString());
        // heightServiceList and kitchenScaleServiceList each hold a single service string.
        heightServiceList = Collections.unmodifiableList(hservices);

        List<String> sservices = new ArrayList<String>();
        sservices.add(BLOOD_PRESSURE_SERVICE_UUID.toString());
        sservices.add(BLOOD_PRESSURE_1597_SERVICE_UUID.toString());
        sservices.add(BLOOD_PRESSURE_A3_SERVICE_UUID.toString());
        sservices.add(DEVICE_SERVICE_UUID_A6_BP.toString());
        sservices.add(BLOOD_PRESSURE_SERVICE_UUID_COMMAND_START.toString());
        sservices.add(BLOOD_PRESSURE_A3_PHILIPS_SERVICE_UUID.toString());
        sservices.add(BLOOD_PRESSURE_A3_3_SERVICE_UUID.toString());
        // These seven entries are the same services that map to "08" in unmarshalServiceUuid.
        sphygmomanMeterServiceList = Collections.unmodifiableList(sservices);

        List<String> fservices = new ArrayList<String>();
        fservices.add(FAT_SCALE_A3_SERVICE_UUID.toString());
        fservices.add(FAT_SCALE_A3_SALTER_SERVICE_UUID.toString());
        fservices.add(GENERIC_FAT_SCALE_SERVICE_UUID.toString());
        fservices.add(FAT_SCALE_A3_PHILIPS_SERVICE_UUID.toString());
        fservices.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
        fservices.add(DEVICE_SERVICE_UUID_A6.toString());
        fservices.add(DMD_A6_SCALE_SERVICE_UUID.toString());
        // The fat list reuses the two A6 scale services that are also in weightServiceList. A
        // scale found through either service is therefore listed under codes "01" and "02".
        fatServiceList = Collections.unmodifiableList(fservices);

        List<String> kservices = new ArrayList<String>();
        kservices.add(KITCHEN_SCALE_SERVICE_UUID.toString());
        kitchenScaleServiceList = Collections.unmodifiableList(kservices);

        List<String> gservices = new ArrayList<String>();
        gservices.add(PEDOMETER_SERVICE_UUID_WECHAT.toString());
        // Holds only the WeChat-profile service string. GLUCOSE_SEVICE_UUID is not added, so the
        // list for code "06" does not contain the standard glucose service.
        glucoseMeterServiceList = Collections.unmodifiableList(gservices);
    }

    /**
     * Turns a category into its two-digit code string. Example: FAT_SCALE gives "02", and
     * marshalServiceUuid.get("02") then gives fatServiceList. All nine enum constants named here
     * have a code.
     */
    public final static Map<DeviceType, String> marshalDeviceType;

    static {
        Map<DeviceType, String> unmodified = new HashMap<DeviceType, String>();

        // UNKNOWN is "00", and no service list is stored under "00" in marshalServiceUuid.
        unmodified.put(DeviceType.UNKNOWN, "00");
        unmodified.put(DeviceType.WEIGHT_SCALE, "01");
        unmodified.put(DeviceType.PEDOMETER, "04");
        unmodified.put(DeviceType.SPHYGMOMANOMETER, "08");
        unmodified.put(DeviceType.KITCHEN_SCALE, "09");
        unmodified.put(DeviceType.HEIGHT_RULER, "03");
        unmodified.put(DeviceType.FAT_SCALE, "02");
        unmodified.put(DeviceType.BLOOD_GLUCOSE_METER, "06");
        unmodified.put(DeviceType.LSA6, "10");
        marshalDeviceType = Collections.unmodifiableMap(unmodified);
    }

    /**
     * The reverse of marshalDeviceType for seven codes. BLOOD_GLUCOSE_METER's "06" and LSA6's "10"
     * are not keys, so get("06") and get("10") return null and callers need a null check.
     */
    public final static Map<String, DeviceType> unmarshalDeviceType;

    static {
        Map<String, DeviceType> unmodifieds = new HashMap<String, DeviceType>();

        unmodifieds.put("00", DeviceType.UNKNOWN);
        unmodifieds.put("01", DeviceType.WEIGHT_SCALE);
        unmodifieds.put("04", DeviceType.PEDOMETER);
        unmodifieds.put("08", DeviceType.SPHYGMOMANOMETER);
        unmodifieds.put("03", DeviceType.HEIGHT_RULER);
        unmodifieds.put("02", DeviceType.FAT_SCALE);
        unmodifieds.put("09", DeviceType.KITCHEN_SCALE);

        unmarshalDeviceType = Collections.unmodifiableMap(unmodifieds);
    }

    /**
     * Values are the list objects built in the first static block. This block must stay after that
     * block, because it reads those finals.
     */
    public final static Map<String, List<String>> marshalServiceUuid;

    static {
        Map<String, List<String>> unmodifieds = new HashMap<String, List<String>>();
        unmodifieds.put("01", weightServiceList);
        unmodifieds.put("08", sphygmomanMeterServiceList);
        unmodifieds.put("03", heightServiceList);
        unmodifieds.put("04", pedometerServiceList);
        unmodifieds.put("02", fatServiceList);
        unmodifieds.put("09", kitchenScaleServiceList);
        unmodifieds.put("06", glucoseMeterServiceList);
        unmodifieds.put("10", lsa6ServiceList);
        marshalServiceUuid = Collections.unmodifiableMap(unmodifieds);
    }

    /**
     * Turns a lowercase service UUID string into its code. Trace:
     * FAT_SCALE_A3_SERVICE_UUID.toString() is "00007892-0000-1000-8000-00805f9b34fb", which gives
     * "02", and unmarshalDeviceType.get("02") gives FAT_SCALE. The strings for
     * LSDEVICE_SERVICE_UUID_A6, PEDOMETER_ANCS_SERVICE_UUID and STANDARD_HEART_RATE_SERVICE_UUID
     * are not keys and return null.
     */
    public final static Map<String, String> unmarshalServiceUuid;

    static {
        Map<String, String> unmodifieds = new HashMap<String, String>();

        unmodifieds.put(WEIGHT_SCALE_SERVICE_UUID.toString(), "01");
        unmodifieds.put(BLOOD_PRESSURE_SERVICE_UUID.toString(), "08");
        unmodifieds.put(BLOOD_PRESSURE_1597_SERVICE_UUID.toString(), "08");
        unmodifieds.put(HEIGHT_SERVICE_UUID.toString(), "03");
        unmodifieds.put(PEDOMETER_SERVICE_UUID.toString(), "04");
        unmodifieds.put(PEDOMETER_SERVICE_UUID_A4.toString(), "04");
        unmodifieds.put(PEDOMETER_SERVICE_UUID_A5.toString(), "04");
        unmodifieds.put(PEDOMETER_SERVICE_UUID_WECHAT.toString(), "04");
        unmodifieds.put(APOLLO_DEVICE_DFU_SERVICE_UUID.toString(), "04");
        unmodifieds.put(DEVICE_DFU_SERVICE_UUID.toString(), "04");
        unmodifieds.put(BLOOD_PRESSURE_A3_SERVICE_UUID.toString(), "08");
        unmodifieds.put(FAT_SCALE_A3_SERVICE_UUID.toString(), "02");
        unmodifieds.put(FAT_SCALE_A3_SALTER_SERVICE_UUID.toString(), "02");
        unmodifieds.put(KITCHEN_SCALE_SERVICE_UUID.toString(), "09");
        unmodifieds.put(BLOOD_PRESSURE_SERVICE_UUID_COMMAND_START.toString(), "08");
        unmodifieds.put(GENERIC_FAT_SCALE_SERVICE_UUID.toString(), "02");

        unmodifieds.put(FAT_SCALE_A3_PHILIPS_SERVICE_UUID.toString(), "02");
        unmodifieds.put(BLOOD_PRESSURE_A3_PHILIPS_SERVICE_UUID.toString(), "08");

        unmodifieds.put(BLOOD_PRESSURE_A3_3_SERVICE_UUID.toString(), "08");
        // The A6 blood pressure service maps to "08" like the other blood pressure services, while
        // the A6 and DMD scale services map to "01", matching their WEIGHT_SCALE entries in
        // deviceServiceMap.
        unmodifieds.put(DEVICE_SERVICE_UUID_A6_BP.toString(), "08");
        unmodifieds.put(DEVICE_SERVICE_UUID_A6.toString(), "01");
        unmodifieds.put(DMD_A6_SCALE_SERVICE_UUID.toString(), "01");
        unmarshalServiceUuid = Collections.unmodifiableMap(unmodifieds);
    }

    /**
     * Maps a five-character model code to a display name, and several codes share one name, e.g.
     * "402A0" and "402A1" both give "LS402-B". A code with no key returns null.
     */
    public static Map<String, String> marshalModelNumber;

    static {
        Map<String, String> unmodifieds = new HashMap<String, String>();

        // Keys are looked up by exact string, so case and length matter: "406A0" matches, but
        // "406a0" does not.
        unmodifieds.put("406A0", "LS406-B");
        unmodifieds.put("402A0", "LS402-B");
        unmodifieds.put("402A1", "LS402-B");
        unmodifieds.put("401A0", "LS401-B");
        unmodifieds.put("405A0", "LS405-B");
        unmodifieds.put("1014B", "TMB-1014-BT");
        unmodifieds.put("810A0", "LS810-B/TENSIO");
        unmodifieds.put("802A0", "LS802-B");
        unmodifieds.put("805A0", "LS805-B");
        unmodifieds.put("1018B", "TMB-1018-BT");
        unmodifieds.put("808A0", "LS808-B");
        unmodifieds.put("13950", "BU 550 connect");
        unmodifieds.put("13930", "BU 575 connect");
        unmodifieds.put("13960", "BW 300 connect");
        unmodifieds.put("10140", "vs-4300-w");
        unmodifieds.put("810A1", "LS810-B");
        unmodifieds.put("802A1", "vs-4400");
        unmodifieds.put("805A1", "vs-4000");
        unmodifieds.put("10180", "TMB-1018-BT");
        unmodifieds.put("10141", "vs-4300-b");
        unmodifieds.put("802A2", "LS802-B");
        unmodifieds.put("10181", "TMB-1018-BT");
        unmodifieds.put("10142", "TMB-1014-BT");
        unmodifieds.put("802A3", "LS802-B");
        unmodifieds.put("10182", "TMB-1018-BT");
        unmodifieds.put("10143", "RWBPM01");

        unmodifieds.put("802A4", "TENSIO SCREEN");
        unmodifieds.put("10144", "TMB-1014-BT");
        unmodifieds.put("10145", "TMB-1014-BT");
        unmodifieds.put("10146", "BPW-9154");
        unmodifieds.put("10147", "TMB-1014-BT");
        unmodifieds.put("10148", "TMB-1014-BT");
        unmodifieds.put("10149", "TMB-1014-BT");
        unmodifieds.put("1014A", "TMB-1014-BT");
        unmodifieds.put("1014C", "TMB-1014-BT");
        unmodifieds.put("995A0", "TMB995(BT4.0)");

        // Some keys are four characters plus a trailing space. A lookup must pass "102B " with the
        // space; "102B" alone returns null.
        unmodifieds.put("102B ", "LS102-B");
        unmodifieds.put("103B ", "LS103-B");
        unmodifieds.put("106A0", "BS-705-BT");
        unmodifieds.put("12660", "WEB COACH One");

        unmodifieds.put("102B1", "LS102-B");
        unmodifieds.put("12661", "WEB COACH One");
        unmodifieds.put("12662", "WEB COACH One");
        unmodifieds.put("101A0", "LS101-B");
        unmodifieds.put("12300", "A2");
        unmodifieds.put("12690", "B1");
        unmodifieds.put("922A0", "S1-B");

        unmodifieds.put("202B ", "LS202-B");
        unmodifieds.put("203B ", "LS203-B");
        unmodifieds.put("102B0", "LS102-B");
        unmodifieds.put("12301", "A2");
        unmodifieds.put("106A1", "BS-705-B");
        unmodifieds.put("922A1", "S1-B");
        unmodifieds.put("1251B", "GBF-1251-B");

        unmodifieds.put("1255B", "BF-1255-B");
        unmodifieds.put("1256B", "BF-1256-B");
        unmodifieds.put("1257B", "GBF-1257-B");
        unmodifieds.put("12571", "GBF-1257-B");
        unmodifieds.put("1144B", "GBF-1144-B");
        unmodifieds.put("12670", "WEB COACH");
        unmodifieds.put("13190", "7222F");

        // A put on a key already present replaces its value. Putting the same value again leaves
        // the map unchanged.
        unmodifieds.put("202B ", "LS202-B");
        unmodifieds.put("203B ", "LS203-B");
        unmodifieds.put("202B5", "202");
        unmodifieds.put("203B0", "vs-3200-w");
        unmodifieds.put("12510", "GBF-1251-B");

        unmodifieds.put("12550", "vs-3100");
        unmodifieds.put("12560", "BF-1256-B");
        unmodifieds.put("12570", "GBF-1257-B");
        unmodifieds.put("12671", "WEB COACH");
        unmodifieds.put("13191", "7224FBOW");
        unmodifieds.put("202B6", "BS 440 connect");

        unmodifieds.put("203B1", "vs-3200-b");
        unmodifieds.put("13192", "SC-902");
        unmodifieds.put("203B2", "9154 BK3R");
        unmodifieds.put("203B3", "9154 WH3R");

        unmodifieds.put("203B4", "LS203-B");
        unmodifieds.put("202B0", "LS202-B");
        unmodifieds.put("1136B", "GKS-1136-BT");
        // Two different codes, "1136B" and "305A0", resolve to the same name "GKS-1136-BT".
        unmodifieds.put("305A0", "GKS-1136-BT");

        marshalModelNumber = Collections.unmodifiableMap(unmodifieds);
    }

    /**
     * Holds 16-bit characteristic identifiers in uppercase hex, not full UUIDs. To match a
     * characteristic, a caller takes its short part and ignores case. Example:
     * "00002a29-0000-1000-8000-00805f9b34fb".substring(4, 8) gives "2a29", which equals "2A29"
     * only under equalsIgnoreCase.
     */
    public final static List<String> READ_DEVICE_INFO_CHARACTERISTIC;

    static {
        List<String> characteristics = new ArrayList<String>();

        // Order follows insertion: manufacturer name comes first and system ID last. PnP ID (2A50)
        // is not in the list.
        characteristics.add("2A29");// Manufacture Name String
        characteristics.add("2A24");//	Model Number String
        characteristics.add("2A25");//Serial Number String
        characteristics.add("2A27");// Hardware Revision String
        characteristics.add("2A26");// Firmware Revision String
        characteristics.add("2A28");// Software revision string
        characteristics.add("2A23");//System ID

        READ_DEVICE_INFO_CHARACTERISTIC = Collections.unmodifiableList(characteristics);
    }

    /**
     * Keys are the string form of each ProtocolType constant, and values are lowercase service
     * UUID strings. Only four protocols are listed; any other ProtocolType returns null.
     */
    public final static Map<String, String> protocolServiceMap;

    static {
        Map<String, String> unmodified = new HashMap<String, String>();
        unmodified.put(ProtocolType.A5.toString(), PEDOMETER_SERVICE_UUID_A5.toString());
        unmodified.put(ProtocolType.WECHAT_PEDOMETER.toString(), PEDOMETER_SERVICE_UUID_WECHAT.toString());
        unmodified.put(ProtocolType.WECHAT_CALL_PEDOMETER.toString(), PEDOMETER_ANCS_SERVICE_UUID.toString());
        // The LS_A6 protocol points at the A601 service, which deviceServiceMap classes as LSA6
        // rather than the A602 WEIGHT_SCALE service.
        unmodified.put(ProtocolType.LS_A6.toString(), LSDEVICE_SERVICE_UUID_A6.toString());
        protocolServiceMap = Collections.unmodifiableMap(unmodified);
    }

}
