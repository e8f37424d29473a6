/*
 * Starts several data syncs for the current user and records in static boolean flags which of them
 * have reported back. getAllData passes this object as the callback to the device, heart-rate,
 * sleep and collection-point managers. Each later success or failure callback sets its flag and
 * calls isAllFinish, which logs the flags. The active-device callback chains more work: it may
 * switch the data source first and then starts the step and run syncs. Because the flags are
 * static, every instance shares them, and they keep their values from one getAllData call to the
 * next.
 */
package gz.calrovia.weidong.logic.syncdata.manager;

import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.callback.SyncCallback;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.sleep.database.module.SleepOrigin;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.manager.SleepEventListener;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightOperationCallback;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.datasource.manager.DeviceSwitchListener;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.SilentHeartRateDayCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordQueryCallback;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.manager.HourlyPedometerRecordsListener;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

/**
 * Implements the callback interface of each manager it drives, so one instance receives all their
 * results. The TYPE_ codes below tag the step a failure came from when it is passed to
 * praseSyncFail.
 */
@Deprecated
public class SyncDataManager extends BaseAppLogicManager implements SleepEventListener, SleepResultGetListener, WeightOperationCallback,
        CollectionPointListener,
        DeviceSwitchListener, HeartRateAnalysisSyncCallback, SilentHeartRateDayCallback,
        RunRecordQueryCallback, HourlyPedometerRecordsListener {

    public static final int TYPE_SYNC_WEIGHT = 1;

    public static final int TYPE_SYNC_HEART_RATE = 2;

    public static final int TYPE_SYNC_SPORT_HEART_RATE = 3;

    public static final int TYPE_SYNC_SLEEP_OGIGIN = 4;

    public static final int TYPE_SYNC_SLEEP_RESULT = 5;

    public static final int TYPE_SYNC_SPORT_ITEM = 6;

    public static final int TYPE_SYNC_STEP_RECORD = 7;

    /**
     * 同步硬件 失败
     */
    public static final int TYPE_SYNC_DEVICE_INFO = 8;

    /**
     * 切换源 失败
     */
    public static final int TYPE_SWITCH_SOURCE = 9;

    /**
     * 获取位置点
     */
    public static final int TYPE_SYNC_COLLECTION_POINT = 10;

    /**
     * Completion flags. Each one becomes true when either the success or the failure callback of
     * its step runs, so true means the step ended, not that it succeeded. Nothing in this class
     * sets them back to false.
     */
    public static boolean typeSyncWeight = false;

    public static boolean typeSyncHeartRate = false;

    public static boolean typeSyncSportHeartRate = false;

    public static boolean typeSyncSleepResult = false;

    public static boolean typeSyncSportItem = false;

    public static boolean typeSyncStepRecord = false;

    public static boolean typeSoyncDeviceInfo = false;

    public static boolean typeSwitchSource = false;

    public static boolean typeGetActiveDevice = false;

    public static boolean typeGetCollectionPoint = false;

    private int current_type;

    private boolean isFail = false;

    private SyncDataManageDelegate mSyncDataManageDelegate;

    private final String TAG = SyncDataManager.class.getName();

    /**
     * Logs the completion flags under TAG. It runs after each success or failure callback, so
     * every log block shows the flags as they stand once a step has ended.
     */
    public void isAllFinish() {
        Log.i(TAG, "//////");
        Log.i(TAG, "typeSyncWeight=" + typeSyncWeight);
        Log.i(TAG, "typeSyncHeartRate=" + typeSyncHeartRate);
        Log.i(TAG, "typeSyncSportHeartRate=" + typeSyncSportHeartRate);
        Log.i(TAG, "typeSyncSleepResult=" + typeSyncSleepResult);
        Log.i(TAG, "typeSyncSportItem=" + typeSyncSportItem);
        Log.i(TAG, "typeSyncStepRecord=" + typeSyncStepRecord);
        Log.i(TAG, "typeSoyncDeviceInfo=" + typeSoyncDeviceInfo);
        Log.i(TAG, "typeSwitchSource=" + typeSwitchSource);
        Log.i(TAG, "typeGetActiveDevice=" + typeGetActiveDevice);
        if (typeSyncWeight && typeSyncHeartRate && typeSyncSportHeartRate && typeSyncSleepResult && typeSyncSportItem && typeSyncStepRecord && typeSoyncDeviceInfo
                && typeGetCollectionPoint) {
        }
    }

    /**
     * 获取数据
     *
     * @param mSyncDataManageDelegate
     */
    public void getAllData(SyncDataManageDelegate mSyncDataManageDelegate) {
        // Only the delegate and isFail are reset here. The static flags are not reset, so flags
        // set during an earlier run are still true.
        this.mSyncDataManageDelegate = mSyncDataManageDelegate;
        isFail = false;
        // Both outcomes of the device sync set typeSoyncDeviceInfo. The failure path also logs the
        // message and reports TYPE_SYNC_DEVICE_INFO with an empty message.
        BleDeviceManager.getInstance().registerCallback(new SyncCallback() {
            @Override
            public void onSuccess() {
                // The flag is set before this call, so this log shows the new typeSoyncDeviceInfo.
                typeSoyncDeviceInfo = true;
                praseSyncSucceed();
            }

            @Override
            public void onFail(int i, String s) {
                Logger.error(TAG, "sync device error  msg:" + s);
                typeSoyncDeviceInfo = true;
                praseSyncFail(TYPE_SYNC_DEVICE_INFO, "");
            }
        });

        // Both heart-rate requests use this object as their callback. Only the analysis and
        // sport-analysis callbacks set flags; the silent-day callbacks have empty bodies.
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(true, this);
        HeartRateNewManager.shareManager().syncStatisticsSilentHeartRateDay(true, this);

        /**
         * 获取睡眠结果数据
         */
        int sleepResultcount = LogicServices.getInstance().getSleepManager().countSleepAnalysisByUserId(CalroviaApplication.getCurrentUserId());
        Logger.error(TAG, "sleepResultcount:" + sleepResultcount);

        // Sleep history is requested only when the user has no stored sleep analysis. With a count
        // of 3, for example, the request is skipped and the flag is set at once, so no
        // sleep-result callback follows.
        if (sleepResultcount == 0) {
            LogicServices.getInstance().getSleepManager().getSleepHistoryResult(this);
        } else {
            typeSyncSleepResult = true;
        }

        // This object is the listener. The point callbacks further down save the point and set
        // typeGetCollectionPoint.
        LogicServices.getInstance().getCollectionPointManager().getPoint(this);

    }

    /**
     * 请求成功解析数据
     */
    private void praseSyncSucceed() {
        // Success handling amounts to the flag log in isAllFinish.
        isAllFinish();
    }

    /**
     * 请求 失败解析数据
     */
    private void praseSyncFail(int type, String msg) {
        isAllFinish();
    }


    /**
     * 同步数据
     */
    @Override
    public void syncWeightSucceed(int record) {
        // Both weight outcomes set typeSyncWeight, so the flag only means that the weight step has
        // finished.
        typeSyncWeight = true;
        praseSyncSucceed();
    }

    @Override
    public void syncWeightFail(int type, String errorMsg) {
        typeSyncWeight = true;
        praseSyncFail(TYPE_SYNC_WEIGHT, errorMsg);
    }


    @Override
    public void onSyncStatisticsSilentHeartRateDaySuccess(int type, int timeout, List<StatisticsSilentHeartRateDay> arrayList) {

    }

    @Override
    public void onSyncStatisticsSilentHeartRateDayFail(int type, String message) {

    }


    /**
     * 默认心率
     */
    @Override
    public void onSyncHeartRateAnalysisSuccess(int type, int timeout) {
        // This is the same flag-then-log pattern as the device sync: the flag is set first, so the
        // log shows it as true.
        typeSyncHeartRate = true;
        praseSyncSucceed();
    }

    @Override
    public void onSyncHeartRateAnalysisFail(int type, String errorMsg) {
        typeSyncHeartRate = true;
        praseSyncFail(TYPE_SYNC_HEART_RATE, errorMsg);
    }


    /**
     * 运动心率
     */
    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int type, int timeout) {
        typeSyncSportHeartRate = true;
        praseSyncSucceed();
    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int type, String errorMsg) {
        typeSyncSportHeartRate = true;
        praseSyncFail(TYPE_SYNC_SPORT_HEART_RATE, errorMsg);
    }


    /**
     * 步数数据
     */
    public void syncPedometerRecordsHourly() {
        // Uses the login user id from UserManager, while getAllData counts sleep records with
        // CalroviaApplication's current user id. This object receives the step result.
        long userId = UserManager.getInstance().getLoginUserId();
        long syncStartTime = PreferenceUtils.getSyncStartTime();

        LogicServices.getInstance().getStepManager().syncHistoryStepByDay(userId, syncStartTime, this);
    }

    /**
     * 跑步
     */
    public void syncRunData() {
        // Requests run records, passing 0 as the first argument and this object as the callback.
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
    }


    /**
     * 睡眠数据
     *
     * @param sleepOrigins
     */
    public void onGetSleepOriginSuccess(List<SleepOrigin> sleepOrigins) {
        // Sleep-origin results set no flag; both outcomes only trigger the flag log.
        praseSyncSucceed();
    }

    public void onGetSleepOriginFailed(int type, String failMsg) {
        praseSyncFail(TYPE_SYNC_SLEEP_OGIGIN, failMsg);
    }

    @Override
    public void OnGetSleepResultSucceed(SleepResultModule result) {
        // This is the same flag that getAllData sets directly when sleep results already exist
        // locally.
        typeSyncSleepResult = true;
        Log.e(TAG, "OnGetSleepResultSucceed");
        praseSyncSucceed();
    }

    @Override
    public void OnGetSleepResultFail(int type, String errorMsg) {
        typeSyncSleepResult = true;
        Log.e(TAG, "OnGetSleepResultFail");
        praseSyncFail(TYPE_SYNC_SLEEP_RESULT, errorMsg);
    }


    @Override
    public void onQueryPedometerRecordsHourlySuccess(NewStepRecode record) {
        // Either step-record outcome sets typeSyncStepRecord, so the log after it shows the step
        // sync as ended.
        typeSyncStepRecord = true;
        Log.e(TAG, "onQueryPedometerRecordsHourlySuccess");
        praseSyncSucceed();
    }

    @Override
    public void onQueryPedometerRecordsHourlyFailed(String message, int type) {
        typeSyncStepRecord = true;
        Log.e(TAG, "onQueryPedometerRecordsHourlyFailed");
        praseSyncFail(TYPE_SYNC_STEP_RECORD, message);
    }

    @Override
    public void onAddWeightSucceed(WeightRecord weightRecord) {

    }

    @Override
    public void onAddWeightFail(int status, String message) {

    }


    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> list) {
        // Either sport-item outcome sets typeSyncSportItem before the flag log.
        typeSyncSportItem = true;
        praseSyncSucceed();
    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String message, int type) {
        typeSyncSportItem = true;
        praseSyncFail(TYPE_SYNC_STEP_RECORD, message);
    }


    /**
     * 获取激活硬件
     */
    @Override
    public void onGetActiviteDeviceSuccess(String activiteDeviceId) {
        // typeGetActiveDevice is set for both branches. An empty id switches the data source,
        // passing the login user id as a string for both arguments (user 42 gives "42", "42");
        // step and run syncs then wait for the switch callbacks. Any other id counts as already
        // switched and starts those syncs at once. A null id throws NullPointerException at
        // equals.
        typeGetActiveDevice = true;
        if (activiteDeviceId.equals("")) {
            long userId = UserManager.getInstance().getLoginUserId();
            LogicServices.getInstance().getDataSourceManager().switchDevice(userId + "", userId + "", this);
        } else {
            typeSwitchSource = true;
            syncPedometerRecordsHourly();
            syncRunData();
        }
    }

    @Override
    public void onGetActivityDeviceFail(String s, int i) {
        // Failure only sets the flag. It starts no switch, step or run sync and does not call
        // isAllFinish.
        typeGetActiveDevice = true;
    }


    /**
     * 切换源
     */
    public void onSwitchDeviceSuccess() {
        // Marks the switch as done and logs the flags, then starts the same step and run syncs as
        // the non-empty active-id branch.
        typeSwitchSource = true;
        praseSyncSucceed();
        Log.e(TAG, "onSwitchDeviceSuccess");
        syncPedometerRecordsHourly();
        syncRunData();
    }

    /**
     * On failure step records and run data are still synced.
     */
    @Override
    public void onSwitchDeviceFail(String message, int type) {
        typeSwitchSource = true;
        Log.e(TAG, "onSwitchDeviceFail");
        praseSyncFail(TYPE_SWITCH_SOURCE, message);
        syncPedometerRecordsHourly();
        syncRunData();
    }


    /**
     * 获取位置点
     *
     * @param point
     */
    @Override
    public void onGetPointSuccess(int point) {
        // The point is saved to preferences before the flag is set and logged.
        PreferenceUtils.setCollectionPoint(point);
        typeGetCollectionPoint = true;
        praseSyncSucceed();
    }

    @Override
    public void onGetPointFailFailed(String message, int type) {
        typeGetCollectionPoint = true;
        praseSyncFail(TYPE_SYNC_COLLECTION_POINT, message);
    }

}
