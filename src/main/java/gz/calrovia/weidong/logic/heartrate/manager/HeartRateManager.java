/*
 * Stores, uploads, syncs and serves the logged-in user's heart-rate data. Raw readings from the
 * device go in through analyseHeartRateData, which may split them across two days, saves them,
 * schedules an upload and has the shared HeartRateAnalyzer rebuild that day's analysis row.
 * Requests are sent with a string key, and processSuccessResponse and processFailResponse branch
 * on that key; each Intent carries the uploaded row ids or the sync type from request to response.
 * Analysis rows pulled from the server are merged with local rows by user and day, and their stats
 * are recomputed through reSetHistoryHeartRateAnalysis. The static upload flag, the sync cursors
 * in PreferenceUtils and observers held under one key are the state shared between calls.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.logicmanager.Operation;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.manager.SleepChangeListener;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.test.ui.activity.TestHeartSleepActivity;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer.AnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer.SilentHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSleepSilentHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSleepSilentHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadHeartRateRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 心率日志管理类
 */
public class HeartRateManager extends BaseAppLogicManager implements SleepChangeListener, HeartRateDataManager {

    /**
     * Tag passed to Logger for the debug and log lines in this class.
     */
    private final static String TAG = HeartRateManager.class.getSimpleName();
    /**
     * Prefix for the trace lines that getHeartRateAnalysisData writes to the secondary log, so
     * those lines can be found together.
     */
    private final static String HR_BLE_TRACE = "HR_BLE_TRACE ";

    /**
     * 当天
     */
    public final static int SELECT_TYPE_DAY = 1;
    /**
     * 一周内
     */
    public final static int SELECT_TYPE_WEEK = 2;
    /**
     * 一月内
     */
    public final static int SELECT_TYPE_MONTH = 3;

    /**
     * 同步静息心率（睡眠心率）
     */
    protected static final String KEY_GET_SLEEP_SILENT_HEART_RATE = "getSleepSilentHeartRate";


    /**
     * Request key for the analysis sync. processSuccessResponse and processFailResponse compare
     * against this exact string, so the value must stay equal to the one passed to sendRequest.
     */
    private static final String KEY_SYNC_HEART_RATE_ANALYSIS = "syncUserGrowList";

    /**
     * Request key for the raw record upload. Both response handlers match on it to clear
     * isUploadingHeartRate and to mark rows as uploaded.
     */
    private static final String KEY_UPLOAD_HEART_RATE = "uoloadHeartRate";
    /**
     * Intent extra that carries the string ids of the rows being uploaded. The success handler
     * reads it back so that only those rows are marked, even if new rows arrived meanwhile.
     */
    private static final String KEY_IDS = "key_ids";

    /**
     * Preference key holding the wall-clock millis of the last expired-data deletion, read and
     * written by delete7DayBeforeData.
     */
    public static final String LAST_DELETE_HEART_DATA_TIME = "last_delete_heart_data_time";

    protected static final int DEFAULT_LOAD_COUNT = 30;
    /**
     * Page size for getHeartRateAnalysisHistoryDataByTsAndLimit. That method passes this constant
     * to the query and ignores its own count argument.
     */
    public static final int limit = 30;
    /**
     * 同步类型 0 拉取历史，1，拉取新数据
     */
    protected static final int SYNC_TYPE_HISTORY = 0;
    /**
     * Sent with the sync request and echoed back through the Intent. NEW moves the newest cursor
     * and HISTORY moves the sync cursor.
     */
    protected static final int SYNC_TYPE_NEW = 1;

    /**
     * Intent extra that stores the sync type so the response handler knows which cursor to move. A
     * missing extra reads as SYNC_TYPE_HISTORY.
     */
    private static final String KEY_SNYC_TYPE = "key_sync_type";
    /**
     * Single observer key under which every HeartRateStateObserver is registered and then notified
     * by notifyAnalyseHeartRateObserver.
     */
    private static final String KEY_OB_HEART_RATE_STATE = "key_ob_heart_rate_state";

    /**
     * This static flag guards every manager instance. It is set when an upload request starts,
     * and cleared on empty input, on success after the rows are marked uploaded, and on failure.
     */
    private static volatile boolean isUploadingHeartRate = false;

    /**
     * Writes progress and diagnostic lines for upload, merge and recompute to the secondary log.
     */
    private FileLogManager mFileWeidongManager = LogicServices.getInstance().getFileOperations();

    /**
     * Shared analyzer from HeartRateAnalyzer.getInstance(). It decodes hex strings, computes stats
     * and dispatches results for every query method here.
     */
    protected HeartRateAnalyzer mHeartRateAnalyser;

    /**
     * Record count for the user, overwritten on each history page request. Because it is instance
     * state, concurrent page requests overwrite each other's value.
     */
    protected int maxCount = 0;//总条数

    /**
     * Gets the analyzer and registers this instance as a sleep observer, so onSleepChanged starts
     * receiving sleep results as soon as the manager is built.
     */
    public HeartRateManager() {
        // 心率模块初始化
        mHeartRateAnalyser = HeartRateAnalyzer.getInstance();
        // 注册睡眠变化监听
        LogicServices.getInstance().getSleepManager().addSleepObserver(this);

    }

    @Override
    public HeartRateAnalyzer getHeartRateAnalyser() {
        return mHeartRateAnalyser;
    }


    @Override
    public Handler getHeartSubHandler() {
        // Returns the DatabaseExecutor write handler. Runnables posted here, including the upload
        // runnable, run in the same order as database writes.
        return DatabaseExecutor.getInstance().getWriteHandler();
    }

    public Handler getMainHandler() {
        // Returns the inherited mLogicManagerHandler. Callbacks and observer notifications are
        // posted to it.
        return mLogicManagerHandler;
    }

    /**
     * 上传心率日志
     */
    @Override
    public void uploadHeartRate(final HeartRateUploadCallback callback) {
        // Returns without calling the callback when no user is logged in, so callers cannot tell
        // this from an upload already in progress.
        if (!CalroviaApplication.isLogin()) {
            return;
        }
        // Tests and sets the flag under the class lock, so only one upload runs at a time across
        // all instances. A second call logs and returns until a response or an empty load clears
        // the flag.
        synchronized (HeartRateManager.class) {
            if (isUploadingHeartRate) {
                mFileWeidongManager.logToSecondary("正在上传中 isUploadingHeartRate: " + isUploadingHeartRate);
                Logger.log(TAG, "正在上传中 isUploadingHeartRate: " + isUploadingHeartRate);
                return;
            }
            isUploadingHeartRate = true;
        }
        // The load runs on the read executor. The flag stays set until the request's success or
        // failure handler clears it.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<HeartRate> heartRates = DataService.getInstance().getHeartRateDBManager().loadNotUploaded(CalroviaApplication.getLoginUserId2());
                // Nothing left to upload, so the flag is released right away. Otherwise the next
                // upload could never start.
                if (heartRates == null || heartRates.isEmpty()) {
                    isUploadingHeartRate = false;
                    return;
                }
                isUploadingHeartRate = true;
                // Ids are collected as strings because Intent extras carry them as a string
                // ArrayList, which is what markUploaded receives on success.
                ArrayList<String> ids = new ArrayList<>();
                for (HeartRate record : heartRates) {
                    ids.add(String.valueOf(record.getId()));
                }
                if (heartRates.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(KEY_IDS, ids);
                    UploadHeartRateRequest request = new UploadHeartRateRequest(heartRates);
                    // The Intent travels with the request and comes back unchanged to
                    // processSuccessResponse, which marks these exact ids uploaded.
                    sendRequest(request, callback, KEY_UPLOAD_HEART_RATE, intent);
                } else {
                    isUploadingHeartRate = false;
                }
            }
        });
    }

    /**
     * 判断服务器请求日期
     */
    public List<String> getNeedUploadDays(List<Date> days) {
        // Builds an ordered list of distinct day strings from the input dates. An empty input
        // gives an empty list, and a null input throws.
        List<String> needUploadDays = new ArrayList<String>();
        for (int i = 0; i < days.size(); i++) {
            // Normalises the date to a string with zero offsets, so two dates on the same
            // formatted day compare equal in contains().
            String dateStr = DateUtils2.formatOffsetDate(days.get(i), 0, 0, 0, 0);
            // Past days are added only if not already present, so the list keeps its first-seen
            // order without duplicates.
            if (DateUtils2.isHistoryDate(DateUtils2.parseDate(dateStr))) {
                if (needUploadDays.size() != 0) {
                    List<String> dd = new ArrayList<String>();
                    if (!needUploadDays.contains(dateStr)) {// 如果包含 则跳过
                        dd.add(dateStr);
                    }
                    if (!dd.isEmpty()) {
                        needUploadDays.addAll(dd);
                    }
                } else {
                    // The first entry is added without a check because the list is empty at that
                    // point.
                    needUploadDays.add(dateStr);
                }
            } else {
                // A non-history date after other entries are present is added if missing, and then
                // so is the string for formatOffsetDate(new Date(), 1, 0, 0, 0). Once one such
                // string is in the list, later dates never add it again.
                if (needUploadDays.size() != 0) {
                    List<String> dd = new ArrayList<String>();
                    if (!needUploadDays.contains(dateStr)) {// 如果包含 则跳过
                        dd.add(dateStr);
                    }
                    if (!dd.isEmpty()) {
                        needUploadDays.addAll(dd);
                    }
                    List<String> dd2 = new ArrayList<String>();
                    String tDateStr = DateUtils2.formatOffsetDate(new Date(), 1, 0, 0, 0);

                    if (!needUploadDays.contains(tDateStr)) {// 如果包含 则跳过
                        dd2.add(tDateStr);
                    }
                    if (!dd2.isEmpty()) {
                        needUploadDays.addAll(dd2);
                    }

                } else {
                    // A non-history date that comes first is added alone, without the extra offset
                    // string.
                    needUploadDays.add(dateStr);
                }
            }
        }

        return needUploadDays;
    }

    /**
     * 同步心率数据到本地
     */
    @Override
    public void syncHeartRateAnalysis(boolean needLoadNew, final HeartRateAnalysisSyncCallback callback) {

        // Read once before the cursor logic, so the early-exit test below compares the stored
        // newest cursor with the cursor chosen for this call, not with a value reset further down.
        long newestTs = PreferenceUtils.getHeartRateNewestTs();
        int type = SYNC_TYPE_HISTORY;
        long ts;

        if (needLoadNew) {
            // New-data sync starts from the new-data cursor. If that is 0, the updated time of the
            // most recently updated local analysis is used instead, and if there is none the call
            // becomes a history sync.
            ts = PreferenceUtils.getHeartRateNewDataTs();
            type = SYNC_TYPE_NEW;
            if (ts == 0) {
                final HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findLastUpdated(CalroviaApplication.getLoginUserId2());
                if (analysis != null && analysis.getUpdated() != null) {
                    ts = analysis.getUpdated();
                } else {
                    type = SYNC_TYPE_HISTORY;
                }
            }
        } else {
            // History sync continues from the sync cursor, which history responses move to
            // respone.ts.
            ts = PreferenceUtils.getHeartRateSyncTs();
        }
        // No cursor anywhere, on a first run for example: both the newest and sync cursors are set
        // to now and a history sync is sent. With everything at 0, ts becomes now, the local
        // newestTs stays 0, so the early exit below is skipped.
        if (ts == 0) {
            ts = System.currentTimeMillis();
            PreferenceUtils.setHeartRateNewestTs(ts);
            PreferenceUtils.setHeartRateSyncTs(ts);
            type = SYNC_TYPE_HISTORY;
        }

        //当前已加载最新一页数据
        if (!needLoadNew && newestTs == ts && newestTs > 0) {
            // Reached for a history call whose sync cursor equals the stored newest cursor.
            // Success is reported with type and count 0 and no request is sent. This happens right
            // after the reset above, until a history response moves the sync cursor.
            if (callback != null) {
                callback.onSyncHeartRateAnalysisSuccess(type, 0);
            }
            return;
        }
        long userId = CalroviaApplication.getLoginUserId2();
        SyncHeartRateAnalysisRequest request = new SyncHeartRateAnalysisRequest(ts, userId, type);
        Intent intent = new Intent();
        // Stores the type in the Intent because the response handler has no other way to know
        // which cursor to advance.
        intent.putExtra(KEY_SNYC_TYPE, type);
        sendRequest(request, callback, KEY_SYNC_HEART_RATE_ANALYSIS, intent);
    }

    /**
     * 同步静息心率（睡眠心率）
     */
    public void getSleepSilentHeartRateAnalysis(HeartRateResultCallback callback) {
        // Sent without an Intent. The success branch for this key looks up the local row by the
        // returned record's user and day, not by anything stored here.
        long userId = CalroviaApplication.getLoginUserId2();
        GetSleepSilentHeartRateRequest request = new GetSleepSilentHeartRateRequest(userId);
        sendRequest(request, callback, KEY_GET_SLEEP_SILENT_HEART_RATE);
    }

    /**
     * 加载测试页数据
     */
    @Override
    public void getTestHeartRateAnalysisData(long userId, String measuringTime, final HeartRateAnalysisCallback callback) {

        // Returns early when there is no callback, since results are only ever delivered through
        // it.
        if (callback == null) {
            return;
        }
        // Uses the static lastAnalysis kept by TestHeartSleepActivity and ignores userId and
        // measuringTime. If that field is null, the null is passed to the analyzer.
        final HeartRateAnalysis analysis = TestHeartSleepActivity.lastAnalysis;

        mHeartRateAnalyser.dispatchAnalysis(analysis, new AnalysisCallback() {

            @Override
            public void onAnalysisResult(HeartRateAnalysis analysis, int[] heartRate, int maxHR, int minHR,
                                         String averageLevel) {
                callback.onHeartRateAnalysisDetail(analysis, heartRate, maxHR, minHR, averageLevel);
            }

            @Override
            public void onSilentSummary(int silentHeartRate, int measureSilent, int silentStartTime, int silentEndTime,
                                        int fallAsleep, int sleepTimes) {
                // Reports the outer captured analysis together with the silent rate, not an
                // analysis value from the analyzer, which this callback does not receive.
                callback.onHeartRateAnalysis(analysis, silentHeartRate);
            }
        });
    }

    /**
     * Synchronous database check on the caller's thread.
     */
    public boolean hasHeartRateAnalysis(long userId) {
        return DataService.getInstance().getHeartRateAnalysisDBManager().hasRecords(userId);
    }

    /**
     * 获取心率详情数据
     */
    @Override
    public void getHeartRateAnalysisData(long target, String measuringTime, final HeartRateAnalysisCallback callback) {

        // Runs synchronously on the caller's thread, including the database reads and any
        // recompute.
        if (callback == null) {
            return;
        }
        HeartRateAnalysis analysisTemp;
        // 当天
        boolean isToday = false;

        //查询当天的数据
        if (TextUtils.isEmpty(measuringTime)) {
            // An empty or null measuringTime means today: the row is looked up by the current Date
            // and isToday is set before any check of the record.
            analysisTemp = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(target, new Date());
            isToday = true;
        } else {//查询某一天的数据
            // Otherwise the row is looked up by the given day string. isToday can still become
            // true below if the stored record falls on today.
            analysisTemp = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(target, measuringTime);
            isToday = false;
        }

        LogicServices.getInstance().getFileOperations().logToSecondary(HR_BLE_TRACE + "getHeartRateAnalysisData local query userId=" + target + " date=" + measuringTime + " found=" + (analysisTemp != null));
        // No row for that day: only onNoData is called and the analyzer is never involved.
        if (analysisTemp == null) {//没有数据
            LogicServices.getInstance().getFileOperations().logToSecondary(HR_BLE_TRACE + "getHeartRateAnalysisData local analysis not found userId=" + target + " date=" + measuringTime);
            callback.onNoData();
            return;
        }
        // Formats both the record's time and the current time as day strings, so "today" is
        // decided from the record itself, whatever string the caller passed.
        String analysisTempMeasuringTime = DateUtils2.formatDay(DateUtils2.toDate(analysisTemp.getMeasurementTime()));

        String todayTimeStr = DateUtils2.formatDayOfMillis(System.currentTimeMillis());

        if (todayTimeStr.equals(analysisTempMeasuringTime)) {
            isToday = true;
        }

        //今天计算静息心率
        if (TextUtils.isEmpty(measuringTime) || isToday) {
            // For today the custom rate is set to HeartRateUtils.getTargetHeartRate(), so the
            // recompute below uses that target and not a stored value.
            analysisTemp.setCustomHeartrate(HeartRateUtils.getTargetHeartRate());
        }
        // 历史心率 补重算
        if (analysisTemp.getReCalculate() == null || analysisTemp.getReCalculate() == 0 || measuringTime == null || isToday) {
            // Recomputes when the row was never recalculated, when measuringTime is null, or when
            // it is today. The returned object is the same instance, updated in place, and this
            // method does not save it.
            analysisTemp = reSetHistoryHeartRateAnalysis(analysisTemp);
        }

        final HeartRateAnalysis analysis = analysisTemp;

        // Logs -1 for the length when heartRates is null, so a missing string can be told apart
        // from an empty one.
        LogicServices.getInstance().getFileOperations().logToSecondary(HR_BLE_TRACE + "getHeartRateAnalysisData local analysis summary measurementDate=" + analysis.getMeasurementDate() + " updated=" + analysis.getUpdated() + " reCalculate=" + analysis.getReCalculate() + " heartRatesLen=" + (analysis.getHeartRates() == null ? -1 : analysis.getHeartRates().length()));
        // The analyzer delivers the detail arrays and the silent summary through two separate
        // callbacks, and each is forwarded to the matching method of the caller's callback.
        mHeartRateAnalyser.dispatchAnalysis(analysis, new AnalysisCallback() {
            @Override
            public void onAnalysisResult(HeartRateAnalysis analysis, int[] heartRate, int maxHR, int minHR,
                                         String averageLevel) {
                callback.onHeartRateAnalysisDetail(analysis, heartRate, maxHR, minHR, averageLevel);
            }

            @Override
            public void onSilentSummary(int silentHeartRate, int measureSilent, int silentStartTime, int silentEndTime,
                                        int fallAsleep, int sleepTimes) {
                callback.onHeartRateAnalysis(analysis, silentHeartRate);
            }
        });
    }

    /**
     * 获取心率记录
     */
    public void getHeartRateAnalysisData(final long target, final long measuringTime, final HeartRateAnalysisCallback callback) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Registers the callback as an Operation first, and that Operation object itself
                // is what the analyzer receives as its AnalysisCallback.
                Operation tOperation = saveDelegate(callback);
                HeartRateAnalysis analysis = null;
                // A measuringTime of 0 means the latest stored row, and any other value is looked
                // up as a date stamp.
                if (measuringTime == 0) {
                    analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findLatest(target);
                } else {
                    analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDateStamp(target, measuringTime);
                }
                // On no data the registered delegate is removed here. On the dispatch path this
                // method leaves it registered.
                if (analysis == null && callback != null) {
                    callback.onNoData();
                    deleteDelegate(tOperation.getOperationId());
                    return;
                }

                mHeartRateAnalyser.dispatchAnalysis(analysis, (AnalysisCallback) tOperation);
            }
        });
    }

    /**
     * 获取所有历史记录
     */
    public void getAllHeartRateAnalysisHistoryData(final long target, final HeartRateHistoryCallback callback) {
        executeReadDbTask(new Runnable() {

            @Override
            public void run() {
                // A null callback returns before any delegate is registered or any query is made.
                if (callback == null) {
                    return;
                }
                Operation operation = saveDelegate(callback);
                // listRecent with 0 as the second argument supplies every row used for the silent
                // segments.
                List<HeartRateAnalysis> list = DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(target, 0);

                if (list == null || list.size() == 0) {
                    callback.onHistoryEmpty();
                    deleteDelegate(operation.getOperationId());
                    return;
                }
                // The analyzer receives the registered Operation and reports through it, so the
                // delegate is not deleted here.
                mHeartRateAnalyser.buildSilentSegments(list, operation);
            }
        });

    }

    /**
     * 获取历史记录 根据时间以及查询数量获
     */
    @Override
    public void getHeartRateAnalysisHistoryDataByTsAndLimit(final long target, final String timestamp, final int count, final HeartRateHistoryCallback callback) {
        if (callback == null) {
            return;
        }
        // Runs on the caller's thread. The delegate is registered at the start and deleted on both
        // exits of this method.
        Operation operation = saveDelegate(callback);
        List<HeartRateAnalysis> analysisList = null;
        List<HeartRateAnalysis> reSetAnalysisList = new ArrayList<HeartRateAnalysis>();

        // The total count is stored in maxCount before paging. A count of 0 ends the call with
        // onHistoryEmpty.
        maxCount = DataService.getInstance().getHeartRateAnalysisDBManager().countRecords(target);

        if (maxCount == 0) {
            callback.onHistoryEmpty();
            deleteDelegate(operation.getOperationId());
            return;
        }
        // An empty timestamp loads the first page of sorted rows. Otherwise it loads up to limit
        // rows before that date, which lets the caller page backwards by passing the last date it
        // saw.
        if (TextUtils.isEmpty(timestamp)) {
            analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listSorted(target, limit, 0);
        } else {
            analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listBeforeDate(target, timestamp, limit, 0);
        }

        // Each row of today gets the target rate and a recompute. Older rows are recomputed only
        // while reCalculate is null or 0, and after that recompute sets it to 1, later pages skip
        // them.
        for (HeartRateAnalysis tAnalysis : analysisList) {
            String measuringTime = DateUtils2.formatDay(DateUtils2.toDate(tAnalysis.getMeasurementTime()));
            boolean isToday = false;
            String todayTimeStr = DateUtils2.formatDayOfMillis(System.currentTimeMillis());
            if (todayTimeStr.equals(measuringTime)) {
                isToday = true;
                tAnalysis.setCustomHeartrate(HeartRateUtils.getTargetHeartRate());
            }

            if (tAnalysis.getReCalculate() == null || tAnalysis.getReCalculate() == 0 || isToday) {
                // The recompute updates the same instance in place, so analysisList, which is
                // handed to the callback, already holds the new values.
                tAnalysis = reSetHistoryHeartRateAnalysis(tAnalysis);
                reSetAnalysisList.add(tAnalysis);
            }
        }

        // Only rows that were recomputed are written back, and the list can be empty.
        DataService.getInstance().getHeartRateAnalysisDBManager().saveAll(reSetAnalysisList);

        callback.onHeartRateAnalysisList(analysisList);
        deleteDelegate(operation.getOperationId());

    }

    /**
     * 重新 计算历史心率
     */
    public HeartRateAnalysis reSetHistoryHeartRateAnalysis(HeartRateAnalysis analysis) {


        // Picks the resting rate for the stats: the stored custom rate when it is above 0,
        // otherwise HeartRateUtils.getMaxHeartRate(). That value is written back as the custom
        // rate below.
        int staticHR = 0;
        // 1.数据库里是否有静息心率
        if (NumberUtils.unboxInteger(analysis.getCustomHeartrate()) > 0) {
            staticHR = analysis.getCustomHeartrate();
        } else {
            staticHR = HeartRateUtils.getMaxHeartRate();
        }
        // 重算心率
        int[] heartRateList = mHeartRateAnalyser.hexToIntArray(analysis.getHeartRates());
        // The builder receives whatever calculateHeartRateStats writes into it. This method does
        // not copy it back into heartRates, so the stored hex string stays as it was.
        StringBuilder hexBuilder = new StringBuilder();
        int[] infoInts = mHeartRateAnalyser.calculateHeartRateStats(staticHR, heartRateList, hexBuilder, false);
        // calculateHeartRateStats returns a fixed-position array: min, max, WP average, minutes
        // WP, LF, CPM and Sup, CPM average, age and high burning at indices 0 to 9.
        int minHR = infoInts[0];
        int maxHR = infoInts[1];
        int averageLevelWP = infoInts[2];
        int minuteWP = infoInts[3];
        int minuteLF = infoInts[4];
        int minuteCPM = infoInts[5];
        int minuteSup = infoInts[6];
        int averageLevelCPM = infoInts[7];
        int age = infoInts[8];
        int highBurning = infoInts[9];

        // The quantity is set to 288 whatever the decoded length, and the row is flagged as not
        // uploaded so the new values get sent again.
        analysis.setQuantityOfHeartRate(288);
        analysis.setIsUpload(0);

        analysis.setMaxHeartRate(maxHR);
        analysis.setMinHeartRate(minHR);

        analysis.setExetimeWp(minuteWP);
        analysis.setExetimeLf(minuteLF);
        analysis.setExetimeCpm(minuteCPM);
        analysis.setExetimeSup(minuteSup);

        analysis.setAge(age);
        analysis.setHighBurning(highBurning);

        // Stamps updated with the current time, so a recompute makes the row look newer than any
        // server copy it came from.
        analysis.setUpdated(new Date().getTime());
        analysis.setIsUpload(0);
        analysis.setIsChanged(1);
        analysis.setCustomHeartrate(staticHR);
        // Setting reCalculate to 1 makes the history page and sync merge skip a second recompute
        // of this row, except for rows dated today.
        analysis.setReCalculate(1);

        mFileWeidongManager.logToSecondary("====心率重算结束=======\n\n");

        // Returns the same object it received, now mutated. Callers must save it themselves if the
        // result should persist.
        return analysis;

    }

    /**
     * 是否有静息心率
     */
    @Override
    public boolean isHasSilentHeartRate() {
        // Queries silent-rate presence for the logged-in user synchronously on the caller's
        // thread.
        return DataService.getInstance().getHeartRateAnalysisDBManager().hasSilentRate(CalroviaApplication.getLoginUserId2());

    }

    /**
     * 根据睡眠结果更新静息心率
     *
     * @param res
     */
    @Override
    public void resetAnalyseHeartRateData(SleepAnalysisResult res) {
        // Passes a single sleep result straight to the analyzer on the caller's thread, unlike the
        // list variant, which uses the write executor.
        mHeartRateAnalyser.updateSilentHeartRateFromSleep(res);
    }


    /**
     * 重置近期心率静息值
     */
    private long sevenDay = 691200000L;

    /**
     * Uses the sevenDay field, 691200000 ms, as a window around now. Results whose real sleep time
     * is further away than that are skipped.
     */
    public void resetAnalyseHeartRateDataList(List<SleepAnalysisResult> res) {
        // A null or empty list returns at once and posts nothing.
        if (null == res || res.isEmpty()) {
            return;
        }

        // Copies the list before posting, so changes the caller makes to its list later do not
        // affect the loop on the write executor. The result objects themselves are shared, not
        // copied.
        final List<SleepAnalysisResult> copies = new ArrayList<SleepAnalysisResult>();
        copies.addAll(res);
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                for (SleepAnalysisResult result : copies) {
                    // Uses Math.abs, so results too far in the future are dropped as well as ones
                    // too far in the past.
                    if (Math.abs(System.currentTimeMillis() - result.getRealSleepTime()) > sevenDay) {
                        continue;
                    }
                    mHeartRateAnalyser.updateSilentHeartRateFromSleep(result);

                }

            }
        });
    }


    /**
     * 获取运动心率记录
     */
    public void getTrackSportHeartRateAnalysisData(final long target, final SportItem sportItem, final SportHeartRateAnalysisCallback callback) {

        // A null callback returns first. The rest runs synchronously on the caller's thread,
        // including database reads.
        if (callback == null) {
            return;
        }
        final Calendar sportStartTime = Calendar.getInstance();
        sportStartTime.setTime(DateUtils2.parseDateTime(sportItem.getStartTime()));

        final Calendar sportEndTime = Calendar.getInstance();
        sportEndTime.setTime(DateUtils2.parseDateTime(sportItem.getEndTime()));

        // Start and end are compared by DAY_OF_YEAR only, and unequal values take the two-day
        // path.
        int startTimeDayOfYear = sportStartTime.get(Calendar.DAY_OF_YEAR);
        int endTimeDayOfYear = sportEndTime.get(Calendar.DAY_OF_YEAR);
        //运动时间包含两日

        if (startTimeDayOfYear != endTimeDayOfYear) {

            HeartRateAnalysis sportStartTimeAnalysis = null;
            HeartRateAnalysis sportEndTimeAnalysis = null;

            // Each day's row is looked up by passing the full start or end time string to
            // findByDay.
            sportStartTimeAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(target, sportItem.getStartTime());
            sportEndTimeAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(target, sportItem.getEndTime());

            // Only when both days are missing is not-found reported. With one day missing, that
            // side keeps the zero-filled array allocated below.
            if ((sportStartTimeAnalysis == null) && (sportEndTimeAnalysis == null)) {
                callback.onGetSportAnalysisDataNotFound();
                return;
            }

            //开始分析数据

            int[] sportStartTimeTrackHeartRateArray = null;
            // Preallocated zero arrays: 288 minus the start index for the start day and the end
            // index for the end day. If a day's row is missing, its array stays all zeros, so the
            // joined track keeps its length and position.
            int[] sportEndTimeTrackHeartRateArray = null;

            int sportStartMinuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getStartTime());

            if (sportStartMinuteIndex < 288) {
                sportStartTimeTrackHeartRateArray = new int[288 - sportStartMinuteIndex];
            }

            int sportEndMinuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getEndTime());
            if (sportEndMinuteIndex > 0) {
                sportEndTimeTrackHeartRateArray = new int[sportEndMinuteIndex];
            }
            //获取数据转10进制数值
            if (sportStartTimeAnalysis != null) {

                //======获取一天末尾心率数据============
                int metaSportStartMinuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getStartTime());

                int sportStartQuantityOfHeartRate = sportStartTimeAnalysis.getQuantityOfHeartRate();
                int[] sportStartHeartRateArray = mHeartRateAnalyser.hexToIntArray(sportStartTimeAnalysis.getHeartRates());

                String startTimeString = sportItem.getStartTime();
                // Characters 14 to 16 of the time string, the same slice test() names minuteStr,
                // are parsed and reduced modulo 5. For example ":07" gives 2 and ":10" gives 0,
                // which tells analysisTrackHeart whether the time falls on a 5-minute boundary.
                String startTimeMinuteSuffix = startTimeString.substring(14, 16);
                int shiftSportStartMinuteIndex = 0;
                if (!TextUtils.isEmpty(startTimeMinuteSuffix)) {
                    shiftSportStartMinuteIndex = Integer.parseInt(startTimeMinuteSuffix) % 5;
                }

                String endTimeString = sportItem.getEndTime();
                String endTimeString2 = endTimeString.substring(14, 16);
                int shiftSportEndMinuteIndex = 0;
                if (!TextUtils.isEmpty(endTimeString2)) {
                    shiftSportEndMinuteIndex = Integer.parseInt(endTimeString2) % 5;
                }

                // The start day is cut from the start index up to that row's stored quantity. The
                // end-time shift is also passed, so an end time on a 5-minute boundary adds one
                // slot when that quantity is below 288.
                sportStartTimeTrackHeartRateArray = analysisTrackHeart(metaSportStartMinuteIndex, sportStartQuantityOfHeartRate, shiftSportStartMinuteIndex, shiftSportEndMinuteIndex, sportStartHeartRateArray);
            }


            //获取一天开始心率数据
            if (sportEndTimeAnalysis != null) {

                int metaSportEndMinuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getEndTime());

                // For the end day the end index is used as the upper bound, and the slice starts
                // at 0 with shift 0, so no earlier slot is added.
                int sportEndQuantityOfHeartRate = metaSportEndMinuteIndex;
                int[] sportEndHeartRateArray = mHeartRateAnalyser.hexToIntArray(sportEndTimeAnalysis.getHeartRates());

                String endTimeString = sportItem.getEndTime().substring(14, 16);
                int shiftSportEndMinuteIndex = 0;
                if (!TextUtils.isEmpty(endTimeString)) {
                    shiftSportEndMinuteIndex = Integer.parseInt(endTimeString) % 5;
                }
                sportEndTimeTrackHeartRateArray = analysisTrackHeart(0, sportEndQuantityOfHeartRate, 0, shiftSportEndMinuteIndex, sportEndHeartRateArray);
            }

            // When both halves exist they are joined start first and end second into one track
            // before the stats are computed.
            if (sportEndTimeTrackHeartRateArray != null && sportStartTimeTrackHeartRateArray != null) {
                int[] newArr = new int[sportStartTimeTrackHeartRateArray.length + sportEndTimeTrackHeartRateArray.length];
                System.arraycopy(sportStartTimeTrackHeartRateArray, 0, newArr, 0, sportStartTimeTrackHeartRateArray.length);
                System.arraycopy(sportEndTimeTrackHeartRateArray, 0, newArr, sportStartTimeTrackHeartRateArray.length, sportEndTimeTrackHeartRateArray.length);
                callbackTrackHeart(sportItem, newArr, callback);
            } else if (sportEndTimeTrackHeartRateArray != null) {
                callbackTrackHeart(sportItem, sportEndTimeTrackHeartRateArray, callback);
            } else if (sportStartTimeTrackHeartRateArray != null) {
                callbackTrackHeart(sportItem, sportStartTimeTrackHeartRateArray, callback);
            } else {
                callback.onGetSportAnalysisDataNotFound();
            }


        } else {
            //运动开始与结束在同一天
            HeartRateAnalysis sportStartTimeAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(target, sportItem.getStartTime());
            // One row covers the whole session, so a single slice from the start index to the end
            // index is cut from that day's array.
            if (sportStartTimeAnalysis != null) {
                //======获取一天开始心率数据============
                int sportStartminuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getStartTime());

                String startTimeString = sportItem.getStartTime().substring(14, 16);
                int shiftSportStartminuteIndex = 0;
                if (!TextUtils.isEmpty(startTimeString)) {
                    shiftSportStartminuteIndex = Integer.parseInt(startTimeString) % 5;
                }

                //======获取一天末尾心率数据============
                int sportEndminuteIndex = HeartRateAnalyzer.getMinuteIndex(sportItem.getEndTime());
                int[] heartRateArray = mHeartRateAnalyser.hexToIntArray(sportStartTimeAnalysis.getHeartRates());
                String endTimeString = sportItem.getEndTime().substring(14, 16);
                int shiftSportEndminuteIndex = 0;
                if (!TextUtils.isEmpty(endTimeString)) {
                    shiftSportEndminuteIndex = Integer.parseInt(endTimeString) % 5;
                }
                // If the end index is below the start index the slice length is negative and array
                // creation throws.
                int[] trackHeartRateArray = analysisTrackHeart(sportStartminuteIndex, sportEndminuteIndex, shiftSportStartminuteIndex, shiftSportEndminuteIndex, heartRateArray);
                callbackTrackHeart(sportItem, trackHeartRateArray, callback);
            } else {
                // A missing day row on the single-day path reports not found.
                callback.onGetSportAnalysisDataNotFound();
            }
        }


    }

    /**
     * 测试使用 心率测试使用
     *
     * @param analysis
     * @return
     */
    @Override
    public HeartRateAnalysis testRetSetHeartRateAnalysis(HeartRateAnalysis analysis) {
        // Recomputes in place, the same as reSetHistoryHeartRateAnalysis, and returns the same
        // instance.
        return reSetHistoryHeartRateAnalysis(analysis);
    }


    private void callbackTrackHeart(SportItem sportItem, int[] trackHeartRateArray, final SportHeartRateAnalysisCallback callback) {
        int maxHR = 0;
        int minHR = 0;
        int avgWP = 0;
        int minuteWP = 0;
        int minuteLF = 0;
        int minuteCPM = 0;
        int minuteSup = 0;
        int averageCPM = 0;
        int highBurning = 0;
        StringBuilder hexBuilder = new StringBuilder();
        // Stats are computed with a resting rate of 0, so no stored custom rate affects sport
        // figures.
        int[] statInfo = mHeartRateAnalyser.calculateHeartRateStats(0, trackHeartRateArray, hexBuilder, false);

        minHR = statInfo[0];
        maxHR = statInfo[1];
        avgWP = statInfo[2];
        minuteWP = statInfo[3];
        minuteLF = statInfo[4];
        minuteCPM = statInfo[5];
        minuteSup = statInfo[6];
        averageCPM = statInfo[7];
        highBurning = statInfo[9];

        Calendar sportStartTime = Calendar.getInstance();
        sportStartTime.setTime(DateUtils2.parseDateTime(sportItem.getStartTime()));

        // A start not on a 5-minute boundary is moved up to the next one. For 10:07, 7 % 5 = 2, so
        // 3 minutes are added and it becomes 10:10.
        int sportStartminuteIndex = sportStartTime.get(Calendar.MINUTE) % 5;

        if (sportStartminuteIndex != 0 && sportStartminuteIndex != 5) {
            //开始时间不是5或者10min 补余
            sportStartTime.add(Calendar.MINUTE, 5 - sportStartminuteIndex);
        }
        Calendar sportEndTime = Calendar.getInstance();
        sportEndTime.setTime(DateUtils2.parseDateTime(sportItem.getEndTime()));
        // An end not on a boundary is moved down. For 10:48, 48 % 5 = 3, so 3 minutes are
        // subtracted and it becomes 10:45.
        int sportEndminuteIndex = sportEndTime.get(Calendar.MINUTE) % 5;
        if (sportEndminuteIndex != 0 && sportEndminuteIndex != 5) {
            //结束时间不是5或者10min 去余
            sportEndTime.add(Calendar.MINUTE, 0 - sportEndminuteIndex);
        }

        // The rounded times, the raw track array and the stats are packed together and handed to
        // the callback with true.
        SportHeartRateAnalysis sportHeartRateAnalysis = new SportHeartRateAnalysis();
        sportHeartRateAnalysis.setBeginMeasurementDate(DateUtils2.formatDateTime(sportStartTime.getTime()));
        sportHeartRateAnalysis.setEndMeasurementDate(DateUtils2.formatDateTime(sportEndTime.getTime()));
        sportHeartRateAnalysis.setHeartRateArray(trackHeartRateArray);
        sportHeartRateAnalysis.setMaxHeartRate(maxHR);
        sportHeartRateAnalysis.setMinHeartRate(minHR);
        sportHeartRateAnalysis.setExetimeWp(minuteWP);
        sportHeartRateAnalysis.setExetimeLf(minuteLF);
        sportHeartRateAnalysis.setExetimeCpm(minuteCPM);
        sportHeartRateAnalysis.setExetimeSup(minuteSup);
        sportHeartRateAnalysis.setHighBurning(highBurning);

        callback.onGetSportHeartAnalysisData(true, sportHeartRateAnalysis);

    }


    /**
     * 从某一个心跳数组中截取一段
     */
    private int[] analysisTrackHeart(int startMinuteIndex, int quantityOfHeartRate, int shiftStartMinuteIndex, int shiftEndMinuteIndex, int[] heartRateArray) {

        // On a boundary, shift 0, the slice starts one slot earlier so the slot in progress at the
        // start is kept. Index 0 cannot move lower.
        if (shiftStartMinuteIndex == 0 && startMinuteIndex > 0) {
            startMinuteIndex = startMinuteIndex - 1;
        }
        // On a boundary the end is extended by one slot, but never past 288.
        if (shiftEndMinuteIndex == 0 && quantityOfHeartRate < 288) {
            quantityOfHeartRate = quantityOfHeartRate + 1;
        }
        // Copies slots [start, end). With start 10 and end 20, both on boundaries, the bounds
        // become 9 and 21 and the result holds 12 values. heartRateArray must have at least that
        // many entries or the loop throws.
        int[] newsHeartRateArray = new int[quantityOfHeartRate - startMinuteIndex];
        for (int i = startMinuteIndex, j = 0; i < quantityOfHeartRate; i++, j++) {
            newsHeartRateArray[j] = heartRateArray[i];
        }
        return newsHeartRateArray;


    }

    /**
     * 获取心率历史记录统计
     */
    @Override
    public void getHeartRateAnalysisHistoryStatisticData(final long userId, final int type, final HeartRateStatisticsCallback callback) {
        if (callback == null) {
            return;
        }
        // Runs synchronously. The delegate is removed here only on the error path, because on
        // success the analyzer reports through the Operation.
        Operation operation = saveDelegate(callback);

        List<HeartRateAnalysis> analysisList = null;

        // A type other than the three SELECT_TYPE values leaves the list null, so the call ends in
        // onStatisticsError with that type.
        if (type == SELECT_TYPE_DAY) {//一天内
            analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 1);
        } else if (type == SELECT_TYPE_WEEK) {//一周
            analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listWeeklySummaries(userId, 1);
        } else if (type == SELECT_TYPE_MONTH) {//一月
            analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listMonthlySummaries(userId, 1);
        }

        if (analysisList == null || analysisList.size() == 0) {
            callback.onStatisticsError(type);
            deleteDelegate(operation.getOperationId());
            return;
        }
        // The first two values from getSilentHeartRateRange are passed as the range bounds for the
        // analyzer.
        int[] xArrays = DataService.getInstance().getHeartRateAnalysisDBManager().getSilentHeartRateRange(userId);

        mHeartRateAnalyser.dispatchSilentByType(analysisList, type, xArrays[0], xArrays[1], operation);
    }

    /**
     * 获取今日心率最新状态
     */
    @Override
    public void getTodayHeartRateAnalysisData(boolean hasRunnable) {
        // Query on the read executor. No row for today still notifies observers, so they can
        // refresh to an empty state.
        executeReadDbTask(new Runnable() {

            @Override
            public void run() {
                final HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(CalroviaApplication.getLoginUserId2(), new Date());

                if (analysis == null) {
                    notifyAnalyseHeartRateObserver(0, 0);
                } else {
                    if (hasRunnable) {
                        // With hasRunnable the analyzer runs on the write handler and its result
                        // is posted back to the logic handler. Without it, everything stays on the
                        // read executor thread.
                        getHeartSubHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                mHeartRateAnalyser.notifyLastHeartRate(analysis, new SilentHeartRateCallback() {

                                    @Override
                                    public void onLastHeartRate(final HeartRateAnalysis tAnalysis, final int tCurIndex) {
                                        getMainHandler().post(new Runnable() {

                                            @Override
                                            public void run() {
                                                // A null silent rate becomes 0.
                                                // notifyAnalyseHeartRateObserver does not forward
                                                // either value anyway.
                                                Integer mHeartRate = tAnalysis.getSilentHeartRate();
                                                mHeartRate = mHeartRate == null ? 0 : mHeartRate;
                                                notifyAnalyseHeartRateObserver(tCurIndex, mHeartRate);
                                            }
                                        });

                                    }
                                });

                            }
                        });
                    } else {
                        mHeartRateAnalyser.notifyLastHeartRate(analysis, new SilentHeartRateCallback() {

                            @Override
                            public void onLastHeartRate(HeartRateAnalysis tAnalysis, int tCurIndex) {
                                Integer mHeartRate = tAnalysis.getSilentHeartRate();
                                mHeartRate = mHeartRate == null ? 0 : mHeartRate;
                                notifyAnalyseHeartRateObserver(tCurIndex, mHeartRate);
                            }
                        });

                    }
                }

            }
        });
    }

    /**
     * Runs the same split as analyseHeartRateData for one reading and logs the two resulting parts
     * with Logger.d. It writes nothing to the database.
     */
    public static void test(HeartRateData data) {
        long measurementTime = data.getMeasurementTime();
        String hexData = data.getHexData();
        int dataLen = data.getDataLen();

        final List<HeartRateData> heartRateDataList = new ArrayList<HeartRateData>();


        String formatNow = DateUtils2.formatDate(DateUtils2.toDate(measurementTime), DateFormats.getDateTimePattern());
        String hourStr = formatNow.substring(11, 13);
        String minuteStr = formatNow.substring(14, 16);

        Date receiveDate = DateUtils2.toDate(measurementTime);
        Calendar mCalendarH = Calendar.getInstance();
        mCalendarH.setTime(receiveDate);
        // Counts minutes left in the day from the reading's hour and minute: 23:00 gives 1439 -
        // 1380 = 59.
        int startIndex = 24 * 60 - 1 - (mCalendarH.get(Calendar.HOUR_OF_DAY) * 60 + mCalendarH.get(Calendar.MINUTE));

        // Turns the remaining minutes into 5-minute slots: 59 / 5 + 1 = 12. At 00:00 it is 1439 /
        // 5 + 1 = 288.
        int needUploadSize = startIndex / 5 + 1;

        if (needUploadSize < dataLen) {// 今天对应的数据内容 和后面一天 两天的数据内容
            int singleLen = needUploadSize * 2;
            String todayContent = hexData.substring(0, singleLen);
            HeartRateData data1 = new HeartRateData();
            data1.setHexData(todayContent);
            int timeOffset = data.getTimeOffset();
            data1.setTimeOffset(timeOffset);
            data1.setDataLen(needUploadSize);
            data1.setDeviceId(data.getDeviceId());
            data1.setUserId(data.getUserId());
            data1.setMeasurementTime(data.getMeasurementTime());

            Logger.d(TAG, data1.toString());

            String yesterdayContent = hexData.substring(singleLen);
            HeartRateData data2 = new HeartRateData();
            data2.setHexData(yesterdayContent);
            data2.setTimeOffset(data.getTimeOffset());
            int dataLen2 = dataLen - needUploadSize;

            data2.setDataLen(dataLen2);
            data2.setDeviceId(data.getDeviceId());
            data2.setUserId(data.getUserId());

            Date receiveDate2 = DateUtils2.getDateAtTime(DateUtils2.toDate(data.getMeasurementTime()), 0, 23 - 24 + 5, 59);
            data2.setMeasurementTime((receiveDate2.getTime()) / 1000);// 转为秒
            Logger.d(TAG, data2.toString());

            heartRateDataList.add(data1);
            heartRateDataList.add(data2);

        } else {//只需要插入一天的数据
            heartRateDataList.add(data);
        }
    }

    /**
     * 心率数据分析
     *
     * @param data
     */
    @Override
    public void analyseHeartRateData(final HeartRateData data, final IAnalyseHeartRateDataDelegate callback) {

        // All of the work runs on the write executor, so inserts and analyses for successive
        // readings are serialised.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                long measurementTime = data.getMeasurementTime();
                String hexData = data.getHexData();
                int dataLen = data.getDataLen();


                // An empty or all-zero hex string is dropped before anything is saved or
                // scheduled.
                if (TextUtils.isEmpty(hexData) || StringUtil.isAllZeros(hexData)) {
                    return;// 过滤空数据
                }

                final List<HeartRateData> heartRateDataList = new ArrayList<HeartRateData>();
                Date receiveDate = DateUtils2.toDate(measurementTime);
                Calendar mCalendarH = Calendar.getInstance();
                mCalendarH.setTime(receiveDate);
                // Remaining minutes in the reading's day, from its hour and minute. At 23:00 this
                // is 59.
                int startIndex = 24 * 60 - 1 - (mCalendarH.get(Calendar.HOUR_OF_DAY) * 60 + mCalendarH.get(Calendar.MINUTE));

                // Slots that belong to the reading's own day: 59 / 5 + 1 = 12 at 23:00.
                int needUploadSize = startIndex / 5 + 1;

                // If the reading holds more slots than that, it is split. Each slot is two hex
                // characters, so at 23:00 with dataLen 20 the first 24 characters become data1
                // with length 12 and the rest become data2 with length 8.
                if (needUploadSize < dataLen) {// 今天对应的数据内容 和后面一天 两天的数据内容
                    int singleLen = needUploadSize * 2;
                    String todayContent = hexData.substring(0, singleLen);
                    HeartRateData data1 = new HeartRateData();
                    data1.setHexData(todayContent);
                    int timeOffset = data.getTimeOffset();
                    data1.setTimeOffset(timeOffset);
                    data1.setDataLen(needUploadSize);
                    data1.setDeviceId(data.getDeviceId());
                    data1.setUserId(data.getUserId());
                    data1.setMeasurementTime(data.getMeasurementTime());

                    Logger.d(TAG, data1.toString());

                    String yesterdayContent = hexData.substring(singleLen);
                    HeartRateData data2 = new HeartRateData();
                    data2.setHexData(yesterdayContent);
                    data2.setTimeOffset(data.getTimeOffset());
                    int dataLen2 = dataLen - needUploadSize;

                    data2.setDataLen(dataLen2);
                    data2.setDeviceId(data.getDeviceId());
                    data2.setUserId(data.getUserId());

                    // The second part gets its own measurement time from getDateAtTime. Its middle
                    // arguments evaluate to 4 and 59, and the result is divided by 1000 to store
                    // seconds.
                    Date receiveDate2 = DateUtils2.getDateAtTime(DateUtils2.toDate(data.getMeasurementTime()), 0, 23 - 24 + 5, 59);
                    data2.setMeasurementTime((receiveDate2.getTime()) / 1000);// 转为秒
                    Logger.d(TAG, data2.toString());

                    heartRateDataList.add(data1);
                    heartRateDataList.add(data2);

                } else {//只需要插入一天的数据
                    heartRateDataList.add(data);
                }

                for (HeartRateData __data : heartRateDataList) {
                    final HeartRate saveData = transform2HeartRate(__data);
                    if (__data != null) {
                        mFileWeidongManager.logToSecondary("==写入蓝牙数据到本地库===" + __data.getHexData());
                    }
                    // Each part is inserted first and then every row for that user and day is
                    // reloaded, so the analyzer sees the new part together with earlier ones.
                    DataService.getInstance().getHeartRateDBManager().insertHeartRate(saveData);
                    List<HeartRate> recordList = null;
                    recordList = DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(saveData.getUserId(), saveData.getMeasurementDate());
                    // Removing pending uploads before posting means a burst of readings collapses
                    // into one scheduled upload, and the upload flag stops overlap anyway.
                    getHeartSubHandler().removeCallbacks(runnableUploadHeartRate);
                    // Four or more hex characters, meaning at least two slots, upload at once.
                    // Shorter data waits a random delay.
                    if (__data.getHexData().length() >= 4) {
                        getHeartSubHandler().post(runnableUploadHeartRate);
                    } else {// 随机延时上传
                        // The delay is an integer from min to max inclusive. If min were 1000 and
                        // max 3000, Math.random() * 2001 truncates to 0 to 2000, giving 1000 to
                        // 3000. The value is also stored in the static uploadDelay.
                        CalroviaApplication.uploadDelay = CalroviaApplication.minUploadDelay + (int) (Math.random() * (CalroviaApplication.maxUploadDelay - CalroviaApplication.minUploadDelay + 1));
                        getHeartSubHandler().postDelayed(runnableUploadHeartRate, CalroviaApplication.uploadDelay);
                    }

                    mFileWeidongManager.logToSecondary("==开始分析蓝牙来的数据===");

                    // The analyzer rebuilds the day's analysis from every stored row for that day
                    // and returns it through onLastHeartRate.
                    mHeartRateAnalyser.analyseHeartRateData(recordList, saveData.getUserId(), saveData.getMeasurementDate(),
                            new SilentHeartRateCallback() {

                                @Override
                                public void onLastHeartRate(HeartRateAnalysis analysis, final int index) {
                                    // Looks the analysis up by id. A new analysis is saved as it
                                    // is, and this insert path does not notify observers.
                                    HeartRateAnalysis localAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().findById(analysis.getId());

                                    if (localAnalysis == null) {
                                        DataService.getInstance().getHeartRateAnalysisDBManager().save(analysis);
                                    } else {
                                        // An existing row keeps its own fields and only takes the
                                        // new silent rate when that rate is above 0, so a reading
                                        // without one does not erase a known rate.
                                        if (analysis.getSilentHeartRate() > 0) {
                                            localAnalysis.setSilentHeartRate(analysis.getSilentHeartRate());
                                        }
                                        DataService.getInstance().getHeartRateAnalysisDBManager().update(localAnalysis);
                                        // 判断是否是当日的心率，如果是当日心率则刷新界面
                                        Date today = DateUtils2.parseWithFormat(DateUtils2.getDateFormat(), analysis.getMeasurementDate());
                                        // Observers are notified only when the updated row's date
                                        // is 0 days from now.
                                        int dayOffset = DateUtils2.daysBetween(new Date(), today);
                                        if (dayOffset == 0) {
                                            getMainHandler().post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    notifyAnalyseHeartRateObserver(index, analysis.getSilentHeartRate());
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * Kept for callers that pass hasRunnable. It only adds one more hop to the write handler
     * before the normal method, which posts to the write executor again.
     */
    @Deprecated
    public void analyseHeartRateData(final HeartRateData data, boolean hasRunnable, final IAnalyseHeartRateDataDelegate callback) {
        if (hasRunnable) {
            getHeartSubHandler().post(new Runnable() {

                @Override
                public void run() {
                    analyseHeartRateData(data, callback);
                }
            });
        } else {
            analyseHeartRateData(data, callback);
        }

    }

    /**
     * 拿到最后一次测量时间
     */
    @Override
    public Date getLastMeasurementTime() {

        // Takes the first row of the sorted list and parses its measurement date with the app date
        // format. With no rows it returns null.
        List<HeartRateAnalysis> analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().listSorted(CalroviaApplication.getLoginUserId2(), 1, 0);
        if (analysisList == null || analysisList.size() <= 0) {
            return null;
        }
        Date lastTime = DateUtils2.parseWithFormat(DateUtils2.getDateFormat(), analysisList.get(0).getMeasurementDate());
        return lastTime;
    }

    @Override
    public void addHeartRateStateObserver(HeartRateStateObserver observer) {
        // All observers share the single KEY_OB_HEART_RATE_STATE key.
        addObserver(KEY_OB_HEART_RATE_STATE, observer);
    }

    @Override
    public void removeHeartRateStateObserver(HeartRateStateObserver observer) {
        removeObserver(KEY_OB_HEART_RATE_STATE, observer);
    }


    /**
     * One shared instance, so removeCallbacks in analyseHeartRateData can find and cancel a
     * pending post of it.
     */
    private Runnable runnableUploadHeartRate = new Runnable() {

        @Override
        public void run() {
            mFileWeidongManager.logToSecondary("====uploadHeartRate  执行上传原始记录====");
            // Upload is started with no callback, so only the log and the observers report the
            // outcome.
            uploadHeartRate(null);
        }
    };
    /**
     * 10秒间隔
     */
    private static final long DURATION_SYNC_STEP = 10 * 1000;

    /**
     * 延时同步总步数和等效步数
     */
    private void delaySyncStepEquivalent() {
        // Asks the step manager for an hourly pedometer sync, with no callback, 10 seconds later
        // on the logic handler.
        mLogicManagerHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                LogicServices.getInstance().getStepManager().syncPedometerRecordsHourly(null);
            }
        }, DURATION_SYNC_STEP);

    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final LogicCallback callback, String key, final Intent intent) {
        // The base class handles the response first. The branches below then do the work for this
        // manager's keys.
        super.processSuccessResponse(response, callback, key, intent);
        if (KEY_UPLOAD_HEART_RATE.equals(key)) {

            executeWriteDbTask(new Runnable() {

                @Override
                public void run() {
                    mFileWeidongManager.logToSecondary("====上传常规心率原始记录成功====");
                    // Marks exactly the ids sent with this request as uploaded with value 1, using
                    // the list carried in the Intent, and only then clears the upload flag.
                    DataService.getInstance().getHeartRateDBManager().markUploaded(CalroviaApplication.getLoginUserId2(), intent.getStringArrayListExtra(KEY_IDS), 1);
                    isUploadingHeartRate = false;
                    // Posts through CalroviaApplication.postToMainThread, and
                    // notifyAnalyseHeartRateObserver posts again to the logic handler before
                    // observers run.
                    CalroviaApplication.postToMainThread(new Runnable() {

                        @Override
                        public void run() {
                            notifyAnalyseHeartRateObserver(0, 0);
                        }
                    });
                    if (callback != null) {

                        // On success the callback's onUploadStart is called on the logic handler.
                        mLogicManagerHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    ((HeartRateUploadCallback) callback).onUploadStart();
                                }
                            }
                        });

                    }
                }
            });


        } else if (KEY_SYNC_HEART_RATE_ANALYSIS.equals(key)) {


            final SyncHeartRateAnalysisResponse respone = (SyncHeartRateAnalysisResponse) response;
            // A null response returns here without calling the callback.
            if (respone == null) {
                return;
            }
            // The echoed type picks the cursor to move. respone.firstTs is stored in every case.
            final int type = intent.getIntExtra(KEY_SNYC_TYPE, SYNC_TYPE_HISTORY);
            //有新增加数据,更新新数据拉取同步点
            if (type == SYNC_TYPE_NEW) {
                // A new-data response moves the newest cursor, and a history response moves the
                // sync cursor. firstTs is stored in both cases.
                PreferenceUtils.setHeartRateNewestTs(respone.ts);
            } else {
                // History responses move the sync cursor. That cursor is then compared with the
                // newest cursor for the early exit in syncHeartRateAnalysis.
                PreferenceUtils.setHeartRateSyncTs(respone.ts);
            }
            //有最老数据,更新历史数据拉取同步点
            PreferenceUtils.setHeartRateFirstTs(respone.firstTs);

            mFileWeidongManager.logToSecondary("====同步常规心率分析记录====");
            final List<HeartRateAnalysis> list = respone.list;
            // Merging runs on the write executor. Each server row is paired with any local row for
            // the same user and day.
            executeWriteDbTask(new Runnable() {

                @Override
                public void run() {
                    if (list != null) {
                        for (HeartRateAnalysis tHeartRateAnalysis : list) {
                            HeartRateAnalysis localModel = DataService.getInstance().getHeartRateAnalysisDBManager()
                                    .findByDay(tHeartRateAnalysis.getUserId(), tHeartRateAnalysis.getMeasurementDate());
                            compareInsert(tHeartRateAnalysis, localModel);
                        }
                        // Observers are notified once after the whole list is merged, not once per
                        // row. With a null list nobody is notified but the callback still reports
                        // 0.
                        notifyAnalyseHeartRateObserver(0, 0);
                    }

                    // The callback is checked with instanceof, because sendRequest takes the
                    // general LogicCallback type.
                    if (callback != null && callback instanceof HeartRateAnalysisSyncCallback) {
                        getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                ((HeartRateAnalysisSyncCallback) callback)
                                        .onSyncHeartRateAnalysisSuccess(type, list == null ? 0 : list.size());
                            }
                        });
                    }
                }
            });
        } else if (KEY_GET_SLEEP_SILENT_HEART_RATE.equals(key)) {
            executeWriteDbTask(new Runnable() {

                @Override
                public void run() {
                    final GetSleepSilentHeartRateResponse respone = (GetSleepSilentHeartRateResponse) response;

                    final HeartRateAnalysis heartRateAnalysis = respone.heartRateAnalysis;
                    if (heartRateAnalysis != null) {

                        // The server row is written only if a local row for that user and day
                        // exists. It takes the local id and replaces that row, and otherwise
                        // nothing is saved.
                        HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(heartRateAnalysis.getUserId(), heartRateAnalysis.getMeasurementDate());
                        if (analysis != null) {
                            heartRateAnalysis.setId(analysis.getId());
                            DataService.getInstance().getHeartRateAnalysisDBManager().update(heartRateAnalysis);
                        }
                    }

                    // The server object is passed to the callback even when it is null or was not
                    // saved.
                    if (callback != null && callback instanceof HeartRateResultCallback) {
                        getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                ((HeartRateResultCallback) callback)
                                        .onHeartRateAnalysisLoaded(heartRateAnalysis);
                            }
                        });
                    }

                }
            });

        }

    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String key, Intent intent) {
        // The base class sees the failure first. The branches below then report it to the matching
        // callback type.
        super.processFailResponse(response, callback, key, intent);
        if (KEY_UPLOAD_HEART_RATE.equals(key)) {
            // Clearing the flag on failure lets the next scheduled upload retry the rows that are
            // still marked not uploaded.
            isUploadingHeartRate = false;
            if (callback != null) {
                ((HeartRateUploadCallback) callback).onUploadFail(response.getErrorCode(), response.getErrorMsg());
            }

        } else if (KEY_SYNC_HEART_RATE_ANALYSIS.equals(key)) {
            if (callback != null && callback instanceof HeartRateAnalysisSyncCallback) {
                ((HeartRateAnalysisSyncCallback) callback).onSyncHeartRateAnalysisFail(response.getErrorCode(),
                        response.getErrorMsg());
            }
        } else if (KEY_GET_SLEEP_SILENT_HEART_RATE.equals(key)) {
            if (callback != null && callback instanceof HeartRateResultCallback) {
                ((HeartRateResultCallback) callback).onResultFail(response.getErrorCode(), response.getErrorMsg());
            }
        }

    }


    @Override
    public void deleteDelegate(long operationsId) {

        super.deleteDelegate(operationsId);
    }

    /**
     * Posts to the logic handler and calls onHeartRateStateChanged() with no arguments. index and
     * silentHeartRate are not passed on, so observers must query for current values themselves.
     */
    private void notifyAnalyseHeartRateObserver(final int index, final Integer silentHeartRate) {
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {
                List<?> list = HeartRateManager.this.getObservers(KEY_OB_HEART_RATE_STATE);
                if (list != null) {
                    for (Object object : list) {
                        HeartRateStateObserver target = (HeartRateStateObserver) object;
                        if (object != null) {
                            target.onHeartRateStateChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * 对象转换
     */
    private SportHeartRate transform2SportHeartRate(SportHeartRateData sportRa) {

        if (sportRa == null) {
            return null;
        }
        SportHeartRate saveData = new SportHeartRate();
        saveData.setUserId(sportRa.getUserId());
        saveData.setDeviceId(sportRa.getDeviceId());
        saveData.setCreated(DateUtils2.formatDateTime(new Date()));
        saveData.setHeartRates(sportRa.getHexData());
        // measurementTime is treated as seconds and multiplied by 1000 before formatting.
        saveData.setMeasurementDate(DateUtils2.formatDateTime(new Date(sportRa.getMeasurementTime() * 1000)));
        saveData.setUtcOffSet(sportRa.getTimeOffset());
        saveData.setQuantityOfHeartRate(sportRa.getDataLen());
        saveData.setUpdated(new Date().getTime());
        saveData.setIsUpload(0);
        return saveData;

    }

    /**
     * 对象转换
     */
    private HeartRate transform2HeartRate(HeartRateData heartRate) {

        // A null input gives a null record.
        if (heartRate == null) {
            return null;
        }
        HeartRate saveData = new HeartRate();
        saveData.setUserId(heartRate.getUserId());
        saveData.setDeviceId(heartRate.getDeviceId());
        saveData.setCreated(DateUtils2.formatDateTime(new Date()));
        saveData.setHeartRates(heartRate.getHexData());
        // The device measurementTime is in seconds, the same unit the split writes for data2, so
        // it is multiplied by 1000 before formatting.
        saveData.setMeasurementDate(DateUtils2.formatDateTime(new Date(heartRate.getMeasurementTime() * 1000)));
        saveData.setUtcOffSet(heartRate.getTimeOffset());
        saveData.setQuantityOfHeartRate(heartRate.getDataLen());
        saveData.setUpdated(new Date().getTime());
        saveData.setIsUpload(0);
        return saveData;

    }

    /**
     * 获取最新的心率分析数据记录
     */
    @Override
    public HeartRateAnalysis getLastHeartRateAnalysis() {
        // Synchronous lookup of the newest analysis row for the logged-in user.
        HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findLatest(CalroviaApplication.getLoginUserId2());
        return analysis;

    }

    /**
     * 获取当天的心率数据
     */
    @Override
    public HeartRateAnalysis getTodayHeartRateAnalysis() {

        // Asks for the latest row between today's day string and the day string one day later.
        String startDate = DateUtils2.formatDayOffset(DateUtils2.getToday(), 0, 0);
        String endDate = DateUtils2.formatDayOffset(DateUtils2.getToday(), 1, 0);
        HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findLatestBetween(CalroviaApplication.getLoginUserId2(), startDate, endDate);
        return analysis;

    }


    /**
     * 根据条件 插入分析后的心率数据
     *
     * @param serverAnalysis
     * @param localAnalysis
     */
    private void compareInsert(HeartRateAnalysis serverAnalysis, HeartRateAnalysis localAnalysis) {

        int pulserate = UserManager.getInstance().getLoginUserId()==0 ? 0 : UserManager.getInstance().getLoginUser().getHeartAge();
        // With no local row, the server row is recomputed if it was never recalculated and then
        // saved as new.
        if (localAnalysis == null) {
            if (serverAnalysis.getReCalculate() == null || serverAnalysis.getReCalculate() == 0) {
                serverAnalysis = reSetHistoryHeartRateAnalysis(serverAnalysis);
            }
            DataService.getInstance().getHeartRateAnalysisDBManager().save(serverAnalysis);


        } else {//合并

            // Gives the server row the local id so the save below writes over the local row and
            // does not create a second one for that day.
            serverAnalysis.setId(localAnalysis.getId());
            String localHeartRates = localAnalysis.getHeartRates();
            String serverHeartRates = serverAnalysis.getHeartRates();
            int[] mHeartRates = new int[288];

            // Identical heart-rate strings need no merge: the server row is recomputed if needed
            // and saved.
            if (localHeartRates.equals(serverHeartRates)) {
                if (serverAnalysis.getReCalculate() == null || serverAnalysis.getReCalculate() == 0) {
                    serverAnalysis = reSetHistoryHeartRateAnalysis(serverAnalysis);
                }
                DataService.getInstance().getHeartRateAnalysisDBManager().save(serverAnalysis);
                return;
            }

            // If both strings are all zeros, nothing is saved and the local row is left as it is.
            if (StringUtil.isAllZeros(localHeartRates) && StringUtil.isAllZeros(serverHeartRates)) {
                // 都是空数据，弹出不做处理
                mFileWeidongManager.logToSecondary("===合并中=心率为空==返回==");
                return;
            }

            mFileWeidongManager.logToSecondary(String.format("合并前db心率：%s", localHeartRates));
            mFileWeidongManager.logToSecondary(String.format("合并前网络心率：%s", serverHeartRates));

            // Merges only as many slots as the shorter string holds, two hex characters per slot.
            // Later slots of the 288-slot array stay 0.
            int minSize = Math.min(localHeartRates.length() / 2, serverHeartRates.length() / 2);

            // 合并心率
            int index = 0;
            // For each slot a non-zero local value is taken first, and a non-zero server value
            // then overrides it. Local "5000" and server "0048" give 80 for slot 0 (0x50 from
            // local) and 72 for slot 1 (0x48 from server).
            for (int i = 0; i < minSize; i++) {
                if (Integer.parseInt(localHeartRates.substring(index, index + 2), 16) > 0) {
                    mHeartRates[i] = (Integer.parseInt(localHeartRates.substring(index, index + 2), 16));
                }
                if (Integer.parseInt(serverHeartRates.substring(index, index + 2), 16) > 0) {
                    mHeartRates[i] = (Integer.parseInt(serverHeartRates.substring(index, index + 2), 16));
                }
                index += 2;
            }

            // Only the server row's custom rate is used here, and it is 0 when unset.
            // reSetHistoryHeartRateAnalysis below picks its own rate again.
            int staticHR = 0;
            // 1.数据库里是否有静息心率
            if (NumberUtils.unboxInteger(serverAnalysis.getCustomHeartrate()) > 0) {
                staticHR = serverAnalysis.getCustomHeartrate();
            }

            StringBuilder hc = new StringBuilder();
            // The merged array is re-encoded into hc by calculateHeartRateStats, and that string
            // replaces the server row's heartRates.
            int[] infoInts = getHeartRateAnalyser().calculateHeartRateStats(staticHR, mHeartRates, hc, false);
            int minHR = infoInts[0];
            int maxHR = infoInts[1];
            int averageLevelWP = infoInts[2];
            int minuteWP = infoInts[3];
            int minuteLF = infoInts[4];
            int minuteCPM = infoInts[5];
            int minuteSup = infoInts[6];
            int averageLevelCPM = infoInts[7];
            int age = infoInts[8];
            int highBurning = infoInts[9];

            serverAnalysis.setHeartRates(hc.toString());
            serverAnalysis.setQuantityOfHeartRate(288);
            serverAnalysis.setIsUpload(0);


            serverAnalysis.setAge(age);

            serverAnalysis.setMaxHeartRate(maxHR);
            serverAnalysis.setMinHeartRate(minHR);

            serverAnalysis.setExetimeWp(minuteWP);
            serverAnalysis.setExetimeLf(minuteLF);
            serverAnalysis.setExetimeCpm(minuteCPM);
            serverAnalysis.setExetimeSup(minuteSup);
            serverAnalysis.setAge(age);
            serverAnalysis.setHighBurning(highBurning);


            // 用当前合并后的结果 和本地数据和网络数据没有不相等 才去改变更新时间 否则使用现有更新时间
            if (!hc.toString().equalsIgnoreCase(serverHeartRates) && !hc.toString().equalsIgnoreCase(localHeartRates)) {
                // When the merge differs from both inputs, ignoring case, and both rows have an
                // updated time, the later of the two times is kept.
                if (serverAnalysis.getUpdated() != null && localAnalysis.getUpdated() != null) {
                    serverAnalysis.setUpdated(Math.max(serverAnalysis.getUpdated(), localAnalysis.getUpdated()));
                }
            }
            String mDetail = "合并心率:" + serverAnalysis.getMeasurementDate() + " userId:" + serverAnalysis.getUserId();

            String mDevice = hc.toString();
            mFileWeidongManager.logToSecondary(mDetail + "\n" + mDevice + "\n");

            // The recompute then runs on the merged string, sets reCalculate to 1 and stamps
            // updated with the current time before the save.
            serverAnalysis = reSetHistoryHeartRateAnalysis(serverAnalysis);
            DataService.getInstance().getHeartRateAnalysisDBManager().save(serverAnalysis);


        }
    }

    /**
     * 删除7天前的数据
     */
    @Override
    public void delete7DayBeforeData() {

        // The deletion runs at most once per 518400000 ms, measured from the time stored under
        // LAST_DELETE_HEART_DATA_TIME.
        long oldTime = 518400000L;// 超过6天

        long mLastDeleteTime = PreferenceUtils.getLong(LAST_DELETE_HEART_DATA_TIME,
                0l);
        if (System.currentTimeMillis() - mLastDeleteTime > oldTime) {
            // Deferred by 3 × DURATION_SYNC_STEP, which is 30 seconds, on the read executor. The
            // last-delete time is stored only after the deletion has run.
            executeReadDbTaskDelay(new Runnable() {

                @Override
                public void run() {
                    // 删除
                    DataService.getInstance().getHeartRateDBManager().deleteExpired();
                    PreferenceUtils.putLong(LAST_DELETE_HEART_DATA_TIME,
                            System.currentTimeMillis());
                }
            }, DURATION_SYNC_STEP * 3);
        }
    }

    @Override
    public int getLastSilentHeartRate(long userId) {

        // Synchronous lookup of the latest silent rate stored for the given user.
        return DataService.getInstance().getHeartRateAnalysisDBManager().getLatestSilentHeartRate(userId);

    }

    @Override
    public void onSleepChanged(List<SleepAnalysisResult> data) {
        // Called through the SleepChangeListener registration made in the constructor. Null or
        // empty data is ignored.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Hands off to the list method, which copies the data, filters it by the time window and
        // updates silent rates on the write executor.
        this.resetAnalyseHeartRateDataList(data);
    }

}
