/*
 * Runs one GPS-tracked running session at a time, either an open run or a timed 12- or 6-minute
 * aerobic test. It also keeps that session alive across process restarts. Start, pause, resume and
 * stop calls update `run_status` and the shared `mTrackRunCache`, and send `TrackService` a
 * matching `key_cmd` intent. A one-second handler runnable, or a `CountDownTimer` for aerobic
 * tests, recomputes elapsed time. Location fixes are corrected by `GPSJNIUtil` and buffered as
 * `GPSCache` rows, and pedometer and phone step records update the step and calorie totals. The
 * cache snapshot is written to `SharedPreferences` so `getInterruptTrackRunCache` can rebuild it.
 * On stop, the session becomes a `SportItem` with `RunState` and `GPSDetail` rows, which are
 * uploaded one `RunState` per call.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESportsInfoCfg;
import com.calrovia.component.devicemanager.constant.AerobicState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.gps.GPSJNIUtil;
import com.calrovia.gps.GpsData;
import com.calrovia.gps.GpsPace;
import com.calrovia.gps.GpsSignal;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.DebugChecker;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.StepRecordReceiver;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSPacePoint;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.protocol.GetRunTraceListRequest;
import gz.calrovia.weidong.logic.track.protocol.GetRunTraceListResponse;
import gz.calrovia.weidong.logic.track.protocol.UploadRunTraceRequest;
import gz.calrovia.weidong.service.TrackService;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.CollectionUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Used as a single logic manager: the timers, the location executor, step callbacks and network
 * responses all read and write the same session fields. No locks are taken, so callers rely on the
 * start, pause, resume and stop calls arriving in a sensible order.
 */
public class TraceManager extends BaseAppLogicManager implements StepRecordReceiver, TraceController {
    /**
     * A gap between two accepted fixes longer than three minutes is only logged in
     * `parseAMapLocation`. The fix is still used, and its distance still counts.
     */
    private final static long INVALID_GPS_TIME = 3 * 60 * 1000;
    /**
     * Fixes with an accuracy value of 100 or more are dropped in `onLocationChanged` before
     * parsing. The field is a mutable static, so any caller can loosen or tighten this filter for
     * all sessions.
     */
    public static int MAX_LOCATION_ACCURACY = 100;

    /**
     * Stored as `TrackRunCache.type` and in preferences under `TRACE_RUN_TYPE`. The same integers
     * are also reused as `run_status` values: 1 means running, 2 paused and 3 resumed.
     */
    public static final int RUN_TYPE_Pedometer = 1;
    public static final int RUN_TYPE_base = 2;
    public static final int RUN_TYPE_ZIVA = 3;

    /**
     * Selects the countdown length in `startAerobicsCountDownTimer`. The value 4 also doubles as
     * the stopped status checked in the stop and clear methods.
     */
    public static final int RUN_AEROBICS_12_MINUTE = 4;
    public static final int RUN_AEROBICS_6_MINUTE = 5;
    /**
     * Results of `getInterruptTrackType`, which tell the caller how to resume after the app was
     * killed mid-session.
     */
    public static final int INTERRUPT_TRACK_TYPE_NULL = 1;// 从头开始
    public static final int INTERRUPT_TRACK_TYPE_STANDARD = 2;// 跑步中断恢复接口
    public static final int INTERRUPT_TRACK_TYPE_ZIVA = 3;// ziva 跑中恢复接口
    public static final int INTERRUPT_TRACK_TYPE_AEROBICE = 4;//有氧跑步中断恢复

    /**
     * Countdown lengths in milliseconds: 720,000 for the 12-minute test and 360,000 for the
     * 6-minute test. Elapsed time is derived as this total minus the milliseconds the timer
     * reports as remaining.
     */
    public static final long AEROBICS_12_MAX_TIME = 12 * 60 * 1000;
    public static final long AEROBICS_6_MAX_TIME = 6 * 60 * 1000;

    /**
     * Written to preferences under `TRACE_TYPE`. An interrupted session of the aerobic type is
     * never restored; `getInterruptTrackType` wipes it instead.
     */
    public final static int TRACK_TYPE_SPORT = 1;//跑步
    public final static int TRACK_TYPE_AEROBICS = 2;//有氧跑步

    /**
     * Exercise subtype copied into the cache, the preference snapshot and
     * `SportItem.exerciseType`. Aerobic starts set it to 1 for the 12-minute test and 2 otherwise,
     * and recovery overwrites it with any non-zero stored value.
     */
    public static int sCurSportRunType = 1;


    /**
     * Timestamps are stored as one string with this separator after every value, for example
     * "1000,2000,". `String.split` drops the trailing empty piece, so parsing gives back exactly
     * two values.
     */
    public static final String separator = ",";
    public static CameraPosition sLastCameraPosition;
    public static AMapLocation sAMapLocation;
    public static LatLng sCurLatLng;
    /******************************
     * 键值对 后台数据保存   也是做轨迹恢复的数据
     ***********************************/
    public static final String TRACE_SHARED_NAME = "trace_shared";

    /**
     * All of these keys live in the single `trace_shared` preferences file. `clearTraceRunCache`
     * wipes that whole file at once, so nothing else should be stored there.
     */
    public static final String TRACE_TYPE = "trace_type";//存储类型，有氧 跑步
    public static final String TRACE_RUN_TYPE = "run_type"; //跑步类型， Pedometer ziva base，aerobic
    public static final String TRACE_SPORTTYPE = "sporttype";
    /****************** base 轨迹恢复存储数据 **************************************/
    public final static String TRACE_START_TIME = "startTime"; //开始时间
    public final static String TRACE_END_TIME = "endTime"; //结束时间
    public final static String TRACE_START_STEP = "startStep";//开始步数
    public final static String TRACE_CUR_STEP = "curStep";//当前步数
    public final static String TRACE_calorie = "calorie";//当前卡路里
    public final static String TRACE_distance = "distance";//当前距离
    public final static String TRACE_durationTime = "durationTime";//当前时间
    public final static String TRACE_start_calorie = "start_calorie";//开始卡路里

    public final static String TRACE_PHONE_CUR_CALORIE = "trace_phone_cur_calorie";//手机计步当前卡路里
    public final static String TRACE_PHONE_CUR_STEP = "trace_phone_cur_step";//手机计步当前步数
    public final static String TRACE_PHONE_START_CALORIE = "trace_phone_start_calorie";//手机计步开始卡路里
    public final static String TRACE_PHONE_START_STEP = "trace_phone_start_step";//手机计步开始步数

    /**
     * Last accepted, already corrected fix. When it is null, the next fix opens a new segment with
     * `GPS_START` and zero distance. Start, pause and stop reset it, so distance is never bridged
     * across a pause.
     */
    private AMapLocation lastAMapLocation;
    private long lastFlushMobileStepTime;
    /**
     * Number of accepted moves since the last pace average; it returns to zero after each average
     * of five moves.
     */
    private int parseLocIndex;
    /**
     * Synchronized because fixes are added on the read executor while stop paths flush it from
     * other threads. Rows are written to the database once three are buffered, or when a session
     * ends.
     */
    private List<GPSCache> mGPSCaches = Collections.synchronizedList(new ArrayList<>());
    private FileLogManager mFileWeidongManager = LogicServices.getInstance().getFileOperations();
    /**
     * Keeps `uploadTrace` to one request in flight. It is set before the database read and cleared
     * by the empty-data paths, the upload success handler and the upload failure handler.
     */
    private boolean isUploadTraceing = false;
    private SharedPreferences mSharedPreferences;
    /**
     * Seconds counted by either ticker since the last snapshot. Both tickers save once it exceeds
     * 10, and `saveTraceRunCache` resets it to 0, so a running session is snapshotted roughly
     * every eleven seconds.
     */
    private int timeCount = 0;

    /**
     * Eight hours in milliseconds. It caps the open-run ticker and limits how old a restorable
     * ZIVA session may be.
     */
    private final long TIME_HOUR8 = 8 * 60 * 60 * 1000;
    /**
     * Sum of per-move pace values (minutes per distance unit) over the current group of five
     * moves, despite its name.
     */
    private float avgSpeed;
    /**
     * `mPrevPlaySoundKM` is the last whole distance unit announced. `mSpeedToPedometer` is the
     * latest averaged pace in seconds per unit, which is sent to the watch.
     */
    private int mPrevPlaySoundKM = 0, mSpeedToPedometer = 0;

    // 1 运行中, 2 暂停, 3 恢复运行, 4 已停止
    private int run_status = RUN_AEROBICS_12_MINUTE;
    /**
     * The live session. Null means no session, and most methods return early in that case. It is
     * set by the start methods or by recovery, and set back to null only through
     * `clearTraceRunCache`.
     */
    private TrackRunCache mTrackRunCache;
    /**
     * In-memory route points for display. Each accepted fix appends one, stop clears them, and
     * `loadGPSDetailToCache` rebuilds them from the database after a resume or restore.
     */
    private List<GPSDetail> mGpsDetailList = new ArrayList<>();
    /**
     * Present only during an aerobic test. `stopAerobicsCountDownTimer` cancels it and drops the
     * reference, so a new start never leaves two timers running.
     */
    private CountDownTimer mAerobicsCountDownTimer;
    /**
     * 观察者注册键
     **************************************/
    public final static String OBSERVER_TraceTimeCallbackListener = "TraceTimeCallbackListener";
    /**
     * Observer keys passed to `addObserver`. Distance updates are also delivered under the speed
     * key, because `TraceSpeedListener` carries both callbacks.
     */
    public final static String OBSERVER_AMapLocationListener = "OBSERVER_AMapLocationListener";
    public final static String OBSERVER_TraceSpeedCallbackListener = "OBSERVER_TraceSpeedCallbackListener";

    /**
     * Initialises the native GPS correction library only when debugging is disabled; `fixGPSData`
     * later relies on it for every fix. The preferences handle opened here backs both snapshot
     * saving and recovery.
     */
    public TraceManager() {

        if (!DebugChecker.debugEnabled) {
            GPSJNIUtil.getInstance().init(ApplicationHolder.getApplication(), "qq");
        }

        mSharedPreferences = ApplicationHolder.getApplication().getSharedPreferences(TRACE_SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The database write handler. Every insert and delete in this class is posted here so the
     * writes run one after another in posting order.
     */
    public Handler getThreadHandler() {
        return DatabaseExecutor.getInstance().getWriteHandler();
    }

    /**
     * From Android O on, a service launched while the app may be in the background must use
     * `startForegroundService`. Any exception from either call is swallowed, so a refused start
     * never breaks the run logic that called it.
     */
    public static void startForegroundService(Intent intent) {
        try {
            Context context = ApplicationHolder.getApplication();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Starts an aerobic test. It marks the session running, registers for step records and starts
     * the service with command 1. It then reuses or creates the cache, arms the countdown, saves a
     * snapshot and reloads stored route points. Unlike an open run, it never starts
     * `timeRunnable`; the countdown alone drives elapsed time.
     */
    @Override
    public TrackRunCache startTraceRunForAerobic(@RunAerobicType int type) {
        // Status 1 (running) is what both tickers check before advancing time.
        run_status = RUN_TYPE_Pedometer;
        lastAMapLocation = null;
        LogicServices.getInstance().getStepManager().addReceiveStepObserver(this);

        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        // Service commands follow the status values: 1 start, 2 pause, 3 resume. Command 4 is only
        // ever sent with `stopService`.
        intent.putExtra("key_cmd", 1);
        startForegroundService(intent);


        // An existing cache, for example one restored from preferences, is kept. In that case its
        // type is not overwritten with the new argument.
        if (mTrackRunCache == null) {
            mTrackRunCache = new TrackRunCache();
            mTrackRunCache.setType(type);
        }
        mTrackRunCache.setTrackType(TRACK_TYPE_AEROBICS);

        // The first start time is recorded only once, so restarting an existing cache keeps its
        // original start.
        if (mTrackRunCache.getStartTime().size() == 0) {
            mTrackRunCache.addStartTime(System.currentTimeMillis());
        }
        // For example, `RUN_AEROBICS_12_MINUTE` (4) gives subtype 1, while any other value,
        // including `RUN_AEROBICS_6_MINUTE` (5), gives subtype 2.
        if (type == RUN_AEROBICS_12_MINUTE) {
            sCurSportRunType = 1;
        } else {
            sCurSportRunType = 2;
        }
        mTrackRunCache.setSportType(sCurSportRunType);

        // The countdown is started before the snapshot is saved. `loadGPSDetailToCache` then runs
        // asynchronously on the read executor.
        startAerobicsCountDownTimer(type);
        saveTraceRunCache();
        loadGPSDetailToCache();
        return mTrackRunCache;
    }

    /**
     * 开始跑步
     */
    @Override
    public TrackRunCache startTraceRun(@RunType int type) {
        // Starts or resumes an open run. The ZIVA type has its own short path. Other types return
        // the existing cache when already running or resumed, discard a stale or trivially short
        // cache, and otherwise either begin a new cache or resume a restored one. That resume goes
        // through `restartTraceRun` after closing its last segment.
        BloodSugarLogger.logMessage("\u8f68\u8ff9\u8dd1\u5f00\u59cb\uff01\uff01\uff01\uff01startTraceRun");

        // Publishes the GPS availability to the BLE layer so the watch side knows whether tracking
        // can run.
        if (!SystemUtil.isGpsEnabled(ApplicationHolder.getApplication())) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
        } else {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.ISRUNNING);
        }
        CalroviaApplication.isRunning = true;
        mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u5f00\u59cb, type = " + type + " sCurSportRunType = " + sCurSportRunType);
        lastAMapLocation = null;

        // The ZIVA path skips the status guard, so calling it again simply restarts the ticker.
        // `bleStartTraceLocation` and ZIVA recovery both enter here.
        if (type == RUN_TYPE_ZIVA) {
            run_status = RUN_TYPE_Pedometer;
            LogicServices.getInstance().getStepManager().addReceiveStepObserver(this);

            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 1);
            startForegroundService(intent);

            if (mTrackRunCache == null) {
                mTrackRunCache = new TrackRunCache();
                mTrackRunCache.setType(type);
            }
            mTrackRunCache.setTrackType(TRACK_TYPE_SPORT);

            if (mTrackRunCache.getStartTime().size() == 0) {
                mTrackRunCache.addStartTime(System.currentTimeMillis());
            }
            mTrackRunCache.setSportType(sCurSportRunType);
            saveTraceRunCache();
            // Removing the runnable before posting it prevents two one-second chains from running
            // side by side.
            mLogicManagerHandler.removeCallbacks(timeRunnable);
            mLogicManagerHandler.postDelayed(timeRunnable, 1000);
            loadGPSDetailToCache();
            return mTrackRunCache;
        }

        // Status 1 (running) or 3 (resumed) means a session is already active. A repeated start
        // then returns the current cache unchanged.
        if (run_status == RUN_TYPE_Pedometer || run_status == RUN_TYPE_ZIVA) {
            return mTrackRunCache;
        }
        // A leftover cache with no start times is dropped. So is one below 100 on both distance
        // and step count: for example, 80 m and 50 steps starts a fresh run, while 80 m and 150
        // steps is resumed.
        if (mTrackRunCache != null) {
            if (mTrackRunCache.getStartTime() == null || mTrackRunCache.getStartTime().size() == 0) {
                mTrackRunCache = null;
                clearTraceRunCache();
            }
            if (mTrackRunCache != null && mTrackRunCache.getDistance() < 100 && mTrackRunCache.getCurStep() < 100) {
                mTrackRunCache = null;
                clearTraceRunCache();
            }
        }
        // A fresh session gets its first start time now and a snapshot right away, so recovery can
        // find it.
        if (mTrackRunCache == null) {
            mTrackRunCache = new TrackRunCache();
            mTrackRunCache.addStartTime(System.currentTimeMillis());
            mTrackRunCache.setType(type);
            mTrackRunCache.setTrackType(TRACK_TYPE_SPORT);
            mTrackRunCache.setSportType(sCurSportRunType);
            saveTraceRunCache();
        } else {
            mTrackRunCache.setType(type);
            mTrackRunCache.setTrackType(TRACK_TYPE_SPORT);
            mTrackRunCache.setSportType(sCurSportRunType);
            List<Long> startTimeLong = mTrackRunCache.getStartTime();
            List<Long> endTimeLong = mTrackRunCache.getEndTime();

            // A restored cache with no end times: its single open segment is closed at the first
            // start plus the stored duration. For example, a start of 1,000,000 with a duration of
            // 300,000 gives an end of 1,300,000.
            if (endTimeLong == null || endTimeLong.size() == 0) {//停止 恢复 出现
                mTrackRunCache.addEndTime(startTimeLong.get(0) + mTrackRunCache.getDurationTime());
            } else {
                // One more start than ends means the last segment is open. Its length is the
                // stored duration minus every closed segment. For example, starts [0, 600000],
                // ends [300000] and a duration of 420,000 give 120,000, so the end is 720,000.
                if (startTimeLong.size() != endTimeLong.size()) {//开始 恢复 出现
                    long calDuration = mTrackRunCache.getDurationTime();
                    for (int i = 0; i < endTimeLong.size(); i++) {
                        calDuration -= (endTimeLong.get(i) - startTimeLong.get(i));
                    }
                    long endTime = startTimeLong.get(startTimeLong.size() - 1);
                    mTrackRunCache.addEndTime(endTime + calDuration);
                }
            }
            // Forcing paused status lets `restartTraceRun` pass its guard and append the new start
            // time for this resume.
            run_status = RUN_TYPE_base;
            restartTraceRun();
        }
        // Overwrites the 3 that `restartTraceRun` just set. Every path through here therefore ends
        // as running (1) with the step observer registered.
        run_status = RUN_TYPE_Pedometer;
        LogicServices.getInstance().getStepManager().addReceiveStepObserver(this);

        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 1);
        startForegroundService(intent);
        mLogicManagerHandler.removeCallbacks(timeRunnable);
        mLogicManagerHandler.postDelayed(timeRunnable, 1000);
        return mTrackRunCache;
    }

    /**
     * Counts down 12 or 6 minutes in one-second ticks and replaces any previous timer first.
     * `onFinish` ends the session and hands it to the aerobic manager. The timer keeps counting
     * while paused; ticks only skip updating the duration.
     */
    private void startAerobicsCountDownTimer(int type) {
        stopAerobicsCountDownTimer();
        mFileWeidongManager.logToQuaternary("startAerobicsCountDownTimer " + type);
        long countDownTime = type == RUN_AEROBICS_12_MINUTE ? AEROBICS_12_MAX_TIME : AEROBICS_6_MAX_TIME;
        mAerobicsCountDownTimer = new CountDownTimer(countDownTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A session cleared from elsewhere cancels the timer instead of ticking on a null
                // cache.
                if (mTrackRunCache == null) {
                    LogicServices.getInstance().getFileOperations().logToQuaternary("\u8ba1\u65f6\u51fa\u73b0\u5f02\u5e38Aerobics");
                    stopAerobicsCountDownTimer();
                    return;
                }
                if (run_status == RUN_TYPE_Pedometer || run_status == RUN_TYPE_ZIVA) {
                    timeCount++;
                    if (timeCount > 10) {
                        saveTraceRunCache();
                    }
                    // Elapsed time is the total minus the time left. For example, a 12-minute test
                    // with 700,000 ms left has 20,000 ms elapsed. The check for a positive value
                    // skips the very first tick, where elapsed rounds to zero or below.
                    long pretime = mTrackRunCache.getType() == RUN_AEROBICS_12_MINUTE ? AEROBICS_12_MAX_TIME : AEROBICS_6_MAX_TIME;
                    pretime -= millisUntilFinished;
                    if (pretime > 0) {
                        mTrackRunCache.setDurationTime(pretime);
                    }
                    notifyTraceTimeChangeListener(mTrackRunCache.getDurationTime());
                }
            }

            @Override
            public void onFinish() {
                // The order matters here. Stopping first adds the end time and saves the snapshot,
                // observers then hear of the timeout, the aerobic manager persists the
                // still-present cache, and only after that is the cache cleared.
                mFileWeidongManager.logToQuaternary("Aerobic \u5012\u8ba1\u65f6\u7ed3\u675f");
                stopTraceRunForAerobic();
                notifyTraceTimeoutListener();
                // 持久化到数据库
                LogicServices.getInstance().getAerobicManager().addAerobicsRunCacheForTrackRunCache(
                        getCurrentTrackRunCache());
                clearTraceRunCache();
            }
        };
        mAerobicsCountDownTimer.start();
    }

    /**
     * Safe to call repeatedly; it also runs from inside `onFinish` through
     * `stopTraceRunForAerobic`.
     */
    private void stopAerobicsCountDownTimer() {
        if (mAerobicsCountDownTimer != null) {
            mAerobicsCountDownTimer.cancel();
            mAerobicsCountDownTimer = null;
        }
    }

    @Override
    public void pauseTraceRun() {

        // Pausing twice is a no-op, so a second end time is never appended.
        if (run_status == RUN_TYPE_base) {
            return;
        }
        run_status = RUN_TYPE_base;
        // The first fix after resuming starts a new segment, so the distance walked while paused
        // is not counted.
        lastAMapLocation = null;

        if (mTrackRunCache != null) {
            // Each pause closes the current segment, so the start and end lists stay paired: n
            // starts with n ends while paused.
            mTrackRunCache.addEndTime(System.currentTimeMillis());
        }
        saveTraceRunCache();

        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 2);
        startForegroundService(intent);
    }

    /**
     * 获取当前的运动状态
     */
    @Override
    public int getRun_status() {
        return run_status;
    }

    @Override
    public void restartTraceRun() {
        // Acts only when paused. It then appends a new start time, restarts the service and the
        // ticker, reloads the stored route, restores the last announced distance unit from
        // preferences and pushes the current distance to observers.
        if (run_status == RUN_TYPE_base) {
            run_status = 3;
            if (mTrackRunCache != null) {
                mTrackRunCache.addStartTime(System.currentTimeMillis());
            }

            saveTraceRunCache();
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 3);
            startForegroundService(intent);
            mLogicManagerHandler.removeCallbacks(timeRunnable);
            mLogicManagerHandler.postDelayed(timeRunnable, 1000);

            loadGPSDetailToCache();

            mPrevPlaySoundKM = PreferenceUtils.getLastPlaySoundKm();
            if (mTrackRunCache != null)
                notifyTraceDistanceListener(mTrackRunCache.getDistance());
        }
    }

    @Override
    public boolean isInvalidRun() {
        // A missing session counts as invalid. Otherwise the length check in `TrackUtils` decides.
        if (mTrackRunCache == null) {
            return true;
        }
        return !TrackUtils.isLongEnough(mTrackRunCache);
    }

    public boolean isOpenGps() {

        return false;
    }

    public boolean isEnableGps() {

        return false;
    }

    @Override
    public void clearTraceRun(boolean deleteGps) {
        // A session already stopped (status 4) only has its snapshot wiped. Otherwise the service
        // is stopped, the GPS cache table is optionally emptied on the write thread, and the
        // snapshot and cache are cleared.
        mFileWeidongManager.logToQuaternary("clearTraceRun:" + deleteGps);
        if (run_status == 4) {
            clearTraceRunCache();
            return;
        }
        //停止服务
        lastAMapLocation = null;
        run_status = 4;
        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 4);
        ApplicationHolder.getApplication().stopService(intent);
        if (deleteGps) {//删除gps聚合表
            getThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogicServices.getInstance().getSportItemManager().deleteAllGpsCache();
                }
            });
        }
        clearTraceRunCache();
    }

    @Override
    public void stopTraceRunForAerobic() {
        // Ends an aerobic test. It reports GPS state, notifies stop observers, closes the GPS
        // correction session and, unless stopped before, records the end time. It then flushes
        // buffered points, saves the snapshot, stops the service and cancels the countdown. The
        // cache itself is kept for the caller to persist.
        if (!SystemUtil.isGpsEnabled(ApplicationHolder.getApplication())) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
        } else {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_OPEN);
        }
        mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675fAerobic, sCurSportRunType = " + sCurSportRunType + " mTrackRunCache:" + mTrackRunCache);
        notifyTraceStopListener();
        mGpsDetailList.clear();

        mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675fAerobic\u6700\u540e\u4e00\u7b14\u8f68\u8ff9\u70b9" + lastAMapLocation);
        // The last fix is sent again with `GPS_STOP` to end the native correction session; the
        // corrected result is not used.
        if (lastAMapLocation != null) {
            mFileWeidongManager.logToQuaternary("GpsSignal.GPS_STOP ForAerobic");
            GPSJNIUtil.getInstance().getGpsFixture(lastAMapLocation.getLongitude(), lastAMapLocation.getLatitude(),
                    lastAMapLocation.getAltitude(),
                    lastAMapLocation.getTime(), lastAMapLocation.getAccuracy(), lastAMapLocation.getSpeed(),
                    GpsSignal.GPS_STOP);
        }

        lastAMapLocation = null;
        mPrevPlaySoundKM = 0;
        PreferenceUtils.setLastPlaySoundKm(0);
        // With no session, the status is still set to stopped and the service is stopped, so the
        // UI and service do not stay in a running state.
        if (mTrackRunCache == null) {//异常

            run_status = 4;
            mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675fAerobic, mTrackRunCache = null stopFail");
            TraceFlagHolder.getInstance().setTraceActive(false);
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 4);
            ApplicationHolder.getApplication().stopService(intent);
            return;
        } else {
            // Status 4 means this session already ended; returning keeps the end time from being
            // appended twice.
            if (run_status == 4) {//结束过，就不在结束了
                mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675fAerobic, run_status =STOP ");
                return;
            }
            run_status = 4;
            // Closing the segment before flushing and saving means the stored snapshot holds
            // complete start and end pairs for the persistence step in `onFinish`.
            mTrackRunCache.addEndTime(System.currentTimeMillis());
            saveGpsCacheToDBAndClear();
            saveTraceRunCache();
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 4);
            ApplicationHolder.getApplication().stopService(intent);
            stopAerobicsCountDownTimer();

        }
    }

    /**
     * 停止跑步
     */
    @Override
    public void stopTraceRun(TraceStopListener stopListener) {
        // Ends an open run. Observers get `onTraceStopped` only when no listener is passed. ZIVA
        // sessions are flushed and discarded, and already-stopped sessions are ignored. Other
        // sessions are closed and saved, then either dropped as too short (`onTraceAborted`) or
        // turned into a stored `SportItem` by `saveTrace`.
        BloodSugarLogger.logMessage("\u7ed3\u675f\uff01\uff01\uff01\uff01stopTraceRun");
        CalroviaApplication.isRunning = false;
        if (!SystemUtil.isGpsEnabled(ApplicationHolder.getApplication())) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
        } else {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_OPEN);
        }
        mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f, sCurSportRunType = " + sCurSportRunType + " mTrackRunCache:" + mTrackRunCache);
        // A caller that passes a listener receives its own finished or aborted callback instead of
        // the broadcast stop.
        if (stopListener == null) {
            notifyTraceStopListener();
        }


        mGpsDetailList.clear();
        mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f\u6700\u540e\u4e00\u7b14\u8f68\u8ff9\u70b9" + lastAMapLocation);
        if (lastAMapLocation != null) {
            mFileWeidongManager.logToQuaternary("GpsSignal.GPS_STOP");
            GPSJNIUtil.getInstance().getGpsFixture(lastAMapLocation.getLongitude(), lastAMapLocation.getLatitude(),
                    lastAMapLocation.getAltitude(),
                    lastAMapLocation.getTime(), lastAMapLocation.getAccuracy(), lastAMapLocation.getSpeed(),
                    GpsSignal.GPS_STOP);
        }
        lastAMapLocation = null;
        mPrevPlaySoundKM = 0;
        PreferenceUtils.setLastPlaySoundKm(0);
        if (mTrackRunCache == null) {//异常
            run_status = 4;
            if (stopListener != null) {
                stopListener.onTraceAborted();
            }

            mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f, mTrackRunCache = null stopFail");
            TraceFlagHolder.getInstance().setTraceActive(false);
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 4);
            ApplicationHolder.getApplication().stopService(intent);

            return;
        } else {

            // A ZIVA session is never turned into a `SportItem` here. Its points are written to
            // the GPS cache table and the session snapshot is dropped.
            if (mTrackRunCache.getType() == RUN_TYPE_ZIVA) {
                run_status = 4;
                Intent intent = new Intent();
                intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
                intent.putExtra("key_cmd", 4);
                ApplicationHolder.getApplication().stopService(intent);
                saveGpsCacheToDBAndClear();
                clearTraceRunCache();
                mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f, RUN_TYPE_ZIVA ");
                return;
            }

            if (run_status == 4) {//结束过，就不在结束了
                mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f, run_status =STOP ");
                return;
            }

            run_status = 4;

            mTrackRunCache.addEndTime(System.currentTimeMillis());
            saveGpsCacheToDBAndClear();
            saveTraceRunCache();
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 4);
            ApplicationHolder.getApplication().stopService(intent);

            if (mTrackRunCache != null) {
                // Too short a run is discarded. The buffered points were already flushed above,
                // but no `SportItem` or `RunState` is created.
                if (!TrackUtils.isLongEnough(mTrackRunCache)) {
                    mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u7ed3\u675f, isVaildData =true ");
                    //不保存数据
                    if (stopListener != null) {
                        stopListener.onTraceAborted();
                    }

                    clearTraceRunCache();
                    TraceFlagHolder.getInstance().setTraceActive(false);
                    return;
                } else {
                    saveTrace(stopListener);
                }
            }
        }
        lastAMapLocation = null;
    }

    /**
     * On the write thread, builds a `SportItem` from the session and lets `analysisGps` set its
     * distance, speed, `RunState` and route rows. It then stores the item, reports it to the
     * listener on the logic handler and clears the session. A session cleared in the meantime is
     * reported as aborted.
     */
    private void saveTrace(final TraceStopListener listener) {
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTrackRunCache == null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onTraceAborted();
                            }
                        }
                    });
                    return;
                }
                mFileWeidongManager.logToQuaternary("\u8f68\u8ff9\u8dd1\u4fdd\u5b58\u6570\u636e, mTrackRunCache  " + String.valueOf(mTrackRunCache));
                final SportItem sportItem = new SportItem();
                sportItem.setId(StringUtil.randomUuid());
                sportItem.setDistance(mTrackRunCache.getDistance());

                // The run spans from the first start to the last recorded end time, or to now if
                // no end time was recorded.
                long startTime = mTrackRunCache.getStartTime().get(0);
                long endTime = System.currentTimeMillis();
                if (mTrackRunCache.getEndTime().size() > 0) {
                    endTime = mTrackRunCache.getEndTime().get(mTrackRunCache.getEndTime().size() - 1);
                }
                sportItem.setStartTime(
                        DateUtils2.formatMillis(startTime));
                sportItem.setEndTime(DateUtils2.formatMillis(
                        endTime));
                sportItem.setDataSource(22);//运动数据来源
                sportItem.setIsUpload(0);
                sportItem.setDeleted(0);

                int steps;
                float kcal;
                // Step source selection: pedometer runs prefer the device counter and fall back to
                // the phone when it has no steps. Base runs prefer the phone and fall back to the
                // device. Any other type uses the device values.
                if (mTrackRunCache.getType() == RUN_TYPE_Pedometer) {
                    if (mTrackRunCache.getCurStep() > 0) {
                        steps = mTrackRunCache.getCurStep();
                        kcal = mTrackRunCache.getCalorie();
                    } else {
                        kcal = mTrackRunCache.getPhoneCalorie();
                        steps = mTrackRunCache.getCurPhoneStep();
                    }
                } else if (mTrackRunCache.getType() == RUN_TYPE_base) {
                    if (mTrackRunCache.getCurPhoneStep() > 0) {
                        kcal = mTrackRunCache.getPhoneCalorie();
                        steps = mTrackRunCache.getCurPhoneStep();
                    } else {
                        kcal = mTrackRunCache.getCalorie();
                        steps = mTrackRunCache.getCurStep();
                    }
                } else {
                    kcal = mTrackRunCache.getCalorie();
                    steps = mTrackRunCache.getCurStep();
                }
                mFileWeidongManager.logToQuaternary("\u4fdd\u5b58\u6b65\u6570\uff1a" + steps);
                mFileWeidongManager.logToQuaternary("\u4fdd\u5b58\u5361\u8def\u91cc\uff1a" + kcal);
                sportItem.setStep(steps);
                sportItem.setCalories(kcal);
                sportItem.setCreated(DateUtils2.formatMillis(System.currentTimeMillis()));

                sportItem.setUpdated(System.currentTimeMillis());
                // Data types 4 and 5 are not among the types `saveRunState` treats specially, so
                // these runs take their `RunState` times from the segment lists in the cache.
                if (mTrackRunCache.getType() == RUN_TYPE_base)
                    sportItem.setDataType(5);
                else {
                    sportItem.setDataType(4);
                }
                sportItem.setUserId(CalroviaApplication.getLoginUserIdString());
                sportItem.setExerciseType(sCurSportRunType);

                // The active bound device's id is used when one exists; otherwise the phone's own
                // id is used.
                Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
                if (device != null) {
                    sportItem.setDeviceId(device.getId());
                } else {
                    sportItem.setDeviceId(SystemUtil.getDeviceId());
                }
                // For example, 3000 steps over 1,200,000 ms is 20 minutes, giving 150 steps per
                // minute. A zero duration divides by 0f: the result is infinity, which the int
                // cast turns into `Integer.MAX_VALUE`, or NaN with zero steps, which becomes 0.
                float minute = mTrackRunCache.getDurationTime() / 1000f / 60f;
                sportItem.setAvgStepRate((int) (sportItem.getStep() / minute));
                sportItem.setExerciseTime((int) (mTrackRunCache.getDurationTime() / 1000));
                sportItem.setAvgHeartRate(0);
                sportItem.setMaxHeartRate(0);
                sportItem.setMaxStepRate(sportItem.getAvgStepRate());
                // Replaces the cache distance with the sum of stored GPS segments. It must run
                // before `addSportItem` so the stored item carries the final distance and speed.
                analysisGps(sportItem, startTime, endTime, false);

                LogicServices.getInstance().getSportItemManager().addSportItem(sportItem);

                if (listener != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTraceFinished(sportItem);
                        }
                    });
                }
                // Clearing runs on the write thread right after the item is queued. The listener's
                // callback, posted just before, already holds the built `sportItem`.
                clearTraceRunCache();
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TraceFlagHolder.getInstance().setTraceActive(true);
                    }
                });
            }
        });
    }

    /**
     * Flushes buffered fixes, loads every cached point in the window and turns them into
     * `GPSDetail` rows. It sums their distances into the item and derives the pace. It queues the
     * `RunState`, the details, a wipe of the cache table and an upload on the write thread. For
     * aerobic tests it may return an outlier-adjusted distance instead.
     */
    @Override
    public float analysisGps(final SportItem sportItem, long startTime, long endTime, boolean isAerobic) {
        // Truncates the start to whole seconds and moves it back one second, so the first fix of
        // the starting second is included. For example, 1,234,567 becomes 1,233,000.
        startTime = (startTime / 1000 * 1000) - 1000;
        // Flushing first means the query below also sees points still in memory.
        saveGpsCacheToDBAndClear();
        List<GPSCache> gpsCaches = LogicServices.getInstance().getSportItemManager().getGpsCacheByTime(startTime, endTime);
        mFileWeidongManager.logToQuaternary("analysisGps gpsCaches size:" + gpsCaches.size() + " startTime:" + startTime + " end:" + endTime);
        final List<GPSDetail> gpsDetails = new ArrayList<>();
        int size = gpsCaches.size();
        float totalDistance = 0;
        for (int i = 0; i < size; i++) {
            GPSCache gpsCache = gpsCaches.get(i);
            // The first point's stored distance measures from a fix outside this window, so it is
            // zeroed and left out of the total.
            if (i > 0) {
                totalDistance += gpsCache.getDistance();
            }
            GPSDetail gpsDetail = new GPSDetail();
            gpsDetail.setSportId(sportItem.getId());
            if (i == 0) {
                gpsDetail.setDistance(0f);
            } else {
                gpsDetail.setDistance(gpsCache.getDistance());
            }

            gpsDetail.setElevation(gpsCache.getElevation());
            gpsDetail.setLatitude(gpsCache.getLatitude());
            gpsDetail.setLongitude(gpsCache.getLongitude());
            gpsDetail.setTime(gpsCache.getTime());
            gpsDetail.setOldLatitude(gpsCache.getOldLatitude());
            gpsDetail.setOldLongitude(gpsCache.getOldLongitude());
            gpsDetail.setAccuracy(gpsCache.getAccuracy());
            gpsDetail.setSpeed(gpsCache.getSpeed());
            gpsDetails.add(gpsDetail);
        }
        sportItem.setDistance(totalDistance);
        mFileWeidongManager.logToQuaternary("analysisGps distance :" + totalDistance);

        float speed;
        // Speed is stored as seconds per kilometre. For example, 1800 s over 5000 m gives 360. At
        // 10 m or less the value would be meaningless, so 0 is stored.
        if (sportItem.getDistance() > 10.0f) {
            float km = sportItem.getDistance() / 1000f;
            speed = sportItem.getExerciseTime() / km;
            sportItem.setSpeed((int) speed);
        } else {
            sportItem.setSpeed(0);
        }
        final RunState runState = saveRunState(sportItem);

        // The cache table is wiped after the details are added on the same ordered thread, so
        // points are never lost between the two tables.
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getSportItemManager().addRunState(runState);
                LogicServices.getInstance().getSportItemManager().addGpsDetail(gpsDetails);
                LogicServices.getInstance().getSportItemManager().deleteAllGpsCache();
                uploadTrace(CalroviaApplication.getLoginUserId2());
            }
        });
        if (isAerobic) {
            float aerobicDis = aerobicGPSRevise(runState, gpsCaches);
            mFileWeidongManager.logToQuaternary("\u6709\u6c27\u7b97\u6cd5\u8c03\u6574\u540e\u8ddd\u79bb" + aerobicDis);
            // An adjusted distance of 0, from an empty or failing revision, falls back to the
            // plain GPS sum.
            if (aerobicDis > 0) {
                return aerobicDis;
            }

            return sportItem.getDistance();
        }

        return sportItem.getDistance();
    }

    /**
     * 有氧的gps排点 去除异常点
     */
    @Deprecated
    private static float aerobicGPSRevise(RunState runState, List<GPSCache> gpsCache) {
        // Derives a speed for each point from its distance and the time since the previous point
        // (the first point is measured from the run's first start). It sets an outlier fence at Q3
        // + 1.5×IQR, and points above it count at the median speed for the same time. For example,
        // sorted speeds [2,2,3,3,3,4,4,12] give Q1=3, Q3=4, threshold 5.5 and median 3, so 24 m at
        // speed 12 counts as 6 m.
        List<Long> startTimeLong = runState.getStartTimeLong();
        if (startTimeLong == null || startTimeLong.isEmpty()) {
            return 0;
        }
        try {
            long lastTime = startTimeLong.get(0);
            List<Float> speeds = new ArrayList<>();

            for (int i = 0; i < gpsCache.size(); i++) {
                GPSCache cache = gpsCache.get(i);
                // A point lacking distance or time gets speed 0, which keeps the speeds list
                // aligned index for index with `gpsCache`.
                if (cache.getDistance() == null || cache.getTime() == null) {
                    speeds.add(0f);
                    continue;
                }
                Long curTime = cache.getTime();
                float time = (curTime - lastTime) / 1000f;
                float speed = cache.getDistance() / time;
                speeds.add(speed);
                lastTime = curTime;
            }
            List<Float> sortSpeeds = new ArrayList<>(speeds);
            Collections.sort(sortSpeeds);
            float count = sortSpeeds.size();
            // With an empty list, the quartile lookup throws an index exception. This is caught
            // like any other error and yields 0.
            float q3 = sortSpeeds.get((int) (count * 0.75f));
            float q1 = sortSpeeds.get((int) (count * 0.25f));
            float IQR = (q3 - q1) * 1.5f;
            float threshold = q3 + IQR;
            float medianSpeed = sortSpeeds.get((int) (count * 0.5f));
            float allDistance = 0;
            for (int j = 0; j < speeds.size(); j++) {
                // The first two points are skipped when summing, so the total starts from the
                // third point.
                if (j > 1) {
                    float speedCur = speeds.get(j);
                    GPSCache cache = gpsCache.get(j);
                    if (speedCur > threshold) {
                        allDistance += (cache.getDistance() / speedCur * medianSpeed);
                    } else {
                        allDistance += cache.getDistance();
                    }
                }
            }
            return allDistance;
        } catch (Exception e) {
            DbCrashHandler.getInstance().handleDiskFull(e);
        }
        return 0;
    }

    /**
     * Builds the `RunState` for a sport item. Data types 3, 2, 8 and 20 take single start and end
     * times from the item's own strings. Other types take the segment lists from the live cache,
     * first adding the item's end when the cache has no end time. Empty results fall back to the
     * item's times.
     */
    private RunState saveRunState(SportItem sport) {
        RunState runState = new RunState();
        runState.setSportId(sport.getId());
        if (sport.getDataType() == 3 ||
                sport.getDataType() == 2 ||
                sport.getDataType() == 8 ||
                sport.getDataType() == 20) {
            runState.setStartTime(String.valueOf(DateUtils2.parseDate(sport.getStartTime()).getTime()));
            runState.setEndTime(String.valueOf(DateUtils2.parseDate(sport.getEndTime()).getTime()));
        } else {
            // With no live cache, both times stay empty, and the fallback below fills them from
            // the item.
            if (mTrackRunCache != null) {
                if (mTrackRunCache.getEndTime().size() == 0) {//有氧算法的结束时间
                    mTrackRunCache.addEndTime(DateUtils2.parseDate(sport.getEndTime()).getTime());
                }
                runState.setStartTime(mTrackRunCache.getStartTimeString());
                runState.setEndTime(mTrackRunCache.getEndTimeString());
            }
        }
        if (TextUtils.isEmpty(runState.getStartTime()) || TextUtils.isEmpty(runState.getEndTime())) {
            runState.setStartTime(String.valueOf(DateUtils2.parseDate(sport.getStartTime()).getTime()));
            runState.setEndTime(String.valueOf(DateUtils2.parseDate(sport.getEndTime()).getTime()));
        }
        runState.setUserId(CalroviaApplication.getLoginUserId2());
        runState.setIsUpload(false);
        return runState;
    }

    @Override
    public void uploadTrace(final long userId) {
        // Uploads at most one pending `RunState` per call; a successful response does not chain
        // the next upload. A `RunState` without route points is deleted and the next pending one
        // is tried at once.
        if (isUploadTraceing) {
            mFileWeidongManager.logToQuaternary("\u4e0a\u4f20\u8f68\u8ff9\u6570\u636e:isUploadTraceing return");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // The flag is set before posting the work, so a second call made during the database read
        // is turned away.
        isUploadTraceing = true;
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                RunState runState = LogicServices.getInstance().getSportItemManager().getNotUploadRunState(userId);
                if (runState != null) {
                    mFileWeidongManager.logToQuaternary("\u4e0a\u4f20\u8f68\u8ff9\u6570\u636e:" + runState);

                    List<GPSDetail> gpsDetails = LogicServices.getInstance().getSportItemManager().getGPSDetailsBySportId(runState.getSportId());
                    if (gpsDetails.size() == 0) {//没轨迹点
                        LogicServices.getInstance().getSportItemManager().deleteRunState(runState);
                        // Clearing the flag before recursing lets the recursive call get past the
                        // in-flight check.
                        isUploadTraceing = false;
                        uploadTrace(CalroviaApplication.getLoginUserId2());
                        mFileWeidongManager.logToQuaternary(" gpsDetails is isEmpty");
                        return;
                    }

                    List<TraceNetModule> traceNetModules = TrackUtils.buildTraceModules(runState, gpsDetails);
                    if (traceNetModules.isEmpty()) {
                        LogicServices.getInstance().getFileOperations().logToQuaternary(
                                "TraceManager traceNetModules isEmpty");
                        isUploadTraceing = false;
                        return;
                    } else {
                        UploadRunTraceRequest request = new UploadRunTraceRequest(runState.getUserId(), traceNetModules);
                        Intent intent = new Intent();
                        // The sport id rides on the intent so the success handler can mark exactly
                        // this run as uploaded.
                        intent.putExtra("sportId", runState.getSportId());
                        sendRequest(request, null, null, intent);
                    }
                } else {
                    isUploadTraceing = false;
                }
            }
        });
    }

    /**
     * 根据运动的轨迹id 获取轨迹数据
     */
    @Override
    public void getTraceDataBySportId(final String sportId, final TraceDataCallback callback) {

        // Looks up the run locally on the read executor. When it exists, the callback gets it on
        // the logic handler. Otherwise a network request is sent, and
        // `processSuccessGetRunTraceData` or `processFailResponse` answers the same callback.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final RunState runSate = LogicServices.getInstance().getSportItemManager().getRunStateBySportId(sportId);
                if (runSate != null) {
                    final List<GPSDetail> gpsDetails = LogicServices.getInstance().getSportItemManager().getGPSDetailsBySportId(sportId);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PLogUtil.f("\u8fd0\u52a8\u6570\u636e",
                                        "\u5f97\u5230\u8fd0\u52a8" + sportId + ":" + gpsDetails.size() + "\u4e2agps\u6570\u636e\uff0c\u66f4\u65b0ui");
                                callback.onRunDataChanged(runSate, gpsDetails);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sportId", sportId);
                    GetRunTraceListRequest request = new GetRunTraceListRequest(CalroviaApplication.getLoginUserId2(), sportId);
                    sendRequest(request, callback, null, intent);
                }
            }
        });

    }

    /**
     * Converts the GPS cache rows recorded for this item's device and time window into its route.
     * It stores them as `GPSDetail` with a new `RunState`, deletes only those cache rows and
     * triggers an upload. The callback gets the result on the logic handler. With no cached rows,
     * it falls back to the stored or remote route by sport id.
     */
    @Override
    public void getLsa6TraceData(final SportItem sportItem, final TraceDataCallback callback) {
        PLogUtil.f("\u8fd0\u52a8\u6570\u636e","\u5f00\u59cb\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u8fd0\u52a8"+sportItem.getId()+"\u7684gps\u6570\u636e");
        long startTime = DateUtils2.getMillis(sportItem.getStartTime());
        long endTime = DateUtils2.getMillis(sportItem.getEndTime());
        // The query runs on the caller's thread, not on the read executor.
        final List<GPSCache> gpsCaches = LogicServices.getInstance().getSportItemManager().getGpsCacheByTime(sportItem.getDeviceId(),startTime, endTime);
        final List<GPSDetail> gpsDetails = new ArrayList<>();
        int size = gpsCaches.size();
        float totalDistance = 0;
        if(size==0){
            getTraceDataBySportId(sportItem.getId(),callback);
            return;
        }
        for (int i = 0; i < size; i++) {
            GPSCache gpsCache = gpsCaches.get(i);
            // The first point keeps its own distance in its detail row but is left out of the
            // total, as in `analysisGps`.
            if (i > 0) {
                totalDistance += gpsCache.getDistance();
            }
            GPSDetail gpsDetail = makeMioGpsDetail(sportItem, gpsCache);
            gpsDetails.add(gpsDetail);
        }
        sportItem.setDistance(totalDistance);
        mFileWeidongManager.logToQuaternary("analysisGps distance :" + totalDistance);
        float speed;
        if (sportItem.getDistance() > 10.0f) {
            float km = sportItem.getDistance() / 1000f;
            speed = sportItem.getExerciseTime() / km;
            sportItem.setSpeed((int) speed);
        } else {
            sportItem.setSpeed(0);
        }
        final RunState runState = saveRunState(sportItem);

        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getSportItemManager().addRunState(runState);
                LogicServices.getInstance().getSportItemManager().addGpsDetail(gpsDetails);
                LogicServices.getInstance().getSportItemManager().deleteGpsCache(gpsCaches);
                uploadTrace(CalroviaApplication.getLoginUserId2());
                mLogicManagerHandler.post(new Runnable(){

                    @Override
                    public void run() {
                        PLogUtil.f("\u8fd0\u52a8\u6570\u636e","\u5f97\u5230\u8fd0\u52a8" + sportItem.getId() + "\uff1a"+gpsDetails.size()+"\u4e2agps\u6570\u636e\uff0c\u66f4\u65b0ui");
                        callback.onRunDataChanged(runState,gpsDetails);
                    }
                });

            }
        });
    }

    /**
     * Copies a cache row into a detail for the given sport, including speed and accuracy. The
     * first point's distance is kept as is.
     */
    private GPSDetail makeMioGpsDetail(SportItem sportItem, GPSCache gpsCache) {
        GPSDetail gpsDetail = new GPSDetail();
        gpsDetail.setSportId(sportItem.getId());
        gpsDetail.setDistance(gpsCache.getDistance());
        gpsDetail.setElevation(gpsCache.getElevation());
        gpsDetail.setLatitude(gpsCache.getLatitude());
        gpsDetail.setLongitude(gpsCache.getLongitude());
        gpsDetail.setOldLongitude(gpsCache.getOldLongitude());
        gpsDetail.setOldLatitude(gpsCache.getOldLatitude());
        gpsDetail.setTime(gpsCache.getTime());
        gpsDetail.setSpeed(gpsCache.getSpeed());
        gpsDetail.setAccuracy(gpsCache.getAccuracy());
        return gpsDetail;
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String method, Intent intentFlag) {
        super.processSuccessResponse(response, callback, method, intentFlag);
        // Both checks run independently, after the base class has done its own handling of the
        // response.
        if (response.getmRequest() instanceof UploadRunTraceRequest) {
            processSuccessUploadRunTrace(response, callback, method, intentFlag);
        }
        if (response.getmRequest() instanceof GetRunTraceListRequest) {
            processSuccessGetRunTraceData(response, callback, method, intentFlag);
        }
    }

    /**
     * Stores the returned run states and route points on the write thread. It answers the callback
     * straight away from the response: the first run state with all the points, or two nulls when
     * the list is empty. The callback must be a `TraceDataCallback`, or the cast fails.
     */
    private void processSuccessGetRunTraceData(ProtocolResponse response, final LogicCallback callback, String method, Intent intentFlag) {
        final GetRunTraceListResponse getRunTraceListResponse = (GetRunTraceListResponse) response;
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getSportItemManager().addRunState(getRunTraceListResponse.getRunStates());
                LogicServices.getInstance().getSportItemManager().addGpsDetail(getRunTraceListResponse.getGPSDetails());
            }
        });

        if (intentFlag != null) {
            intentFlag.getStringExtra("sportId");
            if (callback != null) {
                TraceDataCallback traceDataCallback = (TraceDataCallback) callback;
                if (getRunTraceListResponse.getRunStates().size() > 0) {
                    traceDataCallback.onRunDataChanged(getRunTraceListResponse.getRunStates().get(0), getRunTraceListResponse.getGPSDetails());
                } else {
                    traceDataCallback.onRunDataChanged(null, null);
                }

            }
        }

    }


    /**
     * Marks the run as uploaded on the write thread and frees the upload flag. The flag is freed
     * even when the intent is missing.
     */
    private void processSuccessUploadRunTrace(ProtocolResponse response, LogicCallback callback, String method, Intent intentFlag) {
        if (intentFlag != null) {
            String sportId = intentFlag.getStringExtra("sportId");
            getThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogicServices.getInstance().getSportItemManager().updateUploadTag(sportId);
                }
            });

        }
        isUploadTraceing = false;
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String method, Intent intentFlag) {
        super.processFailResponse(response, callback, method, intentFlag);
        // A failed upload only frees the flag. The run stays pending and is retried by the next
        // `uploadTrace` call.
        if (response.getmRequest() instanceof UploadRunTraceRequest) {
            isUploadTraceing = false;
        }
        if (response.getmRequest() instanceof GetRunTraceListRequest && callback != null) {
            TraceDataCallback traceDataCallback = (TraceDataCallback) callback;
            traceDataCallback.onLoadError(response.getErrorMsg(), response.getErrorCode());
        }
    }

    /**
     * The open-run ticker. While running or resumed, it recomputes elapsed time from the segment
     * timestamps rather than counting ticks, so delayed ticks lose no time. It reschedules itself
     * every second until eight hours are reached, then sends `onTimeout` and stops posting.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            if (mTrackRunCache == null) {
                LogicServices.getInstance().getFileOperations().logToQuaternary("\u8ba1\u65f6\u51fa\u73b0\u5f02\u5e38");
                return;
            }
            if (run_status == RUN_TYPE_Pedometer || run_status == RUN_TYPE_ZIVA) {
                timeCount++;
                if (timeCount > 10) {
                    saveTraceRunCache();
                }
                long durationTime = getDurationTime(System.currentTimeMillis());
                // A non-positive result, such as a clock set backwards, keeps the previous
                // duration.
                if (durationTime > 0)
                    mTrackRunCache.setDurationTime(durationTime);

                if (mTrackRunCache.getDurationTime() >= TIME_HOUR8) {
                    notifyTraceTimeoutListener();
                } else {
                    mLogicManagerHandler.removeCallbacks(timeRunnable);
                    mLogicManagerHandler.postDelayed(timeRunnable, 1000);
                    notifyTraceTimeChangeListener(mTrackRunCache.getDurationTime());
                }

            }
        }
    };

    /**
     * Adds up every closed segment, plus the time from the last start to `curTime`. For example,
     * starts [0, 600000], ends [300000] and a current time of 700,000 give 300,000 + 100,000 =
     * 400,000. When the counts are equal, the last term still adds time since the last start, so
     * the result fits only an open segment.
     */
    public long getDurationTime(long curTime) {
        if (mTrackRunCache == null) {
            return 0;
        }
        long durationTime = 0;
        if (mTrackRunCache.getEndTime().size() == 0) {
            // With no pause yet, the elapsed time is simply the time since the first start.
            durationTime = curTime - mTrackRunCache.getStartTime().get(0);
            return durationTime;
        } else {
            int size = mTrackRunCache.getEndTime().size();
            int sizeStart = mTrackRunCache.getStartTime().size();
            size = Math.min(size, sizeStart);
            for (int i = 0; i < size; i++) {
                durationTime += (mTrackRunCache.getEndTime().get(i) - mTrackRunCache.getStartTime().get(i));
            }
            durationTime += (curTime - mTrackRunCache.getStartTime().get(sizeStart - 1));
        }
        return durationTime;
    }


    /**
     * Uses `commit` rather than `apply`, so the wipe is on disk before recovery can read the file.
     * It also drops the live session.
     */
    private boolean clearTraceRunCache() {
        mFileWeidongManager.logToQuaternary("clearTraceRunCache");
        boolean result = mSharedPreferences.edit().clear().commit();
        mTrackRunCache = null;
        return result;
    }

    /**
     * Writes the whole session to preferences asynchronously with `apply` and resets the save
     * counter. Recovery reads back exactly these keys. The duration is written as a long, which is
     * why recovery's float read falls into its catch.
     */
    private void saveTraceRunCache() {
        if (mTrackRunCache == null) {
            return;
        }
        timeCount = 0;
        StringBuilder startTimeLong = new StringBuilder();
        StringBuilder endTimeLong = new StringBuilder();
        List<Long> startTime = mTrackRunCache.getStartTime();
        List<Long> endTime = mTrackRunCache.getEndTime();

        // For example, starts [1000, 2000] become "1000,2000,".
        for (int i = 0; i < startTime.size(); i++) {
            startTimeLong.append(startTime.get(i));
            startTimeLong.append(separator);
        }
        for (int i = 0; i < endTime.size(); i++) {
            endTimeLong.append(endTime.get(i));
            endTimeLong.append(separator);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putInt(TRACE_TYPE, mTrackRunCache.getTrackType());
        editor.putInt(TRACE_RUN_TYPE, mTrackRunCache.getType());
        editor.putString(TRACE_START_TIME, startTimeLong.toString());
        editor.putString(TRACE_END_TIME, endTimeLong.toString());
        editor.putInt(TRACE_START_STEP, mTrackRunCache.getStartStep());
        editor.putInt(TRACE_CUR_STEP, mTrackRunCache.getCurStep());
        editor.putFloat(TRACE_calorie, mTrackRunCache.getCalorie());
        editor.putFloat(TRACE_start_calorie, mTrackRunCache.getStartCalorie());
        editor.putFloat(TRACE_distance, mTrackRunCache.getDistance());
        editor.putLong(TRACE_durationTime, mTrackRunCache.getDurationTime());
        editor.putInt(TRACE_SPORTTYPE, sCurSportRunType);
        editor.putInt(TRACE_PHONE_START_STEP, mTrackRunCache.getStartPhoneStep());
        editor.putInt(TRACE_PHONE_CUR_STEP, mTrackRunCache.getCurPhoneStep());
        editor.putFloat(TRACE_PHONE_START_CALORIE, mTrackRunCache.getStartPhoneCalorie());
        editor.putFloat(TRACE_PHONE_CUR_CALORIE, mTrackRunCache.getPhoneCalorie());
        editor.apply();
    }


    @Override
    public int getInterruptTrackType() {
        // Interrupted aerobic tests are not resumable: the snapshot is wiped and the aerobic code
        // is returned. Other sessions report ZIVA or standard, based on the in-memory cache or one
        // rebuilt from preferences. With neither, the result means start from scratch.
        int trackType = mSharedPreferences.getInt(TRACE_TYPE, TRACK_TYPE_SPORT);
        mFileWeidongManager.logToQuaternary("getInterruptTrackType:" + trackType);
        if (trackType == TRACK_TYPE_AEROBICS) {
            clearTraceRunCache();
            return INTERRUPT_TRACK_TYPE_AEROBICE;
        }
        TrackRunCache runCache = mTrackRunCache;
        if (runCache == null) {
            runCache = getInterruptTrackRunCache();
        }
        if (runCache != null) {
            if (runCache.getType() == RUN_TYPE_ZIVA) {
                return INTERRUPT_TRACK_TYPE_ZIVA;
            }
            return INTERRUPT_TRACK_TYPE_STANDARD;
        }
        return INTERRUPT_TRACK_TYPE_NULL;
    }

    /**
     * Rebuilds the session after a restart. ZIVA sessions younger than eight hours are restarted
     * at once. Other sessions are restored only while their last segment ended less than ten
     * minutes ago. An older session is saved as a finished run, and a session with more end times
     * than start times is wiped.
     */
    private TrackRunCache getInterruptTrackRunCache() {
        if (mTrackRunCache != null) {
            mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache:" + mTrackRunCache);
            return mTrackRunCache;
        }

        int trackType = mSharedPreferences.getInt(TRACE_TYPE, TRACK_TYPE_SPORT);
        int run_type = mSharedPreferences.getInt(TRACE_RUN_TYPE, -1);
        float startCalorie = mSharedPreferences.getFloat(TRACE_start_calorie, 0);
        float calorie = mSharedPreferences.getFloat(TRACE_calorie, 0);
        long durationTime = 0;
        // `SharedPreferences.getFloat` throws `ClassCastException` on a key stored as a long. The
        // catch therefore reads the long that `saveTraceRunCache` writes.
        try {
            durationTime = (long) mSharedPreferences.getFloat(TRACE_durationTime, 0);
        } catch (Exception e) {  //之前已经存在了   可能出现类型不对
            durationTime = mSharedPreferences.getLong(TRACE_durationTime, 0);
        }
        float distance = mSharedPreferences.getFloat(TRACE_distance, 0);
        int startStep = mSharedPreferences.getInt(TRACE_START_STEP, -1);
        int curStep = mSharedPreferences.getInt(TRACE_CUR_STEP, 0);
        int sporttype = mSharedPreferences.getInt(TRACE_SPORTTYPE, 0);
        int traceStartPhoneStep = mSharedPreferences.getInt(TRACE_PHONE_START_STEP, 0);
        int traceCurPhoneStep = mSharedPreferences.getInt(TRACE_PHONE_CUR_STEP, 0);
        float traceStartPhoneCalorie = mSharedPreferences.getFloat(TRACE_PHONE_START_CALORIE, 0);
        float tracePhoneCalorie = mSharedPreferences.getFloat(TRACE_PHONE_CUR_CALORIE, 0);
        // A stored subtype of 0 means none was saved, and the current static value is kept.
        if (sporttype != 0) {
            sCurSportRunType = sporttype;
        }
        String startTimes = mSharedPreferences.getString(TRACE_START_TIME, "");
        // No start times means no session was ever saved, so the file is wiped and nothing is
        // restored.
        if (TextUtils.isEmpty(startTimes)) {
            clearTraceRunCache();
            return null;
        }
        String[] timeStrs = startTimes.split(separator);
        List<Long> timesLong = new ArrayList<>();
        for (int i = 0; i < timeStrs.length; i++) {
            timesLong.add(Long.parseLong(timeStrs[i]));
        }

        // A ZIVA session measures its eight-hour limit from the first start. The minimal rebuilt
        // cache goes straight back through `bleStartTraceLocation`, which calls `startTraceRun`
        // because the type is ZIVA.
        if (run_type == RUN_TYPE_ZIVA) {

            if (timesLong.size() > 0) {
                long bleStartTime = timesLong.get(0);
                long beginTime = System.currentTimeMillis();
                if (beginTime - bleStartTime > TIME_HOUR8) {
                    clearTraceRunCache();
                    mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache:bleStartTime>TIME_HOUR8");
                    return null;
                }
            }
            mTrackRunCache = new TrackRunCache();
            mTrackRunCache.setTrackType(trackType);
            mTrackRunCache.setType(run_type);
            mTrackRunCache.setDurationTime(durationTime);
            mTrackRunCache.setDistance(distance);
            mTrackRunCache.setStartTime(timesLong);
            mTrackRunCache.setSportType(sCurSportRunType);
            bleStartTraceLocation();
            mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache:\u6062\u590dziva\u8dd1" + mTrackRunCache);
            return mTrackRunCache;
        }
        if (!TrackUtils.isLongEnough(mTrackRunCache)) {
            clearTraceRunCache();
            mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache isVaildData ");
            return null;
        }
        String endTimes = mSharedPreferences.getString(TRACE_END_TIME, "");
        String[] strs = endTimes.split(separator);
        List<Long> timeLong = new ArrayList<>();
        // `"".split(",")` yields one empty string, which `Long.parseLong` would reject, so an
        // empty end list is left unparsed.
        if (!TextUtils.isEmpty(endTimes)) {
            for (int i = 0; i < strs.length; i++) {
                timeLong.add(Long.parseLong(strs[i]));
            }
        }

        mTrackRunCache = new TrackRunCache();
        mTrackRunCache.setTrackType(trackType);
        mTrackRunCache.setStartTime(timesLong);
        mTrackRunCache.setEndTime(timeLong);
        mTrackRunCache.setStartStep(startStep);
        mTrackRunCache.setCurStep(curStep);
        mTrackRunCache.setCalorie(calorie);
        mTrackRunCache.setDurationTime(durationTime);
        mTrackRunCache.setDistance(distance);
        mTrackRunCache.setStartCalorie(startCalorie);
        mTrackRunCache.setType(run_type);
        mTrackRunCache.setSportType(sCurSportRunType);
        mTrackRunCache.setStartPhoneStep(traceStartPhoneStep);
        mTrackRunCache.setCurPhoneStep(traceCurPhoneStep);
        mTrackRunCache.setStartPhoneCalorie(traceStartPhoneCalorie);
        mTrackRunCache.setPhoneCalorie(tracePhoneCalorie);
        // Equal counts mean the last segment was closed by a pause or stop. After more than ten
        // minutes (600,000 ms), `saveTrace` stores the run from the cache just assigned and then
        // clears it, and recovery returns nothing.
        if (timeLong.size() == timesLong.size()) {//结束过
            long endDate = timeLong.get(timeLong.size() - 1);
            if (System.currentTimeMillis() - endDate > 10 * 60 * 1000) {//最大恢复时间
                saveTrace(null);
                mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache>maxWaitTime save ");
                return null;
            }
        } else if (timesLong.size() - timeLong.size() == 1) {//结束点缺失
            long endTime = timesLong.get(timesLong.size() - 1);
            long calDuration = durationTime;
            for (int i = 0; i < timeLong.size(); i++) {
                calDuration -= (timeLong.get(i) - timesLong.get(i));
            }
            endTime += calDuration;
            if (System.currentTimeMillis() - endTime > 10 * 60 * 1000) {//最大恢复时间
                timeLong.add(endTime);
                saveTrace(null);
                mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache>maxWaitTime save2 ");
                return null;
            }
        } else {
            // More end times than starts is a corrupt snapshot: the user is warned, and the
            // snapshot and cache are dropped.
            if (timeLong.size() > timesLong.size()) {
                ToastUtils.showTextToast(ApplicationHolder.getApplication().getString(R.string.trajectory_abnormal));
                clearTraceRunCache();
                mTrackRunCache = null;
                mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache error startTimeLong ");
                return null;
            }

        }
        mFileWeidongManager.logToQuaternary("getInterruptTrackRunCache return  " + mTrackRunCache);
        return mTrackRunCache;
    }

    @Override
    public TrackRunCache getCurrentTrackRunCache() {
        return mTrackRunCache;
    }

    @Override
    public void bleStartTraceLocation() {
        // A watch-triggered start is ignored while a non-ZIVA session is active, so it cannot take
        // over a phone-started run.
        if (mTrackRunCache != null && mTrackRunCache.getType() != RUN_TYPE_ZIVA) {
            return;
        }
        startTraceRun(RUN_TYPE_ZIVA);
    }

    @Override
    public void bleStopTraceLocation() {
        // Likewise, a watch-triggered stop cannot end a non-ZIVA session; it passes a null
        // listener, so stop observers are notified.
        if (mTrackRunCache != null && mTrackRunCache.getType() != RUN_TYPE_ZIVA) {
            return;
        }
        stopTraceRun(null);
    }

    /**
     * Folds step records into non-ZIVA sessions, keeping separate device and phone totals. The
     * first record after the start becomes the baseline. Same-day records then set the total to
     * reading minus baseline: for example, baseline 5000 and reading 6200 give 1200. A record from
     * another day of the year has its whole reading added instead.
     */
    @Override
    public void onReceiveStep(StepRecord stepRecord) {
        if (mTrackRunCache != null && mTrackRunCache.getType() != RUN_TYPE_ZIVA) {
            // Records measured before the first start belong to earlier activity and are ignored.
            if (stepRecord.getMeasurementTime_Date().getTime() < mTrackRunCache.getStartTime().get(0)) {
                return;
            }
            if (stepRecord.isFromPedometer()) {

                // A baseline of 0 or below counts as unset, so a zero reading leaves the next
                // record to become the baseline.
                if (mTrackRunCache.getStartStep() <= 0) {
                    mFileWeidongManager.logToQuaternary("Pedometer stepRecord set Start date:" + stepRecord);
                    mTrackRunCache.setStartStep(stepRecord.getStep());
                    mTrackRunCache.setStartCalorie(stepRecord.getCalories());
                } else {
                    Calendar bleCalendar = Calendar.getInstance();
                    bleCalendar.setTimeInMillis(mTrackRunCache.getStartTime().get(0));
                    int startDay = bleCalendar.get(Calendar.DAY_OF_YEAR);
                    bleCalendar = Calendar.getInstance();
                    bleCalendar.setTime(stepRecord.getMeasurementTime_Date());
                    int curDay = bleCalendar.get(Calendar.DAY_OF_YEAR);

                    // Only the day of the year is compared, not the year. Readings that fail the
                    // greater-than checks below are logged, and the totals are left as they were.
                    if (startDay != curDay) {
                        mTrackRunCache.setCurStep(mTrackRunCache.getCurStep() + stepRecord.getStep());
                        mTrackRunCache.setCalorie(mTrackRunCache.getCalorie() + stepRecord.getCalories());
                    } else {

                        if (stepRecord.getStep() > mTrackRunCache.getStartStep()) {
                            mTrackRunCache.setCurStep(stepRecord.getStep() - mTrackRunCache.getStartStep());
                        } else {
                            mFileWeidongManager.logToQuaternary("Pedometer stepRecord step " + stepRecord + ">mTrackRunCache step" + mTrackRunCache);
                        }
                        if (stepRecord.getCalories() > mTrackRunCache.getStartCalorie()) {
                            mTrackRunCache.setCalorie(stepRecord.getCalories() - mTrackRunCache.getStartCalorie());
                        } else {
                            mFileWeidongManager.logToQuaternary("Pedometer stepRecord Calorie " + stepRecord.getCalories() + "<=mTrackRunCache Calorie" + mTrackRunCache.getStartCalorie());
                        }
                    }
                }
            } else {
                if (mTrackRunCache.getStartPhoneStep() <= 0) {
                    mFileWeidongManager.logToQuaternary("phone stepRecord set Start date:" + stepRecord);
                    mTrackRunCache.setStartPhoneStep(stepRecord.getStep());
                    mTrackRunCache.setStartPhoneCalorie(stepRecord.getCalories());
                } else {//手机 防止闹钟重复更新 跨天计算
                    Calendar bleCalendar = Calendar.getInstance();
                    bleCalendar.setTimeInMillis(mTrackRunCache.getStartTime().get(0));
                    int startDay = bleCalendar.get(Calendar.DAY_OF_YEAR);
                    bleCalendar = Calendar.getInstance();
                    bleCalendar.setTime(stepRecord.getMeasurementTime_Date());
                    int curDay = bleCalendar.get(Calendar.DAY_OF_YEAR);

                    if (startDay != curDay) {
                        mFileWeidongManager.logToQuaternary("phone stepRecord step > one day " + stepRecord.getStep());
                        mTrackRunCache.setCurPhoneStep(mTrackRunCache.getCurPhoneStep() + stepRecord.getStep());
                        mTrackRunCache.setPhoneCalorie(mTrackRunCache.getPhoneCalorie() + stepRecord.getCalories());
                    } else {
                        if (stepRecord.getStep() > mTrackRunCache.getStartPhoneStep()) {
                            mTrackRunCache.setCurPhoneStep(stepRecord.getStep() - mTrackRunCache.getStartPhoneStep());
                        } else {
                            mFileWeidongManager.logToQuaternary("phone stepRecord step " + stepRecord.getStep() + ">mTrackRunCache step" + mTrackRunCache);
                        }
                        if (stepRecord.getCalories() > mTrackRunCache.getPhoneCalorie()) {
                            mTrackRunCache.setPhoneCalorie(stepRecord.getCalories() - mTrackRunCache.getStartPhoneCalorie());
                        } else {
                            mFileWeidongManager.logToQuaternary("phone stepRecord Calorie " + stepRecord.getStep() + ">mTrackRunCache Calorie" + mTrackRunCache);
                        }
                    }
                }
            }
            // Every accepted step record saves the snapshot, so step totals survive a restart.
            saveTraceRunCache();
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        if (location == null) {
            Log.d("locationTest", "trace onLocationChanged null");
        } else {
            Log.d("locationTest", "trace onLocationChanged " + location.toString());
        }

        if (mTrackRunCache == null) {
            mFileWeidongManager.logToQuaternary("onLocationChanged mTrackRunCache is null");
            return;
        }
        notifyGpsStateObserver(location);

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                if (location != null) {
                    // A fix is parsed only when its error code is 0, its accuracy is below the
                    // limit, and neither coordinate is exactly zero.
                    if (location.getErrorCode() == 0 && location.getAccuracy() < MAX_LOCATION_ACCURACY) {

                        if (location.getLatitude() != 0 && location.getLongitude() != 0) {

                            Log.d("TraceManager", "onLocationChanged :accuracy" + location.getAccuracy());
                            parseAMapLocation(location);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the fix through the native correction and overwrites the latitude and longitude of the
     * same location object. The caller gets back that same, now changed, object.
     */
    private AMapLocation fixGPSData(AMapLocation location, GpsSignal gpsSignal) {
        GpsData gpsData = GPSJNIUtil.getInstance().getGpsFixture(location.getLongitude(), location.getLatitude(),
                location.getAltitude(), location.getTime(), location.getAccuracy(), location.getSpeed(), gpsSignal);
        //用修正后的坐标覆盖原坐标
        location.setLatitude(gpsData.getLat());
        location.setLongitude(gpsData.getLon());
        return location;
    }

    /**
     * Holds the raw coordinates of the fix being parsed, captured before `fixGPSData` overwrites
     * them. It is a single shared instance, so parse calls must not interleave.
     */
    private final GpsData fixBeforeData = new GpsData();

    @Override
    public void parseAMapLocation(AMapLocation newAMapLocation) {

        if (newAMapLocation == null) {
            return;
        }


        fixBeforeData.setLat(newAMapLocation.getLatitude());
        fixBeforeData.setLon(newAMapLocation.getLongitude());

        if (lastAMapLocation == null) {
            // The first fix after a start, pause or stop opens a segment with `GPS_START` and
            // distance 0, so no distance is bridged from the previous segment.
            lastAMapLocation = fixGPSData(newAMapLocation, GpsSignal.GPS_START);
            GPSCache gpsCache = TrackUtils.toGpsCache(lastAMapLocation);
            gpsCache.setDistance(0f);

            gpsCache.setOldLatitude(fixBeforeData.getLat());
            gpsCache.setOldLongitude(fixBeforeData.getLon());
            gpsCache.setDeviceid(getCurrentDeviceId());//设备id
            mGPSCaches.add(gpsCache);
            mFileWeidongManager.logToQuaternary("\u8bb0\u5f55\u7b2c\u4e00\u7b14\u8f68\u8ff9\u70b9" + gpsCache);
            mGpsDetailList.add(gpsCacheToDetail(gpsCache));
        } else {
            AMapLocation curAMapLocation = fixGPSData(newAMapLocation, GpsSignal.GPS_ON);
            if (curAMapLocation != null && lastAMapLocation != null
                    && curAMapLocation.getTime() - lastAMapLocation.getTime() > INVALID_GPS_TIME) {
                mFileWeidongManager.logToQuaternary("\u65e0GPS\u8d85\u8fc7180000s  last:" + lastAMapLocation.toStr()
                        + " new :" + curAMapLocation.toStr());
            }

            if (lastAMapLocation == null) {
                return;
            }
            float accuratedMoveDis =
                    AMapUtils.calculateLineDistance(new LatLng(lastAMapLocation.getLatitude(), lastAMapLocation
                            .getLongitude()), new LatLng(curAMapLocation.getLatitude(), curAMapLocation.getLongitude()));

            // A move of 2 m or less is treated as jitter and not stored. The last fix's time is
            // still advanced, so the next pace interval starts from the latest fix.
            if (accuratedMoveDis > 2) {
                GPSCache gpsCache = TrackUtils.toGpsCache(curAMapLocation);
                gpsCache.setOldLatitude(fixBeforeData.getLat());
                gpsCache.setOldLongitude(fixBeforeData.getLon());
                gpsCache.setDistance(accuratedMoveDis);
                gpsCache.setDeviceid(getCurrentDeviceId());//设备id
                mGPSCaches.add(gpsCache);

                parseLocIndex++;
                long invalidTime = 0;
                if (curAMapLocation != null && lastAMapLocation != null) {
                    invalidTime = curAMapLocation.getTime() - lastAMapLocation.getTime();
                }
                // The pace of this move in minutes per distance unit. For example, 30 s over 100 m
                // (0.1 km in metric units) gives 0.5 / 0.1 = 5.
                float min = invalidTime / 1000f / 60f;
                float km = (float) (UnitUtil.convertDistance(accuratedMoveDis) / 1000.0);
                avgSpeed += min / km;
                float mSpeed = 0;
                // After five accepted moves, the summed pace is averaged and reset. On the other
                // moves `mSpeed` stays 0: no speed is sent to observers and `lastSpeed` is set to
                // 0.
                if (parseLocIndex > 4) {
                    mSpeed = avgSpeed / parseLocIndex;
                    // Minutes per unit times 60 gives the watch seconds per unit; for example, 5
                    // becomes 300.
                    mSpeedToPedometer = (int) (mSpeed * 60);
                    avgSpeed = 0;
                    parseLocIndex = 0;
                }
                if (mSpeed > 0)
                    notifyTraceSpeedListener(mSpeed);

                if (mTrackRunCache != null) {
                    mTrackRunCache.lastSpeed = mSpeed;
                    mTrackRunCache.setDistance(mTrackRunCache.getDistance() + accuratedMoveDis);

                    notifyTraceDistanceListener(mTrackRunCache.getDistance());
                    //设置手表的信息
                    setSportInfoToPedometer(mSpeedToPedometer);
                    // Announces once per new whole unit. For example, passing 2.0 km sets the unit
                    // to 2 and plays the announcement with the elapsed seconds; later fixes below
                    // 3 km stay silent.
                    int km1 = (int) UnitUtil.convertDistance(mTrackRunCache.getDistance() / 1000);
                    if (km1 > 0 && km1 != mPrevPlaySoundKM) {
                        mPrevPlaySoundKM = km1;
                        PreferenceUtils.setLastPlaySoundKm(km1);
                        TrackSoundPlayer.announce(km1, (int) (mTrackRunCache.getDurationTime() / (long) 1000));
                    }
                }
                lastAMapLocation = curAMapLocation;
                mGpsDetailList.add(gpsCacheToDetail(gpsCache));
            } else {
                lastAMapLocation.setTime(curAMapLocation.getTime());
            }
        }
        if (mGPSCaches.size() >= 3) {
            saveGpsCacheToDBAndClear();
            saveTraceRunCache();
        }
    }

    @Override
    public void setMioGpsEnd() {
        // Makes the next parsed fix start a fresh segment with zero distance.
        lastAMapLocation = null;
    }

    /**
     * Writes and then empties the buffer on the calling thread. Callers include the location
     * executor, the stop paths and the write thread.
     */
    private void saveGpsCacheToDBAndClear() {
        if (mGPSCaches == null || mGPSCaches.size() <= 0) {
            return;
        }
        LogicServices.getInstance().getSportItemManager().addGpsCacheList(mGPSCaches);
        mGPSCaches.clear();
    }


    @Override
    public List<GPSDetail> getGPSDetailList() {


        return mGpsDetailList;
    }

    @Override
    public List<GPSPacePoint> analyzeSingleDistanceGPSData(List<GPSDetail> gpsDetails, SportItem sportItem) {
        if (gpsDetails == null || gpsDetails.isEmpty()) {
            return new ArrayList<>();
        }
        testData(gpsDetails);
        List<GpsData> gpsDatas = new ArrayList<>();
        for (int i = 0; i < gpsDetails.size(); i++) {
            GpsData g = new GpsData();
            GPSDetail gpsDetail = gpsDetails.get(i);
            g.setEle(gpsDetail.getElevation());
            g.setTime(gpsDetail.getTime());
            g.setLon(gpsDetail.getLongitude());
            g.setLat(gpsDetail.getLatitude());
            // As in `analysisGps`, the first point's distance is zeroed because it measures from a
            // point before the route.
            if (i == 0) {
                g.setDis(0);
            } else {
                g.setDis(gpsDetail.getDistance());
            }
            gpsDatas.add(g);
        }
        List<GpsPace> gpsPaces = null;
        try {
            if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.INTERNATION) {
                gpsPaces = getPaceList(gpsDatas, 1000,
                        TimeUtils.getFormat("yyyy-MM-dd HH:mm:ss").parse(sportItem.getStartTime()).getTime(),
                        sportItem.getExerciseTime());
            } else {
                gpsPaces = getPaceList(gpsDatas, 1609.344f,
                        TimeUtils.getFormat("yyyy-MM-dd HH:mm:ss").parse(sportItem.getStartTime()).getTime(),
                        sportItem.getExerciseTime());
            }
        } catch (Exception e) {
        }
        List<GPSPacePoint> gpsPacePoints = new ArrayList<>();
        if (gpsPaces != null) {
            for (int i = 0; i < gpsPaces.size(); i++) {
                GPSPacePoint gp = new GPSPacePoint();

                gp.setGpsPace(gpsPaces.get(i));
                if (i == gpsPaces.size() - 1) {
                    gp.setTotalTime(sportItem.getExerciseTime() * 1000);
                } else {
                    gp.setTotalTime(gpsPaces.get(i).getTotalTime() * 1000);
                }
                gpsPacePoints.add(gp);
            }
        }
        return gpsPacePoints;
    }

    //根据运动数据 重新计算配速
    private List<GpsPace> getPaceList(List<GpsData> gpsDataList, float segment, long startTime, int totalTime) {
        // Walks the points, accumulating distance and skipping any single step over 5000 m. Each
        // split boundary crossed emits a pace with seconds since the start and seconds since the
        // previous split. Unless the last point was skipped, it always adds a closing entry using
        // `totalTime`. For example, with 1000 m splits and cumulative distances 600, 1200 (at 400
        // s) and 1500, the result is split 1 at 400 s, then split 2 with pace `totalTime` − 400.
        if (CollectionUtils.isEmpty(gpsDataList)) {
            return Collections.emptyList();
        }
        List<GpsPace> list = new ArrayList<>();
        double disTotalTemp = 0;
        long difTemp = startTime;
        int timeTotalTime = 0;
        int index = 1;
        for (int i = 0; i < gpsDataList.size(); i++) {
            GpsData gpsData = gpsDataList.get(i);
            if (gpsData.getDis() > 5000) {
                continue;
            }
            disTotalTemp += gpsData.getDis();
            // A `while` loop is used because one long step can cross several boundaries; each
            // crossing gets its own pace entry.
            while (disTotalTemp >= (index * segment)) {
                GpsPace pace = new GpsPace();
                pace.setTotalTime((int) (((gpsData.getTime() - startTime)) / 1000));
                timeTotalTime = pace.getTotalTime();
                pace.setLat(gpsData.getLat());
                pace.setLon(gpsData.getLon());
                pace.setN_split(index);
                int bigTotalTime = (int) ((gpsData.getTime() - difTemp) / 1000);
                difTemp = gpsData.getTime();
                pace.setPace(bigTotalTime);
                if(i==gpsDataList.size()-1){
                    pace.setType(GpsSignal.GPS_STOP.getCommand());
                }else{
                    pace.setType(GpsSignal.GPS_ON.getCommand());
                }
                index++;
                list.add(pace);
            }
            if (i == gpsDataList.size() - 1) {//判断最后的时候
                // After the loop, the distance is below `index`×segment and at least
                // (`index`−1)×segment for non-negative distances. The closing entry is therefore
                // added whenever the last point was processed.
                if ((disTotalTemp >= (index - 1) * segment && disTotalTemp < (index + 1) * segment)) {
                    GpsPace pace = new GpsPace();
                    pace.setTotalTime(totalTime);
                    pace.setLat(gpsData.getLat());
                    pace.setLon(gpsData.getLon());
                    pace.setN_split(index);
                    pace.setPace(totalTime - timeTotalTime);
                    pace.setType(GpsSignal.GPS_STOP.getCommand());
                    list.add(pace);
                }
            }
        }
        return list;
    }

    /**
     * Copies position, distance, time and device id only. Speed, accuracy and sport id are not
     * filled in; these rows are only used for the in-memory route.
     */
    private GPSDetail gpsCacheToDetail(GPSCache gpsCache) {
        if (gpsCache == null) {
            return null;
        }
        GPSDetail gpsDetail = new GPSDetail();
        gpsDetail.setDistance(gpsCache.getDistance());
        gpsDetail.setElevation(gpsCache.getElevation());
        gpsDetail.setLatitude(gpsCache.getLatitude());
        gpsDetail.setLongitude(gpsCache.getLongitude());
        gpsDetail.setOldLatitude(gpsCache.getOldLatitude());
        gpsDetail.setOldLongitude(gpsCache.getOldLongitude());
        gpsDetail.setTime(gpsCache.getTime());
        gpsDetail.setDeviceid(gpsCache.getDeviceid());
        return gpsDetail;
    }

    /**
     * On the read executor, replaces the in-memory route with every cached point since the
     * session's first start. This restores the drawn path after a resume or recovery. When the
     * database holds no points, the current list is left untouched.
     */
    private void loadGPSDetailToCache() {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                if (mTrackRunCache == null) {
                    return;
                }
                if (mTrackRunCache.getStartTime() == null || mTrackRunCache.getStartTime().size() == 0) {
                    return;
                }
                long startTime = mTrackRunCache.getStartTime().get(0);
                List<GPSCache> gpsCacheByTime = LogicServices.getInstance().getSportItemManager().getGpsCacheByTime(startTime, Long.MAX_VALUE);
                if (gpsCacheByTime == null || gpsCacheByTime.isEmpty()) {
                    return;
                }
                mGpsDetailList.clear();
                for (int i = 0; i < gpsCacheByTime.size(); i++) {
                    GPSDetail gpsDetail = gpsCacheToDetail(gpsCacheByTime.get(i));
                    mGpsDetailList.add(gpsDetail);
                }
            }
        });
    }

    private void testData(List<GPSDetail> gpsDetails) {
    }

    private void setSportInfoToPedometer(int curSpeedPerMin) {
        // A session with no distance yet sends nothing to the watch.
        if (mTrackRunCache.getDistance() <= 0) {//没有距离时不发送
            return;
        }
        LSESportsInfoCfg sportsInfoCfg = new LSESportsInfoCfg();
        sportsInfoCfg.setDistance((int) mTrackRunCache.getDistance());
        sportsInfoCfg.setSpeed(curSpeedPerMin);
        BleDeviceManager.getInstance().sendSportInfo(DeviceBindUtils.getCurrentDeviceId(), sportsInfoCfg, null);
    }


    /**
     * Delivers on whichever thread calls it: the handler ticker or the countdown timer.
     */
    private void notifyTraceTimeChangeListener(long timeCount) {
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null) {
            for (Object obj : observers) {
                if (obj != null && obj instanceof TraceTimeListener) {
                    //遍历观察者，并发送数据
                    TraceTimeListener observer_time = (TraceTimeListener) obj;
                    observer_time.onTimeChanged(timeCount);
                }
            }
        }
    }

    /**
     * The same observer key as the time callbacks; only `TraceTimeListener` instances are called.
     */
    private void notifyTraceStopListener() {
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null) {
            for (Object obj : observers) {
                if (obj != null && obj instanceof TraceTimeListener) {
                    //遍历观察者，并发送数据
                    TraceTimeListener observer_time = (TraceTimeListener) obj;
                    observer_time.onTraceStopped();
                }
            }
        }
    }

    private void notifyTraceTimeoutListener() {
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null) {
            for (Object obj : observers) {
                if (obj != null && obj instanceof TraceTimeListener) {
                    //遍历观察者，并发送数据
                    TraceTimeListener observer_time = (TraceTimeListener) obj;
                    observer_time.onTimeout();
                }
            }
        }
    }

    /**
     * Runs synchronously inside `onLocationChanged`, before the session check's filtering and
     * parsing.
     */
    private void notifyGpsStateObserver(AMapLocation aMapLocation) {
        List<Object> observers = getObservers(OBSERVER_AMapLocationListener);
        if (observers != null) {
            for (Object obj : observers) {
                if (obj != null && obj instanceof AMapLocationListener) {
                    //遍历观察者，并发送数据
                    AMapLocationListener observer_time = (AMapLocationListener) obj;
                    observer_time.onLocationChanged(aMapLocation);
                }
            }
        }
    }


    private void notifyTraceSpeedListener(final float speed) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Observers are read under the speed-listener key, and only those implementing
                // TraceSpeedListener are called. The call is posted to the logic handler because
                // locations are parsed on a background thread.
                List<Object> observers = getObservers(OBSERVER_TraceSpeedCallbackListener);
                if (observers != null) {
                    for (Object obj : observers) {
                        if (obj != null && obj instanceof TraceSpeedListener) {
                            //遍历观察者，并发送数据
                            TraceSpeedListener observer_time = (TraceSpeedListener) obj;
                            observer_time.onSpeedChanged(speed);
                        }
                    }
                }
            }
        });

    }


    private void notifyTraceDistanceListener(final float distance) {
        // Posted to the logic handler because `parseAMapLocation` calls it from the read executor.
        // Distance goes to the same speed-key observers.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(OBSERVER_TraceSpeedCallbackListener);
                if (observers != null) {
                    for (Object obj : observers) {
                        if (obj != null && obj instanceof TraceSpeedListener) {
                            //遍历观察者，并发送数据
                            TraceSpeedListener observer_time = (TraceSpeedListener) obj;
                            observer_time.onDistanceChanged(distance);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setTraceTimeListener(TraceTimeListener listener) {
        addObserver(OBSERVER_TraceTimeCallbackListener, listener);
    }

    @Override
    public void removeTraceTimeListener(TraceTimeListener listener) {
        removeObserver(OBSERVER_TraceTimeCallbackListener, listener);
    }

    @Override
    public void setGpsStateListener(AMapLocationListener listener) {
        addObserver(OBSERVER_AMapLocationListener, listener);
    }

    @Override
    public void removeGpsStateListener(AMapLocationListener listener) {
        removeObserver(OBSERVER_AMapLocationListener, listener);
    }

    @Override
    public void setTraceSpeedListener(TraceSpeedListener listener) {
        addObserver(OBSERVER_TraceSpeedCallbackListener, listener);
    }

    @Override
    public void removeTraceSpeedListener(TraceSpeedListener listener) {
        removeObserver(OBSERVER_TraceSpeedCallbackListener, listener);
    }

    /**
     * Returns an empty string when the user has no active bound device. That value is then stored
     * on each GPS point.
     */
    public String getCurrentDeviceId() {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device != null) {
            return device.getId();
        }
        return "";
    }

    /**
     * Time callbacks for both open runs and aerobic tests. `onTimeChanged` carries the elapsed
     * milliseconds, `onTimeout` fires at eight hours or when the countdown ends, and
     * `onTraceStopped` fires from the stop paths.
     */
    public interface TraceTimeListener {
        void onTimeChanged(long timeCount);

        void onTimeout();

        void onTraceStopped();      //跑步是手动stop跑步
    }


    /**
     * Speed values are the averaged pace in minutes per distance unit; distance values are the
     * session total in metres.
     */
    public interface TraceSpeedListener {
        void onSpeedChanged(float speed);

        void onDistanceChanged(float distance);
    }

    private void saveHeart(SportItem sportItem) {
    }

    public @interface RunType {
    }

    public @interface RunAerobicType {
    }


}
