/*
 * Coordinates ECG data for the logged-in user between a BLE watch, local storage and a server.
 * Synced measurements arrive as a summary record followed by byte chunks, which are appended to a
 * per-record raw file on one file thread; the last chunk triggers analysis through the native
 * algorithm library, writing of a filtered file, a database insert, observer notification and an
 * upload. Realtime measurements stream packets into a temporary file under a set of timers on
 * mLogicManagerHandler, and are turned into a record the same way when the watch reports no
 * remaining data or a timeout fires. Uploads take one pending record per step behind the
 * isUploading flag and are continued from the server response, while history paging, lookup by id
 * and deletion go through requests whose results are dispatched in processSuccessResponse and
 * processFailResponse.
 */
package gz.calrovia.weidong.logic.ecg;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.cache.CacheDirectory;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.ecgalgorithmlib.EcgAlgorithmJni;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgStatusCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgDetailsCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsSyncCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRealtimeCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordListCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsLoadCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.listener.EcgRecordListener;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeState;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.logic.ecg.storage.EcgRealtimePrefs;
import gz.calrovia.weidong.logic.ecg.protocol.DelEcgRecordRequest;
import gz.calrovia.weidong.logic.ecg.protocol.SyncEcgRecordByIdForServiceRequest;
import gz.calrovia.weidong.logic.ecg.protocol.SyncEcgRecordByIdForServiceResponse;
import gz.calrovia.weidong.logic.ecg.protocol.SyncEcgRecordForServiceRequest;
import gz.calrovia.weidong.logic.ecg.protocol.SyncEcgRecordForServiceResponse;
import gz.calrovia.weidong.logic.ecg.protocol.UploadEcgRecordRequest;
import gz.calrovia.weidong.logic.ecg.simulator.EcgRealtimeSimulator;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.utils.IoUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.Md5Util;
import gz.calrovia.weidong.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited members not declared here: mLogicManagerHandler for callbacks and timers,
 * executeReadDbTask and executeWriteDbTask for database work, sendRequest for protocol requests,
 * and the keyed observer lists behind addObserver, removeObserver and getObservers.
 */
public class EcgManager extends BaseAppLogicManager {


    /**
     * Default realtime mode: packets are appended to a temporary file, the 5-second conversation
     * and stop timers are re-armed on each packet, a falloff countdown runs on status 1, and a
     * record is built when the stream ends.
     */
    private static final int REALTIME_TYPE_DEFAULT = 0;

    /**
     * Exhibition mode set by startRealtimeMeasureForExhibition: packets are only displayed, no
     * timers are armed, writeLog goes to logcat instead of the log file, and the end of the stream
     * reports state 6 without creating a record.
     */
    private static final int REALTIME_TYPE_NEVER_END = 1;

    /**
     * Minimum span in seconds between a packet's ID (its start time) and its utc for a realtime
     * session to be kept; e.g. ID 1000 and utc 1025 differ by 25, below 30, so the session is
     * discarded with state 6 or 8.
     */
    private static int VALID_REALTIME = 30;

    /**
     * Observer key used by addEcgModeObserver and removeEcgModeObserve.
     */
    private static final String OB_KEY_ECG_CHANGE = "OB_KEY_ECG_CHANGE";

    /**
     * Observer key for EcgSyncCallback instances that notifyBleSyncSyncDelegate calls with
     * onFinish after every sync finish or failure, independent of the single sync delegate.
     */
    private static final String ECG_SYNC_DELEGATE = "ecg_sync_delegate";

    /**
     * Observer key for EcgRecordListener instances told about each record in
     * notifyEcgAnalyzeComplete.
     */
    private static final String OB_ECG_ANALYZE_COMPLETE = "ob_ecg_analyze_complete";
    /**
     * Keeps syncForBleEcg from starting a second watch read while one is outstanding; both
     * outcomes of the read clear it.
     */
    private boolean isGetEcging = false;
    /**
     * Sample rate cutEcgList falls back to when a record has a rate of 0.
     */
    public static final int HZ = 250;
    public static final int SECOND10SIZE = 5000;
    private static final int REALTIME_TIME = 60000;
    /**
     * Posted 3 seconds after the watch read succeeds; receivePedometerEcgSummaryData removes it
     * while a sync delegate is set. When it runs it finishes the sync if nothing waits for upload,
     * otherwise it starts the upload chain.
     */
    private Runnable mSyncWaitRunnable = new Runnable() {
        @Override
        public void run() {
            if (DataService.getInstance().getEcgDbManager().countPendingUploads(getUserId()) <= 0)
                callbackSyncFinish();
            else {
                uploadEcgRecord();
            }
        }
    };

    /**
     * 文件读写线程
     */
    private Handler mEcgFileHandler;

    /**
     * Set by both uploadEcgRecord overloads, which return at once while it is true; cleared on a
     * file upload failure, on an empty pending queue, after the success response's database write,
     * or on a failed upload response.
     */
    private boolean isUploading = false;

    /**
     * Receives the current sync's progress and result; set to null after one terminal callback
     * (finish or failure) and by stopSyncForBleEcg, so later callbacks reach only the
     * ECG_SYNC_DELEGATE observers.
     */
    private EcgSyncCallback mIEcgSyncDelegate;

    /**
     * Receives realtime state, data and the measured record; set by the start methods and cleared
     * by freeRealtimeEcgData, so late posts check it for null.
     */
    private EcgRealtimeCallback mEcgRealtimeMeasureDelegate;

    /**
     * Records uploaded since syncForBleEcg last reset it; used as the numerator in onProgress.
     */
    private int mSyncSucceedCount;

    /**
     * Seconds left in the falloff countdown, reported as the text of state 4; starts at
     * FALLOFF_MAX_COUNT.
     */
    private int mFalloffCount;

    private final static int FALLOFF_MAX_COUNT = 5;

    /**
     * Stopped and dropped in switchEcgRealTime whenever the stream is switched off.
     */
    private EcgRealtimeSimulator testRealtime;

    /**
     * Record built from the current realtime session; upload responses compare their records with
     * it to deliver onRecordMeasured and release the session.
     */
    private EcgRecord realEcgRecord;

    /**
     * Set by interruptRealtimeMeasure so packets still arriving afterwards are ignored; the start
     * methods clear it.
     */
    private boolean isInterruptRealtime = false;

    /**
     * One of REALTIME_TYPE_DEFAULT or REALTIME_TYPE_NEVER_END, chosen by the start method last
     * called.
     */
    private int mRealtimeType = 0;

    /**
     * True while the falloff countdown runs; startFalloffTimeOut uses it to avoid restarting and
     * mFalloffTimeRunnable stops ticking once it is false.
     */
    private boolean isStartFalloff;

    /**
     * Chooses the looper for mEcgFileHandler: the application-wide background looper when one
     * exists, otherwise a dedicated thread.
     */
    public EcgManager() {
        Handler backgroundHandler = ApplicationHolder.getBackgroundHandler();
        Looper looper = null;
        if (backgroundHandler != null)
            looper = backgroundHandler.getLooper();
        if (looper == null) {
            // Fallback thread named after the class; it is started before getLooper so the looper
            // is available.
            HandlerThread handlerThread = new HandlerThread(EcgManager.class.getSimpleName());
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
        // Every file append, file read and log write posted to this handler runs on one looper in
        // post order, so chunks of a file are written in the order they were posted.
        mEcgFileHandler = new Handler(looper);
    }

    /**
     * Stores the summary that precedes a synced measurement's chunks, creating the record if none
     * matches; runs as a database write task.
     */
    public void receivePedometerEcgSummaryData(final PedometerEcgSummaryData summaryData) {
        writeLog("receivePedometerEcgSummaryData:" + summaryData);
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // Summary times arrive in seconds and records store milliseconds, so lookup and
                // storage multiply by 1000; e.g. startUtc 1200 matches a record with measureTime
                // 1200000 for the same device and user.
                EcgRecord ecgRecord = DataService.getInstance().getEcgDbManager().findRecordByTime(summaryData.getStartUtc() * 1000L, summaryData.getDeviceId(), getUserId());
                //没有记录时新建一条
                if (ecgRecord == null) {
                    ecgRecord = new EcgRecord();
                    ecgRecord.setUserId(CalroviaApplication.getLoginUserId2());
                    ecgRecord.setId(StringUtil.randomUuid());
                    ecgRecord.setAmount(summaryData.getSize());
                    ecgRecord.setDataSource(2);
                    ecgRecord.setDeviceId(summaryData.getDeviceId());
                    // Heart rate and HRV are capped at 200 and heart age at 150; e.g. a reported
                    // heart rate of 230 is stored as 200.
                    ecgRecord.setAvgHeartRate(Math.min(summaryData.getHeart(), 200));
                    ecgRecord.setMeasureTime(summaryData.getStartUtc() * 1000L);
                    ecgRecord.setEndTime(summaryData.getStopUtc() * 1000L);
                    // Starts at zero and incomplete; saveEcgDetailsData adds each chunk's byte
                    // length and marks the record complete on the last chunk.
                    ecgRecord.setCurrentAnalyzeSize(0);
                    ecgRecord.setHeartAge(Math.min(150, summaryData.getHeartAge())); //最大取150
                    ecgRecord.setComplete(false);
                    ecgRecord.setCreated(System.currentTimeMillis());
                    ecgRecord.setHrv(Math.min(summaryData.getHrv(), 200)); //最大取200
                    ecgRecord.setRate(summaryData.getHz());
                }
                // A record that already exists keeps all its fields; only its updated time changes
                // before insertRecord is called on it.
                ecgRecord.setUpdated(System.currentTimeMillis());
                DataService.getInstance().getEcgDbManager().insertRecord(ecgRecord);

                // A summary arriving cancels the pending sync wait; the wait is not posted again
                // here.
                if (mIEcgSyncDelegate != null)
                    mLogicManagerHandler.removeCallbacks(mSyncWaitRunnable);

            }
        });
    }

    /**
     * Turns one received chunk into EcgDetailsData and hands it to saveEcgDetailsData once its
     * record is found.
     */
    public void receiveEcgDetailData(final PedometerEcgData summaryData) {
        final EcgDetailsData pedometerEcgData = new EcgDetailsData();
        pedometerEcgData.setUserId(getUserId());
        pedometerEcgData.setData(summaryData.getDataSource());
        pedometerEcgData.setDeviceId(summaryData.getDeviceId());
        pedometerEcgData.setMeasureTime(summaryData.getUtc() * 1000L);
        // The remaining count becomes the chunk number; 0 marks the final chunk, which triggers
        // analysis in saveEcgDetailsData.
        pedometerEcgData.setNumber(summaryData.getRemainCount());
        writeLog("receiveEcgDetailData::" + pedometerEcgData);
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                // A chunk whose summary record is not stored yet is logged and dropped.
                EcgRecord ecgRecord = DataService.getInstance().getEcgDbManager().findRecordByDetails(pedometerEcgData, pedometerEcgData.getUserId());
                if (ecgRecord == null) {
                    writeLog("error: ecgRecord not found:" + String.valueOf(pedometerEcgData));
                    return;
                }
                pedometerEcgData.setRecordId(ecgRecord.getId());
                saveEcgDetailsData(ecgRecord, pedometerEcgData);
            }
        });
    }

    /**
     * Appends one chunk to the record's raw file on the file thread, then either persists the
     * running size or, on the final chunk, runs the full analysis.
     */
    private void saveEcgDetailsData(final EcgRecord record, final EcgDetailsData details) {
        mEcgFileHandler.post(new Runnable() {
            @Override
            public void run() {
                // The raw file is named after the record id inside the files/ecg directory, which
                // getEcgFilePath creates if missing.
                String dir = getEcgFilePath(record.getId());
                File file = new File(dir);
                FileOutputStream os = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opened in append mode so chunks concatenate in arrival order; the stream is
                    // closed in finally whether or not the write succeeds.
                    os = new FileOutputStream(file, true);
                    os.write(details.getData());

                    try {
                        if(("qa".equals("qq") || "dev".equals("qq"))) {
                            ArrayList<Integer> integers = (ArrayList<Integer>) EcgHelper.bytesToSamples(details.getData());
                            if (integers == null || integers.isEmpty()) {
                                StringBuffer buffer = new StringBuffer();
                                for (Integer integer : integers) {
                                    buffer.append(integer + ",\n");
                                }
                                PLogUtil.f("raw" + record.getMeasureTime() / 1000, buffer.toString());
                            }
                        }
                    }catch (Exception e){
                        PLogUtil.f(e.getMessage());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    writeLog("error: saveEcgDetailsData fail exception:" + e.getMessage());
                } finally {
                    LogFileUtils.closeQuietly(os);
                }

                // Adds this chunk's byte length to the running total; e.g. 1200 bytes already
                // counted plus a 240-byte chunk gives 1440, which is compared with amount once the
                // record completes.
                int analyzeSize = record.getCurrentAnalyzeSize() + details.getData().length;
                writeLog("ecgRecordTime :" + record.getMeasureTime() + " analyzeSize:" + analyzeSize + " number:" + details.getNumber());
                record.setCurrentAnalyzeSize(analyzeSize);
                // Number 0 means the watch has no more chunks for this record.
                if (details.getNumber() == 0) {//解析完成消息
                    saveAnalyzeCompleteEcgRecord(record, file);
                } else {
                    DataService.getInstance().getEcgDbManager().insertRecord(record);
                }
            }
        });
    }

    /**
     * Completes a record from its raw file: marks it complete, stores the file MD5, computes UI
     * samples and the best excerpt, writes the filtered file, saves it and notifies. Returns null
     * only when the file cannot be read; callers here ignore the result.
     */
    private EcgRecord saveAnalyzeCompleteEcgRecord(EcgRecord record, File file) {

        // Called before the whole-file computeEcgUiData below, as the other paths that compute UI
        // data do.
        EcgAlgorithmJni.prepareUiData();
        record.setComplete(true);
        // A size mismatch is only logged; the record is still completed.
        if (record.getCurrentAnalyzeSize() != record.getAmount()) {
            writeLog("error:analyzeSize != amount; " + " analyzeSize:" + record.getCurrentAnalyzeSize() + " amount:" + record.getAmount());
        }
        // Stored so loadEcgDetailsDataByEcgRecord can tell whether a local raw file matches the
        // record or must be downloaded again.
        String md5 = Md5Util.getFileMd5(file);
        record.setRawDataFileMd5(md5);
        writeLog("analyze succeed: " + record);

        byte[] ecgByteDatas = readFileData(file);
        // On a failed read the record is not inserted or notified in this pass, although its
        // in-memory complete flag is already set.
        if (ecgByteDatas == null) {
            writeLog("error ecgByteDatas is null ");
            return null;
        }

        List<Integer> originData = EcgHelper.bytesToSamples(ecgByteDatas);
        writeLog("analyze algorithm  arrythmia: " + 0);

        // The same UI samples feed both the best-data excerpt and the filtered file, so the two
        // stay consistent.
        List<Integer> mUIDatas = EcgAlgorithmJni.computeEcgUiData(originData);
        record.setBestEcgData(getBestEcgDataByFile(record, mUIDatas));

        saveFilterEctList(record, mUIDatas);

        // Saved before notifying so listeners and the upload that follows see the stored record.
        DataService.getInstance().getEcgDbManager().insertRecord(record);

        notifyEcgAnalyzeComplete(record);
        return record;

    }


    /**
     * Writes UI samples as bytes to the filtered file, replacing earlier content; nothing is
     * written when conversion yields null, and write errors are logged.
     */
    private void saveFilterEctList(EcgRecord record, List<Integer> mUIDatas) {
        String dir = getEcgFilterFilePath(record.getId());
        File file = new File(dir);
        byte[] data = EcgHelper.samplesToBytes(mUIDatas);
        if (data == null) return;

        FileOutputStream os = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file, false);
            os.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            writeLog("error: saveFilterEctList fail exception:" + e.getMessage());
        } finally {
            LogFileUtils.closeQuietly(os);
        }
    }

    @WorkerThread
    private String getBestEcgDataByFile(EcgRecord record, List<Integer> mUIDatas) {
        String bestData = "";
        if (mUIDatas != null && mUIDatas.size() > 0) {
            int rate = record.getRate();
            // A missing or non-positive rate is treated as 200 here, unlike cutEcgList, which uses
            // HZ.
            if (record.getRate() <= 0)
                rate = 200;
            int amount = rate * 3;
            // E.g. rate 300 gives 900, cut to 800.
            if (amount > 800) {
                amount = 800;
            }

            int position = rate * 15;
            List<Integer> subList = new ArrayList<>(amount);
            int size = mUIDatas.size();
            // Too short to reach the 15-second offset plus a full excerpt, so the excerpt comes
            // from the start, or the whole list when it is shorter than one excerpt.
            if (size <= position + amount) {
                if (mUIDatas.size() < amount) {
                    subList.addAll(mUIDatas);
                } else {
                    subList.addAll(mUIDatas.subList(0, amount));
                }
            } else {
                // subList end is exclusive, so exactly amount samples are copied.
                subList.addAll(mUIDatas.subList(position + 0, position + amount));
            }
            bestData = EcgHelper.samplesToHex(subList);
        }
        return bestData;
    }

    /**
     * 添加分析完成监听
     *
     * @param ecgRecordListener
     */
    public void addEcgAnalyzeCompleteObserver(EcgRecordListener ecgRecordListener) {
        addObserver(OB_ECG_ANALYZE_COMPLETE, ecgRecordListener);
    }

    /**
     * 移除分析完成监听
     *
     * @param ecgRecordListener
     */
    public void removeEcgAnalyzeCompleteObserver(EcgRecordListener ecgRecordListener) {
        removeObserver(OB_ECG_ANALYZE_COMPLETE, ecgRecordListener);
    }

    /**
     * Only a failed or dropped connection of the user's active device matters, and only while a
     * realtime measurement runs with a delegate set; MAC addresses are compared
     * case-insensitively.
     */
    public void receiveDeviceState(String macAddress, DeviceConnectState deviceConnectState) {
        if (deviceConnectState == DeviceConnectState.CONNECTED_FAILED || deviceConnectState == DeviceConnectState.DISCONNECTED) {
            Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
            if (device == null || device.getMac() == null)
                return;
            // A missing address cannot be matched to the active device, so it is ignored.
            if (TextUtils.isEmpty(macAddress))
                return;
            if (device.getMac().equalsIgnoreCase(macAddress))
                if (mEcgRealtimeMeasureDelegate != null && isRunRealtimeMeasure)
                    disposeRealtimeEcgDeviceOffline();
        }
    }

    /**
     * Starts a sync: a bound watch is first asked for stored ECG data, after which pending records
     * are uploaded; without a device or with another device type it goes straight to uploading.
     */
    public void syncForBleEcg(EcgSyncCallback ecgSyncDelegate) {
        // Progress counts restart for each sync; the delegate is replaced even when the call
        // returns as a repeat below.
        mSyncSucceedCount = 0;
        this.mIEcgSyncDelegate = ecgSyncDelegate;
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            uploadEcgRecord();
        } else {
            if (device.getSaleType() != SaleType.LSWatch) { //只有手表才去同步
                uploadEcgRecord();
            } else {
                if (isGetEcging) {
                    writeLog("syncForBleEcg repeat");
                    return;
                }
                isGetEcging = true;

                LsDeviceInfo deviceInfo = DeviceUtils.toDeviceInfo(device);
                //先初始化算法
                EcgAlgorithmJni.prepareUiData();
                EcgAlgorithmJni.prepareRWaveIndex();
                DeviceSendCentre.getInstance().getEcg(deviceInfo, new RequestParsedCallback() {
                    @Override
                    public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {
                        isGetEcging = false;
                        // Any earlier wait is removed first so only one wait runs, starting 3
                        // seconds from this success.
                        mLogicManagerHandler.removeCallbacks(mSyncWaitRunnable);
                        mLogicManagerHandler.postDelayed(mSyncWaitRunnable, 3000);
                    }

                    @Override
                    public void onFail(int i) {//数据读取失败，直接走上传环节
                        isGetEcging = false;
                        uploadEcgRecord();
                    }
                });
            }

        }
    }

    /**
     * 停止同步数据
     */
    public void stopSyncForBleEcg() {
        // Detaches the caller; uploads already in flight continue but report to no delegate.
        mIEcgSyncDelegate = null;
        mSyncSucceedCount = 0;
    }

    /**
     * 清除小红点
     */
    public void clearReddot() {
        EcgHelper.setRedDotShown(false);
    }

    /**
     * 有新的心电数据显示红点
     *
     * @return
     */
    public boolean isShowHoneReddot() {
        return EcgHelper.isRedDotShown();
    }

    /**
     * Posted so the delegate is called on mLogicManagerHandler; the delegate is checked again
     * inside because it can be cleared before the post runs. Sync observers get onFinish even on
     * failure.
     */
    private void callbackSyncFail(final EcgSyncState state) {
        if (mIEcgSyncDelegate != null) {
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIEcgSyncDelegate != null) {
                        mIEcgSyncDelegate.onSyncStateChanged(state);
                        mIEcgSyncDelegate = null;
                    }
                    notifyBleSyncSyncDelegate();
                }
            });
        }
    }

    /**
     * Posted unconditionally, so ECG_SYNC_DELEGATE observers are told even when no sync delegate
     * is set.
     */
    private void callbackSyncFinish() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIEcgSyncDelegate != null) {
                    mIEcgSyncDelegate.onFinish();
                    mIEcgSyncDelegate = null;
                }
                notifyBleSyncSyncDelegate();
            }
        });
    }

    /**
     * Reports progress as uploaded versus uploaded plus still pending; e.g. 2 uploaded and 3
     * pending gives onProgress(2, 5). When nothing is pending the sync finishes instead. The
     * pending count is read on the calling thread.
     */
    private void callbackSyncStateChange() {
        if (mIEcgSyncDelegate != null) {
            final int count = DataService.getInstance().getEcgDbManager().countPendingUploads(getUserId());//待上传的行数
            if (count == 0) {
                writeLog("count==0::callbackSyncFinish");
                callbackSyncFinish();
            } else {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int amount = count + mSyncSucceedCount;
                        writeLog("onSyncEcgStateChange::" + mSyncSucceedCount + "," + amount);
                        if (mIEcgSyncDelegate != null) {
                            mIEcgSyncDelegate.onProgress(mSyncSucceedCount, amount);
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载该心电记录的详细数据
     *
     * @param record
     * @param callback
     */
    public void loadEcgDetailsDataByEcgRecord(EcgRecord record, EcgDetailsCallback callback) {
        // Loads filtered data by default.
        loadEcgDetailsDataByEcgRecord(record, true, callback);
    }

    /**
     * 加载该心电记录的详细数据
     *
     * @param record
     * @param callback
     */
    public void loadEcgDetailsDataByEcgRecord(final EcgRecord record, final boolean filter, final EcgDetailsCallback callback) {
        // Nothing happens without a callback; a null record reports error -1.
        if (callback == null) return;
        if (record == null) {
            callback.onError(-1, "");
            return;
        }
        // Both algorithm states are prepared before any UI data is computed from the file.
        EcgAlgorithmJni.prepareUiData();
        EcgAlgorithmJni.prepareRWaveIndex();
        final String localPath = getEcgFilePath(record.getId());
        final File file = new File(localPath);
        // Reads the local raw file when it exists and either the record has no stored MD5 or the
        // MD5 matches; otherwise downloads from the record's raw data URL to the same path first.
        if (!file.exists()) {
            downloadEcgDetailsFile(record, localPath, filter, callback);
        } else {
            String md5 = Md5Util.getFileMd5(file);
            if (TextUtils.isEmpty(record.getRawDataFileMd5())) {
                readEcgDetailsFile(record, file, filter, callback);
            } else {
                if (record.getRawDataFileMd5().equals(md5))
                    readEcgDetailsFile(record, file, filter, callback);
                else {
                    downloadEcgDetailsFile(record, localPath, filter, callback);
                }
            }
        }
    }

    /**
     * Downloads the raw file, then reads it as a local file would be read; errors from the
     * download go straight to the callback.
     */
    private void downloadEcgDetailsFile(final EcgRecord record, final String localPath, final boolean filter, final EcgDetailsCallback callback) {
        LogicServices.getInstance().getFileManager().downloadFile(record.getRawDataUrl(), localPath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long dl, long total) {
            }

            @Override
            public void onSuccess(String path) {
                File file = new File(localPath);
                if (file.exists()) {
                    readEcgDetailsFile(record, file, filter, callback);
                } else {
                    // The download reported success but left no file, reported as -2.
                    callback.onError(-2, "");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String message, int code) {
                // The error is reported first, then any partial file at the path is deleted so the
                // next load downloads again; a failed delete is ignored.
                callback.onError(code, message);
                //下载失败，删除本地文件

                try {
                    File file = new File(localPath);
                    file.delete();
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Reads details on the file thread and posts the result to mLogicManagerHandler. A cached
     * filtered file is used as is; otherwise the raw file is read and the filtered file is written
     * from it for next time.
     */
    private void readEcgDetailsFile(final EcgRecord record, final File file, final boolean filter, final EcgDetailsCallback callback) {
        mEcgFileHandler.post(new Runnable() {
            @Override
            public void run() {
                File filterFile = null;
                // Without filtering, filterFile points at the raw file itself, so the first branch
                // then reads raw samples.
                if (filter) {
                    filterFile = new File(getEcgFilterFilePath(record.getId()));
                } else {
                    filterFile = new File(getEcgFilePath(record.getId()));
                }
                if (filterFile.exists()) {
                    byte[] ecgByteDatas = readFileData(filterFile);
                    if (ecgByteDatas == null) {
                        callbackLoadEcgDetailsFail(-3, "", callback);
                        return;
                    }

                    // The cached file already holds UI samples, so they are not filtered again;
                    // the filter flag still chooses how much cutEcgList trims.
                    final EcgDetailsData cutEcgDetailsData = cutEcgList(filter, record, buildEcgDetailsData(record, ecgByteDatas, false));
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDetailsLoaded(cutEcgDetailsData);
                        }
                    });
                } else {
                    // Reached when filtering is requested but the filtered file does not exist
                    // yet, or the raw file path is missing.
                    byte[] ecgByteDatas = readFileData(file);
                    if (ecgByteDatas == null) {//读取数据失败
                        callbackLoadEcgDetailsFail(-3, "", callback);
                    } else {

                        final EcgDetailsData detailsData = buildEcgDetailsData(record, ecgByteDatas, filter);
                        // With filtering the computed UI samples are cached directly; without it
                        // UI samples are computed separately just to write the cache, while the
                        // returned data stays raw.
                        if (filter) {
                            saveFilterEctList(record, detailsData.getDataIntList());
                        } else {
                            //设置ui ecg数据
                            List<Integer> mUIDatas = EcgAlgorithmJni.computeEcgUiData(detailsData.getDataIntList());
                            saveFilterEctList(record, mUIDatas);
                        }
                        final EcgDetailsData cutEcgDetailsData = cutEcgList(filter, record, detailsData);
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDetailsLoaded(cutEcgDetailsData);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 去掉开头的一段数据和最后一个点
     */
    private EcgDetailsData cutEcgList(boolean filter, EcgRecord record, EcgDetailsData cutEcgDetailsData) {
        int rate = record.getRate();
        if (rate == 0)
            rate = HZ;
        int cutSize = 0;
        // Duration comes from end and measure times in milliseconds, so 69000 ms is the threshold.
        if (record.getEndTime() - record.getMeasureTime() > 69 * 1000) {
            if (filter)
                cutSize = (int) (rate * 12.09f);
            else
                cutSize = rate * 10;
        } else {
            if (filter) {
                cutSize = (int) (rate * 2.09f);
            } else {
                cutSize = 0;
            }
        }
        List<Integer> oldIntList = cutEcgDetailsData.getDataIntList();
        int oldEcgSize = oldIntList.size();
        if (oldEcgSize > cutSize) {
            // The end index size - 1 is exclusive, so the final sample is removed; e.g. 5000
            // samples with cut 2500 leave indexes 2500 to 4998.
            cutEcgDetailsData.setDataIntList(oldIntList.subList(cutSize, oldEcgSize - 1));
        }
        return cutEcgDetailsData;
    }


    /**
     * Wraps file bytes with record identity; the integer list is the raw sample conversion, or its
     * UI-filtered form when filter is true.
     */
    private EcgDetailsData buildEcgDetailsData(EcgRecord record, byte[] ecgByteDatas, boolean filter) {
        EcgDetailsData detailsData = new EcgDetailsData();
        detailsData.setRecordId(record.getId());
        detailsData.setMeasureTime(record.getMeasureTime());
        detailsData.setDeviceId(record.getDeviceId());
        detailsData.setData(ecgByteDatas);
        List<Integer> mDatas = EcgHelper.bytesToSamples(ecgByteDatas);
        if (filter) {
            detailsData.setDataIntList(EcgAlgorithmJni.computeEcgUiData(mDatas));
        } else {
            detailsData.setDataIntList(mDatas);
        }
        detailsData.setUserId(CalroviaApplication.getLoginUserId2());
        return detailsData;
    }

    /**
     * Writes one line per UI sample into a text file in the log directory, replacing earlier
     * content; while an original sample exists at the same index the line is "ui:original", after
     * that only the UI value.
     */
    public void writeFilterLog(String fileName, List<Integer> mUIDatas, List<Integer> origateDatas) {
        FileWriter os = null;
        File file = new File(String.format("%s/%s", CacheDirectory.getLogDir(), fileName + ".txt"));
        try {
            if (!file.exists()) {

                // Creates missing parent directories before the file itself.
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                file.createNewFile();
            }
            os = new FileWriter(file, false);
            for (int i = 0; i < mUIDatas.size(); i++) {
                int originDataItem = mUIDatas.get(i);
                if (i <= origateDatas.size() - 1) {
                    os.write(String.format("%s:%s\n", originDataItem, origateDatas.get(i)));
                } else {
                    os.write(String.format("%s\n", originDataItem));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAll(os, null);
        }
    }

    /**
     * Reads a whole file into a byte array sized from its length.
     */
    @WorkerThread
    private byte[] readFileData(File file) {
        FileInputStream fis = null;
        byte[] ecgByteDatas = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the file length. Any exception returns null, and an empty
            // file gives a zero-length array.
            ecgByteDatas = new byte[(int) file.length()];
            int readTotal = 0;
            int n;
            // A single read may return fewer bytes than asked, so reading continues from the
            // offset reached until the buffer is full or the stream ends.
            while (readTotal < ecgByteDatas.length && (n = fis.read(ecgByteDatas, readTotal, ecgByteDatas.length - readTotal)) > 0) {
                readTotal += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("error:read file data fail:" + e.getMessage());
        } finally {
            LogFileUtils.closeQuietly(fis);
        }
        return ecgByteDatas;
    }

    /**
     * Posts the error so the callback runs on mLogicManagerHandler like successful loads do.
     */
    private void callbackLoadEcgDetailsFail(final int errorCode, final String errorMsg, final EcgDetailsCallback callback) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads complete records for the logged-in user on a read task and delivers them on
     * mLogicManagerHandler.
     */
    public void loadEcgRecordListByLocal(final EcgRecordListCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<EcgRecord> records = DataService.getInstance().getEcgDbManager().queryCompleteRecords(CalroviaApplication.getLoginUserId2());
                mLogicManagerHandler.post(new Runnable() {
                    public void run() {

                        callback.onRecordsLoaded(records);
                    }
                });
            }
        });
    }

    /**
     * 分页读取
     *
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public void loadEcgRecordListByLocal(final int currentPage, final int pageSize, final EcgRecordListCallback callback) {
        // Same as the overload above, limited to one page of complete records.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<EcgRecord> records = DataService.getInstance().getEcgDbManager().queryCompletePage(CalroviaApplication.getLoginUserId2(), currentPage, pageSize);
                mLogicManagerHandler.post(new Runnable() {
                    public void run() {

                        callback.onRecordsLoaded(records);
                    }
                });
            }
        });
    }

    /**
     * Asks the server for records newer than the stored new-sync time (direction 1); the response
     * stores its ts as the next new-sync time.
     */
    public void syncEcgRecordNewByService(EcgRecordsLoadCallback callback) {
        long fetchTime = EcgHelper.getNewSyncTime();
        if (fetchTime == 0) {
            // 259200000 ms is 72 hours; the first sync starts three days back and uses that time
            // for both the new and the history cursor.
            fetchTime = System.currentTimeMillis() - 259200000L; //三天前
            EcgHelper.setNewSyncTime(fetchTime);
            EcgHelper.setHistorySyncTime(fetchTime);
        }
        SyncEcgRecordForServiceRequest request = new SyncEcgRecordForServiceRequest(fetchTime, getUserId(), 1);
        sendRequest(request, callback);
    }

    /**
     * Serves a page from the database and falls back to fetching older records from the server
     * only when the local page is empty.
     */
    public void loadMore(final int currentPage, final int pageSize, final EcgRecordsSyncCallback callback) {
        loadEcgRecordListByLocal(currentPage, pageSize, new EcgRecordListCallback() {
            @Override
            public void onRecordsLoaded(List<EcgRecord> records) {
                if (records == null || records.size() == 0) {
                    syncEcgRecordHistoryByService(new EcgRecordsLoadCallback() {
                        @Override
                        public void onRecordsLoaded(List<EcgRecord> records) {
                            callback.onRecordsSynced(records);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callback.onError(errorCode, errorMsg);
                        }
                    });
                } else {
                    callback.onRecordsSynced(records);
                }
            }
        });
    }

    /**
     * Asks the server for older records (direction 0) from the history cursor; the response moves
     * the cursor to its ts.
     */
    public void syncEcgRecordHistoryByService(EcgRecordsLoadCallback callback) {
        long fetchTime = EcgHelper.getHistorySyncTime();
        long firstTime = EcgHelper.getFirstSyncTime();

        // When the history cursor has reached the first timestamp the server reported, there is
        // nothing older, so the callback gets null without a request.
        if (fetchTime != 0 && fetchTime == firstTime) {
            if (callback != null) {
                callback.onRecordsLoaded(null);
            }
            return;
        }
        // Without a cursor, history starts now and the new cursor three days earlier.
        if (fetchTime == 0) {
            fetchTime = System.currentTimeMillis();
            EcgHelper.setNewSyncTime(fetchTime - 259200000L);
            EcgHelper.setHistorySyncTime(fetchTime);
        }

        SyncEcgRecordForServiceRequest request = new SyncEcgRecordForServiceRequest(fetchTime, getUserId(), 0);
        sendRequest(request, callback);
    }

    /**
     * Logged-in user id used to scope database queries and requests.
     */
    public long getUserId() {
        return CalroviaApplication.getLoginUserId2();
    }

    /**
     * Uploads continued in the current chain; reset when the queue is empty or the limit is
     * reached.
     */
    private int continueUploadCount;


    /**
     * Called after each upload ends; e.g. the tenth continuation resets the count and finishes the
     * sync instead of uploading.
     */
    private void continueUploadEcgRecord() {
        // The chain stops after 10 continuations and finishes the sync, so a long backlog needs
        // another sync to go on.
        this.continueUploadCount++;
        if (continueUploadCount >= 10) {
            continueUploadCount = 0;
            callbackSyncFinish();
            return;
        }
        uploadEcgRecord();
    }

    /**
     * Uploads one given record, used right after analysis; if it has no raw data URL the raw file
     * is uploaded first and the URL saved before the record request is sent.
     */
    public void uploadEcgRecord(final EcgRecord ecgRecord) {
        if (isUploading) return;
        isUploading = true;
        if (TextUtils.isEmpty(ecgRecord.getRawDataUrl())) {
            uploadEcgFile(ecgRecord, new LogWriter() {
                public void writeLog(String localPath, String filePath) {
                    ecgRecord.setRawDataUrl(filePath);
                    DataService.getInstance().getEcgDbManager().insertRecord(ecgRecord);
                    UploadEcgRecordRequest request = new UploadEcgRecordRequest(ecgRecord);
                    sendRequest(request, null, ecgRecord.getId());
                }

                // A failed file upload ends this attempt; the 9999 that uploadEcgFile reports for
                // a missing local file marks the record deleted, while other codes leave it as is
                // with no sync callback.
                public void writeLog(String localPath, int errorCode) {
                    isUploading = false;
                    if (9999 == errorCode) {
                        ecgRecord.setDeleted(true);
                        DataService.getInstance().getEcgDbManager().insertRecord(ecgRecord);
                    }
                }
            });
        } else {
            UploadEcgRecordRequest request = new UploadEcgRecordRequest(ecgRecord);
            sendRequest(request, null, ecgRecord.getId());
        }
    }

    /**
     * Takes the next pending record for the user and uploads it, file first when it has no raw
     * data URL; the success response continues with the next one.
     */
    public void uploadEcgRecord() {
        if (isUploading) return;
        isUploading = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Only one record is taken per step; the chain in processSuccessResponse fetches
                // the next.
                List<EcgRecord> records = DataService.getInstance().getEcgDbManager().queryPendingUploads(getUserId(), 1);

                if (records.size() > 0) {
                    final EcgRecord ecgRecord = records.get(0);
                    if (TextUtils.isEmpty(ecgRecord.getRawDataUrl())) {
                        uploadEcgFile(ecgRecord, new LogWriter() {
                            @Override
                            public void writeLog(String localPath, String filePath) {
                                ecgRecord.setRawDataUrl(filePath);
                                DataService.getInstance().getEcgDbManager().insertRecord(ecgRecord);
                                UploadEcgRecordRequest request = new UploadEcgRecordRequest(ecgRecord);
                                sendRequest(request, null, ecgRecord.getId());
                            }

                            @Override
                            public void writeLog(String localPath, int errorCode) {
                                isUploading = false;
                                if (9999 == errorCode) {
                                    ecgRecord.setDeleted(true);
                                    DataService.getInstance().getEcgDbManager().insertRecord(ecgRecord);
                                    // A record without a local file is marked deleted and the
                                    // chain moves on rather than failing the sync.
                                    continueUploadEcgRecord();
                                } else {
                                    // Any other file upload error fails the sync with NEI_ERR.
                                    callbackSyncFail(EcgSyncState.NEI_ERR);
                                }
                            }
                        });
                    } else {
                        UploadEcgRecordRequest request = new UploadEcgRecordRequest(ecgRecord);
                        sendRequest(request, null, ecgRecord.getId());
                    }
                } else {
                    // Queue empty: the chain ends and the sync finishes.
                    continueUploadCount = 0;
                    isUploading = false;
                    callbackSyncFinish();
                }
            }
        });
    }

    /**
     * Uploads the record's raw file through the file manager, or reports code 9999 straight to the
     * callback when the local file does not exist.
     */
    private void uploadEcgFile(final EcgRecord record, final LogWriter callback) {
        final String localPath = getEcgFilePath(record.getId());
        final File file = new File(localPath);
        if (!file.exists()) {
            callback.writeLog("", 9999);
        } else {
            LogicServices.getInstance().getFileManager().upload(localPath, callback);
        }
    }

    /**
     * Sends the delete request; the local row is removed only after the server confirms, in
     * processSuccessResponse. A null record reports -1.
     */
    public void deleteEcgRecord(final EcgRecord ecgRecord, EcgStatusCallback callback) {
        if (ecgRecord == null) {
            if (callback != null)
                callback.onError(-1, "");
            return;
        }

        DelEcgRecordRequest request = new DelEcgRecordRequest(ecgRecord.getId());
        sendRequest(request, callback);
    }

    /**
     * Queries the database on the calling thread and returns the first record of
     * queryLatestRecord, or null when none exists.
     */
    @Nullable
    public EcgRecord getFirstEcgRecord() {
        List<EcgRecord> records = DataService.getInstance().getEcgDbManager().queryLatestRecord(getUserId());
        if (records != null && records.size() > 0)
            return records.get(0);
        return null;
    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final LogicCallback callback, final String programId, final Intent intent) {
        super.processSuccessResponse(response, callback, programId, intent);
        if (response == null)
            return;

        if (response.getmRequest() instanceof UploadEcgRecordRequest) {
            final List<EcgRecord> records = ((UploadEcgRecordRequest) response.getmRequest()).getEcgRecords();
            // Records in the request are marked uploaded in memory; each one counts toward sync
            // progress.
            for (EcgRecord ecgRecord : records) {
                ecgRecord.setIsUpload(true);
                // The record from the current realtime session ends the session here once
                // uploaded.
                if (ecgRecord.equals(realEcgRecord)) {
                    if (mEcgRealtimeMeasureDelegate != null)
                        mEcgRealtimeMeasureDelegate.onRecordMeasured(realEcgRecord);
                    freeRealtimeEcgData();
                }
                mSyncSucceedCount++;
            }
            if (mIEcgSyncDelegate != null) {
                callbackSyncStateChange();
            }
            // The next upload starts only after the uploaded flags are saved, so it is not picked
            // up again as pending.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getEcgDbManager().insertRecords(records);
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isUploading = false;
                            continueUploadEcgRecord();
                        }
                    });
                }
            });
        } else if (response.getmRequest() instanceof SyncEcgRecordForServiceRequest) {
            final SyncEcgRecordForServiceResponse ecgRecordForServiceResponse = (SyncEcgRecordForServiceResponse) response;
            SyncEcgRecordForServiceRequest syncEcgRecordForServiceRequest = (SyncEcgRecordForServiceRequest) response.getmRequest();
            // Direction 0 moves the history cursor and direction 1 the new cursor; the first
            // timestamp is stored for either direction and ends history paging when reached.
            if (syncEcgRecordForServiceRequest.getDirection() == 0) {
                EcgHelper.setHistorySyncTime(ecgRecordForServiceResponse.getTs());
            } else if (1 == syncEcgRecordForServiceRequest.getDirection()) {
                EcgHelper.setNewSyncTime(ecgRecordForServiceResponse.getTs());
            }
            EcgHelper.setFirstSyncTime(ecgRecordForServiceResponse.getFirstTs());


            final List<EcgRecord> records = ecgRecordForServiceResponse.getEcgRecords();
            // Records are saved before the callback gets them, and the callback is posted to
            // mLogicManagerHandler.
            if (records != null && records.size() > 0) {
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getEcgDbManager().insertRecords(records);
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((EcgRecordsLoadCallback) callback).onRecordsLoaded(records);
                                }
                            });
                        }
                    }
                });
            } else {
                // With no records the callback gets null directly on the response thread.
                if (callback != null)
                    ((EcgRecordsLoadCallback) callback).onRecordsLoaded(null);

            }
        } else if (response.getmRequest() instanceof DelEcgRecordRequest) {
            // The local row is deleted only after the server accepts; success is reported through
            // onStart.
            final String recordId = ((DelEcgRecordRequest) response.getmRequest()).getRecordId();

            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getEcgDbManager().deleteRecord(recordId);
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((EcgStatusCallback) callback).onStart();
                            }
                        });
                    }
                }
            });

        } else if (response.getmRequest() instanceof SyncEcgRecordByIdForServiceRequest) {
            // Same save-then-callback pattern for a record fetched by id.
            final SyncEcgRecordByIdForServiceResponse ecgRecordForServiceResponse = (SyncEcgRecordByIdForServiceResponse) response;
            final List<EcgRecord> records = ecgRecordForServiceResponse.getEcgRecords();
            if (records != null && records.size() > 0) {
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getEcgDbManager().insertRecords(records);
                        if (callback != null) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((EcgRecordsLoadCallback) callback).onRecordsLoaded(records);
                                }
                            });
                        }
                    }
                });
            } else {
                if (callback != null)
                    ((EcgRecordsLoadCallback) callback).onRecordsLoaded(null);
            }
        }
    }

    @Override
    protected void processFailResponse(final ProtocolResponse response, final LogicCallback callback, final String programId, final Intent intent) {
        super.processFailResponse(response, callback, programId, intent);

        if (response == null)
            return;

        if (response.getmRequest() instanceof UploadEcgRecordRequest) {
            // A failed upload stops the chain: the flag is cleared and the sync fails with NEI_ERR
            // when a delegate is set.
            isUploading = false;
            if (mIEcgSyncDelegate != null) {
                callbackSyncFail(EcgSyncState.NEI_ERR);
            }


            // The realtime session still delivers its record and is released even though the
            // upload failed.
            List<EcgRecord> records = ((UploadEcgRecordRequest) response.getmRequest()).getEcgRecords();
            for (EcgRecord ecgRecord : records) {
                if (ecgRecord.equals(realEcgRecord)) {
                    if (mEcgRealtimeMeasureDelegate != null)
                        mEcgRealtimeMeasureDelegate.onRecordMeasured(realEcgRecord);
                    freeRealtimeEcgData();
                }
            }
        } else if (response.getmRequest() instanceof SyncEcgRecordForServiceRequest) {
            // Server errors for the other requests go straight to their callbacks with the
            // response's code and message.
            if (callback != null)
                ((EcgRecordsLoadCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof DelEcgRecordRequest) {
            if (callback != null)
                ((EcgStatusCallback) callback).onError(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof SyncEcgRecordByIdForServiceRequest) {
            if (callback != null)
                ((EcgRecordsLoadCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
        }
    }

    /**
     * Sets the red dot, then on mLogicManagerHandler starts uploading the record and tells each
     * analysis observer; the upload call returns at once while another upload runs.
     */
    private void notifyEcgAnalyzeComplete(final EcgRecord ecgRecord) {
        EcgHelper.setRedDotShown(true);  //显示小红点
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadEcgRecord(ecgRecord);
                List<Object> observers = getObservers(OB_ECG_ANALYZE_COMPLETE);
                if (observers != null && observers.size() > 0) {
                    for (Object observer : observers) {
                        if (observer != null) {
                            EcgRecordListener listener = (EcgRecordListener) observer;
                            listener.onRecordUpdated(ecgRecord);
                        }
                    }
                }

            }
        });
    }

    /**
     * Filtered files live in a subdirectory of files/ecg named by a value from the algorithm
     * library, created if missing; the returned path appends the record id.
     */
    private String getEcgFilterFilePath(String fileName) {
        String tmpStr = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/ecg/" + EcgAlgorithmJni.getWorldMessage();
        File tmpFile = null;
        if ((tmpFile = new File(tmpStr)) != null && !tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return tmpFile + File.separator + fileName;
    }

    /**
     * Temporary realtime files live under files/ecg/realtime, named by the session's packet ID.
     */
    private String getEcgRealtimeFilePath(String fileName) {
        String tmpStr = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/ecg/realtime";
        File tmpFile = null;
        if ((tmpFile = new File(tmpStr)) != null && !tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return tmpFile + File.separator + fileName;
    }

    /**
     * Raw record files live directly under files/ecg, named by record id; the directory is created
     * if missing.
     */
    private String getEcgFilePath(String fileName) {
        String tmpStr = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/ecg";
        File tmpFile = null;
        if ((tmpFile = new File(tmpStr)) != null && !tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return tmpFile + File.separator + fileName;
    }

    /**
     * Ignores empty text. In exhibition mode it logs to logcat only; otherwise it timestamps the
     * line now and appends it on the file thread, so log order follows call order.
     */
    public void writeLog(final String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (mRealtimeType == REALTIME_TYPE_NEVER_END) {
            Logger.d("jdoe", "writeLog: " + log);
            return;
        }
        final String strLog = DateUtils2.getCurrentTimeString() + ": " + log;
        mEcgFileHandler.post(new Runnable() {
            public void run() {

                FileLogManager.saveLog(strLog, LogFileUtils.getEcgLogDir());
            }
        });
    }


    public List<EcgRecord> uploadTimeList(String startTime) {
        return DataService.getInstance().getEcgDbManager().queryUpdatedRecords();
    }


    public void addEcgModeObserver(EcgCallback callback) {
        addObserver(OB_KEY_ECG_CHANGE, callback);
    }

    public void removeEcgModeObserve(EcgCallback callback) {
        removeObserver(OB_KEY_ECG_CHANGE, callback);
    }

    /**
     * Starts exhibition mode: resets stored session values and algorithm state, clears the
     * interrupt flag and switches the watch stream on.
     */
    public void startRealtimeMeasureForExhibition(EcgRealtimeCallback delegate) {
        writeLog("startRealtimeMeasureForExhibition");
        mRealtimeType = REALTIME_TYPE_NEVER_END;
        mEcgRealtimeMeasureDelegate = delegate;
        isRunRealtimeMeasure = true;
        EcgRealtimePrefs.resetStore();
        EcgAlgorithmJni.prepareUiData();
        EcgAlgorithmJni.prepareRWaveIndex();
        isInterruptRealtime = false;

        switchEcgRealTime(true);

    }

    /**
     * Starts a default measurement the same way; switching on also arms the conversation timeout.
     */
    public void startRealtimeMeasure(EcgRealtimeCallback realtimeMeasureDelegate) {

        writeLog("startRealtimeMeasure");
        mRealtimeType = REALTIME_TYPE_DEFAULT;
        mEcgRealtimeMeasureDelegate = realtimeMeasureDelegate;
        isRunRealtimeMeasure = true;
        // Clears the stored packet ID and byte amount from any previous session.
        EcgRealtimePrefs.resetStore();
        EcgAlgorithmJni.prepareUiData();
        EcgAlgorithmJni.prepareRWaveIndex();
        isInterruptRealtime = false;

        switchEcgRealTime(true);
    }

    /**
     * 开始计时
     */
    public void realStartMeasuring() {

        if (startSuccessFlag) {
            startRealtimeTime = System.currentTimeMillis();
            stopTimeoutRetryCount = 0;
            // After 60 seconds realtimeStartTiming switches the stream off; stopTimeoutRetryCount
            // is reset so it gets its full retries.
            mLogicManagerHandler.postDelayed(realtimeStartTiming, 1000 * 60); //开始测量的情况，默认测一分钟
            startSuccessFlag = false;
        }
    }


    /**
     * Ends a realtime session on mLogicManagerHandler: deletes the temporary file, stops all
     * realtime timers, drops the delegate and last packet, and resets stored session values.
     */
    private void freeRealtimeEcgData() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The file is deleted before resetStore because its name comes from the stored
                // packet ID.
                File file = new File(getEcgRealtimeFilePath(String.valueOf(EcgRealtimePrefs.getId())));
                file.delete();

                isRunRealtimeMeasure = false;
                startRealtimeTime = 0;
                isStartFalloff = false;
                mLogicManagerHandler.removeCallbacks(realtimeStartTiming);
                mLogicManagerHandler.removeCallbacks(mFalloffTimeRunnable);
                mLogicManagerHandler.removeCallbacks(mConversationTimeOut);
                mEcgRealtimeMeasureDelegate = null;
                lastPedometerEcgData =null;
                EcgRealtimePrefs.resetStore();
                mEcgRealtimeMeasureDelegate = null;
            }
        });
    }

    /**
     * Restarts the 5-second conversation timeout; called on switch-on and on every packet in
     * default mode.
     */
    private void updateConversationTime() {
        mLogicManagerHandler.removeCallbacks(mConversationTimeOut);
        mLogicManagerHandler.postDelayed(mConversationTimeOut, CONVERSATIONTIMEOUT);
    }

    /**
     * Switches the stream off, ignores further packets and releases the session without creating a
     * record.
     */
    public void interruptRealtimeMeasure() {
        writeLog("interruptRealtimeMeasure");

        switchEcgRealTime(false);
        isInterruptRealtime = true;
        freeRealtimeEcgData();
    }

    /**
     * Sends a result value to the active device; both outcomes of the send are ignored.
     */
    public void sendResult2Watch(int result) {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        DeviceSendCentre.getInstance().sendEcgResult(DeviceUtils.toDeviceInfo(device), result, new RequestParsedCallback() {

            @Override
            public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {

            }

            @Override
            public void onFail(int i) {

            }
        });
    }

    /**
     * Fires 5 seconds after the last default-mode packet; builds a record from what was received
     * only if a measurement runs, over 60 seconds passed since timing started and the last packet
     * still expected more data.
     */
    private Runnable realtimeStopTiming = new Runnable() {
        @Override
        public void run() {
            if (isRunRealtimeMeasure && lastPedometerEcgData != null && startRealtimeTime > 0 && System.currentTimeMillis() - startRealtimeTime > 1000 * 60 && lastPedometerEcgData.getRemainCount() > 0) {
                writeLog("realtimeStopTiming::createEcgRecordByRealtimeEcg");
                createEcgRecordByRealtimeEcg(lastPedometerEcgData);
            }
        }
    };

    /**
     * Sends a switch-off to the watch and repeats each second until the off succeeds; e.g. runs 1
     * to 3 each send a request, and run 4 stops and resets the count.
     */
    private Runnable realtimeStartTiming = new Runnable() {
        @Override
        public void run() {

            if (stopTimeoutRetryCount < 3) {
                writeLog("run realtimeStartTiming");
                switchEcgRealTime(false);
                mLogicManagerHandler.postDelayed(realtimeStartTiming, 1000);
                stopTimeoutRetryCount++;
            } else {//防止死循环
                stopTimeoutRetryCount = 0;
            }
        }
    };

    /**
     * Fires when no packet arrived for 5 seconds after the last re-arm: switches the stream off
     * and builds a record from the last packet, or reports state 6 if there was none.
     */
    private Runnable mConversationTimeOut = new Runnable() {
        @Override
        public void run() {
            switchEcgRealTime(false);
            createEcgRecordByRealtimeEcg(lastPedometerEcgData);
        }
    };

    /**
     * Turns the watch ECG stream on or off. Without an active watch, switching on reports state -1
     * and switching off does nothing more.
     */
    private void switchEcgRealTime(final boolean isSwitch) {

        if (!isSwitch && testRealtime != null) {
            testRealtime.setLooping(false);
            testRealtime = null;
        }

        final Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) { //未绑定设备
            if (isSwitch)
                callbackRealtimeState(EcgRealtimeState.build(-1));
            return;
        } else if (device.getSaleType() != SaleType.LSWatch) { //不是手表

            if (isSwitch)
                callbackRealtimeState(EcgRealtimeState.build(-1));
            return;
        }
        // Only default mode arms the conversation timeout, for both on and off.
        if (mRealtimeType == REALTIME_TYPE_DEFAULT)
            updateConversationTime();

        LsDeviceInfo deviceInfo = DeviceUtils.toDeviceInfo(device);
        DeviceSendCentre.getInstance().switchEcg(deviceInfo, isSwitch, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object data, LsDeviceInfo lsDeviceInfo) {
                writeLog("switchEcgRealTime onSuccess " + isSwitch);
                // A confirmed switch-off stops further retries from realtimeStartTiming.
                if (!isSwitch)
                    mLogicManagerHandler.removeCallbacks(realtimeStartTiming);
            }

            @Override
            public void onFail(final int errorCode) {
                writeLog("switchEcg fail:" + errorCode);

                // A failed switch-on reports state 8 for error code 3 and state 6 for other codes,
                // then releases the session; a failed switch-off just stops the retries.
                if (isSwitch) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == 3)
                                callbackRealtimeState(EcgRealtimeState.build(8));
                            else
                                callbackRealtimeState(EcgRealtimeState.build(6));
                            freeRealtimeEcgData();
                        }
                    });
                } else
                    mLogicManagerHandler.removeCallbacks(realtimeStartTiming);
            }

        });

    }

    /**
     * Set by status 2 and consumed by realStartMeasuring, so the minute timer starts once per
     * status 2.
     */
    private boolean startSuccessFlag;

    /**
     * Maps watch status codes to realtime states while a measurement runs: 0 gives 3 (and starts
     * timing in default mode), 1 gives 4 with the falloff count in default mode only, 2 gives 9, 3
     * gives 2, 4 gives 1, 5 gives 5; other codes report nothing.
     */
    public void receiveWatchEcgRealtimeStatus(PedometerEcgStatus statusInfo) {
        PLogUtil.i("ecg状态", "是否测量中" + isRunRealtimeMeasure + statusInfo.getStatus());
        if (!isRunRealtimeMeasure) {
            writeLog("receiveWatchEcgRealtimeStatus Don't run RealtimeMeasure");
            return;
        }

        if (statusInfo != null) {
            EcgRealtimeState state = null;
            switch (statusInfo.getStatus()) {
                //测量中
                case 0: {
                    if (mRealtimeType == REALTIME_TYPE_DEFAULT)
                        realStartMeasuring();
                    state = EcgRealtimeState.build(3);
                    break;
                }
                case 1: {
                    if (mRealtimeType == REALTIME_TYPE_DEFAULT) {
                        // The countdown starts on the first status 1; later ones report the
                        // current count.
                        startFalloffTimeOut();
                        //脱落
                        state = EcgRealtimeState.build(4, String.valueOf(mFalloffCount));
                    }
                    break;

                }
                case 2: {
                    startSuccessFlag = true;
                    state = EcgRealtimeState.build(9);
                    break;
                }
                case 3: {
                    state = EcgRealtimeState.build(2);
                    break;
                }
                case 4: {
                    state = EcgRealtimeState.build(1);
                    break;
                }
                case 5: {
                    state = EcgRealtimeState.build(5);
                    break;
                }
            }


            // Any status other than 1 stops the falloff countdown.
            if (statusInfo.getStatus() != 1)
                cancelFalloffTimeOut();

            if (state != null)
                callbackRealtimeState(state);
        }
    }

    /**
     * Calls the delegate directly on the main thread, otherwise posts and rechecks the delegate,
     * which may be cleared before the post runs; with no delegate or state it only logs.
     */
    private void callbackRealtimeState(final EcgRealtimeState state) {
        if (state != null && mEcgRealtimeMeasureDelegate != null) {
            writeLog("callbackRealtimeState:" + state.getType());
            if (SystemUtil.isMainThread()) {
                mEcgRealtimeMeasureDelegate.onRealtimeState(state);
            } else {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEcgRealtimeMeasureDelegate != null)
                            mEcgRealtimeMeasureDelegate.onRealtimeState(state);
                    }
                });
            }

        } else {
            writeLog(mEcgRealtimeMeasureDelegate + " " + state);
        }
    }


    /**
     * Starts a countdown of FALLOFF_MAX_COUNT one-second ticks.
     */
    private void startFalloffTimeOut() {
        // A countdown already running goes on; repeated status 1 reports do not restart it.
        if (isStartFalloff) return;
        mFalloffCount = FALLOFF_MAX_COUNT;
        isStartFalloff = true;
        mLogicManagerHandler.postDelayed(mFalloffTimeRunnable, 1000);
    }

    /**
     * Clearing the flag also stops a tick already queued.
     */
    private void cancelFalloffTimeOut() {
        isStartFalloff = false;
        mLogicManagerHandler.removeCallbacks(mFalloffTimeRunnable);
    }

    /**
     * Each tick decrements and reports the count; e.g. 5 becomes 4, 3, 2, 1 on successive ticks,
     * and on the fifth tick it reaches 0 and the stream is switched off through
     * realtimeStartTiming.
     */
    private Runnable mFalloffTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStartFalloff) {
                mFalloffCount--;
                if (mFalloffCount <= 0) {
                    //超过五次则直接停止测量
                    stopTimeoutRetryCount = 0;
                    mLogicManagerHandler.post(realtimeStartTiming);
                    cancelFalloffTimeOut();
                } else {
                    mLogicManagerHandler.postDelayed(mFalloffTimeRunnable, 1000);
                    callbackRealtimeState(EcgRealtimeState.build(4, String.valueOf(mFalloffCount)));
                }
            }
        }
    };
    /**
     * Latest realtime packet; its ID and utc give the session's start and end seconds when a
     * record is built.
     */
    private PedometerEcgData lastPedometerEcgData;
    /**
     * Switch-off attempts made by realtimeStartTiming, at most 3 before it stops.
     */
    private int stopTimeoutRetryCount;

    private long startRealtimeTime;//开始测量时间
    /**
     * Milliseconds of packet silence after which the conversation and stop timers fire.
     */
    private static final long CONVERSATIONTIMEOUT = 5000;//设置计时超时时间是5秒
    /**
     * True from a start method until freeRealtimeEcgData runs; packets and statuses are ignored
     * while false.
     */
    private boolean isRunRealtimeMeasure;

    /**
     * Handles one realtime packet: records session values, re-arms timers in default mode, posts
     * UI samples to the delegate and stores or finishes the stream by mode.
     */
    public void receiveWatchRealtimeEcg(PedometerEcgData pedometerEcgData) {
        if (pedometerEcgData != null) {
            if (!isRunRealtimeMeasure) {
                writeLog("receiveWatchRealtimeEcg Don't run RealtimeMeasure");
                return;
            }
            if (isInterruptRealtime) {
                writeLog("is Interrupt" + pedometerEcgData.getUtc());
                return;
            }
            if (mRealtimeType == REALTIME_TYPE_DEFAULT)
                updateConversationTime();
            //用于保存，最后一个协议包
            EcgRealtimePrefs.setId(pedometerEcgData.getID());
            // Accumulates the session's byte total, later used as the record's amount.
            EcgRealtimePrefs.addAmount(pedometerEcgData.getDataSource().length);
            lastPedometerEcgData = pedometerEcgData;

            if (mRealtimeType == REALTIME_TYPE_DEFAULT) {
                // Re-arming on every packet makes the stop check run only after 5 seconds without
                // packets.
                mLogicManagerHandler.removeCallbacks(realtimeStopTiming);
                mLogicManagerHandler.postDelayed(realtimeStopTiming, CONVERSATIONTIMEOUT);
            }


            //计算UI数据部分
            final EcgRealtimeData realtimeData = new EcgRealtimeData();
            realtimeData.setHeart(pedometerEcgData.getHeart());
            // Raw bytes become samples and then UI samples for display; the raw bytes are passed
            // along too.
            List<Integer> originEcgData = (EcgHelper.bytesToSamples(pedometerEcgData.getDataSource()));
            List<Integer> dataIntList = EcgAlgorithmJni.computeEcgUiData(originEcgData);
            realtimeData.setDataIntList(dataIntList);
            realtimeData.setEcgRate(pedometerEcgData.getEcgRate());
            realtimeData.setDataSource(pedometerEcgData.getDataSource());
            realtimeData.setUtc(pedometerEcgData.getUtc());

            // An empty R-wave index list is attached to each packet.
            ArrayList<Integer> rWaveIndex = new ArrayList<>();

            writeLog("RealtimeEcg:Id:" + pedometerEcgData.getID() + " utc" + pedometerEcgData.getUtc() + " rc:" + pedometerEcgData.getRemainCount());
            realtimeData.setRWaveIndex(rWaveIndex);
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEcgRealtimeMeasureDelegate != null)
                        mEcgRealtimeMeasureDelegate.onRealtimeData(realtimeData);
                }
            });

            /**
             * 默认模式存文件记录实时数据
             */
            if (mRealtimeType == REALTIME_TYPE_DEFAULT) {
                // Appending happens on the file thread, which also builds the record after the
                // final packet.
                saveRealtimeEcg(pedometerEcgData);
            } else if (mRealtimeType == REALTIME_TYPE_NEVER_END) {
                // In exhibition mode the final packet only ends the session through
                // createEcgRecordByRealtimeEcg.
                if (pedometerEcgData.getRemainCount() <= 0) {
                    createEcgRecordByRealtimeEcg(pedometerEcgData);
                }
            }


        }
    }

    /**
     * Handles the active watch dropping during a realtime measurement: a session spanning at least
     * VALID_REALTIME seconds becomes a record, a shorter one or one with no packet reports state 8
     * and is released.
     */
    private void disposeRealtimeEcgDeviceOffline() {
        writeLog("Device Offline ");
        if (lastPedometerEcgData != null) {
            if (Math.abs(lastPedometerEcgData.getUtc() - lastPedometerEcgData.getID()) < VALID_REALTIME) { //丢弃结果
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackRealtimeState(EcgRealtimeState.build(8));
                        freeRealtimeEcgData();
                    }
                });
            } else {
                createEcgRecordByRealtimeEcg(lastPedometerEcgData);
            }
        } else {
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbackRealtimeState(EcgRealtimeState.build(8));
                    freeRealtimeEcgData();
                }
            });
        }

    }

    /**
     * Appends the packet to the temporary file named by its ID; after the final packet the record
     * is built on the same thread, so it reads a file with every posted append done.
     */
    private void saveRealtimeEcg(final PedometerEcgData data) {
        mEcgFileHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream os = null;
                try {
                    File file = new File(getEcgRealtimeFilePath(String.valueOf(data.getID())));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    os = new FileOutputStream(file, true);
                    os.write(data.getDataSource());
                } catch (IOException e) {
                    e.printStackTrace();
                    writeLog("error: saveRealtimeEcg fail exception:" + e.getMessage());
                } finally {
                    LogFileUtils.closeQuietly(os);
                }
                if (data.getRemainCount() <= 0) {
                    createEcgRecordByRealtimeEcg(data);
                }
            }
        });
    }

    /**
     * 由实时数据生成心电记录
     */
    private void createEcgRecordByRealtimeEcg(final PedometerEcgData pedometerEcgData) {
        if (mRealtimeType == REALTIME_TYPE_NEVER_END) {
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbackRealtimeState(EcgRealtimeState.build(6));
                    freeRealtimeEcgData();
                }
            });
            return;
        }

        if (pedometerEcgData == null) {
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbackRealtimeState(EcgRealtimeState.build(6));
                    freeRealtimeEcgData();
                }
            });
            return;
        }
        writeLog("createEcgRecord startTime:" + pedometerEcgData.getID() + " end time:" + pedometerEcgData.getUtc());
        // ID and utc are in seconds; e.g. ID 2000 and utc 2075 give 75, kept, while utc 2020 gives
        // 20 and is discarded.
        if (Math.abs(pedometerEcgData.getUtc() - pedometerEcgData.getID()) < VALID_REALTIME) { //丢弃结果
            mLogicManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbackRealtimeState(EcgRealtimeState.build(6));


                    freeRealtimeEcgData();
                }
            });
            return;
        }
        final EcgRecord record = new EcgRecord();
        record.setUserId(CalroviaApplication.getLoginUserId2());
        record.setId(StringUtil.randomUuid());
        // The temporary file is copied into a new raw file named by a fresh record id.
        File file = new File(getEcgRealtimeFilePath(String.valueOf(pedometerEcgData.getID())));
        File ecgFile = new File(getEcgFilePath(record.getId()));

        FileOutputStream os = null;
        try {
            byte[] realtimeBytes = readFileData(file);
            // If the temporary file cannot be read the method returns here without building a
            // record.
            if (realtimeBytes == null) {
                writeLog("error: realtime file data is null");
                return;
            }
            if (!ecgFile.exists()) {
                ecgFile.createNewFile();
            }
            os = new FileOutputStream(ecgFile, true);
            os.write(realtimeBytes);

            // The temporary file is deleted only after its bytes were written to the record file.
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            writeLog("error: createEcgRecordByRealtimeEcg fail exception:" + e.getMessage());
        } finally {
            LogFileUtils.closeQuietly(os);
        }
        // Amount and analyzed size both equal the stored byte total, so the size check in
        // saveAnalyzeCompleteEcgRecord matches when every packet was written.
        record.setAmount(EcgRealtimePrefs.getAmount());
        record.setCurrentAnalyzeSize(EcgRealtimePrefs.getAmount());
        record.setDataSource(2);
        record.setDeviceId(pedometerEcgData.getDeviceId());
        record.setAvgHeartRate(Math.min(pedometerEcgData.getHeart(), 200));
        // The packet ID is the session start in seconds and utc its end, both stored in
        // milliseconds.
        record.setMeasureTime(pedometerEcgData.getID() * 1000L);//毫秒
        record.setEndTime(pedometerEcgData.getUtc() * 1000L);
        record.setHeartAge(Math.min(150, 0));
        record.setComplete(false);
        record.setCreated(System.currentTimeMillis());
        record.setHrv(Math.min(0, 200)); //最大取200
        record.setRate(pedometerEcgData.getEcgRate());
        // Set before analysis so the upload response it triggers can recognise this record.
        realEcgRecord = record;
        // Analysis runs on the calling thread and also starts the upload.
        saveAnalyzeCompleteEcgRecord(record, ecgFile);


        // The result is sent to the watch and state 7 reported only if the session still has a
        // delegate.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEcgRealtimeMeasureDelegate != null) {
                    writeLog("onEcgMeasureSucceed:" + String.valueOf(record));
                    sendEcgResult2Watch(record.getDiagnosis());
                    callbackRealtimeState(EcgRealtimeState.build(7));
                }
            }
        });
    }

    /**
     * Routes through the ECG manager held by LogicServices.
     */
    private void sendEcgResult2Watch(int mDiagnosis) {
        LogicServices.getInstance().getEcgManager().sendResult2Watch(mDiagnosis);
    }


    /**
     * Looks up the record locally on a read task and falls back to the server when it is missing;
     * a server failure delivers null.
     */
    public void loadEcgRecordById(final String id, final EcgRecordListCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<EcgRecord> records = DataService.getInstance().getEcgDbManager().queryRecordById(CalroviaApplication.getLoginUserId2(), id);
                if (records != null && records.size() != 0) {
                    // A local hit calls the callback directly on the read task rather than on
                    // mLogicManagerHandler.
                    callback.onRecordsLoaded(records);
                } else {
                    getEcgRecordById(id, new EcgRecordsLoadCallback() {
                        @Override
                        public void onRecordsLoaded(List<EcgRecord> records) {
                            callback.onRecordsLoaded(records);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callback.onRecordsLoaded(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server for one record; processSuccessResponse saves it before calling back.
     */
    public void getEcgRecordById(String id, EcgRecordsLoadCallback callback) {
        SyncEcgRecordByIdForServiceRequest request = new SyncEcgRecordByIdForServiceRequest(id);
        sendRequest(request, callback);
    }

    /**
     * Registers a sync observer that gets onFinish after each sync finish or failure.
     */
    public void addObserver(EcgSyncCallback observer){
        addObserver(ECG_SYNC_DELEGATE,observer);
    }

    public void removeObserver(EcgSyncCallback observer){
        removeObserver(ECG_SYNC_DELEGATE,observer);
    }

    /**
     * Calls onFinish on every registered EcgSyncCallback; entries of other types are skipped.
     */
    private void notifyBleSyncSyncDelegate(){
        List<Object> observers = getObservers(ECG_SYNC_DELEGATE);
        if(observers!=null){
            for(Object obj: observers){
                if(obj instanceof EcgSyncCallback){
                    ((EcgSyncCallback)obj).onFinish();
                }
            }
        }
    }
}
