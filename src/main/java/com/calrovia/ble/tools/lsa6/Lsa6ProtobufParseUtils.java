/*
 * Converts protobuf sport, sleep, heart-rate, ECG, GPS and PPG records received from a device into
 * the app's data beans, stamping each bean with the device id and broadcast id taken from an
 * LsDeviceInfo. The dispatchers tranSportDetail, tranSportSummary and tranSportSummary2 read a
 * numeric type code, call the matching converter and return the bean as a plain Object, or null
 * for an unknown code. Every summary converter that produces a state list first calls
 * toProcessStates or toProcessStates2. Those turn the start time, pause timestamps and end time
 * into alternating intervals, which a small per-sport helper then copies into that bean's own
 * state type. Raw device integers are scaled on the way through: calories by 0.1, speeds by 0.01,
 * and some second-based UTC values are multiplied by 1000. The class holds no state, so the
 * methods can be called in any order and from any thread as far as this code is concerned.
 */
package com.calrovia.ble.tools.lsa6;

import com.google.protobuf.ByteString;
import com.calrovia.ble.bean.AerobicRun12Data;
import com.calrovia.ble.bean.BadmintonData;
import com.calrovia.ble.bean.BasketballData;
import com.calrovia.ble.bean.CyclingData;
import com.calrovia.ble.bean.EllipticalData;
import com.calrovia.ble.bean.FitnessDanceData;
import com.calrovia.ble.bean.FootballData;
import com.calrovia.ble.bean.HealthWalkingState;
import com.calrovia.ble.bean.IndoorRunData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.bean.PedometerHealthWalking;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerMaf180AerobicRunData;
import com.calrovia.ble.bean.PedometerPpgData;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PingPongData;
import com.calrovia.ble.bean.RunningState;
import com.calrovia.ble.bean.SportsWalkingState;
import com.calrovia.ble.bean.StrengthTrainingData;
import com.calrovia.ble.bean.SwimmingData;
import com.calrovia.ble.bean.TaijiData;
import com.calrovia.ble.bean.VolleyballData;
import com.calrovia.ble.bean.YogaData;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protobuf.bean.LSHSportRec.GPSData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.HrData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgMiddleResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgStatus;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgTotalData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHHrData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHRTRecord;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHRrIntervalData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHSportDetailData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHSportGpsData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHSportTotalData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHStatusData;
import com.calrovia.ble.protobuf.bean.LSHSportRec.SleepSegment;
import com.calrovia.ble.protobuf.bean.LSHSportRec.StatusData;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only converter class: it has no fields and every method is static, so each call depends
 * only on its arguments; ProcessState is the one nested type and carries intervals between the
 * interval builder and the per-sport state helpers.
 */
public class Lsa6ProtobufParseUtils {

    /**
     * Dispatches a detail record by its detail type: 0 yields a PedometerRunningCalorieData, 1
     * yields a PedometerHeartRateData, and any other value falls through to null, so callers must
     * test the returned Object with instanceof before using it.
     */
    public static Object tranSportDetail(LSHSportRec.LSHSportDetailData record, LsDeviceInfo deviceInfo) {
        // The detail type is the only field read here; the chosen converter reads the rest of the
        // record itself.
        int result = record.getDetailType();
        switch (result) {
            case 0:
                return toPedometerRunningCalorieData(record, deviceInfo);
            case 1:
                return toPedometerHeartRateData(record, deviceInfo);
        }
        // Reached for any detail type other than 0 or 1, including negative values.
        return null;
    }

    /**
     * Builds raw sleep data by hex-encoding every StatusData sample with makeSleepData and joining
     * the pieces in list order; the sample count is passed alongside the string so the receiver
     * can split it back into per-sample chunks.
     */
    public static PedometerSleepData toPedometerSleepData(LSHSportRec.LSHStatusData data, LsDeviceInfo deviceInfo) {
        PedometerSleepData sleepData = new PedometerSleepData();
        sleepData.setUtc(data.getUTC());
        sleepData.setRemainCount(data.getResidue());
        sleepData.setBroadcastId(deviceInfo.getBroadcastID());
        sleepData.setDeviceId(deviceInfo.getDeviceId());
        // The record's UTC offset is stored as the delta UTC unchanged, with no unit conversion.
        sleepData.setDeltaUtc(data.getUtcOffset());

        // Samples are appended in the order the protobuf list holds them, which keeps the hex
        // chunks aligned with sample indices; an empty list gives an empty string and a count of
        // 0.
        StringBuffer result = new StringBuffer();
        for (StatusData value : data.getValueList()) {
            result.append(makeSleepData(value));
        }
        // The count comes from the same list that was just iterated, so it always matches the
        // number of appended chunks.
        sleepData.setMioSleepOriginData(result.toString(), data.getValueList().size());
        return sleepData;
    }

    /**
     * Encodes one sample as the hex of accX, accY, accZ and heart, in that order, each formatted
     * with %02x; for example 5, 255, 16 and 72 give "05ff1048".
     */
    public static String makeSleepData(StatusData data) {
        String str = "";
        // %02x pads to two lowercase hex digits only when a value lies in 0..255; a value of 256
        // or more gives three or more digits and a negative int gives eight, which changes the
        // chunk width.
        str += (String.format("%02x", data.getAccX()));
        str += (String.format("%02x", data.getAccY()));
        str += (String.format("%02x", data.getAccZ()));
        str += (String.format("%02x", data.getHeart()));
        return str;
    }

    /**
     * Copies the device's computed sleep summary into a SleepResult: durations and counts are
     * passed through as they come, while the two timestamps are converted from seconds to
     * milliseconds and the segment list is packed into a hex string.
     */
    public static PedometerSleepData.SleepResult toPedometerSleepDataResult(LSHSportRec.LSHSleepData data, LsDeviceInfo deviceInfo) {
        PedometerSleepData.SleepResult sleepData = new PedometerSleepData.SleepResult();
        sleepData.setDeviceId(deviceInfo.getDeviceId());
        sleepData.setBroadcastId(deviceInfo.getBroadcastID());
        sleepData.setResidue(data.getResidue());
        // The 1000L literal makes the multiplication long, so a seconds value of 3,000,000 becomes
        // 3,000,000,000 ms instead of overflowing int.
        sleepData.setSleepTimeUtc(data.getSleepTimeUtc() * 1000L);
        sleepData.setGetupTimeUtc(data.getGetupTimeUtc() * 1000L);
        sleepData.setAwakeDuration(data.getAwakeDuration());
        sleepData.setAwakeCount(data.getAwakeCount());
        sleepData.setRemDuration(data.getRemDuration());
        sleepData.setLightDuration(data.getLightDuration());
        sleepData.setDeepDuration(data.getDeepDuration());
        sleepData.setNumSleepSegments(data.getNumSleepSegments());
        sleepData.setSleepCycleFinish(data.getSleepCycleFinish());
        // Details stay null when the device reports no sleep segments, because toLevelSetStr
        // returns null for an empty list.
        sleepData.setDetails(toLevelSetStr(data.getSleepSegmentsList()));
        return sleepData;
    }

    /**
     * Packs each sleep segment into one or more hex-encoded bytes, with the depth level in the low
     * two bits and the minutes in the upper six bits; segments longer than 60 are split into
     * 60-unit chunks followed by a remainder byte.
     */
    private static String toLevelSetStr(List<SleepSegment> sleepSegmentsList) {
        // A null or empty list returns null rather than an empty string, so callers see a missing
        // detail value, not a blank one.
        if (sleepSegmentsList == null || sleepSegmentsList.size() == 0) {
            return null;
        }
        int size = sleepSegmentsList.size();
        StringBuilder levelSetStr = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            // Depth 4 is first folded to 0, so depths 0..4 all land in the two-bit range 0..3 that
            // the packing below leaves for the level.
            int level = changeLevelToMatchBefore(sleepSegmentsList.get(i).getDepth());
            int sleepLenth = sleepSegmentsList.get(i).getDuration();
            // Strictly greater than 60: a duration of exactly 60 skips the loop and is written as
            // a single byte by the code after it.
            while (sleepLenth > 60) {
                byte[] levelSet = new byte[1];
                // 60 shifted left by 2 is 240, so a full chunk at level 2 is 242; a duration of
                // 130 at level 2 yields the bytes 242, 242 and 2 + (10 << 2) = 42.
                levelSet[0] = (byte) (level + (60 << 2));
                levelSetStr.append(HexUtil.byteToHexString(levelSet));
                sleepLenth = sleepLenth - 60;
            }
            byte[] levelSet = new byte[1];
            // The remainder byte is always written, even when the remainder is 0, so a zero-length
            // segment still yields one byte that holds only its level.
            levelSet[0] = (byte) (level + (sleepLenth << 2));
            levelSetStr.append(HexUtil.byteToHexString(levelSet));
        }
        return levelSetStr.toString();
    }

    /**
     * Wraps one ECG block, keeping the sample payload as raw bytes and adding the model and
     * software version from the device info; a null record gives null, while deviceInfo is
     * dereferenced and must not be null.
     */
    public static PedometerEcgData toPedometerEcgData(LSHEcgData data, LsDeviceInfo deviceInfo) {
        // Only the record is null-checked; a non-null record with a null deviceInfo throws
        // NullPointerException.
        if (data != null) {
            PedometerEcgData ecgData = new PedometerEcgData();
            ecgData.setDeviceId(deviceInfo.getDeviceId());
            ecgData.setBroadcastId(deviceInfo.getBroadcastID());
            ecgData.setUtc(data.getUTC());
            ecgData.setEcgRate(data.getHz());
            ecgData.setID(data.getID());
            ecgData.setHeart(data.getHeart());
            ecgData.setModel(deviceInfo.getModelNumber());
            // The ECG samples are copied out of the ByteString as a byte array without any
            // decoding.
            ecgData.setDataSource(data.getValue().toByteArray());
            ecgData.setSoftwareVersion(deviceInfo.getSoftwareVersion());
            ecgData.setRemainCount(data.getResidue());
            return ecgData;
        }
        return null;
    }

    /**
     * Hex-encodes the bytes of a ByteString using HexUtil; the letter case and separators follow
     * HexUtil.byteToHexString.
     */
    public static String bytesToString(ByteString value) {
        return HexUtil.byteToHexString(value.toByteArray());
    }

    /**
     * Builds the ECG summary bean from a total record, using the same null rule as
     * toPedometerEcgData: null input gives null, and the device's model and software version are
     * copied in.
     */
    public static PedometerEcgSummaryData toPedometerEcgSummaryData(LSHEcgTotalData data, LsDeviceInfo deviceInfo) {
        if (data != null) {
            PedometerEcgSummaryData ecgSummaryData = new PedometerEcgSummaryData();
            ecgSummaryData.setDeviceId(deviceInfo.getDeviceId());
            ecgSummaryData.setBroadcastId(deviceInfo.getBroadcastID());
            ecgSummaryData.setModel(deviceInfo.getModelNumber());
            ecgSummaryData.setSoftwareVersion(deviceInfo.getSoftwareVersion());
            ecgSummaryData.setHeart(data.getHeart());
            ecgSummaryData.setHeartAge(data.getHeartAge());
            ecgSummaryData.setHrv(data.getHrv());
            ecgSummaryData.setHz(data.getHz());
            ecgSummaryData.setStartUtc(data.getStartUtc());
            ecgSummaryData.setStopUtc(data.getStopUtc());
            ecgSummaryData.setSize(data.getDetailSize());
            return ecgSummaryData;
        }
        return null;
    }

    /**
     * Serialises a GPS record to a JSON string with the keys utc, utcoffset, residue and gpslist,
     * where gpslist is an array of objects holding lat and lng in the record's order.
     */
    public static String makeGpsJson(LSHSportGpsData data) {
        try {
            JSONObject json = new JSONObject();
            json.put("utc", data.getUTC());
            json.put("utcoffset", data.getUtcOffset());
            json.put("residue", data.getResidue());
            JSONArray array = new JSONArray();
            for (GPSData value : data.getValueList()) {
                JSONObject obj = new JSONObject();
                obj.put("lat", value.getLat());
                obj.put("lng", value.getLng());
                array.put(obj);
            }
            json.put("gpslist", array);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds an ECG status bean from an explicit status message, copying the numeric value of its
     * enum, so unknown enum numbers still pass through as ints.
     */
    public static PedometerEcgStatus toPedometerEcgStatus(LSHEcgStatus data, LsDeviceInfo deviceInfo) {
        if (data != null) {
            PedometerEcgStatus statusData = createPedometerEcgStatus(deviceInfo);
            // getStatusValue gives the protobuf enum's wire number, not the enum constant.
            statusData.setStatus(data.getStatusValue());
            return statusData;
        }
        return null;
    }

    /**
     * Derives an ECG status from an intermediate result by looking only at its lead-off field.
     */
    public static PedometerEcgStatus toPedometerEcgStatus(LSHEcgMiddleResult data, LsDeviceInfo deviceInfo) {
        if (data != null) {
            PedometerEcgStatus statusData = createPedometerEcgStatus(deviceInfo);
            // A lead-off value of 0 maps to status 1, and any other value, including negatives,
            // maps to status 0.
            statusData.setStatus(data.getLeadoff() == 0 ? 1 : 0);
            return statusData;
        }
        return null;
    }

    /**
     * Shared by both toPedometerEcgStatus overloads so they fill the device fields the same way;
     * the status itself is set by the caller.
     */
    private static PedometerEcgStatus createPedometerEcgStatus(LsDeviceInfo deviceInfo) {
        PedometerEcgStatus status = new PedometerEcgStatus();
        status.setDeviceId(deviceInfo.getDeviceId());
        status.setBroadcastId(deviceInfo.getBroadcastID());
        status.setModel(deviceInfo.getModelNumber());
        status.setSoftwareVersion(deviceInfo.getSoftwareVersion());
        return status;
    }

    /**
     * Turns a summary's start, pause and end timestamps into consecutive intervals whose state
     * alternates 1, 0, 1, and so on; the result is never null and always holds at least one
     * interval.
     */
    public static ArrayList<ProcessState> toProcessStates(LSHSportTotalData data) {
        List<Integer> alStamp = new ArrayList<Integer>();
        // Pause timestamps are read only when the pause count is positive; with a count of 0, the
        // UTC list is ignored even if it is not empty.
        if (data.getPauseCount() > 0) {
            alStamp.add(data.getStartUtc());
            for (Integer value : data.getUtcList()) {
                alStamp.add(value);
            }
            alStamp.add(data.getEndUtc());

        } else {
            // With no pauses the list is just start and end, which yields one interval with state
            // 1.
            alStamp.add(data.getStartUtc());
            alStamp.add(data.getEndUtc());
        }


        ArrayList<ProcessState> out = new ArrayList<ProcessState>();
        {
            // The list always holds at least two entries, so get(0) is safe and the loop runs at
            // least once; int timestamps are widened to long here.
            long last = alStamp.get(0);
            for (int i = 1; i < alStamp.size(); ++i) {
                long cur = alStamp.get(i);
                // The state is the index parity: start 100, pauses [160, 200] and end 300 give
                // (100, 160, 1), (160, 200, 0) and (200, 300, 1), so N pause timestamps produce N
                // + 1 intervals.
                out.add(new ProcessState(last, cur, i % 2));
                last = cur;
            }
        }


        return out;
    }

    /**
     * Builds the same alternating intervals as toProcessStates, step for step; toPedometerRuning2,
     * toIndoorRunData and toCyclingData2 call this one.
     */
    public static ArrayList<ProcessState> toProcessStates2(LSHSportTotalData data) {
        List<Integer> alStamp = new ArrayList<Integer>();
        if (data.getPauseCount() > 0) {
            alStamp.add(data.getStartUtc());
            for (Integer value : data.getUtcList()) {
                alStamp.add(value);
            }
            alStamp.add(data.getEndUtc());

        } else {
            alStamp.add(data.getStartUtc());
            alStamp.add(data.getEndUtc());
        }


        ArrayList<ProcessState> out = new ArrayList<ProcessState>();
        {
            long last = alStamp.get(0);
            for (int i = 1; i < alStamp.size(); ++i) {
                long cur = alStamp.get(i);
                out.add(new ProcessState(last, cur, i % 2));
                last = cur;
            }
        }


        return out;
    }

    /**
     * Maps a sport summary to a health-walking bean, copying step, distance, heart-rate and stride
     * values directly and scaling calories and speeds, then attaching a state list built from the
     * pause timestamps.
     */
    public static PedometerHealthWalking toHealthWalkingData(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        PedometerHealthWalking health = new PedometerHealthWalking();
        health.setHealthWalkingTime(info.getSportTime());
        health.setTotalSteps(info.getStep());
        health.setDistance(info.getMileage());
        // Calories arrive in tenths, so a raw 1234 becomes 123.4.
        health.setTotalCalories(info.getCalorie() * 0.1f);
        health.setMaxHeartRate(info.getMaxHeart());
        health.setAvgHeartRate(info.getAverageHeart());
        health.setMaxPitch(info.getMaxStride());
        health.setAvgPitch(info.getAverageStride());
        // Speeds arrive in hundredths, so a raw 250 becomes 2.5.
        health.setMaxSpeed(info.getMaxSpeed() * 0.01f);
        health.setAvgSpeed(info.getAverageSpeed() * 0.01f);
        health.setBroadcastId(deviceInfo.getBroadcastID());
        health.setDeviceId(deviceInfo.getDeviceId());
        // All of the summary converters here use data type 8, except the MAF180 converter, which
        // uses 20.
        health.setDataType(8);
        // toProcessStates never returns null, so the state list is always set, with one entry per
        // interval.
        ArrayList<ProcessState> states = toProcessStates(info);
        if (states != null) {
            health.setStateList(toHealthWalkingState(states));
        }
        return health;
    }

    /**
     * Copies each interval into a HealthWalkingState, keeping the order and the alternating 1/0
     * state values.
     */
    private static List<HealthWalkingState> toHealthWalkingState(List<ProcessState> list) {
        List<HealthWalkingState> stateList = new ArrayList<HealthWalkingState>();
        for (ProcessState state : list) {
            HealthWalkingState ws = new HealthWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Maps a sport summary to a running bean; the scaled total calories go into the max-calories
     * field, and the state list comes from toProcessStates through toRunState.
     */
    public static PedometerRunningStatus toPedometerRuning(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        PedometerRunningStatus running = new PedometerRunningStatus();
        running.setRunningTime(info.getSportTime());
        running.setDistance(info.getMileage());
        running.setTotalSteps(info.getStep());
        // The summary's total calorie count, scaled by 0.1, is what fills this field.
        running.setMaxCalories(info.getCalorie() * 0.1f);
        running.setMaxHeartRate(info.getMaxHeart());
        running.setAvgHeartRate(info.getAverageHeart());
        running.setMaxPitch(info.getMaxStride());
        running.setAvgPitch(info.getAverageStride());
        running.setMaxSpeed(info.getMaxSpeed() * 0.01f);
        running.setAvgSpeed(info.getAverageSpeed() * 0.01f);
        running.setDataType(8);
        running.setBroadcastId(deviceInfo.getBroadcastID());
        running.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(info);
        if (states != null) {
            running.setStateList(toRunState(states));
        }
        return running;
    }

    /**
     * Same field mapping as toPedometerRuning, but the intervals come from toProcessStates2.
     */
    public static PedometerRunningStatus toPedometerRuning2(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        PedometerRunningStatus running = new PedometerRunningStatus();
        running.setRunningTime(info.getSportTime());
        running.setDistance(info.getMileage());
        running.setTotalSteps(info.getStep());
        running.setMaxCalories(info.getCalorie() * 0.1f);
        running.setMaxHeartRate(info.getMaxHeart());
        running.setAvgHeartRate(info.getAverageHeart());
        running.setMaxPitch(info.getMaxStride());
        running.setAvgPitch(info.getAverageStride());
        running.setMaxSpeed(info.getMaxSpeed() * 0.01f);
        running.setAvgSpeed(info.getAverageSpeed() * 0.01f);
        running.setDataType(8);
        running.setBroadcastId(deviceInfo.getBroadcastID());
        running.setDeviceId(deviceInfo.getDeviceId());
        // This is the only line that differs from toPedometerRuning.
        ArrayList<ProcessState> states = toProcessStates2(info);
        if (states != null) {
            running.setStateList(toRunState(states));
        }
        return running;
    }

    /**
     * Maps a sport summary to an indoor-run bean with the same fields and scaling as the running
     * converters, using toProcessStates2 for the intervals.
     */
    public static IndoorRunData toIndoorRunData(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        IndoorRunData running = new IndoorRunData();
        running.setRunningTime(info.getSportTime());
        running.setDistance(info.getMileage());
        running.setTotalSteps(info.getStep());
        running.setMaxCalories(info.getCalorie() * 0.1f);
        running.setMaxHeartRate(info.getMaxHeart());
        running.setAvgHeartRate(info.getAverageHeart());
        running.setMaxPitch(info.getMaxStride());
        running.setAvgPitch(info.getAverageStride());
        running.setMaxSpeed(info.getMaxSpeed() * 0.01f);
        running.setAvgSpeed(info.getAverageSpeed() * 0.01f);
        running.setDataType(8);
        running.setBroadcastId(deviceInfo.getBroadcastID());
        running.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates2(info);
        if (states != null) {
            running.setStateList(toRunState(states));
        }
        return running;
    }

    /**
     * Maps a sport summary to a cycling bean that carries only time, calories, heart rate and
     * distance; steps, stride and speed are not read, and the intervals become SportsWalkingState
     * entries.
     */
    public static CyclingData toCyclingData(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        CyclingData cycling = new CyclingData();
        cycling.setSportTime(info.getSportTime());
        cycling.setTotalCalories(info.getCalorie() * 0.1f);
        cycling.setMaxHeartRate(info.getMaxHeart());
        cycling.setAvgHeartRate(info.getAverageHeart());
        cycling.setDistance(info.getMileage());
        cycling.setBroadcastId(deviceInfo.getBroadcastID());
        cycling.setDeviceId(deviceInfo.getDeviceId());
        cycling.setDataType(8);
        ArrayList<ProcessState> states = toProcessStates(info);
        if (states != null) {
            cycling.setStateList(toCyclingState(states));
        }
        return cycling;
    }

    /**
     * Same as toCyclingData except that the intervals come from toProcessStates2.
     */
    public static CyclingData toCyclingData2(LSHSportTotalData info, LsDeviceInfo deviceInfo) {
        CyclingData cycling = new CyclingData();
        cycling.setSportTime(info.getSportTime());
        cycling.setTotalCalories(info.getCalorie() * 0.1f);
        cycling.setMaxHeartRate(info.getMaxHeart());
        cycling.setAvgHeartRate(info.getAverageHeart());
        cycling.setDistance(info.getMileage());
        cycling.setBroadcastId(deviceInfo.getBroadcastID());
        cycling.setDeviceId(deviceInfo.getDeviceId());
        cycling.setDataType(8);
        ArrayList<ProcessState> states = toProcessStates2(info);
        if (states != null) {
            cycling.setStateList(toCyclingState(states));
        }
        return cycling;
    }

    /**
     * Copies intervals into SportsWalkingState objects, which the cycling bean's state list uses.
     */
    private static List<SportsWalkingState> toCyclingState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Copies intervals into RunningState objects for the running, indoor-run and MAF180 beans,
     * keeping the order and the alternating state values.
     */
    private static List<RunningState> toRunState(List<ProcessState> list) {
        List<RunningState> stateList = new ArrayList<RunningState>();
        for (ProcessState state : list) {
            RunningState ws = new RunningState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Heart-rate detail conversion: each integer in the value list becomes one heart-rate entry,
     * in order; the remaining count is fixed at 0 because this record carries no residue.
     */
    public static PedometerHeartRateData toPedometerHeartRateData(LSHSportDetailData data, LsDeviceInfo deviceInfo) {
        PedometerHeartRateData heartData = new PedometerHeartRateData();
        heartData.setBroadcastId(deviceInfo.getBroadcastID());
        heartData.setDeviceId(deviceInfo.getDeviceId());
        heartData.setDeltaUtc(data.getUtcOffset());
        // Detail records report nothing about remaining records, so 0 is stored.
        heartData.setRemainCount(0);
        heartData.setUtc(data.getUTC());
        for (Integer heartRate : data.getValueList()) {
            heartData.addHeartRates(heartRate);
        }
        return heartData;
    }

    /**
     * Expands an hourly-style heart-rate message into one bean per HrData entry, each with its own
     * UTC and its own list of byte-sized rates; an empty data list gives an empty result list.
     */
    public static List<PedometerHeartRateData> toPedometerHeartRateData(LSHHrData data, LsDeviceInfo deviceInfo) {
        List<PedometerHeartRateData> records = new ArrayList<PedometerHeartRateData>();
        for (HrData info : data.getDataList()) {
            PedometerHeartRateData heartData = new PedometerHeartRateData();
            heartData.setBroadcastId(deviceInfo.getBroadcastID());
            heartData.setDeviceId(deviceInfo.getDeviceId());
            // The UTC offset and residue belong to the outer message, so every bean in the result
            // gets the same two values.
            heartData.setDeltaUtc(data.getUtcOffset());
            heartData.setRemainCount(data.getResidue());
            heartData.setUtc(info.getUTC());
            // Iterating a ByteString yields signed bytes, so each is masked to 0..255. A raw value
            // of 0xC8 is therefore passed as 200, not -56.
            for (Byte heartRate : info.getValue()) {
                heartData.addHeartRates(heartRate.byteValue() & 0xFF);
            }
            records.add(heartData);
        }
        return records;
    }

    /**
     * Wraps the single heart value from a real-time record as a one-entry heart-rate bean.
     */
    public static PedometerHeartRateData toPedometerHeartRateData(LSHRTRecord data, LsDeviceInfo deviceInfo) {
        PedometerHeartRateData heartData = new PedometerHeartRateData();
        heartData.setBroadcastId(deviceInfo.getBroadcastID());
        heartData.setDeviceId(deviceInfo.getDeviceId());
        // Real-time records carry no UTC offset or residue here, so both are stored as 0.
        heartData.setDeltaUtc(0);
        heartData.setRemainCount(0);
        heartData.setUtc(data.getUTC());
        heartData.addHeartRates(data.getHeart());

        return heartData;
    }

    /**
     * Converts a calorie detail record, scaling each value by 0.1 and keeping the list order, so
     * [15, 20] becomes [1.5, 2.0].
     */
    public static PedometerRunningCalorieData toPedometerRunningCalorieData(LSHSportDetailData data, LsDeviceInfo deviceInfo) {
        PedometerRunningCalorieData calorieData = new PedometerRunningCalorieData();
        calorieData.setBroadcastId(deviceInfo.getBroadcastID());
        calorieData.setDeviceId(deviceInfo.getDeviceId());
        calorieData.setDeltaUtc(data.getUtcOffset());
        calorieData.setRemainCount(0);
        calorieData.setUtc(data.getUTC());
        for (Integer value : data.getValueList()) {
            // The int is promoted to float before scaling, so odd tenths such as 7 stay 0.7 rather
            // than being truncated.
            calorieData.addCalorie(value * 0.1f);
        }

        return calorieData;
    }

    /**
     * Builds a pedometer snapshot from a real-time record: steps, UTC, exercise time and distance
     * are copied, and calories are scaled by 0.1.
     */
    public static PedometerData toPedometerData(LSHRTRecord data, LsDeviceInfo deviceInfo) {
        PedometerData info = new PedometerData();
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        info.setWalkSteps(data.getStep());
        info.setUtc(data.getUTC());
        // The calories use the same tenths unit as the summary records.
        info.setCalories(data.getCalorie() * 0.1f);
        info.setExerciseTime(data.getSportTime());
        info.setDistance(data.getMileage());
        return info;
    }

    /**
     * Picks heart values out of a status record's samples at a step set by the UTC offset, which
     * is also stored as the delta; every other sample is skipped.
     */
    public static PedometerHeartRateData toDailyHeartRateData(LSHStatusData data, LsDeviceInfo deviceInfo) {
        PedometerHeartRateData heartData = new PedometerHeartRateData();
        heartData.setBroadcastId(deviceInfo.getBroadcastID());
        heartData.setDeviceId(deviceInfo.getDeviceId());
        heartData.setDeltaUtc(data.getUtcOffset());
        heartData.setRemainCount(0);
        heartData.setUtc(data.getUTC());
        // The interval starts at 0, so the first sample is always kept when the list is not empty.
        int interval = 0;
        int offset = data.getUtcOffset();
        for (StatusData value : data.getValueList()) {

            // A sample is kept when the running total is a multiple of 300; with an offset of 60
            // that happens at samples 0, 5, 10 and so on, and with an offset of 0 every sample is
            // kept.
            if (interval % (5 * 60) == 0) {
                heartData.addHeartRates(value.getHeart());
                // Resetting to 0 restarts the count after each kept sample, so the next match
                // comes 300 units later.
                interval = 0;
            }
            // Adding after the check means the kept sample's own step counts toward the next
            // match.
            interval += offset;
        }
        return heartData;
    }

    /**
     * First summary dispatcher: codes 0 and 3 give running, 1 and 4 give health walking, 2 and 5
     * give cycling, 6 gives swimming, and anything else gives null; the code is written into the
     * bean's LSA6DataType so the caller can tell which variant it received.
     */
    public static Object tranSportSummary(LSHSportTotalData data, LsDeviceInfo deviceInfo, int lsa6DataType) {
        switch (lsa6DataType) {
            case 0:
            case 3:
                PedometerRunningStatus pedometerRunningStatus = toPedometerRuning(data, deviceInfo);
                // The raw code is kept so that code 0 and code 3 stay distinguishable after both
                // map to the same bean type.
                pedometerRunningStatus.LSA6DataType = lsa6DataType;
                return pedometerRunningStatus;
            case 1:
            case 4:
                PedometerHealthWalking pedometerHealthWalking = toHealthWalkingData(data, deviceInfo);
                pedometerHealthWalking.LSA6DataType = lsa6DataType;
                return pedometerHealthWalking;
            case 2:
            case 5:
                CyclingData cyclingData = toCyclingData(data, deviceInfo);
                cyclingData.LSA6DataType = lsa6DataType;
                return cyclingData;
            case 6:
                SwimmingData swimmingData = toSwimmingData(data, deviceInfo);
                swimmingData.LSA6DataType = lsa6DataType;
                return swimmingData;
        }
        // Reached for codes outside 0..6.
        return null;
    }

    /**
     * Swimming keeps the raw start and end UTC, the total time, the lap count from the record's
     * number field, the scaled calories and the distance; it builds no state list.
     */
    private static SwimmingData toSwimmingData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        SwimmingData info = new SwimmingData();
        info.setStartTime(data.getStartUtc());
        info.setEndTime(data.getEndUtc());
        info.setTotalTime(data.getSportTime());
        // Laps come from the generic number field of the summary.
        info.setLaps(data.getNumber());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        info.setDistance(data.getMileage());
        info.setDataType(8);
        return info;
    }

    /**
     * Yoga summary with the shared field set: steps, stride, heart rate, distance, calories scaled
     * by 0.1 and speeds by 0.01, plus intervals from toProcessStates.
     */
    private static YogaData toYogaData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        YogaData info = new YogaData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toYogaState(states));
        }
        return info;

    }

    /**
     * Copies yoga intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toYogaState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Basketball summary with the same field mapping and scaling as yoga.
     */
    private static BasketballData toBasketballData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        BasketballData info = new BasketballData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toBasketballState(states));
        }
        return info;

    }

    /**
     * Copies basketball intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toBasketballState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Football summary with the shared field mapping; intervals come from toProcessStates.
     */
    private static FootballData toFootballData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        FootballData info = new FootballData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toFootballState(states));
        }
        return info;

    }

    /**
     * Copies football intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toFootballState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Badminton summary with the shared field mapping and the same 0.1 and 0.01 scaling.
     */
    private static BadmintonData toBadmintonData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        BadmintonData info = new BadmintonData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toBadmintonState(states));
        }
        return info;

    }

    /**
     * Copies badminton intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toBadmintonState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Volleyball summary with the shared field mapping; intervals come from toProcessStates.
     */
    private static VolleyballData toVolleyballData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        VolleyballData info = new VolleyballData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toVolleyballState(states));
        }
        return info;

    }

    /**
     * Copies volleyball intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toVolleyballState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Table-tennis summary built into a PingPongData with the shared field mapping.
     */
    private static PingPongData toPingpongData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        PingPongData info = new PingPongData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toPingPongState(states));
        }
        return info;

    }

    /**
     * Copies the PingPongData intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toPingPongState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Fitness-dance summary with the shared field mapping; intervals come from toProcessStates.
     */
    private static FitnessDanceData toFitnessDanceData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        FitnessDanceData info = new FitnessDanceData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toFitnessDanceState(states));
        }
        return info;

    }

    /**
     * Copies fitness-dance intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toFitnessDanceState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Builds a TaijiData from the summary with the shared field mapping.
     */
    private static TaijiData toTaichiData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        TaijiData info = new TaijiData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toTaijiState(states));
        }
        return info;

    }

    /**
     * Copies TaijiData intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toTaijiState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Strength-training summary with the shared field mapping; intervals come from
     * toProcessStates.
     */
    private static StrengthTrainingData toStrengthTrainingData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        StrengthTrainingData info = new StrengthTrainingData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toStrengthTrainingState(states));
        }
        return info;

    }

    /**
     * Copies strength-training intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toStrengthTrainingState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Elliptical summary built into an EllipticalData with the shared field mapping.
     */
    private static EllipticalData toEllipticalMachineData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        EllipticalData info = new EllipticalData();
        info.setSportTime(data.getSportTime());
        info.setDistance(data.getMileage());
        info.setTotalSteps(data.getStep());
        info.setTotalCalories(data.getCalorie() * 0.1f);
        info.setMaxHeartRate(data.getMaxHeart());
        info.setAvgHeartRate(data.getAverageHeart());
        info.setMaxPitch(data.getMaxStride());
        info.setAvgPitch(data.getAverageStride());
        info.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        info.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        info.setDataType(8);
        info.setBroadcastId(deviceInfo.getBroadcastID());
        info.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            info.setStateList(toEllipticalMachineState(states));
        }
        return info;

    }

    /**
     * Copies elliptical intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toEllipticalMachineState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Aerobic-capacity summary: the shared field mapping, plus VO2max stored as the aerobics value
     * and fitness age stored as the sport age, both copied unscaled.
     */
    private static AerobicRun12Data toAerobicTestData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        AerobicRun12Data aerobic = new AerobicRun12Data();
        aerobic.setSportTime(data.getSportTime());
        aerobic.setDistance(data.getMileage());
        aerobic.setTotalSteps(data.getStep());
        aerobic.setTotalCalories(data.getCalorie() * 0.1f);
        aerobic.setMaxHeartRate(data.getMaxHeart());
        aerobic.setAvgHeartRate(data.getAverageHeart());
        aerobic.setMaxPitch(data.getMaxStride());
        aerobic.setAvgPitch(data.getAverageStride());
        aerobic.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        aerobic.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        // VO2max and fitness age are copied as the device reports them, with no unit scaling.
        aerobic.setAerobics(data.getVO2Max());
        aerobic.setSportAge(data.getFitnessAge());
        aerobic.setDistance(data.getMileage());
        aerobic.setDataType(8);
        aerobic.setBroadcastId(deviceInfo.getBroadcastID());
        aerobic.setDeviceId(deviceInfo.getDeviceId());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            aerobic.setStateList(toAerobicSportDataState(states));
        }
        return aerobic;
    }

    /**
     * MAF180 run summary: the shared field mapping, plus the time spent at, above and below the
     * MAF180 heart-rate level, with intervals stored as RunningState entries.
     */
    private static PedometerMaf180AerobicRunData toMaf180AerobicRunData(LSHSportTotalData data, LsDeviceInfo deviceInfo) {
        PedometerMaf180AerobicRunData maf180 = new PedometerMaf180AerobicRunData();
        maf180.setSportTime(data.getSportTime());
        maf180.setDistance(data.getMileage());
        maf180.setTotalSteps(data.getStep());
        maf180.setTotalCalories(data.getCalorie() * 0.1f);
        maf180.setMaxHeartRate(data.getMaxHeart());
        maf180.setAvgHeartRate(data.getAverageHeart());
        maf180.setMaxPitch(data.getMaxStride());
        maf180.setAvgPitch(data.getAverageStride());
        maf180.setMaxSpeed(data.getMaxSpeed() * 0.01f);
        maf180.setAvgSpeed(data.getAverageSpeed() * 0.01f);
        // Data type 20 sets this bean apart from every other summary converter here, which all use
        // 8.
        maf180.setDataType(20);
        maf180.setBroadcastId(deviceInfo.getBroadcastID());
        maf180.setDeviceId(deviceInfo.getDeviceId());
        // The three MAF180 time fields are copied unscaled.
        maf180.setMaf180Time(data.getMaf180Time());
        maf180.setOverMaf180Time(data.getOverMaf180Time());
        maf180.setUnderMaf180Time(data.getUnderMaf180Time());
        ArrayList<ProcessState> states = toProcessStates(data);
        if (states != null) {
            // The MAF180 bean reuses toRunState, so its intervals are RunningState objects rather
            // than SportsWalkingState objects.
            maf180.setStateList(toRunState(states));
        }
        return maf180;
    }

    /**
     * Copies aerobic-capacity intervals into SportsWalkingState objects in order.
     */
    private static List<SportsWalkingState> toAerobicSportDataState(List<ProcessState> list) {
        List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
        for (ProcessState state : list) {
            SportsWalkingState ws = new SportsWalkingState();
            ws.setEndUTC(state.endUTC);
            ws.setStartUTC(state.startUTC);
            ws.setState(state.state);
            stateList.add(ws);
        }
        return stateList;
    }

    /**
     * Second summary dispatcher, with its own code table: 0 walking, 1 running, 2 indoor run, 3
     * cycling, 4 swimming, 5 yoga, 6 basketball, 7 football, 8 badminton, 9 volleyball, 10 table
     * tennis, 11 fitness dance, 12 taiji, 13 elliptical, 14 strength, 15 aerobic capacity and 16
     * MAF180; for example, code 0 means running in tranSportSummary but walking here.
     */
    public static Object tranSportSummary2(LSHSportTotalData data, LsDeviceInfo deviceInfo, int lsa6DataType) {
        Object obj = null;
        switch (lsa6DataType) {
            case 0: {
                PedometerHealthWalking sportdata = toHealthWalkingData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                // Each branch logs the finished bean's toString through PLogUtil.f under a tag for
                // that sport, after LSA6DataType has been set, so the logged text reflects the
                // final bean.
                PLogUtil.f("健走总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 1: {
                PedometerRunningStatus sportdata = toPedometerRuning(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("跑步总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 2: {
                IndoorRunData sportdata = toIndoorRunData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("室内跑总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 3: {
                CyclingData sportdata = toCyclingData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("骑行总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 4: {
                SwimmingData sportdata = toSwimmingData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("游泳总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 5: {
                YogaData sportdata = toYogaData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("瑜伽总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 6: {
                BasketballData sportdata = toBasketballData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("篮球总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 7: {
                FootballData sportdata = toFootballData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("足球总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 8: {
                BadmintonData sportdata = toBadmintonData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("羽毛球总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 9: {
                VolleyballData sportdata = toVolleyballData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("排球总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 10: {
                PingPongData sportdata = toPingpongData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("乒乓球总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 11: {
                FitnessDanceData sportdata = toFitnessDanceData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("健身舞总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 12: {
                TaijiData sportdata = toTaichiData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("太极总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 13: {
                EllipticalData sportdata = toEllipticalMachineData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("椭圆机总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 14: {
                StrengthTrainingData sportdata = toStrengthTrainingData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("力量训练总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 15: {
                AerobicRun12Data sportdata = toAerobicTestData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("有氧能力总结", sportdata.toString());
                obj = sportdata;
            }
            break;
            case 16: {
                PedometerMaf180AerobicRunData sportdata = toMaf180AerobicRunData(data, deviceInfo);
                sportdata.LSA6DataType = lsa6DataType;
                PLogUtil.f("Maf180有氧跑", sportdata.toString());
                obj = sportdata;
            }
            break;
        }
        // Stays null for codes outside 0..16, and nothing is logged in that case.
        return obj;
    }

    /**
     * Wraps an RR-interval record: the UTC goes from seconds to milliseconds, the SQI and residue
     * are copied, the interval values are kept as raw bytes, and the whole serialised message is
     * stored as source data.
     */
    public static PedometerPpgData toPedometerPpgData(LSHRrIntervalData data, LsDeviceInfo mDeviceInfo) {
        PedometerPpgData ppgData = new PedometerPpgData();
        ppgData.setBroadcastId(mDeviceInfo.getBroadcastID());
        ppgData.setDeviceId(mDeviceInfo.getDeviceId());
        // The long literal keeps the seconds-to-milliseconds multiplication from overflowing int.
        ppgData.setUtc(data.getUTC() * 1000L);
        ppgData.setSqi(data.getSQI());
        ppgData.setResidue(data.getResidue());
        ppgData.setValues(data.getValue().toByteArray());
        // toByteArray serialises the entire protobuf message, so the source data holds every
        // field, not just the value bytes.
        ppgData.setSourceData(data.toByteArray());
        return ppgData;
    }

    /**
     * Maps sleep depth 4 to 0; other depths are kept.
     */
    private static int changeLevelToMatchBefore(int state) {
        // Depths 0..3 pass through and 4 becomes 0, so for inputs 0..4 the result fits the two low
        // bits that toLevelSetStr reserves.
        if (state == 4)
            return 0;
        return state;
    }


    /**
     * One interval of a sport session between two consecutive timestamps; the interval builders
     * set state to 1 for odd positions and 0 for even ones, counting from 1.
     */
    public static class ProcessState {
        public long startUTC = 0;
        public long endUTC = 0;
        /**
         * Holds the parity value i % 2 from the builder, so it is only ever 0 or 1 when built
         * there.
         */
        public int state;

        /**
         * Stores the three values unchanged, with no check that startUTC is not after endUTC.
         */
        public ProcessState(long startUTC, long endUTC, int state) {
            super();
            this.startUTC = startUTC;
            this.endUTC = endUTC;
            this.state = state;
        }

    }
}
