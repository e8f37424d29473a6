/*
 * Keeps body-girth records in step between the server and two local tables, one of single
 * measurements and one of daily averages. Public methods build protocol requests and pass them to
 * the base manager's sendRequest. Some are tagged with a string key and an Intent whose "isNew"
 * extra marks an incremental sync (true) or a history sync (false). Replies come back through
 * processSuccessResponse and processFailResponse, which answer one-day and analyze requests by
 * request type and send the rest to processResponse. There the key picks the branch, per-user sync
 * times are stored in WeightSyncStore, and returned rows are saved through executeWriteDbTask
 * before results are posted back through mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.bodyround.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.weightmanager.WeightSyncStore;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundAverageDailyManager;
import gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundDbManager;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;
import gz.calrovia.weidong.logic.bodyround.protocol.AddBodyRoundCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.AddBodyRoundRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.AddBodyRoundResponse;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundAnalyzeCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundAnalyzeRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundAnalyzeResponse;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundListCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundOneDayCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundSyncCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.DailyBodyRoundListener;
import gz.calrovia.weidong.logic.bodyround.protocol.DeleteBodyRoundCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.DeleteBodyRoundRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.DeleteBodyRoundResponse;
import gz.calrovia.weidong.logic.bodyround.protocol.GetBodyRoundOneDayCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.GetBodyRoundOneDayRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.GetBodyRoundOneDayResponse;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncBodyRoundCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncBodyRoundRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncBodyRoundResponse;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncDailyBodyRoundCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncDailyBodyRoundRequest;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncDailyBodyRoundResponse;

import java.util.List;

public class BodyRoundManager extends BaseAppLogicManager {
    private static BodyRoundManager bodyRoundManager;

    /**
     * These keys only route replies to a branch of processResponse. Incremental and history syncs
     * of the same kind share one key, and the Intent's "isNew" extra tells them apart.
     */
    private final String KEY_SYNC_BODYROUND_RESPONSE = "key_sync_bodyround_response";
    private final String KEY_ADD_BODYROUND_RESPONSE = "key_add_bodyround_response";
    private final String KEY_DELETE_BODYROUND_RESPONSE = "key_delete_bodyround_response";
    private final String KEY_SYNC_BODYROUND_DAILY_RESPONSE = "key_sync_bodyround_daily_response";

    private BodyRoundDbManager mBodyRoundDbManager;
    private BodyRoundAverageDailyManager mBodyRoundAverageDailyDbManager;

    /**
     * Holds the ts of the last successful body-round sync in this instance. syncBodyRound checks
     * it together with the stored time, so once a sync has succeeded here it no longer falls back
     * to a history sync, even if the stored time still reads 0.
     */
    private long dataTs;
    /**
     * Assigned from each successful daily sync reply in processResponse.
     */
    private long dailyDataTs;// 日体围数据最后同步时间

    /**
     * Both database managers come from the DataService singleton, so it must be usable when this
     * manager is built.
     */
    public BodyRoundManager() {
        this.mBodyRoundDbManager = DataService.getInstance().getBodyRoundDbManager();
        this.mBodyRoundAverageDailyDbManager = DataService.getInstance().getBodyRoundAverageDailyDbManager();
    }

    /**
     * A null record returns without ever calling the callback. The request carries no key, so its
     * reply is matched by request type in processSuccessResponse or processFailResponse, and
     * nothing is written locally.
     */
    public void analyzeBodyRound(long deviceTime, BodyRound bodyRound, BodyRoundAnalyzeCallback callback) {
        if (bodyRound == null) {
            return;
        }
        BodyRoundAnalyzeRequest request = new BodyRoundAnalyzeRequest(deviceTime, bodyRound);
        sendRequest(request, callback);
    }

    /**
     * A stored daily sync time of 0 means this user has no daily sync yet, so the call turns into
     * a history request. Otherwise it asks for changes since the stored time with isNew true. Both
     * requests use the daily key.
     */
    public void syncDailyBodyRound(final SyncDailyBodyRoundCallback callback) {
        long dataTs = WeightSyncStore.getBodyRoundDailySyncTime(CalroviaApplication.getLoginUserId2());
        if (dataTs == 0) {
            syncHistoryBodyRoundDailyDataTs(callback);
            return;
        }
        SyncDailyBodyRoundRequest request = new SyncDailyBodyRoundRequest(dataTs, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SYNC_BODYROUND_DAILY_RESPONSE, intent);
    }

    /**
     * A null callback stops the request early, because the success branch for this request type
     * casts the callback and calls it directly.
     */
    public void getBodyRoundOneDay(long deviceTime, GetBodyRoundOneDayCallback callback) {
        if (callback == null)
            return;
        GetBodyRoundOneDayRequest request = new GetBodyRoundOneDayRequest(deviceTime);
        sendRequest(request, callback);
    }

    /**
     * Sends the stored history time as it is, even when it is 0. syncHistoryBodyRound instead
     * replaces 0 with the current time.
     */
    public void syncHistoryBodyRoundDailyDataTs(final SyncDailyBodyRoundCallback callback) {
        long dataTs = WeightSyncStore.getBodyRoundHistorySyncTime(CalroviaApplication.getLoginUserId2());
        SyncDailyBodyRoundRequest request = new SyncDailyBodyRoundRequest(dataTs, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SYNC_BODYROUND_DAILY_RESPONSE, intent);
    }

    /**
     * Compares two stored times written by daily sync replies. For example, a history time of 2000
     * against a first time of 1500 gives true, and 1500 against 1500 gives false. With nothing
     * stored, both read 0 and the result is false.
     */
    public boolean hasMoreHistoryBodyRoundDailyData() {
        long dailyTs = WeightSyncStore.getBodyRoundHistoryDailySyncTime(CalroviaApplication.getLoginUserId2());
        long mothTs = WeightSyncStore.getBodyRoundFirstDailySyncTime(CalroviaApplication.getLoginUserId2());
        return dailyTs > mothTs;
    }

    /**
     * Runs the sync without a callback. The sync branches of processResponse and
     * handBodyRoundSyncSuccess both check for a null callback.
     */
    public void syncBodyRound() {
        syncBodyRound(null);
    }

    public void syncBodyRound(final SyncBodyRoundCallback callback) {
        long dataTs = WeightSyncStore.getBodyRoundSyncTime(CalroviaApplication.getLoginUserId2());
        // A history sync starts only when both the stored time and this.dataTs are 0. If the store
        // reads 0 but this.dataTs is 5000, an incremental request is still built, and it is built
        // from the stored 0, not from the field.
        if (dataTs == 0 && this.dataTs == 0) {
            syncHistoryBodyRound(callback);
            return;
        }
        SyncBodyRoundRequest request = new SyncBodyRoundRequest(dataTs, true);
        Intent intent = new Intent();
        intent.putExtra("isNew", true);
        sendRequest(request, callback, KEY_SYNC_BODYROUND_RESPONSE, intent);
    }

    /**
     * A null record returns silently. On a 200 reply the returned record is saved locally before
     * the callback runs.
     */
    public void addBodyRound(BodyRound bodyRound, AddBodyRoundCallback callback) {

        if (bodyRound == null) {
            return;
        }
        AddBodyRoundRequest request = new AddBodyRoundRequest(bodyRound);
        sendRequest(request, callback, KEY_ADD_BODYROUND_RESPONSE);
    }

    /**
     * The local row is removed only after the server accepts the request, and it is removed using
     * the id taken from the reply.
     */
    public void deleteBodyRound(long id, DeleteBodyRoundCallback callback) {
        DeleteBodyRoundRequest request = new DeleteBodyRoundRequest(id);
        sendRequest(request, callback, KEY_DELETE_BODYROUND_RESPONSE);
    }

    /**
     * If no history sync time is stored, the current time is sent, so the first history request
     * starts from now. With isNew false, the reply's ts is written to the history time rather than
     * the incremental one.
     */
    private void syncHistoryBodyRound(SyncBodyRoundCallback callback) {
        long dataTs = WeightSyncStore.getBodyRoundHistorySyncTime(CalroviaApplication.getLoginUserId2());
        if (dataTs == 0) {
            dataTs = System.currentTimeMillis();
        }
        SyncBodyRoundRequest request = new SyncBodyRoundRequest(dataTs, false);
        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SYNC_BODYROUND_RESPONSE, intent);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String key, Intent intent) {
        // The base class handles the reply first. One-day and analyze replies are recognised by
        // request class because they are sent without a key, and every other reply goes on to the
        // key-based branches.
        super.processSuccessResponse(response, callback, key, intent);
        if (response.getmRequest() instanceof GetBodyRoundOneDayRequest) {
            GetBodyRoundOneDayCallback cb = (GetBodyRoundOneDayCallback) callback;
            List<BodyRound> bodyRounds = ((GetBodyRoundOneDayResponse) response).getBodyRounds();
            cb.onSuccess(bodyRounds);
        } else if (response.getmRequest() instanceof BodyRoundAnalyzeRequest) {
            if (callback == null)
                return;
            BodyRoundAnalyzeCallback cb = (BodyRoundAnalyzeCallback) callback;
            cb.onSuccess(((BodyRoundAnalyzeResponse) response).getBodyRound());
        } else {
            processResponse(response, callback, key, intent);
        }
    }


    /**
     * Runs for both success and failure replies, so each branch checks getmRet for 200 again. It
     * needs a non-null key. Requests sent without one never get here because they are caught by
     * the instanceof checks above. A key that matches no branch is ignored.
     */
    private void processResponse(ProtocolResponse response, LogicCallback callback, String key, Intent intent) {

        if (key.equals(KEY_ADD_BODYROUND_RESPONSE)) {
            if (response.getmRet() == 200) {
                handleAddBodyRoundSuccess((AddBodyRoundResponse) response, (AddBodyRoundCallback) callback);
            } else {
                AddBodyRoundCallback cb = (AddBodyRoundCallback) callback;
                cb.onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (key.equals(KEY_DELETE_BODYROUND_RESPONSE)) {
            if (response.getmRet() == 200) {
                handleDeleteBodyRoundSuccess((DeleteBodyRoundResponse) response, (DeleteBodyRoundCallback) callback);
            } else {
                DeleteBodyRoundCallback cb = (DeleteBodyRoundCallback) callback;
                cb.onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (key.equals(KEY_SYNC_BODYROUND_RESPONSE)) {
            if (response.getmRet() == 200) {
                SyncBodyRoundResponse syncBodyRoundResponse = (SyncBodyRoundResponse) response;
                // If the extra is missing, the reply is treated as a history reply.
                boolean isNew = intent.getBooleanExtra("isNew", false);
                if (isNew) {
                    WeightSyncStore.setBodyRoundSyncTime(syncBodyRoundResponse.getTs(), CalroviaApplication.getLoginUserId2());
                } else {
                    WeightSyncStore.setBodyRoundHistorySyncTime(syncBodyRoundResponse.getTs(), CalroviaApplication.getLoginUserId2());
                }
                // The first-record time is stored whatever isNew is, and getBodyRoundHistory
                // compares the history time against it.
                WeightSyncStore.setBodyRoundFirstTime(syncBodyRoundResponse.getFirstTs(), CalroviaApplication.getLoginUserId2());
                // Updating the field means later calls to syncBodyRound stay incremental.
                this.dataTs = syncBodyRoundResponse.getTs();
                handBodyRoundSyncSuccess((SyncBodyRoundResponse) response, (SyncBodyRoundCallback) callback);
            } else {
                // The callback can be null here because syncBodyRound() passes null.
                if (callback != null) {
                    SyncBodyRoundCallback cb = (SyncBodyRoundCallback) callback;
                    cb.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }
        } else if (key.equals(KEY_SYNC_BODYROUND_DAILY_RESPONSE)) {
            if (response.getmRet() == 200) {
                SyncDailyBodyRoundResponse syncDailyBodyRoundResponse = (SyncDailyBodyRoundResponse) response;
                boolean isNew = intent.getBooleanExtra("isNew", false);

                // The first daily reply seeds the incremental time from getMaxTime. After a
                // history reply with isNew false, the stored daily time is then no longer 0, so
                // the next syncDailyBodyRound sends an incremental request instead of repeating
                // the history one. For an incremental reply, the line below then replaces the seed
                // with ts.
                long dataTs = WeightSyncStore.getBodyRoundDailySyncTime(CalroviaApplication.getLoginUserId2());
                if (dataTs == 0) {
                    WeightSyncStore.setBodyRoundDailySyncTime(syncDailyBodyRoundResponse.getMaxTime(), CalroviaApplication.getLoginUserId2());
                }
                if (isNew) {
                    // 更新最新同步时间
                    WeightSyncStore.setBodyRoundDailySyncTime(syncDailyBodyRoundResponse.getTs(), CalroviaApplication.getLoginUserId2());
                } else {
                    // 更新历史日体围的同步时间
                    WeightSyncStore.setBodyRoundHistoryDailySyncTime(syncDailyBodyRoundResponse.getTs(), CalroviaApplication.getLoginUserId2());
                }
                // hasMoreHistoryBodyRoundDailyData reads this value.
                WeightSyncStore.setBodyRoundFirstDailySyncTime(syncDailyBodyRoundResponse.getFirstTs(), CalroviaApplication.getLoginUserId2());
                this.dailyDataTs = syncDailyBodyRoundResponse.getTs();

                handleSyncDailyBodyRound((SyncDailyBodyRoundResponse) response, (SyncDailyBodyRoundCallback) callback);
            } else {
                SyncDailyBodyRoundCallback cb = (SyncDailyBodyRoundCallback) callback;
                cb.onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    /**
     * For an empty or null list, the callback gets that same list straight away (possibly null)
     * and no database task runs. Otherwise the rows are saved on the write task and the callback
     * is posted afterwards.
     */
    private void handleSyncDailyBodyRound(SyncDailyBodyRoundResponse response, final SyncDailyBodyRoundCallback callback) {
        final List<BodyRoundAverageDaily> bodyRounds = response.getBodyRounds();
        if (bodyRounds == null || bodyRounds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(bodyRounds);
            }
            return;
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                mBodyRoundAverageDailyDbManager.saveAll(bodyRounds);
                // Posting through the handler delivers the callback after saveAll has finished, on
                // the handler's thread rather than the write task's.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(bodyRounds);
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors handleSyncDailyBodyRound for single records, saving them through
     * mBodyRoundDbManager.
     */
    private void handBodyRoundSyncSuccess(SyncBodyRoundResponse response, final SyncBodyRoundCallback callback) {
        final List<BodyRound> bodyRounds = response.getBodyRounds();
        if (bodyRounds == null || bodyRounds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(response.getBodyRounds());
            }
            return;
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                mBodyRoundDbManager.saveAll(bodyRounds);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(bodyRounds);
                        }
                    }
                });
            }
        });

    }

    /**
     * A reply without a record ends here without calling the callback. The callback posted below
     * is called without a null check, so addBodyRound callers must pass one.
     */
    private void handleAddBodyRoundSuccess(AddBodyRoundResponse response, final AddBodyRoundCallback callback) {
        final BodyRound bodyRound = response.getBodyRound();
        if (bodyRound == null) {
            return;
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                mBodyRoundDbManager.save(bodyRound);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(bodyRound);
                    }
                });
            }
        });
    }

    /**
     * The row removed is the one whose id the server sent back. The callback is optional, and when
     * it is given it runs after the delete.
     */
    private void handleDeleteBodyRoundSuccess(final DeleteBodyRoundResponse response, final DeleteBodyRoundCallback callback) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                mBodyRoundDbManager.deleteById(response.getDeleteId());
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted(response.getDeleteId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the database directly on the calling thread.
     */
    public int countBodyRoundByUserId(long userId) {
        return mBodyRoundDbManager.countByUser(userId);
    }

    /**
     * A null reply is dropped before the base class sees it. Failure messages for the two
     * type-matched requests come from getmMsg, while processResponse uses getErrorMsg.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String key, Intent intent) {

        if (response == null) {
            return;
        }
        super.processFailResponse(response, callback, key, intent);
        if (response.getmRequest() instanceof GetBodyRoundOneDayRequest) {
            GetBodyRoundOneDayCallback cb = (GetBodyRoundOneDayCallback) callback;
            cb.onFailure(response.getErrorCode(), response.getmMsg());
        } else if (response.getmRequest() instanceof BodyRoundAnalyzeRequest) {
            if (callback == null)
                return;
            BodyRoundAnalyzeCallback cb = (BodyRoundAnalyzeCallback) callback;
            cb.onFailure(response.getErrorCode(), response.getmMsg());
        } else {
            processResponse(response, callback, key, intent);
        }
    }

    /**
     * Reads the database directly on the calling thread.
     */
    public BodyRound getBodyRoundByDate(long userId, long startTime) {
        return mBodyRoundDbManager.findByDay(userId, startTime);

    }

    public BodyRound getLatestBodyRound(long userId) {
        return mBodyRoundDbManager.findLatest(userId);
    }

    public List<BodyRound> getBodyRoundListByTime(long userId, long startTime, long endTime) {
        return mBodyRoundDbManager.findBetween(userId, startTime, endTime);
    }

    /**
     * page and rows go unchanged to findPageByUser, as do the arguments of the other query
     * methods.
     */
    public List<BodyRound> getBodyRoundListByUserId(long userId, int page, int rows) {
        return mBodyRoundDbManager.findPageByUser(userId, page, rows);
    }

    /**
     * A true result only means a history request was sent, and its outcome reaches the callback
     * through processResponse.
     */
    public boolean getBodyRoundHistory(SyncBodyRoundCallback callback) {
        CalroviaApplication.getInstance().getApplicationContext();
        long dataTs = WeightSyncStore.getBodyRoundHistorySyncTime(CalroviaApplication.getLoginUserId2());
        long bodyRoundFirstTime = WeightSyncStore.getBodyRoundFirstTime(CalroviaApplication.getLoginUserId2());
        // Starts a history sync and returns true while the stored history time is after the first
        // record's time, or no history has synced yet. For example, stored 1000 and first 500 gives
        // true; stored 500 and first 500 gives false.
        if (dataTs > bodyRoundFirstTime || dataTs == 0) {
            syncHistoryBodyRound(callback);
            return true;
        }
        return false;
    }

    /**
     * A null listener stops the call. Otherwise the page is read on the read task and delivered
     * through the handler.
     */
    public void getBodyRoundDailyByUserId(final long userId, final int page, final int rows, final DailyBodyRoundListener listener) {
        if (listener == null) {
            return;
        }
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<BodyRoundAverageDaily> averageDailies = getAverageDailyByUserId(userId, page, rows);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(averageDailies);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the database directly on the calling thread.
     */
    public List<BodyRoundAverageDaily> getAverageDailyByUserId(long userId, int page, int rows) {
        return mBodyRoundAverageDailyDbManager.findPage(userId, page, rows);
    }

    // ---- the same requests for the girth history screen's callbacks ----

    public void syncDailyBodyRound(final BodyRoundSyncCallback callback) {
        // Routes the call through the SyncDailyBodyRoundCallback overload, so the same stored
        // times and key are used. The adapter calls the given callback without a null check.
        syncDailyBodyRound(toSyncDaily(callback));
    }

    public void syncHistoryBodyRoundDailyDataTs(final BodyRoundSyncCallback callback) {
        syncHistoryBodyRoundDailyDataTs(toSyncDaily(callback));
    }

    /**
     * The adapter maps onSuccess to onSyncDailySuccess and onFailure to onSyncDailyFailed, passing
     * the arguments through unchanged.
     */
    private static SyncDailyBodyRoundCallback toSyncDaily(final BodyRoundSyncCallback callback) {
        return new SyncDailyBodyRoundCallback() {
            @Override
            public void onSuccess(List<BodyRoundAverageDaily> list) {
                callback.onSyncDailySuccess(list);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                callback.onSyncDailyFailed(errCode, msg);
            }
        };
    }

    /**
     * DailyBodyRoundListener only has onSuccess, so no failure path reaches the
     * BodyRoundListCallback.
     */
    public void getBodyRoundDailyByUserId(long userId, int page, int rows, final BodyRoundListCallback callback) {
        getBodyRoundDailyByUserId(userId, page, rows, new DailyBodyRoundListener() {
            @Override
            public void onSuccess(List<BodyRoundAverageDaily> list) {
                callback.onDailyListLoaded(list);
            }
        });
    }

    /**
     * The wrapper passed on is never null, so the early return in the other overload does not
     * apply here. Success and failure go to onOneDayLoaded and onRequestFailed.
     */
    public void getBodyRoundOneDay(long deviceTime, final BodyRoundOneDayCallback callback) {
        getBodyRoundOneDay(deviceTime, new GetBodyRoundOneDayCallback() {
            @Override
            public void onSuccess(List<BodyRound> bodyRounds) {
                callback.onOneDayLoaded(bodyRounds);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                callback.onRequestFailed(errCode, msg);
            }
        });
    }
}
