/*
 * Runs the aerobic fitness test: a 12-minute run or a 6-minute walk started from a paired
 * wearable. Device events move through start, GPS check, start-of-run, end and data callbacks.
 * These launch a GPS track run, keep a snapshot of it in private SharedPreferences, check the
 * device's result against that snapshot, and store an AerobicsRecord. A later heart-rate analysis
 * callback fills in heart rates and a median, then uploads the record. Sync, delete, upload and
 * dictionary requests go out through the base manager's sendRequest and are handled by tag in
 * processSuccessResponse and processFailResponse. Level and rank dictionaries are resolved through
 * an in-memory map, then the database, then a list held in preferences.
 */
package gz.calrovia.weidong.logic.aerobic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;
import com.calrovia.component.devicemanager.constant.AerobicState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicDictionaryListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicStateListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicSyncListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicTimerListener;
import gz.calrovia.weidong.logic.aerobic.callback.SumAerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.callback.SportItemListener;
import gz.calrovia.weidong.logic.aerobic.database.AerobicDatabase;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRunCache;
import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.aerobic.protocol.DelAerobicsRequest;
import gz.calrovia.weidong.logic.aerobic.protocol.GetAerobicsDictionaryRequest;
import gz.calrovia.weidong.logic.aerobic.protocol.GetAerobicsDictionaryResponse;
import gz.calrovia.weidong.logic.aerobic.protocol.SyncAerobicsRequest;
import gz.calrovia.weidong.logic.aerobic.protocol.SyncAerobicsResponse;
import gz.calrovia.weidong.logic.aerobic.protocol.UploadAerobicsRequest;
import gz.calrovia.weidong.logic.aerobic.protocol.UploadAerobicsResponse;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the aerobic logic service and as a sport heart-rate observer. Database work goes
 * through the base class's read and write executors, and listener callbacks are mostly posted back
 * through mLogicManagerHandler.
 */
public class AerobicsManager extends BaseAppLogicManager implements AerobicService, SportHeartRateCallback {
    public static final int AEROBIC_START_TIME_OUT = 50 * 1000;
    /**
     * 唤醒运动未打开
     */
    public static final int AEROBIC_STATE_NOT_OPEN = 1;
    /**
     * 唤醒运动用户返回
     */
    public static final int AEROBIC_STATE_USER_BACK = 2;
    /**
     * 唤醒运动Gps准备好
     */
    public static final int AEROBIC_STATE_GPS_READY = 3;
    /**
     * 启动时间超时
     */
    public static final int AEROBIC_STATE_TIMEOUT = 4;
    /**
     * 有氧运动打开
     */
    public static final int AEROBIC_STATE_OPEN = 5;
    public static final String AEROBIC_START_RUN_OBSERVER = "aerobic_start_run_observer";
    /**
     * Minimum total step count a device result must report; isInvalidAerobic rejects anything
     * below it, before any distance check. It is a mutable static, so a change affects every
     * instance.
     */
    public static int AEROBIC_STEP = 500;
    /**
     * Private preferences file named by AEROBIC_TRACK_SHARED_NAME that holds the single pending
     * run snapshot under the keys startTime, aerobicsType, distance and durationTime.
     */
    private SharedPreferences mSharedPreferences;
    public static final String AEROBIC_TRACK_SHARED_NAME = "aerobic_track_shared_name";
    public static final String SPORTID = "SportId";
    /**
     * Aerobic type codes as stored in records and caches; the device reports the same values, and
     * analysisAerobicData and isInvalidAerobicData compare against the literal 2 for the walk.
     */
    public static final int AEROBICS_TYPE_12_RUN = 1;
    public static final int AEROBICS_TYPE_6_STEP = 2;
    /**
     * Dictionary data types used as the first key in database lookups and to filter the fallback
     * list from AerobicPreferences.
     */
    public static final int AEROBICS_DICTIONARY_TYPE_LEVEL = 1;
    public static final int AEROBICS_DICTIONARY_TYPE_RANK = 2;
    public static final int MAX_LIMIT = 100;

    /**
     * Request tags passed to sendRequest; the success and failure handlers compare requestTag
     * against these to decide which branch runs and which listener type the callback is cast to.
     */
    public static final String UPLOAD_AEROBICS_FOR_TRACKRUNCACHE = "upload_aerobics_for_trackRunCache";
    public static final String UPLOAD_AEROBICS_ALL = "upload_aerobics_all";
    public static final String SYNC_AEROBICS_FOR_SERVICE_HISTORY = "sync_aerobics_for_service_history";
    public static final String SYNC_AEROBICS_FOR_SERVICE_NEW = "sync_aerobics_for_service_new";
    /**
     * Distance bounds in metres; isInvalidAerobic applies the same values as literals, so a change
     * here must be made there too.
     */
    public static final float MIN_12_MINUTE_DISTANCE = 822.0f;
    public static final float MAX_12_MINUTE_DISTANCE = 5000.0f;
    public static final float MAX_6_MINUTE_DISTANCE = 2000.0f;
    /**
     * Direction argument for SyncAerobicsRequest: history pages backwards from the history sync
     * time, new pages forwards from the new sync time.
     */
    public static final int DIRECTION_HISTORY = 0;
    public static final int DIRECTION_NEW = 1;
    public static final long MEASUREMENT_TIME_OFFSET = 5 * 1000;

    /**
     * Registers this instance for sport heart-rate analysis results, which is how
     * onAnalysisSportHeartRateSucceed gets called to finish records created by
     * addAerobicsForSportItem.
     */
    public AerobicsManager() {
        LogicServices.getInstance().getSportHeartRateManager().addProgramSportHeartRateAnalysisObserver(this);
        mSharedPreferences = ApplicationHolder.getApplication().getSharedPreferences(AEROBIC_TRACK_SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every writeLogToFile call in this class ends up in the file logger, so the log strings below
     * are the main trace of the device flow.
     */
    @Override
    public void writeLogToFile(String content) {
        LogicServices.getInstance().getFileOperations().logToQuaternary(content);
    }

    /**
     * First-level cache of dictionaries keyed by the record's built level or rank id; it is filled
     * lazily by the four getAerobicsDictionary* methods and emptied only by
     * cleanAerobicDictionary.
     */
    private HashMap<String, AerobicsDictionary> aerobicsDictionaryHashMap = new HashMap<>();

    /**
     * 清除缓存
     */
    @Override
    public void cleanAerobicDictionary() {
        // All three dictionary sources are cleared together; clearing only the map would let the
        // next lookup reload stale entries from the database or the preferences list.
        aerobicsDictionaryHashMap.clear();
        AerobicPreferences.clearCache();
        AerobicDatabase.getInstance().getDictionaryManager().getDbDao().deleteAll();
    }

    /**
     * 设置有氧运动的状态
     *
     * @param state
     */
    @Override
    public void setAerobicState(int state) {
        // Only four of the five states are forwarded to the device; AEROBIC_STATE_OPEN matches no
        // branch and sends nothing.
        writeLogToFile("setAerobicState:" + state);
        if (state == AEROBIC_STATE_GPS_READY) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_READY);
        } else if (state == AEROBIC_STATE_USER_BACK) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.USER_BACK);
        } else if (state == AEROBIC_STATE_TIMEOUT) {
            // A start timeout is reported to the device the same way as the user backing out.
            BleDeviceManager.getInstance().setAerobicState(AerobicState.USER_BACK);
        } else if (state == AEROBIC_STATE_NOT_OPEN) {
            BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
        }
    }

    /**
     * 添加有氧跑步开始监听
     *
     * @param observer
     */
    @Override
    public void addAerobicStartRunObserver(AerobicTimerListener observer) {
        // Observers registered here receive onAerobicTypeSelected from onReceiveAerobicStartRun
        // and onAerobicCancel from onReceiveAerobicEnd; both look them up under the same key.
        addObserver(AEROBIC_START_RUN_OBSERVER, observer);
    }

    /**
     * 移除有氧开始跑步监听
     *
     * @param observer
     */
    @Override
    public void removeAerobicStartRunObserver(AerobicTimerListener observer) {
        removeObserver(AEROBIC_START_RUN_OBSERVER, observer);
    }


    /**
     * 获取第一条本地记录
     *
     * @return
     */
    @Override
    public AerobicsRecord getFirstAerobicsRecord() {
        // Returns null when the logged-in user has no record; otherwise the level and rank
        // dictionaries are attached before returning.
        AerobicsRecord firstRecord = AerobicDatabase.getInstance().getRecordManager().getFirstRecord(CalroviaApplication.getLoginUserId2());
        if (firstRecord == null) {
            return null;
        }
        // Dictionaries are resolved on every read rather than stored with the row, so they follow
        // the current dictionary cache.
        firstRecord.setAerobicsLevel(getAerobicsDictionaryLevel(firstRecord));
        firstRecord.setAerobicsRank(getAerobicsDictionaryRank(firstRecord));
        return firstRecord;
    }

    /**
     * 获取指定记录的上一条记录数据
     *
     * @param record
     * @return
     */
    @Override
    public AerobicsRecord getLastForAerobicsRecord(AerobicsRecord record) {
        // Lookup relative to the given record is done by the record manager; a null result is
        // passed through without dictionaries.
        AerobicsRecord lastRecord = AerobicDatabase.getInstance().getRecordManager().getLastRecord(record);
        if (lastRecord != null) {
            lastRecord.setAerobicsLevel(getAerobicsDictionaryLevel(lastRecord));
            lastRecord.setAerobicsRank(getAerobicsDictionaryRank(lastRecord));
        }
        return lastRecord;
    }


    /**
     * 收到蓝牙通知有氧跑步开始
     *
     * @param aerobicType 1:12分钟跑步  2：6分钟健步走
     */
    @Override
    public void onReceiveAerobicStartRun(final int aerobicType) {
        // Remembered so interruptAerobicSport can pick the device command for the type that was
        // started.
        mAerobicType = aerobicType;
        writeLogToFile("onReceiveAerobicStartRun  aerobicType" + aerobicType);
        // While this flag is true, onReceiveAerobicEnd returns at once; onReceiveAerobicStartGps
        // clears it, so an end event between start-run and GPS start is ignored.
        isAerobicStartRun = true;
        // Observers are told after a one-second delay; if none are registered at that moment the
        // event is only logged and is not replayed.
        mLogicManagerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Object> objects = getObservers(AEROBIC_START_RUN_OBSERVER);
                if (objects == null || objects.size() == 0) {
                    writeLogToFile("onReceiveAerobicStartRun  getObservers = null");
                } else {
                    for (Object obj : objects) {
                        if (obj != null && obj instanceof AerobicTimerListener) {
                            ((AerobicTimerListener) obj).onAerobicTypeSelected(aerobicType);
                        }
                    }
                }
            }
        }, 1 * 1000);
    }

    private void testRun(final int type) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveAerobicStartRun(type);
            }
        });
    }

    /**
     * 发送测试mock的有氧数据
     */
    public void testBleAerobicData() {
        // Builds a fake device result from the stored run snapshot and feeds it through the normal
        // onReceiveAerobicData path; without a snapshot it only shows a toast.
        AerobicsRunCache localAerobicsRunCache = getLocalAerobicsRunCache();
        if (localAerobicsRunCache == null) {
            ToastUtils.showGlobalTipsToast("没有有氧缓存");
            return;
        }
        // Device times are in seconds, so the snapshot's millisecond start and duration are
        // divided by 1000; for example a start of 1700000000000 ms becomes 1700000000.
        AerobicData data = new AerobicData();
        data.setAerobicType(1);
        data.setStartTime(localAerobicsRunCache.getStartTime() / 1000);
        data.setAvgHeartRate(55);
        data.setDeviceId("test");
        // End time is start plus duration, so the end-minus-start check in isInvalidAerobicData
        // sees the snapshot's duration in seconds.
        data.setEndTime((localAerobicsRunCache.getStartTime() + localAerobicsRunCache.getDurationTime()) / 1000);
        data.setTotalTime((int) (localAerobicsRunCache.getDurationTime() / 1000));
        // Measurement time is set to the same seconds value as the start time.
        data.setMeasurementTime(data.getStartTime());
        data.setUserId(CalroviaApplication.getLoginUserId2());
        // Total steps are not set here, so the mock goes through the step check in
        // isInvalidAerobic with whatever default AerobicData holds.
        onReceiveAerobicData(data);
    }

    /**
     * Package-private flag shared between the start-run, start-GPS and end callbacks.
     */
    boolean isAerobicStartRun = false;

    /**
     * 收到蓝牙通知有氧跑步gps失败
     */
    @Override
    public void onReceiveAerobicStartGpsFail() {
        // Checks and dialogs run on the manager handler so they read the current top activity and
        // dialog state at execution time.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isEnabled = SystemUtil.isGpsEnabled(CalroviaApplication.getInstance());
                boolean hasGpsPermission = SystemUtil.hasGpsPermission();
                writeLogToFile("onReceiveAerobicStartGpsFail  isEnabledGps" + isEnabled + "" + hasGpsPermission);
                Activity topActivity = CalroviaApplication.getInstance().getTopActivity();
                // With no foreground activity a dialog cannot be shown now, so a pending-dialog
                // flag is stored in AerobicPreferences, chosen by the permission result, for later
                // display.
                if (topActivity == null) {
                    if (!hasGpsPermission)
                        AerobicPreferences.setShowOpenGpsDialog(true);
                    else
                        AerobicPreferences.setShowPermissionsGpsDialog(true);
                    return;
                }
                // Avoids stacking a second dialog over one that DialogHelper is already showing.
                if (DialogHelper.getInstance().isDialogShowing()) {
                    return;
                }
                // The permission result picks which dialog is shown: DialogHelper's location-off
                // dialog without permission, otherwise the track screen's GPS-off dialog.
                if (!hasGpsPermission) {
                    DialogHelper.getInstance().showLocationOffDialog(topActivity);
                }else
                    TrackMainActivity.showGpsOffDialog(topActivity);

            }
        });
    }

    /**
     * 收到蓝牙通知有氧跑步启动gps
     *
     * @param aerobicType 1:12分钟跑步  2：6分钟健步走
     */
    @Override
    public void onReceiveAerobicStartGps(final int aerobicType) {
        // A GPS start marks the end of the start-run phase, so later end events are handled again.
        isAerobicStartRun = false;
        writeLogToFile("onReceiveAerobicStartGps:" + aerobicType);
        // With location services off, the failure dialog path runs and the device is told GPS is
        // not open; no track run is launched.
        if (!SystemUtil.isLocationEnabled(ApplicationHolder.getApplication())) {
            onReceiveAerobicStartGpsFail();
            setAerobicState(AEROBIC_STATE_NOT_OPEN);
            return;
        }
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // If any track run is already in progress the device is told it is running, and no
                // second run screen is opened.
                if (LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache() != null) {
                    writeLogToFile("onReceiveAerobicStartGps: AerobicState.ISRUNNING");
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.ISRUNNING);
                    return;
                }
                writeLogToFile("onReceiveAerobicStartGps: startTrackRunActivity");
                // Launches the track screen with the type the device asked for; the run snapshot
                // is written later from the track cache when data arrives.
                startTrackRunActivity(aerobicType);
            }
        });
    }

    /**
     * The boolean named isTopActivity is true when there is no foreground activity; in that case
     * the application context is used and FLAG_ACTIVITY_NEW_TASK is added, which Android requires
     * when starting an activity from a non-activity context.
     */
    private void startTrackRunActivity(final int type) {
        ContextWrapper activity;
        boolean isTopActivity;
        Activity ativity = CalroviaApplication.getInstance().getTopActivity();
        if (ativity == null) {
            isTopActivity = true;
            activity = ApplicationHolder.getApplication();
        } else {
            isTopActivity = false;
            activity = ativity;
        }
        JumpAction jumpAction = new JumpAction("", activity);
        //设置运动类型 4 有氧跑 5 有氧健走
        if (type == AEROBICS_TYPE_6_STEP) {
            // Track sport type 5 is used for the 6-minute walk and 4 for everything else;
            // addAerobicsRunCacheForTrackRunCache maps these two values back to aerobic types.
            jumpAction.putParam("type", (Object) 5);
        } else
            jumpAction.putParam("type", (Object) 4);
        if (isTopActivity) {
            jumpAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Track type 2 is the value onReceiveAerobicData checks before treating the current track
        // run as an aerobic one.
        jumpAction.putParam("trackType", (Object) 2);//TRACK_TYPE_AEROBICS
        jumpAction.putParam("isHiddenMap", (Object) false);
        JumpActionManager.getInstance().launch(jumpAction);
    }

    /**
     * 收到蓝牙通知有氧跑步结束
     */
    @Override
    public void onReceiveAerobicEnd() {
        // An end event that arrives after start-run but before GPS start is ignored.
        if (isAerobicStartRun) {
            writeLogToFile("onReceiveAerobicEnd isAerobicStartRun = true");
            return;
        }
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both GPS and location settings are read; the location setting decides the
                // aerobic state sent to the device and the GPS setting goes into the phone-state
                // report.
                boolean isEnabledGps = SystemUtil.isGpsEnabled(ApplicationHolder.getApplication());
                boolean isEnabledLocation = SystemUtil.isLocationEnabled(ApplicationHolder.getApplication());
                if (isEnabledLocation) {
                    LogicServices.getInstance().getFileOperations().logToQuaternary("registerReceiverLocation :GPS_OPEN");
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_OPEN);
                } else {
                    LogicServices.getInstance().getFileOperations().logToQuaternary("registerReceiverLocation :GPS_NOT_OPEN");
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
                }
                // The phone state is reported with its first flag set to true and the current GPS
                // setting.
                BleDeviceManager.getInstance().setPhoneState(true, isEnabledGps);
                TrackRunCache currentTrackRunCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
                // When a track run is in progress, the run keeps going and start-run observers are
                // not told to cancel.
                if (currentTrackRunCache != null) {
                    writeLogToFile("onReceiveAerobicEnd CurrentTrackRunCache not null~ ret");
                    return;
                }
                // Each registered AerobicTimerListener is told to cancel; other objects under the
                // same key are skipped.
                List<Object> objects = getObservers(AEROBIC_START_RUN_OBSERVER);
                if (objects == null || objects.size() == 0) {
                    writeLogToFile("onReceiveAerobicEnd  getObservers = null");
                } else {
                    for (Object obj : objects) {
                        if (obj != null && obj instanceof AerobicTimerListener) {
                            ((AerobicTimerListener) obj).onAerobicCancel();
                        }
                    }
                }

                writeLogToFile("onReceiveAerobicEnd" + objects);
            }
        });
    }

    /**
     * 有氧运动中断
     */
    @Override
    public void interruptAerobicSport() {
        // Stops and clears the track run, then drops the preference snapshot so a later device
        // result finds no cache to match.
        LogicServices.getInstance().getTraceManager().stopTraceRunForAerobic();
        LogicServices.getInstance().getTraceManager().clearTraceRun(true);
        //清除缓存
        clearAerobicsRunCache();
        // 按有氧类型选择发给设备的命令
        int commandType = 12;
        if (mAerobicType == AEROBICS_TYPE_6_STEP) {
            commandType = 13;
        }
        // Without an active device for the logged-in user, only local state is cleared.
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device != null)
            BleDeviceManager.getInstance().sendDeviceCommand(
                    device.getId(), commandType, null);
    }


    /**
     * Time the last batch upload was sent; used with isUploading to skip calls within 10 seconds
     * of it.
     */
    private long uploadCurrentTime;

    /**
     * 上传所有未同步的数据
     */
    @Override
    public void uploadAllNotSyncAerobics() {
        // A new batch is skipped only while an upload is marked in flight and less than 10 seconds
        // have passed; after that the flag is ignored, so a lost response cannot block uploads for
        // good.
        if (isUploading && System.currentTimeMillis() - uploadCurrentTime <= 10 * 1000)
            return;
        // Pending deletions are sent on each call, before the upload check on the read executor.
        uploadDelAerobics();
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // At most 100 unsynced records are sent per call; more are picked up on later
                // calls, for example after the next heart-rate result triggers another upload.
                List<AerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getNotUploadedRecords(CalroviaApplication.getLoginUserId2(), 100);
                if (list != null && list.size() > 0) {
                    // The flag and timestamp are set only when a request is actually sent, and are
                    // cleared in both response handlers under the UPLOAD_AEROBICS_ALL tag.
                    isUploading = true;
                    uploadCurrentTime = System.currentTimeMillis();
                    UploadAerobicsRequest request = new UploadAerobicsRequest(list);
                    sendRequest(request, null, UPLOAD_AEROBICS_ALL);
                } else
                    isUploading = false;
            }
        });
    }

    /**
     * 上传所有删除的数据
     */
    public void uploadDelAerobics() {
        // Sends up to 100 records marked deleted as one request; nothing is sent when the list is
        // null or empty.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<AerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getDeletedRecords(CalroviaApplication.getLoginUserId2(), 100);
                if (list != null && list.size() > 0) {
                    // The ids go both into the request and into an Intent under "sportId", because
                    // the success handler reads the batch back from that Intent to delete the rows
                    // locally.
                    ArrayList<String> ids = new ArrayList<>();
                    for (AerobicsRecord record : list) {
                        ids.add(record.getSportId());
                    }
                    DelAerobicsRequest request = new DelAerobicsRequest(ids);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("sportId", ids);
                    // A null tag marks this as a batch delete; processSuccessResponse tells it
                    // apart from a single delete, whose tag is the sport id.
                    sendRequest(request, null, null, intent);
                }
            }
        });
    }

    /**
     * Fallback used when the database has no rank dictionary: scans the dictionary list from
     * AerobicPreferences, building each rank entry's id and returning the first whose id equals
     * the given one.
     */
    private AerobicsDictionary buildDefaultAerobicsDictionaryRank(String id) {
        List<AerobicsDictionary> list = AerobicPreferences.getDictionaryList();
        for (AerobicsDictionary dictionary : list) {
            if (dictionary.getDataType() == AEROBICS_DICTIONARY_TYPE_RANK) {
                dictionary.buildId();
                if (dictionary.getId().equals(id))
                    return dictionary;
            }
        }
        // No match yields a new empty dictionary rather than null, so callers always get an
        // object.
        return new AerobicsDictionary();
    }

    /**
     * Same scan as the rank fallback, but over entries of the level data type.
     */
    private AerobicsDictionary buildDefaultAerobicsDictionaryLevel(String id) {
        List<AerobicsDictionary> list = AerobicPreferences.getDictionaryList();
        for (AerobicsDictionary dictionary : list) {
            if (dictionary.getDataType() == AEROBICS_DICTIONARY_TYPE_LEVEL) {
                dictionary.buildId();
                if (dictionary.getId().equals(id))
                    return dictionary;
            }
        }
        return new AerobicsDictionary();
    }

    /**
     * 获取对应等级字典
     *
     * @param record
     * @return
     */
    @Override
    public AerobicsDictionary getAerobicsDictionaryLevel(AerobicsRecord record) {
        // Three-step lookup: the map by the record's level id, then the database by type, age, sex
        // and distribution data version, then the preferences list; the result is stored in the
        // map under the level id.
        AerobicsDictionary aerobicsDictionary = aerobicsDictionaryHashMap.get(record.buildAerobicsLevelId());
        if (aerobicsDictionary == null) {
            aerobicsDictionary = AerobicDatabase.getInstance().getDictionaryManager().getDictionary(AEROBICS_DICTIONARY_TYPE_LEVEL, record.getAge(),
                    record.getSex(), record.getDistributionDataVersion());
            // A database miss falls back to the preferences list, which itself falls back to an
            // empty dictionary, so the result here is not null.
            if (aerobicsDictionary == null) {
                aerobicsDictionary = buildDefaultAerobicsDictionaryLevel(record.buildAerobicsLevelId());
            }
            if (aerobicsDictionary != null)
                aerobicsDictionaryHashMap.put(record.buildAerobicsLevelId(), aerobicsDictionary);
        }
        return aerobicsDictionary;
    }

    /**
     * 获取对应排名字典
     *
     * @param record
     * @return
     */
    @Override
    public AerobicsDictionary getAerobicsDictionaryRank(AerobicsRecord record) {
        // Same three-step lookup as the level method, keyed by the record's rank id and using the
        // rank data type.
        AerobicsDictionary aerobicsDictionary = aerobicsDictionaryHashMap.get(record.buildAerobicsRanklId());
        if (aerobicsDictionary == null) {
            aerobicsDictionary = AerobicDatabase.getInstance().getDictionaryManager().getDictionary(AEROBICS_DICTIONARY_TYPE_RANK, record.getAge(),
                    record.getSex(), record.getDistributionDataVersion());
            if (aerobicsDictionary == null) {
                aerobicsDictionary = buildDefaultAerobicsDictionaryRank(record.buildAerobicsRanklId());
            }
            aerobicsDictionaryHashMap.put(record.buildAerobicsRanklId(), aerobicsDictionary);
        }
        return aerobicsDictionary;
    }

    /**
     * Overload for summary rows; it shares the map with single records, so a summary and a record
     * with equal level ids get the same dictionary.
     */
    public AerobicsDictionary getAerobicsDictionaryLevel(SumAerobicsRecord record) {
        AerobicsDictionary aerobicsDictionary = aerobicsDictionaryHashMap.get(record.buildAerobicsLevelId());
        if (aerobicsDictionary == null) {
            aerobicsDictionary = AerobicDatabase.getInstance().getDictionaryManager().getDictionary(AEROBICS_DICTIONARY_TYPE_LEVEL, record.getAge(),
                    record.getSex(), record.getDistributionDataVersion());
            if (aerobicsDictionary == null) {
                aerobicsDictionary = buildDefaultAerobicsDictionaryLevel(record.buildAerobicsLevelId());
            }
            aerobicsDictionaryHashMap.put(record.buildAerobicsLevelId(), aerobicsDictionary);
        }
        return aerobicsDictionary;
    }

    /**
     * Rank overload for summary rows, sharing the map and fallbacks with the record version.
     */
    public AerobicsDictionary getAerobicsDictionaryRank(SumAerobicsRecord record) {
        AerobicsDictionary aerobicsDictionary = aerobicsDictionaryHashMap.get(record.buildAerobicsRanklId());
        if (aerobicsDictionary == null) {
            aerobicsDictionary = AerobicDatabase.getInstance().getDictionaryManager().getDictionary(AEROBICS_DICTIONARY_TYPE_RANK, record.getAge(),
                    record.getSex(), record.getDistributionDataVersion());
            if (aerobicsDictionary == null) {
                aerobicsDictionary = buildDefaultAerobicsDictionaryRank(record.buildAerobicsRanklId());
            }
            aerobicsDictionaryHashMap.put(record.buildAerobicsRanklId(), aerobicsDictionary);
        }
        return aerobicsDictionary;
    }


    /**
     * 获取本地数据库历史记录 中文描述暂未填充
     *
     * @param type
     * @param callback
     */
    @Override
    public void getLocalAerobicsListByType(final int type, final AerobicRecordsListener callback) {
        // Records are read on the read executor; dictionaries are attached after posting back to
        // the manager handler, where the shared map is accessed.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<AerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getRecordsByType(CalroviaApplication.getLoginUserId2(), type);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each record's current level description is reset to null before it is
                        // handed out.
                        list.get(i).setCurrentDescLevel(null);
                    }
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AerobicsRecord record : list) {
                            record.setAerobicsLevel(getAerobicsDictionaryLevel(record));
                            record.setAerobicsRank(getAerobicsDictionaryRank(record));
                        }
                        // The listener receives the same list the database returned, with level
                        // and rank attached.
                        callback.onRecordsLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 获取指定字典
     *
     * @param dicType  {@link #AEROBICS_DICTIONARY_TYPE_LEVEL} {@link #AEROBICS_DICTIONARY_TYPE_RANK}
     * @param listener
     */
    public void getAerobicsDictionaryByAerobicsRecord(final int dicType, final AerobicsRecord record, final AerobicDictionaryListener listener) {
        // Unlike the cached lookups, this goes straight to the database and does not touch the map
        // or the preferences fallback, so the listener can receive null.
        if (listener == null)
            return;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // The version depends on the dictionary type: the record's level data version for
                // levels and its distribution data version for ranks.
                int dataVersion = 0;
                if (dicType == AEROBICS_DICTIONARY_TYPE_LEVEL)
                    dataVersion = record.getLevelDataVersion();
                else
                    dataVersion = record.getDistributionDataVersion();
                final AerobicsDictionary dictionary = AerobicDatabase.getInstance().getDictionaryManager().getDictionary(dicType, record.getAge(),
                        record.getSex(), dataVersion);
                // The result is posted back to the manager handler before the listener is called.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDictionaryLoaded(dictionary);
                    }
                });
            }
        });
    }

    /**
     * 同步字典
     */
    @Override
    public void syncAerobicsDictionaryForService() {
        // Passes the last dictionary sync time, which the success handler replaces with the
        // server's timestamp, so each request asks from the previous sync point.
        GetAerobicsDictionaryRequest request = new GetAerobicsDictionaryRequest(CalroviaApplication.getLoginUserId2(), AerobicPreferences.getDictionarySyncTime());
        sendRequest(request);
    }

    /**
     * 同步历史记录
     *
     * @param listener
     */
    @Override
    public void syncHistoryAerobicsListForService(AerobicSyncListener listener) {
        // History sync pages backwards: the history sync time is the paging cursor and the first
        // sync time is the oldest point the server has reported.
        long historySyncTime = AerobicPreferences.getHistorySyncTime();
        long firstSyncTime = AerobicPreferences.getFirstSyncTime();
        // On the first sync both cursors start at the current time, so history pages back from now
        // and new-record syncs page forward from the same point.
        if (historySyncTime == 0) {
            historySyncTime = System.currentTimeMillis();
            AerobicPreferences.setHistorySyncTime(historySyncTime);
            AerobicPreferences.setNewSyncTime(historySyncTime);
        }
        // Once the history cursor has reached the first sync time, no more history exists; for
        // example first 1000 and history 1000 ends at once, while first 1000 and history 5000
        // still sends a request.
        if (firstSyncTime != 0 && firstSyncTime >= historySyncTime) {
            if (listener != null)
                listener.onSyncDone();
            return;
        }
        // The response lands in processSuccessResponse under the history tag, which saves the
        // records and moves the history cursor to the server's timestamp.
        SyncAerobicsRequest request = new SyncAerobicsRequest(CalroviaApplication.getLoginUserId2(), historySyncTime, DIRECTION_HISTORY);
        sendRequest(request, listener, SYNC_AEROBICS_FOR_SERVICE_HISTORY);
    }

    /**
     * True once any sync has set the history cursor, which happens the first time either sync
     * method runs.
     */
    public boolean isSyncHistory() {
        return AerobicPreferences.getHistorySyncTime() > 0;
    }

    /**
     * 是否还有更多历史
     *
     * @return
     */
    @Override
    public boolean isMoreHistoryData() {
        // Inverse of the stop test in syncHistoryAerobicsListForService: more history remains
        // while the first sync time is unknown (0) or older than the history cursor.
        long historySyncTime = AerobicPreferences.getHistorySyncTime();
        long firstSyncTime = AerobicPreferences.getFirstSyncTime();
        if (firstSyncTime == 0 || firstSyncTime < historySyncTime)
            return true;
        return false;
    }

    /**
     * 同步最新记录
     *
     * @param listener
     */
    public void syncNewAerobicsListForService(AerobicSyncListener listener) {
        // Same first-run setup as the history sync, so either method can be called first.
        long newSyncTime = AerobicPreferences.getNewSyncTime();
        if (newSyncTime == 0) {
            newSyncTime = System.currentTimeMillis();
            AerobicPreferences.setHistorySyncTime(newSyncTime);
            AerobicPreferences.setNewSyncTime(newSyncTime);
        }
        // The success handler under the new tag advances only the new-sync cursor and the first
        // sync time.
        SyncAerobicsRequest request = new SyncAerobicsRequest(CalroviaApplication.getLoginUserId2(), newSyncTime, DIRECTION_NEW);
        sendRequest(request, listener, SYNC_AEROBICS_FOR_SERVICE_NEW);
    }


    /**
     * 获取汇总数据
     *
     * @param type     {@link #AEROBICS_TYPE_12_RUN } {@link #AEROBICS_TYPE_6_STEP }
     * @param listener
     */
    public void getAllStatisticalAerobicsForDay(final int type, final SumAerobicRecordsListener listener) {
        // A null listener means no work is done at all.
        if (listener == null)
            return;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Day summaries are read on the read executor; dictionaries are attached after
                // posting to the manager handler.
                final List<SumAerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getSumRecordsForDay(CalroviaApplication.getLoginUserId2(), type);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            for (SumAerobicsRecord sumAerobicsRecord : list) {
                                sumAerobicsRecord.setAerobicsLevel(getAerobicsDictionaryLevel(sumAerobicsRecord));
                                sumAerobicsRecord.setAerobicsRank(getAerobicsDictionaryRank(sumAerobicsRecord));
                            }
                        }
                        listener.onSumRecordsLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 获取汇总数据
     *
     * @param type     {@link #AEROBICS_TYPE_12_RUN } {@link #AEROBICS_TYPE_6_STEP }
     * @param listener
     */
    @Override
    public void getAllStatisticalAerobicsForWeek(final int type, final SumAerobicRecordsListener listener) {
        if (listener == null)
            return;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Unlike the day and month versions, the week version attaches dictionaries on the
                // read executor before posting the list.
                final List<SumAerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getSumRecordsForWeek(CalroviaApplication.getLoginUserId2(), type);
                if (list != null) {
                    for (SumAerobicsRecord sumAerobicsRecord : list) {
                        sumAerobicsRecord.setAerobicsLevel(getAerobicsDictionaryLevel(sumAerobicsRecord));
                        sumAerobicsRecord.setAerobicsRank(getAerobicsDictionaryRank(sumAerobicsRecord));
                    }
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSumRecordsLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 获取汇总数据
     *
     * @param type     {@link #AEROBICS_TYPE_12_RUN } {@link #AEROBICS_TYPE_6_STEP }
     * @param listener
     */
    @Override
    public void getAllStatisticalAerobicsForMonth(final int type, final SumAerobicRecordsListener listener) {
        if (listener == null)
            return;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Month summaries follow the day version: read on the executor, dictionaries
                // attached on the handler.
                final List<SumAerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getSumRecordsForMonth(CalroviaApplication.getLoginUserId2(), type);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            for (SumAerobicsRecord sumAerobicsRecord : list) {
                                sumAerobicsRecord.setAerobicsLevel(getAerobicsDictionaryLevel(sumAerobicsRecord));
                                sumAerobicsRecord.setAerobicsRank(getAerobicsDictionaryRank(sumAerobicsRecord));
                            }
                        }
                        listener.onSumRecordsLoaded(list);
                    }
                });
            }
        });
    }


    /**
     * 删除指定sport Id 记录
     *
     * @param sportId  运动id
     * @param listener 操作监听器
     */
    @Override
    public void delAerobicsRequest(final String sportId, final AerobicStateListener listener) {
        // Deletion has two steps: the row is marked deleted locally, then the server request is
        // sent with the sport id as its tag.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                AerobicDatabase.getInstance().getRecordManager().markRecordDeleted(sportId);
                DelAerobicsRequest delAerobicsRequest = new DelAerobicsRequest(sportId);
                // The tag carries the sport id, so on success the row is removed by id and the
                // AerobicStateListener is told; on failure it gets onStateFailed.
                sendRequest(delAerobicsRequest, listener, sportId);
            }
        });
    }

    /**
     * 获取对应运动id 的记录
     *
     * @param sportId 运动id
     * @param listener
     */
    @Override
    public void getAerobicBySportId(final String sportId, final AerobicRecordListener listener) {
        // Returns the record with dictionaries if it was already uploaded; otherwise uploads it
        // first and delivers the server's copy through processSuccessResponse.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final AerobicsRecord record = AerobicDatabase.getInstance().getRecordManager().getRecordBySportId(sportId);
                if (record != null) {
                    // Uploaded records are returned from the local copy with level and rank
                    // attached on the manager handler.
                    if (record.getIsUpload())
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                record.setAerobicsLevel(getAerobicsDictionaryLevel(record));
                                record.setAerobicsRank(getAerobicsDictionaryRank(record));
                                listener.onRecordSaved(record);
                            }
                        });
                    else {
                        // The track-cache tag sends the reply to the branch that calls
                        // onRecordSaved or onRecordFailed on this listener.
                        UploadAerobicsRequest request = new UploadAerobicsRequest(record);
                        Intent intent = new Intent();
                        intent.putExtra(SPORTID, record.getSportId());
                        sendRequest(request, listener, UPLOAD_AEROBICS_FOR_TRACKRUNCACHE, intent);
                    }
                } else
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When no record exists the listener still gets a callback, with null.
                            listener.onRecordSaved(record);
                        }
                    });
            }
        });

    }

    /**
     * 收到蓝牙通知有氧跑步Data
     *
     * @param data
     */
    @Override
    public void onReceiveAerobicData(final AerobicData data) {
        // Work runs on the manager handler so the track manager and the snapshot in preferences
        // are read and changed in order with the other device callbacks.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // 判断是否有效
                if (isInvalidAerobicData(data)) {
                    // A device result that is too short throws away the whole run: track run
                    // stopped and cleared, and snapshot dropped.
                    writeLogToFile("invalidAerobicData:" + data);
                    LogicServices.getInstance().getTraceManager().stopTraceRunForAerobic();
                    LogicServices.getInstance().getTraceManager().clearTraceRun(true);
                    clearAerobicsRunCache();
                    return;
                }
                // With a track run still live, the result is checked against that run; otherwise
                // it is checked against the saved snapshot.
                TrackRunCache trackRunCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
                if (trackRunCache != null) {
                    writeLogToFile("trackRunCache  != null");
                    // Only an aerobic track run (track type 2, set by startTrackRunActivity) is
                    // finished here; any other run is only logged and left running.
                    if (trackRunCache.getTrackType() == 2) {
                        LogicServices.getInstance().getTraceManager().stopTraceRunForAerobic();
                        // The snapshot is written before the track run is cleared, because
                        // clearTraceRun(false) drops the current track cache that the snapshot is
                        // built from.
                        addAerobicsRunCacheForTrackRunCache(LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache());
                        LogicServices.getInstance().getTraceManager().clearTraceRun(false);
                        // 判断是否有效
                        if (isInvalidAerobic(data.getAerobicType(), trackRunCache.getDistance(), data)) {
                            // Distance is taken from the live track run, not the snapshot; a
                            // failed check drops the snapshot and shows the delayed error dialog.
                            writeLogToFile("isInvalidAerobicForDistance:" + data + "  " + trackRunCache.getDistance());
                            clearAerobicsRunCache();
                            return;
                        }
                        // Reads the snapshot back from preferences rather than using the track
                        // cache, so both paths analyse the same kind of object.
                        analysisAerobicData(data, getLocalAerobicsRunCache());
                    } else {
                        writeLogToFile("trackRunCache ! =TRACK_TYPE_AEROBICS :" + trackRunCache);
                    }
                } else {
                    AerobicsRunCache aerobicsRunCache = getLocalAerobicsRunCache();
                    //类型8的数据没有本地缓存，由设备数据生成缓存
                    if (data.getType() == 8) {
                        // Type 8 results carry their own distance and time, so a cache is built
                        // from the device data and is not checked against distance or step limits
                        // here.
                        aerobicsRunCache = makeLSA6AerobicsRunCache(data);
                        analysisAerobicData(data, aerobicsRunCache);
                    } else {
                        // Without a live run or a snapshot there is nothing to match the result
                        // against, so it is logged and dropped.
                        if (aerobicsRunCache == null) {
                            writeLogToFile("aerobicsRunCache == null :" + data.getStartTime());
                        } else {
                            // 判断是否有效
                            if (isInvalidAerobic(data.getAerobicType(), aerobicsRunCache.getDistance(), data)) {
                                // A failed distance or step check drops the snapshot, so the same
                                // result cannot be analysed again.
                                writeLogToFile("isInvalidAerobicForDistance:" + data + "  " + aerobicsRunCache.getDistance());
                                clearAerobicsRunCache();
                                return;
                            }
                            writeLogToFile("aerobicsRunCache  != null");
                            analysisAerobicData(data, aerobicsRunCache);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a cache from a type 8 device result, converting its seconds to milliseconds; for
     * example a total time of 720 s gives a duration of 720000 ms, which passes the 12-minute
     * check in analysisAerobicData.
     */
    private AerobicsRunCache makeLSA6AerobicsRunCache(AerobicData data) {
        AerobicsRunCache aerobicsRunCache = new AerobicsRunCache();
        aerobicsRunCache.setStartTime(data.getStartTime() * 1000);
        // The type is always set to the 12-minute run, whatever aerobic type the device reported.
        aerobicsRunCache.setAerobicsType(AEROBICS_TYPE_12_RUN);
        aerobicsRunCache.setDistance(data.getDistance());
        aerobicsRunCache.setDurationTime(data.getTotalTime() * 1000);
        // Aerobics value and sport age are set only on this path; getLocalAerobicsRunCache does
        // not restore them from preferences.
        aerobicsRunCache.setAerobics((int) data.getAerobics());
        aerobicsRunCache.setSportAge(data.getSportAge());
        return aerobicsRunCache;

    }

    /**
     * The type argument appears only in the log line; every caller gets the same message. The
     * dialog waits two seconds on the manager handler.
     */
    private void showDistanceInvalidDialog(final int type) {
        mLogicManagerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A local notification is added on each call, even when no activity is in front to
                // show the dialog.
                addErrorAerobicNotification();
                Activity activity = CalroviaApplication.getInstance().getTopActivity();
                writeLogToFile("showDistanceInvalidDialog: type" + type + " --" + activity);
                // Without a foreground activity only the notification is produced.
                if (activity != null) {
                    String msg = CalroviaApplication.getInstance().getString(R.string.aerobics_error_tips);
                    DialogConfig dialogConfig = new DialogConfig.Builder(activity)
                            .setConfirmText(CalroviaApplication.getInstance().getString(R.string.device_sure))
                            .setContent((CharSequence) msg)
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().resetDialogs();
                                }
                            })
                            .build();
                    DialogHelper.getInstance().showCustomDialog(dialogConfig);
                }
            }
        }, 2 * 1000);
    }

    /**
     * 分析跑步数据
     *
     * @param data             蓝牙数据
     * @param aerobicsRunCache 本地缓存
     */
    private void analysisAerobicData(final AerobicData data, final AerobicsRunCache aerobicsRunCache) {
        // Both checks below only return early; a failing result leaves the snapshot in place and
        // creates no record.
        writeLogToFile("analysisAerobicData:" + data + " aerobicsRunCache:" + aerobicsRunCache);
        // Start times must agree within 10 seconds; device seconds are scaled to milliseconds
        // first, for example cache 1700000003000 against device 1700000000 differs by 3000 ms and
        // passes.
        if (Math.abs((aerobicsRunCache.getStartTime() - data.getStartTime() * 1000)) >= 10 * 1000) {
            writeLogToFile("analysisAerobicData: diff > 10s");
            return;
        }

        // The aerobic type from the device, not the cache, decides the expected length: 6 or 12
        // minutes.
        if (data.getAerobicType() == 2) {//6分钟健步走
            // Duration must be within 5 seconds of exactly 360000 ms; for example 357000 ms
            // differs by 3000 and passes, 354000 ms differs by 6000 and fails.
            if (Math.abs(6 * 60 * 1000 - aerobicsRunCache.getDurationTime()) >= 5 * 1000) {
                writeLogToFile("analysisAerobicData 6DurationTime  未满足:" + aerobicsRunCache.getDurationTime());
                return;
            }
        } else {
            // Any type other than 2 is held to 720000 ms within 5 seconds; for example 718000
            // passes, 725000 fails.
            if (Math.abs(12 * 60 * 1000 - aerobicsRunCache.getDurationTime()) >= 5 * 1000) {
                writeLogToFile("analysisAerobicData 12DurationTime  未满足:" + aerobicsRunCache.getDurationTime());
                return;
            }
        }
        // The sport item manager builds the sport item from the device data and calls back with it
        // and a distance, which becomes the stored record.
        SportItemListener listener = new SportItemListener() {
            @Override
            public void onSportItemUpdated(SportItem sportItem, float distance) {
                writeLogToFile("onAnalyseSportItemSucceed:" + data + "  " + sportItem);
                addAerobicsForSportItem(sportItem, distance, aerobicsRunCache);
            }
        };
        // The record is stored only when this listener is called; heart rates are added later by
        // onAnalysisSportHeartRateSucceed.
        LogicServices.getInstance().getSportItemManager().receiveBleAerobicsData(data, listener);
    }

    /**
     * 增加通知
     */
    public void addErrorAerobicNotification() {
        // Error notification with the app name as title, the 12-minute error text and an empty
        // JSON payload.
        String errorMsg = ApplicationHolder.getApplication().getString(R.string.aerobics_12mins_push_errormsg);
        String title = ApplicationHolder.getApplication().getString(R.string.app_name);
        // The action string and JSON are the notification's payload; the error uses an empty
        // object, while addAerobicNotification passes the sport id.
        JPushReceiver.addLocalNotification(title, errorMsg, "open_current_activty", new JSONObject());
    }

    /**
     * 增加通知
     */
    public void addAerobicNotification(AerobicsRecord aerobicsRecord) {
        // The title depends on the record's type: the 6-minute text for the walk, the 12-minute
        // text for everything else.
        String title = "";
        if (aerobicsRecord.getAerobicsType() == AEROBICS_TYPE_6_STEP)
            title = ApplicationHolder.getApplication().getString(R.string.aerobics_6mins_push_msg);
        else
            title = ApplicationHolder.getApplication().getString(R.string.aerobics_12mins_push_msg);
        String content = ApplicationHolder.getApplication().getString(R.string.aerobics_push_content);
        JSONObject jsonObject = new JSONObject();
        try {
            // The sport id goes into the payload under "sportId"; if put throws, the notification
            // is still sent with an empty object.
            jsonObject.put("sportId", aerobicsRecord.getSportId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sets the new-aerobics flag in AerobicPreferences before the notification is added.
        AerobicPreferences.setNewAerobics(true);
        JPushReceiver.addLocalNotification(title, content, "showAerobicsFinish", jsonObject);
    }


    /**
     * 增加跑步缓存data
     *
     * @param trackRunCache 轨迹运动缓存
     */
    @Override
    public void addAerobicsRunCacheForTrackRunCache(TrackRunCache trackRunCache) {
        // Overwrites the single snapshot; only one pending run can be kept, and a new run replaces
        // the previous one.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // The first entry of the start-time list is used as the run start, so the list must not be
        // empty.
        edit.putLong("startTime", trackRunCache.getStartTime().get(0));
        // Track sport type 4 maps to the 12-minute run and 5 to the 6-minute walk; any other value
        // is stored as the 12-minute run.
        edit.putInt("aerobicsType", trackRunCache.getType() == 4 ? AEROBICS_TYPE_12_RUN : trackRunCache.getType() == 5 ? AEROBICS_TYPE_6_STEP : AEROBICS_TYPE_12_RUN);
        edit.putFloat("distance", trackRunCache.getDistance());
        edit.putLong("durationTime", trackRunCache.getDurationTime());
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // getLocalAerobicsRunCache called next in onReceiveAerobicData sees the new values.
        edit.apply();
    }

    /**
     * 清除缓存记录
     */
    public void clearAerobicsRunCache() {
        // Clears every key in the snapshot file, which makes getLocalAerobicsRunCache return null
        // until the next run is saved.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.clear().apply();
    }

    /**
     * 获取对应的缓存记录
     *
     * @return 本地缓存
     */
    public AerobicsRunCache getLocalAerobicsRunCache() {
        // Returns null unless a positive start time is stored; the start time is the marker for
        // whether a snapshot exists.
        AerobicsRunCache aerobicsRunCache = null;
        SharedPreferences sharedPreferences = mSharedPreferences;
        final long startTime = sharedPreferences.getLong("startTime", 0);
        if (startTime > 0) {
            // Missing type defaults to the 12-minute run and missing distance or duration to 0.
            final int aerobicsType = sharedPreferences.getInt("aerobicsType", AEROBICS_TYPE_12_RUN);
            final float distance = sharedPreferences.getFloat("distance", 0);
            final long durationTime = sharedPreferences.getLong("durationTime", 0);
            aerobicsRunCache = new AerobicsRunCache();
            aerobicsRunCache.setStartTime(startTime);
            aerobicsRunCache.setAerobicsType(aerobicsType);
            aerobicsRunCache.setDistance(distance);
            // Aerobics and sport age are not restored here, so a record built from this cache
            // copies whatever AerobicsRunCache holds by default.
            aerobicsRunCache.setDurationTime(durationTime);
        }
        return aerobicsRunCache;

    }


    /**
     * 增加有氧记录
     *
     * @param sportItem        运动记录缓存
     * @param distance         有氧跑的距离
     * @param aerobicsRunCache 本地缓存
     * @return
     */
    public AerobicsRecord addAerobicsForSportItem(SportItem sportItem, float distance, AerobicsRunCache aerobicsRunCache) {
        // A null sport item means no record is created and null is returned.
        if (sportItem == null)
            return null;
        AerobicsRecord aerobicsRecord = new AerobicsRecord();
        aerobicsRecord.setSportId(sportItem.getId());
        // The cached user is preferred over the login user; without either, age, sex and weight
        // stay unset.
        User user = UserManager.getInstance().getCacheUser();
        if (user == null) {
            user = UserManager.getInstance().getLoginUser();
        }
        if (user != null) {
            aerobicsRecord.setAge(user.getAge());
            aerobicsRecord.setSex(user.getSex());
            // Weight comes from the latest weight record when it has a value, else from the user
            // profile.
            WeightRecord weightRecord = WeightHelper.getLatestWeightRecord();
            if (weightRecord != null && weightRecord.getWeight() != null)
                aerobicsRecord.setWeight(weightRecord.getWeight().floatValue());
            else
                aerobicsRecord.setWeight((float) user.getWeight());
        }
        // Resting heart rate is clamped to 40..100 unless it is 0, which is kept as "none"; for
        // example 35 becomes 40, 120 becomes 100.
        int rhr = LogicServices.getInstance().getHeartRateNewManager().getLastSilentHeartRate(CalroviaApplication.getLoginUserId2());
        if (rhr != 0) {
            rhr = Math.min(100, Math.max(40, rhr));
        }
        // Aerobics value, sport age and type come from the run cache, not from the device data.
        aerobicsRecord.setAerobics(aerobicsRunCache.getAerobics());
        aerobicsRecord.setSportAge(aerobicsRunCache.getSportAge());
        aerobicsRecord.setSilentHeartRate(rhr);
        aerobicsRecord.setAerobicsType(aerobicsRunCache.getAerobicsType());
        // Data source is set to 2 here and in addTestAerobicsRecord.
        aerobicsRecord.setDataSource(2);
        // Device id is the active device's id, or the phone's id when no device is active.
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device != null) {
            aerobicsRecord.setDeviceId(device.getId());
        } else {
            aerobicsRecord.setDeviceId(SystemUtil.getDeviceId());
        }
        // Measurement time is the sport item's start time, the key the heart-rate analysis later
        // uses to find this record through its sport id.
        aerobicsRecord.setCreated(DateUtils2.formatDate(new Date()));
        aerobicsRecord.setDistance(distance);
        aerobicsRecord.setMeasurementTime(sportItem.getStartTime());
        aerobicsRecord.setUserId(CalroviaApplication.getLoginUserId2());
        // Not uploaded and mean heart rate -1 mark a record still waiting for
        // onAnalysisSportHeartRateSucceed, which fills heart rates only on records not yet
        // uploaded.
        aerobicsRecord.setIsUpload(false);
        aerobicsRecord.setMeanHeartRate(-1);
        AerobicDatabase.getInstance().getRecordManager().saveRecord(aerobicsRecord);
        return aerobicsRecord;
    }

    /**
     * 判断AerobicData数据是否无效
     *
     * @param data AerobicData
     * @return true 无效的数据
     */
    private boolean isInvalidAerobicData(AerobicData data) {
        // Device times are in seconds; the walk needs at least 355 s and every other type at least
        // 715 s, so 5 seconds of slack below the full length; for example end minus start of 710
        // fails the 12-minute check.
        long durationTime = data.getEndTime() - data.getStartTime();
        if (data.getAerobicType() == 2)//6分钟健步走
        {
            return durationTime < 5 * 60 + 55;
        } else
            return durationTime < 11 * 60 + 55;

    }

    /**
     * 判断有氧数据是否无效
     *
     * @param aerobicsType 有氧跑类型 {@link AerobicData#getAerobicType()}
     * @param distance     本地轨迹运动的距离
     * @param data         {@link AerobicData}
     * @return true 无效的运动数据
     */
    public boolean isInvalidAerobic(int aerobicsType, float distance, AerobicData data) {
        // The step check runs first and applies to every type; 499 steps fails even if the
        // distance is in range.
        if (data.getTotalStep() < AEROBIC_STEP) {
            showDistanceInvalidDialog(1);
            return true;
        }
        // The walk is rejected above 2000 m or at zero or negative distance; for example 1500 m
        // passes, 0 fails.
        if (aerobicsType == 2)//6分钟健步走
        {
            //超过距离2000 出界
            if (distance > 2000) {
                showDistanceInvalidDialog(2);
                return true;
            } else if (distance == 0 || distance < 0) {
                showDistanceInvalidDialog(3);
                return true;
            }
        }
        // The 12-minute run must cover 822 to 5000 m inclusive; for example 800 m fails and 3000 m
        // passes.
        if (aerobicsType == 1) {
            //最小距离限制
            if (distance < 822) {
                showDistanceInvalidDialog(4);
                return true;
            } else if (distance > 5000) {
                showDistanceInvalidDialog(5);
                return true;
            }
        }

        // Types other than 1 and 2 only have to pass the step check.
        return false;
    }

    /**
     * In-flight marker for UPLOAD_AEROBICS_ALL, read by uploadAllNotSyncAerobics and cleared by
     * both response handlers.
     */
    private boolean isUploading = false;
    /**
     * Type from the last start-run event; it starts as the 12-minute run and is read only by
     * interruptAerobicSport.
     */
    int mAerobicType = AEROBICS_TYPE_12_RUN;

    /**
     * Dispatches on the request type and, inside that, on the tag; callbacks are cast to the
     * listener type each tag was sent with, so a tag must always be paired with the matching
     * listener type.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, final LogicCallback callback, final String requestTag, Intent intent) {
        // A null response is ignored, before the base class is called.
        if (protocolResponse == null)
            return;
        super.processSuccessResponse(protocolResponse, callback, requestTag, intent);
        if (protocolResponse.getmRequest() instanceof DelAerobicsRequest) {
            // An empty tag marks a batch delete from uploadDelAerobics, whose ids are read back
            // from the Intent; otherwise the tag is the single sport id from delAerobicsRequest.
            if (TextUtils.isEmpty(requestTag)) {
                if (intent != null) {
                    final ArrayList<String> sportIds = intent.getStringArrayListExtra("sportId");
                    if (sportIds != null) {
                        executeWriteDbTask(new Runnable() {
                            @Override
                            public void run() {
                                AerobicDatabase.getInstance().getRecordManager().deleteRecords(sportIds);
                            }
                        });
                    }
                }
            } else
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        // The local row is removed before the listener is told, so a reload in
                        // onStateChanged no longer sees it.
                        AerobicDatabase.getInstance().getRecordManager().deleteRecordBySportId(requestTag);
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((AerobicStateListener) callback).onStateChanged();
                                }
                            });
                        }
                    }
                });
        }
        // Both sync directions save the returned records as uploaded and move their cursor to the
        // server's timestamp; an empty page ends the sync with onSyncDone.
        if (protocolResponse.getmRequest() instanceof SyncAerobicsRequest) {
            final SyncAerobicsResponse response = (SyncAerobicsResponse) protocolResponse;
            if (SYNC_AEROBICS_FOR_SERVICE_HISTORY.equals(requestTag)) {

                final List<AerobicsRecord> aerobicsList = response.getAerobicsList();
                // An empty history page means nothing is left to fetch, so neither cursor moves.
                if (aerobicsList == null || aerobicsList.size() == 0) {
                    if (callback != null)
                        ((AerobicSyncListener) callback).onSyncDone();
                    return;
                }
                // Records from the server are marked uploaded so uploadAllNotSyncAerobics does not
                // send them back.
                for (AerobicsRecord record : aerobicsList) {
                    if (record != null)
                        record.setIsUpload(true);
                }
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        AerobicDatabase.getInstance().getRecordManager().saveRecords(aerobicsList);
                        // The history cursor moves to the server's timestamp, which becomes the
                        // starting point of the next history request.
                        AerobicPreferences.setHistorySyncTime(response.getTs());

                        // The first sync time is updated on every page;
                        // syncHistoryAerobicsListForService and isMoreHistoryData compare it with
                        // the history cursor.
                        AerobicPreferences.setFirstSyncTime(response.getFirstTs());
                        if (callback != null) {
                            final AerobicSyncListener listener = (AerobicSyncListener) callback;
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSyncStart();
                                }
                            });

                        }

                    }
                });
            } else if (SYNC_AEROBICS_FOR_SERVICE_NEW.equals(requestTag)) {
                // Same handling as history, but the server timestamp moves the new-sync cursor.
                final List<AerobicsRecord> aerobicsList = response.getAerobicsList();
                if (aerobicsList == null || aerobicsList.size() == 0) {
                    if (callback != null)
                        ((AerobicSyncListener) callback).onSyncDone();
                    return;
                }
                for (AerobicsRecord record : aerobicsList) {
                    if (record != null)
                        record.setIsUpload(true);
                }
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        AerobicDatabase.getInstance().getRecordManager().saveRecords(aerobicsList);
                        AerobicPreferences.setNewSyncTime(response.getTs());
                        AerobicPreferences.setFirstSyncTime(response.getFirstTs());
                        if (callback != null) {
                            final AerobicSyncListener listener = (AerobicSyncListener) callback;
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSyncStart();
                                }
                            });

                        }
                    }
                });
            }
        }
        // After an upload, ids in the request that the server did not echo back are deleted
        // locally.
        if (protocolResponse.getmRequest() instanceof UploadAerobicsRequest) {
            final UploadAerobicsResponse response = (UploadAerobicsResponse) protocolResponse;
            final UploadAerobicsRequest request = (UploadAerobicsRequest) response.getmRequest();
            // Ids from the request are removed as matching records come back; whatever remains is
            // deleted from the local database below.
            final List<String> ids = request.getIds();
            if (UPLOAD_AEROBICS_FOR_TRACKRUNCACHE.equals(requestTag)) {
                final List<AerobicsRecord> aerobicsRecords = response.getAerobicsRecords();
                final AerobicRecordListener recordListener = (AerobicRecordListener) callback;
                // The single-record upload saves the server's copies, then hands the first one,
                // with dictionaries, to the listener on the manager handler.
                if (aerobicsRecords != null && !aerobicsRecords.isEmpty()) {
                    for (AerobicsRecord record : aerobicsRecords) {
                        record.setIsUpload(true);
                        ids.remove(record.getSportId());
                    }
                    executeWriteDbTask(new Runnable() {
                        @Override
                        public void run() {
                            AerobicDatabase.getInstance().getRecordManager().saveRecords(aerobicsRecords);
                            if (recordListener != null)
                                mLogicManagerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AerobicsRecord record = aerobicsRecords.get(0);
                                        record.setAerobicsLevel(getAerobicsDictionaryLevel(record));
                                        record.setAerobicsRank(getAerobicsDictionaryRank(record));
                                        recordListener.onRecordSaved(record);
                                    }
                                });
                        }
                    });

                } else if (recordListener != null) {
                    // An empty reply calls onRecordSaved(null) directly on the current thread,
                    // without posting.
                    recordListener.onRecordSaved(null);
                }
                // These deletes run on the current thread, not on the write executor; for example
                // request ids a and b with only a returned deletes b.
                for (String id : ids) {
                    AerobicDatabase.getInstance().getRecordManager().deleteRecordBySportId(id);
                }
            } else if (UPLOAD_AEROBICS_ALL.equals(requestTag)) {
                // The batch upload flag is cleared as soon as the reply is handled, so the next
                // call can send the next batch at once.
                isUploading = false;
                final List<AerobicsRecord> aerobicslist = response.getAerobicsRecords();
                if (aerobicslist != null) {
                    for (AerobicsRecord record : aerobicslist) {
                        record.setIsUpload(true);
                        ids.remove(record.getSportId());
                    }
                    executeWriteDbTask(new Runnable() {
                        @Override
                        public void run() {
                            // Batch replies go through updateUploadedRecords rather than
                            // saveRecords.
                            AerobicDatabase.getInstance().getRecordManager().updateUploadedRecords(aerobicslist);
                        }
                    });
                }
                // Same pruning of ids the server did not return, for the batch upload, also on the
                // current thread.
                for (String id : ids) {
                    AerobicDatabase.getInstance().getRecordManager().deleteRecordBySportId(id);
                }

            }

        }
        // This branch tests the response type rather than the request type. Saved dictionaries are
        // added to the database only; the in-memory map is not cleared, so entries cached earlier
        // stay in use.
        if (protocolResponse instanceof GetAerobicsDictionaryResponse) {
            GetAerobicsDictionaryResponse response = (GetAerobicsDictionaryResponse) protocolResponse;
            List<AerobicsDictionary> aerobicsDictionaryList = response.getAerobicsDictionaryList();
            if (aerobicsDictionaryList != null) {
                AerobicDatabase.getInstance().getDictionaryManager().saveDictionaries(aerobicsDictionaryList);
            }
            // The local fetch time and the server's timestamp are stored even when the list is
            // null; the timestamp is the next request's starting point.
            AerobicPreferences.setDictionaryLastTime(System.currentTimeMillis());
            AerobicPreferences.setDictionarySyncTime(response.getTs());
        }
    }


    /**
     * Only some tags report failures: deletes and syncs always, the single upload through
     * onRecordFailed, and the batch upload by clearing its flag.
     */
    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String requestTag, Intent intent) {
        super.processFailResponse(protocolResponse, callback, requestTag, intent);
        // The failed delete leaves the row marked deleted locally; the listener gets the error
        // code and message.
        if (protocolResponse.getmRequest() instanceof DelAerobicsRequest) {
            if (callback == null)
                return;
            ((AerobicStateListener) callback).onStateFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
        }
        if (protocolResponse.getmRequest() instanceof SyncAerobicsRequest) {
            if (callback != null)
                ((AerobicSyncListener) callback).onSyncFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
        }
        if (protocolResponse.getmRequest() instanceof UploadAerobicsRequest) {

            if (UPLOAD_AEROBICS_FOR_TRACKRUNCACHE.equals(requestTag)) {
                if (callback != null)
                    ((AerobicRecordListener) callback).onRecordFailed(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            } else if (UPLOAD_AEROBICS_ALL.equals(requestTag)) {
                // Clearing the flag lets the next uploadAllNotSyncAerobics call retry at once
                // instead of waiting out the 10-second window.
                isUploading = false;
            }

        }
    }


    /**
     * Creates a record with a random sport id, random heart rates and the given distance, then
     * runs the same save, upload and notification steps as a real result.
     */
    public void addTestAerobicsRecord(float distance, String measurementTime) {
        AerobicsRecord aerobicsRecord = new AerobicsRecord();
        aerobicsRecord.setSportId(StringUtil.randomUuid());
        User user = UserManager.getInstance().getCacheUser();
        if (user == null) {
            user = UserManager.getInstance().getLoginUser();
        }
        if (user != null) {
            aerobicsRecord.setAge(user.getAge());
            aerobicsRecord.setSex(user.getSex());
            WeightRecord weightRecord = WeightHelper.getLatestWeightRecord();
            if (weightRecord != null && weightRecord.getWeight() != null)
                aerobicsRecord.setWeight(weightRecord.getWeight().floatValue());
            else
                aerobicsRecord.setWeight((float) user.getWeight());
        }
        // Resting heart rate is stored here without the 40..100 clamp that addAerobicsForSportItem
        // applies.
        int rhr = LogicServices.getInstance().getHeartRateNewManager().getLastSilentHeartRate(CalroviaApplication.getLoginUserId2());
        aerobicsRecord.setSilentHeartRate(rhr);
        aerobicsRecord.setAerobicsType(AEROBICS_TYPE_12_RUN);

        // Twelve samples between 50 and 159; each is at least 16, so toHexString gives exactly two
        // digits and the string is 24 characters, for example 50 gives "32" and 159 gives "9f".
        int[] testHeartRates = new int[12];

        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < testHeartRates.length; i++) {
            testHeartRates[i] = 50 + random.nextInt(110);
            String value = Integer.toHexString(testHeartRates[i]);
            stringBuilder.append(value);
        }

        aerobicsRecord.setHeartRates(stringBuilder.toString());
        aerobicsRecord.setDataSource(2);
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device != null)
            aerobicsRecord.setDeviceId(device.getId());
        else
            aerobicsRecord.setDeviceId(SystemUtil.getDeviceId());

        aerobicsRecord.setCreated(DateUtils2.formatDate(new Date()));
        aerobicsRecord.setDistance(distance);
        aerobicsRecord.setMeasurementTime(measurementTime);
        aerobicsRecord.setUserId(CalroviaApplication.getLoginUserId2());
        aerobicsRecord.setIsUpload(false);
        aerobicsRecord.setMeanHeartRate(0);
        AerobicData bleData = new AerobicData();
        // 666 steps clears the step check, so only the distance decides whether the record is
        // kept.
        bleData.setTotalStep(666);
        // An out-of-range distance also triggers the delayed error dialog and notification before
        // returning.
        if (isInvalidAerobic(aerobicsRecord.getAerobicsType(), distance, bleData)) {
            return;
        }
        AerobicDatabase.getInstance().getRecordManager().saveRecord(aerobicsRecord);
        // Saving marks the record not uploaded, so the upload call picks it up in its next batch.
        uploadAllNotSyncAerobics();
        addAerobicNotification(aerobicsRecord);
    }

    /**
     * Completes a record created by addAerobicsForSportItem: it adds heart rates, rejects sparse
     * or implausible data, saves, uploads and notifies.
     */
    @Override
    public void onAnalysisSportHeartRateSucceed(final SportItem sportItem, final SportHeartRateAnalysis sportHeartRateAnalysis) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Records are matched by the sport item's id; a heart-rate result for a
                // non-aerobic sport item finds none and is only logged.
                final AerobicsRecord aerobicsRecord = AerobicDatabase.getInstance().getRecordManager().getRecordBySportId(sportItem.getId());
                if (aerobicsRecord != null) {
                    writeLogToFile("onAnalysisSportHeartRateSucceed:" + aerobicsRecord + " \n " + sportHeartRateAnalysis.getHeartRates());
                    // Only a record that is not uploaded and has no heart rates yet is processed,
                    // so a repeat analysis for the same sport item leaves it alone.
                    if (!aerobicsRecord.getIsUpload() && TextUtils.isEmpty(aerobicsRecord.getHeartRates())) {
                        aerobicsRecord.setHeartRates(sportHeartRateAnalysis.getHeartRates());
                        int[] heartRates = sportHeartRateAnalysis.getHeartRateArray();
                        // Counts samples strictly between 40 and 240; at least 6 are needed, for
                        // example [30, 70, 80, 90, 100, 110, 250] has only 5 and the record is
                        // deleted.
                        int heartRateCount = 0;
                        for (int i = 0; i < heartRates.length; i++) {
                            int heartRate = heartRates[i];
                            if (heartRate > 40 && heartRate < 240) {
                                heartRateCount++;
                            }
                        }
                        // Invalid records are removed through deleteInvalidRecord after the
                        // delayed error dialog is queued, and no upload follows.
                        if (heartRateCount < 6) {
                            showDistanceInvalidDialog(7);
                            AerobicDatabase.getInstance().getRecordManager().deleteInvalidRecord(aerobicsRecord);
                            return;
                        }
                        // Heart rates are filtered to hex bytes before the median, which parses
                        // the string two characters at a time.
                        aerobicsRecord.setHeartRates(HeartRateUtils.filterHexBytes(aerobicsRecord.getHeartRates()));
                        int meanHeartrate = analysisMeanHeartRate(aerobicsRecord.getHeartRates());
                        aerobicsRecord.setMeanHeartRate(meanHeartrate);
                        // A median outside 40..240 inclusive rejects the record the same way as
                        // too few samples.
                        if (meanHeartrate < 40 || meanHeartrate > 240) {
                            showDistanceInvalidDialog(6);
                            AerobicDatabase.getInstance().getRecordManager().deleteInvalidRecord(aerobicsRecord);
                            return;
                        }
                        // The record is saved with heart rates and median before the upload is
                        // started, so the upload reads the finished row.
                        AerobicDatabase.getInstance().getRecordManager().saveRecord(aerobicsRecord);
                        uploadAllNotSyncAerobics();
                        // The notification is posted to the manager handler instead of being shown
                        // from the read executor.
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                addAerobicNotification(aerobicsRecord);
                            }
                        });
                    }
                } else {
                    writeLogToFile("onAnalysisSportHeartRateSucceed: aerobicsRecord ==null  " + sportItem);
                }

            }
        });
    }

    /**
     * Returns the median of the second half of the samples, not of all of them; a null string
     * gives 0.
     */
    private int analysisMeanHeartRate(String heartRates) {
        if (heartRates == null)
            return 0;
        int meanHeartRate = 0;
        // Each sample is two hex characters; an odd trailing character is skipped because the loop
        // stops at length minus one.
        int[] meanTempArray = new int[heartRates.length() / 2];
        int max = 0;
        // Parses pairs in order; for example "3C4650505A64" gives [60, 70, 80, 80, 90, 100].
        for (int i = 0, j = 0; i < heartRates.length() - 1; i += 2, j++) {
            meanTempArray[j] = Integer.parseInt(heartRates.substring(i, i + 2), 16);
            if (max < meanTempArray[j])
                max = meanTempArray[j];
        }
        /**
         * 冒泡排序法
         */
        //升序，对数组后半部分排序
        for (int i = 0; i <= meanTempArray.length / 2 - 1; i++) {
            //内循环次数，最外层循环一次 让循环少一次
            for (int j = meanTempArray.length / 2; j < meanTempArray.length - 1 - i; j++) {
                // Bubble sort runs only from index length/2 to the end, with length/2 passes,
                // enough for that slice of length minus length/2 items; the first half stays
                // unsorted and unused.
                if (meanTempArray[j] > meanTempArray[j + 1]) {
                    int p = meanTempArray[j];
                    meanTempArray[j] = meanTempArray[j + 1];
                    meanTempArray[j + 1] = p;
                }
            }
        }
        // The slice has length minus length/2 items; with 6 samples it is indices 3..5 holding
        // [80, 90, 100], an odd count, so its middle, index 3 + 1 = 4, gives 90.
        if ((meanTempArray.length - meanTempArray.length / 2) % 2 == 1) {//奇数
            meanHeartRate = meanTempArray[meanTempArray.length / 2 + (meanTempArray.length - meanTempArray.length / 2) / 2];
        } else {
            // For an even slice, two middle values are averaged with integer division; with 8
            // samples the slice is 4..7, midIndex is 4 + 2 - 1 = 5, and values 71 and 76 give 73.
            int midIndex = meanTempArray.length / 2 + (meanTempArray.length - meanTempArray.length / 2) / 2 - 1;
            meanHeartRate = (meanTempArray[midIndex] + meanTempArray[midIndex + 1]) / 2;
        }
        // The caller stores this value as the record's mean heart rate and checks it against
        // 40..240.
        return meanHeartRate;
    }


}
