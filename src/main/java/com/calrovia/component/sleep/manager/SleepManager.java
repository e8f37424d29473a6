/*
 * Moves sleep data between BLE and pillow devices, a local database and the server. Device records
 * arrive through the data-update observer. They are fetched under a coalescing flag pair, split
 * into stored origin rows or results, and then uploaded at once or after a random delay. Server
 * replies are routed by request type in processSuccessResponse and processFailResponse. Database
 * work runs on one private handler thread, and listener callbacks are posted to
 * mLogicManagerHandler. Three preference timestamps (update, history, first) track how far server
 * results have been paged, and static flags keep each upload kind to one request in flight.
 */
package com.calrovia.component.sleep.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calrovia.common.DateFormatter;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.data.callback.Callback;
import com.calrovia.component.devicemanager.data.sleep.callback.SleepDataQueryCallback;
import com.calrovia.component.devicemanager.data.sleep.observer.SleepDataUpdateObserver;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.third.pillow.PillowCallback;
import com.calrovia.component.devicemanager.third.pillow.PillowData;
import com.calrovia.component.devicemanager.third.pillow.PillowManager;
import com.calrovia.component.sleep.callback.SleepAnalysisLoadListener;
import com.calrovia.component.sleep.callback.SleepDayListener;
import com.calrovia.component.sleep.database.module.PillowSleepOrigin;
import com.calrovia.component.sleep.database.module.PillowSleepUploadResult;
import com.calrovia.component.sleep.database.module.QQSleepRecords;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepDayRecord;
import com.calrovia.component.sleep.database.module.SleepOrigin;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepResult;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.database.module.SleepSiestaSum;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.database.module.SleepSyncDateBean;
import com.calrovia.component.sleep.database.module.TimeFrame;
import com.calrovia.component.sleep.persistence.PillowSleepOriginStore;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.sleep.persistence.SleepDataStore;
import com.calrovia.component.sleep.protocol.PillowSyncDateRequest;
import com.calrovia.component.sleep.protocol.PillowSyncDateResponse;
import com.calrovia.component.sleep.protocol.SleepAddNoteRequest;
import com.calrovia.component.sleep.protocol.SleepOrginUploadRequest;
import com.calrovia.component.sleep.protocol.SleepOrginUploadResponse;
import com.calrovia.component.sleep.protocol.SleepPillowUploadRequest;
import com.calrovia.component.sleep.protocol.SleepPillowUploadResponse;
import com.calrovia.component.sleep.protocol.SleepResetTimeRequest;
import com.calrovia.component.sleep.protocol.SleepResetTimeResponse;
import com.calrovia.component.sleep.protocol.SleepResultGetRequest;
import com.calrovia.component.sleep.protocol.SleepResultGetResponse;
import com.calrovia.component.sleep.protocol.SleepSetFeedBackRequest;
import com.calrovia.component.sleep.protocol.SleepSetFeedBackResponse;
import com.calrovia.component.sleep.protocol.SleepStateFedBackRequest;
import com.calrovia.component.sleep.util.CacheKeys;
import com.calrovia.component.sleep.util.DatePattern;
import com.calrovia.component.sleep.util.SleepLogUtil;
import com.calrovia.component.sleep.util.SleepPrefs;
import com.calrovia.foundation.ApplicationHolder;
import com.pelrerex.sdk.p200a.domain.HistoryData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SleepManager extends BaseAppLogicManager implements SleepDataUpdateObserver {
    /**
     * Upload states sent through notifyUploadOriginState to onSleepOriginUploadState or
     * onUploadProgress. A failure with error code 3 maps to SLEEP_UPLOAD_ORIGIN_FAIL_NETWORK, and
     * any other code maps to SLEEP_UPLOAD_ORIGIN_FAIL_SERVICE.
     */
    public static final int SLEEP_NO_ORIGIN_DATA = 1;
    public static final int SLEEP_UPLOAD_ORIGIN_FAIL_NETWORK = 2;
    public static final int SLEEP_UPLOAD_ORIGIN_FAIL_SERVICE = 3;
    public static final int SLEEP_UPLOAD_ORIGIN_SUCCEED = 4;
    public static long mLastEventReportUpdateTime;
    public static int mBackgroundHeartRateMillCount;
    public static int mBackgroundMillCount;
    public static int mBackgroundSleepMillCount;
    /**
     * Millisecond bounds for the random delay chosen in delayUploadOriginData; both ends can be
     * reached, so the delay lies between 3,000 and 180,000 ms.
     */
    public static int mRandomMin = 3 * 1000;
    public static int mRandomMax = 3 * 60 * 1000;

    public static final int SLEEP_TIMEOUT = -1;
    /**
     * Pillow states reported only under OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE: 11 before the server
     * sync date is fetched, 12 or 22 after the device read, and 21 when the user has no pillow
     * device.
     */
    public static final int SLEEP_PILLOW_GET_SYNC_DATE = 11;
    public static final int SLEEP_PILLOW_SYNC_DATA_SUCCESS = 12;
    public static final int SLEEP_PILLOW_NO_DEVICE = 21;
    public static final int SLEEP_PILLOW_SYNC_DATA_FAILED = 22;

    /**
     * Optional veto checked by uploadOrgin. When it is set and canUpload returns false, a
     * scheduled upload pass does nothing; without it, uploads always proceed.
     */
    private SleepUploadListener mSleepUploadListener;

    public interface SleepUploadListener {
        boolean canUpload();
    }

    /**
     * Listeners added here receive, on mLogicManagerHandler, each list of server results that has
     * just been saved locally.
     */
    public void addSleepObserver(SleepChangeListener listener) {
        addObserver(OB_KEY_SLEEP_CHANGE, listener);
    }

    public void removeSleepObserver(SleepChangeListener listener) {
        removeObserver(OB_KEY_SLEEP_CHANGE, listener);
    }

    private void writeSleepLog(String msg) {
        SleepLogUtil.writeLog(msg);
    }

    private void writeSleepLogWithLog(String msg) {
        SleepLogUtil.writeLog(msg);
        if (msg != null) {
            Log.i("sleep", msg);
        }
    }

    public void setSleepUploadListener(SleepUploadListener sleepUploadListener) {
        this.mSleepUploadListener = sleepUploadListener;
    }

    /**
     * Stores the user in AccountManager. Several paths below return early or send nothing while
     * AccountManager reports user id 0.
     */
    public void init(SleepUserInfo user) {
        AccountManager.getInstance().setUserInfo(user);
    }

    /**
     * The device store's week-old origin data is deleted on every call. The local cleanup of
     * uploaded origins runs only when more than 6*24*3600*1000 = 518,400,000 ms (six days) have
     * passed since the stored time, and it is delayed by 20,000 ms. A missing preference reads as
     * 0, so the first call always schedules it.
     */
    public void delete7DayBeforeData() {
        DeviceDataDispatcher.getInstance().getSleepDataStore().delete7DayBeforeSleepOriginData();
        if (System.currentTimeMillis() -
                SleepPrefs.getLongOrDefault(ApplicationHolder.getApplication(),
                        LAST_DELETE_SLEEP_DATA_TIME, 0) > 6 * 24 * 3600 * 1000L) {
            executeReadDbTaskDelay(new Runnable() {
                @Override
                public void run() {
                    SleepDatabaseManager.getInstance().getOriginStore().deleteUploadedOlderThanWeek();
                    // The time is written only inside the delayed task, after the delete. Calls
                    // that arrive during the 20 s wait therefore see the old value and schedule
                    // the cleanup again.
                    SleepPrefs.putLong(ApplicationHolder.getApplication(),
                            LAST_DELETE_SLEEP_DATA_TIME, System.currentTimeMillis());
                }
            }, 20000);
        }
    }

    private static final String LAST_DELETE_SLEEP_DATA_TIME = "last_delete_sleep_data_time";

    /**
     * One shared instance, so removeCallbacks can cancel a pending delayed upload before a new one
     * is posted. delayUploadOriginData, receiveBleSleep, receiveBleSleepResult and
     * syncUploadSleepOrigin all rely on this identity.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            writeSleepLog("==\u6267\u884c\u4e0a\u4f20uploadRunnable==" + DateUtils2.getCurrentTimeString());
            uploadOrgin();
        }
    };

	/**
	 * Queues an update-direction result request on the database executor, with a listener that
	 * ignores both outcomes. It sends nothing while the user id is 0.
	 */
	private void requestSleepResult() {
                DatabaseExecutor.getInstance().postRead(new Runnable() {
                    @Override
                    public void run() {
                        if (AccountManager.getInstance().getUserId() == 0) {
                            return;
                        }
                        getSleepUpdateResult(new SleepResultGetListener() {
                            @Override
                            public void OnGetSleepResultFail(int arg1, String arg2) {
                            }

                            @Override
                            public void OnGetSleepResultSucceed(
                                    SleepResultModule resultModle) {
                            }
                        });
                    }
                });
	}

    /**
     * All sleep database work and response post-processing run on this single-thread handler, so
     * they execute one at a time in posting order.
     */
    public Handler getSleepHandler() {
        return mSubHandler;
    }

    /**
     * Tag passed with pillow uploads. Their replies are routed by request type, not by this tag.
     */
    String UPLOAD_PILLOW_ORIGIN_RECORD = "upload_pillow_origin_record";

    /**
     * The tab ID UPLOAD_ORIGIN_RECORD tells both response handlers which in-flight flag to clear
     * and which local list to mark uploaded, because origin and result uploads share
     * SleepOrginUploadRequest.
     */
    public void uploadOriginRecord(List<SleepOrigin> list) {
        SleepOrginUploadRequest request = new SleepOrginUploadRequest(list, null);
        sendRequest(request, null, UPLOAD_ORIGIN_RECORD);
    }

    /**
     * Same request type as uploadOriginRecord, with the origin list left null;
     * UPLOAD_RESULT_RECORD selects the result branch when the reply comes back.
     */
    public void uploadResultRecord(List<SleepResult> list) {
        SleepOrginUploadRequest request = new SleepOrginUploadRequest(null, list);
        sendRequest(request, null, UPLOAD_RESULT_RECORD);
    }

    /**
     * Returns null when the result store has no nearest record for the current user. Otherwise it
     * returns that record's measurement time, parsed with the default pattern.
     */
    public Date getLastUpdateTime() {
        SleepAnalysisResult analysisResult = SleepDatabaseManager.getInstance().getResultStore().findNearest(AccountManager.getInstance().getUserId());
        Date date = null;
        if (analysisResult != null) {
            date = DateUtils2.parseDate(DateUtils2.getDefaultPattern(), analysisResult.getMeasurementTime());
        }
        return date;
    }

    public void fedBackSleepState(List<SleepStateModule> sleepStateList) {
        SleepStateFedBackRequest request = new SleepStateFedBackRequest(sleepStateList);
        sendRequest(request);
    }

    /**
     * The listener gets onSuccess after the sent state and remark are saved locally, or onFail
     * with the server's message and code.
     */
    public void setSleepFeedBack(SleepStateModule module, SleepRemark remark, SleepResetTimeListener listener) {
        SleepSetFeedBackRequest request = new SleepSetFeedBackRequest(module, remark);
        sendRequest(request, listener);
    }

    /**
     * On reply, orderdirection 0 is treated as a history page and moves the history timestamp; any
     * other value moves the update timestamp. requestID travels as the tab ID but does not change
     * how this reply is handled.
     */
    public void getAnalysisResultRecords(long measurementTime, long userId, int orderdirection,
                                         SleepResultGetListener listener, String requestID) {

        SleepResultGetRequest request = new SleepResultGetRequest(

                measurementTime, userId, orderdirection);
        sendRequest(request, listener, requestID);

    }

    /**
     * With no listener nothing is sent, because the outcome of this request is reported only
     * through it. The result is attached so the reply handler can restore its score if the server
     * returns none.
     */
    public void resetSleepTimeRequest(long sleepStartTime,
                                      long sleepEndTime, long firstFallaseep, long delayNumberOfSeconds,
                                      String id, SleepAnalysisResult result, SleepAnalysisListener listener) {
        if (listener == null) {
            return;
        }
        SleepResetTimeRequest request = new SleepResetTimeRequest(sleepStartTime,
                sleepEndTime, firstFallaseep, delayNumberOfSeconds, id);
        request.setAnalysisResult(result);
        sendRequest(request, listener);
    }

    /**
     * Routes each successful reply by the runtime type of its request. Branches that write to the
     * database first hop to the sleep handler and then post the callback to mLogicManagerHandler.
     * The note, reset-time and feedback branches hand off to their listener or handler method
     * directly on the calling thread.
     */
    @Override
    protected void processSuccessResponse(final ProtocolResponse protocolResponse,
                                          final LogicCallback logicCallback, String tabID, Intent intent) {
        if (protocolResponse == null) {
            return;
        }
        if (protocolResponse.getmRequest() instanceof SleepResultGetRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    final SleepResultGetResponse resultGetResponse = (SleepResultGetResponse) protocolResponse;
                    final SleepResultModule resultModule = resultGetResponse.getResultModle();
                    // A null module or a null list returns before any preference is touched and
                    // without calling the listener. An empty list skips the database but still
                    // moves the timestamps below.
                    if (resultModule == null) {
                        return;
                    }
                    final List<SleepAnalysisResult> analysisResultList = resultModule.getSleepAnalysisList();
                    if (analysisResultList == null) {
                        return;
                    }
                    // Rows come from the server, so they are marked uploaded. Local rows inside
                    // the reply's time frames are deleted before the new list is saved, then
                    // states and remarks are stored and observers are told.
                    if (analysisResultList.size() > 0) {
                        for (SleepAnalysisResult sleepAnalysisResult : analysisResultList) {
                            sleepAnalysisResult.setUploaded(1);
                        }
                        deleteResultByTimeFrame(AccountManager.getInstance().getUserId(),
                                resultGetResponse.getTimeFrameList());
                        SleepDatabaseManager.getInstance().getResultStore().save(analysisResultList);
                        SleepDatabaseManager.getInstance().getStateStore().saveStates(resultModule.getSleepStateModuleList());
                        SleepDatabaseManager.getInstance().getRemarkStore().saveRemarks(resultModule.getmSleepRemarkList());
                        sleepNotify(analysisResultList);
                    }

                    // Timestamp bookkeeping: a key still at 0 is first seeded with the reply's ts.
                    // Then a history reply (direction 0) moves the history key, and any other
                    // reply moves the update key. Example: a history reply with ts 5000 and
                    // firstTs 1000 leaves history at 5000 and first at 1000, so
                    // getSleepHistoryResult still sees history above first and keeps paging.
                    int orderdirection = resultGetResponse.getDirection();
                    long measurementTime = resultGetResponse.getTs();
                    long firstTs = resultGetResponse.getFirstTs();
                    Application application = ApplicationHolder.getApplication();
                    long firstts = SleepPrefs.getLongOrDefault(application, CacheKeys.getHistoryTsKey(), 0L);
                    if (SleepPrefs.getLongOrDefault(application, CacheKeys.getUpdateTsKey(), 0L) == 0L) {
                        SleepPrefs.putLong(application, CacheKeys.getUpdateTsKey(), measurementTime);
                    }
                    if (firstts == 0L) {
                        SleepPrefs.putLong(application, CacheKeys.getHistoryTsKey(), measurementTime);
                    }
                    if (orderdirection == 0) {
                        SleepPrefs.putLong(application, CacheKeys.getHistoryTsKey(), measurementTime);
                    } else {
                        SleepPrefs.putLong(application, CacheKeys.getUpdateTsKey(), measurementTime);
                    }

                    // firstTs is overwritten on every reply. getSleepHistoryResult, isHasMoreSleep
                    // and getSleepStatisticsByTime compare against it to decide whether older data
                    // remains.
                    SleepPrefs.putLong(application, CacheKeys.getFirstTsKey(), firstTs);

                    // The listener is posted only after the preferences are written, so a caller
                    // such as loadNetSleepStatisticsByTime reads the moved history key inside its
                    // callback.
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (logicCallback != null) {
                                if (logicCallback instanceof SleepResultGetListener) {
                                    ((SleepResultGetListener) logicCallback).OnGetSleepResultSucceed(resultModule);
                                }
                            }
                        }
                    });
                }
            });

        } else if (protocolResponse.getmRequest() instanceof SleepOrginUploadRequest) {
            LogWriter.writeLog("SleepOrginUpload succeed!");
            // Results that come back with an upload are saved the same way as fetched ones. The
            // success state is announced before any database work starts.
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogWriter.writeLog("SleepOrginUpload succeed start process results");
                    notifyUploadOriginState(SLEEP_UPLOAD_ORIGIN_SUCCEED);
                    List<SleepAnalysisResult> results = ((SleepOrginUploadResponse) protocolResponse).getSleepAnalysisResultList();
                    if (results != null) {
                        for (SleepAnalysisResult sleepAnalysisResult : results) {
                            sleepAnalysisResult.setUploaded(1);
                        }
                        deleteResultByTimeFrame(AccountManager.getInstance().getUserId(),
                                ((SleepOrginUploadResponse) protocolResponse).getTimeFrameList());
                        SleepDatabaseManager.getInstance().getResultStore().save(results);
                    }
                    if (results != null && results.size() > 0) {
                        sleepNotify(results);
                    }

                    SleepDataStore dataStore = SleepDatabaseManager.getInstance().getOriginStore();
                    // tabID decides which local list is marked uploaded. The request still holds
                    // the objects that were sent, and those are the ones flagged and written back.
                    if (UPLOAD_ORIGIN_RECORD.equals(tabID)) {
                        List<SleepOrigin> origins = ((SleepOrginUploadRequest) protocolResponse.getmRequest()).getSleepOriginList();
                        // A null list still clears the in-flight flag, so the next upload pass is
                        // not held back for 15 s.
                        if (origins == null) {
                            isUploadingSleepOrgin = false;
                            LogWriter.writeLog("SleepOrginUpload succeed end uploadOgrinList==null");
                            return;
                        }
                        for (SleepOrigin sleepAnalysisResult : origins) {
                            sleepAnalysisResult.setUploaded(1);
                        }
                        dataStore.replaceOrigins(origins);
                        origins.clear();

                        isUploadingSleepOrgin = false;
                        LogWriter.writeLog("SleepOrginUpload succeed end process results");
                    }
                    else if (UPLOAD_RESULT_RECORD.equals(tabID)) {
                        List<SleepResult> results1 = ((SleepOrginUploadRequest) protocolResponse.getmRequest()).getmSleepResultList();
                        if (results1 == null) {
                            isUploadingSleepResult = false;
                            LogWriter.writeLog("SleepResultUpload succeed end uploadResultList==null");
                            return;
                        }
                        for (SleepResult sleepResult : results1) {
                            sleepResult.setUploaded(1);
                        }
                        dataStore.replaceResults(results1);
                        results1.clear();

                        isUploadingSleepResult = false;
                        LogWriter.writeLog("SleepOrginUpload succeed end process results");
                    }
                }
            });
        } else if (protocolResponse.getmRequest() instanceof SleepStateFedBackRequest) {
            // States are saved from the request that was sent once the server accepts them; the
            // reply itself is not read.
            final SleepStateFedBackRequest request = (SleepStateFedBackRequest) protocolResponse.getmRequest();
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    List<SleepStateModule> userStates = request.getSleepStateModuleList();
                    SleepDatabaseManager.getInstance().getStateStore().saveStates(userStates);
                }
            });
        } else if (protocolResponse.getmRequest() instanceof SleepAddNoteRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepSyncListener) {
                    ((SleepSyncListener) logicCallback).onSyncStart();
                }
            }
        } else if (protocolResponse.getmRequest() instanceof SleepResetTimeRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepAnalysisListener) {
                    handleResetSleepTimeResponse((SleepAnalysisListener) logicCallback,
                            (SleepResetTimeResponse) protocolResponse);
                }
            }
        } else if (protocolResponse.getmRequest() instanceof SleepSetFeedBackRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepResetTimeListener) {
                    handleSetSleepFeedBackSuccess((SleepSetFeedBackResponse) protocolResponse,
                            (SleepResetTimeListener) logicCallback);
                }
            }
        } else if (protocolResponse.getmRequest() instanceof PillowSyncDateRequest) {
            processPillowSyncDateResponse(true, protocolResponse, logicCallback);
        } else if (protocolResponse.getmRequest() instanceof SleepPillowUploadRequest) {
            processUploadPillowData(protocolResponse);
        }
    }

    /**
     * The request holds the state and remark that were sent. Each one that is not null is saved,
     * and onSuccess is posted to mLogicManagerHandler only after both writes.
     */
    private void handleSetSleepFeedBackSuccess(final SleepSetFeedBackResponse response, final SleepResetTimeListener listener) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                SleepSetFeedBackRequest request = (SleepSetFeedBackRequest) response.getmRequest();
                SleepStateModule stateModule = request.getSleepStateModule();
                if (stateModule != null) {
                    SleepDatabaseManager.getInstance().getStateStore().saveState(stateModule);
                }
                SleepRemark remark = request.getSleepRemark();
                if (remark != null) {
                    SleepDatabaseManager.getInstance().getRemarkStore().saveRemark(remark);
                }

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Null or empty frames skip the delete, so the following save runs without clearing any window
     * first.
     */
    private void deleteResultByTimeFrame(long userId, List<TimeFrame> timeFrames) {
        if (timeFrames == null || timeFrames.isEmpty()) {
            return;
        }
        SleepDatabaseManager.getInstance().getResultStore().deleteByTime(userId, timeFrames);
    }

    /**
     * Matches the returned results to the edited record by id, ignoring case. If the server gives
     * that record a score of 0 or less, the five score fields are copied from the record the
     * caller passed in. The listener is called only when the request carries a non-empty sleep id
     * and a match was found; otherwise it hears nothing.
     */
    private void handleResetSleepTimeResponse(final SleepAnalysisListener listener,
                                              final SleepResetTimeResponse resetTimeResponse) {
        if (listener == null || resetTimeResponse == null) {
            return;
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                List<SleepAnalysisResult> results = resetTimeResponse.getSleepAnalysisResultList();
                if (results == null) {
                    return;
                }

                SleepAnalysisResult currentResult = ((SleepResetTimeRequest) resetTimeResponse.getmRequest()).getAnalysisResult();
                SleepAnalysisResult receiveResult = null;
                if (results.size() > 0) {
                    for (SleepAnalysisResult sleepAnalysisResult : results) {
                        sleepAnalysisResult.setUploaded(1);
                        if (currentResult != null && sleepAnalysisResult.getId().equalsIgnoreCase(currentResult.getId())) {
                            receiveResult = sleepAnalysisResult;
                            if (receiveResult.getScore() <= 0) {
                                receiveResult.setScore(currentResult.getScore());
                                receiveResult.setTopLevelValue(currentResult.getTopLevelValue());
                                receiveResult.setScoreDetailDto(currentResult.getScoreDetailDto());
                                receiveResult.setTopLevelName(currentResult.getTopLevelName());
                                receiveResult.setScoreDto(currentResult.getScoreDto());
                            }
                            break;
                        }
                    }

                    deleteResultByTimeFrame(AccountManager.getInstance().getUserId(), resetTimeResponse.getTimeFrameList());
                    SleepDatabaseManager.getInstance().getResultStore().save(results);
                }

                String sleepId = null;
                if (resetTimeResponse.getmRequest() instanceof SleepResetTimeRequest) {
                    sleepId = ((SleepResetTimeRequest) resetTimeResponse.getmRequest()).getSleepId();
                }
                if (TextUtils.isEmpty(sleepId)) {
                    return;
                }

                if (receiveResult == null) {
                    return;
                }

                final SleepAnalysisResult result = receiveResult;
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnalysisResult(result);
                    }
                });
			}
        });
    }

    /**
     * Runs the base handler first, then reports per request type. For origin and result uploads,
     * the flag chosen by tabID is cleared so the next pass can retry at once. Error code 3 maps to
     * the network-failure state and every other code to the service-failure state.
     */
    @Override
    protected void processFailResponse(final ProtocolResponse protocolResponse, final LogicCallback logicCallback, String tabID, Intent intent) {

        if (protocolResponse == null) {
            return;
        }
        super.processFailResponse(protocolResponse, logicCallback, tabID, intent);
        if (protocolResponse.getmRequest() instanceof SleepOrginUploadRequest) {
            if (UPLOAD_ORIGIN_RECORD.equals(tabID)) {
                isUploadingSleepOrgin = false;
            } else if (UPLOAD_RESULT_RECORD.equals(tabID)) {
                isUploadingSleepResult = false;
            }
            LogWriter.writeLog("SleepOrginUpload fail ErrorCode:" + protocolResponse.getErrorCode());
            if (protocolResponse.getErrorCode() == 3) {
                notifyUploadOriginState(SLEEP_UPLOAD_ORIGIN_FAIL_NETWORK);
            } else {
                notifyUploadOriginState(SLEEP_UPLOAD_ORIGIN_FAIL_SERVICE);
            }
        } else if (protocolResponse.getmRequest() instanceof SleepResultGetRequest) {
            ((SleepResultGetListener) logicCallback).OnGetSleepResultFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
        } else if (protocolResponse.getmRequest() instanceof SleepStateFedBackRequest) {
            // nothing to report for a failed state feedback
        } else if (protocolResponse.getmRequest() instanceof SleepAddNoteRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepSyncListener) {
                    ((SleepSyncListener) logicCallback).onSyncError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
                }
            }
        } else if (protocolResponse.getmRequest() instanceof SleepResetTimeRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepAnalysisListener) {
                    ((SleepAnalysisListener) logicCallback).onAnalysisError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
                }
            }
        } else if (protocolResponse.getmRequest() instanceof SleepSetFeedBackRequest) {
            if (logicCallback != null) {
                if (logicCallback instanceof SleepResetTimeListener) {
                    ((SleepResetTimeListener) logicCallback).onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
                }
            }
        } else if (protocolResponse.getmRequest() instanceof PillowSyncDateRequest) {
            processPillowSyncDateResponse(false, protocolResponse, logicCallback);
        } else if (protocolResponse.getmRequest() instanceof SleepPillowUploadRequest) {
            LogWriter.writeLog("PillowSleepOriginUpload fail ErrorCode:" + protocolResponse.getErrorCode());
            if (protocolResponse.getErrorCode() == 3) {
                // This branch reports under the pillow observer key but leaves
                // isUploadingPillowSleepOrigin set, so a new pillow upload starts only after its
                // 15 s window has passed.
                notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_UPLOAD_ORIGIN_FAIL_NETWORK);
            } else {
                notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_UPLOAD_ORIGIN_FAIL_SERVICE);
            }
        }
    }

    public int getSleepStateFromDb(String gid, String userId) {
        return SleepDatabaseManager.getInstance().getStateStore().getStateBySleepId(userId, gid);
    }

    /**
     * timestame must be a decimal number, because Long.parseLong throws NumberFormatException for
     * anything else.
     */
    public int getSleepStateFromDbByTime(String timestame, long userId) {
        return SleepDatabaseManager.getInstance().getStateStore().getStateByDate(String.valueOf(userId), Long.parseLong(timestame));
    }

    /**
     * Returns false only for a null module or an empty sleep id. true means the save was
     * requested, whatever saveStateIfValid then decides.
     */
    public boolean saveSleepStateToDb(SleepStateModule sleepStateModule) {
        if (sleepStateModule == null || TextUtils.isEmpty(sleepStateModule.getSleepId())) {
            return false;
        }
        SleepDatabaseManager.getInstance().getStateStore().saveStateIfValid(sleepStateModule);
        return true;
    }

    /**
     * Returns 0 while no result page has been received, since the key is only written by
     * processSuccessResponse.
     */
    public long getFirstTs() {
        Application application = ApplicationHolder.getApplication();
        long firstts = SleepPrefs.getLongOrDefault(application, CacheKeys.getFirstTsKey(), 0);
        return firstts;
    }

    public static boolean canUploadReport;

    /**
     * Sends the next history page request when history is above first or either key is unset; an
     * unset history key starts from the current time. The return value tells whether a request
     * went out. Example: history 5000 and first 1000 sends from 5000 and returns true; history
     * 1000 and first 1000 sends nothing and returns false. The history key doubles as the tab ID.
     */
    public boolean getSleepHistoryResult(SleepResultGetListener listener) {
        boolean hasMore = false;
        Application application = ApplicationHolder.getApplication();
        long historyTs = SleepPrefs.getLongOrDefault(application, CacheKeys.getHistoryTsKey(), 0);
        long firstts = SleepPrefs.getLongOrDefault(application, CacheKeys.getFirstTsKey(), 0);
        long userId = AccountManager.getInstance().getUserId();
        Log.i("tag", "\u5206\u6790\u6570\u636e\u540c\u6b65\u5386\u53f2historyts:" + historyTs);
        Log.i("tag", "firstts; " + firstts);
        if (historyTs > firstts || historyTs == 0 || firstts == 0) {
            if (historyTs == 0) {
                historyTs = System.currentTimeMillis();
            }
            SleepPrefs.putLong(application, CacheKeys.getHistoryTsKey(), historyTs);
            getAnalysisResultRecords(historyTs, userId, 0, listener, CacheKeys.getHistoryTsKey());
            hasMore = true;
        }
        return hasMore;
    }

    /**
     * On the first sync both keys are seeded with the current time, so the update request and the
     * history request start from the same point. One request goes out in each direction.
     */
    public void syncSleepResult(SleepResultGetListener listener) {
        if (AccountManager.getInstance().getUserId() == 0) {
            return;
        }
        Application application = ApplicationHolder.getApplication();
        long updateTs = SleepPrefs.getLongOrDefault(application, CacheKeys.getUpdateTsKey(), 0);
        long historyTs = SleepPrefs.getLongOrDefault(application, CacheKeys.getHistoryTsKey(), 0);
        if (updateTs == 0 && historyTs == 0) {
            SleepPrefs.putLong(application, CacheKeys.getUpdateTsKey(), System.currentTimeMillis());
            SleepPrefs.putLong(application, CacheKeys.getHistoryTsKey(), System.currentTimeMillis());
        }
        getSleepUpdateResult(listener);
        getSleepHistoryResult(listener);
    }

    /**
     * An unset update key is seeded with the current time before the user check, so the key is
     * written even when user id 0 ends the method without a request.
     */
    public void getSleepUpdateResult(SleepResultGetListener listener) {
        Application application = ApplicationHolder.getApplication();
        if (application == null) {
            return;
        }

        long updateTs = SleepPrefs.getLongOrDefault(application, CacheKeys.getUpdateTsKey(), 0);
        if (updateTs == 0) {
            updateTs = System.currentTimeMillis();
            SleepPrefs.putLong(application, CacheKeys.getUpdateTsKey(), updateTs);
        }

        long userId = AccountManager.getInstance().getUserId();

        if (userId == 0) {
            return;
        }
        Log.i("tag", "\u5206\u6790\u6570\u636e\u8bf7\u6c42\u65b0\u6570\u636etskey:" + CacheKeys.getUpdateTsKey() + ",updatets:" + updateTs + ",userId" + userId);
        getAnalysisResultRecords(updateTs, userId, 1, listener, CacheKeys.getUpdateTsKey());
    }

    public static String OB_KEY_SLEEP_CHANGE = "OB_KEY_SLEEP_CHANGE";

    /**
     * Observers run on mLogicManagerHandler and receive the same list object that was just saved.
     */
    public void sleepNotify(final List<SleepAnalysisResult> analysisResult) {
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {
                List listeners = getObservers(OB_KEY_SLEEP_CHANGE);

                if (listeners != null) {
                    for (SleepChangeListener listener : (List<SleepChangeListener>) listeners) {
                        listener.onSleepChanged(analysisResult);
                    }
                }
            }
        });
    }

    /** One band record in the form the older generation hands it (gz.calrovia.test's sleep page). */
    public void receiveBleSleep(com.calrovia.component.devicemanager.bean.datareceive.SleepingData sleepingData) {
        receiveBleSleep(java.util.Collections.singletonList(
                com.calrovia.component.devicemanager.data.sleep.SleepDataManager.getInstance().toSleepOriginData(sleepingData)));
    }

    /**
     * Expands each device record into one or more stored SleepOrigin rows of at most packetSize
     * values. isMio devices use 96 values of 8 characters each; the others use 92 values of 2
     * characters with a 5-minute unit. A row whose measurement date and level string are already
     * stored is skipped, so repeated deliveries add nothing. An upload is then queued, and the
     * device store is told the records are processed.
     */
    public void receiveBleSleep(final List<SleepOriginData> originDataList) {
        if (originDataList == null || originDataList.size() == 0) {
            return;
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                int dataCount = 0;
                for (int i = 0; i < originDataList.size(); i++) {
                    SleepOriginData originData = originDataList.get(i);
                    dataCount += originData.getDataLen();
                    int packetSize;

                    // The device time is in seconds; multiplying by 1000L in long arithmetic gives
                    // milliseconds without int overflow.
                    long downloadDate = originData.getMeasurementTime() * 1000L;
                    Device device = BleDeviceManager.getInstance().getDevice(originData.getDeviceId());
                    boolean isMio = false;
                    if (device != null) {
                        isMio = isMioSleep(device.getModel());
                    }


                    if (isMio) {
                        packetSize = 96;
                    } else {
                        packetSize = 92;
                    }
                    int leven_len = originData.getHexData().length();
                    int dataLen = originData.getDataLen();

                    int uploadNum = 0;
                    double dataNumPerUpload
                            = 1.0d * packetSize * 1;
                    // number of records the level data is split into, packetSize values each
                    double uploadTimes = dataLen / packetSize;

                    // The integer division above truncates before widening, so the count is
                    // rounded up here. Example: dataLen 200 and packetSize 92 give 200/92 = 2, and
                    // 200/92.0 ≈ 2.17 > 2, so 3 rows. dataLen 50 gives 0, and dataLen 92 equals
                    // packetSize; both fall to a single row.
                    if (uploadTimes > 0
                            && dataLen != packetSize) {
                        if ((1.0d * dataLen / (dataNumPerUpload * 1.0d)) > uploadTimes) {
                            uploadTimes = (int) (uploadTimes + 1.0d);
                        }
                    } else {
                        uploadTimes = 1.0d;
                    }


                    long latestTimeStamp = 0;
                    for (int j = 0; j < uploadTimes; j++) {
                        SleepOrigin sleepOrigin = new SleepOrigin();
                        sleepOrigin.setId(StringUtil.randomUuid());
                        sleepOrigin.setUserId(originData.getUserId());
                        sleepOrigin.setUploadChanel(2);
                        if (device != null) {
                            sleepOrigin.setModel(device.getModel());
                            sleepOrigin.setSoftwareVersion(device.getSoftwareVersion());
                        }
                        sleepOrigin.setDeviceId(originData.getDeviceId());
                        // characters per value in the level string
                        int timeUnit;
                        if (isMio) {
                            sleepOrigin.setTimeUnit(originData.getTimeUnit());
                            timeUnit = 8;
                        } else {
                            sleepOrigin.setTimeUnit(5);
                            timeUnit = 2;
                        }
                        sleepOrigin.setUploaded(0);
                        sleepOrigin.setCreated(DateUtils2.getCurrentTimeString());
                        sleepOrigin.setUpdated(System.currentTimeMillis() + "");

                        // The first row is dated at the download time and takes the first
                        // packetSize*timeUnit characters, or the whole string when it is shorter.
                        // Example, not isMio: a 400-character string gives characters 0 to 183, so
                        // uploadNum is 92.
                        if (j == 0) {
                            sleepOrigin.setMeasurementDate(DateUtils2.formatDateTime(downloadDate));
                            int endUnit = packetSize * timeUnit;

                            String levelSet;
                            if (leven_len > endUnit) {
                                levelSet = originData.getHexData().substring(j, endUnit);
                                uploadNum = packetSize;
                                sleepOrigin.setUploadNum(uploadNum);
                            } else {
                                levelSet = originData.getHexData().substring(j, leven_len);
                                uploadNum = (leven_len - j) / timeUnit;
                                sleepOrigin.setUploadNum(uploadNum);
                            }

                            sleepOrigin.setLevelSet(levelSet);
                            latestTimeStamp = downloadDate;
                        } else {
                            // Later rows start at j*packetSize*timeUnit. The last row, or any row
                            // that would run past the string, ends at the string's end with
                            // uploadNum reduced to match. Continuing the example: row 1 takes
                            // characters 184 to 367 (92 values), and row 2 takes 368 to 399, with
                            // uploadNum (400-368)/2 = 16.
                            uploadNum = packetSize;
                            sleepOrigin.setUploadNum(uploadNum);
                            int startIndex = j * packetSize * timeUnit;
                            int endIndex;
                            if (j == uploadTimes - 1) {
                                uploadNum = (leven_len - startIndex) / timeUnit;
                                sleepOrigin.setUploadNum(uploadNum);
                                endIndex = leven_len;
                            } else {
                                endIndex = (j + 1) * packetSize * timeUnit;
                                if (leven_len < endIndex) {
                                    uploadNum = (leven_len - startIndex) / timeUnit;
                                    sleepOrigin.setUploadNum(uploadNum);
                                    endIndex = leven_len;
                                }
                            }

                            String levelSet = originData.getHexData().substring(startIndex, endIndex);

                            sleepOrigin.setLevelSet(levelSet);
                            // latestTimeStamp holds the previous record's time, so every later
                            // record is offset from the record before it. The offset is this record's
                            // timeUnit times its uploadNum. Mio offsets are in seconds and use the
                            // device's time unit; non-Mio offsets are in minutes with a time unit
                            // of 5. Example: 92 values * 5 = 460 minutes.
                            Calendar now = Calendar.getInstance();
                            now.setTimeInMillis(latestTimeStamp);
                            // In the 400-character example, row 2 is dated 5*16 = 80 minutes after
                            // row 1, because it uses its own shorter uploadNum.
                            int offset = sleepOrigin.getTimeUnit() * sleepOrigin.getUploadNum();
                            if (isMio) {
                                now.add(Calendar.SECOND, offset);
                            } else {
                                now.add(Calendar.MINUTE, offset);
                            }
                            now.getTimeInMillis();
                            sleepOrigin.setMeasurementDate(DateUtils2.formatDateTime(now.getTimeInMillis()));
                            latestTimeStamp = now.getTimeInMillis();
                        }
                        // A stored row with the same measurement date and level string means this
                        // slice arrived before, so it is not inserted again.
                        SleepOrigin sleepOrginTemp = SleepDatabaseManager.getInstance().getOriginStore().findOriginByDateAndLevelSet(
                                sleepOrigin.getMeasurementDate(), sleepOrigin.getLevelSet());
                        if (sleepOrginTemp == null) {
                            SleepDatabaseManager.getInstance().getOriginStore().insertOrigin(sleepOrigin);
                            writeSleepLog("==\u6dfb\u52a0\u7761\u7720\u6570\u636e\u5165\u6570\u636e\u5e93==" + sleepOrigin.toString());
                        }
                    }
                }
                // isSleepServerCalculate returns true. More than 5 values in total (the sum of
                // getDataLen) start an upload now and cancel any pending delayed one; 5 or fewer
                // wait for the random delay.
                if (isSleepServerCalculate()) {
                    if (dataCount > 5) {
                        getSleepHandler().removeCallbacks(uploadRunnable);
                        getSleepHandler().post(uploadRunnable);
                    } else {
                        delayUploadOriginData();
                    }
                } else {
                    delayUploadOriginData();
                }

                // The records are marked processed only after every row is stored. On completion
                // the origin in-flight flag is cleared on mLogicManagerHandler, and a sync
                // requested in the meantime runs now.
                DeviceDataDispatcher.getInstance().getSleepDataStore().setSleepOriginDataProcessed(originDataList, new Callback() {
                    @Override
                    public void onComplete() {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSyncSleepDataFromDeviceManagerFlag = false;
                                if(mSyncSleepDataFromDeviceManagerFlushFlag){
                                    mSyncSleepDataFromDeviceManagerFlushFlag = false;
                                    syncSleepDataFromDeviceManager();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Each result is inserted as a new row with a fresh UUID; unlike origins, there is no
     * duplicate check. An upload is posted at once, replacing any pending delayed one, and the
     * processed mark then releases the result in-flight flag.
     */
    public void receiveBleSleepResult(final List<SleepResultData> resultDataList) {
        if (resultDataList == null || resultDataList.size() == 0) {
            return;
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < resultDataList.size(); i++) {
                    SleepResultData resultData = resultDataList.get(i);
                    SleepDatabaseManager.getInstance().getOriginStore().insertResult(toSleepResult(resultData));
                }
                if (isSleepServerCalculate()) {
                    getSleepHandler().removeCallbacks(uploadRunnable);
                    getSleepHandler().post(uploadRunnable);
                } else {
                    delayUploadOriginData();
                }

                DeviceDataDispatcher.getInstance().getSleepDataStore().setSleepResultDataProcessed(resultDataList, new Callback() {
                    @Override
                    public void onComplete() {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSyncSleepResultDataFromDeviceManagerFlag = false;
                                if(mSyncSleepResultDataFromDeviceManagerFlushFlag){
                                    mSyncSleepResultDataFromDeviceManagerFlushFlag = false;
                                    syncSleepDataFromDeviceManager();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Formats in the default time zone, so the UTC millisecond fields become local clock strings.
     * In this class it is used only by toSleepResult, which runs on the sleep handler.
     */
    SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Copies a device result into a SleepResult that is not yet uploaded and has a new random id.
     * Sleep and wake-up times go from UTC milliseconds to formatted strings; durations, counts and
     * details are copied as they are.
     */
    private SleepResult toSleepResult(SleepResultData sleepResultData) {
        SleepResult sleepResult = new SleepResult();
        sleepResult.setId(StringUtil.randomUuid());
        sleepResult.setUserId(sleepResultData.getUserId());
        sleepResult.setDeviceId(sleepResultData.getDeviceId());
        sleepResult.setUploaded(0);

        sleepResult.setResidue(sleepResultData.getResidue());
        sleepResult.setSleepTime(defaultDateFormat.format(new Date(sleepResultData.getSleepTimeUtc())));
        sleepResult.setAwakeningTime(defaultDateFormat.format(new Date(sleepResultData.getGetupTimeUtc())));

        sleepResult.setAwakening(sleepResultData.getAwakeDuration());
        sleepResult.setAwakeningCount(sleepResultData.getAwakeCount());

        sleepResult.setRemDuration(sleepResultData.getRemDuration());
        sleepResult.setShallowSleep(sleepResultData.getLightDuration());
        sleepResult.setDeepSleep(sleepResultData.getDeepDuration());

        sleepResult.setNumSleepSegments(sleepResultData.getNumSleepSegments());
        sleepResult.setIsComplete(sleepResultData.getSleepCycleFinish());
        sleepResult.setSleepStateDetail(sleepResultData.getDetails());
        return sleepResult;
    }

    /**
     * True only for two fixed model strings. An empty or unknown model selects the 92-value layout
     * in receiveBleSleep.
     */
    private boolean isMioSleep(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        } else if ("LS429-B".equals(deviceModel) ||
                "LS430-B".equals(deviceModel)) {
            return true;
        }
        return false;
    }

    /**
     * Example: Math.random() returning 0.5 gives 3000 + (int)(0.5*177001) = 3000 + 88500 = 91,500
     * ms. The +1 makes 180,000 reachable. The chosen delay is also kept in the public static
     * mBackgroundSleepMillCount.
     */
    private void delayUploadOriginData() {
        mBackgroundSleepMillCount =
                mRandomMin + (int) (Math.random() * (mRandomMax - mRandomMin + 1));
        writeSleepLog("==SleepManager delayUploadOriginData mBackgroundSleepMillCount = " + mBackgroundSleepMillCount);
        getSleepHandler().removeCallbacks(uploadRunnable);
        getSleepHandler().postDelayed(uploadRunnable, mBackgroundSleepMillCount);
    }


    public void notifyUploadOriginState(int state) {
        notifyUploadOriginState(OBSERVER_ORIGIN_UPLOAD_STATE, state);
    }

    /**
     * Origin and result uploads report under the first key; pillow sync and pillow upload report
     * under the second.
     */
    public static final String OBSERVER_ORIGIN_UPLOAD_STATE = "observer_origin_upload_state";
    public static final String OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE = "observer_pillow_origin_upload_state";
    /**
     * Listeners are read on mLogicManagerHandler. SleepOriginUploadListener gets
     * onSleepOriginUploadState and SleepUploadProgressListener gets onUploadProgress, so one key
     * can serve both kinds. A null list returns quietly, and an empty one is logged.
     */
    public void notifyUploadOriginState(final String observerKey, final int state) {
        LogWriter.writeLog("sleep: " + observerKey + " notifyUploadOriginState: " + state);
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {
                List listeners = getObservers(observerKey);
                if (listeners == null) {
                    return;
                }
                for (Object listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof SleepOriginUploadListener) {
                            ((SleepOriginUploadListener) listener).onSleepOriginUploadState(state);
                        } else if (listener instanceof SleepUploadProgressListener) {
                            ((SleepUploadProgressListener) listener).onUploadProgress(state);
                        }
                    }
                }

                if (listeners.size() == 0) {
                    LogWriter.writeLog("sleep " + observerKey + " notifyUploadOriginState no Observers ");
                }
            }
        });
    }

    public void addUploadOriginRecordObserver(SleepOriginUploadListener listener) {
        addObserver(OBSERVER_ORIGIN_UPLOAD_STATE, listener);
    }

    public void removeUploadOriginRecordObserver(SleepOriginUploadListener listener) {
        removeObserver(OBSERVER_ORIGIN_UPLOAD_STATE, listener);
    }

    /**
     * Cancels any pending delayed upload and starts all three uploads now, without the canUpload
     * veto that uploadOrgin checks.
     */
    public void syncUploadSleepOrigin() {
        getSleepHandler().removeCallbacks(uploadRunnable);
        uploadSleepOriginImmediately();
        uploadSleepResultImmediately();
        uploadPillowSleepOriginImmediately();
    }

    /**
     * Returns true, so receiveBleSleep and receiveBleSleepResult take their immediate-upload
     * branches.
     */
    public static boolean isSleepServerCalculate() {
        boolean serverCalculate = true;
        return serverCalculate;
    }

    private final int MAX_SYNC_COUNT;
    private Handler mSubHandler;

    /**
     * Creates the single sleep thread that every database task and response step runs on. It then
     * registers for device data updates, so new records in the device store lead to
     * syncSleepDataFromDeviceManager.
     */
    public SleepManager() {
        MAX_SYNC_COUNT = 3;
        HandlerThread handlerThread = new HandlerThread(SleepManager.class.getName());
        handlerThread.start();
        mSubHandler = new Handler(handlerThread.getLooper());

        DeviceDataDispatcher.getInstance().getSleepDataStore().addSleepOriginDataUpdateObserver(this);
    }

    /**
     * Tab IDs that separate origin uploads from result uploads, because both use
     * SleepOrginUploadRequest.
     */
    String UPLOAD_ORIGIN_RECORD = "upload_origin_record";
    String UPLOAD_RESULT_RECORD = "upload_result_record";

    private static final String KEY_UPLOAD_SLEEPORIGIN = "uploadSleepOrgin";
    private static final String KEY_UPLOAD_SLEEPRESULT = "uploadSleepResult";
    private static final String KEY_GET_SLEEPORIGIN = "getSleepOrgin";
    private static final String KEY_GET_SLEEPRESULT = "getSleepResult";
    private static final String KEY_IDS = "key_ids";
    /**
     * Upper bound on rows read per upload request; it applies to origins, results and pillow
     * records alike.
     */
    private static final int MAX_SLEEP_ORIGIN_COUNT = 1000;
    /**
     * Start time of the current upload of each kind. Together with the static flags below, they
     * mark a flag older than 15,000 ms as stale, so a reply that never arrives blocks that upload
     * kind for at most 15 s. Being static, they are shared by every instance.
     */
    private static long lastSleepOriginUploadingTime = 0L;
    private static long lastPillowSleepOriginUploadingTime = 0L;
    private static long lastSleepResultUploadingTime = 0L;
    private static boolean isUploadingSleepOrgin = false;
    private static boolean isUploadingSleepResult = false;
    private static boolean isUploadingPillowSleepOrigin = false;

    /**
     * Reads and writes both go to the one sleep handler, so they run one after another in posting
     * order rather than in parallel.
     */
    @Override
    public void executeReadDbTask(Runnable readDbTask) {
        mSubHandler.post(readDbTask);
    }

    @Override
    public void executeWriteDbTask(final Runnable writeDbTask) {
        mSubHandler.post(writeDbTask);
    }

    /**
     * The flag is set on the caller's thread before the query is queued, so a second call within
     * 15 s returns at once. Example: an upload started at t=0 makes a call at t=10,000 ms return,
     * while a call at t=16,000 ms clears the flag and starts again. A success reply, a failure
     * reply or an empty query clears it.
     */
    private void uploadSleepOriginImmediately() {
        LogWriter.writeLog("uploadSleepOriginImmediately");
        if (isUploadingSleepOrgin) {
            if (System.currentTimeMillis() - lastSleepOriginUploadingTime < 15000) {
                LogWriter.writeLog("isUploadingSleepOrgin true && lastSleepOriginUploadingTime<15000:" + lastSleepOriginUploadingTime + " return");
                return;
            } else {
                isUploadingSleepOrgin = false;
            }
        }
        lastSleepOriginUploadingTime = System.currentTimeMillis();
        isUploadingSleepOrgin = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<SleepOrigin> uploadOgrinList =
                        SleepDatabaseManager.getInstance().getOriginStore().queryUnuploadedOrigins(
                                AccountManager.getInstance().getUserId(),
                                MAX_SLEEP_ORIGIN_COUNT);
                if (uploadOgrinList != null && uploadOgrinList.size() > 0) {
                    for (SleepOrigin sleepOrigin2 : uploadOgrinList) {
                        writeSleepLog("==\u4e0a\u4f20\u539f\u59cb\u5185\u5bb9:" + sleepOrigin2.toString());
                    }
                    // The flag is already set before the read is queued. With nothing pending,
                    // observers get SLEEP_NO_ORIGIN_DATA and the flag is cleared.
                    isUploadingSleepOrgin = true;
                    uploadOriginRecord(uploadOgrinList);
                } else {
                    notifyUploadOriginState(SLEEP_NO_ORIGIN_DATA);
                    isUploadingSleepOrgin = false;
                }
            }
        });
    }

    /**
     * Same 15 s guard as for origins, cleared by the UPLOAD_RESULT_RECORD branches of both
     * response handlers. An empty query also reports SLEEP_NO_ORIGIN_DATA under the origin
     * observer key.
     */
    private void uploadSleepResultImmediately() {
        LogWriter.writeLog("uploadSleepResultImmediately");
        if (isUploadingSleepResult) {
            if (System.currentTimeMillis() - lastSleepResultUploadingTime < 15000) {
                LogWriter.writeLog("isUploadingSleepOrgin true && llastSleepResultUploadingTime<15000:" + lastSleepResultUploadingTime + " return");
                return;
            } else {
                isUploadingSleepResult = false;
            }
        }

        lastSleepResultUploadingTime = System.currentTimeMillis();
        isUploadingSleepResult = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<SleepResult> uploadResultList =
                        SleepDatabaseManager.getInstance().getOriginStore().queryUnuploadedResults(
                                AccountManager.getInstance().getUserId(),
                                MAX_SLEEP_ORIGIN_COUNT);
                if (uploadResultList != null && uploadResultList.size() > 0) {
                    for (SleepResult sleepOrigin2 : uploadResultList) {
                        writeSleepLog("==\u4e0a\u4f20\u539f\u59cb\u5185\u5bb9:" + sleepOrigin2.toString());
                    }
                    isUploadingSleepResult = true;
                    uploadResultRecord(uploadResultList);
                } else {
                    notifyUploadOriginState(SLEEP_NO_ORIGIN_DATA);
                    isUploadingSleepResult = false;
                }
            }
        });
    }

    /**
     * can is true only when a listener is set and refuses. uploadRunnable calls this on the sleep
     * handler.
     */
    public void uploadOrgin() {
        boolean can = false;
        if (mSleepUploadListener != null) {
            can = !mSleepUploadListener.canUpload();
        }
        if (can) {
            return;
        }
        uploadSleepOriginImmediately();
        uploadSleepResultImmediately();
        uploadPillowSleepOriginImmediately();
    }

    /**
     * Returns dStartDate, then one more entry per added day while the cursor is still before
     * dEndDate. Example: start day 1 08:00 and end day 3 08:00 give days 1, 2 and 3; end day 3
     * 09:00 also adds day 4 08:00, because day 3 08:00 is still before the end. An end before the
     * start returns only the start.
     */
    public static List<Date> findDates(Date dStartDate, Date dEndDate) {
        List dateList = new ArrayList();

        dateList.add(dStartDate);
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(dStartDate);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEndDate);
        while (dEndDate.after(calBegin.getTime()))
        {
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            dateList.add(calBegin.getTime());
        }

        return dateList;
    }

    @Deprecated
    public List<SleepAnalysisResult> getSleepResultbyUserId(long userId, int pageNo, int pageSize) {
        return SleepDatabaseManager.getInstance().getResultStore().findByLimit(userId, pageNo, pageSize);
    }

    /**
     * Loads every result on the sleep handler and delivers the list on mLogicManagerHandler.
     */
    public void getSleepResultbyUserId(final long userId, final SleepResultListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> resultList = SleepDatabaseManager.getInstance().getResultStore().findAll(userId);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSleepResultLoaded(resultList);
                    }
                });
            }
        });
    }

    public void getSleepResultOnMonthbyUserId(
            final long userId, final String first, final String second, final SleepResultListener listener) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> resultList = SleepDatabaseManager.getInstance().getResultStore().findAll(userId, first, second);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSleepResultLoaded(resultList);
                    }
                });
            }
        });

    }

    /**
     * Both queries run in one task, so the listener receives states and remarks that were read
     * together.
     */
    public void getAllStateRemarkResult(final long userId, final SleepResultListener listener) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<SleepStateModule> stateList = SleepDatabaseManager.getInstance().getStateStore().queryStates(userId);
                final List<SleepRemark> remarkList = SleepDatabaseManager.getInstance().getRemarkStore().queryRemarks(userId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSleepStateAndRemarkLoaded(stateList, remarkList);
                    }
                });

            }
        });

    }

    public int countSleepAnalysisByUserId(long userId) {
        return SleepDatabaseManager.getInstance().getResultStore().queryCount(userId);
    }

    public SleepAnalysisResult findSleepAnalysisByUserId(long userId, String measurementDate) {
        return SleepDatabaseManager.getInstance().getResultStore().findByDate(userId, measurementDate);
    }

    public SleepAnalysisResult findNightSleepAnalysisByUserId(long userId, String measurementDate) {
        return SleepDatabaseManager.getInstance().getResultStore().findNightSleepByDate(userId, measurementDate);
    }

    public SleepAnalysisResult findTheLastSleepAnalysisByUserId(long userId) {
        return SleepDatabaseManager.getInstance().getResultStore().findLast(userId);
    }

    public SleepAnalysisResult findBeforeAnalysisByUserId(long userId, String measurementDate) {
        return SleepDatabaseManager.getInstance().getResultStore().findLast(userId, measurementDate);
    }

    public SleepAnalysisResult getLatestAnalysisResultByUserId(long userId) {
        SleepAnalysisResult result;
        result = SleepDatabaseManager.getInstance().getResultStore().findLastWithAnalysisTime(userId);
        return result;
    }


    public void submitSleepNotesInfo(SleepRemark sleepRemark, final SleepSyncListener listener) {
        final SleepAddNoteRequest sleepAddNoteRequest = new SleepAddNoteRequest(sleepRemark);
        sendRequest(sleepAddNoteRequest, listener);
    }

    public List<SleepOrigin> getSleepOrignBetweenTimeByUserId(long userId, String startTime, String endTime) {
        return SleepDatabaseManager.getInstance().getOriginStore().findGroupedOrigins(userId, startTime, endTime);
    }

    public List<SleepAnalysisResult> getSleepResultBetweenTime(long userId, String startTime, String endTime) {
        return SleepDatabaseManager.getInstance().getResultStore().findByDate(userId, startTime, endTime);
    }

    public List<SleepAnalysisResult> getSleepResultSumByDay(String date) {
        return SleepDatabaseManager.getInstance().getResultStore().findDaySum(date);
    }

    public List<SleepAnalysisResult> getSleepResultSumByWeek(String date) {
        return SleepDatabaseManager.getInstance().getResultStore().findWeekSum(date);
    }

    public List<Integer> getSleepWeekCount(String date) {
        return SleepDatabaseManager.getInstance().getResultStore().findEveryWeekCount(date);
    }

    public List<Integer> getSleepMonthCount(String date) {
        return SleepDatabaseManager.getInstance().getResultStore().findEveryMonthCount(date);
    }

    public List<SleepAnalysisResult> getSleepResultSumByMonth(String date) {
        return SleepDatabaseManager.getInstance().getResultStore().findMonthSum(date);
    }

    public boolean IsHasAnalysisResult(long userId) {
        return SleepDatabaseManager.getInstance().getResultStore().hasData(userId);
    }

    public boolean isHasCurrentResult(long userId) {
        return SleepDatabaseManager.getInstance().getResultStore().hasToday(userId);
    }

    public SleepAnalysisResult findNewsSleepAnalysis(long userId) {
        return SleepDatabaseManager.getInstance().getResultStore().findNearest(AccountManager.getInstance().getUserId());
    }

    public int countSleepOrigin(long userId) {
        return SleepDatabaseManager.getInstance().getOriginStore().countOrigins(AccountManager.getInstance().getUserId());
    }


    /**
     * Builds a one-element JSON array for today's result, or returns "" when there is none. Start
     * and end are the first 10 digits of the millisecond value, which is whole seconds for
     * 13-digit values. Total time is deep + shallow + awake.
     */
    public String parseForQQSleepRecordsStr(long userId) {
        QQSleepRecords records = new QQSleepRecords();

        JSONArray array = new JSONArray();
        String startTime = DateUtils2.formatDate(DatePattern.getPattern(), new Date());
        SleepAnalysisResult sleepAnalysisResult = SleepDatabaseManager.getInstance().getResultStore().findByDate(userId, startTime);
        if (sleepAnalysisResult == null) {
            return "";
        }

        records.setStart_time(
                Integer.parseInt(String.valueOf(DateUtils2.parseToMillis(sleepAnalysisResult.getSleepTime())).substring(0, 10)));
        records.setEnd_time(
                Integer.parseInt(String.valueOf(DateUtils2.parseToMillis(sleepAnalysisResult.getAwakeningTime())).substring(0, 10)));
        records.setLight_sleep(sleepAnalysisResult.getShallowSleep());
        records.setDeep_sleep(sleepAnalysisResult.getDeepSleep());
        records.setAwake_time(sleepAnalysisResult.getAwakening());
        records.setTotal_time(sleepAnalysisResult.getDeepSleep() + sleepAnalysisResult.getShallowSleep() + sleepAnalysisResult.getAwakening());

        // detail entries are "[start in seconds,state]", one per change of sleep state
        StringBuilder detailBuilder = new StringBuilder();
        ArrayList<String> stateList = SleepLogUtil.parseStateDetail(sleepAnalysisResult.getSleepStateDetail());

        int timeUnit = 0;

        Date tmpDate = DateUtils2.parseDate(DateUtils2.getDefaultPattern(), sleepAnalysisResult.getSleepTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        tmpDate = calendar.getTime();

        int time1Count = 0;
        int time2Count = 0;
        int time3Count = 0;
        // Each detail entry is "state,minutes". Minutes add up over all entries, and only the
        // first entry of a run of equal states is written, at sleep start plus the running total
        // including that entry. Example: "1,10", "1,5", "2,20" writes state 1 at +10 minutes and
        // state 2 at +35; the second "1" only adds its 5 minutes. Entries with other states add no
        // time.
        for (String stateString : stateList) {
            String[] state = stateString.split(",");
            switch (state[0]) {
                case "1":
                    time1Count++;
                    time2Count = 0;
                    time3Count = 0;
                    timeUnit += Integer.parseInt(state[1]);
                    if (time1Count == 1) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(tmpDate);
                        calendar.add(Calendar.MINUTE, timeUnit);
                        detailBuilder.append("[" + String.valueOf(calendar.getTime().getTime()).substring(0, 10) + ",1]" + ",");
                    }
                    break;
                case "2":
                    time2Count++;
                    time1Count = 0;
                    time3Count = 0;
                    timeUnit += Integer.parseInt(state[1]);
                    if (time2Count == 1) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(tmpDate);
                        calendar.add(Calendar.MINUTE, timeUnit);
                        detailBuilder.append("[" + String.valueOf(calendar.getTime().getTime()).substring(0, 10) + ",2]" + ",");
                    }
                    break;
                case "3":
                    time3Count++;
                    time1Count = 0;
                    time2Count = 0;
                    timeUnit += Integer.parseInt(state[1]);
                    if (time3Count == 1) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(tmpDate);
                        calendar.add(Calendar.MINUTE, timeUnit);
                        detailBuilder.append("[" + String.valueOf(calendar.getTime().getTime()).substring(0, 10) + ",3]" + ",");
                    }
                    break;
                default:
                    break;
            }
        }

        // Drops the trailing comma left by the last appended entry.
        records.setDetail(detailBuilder.length() > 0 ? detailBuilder.substring(0, detailBuilder.length() - 1) : "");
        array.add(records);
        return array.toString();
    }


    /**
     * Preferences are cleared synchronously, which resets all three timestamp keys. The result
     * table delete is queued on the sleep handler. A failure in either step is only logged.
     */
    public void clearLocalResult() {
        Application application = ApplicationHolder.getApplication();
        if (application == null) {
            return;
        }
        try {
            SleepPrefs.clearAll(application);
        } catch (Exception ex) {
            Log.e("SleepDebug", "SleepManager clearLocalResult clear preference failed e = " + ex);
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    SleepDatabaseManager.getInstance().getResultStore().deleteAll();
                } catch (Exception ex) {
                    Log.e("SleepDebug", "SleepManager clearLocalResult clear database failed e = " + ex);
                }
            }
        });
    }

    /**
     * Receives the device store's untreated data. An empty delivery releases the matching
     * in-flight flag here and reruns a sync requested meanwhile. A non-empty one goes to the
     * receive method, which releases the flag after marking the data processed.
     */
    private SleepDataQueryCallback mISleepDataGetDelegate = new SleepDataQueryCallback() {

        @Override
        public void onSleepOriginLoaded(List<SleepOriginData> dataList) {
            if (dataList == null || dataList.size() == 0) {
                mSyncSleepDataFromDeviceManagerFlag = false;
                if (mSyncSleepDataFromDeviceManagerFlushFlag) {
                    mSyncSleepDataFromDeviceManagerFlushFlag = false;
                    syncSleepDataFromDeviceManager();
                }
                return;
            }
            receiveBleSleep(dataList);
        }

        @Override
        public void onSleepResultLoaded(List<SleepResultData> resultList) {
            if (resultList == null || resultList.size() == 0) {
                mSyncSleepResultDataFromDeviceManagerFlag = false;
                if (mSyncSleepResultDataFromDeviceManagerFlushFlag) {
                    mSyncSleepResultDataFromDeviceManagerFlushFlag = false;
                    syncSleepDataFromDeviceManager();
                }
                return;
            }
            receiveBleSleepResult(resultList);
        }
    };

    @Override
    public void onSleepDataUpdate() {
        syncSleepDataFromDeviceManager();
    }

    private boolean mSyncSleepDataFromDeviceManagerFlag = false;
    private boolean mSyncSleepResultDataFromDeviceManagerFlag = false;

    private boolean mSyncSleepDataFromDeviceManagerFlushFlag = false;
    private boolean mSyncSleepResultDataFromDeviceManagerFlushFlag = false;

    /**
     * Coalesces sync requests. While a fetch is in flight, a call only sets a flush flag, and the
     * finishing path runs one more sync. The origin flag is checked first, so while it is set the
     * result flush flag is left unchanged. Both in-flight flags are set together, so a new fetch
     * begins only when neither is pending.
     */
    public void syncSleepDataFromDeviceManager() {
        if (mSyncSleepDataFromDeviceManagerFlag) {
            mSyncSleepDataFromDeviceManagerFlushFlag = true;
            return;
        }
        if (mSyncSleepResultDataFromDeviceManagerFlag) {
            mSyncSleepResultDataFromDeviceManagerFlushFlag = true;
            return;
        }
        mSyncSleepDataFromDeviceManagerFlag = true;
        mSyncSleepResultDataFromDeviceManagerFlag = true;
        // Both fetches share one callback object, which tells origins from results by the method
        // the store calls.
        DeviceDataDispatcher.getInstance().getSleepDataStore().getUntreatedSleepOriginData(AccountManager.getInstance().getUserId(), mISleepDataGetDelegate);
        DeviceDataDispatcher.getInstance().getSleepDataStore().getUntreatedSleepResultData(AccountManager.getInstance().getUserId(), mISleepDataGetDelegate);
    }


    /**
     * Returns false only when the first-ts key is positive and at or after date. An unset key
     * means more data may exist.
     */
    public boolean isHasMoreSleep(long date) {

        long last7DayTs = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getFirstTsKey());
        if (last7DayTs > 0) {
            if (last7DayTs >= date) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public long getSleepFirstTs() {
        return SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getFirstTsKey());
    }

    /**
     * Chooses between local data and server paging. If lastDate is before the first server record,
     * an empty list is returned. If history already reached first, or firstDate is at or after
     * history, the database answers. Otherwise up to four history pages are fetched first. With no
     * keys yet, history is seeded with the current time and the network path is taken.
     */
    public void getSleepStatisticsByTime(Date firstDate, Date lastDate, SleepDayListener listener) {
        long firstTsDate = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getFirstTsKey());
        long historyTsDate = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getHistoryTsKey());
        if (firstTsDate > 0 && historyTsDate > 0) {
            if (firstTsDate > lastDate.getTime()) {
                List<SleepDayRecord> lists = new ArrayList<>();
                listener.onSuccess(lists);
                return;
            }
            if (firstTsDate == historyTsDate) {
                loadDbSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener);
            } else {
                if (firstDate.getTime() >= historyTsDate) {
                    loadDbSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener);
                } else {
                    loadNetSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener, 3);
                }
            }
        } else {
            long tmpHistoryDate = System.currentTimeMillis();
            SleepPrefs.putLong(ApplicationHolder.getApplication(), CacheKeys.getHistoryTsKey(), tmpHistoryDate);
            loadNetSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener, 3);
        }
    }

    public long getUserId() {
        return AccountManager.getInstance().getUserId();
    }


    /**
     * Runs on the sleep handler; a non-empty local page is posted to mLogicManagerHandler
     * unchanged.
     */
    public void loadMoreSleep(final int pageno, final int psize, final SleepAnalysisLoadListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> sleepAnalysisResults =
                        SleepDatabaseManager.getInstance().getResultStore().findByLimit(getUserId(), pageno, psize);
                // An empty local page falls back to the server. When no history is left, onSuccess
                // gets null rather than an empty list.
                if (sleepAnalysisResults == null || sleepAnalysisResults.size() == 0) {
                    boolean canload = getSleepHistoryResult(new SleepResultGetListener() {
                        @Override
                        public void OnGetSleepResultSucceed(SleepResultModule resultModle) {
                            List<SleepAnalysisResult> analysisResults = resultModle.getSleepAnalysisList();
                            // Server rows are sorted by getRealWakeTime, larger values first.
                            // Equal times keep their order because Collections.sort is stable.
                            Collections.sort(analysisResults, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByWakeTime((SleepAnalysisResult) o1, (SleepAnalysisResult) o2);
                                        }

                                        public int compareByWakeTime(SleepAnalysisResult result1, SleepAnalysisResult result2) {
                                            if (result1.getRealWakeTime() == result2.getRealWakeTime()) {
                                                return 0;
                                            } else if (result1.getRealWakeTime() > result2.getRealWakeTime()) {
                                                return -1;
                                            } else {
                                                return 1;
                                            }
                                        }
                                    }
                            );
                            listener.onSuccess(analysisResults);
                        }

                        @Override
                        public void OnGetSleepResultFail(int arg1, String arg2) {
                            listener.onFailed(arg1, arg2);
                        }
                    });

                    // canload false means no server request went out, so onSuccess(null) is posted
                    // directly to mLogicManagerHandler.
                    if (!canload) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(null);
                            }
                        });
                    }

                } else {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(sleepAnalysisResults);
                        }
                    });
                }
            }
        });
    }

    public void loadMoreSleep(final String datetime, final int psize, final SleepAnalysisLoadListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> sleepAnalysisResults =
                        SleepDatabaseManager.getInstance().getResultStore().findByLimitTime(getUserId(), datetime, psize, false);
                // Two or fewer local rows trigger a server history page. Local rows are added to
                // the server list, and the merged list is sorted by wake time, latest first. On
                // server failure any local rows are still returned. When history is exhausted,
                // onSuccess gets the local list, which may be null or empty.
                if (sleepAnalysisResults == null || sleepAnalysisResults.size() <= 2) {
                    boolean canload = getSleepHistoryResult(new SleepResultGetListener() {
                        @Override
                        public void OnGetSleepResultSucceed(SleepResultModule resultModle) {
                            List<SleepAnalysisResult> analysisResults = resultModle.getSleepAnalysisList();

                            if (sleepAnalysisResults != null && sleepAnalysisResults.size() > 0) {
                                analysisResults.addAll(sleepAnalysisResults);
                            }

                            Collections.sort(analysisResults, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByWakeTime((SleepAnalysisResult) o1, (SleepAnalysisResult) o2);
                                        }

                                        public int compareByWakeTime(SleepAnalysisResult result1, SleepAnalysisResult result2) {
                                            if (result1.getRealWakeTime() == result2.getRealWakeTime()) {
                                                return 0;
                                            } else if (result1.getRealWakeTime() > result2.getRealWakeTime()) {
                                                return -1;
                                            } else {
                                                return 1;
                                            }
                                        }
                                    }
                            );
                            listener.onSuccess(analysisResults);
                        }

                        @Override
                        public void OnGetSleepResultFail(int arg1, String arg2) {

                            if (sleepAnalysisResults != null && sleepAnalysisResults.size() > 0) {
                                listener.onSuccess(sleepAnalysisResults);
                            } else {
                                listener.onFailed(arg1, arg2);
                            }

                        }
                    });

                    if (!canload) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(sleepAnalysisResults);
                            }
                        });
                    }
                } else {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(sleepAnalysisResults);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the rows on the true side of datetime from the database only, with no server fallback.
     */
    public void upPullMoreSleep(final String datetime, final int psize, final SleepAnalysisLoadListener listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> sleepAnalysisResults =
                        SleepDatabaseManager.getInstance().getResultStore().findByLimitTime(getUserId(), datetime, psize, true);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(sleepAnalysisResults);
                    }
                });

            }
        });
    }

    /**
     * Both queries run on the calling thread; only the delivery is posted. The list from the true
     * query is reversed and placed before the list from the false query.
     */
    public void upPullMoreAndLoadMoreSleep(final String datetime, final int pageSize, final SleepAnalysisLoadListener listener) {
        final List<SleepAnalysisResult> before =
                SleepDatabaseManager.getInstance().getResultStore().findByLimitTime(getUserId(), datetime, pageSize, true);
        Collections.reverse(before);
        final List<SleepAnalysisResult> after =
                SleepDatabaseManager.getInstance().getResultStore().findByLimitTime(getUserId(), datetime, pageSize, false);

        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                before.addAll(after);
                listener.onSuccess(before);
            }
        });

    }

    /**
     * recursive counts the extra pages still allowed: 3 permits four requests (3, 2, 1, 0) before
     * the database is used regardless. Each request starts from the history key, which
     * processSuccessResponse moves before this callback runs, so each page continues from the last
     * one. A failure stops paging and reports onFailed.
     */
    private void loadNetSleepStatisticsByTime(final long userId, final Date firstDate, final Date lastDate, final SleepDayListener listener, final int recursive) {
        long historyTsDate = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getHistoryTsKey());
        getAnalysisResultRecords(historyTsDate, AccountManager.getInstance().getUserId(), 0, new
                SleepResultGetListener() {
                    @Override
                    public void OnGetSleepResultSucceed(SleepResultModule resultModle) {
                        long historyTs2 = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getHistoryTsKey());
                        if (firstDate.getTime() >= historyTs2 || recursive <= 0) {
                            loadDbSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener);
                        } else {
                            loadNetSleepStatisticsByTime(AccountManager.getInstance().getUserId(), firstDate, lastDate, listener, recursive - 1);
                        }
                    }

                    @Override
                    public void OnGetSleepResultFail(int errCode, String errMessage) {
                        listener.onFailed(errCode, errMessage);
                    }
                }, "");
    }

    /**
     * Builds one empty record per calendar day from firstDate through lastDate. On the sleep
     * handler it then fills them with whole-night results, daytime sums and daytime results from
     * 00:00:00 of the first day to 23:59:59 of the last.
     */
    private void loadDbSleepStatisticsByTime(final long userId, Date firstDate, Date lastDate, final
    SleepDayListener listener) {
        long firstTsDate = SleepPrefs.getLong(ApplicationHolder.getApplication(), CacheKeys.getFirstTsKey());

        // Milliseconds are left as they are; the second-precision format below drops them.
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(firstDate);
        firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstCalendar.set(Calendar.MINUTE, 0);
        firstCalendar.set(Calendar.SECOND, 0);

        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(lastDate);
        lastCalendar.set(Calendar.HOUR_OF_DAY, 23);
        lastCalendar.set(Calendar.MINUTE, 59);
        lastCalendar.set(Calendar.SECOND, 59);

        // tempCalendar keeps firstDate's time of day, so each record's time carries that time
        // rather than midnight.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(firstDate);
        int count = 0;
        final List<SleepDayRecord> sleepDays = new ArrayList<>();

        // one record per day, at most 366 days
        do {
            SleepDayRecord record = new SleepDayRecord();
            record.setTime(tempCalendar.getTimeInMillis());
            sleepDays.add(record);
            tempCalendar.add(Calendar.DAY_OF_YEAR, 1);
            count++;
        } while ((tempCalendar.getTimeInMillis() <= lastCalendar.getTimeInMillis()) && count <= 365);

        Date fDate = firstCalendar.getTime();
        Date LDate = lastCalendar.getTime();

        final String startTime = DateFormatter.format(fDate, "yyyy-MM-dd HH:mm:ss");
        final String endtime = DateFormatter.format(LDate, "yyyy-MM-dd HH:mm:ss");
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {

                final List<SleepAnalysisResult> nightSleepResults = SleepDatabaseManager.getInstance().getResultStore().findWholeNightSleep(userId, startTime, endtime);
                final List<SleepAnalysisResult> siestas = SleepDatabaseManager.getInstance().getResultStore().findDaySleep(userId, startTime, endtime);
                final List<SleepSiestaSum> siestasum = SleepDatabaseManager.getInstance().getResultStore().findDaySleepDetail(userId, startTime, endtime);

                // Results are attached by matching the start of their analysis time against each
                // day's string. index is not reset between results, so each search begins at the
                // day the previous result matched. A result whose day lies before that point, or
                // is absent, is not attached and moves index to the end.
                int index = 0;
                for (int i = 0; i < nightSleepResults.size(); i++) {
                    SleepAnalysisResult result = nightSleepResults.get(i);
                    String time = result.getAnalysisTime();
                    for (; index < sleepDays.size(); index++) {
                        SleepDayRecord dayRecod = sleepDays.get(index);
                        if (time.startsWith(dayRecod.getStrTime())) {
                            dayRecod.setNightSleepResult(result);
                            break;
                        }
                    }
                }

                int index2 = 0;
                for (int i = 0; i < siestasum.size(); i++) {
                    SleepSiestaSum result = siestasum.get(i);
                    String time = result.getAnalysisTime();
                    for (; index2 < sleepDays.size(); index2++) {
                        SleepDayRecord dayRecod = sleepDays.get(index2);
                        if (time.startsWith(dayRecod.getStrTime())) {
                            dayRecod.setSleepSiestaSum(result);
                            break;
                        }
                    }
                }


                int index1 = 0;
                for (int i = 0; i < siestas.size(); i++) {
                    SleepAnalysisResult result = siestas.get(i);
                    String time = result.getAnalysisTime();
                    for (; index1 < sleepDays.size(); index1++) {
                        SleepDayRecord dayRecod = sleepDays.get(index1);
                        if (time.startsWith(dayRecod.getStrTime())) {
                            // After a match, index1 steps back one day before the break, so the
                            // next siesta search starts at the previous day. A day can therefore
                            // collect several siestas through addSleepAnalysisSiesta.
                            if (index1 > 0) {
                                index1--;
                            }
                            dayRecod.addSleepAnalysisSiesta(result);
                            break;
                        }
                    }
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(sleepDays);
                    }
                });
            }
        });
    }


    /**
     * An empty device id returns without sending anything and without calling the listener.
     */
    public void getPillowLastSyncDate(String deviceId, PillowSyncDateListener listener) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        PillowSyncDateRequest request = new PillowSyncDateRequest(deviceId);
        sendRequest(request, listener);
    }

    /**
     * Null or empty lists are not sent. Replies are handled by processUploadPillowData or by the
     * pillow branch of processFailResponse.
     */
    public void uploadPillowSleepData(List<PillowSleepOrigin> uploadList, SleepManagerCallback uploadListener) {
        if (uploadList == null || uploadList.isEmpty()) {
            return;
        }
        SleepPillowUploadRequest request = new SleepPillowUploadRequest(uploadList);
        String tag = UPLOAD_PILLOW_ORIGIN_RECORD;
        sendRequest(request, uploadListener, tag);
    }

    public void addUploadPillowOriginRecordObserver(SleepUploadProgressListener listener) {
        addObserver(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, listener);
    }

    public void removePillowUploadOriginRecordObserver(SleepUploadProgressListener listener) {
        removeObserver(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, listener);
    }

    /**
     * onSyncDateSucceed is called only for a successful reply with parsed data; a success without
     * data is only logged and the listener gets no callback. Failures, and successes whose
     * response is of another type, go to onSyncDateFailed.
     */
    private void processPillowSyncDateResponse(boolean success, ProtocolResponse response, LogicCallback callback) {
        if (callback == null || response == null) {
            return;
        }
        if (callback instanceof PillowSyncDateListener) {
            if (success && response instanceof PillowSyncDateResponse) {
                PillowSyncDateResponse response1 = (PillowSyncDateResponse) response;
                SleepSyncDateBean data = response1.getResponseData();
                if (data != null) {
                    ((PillowSyncDateListener) callback).onSyncDateSucceed(data);
                } else {
                    writeSleepLogWithLog("pillow processPillowSyncDateResponse request success parseData failed");
                    LogWriter.writeLog("processPillowSyncDateResponse request success parseData failed");
                }
            } else {
                writeSleepLogWithLog("pillow processPillowSyncDateResponse request false code: " + response.getErrorCode() + " msg: " + response.getErrorMsg());
                ((PillowSyncDateListener) callback).onSyncDateFailed(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    /**
     * Success is announced first. Then each record whose result has success == 1 is marked
     * uploaded; the others stay pending for the next pass. Last, the pillow in-flight flag is
     * released.
     */
    private void processUploadPillowData(final ProtocolResponse response) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_UPLOAD_ORIGIN_SUCCEED);
                SleepPillowUploadResponse response1 = (SleepPillowUploadResponse) response;
                List<PillowSleepUploadResult> uploadResultList = response1.getResponseData();
                if (uploadResultList != null && uploadResultList.size() > 0) {
                    writeSleepLogWithLog("pillow PillowSleepOriginUpload succeed!" + uploadResultList.toString());
                    for (PillowSleepUploadResult uploadResult : uploadResultList) {
                        if (uploadResult.success == 1) {
                            SleepDatabaseManager.getInstance().getPillowStore().updateUpload(uploadResult.uploadId, true);
                        }
                    }
                }
                writeSleepLogWithLog("pillow upload to service and update local success size:" + (uploadResultList != null ? uploadResultList.size() : 0));
                isUploadingPillowSleepOrigin = false;
            }
        });
    }

    /**
     * Same 15 s in-flight guard as the other uploads. Pillow records are read on the sleep handler
     * and sent with no callback, so the outcome reaches observers only.
     */
    public void uploadPillowSleepOriginImmediately() {
        writeSleepLogWithLog("pillow uploadPillowSleepOriginImmediately");
        if (isUploadingPillowSleepOrigin) {
            if (System.currentTimeMillis() - lastPillowSleepOriginUploadingTime < 15000) {
                writeSleepLogWithLog("isUploadingPillowSleepOrgin true && lastSleepOriginUploadingTime<15000:" + lastPillowSleepOriginUploadingTime + " return");
                return;
            } else {
                isUploadingPillowSleepOrigin = false;
            }
        }

        lastPillowSleepOriginUploadingTime = System.currentTimeMillis();
        isUploadingPillowSleepOrigin = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<PillowSleepOrigin> uploadOgrinList =
                        SleepDatabaseManager.getInstance().getPillowStore().findUnsubmit(
                                AccountManager.getInstance().getUserId(),
                                MAX_SLEEP_ORIGIN_COUNT);
                if (uploadOgrinList != null && uploadOgrinList.size() > 0) {
                    for (PillowSleepOrigin sleepOrigin2 : uploadOgrinList) {
                        writeSleepLogWithLog("pillow ==\u4e0a\u4f20\u6795\u5934\u539f\u59cb\u5185\u5bb9:" + sleepOrigin2.toString());
                    }
                    isUploadingPillowSleepOrigin = true;
                    uploadPillowSleepData(uploadOgrinList, null);
                } else {
                    writeSleepLogWithLog("pillow ==\u65e0\u6795\u5934\u7761\u7720\u6570\u636e\u4e0a\u4f20");
                    notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_NO_ORIGIN_DATA);
                    isUploadingPillowSleepOrigin = false;
                }
            }
        });
    }

    /**
     * Fetches the server's last pillow sync date and reports the later of it and the local one.
     */
    public void getLatestPillowSyncDateCompareLocal(String deviceId, final PillowSyncDateListener listener) {
        if (TextUtils.isEmpty(deviceId) || listener == null) {
            return;
        }
        getPillowLastSyncDate(deviceId, new PillowSyncDateListener() {
            @Override
            public void onSyncDateSucceed(final SleepSyncDateBean response) {
                getSleepHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        long localTime = SleepDatabaseManager.getInstance().getPillowStore().getLatestSyncTime(getUserId());
                        if (response != null) {
                            // The server value is in milliseconds and is divided to seconds before
                            // it is compared with the local sync time. The later of the two
                            // replaces the field, which then holds seconds. Example: server
                            // 5,000,000 ms becomes 5,000 s; with local 6,000, the listener gets
                            // 6,000 on the sleep handler.
                            long serverTime = response.lastUploadTimeStamp / 1000L;
                            response.lastUploadTimeStamp = serverTime > localTime ? serverTime : localTime;
                        }
                        if (listener != null) {
                            listener.onSyncDateSucceed(response);
                        }
                    }
                });

            }

            @Override
            public void onSyncDateFailed(int code, String msg) {
                if (listener != null) {
                    listener.onSyncDateFailed(code, msg);
                }
            }
        });
    }

    /**
     * Syncs only the first pillow device of the user. The start is announced, then the server's
     * last upload time in milliseconds, divided to seconds, becomes the start of the device read.
     * A null reply or a failed fetch ends the sync with only a log line.
     */
    public void syncPillowData() {
        final long userId = AccountManager.getInstance().getUserId();
        List<Device> deviceList = PillowManager.getInstance().getPillowDevices(userId);
        if (deviceList != null && deviceList.size() > 0) {
            final Device device = deviceList.get(0);
            notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_PILLOW_GET_SYNC_DATE);
            getPillowLastSyncDate(device.getId(), new PillowSyncDateListener() {
                @Override
                public void onSyncDateSucceed(SleepSyncDateBean response) {
                    if (response != null) {
                        syncPillowData(device, userId, response.lastUploadTimeStamp / 1000L);
                    }
                }

                @Override
                public void onSyncDateFailed(int code, String msg) {
                    writeSleepLogWithLog("pillow getPillowLastSyncDate failed code: " + code + " msg: " + msg);
                }
            });
        } else {
            notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_PILLOW_NO_DEVICE);
        }
    }

    /**
     * Reads the device from serverStartDate up to now, both in seconds. Success stores the data
     * and then uploads; failure only announces SLEEP_PILLOW_SYNC_DATA_FAILED.
     */
    private void syncPillowData(final Device device, final long userId, final long serverStartDate) {
        if (device == null) {
            return;
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                writeSleepLogWithLog("pillow start sync data --> userId:  " + userId + " deviceId: " + device.getId() + " serverStartDate: " + serverStartDate);
                final long endTime = System.currentTimeMillis() / 1000L;
                PillowManager.getInstance().startSync(device, serverStartDate, endTime, new PillowCallback() {
                    @Override
                    public void onFail(String errMsg) {
                        writeSleepLogWithLog("pillow syncData onFail msg: " + errMsg);
                        notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_PILLOW_SYNC_DATA_FAILED);
                    }

                    @Override
                    public void onSuccess(PillowData data) {
                        notifyUploadOriginState(OBSERVER_PILLOW_ORIGIN_UPLOAD_STATE, SLEEP_PILLOW_SYNC_DATA_SUCCESS);
                        writeSleepLogWithLog("pillow syncData onResult success data size : " + (data != null ? data.getHistory().size() : 0));
                        insertPillowData(device, userId, endTime, data);
                    }
                });
            }
        });
    }

    /**
     * Each history entry becomes one row that is not yet uploaded, holding its analysis, detail
     * and summary as JSON strings. Battery quantity is -1 when absent. An upload pass runs
     * afterwards even when nothing was stored.
     */
    private void insertPillowData(final Device device, final long userId, final long syncTime, final PillowData allData) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                if (device != null && allData != null && allData.getHistory() != null && allData.getHistory().size() > 0) {
                    PillowSleepOriginStore originStore = SleepDatabaseManager.getInstance().getPillowStore();
                    for (HistoryData data : allData.getHistory()) {
                        PillowSleepOrigin origin = new PillowSleepOrigin();
                        origin.setUploaded(0);
                        origin.setUserId(userId);
                        origin.setDeviceId(device.getId());
                        if (data.getAnalysis() != null) {
                            // the sync time never goes past the end of the requested range
                            if (data.getAnalysis().getWakeupTimeStamp() > syncTime) {
                                origin.setSyncTime(syncTime);
                            } else {
                                origin.setSyncTime(data.getAnalysis().getWakeupTimeStamp());
                            }
                        } else {
                            // Entries without analysis take the end of the requested range as
                            // their sync time.
                            origin.setSyncTime(syncTime);
                        }
                        origin.setQuantity(allData.getBattery() != null ? allData.getBattery().getQuantity() : -1);
                        origin.setReceiveTime(DateUtils2.formatTime(System.currentTimeMillis()));
                        origin.setAnalysisStr(JSON.toJSONString(data.getAnalysis()));
                        origin.setDetailStr(JSON.toJSONString(data.getDetail()));
                        origin.setSummaryStr(JSON.toJSONString(data.getSummary()));
                        originStore.saveOriginData(origin);
                    }
                    writeSleepLogWithLog("pillow data save success, start upload");
                } else {
                    writeSleepLogWithLog("pillow: no pillow data sync, start upload");
                }
                uploadPillowSleepOriginImmediately();
            }
        });

    }


}
