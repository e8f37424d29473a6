/*
 * Moves the user's step data between incoming samples, a local pending-cache table, the server and
 * the screens. WalkingData from receiveBleWalkingData or receivePhoneWalkingData is written to the
 * cache on the write executor and observers are told. uploadpedometerrecord then debounces an
 * upload that splits up to 100 pending rows into a device request and a phone request by device
 * id. The static id lists, the in-flight flag and the per-batch success and error flags link
 * uploadStepImmediately to the response handlers, which mark rows uploaded and start the next
 * batch. Pulled hourly and daily records are saved the same way, and the read methods query on the
 * read executor and answer through mLogicManagerHandler or the UI thread.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.manager.StepChallengeUploader;
import gz.calrovia.weidong.logic.device.manage.DistanceUtil;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.QQStepRecords;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.protocol.SetEquivalentStepSwitchRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordDayRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordDayResponse;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordHourlyRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordHourlyResponse;
import gz.calrovia.weidong.logic.step.protocol.UploadFiveMinStepRecordRequest;
import gz.calrovia.weidong.logic.step.protocol.UploadFiveMinStepRecordResponse;
import gz.calrovia.weidong.logic.step.protocol.UploadPedometerRequest;
import gz.calrovia.weidong.logic.step.protocol.UploadPedometerResponse;
import gz.calrovia.weidong.logic.step.protocol.UploadPhonePedometerRequest;
import gz.calrovia.weidong.logic.step.protocol.UploadPhonePedometerResponse;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.ui.sort.DateItemComparator;
import gz.calrovia.weidong.ui.sort.StepRecordComparator;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The observer lists (addObserver, getObservers), sendRequest, executeReadDbTask,
 * executeWriteDbTask and mLogicManagerHandler are inherited from BaseAppLogicManager. The two
 * process*Response overrides are where this class reacts to replies to its requests. Several
 * fields are static and so shared by every instance: the in-flight flag, its timestamp and the id
 * lists. The per-batch flags are instance fields.
 */
public class StepManager extends BaseAppLogicManager implements StepRecordObserverRegistry {


    /**
     * Observer key for StepOriginUploadListener. add/removeStepOriginUploadObserver register
     * listeners under it, and notifyUploadOriginState reads them back.
     */
    private static final String KEY_UPLOAD_STEP_ORIGIN = "key_upload_step_origin"; // 全数据上传

    /**
     * Minimum gap, 8000 ms, that startSyncLatestPedometerRecordsHourly requires since
     * mLastSyncTime before it sends another hourly pull.
     */
    private static final long DURATION_SYNC_TIME = 1000 * 8;
    /**
     * Observer key for StepRecordObserver. notifyStepRecordObserver calls those observers whenever
     * stored step records change: after a sync is saved, after an upload reply carries records, or
     * after deletes.
     */
    private static final String KEY_OB_STEP_RECORD_STATE = "key_ob_step_record_state";// 计步变化

    /**
     * Delay of 2000 ms used by postDelaySyncLatestPedometerRecordsHourly. Because that method
     * removes the pending runnable first, calls that arrive within 2 s of each other end in one
     * pull.
     */
    private static final long DURATION_MIN_SYNC_TIME = 1000 * 2;

    /**
     * Preference key for the guide flag. canShowStepEquivalentGuide and
     * setCanShowStepEquivalentGuide append "_" plus the user id, so each user has a separate
     * value.
     */
    private static final String KEY_CAN_SHOW_STEP_EQUIVALENT_GUIDE = "can_show_step_equivalent_guide";
    /**
     * Preference key used without a user suffix, so one value is shared by everyone who signs in
     * on the device.
     */
    private static final String KEY_IS_USER_HAS_SET_STEP_EQUIVALENT = "is_user_has_set_step_equivalent";


    public static final int STEP_TIMEOUT = -1;
    /**
     * 无原始数据
     */
    public static final int STEP_NO_ORIGIN_DATA = 1;
    /**
     * 网络错误上传失败
     */
    public static final int STEP_UPLOAD_ORIGIN_FAIL_NETWORK = 2;
    /**
     * 服务错误上传失败
     */
    public static final int STEP_UPLOAD_ORIGIN_FAIL_SERVICE = 3;

    /**
     * 上传成功
     */
    public static final int STEP_UPLOAD_ORIGIN_SUCCEED = 4;

    /**
     * Observer key for StepRecordReceiver. notifyReceiveStepObserver sends each freshly stored
     * sample to these observers.
     */
    private static final String KEY_OB_RECEIVE_STEP = "KEY_OB_RECEIVE_STEP";

    private static final ArrayList<String> stepRecordIdDevice = new ArrayList<String>();
    private static final ArrayList<String> stepRecordIdPhone = new ArrayList<String>();
    // 上传5分钟计步的记录
    private static final ArrayList<String> stepUploadRecordId = new ArrayList<String>();

    private final String KEY_SYNC_PEDOMETER = "key_sync_pedometer";
    private final String KEY_UPLOAD_PEDOMETER = "upload_pedometer";

    /**
     * Start time of the latest upload attempt. Together with isUploadingPedometerData it lets
     * uploadStepImmediately treat an attempt older than 15 s as finished, even if no handler has
     * cleared the flag.
     */
    private static long lastUploadingTime;
    /**
     * Set true just before the upload requests go out. It is cleared by
     * notifyUploadOriginState(STEP_NO_ORIGIN_DATA), by a success handler once every half that was
     * sent has succeeded, and by a fail handler once every half that was sent has failed. When one
     * half succeeds and the other fails, no handler clears it, and only the 15-second check in
     * uploadStepImmediately lets the next attempt through.
     */
    private static boolean isUploadingPedometerData = false;//上传计步数据标志
    /**
     * Cleared by the five-minute success handler and by a failed UploadFiveMinStepRecordRequest.
     */
    private static boolean isUploadingFiveMinStepData = false;  //上传5分步数
    /**
     * Kept as one instance so that removeCallbacks in uploadpedometerrecord and
     * syncUploadStepOrigin can cancel a run that is still pending on the DatabaseExecutor read
     * handler.
     */
    private Runnable uploadStepRunnable = new Runnable() {
        @Override
        public void run() {
            uploadStepImmediately();
        }
    };
    /**
     * The same single-instance pattern as uploadStepRunnable, used for the five-minute upload so
     * syncUploadFiveMinStepRecord can cancel a pending run.
     */
    private Runnable uploadFiveMinStepRunnable = new Runnable() {
        @Override
        public void run() {
            uploadFiveMinStepImmediately();
        }
    };
    /**
     * Compared with the current time in startSyncLatestPedometerRecordsHourly. It starts at 0, so
     * the first check always passes.
     */
    private long mLastSyncTime = 0;
    /**
     * The runnable that postDelaySyncLatestPedometerRecordsHourly posts and cancels on
     * mLogicManagerHandler.
     */
    private Runnable mSyncLatestPedometerRecordHourRunnable = new Runnable() {
        @Override
        public void run() {
            startSyncLatestPedometerRecordsHourly();
        }
    };

    private Map<String, StepRecord> mCacheRecordMap = new HashMap<>();
    private final String TAG = "StepManager";

    /**
     * Exposes the DatabaseExecutor write handler, the same serial queue that executeWriteDbTask
     * work in this class appears to target, so callers can order their own work with the cache
     * writes.
     */
    public Handler getWorkThread() {
        return DatabaseExecutor.getInstance().getWriteHandler();
    }

    public void addReceiveStepObserver(StepRecordReceiver stepRecord) {
        addObserver(KEY_OB_RECEIVE_STEP, stepRecord);
    }

    public void removeReceiveStepObserver(StepRecordReceiver stepRecord) {
        removeObserver(KEY_OB_RECEIVE_STEP, stepRecord);
    }

    /**
     * Called from write-executor tasks. Posting to mLogicManagerHandler means StepRecordReceiver
     * observers run on that handler's thread, not the database thread. Each observer receives the
     * same record instance.
     */
    private void notifyReceiveStepObserver(final StepRecord record) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<StepRecordReceiver> list = getObservers(KEY_OB_RECEIVE_STEP);
                if (list != null) {
                    for (StepRecordReceiver observer : list) {
                        observer.onReceiveStep(record);
                    }
                }
            }
        });
    }

    /***
     * 上传空数据
     */
    public void sendPhoneZeroStep() {
        List<StepRecord> list = new ArrayList<>();
        StepRecord step = new StepRecord();
        step.setUserId(CalroviaApplication.getUserIdStr());
        step.setDeviceId(SystemUtil.getPhoneDeviceId());
        step.setActive(1);
        step.setId("auto");
        step.setCalories(0.0F);
        step.setDistance(0.0F);
        step.setMeasurementTime(DateUtils2.formatDateTime(new Date()));
        list.add(step);
        UploadPhonePedometerRequest newrequest = new UploadPhonePedometerRequest(list);
        Log.i("SimpleHttpManager", "url:" + newrequest.getUrl() + "    ,入参:" + newrequest.formatUrlParams());
        sendRequest(newrequest);
    }

    /*****
     * 通知计步原始数据上传情况
     *
     * @param state
     */
    public void notifyUploadOriginState(final int state) {
        // Only a no-data report clears the in-flight flag; upload results leave it to the response handlers.
        if (state == STEP_NO_ORIGIN_DATA) {
            // Upload results are left to the response handlers so that the flag is cleared only
            // after both halves of a batch have answered.
            isUploadingPedometerData = false;
        }
        LogWriter.writeLog("step notifyUploadOriginState:" + state);
        // The state value is captured as a final local, so listeners on the UI thread see the
        // value that was passed even if other notifications follow.
        CalroviaApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<StepOriginUploadListener> list = getObservers(KEY_UPLOAD_STEP_ORIGIN);
                if (list != null) {
                    for (StepOriginUploadListener motionBl : list) {
                        motionBl.onStepOriginUploadState(state);
                    }

                    // Reached only when the observer list exists but is empty; a null list skips
                    // the loop and this log.
                    if (list.size() == 0)
                        LogWriter.writeLog("step notifyUploadOriginState: observers size 0");
                }
            }
        });
    }

    /*****
     * 通知计步记录变化
     */
    public void notifyStepRecordObserver() {
        // StepRecordObserver callbacks run on the UI thread. This method can be called from the
        // write executor, for example after records are saved.
        CalroviaApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<StepRecordObserver> list = getObservers(KEY_OB_STEP_RECORD_STATE);
                if (list != null) {
                    for (StepRecordObserver motionBl : list) {
                        motionBl.onStepRecordChanged();
                    }
                }
            }
        });

    }

    /****
     * 是否有未上传的计步
     *
     * @return
     */
    public boolean hasNoUploadStep() {
        // Asks for at most one pending cache row for the current user, which is enough to tell
        // whether any exist. Returns true when at least one row is pending and false on a null or
        // empty result.
        List<StepRecordCache> list = DataService.getInstance().getStepRecordCacheDBManager().findPendingRecords(CalroviaApplication.getUserIdStr(), 1);
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 同步数据到服务器
     */
    public void syncUploadStepOrigin() {
        // Cancels any delayed uploadStepRunnable and posts a new anonymous runnable with no delay.
        // That posted runnable is a different object, so a later
        // removeCallbacks(uploadStepRunnable) cannot cancel it.
        DatabaseExecutor.getInstance().getReadHandler().removeCallbacks(uploadStepRunnable);
        DatabaseExecutor.getInstance().getReadHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadStepImmediately();
            }
        });
    }

    public void syncUploadFiveMinStepRecord() {
        // Mirrors syncUploadStepOrigin for the five-minute upload: it cancels the debounced
        // runnable and queues an immediate run on the read handler.
        DatabaseExecutor.getInstance().getReadHandler().removeCallbacks(uploadFiveMinStepRunnable);
        DatabaseExecutor.getInstance().getReadHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadFiveMinStepImmediately();
            }
        });
    }

    public void uploadFiveMinStepImmediately() {

    }

    /****
     * 上传计步
     *
     */
    public void uploadStepImmediately() {
        // 全数据
        LogWriter.writeLog("step uploadStepImmediately:" + isUploadingPedometerData);
        // Guard against overlapping batches. If an upload started at t=0 and neither half has
        // cleared the flag, a call at t=10 s returns at once. A call at t=16 s clears the flag and
        // goes on to read a new batch.
        if (isUploadingPedometerData) {
            if (System.currentTimeMillis() - lastUploadingTime < 1000 * 15) {
                LogWriter.writeLog("isUploadingPedometerData true && lastUploadingTime<15000:" + lastUploadingTime);
                return;
            } else {
                isUploadingPedometerData = false;
            }
        }
        // The timestamp is set before the pending query. An attempt that finds nothing still
        // restarts the 15 s window, but it also clears the flag through
        // notifyUploadOriginState(STEP_NO_ORIGIN_DATA).
        lastUploadingTime = System.currentTimeMillis();

        String userId = "" + UserManager.getInstance().getLoginUserId();
        // At most 100 pending rows are read per batch. Each fully successful batch calls
        // uploadpedometerrecord again, so 250 pending rows go out as 100, 100 and 50, about 3 s
        // apart. A fourth pass then finds none and reports STEP_NO_ORIGIN_DATA.
        List<StepRecordCache> list = DataService.getInstance().getStepRecordCacheDBManager().findPendingRecords(userId, 100);
        if (list == null || list.isEmpty()) {
            notifyUploadOriginState(STEP_NO_ORIGIN_DATA);
            return;
        }

        // An empty conversion is treated like an empty cache: listeners get STEP_NO_ORIGIN_DATA
        // and the in-flight flag is cleared.
        List<StepRecord> datas = StepEquivalentHelper.toRecordList(list);
        if (datas == null || datas.isEmpty()) {
            notifyUploadOriginState(STEP_NO_ORIGIN_DATA);
            return;
        }

        List<StepRecord> phoneStepList = new ArrayList<StepRecord>();
        List<StepRecord> deviceStepList = new ArrayList<StepRecord>();
        // The lock is taken because the success handlers drain these same lists from the write
        // executor. Clearing first drops ids left by an earlier batch that failed. A record whose
        // upper-cased device id contains "M_" goes to the phone half, so "m_abc" becomes "M_ABC"
        // and counts as phone; every other record is device.
        synchronized (StepManager.class) {
            stepRecordIdPhone.clear();
            stepRecordIdDevice.clear();
            for (StepRecord item : datas) {
                if (item.getDeviceId().toUpperCase().contains("M_")) {
                    phoneStepList.add(item);
                    stepRecordIdPhone.add(item.getId());
                } else {
                    stepRecordIdDevice.add(item.getId());
                    deviceStepList.add(item);
                }
            }
        }


        // All six per-batch flags are reset before anything is sent, so the handlers judge only
        // this batch. isUploadPhone and isUploadPedometer record which halves were actually sent,
        // which tells each handler whether to wait for the other one.
        isUploadPhone = false;
        isUploadPedometer = false;
        isUploadPhoneSucceed = false;
        isUploadPedometerSucceed = false;
        isUploadPhoneError = false;
        isUploadPedometerError = false;
        isUploadingPedometerData = true;


        // A half is sent only when it has records. The success and fail handlers check the other
        // half's flags, so the batch completes correctly whichever reply arrives first.
        if (deviceStepList.size() > 0) {
            isUploadPedometer = true;
            UploadPedometerRequest request = new UploadPedometerRequest(deviceStepList);
            LogWriter.writeLog("step UploadPedometerRequest:");
            Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
            sendRequest(request);
        }

        if (phoneStepList.size() > 0) {
            LogWriter.writeLog("step UploadPhonePedometerRequest:");
            isUploadPhone = true;
            UploadPhonePedometerRequest newrequest = new UploadPhonePedometerRequest(phoneStepList);
            Log.i("SimpleHttpManager", "url:" + newrequest.getUrl() + "    ,入参:" + newrequest.formatUrlParams());
            sendRequest(newrequest);
        }
        Log.e("upload", "上传原始数据uploadpedometerrecord");
    }

    // 尝试同步最新的计步数据
    public void postDelaySyncLatestPedometerRecordsHourly() {
        // Debounce: each call removes the pending runnable and re-posts it 2 s later. Calls at 0
        // s, 1 s and 1.5 s give one run at 3.5 s, and that run is still subject to the 8 s check
        // in startSyncLatestPedometerRecordsHourly.
        mLogicManagerHandler.removeCallbacks(mSyncLatestPedometerRecordHourRunnable);
        mLogicManagerHandler.postDelayed(mSyncLatestPedometerRecordHourRunnable, DURATION_MIN_SYNC_TIME);
    }

    private void startSyncLatestPedometerRecordsHourly() {
        // Passes a null listener, so the pulled data only reaches the database, the preferences
        // and the StepRecordObserver list.
        if (System.currentTimeMillis() - mLastSyncTime < DURATION_SYNC_TIME)  // 同步过后DURATION_SYNC_TIME不再同步
            return;
        syncLatestPedometerRecordsHourly(null);
    }

    /****
     * 发送计步原始数据
     */
    public void uploadpedometerrecord() {
        // Nothing is uploaded when LogicServices.isSupported() is false. Otherwise the upload runs
        // 3 s after the last call: samples arriving every second keep pushing it back, and it runs
        // once they stop for 3 s.
        if (!LogicServices.isSupported()) {
            return;
        }
        DatabaseExecutor.getInstance().getReadHandler().removeCallbacks(uploadStepRunnable);
        DatabaseExecutor.getInstance().getReadHandler().postDelayed(uploadStepRunnable, 1000 * 3);
    }

    /*****
     * 查询计步记录 ，按小时
     *
     * @param userId
     * @param ts
     */
    public void syncPedometerRecordsHourly(String userId, long ts, int direction, HourlyPedometerRecordsListener listener) {
        // The direction is sent as the request tag. processSuccessResponse parses that tag, and
        // only direction 1 saves the reply's ts as the new-step timestamp.
        SyncPedometerRecordHourlyRequest request = new SyncPedometerRecordHourlyRequest(userId, ts, direction);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, listener, String.valueOf(direction));
    }

    // 尝试同步最新的数据
    public void syncLatestPedometerRecordsHourly(HourlyPedometerRecordsListener listener) {
        // Pulls forward from the stored latest timestamp (direction 1), so repeated calls fetch
        // only records newer than the last saved ts.
        syncPedometerRecordsHourly("" + UserManager.getInstance().getLoginUserId(), PreferenceUtils.getLatestStepTs(), 1, listener);
    }

    // 尝试同步无原始数据的数据
    public void syncPedometerRecordsHourly(HourlyPedometerRecordsListener listener) {


        long userId = UserManager.getInstance().getLoginUserId();
        // The forward pull is always sent first, and the listener is attached only to it.
        syncPedometerRecordsHourly("" + userId, PreferenceUtils.getLatestStepTs(), 1, listener);
        // firstTs和ts相等时拦截请求
        long firstTs = PreferenceUtils.getFirstStepTs();
        long ts = PreferenceUtils.getStepTs();
        // Older history is requested only when no first timestamp is stored yet or it differs from
        // the stored step ts. In that case a direction-0 hourly pull, a direction-0 day pull
        // (syncHistoryStepByDay, which sends a further direction-0 hourly pull), and a direction-1
        // day pull all go out with null listeners.
        if (firstTs == 0 || firstTs != ts) {
            syncPedometerRecordsHourly("" + userId, PreferenceUtils.getFirstStepTs(), 0, null);//请求历史步数接口
            syncHistoryStepByDay(userId, PreferenceUtils.getFirstStepTs(), null);
            syncNewStepByDay(null);
        } else {
            Logger.log("", "步数firstTs==ts，拦截请求" + firstTs);
            // When the two timestamps are equal, the listener is answered at once with an empty
            // NewStepRecode. The reply to the forward pull sent above can call it a second time
            // later.
            if (listener != null) {
                listener.onQueryPedometerRecordsHourlySuccess(new NewStepRecode());
            }

        }
    }

    /**
     * 只要有历史计步数据就去同步最新总步数数据
     * false 不必要 true必要
     */
    public boolean isNeedUpdateStepRecordNew() {
        // Returns true whenever any first timestamp is stored, that is, any non-zero value. A
        // first ts of 0 means no history has been recorded, so the result is false.
        long firstTs = PreferenceUtils.getFirstStepTs();
        long ts = PreferenceUtils.getStepTs();
        if (firstTs == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void saveStepStateToDB(final StepState state) {
        // Runs synchronously on the caller's thread. receiveBleWalkingData calls it from inside a
        // write-executor task.
        DataService.getInstance().getStepStateDBManager().save(state);
    }

    @Override
    public void addStepRecordObserver(StepRecordObserver observer) {
        addObserver(KEY_OB_STEP_RECORD_STATE, observer);
    }

    @Override
    public void removeStepRecordObserver(StepRecordObserver observer) {
        removeObserver(KEY_OB_STEP_RECORD_STATE, observer);
    }

    public void addStepOriginUploadObserver(StepOriginUploadListener observer) {
        addObserver(KEY_UPLOAD_STEP_ORIGIN, observer);
    }

    public void removeStepOriginUploadObserver(StepOriginUploadListener observer) {
        removeObserver(KEY_UPLOAD_STEP_ORIGIN, observer);
    }

    /**
     * @return 获取今天计步数据
     */
    @WorkerThread
    public StepRecord getTodayStepRecordFromDB() {
        // Queries on the calling thread, hence @WorkerThread. A missing row becomes an empty
        // StepRecord, so callers never get null.
        StepRecord record = DataService.getInstance().getStepRecordDBManager().queryDayRecord(CalroviaApplication.getUserIdStr(), new Date());
        return record == null ? new StepRecord() : record;
    }


    public void getTodayStepEquivalent(StepRecordConsumer consumer) {
        getStepEquivalentByDay(new Date(), consumer);
    }

    /**
     * Returns false for a null record or one with no measurement time, which is how a day without
     * data shows up.
     */
    public boolean checkStepEquivalentAvail(StepRecord record) {
        if (record == null) {
            return false;
        }

        //无数据
        if (record.getMeasurementTime() == null) {
            return false;
        } else {
            return true;
        }

    }

    //获取某天混合后步数
    public void getStepEquivalentByDay(final Date date, final StepRecordConsumer consumer) {
        // A null date or consumer returns without queueing work, so the consumer is never called.
        if (date == null || consumer == null) {
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final StepRecord record = getStepEquivalentFromDb(date);
                // The result of the check is not used. The consumer receives the record even when
                // it is null or has no measurement time.
                checkStepEquivalentAvail(record);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (consumer != null){
                            consumer.onStepRecordAvailable(record);
                        }
                    }
                });
            }
        });
    }

    public StepRecord getStepEquivalentFromDb(Date date) {
        if (date == null) {
            return null;
        }
        // Returns null for a null date, unlike getMobileRecordFromDb, which needs a non-null date.
        return DataService.getInstance().getStepRecordDBManager().queryLatestDayRecord(CalroviaApplication.getLoginUserId2(), date.getTime());
    }

    /**
     * 某天移动端设备记录
     *
     * @param date
     * @param consumer
     */
    public void getMobileRecordByDay(final Date date, final StepRecordConsumer consumer) {
        // This null guard is what protects getMobileRecordFromDb, which calls date.getTime()
        // directly.
        if (date == null || consumer == null) {
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final StepRecord record = getMobileRecordFromDb(date);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (consumer != null){
                            consumer.onStepRecordAvailable(record);
                        }
                    }
                });
            }
        });

    }

    public StepRecord getMobileRecordFromDb(Date date) {
        // A null date throws NullPointerException at getTime(). getMobileRecordByDay checks for
        // null before calling this.
        return DataService.getInstance().getStepRecordDBManager().queryLatestManualRecord(CalroviaApplication.getLoginUserId2(), date.getTime());
    }

    public void getTodayStepRecordFromDB(final Date date, final StepTotalRecordListener listener) {
        // Gathers one day's type 1, 2 and 3 records on the read executor, builds the hourly totals
        // with createDayRecord and posts the result to mLogicManagerHandler.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // A null date means today; the same value is used for the queries and the returned
                // record.
                Date theDate = date == null ? new Date() : date;

                List<StepRecord> mamboStepRecords = DataService.getInstance().getStepRecordDBManager().queryRecordsByType(theDate, CalroviaApplication.getUserIdStr(), 1);
                List<StepRecord> mobilePhoneRecords = DataService.getInstance().getStepRecordDBManager().queryRecordsByType(theDate, CalroviaApplication.getUserIdStr(), 2);
                List<StepRecord> equivalentRecors = DataService.getInstance().getStepRecordDBManager().queryRecordsByType(theDate, CalroviaApplication.getUserIdStr(), 3);

                // getHourPerDayRecord always returns 24 slots, so the length check in
                // createDayRecord never returns null and totalRecord can be used directly.
                final StepTotalRecord totalRecord = createDayRecord(theDate, mamboStepRecords, mobilePhoneRecords, equivalentRecors);

                StepRecord mamboStepRecord = null;
                if (mamboStepRecords != null && !mamboStepRecords.isEmpty()) {
                    // The last element of each list is attached as that type's record for the day.
                    // An empty StepRecord replaces a missing one, so listeners never get null from
                    // these getters.
                    mamboStepRecord = mamboStepRecords.get(mamboStepRecords.size() - 1);
                }

                if (mamboStepRecord == null) {
                    mamboStepRecord = new StepRecord();
                }
                totalRecord.setMamboRecord(mamboStepRecord);

                StepRecord mobilePhoneRecord = null;
                if (mobilePhoneRecords != null && !mobilePhoneRecords.isEmpty()) {
                    mobilePhoneRecord = mobilePhoneRecords.get(mobilePhoneRecords.size() - 1);
                }
                if (mobilePhoneRecord == null) {
                    mobilePhoneRecord = new StepRecord();
                }
                totalRecord.setMobileRecord(mobilePhoneRecord);


                StepRecord equivalent = null;
                if (equivalentRecors != null && !equivalentRecors.isEmpty()) {
                    equivalent = equivalentRecors.get(equivalentRecors.size() - 1);
                }
                if (equivalent == null) {
                    equivalent = new StepRecord();
                }

                totalRecord.setStepEquivalentRecord(equivalent);
                totalRecord.setDate(theDate);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStepTotalReceived(totalRecord);
                        }
                    }
                });

            }
        });
    }

    /**
     * 判断用户是否设置过混合步数
     *
     * @param context
     * @return
     */
    public boolean isUserHasSetStepEquivalent(Context context) {
        // A null context gives false. When nothing has been saved, the default is also false.
        if (context == null) {
            return false;
        }

        return PreferenceUtil.getBooleanOrDefault(context, KEY_IS_USER_HAS_SET_STEP_EQUIVALENT, false);
    }

    public void setUserHasSetStepEquivalent(Context ctx, boolean hasSet) {

        // A null context skips the write, so the stored value keeps its previous state.
        if (ctx == null) {
            return;
        }

        PreferenceUtil.putBoolean(ctx, KEY_IS_USER_HAS_SET_STEP_EQUIVALENT, hasSet);
    }

    public void getMobileCombineSwitch() {

        // Whichever callback fires, the current dialog is dismissed, so a caller showing a
        // progress dialog before this call sees it closed either way.
        LogicServices.getInstance().getStepGradeManager().getMobileCombineSwitch(new MobileCombineSwitchListener() {

            @Override
            public void onMobileCombineSwitchFailed(String msg, int errorcode) {

                DialogHelper.getInstance().dismissCurrentDialog();

            }

            @Override
            public void onMobileCombineSwitchReceived(int switchValue) {

                // On a device where TodayStepCounter is not supported, 0 is stored whatever the
                // server returns. isMobileStepOpen then reports off because of the same support
                // check.
                if (!TodayStepCounter.isSupported()) {
                    PreferenceUtil.putInt(CalroviaApplication.getAppContext(), LSConstant.getSetMobileCombineSwitchKey(), 0);
                } else {
                    PreferenceUtil.putInt(CalroviaApplication.getAppContext(), LSConstant.getSetMobileCombineSwitchKey(), switchValue);
                }

                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * True only when TodayStepCounter is supported and the stored switch is exactly 1. The default
     * -1 applies before getMobileCombineSwitch has stored anything, so the answer is false until
     * then.
     */
    public boolean isMobileStepOpen(Context context) {

        if (!TodayStepCounter.isSupported()) {
            return false;
        }

        int result = PreferenceUtil.getIntOrDefault(context, LSConstant.getSetMobileCombineSwitchKey(), -1);

        if (result == 1) {
            return true;
        }

        return false;
    }

    /**
     * 获取指定日期内新计步的所有状态，每天一个状态，状态包括目标值、达标时间
     *
     * @param userId
     * @param start
     * @param end
     * @return
     */
    public List<StepState> getStepStateFromDB(String userId, Date start, Date end) {
        // A synchronous query on the caller's thread that returns the day states between start and
        // end for the given user.
        return DataService.getInstance().getStepStateDBManager().findStatesBetween(userId, start, end);
    }

    /**
     * 混合步数开关
     *
     * @param setType
     * @param listener
     */
    public void setEquivalentStepSwitch(int setType, MobileStepSwitchListener listener) {
        // A successful reply triggers onMobileStepSwitchSet, a delayed hourly pull and a
        // StepRecordObserver notification, all through the SetEquivalentStepSwitchRequest branch
        // of processSuccessResponse.
        SetEquivalentStepSwitchRequest request = new SetEquivalentStepSwitchRequest(setType);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, listener);
    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final LogicCallback callback, String tag, Intent intent) {

        // The base class handles the reply first, then this method dispatches on the response
        // class. Only the switch branch is chosen by the request type.
        super.processSuccessResponse(response, callback, tag, intent);

        if (response == null) {
            return;
        }

        if (response instanceof UploadPedometerResponse) {
            handleDeviceStepRecordUploadSuccess((UploadPedometerResponse) response);

        } else if (response instanceof UploadPhonePedometerResponse) {
            handlePhoneStepRecordUploadSuccess((UploadPhonePedometerResponse) response);

        } else if (response instanceof SyncPedometerRecordHourlyResponse) {

            // An hourly reply with an empty tag is ignored and its listener is not called. Every
            // hourly request here goes through syncPedometerRecordsHourly, which tags it with
            // String.valueOf(direction), so the tag is "0" or "1".
            if (!TextUtils.isEmpty(tag)) {
                final SyncPedometerRecordHourlyResponse interResponse = (SyncPedometerRecordHourlyResponse) response;
                boolean needSaveTs = Integer.parseInt(tag) == 1 ? true : false;
                // The cast relies on every hourly request having been sent with a
                // HourlyPedometerRecordsListener or with null.
                HourlyPedometerRecordsListener listener = callback == null ? null : (HourlyPedometerRecordsListener) callback;
                handleSyncPedometerRecordsHourlySuccess(needSaveTs, interResponse, listener);
            }

        } else if (response instanceof SyncPedometerRecordDayResponse) {
            final HourlyPedometerRecordsListener listener = callback == null ? null : (HourlyPedometerRecordsListener) callback;
            handleSyncDaySuccess((SyncPedometerRecordDayResponse) response, listener);
        } else if (response.getmRequest() instanceof SetEquivalentStepSwitchRequest) {

            // Everything in this branch, including the delayed pull and the observer notification,
            // happens only when a MobileStepSwitchListener was supplied.
            if (callback != null && callback instanceof MobileStepSwitchListener) {
                ((MobileStepSwitchListener) callback).onMobileStepSwitchSet();

                LogicServices.getInstance().getStepManager().postDelaySyncLatestPedometerRecordsHourly();

                notifyStepRecordObserver();
            }

        } else if (response instanceof UploadFiveMinStepRecordResponse) {
            handlePhoneFiveMinStepRecordUploadSuccess((UploadFiveMinStepRecordResponse) response);
        }

    }

    private void handleSyncDaySuccess(final SyncPedometerRecordDayResponse response, final HourlyPedometerRecordsListener listener) {
        // A positive ts is stored as the history timestamp for direction 0 and as the new-step
        // timestamp for any other direction. A reply with ts 0 or less leaves both untouched.
        SyncPedometerRecordDayRequest request = (SyncPedometerRecordDayRequest) response.getmRequest();
        if (response.ts > 0) {
            if (request.direction == 0) {
                PreferenceUtils.saveHistoryStepTs(response.ts);
            } else {
                PreferenceUtils.saveNewStepTs(response.ts);
            }
        }

        if (response.mNewStepRecode != null) {
            // Records and states are saved on the write executor, then the listener runs on the UI
            // thread. When the reply has no NewStepRecode, the listener is called at once on the
            // delivering thread with null.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getStepRecordDBManager().saveRecords(response.mNewStepRecode.getList());
                    DataService.getInstance().getStepStateDBManager().saveAll(response.mNewStepRecode.getStateList());
                    CalroviaApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
                            }
                        }
                    });
                }
            });
        } else {
            if (listener != null) {
                listener.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String tag, Intent intent) {

        // Unlike the success path, a null response returns before the base class is called.
        if (response == null) {
            return;
        }

        super.processFailResponse(response, callback, tag, intent);

        // Dispatches on the request type. An upload failure does not mark its ids, so the rows
        // stay pending and are picked up by the next batch.
        if (response != null && response.getmRequest() != null) {
            if (response.getmRequest() instanceof UploadPedometerRequest) {
                LogWriter.writeLog("step UploadPedometer fail:" + response.getErrorCode());
                handleDeviceStepRecordUploadFail(response);
            } else if (response.getmRequest() instanceof UploadPhonePedometerRequest) {
                LogWriter.writeLog("step UploadPhonePedometerRequest  fail:" + response.getErrorCode());
                handlePhoneStepRecordUploadFail(response);

            } else if (response.getmRequest() instanceof SyncPedometerRecordHourlyRequest) {
                HourlyPedometerRecordsListener listener = callback == null ? null : (HourlyPedometerRecordsListener) callback;
                handleSyncPedometerRecordsHourlyFail(response, listener);

            } else if (response.getmRequest() instanceof SyncPedometerRecordDayRequest) {
                // For a day pull, a non-null callback is cast to HourlyPedometerRecordsListener
                // without a type check.
                if (callback != null) {
                    ((HourlyPedometerRecordsListener) callback).onQueryPedometerRecordsHourlyFailed(response.getErrorMsg(), response.getErrorCode());
                }
            } else if (response.getmRequest() instanceof SetEquivalentStepSwitchRequest) {
                if (callback != null && callback instanceof MobileStepSwitchListener) {
                    ((MobileStepSwitchListener) callback).onMobileStepSwitchFailed(response.getErrorMsg(), response.getErrorCode());
                }
            } else if (response.getmRequest() instanceof UploadFiveMinStepRecordRequest) {
                isUploadingFiveMinStepData = false;
            }
        }
    }

    /*****
     * 上传设备数据成功
     */
    private void handleDeviceStepRecordUploadSuccess(final UploadPedometerResponse response) {
        // The success flag is set on the reply's thread before the database task is queued. That
        // way the phone handler, which checks this flag, sees it even if its own task runs first.
        isUploadPedometerSucceed = true;
        LogWriter.writeLog("step UploadPedometer succeed");
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                LogWriter.writeLog("step  processing UploadPedometer succeed start");
                // The ids are marked uploaded and the list is cleared under the same lock
                // uploadStepImmediately uses to fill it, so a new batch cannot be half-read.
                synchronized (StepManager.class) {
                    for (int i = 0; i < stepRecordIdDevice.size(); i++) {
                        DataService.getInstance().getStepRecordCacheDBManager().markUploaded(stepRecordIdDevice.get(i));
                    }
                    stepRecordIdDevice.clear();
                }

                // The batch ends here only when the phone half was not sent or has already
                // succeeded. For example, the device reply comes first and the phone half is still
                // pending: the flag stays set, and the phone handler clears it later. If both
                // tasks see both flags true, both call uploadpedometerrecord, and its 3 s debounce
                // merges the two calls.
                if (isUploadPhone) {
                    if (isUploadPhoneSucceed) {
                        isUploadingPedometerData = false;
                        uploadpedometerrecord();
                    }
                } else {
                    isUploadingPedometerData = false;
                    uploadpedometerrecord();
                }

                // Records returned with the upload are saved and announced at once. Without them,
                // a hourly pull is scheduled 2 s later to fetch the updated values.
                if (response.mNewStepRecode != null && response.mNewStepRecode.getList() != null) {
                    DataService.getInstance().getStepRecordDBManager().saveRecords(response.mNewStepRecode.getList());
                    notifyStepRecordObserver();
                } else {

                    postDelaySyncLatestPedometerRecordsHourly();
                }
                LogWriter.writeLog("step processing UploadPedometer succeed end:" + isUploadingPedometerData);
                // notifyUploadOriginState is reached through mLogicManagerHandler and then posts
                // again to the UI thread, so listeners see STEP_UPLOAD_ORIGIN_SUCCEED after this
                // task finishes.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUploadOriginState(STEP_UPLOAD_ORIGIN_SUCCEED);
                    }
                });

            }
        });
    }

    /****
     * 上传手机数据成功
     */
    private void handlePhoneStepRecordUploadSuccess(final UploadPhonePedometerResponse response) {

        LogWriter.writeLog("step UploadPhonePedometer Success");
        // The mirror of handleDeviceStepRecordUploadSuccess. The flag is set before queueing so
        // the device handler can see that this half is finished.
        isUploadPhoneSucceed = true;

        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                LogWriter.writeLog("step UploadPhonePedometer start");
                synchronized (StepManager.class) {
                    // The same drain under the StepManager.class lock as the device half, skipped
                    // when the list is empty.
                    if (stepRecordIdPhone != null && stepRecordIdPhone.size() > 0) {
                        for (int i = 0; i < stepRecordIdPhone.size(); i++) {
                            DataService.getInstance().getStepRecordCacheDBManager().markUploaded(stepRecordIdPhone.get(i));
                        }
                        stepRecordIdPhone.clear();

                    }
                }

                // The batch ends here only when the device half was not sent or has already
                // succeeded.
                if (isUploadPedometer) {
                    if (isUploadPedometerSucceed) {
                        isUploadingPedometerData = false;
                        uploadpedometerrecord();
                    }
                } else {
                    isUploadingPedometerData = false;
                    uploadpedometerrecord();
                }

                // The same follow-up as the device half: save and notify when records came back,
                // otherwise schedule a hourly pull 2 s later.
                if (response.mNewStepRecode != null && response.mNewStepRecode.getList() != null) {
                    DataService.getInstance().getStepRecordDBManager().saveRecords(response.mNewStepRecode.getList());
                    notifyStepRecordObserver();
                } else {

                    postDelaySyncLatestPedometerRecordsHourly();
                }
                LogWriter.writeLog("step UploadPhonePedometer end:" + isUploadingPedometerData);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUploadOriginState(STEP_UPLOAD_ORIGIN_SUCCEED);
                    }
                });

            }
        });
    }

    /****
     * 上传手机原始数据(5分钟数据)成功
     */
    private void handlePhoneFiveMinStepRecordUploadSuccess(UploadFiveMinStepRecordResponse response) {
        // Nothing to mark: the method returns before clearing isUploadingFiveMinStepData.
        if (stepUploadRecordId.size() == 0) {
            return;
        }

        // The ids are marked on the write executor. The in-flight flag below is cleared on the
        // reply's thread at once, before that marking has run.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < stepUploadRecordId.size(); i++) {
                    DataService.getInstance().getStepUploadRecordDBManager().markUploaded(stepUploadRecordId.get(i));
                }
                stepUploadRecordId.clear();
            }
        });

        isUploadingFiveMinStepData = false;
    }

    /**
     * Which halves the current batch sent; reset by uploadStepImmediately before each send.
     */
    boolean isUploadPhone = false;
    boolean isUploadPedometer = false;

    /**
     * Success and error flags for each half, read by the opposite half's handler to decide whether
     * the batch has finished.
     */
    boolean isUploadPhoneSucceed = false;
    boolean isUploadPedometerSucceed = false;
    boolean isUploadPhoneError = false;
    boolean isUploadPedometerError = false;

    /*****
     * 上传设备数据失败
     *
     */
    private void handleDeviceStepRecordUploadFail(ProtocolResponse response) {
        // The flag is cleared only when the phone half was not sent or has also failed. Error code
        // 3 is reported as STEP_UPLOAD_ORIGIN_FAIL_NETWORK and any other code as
        // STEP_UPLOAD_ORIGIN_FAIL_SERVICE.
        isUploadPedometerError = true;
        if (isUploadPhone) {
            if (isUploadPhoneError) {
                isUploadingPedometerData = false;
            }
        } else {
            isUploadingPedometerData = false;
        }
        if (response.getErrorCode() == 3) {

            notifyUploadOriginState(STEP_UPLOAD_ORIGIN_FAIL_NETWORK);
        } else {

            notifyUploadOriginState(STEP_UPLOAD_ORIGIN_FAIL_SERVICE);
        }

    }

    /*****
     * 上传手机数据失败
     *
     */
    private void handlePhoneStepRecordUploadFail(ProtocolResponse response) {
        // The phone-side mirror. The rows stay pending and their ids remain in stepRecordIdPhone
        // until the next batch clears the list.
        isUploadPhoneError = true;
        if (isUploadPedometer) {
            if (isUploadPedometerError) {
                isUploadingPedometerData = false;
            }
        } else {
            isUploadingPedometerData = false;
        }
        if (response.getErrorCode() == 3) {
            notifyUploadOriginState(STEP_UPLOAD_ORIGIN_FAIL_NETWORK);
        } else {
            notifyUploadOriginState(STEP_UPLOAD_ORIGIN_FAIL_SERVICE);
        }
    }

    /*****
     * 处理拉取用户计步步数成功
     *
     * @param saveTs
     * @param response
     * @param listener
     */
    private void handleSyncPedometerRecordsHourlySuccess(final boolean saveTs, final SyncPedometerRecordHourlyResponse response,
                                                         final HourlyPedometerRecordsListener listener) {

        // The same structure as handleSyncDaySuccess: store on the write executor, then answer the
        // listener on mLogicManagerHandler. A reply with no NewStepRecode goes to the listener
        // directly with null.
        if (response.mNewStepRecode != null) {
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    handleSyncPedometerRecordsHourly(saveTs, response.ts, response.mNewStepRecode);
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
                            }
                        }
                    });
                }
            });
        } else {
            if (listener != null) {
                listener.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
            }
        }


    }

    /*****
     * 将服务器拉下来的计步数据放入数据库
     *
     * @param ts
     * @param newRecod
     */
    private void handleSyncPedometerRecordsHourly(boolean saveTs, long ts, NewStepRecode newRecod) {
        if (newRecod == null) {
            return;
        }

        // Only a direction-1 pull (tag "1") advances the new-step timestamp. History pulls save
        // their records without moving it.
        if (saveTs) {
            PreferenceUtils.saveNewStepTs(ts);
        }

        /***
         * 缓存
         */
        int combo = newRecod.getCombo();
        // The streak count, the temporary ts and the achieved flag from the reply are kept in
        // preferences for later reads, overwritten by each non-null pull.
        Long tempTs = newRecod.getTempTs();
        boolean isAchieved = newRecod.isAchieved();
        PreferenceUtil.putInt(CalroviaApplication.getAppContext(), LSConstant.KEY_STEP_COMBO, combo);
        PreferenceUtil.putLong(CalroviaApplication.getAppContext(), LSConstant.KEY_STEP_TEMP_TS, tempTs);
        PreferenceUtil.putBoolean(CalroviaApplication.getAppContext(), LSConstant.KEY_STEP_ACHIEVED, isAchieved);

        DataService.getInstance().getStepRecordDBManager().saveRecords(newRecod.getList());
        DataService.getInstance().getStepStateDBManager().saveAll(newRecod.getStateList());
        // Called from the write executor; the observers themselves run on the UI thread.
        notifyStepRecordObserver();
    }

    /*****
     * 处理拉取用户步数失败
     *
     * @param response
     * @param listener
     */
    private void handleSyncPedometerRecordsHourlyFail(ProtocolResponse response, HourlyPedometerRecordsListener listener) {
        if (listener != null) {
            listener.onQueryPedometerRecordsHourlyFailed(response.getErrorMsg(), response.getErrorCode());
        }
    }


    /**
     * Maps a WalkingData into a pending cache row. The measurement time in seconds becomes a
     * date-time string. A positive distance is divided by 1000, so 2350 becomes 2.35f, and zero or
     * negative gives 0. Calories are rounded to two decimals. Data source 2 and isUpload 0 are
     * set.
     */
    private StepRecordCache getStepRecordCache(WalkingData bleDeviceData, String packageId, String userId) {
        StepRecordCache stepRecord = new StepRecordCache();
        stepRecord.setId(packageId);
        stepRecord.setUserId(userId);
        stepRecord.setDeviceId(bleDeviceData.getDeviceId());
        stepRecord.setMeasurementTime(DateUtils2.formatDateTime(DateUtils2.fromSeconds(bleDeviceData.getMeasurementTime())));
        stepRecord.setStep(bleDeviceData.getStep());
        Log.i("receiveDistance", "data.getDistance()=" + bleDeviceData.getDistance());
        float distance = 0;
        if (bleDeviceData.getDistance() > 0) {
            distance = (float) bleDeviceData.getDistance() / 1000;
        }
        stepRecord.setCalories((float) NumberUtil.roundDouble(2, bleDeviceData.getCalories()));
        stepRecord.setDistance(distance);
        stepRecord.setCreated(DateUtils2.currentDateTime());
        stepRecord.setDataSource(2);
        stepRecord.setIsUpload(0);
        return stepRecord;
    }


    /**
     * The same mapping as getStepRecordCache, but it builds a StepRecord, the type that
     * receiveBleWalkingData fills in before converting it with StepEquivalentHelper.toCache.
     */
    private StepRecord getStepRecord(WalkingData data, String packageId, String userId) {
        StepRecord stepRecord = new StepRecord();
        stepRecord.setId(packageId);
        stepRecord.setUserId(userId);
        stepRecord.setDeviceId(data.getDeviceId());
        stepRecord.setMeasurementTime(DateUtils2.formatDateTime(DateUtils2.fromSeconds(data.getMeasurementTime())));
        stepRecord.setStep(data.getStep());
        Log.i("receiveDistance", "data.getDistance()=" + data.getDistance());
        float distance = 0;
        if (data.getDistance() > 0) {
            distance = (float) data.getDistance() / 1000;
        }
        stepRecord.setCalories((float) NumberUtil.roundDouble(2, data.getCalories()));
        stepRecord.setDistance(distance);
        stepRecord.setCreated(DateUtils2.currentDateTime());
        stepRecord.setDataSource(2);
        stepRecord.setIsUpload(0);
        return stepRecord;
    }


    /**
     * Written by both receive paths. receiveBleWalkingData uses it to drop a sample identical to
     * the previous one, so it also catches a repeat of the last phone sample.
     */
    private WalkingData lastData;

    /**
     * Phone samples are treated as increments. Each is added to every cache row of its day for the
     * phone device, and only a row in the same hour moves its time to the sample. If no row shares
     * the hour, a new row holding only this sample is added. Samples with zero or negative steps
     * are dropped inside the task, after lastData is set.
     */
    public void receivePhoneWalkingData(final WalkingData walkingData) {
        if (walkingData == null) {
            return;
        }

        lastData = walkingData;

        executeWriteDbTask(new Runnable() {
                               @Override
                               public void run() {
                                   if (walkingData.getStep() > 0) {
                                       Date measureTime = DateUtils2.fromSeconds(walkingData.getMeasurementTime());
                                       String userId = "" + UserManager.getInstance().getLoginUserId();
                                       float distance = 0;
                                       if (walkingData.getDistance() > 0) {
                                           distance = (float) walkingData.getDistance() / 1000;
                                       }

                                       // The device id is replaced with the phone's own id before
                                       // the lookup, so every phone sample is kept under that one
                                       // id whatever id it arrived with.
                                       walkingData.setDeviceId(SystemUtil.getPhoneDeviceId());
                                       List<StepRecordCache> caches = DataService.getInstance().getStepRecordCacheDBManager().findDayRecords(walkingData.getMeasurementTime() * 1000L, walkingData.getDeviceId());

                                       if (caches != null && !caches.isEmpty()) {
                                           boolean isUPdate = false;

                                           for (StepRecordCache cache : caches) {
                                               // For example, a day has one row stamped 09:40 with
                                               // 500 steps, and a 20-step sample arrives at 10:05.
                                               // The row becomes 520 and keeps 09:40. No row
                                               // matched the hour, so a new 20-step row stamped
                                               // 10:05 is added, and both rows are saved together.
                                               cache.setStep(walkingData.getStep() + cache.getStep());
                                               cache.setType(2);
                                               cache.setPriority(0);
                                               cache.setDistance(cache.getDistance() + distance);
                                               cache.setCalories((float) (cache.getCalories() + walkingData.getCalories()));
                                               // Calories are capped at 9999.9 once the sum reaches
                                               // 10000; the same cap is applied to each new row
                                               // below.
                                               if (cache.getCalories() >= 10000) {
                                                   cache.setCalories(9999.9f);
                                               }
                                               cache.setIsUpload(0);
                                               cache.setActive(1);
                                               cache.setDayMeasurementTime(DateUtils2.formatTimestamp(walkingData.getMeasurementTime() * 1000L));
                                               if (isSameDateAndHour(new Date(walkingData.getMeasurementTime() * 1000L), cache.getMeasurementTime_Date())) {
                                                   cache.setMeasurementTime(DateUtils2.formatDateTime(measureTime));
                                                   isUPdate = true;
                                               }
                                               // The updated time is set from the row's measurement
                                               // time in milliseconds, not from the clock.
                                               cache.setUpdated(DateUtils2.parseToMillis(cache.getMeasurementTime()));
                                           }

                                           StepRecordCache newStepRecordCache = null;
                                           if (!isUPdate) {
                                               newStepRecordCache = getStepRecordCache(walkingData, StringUtil.randomUuid(), userId);
                                               if (newStepRecordCache.getCalories() >= 10000) {
                                                   newStepRecordCache.setCalories(9999.9f);
                                               }
                                               newStepRecordCache.setType(2);
                                               newStepRecordCache.setPriority(0);
                                               newStepRecordCache.setIsUpload(0);
                                               newStepRecordCache.setCreated(DateUtils2.currentDateTime());
                                               newStepRecordCache.setActive(1);
                                               newStepRecordCache.setMeasurementTime(DateUtils2.formatDateTime(measureTime));
                                               newStepRecordCache.setDayMeasurementTime(DateUtils2.formatTimestamp(walkingData.getMeasurementTime() * 1000L));
                                               newStepRecordCache.setUpdated(DateUtils2.parseToMillis(newStepRecordCache.getMeasurementTime()));
                                               caches.add(newStepRecordCache);
                                           }

                                           DataService.getInstance().getStepRecordCacheDBManager().saveRecords(caches);
                                           // Observers receive the new row when one was made,
                                           // otherwise the first existing row.
                                           StepRecordCache cache = newStepRecordCache == null ? caches.get(0) : newStepRecordCache;
                                           notifyReceiveStepObserver(StepEquivalentHelper.toRecord(cache));  //步数同步和计步中心计步数据同步

                                       } else {
                                           StepRecordCache stepRecordCache = getStepRecordCache(walkingData, StringUtil.randomUuid(), userId);

                                           // When there is no row for the day, the latest row
                                           // returned by findLatestDayRecord for this device is
                                           // added into the new row's step, distance and calories.
                                           StepRecordCache localStepRecord = DataService.getInstance().getStepRecordCacheDBManager().findLatestDayRecord(walkingData.getMeasurementTime() * 1000L, walkingData.getDeviceId());

                                           if (localStepRecord != null) {
                                               stepRecordCache.setStep(walkingData.getStep() + localStepRecord.getStep());
                                               stepRecordCache.setDistance(distance + localStepRecord.getDistance());
                                               stepRecordCache.setCalories((float) (walkingData.getCalories() + localStepRecord.getCalories()));
                                               stepRecordCache.setIsUpload(0);
                                               stepRecordCache.setDayMeasurementTime(DateUtils2.formatTimestamp(walkingData.getMeasurementTime() * 1000L));
                                           }
                                           if (stepRecordCache.getCalories() >= 10000) {
                                               stepRecordCache.setCalories(9999.9f);
                                           }
                                           stepRecordCache.setType(2);
                                           stepRecordCache.setPriority(0);
                                           stepRecordCache.setIsUpload(0);
                                           stepRecordCache.setCreated(DateUtils2.currentDateTime());
                                           stepRecordCache.setActive(1);
                                           stepRecordCache.setMeasurementTime(DateUtils2.formatDateTime(measureTime));
                                           stepRecordCache.setDayMeasurementTime(DateUtils2.formatTimestamp(walkingData.getMeasurementTime() * 1000L));
                                           stepRecordCache.setUpdated(DateUtils2.parseToMillis(stepRecordCache.getMeasurementTime()));

                                           DataService.getInstance().getStepRecordCacheDBManager().saveRecord(stepRecordCache);
                                           notifyReceiveStepObserver(StepEquivalentHelper.toRecord(stepRecordCache));
                                       }

                                       // Every stored phone sample restarts the 3 s upload
                                       // debounce.
                                       uploadpedometerrecord();
                                   }
                               }
                           }
        );
    }

    /**
     * Returns the minutes from the given minute to the last minute of its five-minute block, using
     * only the units digit. Minute 37 gives 9-7=2, minute 42 gives 4-2=2, and minute 44 gives 0.
     */
    private int changedFiveMinDifferent(int minte) {
        int units_digit = minte % 10;
        return units_digit > 4 ? (9 - units_digit) : (4 - units_digit);
    }

    /**
     * 是否是同一天同一小时
     *
     * @param current
     * @param afterChanged
     * @return
     */
    public static boolean isSameDateAndHour(Date current, Date afterChanged) {

        // Either date null gives false.
        if (current == null || afterChanged == null) {
            return false;
        }

        boolean isSameDate = false;
        // Both dates are read in the default Calendar time zone. 10:05 and 10:59 on one day match;
        // 10:59 and 11:00 do not.
        Calendar cdate1 = Calendar.getInstance();
        cdate1.setTime(current);
        Calendar cdate2 = Calendar.getInstance();
        cdate2.setTime(afterChanged);
        isSameDate = (cdate1.get(Calendar.YEAR) == cdate2.get(Calendar.YEAR))
                && (cdate1.get(Calendar.MONTH) == cdate2.get(Calendar.MONTH))
                && (cdate1.get(Calendar.DAY_OF_MONTH) == cdate2.get(Calendar.DAY_OF_MONTH))
                && cdate1.get(Calendar.HOUR_OF_DAY) == cdate2.get(Calendar.HOUR_OF_DAY);
        return isSameDate;
    }

    /***
     * 接收ble数据
     *
     * @param data
     */
    public void receiveBleWalkingData(final WalkingData data) {

        if (data == null) {
            return;
        }

        // A sample equal to the last one in step, distance, calories, device id (ignoring case)
        // and measurement time is dropped before any database work is queued.
        if (lastData != null
                && data.getStep() == lastData.getStep()
                && data.getDistance() == lastData.getDistance()
                && data.getCalories() == lastData.getCalories()
                && data.getDeviceId().equalsIgnoreCase(lastData.getDeviceId())
                && data.getMeasurementTime() == lastData.getMeasurementTime()) {
            lastData = data;
            return;
        } else {
            lastData = data;
        }

        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    // Samples whose formatted time fails DateUtils2.isValidMeasurementTime, or
                    // whose step count is 0, are only logged. Otherwise each sample becomes a new
                    // cache row with a random id, without being added to earlier rows.
                    if (DateUtils2.isValidMeasurementTime(DateUtils2.formatDateTime(data.getMeasurementTime() * 1000L)) && data.getStep() != 0) {
                        String userId = "" + UserManager.getInstance().getLoginUserId();

                        StepRecord stepRecord = getStepRecord(data, StringUtil.randomUuid(), userId);
                        stepRecord.setType(1);
                        stepRecord.setPriority(0);
                        // Every path that continues sets active to 1: samples from another day,
                        // today with no cache row, or today from the device of the latest row. The
                        // only other outcome is the return below.
                        stepRecord.setActive(0);

                        stepRecord.setDayMeasurementTime(DateUtils2.toDayString(stepRecord.getMeasurementTime()));

                        if (!DateUtils2.isSameDay(stepRecord.getMeasurementTime_Date(), new Date())) {  //不是今天的
                            stepRecord.setActive(1);
                        } else {
                            StepRecordCache cache = DataService.getInstance().getStepRecordCacheDBManager().findDayLatestRecord(CalroviaApplication.getUserIdStr(), stepRecord.getMeasurementTime_Date());
                            if (cache == null) {
                                stepRecord.setActive(1);
                            } else {
                                // When today's latest cache row comes from a different device,
                                // this sample is neither announced, saved nor uploaded.
                                if (!cache.getDeviceId().equalsIgnoreCase(data.getDeviceId())) { //如果不是正在使用的手环
                                    return;
                                } else {  //正在使用的手环
                                    stepRecord.setActive(1);
                                }
                            }
                        }

                        notifyReceiveStepObserver(stepRecord);

                        StepRecordCache cache = StepEquivalentHelper.toCache(stepRecord);

                        // An exception while saving is swallowed, so the target check, the upload
                        // and the challenge trigger still run.
                        try {
                            DataService.getInstance().getStepRecordCacheDBManager().saveRecord(cache);
                        } catch (Exception e) {

                        }

                        boolean isTarget = false;
                        StepState state = DataService.getInstance().getStepStateDBManager().findStateOfDay(CalroviaApplication.getUserIdStr(), stepRecord.getMeasurementTime_Date());
                        if (state != null) {
                            int targetType = state.getTargetType();
                            double targetValue = state.getTargetValue();
                            // Target type 1 compares steps, type 2 calories, and type 3 distance
                            // times 1000. For example, target 5000 with distance 4.8 gives 4800,
                            // not reached, and 5.2 gives 5200, reached. Any other type, or no
                            // state for the day, leaves isTarget false.
                            switch (targetType) {
                                case 1:
                                    if (stepRecord.getStep() >= targetValue) {
                                        isTarget = true;
                                    }
                                    break;
                                case 2:
                                    if (stepRecord.getCalories() >= targetValue) {
                                        isTarget = true;
                                    }
                                    break;
                                case 3:
                                    if (stepRecord.getDistance() * 1000 >= targetValue) {
                                        isTarget = true;
                                    }
                                    break;

                            }
                        }

                        /****
                         * 达标处理start
                         */
                        if (isTarget) {
                            String sId = null;
                            String sDate = null;
                            String createTime = stepRecord.getMeasurementTime();
                            // String.valueOf never returns null, so only a null measurement time
                            // leaves sId and sDate null. Otherwise the id is the user id followed
                            // by the day string.
                            if (createTime == null || String.valueOf(stepRecord.getUserId()) == null) {
                                sId = null;
                                sDate = null;
                            } else {
                                sDate = DateUtils2.toDayString(createTime);
                                sId = stepRecord.getUserId() + sDate;
                            }

                            // The stored StepState takes its target value from preferences and its
                            // distance from DistanceUtil.getDistance(), not from the values the
                            // check above used.
                            LogicServices.getInstance().getStepManager().saveStepStateToDB(new StepState(sId,
                                    CalroviaApplication.getLoginUserId2(), 1,
                                    sDate, PreferenceUtils.getStepTargetValue(CalroviaApplication.getLoginUserId2()), DistanceUtil.getDistance()));
                        }
                        /*****
                         * 达标处理end
                         */

                        uploadpedometerrecord();

                        // Runs after the upload is scheduled, and for every stored sample that got
                        // this far.
                        StepChallengeUploader.getInstance().triggerUpload();

                    } else {
                        Logger.log("StepManager", "过滤该步数：" + data.toString());
                    }
                } else {
                    Log.i("SSSTEPRECORD", "receiveBleWalkingData为null");
                }
            }

        });

    }

    /*****
     * 获取某一天 小时记录列表
     *
     * @param date
     * @param listener
     */
    public void getStepRecordByHour(final Date date, final String userId, final StepRecordsListener listener) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // The query runs even when the listener is null; only the post back is skipped.
                final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDayRecords(date, userId, true);
                if (listener != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStepRecordsReceived(list);
                        }
                    });
                }
            }
        });
    }

    /*****
     * 获取今天每小时计步记录
     *
     * @param listener
     */
    public void getTodayStepRecordHour(final StepRecordsListener listener) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Unlike getStepRecordByHour, the listener is called without a null check on
                // mLogicManagerHandler.
                final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDayRecords(new Date(), CalroviaApplication.getUserIdStr(), true);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepRecordsReceived(list);
                    }
                });
            }
        });
    }



    public void getTodayTotalStepRecordHour() {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /*****
     * 缓存当前的混合步数
     */
    private EquivalentStepCache mCacheEquivalentStep;

    public class EquivalentStepCache {
    }

    public EquivalentStepCache getCacheEquivalentStep() {
        return mCacheEquivalentStep;
    }

    /**
     * switchActivityDevice and unbindAllDevice set this to null when they run.
     */
    public void setCacheEquivalentStep(EquivalentStepCache cacheEquivalentStep) {
        mCacheEquivalentStep = cacheEquivalentStep;
    }

    /*****
     * 得到一天的计步总数量，步数比较
     */
    public StepTotalRecord createDayRecord(Date theDate, List<StepRecord> mamboRecords, List<StepRecord> mobileRecords, List<StepRecord> equivalentRecords) {


        // Each array has 24 hourly slots holding the step delta for that hour, as built by
        // getHourPerDayRecord.
        final StepRecord[] mamboRecordPerDay = getHourPerDayRecord(mamboRecords);
        final StepRecord[] mobileRecordPerDay = getHourPerDayRecord(mobileRecords);
        final StepRecord[] equivalentRecordPerDay = getHourPerDayRecord(equivalentRecords);

        // getHourPerDayRecord always returns arrays of length 24, so this return is never taken
        // with the arrays built above.
        if ((mamboRecordPerDay.length != 24 || mobileRecordPerDay.length != 24) || equivalentRecordPerDay.length != 24) {
            return null;
        }

        StepTotalRecord totalRecord = new StepTotalRecord();
        int[] mambo = new int[24];
        int[] mobile = new int[24];
        int[] equivalent = new int[24];
        int[] equaliva = new int[24];

        int eTotal = 0;
        if (equivalentRecords != null && !equivalentRecords.isEmpty()) {
            // eTotal is the step value of the last equivalent record. getHourPerDayRecord treats
            // these records as running totals, so this is the day's total.
            StepRecord eStep = equivalentRecords.get(equivalentRecords.size() - 1);
            if (eStep != null) {
                int currentStep = eStep.getStep() == null ? 0 : eStep.getStep();
                eTotal = currentStep;
            }
        }

        int equival = 0;
        int mambo_total = 0;
        int mobile_total = 0;

        for (int i = 0; i < 24; i++) {
            StepRecord mamboRecord = mamboRecordPerDay[i];
            StepRecord mobileRecord = mobileRecordPerDay[i];
            StepRecord equivaRecord = equivalentRecordPerDay[i];

            int mambo_step = 0;
            int mobile_step = 0;
            int mix_step = 0;
            int uflc = 0;
            if ((mamboRecord != null && mamboRecord.getStep() != null)) {
                mambo_step = mamboRecord.getStep();
            }
            if ((mobileRecord != null && mobileRecord.getStep() != null)) {
                mobile_step = mobileRecord.getStep();
            }
            if ((equivaRecord != null && equivaRecord.getStep() != null)) {
                mix_step = equivaRecord.getStep();
            }

            int finalValue = 0;
            // The larger of the two hourly values becomes finalValue, and the mobile slot keeps
            // only the excess over the first value. An hour with 300 and 500 stores 300 and 200
            // with finalValue 500. An hour with 600 and 200 stores 600 and 0 with finalValue 600.
            if (mambo_step >= mobile_step) {
                finalValue = mambo_step;
                mobile_step = 0;
            } else if (mambo_step < mobile_step) {
                finalValue = mobile_step;
                mobile_step = finalValue - mambo_step;
            }

            mambo[i] = mambo_step;
            mobile[i] = mobile_step;
            equivalent[i] = mix_step;

            // The equivalent excess over finalValue, never negative. With mix 900 and finalValue
            // 500 the slot gets 400. With mix 500 and finalValue 600 it gets 0.
            uflc = mix_step - finalValue;
            uflc = uflc < 0 ? 0 : uflc;
            equaliva[i] = uflc;

            mambo_total += mambo_step;
            mobile_total += mobile_step;

            equival += uflc;

        }
        int dayMamboStep = mambo_total;
        int dayMobileStep = 0;
        int dayEquivalentStep = 0;

        // Without an equivalent total, the day's equivalent steps fall back to mambo_total, else
        // mobile_total, else 0. With a total, it is used as is, beside the hourly mobile sum.
        if (eTotal == 0) {
            if (mambo_total != 0) {
                dayEquivalentStep = mambo_total;
                dayMobileStep = 0;
            } else if (mobile_total != 0) {
                dayMobileStep = mobile_total;
                dayEquivalentStep = mobile_total;
            } else {
                dayMobileStep = mobile_total;
                dayEquivalentStep = eTotal;
            }
        } else {
            dayMobileStep = mobile_total;
            dayEquivalentStep = eTotal;
        }

        // The per-hour activity array and the day's equivalent are zeroed when only equivalent
        // steps exist. equival, passed to setDayActivityEquivalentStep, is not reset by this
        // check.
        if (dayMamboStep == 0 && dayMobileStep == 0 && dayEquivalentStep != 0) {
            equaliva = new int[24];
            dayEquivalentStep = 0;
        }

        totalRecord.setMamboStepList(mambo);
        totalRecord.setMobileStepList(mobile);
        totalRecord.setEquivalentStepList(equivalent);
        totalRecord.setActivityEquivalentStepList(equaliva);

        totalRecord.setDayMamboStep(dayMamboStep);
        totalRecord.setDayMobileStep(dayMobileStep);
        totalRecord.setDayEquivalentStep(dayEquivalentStep);
        totalRecord.setDayActivityEquivalentStep(equival);

        float calories = 0;
        float distance = 0;


        // Calories and distance come from the first record of the mambo list when the mambo hours
        // have steps. Otherwise they come from the first mobile record when dayMobileStep is
        // non-zero, and otherwise they stay 0.
        if (mambo_total != 0) {
            if (mamboRecords != null && !mamboRecords.isEmpty()) {
                StepRecord record = mamboRecords.get(0);
                calories = record.getCalories() != null ? record.getCalories() : 0;
                distance = record.getDistance() != null ? record.getDistance() : 0f;
            }
        } else if (dayMobileStep != 0) {
            if (mobileRecords != null && !mobileRecords.isEmpty()) {
                StepRecord record = mobileRecords.get(0);
                calories = record.getCalories() != null ? record.getCalories() : 0f;
                distance = record.getDistance() != null ? record.getDistance() : 0f;
            }
        }

        totalRecord.setCalories(calories);
        totalRecord.setDistance(distance);

        return totalRecord;
    }


    /****
     * 获得一天中每小时的记录
     *
     * @param list 按日期升序
     * @return
     */
    private StepRecord[] getHourPerDayRecord(List<StepRecord> list) {

        // A null list yields 24 empty slots, which createDayRecord treats as zero steps.
        StepRecord[] groups = new StepRecord[24];
        if (list == null) {
            return groups;
        }

        int step = 0;
        int recordStep = 0;
        int delta = 0;
        StepRecord record;
        String time;
        Date date;
        int index;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            record = list.get(i);
            time = record.getMeasurementTime();
            // The hour taken from the measurement time picks the slot, so the parsed value must be
            // 0 to 23.
            date = DateUtils2.parse(DateUtils2.getDateTimePattern(), time);
            time = DateUtils2.format(DateUtils2.getHourPattern(), date);
            index = Integer.parseInt(time);

            // 记录的步数为累计值，取与上一条的差值
            recordStep = record.getStep();
            // Records hold running totals, so the slot gets the rise over the highest value seen
            // so far, or 0 if the value did not rise. Records at 08:10=100, 08:50=250 and
            // 09:20=400 give slot 8 a clone of the 08:50 record with 150, overwriting the 100 from
            // 08:10, and slot 9 gets 150.
            if (recordStep > step) {
                delta = recordStep - step;
                step = recordStep;
            } else {
                delta = 0;
            }
            // The record is cloned before its step is replaced with the delta, so the caller's
            // list keeps its running totals.
            groups[index] = record.clone();
            groups[index].setStep(delta);
        }
        return groups;
    }

    /*****
     * 按天同步计步步数
     *
     * @param userId
     * @param ts
     * @param listener
     */
    public void syncHistoryStepByDay(long userId, long ts, HourlyPedometerRecordsListener listener) {

        // Sends a direction-0 day pull that answers the listener, plus a direction-0 hourly pull
        // with an empty listener. The hourly reply still saves its records but not its ts, since
        // its tag is "0".
        SyncPedometerRecordDayRequest request = new SyncPedometerRecordDayRequest(String.valueOf(userId), ts, 0);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, listener);
        syncPedometerRecordsHourly(String.valueOf(userId), ts, 0, new HourlyPedometerRecordsListener() {
            @Override
            public void onQueryPedometerRecordsHourlySuccess(NewStepRecode mNewStepRecode) {

            }

            @Override
            public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {

            }
        });
    }

    public void switchActivityDevice(final String sn, final String activeSn) {

        // The work runs on the write executor, so the active device id is read when the task runs,
        // not when it is called. A non-empty activeSn also deletes today's records for the user
        // before the device's records and cache rows are removed.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {

                setCacheEquivalentStep(null);
                if (!TextUtils.isEmpty(activeSn)) {
                    DataService.getInstance().getStepRecordDBManager().deleteDayRecords(CalroviaApplication.getUserIdStr(), new Date());
                }
                DataService.getInstance().getStepRecordDBManager().deleteByDeviceId(PreferenceUtils.getActiveDeviceId());
                DataService.getInstance().getStepRecordCacheDBManager().deleteByDeviceId(PreferenceUtils.getActiveDeviceId());
                notifyStepRecordObserver();
            }
        });

    }

    public void unbindAllDevice() {

        // The active id is cleared at once, before the delete is queued, so a second call that
        // arrives before the task runs returns early.
        if (TextUtils.isEmpty(PreferenceUtils.getActiveDeviceId())) {
            return;
        } else {
            PreferenceUtils.setActiveDeviceId("");
        }

        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {

                setCacheEquivalentStep(null);
                DataService.getInstance().getStepRecordDBManager().deleteDayRecords(CalroviaApplication.getUserIdStr(), new Date());
                notifyStepRecordObserver();

            }
        });

    }

    public void deleteMobileRecordByDate(final Date date) {

        if (date == null) {
            return;
        }

        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {

                Log.e("ABEN", "StepManager deleteMobileRecordByDate ");

                // Deletes the user's manual records for that day, then tells StepRecordObserver
                // observers on the UI thread.
                DataService.getInstance().getStepRecordDBManager().deleteDayManualRecords(CalroviaApplication.getUserIdStr(), date);
                notifyStepRecordObserver();
            }
        });

    }

    public boolean isStepEquivalentOpen(Context context) {

        // Returns false whatever the context.
        return false;
    }

    public void syncNewStepByDay(HourlyPedometerRecordsListener listener) {
        long ts = PreferenceUtils.getLatestStepTs();
        // A direction-1 day pull from the latest step ts. On success, handleSyncDaySuccess stores
        // a positive reply ts as the new-step timestamp.
        SyncPedometerRecordDayRequest request = new SyncPedometerRecordDayRequest(String.valueOf(CalroviaApplication.getLoginUserId2()), ts, 1);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, listener);
    }

    /*****
     * 获取所有按天归类计步数据
     *
     * @param listener
     */
    public void getHistoryDataGroupByDay(final PedometerRecordsListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                String theDate = DataService.getInstance().getStepRecordDBManager().queryEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUserId2()));
                // With no local records, the listener gets an empty result with both dates set to
                // now, on the UI thread.
                if (TextUtils.isEmpty(theDate)) {
                    CalroviaApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPedometerRecordsQueried(new Date(), new Date(), new NewStepRecode());
                        }
                    });
                    return;
                }
                List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDailyStepRecords(CalroviaApplication.getUserIdStr());
                List<StepState> statList = DataService.getInstance().getStepStateDBManager().findActiveStates(CalroviaApplication.getUserIdStr());
                final NewStepRecode newRecod = new NewStepRecode(list, statList);
                // The first date passed to the listener is the current time, the second is the
                // earliest local measurement. An empty daily list gives the same empty answer as
                // no records.
                if (list.size() > 0) {
                    final Date date = DateUtils2.parse(DateUtils2.getDateTimePattern(), theDate);
                    final Date uiDate = new Date();
                    CalroviaApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPedometerRecordsQueried(uiDate, date, newRecod);
                        }
                    });

                } else {
                    CalroviaApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPedometerRecordsQueried(new Date(), new Date(), new NewStepRecode());
                        }
                    });
                }
            }
        });
    }

    public void getHistoryDataGroupByDay(final Date start, final Date end, final PedometerRecordsListener listener) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                String theDate = DataService.getInstance().getStepRecordDBManager().queryEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUserId2()));

                // No local records: history is fetched from the first timestamp. The callback then
                // runs on the thread that delivers the day reply, the UI thread when records were
                // saved, and it queries the database there.
                if (TextUtils.isEmpty(theDate)) {
                    long ts = PreferenceUtils.getFirstStepTs();
                    syncHistoryStepByDay(CalroviaApplication.getLoginUserId2(), ts, new HourlyPedometerRecordsListener() {
                        @Override
                        public void onQueryPedometerRecordsHourlySuccess(NewStepRecode mNewStepRecode) {
                            String theDate2 = DataService.getInstance().getStepRecordDBManager().queryEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUserId2()));
                            if (TextUtils.isEmpty(theDate2)) {
                                listener.onPedometerRecordsQueried(start, new Date(), new NewStepRecode());
                                return;
                            }
                            final Date date = DateUtils2.parse(DateUtils2.getDateTimePattern(), theDate2);
                            if (mNewStepRecode == null || mNewStepRecode.getList().size() == 0) {
                                listener.onPedometerRecordsQueried(start, date, new NewStepRecode());
                            } else {
                                List<StepRecord> list = mNewStepRecode.getList();
                                List<StepState> statList = mNewStepRecode.getStateList();
                                final NewStepRecode newRecod = new NewStepRecode(list, statList);
                                listener.onPedometerRecordsQueried(start, date, newRecod);
                            }
                        }

                        @Override
                        public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {
                            listener.onPedometerRecordsFailed(msg, code);
                        }
                    });
                    return;
                }
                final Date date = DateUtils2.parse(DateUtils2.getDateTimePattern(), theDate);
                // The earliest local record is at or after start. If the first and step timestamps
                // are equal, the listener gets an empty result for start..end. Otherwise history
                // is fetched, and the earliest date is read again on the read executor as date2.
                if (date.getTime() >= start.getTime()) {
                    long firstTs = PreferenceUtils.getFirstStepTs();
                    long ts = PreferenceUtils.getStepTs();
                    if (firstTs == ts) {//firstTs==ts，拦截请求
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPedometerRecordsQueried(start, end, new NewStepRecode());
                            }
                        });
                        return;
                    }
                    syncHistoryStepByDay(CalroviaApplication.getLoginUserId2(), firstTs, new HourlyPedometerRecordsListener() {
                        @Override
                        public void onQueryPedometerRecordsHourlySuccess(NewStepRecode mNewStepRecode) {
                            executeReadDbTask(new Runnable() {
                                public void run() {
                                    String theDate2 = DataService.getInstance().getStepRecordDBManager().queryEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUserId2()));
                                    final Date date2 = DateUtils2.parse(DateUtils2.getDateTimePattern(), theDate2);
                                    // After the fetch, the listener gets an empty result with
                                    // start and date2 when no records came back or start is not
                                    // after date2. Otherwise it gets the records and states
                                    // between start and date2.
                                    if (mNewStepRecode == null || mNewStepRecode.getList().size() <= 0 || start.getTime() <= date2.getTime()) {
                                        mLogicManagerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onPedometerRecordsQueried(start, date2, new NewStepRecode());
                                            }
                                        });
                                    } else {
                                        List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDailyRecordsBetween(String.valueOf(CalroviaApplication.getLoginUserId2()), start, date2);
                                        List<StepState> statList = DataService.getInstance().getStepStateDBManager().findStatesBetween(String.valueOf(CalroviaApplication.getLoginUserId2()), start, date2);
                                        final NewStepRecode newRecod = new NewStepRecode(list, statList);
                                        mLogicManagerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onPedometerRecordsQueried(start, date2, newRecod);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {
                            listener.onPedometerRecordsFailed(msg, code);
                        }
                    });
                } else {

                    // Local data reaches before start, so the range is read locally without a
                    // server call. It ends at end when the earliest record is not after end,
                    // otherwise at the earliest date. For example, earliest 30 days ago, start 7
                    // days ago and end today give start..end.
                    final Date fDate = date.getTime() <= end.getTime() ? end : date;
                    List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDailyRecordsBetween(String.valueOf(CalroviaApplication.getLoginUserId2()), start, fDate);
                    List<StepState> statList = DataService.getInstance().getStepStateDBManager().findStatesBetween(String.valueOf(CalroviaApplication.getLoginUserId2()), start, fDate);
                    final NewStepRecode newRecod = new NewStepRecode(list, statList);
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPedometerRecordsQueried(start, fDate, newRecod);
                        }
                    });
                }
            }
        });
    }

    public ArrayList<ExpandableTreeAdapter.TreeNode<StepRecord>> appendStepTreeNode(ArrayList<ExpandableTreeAdapter.TreeNode<StepRecord>> treeNodes, final List<StepRecord> list) {

        if (treeNodes == null) {
            treeNodes = new ArrayList();
        }
        // The caller's list is sorted in place and loses every record merged into an existing node
        // below.
        Collections.sort(list, new StepRecordComparator());
        if (treeNodes.size() > 0) {
            // The loop walks a copy because records are removed from list inside it. Removing from
            // the list being iterated would throw ConcurrentModificationException.
            List<StepRecord> temp = new ArrayList();
            temp.addAll(list);
            for (StepRecord data : temp) {
                for (int i = 0; i < treeNodes.size(); i++) {
                    ExpandableTreeAdapter.TreeNode<StepRecord> node = treeNodes.get(i);
                    // A record joins an existing node only if that node has fewer than 7 records
                    // and its range covers the record. The node's total and its R.string.steps
                    // label are updated with it.
                    if (node.dataList.size() < 7 && DateUtils2.isBetween(node.startTime, node.endTime, data.getMeasurementTime_Date())) {  //如果有子节点<7 且这个数据点在这个子节点记录范围内
                        //步数数据，如果不存在，就添加到数据里面
                        if (!node.dataList.contains(data)) {
                            node.dataList.add(data);
                            int duration = (int) (node.duration + data.getStep());
                            String durationStr = String.valueOf(duration);
                            node.rightString = String.format(CalroviaApplication.getAppContext().getString(R.string.steps), durationStr);
                            node.duration = duration;
                            list.remove(data);
                        }
                    }
                }
            }
            temp.clear();
        }

        {
            int i = 0;
            while (i < list.size()) {
                StepRecord data = list.get(i);
                // Each new node spans getRangeStart..getRangeEnd of its first remaining record.
                // The sorted records after it are pulled in while they fall in that range, and i
                // advances past each one.
                Date startTime = DateUtils2.getRangeStart(data.getMeasurementTime_Date());
                Date endTime = DateUtils2.getRangeEnd(data.getMeasurementTime_Date());

                ExpandableTreeAdapter.TreeNode<StepRecord> node = new ExpandableTreeAdapter.TreeNode<StepRecord>();
                node.dataList = new LinkedList<StepRecord>();
                node.dataList.add(data);
                node.setTimeRange(startTime, endTime, null);

                int duration = data.getStep();
                for (int j = i + 1; j < list.size(); j++) {  //因为之前已经排序
                    StepRecord item = list.get(j);
                    if (DateUtils2.isBetween(startTime, endTime, item.getMeasurementTime_Date())) {  //判断是否在范围内
                        //如果不存在，再添加
                        if (!node.dataList.contains(item)) {
                            i++;
                            duration += item.getStep();
                            node.dataList.add(item);
                        }
                    }
                    // The first record that was not added to the node, that is one outside the
                    // range, ends the scan. The outer loop then starts the next node from it.
                    if (!node.dataList.contains(item)) {  //遇到找不到的数据就跳出循环
                        break;
                    }
                }
                String durationStr = String.valueOf(duration);
                node.rightString = String.format(CalroviaApplication.getAppContext().getString(R.string.steps), durationStr);
                node.duration = duration;
                treeNodes.add(node);

                i++;
            }
        }
        // The nodes are sorted with DateItemComparator and each node's records with
        // StepRecordComparator before returning.
        Collections.sort(treeNodes, new DateItemComparator());
        StepRecordComparator dateComparator = new StepRecordComparator();
        for (ExpandableTreeAdapter.TreeNode<StepRecord> node : treeNodes) {
            Collections.sort(node.dataList, dateComparator);
        }
        return treeNodes;
    }

    public List<StepRecord> fillStepByDay(List<StepRecord> recordlist, Date start, Date end) {

        List<StepRecord> list = new ArrayList<StepRecord>();
        // One zero-filled slot per day: the absolute day difference plus 1. Start and end three
        // days apart give 4 slots.
        int dayLenght = Math.abs(DateUtils.getDaysBetween(start, end)) + 1;//多少天
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String theDate;
        Date curDate;

        for (int i = 0; i < dayLenght; i++) {
            // Slot i holds end moved forward i days by Calendar.add, formatted with the date-time
            // pattern.
            cal.setTime(end);
            cal.add(java.util.Calendar.DAY_OF_YEAR, i);
            curDate = cal.getTime();
            theDate = DateUtils2.format(DateUtils2.getDateTimePattern(), curDate);
            StepRecord data = new StepRecord();
            data.setStep(0);
            data.setCalories(0.0F);
            data.setDistance(0.0F);
            data.setMeasurementTime(theDate);
            list.add(data);
        }

        for (int i = 0; i < recordlist.size(); i++) {
            StepRecord data = recordlist.get(i);
            Date date = DateUtils2.parse(DateUtils2.getDateTimePattern(), data.getMeasurementTime());
            // A record goes to the slot at its absolute day distance from end and copies its step,
            // distance and calories there. A distance beyond the last slot is ignored.
            int index = Math.abs(DateUtils.getDaysBetween(end, date));
            if (index < list.size()) {
                StepRecord temp = list.get(index);
                temp.setStep(data.getStep());
                temp.setDistance(data.getDistance());
                temp.setCalories(data.getCalories());
            }
        }
        // Sorts the caller's recordlist in place after the copy. The returned list keeps its slot
        // order.
        Collections.sort(recordlist, new StepRecordComparator());
        return list;
    }


    /*****
     * 获取所有按天归类计步数据
     */
    public void getDBHistoryDataGroupByDay(final StepRecordsQueryListener listener) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                // Reads all of the user's records on the read executor and hands them to the
                // listener on mLogicManagerHandler. The listener must not be null.
                final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryRecords(CalroviaApplication.getUserIdStr());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepRecordsQueried(list);
                    }
                });
            }
        });
    }

    /*****
     * 获取所有按周归类计步数据
     *
     * @param listener
     */
    public void getDBHistoryDataGroupByWeek(final StepHistoryBatchListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                // The weekly history query follows the same read-then-post pattern, and the
                // listener must not be null.
                final List<StepHistoryRecord> list = DataService.getInstance().getStepRecordDBManager().queryWeeklyHistory(CalroviaApplication.getUserIdStr());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepHistoryBatchQueried(list);
                    }
                });
            }
        });
    }

    /**
     * 获取某天记录数据
     *
     * @param date
     * @param lister
     */
    public void getDBMamboStepByDay(final Date date, final StepRecordConsumer lister) {
        // A null date or listener returns without queueing work.
        if (date == null || lister == null) {
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                final StepRecord data = DataService.getInstance().getStepRecordDBManager().queryDayRecord(CalroviaApplication.getUserIdStr(), date);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lister.onStepRecordAvailable(data);
                    }
                });

            }
        });

    }

    /***
     * 获取某周记录数据
     *
     * @param date
     * @param listener
     */
    public void getDBMamboStepByWeek(final Date date, final StepHistoryRecordListener listener) {

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                // There is no null check, so the listener must be non-null when the result is
                // posted.
                final StepHistoryRecord record = DataService.getInstance().getStepRecordDBManager().queryWeeklyRecord(CalroviaApplication.getUserIdStr(), date);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepHistoryReceived(record);
                    }
                });
            }
        });
    }

    /***
     * 获取某月记录数据
     *
     * @param date
     * @param listener
     */
    public void getDBMamboStepByMonth(final Date date, StepHistoryRecordListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                // Same pattern as getDBMamboStepByWeek, using the monthly query.
                final StepHistoryRecord record = DataService.getInstance().getStepRecordDBManager().queryMonthlyRecord(CalroviaApplication.getUserIdStr(), date);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepHistoryReceived(record);
                    }
                });
            }
        });
    }

    /*****
     * 获取( 月)归类计步数据
     *
     * @param lister
     */
    public void getDBHistoryDataGroupByMonth(final StepHistoryQueryListener lister) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                // The monthly history list is posted to the listener on mLogicManagerHandler, and
                // the listener must not be null.
                final List<StepHistoryRecord> list = DataService.getInstance().getStepRecordDBManager().queryMonthlyHistory(CalroviaApplication.getUserIdStr());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lister.onStepHistoryQueried(list);
                    }
                });
            }
        });
    }

    public void getStepEquivalentByDate(Date mStart, Date mEnd) {

        if (mStart == null || mEnd == null) {
            return;
        }

        return;
    }

    public void getDBHistoryStepEquivalentByDate(final StepRecordsListener listener, final Date mStart, final Date mEnd) {

        // Any null argument returns without queueing work, so the listener is never called.
        if (listener == null || mStart == null || mEnd == null) {
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getStepEquivalentRecords(CalroviaApplication.getUserIdStr(), mStart, mEnd);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepRecordsReceived(list);
                    }
                });


            }
        });
    }

    public List<StepRecord> getDBHistoryStepEquivalentByDate(Date mStart, Date mEnd) {

        // The synchronous variant runs on the caller's thread and returns null for a missing
        // bound.
        if (mStart == null || mEnd == null) {
            return null;
        }

        return DataService.getInstance().getStepRecordDBManager().getStepEquivalentRecords(CalroviaApplication.getUserIdStr(), mStart, mEnd);
    }

    public List<StepRecord> getHistoryStepRecordByTime(String mStart, String mEnd) {

        // Null or empty bounds return null without a query.
        if (TextUtils.isEmpty(mStart) || TextUtils.isEmpty(mEnd)) {
            return null;
        }

        return DataService.getInstance().getStepRecordDBManager().queryRecordsBetween(CalroviaApplication.getUserIdStr(), mStart, mEnd);
    }

    /***
     * 缓存目标步数
     *
     * @param userId
     * @param targeStep
     */
    public void cacheTargetStep(long userId, int targeStep) {
        // Saves the target for that user and marks it as not yet synced.
        PreferenceUtils.saveTargetStep(userId, targeStep);
        PreferenceUtils.setTargetStepSynced(false);
    }

    /***
     * 得缓存的目标步数
     *
     * @return
     */
    public double getCacheTargetStep() {
        // Reads the target saved by cacheTargetStep for the logged-in user.
        return PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUserId2());
    }

    public String parseForQQStepRecordsStr(long userId, String accessToken) {
        // The rows are chosen by user id and access token. With none, the result is the empty
        // string.
        List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getQqStepRecords(String.valueOf(userId), accessToken);
        if (list != null && list.size() > 0) {

            JSONArray materialListArr = new JSONArray();
            for (StepRecord temp : list) {
                QQStepRecords record = new QQStepRecords();
                long time = DateUtils2.parseToMillis(temp.getMeasurementTime());
                // The first ten digits of the millisecond value are kept, which gives whole
                // seconds for a 13-digit value. A value with fewer than ten digits would throw
                // StringIndexOutOfBoundsException.
                record.setTime(Integer.parseInt(String.valueOf(time).substring(0, 10)));
                // Distance times 1000, cut to an int, so 2.35f gives 2350. Calories are also cut,
                // so 12.7 gives 12, and duration is always 0.
                record.setDistance((int) (1000 * temp.getDistance()));
                record.setCalories(temp.getCalories().intValue());
                record.setDuration(0);
                materialListArr.add(record);
            }
            return materialListArr.toString();
        }
        return "";
    }

    public boolean canShowStepEquivalentGuide(Context context) {
        if (context == null) {
            return false;
        }
        // Keyed per user and true by default, so each new user can see the guide until it is set
        // false.
        return PreferenceUtil.getBooleanOrDefault(context, KEY_CAN_SHOW_STEP_EQUIVALENT_GUIDE + "_" + CalroviaApplication.getUserIdStr(), true);
    }

    public void setCanShowStepEquivalentGuide(Context context, boolean canShow) {
        if (context == null) {
            return;
        }
        PreferenceUtil.putBoolean(context, KEY_CAN_SHOW_STEP_EQUIVALENT_GUIDE + "_" + CalroviaApplication.getUserIdStr(), canShow);
    }

    /******
     * 计步最后更新时间
     *
     * @return
     */
    public long getStepLastUpdateTime() {
        // Only the first daily record is checked. Its updated time is used, or its measurement
        // time in milliseconds when updated is null or 0. Any missing piece gives 0.
        List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDailyStepRecords(CalroviaApplication.getUserIdStr());
        if (list == null || list.size() == 0) {
            return 0;
        }
        StepRecord record = list.get(0);
        if (record == null) {
            return 0;
        }
        Long ts = record.getUpdated();
        if (ts == null || ts == 0) {
            Date date = record.getMeasurementTime_Date();
            if (date == null) {
                return 0;
            }
            ts = date.getTime();
        }
        return ts;
    }

    public StepState getStepState(String theDate, Date date) {

        // Delegates to findStateOfDay, with theDate as the first argument and date as the second.
        return DataService.getInstance().getStepStateDBManager().findStateOfDay(theDate, date);
    }

    private void changedFiveMinStepUploadRecord(WalkingData data, String userId) {
    }


    /**
     * 删除7天前的数据: the step cache rows already uploaded, at most once in six days.
     */
    public void delete7DayBeforeData() {
        // 518,400,000 ms is 6 × 86,400,000, or six days. Because of the <=, exactly six days since
        // the last run still skips. A missing timestamp defaults to 0, so the first call always
        // proceeds.
        if (System.currentTimeMillis() - PreferenceUtils.getLong(LAST_DELETE_STEP_DATA_TIME, 0L) <= 518400000L) {
            return;
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                // The cutoff is the current time minus seven calendar days, formatted with the
                // date-time pattern. Only uploaded cache rows older than that are deleted.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                DataService.getInstance().getStepRecordCacheDBManager().deleteUploadedBefore(
                        DateUtils2.formatDate(DateFormats.getDateTimePattern(), calendar.getTime()));
                // The run time is stored only after the delete, inside the task. A second call
                // made before the task runs also passes the check and queues another delete.
                PreferenceUtils.putLong(LAST_DELETE_STEP_DATA_TIME, System.currentTimeMillis());
            }
        });
    }

    /**
     * A preference key that holds the millisecond time of the last cleanup run.
     */
    private static final String LAST_DELETE_STEP_DATA_TIME = "last_delete_step_data_time";
}
