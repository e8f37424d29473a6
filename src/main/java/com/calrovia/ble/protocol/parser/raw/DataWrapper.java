/*
 * Converts the hex string carried by a HandlerMessage into the bean for a requested class. wrap
 * picks a converter by comparing the class. Each converter takes a named DataPattern from the
 * shared PatternBuilder, reads single fields by tag with ByteDataParser.parseAs and repeated
 * columns with parseLoopperFrom, then copies the device's ids when the message carries a device.
 * wrapToList does the same for step records, choosing one of two row layouts from the packet's
 * command byte. Text becomes numbers through lenient helpers that turn missing or bad text into 0;
 * times are seconds since the epoch.
 */
package com.calrovia.ble.protocol.parser.raw;

import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerHeartRateStatisticsData;
import com.calrovia.ble.bean.PedometerHeartbeatData;
import com.calrovia.ble.bean.PedometerInfo;
import com.calrovia.ble.bean.PedometerOxygen;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PedometerSportsStatus;
import com.calrovia.ble.bean.SwimmingData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.constant.PacketProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the hex data of a device packet into the SDK's beans, using the layouts of the
 * PatternBuilder library (one pattern per kind of record).
 */
public class DataWrapper {

    /**
     * One builder serves every call; converters look up layouts in it by name through fromLiarary.
     */
    private static final PatternBuilder PATTERNS = new PatternBuilder();

    /**
     * One record of the given kind, or null when the data does not fit its layout.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrap(Class<T> type, HandlerMessage message) {
        // Unchecked cast: the caller must pass the class it expects back. Sport-session beans are
        // created from type itself, so the cast holds there too.
        return (T) wrapObject(type, message);
    }

    private static Object wrapObject(Class<?> type, HandlerMessage message) {
        // Only String payloads are parsed; a null message or any other payload type gives null.
        String data = message == null || !(message.getData() instanceof String) ? null : (String) message.getData();
        // The shortest usable payload is one hex byte (two characters); anything shorter gives
        // null.
        if (data == null || data.length() < 2) {
            return null;
        }
        LsDeviceInfo device = message.getLsDevice();
        try {
            // Exact class equality, so a subclass of one of these beans falls through to the
            // sport-session check or to null.
            if (type == PedometerInfo.class) {
                return toPedometerInfo(data, device);
            } else if (type == PedometerSleepData.class) {
                return toSleepData(data, device);
            } else if (type == PedometerHeartRateData.class) {
                return toHeartRateData(data, device);
            } else if (type == PedometerRunningCalorieData.class) {
                return toCalorieData(data, device);
            } else if (type == PedometerHeartRateStatisticsData.class) {
                return toHeartRateStatistics(data, device);
            } else if (type == SwimmingData.class) {
                return toSwimmingData(data, device);
            } else if (type == PedometerRunningStatus.class) {
                return toRunningStatus(data, device);
            } else if (type == PedometerOxygen.class) {
                return toOxygen(data, device);
            } else if (type == PedometerHeartbeatData.class) {
                return toHeartbeat(data, device);
            } else if (type == BloodGlucoseData.class) {
                return toGlucose(data, device);
            } else if (type == WeightData_A2.class) {
                return toFatScaleData(data, device);
            } else if (PedometerSportsStatus.class.isAssignableFrom(type)) {
                return toSportSession(type, data, device);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * The step records of a packet (daily records, or per-hour records with their counters).
     */
    public static List<PedometerData> wrapToList(Class<?> type, HandlerMessage message) {
        List<PedometerData> list = new ArrayList<PedometerData>();
        // Same payload rule as wrapObject, but every failure gives an empty list, never null.
        String data = message == null || !(message.getData() instanceof String) ? null : (String) message.getData();
        if (type != PedometerData.class || data == null || data.length() < 2) {
            return list;
        }
        // The first two hex characters are the command byte, e.g. "A5…" gives 165; they must be
        // valid hex or parseInt throws.
        int command = Integer.parseInt(data.substring(0, 2), 16);
        boolean detail = command == PacketProfile.PER_HOUR_MEASUREMENT_DATA.getCommndValue();
        // The per-hour layout is used only when the command equals PER_HOUR_MEASUREMENT_DATA;
        // every other command reads as per-time records.
        DataPattern pattern = PATTERNS.fromLiarary(detail ? "pedometerMeasurementDetail" : "pedometerMeasurementPerTime");
        String[][] rows = ByteDataParser.parseLoopperFrom(data, pattern);
        if (rows == null) {
            return list;
        }
        // Per-hour rows carry two leading columns, with the remain count in column 0, so every
        // later index shifts by 2. Column 1 is not read.
        int offset = detail ? 2 : 0;
        LsDeviceInfo device = message.getLsDevice();
        for (String[] row : rows) {
            // Rows with no step value are skipped, so the list can be shorter than the row count.
            if (row == null || row[offset] == null) {
                continue;
            }
            PedometerData item = new PedometerData();
            if (detail) {
                item.setRemainCount(toInt(row[0]));
            }
            item.setStep(toInt(row[offset]));
            // The step count is also stored as walk steps, and the formatted time as the date, so
            // both pairs of getters agree.
            item.setWalkSteps(item.getStep());
            long utc = toLong(row[offset + 1]);
            item.setUtc(utc);
            item.setMeasureTime(formatTime(utc));
            item.setDate(item.getMeasureTime());
            item.setExamount(toDouble(row[offset + 2]));
            item.setCalories(toDouble(row[offset + 3]));
            item.setExerciseTime(toInt(row[offset + 4]));
            item.setDistance(toInt(row[offset + 5]));
            // The status column is comma-separated. Only an exact three-part value is used, e.g.
            // "1,0,3" sets sleep status 1 and intensity 3; the middle part is ignored.
            String[] status = row[offset + 6] == null ? new String[0] : row[offset + 6].split(",");
            if (status.length == 3) {
                item.setSleepStatus(toInt(status[0]));
                item.setIntensityLevel(toInt(status[2]));
            }
            item.setBatteryVoltage(toDouble(row[offset + 7]));
            if (device != null) {
                item.setDeviceId(device.getDeviceId());
                item.setBroadcastId(device.getBroadcastID());
                item.setDeviceSn(device.getDeviceSn());
            }
            list.add(item);
        }
        return list;
    }

    private static PedometerInfo toPedometerInfo(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("pedometerDownloadInfo");
        PedometerInfo info = new PedometerInfo();
        // Each value is read by its tag from the whole payload; numeric tags go through toInt, so
        // missing or bad text gives 0.
        info.setMacAddress(ByteDataParser.parseAs(data, pattern, "mac"));
        info.setModelNumber(ByteDataParser.parseAs(data, pattern, "model"));
        info.setSoftwareVersion(ByteDataParser.parseAs(data, pattern, "softwareVersion"));
        info.setHardwareVersion(ByteDataParser.parseAs(data, pattern, "hardwareVersion"));
        info.setCurrentTimeZone(toInt(ByteDataParser.parseAs(data, pattern, "currentTimeZone")));
        if (device != null) {
            info.setDeviceId(device.getDeviceId());
            info.setBroadcastId(device.getBroadcastID());
        }
        return info;
    }

    private static PedometerSleepData toSleepData(String data, LsDeviceInfo device) {
        // The sleep layout is separate from the plain "notZippingData" layout used by heart rate
        // and oxygen.
        DataPattern pattern = PATTERNS.fromLiarary("notZippingDataForSleepData");
        PedometerSleepData sleep = new PedometerSleepData();
        long utc = toLong(ByteDataParser.parseAs(data, pattern, "utc"));
        sleep.setUtc(utc);
        sleep.setMeasureTime(formatTime(utc));
        sleep.setDeltaUtc(toInt(ByteDataParser.parseAs(data, pattern, "deltaUtc")));
        sleep.setRemainCount(toInt(ByteDataParser.parseAs(data, pattern, "remainCount")));
        // Each value of the repeated column is added in record order, one per interval.
        for (String value : column(data, pattern, 0)) {
            sleep.getSleeps().add(toInt(value));
        }
        if (device != null) {
            sleep.setDeviceId(device.getDeviceId());
            sleep.setBroadcastId(device.getBroadcastID());
        }
        return sleep;
    }

    private static PedometerHeartRateData toHeartRateData(String data, LsDeviceInfo device) {
        // Shares its layout with toOxygen: one UTC, a delta, a remain count, then a repeated
        // column of readings.
        DataPattern pattern = PATTERNS.fromLiarary("notZippingData");
        PedometerHeartRateData heart = new PedometerHeartRateData();
        long utc = toLong(ByteDataParser.parseAs(data, pattern, "utc"));
        heart.setUtc(utc);
        heart.setMeasureTime(formatTime(utc));
        heart.setDeltaUtc(toInt(ByteDataParser.parseAs(data, pattern, "deltaUtc")));
        heart.setRemainCount(toInt(ByteDataParser.parseAs(data, pattern, "remainCount")));
        for (String value : column(data, pattern, 0)) {
            heart.addHeartRates(toInt(value));
        }
        if (device != null) {
            heart.setDeviceId(device.getDeviceId());
            heart.setBroadcastId(device.getBroadcastID());
        }
        return heart;
    }

    private static PedometerRunningCalorieData toCalorieData(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("calorieData");
        PedometerRunningCalorieData calories = new PedometerRunningCalorieData();
        calories.setUtc(toLong(ByteDataParser.parseAs(data, pattern, "utc")));
        calories.setRemainCount(toInt(ByteDataParser.parseAs(data, pattern, "remainCount")));
        // The calorie list holds one float per row of the repeated part; counts are truncated to
        // int.
        calories.setCurrentUploadingCount(toInt(ByteDataParser.parseAs(data, pattern, "currentUploadingCount")));
        for (String value : column(data, pattern, 0)) {
            calories.addCalorie((float) toDouble(value));
        }
        if (device != null) {
            calories.setDeviceId(device.getDeviceId());
            calories.setBroadcastId(device.getBroadcastID());
        }
        return calories;
    }

    private static PedometerHeartRateStatisticsData toHeartRateStatistics(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("heartRateStatisticsData");
        PedometerHeartRateStatisticsData statistics = new PedometerHeartRateStatisticsData();
        statistics.setUtc(toLong(ByteDataParser.parseAs(data, pattern, "utc")));
        // The three ranges are read in order into the bean's list, then copied by index into the
        // named fields.
        for (String name : new String[]{"heartRateRange1", "heartRateRange2", "heartRateRange3"}) {
            statistics.getStatistics().add(toInt(ByteDataParser.parseAs(data, pattern, name)));
        }
        // Indices 0 to 2 are the three values just added only if getStatistics() starts empty on a
        // new bean.
        statistics.setHeartRateRange1(statistics.getStatistics().get(0));
        statistics.setHeartRateRange2(statistics.getStatistics().get(1));
        statistics.setHeartRateRange3(statistics.getStatistics().get(2));
        if (device != null) {
            statistics.setDeviceId(device.getDeviceId());
        }
        return statistics;
    }

    private static SwimmingData toSwimmingData(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("swimmingData");
        SwimmingData swimming = new SwimmingData();
        swimming.setStartUtc(toLong(ByteDataParser.parseAs(data, pattern, "startUtc")));
        swimming.setEndUtc(toLong(ByteDataParser.parseAs(data, pattern, "endUtc")));
        swimming.setTotalTime(toInt(ByteDataParser.parseAs(data, pattern, "totalTime")));
        swimming.setLaps(toInt(ByteDataParser.parseAs(data, pattern, "laps")));
        // Calories are parsed as double and narrowed to float.
        swimming.setTotalCalories((float) toDouble(ByteDataParser.parseAs(data, pattern, "totalCalories")));
        if (device != null) {
            swimming.setDeviceId(device.getDeviceId());
            swimming.setBroadcastId(device.getBroadcastID());
        }
        return swimming;
    }

    private static PedometerRunningStatus toRunningStatus(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("runningStatus");
        // The loop count comes from the record's own pauseTimes field. It is set on the pattern
        // before the remaining tags are read, so those reads use the repeated part sized for this
        // record.
        pattern.setLoopTimes(toInt(ByteDataParser.parseAs(data, pattern, "pauseTimes")));
        PedometerRunningStatus running = new PedometerRunningStatus();
        running.setRunningTime(toInt(ByteDataParser.parseAs(data, pattern, "runningTime")));
        running.setTotalSteps(toInt(ByteDataParser.parseAs(data, pattern, "steps")));
        running.setMaxCalories((float) toDouble(ByteDataParser.parseAs(data, pattern, "calories")));
        running.setMaxHeartRate(toInt(ByteDataParser.parseAs(data, pattern, "maxHR")));
        running.setAvgHeartRate(toInt(ByteDataParser.parseAs(data, pattern, "avgHR")));
        running.setMaxPitch(toInt(ByteDataParser.parseAs(data, pattern, "maxPitch")));
        running.setAvgPitch(toInt(ByteDataParser.parseAs(data, pattern, "avgPitch")));
        if (device != null) {
            running.setDeviceId(device.getDeviceId());
            running.setBroadcastId(device.getBroadcastID());
        }
        return running;
    }

    private static PedometerOxygen toOxygen(String data, LsDeviceInfo device) {
        // Reuses the heart-rate layout; only utc, remain count and the first repeated column are
        // read.
        DataPattern pattern = PATTERNS.fromLiarary("notZippingData");
        PedometerOxygen oxygen = new PedometerOxygen();
        oxygen.setUtc(toLong(ByteDataParser.parseAs(data, pattern, "utc")));
        oxygen.setRemainCount(toInt(ByteDataParser.parseAs(data, pattern, "remainCount")));
        for (String value : column(data, pattern, 0)) {
            oxygen.getOxygens().add(toInt(value));
        }
        if (device != null) {
            oxygen.setDeviceId(device.getDeviceId());
        }
        return oxygen;
    }

    private static PedometerHeartbeatData toHeartbeat(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("heartBeatData");
        PedometerHeartbeatData heartbeat = new PedometerHeartbeatData();
        heartbeat.setUtc(toLong(ByteDataParser.parseAs(data, pattern, "utc")));
        heartbeat.setRemainCount(toInt(ByteDataParser.parseAs(data, pattern, "remainCount")));
        for (String value : column(data, pattern, 0)) {
            heartbeat.getHeartbeats().add(toInt(value));
        }
        if (device != null) {
            heartbeat.setDeviceId(device.getDeviceId());
        }
        return heartbeat;
    }

    private static BloodGlucoseData toGlucose(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("wechatGlucoseData");
        BloodGlucoseData glucose = new BloodGlucoseData();
        // The UTC goes through toInt, unlike the other converters, so fractions are truncated and
        // very large values clamp to Integer.MAX_VALUE.
        glucose.setUtc(toInt(ByteDataParser.parseAs(data, pattern, "utc")));
        glucose.setConcentration((float) toDouble(ByteDataParser.parseAs(data, pattern, "glucoseConcentration")));
        // The unit is left null; this layout yields only the concentration value.
        glucose.setUnit(null);
        if (device != null) {
            glucose.setDeviceId(device.getDeviceId());
            glucose.setBroadcastId(device.getBroadcastID());
        }
        return glucose;
    }

    private static WeightData_A2 toFatScaleData(String data, LsDeviceInfo device) {
        DataPattern pattern = PATTERNS.fromLiarary("fatScalData");
        WeightData_A2 weight = new WeightData_A2();
        weight.setWeight(toDouble(ByteDataParser.parseAs(data, pattern, "weight")));
        // The scale's UTC seconds are kept only as a formatted date string.
        weight.setDate(formatTime(toLong(ByteDataParser.parseAs(data, pattern, "utc"))));
        // The 5k and 50k impedances map to resistance 1 and resistance 2 respectively.
        weight.setResistance_1(toDouble(ByteDataParser.parseAs(data, pattern, "5kImpedance")));
        weight.setResistance_2(toDouble(ByteDataParser.parseAs(data, pattern, "50kImpedance")));
        weight.setUserNo(toInt(ByteDataParser.parseAs(data, pattern, "userId")));
        if (device != null) {
            weight.setDeviceId(device.getDeviceId());
            weight.setBroadcastId(device.getBroadcastID());
            weight.setDeviceSn(device.getDeviceSn());
        }
        return weight;
    }

    /**
     * A sport session of the band, in the layout stored under the bean's name: the UTC times
     * of its stretches, then time, steps, calories, heart rates, speeds and distance. Each value
     * goes to the bean's setter for it.
     */
    private static Object toSportSession(Class<?> type, String data, LsDeviceInfo device) {
        // The layout is looked up under the bean's simple class name, so a new session type needs
        // a pattern of the same name; without one the result is null.
        DataPattern pattern = PATTERNS.fromLiarary(type.getSimpleName());
        if (pattern == null) {
            return null;
        }
        Object bean;
        try {
            // The bean type needs an accessible no-argument constructor; otherwise the result is
            // null.
            bean = type.newInstance();
        } catch (Exception e) {
            return null;
        }
        // As in toRunningStatus, the pause count sizes the repeated part before any later tag is
        // read.
        pattern.setLoopTimes(toInt(ByteDataParser.parseAs(data, pattern, "pauseTimes")));
        // Each row gives a tag, the setter it feeds, and the setter's parameter type. Three tags
        // feed setSportTime; if a pattern has several, the last one present in this order wins.
        String[][] fields = {
                {"time", "setSportTime", "int"}, {"runningTime", "setSportTime", "int"}, {"healthWalkingTime", "setSportTime", "int"},
                {"steps", "setTotalSteps", "int"}, {"calories", "setTotalCalories", "float"},
                {"maxHR", "setMaxHeartRate", "int"}, {"avgHR", "setAvgHeartRate", "int"},
                {"maxSpeed", "setMaxSpeed", "float"}, {"avgSpeed", "setAvgSpeed", "float"},
                {"distance", "setDistance", "int"}, {"maxPitch", "setMaxPitch", "int"}, {"avgPitch", "setAvgPitch", "int"}};
        for (String[] field : fields) {
            // Only tags the pattern defines are read, so one table serves session layouts with
            // different field sets.
            if (!pattern.hasTag(field[0])) {
                continue;
            }
            String value = ByteDataParser.parseAs(data, pattern, field[0]);
            // An int value is boxed as Integer and found with int.class; reflection unboxes it on
            // invoke. A float value is handled the same way with float.class.
            invoke(bean, field[1], "int".equals(field[2]) ? (Object) toInt(value) : (Object) (float) toDouble(value),
                    "int".equals(field[2]) ? int.class : float.class);
        }
        if (device != null) {
            invoke(bean, "setDeviceId", device.getDeviceId(), String.class);
            invoke(bean, "setBroadcastId", device.getBroadcastID(), String.class);
        }
        return bean;
    }

    private static void invoke(Object bean, String setter, Object value, Class<?> parameterType) {
        try {
            // getMethod finds only public methods with that exact parameter type; a missing setter
            // or one of another type is skipped without error.
            bean.getClass().getMethod(setter, parameterType).invoke(bean, value);
        } catch (Exception ignore) {
            // the bean has no such value
        }
    }

    /**
     * One column of the repeated part of a record.
     */
    private static List<String> column(String data, DataPattern pattern, int index) {
        List<String> values = new ArrayList<String>();
        // The repeated part is parsed anew on each call. Null rows, rows shorter than index+1 and
        // null cells are skipped.
        String[][] rows = ByteDataParser.parseLoopperFrom(data, pattern);
        if (rows != null) {
            for (String[] row : rows) {
                if (row != null && row.length > index && row[index] != null) {
                    values.add(row[index]);
                }
            }
        }
        return values;
    }

    private static String formatTime(long utcSeconds) {
        // Seconds become milliseconds and are printed in the JVM's default time zone, e.g. 86400
        // prints as 1970-01-02 00:00:00 when that zone is UTC. A new formatter is made per call
        // because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(utcSeconds * 1000));
    }

    private static int toInt(String value) {
        // Goes through double, so "3.7" gives 3, bad text gives 0, and out-of-range values clamp
        // to int limits.
        return (int) toDouble(value);
    }

    private static long toLong(String value) {
        try {
            return value == null || value.length() == 0 ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return (long) toDouble(value);
        }
    }

    private static double toDouble(String value) {
        try {
            // Null, empty or unparsable text all give 0, so a missing field cannot be told apart
            // from a real zero.
            return value == null || value.length() == 0 ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
