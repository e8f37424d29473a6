/*
 * Turns a wearable's heart-rate samples into per-day analysis records and hands decoded records to
 * callbacks. A day is 288 five-minute slots, and each slot is stored as two hex characters.
 * analyseHeartRateData merges raw HeartRate entries into a day's slot array. It then calls
 * calculateHeartRateStats for min, max, average, zone minutes and the hex string, calls
 * calculateSleepSilentHeartRate while the resting rate is unset, and saves the record through
 * DataService. The dispatch methods decode stored records with hexToIntArray and report them to a
 * callback or an Operation delegate; the delegate ones then remove that delegate from
 * HeartRateManager. The shared instance comes from getInstance.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.logicmanager.Operation;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionErrorCallback;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HeartRateAnalyzer implements PrescriptionErrorCallback {

    private static final String LOG_TAG = "a";

    /**
     * Taken from LogicServices when the singleton is built; every logToSecondary trace written
     * during analysis goes through it.
     */
    private FileLogManager fileManager = LogicServices.getInstance().getFileOperations();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * lock is taken only while no instance exists yet.
     */
    private static volatile HeartRateAnalyzer sInstance;

    private HeartRateAnalyzer() {
    }

    public static HeartRateAnalyzer getInstance() {
        if (sInstance == null) {
            synchronized (HeartRateAnalyzer.class) {
                if (sInstance == null) {
                    sInstance = new HeartRateAnalyzer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unpacks a stored analysis record for display. Each nullable Integer field becomes 0 when
     * unset, and the hex slot string is decoded into one int per five-minute slot.
     */
    public void dispatchAnalysis(final HeartRateAnalysis value, AnalysisCallback callback) {
        String mergedRates = value.getHeartRates();
        String meditationDate = value.getMeasurementDate();
        // Despite its name, measurementUtc holds the record's maximum heart rate and is passed as
        // the maxrate argument.
        int measurementUtc = value.getMaxHeartRate() == null ? 0 : value.getMaxHeartRate();
        int minHeartRate = value.getMinHeartRate() == null ? 0 : value.getMinHeartRate();
        int silentHeartRate = value.getSilentHeartRate() == null ? 0 : value.getSilentHeartRate();
        int hotDuration = value.getExetimeWp() == null ? 0 : value.getExetimeWp();
        int fatBurnDuration = value.getExetimeLf() == null ? 0 : value.getExetimeLf();
        int aerobicDuration = value.getExetimeCpm() == null ? 0 : value.getExetimeCpm();
        int anaerobicDuration = value.getExetimeSup() == null ? 0 : value.getExetimeSup();
        int limitDuration = value.getHighBurning() == null ? 0 : value.getHighBurning();

        // Null when the record has no rate string; the callback then receives a null array.
        int[] ratesMinStart = hexToIntArray(mergedRates);

        if (callback != null) {
            // onAnalysisResult is always called before onSilentSummary. The summary maps ExetimeWp
            // to heat, ExetimeLf to fat, ExetimeCpm to enduranceTime, ExetimeSup to anaerobic and
            // HighBurning to mapTime.
            callback.onAnalysisResult(value, ratesMinStart, measurementUtc, minHeartRate, meditationDate);
            callback.onSilentSummary(silentHeartRate, hotDuration, fatBurnDuration,
                    aerobicDuration, anaerobicDuration, limitDuration);
        }
    }
    /**
     * 将测量日期落在同一时间段内的连续记录归为一组，并计算每组的平均静息心率
     *
     * @param heartRateAnalysisList 心率分析记录
     */
    @Deprecated
    public void buildSilentSegments(List<HeartRateAnalysis> heartRateAnalysisList, Operation operation) {
        // The operation's delegate must be a HeartRateHistoryCallback. It gets the raw list first
        // and the grouped tree afterwards.
        HeartRateHistoryCallback callback = (HeartRateHistoryCallback) operation.getDelegate();
        if (callback != null) {
            callback.onHeartRateAnalysisList(heartRateAnalysisList);
        }
        List<ExpandableTreeAdapter.TreeNode<HeartRateAnalysis>> listTree = new ArrayList<>();

        for (int i = 0, len = heartRateAnalysisList.size(); i < len; i++) {
            HeartRateAnalysis heartRateAnalysis1 = heartRateAnalysisList.get(i);
            String startDateStr = heartRateAnalysis1.getMeasurementDate();
            // The period that DateUtils2 derives from the group's first record bounds which of the
            // following records join the group.
            Date startDate = DateUtils2.getPeriodStart(startDateStr);
            Date endDate = DateUtils2.getPeriodEnd(startDateStr);
            // Tracks the index just past the last record taken into this group, so the outer loop
            // can jump over the whole group.
            int retainTreeSecIndex = i + 1;
            ExpandableTreeAdapter.TreeNode<HeartRateAnalysis> treeNode = new ExpandableTreeAdapter.TreeNode<>();
            treeNode.setTimeRange(startDate, endDate, ApplicationHolder.getApplication().getString(R.string.silent_heartrate_desc));
            treeNode.dataList = new ArrayList<>();
            treeNode.dataList.add(heartRateAnalysis1);
            int sum = 0;
            int zeroCount = 0;
            // A null or zero resting rate is counted in zeroCount and kept out of the sum, so it
            // does not lower the average.
            if (heartRateAnalysis1.getSilentHeartRate() == null || heartRateAnalysis1.getSilentHeartRate() == 0) {
                zeroCount++;
            } else {
                sum = sum + heartRateAnalysis1.getSilentHeartRate();
            }

            // Scans forward only while records stay inside the period and stops at the first one
            // outside it. Grouping therefore relies on the list order keeping each period's
            // records adjacent.
            for (int secIndex = i + 1; secIndex < heartRateAnalysisList.size(); secIndex++) {
                HeartRateAnalysis heartRateAnalysis2 = heartRateAnalysisList.get(secIndex);
                SimpleDateFormat dateFormat = DateUtils2.getDateTimeFormat();
                Date date = DateUtils2.parse(dateFormat, heartRateAnalysis2.getMeasurementDate());
                if (DateUtils2.isBetween(startDate, endDate, date)) {
                    retainTreeSecIndex++;
                    if (heartRateAnalysis2.getSilentHeartRate() == null || heartRateAnalysis2.getSilentHeartRate() == 0) {
                        zeroCount++;
                    } else {
                        sum = sum + heartRateAnalysis2.getSilentHeartRate();
                    }
                    treeNode.dataList.add(heartRateAnalysis2);
                } else {
                    break;
                }
            }
            Logger.log(LOG_TAG, "silent sum " + sum + " len " + treeNode.dataList.size() + " zeroCount " + zeroCount);
            // The average is taken over non-zero rates only. For example, rates 60, 0 and 64 give
            // sum 124 and zeroCount 1, so 124 / (3 - 1) = 62. A group with no rates shows 0.
            int avg = sum == 0 ? 0 :  sum / (treeNode.dataList.size() - zeroCount);
            Logger.log(LOG_TAG, "silent avg " + avg);
            treeNode.rightString = ApplicationHolder.getApplication().getString(R.string.avg_silent_heartrate_desc) + "：" + avg +
                    LocaleHelper.getSpaceBefore() + ApplicationHolder.getApplication().getString(R.string.silent_heartrate_units);
            listTree.add(treeNode);
            // Combined with the loop's i++, this moves i to the first record outside the group.
            // For example, a group starting at i = 0 that takes two more records leaves
            // retainTreeSecIndex at 3, sets i to 2, and the next pass starts at 3.
            i = retainTreeSecIndex - 1;
        }
        if (callback != null) {
            // The last record's measurement date is passed along so the caller can page on from
            // it; an empty list passes null instead.
            if (heartRateAnalysisList.size() == 0) {
                callback.onHeartRateHistoryList(listTree, null);
            } else {
                String remeberLastDate = heartRateAnalysisList.get(heartRateAnalysisList.size() - 1).getMeasurementDate();
                callback.onHeartRateHistoryList(listTree, remeberLastDate);
            }
        }
        HeartRateManager heartRateNewManager = (HeartRateManager) LogicServices.getInstance().getHeartRateNewManager();
        // Removed only after the callbacks have run, because the delegate is read from the
        // operation at the start.
        heartRateNewManager.deleteDelegate(operation.getOperationId());
    }

    public void dispatchSilentByType(List<HeartRateAnalysis> heartRateAnalysisList, int type, int userId, int accountType, Operation operation) {
        // Filled in list order, so index i of the array matches the list's i-th record.
        int[] hearRateArr = new int[heartRateAnalysisList.size()];
        for (int i = 0; i < heartRateAnalysisList.size(); i++) {
            hearRateArr[i] = heartRateAnalysisList.get(i).getSilentHeartRate();
        }
        HeartRateStatisticsCallback callback = (HeartRateStatisticsCallback) operation.getDelegate();
        if (callback != null) {
            // Type 1 selects onStatisticsLoaded, 2 selects onStatisticsRefreshed and 3 selects
            // onStatisticsCached. Any other type reaches no callback, but the delegate is still
            // removed below.
            if (type == 1) {
                callback.onStatisticsLoaded(heartRateAnalysisList, hearRateArr, userId, accountType);
            } else if (type == 2) {
                callback.onStatisticsRefreshed(heartRateAnalysisList, hearRateArr, userId, accountType);
            } else if (type == 3) {
                callback.onStatisticsCached(heartRateAnalysisList, hearRateArr, userId, accountType);
            }
        }
        HeartRateManager heartRateNewManager = (HeartRateManager) LogicServices.getInstance().getHeartRateNewManager();
        heartRateNewManager.deleteDelegate(operation.getOperationId());
    }

    public void notifyLastHeartRate(HeartRateAnalysis heartRateAnalysis, SilentHeartRateCallback callback) {
        // A record with no rate string decodes to null; the loop below then runs zero times and
        // the reported rate stays 0.
        int[] hearRateArr = hexToIntArray(heartRateAnalysis.getHeartRates());
        int curHeartRate = 0;
        // 取最后一个非零心率
        for (int i = (hearRateArr == null ? 0 : hearRateArr.length) - 1; i >= 0; i--) {
            if (hearRateArr[i] != 0) {
                curHeartRate = hearRateArr[i];
                break;
            }
        }
        if (callback != null) {
            callback.onLastHeartRate(heartRateAnalysis, curHeartRate);
        }
    }

    /**
     * Recomputes the resting rate of the day record that holds the given sleep's waking time,
     * using that sleep rather than looking one up.
     */
    public void updateSilentHeartRateFromSleep(SleepAnalysisResult sleepAnalysisResult) {
        HeartRateAnalysis heartRateAnalysisTarget = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay
                (CalroviaApplication.getLoginUserId2(), sleepAnalysisResult.getAwakeningTime());
        if (heartRateAnalysisTarget != null) {
            int[] ratesMinStart = hexToIntArray(heartRateAnalysisTarget.getHeartRates());
            // Read before recalculating, because calculateSleepSilentHeartRate changes and returns
            // the same record object.
            int oldsilent = heartRateAnalysisTarget.getSilentHeartRate();
            heartRateAnalysisTarget = calculateSleepSilentHeartRate(heartRateAnalysisTarget, ratesMinStart, sleepAnalysisResult);
            // A result of 0 means no resting rate could be derived, so nothing is written.
            if (heartRateAnalysisTarget.getSilentHeartRate() == 0) {
                return;
            }
            // The record is saved only when the resting rate actually changed, which avoids a
            // database write for an unchanged value.
            if (heartRateAnalysisTarget.getSilentHeartRate() != oldsilent) {
                DataService.getInstance().getHeartRateAnalysisDBManager().save(heartRateAnalysisTarget);
            }
        }
    }

    /**
     * The night's heart rates for the sleep heart chart: the five-minute slots from falling asleep
     * to waking, taken from the day records they lie in (a night over midnight takes the start
     * day's slots after falling asleep and the end day's before waking). The listener hears
     * nothing when no slot of the night has a rate.
     */
    public void analyseSleepHeartRate(SleepAnalysisResult sleepAnalysisResult, HeartRateChartListener listener) {
        String startTime = sleepAnalysisResult.getSleepTime();
        String endTime = sleepAnalysisResult.getAwakeningTime();
        if (listener == null || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        long userId = CalroviaApplication.getLoginUserId2();
        HeartRateAnalysis endDay = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(userId, endTime);
        // Compares the date part, which is the first ten characters of the time string. When both
        // times fall on the same day, one record serves as both start and end day.
        boolean sameDay = startTime.substring(0, 10).equals(endTime.substring(0, 10));
        HeartRateAnalysis startDay = sameDay ? endDay : DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(userId, startTime);
        // A day without a stored record reads as 288 zero slots, so that day adds only empty slots
        // to the night.
        int[] startRates = startDay == null ? new int[288] : hexToIntArray(startDay.getHeartRates());
        int[] endRates = endDay == null ? new int[288] : hexToIntArray(endDay.getHeartRates());
        int startIndex = getMinuteIndex(startTime);
        int endIndex = getMinuteIndex(endTime);
        List<Integer> night = new ArrayList<>();
        // For example, sleep at 23:00 is slot 276 and waking at 06:30 is slot 78. That gives slots
        // 276 to 287 from the start day, then slots 0 to 77 from the end day: 90 slots in all.
        for (int i = startIndex; i < (sameDay ? endIndex : 288); i++) {
            night.add(i < startRates.length ? startRates[i] : 0);
        }
        // Runs only for a night that crosses midnight.
        for (int i = 0; !sameDay && i < endIndex; i++) {
            night.add(i < endRates.length ? endRates[i] : 0);
        }
        int[] heartRates = new int[night.size()];
        int sum = 0;
        int count = 0;
        for (int i = 0; i < heartRates.length; i++) {
            heartRates[i] = night.get(i);
            if (heartRates[i] > 0) {
                sum += heartRates[i];
                count++;
            }
        }
        // The average is the rounded mean of non-zero slots. For example, sum 1250 over 20 slots
        // gives 62.5, which Math.round turns into 63. Zero slots still stay in the array handed to
        // the chart.
        if (count > 0) {
            listener.onHeartRateChartData(Math.round((float) sum / count), startTime, endTime, heartRates);
        }
    }

    /**
     * Merges raw device entries into the stored day record for analysisDate, or into a new one,
     * then recomputes the stats and saves the record. Nothing happens for a null or empty list.
     */
    public void analyseHeartRateData(List<HeartRate> mList, long userId, String analysisDate, SilentHeartRateCallback callback) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        int[] ratesMinStart;
        HeartRateAnalysis heartRateAnalysis = null;
        SimpleDateFormat utcDate = DateUtils2.getDateTimeFormat();
        Date measurementDate = DateUtils2.parse(utcDate, analysisDate);
        String deviceId = null;
        heartRateAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(userId, measurementDate);
        fileManager.logToSecondary("==analysis time:" + DateUtils2.formatDateTime(new Date()));
        int customHeart = 0;
        if (heartRateAnalysis != null) {
            // An existing record keeps its own custom max rate when that value is positive, and
            // uses 0 otherwise.
            customHeart = NumberUtils.unboxInteger(heartRateAnalysis.getCustomHeartrate()) > 0
                    ? heartRateAnalysis.getCustomHeartrate() : 0;
            ratesMinStart = hexToIntArray(heartRateAnalysis.getHeartRates());
        } else {
            ratesMinStart = new int[288];
            // With no record yet, a preference flag (default 1) chooses the source. When the flag
            // is positive, the max rate comes from HeartRateUtils; otherwise the stored custom max
            // is used.
            int maxValue = MafIntervalStore.getInstance().getInt(CalroviaApplication.getInstance(), MafIntervalStore.getCustomMaxHeartFlagKey(), 1);
            if (maxValue > 0) {
                customHeart = HeartRateUtils.getMaxHeartRate();
            } else {
                customHeart = MafIntervalStore.getInstance().getInt(CalroviaApplication.getInstance(), MafIntervalStore.getCustomMaxHeartKey(), 0);
            }
        }
        // Entries are applied in list order, so a later entry overwrites an earlier one's slots.
        // analysisDate and deviceId end up taken from the last entry.
        for (HeartRate entity : mList) {
            deviceId = entity.getDeviceId();
            analysisDate = entity.getMeasurementDate();
            // The entry's first sample lands in the slot of its measurement time, and each
            // following sample fills the next slot.
            int index = getMinuteIndex(entity.getMeasurementDate());
            String rates = entity.getHeartRates();
            int pos = 0;
            for (int i = 0; i < entity.getQuantityOfHeartRate(); i++) {
                // Samples that would run past the day's last slot (287) are dropped.
                if (index + i >= ratesMinStart.length) {
                    break;
                }
                // Each sample takes two hex characters; pos moves forward by 2 inside the
                // substring call.
                String str = rates.substring(pos, (pos += 2));
                if (!TextUtils.isEmpty(str)) {
                    int rate = 0;
                    try {
                        rate = Integer.parseInt(str, 16);
                    } catch (Exception e) {
                    }
                    // Only a positive rate overwrites a slot, so a zero or unparseable sample
                    // keeps what the stored record already had there.
                    if (rate > 0) {
                        ratesMinStart[index + i] = rate;
                    }
                }
            }
        }
        StringBuilder results = new StringBuilder();
        // Also fills results with the two-hex-character encoding of all 288 slots, which is stored
        // as the record's rate string.
        int[] resultsArray = calculateHeartRateStats(customHeart, ratesMinStart, results, false);
        int minrate = resultsArray[0];
        int maxrate = resultsArray[1];
        int avgrate = resultsArray[2];
        int heat = resultsArray[3];
        int fat = resultsArray[4];
        // Index 5 holds the anaerobic-zone minutes and index 6 the peak-zone minutes. These go to
        // ExetimeCpm and ExetimeSup, while the sustained fat-burn minutes at index 9 go to
        // HighBurning.
        int enduranceTime = resultsArray[5];
        int anaerobic = resultsArray[6];
        int lastHeartRate = resultsArray[7];
        // A new record needs an owner, device, creation time and day stamp, which an existing
        // record already has.
        if (heartRateAnalysis == null) {
            heartRateAnalysis = new HeartRateAnalysis();
            heartRateAnalysis.setUserId(userId);
            heartRateAnalysis.setDeviceId(deviceId);
            heartRateAnalysis.setCreated(DateUtils2.formatDateTime(new Date()));
            // The stamp is the start of the day of the last entry's measurement date, parsed with
            // the short date-time pattern.
            heartRateAnalysis.setDateStamp(DateUtils2.getDayStart(DateUtils2.parse(new SimpleDateFormat(DateFormats.getShortDateTimePattern()), analysisDate)).getTime());
        }
        heartRateAnalysis.setHeartRates(results.toString());//16进制表示的字符串，位数是上面的长度的2倍
        fileManager.logToSecondary("result：" + results.toString());
        // The merged array is always a full day of five-minute slots.
        heartRateAnalysis.setQuantityOfHeartRate(288);
        heartRateAnalysis.setIsUpload(0);
        heartRateAnalysis.setMeasurementDate(analysisDate);
        heartRateAnalysis.setMaxHeartRate(maxrate);
        heartRateAnalysis.setMinHeartRate(minrate);
        heartRateAnalysis.setAge(resultsArray[8]);
        heartRateAnalysis.setHighBurning(resultsArray[9]);
        heartRateAnalysis.setExetimeWp(heat);
        heartRateAnalysis.setExetimeLf(fat);
        heartRateAnalysis.setExetimeCpm(enduranceTime);
        heartRateAnalysis.setExetimeSup(anaerobic);
        heartRateAnalysis.setUpdated(new Date().getTime());
        heartRateAnalysis.setReCalculate(1);
        heartRateAnalysis.setCustomHeartrate(customHeart);

        fileManager.logToSecondary("====analyseHeartRateData  " + heat + " " + fat + " " + enduranceTime + " " + anaerobic);

        // Update silent heart rate.
        if (heartRateAnalysis.getSilentHeartRate() <= 0) {
            // Passing null for the sleep makes the calculation look up the user's night sleep for
            // this record's date.
            heartRateAnalysis = calculateSleepSilentHeartRate(heartRateAnalysis, ratesMinStart, null);
        }
        // Saved and given its id after the silent rate is derived.
        heartRateAnalysis.setId(DataService.getInstance().getHeartRateAnalysisDBManager().save(heartRateAnalysis));
        if (callback != null) {
            // The reported rate is the last non-zero slot of the merged day.
            callback.onLastHeartRate(heartRateAnalysis, lastHeartRate);
        }
        fileManager.logToSecondary("\n");
    }

    /**
     * Derives the resting heart rate from the sleep slots and writes it into the given record. It
     * returns that same record, unchanged when there is no night sleep or no non-zero sleep slot.
     */
    public HeartRateAnalysis calculateSleepSilentHeartRate
            (HeartRateAnalysis heartRateAnalysis, int[] hearRateArr, SleepAnalysisResult sleepAnalysisResult) {
        SleepAnalysisResult sleepResult = sleepAnalysisResult;
        if (sleepResult == null) {
            sleepResult = LogicServices.getInstance().getSleepManager().findNightSleepAnalysisByUserId
                    (CalroviaApplication.getLoginUserId2(), heartRateAnalysis.getMeasurementDate());
        }

        if (sleepResult == null) {
            fileManager.logToSecondary("no sleep");
        } else if (sleepResult.getNightSleep()) {
            String endTime = sleepResult.getAwakeningTime();
            String startTime = sleepResult.getSleepTime();
            fileManager.logToSecondary("startTime：" + startTime + " endTime:" + endTime);
            // Characters 8 to 10 are the day of month. When they differ from the record's day, the
            // sleep started on the previous day.
            String currentDay = startTime.substring(8, 10);
            String heartDay = heartRateAnalysis.getMeasurementDate().substring(8, 10);//是否存在这种情况 currentDay != heartDay
            int startIndex = getMinuteIndex(startTime);
            int endIndex = getMinuteIndex(endTime);
            List<Integer> sleepHeart = new ArrayList<>();
            if (currentDay.equals(heartDay)) {
                // Within one day, the slot of falling asleep is skipped, and slots up to but not
                // including the waking slot are taken.
                for (int i = startIndex + 1; i < endIndex; i++) {
                    if (hearRateArr[i] != 0) {
                        sleepHeart.add(hearRateArr[i]);
                    }
                }
            } else {
                // Across midnight, this record gives its slots before the waking slot, and the
                // start day's record, when present, adds its slots after the slot of falling
                // asleep.
                for (int i = 0; i < endIndex; i++) {
                    if (hearRateArr[i] != 0) {
                        sleepHeart.add(hearRateArr[i]);
                    }
                }
                //处理跨天
                HeartRateAnalysis heartRateAnalysisTarget = DataService.getInstance().getHeartRateAnalysisDBManager()
                        .findByDay(CalroviaApplication.getLoginUserId2(), startTime);

                if (heartRateAnalysisTarget != null) {
                    int[] ratesMinStart = hexToIntArray(heartRateAnalysisTarget.getHeartRates());
                    for (int i = startIndex + 1; i < ratesMinStart.length; i++) {
                        if (ratesMinStart[i] != 0) {
                            sleepHeart.add(ratesMinStart[i]);
                        }
                    }
                }
            }

            if (sleepHeart.size() == 0) {
                fileManager.logToSecondary("sleepHeart is Null");
            } else {
                float avageRate = 0;
                // Stores the current time under this key once, the first time a resting rate is
                // computed; later runs leave the value as it is.
                if (PreferenceUtils.getLong("HEART_RATE_2_2", 0L) <= 0) {
                    // 首次计算时记录时间戳
                    PreferenceUtils.putLong("HEART_RATE_2_2", System.currentTimeMillis());
                    long curTime = System.currentTimeMillis();
                }

                // Sorting puts the lowest rates first, and the lowest half is averaged. For
                // example, 50, 52, 60 and 70 give cnt 2 and an average of (50 + 52) / 2 = 51.
                Collections.sort(sleepHeart);
                int cnt = sleepHeart.size() / 2;
                for (int i = 0; i < cnt; i++) {
                    avageRate += sleepHeart.get(i);
                }
                avageRate = avageRate / cnt;//睡眠静息心率为睡眠中平均心率最低的一半心率的平均值

                // Clamped to 30–200 before the log formula. At 200 the log term is 0, so the
                // resting rate equals the average.
                if (avageRate > 200) {
                    avageRate = 200;
                } else if (avageRate < 30) {
                    avageRate = 30;
                }

                fileManager.logToSecondary("sleep avg heart：" + avageRate);
                // Divides the average by 1 plus the log of (average / 200) in base 6666, then
                // rounds. For example, an average of 60 gives 60 / 0.8633 ≈ 69.5, which rounds to
                // 70; an average of 30 gives about 38.2, which rounds to 38.
                int silentHeartRate = (int) (avageRate / (1 + Math.log(avageRate / 200) / Math.log(6666)) + 0.5);
                fileManager.logToSecondary("silentHeartRate：" + silentHeartRate);
                // silentTime changes only when the value differs from the stored one, so it marks
                // the last change of the resting rate.
                if (heartRateAnalysis.getSilentHeartRate() != silentHeartRate) {
                    heartRateAnalysis.setSilentTime(System.currentTimeMillis());
                }
                heartRateAnalysis.setSilentHeartRate(silentHeartRate);
                if (silentHeartRate != 0) {
                    // Marks that the resting rate came from sleep data.
                    heartRateAnalysis.setSleepCalculate(1);
                }
            }
        }
        return heartRateAnalysis;
    }

    /**
     * Scans from the end down to index 1. It returns 0 when no later slot is non-zero, so index 0
     * itself is never tested.
     */
    public int lastNonZeroIndex(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            if (array[i] != 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @param customHeart  用于计算各心率区间的心率值
     * @param heartRateArr 5分钟，采样一个点，共288个点
     * @param builder      每个点用两位16进制表示拼接成的字符串
     * @param isSleep      true:时长按点数计，连续燃脂阈值为20个点；false:时长按每点5分钟计，阈值为4个点
     * @return [0] 最小心率 [1] 最大心率 [2] 平均心率=所有有效心率之和/有效点数
     * [3] 热身 [4] 燃脂 [5] 耐力 [6] 极限 [7] 最后一个有效心率 [8] 年龄 [9] 持续燃脂
     */
    public int[] calculateHeartRateStats(int customHeart, int[] heartRateArr, StringBuilder builder, boolean isSleep) {
        // All ten results start at 0; min, max, average and the last rate stay 0 when every slot
        // is zero.
        int[] results = new int[10];
        int maxrate = 0;
        int minrate = 0;
        int numberOfGoodPoints = 0;//轨迹长度，有效轨迹长度
        int sumOfGoodPoints = 0;//所有有效轨迹心率之和
        int heat = 0;//热身
        int fat = 0;//燃脂
        int enduranceTime = 0;//持续燃脂
        int anaerobic = 0;//耐力
        int limitCount = 0;//极限
        int endurance = 0;//连续处于燃脂区的点数
        int lastHeartRate = 0;
        // Used only when no user is logged in or cached.
        int age = 40;

        User user = UserManager.getInstance().getCacheUser();
        long userId = UserManager.getInstance().getLoginUserId();
        // The age comes from the cached user's heart age; the birthday is only logged. The age is
        // returned in slot 8, while the zones come from customHeart.
        if (userId != 0 && user != null) {
            age = user.getHeartAge();
            fileManager.logToSecondary("====userAge:" + age);
            try {
                fileManager.logToSecondary("user Birthday======" + DateUtils2.formatDateTime(UserManager.getInstance().getLoginUser().getBirthday()));
            } catch (Exception e) {
                fileManager.logToSecondary("user Birthday error ==");
            }
        } else {
            fileManager.logToSecondary("user is null age  default  ==" + age);
        }

        // A sustained fat-burn run must exceed this many consecutive fat-zone points before it
        // starts counting.
        int fatInSleepThreshold = isSleep ? 20 : 4;
        Logger.log(LOG_TAG, "user age = " + age);
        // Each zone array is read with index 0 as the inclusive lower bound and index 1 as the
        // exclusive upper bound, as passed to the half-open checks below.
        int[] fatBurnZone = HeartRateUtils.getFatBurnZone(customHeart);
        int[] aerobicZone = HeartRateUtils.getAerobicZone(customHeart);
        int[] anaerobicZone = HeartRateUtils.getAnaerobicZone(customHeart);
        int maxZone = HeartRateUtils.getPeakZoneMax(customHeart);

        for (int i = 0; i < heartRateArr.length; i++) {
            int currentHeartRate = heartRateArr[i];
            // Zero slots carry no reading. They are left out of every stat but still encoded as
            // "00".
            if (currentHeartRate != 0) {
                sumOfGoodPoints += currentHeartRate;
                numberOfGoodPoints++;

                // Since zero slots are skipped, 0 here means that no value has been seen yet.
                if (maxrate == 0 || maxrate < currentHeartRate)
                    maxrate = currentHeartRate;

                if (minrate == 0 || minrate > currentHeartRate)
                    minrate = currentHeartRate;

                // The first matching band wins, so a rate counts in at most one zone. A rate
                // outside every band still counts toward min, max, average and last rate.
                if (isInHalfOpenBand(currentHeartRate, fatBurnZone[1], fatBurnZone[0])) {
                    heat++;
                    endurance = 0;
                } else if (isInHalfOpenSpan(currentHeartRate, aerobicZone[1], aerobicZone[0])) {
                    fat++;
                    endurance += 1;
                    // For example, with a threshold of 4, seven consecutive fat-zone points push
                    // endurance to 5, 6 and 7. That adds 3 to enduranceTime, which becomes 15
                    // minutes after scaling. Any other zone resets the run.
                    if (endurance > fatInSleepThreshold) {
                        enduranceTime++;
                    }
                } else if (isInHalfOpenRange(currentHeartRate, anaerobicZone[1], anaerobicZone[0])) {
                    anaerobic++;
                    endurance = 0;
                } else if (isAtLeast(currentHeartRate, maxZone)) {
                    limitCount++;
                    endurance = 0;
                }
                lastHeartRate = currentHeartRate;
            }

            // Values 0–15 are padded to two characters, and 16–255 use their two hex digits as
            // they are.
            String rateHex = Integer.toHexString(currentHeartRate);

            if (rateHex.length() == 1) {
                builder.append("0" + rateHex);
            } else if (rateHex.length() == 2) {
                builder.append(rateHex + "");
            } else {
                // A value above 255, or a negative value whose hex form has eight characters, is
                // written as "00". This keeps each slot exactly two characters wide.
                builder.append("00");
            }
        }

        results[0] = minrate;
        results[1] = maxrate;
        if (numberOfGoodPoints != 0) {
            // Integer division truncates; for example, 125 over 2 points gives 62.
            results[2] = sumOfGoodPoints / numberOfGoodPoints;
        }

        // Outside sleep each point is a five-minute slot, so counts become minutes. For example,
        // 12 fat points give 60 minutes.
        fat = isSleep ? fat : 5 * fat;
        enduranceTime = isSleep ? enduranceTime : 5 * enduranceTime;
        anaerobic = isSleep ? anaerobic : 5 * anaerobic;
        limitCount = isSleep ? limitCount : 5 * limitCount;
        heat = isSleep ? heat : 5 * heat;

        results[3] = heat;
        results[4] = fat;
        results[5] = anaerobic;
        results[6] = limitCount;
        results[7] = lastHeartRate;
        results[8] = age;
        results[9] = enduranceTime;
        fileManager.logToSecondary("====results：" + "====热身====" + results[3]);
        fileManager.logToSecondary("====results：" + "====燃脂====" + results[4]);
        fileManager.logToSecondary("====results：" + "====耐力====" + results[5]);
        fileManager.logToSecondary("====results：" + "====极限====" + results[6]);
        return results;
    }

    /**
     * Warm-up band is 57%–64% of 220 minus age, truncated. For example, age 30 gives max 190 and
     * the band 108–121.
     */
    public static int[] getWarmUpRange(int age) {
        int[] range = new int[2];
        int maxHeartRate = 220 - age;
        range[0] = (int) ((float) maxHeartRate * 0.57f);
        range[1] = (int) ((float) maxHeartRate * 0.64f);
        return range;
    }

    /*耐力区(有氧)：最大心率的64%～76%*/
    public static int[] getAerobicZone(int age) {
        int[] range = new int[2];
        int maxHeartRate = 220 - age;
        range[0] = (int) ((float) maxHeartRate * 0.64f);
        range[1] = (int) ((float) maxHeartRate * 0.76f);
        return range;
    }

    /*极限区(无氧)：最大心率的76%～96%*/
    public static int[] getAnaerobicRange(int age) {
        int[] range = new int[2];
        int maxHeartRate = 220 - age;
        range[0] = (int) ((float) maxHeartRate * 0.76f);
        range[1] = (int) ((float) maxHeartRate * 0.96f);
        return range;
    }

    /**
     * Returns the zone boundaries in rising order: warm-up lower, warm-up upper, aerobic upper,
     * anaerobic upper and max. For example, age 30 gives [108, 121, 144, 182, 190].
     */
    public int[] getAllZones(int age) {
        int[] warmRange = getWarmUpRange(age);
        int[] aerobicRange = getAerobicZone(age);
        int[] anaerobicRange = getAnaerobicRange(age);
        int maxHeartRate = getMaxHeartRate(age);

        if (anaerobicRange == null || aerobicRange == null || anaerobicRange == null) {
            return null;
        }

        return new int[]{warmRange[0], warmRange[1], aerobicRange[1], anaerobicRange[1],
                maxHeartRate};
    }

    public int getMaxHeartRate(int age) {
        return 220 - age;
    }

    /*燃脂区：最大心率的60%～100%*/
    public int[] getFatBurnRange(int age) {
        int[] range = new int[2];
        int maxHeartRate = 220 - age;
        range[0] = (int) ((float) maxHeartRate * 0.6f);
        range[1] = (int) ((float) maxHeartRate);
        return range;
    }

    /*耐力区(有氧)：最大心率的64%～76%*/
    public int[] getAerobicRange(int age) {
        int[] range = new int[2];
        int maxHeartRate = 220 - age;
        range[0] = (int) ((float) maxHeartRate * 0.64f);
        range[1] = (int) ((float) maxHeartRate * 0.76f);
        return range;
    }

    /*区间：170-年龄 ～ 200-年龄*/
    public int[] getLimitRange(int age) {
        return new int[]{(int) ((float) (170 - age)), (int) ((float) (200 - age))};
    }

    /**
     * Same value as the anaerobic band's upper end; for example, age 30 gives 182.
     */
    public static int getLimitHeartRate(int age) {
        int maxHeartRate = 220 - age;
        return (int) ((float) maxHeartRate * 0.96f);
    }

    /**
     * Decodes two hex characters per slot; a null string returns null.
     */
    public int[] hexToIntArray(String hexString) {
        if (hexString == null) {
            return null;
        }
        // An odd-length string drops its trailing character, because both the array size and the
        // loop bound ignore it.
        int[] results = new int[hexString.length() / 2];
        int len = hexString.length() - 1;
        int j = 0;
        for (int i = 0; i < len; i += 2) {
            String str = hexString.substring(i, i + 2);
            // Any non-hex pair throws NumberFormatException to the caller.
            results[j++] = Integer.parseInt(str, 16);
        }
        return results;
    }

    @Override
    public void onError(String message, int codeCode) {
        System.out.println("==onUploadPrescriptionPhaseInfoFailed=" + message);
    }

    /**
     * The upper bound comes before the lower bound in the arguments. The lower bound is included
     * and the upper bound excluded.
     */
    public static boolean isInHalfOpenRange(int value, int upper, int lower) {
        return value >= lower && value < upper;
    }

    public boolean isAtLeast(int value, int threshold) {
        return value >= threshold;
    }

    /**
     * Both bounds are inclusive, with the upper bound given first.
     */
    public boolean isWithinRange(int value, int upper, int lower) {
        return value >= lower && value <= upper;
    }

    public boolean isWithinBounds(int value, int upper, int lower) {
        return value >= lower && value <= upper;
    }

    public boolean isWithinLimits(int value, int upper, int lower) {
        return value >= lower && value <= upper;
    }

    /**
     * calculateHeartRateStats uses this for the warm-up band, taken from the fat-burn zone array.
     */
    public boolean isInHalfOpenBand(int value, int upper, int lower) {
        return value >= lower && value < upper;
    }

    public boolean isInHalfOpenSpan(int value, int upper, int lower) {
        return value >= lower && value < upper;
    }

    /**
     * Expects the hour at characters 11–13 and the minute at 14–16, and returns the five-minute
     * slot index 0–287. For example, 07:23 gives 443 minutes, and 443 / 5 = 88.
     */
    public static int getMinuteIndex(String date) {
        String hourStr = date.substring(11, 13);
        String minuteStr = date.substring(14, 16);

        int hour = Integer.parseInt(hourStr);
        int minute = Integer.parseInt(minuteStr);

        int min = hour * 60 + minute;
        return min / 5;
    }

    /**
     * dispatchAnalysis calls both methods on the same implementation, always in the order declared
     * here.
     */
    public interface AnalysisCallback {
        /**
         * 响应心率分析结果
         *
         * @param heartRate     心率数据
         * @param results       每5分钟一个点的心率数组
         * @param maxrate       最大心率
         * @param minrate       最小心率
         * @param measurementDate 测量日期
         */
        void onAnalysisResult(HeartRateAnalysis heartRate, int[] results, int maxrate, int minrate, String measurementDate);

        /**
         * 响应静息心率及各区间时长
         *
         * @param silent_heart  静息心率
         * @param heat          热身
         * @param fat           燃脂
         * @param enduranceTime 耐力
         * @param anaerobic     极限
         * @param mapTime       持续燃脂
         */
        void onSilentSummary(int silent_heart, int heat, int fat, int enduranceTime, int anaerobic, int mapTime);
    }

    /**
     * 最新心率回调接口
     */
    public interface SilentHeartRateCallback {

        /**
         * 响应最新心率
         *
         * @param heartRate 心率实体
         * @param curRate   当前心率
         */
        void onLastHeartRate(HeartRateAnalysis heartRate, int curRate);

    }
}
