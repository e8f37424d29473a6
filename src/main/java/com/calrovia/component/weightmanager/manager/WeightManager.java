/*
 * Moves a user's weight data between the local database, the server and the scale data store.
 * Local changes are saved first with an upload-pending flag and then sent, either by addWeight or
 * by the throttled uploadWeightRecord. Server pulls of raw records and of daily, weekly and
 * monthly averages keep time cursors in WeightSyncStore, with separate new and history directions.
 * Every request carries a string key, and both success and failure responses arrive in
 * processResponse, which branches on that key and reads request context back from Intent extras.
 * Database work is posted to the shared hub handler and callbacks to mLogicManagerHandler; most
 * paths do nothing until init sets userInfo.
 */
package com.calrovia.component.weightmanager.manager;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.data.weight.callback.WeightDataCallback;
import com.calrovia.component.devicemanager.data.weight.listener.WeightDataUpdateListener;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.WeightUtil;
import com.calrovia.component.weightmanager.WeightRecordComparator;
import com.calrovia.component.weightmanager.net.NetworkChecker;
import com.calrovia.component.weightmanager.database.dao.DatabaseManager;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;
import com.calrovia.component.weightmanager.database.module.QQWeightRecords;
import com.calrovia.component.weightmanager.database.module.WeightAllRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;
import com.calrovia.component.weightmanager.protocol.GetUnknownWeightCountRequest;
import com.calrovia.component.weightmanager.protocol.GetUnknownWeightCountResponse;
import com.calrovia.component.weightmanager.protocol.GetWeightTargetRequest;
import com.calrovia.component.weightmanager.protocol.GetWeightTargetResponse;
import com.calrovia.component.weightmanager.protocol.SetWeightMoodRequest;
import com.calrovia.component.weightmanager.protocol.SetWeightTargetRequest;
import com.calrovia.component.weightmanager.protocol.SubmitConflictWeightRequest;
import com.calrovia.component.weightmanager.protocol.SubmitWeightRequest;
import com.calrovia.component.weightmanager.protocol.SubmitWeightResponse;
import com.calrovia.component.weightmanager.protocol.SyncDailyWeightRequest;
import com.calrovia.component.weightmanager.protocol.SyncDailyWeightResponse;
import com.calrovia.component.weightmanager.protocol.SyncMonthlyWeightRequest;
import com.calrovia.component.weightmanager.protocol.SyncMonthlyWeightResponse;
import com.calrovia.component.weightmanager.protocol.SyncWeeklyWeightRequest;
import com.calrovia.component.weightmanager.protocol.SyncWeeklyWeightResponse;
import com.calrovia.component.weightmanager.protocol.SyncWeightRequest;
import com.calrovia.component.weightmanager.protocol.SyncWeightResponse;
import com.calrovia.component.weightmanager.protocol.WeightConfirmRequest;
import com.calrovia.component.weightmanager.protocol.WeightConfirmResponse;
import com.calrovia.component.weightmanager.protocol.WeightGetRecordsByIdsRequest;
import com.calrovia.component.weightmanager.protocol.WeightGetRecordsByIdsResponse;
import com.calrovia.foundation.error.ErrorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * WeightManager类
 *
 */
public class WeightManager extends BaseAppLogicManager implements WeightDataUpdateListener, WeightManagerApi {
    /**
     * Time the last background upload pass started, in milliseconds. Together with isRunCheck it
     * limits uploadWeightRecord to one pass per 15 seconds while a pass is in flight.
     */
    private long lastUploadTIme;// 上次上传数据时间
    /**
     * Current user, set by init or resetUser. While it is null most methods return early or return
     * null or 0; its sex, height and clientId also go into records this class creates.
     */
    private WeightUserInfo userInfo;
    /**
     * Optional gate asked on every uploadWeightRecord call; with no gate set, uploads are always
     * allowed.
     */
    private UploadDataListener uploadDataListener;
    /**
     * Result of the latest gate check; only uploadWeightRecord reads it.
     */
    private boolean canUploadData;
    /**
     * Intent extra key under which the background upload stores the ids it sent, so the response
     * can reload exactly those records.
     */
    private final String WEIGHT_RECORD = "weight_record";
    /**
     * True while a background record upload is in flight. It is cleared when there is nothing to
     * send, when nothing is left after in-flight records are removed, or when the submit response
     * arrives.
     */
    private boolean isRunCheck = false;

    /**
     * All four task executors post to the same hub handler that getWorkHandler returns. Reads and
     * writes therefore run one at a time, in the order they were posted, on that handler's thread.
     */
    @Override
    public void executeReadDbTask(Runnable runnable) {
        ManagerHub.getInstance().getHandler().post(runnable);
    }

    @Override
    public void executeWriteDbTask(Runnable runnable) {
        ManagerHub.getInstance().getHandler().post(runnable);
    }

    @Override
    public void executeReadDbTaskDelay(Runnable runnable, long delay) {
        // The delayed variants join the same queue after the given delay in milliseconds, so they
        // also run one at a time with the other posted work.
        ManagerHub.getInstance().getHandler().postDelayed(runnable, delay);
    }

    @Override
    public void executeWriteDbTaskDelay(Runnable runnable, long delay) {
        ManagerHub.getInstance().getHandler().postDelayed(runnable, delay);
    }

    /**
     * 上传体重数据
     */
    @Override
    public void uploadWeightRecord() {
        // The gate is asked again on every call, so a listener can switch uploads off at any time;
        // a null listener means no restriction.
        if (uploadDataListener == null) {
            canUploadData = true;
        } else {
            canUploadData = uploadDataListener.canUpload();
        }
        if (!canUploadData) {
            return;
        }
        // When offline, the call returns before touching the throttle fields, so the first call
        // once the network is back is not delayed.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // 上传进行中时，15秒内不重复上传
        if (!isRunCheck || System.currentTimeMillis() - lastUploadTIme >= 15000L) {
            // Example: a pass starts at t=0 and sets the flag. A call at t=10s is dropped. A call
            // at t=16s starts a new pass even if the first has not been answered. Any call after
            // the response clears the flag runs at once.
            lastUploadTIme = System.currentTimeMillis();
            isRunCheck = true;
            // The throttle fields are set on the caller's thread before this task is queued, so a
            // second call made before the task runs is already throttled.
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (userInfo == null || userInfo.getUserId() <= 0) {
                        isRunCheck = false;
                        return;
                    }

                    // Each pass reads at most 100 records and 100 moods for the current user;
                    // anything beyond that waits for a later pass.
                    List<WeightRecord> records = DatabaseManager.getInstance().getWeightRecordStore().listRecordsLimit(userInfo.getUserId(), 100, userInfo);
                    List<WeightMoodRecord> moods = DatabaseManager.getInstance().getWeightRecordStore().listMoods(userInfo.getUserId(), 100);
                    // With nothing to send, the flag is released at once so the next call is not
                    // throttled.
                    if (records == null || records.size() <= 0) {
                        isRunCheck = false;
                    } else {
                        // 减去重复的
                        if (putWeightRecords != null) {
                            // Records that addWeight already sent on their own sit in
                            // putWeightRecords and are dropped here so they are not sent twice.
                            // Matching uses contains and remove, so it relies on WeightRecord's
                            // equals.
                            for (int i = 0; i < putWeightRecords.size(); i++) {
                                WeightRecord r = putWeightRecords.get(i);
                                if (records.contains(r)) {
                                    records.remove(r);
                                }
                            }
                        }
                        // Only the ids go into the Intent, because the response handler reloads
                        // each record from the database to read its current deleted state.
                        if (records.size() > 0) {
                            SubmitWeightRequest request = new SubmitWeightRequest(records);
                            Intent intent = new Intent();
                            ArrayList<String> ids = new ArrayList<>();
                            for (WeightRecord r : records) {
                                ids.add(r.getId());
                            }
                            intent.putStringArrayListExtra(WEIGHT_RECORD, ids);
                            // No callback is passed, so the result of this background batch is
                            // only logged and written to the database in processResponse.
                            sendRequest(request, null, KEY_SubmitWeight_background, intent);
                        } else {
                            isRunCheck = false;
                        }
                    }
                    // isRun guards the mood upload separately from the record upload: while a mood
                    // request is still pending, a pass sends only records.
                    if (isRun) {
                        return;
                    }
                    if (moods != null) {
                        if (moods.size() > 0) {
                            // The moods sent are copied into putWeightMoodRecords, so the mood
                            // response works on this exact set even if more moods are saved in the
                            // meantime.
                            SetWeightMoodRequest req = new SetWeightMoodRequest(moods);
                            Intent intent = new Intent();
                            isRun = true;
                            putWeightMoodRecords.addAll(moods);
                            sendRequest(req, null, KET_weightMood, intent);

                        } else {
                            isRun = false;
                        }
                    } else {
                        isRun = false;
                    }
                }
            });
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(int sex, double height, double weight, int age, Date birthday) {
        // Does nothing before init or after resetUser(null). The existing object is changed in
        // place, so records created later from userInfo use the new values.
        if (userInfo != null) {
            userInfo.setSex(sex);
            userInfo.setHeight(height);
            userInfo.setWeight(weight);
            userInfo.setAge(age);
            userInfo.setBirthday(birthday);
        }
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    @Override
    public void setCanUploadData(UploadDataListener listener) {
        // Replaces any earlier gate; passing null allows every upload.
        this.uploadDataListener = listener;
    }

    /**
     * WeightUpdateListener接口
     */
    public interface WeightUpdateListener {
        /**
         * Receives the user id and the first record of the store's first page whenever
         * syncWeightToDeviceManager finds one with a weight above 0.
         */
        void onWeightUpdated(long userId, WeightRecord weightRecord);
    }

    /**
     * UploadDataListener接口
     */
    public interface UploadDataListener {
        /**
         * Asked once at the start of each uploadWeightRecord call.
         */
        boolean canUpload();
    }

    /**
     * Single listener taken from init; only the first of the varargs is kept.
     */
    private WeightUpdateListener listener;

    /**
     * 构造器
     */
    public WeightManager() {
    }

    /**
     * 工作Handler
     *
     * @return 返回Handler
     * @deprecated
     */
    @Deprecated
    public Handler getWorkHandler() {
        // Returns the same hub handler the execute methods use, so all work posted by this class
        // shares one queue.
        return ManagerHub.getInstance().getHandler();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(WeightUserInfo userInfo, boolean debug, WeightUpdateListener... listener) throws Exception {
        // In debug mode init fails unless exactly one listener is given. Otherwise any number is
        // accepted and only the first is used.
        if (debug && (listener == null || listener.length != 1)) {
            throw new Exception("You must deliver IUpdateWeightListener and it must be only one");
        }
        this.userInfo = userInfo;
        if (listener != null && listener.length > 0)
            this.listener = listener[0];
        // After this registration, new scale data calls onWeightDataUpdate, which starts
        // syncWeightDataFromDeviceManager.
        DeviceDataDispatcher.getInstance().getWeightDataStore().addWeightDataUpdateObserver(this);
    }

    // 日志
    private void Log(String info) {
        // Sends info-level messages under this class's TAG.
        Logger.info(TAG, info);
    }

    /**
     * Records sent one at a time by addWeight whose response has not arrived yet;
     * uploadWeightRecord skips them. The single-submit response and a failed background upload
     * clear the whole list, and a successful background upload removes the records it sent.
     */
    private final ArrayList<WeightRecord> putWeightRecords = new ArrayList<>();

    /**
     * Moods sent in the current mood request, from uploadWeightRecord or setWeightMood. The
     * KET_weightMood response takes a snapshot of the list and then clears it.
     */
    private final ArrayList<WeightMoodRecord> putWeightMoodRecords = new ArrayList<>();

    private List<String> putConflicWeightRecords = new ArrayList<>();

    /**
     * Observer key used for both record-change and conflict notices.
     */
    private String KEY_OB_WEIGHT_CHANGE = "KEY_OB_weight_change";

    /**
     * The two submit keys let processResponse tell a background batch, whose ids are in the
     * Intent, from a single addWeight, whose id is under "id" and whose result goes to the caller.
     */
    private final String KEY_SubmitWeight_background = "KEY_SubmitWeight_background";
    private final String KEY_SubmitWeight = "KEY_SubmitWeight";

    /**
     * Used by both new and history record syncs; the "isNew" extra tells the response which cursor
     * to advance.
     */
    private final String KEY_SyncWeightResponse = "KEY_SyncWeightResponse";

    private final String KEY_SetWeightTargetResponse = "KEY_SetWeightTargetResponse";

    private final String KEY_GetWeightTargetResponse = "KEY_GetWeightTargetResponse";

    // 每日均值同步
    private final String KEY_SYNC_DAILY_WEIGHT_RESPONSE = "key_sync_daily_weight_response";

    // 每周均值同步
    private final String KEY_SYNC_WEEKLY_WEIGHT_RESPONSE = "key_sync_weekly_weight_response";

    // 每月均值同步
    private final String KEY_SYNC_MONTHLY_WEIGHT_RESPONSE = "key_sync_monthly_weight_response";

    // 通过id获取服务器数据
    private final String KEY_GET_WEIGHT_BY_ID = "KEY_GET_WEIGHT_BY_ID";

    /**
     * Log tag: the fully qualified name of this class.
     */
    private final String TAG = WeightManager.class.getName();

    /**
     * 确认体重数据
     */
    private final String KET_confirm_weight = "KET_confirm_weight";
    /**
     * Used by both the background mood upload and setWeightMood, so both results go through the
     * same response branch.
     */
    private final String KET_weightMood = "KET_weightMood";

    // 未知体重数量
    private final String KEY_GET_UNKONWN_WEIGHT_COUNT = "key_get_unknown_weight_count";

    /**
     * 添加观察者，监听体重变化
     */
    @Override
    public void addWeightObserver(WeightRecordObserver obs) {
        // Observers added here receive both onRecordsChanged with the changed records and
        // onSyncFinished after a conflict record is saved.
        addObserver(KEY_OB_WEIGHT_CHANGE, obs);
    }

    /**
     * 移除观察者
     *
     * @param obs
     */
    @Override
    public void removeWeightObserver(WeightRecordObserver obs) {
        removeObserver(KEY_OB_WEIGHT_CHANGE, obs);
    }

    /**
     * 添加一条体重记录，同时会同步到服务器，同步失败也不会影响。
     */
    @Override
    public void addWeight(final WeightRecord weightRecord, final WeightOperationCallback callback) {
        // The work is posted to the work handler, so the method returns before the record is saved
        // or sent.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Before init the record is dropped without a trace, and the callback never runs.
                if (userInfo == null) {
                    return;
                }
                // The record is saved as not yet uploaded before any network step. If the request
                // fails or the device is offline, a later uploadWeightRecord can still find and
                // send it.
                weightRecord.setIsUpdated(true);
                DatabaseManager.getInstance().getWeightRecordStore().replaceRecord(weightRecord, userInfo);

                if (NetworkChecker.isNetworkAvailable()) {
                    // 添加到队列，就不去替换已上传的数据
                    putWeightRecords.add(weightRecord);

                    // Single-record submit. The id goes in the Intent so the response handler can
                    // reload the saved record.
                    SubmitWeightRequest request = new SubmitWeightRequest(weightRecord);
                    Intent intent = new Intent();
                    intent.putExtra("id", weightRecord.getId());
                    sendRequest(request, callback, KEY_SubmitWeight, intent);
                } else {
                    // Offline, the failure is reported through syncWeightFail with the error built
                    // from code 3, posted to the logic handler. The online path reports through
                    // onAddWeightSucceed or onAddWeightFail instead.
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ErrorInfo info = new ErrorInfo(3);
                                callback.syncWeightFail(info.getErrorCode(), info.getErrorMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    public void addWeightRecords(List<WeightRecord> records, WeightOperationCallback callback) {
    }

    public void getWeightRecordFormServiceById(int appType, List<String> recordsId, WeightRecordsCallback callback) {
        // Nothing is read from or written to the database; the server's records go straight to
        // callback.onSuccess.
        WeightGetRecordsByIdsRequest request = new WeightGetRecordsByIdsRequest(appType, recordsId);
        sendRequest(request, callback, KEY_GET_WEIGHT_BY_ID);
    }

    public void notifyObservers(final List<WeightRecord> records) {
        // Delivery is posted to the logic handler, and the observer list is read when the post
        // runs, not when this method is called.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List list = getObservers(KEY_OB_WEIGHT_CHANGE);
                if (list != null) {
                    for (WeightRecordObserver obs : (List<WeightRecordObserver>) list) {
                        obs.onRecordsChanged(records);
                    }
                }
            }
        });
    }

    public void notifyObserversConflict() {
        // Tells every weight observer onSyncFinished, with no data; called after a conflict record
        // is saved.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List list = getObservers(KEY_OB_WEIGHT_CHANGE);
                if (list != null) {
                    for (WeightRecordObserver obs : (List<WeightRecordObserver>) list) {
                        obs.onSyncFinished();
                    }
                }
            }
        });
    }

    /**
     * 接收到冲突体重消息（PUSH使用）
     *
     * @param datas    扩展参数
     * @param isNotify 是否为提醒报文（默认为false表示扩展字段为冲突体重，true表示为提醒报文）
     */
    @Override
    public void receivePushConflictWeight(JSONObject datas, boolean isNotify) {
        // Without a current user the push is ignored.
        if (userInfo == null) {
            return;
        }

        ConflictWeightRecord record = new ConflictWeightRecord();
        record.setConflict_userId(userInfo.getUserId());
        record.setIsUpdated(false);
        // In notify mode the id is set even if it is empty. In the other mode an empty recordId
        // leaves the id unset. An empty id is skipped below in both modes.
        if (isNotify) {
            // Title and content are read but not kept; only recordId ends up in the conflict
            // record.
            JsonUtil.getString(datas, "title");
            JsonUtil.getString(datas, "content");

            String did = JsonUtil.getString(datas, "recordId");
            record.setId(did);
        } else {
            String did = JsonUtil.getString(datas, "recordId");
            if (!TextUtils.isEmpty(did)) {
                record.setId(did);
            }
        }
        // Nothing is saved or announced unless a non-empty id was set.
        if (!TextUtils.isEmpty(record.getId())) {
            DatabaseManager.getInstance().getConflictStore().save(record);
            // 执行通知
            notifyObserversConflict();
        }
    }

    @Override
    public void setTargetWeight(long rUserId, double rWeight,
                                TargetWeightCallback callback) {
        // The user id and target weight also go in the Intent, because the response branch stores
        // the target from those extras and not from the response.
        SetWeightTargetRequest request = new SetWeightTargetRequest(rWeight);
        Intent intent = new Intent();
        intent.putExtra("userId", rUserId);
        intent.putExtra("weight", rWeight);
        sendRequest(request, callback, KEY_SetWeightTargetResponse, intent);
    }

    @Override
    public void getTargetWeight(long userId, TargetWeightCallback callback) {
        // The userId argument is not sent. The stored target is keyed by the user id the response
        // returns.
        GetWeightTargetRequest request = new GetWeightTargetRequest();
        sendRequest(request, callback, KEY_GetWeightTargetResponse);
    }

    /**
     * 同步最新的体重数据
     */
    @Override
    public void syncNewWeightRecord(WeightOperationCallback callback, long userId) {
        // Starts from the saved cursor. If none is stored (0), it falls back to the measurement
        // time of the first record on the store's first page. Example: no cursor and that record
        // measured at 1,000,000 ms → the new-direction sync asks from 1,000,000.
        long ts = WeightSyncStore.getNewWeightSyncTime(userId);
        if (ts == 0) {
            // The user check guards only the fallback; with a stored cursor the request is sent
            // even before init.
            if (userInfo == null) {
                return;
            }
            List<WeightRecord> records = DatabaseManager.getInstance().getWeightRecordStore().listRecordsPaged(userInfo.getUserId(), 0, 1, userInfo);
            WeightRecord lastRecord = null;
            if (records != null && records.size() > 0) {
                lastRecord = records.get(0);
            }
            // A missing record, or one without an updated value or a measurement date, gives no
            // usable start point, so the history sync runs instead.
            if (lastRecord == null || lastRecord.getUpdated() == null || lastRecord.getMeasurementDate() == null) {
                syncHistoryWeightRecord(callback, userId);
                return;
            }

            ts = lastRecord.getMeasurementDate_Date().getTime();
        }
        // Also covers a fallback record whose measurement date converts to 0.
        if (ts == 0) {
            syncHistoryWeightRecord(callback, userId);
            return;
        }
        // true marks the new direction. The "isNew" extra tells the response which cursor to save.
        SyncWeightRequest request = new SyncWeightRequest(ts, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SyncWeightResponse, intent);
    }

    /**
     * 同步历史的体重数据，该方法只应该在同步步骤中调用
     */
    public void syncHistoryWeightRecord(WeightOperationCallback callback, long userId) {
        // The first history pass has no cursor and starts from the current time; after that, each
        // response's ts becomes the next start.
        long ts = WeightSyncStore.getHistoryWeightSyncTime(userId);
        if (ts == 0) {
            ts = System.currentTimeMillis();
        }
        SyncWeightRequest request = new SyncWeightRequest(ts, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SyncWeightResponse, intent);
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String identifier, Intent intent) {
        // Failed responses go through the same processResponse as successes. So every branch there
        // checks getmRet() == 200 itself, and flags such as isRunCheck, isRun and the scale-sync
        // flag are also reset on failure.
        super.processFailResponse(response, callback, identifier, intent);
        processResponse(response, callback, identifier, intent);
    }

    // 同步体重数据到APP
    private void syncWeightToDeviceManager() {
        // Takes the first record from page 0 with page size 1 and passes it to the listener only
        // if its weight is present and above 0. The placeholder record created with weight 0.00 is
        // therefore never passed on.
        if (userInfo == null) {
            return;
        }
        List<WeightRecord> records = DatabaseManager.getInstance().getWeightRecordStore().listRecordsPaged(userInfo.getUserId(), 0, 1, userInfo);
        WeightRecord lastRecord = null;
        if (records != null && records.size() > 0) {
            lastRecord = records.get(0);
            if (lastRecord != null) {
                if (lastRecord.getWeight() != null && lastRecord.getWeight() > 0) {
                    if (listener != null) {
                        listener.onWeightUpdated(userInfo.getUserId(), lastRecord);
                    }
                }
            }
        }
    }


    /**
     * Dispatches on the request key; any key not matched here goes to processSyncBleWeight. Each
     * branch casts the response and callback to the types its own request uses.
     */
    private void processResponse(ProtocolResponse response, LogicCallback callback, final String key, Intent intent) {
        Log("key:" + key);
        if (key.equals(KEY_SubmitWeight_background)) {
            if (response.getmRet() == 200) {
                if (userInfo == null) {
                    return;
                }
                SubmitWeightResponse response1 = (SubmitWeightResponse) response;
                ArrayList<String> failList = response1.getFailList();
                // These are the ids the request sent; each record is reloaded so its current
                // deleted state decides the outcome.
                ArrayList<String> ids = intent.getStringArrayListExtra(WEIGHT_RECORD);
                List<WeightRecord> update = new ArrayList<>();
                List<WeightRecord> delete = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    WeightRecord r = DatabaseManager.getInstance().getWeightRecordStore().loadRecord(id, userInfo);
                    // A record deleted from the database in the meantime loads as null and is
                    // skipped.
                    if (r != null) {
                        if (putWeightRecords != null && putWeightRecords.size() > 0) {
                            // A record that is also queued by addWeight leaves that queue, since
                            // this batch has answered for it.
                            putWeightRecords.remove(r);
                        }
                        // Each id has three outcomes. If it is in failList, it is left pending and
                        // sent again later. If it is flagged deleted (non-null, non-zero), it is
                        // collected for saveRecords. Otherwise it is marked uploaded and written
                        // back. Example: ids [a, b, c], failList [b], c deleted → a is updated, b
                        // is untouched, c goes into the delete batch.
                        if (failList.contains(id)) {
                            // 提交不成功就不管了，下次再弄
                        } else if (r.getDeleted() != null && r.getDeleted() != 0) {
                            // 此时删除此记录
                            delete.add(r);
                        } else {
                            r.setIsUpdated(false);
                            update.add(r);
                        }
                    }
                }
                // 批量更新
                if (update.size() > 0) {
                    // The marked records are written back in one batch; nothing is written for an
                    // empty batch.
                    DatabaseManager.getInstance().getWeightRecordStore().replaceRecords(update, userInfo);
                }
                if (delete.size() > 0) {
                    // 批量删除
                    DatabaseManager.getInstance().getWeightRecordStore().saveRecords(delete);
                }

                // The listener gets the newest record once the batch is stored.
                syncWeightToDeviceManager();
                Logger.info(WeightManager.class.getName(), "后台静默同步体重成功：同步笔数" + ids.size());
            } else {
                // 同步失败，清空待上传队列
                if (putWeightRecords != null) {
                    putWeightRecords.clear();
                }
                String errorStr = response.getmError().getErrorMsg();
                Logger.info(WeightManager.class.getName(), "后台静默同步体重失败：服务器返回数据:" + errorStr);
            }
            // Released on both success and failure, so the next uploadWeightRecord does not wait
            // out the 15 seconds.
            isRunCheck = false;
        } else if (key.equals(KEY_SubmitWeight)) {
            if (userInfo == null) {
                return;
            }
            WeightOperationCallback callback1 = null;
            if (callback != null && callback instanceof WeightOperationCallback) {
                callback1 = (WeightOperationCallback) callback;
            }
            // The record is reloaded by the id from the Intent, because it may have changed since
            // it was submitted.
            String id = intent.getStringExtra("id");
            WeightRecord weightRecord = DatabaseManager.getInstance().getWeightRecordStore().loadRecord(id, userInfo);
            // The whole in-flight list is cleared, not just this record, so records from other
            // pending addWeight calls can be picked up by the next background upload.
            if (putWeightRecords != null) {
                putWeightRecords.clear();
            }
            if (response.getmRet() == 200) {
                // Only a record that still exists, is not flagged deleted and is not in the
                // failList is marked uploaded. In every other case it stays pending, but the
                // callback still reports success.
                if (weightRecord != null && (weightRecord.getDeleted() == null || weightRecord.getDeleted() == 0)
                        && !((SubmitWeightResponse) response).getFailList().contains(id)) {
                    weightRecord.setIsUpdated(false);
                    DatabaseManager.getInstance().getWeightRecordStore().replaceRecord(weightRecord, userInfo);
                }
                // The callback and the observers may receive null when the record was removed
                // while the request was in flight.
                if (callback1 != null)
                    callback1.onAddWeightSucceed(weightRecord);
                // now that the server has it, observers (the home's weight card) can ask for it
                notifyObservers(Collections.singletonList(weightRecord));
                syncWeightToDeviceManager();
            } else {
                if (callback1 != null)
                    callback1.onAddWeightFail(
                            response.getErrorCode(),
                            response.getErrorMsg());
            }
        } else if (KEY_SyncWeightResponse.equals(key)) {
            if (userInfo == null) {
                return;
            }
            WeightOperationCallback callback1 = null;
            if (callback != null && callback instanceof WeightOperationCallback) {
                callback1 = (WeightOperationCallback) callback;
            }
            if (response.getmRet() == 200) {
                SyncWeightResponse response1 = (SyncWeightResponse) response;
                // 判断数据是否处理完毕
                long serverTs = response1.getTs();// 最后同步的时间
                long firstTs = response1.getFirstTs();// 同步的第一个节点时间
                // Example: ts 500 and firstTs 500 → nothing older remains, so
                // setWeightIsMore(false). A ts of -1 never ends the history this way.
                if (serverTs != -1 && serverTs == firstTs) {
                    // 下面的历史步骤也不需要进行
                    WeightSyncStore.setWeightIsMore(false, userInfo.getUserId());
                }
                // 存储下次同步的时间
                boolean isNew = intent.getBooleanExtra("isNew", false);
                // Each response's ts becomes the next start only for the direction that asked, so
                // the new and history cursors move independently.
                if (isNew) {
                    WeightSyncStore.setNewWeightSyncTime(response1.getTs(), userInfo.getUserId());
                } else {
                    // 存储时间，下次同步进度
                    WeightSyncStore.setHistoryWeightSyncTime(response1.getTs(), userInfo.getUserId());
                }
                // 存储第一个时间，下次用于判断数据是否处理完毕
                WeightSyncStore.setFirstWeightSyncTime(response1.getFirstTs(), userInfo.getUserId());
                List<WeightRecord> records = response1.getList();
                List<WeightMoodRecord> moods = response1.getWeightMoodRecordList();
                List<WeightTargetRecord> targets = response1.getWeightTargetRecordList();
                // Records, moods and targets are saved on the work handler, and the callback runs
                // after the save. A response with no records skips saving, even if it carries
                // moods or targets.
                if (records != null && records.size() > 0) {
                    // 需要下载数据
                    saveBackgroundWeightRecords(records, moods, targets, callback1);
                    Logger.info(WeightManager.class.getName(), "下载体重数据成功: " + "大小：" + records.size());
                } else {
                    // 无需下载
                    if (callback1 != null)
                        callback1.syncWeightSucceed(0);
                }
                // 服务器与本地都没有该用户的数据时，创建一条初始体重记录
                if (response1.getFirstTs() == 0) {
                    if (userInfo != null) {
                        int count = DatabaseManager.getInstance().getWeightRecordStore().countRecords(userInfo.getUserId());
                        // The placeholder uses weight 0.00 and the user id as its record id. It is
                        // saved and sent through addWeight; syncWeightToDeviceManager skips it
                        // because its weight is not above 0.
                        if (count == 0) {
                            // 创建一个体重数据上传到服务器
                            WeightRecord weightRecord = WeightUtil.createWeightRecord(userInfo.getUserId(),
                                    userInfo.getClientId(),
                                    userInfo.getSex(),
                                    userInfo.getHeight(),
                                    0.00);
                            weightRecord.setId(String.valueOf(userInfo.getUserId()));
                            addWeight(weightRecord, null);
                            // 更新
                            List<WeightRecord> rs = new ArrayList<>();
                            rs.add(weightRecord);
                            notifyObservers(rs);
                            syncWeightToDeviceManager();
                        }
                    }
                }
            } else {
                Logger.info(WeightManager.class.getName(), "下载体重数据失败:" + response.getErrorMsg());
                if (callback1 != null)
                    callback1.syncWeightFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (key.equals(KEY_SetWeightTargetResponse)) {
            TargetWeightCallback callback1 = null;
            if (callback != null && callback instanceof TargetWeightCallback) {
                callback1 = (TargetWeightCallback) callback;
            }
            if (response.getmRet() == 200) {
                // Target and user id come from the extras set by setTargetWeight, and default to 0
                // if they are absent.
                double weight = intent.getDoubleExtra("weight", 0);
                long userId = intent.getLongExtra("userId", 0);
                WeightSyncStore.setTargetWeight(userId, weight);
                if (callback1 != null)
                    callback1.onWeightSucceed(weight);
            } else {
                if (callback1 != null)
                    callback1.onSetFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (key.equals(KEY_GetWeightTargetResponse)) {
            TargetWeightCallback callback1 = null;
            if (callback != null && callback instanceof TargetWeightCallback) {
                callback1 = (TargetWeightCallback) callback;
            }
            if (response.getmRet() == 200) {
                GetWeightTargetResponse response1 = (GetWeightTargetResponse) response;
                // Stored under the user id from the response, since the request did not send one.
                WeightSyncStore.setTargetWeight(response1.getUserId(), response1.getWeight());
                if (callback1 != null)
                    callback1.onTargetSucceed(response1.getWeight(), response1.getOriginWeight(), response1.getGoal(), response1.getUpdated());
            } else {
                if (callback1 != null)
                    callback1.onGetFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_GET_WEIGHT_BY_ID.equals(key)) {
            WeightRecordsCallback callback1 = null;
            // The cast has no type check: a callback of any other type throws ClassCastException
            // here.
            if (callback != null)
                callback1 = (WeightRecordsCallback) callback;
            if (response.getmRet() == 200) {
                WeightGetRecordsByIdsResponse response1 = (WeightGetRecordsByIdsResponse) response;
                if (callback1 != null)
                    callback1.onSuccess(response1.getWeightRecords());
            } else {
                if (callback1 != null)
                    callback1.onFailed(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KET_confirm_weight.equals(key)) {
            UserIdCallback callback1 = null;
            // Same unchecked cast, here to UserIdCallback.
            if (callback != null)
                callback1 = (UserIdCallback) callback;
            if (response.getmRet() == 200) {
                WeightConfirmResponse response1 = (WeightConfirmResponse) response;
                if (callback1 != null)
                    callback1.onSuccess(response1.getUserId());

                // After a confirmation the listener is sent the first stored record again.
                syncWeightToDeviceManager();
            } else {
                if (callback1 != null)
                    callback1.onFailed(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KET_weightMood.equals(key)) {
            // The guard and in-flight list are reset before the user check and on every outcome,
            // so a failed mood upload does not block later ones. Moods not deleted stay in the
            // database and can be listed again by the next pass.
            isRun = false;
            List<WeightMoodRecord> sent = new ArrayList<>(putWeightMoodRecords);
            putWeightMoodRecords.clear();
            if (userInfo == null) {
                return;
            }

            if (response.getmRet() == 200) {
                // Unchecked cast; a null callback passes and is skipped below.
                TaskCallback callback1 = (TaskCallback) callback;
                List<WeightMoodRecord> all = new ArrayList<>();
                // On success, only the moods the upload sent are marked uploaded. A mood saved
                // while it was in flight stays pending for the next upload.
                all = sent;
                if (all == null) {
                    return;
                }
                if (all.size() > 0) {
                    // The sent moods are removed through deleteMoods; nothing is called for an
                    // empty set.
                    DatabaseManager.getInstance().getWeightRecordStore().deleteMoods(all);
                }
                if (callback1 != null) {
                    callback1.onCompleted();

                }

                syncWeightToDeviceManager();
            }
        } else if (KEY_SYNC_DAILY_WEIGHT_RESPONSE.equals(key)) {
            // The daily, weekly and monthly branches follow one pattern. They save the cursor for
            // the direction in "isNew", save firstTs, then store the averages on the work handler
            // or pass an empty or null list straight to onSucceed.
            ObjectResultCallback callback1 = null;
            if (callback != null && callback instanceof ObjectResultCallback) {
                callback1 = (ObjectResultCallback) callback;
            }
            if (response.getmRet() == 200) {
                if (userInfo == null) {
                    return;
                }
                SyncDailyWeightResponse response1 = (SyncDailyWeightResponse) response;
                // 存储下次同步的时间
                boolean isNew = intent.getBooleanExtra("isNew", false);
                if (isNew) {
                    WeightSyncStore.setWeightDailySyncTime(response1.getTs(), userInfo.getUserId());
                } else {
                    // 存储时间，下次同步进度
                    WeightSyncStore.setWeightHistoryDailySyncTime(response1.getTs(), userInfo.getUserId());
                }

                // 存储第一个时间，下次用于判断数据是否处理完毕
                WeightSyncStore.setWeightDailyFirstTime(response1.getFirstTs(), userInfo.getUserId());

                // An empty or null list skips the database and reaches onSucceed unchanged, so the
                // callback may receive null.
                List<WeightAverageDailyRecord> records = response1.getWeightRecords();
                if (records != null && records.size() > 0) {
                    saveBackgroundAverageDailyWeightRecords(records, callback1);
                } else {
                    if (callback1 != null)
                        callback1.onSucceed(records);
                }
            } else {
                if (callback1 != null)
                    callback1.onFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_SYNC_WEEKLY_WEIGHT_RESPONSE.equals(key)) {
            // Weekly averages: same flow as the daily branch, with the weekly cursors.
            ObjectResultCallback callback1 = null;
            if (callback != null && callback instanceof ObjectResultCallback) {
                callback1 = (ObjectResultCallback) callback;
            }
            if (response.getmRet() == 200) {
                if (userInfo == null) {
                    return;
                }
                SyncWeeklyWeightResponse response1 = (SyncWeeklyWeightResponse) response;
                // 存储下次同步的时间
                boolean isNew = intent.getBooleanExtra("isNew", false);
                if (isNew) {
                    WeightSyncStore.setWeightWeeklySyncTime(response1.getTs(), userInfo.getUserId());
                } else {
                    // 存储时间，下次同步进度
                    WeightSyncStore.setWeightHistoryWeeklySyncTime(response1.getTs(), userInfo.getUserId());
                }

                // 存储第一个时间，下次用于判断数据是否处理完毕
                WeightSyncStore.setWeightWeeklyFirstTime(response1.getFirstTs(), userInfo.getUserId());

                List<WeightAverageWeeklyRecord> records = response1.getWeightRecords();
                if (records != null && records.size() > 0) {

                    saveBackgroundAverageWeeklyWeightRecords(records, callback1);
                } else {
                    if (callback1 != null)
                        callback1.onSucceed(records);
                }
            } else {
                if (callback1 != null)
                    callback1.onFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_SYNC_MONTHLY_WEIGHT_RESPONSE.equals(key)) {
            // Monthly averages: same flow as the daily branch, with the monthly cursors.
            ObjectResultCallback callback1 = null;
            if (callback != null && callback instanceof ObjectResultCallback) {
                callback1 = (ObjectResultCallback) callback;
            }
            if (response.getmRet() == 200) {
                if (userInfo == null) {
                    return;
                }
                SyncMonthlyWeightResponse response1 = (SyncMonthlyWeightResponse) response;
                // 存储下次同步的时间
                boolean isNew = intent.getBooleanExtra("isNew", false);
                if (isNew) {
                    WeightSyncStore.setWeightMonthlySyncTime(response1.getTs(), userInfo.getUserId());
                } else {
                    // 存储时间，下次同步进度
                    WeightSyncStore.setWeightHistoryMonthlySyncTime(response1.getTs(), userInfo.getUserId());
                }
                // 存储第一个时间，下次用于判断数据是否处理完毕
                WeightSyncStore.setWeightMonthlyFirstTime(response1.getFirstTs(), userInfo.getUserId());

                List<WeightAverageMonthlyRecord> records = response1.getWeightRecords();
                if (records != null && records.size() > 0) {
                    saveBackgroundAverageMonthlyWeightRecords(records, callback1);
                } else {
                    if (callback1 != null)
                        callback1.onSucceed(records);
                }

            } else {
                if (callback1 != null)
                    callback1.onFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_GET_UNKONWN_WEIGHT_COUNT.equals(key)) {
            // Both type checks must pass; otherwise the response is dropped and no callback runs.
            if (response instanceof GetUnknownWeightCountResponse) {
                if (callback instanceof WeightResultCallback) {
                    if (response.getmRet() == 200) {
                        ((WeightResultCallback) callback).onSucceed(((GetUnknownWeightCountResponse) response).getCount());
                    } else {
                        ((WeightResultCallback) callback).onFail(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        } else {
            // 其他情况处理一下蓝牙数据同步的回调
            processSyncBleWeight(response, callback, key, intent);
        }
    }

    /**
     * The list is copied before the post, and the callback runs on the logic handler after the
     * save. Nothing is posted for null or empty input, though processResponse only calls this with
     * a non-empty list.
     */
    private void saveBackgroundAverageMonthlyWeightRecords(final List<WeightAverageMonthlyRecord> records,
                                                           final ObjectResultCallback callback) {
        final List<WeightAverageMonthlyRecord> weightRecords = new ArrayList<>();
        if (records != null && records.size() > 0) {
            weightRecords.addAll(records);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (userInfo == null) {
                        return;
                    }
                    DatabaseManager.getInstance().getWeightAverageStore().saveMonthly(weightRecords, userInfo);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed(weightRecords);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Weekly counterpart of the monthly saver, writing through saveWeekly.
     */
    private void saveBackgroundAverageWeeklyWeightRecords(final List<WeightAverageWeeklyRecord> records,
                                                          final ObjectResultCallback callback) {
        final List<WeightAverageWeeklyRecord> weightRecords = new ArrayList<>();
        if (records != null && records.size() > 0) {
            weightRecords.addAll(records);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (userInfo == null) {
                        return;
                    }
                    DatabaseManager.getInstance().getWeightAverageStore().saveWeekly(weightRecords, userInfo);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed(weightRecords);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Daily counterpart of the monthly saver, writing through saveDaily.
     */
    private void saveBackgroundAverageDailyWeightRecords(final List<WeightAverageDailyRecord> records,
                                                         final ObjectResultCallback callback) {
        final List<WeightAverageDailyRecord> weightRecords = new ArrayList<>();
        if (records != null && records.size() > 0) {
            weightRecords.addAll(records);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (userInfo == null) {
                        return;
                    }
                    DatabaseManager.getInstance().getWeightAverageStore().saveDaily(weightRecords, userInfo);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed(weightRecords);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Three tasks are posted to the one work handler and run in post order. Moods and targets are
     * written before the records step, so its callback and notices come after all three writes.
     * records must not be null, because it is copied without a check.
     */
    private void saveBackgroundWeightRecords(List<WeightRecord> records,
                                             List<WeightMoodRecord> moods, List<WeightTargetRecord> targets,
                                             final WeightOperationCallback callback) {
        final List<WeightRecord> weightRecords = new ArrayList<>();
        final List<WeightMoodRecord> weightMoodRecords = new ArrayList<>();
        final List<WeightTargetRecord> weightTargetRecords = new ArrayList<>();

        weightRecords.addAll(records);

        if (moods != null && moods.size() > 0) {
            weightMoodRecords.addAll(moods);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (WeightMoodRecord wm : weightMoodRecords) {
                        DatabaseManager.getInstance().getWeightRecordStore().saveMood(wm);
                    }
                }
            });

        }
        if (targets != null && targets.size() > 0) {
            weightTargetRecords.addAll(targets);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (WeightTargetRecord wt : weightTargetRecords) {
                        DatabaseManager.getInstance().getWeightRecordStore().saveTarget(wt);
                    }
                }
            });
        }

        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == null) {
                    return;
                }
                // The downloaded records are passed, with the current user, to the store's
                // removeRecords.
                DatabaseManager.getInstance().getWeightRecordStore().removeRecords(weightRecords, userInfo);

                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.syncWeightSucceed(weightRecords.size());
                        }
                    });
                }

                // The listener and observers are told only after the store call; observers receive
                // this copied list.
                syncWeightToDeviceManager();
                notifyObservers(weightRecords);
            }
        });

    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response,
                                          LogicCallback callback, String identifier, Intent intent) {
        super.processSuccessResponse(response, callback, identifier, intent);
        processResponse(response, callback, identifier, intent);
    }

    /**
     * 确认体重数据
     */
    public void confirmWeightRecord(String recordId, UserIdCallback callback) {
        // Only the record id is sent. On success the callback gets the user id from the response,
        // and the listener is refreshed.
        WeightConfirmRequest request = new WeightConfirmRequest(recordId);
        sendRequest(request, callback, KET_confirm_weight);
    }

    /**
     * 通过id忽略体重数据
     */
    public void ignoreWeightRecord(final ArrayList<String> ids, final CompletionCallback callback) {
        // The callback is called without a null check, so it must not be null. The conflict store
        // is updated on the work handler before the callback is posted to the logic handler.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getConflictStore().markResolved(ids);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 接收冲突体重推送消息，保存为冲突记录并通知观察者
     *
     * @param isNotify    是否为提示消息
     * @param inforparams
     */
    @Override
    public void onReceiveMessage(boolean isNotify, JSONObject inforparams) {
        // inforparams must not be null, since it is logged first. Unlike
        // receivePushConflictWeight, isNotify is ignored and the record's updated time is set to
        // now.
        Logger.info(TAG, inforparams.toString());
        String recordId = JsonUtil.getString(inforparams, "recordId");
        if (userInfo != null && !TextUtils.isEmpty(recordId)) {
            ConflictWeightRecord record = new ConflictWeightRecord();
            record.setConflict_userId(userInfo.getUserId());
            record.setIsUpdated(false);
            record.setId(recordId);
            record.setUpdated(System.currentTimeMillis());
            DatabaseManager.getInstance().getConflictStore().save(record);

            // 执行通知
            notifyObserversConflict();
        }
    }

    /**
     * 获取冲突记录数
     */
    public void getConflictWeightRecordCount(final CountCallback callback) {
        // If no user is set when the task runs, the callback is never called.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == null) {
                    return;
                }
                // Counts the current user's conflict records that the store reports as not
                // updated.
                final int count = DatabaseManager.getInstance().getConflictStore().countUnupdated(userInfo.getUserId());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSucceed(count);
                        }
                    }
                });
            }
        });

    }


    /**
     * 设置体重心情
     */
    public void setWeightMood(final List<WeightMoodRecord> records, final TaskCallback callback) {
        // The sent moods join putWeightMoodRecords, so the KET_weightMood response deletes them on
        // success. isRun is not set here, only by the background pass.
        SetWeightMoodRequest request = new SetWeightMoodRequest(records);
        if (records != null) {
            putWeightMoodRecords.addAll(records);
        }
        sendRequest(request, callback, KET_weightMood);
    }

    /**
     * True while a mood upload started by uploadWeightRecord is pending; the KET_weightMood
     * response clears it.
     */
    private boolean isRun = false;

    /**
     * 获取详细记录
     */
    public void getWeightAllRecords(final List<WeightAllRecord> allRecords, final int start, final int offset,
                                    final AllWeightRecordsCallback callback, final boolean clear) {
        // allRecords is never filled. It is only cleared when clear is true, right before the
        // callback receives the new list.
        if (allRecords == null) {
            return;
        }
        //查询体重记录
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (allRecords == null || userInfo == null) {
                    return;
                }
                // start and offset go to listRecordsPaged as page start and page size. An empty or
                // null page ends the task without calling the callback.
                List<WeightRecord> all = DatabaseManager.getInstance().getWeightRecordStore().listRecordsPaged(userInfo.getUserId(), start, offset, userInfo);
                if (all == null) {
                    return;
                }
                if (all.size() == 0) {
                    return;
                }
                final List<WeightAllRecord> as = new ArrayList<>();
                Log.i(TAG, "run: " + new Date().getTime());
                // The page's ids are collected so the moods and targets for just these records can
                // be fetched in two queries.
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < all.size(); i++) {
                    strings.add(all.get(i).getId());
                }

                List<WeightMoodRecord> weightMoodRecords = DatabaseManager.getInstance().getWeightRecordStore().listMoodsByIds(strings, userInfo.getUserId());
                List<WeightTargetRecord> weightTarget = DatabaseManager.getInstance().getWeightRecordStore().listTargetsByIds(strings, userInfo.getUserId());
                // Each weight record gives one type-1 entry, holding the record and its matching
                // mood if there is one, plus a type-2 entry if a target matches. Example: records
                // A and B, a mood for A and a target for B → A+mood (1), B (1), B's target (2)
                // before sorting.
                for (int i = 0; i < all.size(); i++) {
                    WeightRecord weightRecord = all.get(i);
                    WeightAllRecord allRecord = new WeightAllRecord();
                    WeightAllRecord allRecord1 = new WeightAllRecord();
                    boolean isFlag = false;
                    int len = weightMoodRecords.size();
                    if (len == 0) {
                        isFlag = false;
                    } else {
                        for (int k = 0; k < len; k++) {
                            WeightMoodRecord moodRecord = weightMoodRecords.get(k);
                            if (weightRecord.getId().equals(moodRecord.getWeightId())) {
                                allRecord.setWeightMoodRecord(moodRecord);
                                allRecord.setType(1);
                                allRecord.setWeightRecord(weightRecord);
                                allRecord.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
                                as.add(allRecord);
                                // Setting k to the list size ends the loop, so only the first
                                // matching mood is used.
                                k = weightMoodRecords.size();
                                isFlag = true;
                            }
                            // Clears the flag when the last mood is reached without a match. After
                            // a match k equals len, so a found match is never reset here.
                            if (k == len - 1) {
                                isFlag = false;
                            }

                        }
                    }

                    // 没有对应心情记录时，单独加入体重记录
                    if (!isFlag) {
                        allRecord.setType(1);
                        allRecord.setWeightRecord(weightRecord);
                        allRecord.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
                        as.add(allRecord);
                    }

                    for (int k = 0; k < weightTarget.size(); k++) {
                        WeightTargetRecord targetRecord = weightTarget.get(k);
                        if (weightRecord.getId().equals(targetRecord.getWeightId())) {
                            allRecord1.setWeightTargetRecord(targetRecord);
                            allRecord1.setType(2);
                            allRecord1.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
                            as.add(allRecord1);
                            // Like the mood loop, this stops at the first matching target.
                            k = weightTarget.size();
                        }
                    }

                }


                //排序
                Collections.sort(as, new WeightRecordComparator());
                // Delivery runs on the logic handler under a lock on WeightManager.class, so the
                // clear and the callback from one call are not interleaved with those of another.
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (WeightManager.class) {
                                if (as.size() > 0) {
                                    if (clear) {
                                        if (allRecords == null) {
                                            return;
                                        }
                                        allRecords.clear();
                                    }
                                    callback.onAllRecordsLoaded(as);
                                    Log.i(TAG, "run: " + new Date().getTime());
                                }
                            }
                        }
                    });

                }

            }


        });
    }

    /**
     * Same as the five-argument form with clear set to false, so the caller's list is left
     * untouched.
     */
    public void getWeightAllRecords(final List<WeightAllRecord> allRecords, final int start, final int offset,
                                    final AllWeightRecordsCallback callback) {
        getWeightAllRecords(allRecords, start, offset, callback, false);
    }


    /**
     * 同步QQ体重数据
     *
     * @param time
     * @param limit
     * @return
     */
    public String parseForQQWeightRecordsStr(long time, String limit) {
        // Runs on the caller's thread. Returns null without a user and an empty string when no
        // records match.
        if (userInfo == null) {
            return null;
        }
        List<WeightRecord> datas = DatabaseManager.getInstance().getWeightRecordStore().listRecordsOnDateOrdered(time, limit, true, userInfo);
        if (datas != null && datas.size() > 0) {
            JSONArray jsonParam = new JSONArray();
            for (WeightRecord record : datas) {
                QQWeightRecords callback = new QQWeightRecords();
                long mTime = DateUtils2.parseToMillis(record.getMeasurementDate());
                // Keeps the first 10 digits of the millisecond time, which is whole seconds for
                // 13-digit values: 1234567890123 → 1234567890.
                callback.setTime(Integer.parseInt(String.valueOf(mTime).substring(0, 10)));
                // Weight, pbf and bmi are unboxed, so each must be non-null in every returned
                // record.
                callback.setWeight(record.getWeight().floatValue());
                callback.setFat_per(record.getPbf().floatValue());
                callback.setBmi(record.getBmi().floatValue());
                jsonParam.add(callback);
            }
            return jsonParam.toString();
        } else {
            return "";
        }

    }

    @Override
    public void onWeightDataUpdate() {
        // Each scale data update starts a pass over the untreated data, or asks for another pass
        // if one is running.
        Logger.debug("sinyi", "onWeightDataUpdate: ");
        syncWeightDataFromDeviceManager();
    }

    /**
     * True while a scale-data pass runs: from the start of syncWeightDataFromDeviceManager until
     * no conflicts are found or the conflict submit has answered.
     */
    private boolean mSyncWeightDataFromDeviceManagerFlag = false;
    /**
     * Set when a pass is asked for during a running one; the finishing pass then starts exactly
     * one more, no matter how many requests came in.
     */
    private boolean mSyncWeightDataFromDeviceManagerFlushFlag = false;
    private boolean isRunSubmitConflicWeight = false;

    @Override
    public void syncWeightDataFromDeviceManager() {
        // Example: three updates arrive during one pass → one more pass after it ends, which reads
        // all data untreated at that time.
        if (mSyncWeightDataFromDeviceManagerFlag) {
            // 存在业务正在执行，故在闲时再刷新一次
            mSyncWeightDataFromDeviceManagerFlushFlag = true;
            return;
        }
        mSyncWeightDataFromDeviceManagerFlag = true;
        DeviceDataDispatcher.getInstance().getWeightDataStore().getUntreatedWeightData(new WeightDataCallback() {
            @Override
            public void onWeightDataLoaded(List<WeightData> list) {
                if (userInfo == null) {
                    return;
                }
                List<WeightRecord> weightRecords = new ArrayList<>();
                ArrayList<String> dbIds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    WeightData data = list.get(i);
                    // 没有userId或不属于当前用户的数据作为冲突数据提交，否则直接归入当前用户
                    if ((data.getUserId() == 0L) || (data.getUserId() != userInfo.getUserId()) || (data.getUserId() == 0L)) {
                        dbIds.add(data.getDbId());
                        WeightRecord record = toWeightRecord(data);
                        weightRecords.add(record);
                    } else {
                        syncBleWeightDataToUser(data);
                    }
                }
                // All conflicts from one pass go to the server in a single request; the pass stays
                // open until its response.
                if (weightRecords.size() > 0) {
                    // syncBleWeightDataToService只有在上传成功之后，才会将源数据改为历史
                    syncBleWeightDataToService(dbIds, weightRecords);
                } else {
                    // 否则直接结束该次业务，进行下一次循环
                    mSyncWeightDataFromDeviceManagerFlag = false;
                    // The flag is cleared before the extra pass, so that pass runs instead of only
                    // setting the flush flag again.
                    if (mSyncWeightDataFromDeviceManagerFlushFlag) {
                        syncWeightDataFromDeviceManager();
                        mSyncWeightDataFromDeviceManagerFlushFlag = false;
                    }

                    Log.d("sinyi", "onWeightGetSucceed: 无冲突体重数据");
                }
            }
        });
    }

    @Override
    public List<WeightRecord> getWeightRecordByUserId(long userId, int start, int limit) {
        if (userInfo == null) {
            return null;
        }
        // The userId argument selects the records, and the current userInfo is passed alongside;
        // returns null before init.
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsPaged(userId, start, limit, userInfo);
    }


    public List<ConflictWeightRecord> getConflictWeightRecords() {
        if (userInfo == null) {
            return null;
        }
        // Lists the current user's conflict records that the store reports as not updated; null
        // before init.
        return DatabaseManager.getInstance().getConflictStore().listUnupdated(userInfo.getUserId());
    }


    /**
     * 采用确认后的体重
     *
     * @param rec
     */
    public void addConfirmWeight(WeightRecord rec) {
        if (userInfo == null) {
            return;
        }
        // Saved with the pending flag cleared, the same state a successful upload leaves; no
        // request is sent.
        rec.setIsUpdated(false);
        DatabaseManager.getInstance().getWeightRecordStore().replaceRecord(rec, userInfo);
    }

    public boolean addWeightMoodRecord(WeightMoodRecord rec) {
        // Saved only locally, with no upload request; returns the store's result.
        return DatabaseManager.getInstance().getWeightRecordStore().saveMood(rec);
    }

    public void deleteWeightRecordInDatabase(WeightRecord rec) {
        // Removes the record locally only; no server request is made.
        DatabaseManager.getInstance().getWeightRecordStore().removeRecord(rec);
    }

    public int getUserWeightRecordCount() {
        if (userInfo == null) {
            return 0;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().countRecords(userInfo.getUserId());
    }

    public WeightMoodRecord getWeightMoodRecordFormDbById(String recId) {
        if (userInfo == null) {
            return null;
        }
        // Looks up the mood for the current user only; null before init.
        return DatabaseManager.getInstance().getWeightRecordStore().loadMood(recId, userInfo.getUserId());
    }

    public List<WeightRecord> byWeightGetLastLimitWeight(WeightRecord r, int size) {
        if (userInfo == null) {
            return null;
        }
        // Hands the record, the current user and the size limit to the store's listRecordsAfter;
        // null before init.
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsAfter(r, userInfo.getUserId(), userInfo, size);
    }

    public WeightTargetRecord getWeightTargetRecord(long userId, String weightId) {
        // No user check: the userId and weightId go straight to the store.
        return DatabaseManager.getInstance().getWeightRecordStore().loadTarget(userId, weightId);
    }

    public void deleteWeightTargetRecord(WeightTargetRecord rec) {
        DatabaseManager.getInstance().getWeightRecordStore().updateTarget(rec);
    }

    public boolean updateWeightTargetRecord(WeightMoodRecord rec) {
        return DatabaseManager.getInstance().getWeightRecordStore().removeMood(rec);
    }

    public boolean updateWeightMoodRecord(WeightMoodRecord rec) {
        return DatabaseManager.getInstance().getWeightRecordStore().updateMood(rec);
    }

    public void deleteWeightMoodRecord(WeightMoodRecord rec) {
        DatabaseManager.getInstance().getWeightRecordStore().deleteMood(rec);
    }

    public List<WeightRecord> getUserWeightAvgByDay(int start, int limit) {
        // Like the month, week and year variants, this returns null before init and otherwise
        // passes start and limit to its own store query.
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsBetween(userInfo.getUserId(), start, limit, userInfo);
    }

    /**
     * 根据月份平均
     *
     * @param start
     * @param limit
     * @return
     */
    public List<WeightRecord> getUserWeightAvgByMonth(int start, int limit) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsLatest(userInfo.getUserId(), start, limit, userInfo);
    }

    /**
     * 根据周平均
     *
     * @param start
     * @param limit
     * @return
     */
    public List<WeightRecord> getUserWeightAvgByWeek(int start, int limit) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsOldest(userInfo.getUserId(), start, limit, userInfo);
    }

    public List<WeightRecord> getUserWeightAvgByYear(int start, int limit) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsSince(userInfo.getUserId(), start, limit, userInfo);
    }

    public List<WeightRecord> getWeightRecordByUserIdAndGtMeasurementData(long userId, String measurementDate) {
        if (userInfo == null) {
            return null;
        }
        // Returns null before init; the userId argument, not the current user, selects the
        // records.
        return DatabaseManager.getInstance().getWeightRecordStore().listRecordsOnDate(userId, measurementDate, userInfo);
    }

    /**
     * 同步最新的每日平均数据
     *
     * @param callback
     */
    @Override
    public void syncDailyWeightRecord(ObjectResultCallback callback) {
        // Uses the same cursor fallback as syncNewWeightRecord, but from the first stored daily
        // average, whose measurement date is already a long; nothing is sent before init.
        if (userInfo == null) {
            return;
        }
        long ts = WeightSyncStore.getWeightDailySyncTime(userInfo.getUserId());
        if (ts == 0) {
            List<WeightAverageDailyRecord> records = DatabaseManager.getInstance().getWeightAverageStore().listDaily(userInfo);
            WeightAverageDailyRecord lastRecord = null;
            if (records != null && records.size() > 0) {
                lastRecord = records.get(0);
            }
            if (lastRecord == null || lastRecord.getUpdated() == null || lastRecord.getMeasurementDate() == 0) {
                syncHistoryDailyWeightRecord(callback);
                return;
            }

            ts = lastRecord.getMeasurementDate();
        }
        if (ts == 0) {
            syncHistoryDailyWeightRecord(callback);
            return;
        }
        SyncDailyWeightRequest request = new SyncDailyWeightRequest(ts, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SYNC_DAILY_WEIGHT_RESPONSE, intent);
    }

    /**
     * 同步历史的体重数据，该方法只应该在同步步骤中调用
     */
    @Override
    public void syncHistoryDailyWeightRecord(ObjectResultCallback callback) {
        if (userInfo == null) {
            return;
        }
        // The first daily history pass starts from now; after that the saved history cursor is
        // used.
        long ts = WeightSyncStore.getWeightHistoryDailySyncTime(userInfo.getUserId());
        if (ts == 0) {
            ts = System.currentTimeMillis();
        }
        SyncDailyWeightRequest request = new SyncDailyWeightRequest(ts, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SYNC_DAILY_WEIGHT_RESPONSE, intent);
    }

    /**
     * 同步最新的每周平均数据
     */
    @Override
    public void syncWeeklyWeightRecord(ObjectResultCallback callback) {
        if (userInfo == null) {
            return;
        }
        // Same flow as the daily sync, with weekly cursors and weekly averages.
        long ts = WeightSyncStore.getWeightWeeklySyncTime(userInfo.getUserId());
        if (ts == 0) {
            List<WeightAverageWeeklyRecord> records = DatabaseManager.getInstance().getWeightAverageStore().listWeekly(userInfo);
            WeightAverageWeeklyRecord lastRecord = null;
            if (records != null && records.size() > 0) {
                lastRecord = records.get(0);
            }
            if (lastRecord == null || lastRecord.getUpdated() == null || lastRecord.getMeasurementDate() == 0) {
                syncHistoryWeeklyWeightRecord(callback);
                return;
            }
            ts = lastRecord.getMeasurementDate();
        }
        if (ts == 0) {
            syncHistoryWeeklyWeightRecord(callback);
            return;
        }
        SyncWeeklyWeightRequest request = new SyncWeeklyWeightRequest(ts, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SYNC_WEEKLY_WEIGHT_RESPONSE, intent);
    }

    /**
     * 同步历史的每周数据，该方法只应该在同步步骤中调用
     */
    @Override
    public void syncHistoryWeeklyWeightRecord(ObjectResultCallback callback) {
        if (userInfo == null) {
            return;
        }
        // The first weekly history pass starts from now.
        long ts = WeightSyncStore.getWeightHistoryWeeklySyncTime(userInfo.getUserId());
        if (ts == 0) {
            ts = System.currentTimeMillis();
        }
        SyncWeeklyWeightRequest request = new SyncWeeklyWeightRequest(ts, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SYNC_WEEKLY_WEIGHT_RESPONSE, intent);
    }

    /**
     * 同步最新的监月平均数据
     */
    @Override
    public void syncMonthlyWeightRecord(ObjectResultCallback callback) {
        if (userInfo == null) {
            return;
        }
        // Same flow as the daily sync, with monthly cursors and monthly averages.
        long ts = WeightSyncStore.getWeightMonthlySyncTime(userInfo.getUserId());
        if (ts == 0) {
            List<WeightAverageMonthlyRecord> records = DatabaseManager.getInstance().getWeightAverageStore().listMonthly(userInfo);
            WeightAverageMonthlyRecord lastRecord = null;
            if (records != null && records.size() > 0) {
                lastRecord = records.get(0);
            }
            if (lastRecord == null || lastRecord.getUpdated() == null || lastRecord.getMeasurementDate() == 0) {
                syncHistoryMonthlyWeightRecord(callback);
                return;
            }
            ts = lastRecord.getMeasurementDate();
        }
        if (ts == 0) {
            syncHistoryMonthlyWeightRecord(callback);
            return;
        }
        SyncMonthlyWeightRequest request = new SyncMonthlyWeightRequest(ts, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SYNC_MONTHLY_WEIGHT_RESPONSE, intent);
    }

    /**
     * 同步每月历史的体重数据，该方法只应该在同步步骤中调用
     */
    @Override
    public void syncHistoryMonthlyWeightRecord(ObjectResultCallback callback) {
        if (userInfo == null) {
            return;
        }
        // The first monthly history pass starts from now.
        long ts = WeightSyncStore.getWeightHistoryMonthlySyncTime(userInfo.getUserId());
        if (ts == 0) {
            ts = System.currentTimeMillis();
        }
        SyncMonthlyWeightRequest request = new SyncMonthlyWeightRequest(ts, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SYNC_MONTHLY_WEIGHT_RESPONSE, intent);
    }

    @Override
    public List<WeightAverageDailyRecord> getWeightAverageDailyRecords(boolean isAsc) {
        if (userInfo == null) {
            return null;
        }
        // The store receives the negation of isAsc, so passing true asks it with false.
        return DatabaseManager.getInstance().getWeightAverageStore().listDailyOrdered(userInfo, !isAsc);
    }

    @Override
    public int getWeightAverageDailyRecordsCount(long userId) {
        // Needs no current user: the caller's userId goes straight to the store.
        return DatabaseManager.getInstance().getWeightAverageStore().countDaily(userId);
    }

    @Override
    public List<WeightAverageWeeklyRecord> getWeightAverageWeeklyRecords(boolean isAsc) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightAverageStore().listWeeklyOrdered(userInfo, !isAsc);
    }

    @Override
    public int getWeightAverageWeeklyRecordsCount(long userId) {
        return DatabaseManager.getInstance().getWeightAverageStore().countWeekly(userId);
    }

    @Override
    public List<WeightAverageMonthlyRecord> getWeightAverageMonthlyRecords(boolean isAsc) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightAverageStore().listMonthlyOrdered(userInfo, !isAsc);
    }

    @Override
    public int getWeightAverageMonthlyRecordsCount(long userId) {
        return DatabaseManager.getInstance().getWeightAverageStore().countMonthly(userId);
    }

    /**
     * 重置用户ID，
     */
    @Override
    public void resetUser(WeightUserInfo userInfo) {
        // Swaps the user without clearing putWeightRecords, the upload flags or observers; passing
        // null makes most methods do nothing.
        this.userInfo = userInfo;
    }

    /**
     * 获取用户
     *
     * @return
     */
    @Override
    public WeightUserInfo getUser() {
        return userInfo;
    }

    /**
     * 通过体重ID获取体重记录
     *
     * @param weightId
     * @return
     */
    public WeightRecord getWeightRecordFormDbById(String weightId) {
        if (userInfo == null) {
            return null;
        }
        return DatabaseManager.getInstance().getWeightRecordStore().loadRecord(weightId, userInfo);
    }

    private void syncBleWeightDataToUser(WeightData data) {
        if (userInfo == null) {
            return;
        }
        // The reading is converted, completed from userInfo by fillWeightRecord, then saved and
        // sent through addWeight, which does its work on the work handler.
        WeightRecord record = toWeightRecord(data);
        WeightRecord r = WeightUtil.fillWeightRecord(record, userInfo);
        addWeight(r, null);
        List<WeightRecord> d = new ArrayList<>();
        d.add(r);
        notifyObservers(d);
        // 更新此条数据，为历史数据
        List<WeightData> r1 = new ArrayList<>();
        r1.add(data);
        // The scale data is marked processed at once, without waiting for the upload; the saved
        // record stays pending, so later uploads can send it again.
        DeviceDataDispatcher.getInstance().getWeightDataStore().setWeightDataProcessed(r1);
    }

    // 传递源数据Ids和冲突蓝牙体重，用于同步
    private void syncBleWeightDataToService(ArrayList<String> ids, List<WeightRecord> sources) {
        // Keeps the pass flag set until processSyncBleWeight handles this request's response.
        mSyncWeightDataFromDeviceManagerFlag = true;
        SubmitConflictWeightRequest request = new SubmitConflictWeightRequest(sources);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("ids", ids);
        // No callback is passed; the source ids travel in the Intent under "ids" so the response
        // can mark them.
        sendRequest(request, null, KEY_SYNC_BLE_WEIGHT_DATA, intent);
    }

    private void processSyncBleWeight(ProtocolResponse response, LogicCallback callback, String key, Intent intent) {
        if (KEY_SYNC_BLE_WEIGHT_DATA.equals(key)) {
            // Success, or error code 475, marks the source data processed. Any other failure
            // leaves it untreated, so the next pass submits it again.
            if (response.isSucceed()) {
                // 提交成功
                ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                // 更新此条数据，为历史数据
                DeviceDataDispatcher.getInstance().getWeightDataStore().setWeightDataProcessedByIds(ids);
            } else if (response.getErrorCode() == 475) {
                // 服务器返回475时，同样将这些数据设置为历史数据
                ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                // 更新此条数据，为历史数据
                DeviceDataDispatcher.getInstance().getWeightDataStore().setWeightDataProcessedByIds(ids);
            }
            // The pass ends on every outcome for this key, and then any pass asked for in the
            // meantime starts.
            mSyncWeightDataFromDeviceManagerFlag = false;
            if (mSyncWeightDataFromDeviceManagerFlushFlag) {
                syncWeightDataFromDeviceManager();
                mSyncWeightDataFromDeviceManagerFlushFlag = false;
            }
        }
    }

    /**
     * Public key for the conflict submit; only processSyncBleWeight handles it.
     */
    public static final String KEY_SYNC_BLE_WEIGHT_DATA = "key_sync_ble_weight_data";


    private WeightRecord toWeightRecord(WeightData data) {
        // The measurement time is in seconds and is converted to milliseconds: 1,500 s → 1,500,000
        // ms.
        long ts = data.getMeasurementTime() * 1000L;
        WeightRecord record = new WeightRecord();
        // The scale store's database id is reused as the record id, so the same reading maps to
        // the same record; without one, a random UUID is used.
        if (!TextUtils.isEmpty(data.getDbId())) {
            record.setId(data.getDbId());
        } else {
            record.setId(StringUtil.randomUuid());
        }
        // created holds the time of conversion, while measurementDate below holds the scale's
        // reading time.
        record.setCreated(DateUtils2.formatDate(new Date()));
        record.setWeight(data.getWeight());
        record.setBmi(data.getBmi());
        record.setPbf(data.getPbf());
        record.setBone(data.getBone());
        record.setWater(data.getWater());
        record.setMuscle(data.getMuscle());
        // The weight level is cast to int, dropping any fraction.
        record.setLevel((int) data.getWeightLevel());
        record.setResistance50k(data.getResistance50K());
        record.setResistance5k(data.getResistance5K());
        record.setMeasurementDate(DateUtils2.format(new Date(ts)));
        record.setUserId(data.getUserId());
        record.setDeviceId(data.getDeviceId());
        record.setDeviceUserNo(data.getUserNo());
        record.setUpdated(System.currentTimeMillis());
        if (userInfo != null) {
            record.setClientId(userInfo.getClientId());
        }
        record.setAppType(AppConfig.getAppType());
        // Flagged as pending, the state that a successful upload clears to false.
        record.setIsUpdated(true);
        return record;
    }

    /**
     * 获取未知体重数量
     *
     * @param callback
     */
    public void getUnknownWeightCount(WeightResultCallback callback) {
        // The count reaches the caller only if the callback is a WeightResultCallback; any other
        // callback gets nothing.
        GetUnknownWeightCountRequest request = new GetUnknownWeightCountRequest();
        sendRequest(request, callback, KEY_GET_UNKONWN_WEIGHT_COUNT);
    }
}
