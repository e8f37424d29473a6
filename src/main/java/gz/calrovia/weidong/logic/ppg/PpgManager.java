/*
 * Receives PPG reports from a watch over BLE, keeps one database record per report hour, appends
 * each report's interval data to a protobuf file per hour and user, and uploads that data.
 * onReceiveBleData saves a record through executeWriteDbTask and posts the file write on
 * fileHandler. When a report has no residue left, the file task calls upload. upload sends the
 * first incomplete record's file, then its record request, and processSuccessResponse marks that
 * record complete and calls upload again until none remain, when PpgListener observers get
 * onComplete. getBleData also routes switch-config and data-request commands from the UI, both
 * gated on an active LSWatch device.
 */
package gz.calrovia.weidong.logic.ppg;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerPpgData;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.DateUtils2;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.logic.ppg.callback.PpgListener;
import gz.calrovia.weidong.logic.ppg.callback.PpgRecordCallback;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;
import gz.calrovia.weidong.logic.ppg.database.manager.PpgRecordManager;
import gz.calrovia.weidong.logic.ppg.protocol.GetLastestPpgInfoRecordRequest;
import gz.calrovia.weidong.logic.ppg.protocol.GetLastestPpgInfoRecordResponse;
import gz.calrovia.weidong.logic.ppg.protocol.UploadPpgInfoRecordRequest;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PpgManager extends BaseAppLogicManager {
    /**
     * Runs file reads, file writes and log writes in post order on one looper, so concurrent
     * reports never write the same hour file at once.
     */
    private final Handler fileHandler;
    /**
     * Observer key under which PpgListener instances are registered and notified.
     */
    public static final String NEW_DATA_SYNC_DELEGATE = "new_data_sync_delegate";
    PpgRecordManager ppgDbManager;
    /**
     * True from the start of a file upload until the record request succeeds or either step fails.
     */
    private boolean isUploading = false;
    /**
     * Set when a PPG report arrives and cleared once a report with no residue has been written to
     * its file.
     */
    private boolean isSyncing = false;
    /**
     * Record whose info request is in flight; upload handles one record at a time, so one field is
     * enough for processSuccessResponse to find it.
     */
    private PpgRecord pendingRecord;

    public PpgManager() {
        Handler backgroundHandler = ApplicationHolder.getBackgroundHandler();
        Looper looper = backgroundHandler != null ? backgroundHandler.getLooper() : null;
        // With no background handler or looper, a dedicated thread named after the class is
        // started instead.
        if (looper == null) {
            HandlerThread fileThread = new HandlerThread(this.getClass().getSimpleName());
            fileThread.start();
            looper = fileThread.getLooper();
        }
        fileHandler = new Handler(looper);
        ppgDbManager = DataService.getInstance().getPpgDbManager();
    }

    public void onReceiveBleData(final Object data) {
        if (data instanceof PedometerPpgData) {
            executeWriteDbTask(() -> {
                // 有PPG数据上报，设置标志位
                isSyncing = true;

                PedometerPpgData pedometerPpgData = (PedometerPpgData) data;
                PpgRecord ppgRecord = new PpgRecord();
                // Marked incomplete so it is among the records getIncompleteRecords returns to
                // upload.
                ppgRecord.setIsCompleteUpload(false);
                // The id also locates the data file at upload time: getFilePath(new Date(id)) must
                // fall in the same yyyyMMddHH folder that savePpgDataFile uses for this utc.
                ppgRecord.setId(PpgHelper.truncateToHour(pedometerPpgData.getUtc()));
                ppgRecord.setUserId(CalroviaApplication.getLoginUserId2());
                ppgRecord.setDeviceId(pedometerPpgData.getDeviceId());
                ppgRecord.setMeasureDay(PpgHelper.formatDay(pedometerPpgData.getUtc()));
                ppgRecord.setMeasureHour(PpgHelper.getHourOfDay(pedometerPpgData.getUtc()));
                ppgRecord.setMeasureTimestamp(pedometerPpgData.getUtc());

                ppgDbManager.saveRecord(ppgRecord);
                savePpgDataFile(pedometerPpgData);
            });
        }
    }

    /**
     * Routes a UI command by function id: 56 expects a PpgSwitchRequest, 0x42 a PpgResultCallback;
     * any other id is ignored, and an object of the wrong type throws ClassCastException.
     */
    public void getBleData(int functionId, Object object) {
        switch (functionId) {
            case 56: {
                PpgSwitchRequest request = (PpgSwitchRequest) object;
                switchPpg(request);
                break;
            }
            case 0x42: {
                PpgResultCallback ppgResultCallback = (PpgResultCallback) object;
                requestPpgData(ppgResultCallback);
                break;
            }
        }
    }

    private void switchPpg(PpgSwitchRequest request) {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // Validation fails before the watch is contacted, so the caller gets onFail at once.
        if (!checkDeviceValidate(device)) {
            request.callback.onFail();
            return;
        }

        // Device setting results are passed on to the request's callback; the failure code and
        // message are dropped.
        BleDeviceManager.getInstance().setPpgCfg(device.getId(), request.cfg, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                request.callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                request.callback.onFail();
            }
        });
    }

    private void requestPpgData(final PpgResultCallback callback) {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (!checkDeviceValidate(device)) {
            callback.onFail();
            return;
        }

        LsDeviceInfo deviceInfo = DeviceUtils.toDeviceInfo(device);
        // Command byte 0x42, the same value getBleData routes here.
        ReqestComand reqestComand = new ReqestComand((byte) 0x42);
        DeviceSyncCentre.getInstance().sendRequest(deviceInfo, reqestComand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage deviceSyncData, LsDeviceInfo lsDeviceInfo) {
                try {
                    // The reply content is a protobuf scatter-plot result; result code 0 leads to
                    // onSuccess, any other code or a null result to onFail.
                    LSHSportRec.LSHScatterPlotRequestResult result = LSHSportRec.LSHScatterPlotRequestResult.parseFrom(deviceSyncData.getContentData());
                    if (result != null) {
                        if (result.getResult() == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                    PLogUtil.f("散点图" + result.toString());
                } catch (InvalidProtocolBufferException e) {
                    callback.onFail();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int i) {
                callback.onFail();
                PLogUtil.f("散点图返回错误");
            }
        });
    }

    /**
     * Only a non-null device of sale type LSWatch passes; each rejection reason goes to the PPG
     * log.
     */
    private boolean checkDeviceValidate(Device device) {
        if (device == null) {
            writeLog("no device,device = " + device);
            return false;
        }
        if (device.getSaleType() != SaleType.LSWatch) {
            writeLog("device saletype no LSWatch, saletype = " + device.getSaleType());
            return false;
        }
        return true;
    }

    private void savePpgDataFile(PedometerPpgData ppgData) {
        // Reads the existing list from the hour file, appends this report's source data as one
        // interval entry and rewrites the whole file. A newly created empty file parses as an
        // empty list, so the first report yields a one-entry list.
        fileHandler.post(() -> {
            String filePath = getFilePath(new Date(ppgData.getUtc()));
            File file = new File(filePath);
            FileOutputStream outputStream = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The old contents are read in full before the output stream opens with append
                // false; opening it first would truncate the file before it is read.
                byte[] array = LSHSportRec.LSHRrIntervalDataList.newBuilder(getPreLSHRrIntervalDataList(file))
                        .addIntervalData(LSHSportRec.LSHRrIntervalData.parseFrom(ppgData.getSourceData()))
                        .build().toByteArray();
                outputStream = new FileOutputStream(file, false);

                outputStream.write(array);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                writeLog("fileNotFound path = " + file.toString());
            } catch (IOException e) {
                e.printStackTrace();
                writeLog("io error");
            } finally {
                LogFileUtils.closeQuietly(outputStream);
            }

            // Reached even after a write error. Residue 0 or less marks the last report of a sync,
            // which clears isSyncing, raises the home red dot and starts upload on this thread.
            // InvalidProtocolBufferException is an IOException, so bad source data is logged as
            // "io error".
            if (ppgData.getResidue() <= 0) {
                isSyncing = false;
                PpgHelper.setRedDotShown(true);
                upload();
            }
        });
    }

    private LSHSportRec.LSHRrIntervalDataList getPreLSHRrIntervalDataList(File file) throws IOException {
        // try-with-resources closes the input stream before the caller opens the same file for
        // writing.
        try (FileInputStream in = new FileInputStream(file)) {
            return LSHSportRec.LSHRrIntervalDataList.parseFrom(in);
        }
    }

    /**
     * Builds <filesDir>/ppg/<yyyyMMddHH>/<userId>.txt and creates the folders when absent. The
     * hour comes from the date in the device's default time zone, and the user is the current
     * login user, not the record's.
     */
    private static String getFilePath(Date date) {
        final String logDir = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
        final String path = logDir + getPpgPath(date);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String fileName = getPpgFileName();
        return path + fileName;
    }


    private static String getPpgPath(Date date) {
        return "ppg" + File.separator + new SimpleDateFormat("yyyyMMddHH").format(date) + File.separator;
    }

    /**
     * The ".txt" file holds protobuf bytes, not text.
     */
    private static String getPpgFileName() {
        return CalroviaApplication.getLoginUserId2() + ".txt";
    }

    /**
     * Empty or null text is dropped. The timestamp is taken now, while the save is queued on
     * fileHandler behind any pending file tasks.
     */
    public void writeLog(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        String finalLog = DateUtils2.getCurrentTimeText() + ": " + log;
        fileHandler.post(() -> FileLogManager.saveLog(finalLog, LogFileUtils.getPpgLogDir()));
    }

    /**
     * Starts one file upload for the first incomplete record only. A success stores the URL and
     * file MD5 and sends the record. A server success for that record marks it complete and calls
     * upload() again. Observers are notified only when no incomplete record remains.
     */
    private void upload() {
        // Runs on whichever thread triggered it: fileHandler after a final report, or the write-db
        // task after a record request succeeds.
        List<PpgRecord> records = ppgDbManager.getIncompleteRecords(CalroviaApplication.getLoginUserId2());

        if (records != null && records.size() > 0) {
            // Only the first record is uploaded; the server success for it continues with the next.
            for (int i = 0; i < 1; i++) {
                final PpgRecord record = records.get(i);
                final int index = i;
                writeLog("upload size = " + records.size());
                isUploading = true;
                uploadPpgFile(record, new LogWriter() {
                    @Override
                    public void writeLog(String tag, String log) {
                        PpgManager.this.writeLog("upload index  = " + index + " success,record = " + record.toString());
                        // On success the log argument is stored as the record's data URL.
                        record.setDataUrl(log);
                        // The MD5 is taken from the local file at the record id's hour path, the
                        // same file that was just uploaded.
                        record.setDataMd5(Md5Util.getFileMd5(new File(getFilePath(new Date(record.getId())))));
                        ppgDbManager.saveRecord(record);
                        // Set before sending so processSuccessResponse can mark this record
                        // complete.
                        pendingRecord = record;
                        uploadPpgRecord(record);
                    }

                    @Override
                    public void writeLog(String tag, int code) {
                        PpgManager.this.writeLog("upload index  = " + index + " fail,record = " + record.toString());
                        // Failure only clears the flag; the record stays incomplete and is tried
                        // again at the next upload trigger.
                        isUploading = false;
                    }
                });
            }
        } else {
            // 上传完所有数据后通知下
            notifyNewDataSyncDelegate();
        }
    }

    private void uploadPpgFile(PpgRecord record, LogWriter logWriter) {
        String filePath = getFilePath(new Date(record.getId()));
        // A missing file is reported through the same LogWriter as failure code 9999, so the
        // upload ends with isUploading cleared.
        if (!new File(filePath).exists()) {
            logWriter.writeLog("", 9999);
            return;
        }
        // The remote path mirrors the local layout: ppg/<yyyyMMddHH>/<userId>.txt.
        LogicServices.getInstance().getFileManager().upload(filePath, getPpgPath(new Date(record.getId())) + getPpgFileName(), logWriter);
    }

    private void uploadPpgRecord(PpgRecord record) {
        sendRequest(new UploadPpgInfoRecordRequest(record));
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String methodName, Intent intent) {
        super.processSuccessResponse(response, callback, methodName, intent);
        // Only the two PPG request types get extra handling after the base class processes the
        // response.
        if (response.getmRequest() instanceof UploadPpgInfoRecordRequest) {
            // 保存完成
            executeWriteDbTask(() -> {
                if (pendingRecord != null) {
                    pendingRecord.setIsCompleteUpload(true);
                    ppgDbManager.saveRecord(pendingRecord);
                    pendingRecord = null;
                }
                isUploading = false;
                upload();
            });
        } else if (response.getmRequest() instanceof GetLastestPpgInfoRecordRequest) {
            // The callback passed with this request must be a PpgRecordCallback and the response a
            // GetLastestPpgInfoRecordResponse.
            handleGetLastestPpgInfoRecordResponse((PpgRecordCallback) callback, (GetLastestPpgInfoRecordResponse) response);
        }
    }

    /**
     * The server's record is saved for the current user as already complete, so it is never
     * uploaded again; callback.save then runs on mLogicManagerHandler, with null when the response
     * had no record.
     */
    private void handleGetLastestPpgInfoRecordResponse(final PpgRecordCallback callback, final GetLastestPpgInfoRecordResponse response) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                final PpgRecord record = response.getRecord();
                if (record != null) {
                    record.setUserId(CalroviaApplication.getLoginUserId2());
                    record.setIsCompleteUpload(true);
                    ppgDbManager.saveRecord(record);
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.save(record);
                    }
                });
            }
        });
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String methodName, Intent intent) {
        super.processFailResponse(response, callback, methodName, intent);
        // Only the flag is reset here. The record stays incomplete, so a later upload retries it.
        if (response.getmRequest() instanceof UploadPpgInfoRecordRequest) {
            isUploading = false;
        }
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * True between the first report of a sync and the file write of its final report.
     */
    public boolean isSyncing() {
        return isSyncing;
    }


    /**
     * Reads and parses the file for one fixed hour; the interval values are read and discarded,
     * and every exception is swallowed.
     */
    public void testReadFile() {
        // This fixed timestamp selects which hour's folder is read.
        long utc = 1566208800000L;

        File file = new File(getFilePath(new Date(utc)));

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] content = new byte[(int) file.length()];
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            for (int offset = 0; offset < content.length; ) {
                int result = in.read(content, offset, content.length - offset);
                if (result < 0) {
                    break;
                }
                offset += result;
            }
            LSHSportRec.LSHRrIntervalDataList intervalDataList = LSHSportRec.LSHRrIntervalDataList.parseFrom(content);
            List<LSHSportRec.LSHRrIntervalData> intervalDataList1 = intervalDataList.getIntervalDataList();
            for (LSHSportRec.LSHRrIntervalData intervalData : intervalDataList1) {
                intervalData.getUTC();
                intervalData.getValue();
            }
            System.out.println();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Passed to getBleData with id 56; the caller fills both package-private fields: cfg is sent
     * to the watch as is, and callback receives the outcome.
     */
    public static class PpgSwitchRequest {
        PpgCfg cfg;
        PpgResultCallback callback;
    }

    public interface PpgResultCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Counts the current user's incomplete records, or 0 when the query returns null.
     */
    public int getNoUploadRecordCount() {
        List<PpgRecord> records = ppgDbManager.getIncompleteRecords(CalroviaApplication.getLoginUserId2());
        return records != null ? records.size() : 0;
    }

    /**
     * The reply is handled in processSuccessResponse, which saves the record and passes it to
     * callback.save.
     */
    public void syncLastestUpdatePpgInfoRecord(PpgRecordCallback callback) {
        sendRequest(new GetLastestPpgInfoRecordRequest(), callback);
    }

    public PpgRecord getLastestPpgRecord() {
        // Takes the first entry of the latest-record query, or null when there is none.
        List<PpgRecord> records = ppgDbManager.getLatestRecord(CalroviaApplication.getLoginUserId2());
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Raised by the final report of a sync; cleared only by clearReddot.
     */
    public boolean isShowHomeReddot() {
        return PpgHelper.isRedDotShown();
    }

    public void clearReddot() {
        PpgHelper.setRedDotShown(false);
    }

    public void addObserver(PpgListener listener) {
        addObserver(NEW_DATA_SYNC_DELEGATE, listener);
    }

    public void removeObserver(PpgListener listener) {
        removeObserver(NEW_DATA_SYNC_DELEGATE, listener);
    }

    /**
     * Notifies only PpgListener instances registered under NEW_DATA_SYNC_DELEGATE; other objects
     * under that key are skipped.
     */
    private void notifyNewDataSyncDelegate() {
        List<Object> observers = getObservers(NEW_DATA_SYNC_DELEGATE);
        if (observers != null) {
            for (Object o : observers) {
                if (o instanceof PpgListener) {
                    ((PpgListener) o).onComplete();
                }
            }
        }
    }
}
