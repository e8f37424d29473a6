package com.calrovia.ble.tools;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.SexType;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Decoders of the measurement characteristics of the older (A2/A3, generic) devices, and the
 * time values written to devices.
 * <p>
 * The measurement records follow the Bluetooth SIG layouts: a flags byte, then little-endian
 * fields, a SFLOAT where the SIG uses one, and a 7-byte date-time (year(2), month, day, hour,
 * minute, second) when the time flag is set.
 */
public class DataTranslateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // ---- time values written to devices ----

    /**
     * The current UTC time in seconds, four big-endian bytes.
     */
    public static byte[] getUTCbytes() {
        return DataFormatUtils.to4Bytes((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * The band's clock: the local time in seconds since 1970 (UTC time plus the zone offset).
     */
    public static byte[] getUTCbytesForPedometer() {
        long now = System.currentTimeMillis();
        return DataFormatUtils.to4Bytes((int) ((now + TimeZone.getDefault().getOffset(now)) / 1000));
    }

    /**
     * The device code of a time zone: quarter hours east of UTC-12, in hex (UTC+8 is "50").
     */
    public static String getTimezoneCode(float offsetHours) {
        int code = Math.round((offsetHours + 12) * 4);
        if (code < 0 || code > 0xFF) {
            return null;
        }
        return DataFormatUtils.formatWithZero(Integer.toHexString(code).toUpperCase(), 2);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * Four little-endian bytes of UTC seconds as a local date text.
     */
    public static String UTCtoDateString(byte[] bytes) {
        long seconds = uint32(bytes, 0);
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Milliseconds of a local date text (0 when it does not parse).
     */
    public static long StringToUTC(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- user records of multi-user scales (0xC0 push) ----

    /**
     * 0xC0 push: user number, sex (1 male, 2 female), age, height (cm), athlete level, weight
     * (uint16, 0.01 kg).
     */
    public static WeightUserInfo parseWeightUserInfo(byte[] data) {
        if (data == null || data.length < 8) {
            return null;
        }
        WeightUserInfo info = new WeightUserInfo();
        info.setProductUserNumber(data[1] & 0xFF);
        info.setSex((data[2] & 0xFF) == 2 ? SexType.FEMALE : SexType.MALE);
        info.setAge(data[3] & 0xFF);
        info.setHeight((data[4] & 0xFF) / 100f);
        info.setAthleteActivityLevel(data[5] & 0xFF);
        info.setAthlete((data[5] & 0xFF) > 0);
        info.setWeight(uint16(data, 6) / 100f);
        return info;
    }

    /**
     * User push of a scale: user number, then the user name in ASCII.
     */
    public static int getUserId(byte[] data) {
        return data == null || data.length < 2 ? 0 : data[1] & 0xFF;
    }

    public static String getUsername(byte[] data) {
        if (data == null || data.length <= 2) {
            return "";
        }
        return new String(DataFormatUtils.byteToTrim(DataFormatUtils.subByte(data, 2, data.length)), Charset.forName("US-ASCII"));
    }

    // ---- A2 weight (8A21, 8A22) ----

    /**
     * 8A21: flags (bit0 lb, bit1 time, bit2 user, bit3 body-composition record follows, bit4
     * impedance), weight uint16 (0.01 kg or lb), [time], [user], [impedance uint16, impedance
     * status], weight status.
     */
    public static WeightData_A2 parseWeightScaleMeasurementData(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }
        int flags = data[0] & 0xFF;
        int index = 1;
        WeightData_A2 result = new WeightData_A2();
        result.setWeight(uint16(data, index) / 100.0);
        result.setDeviceSelectedUnit((flags & 0x01) != 0 ? "lb" : "kg");
        index += 2;
        if ((flags & 0x02) != 0 && data.length >= index + 7) {
            result.setDate(dateTime(data, index));
            index += 7;
        }
        if ((flags & 0x04) != 0 && data.length > index) {
            result.setUserNo(data[index++] & 0xFF);
        }
        if ((flags & 0x10) != 0 && data.length >= index + 3) {
            result.setResistance_2(uint16(data, index));
            result.setImpedanceStatus(data[index + 2] & 0xFF);
            index += 3;
        }
        if (data.length > index) {
            result.setWeightStatus(data[index] & 0xFF);
        }
        result.setHasAppendMeasurement((flags & 0x08) != 0);
        return result;
    }

    /**
     * 8A22: body fat, body water, muscle mass ratio (uint16, 0.1 %), bone density (uint16, 0.1
     * kg), basal metabolism (uint16 kcal).
     */
    public static WeightData_A2 parseWeightScaleAppendMeasurementData(WeightData_A2 weight, byte[] data) {
        WeightData_A2 result = weight == null ? new WeightData_A2() : weight;
        if (data == null || data.length < 10) {
            return result;
        }
        result.setBodyFatRatio(uint16(data, 0) / 10.0);
        result.setBodyWaterRatio(uint16(data, 2) / 10.0);
        result.setMuscleMassRatio(uint16(data, 4) / 10.0);
        result.setBoneDensity(uint16(data, 6) / 10.0);
        result.setBasalMetabolism(uint16(data, 8));
        return result;
    }

    /**
     * Generic fat scale (78A2): the weight record and the body composition record in one.
     */
    public static WeightData_A2 parseGenericFatData(byte[] data) {
        WeightData_A2 weight = parseWeightScaleMeasurementData(data);
        if (weight == null) {
            return new WeightData_A2();
        }
        int length = data.length;
        if (length >= 10) {
            parseWeightScaleAppendMeasurementData(weight, DataFormatUtils.subByte(data, length - 10, length));
        }
        return weight;
    }

    // ---- A3 weight (8A24, 8A22) ----

    /**
     * 8A24: flags (bit0 lb, bit1 time, bit2 user, bit3 body-composition record follows, bit4
     * impedance), weight uint16 (0.01), [time], [user], [impedance uint16].
     */
    public static WeightData_A3 parseA3WeightScaleMeasurementData(byte[] data) {
        WeightData_A2 weight = parseWeightScaleMeasurementData(data);
        if (weight == null) {
            return null;
        }
        WeightData_A3 result = new WeightData_A3();
        result.setWeight(weight.getWeight());
        result.setDate(weight.getDate());
        result.setUserId(weight.getUserNo());
        result.setImpedance(weight.getResistance_2());
        int flags = data[0] & 0xFF;
        int index = 3 + ((flags & 0x02) != 0 ? 7 : 0) + ((flags & 0x04) != 0 ? 1 : 0);
        if ((flags & 0x10) != 0 && data.length >= index + 2) {
            result.setImpedance(uint16(data, index));
        }
        result.setDeviceSelectedUnit(weight.getDeviceSelectedUnit());
        result.setAppendMeasurement(weight.isHasAppendMeasurement());
        return result;
    }

    public static WeightData_A3 parseA3WeightScaleAppendMeasurementData(WeightData_A3 weight, byte[] data) {
        WeightData_A3 result = weight == null ? new WeightData_A3() : weight;
        if (data == null || data.length < 10) {
            return result;
        }
        result.setBodyFatRatio(uint16(data, 0) / 10.0);
        result.setBodyWaterRatio(uint16(data, 2) / 10.0);
        result.setMuscleMassRatio(uint16(data, 4) / 10.0);
        result.setBoneDensity(uint16(data, 6) / 10.0);
        result.setBasalMetabolism(uint16(data, 8));
        return result;
    }

    // ---- other devices ----

    /**
     * Pedometer measurement (8A11): flags, steps uint32, [time], calories uint16 (0.1 kcal),
     * distance uint16 (m), exercise time uint16 (s).
     */
    public static PedometerData parsePedometerScaleMeasurementData(byte[] data) {
        PedometerData result = new PedometerData();
        if (data == null || data.length < 5) {
            return result;
        }
        int flags = data[0] & 0xFF;
        int index = 1;
        result.setStep((int) uint32(data, index));
        index += 4;
        if ((flags & 0x02) != 0 && data.length >= index + 7) {
            result.setMeasureTime(dateTime(data, index));
            result.setDate(result.getMeasureTime());
            index += 7;
        }
        if (data.length >= index + 6) {
            result.setCalories(uint16(data, index) / 10.0);
            result.setDistance(uint16(data, index + 2));
            result.setExerciseTime(uint16(data, index + 4));
        }
        return result;
    }

    /**
     * Height ruler (8A31): flags (bit0 inch), height uint16 (0.1), [time].
     */
    public static HeightData parseHeightMeasurementData(byte[] data) {
        HeightData result = new HeightData();
        if (data == null || data.length < 3) {
            return result;
        }
        int flags = data[0] & 0xFF;
        result.setHeight(uint16(data, 1) / 10.0);
        result.setUnit((flags & 0x01) != 0 ? "inch" : "cm");
        if ((flags & 0x02) != 0 && data.length >= 10) {
            result.setDate(dateTime(data, 3));
        }
        return result;
    }

    /**
     * Kitchen scale (8AA1): flags (bit0 lb/oz), weight uint16 (0.1 g or 0.01 oz), [time].
     */
    public static KitchenScaleData parseKitchenMeasureData(byte[] data) {
        KitchenScaleData result = new KitchenScaleData();
        if (data == null || data.length < 3) {
            return result;
        }
        int flags = data[0] & 0xFF;
        boolean ounce = (flags & 0x01) != 0;
        result.setWeight(uint16(data, 1) / (ounce ? 100.0 : 10.0));
        result.setUnit(ounce ? "oz" : "g");
        if ((flags & 0x02) != 0 && data.length >= 10) {
            result.setDate(dateTime(data, 3));
        }
        return result;
    }

    /**
     * Blood pressure of the A3 scales (8A91) and the standard service (2A35): flags (bit0 kPa,
     * bit1 time, bit2 pulse, bit3 user), systolic, diastolic, mean arterial (SFLOAT), [time],
     * [pulse SFLOAT], [user].
     */
    public static BloodPressureData parseA3BloodPressureMeasurementData(byte[] data) {
        BloodPressureData result = new BloodPressureData();
        if (data == null || data.length < 7) {
            return result;
        }
        int flags = data[0] & 0xFF;
        result.setSystolic(sfloat(data, 1));
        result.setDiastolic(sfloat(data, 3));
        result.setMeanArterialPressure(sfloat(data, 5));
        int index = 7;
        if ((flags & 0x02) != 0 && data.length >= index + 7) {
            result.setDate(dateTime(data, index));
            result.setMeasurementTime(result.getDate());
            index += 7;
        }
        if ((flags & 0x04) != 0 && data.length >= index + 2) {
            result.setPulseRate(sfloat(data, index));
            index += 2;
        }
        if ((flags & 0x08) != 0 && data.length > index) {
            result.setUserNo(data[index] & 0xFF);
        }
        return result;
    }

    /**
     * Blood pressure of the 1597 (standard 0x1810) service: the SIG measurement record.
     */
    public static BloodPressureData parseBP1597Data(byte[] data) {
        return parseA3BloodPressureMeasurementData(data);
    }

    // ---- field readers ----

    private static int uint16(byte[] data, int index) {
        return (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8);
    }

    private static long uint32(byte[] data, int index) {
        return (data[index] & 0xFFL) | ((data[index + 1] & 0xFFL) << 8) | ((data[index + 2] & 0xFFL) << 16)
                | ((data[index + 3] & 0xFFL) << 24);
    }

    /**
     * IEEE-11073 16-bit SFLOAT: 12-bit mantissa, 4-bit exponent, both signed.
     */
    private static float sfloat(byte[] data, int index) {
        int raw = uint16(data, index);
        int mantissa = raw & 0x0FFF;
        int exponent = raw >> 12;
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        if (exponent >= 0x08) {
            exponent -= 0x10;
        }
        return (float) (mantissa * Math.pow(10, exponent));
    }

    private static String dateTime(byte[] data, int index) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", uint16(data, index), data[index + 2] & 0xFF,
                data[index + 3] & 0xFF, data[index + 4] & 0xFF, data[index + 5] & 0xFF, data[index + 6] & 0xFF);
    }
}
