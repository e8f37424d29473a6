/*
 * Static helpers for recorded workouts. They rate a GPS fix, decide whether a session is long
 * enough to keep, convert between location, cache and map coordinate types, and export a track as
 * a JSON file. They also pack points into 400-point upload modules, give pace points average heart
 * rates, split a track into distance chunks with timing, and format pace and speed. getTimeFormat
 * and fillAvgHeart both set the single shared timeFormat to GMT before use, so a millisecond
 * duration formats as HH:mm:ss.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.logic.track.database.module.GPSPacePoint;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.ui.activity.mine.debug.DebugActivity;
import gz.calrovia.weidong.ui.sort.GpsDetailComparator;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.IoUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrackUtils {
    /**
     * This one instance is shared by every caller. Durations only read correctly once the zone is
     * GMT, and the hours wrap after 24.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Uses the same thresholds as getGpsSignalLevel. A null location or a non-zero error code
     * shows the no-GPS image.
     */
    public static void showGpsSignal(ImageView gpsImage, AMapLocation mAMapLocation) {
        if (mAMapLocation != null && mAMapLocation.getErrorCode() == 0) {
            if (mAMapLocation.getAccuracy() <= 10) {
                gpsImage.setImageResource(R.mipmap.img_top);
            } else if (mAMapLocation.getAccuracy() < 50) {
                gpsImage.setImageResource(R.mipmap.img_medium);
            } else {
                gpsImage.setImageResource(R.mipmap.img_weak);
            }
        } else {
            gpsImage.setImageResource(R.mipmap.img_not_gps);
        }
    }

    /**
     * Returns 1 for accuracy up to 10, 2 below 50, 3 otherwise, and 4 for a null location or any
     * error code; e.g. accuracy 30 gives 2. Only the 4 case is logged.
     */
    public static int getGpsSignalLevel(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (aMapLocation.getAccuracy() <= 10) {
                    return 1;
                } else if (aMapLocation.getAccuracy() < 50) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
        Logger.log("Jordan", "TrackRunActivity-onLocationChanged: 定位GPS丢失");

        return 4;
    }

    /**
     * The zone is reset on every call, so the caller gets GMT even if fillAvgHeart or another user
     * touched the instance.
     */
    public static java.text.SimpleDateFormat getTimeFormat() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return timeFormat;
    }

    /**
     * A null cache counts as long enough. Otherwise the result is true when distance is at least
     * 100 or steps are at least 100; e.g. 80 with 150 steps passes, while 80 with 50 steps fails.
     * Zero sensor steps fall back to the phone count.
     */
    public static boolean isLongEnough(TrackRunCache mCurTraceState) {
        if (mCurTraceState == null) {
            return true;
        }
        boolean is100m = true, is180s = true;
        float totalDistance = mCurTraceState.getDistance();
        int totalStep = mCurTraceState.getCurStep();

        if (totalStep == 0) {
            totalStep = mCurTraceState.getCurPhoneStep();
        }
        // Written as a negation, so a NaN distance counts as short.
        if (!(totalDistance >= 100)) {
            is100m = false;
        }
        if (totalStep < 100) {
            is180s = false;
        }
        return !(!is100m && !is180s);
    }

    /**
     * Applies the same rule as the cache overload, but without the phone-step fallback.
     */
    public static boolean isLongEnough(SportItem mCurTraceState) {
        if (mCurTraceState == null) {
            return true;
        }
        boolean is100m = true, is180s = true;
        float totalDistance = mCurTraceState.getDistance();
        int totalStep = mCurTraceState.getStep();
        if (!(totalDistance >= 100)) {
            is100m = false;
        }
        if (totalStep < 100) {
            is180s = false;
        }
        return !(!is100m && !is180s);
    }

    /**
     * aMapLocation must be non-null, and altitude is narrowed from double to float.
     */
    public static GPSCache toGpsCache(AMapLocation aMapLocation) {
        GPSCache cache = new GPSCache();
        cache.setLatitude(aMapLocation.getLatitude());
        cache.setLongitude(aMapLocation.getLongitude());
        cache.setTime(aMapLocation.getTime());
        cache.setElevation((float) aMapLocation.getAltitude());
        cache.setAccuracy(aMapLocation.getAccuracy());
        cache.setSpeed(aMapLocation.getSpeed());

        return cache;
    }

    /**
     * Returns a new list in input order; details must be non-null.
     */
    public static List<LatLng> toLatLngList(List<GPSDetail> details) {
        List<LatLng> list = new ArrayList();
        GPSDetail gpsDetail;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            gpsDetail = details.get(i);
            list.add(new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude()));
        }

        return list;
    }

    public static LatLng toLatLng(GPSDetail gpsDetail) {
        return new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude());
    }

    /**
     * A null or empty list only shows a toast. If a file for this sport id already exists, it is
     * shared as is and not rewritten, even when the points have changed since.
     */
    public static void saveTrackFile(SportItem sportItem, List<GPSDetail> list) {
        if (list == null || list.size() == 0) {
            ToastUtils.showGlobalTipsToast("无规矩");
            return;
        }
        String name = "gps-" + sportItem.getId();
        String filePath = LogFileUtils.getCacheFilePath(name);
        File file = new File(filePath);
        if (file.exists()) {
            DebugActivity.shareFileFromActivity(file, CalroviaApplication.getInstance().getTopActivity());
        } else {
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                JSONObject json = new JSONObject();
                json.put("sportData", sportItem);
                // Times are stored relative to the first point, so diffTime[0] is always 0.
                long gpsStartTime = 0;
                double lon[] = new double[list.size()];
                double oldlon[] = new double[list.size()];
                double lat[] = new double[list.size()];
                double oldlat[] = new double[list.size()];
                double ele[] = new double[list.size()];
                double speed[] = new double[list.size()];
                long diffTime[] = new long[list.size()];
                double hA[] = new double[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    GPSDetail detail = list.get(i);
                    if (i == 0)
                        gpsStartTime = detail.getTime();

                    lon[i] = detail.getLongitude();
                    lat[i] = detail.getLatitude();
                    oldlon[i] = detail.getOldLongitude();
                    oldlat[i] = detail.getOldLatitude();
                    ele[i] = detail.getElevation();
                    speed[i] = detail.getSpeed();
                    diffTime[i] = detail.getTime() - gpsStartTime;
                    hA[i] = detail.getAccuracy();
                }
                // Each array is stored as its Arrays.toString text, such as "[1.0, 2.5]", not as a
                // JSON array.
                json.put("_____gpsStartTime", gpsStartTime);
                json.put("_____lon", Arrays.toString(lon));
                json.put("_____lat", Arrays.toString(lat));
                json.put("_____OldLon", Arrays.toString(oldlon));
                json.put("_____OldLat", Arrays.toString(oldlat));
                json.put("_____ele", Arrays.toString(ele));
                json.put("_____speed", Arrays.toString(speed));
                json.put("_____diffTime", Arrays.toString(diffTime));
                json.put("_____hA", Arrays.toString(hA));

                // The export is one JSON line. On an IOException the trace is printed and nothing
                // is shared, and the finally block closes the stream in both cases.
                writeLine(fos, json.toJSONString());
                DebugActivity.shareFileFromActivity(file, CalroviaApplication.getInstance().getTopActivity());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fos, null);
            }

        }
    }

    /**
     * Encodes with the platform default charset and ends the line with CRLF.
     */
    private static void writeLine(FileOutputStream fos, String text) throws IOException {
        fos.write(text.getBytes());
        fos.write("\r\n".getBytes());
    }


    /**
     * Builds the point from the detail's old coordinates rather than the current ones.
     */
    public static LatLng toOldLatLng(GPSDetail gpsDetail) {
        return new LatLng(gpsDetail.getOldLatitude(), gpsDetail.getOldLongitude());
    }

    /**
     * 根据传入的轨迹信息列表和开始结束时间，设置轨迹的上传模型
     */
    public static List<TraceNetModule> buildTraceModules(RunState infoModule, List<GPSDetail> locations) {
        // Returns an empty list when the run has no start times. locations is sorted in place, so
        // the caller's list order changes.
        List<TraceNetModule> mModules = new ArrayList<>();
        if (infoModule.getStartTimeLong() == null || infoModule.getStartTimeLong().isEmpty()) {
            return mModules;
        }
        // Set time base
        Collections.sort(locations, new GpsDetailComparator());
        long baseTime = infoModule.getStartTimeLong().get(0);
        // This is the ceiling of size / 400. For example, 950 points give 2 plus 1 for the
        // remainder, so three modules cover indices 0-399, 400-799 and 800-949; an empty list
        // gives none.
        int traceCount = locations.size() / 400;
        //每个数组最多保存的数量
        int sameIntervalToHandle = 400;
        StringBuilder latitudeStr, longitudeStr, distanceStr, elevationStr, diffTimeStr;
        if (locations.size() % 400 > 0) {
            traceCount += 1;
        }

        for (int traceCountIndex = 0; traceCountIndex < traceCount; traceCountIndex++) {
            TraceNetModule mModule = new TraceNetModule();
            int dataCountIndex = traceCountIndex * sameIntervalToHandle;
            //判断是否越界
            int dataCountLen = dataCountIndex + (sameIntervalToHandle);
            if (dataCountLen > locations.size()) {
                dataCountLen = locations.size();
            }
            longitudeStr = new StringBuilder();
            latitudeStr = new StringBuilder();
            distanceStr = new StringBuilder();
            elevationStr = new StringBuilder();
            diffTimeStr = new StringBuilder();
            // Each field becomes a comma-joined string with a trailing comma. Coordinates use five
            // decimals, while distance and elevation use two.
            for (; dataCountIndex < dataCountLen; dataCountIndex++) {
                GPSDetail record = locations.get(dataCountIndex);
                longitudeStr.append(formatCoordinate(record.getLongitude()));
                longitudeStr.append(",");
                latitudeStr.append(formatCoordinate(record.getLatitude()));
                latitudeStr.append(",");
                distanceStr.append(StringUtil.formatDecimalTwoPlaces(record.getDistance()));
                distanceStr.append(",");
                elevationStr.append(StringUtil.formatDecimalTwoPlaces(record.getElevation()));
                elevationStr.append(",");
                // Times are relative to the run's first start time, not to the first point.
                diffTimeStr.append(record.getTime() - baseTime);
                diffTimeStr.append(",");
            }
            mModule.setLongitude(longitudeStr.toString());
            mModule.setLatitude(latitudeStr.toString());
            mModule.setDistance(distanceStr.toString());
            mModule.setElevation(elevationStr.toString());
            mModule.setDiffTime(diffTimeStr.toString());
            mModules.add(mModule);
        }
        //赋值
        for (int i = 0; i < mModules.size(); i++) {
            TraceNetModule curItem = mModules.get(i);
            // Each module's index is its list position. All modules share the run's id, start and
            // stop times, and the exercise type read from TraceManager at this moment.
            curItem.setCurrentIndex(i);
            curItem.setSportId(infoModule.getSportId());
            curItem.setStartTime(infoModule.getStartTime());
            curItem.setStopTime(infoModule.getEndTime());
            curItem.setExerciseType(TraceManager.sCurSportRunType);
        }
        return mModules;
    }

    /**
     * Walks the pace points in order with one cursor j into heartRates. Each point averages the
     * entries from where the previous point stopped up to its own end index, counting only
     * positive values with an integer average. If none are in range, avgHeart stays unchanged. The
     * list is changed in place and returned.
     */
    public static List<GPSPacePoint> fillAvgHeart(List<GPSPacePoint> paces, int[] heartRates, boolean isRunning) {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        if (isRunning) {
            for (int i = 0, j = 0; i < paces.size(); i++) {
                GPSPacePoint pace = paces.get(i);
                // totalTime is formatted as GMT HH:mm:ss, and index becomes whole minutes: hours
                // times 60 plus minutes, with seconds dropped. For example, 754000 ms is 00:12:34,
                // so index is 12.
                String str = timeFormat.format(pace.getTotalTime());
                int index = Integer.parseInt(str.substring(3, 5));
                int hourIndex = Integer.parseInt(str.substring(0, 2));
                if (hourIndex > 0) {
                    index += hourIndex * 60;
                }

                int endIndex = index;
                // In the running branch, index 12 is not a multiple of 5, so endIndex is 12/5 + 2
                // = 4, while index 10 gives 10/5 + 1 = 3. Both are then capped at the array
                // length.
                if (endIndex % 5 == 0) {//每5秒一个心率，所以根据秒数换算需要的心率在上面数组的坐标
                    endIndex = endIndex / 5 + 1;
                } else {
                    endIndex = endIndex / 5 + 2;
                }
                endIndex = Math.min(endIndex, heartRates.length);//不能大于heartRates的最大长度

                if (j < heartRates.length) {
                    int o = 0, sum = 0;
                    for (; j < endIndex; j++) {
                        if (heartRates[j] > 0) {
                            o++;
                            sum += heartRates[j];
                        }
                    }
                    if (o > 0)
                        pace.avgHeart = sum / o;
                }
                // Moving j to endIndex keeps ranges from overlapping. A point whose endIndex is
                // not past the cursor averages nothing.
                j = endIndex;
            }
        } else {
            for (int i = 0, j = 0; i < paces.size(); i++) {
                GPSPacePoint pace = paces.get(i);
                String str = timeFormat.format(pace.getTotalTime());
                int index = Integer.parseInt(str.substring(3, 5));
                int hourIndex = Integer.parseInt(str.substring(0, 2));
                if (hourIndex > 0) {
                    index += hourIndex * 60;
                }

                // In the other branch, the end index is the minute count itself, capped at the
                // array length; e.g. index 12 with the cursor at 7 averages entries 7 to 11.
                int endIndex = Math.min(index, heartRates.length);

                if (j < heartRates.length) {
                    int o = 0, sum = 0;
                    for (; j < endIndex; j++) {
                        if (heartRates[j] > 0) {
                            o++;
                            sum += heartRates[j];
                        }
                    }
                    if (o > 0)
                        pace.avgHeart = sum / o;
                }
                j = endIndex;
            }
        }

        return paces;
    }

    /**
     * Delegates to the trace manager from LogicServices and returns its list unchanged.
     */
    public static List<GPSPacePoint> analyzePace(List<GPSDetail> gpsDetailList, SportItem sportItem) {
        // 根据轨迹计算配速
        List<GPSPacePoint> gpsPacePointList = LogicServices
                .getInstance().getTraceManager()
                .analyzeSingleDistanceGPSData(gpsDetailList, sportItem);

        return gpsPacePointList;

    }

    /**
     * Splits greedily: point distances are summed, skipping the first point's, and a chunk closes
     * as soon as the sum exceeds radius or at the last point. Every chunk except possibly the last
     * is therefore longer than radius. Each chunk gets a copy of the buffer because the buffer is
     * cleared and reused.
     */
    public static List<GPSMilePoint> splitMilePoints(List<GPSDetail> input, int radius) {
        List<GPSMilePoint> result = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return result;
        }
        try {
            int size = input.size();
            List<GPSDetail> cache = new ArrayList<>();
            int startIndex = 0;
            float distance = 0;
            GPSMilePoint milePoint;
            GPSDetail detail;
            for (int i = 0; i < size; i++) {
                detail = input.get(i);
                cache.add(detail);
                // startIndex is refreshed while nothing has been summed yet, so zero-distance
                // points at a chunk's start push it forward. Null distances add nothing.
                if (distance == 0)
                    startIndex = i;
                if (i != 0 && detail.getDistance() != null)
                    distance += UnitUtil.convertDistance(detail.getDistance());
                if (distance > radius || i == size - 1) {
                    milePoint = new GPSMilePoint();
                    milePoint.startIndex = startIndex;
                    milePoint.mGPSDetails = (List<GPSDetail>) ((ArrayList)cache).clone();
                    cache.clear();
                    milePoint.endIndex = i;
                    GPSDetail cur = milePoint.getEndDetail();
                    GPSDetail last = milePoint.getStartDetail();
                    // For example, 520 in 180000 ms gives speed round(180000 / 520) = 346 and
                    // useTimeKM of about 346153. If the last chunk summed no distance, the float
                    // divisions give infinity instead of throwing. Speed then becomes
                    // Integer.MAX_VALUE and useTimeKM becomes Long.MAX_VALUE, or 0 if the time
                    // span is also 0.
                    long milliSeconds = cur.getTime() - last.getTime();
                    milePoint.setSpeed(Math.round(milliSeconds / distance));
                    milePoint.useTime = milliSeconds;
                    float distanceKm = distance / 1000;
                    milePoint.useTimeKM = (long) (milliSeconds * (1F / distanceKm));
                    milePoint.distance = distance;
                    result.add(milePoint);
                    distance = 0f;
                    startIndex = i;
                }
            }
        } catch (Exception exp) {
            // keep the points split so far
        }

        return result;
    }


    /**
     * Converts seconds to MM'SS''. Zero, negative values or Integer.MAX_VALUE give "0'00''", and
     * values above 5999 are capped at 99'59''; e.g. 330 gives "05'30''".
     */
    public static String formatPace(int paceSencond) {
        if (paceSencond <= 0 || paceSencond >= Integer.MAX_VALUE) {
            return "0'00''";
        } else if (paceSencond > 5999) {
            paceSencond = 5999;
        }
        return String.format("%02d", (paceSencond / 60)) + "'" + String.format("%02d", (paceSencond % 60)) + "''";
    }

    /**
     * Returns 3600 divided by the seconds, truncated toward zero at two decimals. The text comes
     * from double's toString, so trailing zeros drop; e.g. 10.50 prints as 10.5.
     */
    public static String formatSpeed(int paceSencond) {
        if (paceSencond <= 0 || paceSencond >= Integer.MAX_VALUE) {
            return "0.00";
        }
        BigDecimal bd = new BigDecimal((1f / paceSencond) * 60 * 60).setScale(2, RoundingMode.DOWN);


        return bd.doubleValue() + "";
    }


    /**
     * 获得上一次运动N天前
     */
    public static int getDaysSinceLastSport(String userId) {
        //上次运动结束时间
        SportItem mSportItem = LogicServices.getInstance().getSportItemManager().getLatestSportItemByEndTime(userId);
        // Returns -1 when the user has no sport or its end time is empty. Otherwise it returns the
        // day gap from that end time to now, as given by DateUtils.getDaysBetween.
        if (mSportItem != null) {
            if (!TextUtils.isEmpty(mSportItem.getEndTime())) {
                long lastSportTime = DateUtils2.parseToMillis(mSportItem.getEndTime());
                //获得两个时间相隔多少天
                int daySapce = DateUtils.getDaysBetween(new Date(lastSportTime), new Date());
                return daySapce;
            }
        }

        return -1;
    }


    /**
     * Rounds to five places with NumberUtil first, then prints exactly five decimals.
     */
    private static String formatCoordinate(double value) {
        return String.format("%.5f", NumberUtil.roundDouble(5, value));
    }

}
