/*
 * Sends heart-rate server requests through the inherited sendRequest and routes each reply by the
 * type of the request it carries. The requests cover warning thresholds, custom and MAF intervals,
 * user feedback, the latest silent heart rate, and silent heart-rate day and week statistics. On
 * success the response is processed on the heart sub handler, where sync results go into
 * PreferenceUtils cursors and the analysis databases; the matching callback is then posted to the
 * main handler. On failure the matching error method is called directly inside
 * processFailResponse. The remaining methods read cached analysis, habits and day/week statistics
 * from DataService synchronously on the caller's thread.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.logicmanager.Operation;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartHabits;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;
import gz.calrovia.weidong.logic.heartrate.protocol.AddHeartFeedBackRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.CheckWarningHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomIntervalValueResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomMaxHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomMaxHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetLastSilentHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetLastSilentHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetMAFCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetMAFCustomIntervalValueResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetMAFIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetMAFIntervalValueResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.ReSetCustomHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SetWarningHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncStaticSilentHeartRateDayRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncStaticSilentHeartRateDayResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncStaticSilentHeartRateWeekRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncStaticSilentHeartRateWeekResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomMaxHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateMAFCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateMAFIntervalValueRequest;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateNewManager extends HeartRateManager {

    /**
     * Intent extra that carries the day-sync type (0 or 1) from the request to the success
     * handler. This lets the response update the same cursor the request was built from.
     */
    private static final String KEY_SILENT_DAY_TYPE = "key_silent_day_type";
    /**
     * Intent extra holding the week-sync type, used the same way as the day key.
     */
    private static final String KEY_SILENT_WEEK_TYPE = "key_silent_week_type";
    /**
     * Request tag for user-driven day and week sync. For day responses, this tag selects the
     * branch that also notifies a SilentHeartRateDayCallback.
     */
    private static final String KEY_STATIC_SILENT_HEART_RATE = "SyncStaticSilentHeartRate";
    /**
     * Request tag for the background day sync in syncHistoryDataSilentHeartRate. Its branch only
     * persists data and never notifies a callback.
     */
    private static final String KEY_SYNC_HISTORY_HEART_DATA_SILENT_HEART_RATE = "SyncHistoryHeartDataSilentHeartRate";

    /**
     * Casts whatever LogicServices holds. If another HeartRateManager type is registered there,
     * the cast throws ClassCastException.
     */
    public static HeartRateNewManager shareManager() {
        return (HeartRateNewManager) LogicServices.getInstance().getHeartRateNewManager();
    }

    /**
     * The request carries no arguments. This class's success branch for it posts a runnable with
     * no body, so only failure reaches the callback here, through onRequestFail.
     */
    public void resetCustomHeartRate(HeartRateRequestCallback callback) {
        ReSetCustomHeartRateRequest request = new ReSetCustomHeartRateRequest();
        sendRequest(request, callback);
    }

    /**
     * 设置预警心率
     *
     * @param alertMaxHeartRate
     * @param alertMinHeartRate
     * @param callback
     */
    public void setWarningHeartRate(int alertMaxHeartRate, int alertMinHeartRate, HeartRateRequestErrorCallback callback) {

        // Both thresholds are forwarded exactly as given; no range or ordering check is made here.
        // On success this class does nothing beyond the super call; on failure it calls
        // onRequestError.
        SetWarningHeartRateRequest request = new SetWarningHeartRateRequest(alertMaxHeartRate, alertMinHeartRate);
        sendRequest(request, callback);
    }

    /**
     * 获取预警心率
     *
     * @param callback
     */
    public void checkWarningHeartRate(HeartRateErrorListener callback) {
        // The success branch here has an empty runnable, so any returned thresholds are not handed
        // to the callback by this class; failures go to onFailed.
        CheckWarningHeartRateRequest request = new CheckWarningHeartRateRequest();
        sendRequest(request, callback);
    }

    /**
     * 上传心率用户反馈
     *
     * @param heartId
     * @param advice
     * @param callback
     */
    public void addHeartFeedBackToServer(long heartId, String advice, HeartRateLoadListener callback) {
        // Success calls HeartRateLoadListener.onComplete on the main handler. Failure calls
        // onFailed directly.
        AddHeartFeedBackRequest request = new AddHeartFeedBackRequest(heartId, advice);
        sendRequest(request, callback);

    }

    /**
     * Keeps two day cursors in preferences: the regular one with type 0 and the "last" one with
     * type 1. isLast picks which cursor supplies the timestamp sent to the server.
     */
    public void syncStatisticsSilentHeartRateDay(boolean isLast, SilentHeartRateDayCallback callback) {
        long ts = 0;
        int type = 0;
        if (isLast) {
            ts = PreferenceUtils.getLastSilentDaySyncTs();
            type = 1;
        } else {
            ts = PreferenceUtils.getSilentDaySyncTs();
            type = 0;
        }

        // A zero cursor means that cursor has never been written, so the request falls back to
        // type 0. Example: isLast is true and getLastSilentDaySyncTs returns 0, so the request is
        // (0, 0). The intent then carries 0, and the reply is written to the regular cursor, not
        // the "last" one.
        if (ts == 0) {
            type = 0;
        }

        SyncStaticSilentHeartRateDayRequest request = new SyncStaticSilentHeartRateDayRequest(ts, type);
        Intent intent = new Intent();
        // The type in the intent, not isLast, later decides which cursor setter runs. Keep the two
        // in step if this logic changes.
        intent.putExtra(KEY_SILENT_DAY_TYPE, type);

        // The KEY_STATIC_SILENT_HEART_RATE tag is needed for the success branch that saves the
        // days and notifies the callback. Any other tag on a day request gets no processing from
        // this class.
        sendRequest(request, callback, KEY_STATIC_SILENT_HEART_RATE, intent);
    }

    /**
     * This overload always sends the regular cursor with type 0, so the reply updates only the
     * regular cursor. A plain BaseHeartRateCallback is only notified if it also implements
     * SilentHeartRateDayCallback, and the same instanceof rule applies to failures.
     */
    public void syncStatisticsSilentHeartRateDay(BaseHeartRateCallback callback) {
        long ts = PreferenceUtils.getSilentDaySyncTs();
        int type = (ts < 0) ? -1 : (ts == 0 ? 0 : 1);
        SyncStaticSilentHeartRateDayRequest request = new SyncStaticSilentHeartRateDayRequest(ts, 0);
        Intent intent = new Intent();
        intent.putExtra(KEY_SILENT_DAY_TYPE, 0);

        sendRequest(request, callback, KEY_STATIC_SILENT_HEART_RATE, intent);
    }


    /**
     * Week counterpart of the day sync, with its own regular and "last" cursors. The week success
     * branch does not check the request tag, so the tag here does not affect week processing.
     */
    public void syncStatisticsSilentHeartRateWeek(boolean isLast, HeartRateDataListener callback) {
        int type;
        long ts;
        if (isLast) {
            ts = PreferenceUtils.getLastSilentWeekSyncTs();
            type = 1;
        } else {
            ts = PreferenceUtils.getSilentWeekSyncTs();
            type = 0;
        }
        // Same fallback as the day sync: a zero cursor sends type 0, so the reply writes the
        // regular week cursor.
        if (ts == 0) {
            type = 0;
        }

        SyncStaticSilentHeartRateWeekRequest request = new SyncStaticSilentHeartRateWeekRequest(ts, type);
        Intent intent = new Intent();
        // The success handler reads this extra to choose between setLastSilentWeekSyncTs and
        // setSilentWeekSyncTs.
        intent.putExtra(KEY_SILENT_WEEK_TYPE, type);

        sendRequest(request, callback, KEY_STATIC_SILENT_HEART_RATE, intent);

    }

    /**
     * Only syncs when the regular day cursor is later than the stored soft-update point. Example:
     * with soft point 1000 and cursor 1500, a request (1500, 0) is sent; with a cursor of 1000 or
     * less, nothing is sent.
     */
    public void syncHistoryDataSilentHeartRate() {
        long soft_up_point_time = PreferenceUtils.getSoftUpdatePointTime();
        long cur_point_time = PreferenceUtils.getSilentDaySyncTs();
        if (cur_point_time > soft_up_point_time) {
            SyncStaticSilentHeartRateDayRequest request = new SyncStaticSilentHeartRateDayRequest(cur_point_time, 0);
            Intent intent = new Intent();
            intent.putExtra(KEY_SILENT_DAY_TYPE, 0);
            // No callback is passed. The history tag sends the reply to the branch that advances
            // the regular cursor and saves days without notifying anyone.
            sendRequest(request, null, KEY_SYNC_HISTORY_HEART_DATA_SILENT_HEART_RATE, intent);
        }
    }


    /**
     * On success, the server list is saved to the analysis database before the callback is told
     * anything. This only happens when the callback is a HeartRateLoadCallback.
     */
    public void getLastSilentHeartRate(long ts, HeartRateLoadCallback callback) {
        GetLastSilentHeartRateRequest request = new GetLastSilentHeartRateRequest(ts);
        sendRequest(request, callback);
    }

    /**
     * @param callback 获取自定义最大心率值
     */
    public void getCustomMaxHeartRate(HeartRateCountListener callback) {
        // The success branch passes the response's customHeartrate and isFlag to onCount on the
        // main handler.
        GetCustomMaxHeartRateRequest request = new GetCustomMaxHeartRateRequest();
        sendRequest(request, callback);
    }

    public void updateCustomMaxHeartRate(int alertMaxHeartRate, int alertMinHeartRate, HeartRateSyncListener callback) {
        // Sends the two values as given. Success calls onComplete on the main handler; failure
        // calls onFailed directly.
        UpdateCustomMaxHeartRateRequest request = new UpdateCustomMaxHeartRateRequest(alertMaxHeartRate, alertMinHeartRate);
        sendRequest(request, callback);
    }

    public void getCustomIntervalValue(HeartRateStatisticsListener callback) {
        // The success branch reports the custom start and end interval values and isFlag through
        // onStatistics.
        GetCustomIntervalValueRequest request = new GetCustomIntervalValueRequest();
        sendRequest(request, callback);
    }

    public void updateCustomIntervalValue(int alertMaxHeartRate, int alertMinHeartRate, int isFlag, HeartRateFailureListener callback) {
        // isFlag is forwarded unchanged with the bounds; this class gives it no meaning of its
        // own.
        UpdateCustomIntervalValueRequest request = new UpdateCustomIntervalValueRequest(alertMaxHeartRate, alertMinHeartRate, isFlag);
        sendRequest(request, callback);
    }


    public void getMAFIntervalValue(HeartRateSyncCallback callback) {
        // The success branch reports the MAF start and end values and the response's type through
        // onSyncComplete.
        GetMAFIntervalValueRequest request = new GetMAFIntervalValueRequest();
        sendRequest(request, callback);
    }

    public void updateMAFIntervalValue(int alertMaxHeartRate, int alertMinHeartRate, int isFlag, HeartRateFetchListener callback) {
        // Success and failure reach the HeartRateFetchListener through onComplete and onFailed.
        UpdateMAFIntervalValueRequest request = new UpdateMAFIntervalValueRequest(alertMaxHeartRate, alertMinHeartRate, isFlag);
        sendRequest(request, callback);
    }


    public void getMAFCustomIntervalValue(HeartRateSettingCallback callback) {
        // The success branch hands all six MAF and custom interval fields to onSettingsSaved in
        // one call.
        GetMAFCustomIntervalValueRequest request = new GetMAFCustomIntervalValueRequest();
        sendRequest(request, callback);
    }

    public void updateMAFCustomIntervalValue(int alertMaxHeartRate, int alertMinHeartRate, int maxCount, int stepCount, int mark, int isFlag, HeartRateUploadListener callback) {
        // All six values are forwarded in the constructor's order; a swapped argument would not be
        // caught here.
        UpdateMAFCustomIntervalValueRequest request = new UpdateMAFCustomIntervalValueRequest(alertMaxHeartRate, alertMinHeartRate, maxCount, stepCount, mark, isFlag);
        sendRequest(request, callback);
    }


    @Override
    protected void processSuccessResponse(final ProtocolResponse protocolResponse, final LogicCallback callback, final String requestTag, final Intent intent) {
        // The super handler runs first, then branches are chosen by the runtime type of the
        // original request, not of the response. Each branch runs on the heart sub handler.
        // Callbacks are posted to the main handler, so database and preference writes finish
        // before the UI is notified.
        super.processSuccessResponse(protocolResponse, callback, requestTag, intent);
        if (protocolResponse == null || protocolResponse.getmRequest() == null) {
            return;
        }

        // These first three request types post runnables with no body, so success produces no
        // callback from this override.
        if (protocolResponse.getmRequest() instanceof ReSetCustomHeartRateRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (protocolResponse.getmRequest() instanceof SetWarningHeartRateRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (protocolResponse.getmRequest() instanceof CheckWarningHeartRateRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (protocolResponse.getmRequest() instanceof AddHeartFeedBackRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The instanceof test also rejects null, so a null or mismatched callback just
                    // skips the notification.
                    if (callback != null && callback instanceof HeartRateLoadListener) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateLoadListener) callback).onComplete();
                            }
                        });
                    }
                }
            });
        } else if (protocolResponse.getmRequest() instanceof SyncStaticSilentHeartRateDayRequest) {
            // The tag separates user-driven day sync from the background history sync. requestTag
            // must be non-null here because equals is called on it; a tag matching neither key
            // causes no processing.
            if (requestTag.equals(KEY_STATIC_SILENT_HEART_RATE)) {
                getHeartSubHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast relies on the response type matching its request type; a
                        // mismatch throws ClassCastException on the sub handler.
                        SyncStaticSilentHeartRateDayResponse response = (SyncStaticSilentHeartRateDayResponse) protocolResponse;
                        /**
                         * ts 同步时间
                         firstTs 最老一天时间
                         oriFirstTs 服务器保存的最老一天的时间
                         */
                        final int type = intent.getIntExtra(KEY_SILENT_DAY_TYPE, 0);
                        // A missing extra defaults to 0 and writes the regular cursor. Only an
                        // explicit 1 advances the "last" cursor.
                        if (type == 1) {
                            PreferenceUtils.setLastSilentDaySyncTs(response.ts);
                        } else {
                            PreferenceUtils.setSilentDaySyncTs(response.ts);
                        }

                        // firstTs and oriFirstTs are overwritten on every successful day sync,
                        // whichever cursor type was used.
                        PreferenceUtils.setSilentDayFirstTs(response.firstTs);
                        PreferenceUtils.setSilentDayOriFirstTs(response.oriFirstTs);
                        final List<StatisticsSilentHeartRateDay> dayList = ((SyncStaticSilentHeartRateDayResponse) protocolResponse).dayList;
                        // An empty or null day list skips the database write, but the cursor and
                        // first timestamps above have already advanced.
                        if (dayList != null && !dayList.isEmpty()) {
                            DataService.getInstance().getHeartRateNewAnalysisDBManager().saveDays(dayList);
                        }

                        // The callback receives the type read from the intent. The count reported
                        // is 0 when the list is null and the list size otherwise.
                        if (callback != null && callback instanceof SilentHeartRateDayCallback) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SilentHeartRateDayCallback) callback).onSyncStatisticsSilentHeartRateDaySuccess(type, dayList == null ? 0 : dayList.size(), dayList);
                                }
                            });
                        }
                    }
                });
            } else if (requestTag.equals(KEY_SYNC_HISTORY_HEART_DATA_SILENT_HEART_RATE)) {
                getHeartSubHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SyncStaticSilentHeartRateDayResponse response = (SyncStaticSilentHeartRateDayResponse) protocolResponse;
                        final int type = intent.getIntExtra(KEY_SILENT_DAY_TYPE, 0);

                        // History sync always writes the regular day cursor and never the "last"
                        // one.
                        PreferenceUtils.setSilentDaySyncTs(response.ts);
                        PreferenceUtils.setSilentDayFirstTs(response.firstTs);
                        PreferenceUtils.setSilentDayOriFirstTs(response.oriFirstTs);
                        final List<StatisticsSilentHeartRateDay> dayList = ((SyncStaticSilentHeartRateDayResponse) protocolResponse).dayList;
                        if (dayList != null && !dayList.isEmpty()) {
                            // Days are saved as in the user-driven branch, but no callback is
                            // notified.
                            DataService.getInstance().getHeartRateNewAnalysisDBManager().saveDays(dayList);
                        }
                    }
                });
            }

        } else if (protocolResponse.getmRequest() instanceof SyncStaticSilentHeartRateWeekRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The week branch runs for any request tag and casts without further checks.
                    SyncStaticSilentHeartRateWeekResponse response = (SyncStaticSilentHeartRateWeekResponse) protocolResponse;

                    final int type = intent.getIntExtra(KEY_SILENT_WEEK_TYPE, 0);
                    if (type == 1) {
                        PreferenceUtils.setLastSilentWeekSyncTs(response.ts);
                    } else {
                        PreferenceUtils.setSilentWeekSyncTs(response.ts);
                    }
                    // Only the week firstTs is stored; there is no week counterpart of oriFirstTs.
                    PreferenceUtils.setSilentWeekFirstTs(response.firstTs);
                    final List weekList = ((SyncStaticSilentHeartRateWeekResponse) protocolResponse).weekList;
                    if (weekList != null && !weekList.isEmpty()) {
                        // weekList is a raw List and is handed to saveWeeks as-is; nothing is
                        // saved when it is null or empty.
                        DataService.getInstance().getHeartRateNewAnalysisDBManager().saveWeeks(weekList);
                    }
                    if (callback != null && callback instanceof HeartRateDataListener) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateDataListener) callback).onProgress(type, weekList == null ? 0 : weekList.size());
                            }
                        });
                    }
                }
            });

        } else if (protocolResponse.getmRequest() instanceof GetLastSilentHeartRateRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With no callback the response is dropped before saving, so the server list
                    // is never stored.
                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof HeartRateLoadCallback) {
                        GetLastSilentHeartRateResponse response = (GetLastSilentHeartRateResponse) protocolResponse;
                        // The received list is stored first, so the count that follows includes
                        // any new records.
                        DataService.getInstance().getHeartRateAnalysisDBManager().saveAll(response.list);
                        // Success is judged by the stored silent-record count for the logged-in
                        // user, not by the size of the response. Example: the server returns an
                        // empty list but 3 rows already exist, so onLoadResult gets true with that
                        // empty list.
                        final int row = DataService.getInstance().getHeartRateAnalysisDBManager().countSilentRecords(CalroviaApplication.getLoginUserId2());
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (row > 0) {
                                    ((HeartRateLoadCallback) callback).onLoadResult(true, response.list);
                                } else {
                                    ((HeartRateLoadCallback) callback).onLoadResult(false, response.list);
                                }

                            }
                        });

                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof GetCustomMaxHeartRateRequest) {

            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (callback == null) {
                        return;
                    }

                    if (callback instanceof HeartRateCountListener) {


                        // The response is captured as final so the main-handler runnable can read
                        // its fields.
                        final GetCustomMaxHeartRateResponse response = (GetCustomMaxHeartRateResponse) protocolResponse;

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateCountListener) callback).onCount(response.customHeartrate, response.isFlag);
                            }
                        });
                    }


                }
            });


        } else if (protocolResponse.getmRequest() instanceof UpdateCustomMaxHeartRateRequest) {

            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }

                    // Update replies carry no data to forward, so only completion is reported.
                    if (callback instanceof HeartRateSyncListener) {

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateSyncListener) callback).onComplete();
                            }
                        });
                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof GetCustomIntervalValueRequest) {

            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }

                    if (callback instanceof HeartRateStatisticsListener) {
                        // The start value, end value and flag are read from the response and
                        // forwarded in that order.
                        final GetCustomIntervalValueResponse response = (GetCustomIntervalValueResponse) protocolResponse;

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateStatisticsListener) callback).onStatistics(response.customStartIntervalValue, response.customEndIntervalValue, response.isFlag);
                            }
                        });

                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof UpdateCustomIntervalValueRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }

                    if (callback instanceof HeartRateFailureListener) {

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateFailureListener) callback).onComplete();
                            }
                        });

                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof GetMAFIntervalValueRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }

                    if (callback instanceof HeartRateSyncCallback) {
                        // The response's type field is passed through as the third argument of
                        // onSyncComplete.
                        final GetMAFIntervalValueResponse response = (GetMAFIntervalValueResponse) protocolResponse;
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateSyncCallback) callback).onSyncComplete(response.mafStartMafValue, response.mafEndMafValue, response.type);
                            }
                        });
                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof UpdateMAFIntervalValueRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (callback == null) {
                        return;
                    }

                    if (callback instanceof HeartRateFetchListener) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateFetchListener) callback).onComplete();
                            }
                        });
                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof GetMAFCustomIntervalValueRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof HeartRateSettingCallback) {
                        // All six fields are read from one response object, so the MAF and custom
                        // values reported together come from the same reply.
                        final GetMAFCustomIntervalValueResponse response = (GetMAFCustomIntervalValueResponse) protocolResponse;
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateSettingCallback) callback).onSettingsSaved(response.mafStartMafValue, response.mafEndMafValue, response.mafType, response.customStartIntervalValue, response.customEndIntervalValue, response.isFlag);
                            }
                        });
                    }

                }
            });
        } else if (protocolResponse.getmRequest() instanceof UpdateMAFCustomIntervalValueRequest) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof HeartRateUploadListener) {

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateUploadListener) callback).onComplete();
                            }
                        });
                    }

                }
            });
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String requestTag, Intent intent) {
        // Failure callbacks are called synchronously on the thread that invokes this method,
        // without the sub-handler and main-handler hops used for success. Each block checks the
        // request type and the callback interface on its own. Every callback gets the response's
        // error code and message.
        super.processFailResponse(protocolResponse, callback, requestTag, intent);

        if (protocolResponse.getmRequest() instanceof ReSetCustomHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateRequestCallback) {
                ((HeartRateRequestCallback) callback).onRequestFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof SetWarningHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateRequestErrorCallback) {
                ((HeartRateRequestErrorCallback) callback).onRequestError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof CheckWarningHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateErrorListener) {
                ((HeartRateErrorListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        // Both day-sync overloads land here. A callback that is not a SilentHeartRateDayCallback
        // gets no failure notice.
        if (protocolResponse.getmRequest() instanceof SyncStaticSilentHeartRateDayRequest) {
            if (callback != null && callback instanceof SilentHeartRateDayCallback) {
                ((SilentHeartRateDayCallback) callback).onSyncStatisticsSilentHeartRateDayFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }

        // Failed week syncs leave both week cursors untouched because only the success path writes
        // them.
        if (protocolResponse.getmRequest() instanceof SyncStaticSilentHeartRateWeekRequest) {
            if (callback != null && callback instanceof HeartRateDataListener) {

                ((HeartRateDataListener) callback).onError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());

            }
        }
        if (protocolResponse.getmRequest() instanceof AddHeartFeedBackRequest) {
            if (callback != null && callback instanceof HeartRateLoadListener) {
                ((HeartRateLoadListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof GetCustomMaxHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateCountListener) {
                ((HeartRateCountListener) callback).onCountFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof UpdateCustomMaxHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateSyncListener) {
                ((HeartRateSyncListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof GetCustomIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateStatisticsListener) {
                ((HeartRateStatisticsListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof UpdateCustomIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateFailureListener) {
                ((HeartRateFailureListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }

        if (protocolResponse.getmRequest() instanceof GetMAFIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateSyncCallback) {
                ((HeartRateSyncCallback) callback).onSyncFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof UpdateMAFIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateFetchListener) {
                ((HeartRateFetchListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof GetMAFCustomIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateSettingCallback) {
                ((HeartRateSettingCallback) callback).onSettingsFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        if (protocolResponse.getmRequest() instanceof UpdateMAFCustomIntervalValueRequest) {
            if (callback != null && callback instanceof HeartRateUploadListener) {
                ((HeartRateUploadListener) callback).onFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
        // Also reached through the wrapper callback built in getLastSilentHeartRateAnalysisData,
        // which forwards onLoadError to its caller.
        if (protocolResponse.getmRequest() instanceof GetLastSilentHeartRateRequest) {
            if (callback != null && callback instanceof HeartRateLoadCallback) {
                ((HeartRateLoadCallback) callback).onLoadError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
    }


    /**
     * Reads local data synchronously and does nothing when callback is null. type 1 loads recent
     * analyses with a per-day row count. type 2 loads records from fromTs and reports through
     * onSaveSuccess. type 3 loads records before fromTs and reports through onDeleteSuccess.
     */
    public void getHeartRateSilentAnalysisHistoryStatisticData(long fromTs, int type, String userId, int everyDayRowCount, final HeartRateListCallback callback) {
        if (null == callback) {
            return;
        }

        // The delegate is registered before the query. It is removed once the result is reported.
        Operation o = saveDelegate(callback);
        List<HeartRateAnalysis> list = null;
        if (type == 1) {
            list = DataService.getInstance().getHeartRateAnalysisDBManager().getRecentHeartRateAnalysis(fromTs, 0, userId, everyDayRowCount);
        } else if (type == 2) {
            list = DataService.getInstance().getHeartRateAnalysisDBManager().getHeartRateAnalysisFrom(fromTs, 1);
        } else if (type == 3) {
            list = DataService.getInstance().getHeartRateAnalysisDBManager().getHeartRateAnalysisBefore(fromTs, 1);
        }
        // Any type other than 1, 2 or 3 leaves list null and ends in onLoadFail(type), as does an
        // empty result.
        if (list == null || list.size() == 0) {
            callback.onLoadFail(type);
            // The delegate is removed on the failure path too, so each call registers and releases
            // exactly one operation.
            deleteDelegate(o.getOperationId());
            return;
        }

        if (callback != null) {
            if (type == 1) {
                callback.onLoadSuccess(list);
            } else if (type == 2) {
                callback.onSaveSuccess(list);
            } else if (type == 3) {
                callback.onDeleteSuccess(list);
            }
        }
        deleteDelegate(o.getOperationId());


    }

    /**
     * All of userId, startTs and endTs must be positive; otherwise the callback is never invoked.
     * loadDays takes endTs before startTs, the reverse of this method's parameters.
     */
    public void getBaseSilentHistoryStatisticData(long userId, long startTs, long endTs, final SilentHeartRateDayListener callback) {

        if (startTs > 0 && endTs > 0 && userId > 0) {
            List<StatisticsSilentHeartRateDay> list = DataService.getInstance().getHeartRateNewAnalysisDBManager().loadDays(userId, endTs, startTs);
            callback.onSilentDays(list);
        }


    }

    public HeartRateAnalysis getPrevHeartRateAnalysis(String date) {

        // Always uses the logged-in user's id; there is no userId parameter for another account.
        HeartRateAnalysis heartRate = DataService.getInstance().getHeartRateNewAnalysisDBManager().loadLatestAnalysis(CalroviaApplication.getLoginUserId2(), date);
        return heartRate;
    }

    public void updateHeartRateAnalysisFromFeedback(long heartId, String heartUserFeedback) {
        // A non-positive id or empty feedback returns without writing anything and without
        // signalling the caller.
        if (heartId <= 0) {
            return;
        }

        if (TextUtils.isEmpty(heartUserFeedback)) {
            return;
        }

        DataService.getInstance().getHeartRateNewAnalysisDBManager().updateFeedbackContent(heartId, heartUserFeedback);
    }

    public boolean saveHeartHabitsToDb(HeartHabits habits) {
        // The return value only reports whether the save was attempted. It is false for a null
        // object or an empty heartId, and true once saveHabits has been called.
        if (habits != null && !TextUtils.isEmpty(habits.getHeartId())) {
            DataService.getInstance().getHeartRateNewAnalysisDBManager().saveHabits(habits);
            return true;
        } else {
            return false;
        }

    }

    public HeartHabits getHeartHabitsByTime(long userId, String dataTime) {
        if (userId > 0 && !TextUtils.isEmpty(dataTime)) {
            // dataTime is turned into epoch milliseconds by DateUtils2, and habits are looked up
            // by that timestamp.
            long ts = DateUtils2.parseDateToMillis(dataTime);
            return DataService.getInstance().getHeartRateNewAnalysisDBManager().loadHabits(userId, ts);
        }
        return null;

    }

    public void getStatisticsSilentHeartRateWeekFromDB(long userId, long endTs, int weekCount, final SilentHeartRateWeekCallback callback) {

        // The query result is handed to the callback synchronously on the caller's thread.
        List<StatisticsSilentHeartRateWeek> list = DataService.getInstance().getHeartRateNewAnalysisDBManager().loadWeeks(userId, endTs, weekCount);
        callback.onSilentHeartRateWeekLoaded(list);

    }

    /**
     * 获取当天的静息心率分析
     */
    public HeartRateAnalysis getTodayHeartRateAnalysis(long userId) {
        // The lookup uses the current device date.
        HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(userId, new Date());
        return analysis;
    }

    /**
     * @param userId
     * @return 获取最大最小静息心率
     */
    public int[] getMaxAndMinSilentHeartRate(Long userId) {
        // Defaults to {0, 0} when userId is null or not positive; otherwise the database's array
        // is returned unchanged.
        int[] maxMin = new int[2];
        if (userId != null && userId > 0) {
            // The explicit long cast unboxes the Long, which is safe here because null was
            // excluded just before.
            maxMin = DataService.getInstance().getHeartRateAnalysisDBManager().getSilentHeartRateRange((long) userId);
        }
        return maxMin;
    }


    /**
     * Serves from the local database first and falls back to the server only when no analysis
     * exists for the day.
     */
    public void getLastSilentHeartRateAnalysisData(long userId, boolean hasSilentHeatAnalysis, String dateTime, final HeartRateLoadCallback callback) {
        if (callback == null) {
            return;
        }

        long tempCurrentTime = 0;

        HeartRateAnalysis analysis;

        // An empty dateTime means today: the current time is used for the request and findByDate
        // is used for the lookup. Otherwise the parsed dateTime is used for the request and
        // findByDay for the lookup.
        if (TextUtils.isEmpty(dateTime)) {
            tempCurrentTime = System.currentTimeMillis();
            analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(userId, new Date());
        } else {
            tempCurrentTime = DateUtils2.parseDateToMillis(dateTime);
            analysis = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(userId, dateTime);

        }
        final long currentTime = tempCurrentTime;


        if (analysis == null) {
            // The wrapper is itself a HeartRateLoadCallback, so the success branch saves the
            // server list and reports through it. Success arrives on the main handler and failure
            // on the thread of processFailResponse.
            getLastSilentHeartRate(currentTime, new HeartRateLoadCallback() {
                @Override
                public void onLoadResult(boolean isSuccess, List<HeartRateAnalysis> data) {

                    callback.onLoadResult(isSuccess, data);
                }

                @Override
                public void onLoadError(int code, String msg) {
                    callback.onLoadError(code, msg);
                }
            });
        } else {
            // A local hit is wrapped in a one-element list and reported as success immediately on
            // the caller's thread.
            List<HeartRateAnalysis> list = new ArrayList<>();
            list.add(analysis);
            callback.onLoadResult(true, list);
        }


    }


}
