/*
 * Keeps the logged-in user's blood pressure records in a sorted in-memory cache, a local database
 * and a server, and keeps all three in step. Add, update and delete change the cache and queue a
 * database write at once, then send a protocol request through sendRequest with a request key and
 * an Intent that carries the record id or user id. processSuccessResponse and processFailResponse
 * branch on that key to finish the database work and call the caller's callback. Sync state is
 * three timestamps per user in SharedPreferences, which sync reads to build the request and the
 * success handler writes back. Observers registered under one key hear about changes on the main
 * thread.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpHistoryCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordListener;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordStore;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.ActionCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.ConfirmCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.AddBpRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.AddBpRecordResponse;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.DeleteBpRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.SyncBpRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.SyncBpRecordResponse;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.UpdateBpRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol.UpdateBpRecordResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cache mBpRecords holds only the user returned by CalroviaApplication.getLoginUserId2(), so
 * each cache change first checks isCurrentUser; database writes and reads go through the base
 * class's executeWriteDbTask and executeReadDbTask.
 */
public final class BloodPressureManager extends BaseAppLogicManager implements BpRecordManager {
    /**
     * Each of these request keys is used twice: as the requestKey that the response handlers
     * compare with equals, and as the Intent extra name under which the record id, user id or
     * timestamp for that request travels.
     */
    private final String KEY_BLOODPRESSURE_ADD = "KEY_bp_add";
    private final String KEY_BLOODPRESSURE_DELETE = "KEY_bp_delete";

    private final String KEY_BLOODPRESSURE_UPDATE = "KEY_bp_update";

    private final String KEY_BLOODPRESSURE_SYNC_FIRST = "KEY_bp_sync_first";

    private final String KEY_BLOODPRESSURE_SYNC_HISTORY = "KEY_bp_sync_history";

    private final String KEY_BLOODPRESSURE_SYNC_NEW = "KEY_bp_sync_new";

    private final String KEY_BLOODPRESSURE_USERID = "KEY_BLOODPRESSURE_USERID";

    /**
     * 血压测量记录变化通知key
     */
    private static final String KEY_OERVER_BP_CHANGE = "key_observer_bp_change";

    /**
     * Prefixes for the per-user sync timestamps; setTsValue and getTsValue append the user id, so
     * user 42's first timestamp is stored under "sync_bp_first_ts42".
     */
    private final static String SYNC_BP_FIRST_TS = "sync_bp_first_ts";
    private final static String SYNC_BP_HISTORY_TS = "sync_history_bp_ts";
    private final static String SYNC_BP_NEW_TS = "sync_new_bp_ts";

    /**
     * Reads and compound changes take the list's own monitor, because sorting, bulk adds and
     * iteration are not atomic even on a synchronized list.
     */
    private List<BpRecord> mBpRecords = Collections.synchronizedList(new ArrayList<>());

    /**
     * The load is queued as a read task, so the cache is empty until that task runs and observers
     * are told with onRecordsReloaded.
     */
    public BloodPressureManager() {
        loadMainRecordFromDb();
    }

    /**
     * Unregisters both the request's own delegate and this manager for the request id, so neither
     * hears the response.
     */
    private void cancleRequest(ProtocolRequest myRequest) {
        LogWriter.getInstance().removeDelegate(myRequest.getmRequestID(), myRequest.getmDelegate());
        LogWriter.getInstance().removeDelegate(myRequest.getmRequestID(), this);
    }

    /**
     * 应用层确认记录
     * @param record 确认的记录
     * @param callback 回调
     */
    @Override
    public void update(BpRecord record, ConfirmCallback callback) {
        //标记为需要更新
        record.setUpdatedState(1);
        // The row is written with state 1 before any network call, so the pending change survives
        // a failed request and uploadRecord can pick it up later.
        updateRecordDB(record);

        //只有当前用户的记录才更新缓存
        if (isCurrentUser(record.getUserId())) {
            updateListCache(record.getId(), record);
        }

        //本地ID的测量记录服务器上没有，不请求服务器
        if (!record.isLocalID()) {
            // For a record with a local id no request is sent and the callback is never called;
            // such a record reaches the server through add or uploadRecord instead.
            doUpdate(record, callback);
        }
    }

    /**
     * The record id goes into the Intent so that processSuccessResponse can clear that row's
     * pending state once the server confirms.
     */
    private void doUpdate(BpRecord record, final ConfirmCallback callback) {
        UpdateBpRecordRequest myRequest = new UpdateBpRecordRequest(record);
        //用Intent保存记录Id，在回调时取出
        Intent intent = new Intent();
        // This extra is read back as a String, so it must be put as the String id.
        intent.putExtra(KEY_BLOODPRESSURE_UPDATE, record.getId());
        sendRequest(myRequest, callback, KEY_BLOODPRESSURE_UPDATE, intent);
    }

    /**
     * 同步测量记录数据
     * @param userId 要同步的用户Id
     * @param isNew true：同步新的记录，false：同步历史旧的记录
     * 同步新记录时，若从未同步过则做首次同步；
     * 同步历史记录时，首条记录时间戳不小于历史同步时间戳说明所有数据已同步完成。
     */
    @Override
    public void sync(long userId, boolean isNew, final RecordListCallback callback) {
        // A stored new-sync timestamp of 0, the SharedPreferences default, means this user has
        // never been synced.
        if (isNew) {
            final long syncts = getSyncNewTs(userId);
            // The first sync sends the current time with the flag false and remembers that time in
            // the Intent; on success it becomes the new-sync timestamp, and the response's ts and
            // firstTs become the history and first timestamps.
            if (syncts == 0) {
                //同步首次记录
                final long timeStamp = System.currentTimeMillis();
                SyncBpRecordRequest myRequest = new SyncBpRecordRequest(userId, timeStamp, false);
                Intent intent = new Intent();
                intent.putExtra(KEY_BLOODPRESSURE_SYNC_FIRST, timeStamp);//记录当前的时间戳，拉取成功后需要保存
                intent.putExtra(KEY_BLOODPRESSURE_USERID, userId);
                sendRequest(myRequest, callback, KEY_BLOODPRESSURE_SYNC_FIRST, intent);
            } else {
                //从上次同步的时间戳开始拉取新数据
                SyncBpRecordRequest myRequest = new SyncBpRecordRequest(userId, syncts, true);
                Intent intent = new Intent();
                intent.putExtra(KEY_BLOODPRESSURE_USERID, userId);
                sendRequest(myRequest, callback, KEY_BLOODPRESSURE_SYNC_NEW, intent);
            }
        } else {
            // For a user who has never synced, both stored values are 0, so 0 >= 0 holds and the
            // callback gets onSuccess(null) without a request; history sync only sends once a
            // first sync has stored its timestamps.
            final long syncts = getSyncHistoryTs(userId);
            //同步历史记录
            if (getSyncTsFirst(userId) >= getSyncHistoryTs(userId)) {
                //所有记录都同步过了
                if (callback != null) {
                    // A null list here means no further history is left to fetch.
                    callback.onSuccess(null);
                }
            } else {
                SyncBpRecordRequest myRequest = new SyncBpRecordRequest(userId, syncts, false);
                Intent intent = new Intent();
                intent.putExtra(KEY_BLOODPRESSURE_USERID, userId);
                sendRequest(myRequest, callback, KEY_BLOODPRESSURE_SYNC_HISTORY, intent);
            }
        }
    }

    /**
     * 增加新的测量记录
     * @param record 需要增加的记录
     * @param callback 增加结果回调
     * @param isUpload true：更新缓存列表中已有的记录，false：加入缓存列表
     */
    @Override
    public void add(BpRecord record, RecordCallback callback, boolean isUpload) {
        //设置为需要更新的标记
        record.setUpdatedState(1);

        // isUpload only chooses between replacing an entry found by id and adding a new one;
        // records of other users are written to the database but kept out of the cache.
        if (isCurrentUser(record.getUserId())) {
            if (isUpload) {
                //列表中已有的记录需要更新
                updateListCache(record.getId(), record);
            } else {
                addToCacheList(record);
            }
        }

        //直接保存到本地数据库
        writeRecordToDB(record);
        // Observers reload from the database, so they are told once the write queued above has run.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                notifyRecordChange();
            }
        });

        // The request is always built with false, whatever isUpload was.
        doAdd(record, callback, false);
    }

    private void doAdd(BpRecord record, final RecordCallback callback, boolean isUpload) {
        AddBpRecordRequest myRequest = new AddBpRecordRequest(record, isUpload);
        Intent intent = new Intent();
        intent.putExtra(KEY_BLOODPRESSURE_ADD, record.getId());// 保存本地记录Id
        sendRequest(myRequest, callback, KEY_BLOODPRESSURE_ADD, intent);

    }

    /**
     * 删除指定血压测量记录
     * @param record 所需删除的血压记录对象
     * @param callback 删除血压回调
     * @return 删除是否成功
     */
    @Override
    public boolean delete(BpRecord record, ActionCallback callback) {
        // A record with a local id has never reached the server, so its row is simply removed and
        // no request is sent; the callback is not called in this case.
        if (record.isLocalID()) {
            deleteRecordDB(record.getId());
        } else {
            //更新为需要删除的标记
            record.setUpdatedState(1);
            record.setDeleted(1);
            updateRecordDB(record);

            // The row stays in the database, marked deleted and pending, until the server confirms
            // and the success handler removes it.
            doDelete(record.getId(), callback);
        }

        // Removal uses BpRecord equality, so the object passed in must compare equal to the cached
        // entry.
        if (isCurrentUser(record.getUserId())) {
            mBpRecords.remove(record);
        }

        //数据库变化通知页面刷新
        notifyRecordChange();
        // Always true; the result of the server request arrives only through the callback.
        return true;
    }

    private void doDelete(final String id, final ActionCallback callback) {
        DeleteBpRecordRequest myRequest = new DeleteBpRecordRequest(id);
        Intent intent = new Intent();
        intent.putExtra(KEY_BLOODPRESSURE_DELETE, id);// 保存删除的记录Id
        sendRequest(myRequest, callback, KEY_BLOODPRESSURE_DELETE, intent);
    }

    /**
     * Id查询本地指定血压记录
     * @param id 血压记录Id
     * @return 血压记录对象
     */
    @Override
    public BpRecord getRecordById(String id) {
        // Reads the store on the calling thread, not through a queued task, and returns null when
        // no row has that id.
        BpRecordEntity entity = BpRecordStore.getInstance().getById(id);
        if (entity != null) {
            return BpRecordConverter.toRecord(entity);
        }
        return null;
    }

    /**
     * 主线程通知数据库数据变化
     */
    private void notifyRecordChange() {
        // Observers are called on the main thread whatever thread triggered the change; entries
        // that are null or not a RecordChangeObserver are skipped.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<?> observers = getObservers(KEY_OERVER_BP_CHANGE);
                if (observers != null && !observers.isEmpty()) {
                    for (Object obj : observers) {
                        if (obj != null && obj instanceof RecordChangeObserver) {
                            ((RecordChangeObserver) obj).onRecordsReloaded();
                        }
                    }
                }
            }
        });
    }

    /**
     * 主线程回调通知服务器数据变化
     * @param id 本地记录的Id
     * @param record 添加成功服务器返回的新数据
     */
    private void onReceiveFromServer(String id, BpRecord record) {
        // Observers get the old local id together with the server's record, so they can find and
        // replace the entry they hold under that id.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<?> observers = getObservers(KEY_OERVER_BP_CHANGE);
                if (observers != null && !observers.isEmpty()) {
                    for (Object obj : observers) {
                        if (obj != null && obj instanceof RecordChangeObserver) {
                            ((RecordChangeObserver) obj).onRecordChanged(id, record);
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加血压记录变化观察者
     * @param observer 观察者
     */
    @Override
    public void addRecordChangeObserver(RecordChangeObserver observer) {
        this.addObserver(KEY_OERVER_BP_CHANGE, observer);
    }

    @Override
    public void removeRecordChangeObserver(RecordChangeObserver observer) {
        this.removeObserver(KEY_OERVER_BP_CHANGE, observer);
    }

    @Override
    public void init() {
        loadMainRecordFromDb();
    }

    /**
     * Empties only the cache; database rows and sync timestamps stay.
     */
    public void clearRecordsCache() {
        synchronized (mBpRecords) {
            mBpRecords.clear();
        }
    }

    /**
     * 退出登录回调
     */
    @Override
    public void onLogOut() {
        clearRecordsCache();
    }

    /**
     * 获取列表中最新的血压测量记录，与参数比较，返回较新的一个
     */
    @Override
    public BpRecord getLatestRecord(BpRecord record) {
        // A null record or a missing measurement date counts as time 0, so any dated cached record
        // wins over it.
        long oldTs = (record == null || record.getMeasurementDate() == null ? 0 : record.getMeasurementDate_Date().getTime());
        BpRecord newBpRecord;
        synchronized (mBpRecords) {
            newBpRecord = getNewestRecord();
        }

        long newTs = (newBpRecord == null || newBpRecord.getMeasurementDate() == null ? 0 : newBpRecord.getMeasurementDate_Date().getTime());
        // Strictly less, so on a tie the argument is returned; with the argument at 1000 ms and
        // the newest cached record at 2000 ms the cached one is returned, and with an empty cache
        // and a null argument the result is null.
        if (oldTs < newTs) {
            return newBpRecord;
        }
        return record;
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        // The base class handles the response first; the branches below rely on its requestKey and
        // Intent being the ones passed to sendRequest.
        super.processSuccessResponse(response, callback, requestKey, intent);
        if (response.getmRequest() == null) {
            // 没有请求对象时不做处理
            return;
        } else if (requestKey.equals(KEY_BLOODPRESSURE_ADD)) {//添加
            // When the server returns no record, nothing below runs and the callback is not
            // called.
            BpRecord bpRecord = ((AddBpRecordResponse) response).mBpRecord;
            if (bpRecord != null) {
                bpRecord.setUpdatedState(0);
                // The server's copy replaces the row stored under the local id: the old row is
                // deleted, the new one written, and the cached entry swapped by the old id, so
                // cache and database keep one entry per record.
                String fileId = intent.getStringExtra(KEY_BLOODPRESSURE_ADD);// 本地记录Id，用服务器返回的记录替换
                if (!TextUtils.isEmpty(fileId)) {
                    deleteRecordDB(fileId);
                  writeRecordToDB(bpRecord);
                    if (isCurrentUser(bpRecord.getUserId())) {
                        updateListCache(fileId, bpRecord);
                    }
                    onReceiveFromServer(fileId, bpRecord);
                }

                if (callback != null && callback instanceof RecordCallback) {
                    ((RecordCallback) callback).onSuccess(bpRecord);
                }
            }

        } else if (requestKey.equals(KEY_BLOODPRESSURE_DELETE)) {//删除
            // Only now is the row marked deleted in delete() actually removed.
            String fileId = intent.getStringExtra(KEY_BLOODPRESSURE_DELETE);// 根据此项从数据库删除记录
            if (!TextUtils.isEmpty(fileId)) {
                deleteRecordDB(fileId);
            }

            if (callback != null && callback instanceof ActionCallback) {
                ((ActionCallback) callback).onSuccess();
            }

        } else if (requestKey.equals(KEY_BLOODPRESSURE_UPDATE)) {//更新
            UpdateBpRecordResponse myResponse = (UpdateBpRecordResponse) response;
            String fileId = intent.getStringExtra(KEY_BLOODPRESSURE_UPDATE);// 根据此项更新记录的更新状态
            if (!TextUtils.isEmpty(fileId)) {
                // Clears only the database's pending flag; the cached record keeps the state it
                // was given in update.
                changeUpdateState(fileId, 0);
            }

            if (callback != null && callback instanceof ConfirmCallback) {
                ((ConfirmCallback) callback).onComplete();
            }
        } else {//同步
            // Everything in this branch, saving the sync timestamps included, runs only when a
            // RecordListCallback was given; a sync sent with a null callback stores no timestamps.
            if (callback != null && callback instanceof RecordListCallback) {
                SyncBpRecordResponse myResponse = (SyncBpRecordResponse) response;
                final RecordListCallback listCallback = (RecordListCallback) callback;
                final List<BpRecord> records = myResponse.getRecords();
                final long ts = myResponse.getTs();
                final long firstTs = myResponse.getFirstTs();
                // An empty or null list writes nothing and does not call onSuccess, though the
                // timestamps below are still saved.
                if (records != null && !records.isEmpty()) {
                    // The user of the whole batch is judged by its first record only.
                    if (isCurrentUser(records.get(0).getUserId())) {
                        syncCacheList(records);
                    }
                    // The callback is posted to the main thread from inside the write task, so
                    // callers get the records only after they are saved in the database.
                    executeWriteDbTask(new Runnable() {
                        @Override
                        public void run() {
                            List<BpRecordEntity> entitys = BpRecordConverter.toEntityList(records);
                            BpRecordStore.getInstance().saveSynced(entitys);
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listCallback != null) {
                                        listCallback.onSuccess(records);
                                    }
                                }
                            });
                        }
                    });
                }

                // 0 is the fallback when the extra is missing, which would store the timestamps
                // under user id 0.
                long userId = intent.getLongExtra(KEY_BLOODPRESSURE_USERID, 0);
                //保存同步时间戳
                if (requestKey.equals(KEY_BLOODPRESSURE_SYNC_HISTORY)) {
                    setSyncHistoryTs(ts, userId);
                    setSyncFirstTs(firstTs, userId);
                } else if (requestKey.equals(KEY_BLOODPRESSURE_SYNC_NEW)) {
                    setSyncNewTs(ts, userId);
                    setSyncFirstTs(firstTs, userId);
                } else if (requestKey.equals(KEY_BLOODPRESSURE_SYNC_FIRST)) {
                    // The time taken when the first sync was sent becomes the starting point for
                    // later new-record syncs; -1 marks a missing extra and is not stored.
                    long newTs = intent.getLongExtra(KEY_BLOODPRESSURE_SYNC_FIRST, -1);
                    if (newTs > 0) {
                        setSyncNewTs(newTs, userId);
                    }
                    setSyncHistoryTs(ts, userId);
                    setSyncFirstTs(firstTs, userId);
                }
            }

        }

    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        super.processFailResponse(response, callback, requestKey, intent);
        if (response.getmRequest() == null) {
            // 没有请求对象时不做处理
            return;
        } else if (requestKey.equals(KEY_BLOODPRESSURE_ADD)) {//添加
            if (callback != null && callback instanceof RecordCallback) {
                ((RecordCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            String fileId = intent.getStringExtra(KEY_BLOODPRESSURE_ADD);// 本地记录Id
            if (!TextUtils.isEmpty(fileId)) {
                // Only error code 453 is written into the row's update state; for every other
                // failure the state stays as add set it.
                if (response.getErrorCode() == 453) {
                    changeUpdateState(fileId, response.getErrorCode());
                }
            }

        } else if (requestKey.equals(KEY_BLOODPRESSURE_DELETE)) {//删除
            if (callback != null && callback instanceof ActionCallback) {
                ((ActionCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }

        } else if (requestKey.equals(KEY_BLOODPRESSURE_UPDATE)) {//更新
            if (callback != null && callback instanceof ConfirmCallback) {
                ((ConfirmCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else {//同步
            if (callback != null && callback instanceof RecordListCallback) {
                ((RecordListCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    /**
     * Every database change below is queued as a write task and returns before the change is made.
     */
    private void deleteRecordDB(final String recordId) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BpRecordStore.getInstance().deleteById(recordId);
            }
        });
    }

    private void updateRecordDB(final BpRecord record) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
               // The record is converted when the task runs, not when it is queued, so changes
               // made to the same object in between are written too.
               BpRecordEntity entity = BpRecordConverter.toEntity(record);
               BpRecordStore.getInstance().update(entity);
            }
        });
    }

    //只更新数据库中记录的更新状态，不改变列表缓存
    private void changeUpdateState(final String recordId, final int state) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BpRecordStore.getInstance().setUpdateState(recordId, state);
            }
        });
    }

    /**
     * 写一条数据到数据库
     * @param record 要保存的记录
     */
    private void writeRecordToDB(BpRecord record) {
        // Wraps the single record so that single and batch writes share one path through saveAll.
        List<BpRecord> records = new ArrayList<>();
        records.add(record);
        writeRecordListToDB(records);
    }

    /**
     * A null or empty list queues no task at all.
     */
    private void writeRecordListToDB(List<BpRecord> records) {
        if (records != null && !records.isEmpty()) {
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    List<BpRecordEntity> entitys = BpRecordConverter.toEntityList(records);
                    BpRecordStore.getInstance().saveAll(entitys);
                }
            });
        }
    }

    private void loadMainRecordFromDb() {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // The user id is read when the task runs, so the cache is filled for whoever is
                // logged in at that moment; records are appended to what is already cached, not
                // put in its place.
                List<BpRecord> records = BpRecordConverter.toRecordList(BpRecordStore.getInstance().getByUserId(CalroviaApplication.getLoginUserId2()));
                addToCacheList(records);
                notifyRecordChange();
            }
        });
    }
    /**
     * Runs on the calling thread and leaves the cache untouched.
     */
    private void deleteAllDbCache() {
        BpRecordStore.getInstance().deleteAll();
    }

    //查询与该记录重复的数据
    @Override
    public void queryRecordError(BpRecord record, BpRecordCallback callback) {
        // The callback is called on the task's thread, not posted to the main thread; it gets
        // onRecordsLoaded when duplicates exist and onFinished otherwise.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BpRecordEntity entity = BpRecordConverter.toEntity(record);
                List<BpRecordEntity> records = BpRecordStore.getInstance().findDuplicates(entity);
                if (callback != null) {
                    if (records != null && !records.isEmpty()) {
                        callback.onRecordsLoaded(BpRecordConverter.toRecordList(records));
                    } else {
                        callback.onFinished();
                    }
                }
            }
        });
    }

    //获取该用户的错误记录，在主线程回调
    @Override
    public void getErrorRecords(long userId, BpRecordListener listener) {
        // Unlike the history and duplicate queries, the result is posted to the main thread; no
        // listener means the query still runs but nothing is reported.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                final List<BpRecord> records = BpRecordConverter.toRecordList(BpRecordStore.getInstance().getPendingByUserId(userId));
                if (listener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordsReceived(records);
                        }
                    });
                }
            }
        });
    }

    //删除该用户的错误记录，并重新加载缓存
    @Override
    public void deleteErrorRecords(final long userId) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // The cache is cleared right after the rows are deleted, and the reload is queued
                // as a separate read task, so the cache stays empty until that task runs.
                BpRecordStore.getInstance().deleteSyncedByUserId(userId);
                clearRecordsCache();
                loadMainRecordFromDb();
            }
        });
    }

    /**
     * 获取日历列表中的每日血压测量数据结果表
     */
    public void getDailyHistroyList(final long userId, final BpHistoryCallback callback) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // A null list gives onCompleted and an empty one gives onHistoryLoaded with no
                // items; either callback runs on the task's thread.
                final ArrayList<BPHistoryBean> list = BpRecordStore.getInstance().getDailyHistory(userId);
                if (callback != null) {
                    if (list != null) {
                        callback.onHistoryLoaded(list);
                    } else {
                        callback.onCompleted();
                    }
                }
            }
        });
    }

    /**
     * 获取日历列表中的每周血压测量数据结果表
     */
    @Override
    public void getWeeklyHistroyList(final long userId, final BpHistoryCallback callback) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Same callback rules as the daily list: null gives onCompleted, anything else
                // onHistoryLoaded, on the task's thread.
                final ArrayList<BPHistoryBean> list = BpRecordStore.getInstance().getWeeklyHistory(userId);
                if (callback != null) {
                    if (list != null) {
                        callback.onHistoryLoaded(list);
                    } else {
                        callback.onCompleted();
                    }
                }
            }
        });
    }


    /**
     * 获取日历列表中的每月血压测量数据结果表
     */
    @Override
    public void getMonthlyHistroyList(final long userId, final BpHistoryCallback callback) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Same callback rules as the daily and weekly lists.
                final ArrayList<BPHistoryBean> list = BpRecordStore.getInstance().getMonthlyHistory(userId);
                if (callback != null) {
                    if (list != null) {
                        callback.onHistoryLoaded(list);
                    } else {
                        callback.onCompleted();
                    }
                }
            }
        });
    }

    @Override
    public List<BpRecord> getMainRecords() {
        synchronized (mBpRecords) {
            // Returns a copy made under the lock, so callers can iterate it while the cache keeps
            // changing.
            return new ArrayList<>(mBpRecords);
        }
    }

    @Override
    public List<BpRecord> getUserRecords(long userId) {
        // Reads the database on the calling thread; unlike getMainRecords it works for any user,
        // not only the logged-in one.
        List<BpRecordEntity> list = BpRecordStore.getInstance().getByUserId(userId);
        return BpRecordConverter.toRecordList(list);
    }

    private void addToCacheList(List<BpRecord> list) {
        synchronized (mBpRecords) {
            if (list != null) {
                // Sorting after every add keeps the list in BpRecord's natural order, which
                // getNewestRecord relies on when it takes the first entry.
                mBpRecords.addAll(list);
                Collections.sort(mBpRecords);
            }
        }
    }

    private void addToCacheList(BpRecord list) {
        synchronized (mBpRecords) {
            if (list != null) {
                mBpRecords.add(list);
                Collections.sort(mBpRecords);
            }
        }
    }

    /**
     * Each synced record replaces any equal cached entry, and records the server marks deleted are
     * dropped; with cache [A, B] and a batch [B deleted, C], B is removed and C added, giving [A,
     * C] before sorting.
     */
    private void syncCacheList(List<BpRecord> list) {
        synchronized (mBpRecords) {
            if (list != null) {
                // removeAll relies on BpRecord equality to find the old copies.
                mBpRecords.removeAll(list);
                for (BpRecord bpRecord : list) {
                    if (bpRecord.getDeleted() != 1) {
                        mBpRecords.add(bpRecord);
                    }
                }

                Collections.sort(mBpRecords);
            }
        }
    }

    private void updateListCache(String oldId, BpRecord record) {
        synchronized (mBpRecords) {
            for (BpRecord bpRecord : mBpRecords) {
                // The loop stops right after set, and set does not change the list's size; if no
                // entry has oldId nothing is replaced, but the list is still sorted.
                if (bpRecord.getId().equals(oldId)) {
                    int index = mBpRecords.indexOf(bpRecord);
                    mBpRecords.set(index, record);
                    break;
                }
            }

            //重新排序
            Collections.sort(mBpRecords);
        }
    }

    //回到主线程执行
    private void runOnMainThread(Runnable r) {
        // A new Handler on the main looper posts the task, so it runs later even when called from
        // the main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * 获取列表中测量日期最新的一条数据
     */
    public BpRecord getNewestRecord() {
        synchronized (mBpRecords) {
            // Takes the first entry of the sorted cache, or null when the cache is empty.
            return (mBpRecords != null && mBpRecords.size() > 0 ? mBpRecords.get(0) : null);
        }
    }

    @Override
    public void uploadRecord() {
        // Runs at most once per 60000 ms: a call 30 seconds after the last accepted one returns at
        // once, a call 61 seconds after goes on.
        if (System.currentTimeMillis() - lastUploadTIme < 60000) {
            return;
        }
        // The time is stored before any work, so a call that finds nothing pending still blocks
        // the next minute's calls.
        lastUploadTIme = System.currentTimeMillis();
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<BpRecord> records = BpRecordConverter.toRecordList(BpRecordStore.getInstance().getPendingUpdates());
                // Each pending row picks its request in this order: marked deleted gives a delete,
                // a local id gives an add, anything else an update; all are sent with null
                // callbacks, so only the response handlers' database work follows.
                for (BpRecord record : records) {
                    if (record.getDeleted() == 1) {
                        doDelete(record.getId(), null);
                    } else if (record.isLocalID()) {
                        doAdd(record, null, false);
                    } else {
                        doUpdate(record, null);
                    }
                }
            }
        });
    }

    /**
     * Held per instance in memory only and starts at 0, so the first uploadRecord call always goes
     * ahead.
     */
    private long lastUploadTIme = 0;

    /**
     * The first timestamp is stored per user; a history sync reads it and treats history as done
     * once it is at least the history timestamp.
     */
    private void setSyncFirstTs(long ts, long userId) {
        setTsValue(SYNC_BP_FIRST_TS, userId, ts);
    }

    private long getSyncTsFirst(long userId) {
        return getTsValue(SYNC_BP_FIRST_TS, userId);
    }

    private void setSyncHistoryTs(long ts, long userId) {
        setTsValue(SYNC_BP_HISTORY_TS, userId, ts);
    }

    private long getSyncHistoryTs(long userId) {
        return getTsValue(SYNC_BP_HISTORY_TS, userId);
    }

    private void setSyncNewTs(long ts, long userId) {
        setTsValue(SYNC_BP_NEW_TS, userId, ts);
    }

    private long getSyncNewTs(long userId) {
        return getTsValue(SYNC_BP_NEW_TS, userId);
    }

    /**
     * Missing keys read as 0, which sync treats as "never synced" or "nothing stored".
     */
    public long getTsValue(String key, long userId) {
        return ApplicationHolder.getApplication().getSharedPreferences("bloodpressure_ts", Context.MODE_PRIVATE).getLong(key + userId, 0);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getTsValue sees the new value.
     */
    private void setTsValue(String key, long userId, long ts) {
        ApplicationHolder.getApplication().getSharedPreferences("bloodpressure_ts", Context.MODE_PRIVATE).edit().putLong(key + userId, ts).apply();
    }

    /**
     * Compares with the id logged in right now, so a response that arrives after the user changes
     * leaves the cache alone.
     */
    private boolean isCurrentUser(long userId) {
        return userId == CalroviaApplication.getLoginUserId2();
    }
}
