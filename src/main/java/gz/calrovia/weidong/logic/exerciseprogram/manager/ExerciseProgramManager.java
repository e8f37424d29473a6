/*
 * Keeps one user's current exercise program in step between the server, a local database and an
 * in-memory cache, and derives progress, weekly effective minutes and unread markers from that
 * data. Public methods either send a protocol request or run a database read on a worker thread
 * and post the result to mLogicManagerHandler. Each server reply comes back through
 * processSuccessResponse or processFailResponse, which pick a branch by the request's class and
 * cast the callback to the matching type. Replies that change the current program update the cache
 * under key 1 first, then write the database, then notify refresh observers. Heart rate analyses
 * and pushed messages arrive through the two registered listener interfaces and are turned into
 * heart records or lines in a per-program message file.
 */
package gz.calrovia.weidong.logic.exerciseprogram.manager;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.DateTimeUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.preference.ProgramPreference;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ExerciseProgramListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.FeelListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.PermissionDeviceListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramDeleteCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramFinishCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramJoinCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramLoadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramQuitCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRefreshCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRestartCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramSyncCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramUploadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.StageListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.ProgramDatabase;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.CancelProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetMyProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetMyProgramResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetPermissionDeviceRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetPermissionDeviceResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetQualifyingProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetQualifyingProgramResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetStagesByProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.GetStagesByProgramResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.JoinProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.JoinProgramResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.SyncHistoryProgramRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.SyncHistoryProgramResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.SyncProgramSportDataRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.SyncProgramSportDataResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadCancelFeedbackRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadFeelingRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadFeelingResponse;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadProgramHeartRequest;
import gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadProgramHeartResponse;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.logic.message.manager.MessageSyncListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.Md5Util;
import gz.calrovia.weidong.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：训练计划
 */
public class ExerciseProgramManager extends BaseAppLogicManager implements IExerciseProgramManagerInterface, SportHeartRateCallback, MessageDelegate {
    public static final String EXERCISE_MSG_VIEW_TYPE = "program_unRead_msg";//消息显示类型

    public static final float SPORT_TARGET = 150;
    public static final String KEY_UPLOAD_ALL_PROGRAM_HEART = "key_upload_all_program_heart";
    public static final String KEY_UPLOAD_ONE_PROGRAM_HEART = "key_upload_one_program_heart";
    public static final String KEY_EXERCISE_PROGRAM_UPDATE_OBSERVER = "key_exercise_program_update_observer";
    /**
     * Cache of the current program, keyed by program type; this class only ever reads and writes
     * key 1. Every access locks on the array itself because it is touched from database worker
     * threads and from the handler thread.
     */
    private SparseArray<ExerciseProgramRecord> mCurrentAerobicProgram = new SparseArray<>();

    /**
     * Registers this manager as the heart rate analysis observer and as the message delegate for
     * EXERCISE_MSG_VIEW_TYPE, so onAnalysisSportHeartRateSucceed and onReceiveMessage start
     * receiving events as soon as the instance exists.
     */
    public ExerciseProgramManager() {
        LogicServices.getInstance().getSportHeartRateManager().addProgramSportHeartRateAnalysisObserver(this);
        LogicServices.getInstance().getMessageManager().addDelegate(EXERCISE_MSG_VIEW_TYPE, this);
    }

    /**
     * Set while a bulk heart upload is in flight; cleared by the success handler for
     * KEY_UPLOAD_ALL_PROGRAM_HEART or treated as stale after 15 seconds by
     * uploadAllProgramHeartToService.
     */
    private boolean isUploadingProgramHeart = false;
    /**
     * Start time, in milliseconds, of the latest bulk heart upload, used to expire the in-flight
     * flag.
     */
    private long lastUploadingProgramHeartTime;

    @Override
    public void addCurrentExerciseProgramUpdateObserver(ProgramRefreshCallback callback) {
        addObserver(KEY_EXERCISE_PROGRAM_UPDATE_OBSERVER, callback);
    }

    /**
     * Observers are called from a Runnable posted to mLogicManagerHandler, so they run on the
     * handler thread even when this is called from a database worker thread.
     */
    private void notifyCurrentExerciseProgramUpdate() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null entries in the observer list are skipped rather than cast.
                for (Object object : getObservers(KEY_EXERCISE_PROGRAM_UPDATE_OBSERVER)) {
                    if (object != null) {
                        ProgramRefreshCallback callback = (ProgramRefreshCallback) object;
                        callback.onRefresh();
                    }
                }
            }
        });
    }

    @Override
    public void removeCurrentExerciseProgramUpdateObserver(ProgramRefreshCallback callback) {
        removeObserver(KEY_EXERCISE_PROGRAM_UPDATE_OBSERVER, callback);
    }

    @Override
    public void getPermissionDeviceInfo(PermissionDeviceListCallback callback) {
        sendRequest(new GetPermissionDeviceRequest(), callback);
    }

    /**
     * 根据userId,type查询本地数据库
     *
     * @param aerobicExerciseProgramRecord
     * @return
     */
    @Override
    public ExerciseProgramRecord getCurrentExerciseProgramRecord(int aerobicExerciseProgramRecord) {
        // Answers from the cache first and falls back to the database; the database read happens
        // outside the lock so a slow query does not block other cache users.
        ExerciseProgramRecord exerciseProgramRecord;
        synchronized (mCurrentAerobicProgram) {
            exerciseProgramRecord = mCurrentAerobicProgram.get(aerobicExerciseProgramRecord);
        }
        // A miss that also finds nothing in the database caches nothing, so every later call
        // repeats the query until a program exists.
        if (exerciseProgramRecord == null) {
            // The query is scoped to the logged-in user, so the cached entry belongs to whichever
            // user was logged in when it was first loaded; clearUserCurrentProgramCacheData
            // empties it.
            exerciseProgramRecord = ProgramDatabase.getInstance().getProgramRecordManager().queryCurrentProgram(aerobicExerciseProgramRecord, CalroviaApplication.getLoginUserId2());
            if (exerciseProgramRecord != null) {
                List<StageRecord> stageRecords = ProgramDatabase.getInstance().getStageRecordManager().queryStagesByProgramId(exerciseProgramRecord.getId());
                exerciseProgramRecord.setStages(stageRecords);
                // Stages are attached before caching so callers such as getCurrentStageRecord and
                // findStageRecord always see the stage list on a cached record.
                synchronized (mCurrentAerobicProgram) {
                    mCurrentAerobicProgram.put(aerobicExerciseProgramRecord, exerciseProgramRecord);
                }
                return exerciseProgramRecord;
            }
        }
        return exerciseProgramRecord;
    }

    @Override
    public boolean isSyncServiceSportData(Date sportTime) {
        // The history sport-data cursor, advanced by syncHistoryProgramSportDataForService
        // responses, marks how far back server sport data has been pulled.
        long minTime = ProgramPreference.getSyncHistory();
        // A sport later than the cursor has not yet been covered by a history sync, so it is not
        // counted as server data.
        if (sportTime.getTime() > minTime) {
            return false;
        } else if (minTime > ProgramPreference.getSyncFirstTimestamp()) {
            return true;
        } else {
            // Otherwise the answer is true only when no cursor has ever been stored (0 or less); a
            // positive cursor at or before the first timestamp gives false.
            return minTime <= 0;
        }
    }

    @Override
    public void syncCurrentExerciseProgramRecordForService(ProgramRestartCallback callback) {
        // The reply is handled in the GetMyProgramRequest branch, which replaces or clears the
        // cached current program and calls ProgramRestartCallback.
        GetMyProgramRequest getMyProgramRequest = new GetMyProgramRequest();
        sendRequest(getMyProgramRequest, callback);
    }

    @Override
    public void syncStageReportsForServiceByProgram(String programId, ProgramDeleteCallback callback) {
        GetStagesByProgramRequest getMyProgramRequest = new GetStagesByProgramRequest(programId);
        sendRequest(getMyProgramRequest, callback);
    }

    /**
     * 开 启训练计划
     */
    @Override
    public void joinAerobicsExerciseProgram(int type, int startDate, int endDate, ProgramSyncCallback callback) {
        // The fourth argument is fixed at 1; the success branch for JoinProgramRequest caches the
        // returned program under type key 1 and calls ProgramSyncCallback.
        JoinProgramRequest exerciseProgramRequest = new JoinProgramRequest(type, startDate, endDate, 1);
        sendRequest(exerciseProgramRequest, callback);
    }

    /**
     * 终止训练计划
     */
    @Override
    public void stopProgramExerciseProgram(String programId, ProgramJoinCallback callback) {
        // On success the current type-1 program is deleted from the database, the cache is emptied
        // and refresh observers are notified; the callback used is ProgramJoinCallback.
        CancelProgramRequest cancelProgramRequest = new CancelProgramRequest(programId);
        sendRequest(cancelProgramRequest, callback);
    }

    /**
     * 获取本地历史数据
     */
    @Override
    public void getLocalProgramHistory(ExerciseProgramListCallback callback) {
        // The database read runs on the read task executor; building the result list and the
        // callback both happen in a second Runnable on the handler thread.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Only type-1 history programs for the logged-in user are loaded; the current
                // program is added separately below.
                List<ExerciseProgramRecord> list = ProgramDatabase.getInstance().getProgramRecordManager().queryHistoryPrograms(1, CalroviaApplication.getLoginUserId2());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null when there is no current program, which makes the callback
                        // receive the plain history list instead.
                        List<ExerciseProgramRecord> currentList = null;
                        //循环判断当前计划开启状态

                        ExerciseProgramRecord currentProgram = getCurrentExerciseProgramRecord(1);
                        // With a current program, the result puts it first and the history
                        // programs after it.
                        if (currentProgram != null) {
                            currentList = new ArrayList<>();
                            StageRecord currentStageRecord = currentProgram.getCurrentStageRecord();
                            if (currentStageRecord != null) {
                                currentProgram.setProgressWeek(currentStageRecord.getExerciseCurrentWeek());
                                // Progress is an integer percentage of a 12-week plan: week 6
                                // gives 600 / 12 = 50, week 5 gives 500 / 12 = 41.
                                currentProgram.setProgress(currentStageRecord.getExerciseCurrentWeek() * 100 / 12);
                            }
                            currentList.add(currentProgram);
                            // The same history objects are added here and then updated by the next
                            // loop, so their progress values are already set when the callback
                            // reads currentList.
                            for (int i = 0; i < list.size(); i++) {
                                currentList.add(list.get(i));
                            }
                        }
                        //历史纪录进度
                        for (int j = 0; j < list.size(); j++) {
                            // History progress is derived from each record's last update time, not
                            // from today.
                            ExerciseProgramRecord programRecord = list.get(j);
                            programRecord.setProgressWeek(getHistoryProgramWeek(programRecord));
                            // Same 12-week integer percentage as the current program, e.g. week 12
                            // gives 100.
                            programRecord.setProgress(programRecord.getProgressWeek() * 100 / 12);
                        }
                        // A null callback is allowed; the list is then built and dropped.
                        if (callback != null) {
                            if (currentList != null) {
                                callback.onProgramsLoaded(currentList);
                            } else {
                                callback.onProgramsLoaded(list);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 计算历史记录周数
     *
     * @param programRecord
     * @return
     */
    public int getHistoryProgramWeek(ExerciseProgramRecord programRecord) {
        // Start and end dates are integer day values produced by TimeUtils.dateToInt, so they can
        // be compared directly with the value derived from getUpdated.
        int startDate = programRecord.getStartDate();
        int endDate = programRecord.getEndDate();
        //当前天数
        int today = TimeUtils.dateToInt(new Date(programRecord.getUpdated()));
        // Result range is 1 to 12: 1 before the start, 12 after the end, otherwise the week
        // counted from the start day.
        int currentWeek = 1;
        // Updated before the start date counts as week 1, after the end date as week 12.
        if (startDate > today) {
            currentWeek = 1;      //还没开始 第一周
        } else if (today > endDate) {
            currentWeek = 12;     //已结束  第12周
        } else {
            //已开始,未结束
            if (today < startDate || today > endDate) {
                currentWeek = 1;      //还没开始 第一周
            } else {
                //当前周数
                int dayCount = TimeUtils.daysBetween(startDate, today) + 1;  //开始日期也算一天,所以要加1
                if (dayCount > 0) {
                    //取整
                    currentWeek = dayCount / 7;
                    //取余
                    int residue = dayCount % 7;
                    // Weeks are rounded up: dayCount 14 gives 14 / 7 = 2 with no remainder, week
                    // 2; dayCount 15 gives 2 with remainder 1, so week 3.
                    if (residue > 0) {
                        currentWeek++;
                    }
                }
            }
        }
        return currentWeek;
    }

    /**
     * 获取本地阶段report数据列表
     *
     * @param programId
     * @param callback
     */
    @Override
    public void getLocalStageListByProgramId(final String programId, final StageListCallback callback) {
        // Runs the query and the weekly-minute analysis on the read executor, then hands the same
        // list to the callback on the handler thread. The callback is not null-checked.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Stage records are returned for any program id; weekly minutes are only filled in
                // when the id belongs to the current program.
                final List<StageRecord> stageRecords = ProgramDatabase.getInstance().getStageRecordManager().queryStagesByProgramId(programId);
                // Mutates the loaded records, and the cached current stage, before they are posted
                // to the callback.
                analyzeStageHeartData(stageRecords);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStagesLoaded(stageRecords);
                    }
                });
            }
        });
    }

    /**
     * 分析当前计划报表的阶段心率数据
     *
     * @param stageRecords
     */
    private void analyzeStageHeartData(List<StageRecord> stageRecords) {
        // Fills in the weekExetime string, "week1,week2,week3" in minutes, for the stage in the
        // list that equals the current stage of the current program, and leaves every other stage
        // untouched.
        if (stageRecords == null || stageRecords.size() <= 0) {
            return;
        }
        // Needs the cached or stored current program; without one nothing is analysed.
        final ExerciseProgramRecord currentProgramRecord = getCurrentExerciseProgramRecord(1);
        if (currentProgramRecord == null) {
            return;
        }
        // Only the first stage's program id is compared, so the list is assumed to hold stages of
        // a single program.
        if (!stageRecords.get(0).getProgramId().equals(currentProgramRecord.getId())) {
            return;
        }
        // The current stage comes from the program record itself; if it has none, no stage is
        // analysed.
        StageRecord currentStageRecord = currentProgramRecord.getCurrentStageRecord();
        if (currentStageRecord == null) {
            return;
        }
        // Stops at the first matching stage, so at most one stage is updated per call.
        for (int i = 0; i < stageRecords.size(); i++) {
            final StageRecord stage = stageRecords.get(i);
            // Relies on StageRecord.equals to match the listed stage against the cached current
            // stage.
            if (currentStageRecord.equals(stage)) {
                //分析当前阶段数据
                Date currentStageStartDate = TimeUtils.parseCompactDate(stage.getStartDate());
                // Only heart records already marked uploaded for this stage and user are summed.
                List<ProgramHeartRecord> list = ProgramDatabase.getInstance().getHeartRecordManager().queryUploadedHeartRecordsByStage(CalroviaApplication.getLoginUserId2(), stage.getId());
                // Integer accumulators for the first three weeks of the stage; they start at 0 so
                // weeks without records still appear as 0 in the output.
                Integer week1 = 0, week2 = 0, week3 = 0;
                for (ProgramHeartRecord heart : list) {
                    // Each record is placed by the week of its measurement start relative to the
                    // stage start date.
                    int currentWeek = getMeasurementWeek(currentStageStartDate, DateTimeUtil.parseDate(heart.getBeginMeasurementDate()));
                    // Records that land outside weeks 1 to 3 are ignored.
                    if (currentWeek < 1 || currentWeek > 3) {
                        continue;
                    }
                    // Minutes come from ProgramHeartRecord.sumEffectiveTime, not from the raw
                    // exercise time.
                    int sumMinute = heart.sumEffectiveTime();
                    switch (currentWeek) {
                        case 1:
                            week1 += sumMinute;
                            break;
                        case 2:
                            week2 += sumMinute;
                            break;
                        case 3:
                            week3 += sumMinute;
                            break;
                    }
                }
                // Example: 40, 90 and 0 minutes produce "40,90,0".
                String weekExertime = week1 + "," + week2 + "," + week3;
                stage.setWeekExetime(weekExertime);
                // The value is written to both the list copy and the cached current stage, so
                // later reads of the current program see the same weekly minutes.
                currentStageRecord.setWeekExetime(weekExertime);
                return;
            }
        }
    }

    /**
     * Converts a day difference into a 1-based week number inside the stage.
     */
    private int getMeasurementWeek(Date startDate, Date heartDate) {
        // Day difference between the stage start and the measurement date as returned by
        // DateUtils.getDayDifference.
        long dayDifference = DateUtils.getDayDifference(startDate, heartDate);
        // The cast applies to dayDifference before dividing. Days 0 to 6 give week 1, 7 to 13 give
        // week 2, 14 to 20 give week 3; integer division truncates toward zero, so differences
        // from -6 to -1 also give week 1.
        return (int) dayDifference / 7 + 1;
    }


    /**
     * 获取本地阶段report数据列表
     *
     * @param programId
     * @param callback
     */
    @Override
    public void getLocalStageReportByProgramId(String programId, final StageListCallback callback) {
        // Same steps as getLocalStageListByProgramId: database query and weekly-minute analysis on
        // the read executor, callback on the handler thread.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<StageRecord> stageRecords = ProgramDatabase.getInstance().getStageRecordManager().queryStagesByProgramId(programId);
                analyzeStageHeartData(stageRecords);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStagesLoaded(stageRecords);
                    }
                });
            }
        });
    }

    /**
     * 同步新历史数据
     */
    @Override
    public void syncNewProgramHistoryForService(ProgramFinishCallback callback) {
        // Cursor for newer program changes; 0 means no program sync has run yet.
        long minTime = ProgramPreference.getSyncProgramNew();
        // On the first run both program cursors are set to now, so the new and history syncs start
        // from one shared point.
        if (minTime == 0) {
            //第一次同步训练计划(本地没有数据的情况下,无论是新计划还是旧历史都用同一个同步时间)
            ProgramPreference.saveSyncProgramHistory(System.currentTimeMillis());
            ProgramPreference.saveSyncProgramNew(System.currentTimeMillis());
            minTime = ProgramPreference.getSyncProgramNew();
        }
        // Second argument 1 marks the new direction, history uses 0; the tag tells the success
        // branch which cursor to advance with the reply's timestamp.
        SyncHistoryProgramRequest syncProgramRequest = new SyncHistoryProgramRequest(minTime, 1, 20);
        sendRequest(syncProgramRequest, callback, "key_sync_program_new");
    }

    /**
     * 同步历史数据
     */
    @Override
    public void syncHistoryProgramHistoryForService(ProgramFinishCallback callback) {
        // Cursor for older program history; 0 means no program sync has run yet.
        long minTime = ProgramPreference.getSyncProgramHistory();
        if (minTime == 0) {
            //第一次同步训练计划
            ProgramPreference.saveSyncProgramHistory(System.currentTimeMillis());
            ProgramPreference.saveSyncProgramNew(System.currentTimeMillis());
            minTime = ProgramPreference.getSyncProgramNew();
        }
        // Same request as the new sync but with direction 0 and the history tag, so the reply
        // advances the history cursor.
        SyncHistoryProgramRequest syncProgramRequest = new SyncHistoryProgramRequest(minTime, 0, 20);
        sendRequest(syncProgramRequest, callback, "key_sync_program_history");
    }

    @Override
    public void syncNewProgramSportDataHistoryForService(String programId, ProgramUploadCallback callback) {
        // Cursor for newer sport data; the first run sets both sport cursors to now.
        long minTime = ProgramPreference.getSyncSportNew();
        if (minTime == 0) {
            //第一次同步训练计划
            ProgramPreference.saveSyncHistory(System.currentTimeMillis());
            ProgramPreference.saveSyncSportNew(System.currentTimeMillis());
            minTime = ProgramPreference.getSyncSportNew();
        }
        // The request is scoped to the logged-in user and the given program; the tag routes the
        // reply's timestamp into the new sport-data cursor.
        SyncProgramSportDataRequest request = new SyncProgramSportDataRequest(minTime, 1, 20, CalroviaApplication.getLoginUserId2(), programId);
        sendRequest(request, callback, "key_sync_program_sport_data_new");
    }

    /**
     * 同步计运动数据据
     *
     * @param programId
     */
    @Override
    public void syncHistoryProgramSportDataForService(String programId, ProgramUploadCallback callback) {
        // This history cursor is also the value isSyncServiceSportData compares sport times
        // against.
        long minTime = ProgramPreference.getSyncHistory();
        if (minTime == 0) {
            //第一次同步训练计划
            ProgramPreference.saveSyncHistory(System.currentTimeMillis());
            ProgramPreference.saveSyncSportNew(System.currentTimeMillis());
            minTime = ProgramPreference.getSyncHistory();
        }
        // Direction 0 with the history tag; on success the returned heart and feel records are
        // saved as already uploaded.
        SyncProgramSportDataRequest request = new SyncProgramSportDataRequest(minTime, 0, 20, CalroviaApplication.getLoginUserId2(), programId);
        sendRequest(request, callback, "key_sync_program_sport_data_history");
    }

    @Override
    public void uploadAllProgramHeartToService() {
        // Bulk upload only runs when there is a current program, and only its heart records are
        // selected.
        final ExerciseProgramRecord programRecord = getCurrentExerciseProgramRecord(1);
        if (programRecord == null) {
            return;
        }
        // Prevents overlapping bulk uploads; a second call within 15 seconds of the last start
        // returns without doing anything.
        if (isUploadingProgramHeart) {
            // 1000 * 15 is 15 seconds in milliseconds; after that the flag is treated as stale.
            if (System.currentTimeMillis() - lastUploadingProgramHeartTime < 1000 * 15) {
                return;
            }
            // Once the flag is stale it is reset, which lets a new upload start even if no success
            // response ever cleared it.
            isUploadingProgramHeart = false;
        }
        // Start time and flag are set on the calling thread before the worker runs, so a rapid
        // second call sees the flag.
        lastUploadingProgramHeartTime = System.currentTimeMillis();
        isUploadingProgramHeart = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Selects the current program's heart records for the logged-in user that are not
                // yet marked uploaded.
                List<ProgramHeartRecord> list = ProgramDatabase.getInstance().getHeartRecordManager().queryUnuploadedHeartRecords(CalroviaApplication.getLoginUserId2(), programRecord.getId());
                // With nothing to upload no request is sent, so the flag stays set until the
                // 15-second window expires.
                if (list != null && !list.isEmpty()) {
                    ArrayList<String> idsList = new ArrayList<>();
                    for (ProgramHeartRecord programHeartRecord : list) {
                        idsList.add(programHeartRecord.getId());
                    }
                    // The ids are copied into the Intent because the success handler receives only
                    // the Intent and the response, and uses these ids to mark records uploaded.
                    UploadProgramHeartRequest request = new UploadProgramHeartRequest(list);
                    // Passed to sendRequest as initParams and returned to processSuccessResponse.
                    final Intent intent = new Intent();
                    intent.putStringArrayListExtra("ids", idsList);
                    sendRequest(request, null, KEY_UPLOAD_ALL_PROGRAM_HEART, intent);
                }
            }
        });
    }

    /**
     * Sends a single heart record; the success branch shares the bulk logic but, under this tag,
     * leaves isUploadingProgramHeart unchanged.
     */
    private void uploadOneProgramHeartToService(ProgramHeartRecord record) {
        if (record == null) {
            return;
        }
        // Marks the record pending before sending; the database flag is only set to uploaded by
        // the success handler.
        record.setIsUpload(false);
        List<ProgramHeartRecord> list = new ArrayList<>();
        list.add(record);
        ArrayList<String> idsList = new ArrayList<>();
        idsList.add(record.getId());
        UploadProgramHeartRequest request = new UploadProgramHeartRequest(list);
        // The id travels in the Intent under "ids" in the same shape as the bulk upload, so one
        // success branch serves both tags.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("ids", idsList);
        // No callback is passed, so failures are only visible through the base class handling.
        sendRequest(request, null, KEY_UPLOAD_ONE_PROGRAM_HEART, intent);
    }

    @Override
    public void getLocalHeartrateListByTime(final String stageId, Date from, Date to, final HeartRecordListCallback callback) {
        // Both bounds are formatted with DateTimeUtil.formatDate, the same format used when
        // measurement dates are parsed elsewhere in this class.
        final String startDate = DateTimeUtil.formatDate(from);
        final String endDate = DateTimeUtil.formatDate(to);
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // The query receives endDate before startDate in its argument list; keep this
                // order in line with the query's signature.
                final List<ProgramHeartRecord> list = ProgramDatabase.getInstance().getHeartRecordManager().queryUploadedHeartRecordsByDate(stageId, CalroviaApplication.getLoginUserId2(), endDate, startDate);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHeartRecordsLoaded(list);
                    }
                });
            }
        });
    }

    @Override
    public void getLocalFeelListByTime(final String stageId, Date from, Date to, final FeelListCallback callback) {
        // Feel records use the compact date format from TimeUtils, not the DateTimeUtil format
        // used for heart records.
        final String startDate = TimeUtils.formatCompactDate(from);
        final String endDate = TimeUtils.formatCompactDate(to);
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Arguments are passed as user, stage, start, end.
                final List<ExerciseFeelRecord> list = ProgramDatabase.getInstance().getFeelRecordManager().queryFeelRecords(CalroviaApplication.getLoginUserId2(), stageId, startDate, endDate);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFeelsLoaded(list);
                    }
                });
            }
        });
    }

    @Override
    public void isQualifyingProgram(ProgramLoadCallback callback) {
        // The success branch passes permission, message and URL to
        // ProgramLoadCallback.onProgramDetail; failures go to onProgramStatus.
        GetQualifyingProgramRequest request = new GetQualifyingProgramRequest(CalroviaApplication.getLoginUserId2());
        sendRequest(request, callback);
    }

    @Override
    public void submitFeeling(final ExerciseFeelRecord sportWillRecord, ProgramQuitCallback callback) {
        // The user id is stamped on the caller's record before sending; the request keeps this
        // record so the success branch can set the server id on it and save it.
        sportWillRecord.setUserId(CalroviaApplication.getLoginUserId2());
        UploadFeelingRequest request = new UploadFeelingRequest(sportWillRecord);
        sendRequest(request, callback);
    }

    @Override
    public void submitCancelFeedback(String programId, int types, String reason) {
        UploadCancelFeedbackRequest request = new UploadCancelFeedbackRequest(CalroviaApplication.getLoginUserId2(), programId, types, reason);
        // Sent without a callback, so neither branch in the response handlers reacts to it.
        sendRequest(request);
    }

    /**
     * Sets the report red-dot flag for stages with status 3 that have never had a flag stored.
     */
    private void setStageRecordUnread(List<StageRecord> stageRecords) {
        if (stageRecords == null || stageRecords.size() == 0) {
            return;
        }
        //当前计划
        ExerciseProgramRecord currentProgramRecord = getCurrentExerciseProgramRecord(1);
        if (currentProgramRecord == null) {
            return;
        }
        for (StageRecord record : stageRecords) {
            if (record == null) {
                continue;
            }
            // Only status 3 stages get an unread report marker.
            if (record.getStatus() == 3) {
                // An empty stored value means the stage has never been flagged; "true" (unread)
                // and "false" (read, from setStageisRead) both count as already seen, so a read
                // report is not marked unread again.
                boolean isNewStage = TextUtils.isEmpty(ProgramPreference.getString(buildReportReddotKey(record.getId()), ""));
                // Requires a current program to exist; when called during a join, the cache put
                // made before this call satisfies that check.
                if (isNewStage) {
                    ProgramPreference.saveString(buildReportReddotKey(record.getId()), "true");
                }
            }
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, final LogicCallback callback, String tag, final Intent initParams) {
        // The base class runs first, then the branch for the request's class; each branch casts
        // the callback to the type its request method accepts, so a callback of another type would
        // fail the cast.
        super.processSuccessResponse(response, callback, tag, initParams);
        // The device list is saved as JSON and delivered only when it is non-empty; an empty or
        // null list triggers neither.
        if (response.getmRequest() instanceof GetPermissionDeviceRequest) {
            GetPermissionDeviceResponse getPermissionDeviceResponse = (GetPermissionDeviceResponse) response;
            PermissionDeviceListCallback permissionDeviceListCallback = (PermissionDeviceListCallback) callback;
            List<PermissionDeviceBean> list = getPermissionDeviceResponse.getList();
            // Gson serialises the list into the "key_permission_device_list" preference before the
            // callback sees it.
            if (list != null && list.size() > 0) {
                Gson gson = new Gson();
                ProgramPreference.saveString("key_permission_device_list", gson.toJson(list));
                permissionDeviceListCallback.onPermissionDevicesLoaded(list);
            }
        } else if (response.getmRequest() instanceof UploadFeelingRequest) {
            UploadFeelingRequest request = (UploadFeelingRequest) response.getmRequest();
            final UploadFeelingResponse feelingResponse = (UploadFeelingResponse) response;
            final ExerciseFeelRecord feelRecord = request.getExerciseFeelRecord();
            // Stores the server-assigned id on the same record object submitFeeling sent, so the
            // saved feel record carries the server id.
            feelRecord.setId(feelingResponse.getFeelId());
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    // The callback's onQuitStart runs on the handler thread only after the
                    // database save finishes.
                    ProgramDatabase.getInstance().getFeelRecordManager().saveFeelRecord(feelRecord);
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                ((ProgramQuitCallback) callback).onQuitStart();
                            }
                        }
                    });
                }
            });
        } else if (response.getmRequest() instanceof UploadProgramHeartRequest) {
            // The ids come from the Intent built by the upload methods, so initParams must be the
            // Intent passed to sendRequest.
            final ArrayList<String> ids = initParams.getStringArrayListExtra("ids");
            final UploadProgramHeartResponse heartResponse = (UploadProgramHeartResponse) response;
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    // Every sent id is first marked uploaded, then the server's failed ids are
                    // discarded; reversing the order would mark discarded records uploaded again.
                    for (int i = 0; i < ids.size(); i++) {
                        ProgramDatabase.getInstance().getHeartRecordManager().markHeartRecordUploaded(ids.get(i));
                    }
                    ProgramDatabase.getInstance().getHeartRecordManager().discardHeartRecords(heartResponse.getFailIds());
                    // Only the bulk-upload tag clears the in-flight flag, and only after the
                    // database updates finish.
                    if (KEY_UPLOAD_ALL_PROGRAM_HEART.equals(tag)) {
                        isUploadingProgramHeart = false;
                    }
                }
            });
        } else if (response.getmRequest() instanceof GetQualifyingProgramRequest) {
            // Qualifying results are dropped when no callback was given.
            if (callback != null) {
                GetQualifyingProgramResponse qualifyingProgramResponse = (GetQualifyingProgramResponse) response;
                ((ProgramLoadCallback) callback).onProgramDetail(qualifyingProgramResponse.getPermission(), qualifyingProgramResponse.getMsg(), qualifyingProgramResponse.getUrl());
            }
        } else if (response.getmRequest() instanceof SyncProgramSportDataRequest) {
            // The tag picks which sport cursor moves: the new tag advances the new cursor, any
            // other tag the history cursor used by isSyncServiceSportData.
            SyncProgramSportDataResponse programSportResponse = (SyncProgramSportDataResponse) response;
            //更新同步时间
            if ("key_sync_program_sport_data_new".equals(tag)) {
                // The server timestamp becomes the next minTime for the next new sport-data sync.
                ProgramPreference.saveSyncSportNew(programSportResponse.getTs());
            } else {
                ProgramPreference.saveSyncHistory(programSportResponse.getTs());
            }
            // The first timestamp is saved on every reply, new or history.
            ProgramPreference.saveSyncFirstTimestamp(programSportResponse.getFirstTs());
            final List<ExerciseFeelRecord> feelRecords = programSportResponse.getExerciseFeelRecords();
            final List<ProgramHeartRecord> programHeartRecords = programSportResponse.getProgramHeartRecords();
            // Server heart records are marked uploaded before saving so
            // queryUnuploadedHeartRecords never sends them back.
            if (programHeartRecords != null) {
                for (ProgramHeartRecord record : programHeartRecords) {
                    record.setIsUpload(true);
                }
            }
            // Both record lists are saved on the write executor, and the callback is posted to the
            // handler only after both saves.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    ProgramDatabase.getInstance().getFeelRecordManager().saveFeelRecords(feelRecords);
                    ProgramDatabase.getInstance().getHeartRecordManager().saveHeartRecords(programHeartRecords);
                    if (callback != null) {
                        final ProgramUploadCallback programUploadCallback = (ProgramUploadCallback) callback;
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                programUploadCallback.onUploadComplete();
                            }
                        });
                    }
                }
            });
        } else if (response.getmRequest() instanceof SyncHistoryProgramRequest) {
            // Tag "key_sync_program_new" advances the new cursor, any other tag the history
            // cursor, using the reply's timestamp.
            SyncHistoryProgramResponse syncHistoryProgramResponse = (SyncHistoryProgramResponse) response;
            //更新同步时间
            if ("key_sync_program_new".equals(tag)) {
                ProgramPreference.saveSyncProgramNew(syncHistoryProgramResponse.getTs());
            } else {
                ProgramPreference.saveSyncProgramHistory(syncHistoryProgramResponse.getTs());
            }
            // An empty or null program list still finishes the call, just without a database
            // write.
            final List<ExerciseProgramRecord> programRecords = syncHistoryProgramResponse.getExerciseProgramRecords();
            // With programs, onFinishStart is posted to the handler after savePrograms completes.
            if (programRecords != null && programRecords.size() > 0) {
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ProgramDatabase.getInstance().getProgramRecordManager().savePrograms(programRecords);
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ProgramFinishCallback) callback).onFinishStart();
                                }
                            });
                        }
                    }
                });
            } else {
                // Without programs, onFinishStart is called directly on the thread running
                // processSuccessResponse, without posting.
                if (callback != null) {
                    ((ProgramFinishCallback) callback).onFinishStart();
                }
            }
        } else if (response.getmRequest() instanceof GetMyProgramRequest) {
            // Server reply describing the user's current plan and how many users have joined.
            GetMyProgramResponse myProgramResponse = (GetMyProgramResponse) response;
            //计划参与人数
            ProgramPreference.saveAerobicsCount(myProgramResponse.getJoinCount());
            // A null program in the reply means the user has no current plan; the else branch
            // clears the cache and deletes the stored current program.
            final ExerciseProgramRecord programRecord = myProgramResponse.getExerciseProgramRecord();
            if (programRecord != null) {
                //当前计划
                final List<StageRecord> stages = programRecord.getStages();
                // Unread markers are set before the cache is replaced; setStageRecordUnread checks
                // that some current program exists.
                if (stages != null && stages.size() > 0) {
                    setStageRecordUnread(stages);
                }
                // Cache is updated before the database write so getCurrentExerciseProgramRecord
                // returns the new program immediately.
                synchronized (mCurrentAerobicProgram) {
                    mCurrentAerobicProgram.put(1, programRecord);
                }
                // Program, then stages, are saved on the write executor; the callback and the
                // refresh notification follow the save.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ProgramDatabase.getInstance().getProgramRecordManager().saveProgram(programRecord);
                        if (stages != null && stages.size() > 0) {
                            ProgramDatabase.getInstance().getStageRecordManager().saveStages(stages);
                        }
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ProgramRestartCallback) callback).onRestartStart();
                                }
                            });
                        }
                        notifyCurrentExerciseProgramUpdate();
                    }
                });
            } else {
                //清除该用户当前计划的缓存数据
                clearUserCurrentProgramCacheData();
                // The cache was cleared on the calling thread; the stored type-1 program of the
                // logged-in user is deleted on the write executor before observers are told.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ProgramDatabase.getInstance().getProgramRecordManager().deleteCurrentProgram(1, CalroviaApplication.getLoginUserId2());
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ProgramRestartCallback) callback).onRestartStart();
                                }
                            });
                        }
                        notifyCurrentExerciseProgramUpdate();
                    }
                });
            }
        } else if (response.getmRequest() instanceof GetStagesByProgramRequest) {
            // Stages for one program from the server; an empty reply still reaches onDeleteStart.
            GetStagesByProgramResponse programResponse = (GetStagesByProgramResponse) response;
            final List<StageRecord> stageRecords = programResponse.getStagesRecords();
            if (stageRecords != null && stageRecords.size() > 0) {
                //设置未读
                setStageRecordUnread(stageRecords);
                // Stages are saved on the write executor and the callback is posted after the
                // save.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ProgramDatabase.getInstance().getStageRecordManager().saveStages(stageRecords);
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ProgramDeleteCallback) callback).onDeleteStart();
                                }
                            });
                        }
                    }
                });
            } else {
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ProgramDeleteCallback) callback).onDeleteStart();
                        }
                    });
                }
            }
        } else if (response.getmRequest() instanceof JoinProgramRequest) {
            //重置消息条数
            ProgramPreference.saveString("key_msg_count", "" + 0);
            // The "key_msg_count" message counter was just reset to 0 for the new plan, before the
            // join count is saved.
            JoinProgramResponse joinExerciseProgramResponse = (JoinProgramResponse) response;
            //计划参与人数
            ProgramPreference.saveAerobicsCount(joinExerciseProgramResponse.getJoinCount());
            final ExerciseProgramRecord programRecord = joinExerciseProgramResponse.getExerciseProgramRecord();
            if (programRecord != null) {
                //当前计划
                synchronized (mCurrentAerobicProgram) {
                    // Caching under key 1 before the write task means setStageRecordUnread, run
                    // inside that task, finds a current program.
                    mCurrentAerobicProgram.put(1, programRecord);
                }
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ProgramDatabase.getInstance().getProgramRecordManager().saveProgram(programRecord);
                        List<StageRecord> stages = programRecord.getStages();
                        // Accepts a null stage list and returns early, so stages may be missing
                        // from the join reply.
                        setStageRecordUnread(stages);
                        if (stages != null && stages.size() > 0) {
                            ProgramDatabase.getInstance().getStageRecordManager().saveStages(stages);
                        }
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    ((ProgramSyncCallback) callback).onSyncStart();
                                }
                                notifyCurrentExerciseProgramUpdate();
                            }
                        });
                    }
                });
            } else {
                // A successful reply without a program is reported as a failure with code 0 and
                // the join-failed string resource.
                if (callback != null) {
                    ((ProgramSyncCallback) callback).onSyncResult(0, CalroviaApplication.getAppContext().getString(R.string.aerobicsplan_join_fail));
                }
            }
        } else if (response.getmRequest() instanceof CancelProgramRequest) {
            // Deletes the stored current program first; the cache is cleared afterwards on the
            // handler thread, just before the callback and the refresh notification.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    ProgramDatabase.getInstance().getProgramRecordManager().deleteCurrentProgram(1, CalroviaApplication.getLoginUserId2());
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clears every cached type, not only key 1.
                            synchronized (mCurrentAerobicProgram) {
                                mCurrentAerobicProgram.clear();
                            }
                            if (callback != null) {
                                ((ProgramJoinCallback) callback).onJoinStart();
                            }
                            notifyCurrentExerciseProgramUpdate();
                        }
                    });
                }
            });
        }
    }

    /**
     * Per-stage preference key: the MD5 of the stage id with a fixed suffix. The same key is read
     * and written by setStageRecordUnread, isNewReportByStageRecord and setStageisRead.
     */
    private String buildReportReddotKey(String stageId) {
        String userId = stageId;
        // The local variable holds the stage id, not a user id, so the key does not vary by user.
        return Md5Util.getMd5(userId + "KEY_IS_NEW_STAGE");
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String tag, Intent initParams) {
        // Base handling runs before the callback check, so it also runs for requests sent without
        // a callback.
        super.processFailResponse(response, callback, tag, initParams);
        // Requests sent without a callback, such as heart uploads and cancel feedback, get no
        // further handling.
        if (callback == null) {
            return;
        }
        int errorCode = response.getErrorCode();
        String errorMsg = response.getErrorMsg();
        // Each request class maps to the result method of the callback type its request method
        // accepts; the first three checks form one chain, the rest are separate ifs, and at most
        // one matches a given request.
        if (response.getmRequest() instanceof UploadFeelingRequest) {
            ((ProgramQuitCallback) callback).onQuitResult(errorCode, errorMsg);
        } else if (response.getmRequest() instanceof GetQualifyingProgramRequest) {
            ((ProgramLoadCallback) callback).onProgramStatus(errorCode, errorMsg);
        } else if (response.getmRequest() instanceof SyncProgramSportDataRequest) {
            ((ProgramUploadCallback) callback).onUploadResult(errorCode, errorMsg);
        }
        // Both program sync directions report through onFinishResult.
        if (response.getmRequest() instanceof SyncHistoryProgramRequest) {
            ((ProgramFinishCallback) callback).onFinishResult(errorCode, errorMsg);
        }
        if (response.getmRequest() instanceof GetMyProgramRequest) {
            ((ProgramRestartCallback) callback).onRestartResult(errorCode, errorMsg);
        }
        if (response.getmRequest() instanceof GetStagesByProgramRequest) {
            ((ProgramDeleteCallback) callback).onDeleteResult(errorCode, errorMsg);
        }
        if (response.getmRequest() instanceof JoinProgramRequest) {
            ((ProgramSyncCallback) callback).onSyncResult(errorCode, errorMsg);
        }
        if (response.getmRequest() instanceof CancelProgramRequest) {
            ((ProgramJoinCallback) callback).onJoinResult(errorCode, errorMsg);
        }
    }

    /**
     * Returns the join count saved from the last GetMyProgram or JoinProgram reply.
     */
    @Override
    public int getAerobicsJoinCount() {
        return ProgramPreference.getAerobicsCount();
    }

    /**
     * 清除该用户当前计划的缓存数据
     */
    public void clearUserCurrentProgramCacheData() {
        // Only empties the in-memory cache; the database is left as is, so the next
        // getCurrentExerciseProgramRecord reloads from it.
        synchronized (mCurrentAerobicProgram) {
            mCurrentAerobicProgram.clear();
        }
    }

    /**
     * Diagnostic lines for the heart-rate path are written through the file operations service.
     */
    private void writeProgramLog(String message) {
        LogicServices.getInstance().getFileOperations().logToQuaternary(message);
    }

    /**
     * Turns a finished sport's heart rate analysis into a program heart record, saves it and
     * uploads it, but only while a current program exists.
     */
    @Override
    public void onAnalysisSportHeartRateSucceed(final SportItem item, final SportHeartRateAnalysis analysis) {
        // Heart data is only recorded against the current program; other sports are logged and
        // ignored.
        final ExerciseProgramRecord programRecord = getCurrentExerciseProgramRecord(1);
        //只更新,添加当前计划相关的心率数据
        if (programRecord == null) {
            writeProgramLog("onAnalysisSportHeart::exerciseProgramRecord == null sport:" + item);
            return;
        }
        // A stage must be found for today's day value, not the sport's date; otherwise nothing is
        // recorded.
        StageRecord stageRecord = ProgramPreference.findStageRecord(TimeUtils.dateToInt(new Date()), programRecord.getStages());
        if (stageRecord == null) {
            writeProgramLog("onAnalysisSportHeart::getCurrentStageRecord == null sport:" + item);
            return;
        }
        String heartRates = analysis.getHeartRates();
        // Empty or all-zero heart rate strings carry no samples and are dropped.
        if (TextUtils.isEmpty(heartRates) || StringUtil.isAllZeros(heartRates)) {
            return;
        }
        // Load, compare, save and the one-record upload all run on the write executor.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // The heart record id equals the sport item id, so a repeat analysis of the same
                // sport updates the existing record.
                ProgramHeartRecord pHeartRecord = ProgramDatabase.getInstance().getHeartRecordManager().loadHeartRecord(item.getId());
                if (pHeartRecord != null) {
                    //更新
                    if (pHeartRecord.getHeartRates().equals(analysis.getHeartRates())) {
                        writeProgramLog("onAnalysisSportHeart::HeartRates equals local sport:" + item);
                        return;
                    }
                    // Unchanged heart rates are skipped; changed ones rebuild the existing record
                    // in place, keeping its id, creation time and measurement dates.
                    ProgramHeartRecord updateProgramHeart = analysisSportHeartRateToProgramHeartRecord(programRecord, pHeartRecord, item, analysis);
                    if (updateProgramHeart == null) {
                        writeProgramLog("update onAnalysisSportHeart::HeartRates analysisSportHeart fail" + item);
                        return;
                    }
                    // Saved with isUpload false before the upload request is sent.
                    ProgramDatabase.getInstance().getHeartRecordManager().saveHeartRecord(updateProgramHeart);
                    // Each changed record is uploaded on its own right away, separate from the
                    // throttled bulk upload.
                    uploadOneProgramHeartToService(updateProgramHeart);
                } else {
                    // A new record is built only if the sport passes the duration and stage checks
                    // in analysisSportHeartRateToProgramHeartRecord.
                    ProgramHeartRecord addProgramHeart = analysisSportHeartRateToProgramHeartRecord(programRecord, null, item, analysis);
                    if (addProgramHeart == null) {
                        writeProgramLog("add onAnalysisSportHeart::HeartRates analysisSportHeart fail" + item);
                        return;
                    }
                    // Day value of the measurement start, used as the per-program day key.
                    int key = TimeUtils.dateToInt(DateTimeUtil.parseDate(addProgramHeart.getBeginMeasurementDate()));
                    // The day flag is stored only the first time a record is added for that
                    // program and day.
                    String dayValueExercise = ProgramPreference.getDayValue(programRecord.getId(), key);
                    if (TextUtils.isEmpty(dayValueExercise)) {
                        ProgramPreference.saveDayValue(programRecord.getId(), key, true);
                    }
                    ProgramDatabase.getInstance().getHeartRecordManager().saveHeartRecord(addProgramHeart);
                    uploadOneProgramHeartToService(addProgramHeart);
                }
            }
        });
    }

    /**
     * 准备数据
     */
    private ProgramHeartRecord analysisSportHeartRateToProgramHeartRecord(ExerciseProgramRecord programRecord, ProgramHeartRecord programHeartRecord, SportItem sport, SportHeartRateAnalysis analysis) {
        // Sports with getExerciseTime below 60 * 10 produce no record.
        if (sport.getExerciseTime() < 60 * 10) {
            writeProgramLog("ExerciseTime < 60 * 10");
            return null;
        }
        Date startDate = DateTimeUtil.parseDate(sport.getStartTime());
        Date endDate = DateTimeUtil.parseDate(sport.getEndTime());
        // Session length in minutes comes from start and end times, truncated: 45 minutes 30
        // seconds gives 45.
        long exerciseTime = endDate.getTime() - startDate.getTime();
        int exercisesTime = (int) (exerciseTime / 1000 / 60);
        // Identity fields and measurement dates are set only for a new record; an existing record
        // keeps its own.
        if (programHeartRecord == null) {
            programHeartRecord = new ProgramHeartRecord();
            programHeartRecord.setId(sport.getId());
            programHeartRecord.setCreated(DateTimeUtil.getCurrentTime());
            programHeartRecord.setUserId(CalroviaApplication.getLoginUserId2());
            programHeartRecord.setProgramId(programRecord.getId());
            programHeartRecord.setBeginMeasurementDate(analysis.getBeginMeasurementDate());
            programHeartRecord.setEndMeasurementDate(analysis.getEndMeasurementDate());
        }
        // The stage is chosen by the sport's start day through findStageRecordOrNearest.
        int sportTime = TimeUtils.dateToInt(DateTimeUtil.parseDate(sport.getStartTime()));
        // If no stage is found, the record is not built and the caller logs and stops.
        StageRecord stageRecord = ProgramPreference.findStageRecordOrNearest(sportTime, programRecord.getStages());
        if (stageRecord == null) {
            writeProgramLog("stageRecord not find sportTime" + sportTime + programRecord);
            return null;
        }
        programHeartRecord.setStageId(stageRecord.getId());
        programHeartRecord.setExerciseType(sport.getExerciseType());
        int[] heartRateArray = analysis.getHeartRateArray();
        // Zero means no non-zero sample seen yet, for both the max and the min tracker.
        int maxHartRate = 0;
        int exetimeMid = 0;
        int minHartRate = 0;
        int exetimeSup = 0;
        // Each sample adds 1 to at most one zone count; a value in both ranges counts as mid only.
        for (int j = 0; j < heartRateArray.length; j++) {
            int value = heartRateArray[j];
            // A zone is used only when both bounds are positive; each range includes its low bound
            // and excludes its high bound.
            if (stageRecord.getMidHeartrateLow() > 0 && stageRecord.getMidHeartrateHig() > 0 && isBetweenExetime(value, stageRecord.getMidHeartrateLow(), stageRecord.getMidHeartrateHig())) {
                exetimeMid += 1;
            } else if (stageRecord.getSupHeartrateLow() > 0 && stageRecord.getSupHeartrateHig() > 0 && isBetweenExetime(value, stageRecord.getSupHeartrateLow(), stageRecord.getSupHeartrateHig())) {
                exetimeSup += 1;
            }
            // 本地保存的最大，最小心率
            if (value != 0) {
                // Zero samples are left out of the local max and min.
                if (maxHartRate == 0 || maxHartRate < value) {
                    maxHartRate = value;
                }
                if (minHartRate == 0 || minHartRate > value) {
                    minHartRate = value;
                }
            }
        }
        //保存最大最小心率
        if (analysis.getMaxHeartRate() != null && analysis.getMaxHeartRate() > 0) {
            // The analysis values take precedence when present and positive; the locally scanned
            // values are only a fallback.
            programHeartRecord.setMaxHartRate(analysis.getMaxHeartRate());
        } else {
            programHeartRecord.setMaxHartRate(maxHartRate);
        }
        // Same rule for the minimum: a null or non-positive analysis value falls back to the
        // scanned minimum, which is 0 if every sample was 0.
        if (analysis.getMinHeartRate() != null && analysis.getMinHeartRate() > 0) {
            programHeartRecord.setMinHartRate(analysis.getMinHeartRate());
        } else {
            programHeartRecord.setMinHartRate(minHartRate);
        }
        //有效时长
        programHeartRecord.setExerciseTime(exercisesTime);

        // Mid-zone time is capped at the session minutes and the rest counts as low. Example: 40
        // minutes with 25 mid samples gives mid 25 and low 15; with 55 mid samples, mid 40 and low
        // 0.
        int midTime = Math.min(exercisesTime, exetimeMid);
        // Never negative, even if the mid count exceeded the minutes.
        int lowTime = Math.max(exercisesTime - midTime, 0);
        programHeartRecord.setExerciseTimeLow(lowTime);
        programHeartRecord.setExerciseTimeMid(midTime);
        // Supramaximal count is stored as counted, without the cap applied to mid time.
        programHeartRecord.setExerciseTimeSup(exetimeSup);
        programHeartRecord.setUpdated(System.currentTimeMillis());
        programHeartRecord.setIsUpload(false);

        programHeartRecord.setHeartRates(analysis.getHeartRates());

        return programHeartRecord;
    }

    /**
     * 监听信的信息
     *
     * @param viewType  信息的视图类型
     * @param isOffLine 是否离线消息
     * @param object    信息
     */
    @Override
    public void onReceiveMessage(String viewType, boolean isOffLine, JSONObject object) {
        // Messages are stored only while a current program exists; otherwise they are only logged.
        ExerciseProgramRecord currentExerciseProFramRecord = getCurrentExerciseProgramRecord(1);
        writeProgramLog("onReceiveMessage:: " + object);
        if (currentExerciseProFramRecord != null) {
            // If "data1" is present its programId must match the current program; a message
            // without "data1" is accepted.
            JSONObject object_data = object.optJSONObject("data1");
            if (object_data != null) {
                // Messages for another program are dropped without counting.
                if (!object_data.optString("programId").equals(currentExerciseProFramRecord.getId())) {
                    return;
                }
            }
            // An unreadable stored count is treated as 0, so the counter restarts at 1.
            int countValue = 0;
            // Counter read by isShowHomeReddot and reset to 0 by a join or by reading the
            // messages.
            String count = ProgramPreference.getString("key_msg_count", "0");
            try {
                countValue = Integer.parseInt(count);
            } catch (Exception e) {
            }
            // Stored as a string; for example "3" becomes "4".
            ProgramPreference.saveString("key_msg_count", "" + (countValue + 1));
            Application context = ApplicationHolder.getApplication();
            FileWriter writer = null;
            try {
                // One file per program, named by program id under the app's files directory;
                // getCurrentProgramMsgJSONObject opens the same name with openFileInput.
                File ff = new File(context.getFilesDir().getAbsoluteFile() + "/" + currentExerciseProFramRecord.getId());
                if (!ff.exists()) {
                    ff.getParentFile().mkdirs();
                    try {
                        ff.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Opened in append mode, so each message adds one line.
                writer = new FileWriter(ff, true);
                //封装信息(新增createTime,content,data)
                JSONObject jsonObject = new JSONObject();
                // Only createTime, content and data1 are kept; other fields of the incoming
                // message are not written.
                try {
                    jsonObject.put("createTime", object.opt("createTime"));
                    jsonObject.put("content", object.opt("content"));
                    jsonObject.put("data1", object.opt("data1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                object = jsonObject;
                //写入数据
                writer.write(object.toString());
                //换行
                writer.write("\n");
                // Each line is one JSON object followed by a newline, the format the reader parses
                // line by line.
                writer.flush();
            } catch (IOException e) {
            } finally {
                LogFileUtils.closeQuietly(writer);
            }
        } else {
            writeProgramLog("onReceiveMessage CurrentExercise ==null:" + object);
        }
    }

    /**
     * 获取本地存储的当前计划的信息列表的json
     *
     * @return
     */
    @Override
    public List<JSONObject> getCurrentProgramMsgJSONObject() {
        // Reading the messages counts as seeing them, so the unread counter is reset before the
        // file is read.
        ProgramPreference.saveString("key_msg_count", "" + 0);
        List<JSONObject> data = new ArrayList<>();
        //获取当前计划
        ExerciseProgramRecord currentExerciseProFramRecord = getCurrentExerciseProgramRecord(1);

        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        Application context = ApplicationHolder.getApplication();
        try {
            // Any exception while opening or reading, such as a missing file, is caught below and
            // the list returned holds whatever lines were read before it.
            inputStream = context.openFileInput(currentExerciseProFramRecord.getId());
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // One JSON object per line, matching the writer in onReceiveMessage.
            while ((line = bufferedReader.readLine()) != null) {
                // A line that fails to parse is skipped and reading continues.
                try {
                    JSONObject object = new JSONObject(line);
                    data.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogFileUtils.closeQuietly(inputStream);
            LogFileUtils.closeQuietly(inputStreamReader);
            LogFileUtils.closeQuietly(bufferedReader);
        }
        // Lines keep file order, which is the order they were received.
        return data;
    }

    @Override
    public void syncMsgForService(MessageSyncListener callback) {
        // Unread messages are fetched through the message manager; those of this view type come
        // back through onReceiveMessage.
        LogicServices.getInstance().getMessageManager().fetchAllUnreadMessage(callback);
    }

    @Override
    public boolean isNewReport(List<StageRecord> stages) {
        // True as soon as any stage's report flag reads "true"; an empty list gives false.
        for (StageRecord record : stages) {
            if (isNewReportByStageRecord(record.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNewReportByStageRecord(String stageId) {
        // An absent flag reads as "" and parses as false, so only an explicit "true" means a new
        // report.
        return Boolean.parseBoolean(ProgramPreference.getString(buildReportReddotKey(stageId), ""));
    }

    @Override
    public void setStageisRead(String stageId) {
        // Storing "false" instead of removing the key keeps setStageRecordUnread from marking this
        // stage unread again.
        ProgramPreference.saveString(buildReportReddotKey(stageId), "false");
    }

    /**
     * 是否显示首页icon的reddot
     * 1.当前阶段更新了,icon出reddot
     * 2.有消息,icon出reddot
     *
     * @param programId    当前计划id
     * @param curreStagerd 当前阶段
     * @param prgList      当前计划阶段列表(为了检测未读状态)
     * @return
     */
    public boolean isShowHomeReddot(String programId, StageRecord curreStagerd, List<StageRecord> prgList) {
        // Checks in priority order: a new stage report, then unread messages while logged in, then
        // whether the current stage differs from the one last stored.
        boolean isnewReport = isNewReport(prgList);
        if (isnewReport) {
            return isnewReport;
        }
        //有未读消息
        int msgCount = 0;
        // A missing or unparsable count is treated as 0, which gives no message red dot.
        String count = ProgramPreference.getString("key_msg_count", "" + msgCount);
        try {
            msgCount = Integer.parseInt(count);
        } catch (Exception e) {

        }
        // Messages only show the dot while a user is logged in.
        if (msgCount > 0 && CalroviaApplication.isLogin()) {
            return true;
        }
        //当前没有计划
        if (curreStagerd == null) {
            return false;
        }
        // Compared against the stage id stored under "key_current_stages"; an empty stored value
        // never matches a stage id, so the dot shows.
        String lastStagerdId = ProgramPreference.getString("key_current_stages", "");
        // A current stage different from the stored one counts as a stage change.
        if (!curreStagerd.getId().equals(lastStagerdId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否在范围内(包括min,不包括max)
     *
     * @param value
     * @param min
     * @param max
     * @return
     */
    public boolean isBetweenExetime(int value, int min, int max) {
        // Half-open range: with min 100 and max 120, 100 and 119 are inside and 120 is not.
        return value >= min && value < max;
    }

}
