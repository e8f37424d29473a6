/*
 * Turns heart-rate samples, stored as strings of two hex digits per value, into daily and workout
 * summaries and passes them to callers through delegates or callbacks. Daily analysis merges new
 * samples into a day array of 5-minute slots and derives min, max, last value and time in three
 * age-based zones via calculateHeartRate. It then saves the record and resolves a resting rate:
 * first from that day's sleep wake time, then from the latest locally stored sleep-derived value,
 * then from the network through the HeartRateManager. Workout analysis does the same over a
 * per-minute array spanning the upload window, saves the record and starts an upload. The
 * remaining methods decode stored records for charts and group history into weekly nodes; the
 * delegate-based variants remove their operation's delegate from the manager once they have called
 * it.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import gz.calrovia.weidong.logic.LogicServices;

import com.calrovia.commonlogic.logicmanager.LogicManagerOperation;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * @desc 心率数据分析&&转换类
 */
public class HeartRateAnalyser {

    private static final String TAG = HeartRateAnalyser.class.getSimpleName();

    /**
     * Used to drop a finished operation's delegate and to fetch the sleep-derived resting rate
     * from the network.
     */
    private HeartRateManager mHeartRateManager;

    public HeartRateAnalyser(HeartRateManager heartRateManager) {
        this.mHeartRateManager = heartRateManager;
    }

    /**
     * 转换心率字符串数据
     *
     * @param heartRate
     * @return
     */
    public int[] parseHeartRateStr(String heartRate) {
        int[] heartRateDatas = null;
        // Null input yields a null array rather than an empty one, so callers that read its length
        // need a non-null string.
        if (heartRate == null) {
            heartRateDatas = null;
        } else {
            // Two hex characters make one value, so "4B50" gives [75, 80]; an odd trailing
            // character is ignored and an empty string gives an empty array.
            heartRateDatas = new int[heartRate.length() / 2];
            for (int i = 0, j = 0; i < heartRate.length() - 1; i += 2, j++) {
                // parseInt with radix 16 accepts upper or lower case digits; a pair that is not
                // hex throws NumberFormatException.
                heartRateDatas[j] = Integer.parseInt(heartRate.substring(i, i + 2), 16);
            }
        }
        return heartRateDatas;
    }

    // ------------------------------------------
    // get HeartRate analysis data start
    // ------------------------------------------

    /**
     * @param analysis
     * @desc 工具方法 获取心率分析数据（）
     */
    @Deprecated
    public void getHeartRateAnalysisData(HeartRateAnalysis analysis, LogicManagerOperation operation) {

        // Reads the stored summary, decodes the samples for the chart and turns the measurement
        // date into a display label. It then calls the two delegate methods in order and finally
        // removes the operation's delegate from the manager.
        String heartRateStr = analysis.getHeartRates();
        String measureDateStr = analysis.getMeasurementDate();
        int maxHeartRate = analysis.getMaxHeartRate();
        int minHeartRate = analysis.getMinHeartRate();
        int silentHeartRate = analysis.getSilentHeartRate();
        int exetimeLf = analysis.getExetimeLf();
        int exetimeCpm = analysis.getExetimeCpm();
        int exetimeSup = analysis.getExetimeSup();

        // 设置图表数据
        int[] heartRateDatas = parseHeartRateStr(heartRateStr);
        Date date = DateUtil.getDate(DateUtil.simpleDateFormat, measureDateStr);
        // A zero day difference from now labels the chart "今天"; any other day is shown as month
        // and day.
        int result = DateUtil.daysBetween(new Date(), date);
        if (result == 0) {
            measureDateStr = "今天";
        } else {
            measureDateStr = DateUtil.getDateString(date, "MM月dd日");
        }
        ((IGetHeartAnalysisDataDelegate) operation.getmDelegate()).onGetHeartRateAnalysisChartData(heartRateDatas, maxHeartRate, minHeartRate, measureDateStr);
        // 设置分析数据
        ((IGetHeartAnalysisDataDelegate) operation.getmDelegate()).onGetHeartRateAnalysisData(silentHeartRate, exetimeLf, exetimeCpm, exetimeSup);

        // Removing the delegate after both calls ends the operation; the delegate is cast
        // directly, so the operation must carry an IGetHeartAnalysisDataDelegate.
        mHeartRateManager.deleteDelegate(operation.getmId());
    }


    /**
     * Same decoding as the delegate variant, but the measurement date is passed on unformatted, a
     * null callback turns the call into a no-op after decoding, and no delegate is removed from
     * the manager.
     */
    public void getHeartRateAnalysisData(HeartRateAnalysis analysis, IGetHeartRateAnalysisDataCallback callback) {

        String heartRateStr = analysis.getHeartRates();
        String measureDateStr = analysis.getMeasurementDate();
        int maxHeartRate = analysis.getMaxHeartRate();
        int minHeartRate = analysis.getMinHeartRate();
        int silentHeartRate = analysis.getSilentHeartRate();
        int exetimeLf = analysis.getExetimeLf();
        int exetimeCpm = analysis.getExetimeCpm();
        int exetimeSup = analysis.getExetimeSup();

        // 设置图表数据
        int[] heartRateDatas = parseHeartRateStr(heartRateStr);

        if (null != callback) {
            callback.onGetHeartRateAnalysisChartData(heartRateDatas, maxHeartRate, minHeartRate, measureDateStr);
            callback.onGetHeartRateAnalysisData(silentHeartRate, exetimeLf, exetimeCpm, exetimeSup);
        }

    }

    // ------------------------------------------
    // get HeartRate analysis data end
    // ------------------------------------------


    // ------------------------------------------
    // get sport HeartRate analysis data start
    // ------------------------------------------

    /**
     * @param
     * @desc 工具方法 获取运动心率分析数据（）
     */
    public void getSportHeartRateAnalysisData(SportHeartRateAnalysis analysis, IGetSportHeartRateAnalysisCallback callback) {
        // Only the sample string is used; a null string reaches the callback as a null array.
        String heartRateStr = analysis.getHeartRates();
        int[] heartRateDatas = parseHeartRateStr(heartRateStr);

        if (null != callback)
            callback.onGetSportRateData(heartRateDatas);
    }

    // ------------------------------------------
    // get sport HeartRate analysis data end
    // ------------------------------------------


    // ------------------------------------------
    // get History HeartRate analysis data start
    // ------------------------------------------

    @Deprecated
    public void getAllHeartRateAnalysisHistoryData(List<HeartRateAnalysis> list, LogicManagerOperation operation) {
        // The raw list goes to the delegate first, before any grouping.
        IGetHeartAnalysisHistoryDataDelegate delegate = (IGetHeartAnalysisHistoryDataDelegate) operation.getmDelegate();
        if (delegate != null) {
            delegate.onGetHeartRateHistoryData(list);
        }
        // Entries are grouped into week nodes in one pass. The list must be ordered so each week's
        // entries sit next to each other, because the first entry outside the current week ends
        // the group and starts a new one.
        List<BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis>> tempTreeNodeHashMap = new ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis>>();

        int len = list.size();
        for (int i = 0; i < len; ) {
            HeartRateAnalysis heartRateAnalysis = list.get(i);
            String startTimeStr = heartRateAnalysis.getMeasurementDate();
            // The week range comes from the group's first entry, and every later entry is tested
            // against it.
            Date startDate = DateUtil.getDayStartWeekTime(startTimeStr);
            Date endDate = DateUtil.getDayEndWeekTime(startTimeStr);
            BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis> treeNode = new BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis>();
            treeNode.setStartandEndTime(startDate, endDate);
            treeNode.datalist = new ArrayList<HeartRateAnalysis>();
            treeNode.datalist.add(heartRateAnalysis);

            int index = i + 1;
            int countFromStartIndex = 1;
            int silentSum = 0;
            int zeroCount = 0;   //当周静息心率值为0的个数

            // A null or zero resting rate counts as missing and is left out of the average instead
            // of pulling it down.
            if (heartRateAnalysis.getSilentHeartRate() == null || heartRateAnalysis.getSilentHeartRate().intValue() == 0) {
                zeroCount++;
            } else {
                silentSum += heartRateAnalysis.getSilentHeartRate();
            }

            for (int j = index; j < list.size(); j++) {
                HeartRateAnalysis heartRateAnalysisItem = list.get(j);
                String everydayStr = heartRateAnalysisItem.getMeasurementDate();
                Date everyDay = DateUtil.getDate(DateUtil.simpleDateFormat, everydayStr);
                if (DateUtil.isBetweenDate(startDate, endDate, everyDay)) {
                    countFromStartIndex++;
                    if (heartRateAnalysisItem.getSilentHeartRate() == null || heartRateAnalysisItem.getSilentHeartRate().intValue() == 0) {
                        zeroCount++;
                    } else {
                        silentSum += heartRateAnalysisItem.getSilentHeartRate();
                    }
                    treeNode.datalist.add(heartRateAnalysisItem);

                } else {
                    break;
                }
            }
            LSLog.e(TAG, "silent sum " + silentSum + " len " + treeNode.datalist.size() + " zeroCount " + zeroCount);
            if (silentSum == 0) {
                silentSum = 0;
            } else {
                // Averages only the rates that are present: 60, 0 and 70 give a sum of 130 over 3
                // - 1 = 2 entries, so 65. With positive rates, a zero sum only occurs when every
                // entry is missing, and that case skips the division.
                silentSum = silentSum / (treeNode.datalist.size() - zeroCount);
            }
            LSLog.e(TAG, "silent avg " + silentSum);
            String rightStr = "平均静息心率：" + silentSum + "次/分";
            treeNode.rightString = rightStr;
            tempTreeNodeHashMap.add(treeNode);
            // countFromStartIndex equals the node's entry count, so the outer index jumps to the
            // first entry after this week.
            i = i + countFromStartIndex;
        }

        if (delegate != null) {
            if (len == 0) {
                delegate.onGetHistoryWeekGroupData(tempTreeNodeHashMap, null);
            } else {
                // The last entry's measurement date is passed along as well; an empty list passes
                // null.
                delegate.onGetHistoryWeekGroupData(tempTreeNodeHashMap, list.get(len - 1).getMeasurementDate());
            }
        }
        // 删除访问
        mHeartRateManager.deleteDelegate(operation.getmId());
    }

    /**
     * @param
     * @param type      统计类型 1:日，2：周，3：月
     * @param operation
     * @desc 工具方法 获取历史  统计图表数据（日周月）
     */
    public void getHeartRateAnalysisHistoryStatisticData(List<HeartRateAnalysis> list, int type, int maxSilentHeartRate, int minSilentHeartRate, LogicManagerOperation operation) {
        // Each entry's resting rate is unboxed into the chart array, so every entry must have one
        // set.
        int[] silentHeartRateDatas = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            silentHeartRateDatas[i] = list.get(i).getSilentHeartRate();
        }
        IGetHeartAnalysisHistoryStatisticsDelegate delegate = (IGetHeartAnalysisHistoryStatisticsDelegate) operation.getmDelegate();
        if (delegate != null) {
            // A type other than 1, 2 or 3 calls no delegate method, yet the delegate is still
            // removed below.
            if (type == 1) {
                delegate.onGetDayStatisticData(list, silentHeartRateDatas, maxSilentHeartRate, minSilentHeartRate);
            } else if (type == 2) {
                delegate.onGetWeekStatisticData(list, silentHeartRateDatas, maxSilentHeartRate, minSilentHeartRate);
            } else if (type == 3) {
                delegate.onGetMonthStatisticData(list, silentHeartRateDatas, maxSilentHeartRate, minSilentHeartRate);
            }
        }

        mHeartRateManager.deleteDelegate(operation.getmId());
    }

    // ------------------------------------------
    // get History HeartRate analysis data end
    // ------------------------------------------

    /**
     * @param analysis
     * @param callback
     * @desc 工具方法 获取心率分析（日）每日数据
     */
    public void getTodayHeartRateAnalysisData(HeartRateAnalysis analysis, IAnalyseHeartRateDataCallback callback) {

        // The stored sample string must be non-null because the decoded array's length is read.
        String heartRateStr = analysis.getHeartRates();
        int[] heartRateDatas = parseHeartRateStr(heartRateStr);
        int lastHeartRate = 0;
        // Scans from the end for the latest non-zero sample, so [0, 72, 80, 0] gives 80; an
        // all-zero day gives 0.
        for (int i = heartRateDatas.length - 1; i >= 0; i--) {
            if (heartRateDatas[i] != 0) {
                lastHeartRate = heartRateDatas[i];
                break;
            }
        }
        if (null != callback) {
            callback.onAnalyseHeartRateData(analysis, lastHeartRate);
        }
    }

    // ------------------------------------------
    // anylyse heartRate data start
    // ------------------------------------------

    private void getSleepSilentHeartRateFromNet(final HeartRateAnalysis analysis, final int lastHeartRate,
                                                final IAnalyseHeartRateDataCallback callback) {
        // Reached only when no local sleep-derived rate was found; every path below ends by
        // handing the analysis to the callback.
        mHeartRateManager.getSleepSilentHeartRateAnalysis(new HeartRateResultCallback() {

            @Override
            public void onHeartRateAnalysisLoaded(HeartRateAnalysis heartRateAnalysis) {

                // A null result clears the resting rate to 0. In both branches sleepCalculate
                // becomes 0, because only a rate computed from the record's own day sets it to 1.
                if (null == heartRateAnalysis) {
                    analysis.setSilentHeartRate(0);
                    analysis.setSleepCalculate(0);
                } else {
                    analysis.setSilentHeartRate(heartRateAnalysis.getSilentHeartRate());
                    analysis.setSleepCalculate(0);
                }

                if (null != callback) {
                    callback.onAnalyseHeartRateData(analysis, lastHeartRate);
                }
            }

            @Override
            public void onResultFail(int errorCode, String errMsg) {
                // On failure, any resting rate already on the record is kept, and only a null one
                // becomes 0.
                if (analysis.getSilentHeartRate() == null) {
                    analysis.setSilentHeartRate(0);
                }
                analysis.setSleepCalculate(0);
                if (null != callback) {
                    callback.onAnalyseHeartRateData(analysis, lastHeartRate);
                }
            }
        });
    }

    private void getLastSleepSilentHeartRate(HeartRateAnalysis analysis, int lastHeartRate,
                                             IAnalyseHeartRateDataCallback callback) {

        // sleepCalculate stays 0 here, so a value taken from an earlier record is not flagged as
        // this day's own.
        int sleepCalculate = 0;
        // The local query is keyed by user and the record's measurement date; a result of 0 means
        // nothing was found and sends the lookup to the network.
        int silentHeartRate = DataService.getInstance().getHeartRateAnalysisDBManager().getLastSilentHeartRateBySleepCalculate(analysis.getUserId(),
                DateUtil.getDate(DateUtil.simpleDateFormat, analysis.getMeasurementDate()));
        if (silentHeartRate == 0) {
            LSLog.e("findSilentHeartRate", "本地查找最近一笔由睡眠计算而来的静息心率,没有找到，调用服务端接口。");
            getSleepSilentHeartRateFromNet(analysis, lastHeartRate, callback);
        } else {
            analysis.setSilentHeartRate(silentHeartRate);
            analysis.setSleepCalculate(sleepCalculate);
            LSLog.e("findSilentHeartRate", "本地查找最近一笔由睡眠计算而来的静息心率,静息心率值为:" + silentHeartRate);
            if (null != callback) {
                callback.onAnalyseHeartRateData(analysis, lastHeartRate);
            }
        }
    }


    /**
     * A null or empty list returns without calling the callback.
     */
    public void analyseHeartRateData(List<HeartRate> dataList, long userId, String measurementDate, IAnalyseHeartRateDataCallback callback) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        Date analysisMeasureDate = DateUtil.getDate(DateUtil.simpleDateFormat, measurementDate);
        // An existing record for the day is updated in place, so earlier samples of the day are
        // kept and new ones overwrite only their own slots.
        HeartRateAnalysis heartRateAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(userId, analysisMeasureDate);
        int[] heartRateDatas;
        // A new day gets 288 zero slots, one per 5 minutes, matching indices 0 to 287 from
        // calculateIndex; a stored day keeps whatever length its saved string decodes to.
        if (heartRateAnalysis == null) {
            // 没有一天的分析记录
            heartRateDatas = new int[288];
        } else {
            // 存在当天的分析记录
            heartRateDatas = parseHeartRateStr(heartRateAnalysis.getHeartRates());
        }
        int index = 0;
        String deviceId = null;
        for (HeartRate data : dataList) {
            deviceId = data.getDeviceId();
            // The parameter is overwritten with each item's date, so the new record's stamp, its
            // measurement date and the sleep lookup below all use the last item's date.
            measurementDate = data.getMeasurementDate();
            index = calculateIndex(data.getMeasurementDate());
            String heartRates = data.getHeartRates();
            // Each item's values fill consecutive 5-minute slots from its start index: an item
            // starting at 08:10 with 3 values writes slots 98, 99 and 100. Values past the day's
            // last slot are dropped.
            for (int i = 0, j = 0; i < data.getQuantityOfHeartRate(); i++, j += 2) {
                if ((i + index) < heartRateDatas.length) {
                    // Each value is two hex characters in the item's string, so the string needs
                    // at least twice getQuantityOfHeartRate characters.
                    String hexStr = heartRates.substring(j, j + 2);
                    int heartRate = Integer.parseInt(hexStr, 16);
                    heartRateDatas[i + index] = heartRate;
                }
            }
        }

        StringBuilder heartRateHexSb = new StringBuilder();

        // 心率解析值    [0]：最小的心率值    [1]：最大的心率值   [2]：平均心率值
        // [3]：有氧代谢区间时间    [4]：燃脂区间时间    [5]：无氧代谢区间时间    [6]：最后的心率值
        int[] heartRateNumData = calculateHeartRate(heartRateDatas, heartRateHexSb);
        int minHeartRate = heartRateNumData[0];
        int maxHeartRate = heartRateNumData[1];
        int avgHeartRate = heartRateNumData[2];
        int exetimelfTime = heartRateNumData[3];
        int exetimecpmTime = heartRateNumData[4];
        int exetimesupTime = heartRateNumData[5];
        // Index 6 is the latest non-zero sample, passed to the callback as the last heart rate on
        // every path below.
        int lastHeartRateData = heartRateNumData[6];

        // 不存在当天的分析记录时新建
        if (null == heartRateAnalysis) {
            heartRateAnalysis = new HeartRateAnalysis();
            heartRateAnalysis.setUserId(userId);
            heartRateAnalysis.setDeviceId(deviceId);
            heartRateAnalysis.setCreated(DateUtil.getDateString(new Date()));
            // The date stamp is midnight of the measurement date.
            Date date = DateUtil.get0ClockDay(DateUtil.getDate(new SimpleDateFormat("yy-MM-dd HH:mm:ss"), measurementDate));
            heartRateAnalysis.setDateStamp(date.getTime());
        }

        heartRateAnalysis.setHeartRates(heartRateHexSb.toString());
        // The quantity is recorded as 288, the slot count of a new day's array.
        heartRateAnalysis.setQuantityOfHeartRate(288);
        // isUpload is reset to 0 on every save of this record.
        heartRateAnalysis.setIsUpload(0);
        heartRateAnalysis.setMeasurementDate(measurementDate);
        heartRateAnalysis.setMaxHeartRate(maxHeartRate);
        heartRateAnalysis.setMinHeartRate(minHeartRate);
        heartRateAnalysis.setExetimeLf(exetimelfTime);
        heartRateAnalysis.setExetimeCpm(exetimecpmTime);
        heartRateAnalysis.setExetimeSup(exetimesupTime);
        heartRateAnalysis.setUpdated(new Date().getTime());

        // 存入数据库
        long id = DataService.getInstance().getHeartRateAnalysisDBManager().save(heartRateAnalysis);
        heartRateAnalysis.setId(id);

        LSLog.e("findSilentHeartRate", "");
        LSLog.e("findSilentHeartRate", "时间为：" + measurementDate + " 查找静息心率开始－－－－");

        // The sleep lookup uses only the day part of the date, formatted back as yyyy-MM-dd.
        Date measureDate = DateUtil.getDate(new SimpleDateFormat("yyyy-MM-dd"), measurementDate);
        SleepAnalysisResult sleepAnalysisResult = DataService.getInstance().getsleepAnalysisManager().findSleepAnalysisByUserId(userId, DateUtil.getDateString(new SimpleDateFormat("yyyy-MM-dd"), measureDate));
        if (sleepAnalysisResult == null) {
            LSLog.e("findSilentHeartRate", "当天无睡眠,查找最近");
            getLastSleepSilentHeartRate(heartRateAnalysis, lastHeartRateData, callback);
        } else {

            String getUpTimeStr = sleepAnalysisResult.getAwakeningTime();
            // The wake time is read from fixed positions, hours at 11-12 and minutes at 14-15, so
            // it must follow the yyyy-MM-dd HH:mm layout.
            String hourStr = getUpTimeStr.substring(11, 13);
            String minuteStr = getUpTimeStr.substring(14, 16);
            int time = Integer.parseInt(hourStr) * 60 + Integer.parseInt(minuteStr);
            // A negative index means the wake time was too early to have samples before it, so the
            // latest stored value is used instead.
            int getUpindex = findSilentHeartRateIndex(time);

            if (getUpindex < 0) {
                LSLog.e("findSilentHeartRate", "当天有睡眠,index为－1,但是没有心率数据,查找最近");
                getLastSleepSilentHeartRate(heartRateAnalysis, lastHeartRateData, callback);
            } else {
                // 根据起床时间之前的心率计算静息心率
                int silentHeartRate = findSilentHeartRate(heartRateDatas, getUpindex);
                // A result of 0 means fewer than five non-zero samples were found at or before the
                // wake slot.
                if (silentHeartRate != 0) {
                    LSLog.e("findSilentHeartRate", "当天睡眠计算而来,静息心率值为:" + silentHeartRate);
                    heartRateAnalysis.setSilentHeartRate(silentHeartRate);
                    // sleepCalculate 1 marks a rate computed from this day's own sleep; every
                    // fallback path sets 0.
                    heartRateAnalysis.setSleepCalculate(1);
                    if (null != callback) {
                        callback.onAnalyseHeartRateData(heartRateAnalysis, lastHeartRateData);
                    }
                } else {
                    // 起床时间没有心率数据，查询最近一笔由睡眠计算而来的静息心率
                    LSLog.e("findSilentHeartRate", "当天有睡眠,但是没有心率数据,查找最近");
                    getLastSleepSilentHeartRate(heartRateAnalysis, lastHeartRateData, callback);
                }
            }
        }
    }

    /**
     * 运动分析心率数据
     *
     * @param heartRateList
     * @param startDate
     * @param endDate
     */
    public void analyseSportHeartRateData(List<SportHeartRate> heartRateList, String startDate, String endDate, IAnalyseSportHeartRateDataDelegate dataDelegate) {

        // userId and deviceId are taken from the last segment in the list; an empty list leaves
        // them 0 and null for the lookup and for any new record.
        long userId = 0;
        String deviceId = null;
        Calendar calendar = Calendar.getInstance();
        // 上传时间段开始时间
        calendar.setTime(DateUtil.getDate(DateUtil.simpleDateFormat, startDate));
        // Seconds are cleared on both ends, so the span is a whole number of minutes.
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTime().getTime();
        // 上传时间段结束时间
        calendar.setTime(DateUtil.getDate(DateUtil.simpleDateFormat, endDate));
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTime().getTime();
        // 时间段内的分钟数
        int len = (int) ((endTime - startTime) / 60000);
        // One slot per minute with both ends included: 10:00 to 10:30 is 30 minutes and 31 slots.
        int[] heartRateDatas = new int[len + 1];

        for (SportHeartRate sportHeartRate : heartRateList) {
            userId = sportHeartRate.getUserId();
            deviceId = sportHeartRate.getDeviceId();
            String heartRates = sportHeartRate.getHeartRates();
            // 该段数据的测量开始时间
            String measurementDate = sportHeartRate.getMeasurementDate();
            calendar.setTime(DateUtil.getDate(DateUtil.simpleDateFormat, measurementDate));
            calendar.set(Calendar.SECOND, 0);
            long measureTime = calendar.getTime().getTime();
            // A segment measured from 10:05 inside that window starts at slot 5.
            int index = (int) ((measureTime - startTime) / 60000);
            int quantityLen = 0;
            // The count is capped at the array length, and the check below drops any value that
            // would land past the window's end.
            if (sportHeartRate.getQuantityOfHeartRate() > heartRateDatas.length) {
                quantityLen = heartRateDatas.length;
            } else {
                quantityLen = sportHeartRate.getQuantityOfHeartRate();
            }
            for (int i = 0, j = 0; i < quantityLen; i++, j += 2) {
                if ((i + index) < heartRateDatas.length) {
                    String hexStr = heartRates.substring(j, j + 2);
                    int heartRate = Integer.parseInt(hexStr, 16);
                    heartRateDatas[i + index] = heartRate;
                }
            }
        }

        StringBuilder heartRateHexSb = new StringBuilder();

        // 心率解析值    [0]：最小的心率值    [1]：最大的心率值   [2]：平均心率值
        // [3]：有氧代谢区间时间    [4]：燃脂区间时间    [5]：无氧代谢区间时间    [6]：最后的心率值
        int[] heartRateNumData = calculateHeartRate(heartRateDatas, heartRateHexSb);
        int minHeartRate = heartRateNumData[0];
        int maxHeartRate = heartRateNumData[1];
        int avgHeartRate = heartRateNumData[2];
        // calculateHeartRate multiplies zone counts by 5 for 5-minute day slots; dividing by 5
        // turns them back into sample counts, one minute each here.
        int exetimelfTime = heartRateNumData[3] / 5;
        int exetimecpmTime = heartRateNumData[4] / 5;
        int exetimesupTime = heartRateNumData[5] / 5;

        // An existing record for the same user and start date is overwritten, so analysing a
        // window again replaces its summary.
        SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().loadByUserAndBeginDate(userId, startDate);
        // 不存在该时间段的分析记录时新建
        if (null == sportHeartRateAnalysis) {
            sportHeartRateAnalysis = new SportHeartRateAnalysis();
            sportHeartRateAnalysis.setUserId(userId);
            sportHeartRateAnalysis.setDeviceId(deviceId);
            sportHeartRateAnalysis.setCreated(DateUtil.getDateString(new Date()));
        }
        sportHeartRateAnalysis.setHeartRates(heartRateHexSb.toString());
        // The quantity is the per-minute slot count, len + 1.
        sportHeartRateAnalysis.setQuantityOfHeartRate(heartRateDatas.length);
        sportHeartRateAnalysis.setIsUpload(0);
        sportHeartRateAnalysis.setBeginMeasurementDate(startDate);
        sportHeartRateAnalysis.setEndMeasurementDate(endDate);
        sportHeartRateAnalysis.setMaxHeartRate(maxHeartRate);
        sportHeartRateAnalysis.setMinHeartRate(minHeartRate);
        sportHeartRateAnalysis.setExetimeLf(exetimelfTime);
        sportHeartRateAnalysis.setExetimeCpm(exetimecpmTime);
        sportHeartRateAnalysis.setExetimeSup(exetimesupTime);
        sportHeartRateAnalysis.setUpdated(new Date().getTime());

        // 存入数据库
        if (sportHeartRateAnalysis.getId() == null) {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().insertAnalysis(sportHeartRateAnalysis);
        } else {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().updateAnalysis(sportHeartRateAnalysis);
        }
        if (dataDelegate != null) {
            dataDelegate.analySportHeartRateSucceed(sportHeartRateAnalysis);
        }
        // The upload starts only after the delegate has been notified, and it is called with a
        // null argument.
        LogicServices.getInstance().getSportHeartRateManager().uploadSportHeartRate(null);
    }


    // ------------------------------------------
    // anylyse heartRate data end
    // ------------------------------------------


    // ------------------------------------------
    // inner method
    // ------------------------------------------


    /**
     * @param heartRates
     * @param heartRateHexSb
     * @desc 心率数据分析基础方法（心率解析值、心率运动区间的时间、以及转成16进制数）
     */
    private int[] calculateHeartRate(int[] heartRates, StringBuilder heartRateHexSb) {
        // Zero samples are gaps: they are skipped for min, max, average and zones but still
        // encoded as "00", so slot positions survive in the string.
        int heartRateNum = 0;
        int heartRateSum = 0;
        int max = 0;
        int min = 0;
        int lastHeartRate = 0;
        int exetimelfTime = 0;      // 燃脂心率时间
        int exetimecpmTime = 0;     // 有氧心率时间
        int exetimesupTime = 0;     // 无氧时间

        Calendar calendar = Calendar.getInstance();
        // Age counts calendar years only, so a birthday later in the current year still counts the
        // full year.
        long currentUserId = UserManager.getInstance().getLoginUserId();
        if (currentUserId != 0) {
            Date bitrthDate = UserManager.getInstance().getLoginUser().getBirthday();
            if (bitrthDate == null) {
                // A logged-in user without a birthday falls back to this date; the deprecated
                // constructor counts years from 1900 and months from zero, so it is 1 February
                // 1995.
                bitrthDate = new Date(95, 1, 1);
            }
            calendar.setTime(bitrthDate);
        }
        int birthYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date());
        int nowYear = calendar.get(Calendar.YEAR);
        int age = nowYear - birthYear;
        // With nobody logged in, the calendar still holds the current date, so birthYear equals
        // nowYear; age is therefore forced to 40 instead of 0.
        if (currentUserId == 0) {
            age = 40;
        }
        LSLog.e(TAG, "user age = " + age);

        // Each zone limit is a fraction of 220 minus age, truncated to int.
        int exetimelfRate[] = getExetimelfLimit(age);
        int exetimevpmRate[] = getExetimecpmLimit(age);
        int exetimesupRate = getExetimesupLimit(age);

        for (int i = 0; i < heartRates.length; i++) {
            int heartRate = heartRates[i];
            if (heartRate != 0) {
                lastHeartRate = heartRate;
                heartRateSum += heartRate;
                heartRateNum++;
                // Zero doubles as "unset" for max and min, which works because zero samples never
                // reach this branch.
                if (max == 0) {
                    max = heartRate;
                } else if (max < heartRate) {
                    max = heartRate;
                }
                if (min == 0) {
                    min = heartRate;
                } else if (min > heartRate) {
                    min = heartRate;
                }

                // Zones are half-open and share their bounds, so a value on a bound falls in the
                // higher zone and no value counts twice. With age 40, the age used when no user is
                // logged in, the maximum is 180. That gives 108 to 125 for exetimelf, 126 to 152
                // for exetimecpm and 153 and up for exetimesup. Values below 108 count in none.
                if (isBetweenExetimelf(heartRate, exetimelfRate[1], exetimelfRate[0])) {
                    exetimelfTime = exetimelfTime + 1;
                } else {
                    if (isBetweenExetimecpm(heartRate, exetimevpmRate[1], exetimevpmRate[0])) {
                        exetimecpmTime = exetimecpmTime + 1;
                    } else {
                        if (isBetweenExetimesup(heartRate, exetimesupRate)) {
                            exetimesupTime = exetimesupTime + 1;
                        }
                    }
                }
            }

            // Each value becomes two lowercase hex digits, so 7 becomes "07" and 255 becomes "ff";
            // negative values also produce more than two digits.
            String hexHeartRate = Integer.toHexString(heartRate);
            if (hexHeartRate.length() == 1) {
                heartRateHexSb.append("0" + hexHeartRate);
            } else if (hexHeartRate.length() == 2) {
                heartRateHexSb.append(hexHeartRate);
            } else {
                // 超过两位十六进制的值记为00
                heartRateHexSb.append("00");
            }

        }

        int[] heartRateNumData = new int[7];
        heartRateNumData[0] = min;
        heartRateNumData[1] = max;
        if (heartRateNum != 0) {
            // Truncated integer average of the non-zero samples; it stays 0 when there are none.
            heartRateNumData[2] = heartRateSum / heartRateNum;
        }

        // Zone counts are scaled by 5 because each day slot stands for 5 minutes: 12 samples
        // report 60.
        heartRateNumData[3] = exetimelfTime * 5;
        heartRateNumData[4] = exetimecpmTime * 5;
        heartRateNumData[5] = exetimesupTime * 5;
        heartRateNumData[6] = lastHeartRate;

        return heartRateNumData;
    }

    /**
     * @param mearesureTimeStr yyyy-MM-dd HH:mm:ss
     * @desc 根据测量时间计算对应index  实际计算方式为：6:25 为一天中的第（6*60+25）/5 =77个数据值。
     */
    public int calculateIndex(String mearesureTimeStr) {

        // Hour and minute are taken from fixed positions, so the string must follow the yyyy-MM-dd
        // HH:mm layout; 23:59 gives 1439 / 5 = 287, the last of 288 day slots.
        String hourStr = mearesureTimeStr.substring(11, 13);
        String minuteStr = mearesureTimeStr.substring(14, 16);

        int time = Integer.parseInt(hourStr) * 60 + Integer.parseInt(minuteStr);
        int index = time / 5;
        return index;
    }

    /**
     * @param index
     * @desc 静息心率计算函数
     */
    private int findSilentHeartRate(int[] heartRateArray, int index) {
        int silentHeartRate = 0;
        LSLog.e("findSilentHeartRate", "index:" + index + " heartRateArray:" + heartRateArray);
        // Collects the first five non-zero samples, walking back from the wake slot toward
        // midnight; index must lie inside heartRateArray.
        int[] tempHeartrate = new int[5];
        int k = 0;
        for (int i = index; i >= 0; i--) {
            if (heartRateArray[i] != 0) {
                // The break only fires on a sixth non-zero value, after all five slots are filled.
                if (k > 4) {
                    break;
                }
                tempHeartrate[k++] = heartRateArray[i];
            }
        }
        // 采集的起床时间之前的心率有效样本至少要有5个
        if (k > 4) {
            Arrays.sort(tempHeartrate);
            LSLog.e("findSilentHeartRate", "5笔起床时间之前的有效数据: " + tempHeartrate[0] + "," + tempHeartrate[1] + ","
                    + tempHeartrate[2] + "," + tempHeartrate[3] + "," + tempHeartrate[4]);
            // Drops the lowest and highest of the five and averages the middle three: 55, 58, 60,
            // 62 and 70 give (58 + 60 + 62) / 3 = 60.
            int sum = tempHeartrate[1] + tempHeartrate[2] + tempHeartrate[3];
            silentHeartRate = sum / 3;
        } else {
            LSLog.e("findSilentHeartRate", "5笔起床时间之前的无效数据: " + tempHeartrate[0] + "," + tempHeartrate[1] + ","
                    + tempHeartrate[2] + "," + tempHeartrate[3] + "," + tempHeartrate[4]);
        }
        return silentHeartRate;
    }

    /**
     * @param getUpTime
     * @return
     * @desc 根据起床时间计算index
     */
    private int findSilentHeartRateIndex(int getUpTime) {
        // Converts minutes since midnight to a 5-minute slot: a wake time of 07:30 is 450 minutes
        // and gives slot 90.
        int index = getUpTime / 5;
        // Slots 0 to 3, meaning a wake time before 00:20, return -1, which the caller treats as
        // having no usable samples.
        if (index < 4) {
            index = -1;
        }
        return index;
    }

    /**
     * @param age
     * @return
     * @desc 有氧代谢区间（%最大心率）:60-70%
     */
    private int[] getExetimelfLimit(int age) {
        int ages[] = new int[2];
        // For age 30 the base is 190, giving limits of 114 and 133 after the int cast.
        ages[0] = (int) ((220 - age) * 0.6f);
        ages[1] = (int) ((220 - age) * 0.7f);

        return ages;
    }

    /**
     * @param heartRate
     * @param max
     * @param min
     * @return
     * @desc 是否在有氧代谢区间内
     */
    private boolean isBetweenExetimelf(int heartRate, int max, int min) {
        // Arguments arrive as (heartRate, upper, lower); the caller passes index 1 of the limit
        // array as max and index 0 as min.
        if (heartRate >= min && heartRate < max) {
            return true;
        }
        return false;
    }

    /**
     * @param age
     * @return
     * @desc 燃脂区间(%最大心率):70%-85%
     */
    private int[] getExetimecpmLimit(int age) {
        int ages[] = new int[2];
        // The lower bound equals the exetimelf upper bound, so the two ranges touch without
        // overlapping.
        ages[0] = (int) ((220 - age) * 0.7f);
        ages[1] = (int) ((220 - age) * 0.85f);
        return ages;
    }

    /**
     * @param heartRate
     * @param max
     * @param min
     * @return
     * @desc 是否在燃脂区间内
     */
    private static boolean isBetweenExetimecpm(int heartRate, int max, int min) {
        if (heartRate >= min && heartRate < max) {
            return true;
        }
        return false;
    }

    /**
     * @param age
     * @return
     * @desc 无氧代谢区间（%最大心率）:>85%
     */
    private int getExetimesupLimit(int age) {
        // This is the same product as the exetimecpm upper bound, so exetimesup starts exactly
        // where exetimecpm stops; age 30 gives 161, truncated from 161.5.
        return (int) ((220 - age) * 0.85f);
    }

    /**
     * Open-ended zone: any value at or above the limit counts, with no upper bound.
     */
    private boolean isBetweenExetimesup(int heartRate, int supMin) {
        if (heartRate >= supMin) {
            return true;
        }
        return false;
    }


    /**
     * 产生-2到2的随机数
     */
    private int generateRandom() {
        // Math.random returns a value in [0, 1), so the cast yields 0 to 4 and the result is -2 to
        // 2, each equally likely.
        return (int) (Math.random() * 5) - 2;
    }


    // ------------------------------------------
    // callback method
    // ------------------------------------------

    public interface IGetHeartRateAnalysisDataCallback {
        /**
         * Called first, with the decoded samples, the stored maximum and minimum, and the date
         * string as the caller passes it.
         */
        public void onGetHeartRateAnalysisChartData(int[] heartRateDatas, int maxHeartRate, int minHeartRate, String measureDateStr);

        /**
         * Called second, with the stored resting rate and the three zone times.
         */
        public void onGetHeartRateAnalysisData(int silentHeartRate, int exetimeLf, int exetimeCpm, int exetimeSup);
    }

    public interface IAnalyseHeartRateDataCallback {
        /**
         * Called once per analysis, with the saved record and the latest non-zero sample.
         */
        public void onAnalyseHeartRateData(HeartRateAnalysis heartRateAnalysis, int lastHeartRateData);
    }

    public interface IGetSportHeartRateAnalysisCallback {
        /**
         * Receives the decoded workout samples, or null when the record has no sample string.
         */
        public void onGetSportRateData(int[] heartRateDatas);
    }

}
