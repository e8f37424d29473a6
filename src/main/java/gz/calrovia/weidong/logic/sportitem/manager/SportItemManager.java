/*
 * Turns sport sessions from wearable devices and from the app into SportItem records, stores them,
 * and keeps them in step with the server. Device data comes in through the receive and flush
 * methods and is converted by the static builders. disposeSportItemData classifies it using GPS
 * analysis from the trace manager, saves it, and queues it for upload and heart-rate analysis.
 * Uploads, history sync, distance edits and deletions go out as protocol requests, and their
 * results return through processSuccessResponse and processFailResponse, which dispatch on the
 * response or request class. Database work runs on executeReadDbTask or executeWriteDbTask, and
 * callbacks and observer refreshes are posted to mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;
import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.SportItemListener;
import gz.calrovia.weidong.logic.challenge.manager.SportChallengeUploader;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.sportitem.callback.SportItemQueryCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.protocol.ChangeRunRecordDistanceRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.DelRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.DelRunRecordResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunRecordResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.UploadRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.UploadRunRecordResponse;
import gz.calrovia.weidong.logic.step.database.module.QQStepRecords;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.TraceFlagHolder;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportItemManager extends BaseAppLogicManager implements SportHeartRateAnalysisCallback {

    /**
     * Values for a SportItem's data type. disposeSportItemData saves items of type
     * DATA_TYPE_AUTO_GPS or DATA_TYPE_MAF_180 as they are, and moves the others among WATCH_TYPE,
     * AUTH_TYPE, HAVE_GPS_TYPE, FAIL_GPS_TYPE, WALK_TYPE and WALK_AUTH_TYPE; isGPSType and
     * isStartFromPhone test against these values too.
     */
    public static final int AUTO_GPS_LOADING = 1;

    public static final int AUTO_GPS_DONE = 2;

    public static final int WATCH_TYPE1 = -1;

    public static final int WATCH_TYPE = 0;

    public static final int AUTH_TYPE = 1;

    public static final int HAVE_GPS_TYPE = 2;

    public static final int FAIL_GPS_TYPE = 3;

    public static final int MODEL_GPS_BRACELET_TYPE = 4;

    public static final int MODEL_GPS_NO_BRACELET_TYPE = 5;

    public static final int WALK_TYPE = 6;

    public static final int WALK_AUTH_TYPE = 7;

    public static final int DATA_TYPE_AUTO_GPS = 8;

    /**
     * Observer key shared by addSportItemObserver, removeSportItemObserver and
     * notifyStepRecordObserver; all three must use the same key for registered Refreshables to be
     * reached.
     */
    private static final String KEY_OB_SPORT_ITEM_STATE = "key_ob_sport_item_state";

    public static final int DATA_TYPE_MAF_180 = 20;
    /*正在上传的跑步记录ID*/
    private static ArrayList<String> idList;

    /**
     * 通知运动数据刷新
     */
    private void notifyStepRecordObserver() {
        // Posting moves the refresh onto mLogicManagerHandler's thread, so callers on a database
        // task never run observers directly. The double cast treats the untyped observer list as
        // Refreshables, which holds as long as this key is registered only through
        // addSportItemObserver.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Refreshable> list = (List<Refreshable>) (List<?>) getObservers(KEY_OB_SPORT_ITEM_STATE);
                if (null != list) {
                    for (Refreshable o : list) {
                        o.refresh();
                    }
                }
            }
        });
    }

    /**
     * 上传跑步记录到服务器
     */
    public void uploadRunRecord() {
        executeReadDbTask(new Runnable() {

            @Override
            public void run() {
                // The user id is turned into text because the unsent-record query takes it as a
                // string.
                String userId = "" + UserManager.getInstance().getLoginUserId();
                // Reads at most 100 records not yet marked uploaded for the logged-in user;
                // records beyond that are picked up by later calls once the flag is cleared.
                List<SportItem> sportItemList = DataService.getInstance().getSportItemDBManager().getNotUploadSportItems(userId, 100);

                // The in-flight flag for uploads is CalroviaApplication.isDebugMode. A batch goes
                // out only when it is false. It is set true before sending and reset by
                // handleUploadSuccess or handleUploadFail, so at most one batch is pending at a
                // time. Each batch holds up to 100 records.
                if (sportItemList.size() > 0 && !CalroviaApplication.isDebugMode) {
                    // idList is static and replaced with each batch; it keeps the ids of the
                    // records in flight so that handleUploadSuccess, running later on a write
                    // task, marks exactly those records uploaded.
                    idList = new ArrayList<String>();
                    if (sportItemList.size() > 0) {
                        for (SportItem sportItem : sportItemList) {
                            // The device id sent to the server is the device id joined to the
                            // model by an underscore, e.g. id "A1" and model "B2" give "A1_B2";
                            // the change is made on the loaded objects handed to the request, and
                            // this method writes nothing back to the database.
                            sportItem.setDeviceId(sportItem.getDeviceId() + "_" + sportItem.getDeviceModel());
                            idList.add(sportItem.getId());
                        }
                    }
                    UploadRunRecordRequest request = new UploadRunRecordRequest(sportItemList);
                    Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());

                    CalroviaApplication.isDebugMode = true;

                    // No callback or key is given, so the result reaches processSuccessResponse or
                    // processFailResponse and is matched there by class alone.
                    sendRequest(request);
                }
            }
        });

    }


    /**
     * 协议请求处理成功回调
     *
     * @param protocolResponse
     * @param callback
     * @param protocolKey
     * @param pmd
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback callback, String protocolKey, Intent pmd) {
        // The base handler runs first, then the response is dispatched by its class. Each branch
        // casts callback to the interface its sender supplied, so a request must be sent with the
        // matching callback type or the cast throws ClassCastException.
        super.processSuccessResponse(protocolResponse, callback, protocolKey, pmd);
        if (protocolResponse instanceof UploadRunRecordResponse) {
            // handleUploadSuccess does not read the response, so the null passed when no callback
            // is attached still marks the batch uploaded and clears the flag.
            handleUploadSuccess(callback == null ? null : (UploadRunRecordResponse) protocolResponse);

        } else if (protocolResponse instanceof SyncRunRecordResponse) {

            // protocolKey is the sync type that syncRunRecord turned into a string; parsing it
            // back decides which stored timestamp the response moves. A key that is not a number
            // would throw NumberFormatException here.
            int syncType = Integer.parseInt(protocolKey);

            handleQueryRunRecordSuccess((SyncRunRecordResponse) protocolResponse, callback == null ? null : (RunRecordQueryCallback) callback, syncType);
        } else if (protocolResponse instanceof DelRunRecordResponse) {
            if (callback != null) {
                ((ResultCallback) callback).onSuccess();
            }
        } else if (protocolResponse != null && protocolResponse.getmRequest() instanceof ChangeRunRecordDistanceRequest) {
            if (callback != null) {
                ((RunRecordDistanceCallback) callback).onDistanceSaved();
            }
        }
    }

    /**
     * 协议请求处理失败回调
     *
     * @param protocolResponse
     * @param callback
     * @param protocolKey
     * @param pmd
     */
    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String protocolKey, Intent pmd) {
        super.processFailResponse(protocolResponse, callback, protocolKey, pmd);

        // Failures are matched by request class. An upload failure only clears the in-flight flag;
        // its records stay unmarked, so the next uploadRunRecord call loads and sends them again.
        if (protocolResponse.getmRequest() instanceof UploadRunRecordRequest) {
            handleUploadFail(protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof SyncRunRecordRequest) {
            // handleQueryRunRecordFail checks for a null callback, so sync requests sent without
            // one end here with no notice.
            handleQueryRunRecordFail(protocolResponse, (RunRecordQueryCallback) callback);
        } else if (protocolResponse.getmRequest() instanceof DelRunRecordRequest) {
            if (callback != null) {
                ((ResultCallback) callback).onError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolResponse != null && protocolResponse.getmRequest() instanceof ChangeRunRecordDistanceRequest) {
            if (callback != null) {
                ((RunRecordDistanceCallback) callback).onRequestError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
    }


    /**
     * 上传跑步记录成功
     *
     * @param response
     */
    private void handleUploadSuccess(final UploadRunRecordResponse response) {

        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Marks every id collected when the batch was sent, then clears the list and the
                // flag. Clearing the flag only after all marks are written keeps a concurrent
                // uploadRunRecord from reloading and resending records of this batch.
                for (int i = 0; i < idList.size(); i++) {
                    String sportItemId = idList.get(i);
                    DataService.getInstance().getSportItemDBManager().markUploaded(sportItemId);
                }
                idList.clear();
                CalroviaApplication.isDebugMode = false;

                //挑战模块提交数据
                SportChallengeUploader.getInstance().uploadChallenges(TraceManager.sCurSportRunType);

            }
        });
    }

    /**
     * 查询跑步记录
     *
     * @param sportId
     * @param callback
     */
    public void getSportRecordDesc(final String sportId, final SportItemQueryCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Runs on a read task and hands the raw list to the callback on
                // mLogicManagerHandler; callback must not be null because it is called without a
                // check.
                final List query = DataService.getInstance().getSportItemDBManager().getSportRecordDesc(sportId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSportItemsLoaded(query);
                    }
                });
            }
        });
    }

    /**
     * 上传跑步记录失败
     *
     * @param response
     */
    private void handleUploadFail(ProtocolResponse response) {
        CalroviaApplication.isDebugMode = false;
    }

    /**
     * 请求历史运动成功
     *
     * @param queryType
     */
    private void handleQueryRunRecordSuccess(final SyncRunRecordResponse response, final RunRecordQueryCallback callback, int queryType) {
        // Type 0 is the full sync: its timestamp becomes the full-sync mark, and if that mark
        // reads back as 0 the incremental mark is set to the same value too. Any other type moves
        // only the incremental mark. The marks are stored before the list is checked, so a
        // response with a null list still advances them.
        if (queryType == 0) {
            PreferenceUtils.setRunRecordFullSyncTs(response.ts);

            if (PreferenceUtils.getRunRecordFullSyncTs() == 0) {
                PreferenceUtils.setRunRecordSyncTs(response.ts);
            }
        } else {
            PreferenceUtils.setRunRecordSyncTs(response.ts);
        }

        // With a null list nothing is stored, and neither the callback nor the observers hear of
        // the success.
        if (response.list != null) {
            executeReadDbTask(new Runnable() {
                @Override
                public void run() {
                    // The server items are added first; the callback is posted and the observers
                    // refreshed only afterwards, so both see the stored data.
                    DataService.getInstance().getSportItemDBManager().addSportItems(response.list);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQuerySportItemRecordsHourlySuccess(response.list);
                            }
                        });
                    }
                    notifyStepRecordObserver();
                }
            });
        }
    }

    /**
     * 请求历史运动失败
     *
     * @param response
     * @param sps
     */
    private void handleQueryRunRecordFail(ProtocolResponse response, RunRecordQueryCallback sps) {
        if (sps != null) {
            sps.onQuerySportItemRecordsHourlyFailed(response.getErrorMsg(), response.getErrorCode());
        }
    }


    /**
     * 请求历史运动记录
     */
    public void syncRunRecord(long userId, long ts, int type, RunRecordQueryCallback callback) {

        // The type doubles as the protocol key so that processSuccessResponse can tell a full sync
        // (0) from the other types.
        SyncRunRecordRequest request = new SyncRunRecordRequest(userId, ts, type);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());

        sendRequest(request, callback, String.valueOf(type));
    }

    public void syncRunRecord(int type, RunRecordQueryCallback callback) {
        long userId = UserManager.getInstance().getLoginUserId();

        long ts, syncTs;
        // Type 1 continues from the stored full-sync timestamp. When none is stored (0) the
        // request becomes a full sync: type 0 with ts 0 and key "0", whose success then records
        // the full-sync mark.
        if (type == 1) {
            ts = PreferenceUtils.getRunRecordFullSyncTs();
            if (ts == 0) {
                type = 0;
            }
        } else {
            // For other types, an incremental mark equal to the server timestamp means nothing is
            // new: the callback gets an empty list at once on the caller's thread, and neither the
            // calorie sync nor the request is sent. callback must be non-null here.
            syncTs = PreferenceUtils.getRunRecordSyncTs();
            ts = PreferenceUtils.getRunRecordServerTs();
            if (syncTs == ts) {
                callback.onQuerySportItemRecordsHourlySuccess(new ArrayList<SportItem>());
                return;
            }
        }

        // Calorie records are synced with the same type, and without a callback, before the run
        // records are requested.
        LogicServices.getInstance().getRunCaloriesManager().syncFromServer(type, null);
        syncRunRecord(userId, ts, type, callback);
    }

    /**
     * 修正运动记录
     *
     * @param sportId
     * @param distance
     * @param callback
     */
    public void changeRunRecordDistance(String sportId, float distance, RunRecordDistanceCallback callback) {
        // The outcome comes back through processSuccessResponse or processFailResponse as
        // onDistanceSaved or onRequestError on callback.
        ChangeRunRecordDistanceRequest request = new ChangeRunRecordDistanceRequest(sportId, distance);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, callback);
    }

    /**
     * 删除跑步记录
     *
     * @param sportId
     * @param callback
     */
    public void deleteRunRecord(String sportId, ResultCallback callback) {
        // callback receives onSuccess, or onError with the server's error code and message.
        DelRunRecordRequest request = new DelRunRecordRequest(sportId);
        Log.i("SimpleHttpManager", "url:" + request.getUrl() + "    ,入参:" + request.formatUrlParams());
        sendRequest(request, callback);
    }

    /**
     * 添加运动数据刷新监听
     *
     * @param observer
     */
    public void addSportItemObserver(Refreshable observer) {
        addObserver(KEY_OB_SPORT_ITEM_STATE, observer);
    }

    /**
     * 移除运动数据刷新监听
     *
     * @param observer
     */
    public void removeSportItemObserver(Refreshable observer) {
        removeObserver(KEY_OB_SPORT_ITEM_STATE, observer);
    }

    /**
     * These wrappers call the database managers directly on the calling thread, without
     * executeReadDbTask or executeWriteDbTask, so callers choose the thread.
     */
    public RunState getNotUploadRunState(long useId) {
        return DataService.getInstance().getRunStateDbManager().getNotUploadRunState(useId);
    }

    public List<GPSDetail> getGPSDetailsBySportId(String sportId) {
        return DataService.getInstance().getGpsDetailDbManager().getGpsDetailsBySportId(sportId);
    }

    public void deleteRunState(RunState runState) {
        DataService.getInstance().getRunStateDbManager().deleteRunState(runState);
    }

    public void deleteAllGpsCache() {
        DataService.getInstance().getGpsCacheDbManager().deleteAllGpsCache();
    }

    public RunState getRunStateBySportId(String sportId) {
        return DataService.getInstance().getRunStateDbManager().getRunStateBySportId(sportId);
    }

    public void addRunState(List<RunState> runStateList) {
        DataService.getInstance().getRunStateDbManager().addRunStates(runStateList);
    }

    public void addGpsDetail(List<GPSDetail> gpsDetails) {
        DataService.getInstance().getGpsDetailDbManager().addGpsDetails(gpsDetails);
    }

    public List<GPSCache> getGpsCacheByTime(long start, long end) {
        return DataService.getInstance().getGpsCacheDbManager().getGpsCacheByTime(start, end);
    }

    public void updateUploadTag(String sportId) {
        DataService.getInstance().getRunStateDbManager().updateUploadTag(sportId);
    }

    public void addGpsCacheList(List<GPSCache> gpsCacheList) {
        DataService.getInstance().getGpsCacheDbManager().addGpsCacheList(gpsCacheList);
    }

    public void addRunState(RunState runState) {
        DataService.getInstance().getRunStateDbManager().addRunState(runState);
    }

    public void addSportItem(final SportItem sportItem) {
        // Fills the bookkeeping fields on the write task before inserting: data source 22, where
        // the device converters in this class use 21, not uploaded and not deleted. The insert
        // comes before uploadRunRecord so the new record is among those it loads.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                sportItem.setCreated(DateUtils2.getCurrentDateTime());
                sportItem.setUpdated(System.currentTimeMillis());
                sportItem.setDataSource(22);
                sportItem.setIsUpload(0);
                sportItem.setDeleted(0);
                DataService.getInstance().getSportItemDBManager().addSportItem(sportItem);
                uploadRunRecord();
                notifyStepRecordObserver();
            }
        });
    }

    private int deviceManageDataTypeToAppDataType(int deviceManageDataType) {
        int dataType = 0;
        return dataType;
    }

    public void receiveBleDataForSportData(SportsData data) {
        // Each receive method converts the device data and passes it, with the device store id, to
        // disposeSportItemData on the caller's thread, unlike flushDeviceData, which runs on a
        // write task.
        receiveBleData(sportDataToSportItem(data), data.getDbId());
    }

    public void receiveBleData(RunningData data) {
        receiveBleData(runningDatatoSportItem(data), data.getDbId());
    }

    public void receiveBleData(HealthWalkingData data) {
        receiveBleData(healthWalkingToSportItem(data), data.getDbId());
    }

    public void receiveBleIndoorRunningData(IndoorRunningData data) {
        // Indoor data goes through the running converter, then its exercise type is forced to 15
        // whatever the converter chose.
        SportItem item = runningDatatoSportItem(data);
        item.setExerciseType(15);
        receiveBleData(item, data.getDbId());
    }

    public void receiveBleSwimmingData(SwimmingData data) {
        // Swimming records carry exercise type 4, so the type 1 to 3 rules in disposeSportItemData
        // leave them alone, and only its branch for GPS-typed items can change their data type.
        receiveBleData(swimmingDataToSportItem(data), data.getDbId());
    }

    public void flushDeviceData() {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Drains the device store for the logged-in user: each entity is converted and
                // passed to disposeSportItemData, which deletes it from the store, so a later
                // flush does not see it again.
                List<SportEntity> sportList = SportDataStore.getInstance().querySportList(CalroviaApplication.getLoginUserId());
                if (sportList != null && sportList.size() > 0) {
                    for (int i = 0; i < sportList.size(); i++) {
                        SportEntity sportEntity = sportList.get(i);
                        final SportItem item = new SportItem();
                        // The item reuses the store's db id as its own id, while the BLE
                        // converters below give each item a fresh random UUID.
                        item.setId(sportEntity.getDbId());
                        item.setExerciseType(sportTypeToExerciseType(sportEntity.getSportType()));
                        item.setUserId("" + sportEntity.getUserId());
                        item.setDeviceId(sportEntity.getDeviceId());
                        // The entity's remark is what fills the device model here.
                        item.setDeviceModel(sportEntity.getRemark());
                        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(sportEntity.getStartTime())));
                        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(sportEntity.getEndTime())));
                        item.setStep(sportEntity.getTotalSteps());
                        item.setCalories((float) sportEntity.getTotalCalories());
                        item.setExerciseTime(sportEntity.getTotalTime());
                        item.setMaxHeartRate(sportEntity.getMaxHeartRate());
                        item.setMaxStepRate(sportEntity.getMaxStepFreq());
                        item.setAvgHeartRate(sportEntity.getAvgHeartRate());
                        item.setAvgStepRate(formatAvgStepRate(sportEntity.getTotalTime(), sportEntity.getTotalSteps()));
                        item.setCreated(DateUtils2.getCurrentDateTime());
                        item.setUpdated(System.currentTimeMillis());
                        item.setDataSource(21);
                        item.setIsUpload(0);
                        item.setDeleted(0);
                        item.setDistance((float) sportEntity.getDistance());
                        item.setDataType(sportEntity.getType());
                        disposeSportItemData(item, sportEntity.getDbId());
                    }
                }
            }
        });

    }


    private void disposeSportItemData(final SportItem item, final String dbId) {
        // The store entry is deleted first, so it is dropped even when the record turns out to be
        // a duplicate.
        SportDataStore.getInstance().deleteSport(dbId);

        //已保存过的记录不再处理
        SportItem hasItem = DataService.getInstance().getSportItemDBManager().getSportItem(item.getStartTime(), item.getEndTime(), item.getDeviceId());
        // A record with the same start, end and device id counts as already saved; nothing is
        // written, uploaded or notified for it.
        if (hasItem != null) {
            return;
        }

        //开始时间
        long start = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), item.getStartTime()).getTime();
        //结束时间
        long end = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), item.getEndTime()).getTime();


        // Items of type DATA_TYPE_AUTO_GPS or DATA_TYPE_MAF_180 skip classification and are saved
        // with their type unchanged.
        if (item.getDataType() == SportItemManager.DATA_TYPE_AUTO_GPS || item.getDataType() == SportItemManager.DATA_TYPE_MAF_180) {//自动的直接保存

        } else {
            // For exercise types 1 to 3, a WATCH_TYPE item from a device that is unknown or not a
            // MamboWatch becomes HAVE_GPS_TYPE and so takes the GPS branch below; a MamboWatch
            // item stays WATCH_TYPE.
            switch (item.getExerciseType()) {
                case 1:
                case 2:
                case 3:
                    if (item.getDataType().intValue() == SportItemManager.WATCH_TYPE) {
                        Device sportDevice = BleDeviceManager.getInstance().getDevice(item.getDeviceId());
                        if (sportDevice == null || sportDevice.getSaleType() != SaleType.MamboWatch) {
                            item.setDataType(HAVE_GPS_TYPE);//第三方的默认设置有GPS
                        }
                    }
                    break;
            }

            // For items not yet HAVE_GPS_TYPE or FAIL_GPS_TYPE, walking (exercise type 2) becomes
            // WALK_AUTH_TYPE if it was AUTH_TYPE and WALK_TYPE otherwise, so the WATCH_TYPE test
            // below only matches exercise types 1 and 3.
            if (item.getDataType().intValue() != SportItemManager.HAVE_GPS_TYPE
                    && item.getDataType().intValue() != SportItemManager.FAIL_GPS_TYPE) {
                if (item.getExerciseType().intValue() == 2) {
                    if (item.getDataType().intValue() == SportItemManager.AUTH_TYPE) {
                        item.setDataType(SportItemManager.WALK_AUTH_TYPE);
                    } else {
                        item.setDataType(SportItemManager.WALK_TYPE);
                    }
                }

                switch (item.getExerciseType()) {
                    case 1:
                    case 2:
                    case 3:
                        // analysisGps over the record's span decides the type: a positive result
                        // gives HAVE_GPS_TYPE, zero or less gives FAIL_GPS_TYPE. E.g. a MamboWatch
                        // item of exercise type 1 with a result of 1200 is stored as
                        // HAVE_GPS_TYPE.
                        if (item.getDataType().intValue() == SportItemManager.WATCH_TYPE) {
                            boolean hasGPSData = (LogicServices.getInstance().getTraceManager().analysisGps(item, start, end, false)) > 0;
                            if (hasGPSData) {//有GPS数据
                                item.setDataType(SportItemManager.HAVE_GPS_TYPE);
                            } else {
                                item.setDataType(SportItemManager.FAIL_GPS_TYPE);
                            }
                        }
                        break;
                }

                //跑步轨迹广播通知
                LogicServices.getInstance().getSportDeviceManager().notifyTrackMode0bserver(TraceManager.sCurSportRunType, 1, item);

                TrackRunCache curTrackRunCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
                // The trace is stopped only when the current track cache is of type 3 and its
                // first start time is later than this record's end; the start list is checked for
                // null and empty first so that get(0) cannot fail.
                if (curTrackRunCache != null && curTrackRunCache.getStartTime() != null && !curTrackRunCache.getStartTime().isEmpty() && curTrackRunCache.getStartTime().get(0) > end && curTrackRunCache.getType() == 3) {
                    LogicServices.getInstance().getTraceManager().bleStopTraceLocation();
                }
            } else {
                // For GPS-typed items, a current track cache of a type other than 3 marks the item
                // FAIL_GPS_TYPE without any analysis; otherwise analysisGps decides as above.
                TrackRunCache curTrackRunCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
                if (curTrackRunCache != null && curTrackRunCache.getType() != 3) {
                    item.setDataType(SportItemManager.FAIL_GPS_TYPE);
                } else {
                    // The device distance is kept before analysisGps because the analysis can
                    // overwrite the item's distance; if it leaves 0 while the device reported
                    // more, the device value is restored, e.g. device 850 and analysis 0 give 850.
                    float dataDis = item.getDistance();
                    boolean hasGPSData = (LogicServices.getInstance().getTraceManager().analysisGps(item, start, end, false)) > 0;

                    if (item.getDistance() == 0 && dataDis > 0) {
                        //如果计算没有距离,需要还原距离
                        item.setDistance(dataDis);
                    }
                    //根据情况设置
                    if (hasGPSData) {
                        item.setDataType(SportItemManager.HAVE_GPS_TYPE);
                    } else {
                        item.setDataType(SportItemManager.FAIL_GPS_TYPE);
                    }
                }

                //跑步轨迹广播通知
                LogicServices.getInstance().getSportDeviceManager().notifyTrackMode0bserver(TraceManager.sCurSportRunType, 1, item);
                // In this branch the trace is always stopped once the observers are told, unlike
                // the branch above.
                LogicServices.getInstance().getTraceManager().bleStopTraceLocation();
            }

        }
        // The insert's id gates the follow-ups: a negative id skips upload, heart-rate analysis,
        // observer refresh and the enough-data flag.
        long id = DataService.getInstance().getSportItemDBManager().addSportItem(item);
        if (id >= 0) {
            uploadRunRecord();

            //延迟执行
            mLogicManagerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Heart-rate analysis runs 2000 ms later on mLogicManagerHandler; the user id
                    // string must parse as a long or Long.valueOf throws.
                    LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(Long.valueOf(item.getUserId()).longValue(), item);
                }
            }, 2000);
            notifyStepRecordObserver();
            // A record has enough data when steps or distance reach 100, each checked for null
            // first, e.g. 80 steps and a distance of 120 pass. The flag is then set on the main
            // thread.
            final boolean hasEnoughData = (item.getStep() != null && item.getStep() >= 100) || (item.getDistance() != null && item.getDistance() >= 100);
            CalroviaApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    TraceFlagHolder.getInstance().setHasEnoughData(hasEnoughData);
                }
            });
        }
    }

    private void receiveBleData(final SportItem item, final String dbId) {
        // dbId is the device store id that disposeSportItemData deletes before anything else.
        disposeSportItemData(item, dbId);
    }

    public void receiveBleAerobicsData(AerobicData data, final SportItemListener listener) {
        final SportItem item = aerobicDataToSportItem(data);
        // The aerobic path differs from disposeSportItemData: there is no duplicate check and no
        // store deletion, the item is written with saveSportItem, and heart-rate analysis runs at
        // once instead of after a delay.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                //开始时间
                long start = DateUtils2.toTimeMillis(item.getStartTime());
                //结束时间
                long end = DateUtils2.toTimeMillis(item.getEndTime());

                int dataType = 2;
                // The item carries HAVE_GPS_TYPE while analysisGps runs, called with true as its
                // last argument, unlike disposeSportItemData; the result then gives HAVE_GPS_TYPE
                // when positive and FAIL_GPS_TYPE otherwise.
                item.setDataType(dataType);
                float dataDis = item.getDistance();
                float dis = LogicServices.getInstance().getTraceManager().analysisGps(item, start, end, true);
                if (dis > 0) {
                    dataType = 2;
                } else {
                    dataType = 3;
                }
                // Device data of type DATA_TYPE_AUTO_GPS overrides that result: it keeps type 8
                // and the device's own distance whatever the analysis computed.
                if (data.getType() == DATA_TYPE_AUTO_GPS) {
                    dataType = 8;
                    item.setDistance(dataDis);
                }
                item.setDataType(dataType);

                if (item.getDistance() == 0 && dataDis > 0) {
                    //如果计算没有距离,需要还原距离
                    item.setDistance(dataDis);
                }
                //写入数据库
                DataService.getInstance().getSportItemDBManager().saveSportItem(item);
                uploadRunRecord();

                if (listener != null) {
                    // The listener is called on the write-task thread rather than posted to
                    // mLogicManagerHandler, and gets the analysis distance even when type 8
                    // replaced it.
                    listener.onSportItemUpdated(item, dis);

                }
                //运动心率 Analysis
                LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(Long.valueOf(item.getUserId()).longValue(), item);
                notifyStepRecordObserver();
            }
        });

    }

    public List<GPSCache> getGpsCacheByTime(String source, long start, long middle) {
        return DataService.getInstance().getGpsCacheDbManager().getGpsCacheBySourceAndTime(source, start, middle);
    }

    /**
     * 根据ID获取运动记录
     *
     * @param id
     */
    public void getSportItemByid(final String id, final SportItemQueryCallback listener) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Same pattern as getSportRecordDesc: read on a read task, delivered on
                // mLogicManagerHandler, and listener must be non-null.
                final List query = DataService.getInstance().getSportItemDBManager().getSportItemsById(id);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSportItemsLoaded(query);
                    }
                });
            }
        });
    }


    public void deleteGpsCache(List<GPSCache> gpsCacheList) {
        DataService.getInstance().getGpsCacheDbManager().deleteGpsCacheList(gpsCacheList);
    }

    public SportItem getCurrentDayLatestSportRecord(String startTime, String endTime) {
        return DataService.getInstance().getSportItemDBManager().getCurrentDayLatestSportRecord(startTime, endTime);
    }


    //根据结束时间获取最新的一条运动数据
    public SportItem getLatestSportItemByEndTime(String startTime) {
        return DataService.getInstance().getSportItemDBManager().getLatestSportItemByEndTime(startTime);
    }


    public String parseForQQSportRecordsStr(long useId, String dateStr) {
        // Builds a JSON array of step records for the user's records on dateStr. An empty or null
        // result, or any exception while converting, gives an empty string and drops the entries
        // already built.
        List<SportItem> list = DataService.getInstance().getSportItemDBManager().getSportItemsByDate(useId, dateStr);
        if (list != null && list.size() > 0) {
            JSONArray qqSportRecordsList = new JSONArray();
            try {
                for (SportItem item : list) {
                    QQStepRecords str = new QQStepRecords();
                    String start = String.valueOf(DateUtils2.toTimeMillis(item.getStartTime()));
                    // Seconds are taken as the first ten digits of the millisecond value, e.g.
                    // 1234567890123 gives 1234567890; this equals seconds only while the
                    // millisecond value has exactly 13 digits.
                    str.setTime(Integer.parseInt(start.substring(0, 10)));
                    str.setDistance(item.getDistance().intValue());
                    str.setSteps(item.getStep());
                    str.setCalories(item.getCalories().intValue());
                    Date startDate = DateUtils2.getDateFormat(DateFormats.getDateTimePattern()).parse(item.getStartTime());
                    Date endDate = DateUtils2.getDateFormat(DateFormats.getDateTimePattern()).parse(item.getEndTime());
                    // Duration is end minus start in whole seconds, truncated, e.g. a span of
                    // 1830500 ms gives 1830.
                    str.setDuration((int) ((endDate.getTime() - startDate.getTime()) / 1000));
                    qqSportRecordsList.add(str);
                }
                return qqSportRecordsList.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    @Override
    public void onGetSportHeartAnalysisData(boolean b, SportHeartRateAnalysis analysis) {

    }

    @Override
    public void onGetSportAnalysisDataNotFound() {

    }

    public static SportItem sportDataToSportItem(SportsData data) {
        SportItem item = new SportItem();
        item.setId(StringUtil.randomUuid());
        item.setUserId("" + data.getUserId());
        item.setDeviceId(data.getDeviceId());
        item.setDeviceModel(data.getDeviceMode());
        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getStartTime())));
        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getEndTime())));
        item.setCalories(data.getTotalCalories());
        // Exercise time under 60 is kept as is; from 60 up it is cut down to a multiple of 60,
        // e.g. 125 becomes 120 while 59 stays 59.
        if (data.getTotalTime() < 60) {
            item.setExerciseTime(data.getTotalTime());
        } else {
            item.setExerciseTime(data.getTotalTime() - (data.getTotalTime() % 60));
        }
        item.setMaxHeartRate(data.getMaxHeartRate());
        item.setAvgHeartRate(data.getAvgHeartRate());
        item.setCreated(DateUtils2.getCurrentDateTime());
        item.setUpdated(System.currentTimeMillis());
        item.setDataSource(21);
        // Step fields are set to zero because SportsData supplies none here; only cycling data
        // below gets a distance.
        item.setStep(0);
        item.setMaxStepRate(0);
        item.setAvgStepRate(0);
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setDataType(data.getType());
        item.setExerciseType(SportItemManager.sportTypeToExerciseType(data.getSportType()));
        if (data instanceof CyclingData) {//是骑车
            item.setDistance((float) ((CyclingData) data).getDistance());
            // Speed is exercise time per kilometre: a time of 1800 over a distance of 6000 gives 6
            // km and a speed of 300. A zero distance makes the float division infinite, which the
            // int cast turns into Integer.MAX_VALUE.
            float d = item.getDistance() / 1000;//km
            item.setSpeed((int) (item.getExerciseTime() / d));
        }
        return item;
    }

    public static SportItem healthWalkingToSportItem(HealthWalkingData data) {
        SportItem item = new SportItem();
        item.setId(StringUtil.randomUuid());
        item.setUserId("" + data.getUserId());
        item.setDeviceId(data.getDeviceId());
        item.setDeviceModel(data.getDeviceMode());
        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getStartTime())));
        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getEndTime())));
        item.setStep(data.getTotalSteps());
        item.setCalories(data.getTotalCalories());
        item.setExerciseTime(data.getTotalTime());
        item.setMaxHeartRate(data.getMaxHeartRate());
        item.setMaxStepRate(data.getMaxStepFreq());
        item.setAvgHeartRate(data.getAvgHeartRate());
        item.setAvgStepRate(formatAvgStepRate(data.getTotalTime(), data.getTotalSteps()));
        item.setCreated(DateUtils2.getCurrentDateTime());
        item.setUpdated(System.currentTimeMillis());
        item.setDataSource(21);
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setDataType(data.getType());
        // Walking always gets exercise type 2, unlike the other converters, which take the type
        // from the data.
        item.setExerciseType(2);

        item.setDistance((float) data.getDistance());
        return item;
    }

    public static int formatAvgStepRate(int totalTime, int totalSteps) {
        int avgStepRate = 0;
        // Minutes include the leftover seconds as a fraction, e.g. a time of 150 and 300 steps
        // give 2 + 0.5 = 2.5 minutes and a rate of 120; a time or step count of zero or less
        // returns 0, which also keeps the division away from zero.
        if (totalTime > 0 && totalSteps > 0) {
            float minutes = (int) (totalTime / 60f);
            minutes += ((totalTime % 60) / 60f);
            avgStepRate = Math.round(totalSteps / minutes);
        }
        return avgStepRate;
    }

    public static SportItem aerobicDataToSportItem(AerobicData data) {
        SportItem item = new SportItem();
        item.setId(StringUtil.randomUuid());
        item.setUserId("" + data.getUserId());
        item.setDeviceId(data.getDeviceId());
        item.setDeviceModel(data.getDeviceMode());
        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getStartTime())));
        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getEndTime())));
        item.setStep(data.getTotalStep());
        item.setCalories(data.getTotalCalories());
        item.setExerciseTime(data.getTotalTime());
        item.setMaxHeartRate(data.getMaxHeartRate());
        item.setMaxStepRate(data.getMaxStepFreq());
        item.setAvgHeartRate(data.getAvgHeartRate());
        item.setAvgStepRate(formatAvgStepRate(data.getTotalTime(), data.getTotalStep()));
        item.setCreated(DateUtils2.getCurrentDateTime());
        item.setUpdated(System.currentTimeMillis());
        item.setDataSource(21);
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setDataType(data.getType());
        // An aerobic type of 2 maps to exercise type 2; every other value maps to exercise type 1.
        if (data.getAerobicType() == 2) {//是走步
            item.setExerciseType(2);
        } else {
            //是有氧
            item.setExerciseType(1);
        }
        item.setDistance((float) data.getDistance());
        return item;
    }

    public static SportItem runningDatatoSportItem(RunningData data) {
        SportItem item = new SportItem();
        item.setId(StringUtil.randomUuid());
        item.setUserId("" + data.getUserId());
        item.setDeviceId(data.getDeviceId());
        item.setDeviceModel(data.getDeviceMode());
        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getStartTime())));
        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getEndTime())));
        item.setStep(data.getTotalStep());
        item.setCalories(data.getTotalCalories());
        item.setExerciseTime(data.getTotalTime());
        item.setMaxHeartRate(data.getMaxHeartRate());
        item.setMaxStepRate(data.getMaxStepFreq());
        item.setAvgHeartRate(data.getAvgHeartRate());
        item.setAvgStepRate(formatAvgStepRate(data.getTotalTime(), data.getTotalStep()));
        item.setCreated(DateUtils2.getCurrentDateTime());
        item.setUpdated(System.currentTimeMillis());
        item.setDataSource(21);
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setDistance((float) data.getDistance());
        item.setDataType(data.getType());
        // Types 0 and 1 are stored as exercise type 1; any other type takes
        // TraceManager.sCurSportRunType, so the result depends on that shared value at conversion
        // time.
        if (data.getType() == 0 || data.getType() == 1) {
            item.setExerciseType(1);
        } else {
            item.setExerciseType(TraceManager.sCurSportRunType);
        }
        return item;
    }

    public static SportItem swimmingDataToSportItem(SwimmingData data) {
        SportItem item = new SportItem();
        item.setId(StringUtil.randomUuid());
        item.setUserId("" + data.getUserId());
        item.setDeviceId(data.getDeviceId());
        item.setDeviceModel(data.getDeviceMode());
        item.setStartTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getStartTime())));
        item.setEndTime(DateUtils2.formatDateTime(DateUtils2.toTimeMillis(data.getEndTime())));
        item.setStep(data.getLaps());//趟数
        item.setCreated(DateUtils2.getCurrentDateTime());
        item.setUpdated(System.currentTimeMillis());
        item.setDataSource(21);
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setDataType(data.getType());
        item.setExerciseType(4);//4游泳

        item.setExerciseTime(data.getTotalTime());
        item.setCalories(data.getTotalCalories());
        // For data that is not type 8, the distance is laps times the stored lane length, e.g. 20
        // laps with a length of 25 give 500; the product is formed before the float cast.
        if (data.getType() == DATA_TYPE_AUTO_GPS) {//自动数据有距离
            item.setDistance((float) data.getDistance());
        } else {//手动数据按趟数计算距离
            item.setDistance((float) (data.getLaps() * PreferenceUtils.getSwimmingLaneLength()));
        }
        return item;
    }

    /**
     * FAIL_GPS_TYPE is not a GPS type here; HAVE_GPS_TYPE and both MODEL_ types are.
     */
    public static boolean isGPSType(int dataType) {
        return dataType == HAVE_GPS_TYPE || dataType == MODEL_GPS_BRACELET_TYPE || dataType == MODEL_GPS_NO_BRACELET_TYPE;
    }

    /**
     * Only the two MODEL_ types count as started from the phone, and isGPSType also accepts each
     * of them.
     */
    public static boolean isStartFromPhone(int dataType) {
        return dataType == MODEL_GPS_BRACELET_TYPE || dataType == MODEL_GPS_NO_BRACELET_TYPE;
    }

    //设备运动类型转换为运动记录类型
    private static int sportTypeToExerciseType(int sportType) {
        // Each listed code maps to itself and any other code falls through unchanged, so the
        // result always equals sportType, e.g. 13 returns 13.
        switch (sportType) {
            case 1:
                sportType = 1;
                break;
            case 2:
                sportType = 2;
                break;
            case 3:
                sportType = 3;
                break;
            case 4:
                sportType = 4;
                break;
            case 5:
                sportType = 5;
                break;
            case 6:
                sportType = 6;
                break;
            case 7:
                sportType = 7;
                break;
            case 8:
                sportType = 8;
                break;
            case 9:
                sportType = 9;
                break;
            case 10:
                sportType = 10;
                break;
            case 11:
                sportType = 11;
                break;
            case 12:
                sportType = 12;
                break;
            case 15:
                sportType = 15;
                break;
            case 16:
                sportType = 16;
                break;
            case 17:
                sportType = 17;
                break;
            case 19:
                sportType = 19;
                break;
            case 20:
                sportType = 20;
                break;
            case 21:
                sportType = 21;
                break;
            default:
                break;
        }
        return sportType;
    }

}
