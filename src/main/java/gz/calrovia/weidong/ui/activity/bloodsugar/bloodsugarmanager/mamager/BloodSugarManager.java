/*
 * Keeps the logged-in user's blood sugar records consistent across three places: an in-memory
 * sorted cache, the local database and the server. Each local add, update or delete marks the
 * record pending with updatedState 1, writes the database and cache, then sends a request tagged
 * with a key and an Intent holding the record id. processSuccessResponse and processFailResponse
 * use that key to reconcile the database and cache and to call the typed listener. Server pulls
 * run in first, new and history modes, tracked by per-user timestamps in SharedPreferences.
 * Observers hear of changes on the main thread, and uploadRecord resends pending rows at most once
 * a minute.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BSHistoryListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.dao.BloodSugarDbManager;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BloodSugarSyncListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.AddRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.DeleteRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.UpdateRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.AddBloodSugarRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.AddBloodSugarRecordResponse;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.DeleteBloodSugarRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.SyncBloodSugarRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.SyncBloodSugarRecordResponse;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.UpdateBloodSugarRecordRequest;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol.UpdateBloodSugarRecordResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血糖测量管理器
 */

public final class BloodSugarManager extends BaseAppLogicManager implements BloodSugarRecordManager {
    /**
     * Each KEY_BLOODSUGAR_* value does two jobs: it is the request key that the response handlers
     * branch on, and it is the Intent extra name that carries the record id, user id or first-sync
     * time back to them.
     */
    private final String KEY_BLOODSUGAR_ADD = "KEY_bloodSugar_add";
    private final String KEY_BLOODSUGAR_DELETE = "KEY_bloodSugar_delete";
    private final String KEY_BLOODSUGAR_UPDATE = "KEY_bloodSugar_update";
    private final String KEY_BLOODSUGAR_SYNC_FIRST = "KEY_bloodSugar_sync_first";
    private final String KEY_BLOODSUGAR_SYNC_HISTORY = "KEY_bloodSugar_sync_history";
    private final String KEY_BLOODSUGAR_SYNC_NEW = "KEY_bloodSugar_sync_new";
    private final String KEY_BLOODSUGAR_USERID = "KEY_BLOODSUGAR_USERID";
    /**
     * Prefixes for the SharedPreferences timestamp keys; getTsValue and setTsValue append the user
     * id, so each account keeps its own sync positions.
     */
    protected static final String SYNC_BS_FIRST_TS = "sync_bloodsugar_first_ts";
    protected static final String SYNC_BS_HISTORY_TS = "sync_history_bloodsugar_ts";
    protected static final String SYNC_BS_NEW_TS = "sync_new_bloodsugar_ts";

    /**
     * Cache of the logged-in user's records, re-sorted after every change. Compound operations
     * also lock on the list itself, the same monitor that Collections.synchronizedList uses, so
     * iteration and index-based edits stay atomic.
     */
    private List<BloodSugarRecord> mBloodSugarRecords = Collections.synchronizedList(new ArrayList<BloodSugarRecord>());

    /**
     * The single observer key under which every RecordChangeObserver is registered and looked up.
     */
    private static final String KEY_OBSERVER_BS_CHANGE = "key_observer_bs_change";


    //上传间隔
    private static final long TIME_INTERVAL = 60 * 1000;
    /**
     * Time of the last accepted uploadRecord call, in milliseconds. Because it starts at 0, the
     * first call always passes the throttle.
     */
    private long lastUploadTIme = 0;

    /**
     * The cache fills from the database as soon as the manager is built. init() calls the same
     * loader again.
     */
    public BloodSugarManager() {
        super();
        loadAllBsRecordFromDb();
    }

    private void cancleRequest(ProtocolRequest request) {
        LogWriter.getInstance().removeDelegate(request.getmRequestID(),
                request.getmDelegate());
        LogWriter.getInstance().removeDelegate(request.getmRequestID(), this);
    }

    /**
     * The record is marked pending and saved locally before any network call, so the edit survives
     * even if the request fails.
     */
    @Override
    public void update(final BloodSugarRecord record, UpdateRecordListener callback) {
        record.setUpdatedState(1);
        updateBSRecordDB(record);

        // Only the logged-in user's records live in the cache. Edits to another user's record
        // touch the database only.
        if (isCurrentUser(record.getUserId())) {
            updateListCache(record.getId(), record);
        }

        // A record that still has a local id has never reached the server, so there is nothing to
        // update remotely. It stays pending until uploadRecord sends it as an add.
        if (!record.isLocalID()) {
            doUpdate(record, callback);
        }
    }

    /**
     * 执行编辑
     *
     * @param record
     * @param callback
     */
    private void doUpdate(BloodSugarRecord record, UpdateRecordListener callback) {
        // The record id goes into the Intent so the success handler knows which row's pending
        // state to reset to 0.
        UpdateBloodSugarRecordRequest updateBloodSugarRecordRequest = new UpdateBloodSugarRecordRequest(record);
        Intent bundle = new Intent();
        bundle.putExtra(KEY_BLOODSUGAR_UPDATE, record.getId());
        sendRequest(updateBloodSugarRecordRequest, callback, KEY_BLOODSUGAR_UPDATE, bundle);
    }


    /**
     * isNew selects the forward pull; otherwise one page of older history is pulled. The boolean
     * passed to SyncBloodSugarRecordRequest is true only for the forward pull from a stored new
     * timestamp.
     */
    @Override
    public void sync(long userId, boolean isNew, SyncRecordListener callback) {
        if (isNew) {
            long syncNewBSTsForEarly = getSyncNewBSTs(userId);
            // A stored value of 0 means this user has never synced. The current time becomes the
            // starting point and is carried in the Intent, and on success it is saved as the
            // new-sync timestamp.
            if (syncNewBSTsForEarly == 0) {
                //如果该用户第一次拉取，直接获取当前时间即可
                long syncBpTsForEarly = System.currentTimeMillis();
                SyncBloodSugarRecordRequest syncRecordRequest = new SyncBloodSugarRecordRequest(userId, syncBpTsForEarly, false);
                Intent bundle = new Intent();
                bundle.putExtra(KEY_BLOODSUGAR_SYNC_FIRST, syncBpTsForEarly);
                bundle.putExtra(KEY_BLOODSUGAR_USERID, userId);
                sendRequest(syncRecordRequest, callback, KEY_BLOODSUGAR_SYNC_FIRST, bundle);
            } else {
                // Later forward pulls start from the saved new timestamp. The response's ts then
                // replaces it.
                SyncBloodSugarRecordRequest syncRecordRequest = new SyncBloodSugarRecordRequest(userId, syncNewBSTsForEarly, true);
                Intent bundle = new Intent();
                bundle.putExtra(KEY_BLOODSUGAR_USERID, userId);
                sendRequest(syncRecordRequest, callback, KEY_BLOODSUGAR_SYNC_NEW, bundle);
            }
        } else {
            long syncBpTs = getSyncHistoryBSTs(userId);
            // History is treated as complete once the stored first timestamp has reached the
            // history timestamp. For example, first 1000 and history 5000 sends a request, while
            // first 5000 and history 5000 reports success at once. In that case the callback
            // receives null instead of a list, and no request is sent.
            if (getSyncBSTsFirst(userId) >= getSyncHistoryBSTs(userId)) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                // History requests pass the stored history timestamp.
                SyncBloodSugarRecordRequest syncRecordRequest = new SyncBloodSugarRecordRequest(userId, syncBpTs, false);
                Intent bundle = new Intent();
                bundle.putExtra(KEY_BLOODSUGAR_USERID, userId);
                sendRequest(syncRecordRequest, callback, KEY_BLOODSUGAR_SYNC_HISTORY, bundle);
            }
        }
    }

    /**
     * isPatch replaces the cached entry that has the same id instead of appending a second copy.
     * In both cases the record is written to the database, observers are reset, and a non-forced
     * add request is sent.
     */
    @Override
    public void add(BloodSugarRecord record, AddRecordListener callback, boolean isPatch) {
        record.setUpdatedState(1);
        if (isCurrentUser(record.getUserId())) {
            if (isPatch) {
                updateListCache(record.getId(), record);
            } else {
                addToCacheList(record);
            }
        }
        writeBSRecordToDB(record);
        notifyBSChange();

        doAdd(record, callback, false);
    }

    /**
     * 执行添加
     *
     * @param record
     * @param callback
     */
    private void doAdd(BloodSugarRecord record, AddRecordListener callback, boolean isForce) {
        // The record's current id, usually the local one, rides in the Intent. On success that row
        // is replaced by the server's copy.
        AddBloodSugarRecordRequest addBloodSugarRecordRequest = new AddBloodSugarRecordRequest(record, isForce);

        Intent bundle = new Intent();
        bundle.putExtra(KEY_BLOODSUGAR_ADD, record.getId());
        sendRequest(addBloodSugarRecordRequest, callback, KEY_BLOODSUGAR_ADD, bundle);
    }


    /**
     * A record with a local id is removed from the database outright, because the server never had
     * it. A server record is instead soft-deleted as pending with deleted 1, and its row stays
     * until the delete request succeeds. The result is always true.
     */
    @Override
    public boolean delete(final BloodSugarRecord record, DeleteRecordListener callback) {
        if (record.isLocalID()) {
            deleteBSRecordDB(record.getId());
        } else {
            record.setUpdatedState(1);
            record.setDeleted(1);
            updateBSRecordDB(record);
            //发请求删除
            doDelete(record.getId(), callback);
        }

        if (isCurrentUser(record.getUserId())) {
            // The cache removal relies on BloodSugarRecord.equals to find the entry.
            mBloodSugarRecords.remove(record);
        }
        notifyBSChange();

        return true;
    }


    /**
     * 执行删除
     *
     * @param id
     * @param callback
     */
    private void doDelete(final String id, final DeleteRecordListener callback) {
        DeleteBloodSugarRecordRequest deleteBpRecordRequest = new DeleteBloodSugarRecordRequest(id);
        Intent bundle = new Intent();
        bundle.putExtra(KEY_BLOODSUGAR_DELETE, id);
        sendRequest(deleteBpRecordRequest, callback, KEY_BLOODSUGAR_DELETE, bundle);
    }


    /**
     * Reads straight from the database on the calling thread rather than from the cache, so it
     * also finds records of other users and soft-deleted rows that the manager itself never
     * dropped from the database.
     */
    @Override
    public BloodSugarRecord getBSRecordById(final String id) {
        BloodSugarRecordEntry entry = BloodSugarDbManager.getInstance().getEntryById(id);
        if (entry != null) {
            return BloodSugarRecordConverter.toRecord(entry);
        }
        return null;
    }


    /**
     * 通知血糖发生变化
     */
    public void notifyBSChange() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(KEY_OBSERVER_BS_CHANGE);
                if (observers != null && !observers.isEmpty()) {
                    for (Object observer : observers) {
                        if (observer != null && observer instanceof RecordChangeObserver) {
                            ((RecordChangeObserver) observer).onRecordsReset();
                        }
                    }
                }
            }
        });
    }


    /**
     * 数据有变化，通知用户
     *
     * @param id
     * @param record
     */
    private void onReceiveFromServer(final String id, final BloodSugarRecord record) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(KEY_OBSERVER_BS_CHANGE);
                if (observers != null && !observers.isEmpty()) {
                    for (Object observer : observers) {
                        if (observer != null && observer instanceof RecordChangeObserver) {
                            ((RecordChangeObserver) observer).onRecordChanged(id, record);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void addBsRecordChangeObserver(RecordChangeObserver bsRecordChangeObserver) {
        addObserver(KEY_OBSERVER_BS_CHANGE, bsRecordChangeObserver);
    }

    @Override
    public void removeBsRecordChangeObserver(RecordChangeObserver bsRecordChangeObserver) {
        removeObserver(KEY_OBSERVER_BS_CHANGE, bsRecordChangeObserver);
    }

    /**
     * The explicit lock keeps clear() from interleaving with the multi-step cache operations
     * below, which lock the same object.
     */
    public void clearBSRecordsCache() {
        synchronized (mBloodSugarRecords) {
            mBloodSugarRecords.clear();
        }
    }


    @Override
    public void onLogOut() {
        clearBSRecordsCache();
    }


    /**
     * Returns whichever record was measured later: the argument or the head of the cache. A
     * missing date counts as time 0. For example, an argument at 1000 and a cache head at 2000
     * gives the cache head. On a tie, the argument is returned, and if both are null the result is
     * null.
     */
    @Override
    public BloodSugarRecord getLatestBpRecord(BloodSugarRecord record) {
        long t1;
        long t2;

        if (record == null || record.getMeasurementDate() == null) {
            t1 = 0;
        } else {
            t1 = record.getMeasurementDate_Data().getTime();
        }

        BloodSugarRecord bloodSugarRecord;
        synchronized (mBloodSugarRecords) {
            bloodSugarRecord = getNewestBSRecord();
        }
        if (bloodSugarRecord == null || bloodSugarRecord.getMeasurementDate() == null) {
            t2 = 0;
        } else {
            t2 = bloodSugarRecord.getMeasurementDate_Data().getTime();
        }

        if (t1 < t2) {
            return bloodSugarRecord;
        } else {
            return record;
        }
    }

    /**
     * super runs first. Then the request key picks the branch, and each branch updates the
     * database and cache before calling the typed listener. A response with no attached request is
     * ignored here.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent requestContent) {
        super.processSuccessResponse(response, callback, requestKey, requestContent);
        if (null != response.getmRequest()) {
            if (requestKey.equals(KEY_BLOODSUGAR_ADD)) { //添加记录成功
                AddBloodSugarRecordResponse addBsRecordResponse = (AddBloodSugarRecordResponse) response;

                // The server's copy is taken as synced, so its state is reset to 0 before it is
                // stored.
                final BloodSugarRecord record = addBsRecordResponse.mRecord;
                record.setUpdatedState(0);

                String oldId = requestContent.getStringExtra(KEY_BLOODSUGAR_ADD);
                // The row stored under the old local id is dropped and the server record is
                // written in its place. The cache entry found by the old id is replaced, and
                // observers receive both ids so a displayed item can be swapped.
                if (!TextUtils.isEmpty(oldId)) {
                    deleteBSRecordDB(oldId);

                    writeBSRecordToDB(record);
                    if (isCurrentUser(record.getUserId())) {
                        updateListCache(oldId, record);
                    }

                    onReceiveFromServer(oldId, record);
                }


                if (callback != null && callback instanceof AddRecordListener) {
                    ((AddRecordListener) callback).onSuccess(record);
                }

            } else if (requestKey.equals(KEY_BLOODSUGAR_DELETE)) { //删除记录成功
                // The soft-deleted row kept by delete() is only now removed from the database.
                String oldId = requestContent.getStringExtra(KEY_BLOODSUGAR_DELETE);
                if (!TextUtils.isEmpty(oldId)) {
                    deleteBSRecordDB(oldId);
                }

                if (callback != null && callback instanceof DeleteRecordListener) {
                    ((DeleteRecordListener) callback).onSuccess();
                }
            } else if (requestKey.equals(KEY_BLOODSUGAR_UPDATE)) {
                UpdateBloodSugarRecordResponse updateBloodSugarRecordResponse = (UpdateBloodSugarRecordResponse) response;

                String id = requestContent.getStringExtra(KEY_BLOODSUGAR_UPDATE);

                // Only the state column is reset to 0. The record data itself was already written
                // by update().
                if (!TextUtils.isEmpty(id)) {
                    changeUpdateState(id, 0);
                }

                if (callback != null && callback instanceof UpdateRecordListener) {
                    ((UpdateRecordListener) callback).onSuccess();
                }
            } else {

                // Every other key is a sync. All of its work sits inside the SyncRecordListener
                // check, so a sync sent with a null callback changes neither the cache, the
                // database nor the stored timestamps.
                if (callback != null && callback instanceof SyncRecordListener) {
                    SyncBloodSugarRecordResponse syncRecordResponse = (SyncBloodSugarRecordResponse) response;

                    final SyncRecordListener syncListener = (SyncRecordListener) callback;
                    final List<BloodSugarRecord> records = syncRecordResponse.getmBsRecords();
                    long ts = syncRecordResponse.getTs();
                    long first = syncRecordResponse.getFirstTs();

                    if (records != null && !records.isEmpty()) {
                        // Only the first record's user id is checked to decide whether the batch
                        // belongs in the cache.
                        if (isCurrentUser(records.get(0).getUserId())) {
                            syncCacheList(records);
                        }

                        // The listener is called only after saveOrDeleteEntries has applied the
                        // batch, so a listener that reads the database sees the new rows.
                        executeWriteDbTask(new Runnable() {
                            @Override
                            public void run() {
                                List<BloodSugarRecordEntry> recordEntries = BloodSugarRecordConverter.toEntryList(records);
                                BloodSugarDbManager.getInstance().saveOrDeleteEntries(recordEntries);

                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (syncListener != null) {
                                            syncListener.onSuccess(records);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // With an empty or null list there is nothing to store, and the listener
                        // gets that same list on the main thread.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                syncListener.onSuccess(records);
                            }
                        });
                    }

                    // The timestamps are saved right after the database task is queued, without
                    // waiting for it to finish. The user id comes back from the Intent, falling
                    // back to 0 if it is absent.
                    long userId = requestContent.getLongExtra(KEY_BLOODSUGAR_USERID, 0);

                    //判断请求类型
                    if (requestKey.equals(KEY_BLOODSUGAR_SYNC_HISTORY)) {
                        setSyncHistoryBSTs(ts, userId);
                        setSyncBSFirstTs(first, userId);
                    } else if (requestKey.equals(KEY_BLOODSUGAR_SYNC_NEW)) {
                        setSyncNewBSTs(ts, userId);
                        setSyncBSFirstTs(first, userId);
                    } else if (requestKey.equals(KEY_BLOODSUGAR_SYNC_FIRST)) {
                        long syncNewTs = requestContent.getLongExtra(KEY_BLOODSUGAR_SYNC_FIRST, -1);
                        if (syncNewTs > 0) {
                            setSyncNewBSTs(syncNewTs, userId);
                        }

                        setSyncHistoryBSTs(ts, userId);
                        setSyncBSFirstTs(first, userId);
                    }

                }
            }
        }
    }


    /**
     * On failure, the error code and message are passed to the listener type that matches the key.
     * Cache and database stay as they were, so the records remain pending, and a failed sync
     * leaves all timestamps unchanged.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent requestContent) {
        super.processFailResponse(response, callback, requestKey, requestContent);
        if (null != response.getmRequest()) {
            if (requestKey.equals(KEY_BLOODSUGAR_ADD)) { //添加记录失败
                if (callback != null && callback instanceof AddRecordListener) {
                    ((AddRecordListener) callback).onError(response.getErrorCode(), response.getErrorMsg());
                }

                String id = requestContent.getStringExtra(KEY_BLOODSUGAR_ADD);
                // Only error code 453 is written into the record's state column, in place of the
                // pending value 1.
                if (!TextUtils.isEmpty(id) && response.getErrorCode() == 453) {
                    changeUpdateState(id, response.getErrorCode());
                }
            } else if (requestKey.equals(KEY_BLOODSUGAR_DELETE)) { //删除记录失败
                if (callback != null && callback instanceof DeleteRecordListener) {
                    ((DeleteRecordListener) callback).onError(response.getErrorCode(), response.getErrorMsg());
                }
            } else if (requestKey.equals(KEY_BLOODSUGAR_UPDATE)) { //更新记录失败
                if (callback != null && callback instanceof UpdateRecordListener) {
                    ((UpdateRecordListener) callback).onError(response.getErrorCode(), response.getErrorMsg());
                }
            } else {
                if (callback != null && callback instanceof SyncRecordListener) {
                    SyncRecordListener syncListener = (SyncRecordListener) callback;
                    if (syncListener != null) {
                        syncListener.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }
    }

    /**
     * 删除数据库里面的记录
     *
     * @param id
     */
    private void deleteBSRecordDB(final String id) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BloodSugarDbManager.getInstance().deleteById(id);
            }
        });
    }

    /**
     * 更新数据库里面的记录
     *
     * @param record
     */
    private void updateBSRecordDB(final BloodSugarRecord record) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BloodSugarRecordEntry entry = BloodSugarRecordConverter.toEntry(record);
                BloodSugarDbManager.getInstance().updateEntry(entry);
            }
        });
    }


    /**
     * Sets only the state column of one row: 0 after a confirmed update, or a failure code.
     */
    private void changeUpdateState(final String id, final int state) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BloodSugarDbManager.getInstance().updateState(id, state);
            }
        });
    }


    /**
     * 把数据写到数据库
     *
     * @param record
     */
    private void writeBSRecordToDB(final BloodSugarRecord record) {
        final List<BloodSugarRecord> list = new ArrayList<BloodSugarRecord>();
        list.add(record);
        writeBsRecordListToDB(list);
    }

    /**
     * 把数据写到数据库
     *
     * @param list
     */
    private void writeBsRecordListToDB(final List<BloodSugarRecord> list) {
        // A null or empty list queues no database task.
        if (list != null && !list.isEmpty()) {
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    List<BloodSugarRecordEntry> recordEntries = BloodSugarRecordConverter.toEntryList(list);
                    BloodSugarDbManager.getInstance().insertOrReplaceAll(recordEntries);
                }
            });
        }
    }

    /**
     * Loads only the logged-in user's rows and appends them to the cache without clearing it
     * first, so a caller that wants a fresh cache must clear it beforehand, as deleteErrorRecords
     * does. Observers are reset once the rows are in.
     */
    private void loadAllBsRecordFromDb() {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<BloodSugarRecordEntry> entries = BloodSugarDbManager.getInstance().getRecordsByUser(CalroviaApplication.getLoginUserId2());
                List<BloodSugarRecord> records = BloodSugarRecordConverter.toRecordList(entries);
                addToCacheList(records);
                notifyBSChange();
            }
        });
    }


    private void deleteAllDbCache() {
        BloodSugarDbManager.getInstance().deleteAll();
    }

    /**
     * Looks for stored rows that match the record's time through getSameTimeRecords. A match
     * reports code 1 with the duplicates, otherwise onSyncFinished is called. Either way the
     * listener is called from inside the database task, not posted to the main thread.
     */
    @Override
    public void queryRecordError(final BloodSugarRecord record, final BloodSugarSyncListener listener) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BloodSugarRecordEntry entry = BloodSugarRecordConverter.toEntry(record);
                List<BloodSugarRecordEntry> finds = BloodSugarDbManager.getInstance().getSameTimeRecords(entry);

                if (listener != null) {
                    if (finds != null && !finds.isEmpty()) {
                        List<BloodSugarRecord> find = BloodSugarRecordConverter.toRecordList(finds);
                        listener.onSyncResult(1, "测量时间重复", find);
                    } else {
                        listener.onSyncFinished();
                    }
                }
            }
        });
    }


    /**
     * Rows pending upload for the given user are converted and handed to the callback on the main
     * thread. A null callback skips only the delivery.
     */
    @Override
    public void getErrorRecords(final long userId, final RecordListCallback callback) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                List<BloodSugarRecordEntry> finds = BloodSugarDbManager.getInstance().getRecordsPendingUpload(userId);
                final List<BloodSugarRecord> records = BloodSugarRecordConverter.toRecordList(finds);

                if (callback != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRecordsLoaded(records);
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs the database delete, then rebuilds the cache from the database by clearing it and
     * reloading, which also resets observers.
     */
    @Override
    public void deleteErrorRecords(final long userId) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BloodSugarDbManager.getInstance().deleteUploadedRecords(userId);
                clearBSRecordsCache();
                loadAllBsRecordFromDb();
            }
        });

    }

    /**
     * A null result from the database means failure. An empty list is still passed to
     * onHistoryLoaded. As with the weekly and monthly variants, the listener is called from the
     * task's thread.
     */
    @Override
    public void getDailyHistroyList(final long userId, final int page, final BSHistoryListener listener) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<BSHistoryBean> find = BloodSugarDbManager.getInstance().getDailyHistory(userId, page);
                if (listener != null) {
                    if (find != null) {
                        listener.onHistoryLoaded(find);
                    } else {
                        listener.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Same flow as the daily list, using weekly groups for the given page.
     */
    @Override
    public void getWeeklyHistroyList(final long userId, final int page, final BSHistoryListener listener) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<BSHistoryBean> find = BloodSugarDbManager.getInstance().getWeeklyHistory(userId, page);
                if (listener != null) {
                    if (find != null) {
                        listener.onHistoryLoaded(find);
                    } else {
                        listener.onLoadFailed();
                    }
                }
            }
        });


    }

    /**
     * Same flow as the daily list, using monthly groups for the given page.
     */
    @Override
    public void getMonthlyHistroyList(final long userId, final int page, final BSHistoryListener listener) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<BSHistoryBean> find = BloodSugarDbManager.getInstance().getMonthlyHistory(userId, page);
                if (listener != null) {
                    if (find != null) {
                        listener.onHistoryLoaded(find);
                    } else {
                        listener.onLoadFailed();
                    }
                }
            }
        });
    }


    /*********************************cache list operation*************************************/

    private void addToCacheList(List<BloodSugarRecord> records) {
        // A null list is ignored. Otherwise the records are appended and the whole cache is
        // re-sorted by BloodSugarRecord's natural order.
        synchronized (mBloodSugarRecords) {
            if (records != null) {
                mBloodSugarRecords.addAll(records);
                Collections.sort(mBloodSugarRecords);
            }
        }
    }

    /**
     * removeAll first drops every cached entry that equals() matches to an incoming record. Only
     * incoming records with deleted not equal to 1 are then added back, so a server-side delete
     * removes the record from the cache, and an edited record replaces its old copy.
     */
    private void syncCacheList(List<BloodSugarRecord> records) {
        synchronized (mBloodSugarRecords) {
            if (records != null) {
                mBloodSugarRecords.removeAll(records);
                for (BloodSugarRecord record : records) {
                    if (record.getDeleted() != 1) {
                        mBloodSugarRecords.add(record);
                    }
                }
                Collections.sort(mBloodSugarRecords);
            }
        }
    }

    private void addToCacheList(BloodSugarRecord record) {
        synchronized (mBloodSugarRecords) {
            if (record != null) {
                mBloodSugarRecords.add(record);
                Collections.sort(mBloodSugarRecords);
            }
        }
    }

    /**
     * Finds the first cached entry whose id matches and replaces it at the same index. If no id
     * matches, nothing is replaced, but the list is still re-sorted. Replacing rather than adding
     * keeps the list length the same, so the loop can break safely right after set.
     */
    private void updateListCache(String id, BloodSugarRecord record) {
        synchronized (mBloodSugarRecords) {
            for (BloodSugarRecord r : mBloodSugarRecords) {
                if (r.getId().equals(id)) {
                    int index = mBloodSugarRecords.indexOf(r);
                    mBloodSugarRecords.set(index, record);
                    break;
                }
            }
            Collections.sort(mBloodSugarRecords);
        }
    }


    /**
     * A new Handler on the main looper queues the task. The task runs later even when the caller
     * is already on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    /**
     * Returns element 0 of the sorted cache, or null when the cache is empty. Which record counts
     * as newest depends on BloodSugarRecord's ordering.
     */
    public BloodSugarRecord getNewestBSRecord() {
        synchronized (mBloodSugarRecords) {
            if (mBloodSugarRecords != null && mBloodSugarRecords.size() > 0) {
                return mBloodSugarRecords.get(0);
            }
        }

        return null;
    }


    /**
     * Copies the list under the lock, so callers can iterate the snapshot while the cache keeps
     * changing.
     */
    @Override
    public List<BloodSugarRecord> getBloodSugarRecords() {
        synchronized (mBloodSugarRecords) {
            return new ArrayList<BloodSugarRecord>(mBloodSugarRecords);
        }
    }

    /**
     * Reads the database directly on the calling thread for any user id, bypassing the cache.
     */
    @Override
    public List<BloodSugarRecord> getUserRecords(long userId) {
        List<BloodSugarRecordEntry> entries = BloodSugarDbManager.getInstance().getRecordsByUser(userId);
        return BloodSugarRecordConverter.toRecordList(entries);
    }

    @Override
    public void init() {
        loadAllBsRecordFromDb();
    }

    /**
     * Throttles to one run per 60 seconds. For example, with a last run at 100000 ms, a call at
     * 130000 returns early, while one at 160000 or later proceeds. The time is stamped before any
     * work is done, so a run that finds nothing still blocks calls for the next minute.
     */
    @Override
    public void uploadRecord() {
        long time = System.currentTimeMillis();
        if (time - lastUploadTIme < TIME_INTERVAL) {
            return;
        }
        lastUploadTIme = time;


        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<BloodSugarRecordEntry> entries = BloodSugarDbManager.getInstance().getPendingUpdates();
                List<BloodSugarRecord> records = BloodSugarRecordConverter.toRecordList(entries);

                // Each pending row is replayed as the matching request with no listener.
                // Soft-deleted rows are sent as deletes, rows with local ids as adds, and
                // everything else as updates. The responses still pass through
                // processSuccessResponse, which resets their state.
                for (BloodSugarRecord record : records) {
                    if (record.getDeleted() == 1) {
                        doDelete(record.getId(), null);
                    } else {
                        if (record.isLocalID()) {
                            doAdd(record, null, false);
                        } else {
                            doUpdate(record, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置第一次获取数据到最新的时间戳
     *
     * @param ts
     * @param userId
     */
    public void setSyncBSFirstTs(long ts, long userId) {
        setTsValue(SYNC_BS_FIRST_TS, userId, ts);
    }


    /**
     * 获取第一次获取数据到最新的时间戳
     *
     * @param userId
     * @return
     */
    public long getSyncBSTsFirst(long userId) {
        return getTsValue(SYNC_BS_FIRST_TS, userId);
    }


    /**
     * 设置获取历史数据最后的时间戳
     *
     * @param ts
     */
    public void setSyncHistoryBSTs(long ts, long userId) {
        setTsValue(SYNC_BS_HISTORY_TS, userId, ts);
    }

    /**
     * 获取历史数据最后的时间戳
     *
     * @param userId
     * @return
     */
    public long getSyncHistoryBSTs(long userId) {
        return getTsValue(SYNC_BS_HISTORY_TS, userId);
    }


    /**
     * 同步时间戳，从服务器端获取比该时间戳大的血糖记录
     *
     * @param ts
     */
    public void setSyncNewBSTs(long ts, long userId) {
        setTsValue(SYNC_BS_NEW_TS, userId, ts);
    }

    /**
     * 获取上一次同步的时间戳
     *
     * @param userId
     * @return
     */
    public long getSyncNewBSTs(long userId) {
        return getTsValue(SYNC_BS_NEW_TS, userId);
    }

    /**
     * The key is the prefix with the user id appended: for example, SYNC_BS_NEW_TS with user 42
     * becomes "sync_new_bloodsugar_ts42" in the "bloodsugar_ts" file. A missing key reads as 0.
     */
    public long getTsValue(String key, long userId) {
        SharedPreferences sharedPreferences = ApplicationHolder.getApplication().getSharedPreferences("bloodsugar_ts", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key + userId, 0);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getTsValue already sees the new value.
     */
    private void setTsValue(String key, long userId, long value) {
        SharedPreferences sharedPreferences = ApplicationHolder.getApplication().getSharedPreferences("bloodsugar_ts", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key + userId, value).apply();
    }


    /**
     * Compares against the logged-in user id. This check decides whether a record's changes reach
     * the cache, or only the database.
     */
    private boolean isCurrentUser(long userId) {
        return userId == CalroviaApplication.getLoginUserId2();
    }

}
