/*
 * Coordinates sleep data for the logged-in user. Raw readings that arrive over Bluetooth are cut
 * into segments of at most 92 entries and stored locally. They are then either analysed on the
 * device by the native SleepAnalyzer or uploaded for server-side calculation, chosen by
 * isSleepServerCalculate. Sync methods fetch raw records and analysis results from the server, and
 * processSuccessResponse and processFailResponse dispatch each reply by its request type, storing
 * data and calling back the matching listener. Heavy work runs one task at a time on the thread
 * from getSleepHandler, and uploads go out in batches of up to 100 unuploaded rows, guarded by
 * static in-flight flags that the reply handlers clear.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.base.AppHolder;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.RequestDelegate;
import com.calrovia.commonlogic.protocolmanager.BaseResponse;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.utils.DateUtils;
import com.calrovia.utils.IdGenerator;
import com.calrovia.utils.SharedPreferencesUtil;
import com.calrovia.utils.TagLog;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.sleep.database.manager.SleepOriginDbManager;
import gz.calrovia.weidong.logic.sleep.database.manager.SleepRemarkDbManager;
import gz.calrovia.weidong.logic.sleep.database.manager.SleepResultDbManager;
import gz.calrovia.weidong.logic.sleep.database.manager.SleepStateDbManager;
import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;
import gz.calrovia.weidong.logic.sleep.database.module.QQSleepRecords;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepHabit;
import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepRemark;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.logic.sleep.protocol.DeleteClockRequest;
import gz.calrovia.weidong.logic.sleep.protocol.GetClockListRequest;
import gz.calrovia.weidong.logic.sleep.protocol.GetClockListResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SetClockRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SetClockResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepAddNoteRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepHabitGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepHabitGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginUploadRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepPreparationAddGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepPreparationAddGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepPreparationGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepPreparationGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResetTimeRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResetTimeResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultUploadRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepStateFedBackRequest;
import gz.calrovia.weidong.logic.sleep.protocol.UpdateClockRequest;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.ui.activity.sleep.SleepAnalyzer;
import gz.calrovia.weidong.utils.LogUtils;
import gz.calrovia.weidong.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Requests go out through sendRequest from the base class, and each reply comes back, sorted by
 * the class of its request, through processSuccessResponse or processFailResponse along with the
 * delegate it was sent with.
 */
@SuppressWarnings("all")
public class SleepManager extends BaseAppLogicManager {

    static {
        // Runs when the class is initialised; if the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used at all.
        System.loadLibrary("LSSleepAnalyze");
    }

    /**
     * Observer key shared by addSleepObserver, removeSleepObserver and sleepNotify; observers
     * stored under it receive onSleepChanged.
     */
    public static String OB_KEY_SLEEP_CHANGE = "OB_KEY_SLEEP_CHANGE";
    private static final String KEY_UPLOAD_SLEEPORIGIN = "uploadSleepOrgin";
    private static final String KEY_GET_SLEEPORIGIN = "getSleepOrgin";
    private static final String KEY_UPLOAD_SLEEPRESULT = "uploadSleepResult";
    private static final String KEY_GET_SLEEPRESULT = "getSleepResult";
    private static final String KEY_IDS = "key_ids";
    /**
     * SharedPreferences key read and written only by isShowAlarmGuide and setShowAlarmGuide.
     */
    private static final String KEY_SHOW_ALARM_GUIDE = "show_alarm_guide";
    /**
     * Static batch of analysis results in flight: uploadSleepResult fills it, the success handler
     * marks these rows uploaded and clears it, and a failed upload clears it without marking.
     */
    public static List<SleepAnalysisResult> uploadResultList = new ArrayList<>();
    /**
     * Static batch of sleep states in flight, filled by uploadSleepState and cleared only when the
     * feedback request succeeds.
     */
    public static List<SleepStateModule> uploadStateList = new ArrayList<>();
    /**
     * True from the moment uploadOrgin starts until the upload reply arrives, the unuploaded table
     * reads empty, or the request fails; while true, further uploadOrgin calls return at once.
     */
    private static boolean isUploadingSleepOrgin = false;
    /**
     * Guards uploadSleepResult the same way; public and static, so any code can reset it.
     */
    public static boolean isUploadSleepResult = false;
    /**
     * Guards uploadSleepState; cleared by both the success and the failure handler of the feedback
     * request.
     */
    public static boolean isUploadSleepStateResult = false;

    /**
     * Observers added here are called on the main thread every time sleepNotify runs, which
     * happens after local analysis and after updateLocalResultData.
     */
    public void addSleepObserver(SleepObserver observer) {
        addObserver(OB_KEY_SLEEP_CHANGE, observer);
    }

    public void removeSleepObserver(SleepObserver observer) {
        removeObserver(OB_KEY_SLEEP_CHANGE, observer);
    }

    /**
     * Listeners that hear about every raw-origin upload success and every failed origin fetch, on
     * top of the single delegate passed with a request.
     */
    private List<SleepOriginListener> mOriginDelegateList = new ArrayList<>();

    /**
     * Null is ignored and a listener already in the list is not added twice, so each one is called
     * once per event.
     */
    public void addUploadOriginRecordDelegate(SleepOriginListener delegate) {
        if (delegate == null) return;
        if (!mOriginDelegateList.contains(delegate)) {
            mOriginDelegateList.add(delegate);
        }
    }

    public void removeUploadOriginRecordDelegate(SleepOriginListener delegate) {
        if (delegate != null)
            mOriginDelegateList.remove(delegate);
    }

    /**
     * Runs on the main thread after an upload succeeds and passes the uploaded rows through the
     * same onGetSleepOriginSuccess callback that a fetch delegate gets; a null list notifies no
     * one.
     */
    private void notifyUploadOriginRecordSuccess(final List<SleepOrigin> uploadList ) {
        if (uploadList == null) return;
        for (SleepOriginListener listener : mOriginDelegateList) {
            listener.onGetSleepOriginSuccess(uploadList);
        }
    }

    /**
     * Called only from processFailResponse for a failed SleepOrginGetRequest, after the request's
     * own delegate has been told.
     */
    private void notifyUploadOriginRecordFailed(int errCode, String message) {

        for (SleepOriginListener listener : mOriginDelegateList) {
            listener.onGetSleepOriginFailed(errCode, message);
        }
    }

    /**
     * Database managers taken from DataService when this manager is constructed; several methods
     * below still ask DataService directly instead.
     */
    SleepOriginDbManager sleepOriginDbManager = DataService.getInstance().getSleepManager();
    SleepResultDbManager resultDbManager = DataService.getInstance().getsleepAnalysisManager();
    SleepStateDbManager stateDbManager = DataService.getInstance().getStateDBManager();
    SleepRemarkDbManager remarkDbManager = DataService.getInstance().getSleepRemarkDBManager();

    /**
     * Upper bound on rows read per upload request, used for origins, results and states alike.
     */
    private int sleepLimit = 100;
    private HandlerThread mSleepHandlerThread = null;
    private Handler mSleepHandler = null;

    /**
     * Starts the thread and its Handler on first use, checking again under the class lock so two
     * callers cannot each start one; if either field is null both are created again. Everything
     * posted here runs one task at a time in posting order, so BLE parsing, analysis and the
     * database writes of reply handlers never overlap.
     */
    public Handler getSleepHandler() {
        if (null == mSleepHandler || null == mSleepHandlerThread) {
            synchronized (SleepManager.class) {
                if (null == mSleepHandler || null == mSleepHandlerThread) {
                    mSleepHandlerThread = new HandlerThread("SLEEP_THREAD");
                    mSleepHandlerThread.start();
                    mSleepHandler = new Handler(mSleepHandlerThread.getLooper());
                }
            }
        }
        return mSleepHandler;
    }


    /**
     * 上传睡眠原始数据
     */
    public void uploadOriginRecord(List<SleepOrigin> listSleepOrigin) {
        sendRequest(new SleepOrginUploadRequest(listSleepOrigin));
    }

    /**
     * Returns the measurement time of the user's latest stored analysis result, or null when there
     * is none.
     */
    public Date getLastUpdateTime() {
        Date time = null;
        SleepAnalysisResult model = resultDbManager.findLatestResult(CalroviaApplication.getCurrentUserId());
        if (null != model)
            time = DateUtils.parseWith(DateUtils.getDateTimeFormat(), model.getMeasurementTime());
        return time;
    }

    /**
     * 上传睡眠分析结果数据
     */
    public void uploadAnalysisRecord(List<SleepAnalysisResult> listSleepAnalysisResult) {
        sendRequest(new SleepResultUploadRequest(listSleepAnalysisResult));
    }

    /**
     * The reply is handled in the SleepStateFedBackRequest branches, which clear
     * isUploadSleepStateResult.
     */
    public void fedBackSleepState(List<SleepStateModule> sleepStateModule) {
        sendRequest(new SleepStateFedBackRequest(sleepStateModule));
    }

    /**
     * History sync passes page index 0 and update sync passes 1; the reply is stored, analysed and
     * handed to the delegate in processSuccessResponse.
     */
    public void getOriginRecords(long recordTime, long userId, int pageIndex, SleepOriginListener delegate) {
        sendRequest(new SleepOrginGetRequest(recordTime, userId, pageIndex), delegate);
    }

    public void getSleepHabitRecords(long startTime, long endTime, SleepHabitListener listener) {
        sendRequest(new SleepHabitGetRequest(startTime, endTime), listener);
    }

    /**
     * Nothing is sent without a listener; the given analysis result is attached to the request
     * before it goes out.
     */
    public void resetSleepTimeRequest(long startTime, long endTime, long newStartTime, long newEndTime, SleepAnalysisResult analysisResult, ResetSleepTimeListener listener) {
        if (listener != null) {
            SleepResetTimeRequest request = new SleepResetTimeRequest(startTime, endTime, newStartTime, newEndTime);
            request.setAnalysisResult(analysisResult);
            sendRequest(request, listener);
        }
    }

    /**
     * Created on first use by getAnalysisSleepData and reused for every later analysis.
     */
    private SleepAnalyzer analysisSleepData;

    /**
     * The origin-fetch, result-fetch and three upload replies are processed on the sleep thread;
     * every other branch calls its listener directly on the thread that delivered the reply.
     */
    @Override
    protected void processSuccessResponse(final BaseResponse response, final RequestDelegate requestDelegate, String key, Intent broadcastIntent) {
        if (response.getmRequest() instanceof SleepOrginGetRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    TagLog.debug("tag", "Thread:" + Thread.currentThread().getName());
                    final List<SleepOrigin> retsult = ((SleepOrginGetResponse) response).getList();
                    // Distinct day keys of the received records, so each day is analysed once
                    // however many segments it has.
                    List<String> sleepOriginKeys = new ArrayList<>();
                    // An empty page still reaches the delegate below, with an empty list.
                    if (retsult.size() > 0) {
                        for (SleepOrigin model : retsult) {
                            model.setUploaded(1);
                            // Cuts each measurement time down to midnight of its day, so segments
                            // from two calendar days give exactly two keys.
                            String key = DateUtils.formatDate(DateUtils.parseDateTime(model.getMeasurementDate()), "yyyy-MM-dd 00:00:00");
                            if (!sleepOriginKeys.contains(key)) {
                                sleepOriginKeys.add(key);
                            }
                        }

                        // Saved before analysis so that the analyzer can read these rows for the
                        // day.
                        sleepOriginDbManager.saveOrigins(retsult);
                        for (String key : sleepOriginKeys) {
                            LogUtils.debug("processSuccessResponse：analysisSleepDataByTime分析睡眠");
                            // In server-calculation mode this call returns at once, so the records
                            // are only stored.
                            analysisSleepDataByTime(key, CalroviaApplication.getCurrentUserId());
                        }
                    }
                    // The delegate is called on the main thread, and only if it is a
                    // SleepOriginListener.
                    CalroviaApplication.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestDelegate != null && requestDelegate instanceof SleepOriginListener) {
                                ((SleepOriginListener) requestDelegate).onGetSleepOriginSuccess(retsult);
                            }
                        }
                    });
                }
            });

        } else if (response.getmRequest() instanceof SleepResultGetRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    TagLog.debug("tag", "Thread:" + Thread.currentThread().getName());
                    final SleepResultModule resultModle = ((SleepResultGetResponse) response).getResultModle();
                    // A missing module or result list ends the task without calling the listener
                    // at all.
                    if (resultModle == null) return;

                    final List<SleepAnalysisResult> sleepAnalysisList = resultModle.getSleepAnalysisList();
                    if (sleepAnalysisList == null)
                        return;

                    // States and remarks are stored only when at least one result came back; the
                    // rows are marked uploaded because they came from the server.
                    if (sleepAnalysisList.size() > 0) {
                        for (SleepAnalysisResult model : sleepAnalysisList) {
                            model.setUploaded(1);
                        }
                        resultDbManager.saveResults(sleepAnalysisList);
                        stateDbManager.saveStates(resultModle.getSleepStateModuleList());
                        remarkDbManager.saveRemarks(resultModle.getmSleepRemarkList());
                    }
                    // Listener and heart-rate refresh both run on the main thread after the
                    // database writes are done.
                    CalroviaApplication.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestDelegate != null && requestDelegate instanceof SleepResultListener) {
                                ((SleepResultListener) requestDelegate).OnGetSleepResultSucceed(resultModle);
                            }
                            if (sleepAnalysisList != null && !sleepAnalysisList.isEmpty()) {
                                // Recomputes heart-rate analysis for the nights just received.
                                AppLogic.getInstance().getHeartRateManager().resetAnalyseHeartRateDataList(sleepAnalysisList);
                            }
                        }
                    });
                }
            });

        } else if (response.getmRequest() instanceof SleepOrginUploadRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    SleepOriginDbManager sleepOriginDB = DataService.getInstance().getSleepManager();
                    // Takes the rows from the request that was sent, not from the response.
                    final List<SleepOrigin> sleepOriginList = ((SleepOrginUploadRequest) response.getmRequest()).getSleepOriginList();
                    if (sleepOriginList != null) {
                        for (SleepOrigin model : sleepOriginList) {
                            model.setUploaded(1);
                        }
                       sleepOriginDB.updateOrigins(sleepOriginList);
                        final List<SleepOrigin> notifyList = new ArrayList<>(sleepOriginList);
                        // Clearing empties the list held by the request, so the copy taken just
                        // before is what the listeners receive.
                        sleepOriginList.clear();
                        // Resetting the flag before uploadOrgin lets the next batch of up to 100
                        // start; the chain stops when no unuploaded rows remain.
                        isUploadingSleepOrgin = false;
                        uploadOrgin();
                        CalroviaApplication.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyUploadOriginRecordSuccess(notifyList);
                            }
                        });
                    }
                }
            });
        }
        else if (response.getmRequest() instanceof SleepResultUploadRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that the uploadSleepResult call at the end is not blocked
                    // by its own flag.
                    isUploadSleepResult = false;
                    for (SleepAnalysisResult model : uploadResultList) {
                        model.setUploaded(1);
                    }
                    // Marks exactly the rows that uploadSleepResult put in the static batch.
                    DataService.getInstance().getsleepAnalysisManager().updateResults(uploadResultList);
                    uploadResultList.clear();
                    // Starts the next batch, if any, repeating until no unuploaded results remain.
                    uploadSleepResult();
                }
            });
        } else if (response.getmRequest() instanceof SleepStateFedBackRequest) {
            // The request is read here on the calling thread and captured by the task below.
            SleepStateFedBackRequest request = (SleepStateFedBackRequest) response.getmRequest();
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other uploads, no further batch is started here; another
                    // uploadSleepState call is needed for it.
                    isUploadSleepStateResult = false;
                    for (SleepStateModule model : request.getSleepStateModuleList()) {
                        model.setUploaded(1);
                    }
                    // The states are saved with uploaded set to 1, replacing their unuploaded
                    // form.
                    DataService.getInstance().getStateDBManager().saveStates(request.getSleepStateModuleList());
                    uploadStateList.clear();
                }
            });
        } else if (response.getmRequest() instanceof SleepPreparationGetRequest) {
            // The preparation is stored only when a SleepPreparationListener was passed with the
            // request.
            if (requestDelegate != null && requestDelegate instanceof SleepPreparationListener) {
                SleepPreparationGetResponse response1 = (SleepPreparationGetResponse) response;
                DataService.getInstance().getSleepPreparationDBManager().saveSleepPreparation(response1.getSleepPreparation());
                ((SleepPreparationListener) requestDelegate).onGetSleepPreparation(response1.getSleepPreparation());
            }
        } else if (response.getmRequest() instanceof SleepPreparationAddGetRequest) {
            // The response body is not read; success alone is reported.
            if (requestDelegate != null && requestDelegate instanceof SleepPreparationAddListener) {
                SleepPreparationAddGetResponse response1 = (SleepPreparationAddGetResponse) response;
                ((SleepPreparationAddListener) requestDelegate).onAddSleepPreparationSuccess();
            }
        } else if (response.getmRequest() instanceof SetClockRequest) {
            // The response is cast but not read; only success is reported.
            if (requestDelegate != null && requestDelegate instanceof SetClockListener) {
                SetClockResponse response1 = (SetClockResponse) response;
                ((SetClockListener) requestDelegate).onSetClockSuccess();
            }
        }else if (response.getmRequest() instanceof  UpdateClockRequest){
            // Update and delete of a clock report success with no data.
            if (requestDelegate != null && requestDelegate instanceof UpdateClockListener) {
                ((UpdateClockListener) requestDelegate).onUpdateClockSuccess();
            }
        }else if (response.getmRequest() instanceof  DeleteClockRequest){
            if (requestDelegate != null && requestDelegate instanceof DeleteClockListener) {
                ((DeleteClockListener) requestDelegate).onDeleteClockSuccess();
            }
        }else if (response.getmRequest() instanceof  GetClockListRequest){
            // The clock list from the response is passed to the listener as it is.
            if (requestDelegate != null && requestDelegate instanceof GetClockListListener) {
                GetClockListResponse response1 = (GetClockListResponse) response;
                ((GetClockListListener) requestDelegate).onGetClockListSuccess(response1.getClockInfoList());
            }
        } else if (response.getmRequest() instanceof SetClockRequest) {
            if (requestDelegate != null && requestDelegate instanceof SetClockListener) {
                ((SetClockListener) requestDelegate).onSetClockSuccess();
            }
        } else if (response.getmRequest() instanceof SleepHabitGetRequest) {
            // The habit is saved and handed on only when a SleepHabitListener was passed.
            if (requestDelegate != null && requestDelegate instanceof SleepHabitListener) {
                SleepHabitGetResponse response1 = (SleepHabitGetResponse) response;
                SleepHabit sleepHabit = response1.getSleepHabit();
                DataService.getInstance().getSleepHabitDBManager().saveSleepHabit(sleepHabit);
                ((SleepHabitListener) requestDelegate).onGetSleepHabit(sleepHabit);
            }
        } else if (response.getmRequest() instanceof SleepAddNoteRequest) {
            // Adding a note has no stored side effect; only the listener hears of it.
            if (requestDelegate != null && requestDelegate instanceof SleepNoteListener) {
                ((SleepNoteListener) requestDelegate).onAddNoteSuccess();
            }
        } else if (response.getmRequest() instanceof SleepResetTimeRequest) {
            if (requestDelegate != null && requestDelegate instanceof ResetSleepTimeListener) {
                // Storage and callback for a time reset are kept in handleResetSleepTimeResponse.
                handleResetSleepTimeResponse((ResetSleepTimeListener) requestDelegate, (SleepResetTimeResponse) response);
            }
        }
    }

    /**
     * Saves the analysis result carried by the response, then passes that same object to the
     * listener.
     */
    private void handleResetSleepTimeResponse(ResetSleepTimeListener requestDelegate, SleepResetTimeResponse response) {
        if (requestDelegate == null || response == null) return;
        SleepAnalysisResult analysisResult = response.getAnalysisResult();
        resultDbManager.saveResult(analysisResult);
        requestDelegate.onResetSleepTime(analysisResult);
    }

    /**
     * Lets the base class handle the failure first, then clears the in-flight flag of the failed
     * upload so the next trigger can try again.
     */
    @Override
    protected void processFailResponse(BaseResponse response, RequestDelegate requestDelegate, String key, Intent broadcastIntent) {
        super.processFailResponse(response, requestDelegate, key, broadcastIntent);
        if (response.getmRequest() instanceof SleepOrginUploadRequest) {
            isUploadingSleepOrgin = false;
        } else if (response.getmRequest() instanceof SleepResultUploadRequest) {
            isUploadSleepResult = false;
            // The rows in this batch were never marked uploaded, so the next uploadSleepResult
            // reads them from the database again.
            uploadResultList.clear();
        } else if (response.getmRequest() instanceof SleepOrginGetRequest) {
            ((SleepOriginListener) requestDelegate).onGetSleepOriginFailed(response.getErrorCode(), response.getErrorMsg());
            // A failed origin fetch reaches the request's delegate and then every listener added
            // through addUploadOriginRecordDelegate.
            notifyUploadOriginRecordFailed(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof SleepResultGetRequest) {
            ((SleepResultListener) requestDelegate).OnGetSleepResultFail(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof SleepStateFedBackRequest) {
            // The static state batch is left as it is on failure; only the flag is reset.
            isUploadSleepStateResult = false;
        } else if (response.getmRequest() instanceof SleepPreparationGetRequest) {
            // The error message comes before the code in this callback, unlike in the clock and
            // habit callbacks below.
            if (requestDelegate != null && requestDelegate instanceof SleepPreparationListener) {
                ((SleepPreparationListener) requestDelegate).onGetSleepPreparationFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SleepPreparationAddGetRequest) {
            if (requestDelegate != null && requestDelegate instanceof SleepPreparationAddListener) {
                ((SleepPreparationAddListener) requestDelegate).onAddSleepPreparationFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }else if (response.getmRequest() instanceof SetClockRequest){
            if (requestDelegate != null && requestDelegate instanceof SetClockListener) {
                ((SetClockListener) requestDelegate).onSetClockFailed(response.getErrorCode(), response.getmMsg());
            }
        }else if (response.getmRequest() instanceof GetClockListRequest){
            if (requestDelegate != null && requestDelegate instanceof GetClockListListener) {
                ((GetClockListListener) requestDelegate).onGetClockListFailed(response.getErrorCode(), response.getmMsg());
            }
        }else if (response.getmRequest() instanceof UpdateClockRequest){
            if (requestDelegate != null && requestDelegate instanceof UpdateClockListener) {
                ((UpdateClockListener) requestDelegate).onUpdateClockFailed(response.getErrorCode(), response.getmMsg());
            }
        }else if (response.getmRequest() instanceof DeleteClockRequest){
            if (requestDelegate != null && requestDelegate instanceof DeleteClockListener) {
                ((DeleteClockListener) requestDelegate).onDeleteClockFailed(response.getErrorCode(), response.getmMsg());
            }
        } else if (response.getmRequest() instanceof SleepHabitGetRequest) {
            if (requestDelegate != null && requestDelegate instanceof SleepHabitListener) {
                ((SleepHabitListener) requestDelegate).onGetSleepHabitFailed(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (response.getmRequest() instanceof SleepAddNoteRequest) {
            if (requestDelegate != null && requestDelegate instanceof SleepNoteListener) {
                ((SleepNoteListener) requestDelegate).onAddNoteFailed(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SleepResetTimeRequest) {
            if (requestDelegate != null && requestDelegate instanceof ResetSleepTimeListener) {
                ((ResetSleepTimeListener) requestDelegate).onResetSleepTimeFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }

    }

    /**
     * Sends the next batch of up to 100 unuploaded analysis results for the login user. It returns
     * without sending when offline or when a batch is already in flight; an empty read leaves the
     * flag false.
     */
    public void uploadSleepResult() {
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadSleepResult = false;
            return;
        }
        if (isUploadSleepResult)
            return;
        List<SleepAnalysisResult> uploadList = DataService.getInstance().getsleepAnalysisManager().getUnuploadedResults(CalroviaApplication.getLoginUserId(), sleepLimit);
        if (uploadList.size() > 0) {
            isUploadSleepResult = true;
            // The batch is also kept in the static list so the success handler can mark these rows
            // uploaded.
            uploadResultList.addAll(uploadList);
            uploadAnalysisRecord(uploadList);
        } else {
            isUploadSleepResult = false;
        }
    }

    /**
     * Same batching as uploadSleepResult but for sleep states; a successful reply does not start
     * the next batch.
     */
    public void uploadSleepState() {
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadSleepStateResult = false;
            return;
        }
        if (isUploadSleepStateResult)
            return;
        List<SleepStateModule> uploadList = DataService.getInstance().getStateDBManager().getUnuploadedStates(CalroviaApplication.getLoginUserId(), sleepLimit);
        if (uploadList.size() > 0) {
            isUploadSleepStateResult = true;
            uploadStateList.addAll(uploadList);
            fedBackSleepState(uploadList);
        } else {
            isUploadSleepStateResult = false;
        }

    }

    /**
     * Looks the state value up by user id and a measurement time string; the by-time variant below
     * takes a long time.
     */
    public int getSleepStateFromDb(String userid, String measurementTime) {
        return DataService.getInstance().getStateDBManager().getStateValue(userid, measurementTime);
    }

    public int getSleepStateFromDbByTime(String userId, long measurementTime) {
        return DataService.getInstance().getStateDBManager().getStateValueByTime(userId, measurementTime);
    }

    /**
     * Saves the state only when the model exists and has a non-empty sleep id; returns false for
     * null or an empty id.
     */
    public boolean saveSleepStateToDb(SleepStateModule model) {
        boolean result = false;
        if (null != model && !TextUtils.isEmpty(model.getSleepId())) {
            DataService.getInstance().getStateDBManager().saveState(model);
            result = true;
        }
        return result;
    }

    /**
     * Fetches raw records from the last history timestamp stored in SharedPreferences, page index
     * 0.
     */
    public void getOriginHistory(final SleepOriginListener sleepOriginListener) {
        long userIds = CalroviaApplication.getLoginUserId();
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        // Stores the history key in LSConstant.currentOriginTsKey before the request goes out;
        // getOriginUpdate stores the update key there instead.
        LSConstant.currentOriginTsKey = LSConstant.getOriginHistoryTsKey();
        long ts = SharedPreferencesUtil.getLong(context, LSConstant.getOriginHistoryTsKey(), 0);
        long firstTs = SharedPreferencesUtil.getLong(context, LSConstant.getOriginFirstTsKey(), 0);
        Log.i("tag", "原始数据同步历史historyts:" + ts);
        Log.i("tag", "firstts" + "; " + firstTs);
        // A request goes out when nothing has been synced yet (ts is 0) or ts is still past the
        // first timestamp: ts 0 requests from 0, while ts 5000 with firstTs 8000 sends nothing.
        if (ts > firstTs || ts == 0) {
            getOriginRecords(ts, userIds, 0, sleepOriginListener);
        }
    }

    /**
     * Returns the stored first timestamp of analysis sync, or 0 when none is stored.
     */
    public long getFirstTs() {
        long firstTs = SharedPreferencesUtil.getLong(AppHolder.getContext(), LSConstant.getAnalysisFirstTsKey(), 0);
        return firstTs;

    }

    /**
     * Same rule as getOriginHistory, but for analysis results; returns true only when a request
     * was sent.
     */
    public boolean getSleepHistroyResult(SleepResultListener sleepResultListener) {
        boolean result = false;
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        long ts = SharedPreferencesUtil.getLong(context, LSConstant.getAnalysisHistoryTsKey(), 0);
        long firstts = SharedPreferencesUtil.getLong(context, LSConstant.getAnalysisFirstTsKey(), 0);
        long userIds = CalroviaApplication.getLoginUserId();
        Log.i("tag", "分析数据同步历史historyts:" + ts);
        Log.i("tag", "firstts" + "; " + firstts);
        if (ts > firstts || ts == 0) {
            getAnalysisResultRecords(ts, userIds, 0, sleepResultListener, LSConstant.getAnalysisHistoryTsKey());
            result = true;
        }
        return result;
    }

    /**
     * Asks for raw records newer than the update timestamp stored in SharedPreferences, falling
     * back to history sync when there is none.
     */
    public void getOriginUpdate(SleepOriginListener originListener) {
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        long updatets = SharedPreferencesUtil.getLong(context, LSConstant.getOriginUpdateTsKey(), 0);

        // With no stored update timestamp, the updated field of the latest local origin is parsed
        // as a date-time; if that fails the value stays 0.
        if (updatets == 0) {
            SleepOriginDbManager dbManager = DataService.getInstance().getSleepManager();
            SleepOrigin origin = dbManager.findLatestOrigin(CalroviaApplication.getCurrentUserId());

            if (origin != null) {
                Date time = DateUtils.parseWith(DateUtils.getDateTimeFormat(), origin.getUpdated());
                if (null != time)
                    updatets = time.getTime();
            }
        }

        // Still 0 means nothing to go on, so the history path with page index 0 is taken.
        if (updatets == 0) {
            getOriginHistory(originListener);
        } else {
            LSConstant.currentOriginTsKey = LSConstant.getOriginUpdateTsKey();
            long userIds = CalroviaApplication.getLoginUserId();
            Log.i("tag", "原始数据请求新数据tskey:" + LSConstant.getOriginUpdateTsKey() + ",updatets:" + updatets + ",userId" + userIds);
            getOriginRecords(updatets, userIds, 1, originListener);
        }
    }

    /**
     * Does nothing with no login user; otherwise it runs the update or history request, then also
     * asks for results from time 0 under the update key.
     */
    public void syncSleepResult(SleepResultListener resultListener) {
        long userIds = CalroviaApplication.getLoginUserId();
        if (userIds != 0) {
            getSleepUpdateResult(resultListener);
            getAnalysisResultRecords(0l, userIds, 0, resultListener, LSConstant.getAnalysisUpdateTsKey());
        }
    }

    /**
     * A stored update timestamp of 0 falls back to history sync; otherwise results after that time
     * are requested with page index 1.
     */
    public void getSleepUpdateResult(SleepResultListener listener) {
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        if (context == null) return;
        long updatets = SharedPreferencesUtil.getLong(context, LSConstant.getAnalysisUpdateTsKey(), 0);

        if (updatets == 0) {
            getSleepHistroyResult(listener);
        } else {
            long userIds = CalroviaApplication.getLoginUserId();
            if (userIds != 0) {
                Log.i("tag", "分析数据请求新数据tskey:" + LSConstant.getAnalysisUpdateTsKey() + ",updatets:" + updatets + ",userId" + userIds);
                getAnalysisResultRecords(updatets, userIds, 1, listener, LSConstant.getAnalysisUpdateTsKey());
            }
        }
    }

    /**
     * The preference key name is passed to sendRequest together with the request.
     */
    public void getAnalysisResultRecords(long recordTime, long userId, int pageIndex, SleepResultListener delegate, String key) {
        sendRequest(new SleepResultGetRequest(recordTime, userId, pageIndex), delegate, key);
    }

    /**
     * Returns false only for null. Otherwise the row is updated, observers are told, the result is
     * uploaded unless the server does the calculation, and heart-rate analysis is redone for it.
     */
    public boolean updateLocalResultData(SleepAnalysisResult data) {
        boolean result = false;
        if (null != data) {
            DataService.getInstance().getsleepAnalysisManager().updateResult(data);
            sleepNotify();
            if(!isSleepServerCalculate())
                uploadSleepResult();
            AppLogic.getInstance().getHeartRateManager().resetAnalyseHeartRateData(data);
            result = true;
        }
        return result;
    }

    /**
     * 睡眠变化通知
     */
    public void sleepNotify() {
        // Observers are read and called on the main thread, so any thread may call this.
        CalroviaApplication.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<SleepObserver> arrayList = getObservers(OB_KEY_SLEEP_CHANGE);
                if (arrayList != null) {
                    for (SleepObserver observer : arrayList) {
                        observer.onSleepChanged();
                    }
                }
            }
        });
    }

    /**
     * Turns one Bluetooth sleep packet into stored SleepOrigin segments on the sleep thread, then
     * schedules analysis and upload.
     */
    public void receiveBleSleep(final SleepingData sleepingData) {
        if (sleepingData == null) {
            return;
        }

        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != sleepingData) {
                    Log.i("tag", "接收数据时间:" + DateUtils.getCurrentTimeString() + ",获取设备数据:" + "userId: " + sleepingData.getUserId() + ", DeviceId: " + sleepingData.getDeviceId() + ", measurementTime:" + sleepingData.getMeasurementTime() + ", LevelSet:" + sleepingData.getHexData() + ", TimeUnit: " + sleepingData.getTimeOffset() + ", UploadNum: " + sleepingData.getDataLen());
                    SleepOrigin sleepOrigin;
                    long mMeasurementTime = sleepingData.getMeasurementTime();
                    // The device reports its measurement time in seconds; multiplying by 1000
                    // gives the milliseconds used for every segment time below.
                    long mNowTime = mMeasurementTime * 1000;
                    LogUtils.debug("\n\n\n");
                    LogUtils.debug("==========睡觉蓝牙返回结果： 开始=========");
                    LogUtils.debug("==========" + DateUtils.getCurrentTimeString() + "=========");
                    LogUtils.debug("=====接收数据时间:" + DateUtils.getCurrentTimeString() + "数据分析时间+measurementTime：" + DateUtils.formatMillis(mNowTime) + ",获取设备数据:"
                            + "userId: " + sleepingData.getUserId()
                            + ", DeviceId: " + sleepingData.getDeviceId()
                            + ", measurementTime:" + sleepingData.getMeasurementTime()
                            + ", LevelSet:" + sleepingData.getHexData()
                            + ", TimeUnit: " + sleepingData.getTimeOffset()
                            + ", UploadNum: " + sleepingData.getDataLen());

                    long tmpS = 0;
                    int deviceDataLen;
                    // Each entry takes two hex characters, so a full 92-entry segment spans 184
                    // characters of the hex string.
                    int deviceDataLenStr = sleepingData.getHexData().length();
                    deviceDataLen = sleepingData.getDataLen();
                    int levelSum = 92;  // 每段最多的数据条数
                    int sums = 0;
                    // 按每段92条数据分段，计算段数
                    double val1 = deviceDataLen / (levelSum * 1.0 * 1.0);
                    double val2 = deviceDataLen / levelSum;
                    // Examples: 92 entries give 1 segment, 184 give 2, 200 give 3 (2.17 against
                    // 2.0), and any count below 92, zero included, gives 1.
                    if (val2 > 0) {
                        if (deviceDataLen == levelSum)
                            sums = 1;
                        else if (val1 > val2)
                            sums = (int) (val2 + 1);
                        else
                            sums = (int) val2;
                    } else {
                        sums = 1;
                    }
                    LogUtils.debug("==数据长度为==" + deviceDataLen + "===分开" + sums + "段");
                    for (int i = 0; i < sums; i++) {
                        sleepOrigin = new SleepOrigin();
                        // Every segment gets a fresh id and is saved as not yet uploaded.
                        sleepOrigin.setId(IdGenerator.generate());
                        sleepOrigin.setUserId(sleepingData.getUserId());
                        sleepOrigin.setUploadChanel(2);
                        // Model and software version are filled in only when the device manager
                        // knows this device id.
                        Device device = AppLogic.getInstance().getDeviceManager().getDevice(sleepingData.getDeviceId());
                        if (device != null) {
                            sleepOrigin.setModel(device.getModel());
                            sleepOrigin.setSoftwareVersion(device.getSoftwareVersion());
                        }
                        sleepOrigin.setDeviceId(sleepingData.getDeviceId());
                        // The time unit is fixed at 5 and drives the time offset of later
                        // segments.
                        sleepOrigin.setTimeUnit(5);
                        sleepOrigin.setUploaded(0);
                        sleepOrigin.setCreated(DateUtils.getCurrentTimeString());
                        // Created is stored through DateUtils while updated holds the current
                        // epoch milliseconds as a string.
                        sleepOrigin.setUpdated("" + System.currentTimeMillis());
                        // The first segment takes the received measurement time and the first 184
                        // hex characters, or the whole string if it is shorter.
                        if (i == 0) {
                            sleepOrigin.setMeasurementDate(DateUtils.formatMillis(mNowTime));
                            tmpS = mNowTime;
                            String str = null;
                            if (deviceDataLenStr > 184) {
                                str = sleepingData.getHexData().substring(i, 184);
                                sleepOrigin.setUploadNum(levelSum);
                            } else {
                                str = sleepingData.getHexData().substring(i, deviceDataLenStr);
                                // A shorter string gives a count of half its length: 100
                                // characters give 50 entries.
                                sleepOrigin.setUploadNum((deviceDataLenStr - i) / 2);
                            }
                            sleepOrigin.setLevelSet(str);
                        } else {
                            int starttag = 0;
                            int endtag = 0;
                            String substring = null;
                            sleepOrigin.setUploadNum(levelSum);
                            // Segment i starts at character i × 184: for 200 entries in a
                            // 400-character string, segment 1 covers 184 to 368 and segment 2
                            // covers 368 to 400.
                            starttag = i * levelSum * 2;
                            // The last segment runs to the end of the string and counts only what
                            // is left: 32 characters give 16 entries.
                            if (i == sums - 1) {
                                endtag = deviceDataLenStr;
                                sleepOrigin.setUploadNum((deviceDataLenStr - starttag) / 2);
                            } else {
                                endtag = (i + 1) * levelSum * 2;
                                // A middle segment is cut short, and its count reduced, when the
                                // string ends before the usual 184 characters.
                                if (deviceDataLenStr < endtag) {
                                    endtag = deviceDataLenStr;
                                    sleepOrigin.setUploadNum((deviceDataLenStr - starttag) / 2);
                                }
                            }
                            substring = sleepingData.getHexData().substring(starttag, endtag);
                            sleepOrigin.setLevelSet(substring);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(mNowTime);
                            // Offsets this segment by TimeUnit × the entries of the segments after
                            // the first, this one included ((i - 1) × 92 + UploadNum) minutes from
                            // the received measurement time, as the component SleepManager does.
                            calendar.add(Calendar.MINUTE, sleepOrigin.getTimeUnit() * ((i - 1) * levelSum + sleepOrigin.getUploadNum()));
                            // With 200 entries, segment 1 is stamped 5 × 92 = 460 minutes after
                            // the measurement time and segment 2 5 × (92 + 16) = 540 minutes after
                            // it; tmpS keeps that time for the status below.
                            tmpS = calendar.getTimeInMillis();
                            sleepOrigin.setMeasurementDate(DateUtils.formatMillis(calendar.getTimeInMillis()));
                        }

                        //如果数据库中没有这条数据就存入数据库，有就不存入数据库
                        SleepOriginDbManager sleepOriginDbManager = DataService.getInstance().getSleepManager();
                        // A row with the same measurement date and level set already stored means
                        // the segment was received before, so a repeated packet adds nothing.
                        SleepOrigin temp = sleepOriginDbManager.findOrigin(sleepOrigin.getMeasurementDate(), sleepOrigin.getLevelSet());
                        if (temp == null) {
                            //需要保存的数据
                            DataService.getInstance().getSleepManager().saveOrigin(sleepOrigin);
                            LogUtils.debug("==添加睡眠数据入数据库==" + sleepOrigin.toString());
                        }

                        Log.i("tag", "sleepOrigin存入的值:" + "UserId " + sleepOrigin.getUserId() + ", DeviceId: " + sleepOrigin.getDeviceId() + ", measurementTime:" + sleepOrigin.getMeasurementDate() + ", LevelSet:" + sleepOrigin.getLevelSet() + ", TimeUnit: " + sleepOrigin.getTimeUnit() + ", UploadNum: " + sleepOrigin.getUploadNum() + ", crateTime: " + sleepOrigin.getCreated());
                        LogUtils.debug("==当前分段==" + i);
                        LogUtils.debug("===sleepOrigin存入的值:" + "UserId " + sleepOrigin.getUserId());
                        LogUtils.debug("===DeviceId: " + sleepOrigin.getDeviceId());
                        LogUtils.debug("===measurementTime:" + sleepOrigin.getMeasurementDate());
                        LogUtils.debug("===LevelSet:" + sleepOrigin.getLevelSet());
                        LogUtils.debug("===TimeUnit: " + sleepOrigin.getTimeUnit());
                        LogUtils.debug("===UploadNum: " + sleepOrigin.getUploadNum());
                        LogUtils.debug("===crateTime: " + sleepOrigin.getCreated());

                        LogUtils.debug("==CalroviaApplication.isBackGround:     saveSleepAnalysisStatus() 记录未分析状态");
                        // Marks the day of each segment as not analysed; foregroundAnalysisSleep
                        // later analyses each stored day key.
                        saveSleepAnalysisStatus(tmpS, "notAnalysis");
                    }
                    LogUtils.debug("==执行上传睡眠原始数据==");
                    // In local mode, analysis is queued and upload always waits; in server mode,
                    // packets with more than 5 entries upload at once and smaller ones wait.
                    boolean tag = isSleepServerCalculate();
                    LogUtils.debug("==SleepManager receiveBleSleep isSleepServerCalculate = " + tag);
                    if(!tag) {
                        // Removing before posting keeps at most one analysis pending, however many
                        // packets arrive.
                        getSleepHandler().removeCallbacks(analysisRunnable);
                        getSleepHandler().post(analysisRunnable);
                    }

                    if (tag) {
                        if (deviceDataLen > 5) {
                            //立即上传，不延迟
                            LogUtils.debug("==SleepManager receiveBleSleep upload no delay");
                            // Cancels any delayed upload so the immediate run replaces it.
                            getSleepHandler().removeCallbacks(uploadRunnable);
                            getSleepHandler().post(uploadRunnable);
                        } else {
                            //延迟上传
                            delayUploadOriginData();
                        }
                    } else {
                        //不论手表同步了多少数据都需要延迟上传
                        delayUploadOriginData();
                    }
                    LogUtils.debug("\n\n");
                }
            }
        });

    }

    /**
     * Picks a random delay from min to max inclusive: with min 1000 and max 3000, a random value
     * in [0, 1) times 2001 gives 0 to 2000, so 1000 to 3000 ms.
     */
    private void delayUploadOriginData() {
        CalroviaApplication.backgroundSleepMillCount = CalroviaApplication.minBackgroundSleepMillCount + (int) (Math.random() * (CalroviaApplication.maxBackgroundSleepMillCount - CalroviaApplication.minBackgroundSleepMillCount + 1));
        LogUtils.debug("==SleepManager delayUploadOriginData mBackgroundSleepMillCount = " + CalroviaApplication.backgroundSleepMillCount);
        // Each call replaces the pending upload, so a burst of packets leads to one upload after
        // the last one.
        getSleepHandler().removeCallbacks(uploadRunnable);
        getSleepHandler().postDelayed(uploadRunnable, CalroviaApplication.backgroundSleepMillCount);
    }

    /**
     * Stores the status under the day (yyyy-MM-dd) of the given time for the current user.
     */
    private void saveSleepAnalysisStatus(long mMeasurementTime, String status) {
        String result = DateUtils.formatDate(new Date(mMeasurementTime), "yyyy-MM-dd");
        SleepKeyValue keyValue = new SleepKeyValue(result, status, CalroviaApplication.getCurrentUserId());
        DataService.getInstance().getSleepKeyValueDbManager().saveKeyValue(keyValue);
    }


    /**
     * Posted delayed or at once from receiveBleSleep; runs uploadOrgin on the sleep thread.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("==执行上传uploadRunnable==" + DateUtils.getCurrentTimeString());
            uploadOrgin();
        }
    };

    /**
     * Starts one batch of raw-record upload. It returns without sending when nobody is logged in,
     * a batch is already in flight, or there is no network.
     */
    public void uploadOrgin() {
        if (!AppLogic.isLoggedIn()) {
            return;
        }

        if (isUploadingSleepOrgin)
            return;

        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadingSleepOrgin = false;
            return;
        }
        // Set before the database read so a second call made during the read returns early.
        isUploadingSleepOrgin = true;
        // The database read runs through AppHolder.execute, not on the sleep thread.
        AppHolder.execute(new Runnable() {
            @Override
            public void run() {
                List<SleepOrigin> list = DataService.getInstance().getSleepManager().getUnuploadedOrigins(CalroviaApplication.getLoginUserId(), sleepLimit);
                if (list.size() > 0) {
                    for (SleepOrigin sleepOrigin : list) {
                        LogUtils.debug("==上传原始内容:" + sleepOrigin.toString());
                    }
                    // The flag is already set before the read; an empty table clears it below,
                    // so it never stays stuck at true.
                    isUploadingSleepOrgin = true;
                    uploadOriginRecord(list);
                } else {
                    isUploadingSleepOrgin = false;
                }
            }
        });
    }


    /**
     * Analyses every day from the first to the last stored origin of the date string built from
     * the current time; nothing happens when no origins match.
     */
    public void getSleepResultOfDay() {
        String yyyyMMdd = DateUtils.shiftDate(DateUtils.formatMillis(System.currentTimeMillis()), 0, 6);
        DateUtils.toMillis(yyyyMMdd);

        yyyyMMdd = DateUtils.shiftDate(DateUtils.formatMillis(System.currentTimeMillis()), 0, 14);
        // The origins are fetched for the login user under a date string that DateUtils.shiftDate
        // derives from the current time.
        List<SleepOrigin> sleepOrigins = DataService.getInstance().getSleepManager().getOriginsByDate(CalroviaApplication.getLoginUserId(), yyyyMMdd);

        if (sleepOrigins.size() == 0) {
            return;
        }

        // The first and last rows of the list mark the span that getResultBetweenofTime breaks
        // into days.
        String startTime = sleepOrigins.get(0).getMeasurementDate();
        String endTime = sleepOrigins.get(sleepOrigins.size() - 1).getMeasurementDate();

        LogUtils.debug("\n\n");
        LogUtils.debug("=================分析睡眠========================");
        LogUtils.debug("getSleepResultOfDay原始数据第一条数据开始时间:" + startTime);
        LogUtils.debug("getSleepResultOfDay原始数据最后一条数据结束时间:" + endTime);

        getResultBetweenofTime(startTime, endTime, CalroviaApplication.getLoginUserId());
    }


    /**
     * Runs the native analysis for one day string and stores the outcome. It always records the
     * day as analysed at the end, even when the analyzer returns null; in server mode it returns
     * before doing anything.
     */
    public void analysisSleepDataByTime(String data, long userId) {
        if(isSleepServerCalculate()) {
            LogUtils.debug("==SleepManager analysisSleepDataByTime sleepCalculateByServer==");
            return;
        }
        TagLog.debug("Marlow", "SleepManager-analysisSleepDataByTime: " + data);
        LogUtils.debug("==SleepManager-analysisSleepDataByTime:==" + data);
        SleepAnalysisResult model = getAnalysisData(data, userId);

        if (null != model) {
            AppLogic.getInstance().getHeartRateManager().resetAnalyseHeartRateData(model);
            SleepResultDbManager resultDbManager = DataService.getInstance().getsleepAnalysisManager();
            // The analysis time is set to the awakening time, so a night is filed under the day it
            // ended.
            model.setAnalysisTime(model.getAwakeningTime());
            // Looks for results already stored between the shifted start and end of that day to
            // decide between insert and replace.
            List<SleepAnalysisResult> resultList = resultDbManager.getResultsBetween(CalroviaApplication.getLoginUserId(), DateUtils.shiftDate(model.getAnalysisTime(), 0, 0), DateUtils.shiftDate(model.getAnalysisTime(), 1, 0));
            // No stored result: a new id is made and the row is saved as not yet uploaded.
            if (resultList.size() == 0) {
                model.setId(IdGenerator.generate());
                model.setUploaded(0);
                resultDbManager.saveResult(model);
            } else {
                String sleepTime = model.getSleepTime();
                String awakeningTime = model.getAwakeningTime();
                SleepAnalysisResult result = resultList.get(0);
                // An existing result is replaced, keeping its id, only when the sleep or awakening
                // time changed; the same times mean nothing is saved.
                if (!sleepTime.equals(result.getSleepTime())
                        || !awakeningTime.equals(result.getAwakeningTime())) {
                    model.setUploaded(0);
                    model.setId(result.getId());
                    resultDbManager.saveResult(model);
                }
            }

            // Observers are told and an upload is tried even when nothing new was saved;
            // uploadSleepResult sends nothing when no unuploaded rows exist.
            sleepNotify();
            uploadSleepResult();
        }

        // The day string must parse as a date-time, since the status key comes from it.
        saveSleepAnalysisStatus(DateUtils.parseDateTime(data).getTime(), "analysis");
    }

    /**
     * Posted by receiveBleSleep; in local mode it analyses only while the app is in the
     * foreground, leaving days marked not analysed for foregroundAnalysisSleep.
     */
    Runnable analysisRunnable = new Runnable() {
        @Override
        public void run() {
            if(isSleepServerCalculate()) {
                LogUtils.debug("==SleepManager analysisRunnable sleepCalculateByServer==");
                return;
            }
            if (!CalroviaApplication.isBackGround) {
                LogUtils.debug("==执行分析analysisRunnable==" + DateUtils.getCurrentTimeString());
                getSleepResultOfDay();
            }
        }
    };

    /**
     * Analyses again, on the sleep thread, every day key stored for the current user, turning each
     * yyyy-MM-dd key into a date-time string first.
     */
    public void foregroundAnalysisSleep() {
        if(isSleepServerCalculate()) {
            LogUtils.debug("==SleepManager foregroundAnalysisSleep sleepCalculateByServer==");
            return;
        }
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                List<SleepKeyValue> sleepKeyValues = DataService.getInstance().getSleepKeyValueDbManager().getKeyValues(CalroviaApplication.getCurrentUserId());
                for (SleepKeyValue keyValue : sleepKeyValues) {
                    Date time = DateUtils.parseWith(DateUtils.getFormat("yyyy-MM-dd"), keyValue.getKey());
                    LogUtils.debug("==foregroundAnalysisSleep==time=" + DateUtils.formatWith(DateUtils.getDateTimeFormat(), time));
                    analysisSleepDataByTime(DateUtils.formatWith(DateUtils.getDateTimeFormat(), time), CalroviaApplication.getCurrentUserId());
                }
            }
        });
    }

    /**
     * Only the yyyy-MM-dd start of each string is used, since DateFormat.parse ignores trailing
     * text; a parse failure is logged and reported to Umeng analytics instead of thrown.
     */
    public void getResultBetweenofTime(String startTime, String endTime, long userId) {
        if(  isSleepServerCalculate()) {
            LogUtils.debug("==SleepManager getResultBetweenofTime sleepCalculateByServer==");
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            List<Date> lstDate = findDates(formatter.parse(startTime), formatter.parse(endTime));
            for (Date date : lstDate) {
                LogUtils.debug("==getResultBetweenofTime：根据开始时间和结束时间分析数据==" + date);
                analysisSleepDataByTime(DateUtils.getDateTimeFormat().format(date), userId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.debug("==SleepManager  分析异常格式时间导致：" + e.getMessage() + startTime + "  " + endTime);
            MobclickAgent.reportError(AppHolder.getContext(), e);
        }
    }

    /**
     * Returns the begin date and then each following day, one day at a time, while the end is
     * after the current day. Begin at midnight and end two days later at midnight gives three
     * dates; an end before the begin gives just the begin.
     */
    public static List<Date> findDates(Date dBegin, Date dEnd) {
        List lDate = new ArrayList();
        lDate.add(dBegin);
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(dBegin);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEnd);
        while (dEnd.after(calBegin.getTime())) {
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            lDate.add(calBegin.getTime());
        }
        return lDate;
    }


    /**
     * Single analyzer made on first use; every call to getAnalysisData goes through it.
     */
    public SleepAnalyzer getAnalysisSleepData() {
        if (null == analysisSleepData)
            analysisSleepData = new SleepAnalyzer();
        return analysisSleepData;
    }

    /**
     * Runs SleepAnalyzer.analyze for the user and day string and returns its result, which the
     * caller treats as null when there is nothing to analyse.
     */
    public SleepAnalysisResult getAnalysisData(String data, long userId) {
        TagLog.debug("tag", "传过来的datatime: " + data);
        LogUtils.debug("==传过来的datatime:" + data);
        SleepAnalysisResult result = getAnalysisSleepData().analyze(userId, data);
        LogUtils.debug("SleepManager  getAnalysisData finish");
        return result;
    }


    /**
     * Synchronous page query on the calling thread, unlike the callback variants below.
     */
    public List<SleepAnalysisResult> getSleepResultbyUserId(long userId, int number, int pageSize) {
        return DataService.getInstance().getsleepAnalysisManager().getResultsByUserIdPage(userId, number, pageSize);
    }

    /**
     * Reads all results on the sleep thread and hands the list to the callback through
     * mLogicManagerHandler.
     */
    public void getSleepResultbyUserId(final long userId, final SleepResultCallback callback) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> alterList = DataService.getInstance().getsleepAnalysisManager().getResultsByUserId(userId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSleepResults(alterList);
                    }
                });
            }
        });
    }


    /**
     * Same as above for results between the two month strings.
     */
    public void getSleepResultOnMonthbyUserId(final long userId, final String yyyyMM1, final String yyyyMM2, final SleepResultCallback callback) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<SleepAnalysisResult> alterList = DataService.getInstance().getsleepAnalysisManager().getResultsByUserIdBetween(userId, yyyyMM1, yyyyMM2);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSleepResults(alterList);
                    }
                });
            }
        });
    }

    /**
     * Reads states and remarks on the sleep thread and delivers both in one callback.
     */
    public void getAllStateRemarkResult(final long userId, final SleepResultCallback callback) {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<SleepStateModule> states = DataService.getInstance().getStateDBManager().getAllStates(userId);
                final List<SleepRemark> remarks = DataService.getInstance().getSleepRemarkDBManager().getRemarks(userId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatesAndRemarks(states, remarks);
                    }
                });
            }
        });
    }

    public int countSleepAnalysisByUserId(long userId) {
        return DataService.getInstance().getsleepAnalysisManager().countResults(userId);
    }

    public SleepAnalysisResult findSleepAnalysisByUserId(long userId, String yyyy_mm_dd) {
        return DataService.getInstance().getsleepAnalysisManager().findResultByDate(userId, yyyy_mm_dd);
    }

    public SleepAnalysisResult findTheLastSleepAnalysisByUserId(long userId) {
        return DataService.getInstance().getsleepAnalysisManager().findLastResult(userId);
    }

    public SleepAnalysisResult findBeforeAnalysisByUserId(long userId, String mmAnalysis) {
        return DataService.getInstance().getsleepAnalysisManager().findResultBefore(userId, mmAnalysis);
    }

    /**
     * Nothing is sent without a listener; the success branch calls onSetClockSuccess.
     */
    public void setClock(List<ClockInfo> clockList, SetClockListener listener){
        if (listener != null){
            sendRequest(new SetClockRequest(clockList), listener);
        }

    }

    /**
     * Nothing is sent without a listener; the clock list comes back through onGetClockListSuccess.
     */
    public void getClockList(long userId, String deviceCode, GetClockListListener listener){
        if (listener != null){
            sendRequest(new GetClockListRequest(userId, deviceCode), listener);
        }
    }

    /**
     * Sent even with a null listener, in which case the reply reaches nobody.
     */
    public void updateClock(ClockInfo clockInfo, UpdateClockListener listener) {
        sendRequest(new UpdateClockRequest(clockInfo), listener);
    }
    public void deleteClock(String userId, String clockId, String deviceCode,DeleteClockListener listener) {
        sendRequest(new DeleteClockRequest(userId, clockId,deviceCode), listener);
    }

    /**
     * The reply is saved to the preparation table before the listener sees it.
     */
    public void getSleepPreparationInfo(long userId, long lastReseptTime, SleepPreparationListener listener) {
        sendRequest(new SleepPreparationGetRequest(userId, lastReseptTime), listener);
    }

    public void addSleepPreparationInfo(long userId, String minute, int type, long createTime, SleepPreparationAddListener listener) {
        sendRequest(new SleepPreparationAddGetRequest(userId, minute, type, createTime), listener);

    }

    public void submitSleepNotesInfo(SleepRemark remark, SleepNoteListener listener) {
        sendRequest(new SleepAddNoteRequest(remark), listener);
    }

    public List<SleepOrigin> getSleepOrignBetweenTimeByUserId(long userId, String measurementDateMin, String measurementDateMax) {
        return DataService.getInstance().getSleepManager().getOriginsBetween(userId, measurementDateMin, measurementDateMax);
    }

    public List<SleepAnalysisResult> getSleepResultBetweenTime(long userId, String analysisTimeMin, String analysisTimeMax) {
        return DataService.getInstance().getsleepAnalysisManager().getResultsBetween(userId, analysisTimeMin, analysisTimeMax);
    }
    public List<SleepAnalysisResult> getSleepResultSumByDay(String time){
        return DataService.getInstance().getsleepAnalysisManager().getResultsSumByDay(time);
    }
    public List<SleepAnalysisResult> getSleepResultSumByWeek(String time){
        return DataService.getInstance().getsleepAnalysisManager().getResultsSumByWeek(time);
    }
    public List<Integer> getSleepWeekCount(String time){
        return DataService.getInstance().getsleepAnalysisManager().getWeekCounts(time);
    }
    public List<Integer> getSleepMonthCount(String time){
        return DataService.getInstance().getsleepAnalysisManager().getMonthCounts(time);
    }
    public List<SleepAnalysisResult> getSleepResultSumByMonth(String time) {
        return DataService.getInstance().getsleepAnalysisManager().getResultsSumByMonth(time);
    }

    public boolean IsHasAnalysisResult(long userId) {
        return DataService.getInstance().getsleepAnalysisManager().hasResult(userId);
    }
    public boolean isHasCurrentResult(long userId){
        return DataService.getInstance().getsleepAnalysisManager().hasCurrentResult(userId);
    }
    public SleepAnalysisResult findNewsSleepAnalysis(long userId){
        return DataService.getInstance().getsleepAnalysisManager().findLatestResult(CalroviaApplication.getLoginUserId());
    }
    public int countSleepOrigin(long userId) {
        int count = 0;
        count = AppLogic.getInstance().getDataManager().countSleepOrigin(CalroviaApplication.getLoginUserId());
        return count;
    }
    /**
     * Builds a JSON array with one record for today's analysis result, or returns an empty string
     * when today has none.
     */
    public String parseForQQSleepRecordsStr(long userId) {
        String yyyyMMdd = DateUtils.formatByPattern("yyyy-MM-dd", new Date());
        String detail = "";
        SleepAnalysisResult sleepAnalysisResult = DataService.getInstance().getsleepAnalysisManager().findResultByDate(userId, yyyyMMdd);
        QQSleepRecords qqSleepRecords = new QQSleepRecords();
        JSONArray jsArray = new JSONArray();
        if (sleepAnalysisResult != null) {
            // The first 10 digits of a 13-digit millisecond time are the epoch seconds.
            qqSleepRecords.setStart_time(Integer.parseInt(String.valueOf(DateUtils.toMillis(sleepAnalysisResult.getSleepTime())).substring(0, 10)));
            qqSleepRecords.setEnd_time(Integer.parseInt(String.valueOf(DateUtils.toMillis(sleepAnalysisResult.getAwakeningTime())).substring(0, 10)));
            qqSleepRecords.setLight_sleep(sleepAnalysisResult.getShallowSleep());
            qqSleepRecords.setDeep_sleep(sleepAnalysisResult.getDeepSleep());
            qqSleepRecords.setAwake_time(sleepAnalysisResult.getAwakening());
            // The total is the sum of deep sleep, light sleep and awake time, as stored in the
            // result.
            qqSleepRecords.setTotal_time(sleepAnalysisResult.getDeepSleep() + sleepAnalysisResult.getShallowSleep() + sleepAnalysisResult.getAwakening());
            StringBuilder sbDetail = new StringBuilder();
            // Each entry is a "state,minutes" pair; the loop walks them in order, adding up
            // minutes from the sleep start.
            ArrayList<String> stateDetail = SleepAnalyzer.splitStateDetail(sleepAnalysisResult.getSleepStateDetail());
            ArrayList<String> sleeps = new ArrayList<>();


            Date starTime = DateUtils.parseWith(DateUtils.getDateTimeFormat(), sleepAnalysisResult.getSleepTime());
            Calendar instance = Calendar.getInstance();
            instance.setTime(starTime);
            Date start = instance.getTime();
            int mins = 0;
            int goDeepCount = 0;
            int wakeUpCount = 0;
            int sleepCount = 0;
            int item = 0;
            // 每种状态连续出现时只记录第一段的起始时间
            for (String state : stateDetail) {
                String[] split = state.split(",");
                // An entry with any other state adds no minutes and leaves the run counters as
                // they are.
                switch (split[0]) {
                    case "3":
                        item = Integer.parseInt(split[1]);
                        sleepCount++;
                        wakeUpCount = 0;
                        goDeepCount = 0;
                        mins += item;
                        if (sleepCount == 1) {
                            instance = Calendar.getInstance();
                            instance.setTime(start);
                            instance.add(Calendar.MINUTE, mins);
                            // The stamp is taken after adding this entry's minutes: for "3,30",
                            // "3,20", "1,40" it writes [start+30 min,3] and [start+90 min,1], and
                            // the second "3" adds minutes but writes nothing.
                            sbDetail.append("[" + String.valueOf(instance.getTime().getTime()).substring(0, 10) + ",3],");
                        }
                        break;
                    case "2":
                        item = Integer.parseInt(split[1]);
                        wakeUpCount++;
                        sleepCount = 0;
                        goDeepCount = 0;
                        mins += item;
                        if (wakeUpCount == 1) {
                            instance = Calendar.getInstance();
                            instance.setTime(start);
                            instance.add(Calendar.MINUTE, mins);
                            sbDetail.append("[" + String.valueOf(instance.getTime().getTime()).substring(0, 10) + ",2],");
                        }
                        break;
                    case "1":
                        item = Integer.parseInt(split[1]);
                        goDeepCount++;
                        wakeUpCount = 0;
                        sleepCount = 0;
                        mins += item;
                        if (goDeepCount == 1) {
                            instance = Calendar.getInstance();
                            instance.setTime(start);
                            instance.add(Calendar.MINUTE, mins);
                            sbDetail.append("[" + String.valueOf(instance.getTime().getTime()).substring(0, 10) + ",1],");
                        }
                        break;
                }

            }
            // Drops the trailing comma, leaving an empty detail when no pair was written.
            qqSleepRecords.setDetail(sbDetail.length() > 0 ? sbDetail.substring(0, sbDetail.length() - 1) : "");
            jsArray.add(qqSleepRecords);
            detail = jsArray.toString();
        }

        return detail;
    }


    /**
     * With no app config loaded this returns true, so local analysis stays off and raw data goes
     * up for the server to calculate.
     */
    public static boolean isSleepServerCalculate() {
        AppConfigProperties appConfigProperties = AppLogic.getInstance().getConfigManager().getAppConfigProperties();
        if(appConfigProperties != null) {
            return appConfigProperties.isSleepServerCalculate();
        }
        return true;
    }

    /**
     * A null context leaves the stored flag as it is.
     */
    public static void setShowAlarmGuide(Context context, boolean showGuide) {
        if(context == null) return;
        SharedPreferencesUtil.putBoolean(context, KEY_SHOW_ALARM_GUIDE, showGuide);
    }

    /**
     * Returns false for a null context; otherwise the stored flag as read through
     * SharedPreferencesUtil.
     */
    public static boolean isShowAlarmGuide(Context context) {
        if(context == null) return false;
        return SharedPreferencesUtil.getBoolean(context, KEY_SHOW_ALARM_GUIDE);
    }

}
