/*
 * Records OTA events as reports, uploads pending reports, and packs recent OTA and Bluetooth log
 * files for feedback. addOtaEvent builds a JSON params string on a write-db task and hands the
 * report to the cache, whose save triggers uploadReport. uploadReport reads all unsent rows on a
 * read-db task and sends them in one ReportRequest. On success the rows carried by that request
 * are deleted, and either response clears isUploading so another upload can start. Hardware
 * versions set by callers go into every later OTA event.
 */
package gz.calrovia.weidong.logic.report.manager;

import android.content.Context;

import java.util.HashMap;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calrovia.common.Logger;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.zip.FileOps;
import com.calrovia.zip.ZipUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.logic.report.database.module.Report;
import gz.calrovia.weidong.logic.report.protocol.ReportRequest;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager extends BaseAppLogicManager {
    /**
     * Defaults to DbReportCache; addOtaEvent creates a new one if init was given null.
     */
    private ReportCache reportCache;
    /**
     * Once set, this is added to every OTA event's params, and beforeHardVersion goes in alongside
     * it.
     */
    private String afterHardVersion;
    private String beforeHardVersion;
    /**
     * Guards against overlapping uploads. It is set before the read task starts and cleared only
     * in the response handlers, so while a request is outstanding further uploadReport calls
     * return at once.
     */
    private boolean isUploading = false;
    private String TAG = ReportManager.class.getSimpleName();

    public ReportManager() {
        this.init(new DbReportCache());
    }

    /**
     * Null is accepted here because addOtaEvent falls back to a new DbReportCache.
     */
    public void init(ReportCache reportCache) {
        this.reportCache = reportCache;
    }

    public String getAlterHardVersion() {
        return afterHardVersion;
    }

    public void setAlterHardVersion(String afterHardVersion) {
        this.afterHardVersion = afterHardVersion;
    }

    public String getBeforeHardVersion() {
        return beforeHardVersion;
    }

    public void setBeforeHardVersion(String beforeHardVersion) {
        this.beforeHardVersion = beforeHardVersion;
    }

    public void addOtaEvent(String eventId, String model, String hardVersion, String odmId) {
        // Passes -1 as the error code, which addOtaEvent treats as no code, so errorCode is left
        // out of the params.
        addOtaEvent(eventId, model, hardVersion, -1, odmId);
    }

    /** A screen's event: reported as the event report manager reports it. */
    public void addCommonEventReport(Context context, boolean canGroup, boolean cle, String eventID, HashMap<String, Object> params, String acc, String desc, String label) {
        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, canGroup, cle, eventID, params, acc, desc, label);
    }

    /**
     * 压缩并上传最近的OTA日志和蓝牙日志
     * @param errorCode
     */
    public void uploadOtaFailBleLog(final int errorCode) {

        // Receives the uploaded path and submits a feedback entry whose event id ends with the
        // error code; for example, error 3 gives ota_auto:3.
        final LogWriter logWriter = new LogWriter() {
            @Override
            public void writeLog(String content, String path) {
                // 事件ID末尾附加错误码
                String eventId = "ota_auto" + ":"+ errorCode;

                // All three stay empty strings if the package lookup throws, because model and os
                // are assigned inside the try after versionName.
                String appVersion = "";
                String model = "";
                String os = "";
                PackageManager manager = ApplicationHolder.getApplication().getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0);
                    appVersion = info.versionName;
                    model = Build.MODEL;
                    os = Build.VERSION.RELEASE;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // 通过上传后得到的文件路径提交日志反馈
                LogicServices.getInstance().getFeedbackManager().send(0, 7, eventId, 0, 0, path, null, null, model, os, appVersion);
            }

            @Override
            public void writeLog(String content, int state) {

            }
        };

        // Collects at most the single newest OTA log file and the two newest Bluetooth log files,
        // ranked by last modified time.
        final File otaDir = new File(FileOps.getDirPath(LogFileUtils.getOtaLogDirName()));
        final ArrayList<File> files = new ArrayList<>();
        if (otaDir.isDirectory()) {
            File[] otaFiles = otaDir.listFiles();
            // listFiles returns null on an I/O error, so a null or empty array skips this
            // directory.
            if (otaFiles != null && otaFiles.length > 0) {

                ArrayList<File> temp = new ArrayList<>();

                for (int i = 0; i < otaFiles.length; i++) {
                    temp.add(otaFiles[i]);

                }
                // Sorts newest first because the arguments to Long.compare are swapped. With times
                // 200 and 100 it returns a negative value, so the file at 200 comes first.
                Collections.sort(temp, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }


                    public int compareFiles(File lhs, File rhs) {
                        // 最后修改时间比较排序 降序
                        return Long.compare(rhs.lastModified(), lhs.lastModified());
                    }
                });

                // min(size, 1) keeps a directory holding a single file within bounds.
                for (int i = 0; i < Math.min(temp.size(), 1); i++) {
                    files.add(temp.get(i));
                }
            }
        }

        final File bleLogDir = new File(LogFileUtils.getBleLogDir());
        if (bleLogDir.isDirectory()) {
            File[] files2 = bleLogDir.listFiles();
            if (files2 != null && files2.length > 0) {

                ArrayList<File> temp = new ArrayList<>();

                for (int i = 0; i < files2.length; i++) {
                    temp.add(files2[i]);
                }
                Collections.sort(temp, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }


                    public int compareFiles(File lhs, File rhs) {
                        // 最后修改时间比较排序 降序
                        return Long.compare(rhs.lastModified(), lhs.lastModified());
                    }
                });

                // Takes up to two Bluetooth logs. With files modified at 300, 200 and 100, the
                // ones at 300 and 200 are added after the OTA file.
                for (int i = 0; i < Math.min(temp.size(), 2); i++) {
                    files.add(temp.get(i));
                }
            }
        }

        // When the size check fails, nothing is zipped or uploaded and logWriter is never called.
        if (!LogFileUtils.isSizeWithinLimit(files)) {
            return;
        }

        // Compression and upload run on the read-db task executor rather than on the caller's
        // thread.
        ReportManager.this.executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                String userId = CalroviaApplication.getLoginUserIdString();
                // The zip name depends only on the user id, so later calls for the same user reuse
                // the same path.
                final String zipFilePath = LogFileUtils.getCacheFilePath(userId + "_ota_fail_BleLog.zip");

                try {
                    ZipUtils.compressFileList(files, zipFilePath);
                    LogicServices.getInstance().getFileManager().upload(zipFilePath, logWriter);
                } catch (final Exception e) {
                    if (logWriter != null) {
                        // Posts the failure to mLogicManagerHandler, so the writer is called on
                        // that handler's thread rather than on the worker.
                        ReportManager.this.mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                logWriter.writeLog("文件压缩失败" + e.getMessage(), 202);
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    public void addOtaEvent(final String eventId, final String model, final String hardVersion, final int errorCode, final String odmId) {
        // The report is built and saved on a write-db task, so this method returns before the row
        // exists.
        this.executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                Report report = new Report();
                report.setEventid(eventId);
                // 0 marks the row as unsent, which matches the filter in getNotUploadedReports.
                report.setIsUpload(0);
                report.setTimestamp(System.currentTimeMillis());
                report.setComponentName("ota");

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("userid", CalroviaApplication.getLoginUserIdString());
                    jsonObject.put("os", ApplicationHolder.getDeviceModel());
                    jsonObject.put("model", model);
                    jsonObject.put("hardVersion", hardVersion);
                    jsonObject.put("businessId", odmId);
                    // Hardware versions are added only once afterHardVersion is non-null.
                    // beforeHardVersion may still be null then, and JSONObject.put with a null
                    // value removes the key instead of storing it.
                    if (ReportManager.this.afterHardVersion != null) {
                        jsonObject.put("afterHardVersion", ReportManager.this.afterHardVersion);
                        jsonObject.put("beforeHardVersion", ReportManager.this.beforeHardVersion);
                    }
                    // Negative codes, such as the -1 from the four-argument overload, leave
                    // errorCode out.
                    if (errorCode >= 0) {
                        jsonObject.put("errorCode", errorCode);
                    }
                    jsonObject.put("clickTime", String.valueOf(System.currentTimeMillis()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                report.setParams(jsonObject.toString());
                if (ReportManager.this.reportCache == null) {
                    ReportManager.this.reportCache = new DbReportCache();
                }
                // With DbReportCache, this save also calls uploadReport.
                ReportManager.this.reportCache.saveReport(report);

            }
        });
    }


    public void uploadReport() {
        // A call made while a request is outstanding is dropped, not queued. Its rows are still
        // sent by the next upload, because each upload reads all unsent rows.
        if (isUploading) {
            return;
        }
        this.isUploading = true;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<Report> reportList = DataService.getInstance().getReportDbManager().getNotUploadedReports();
                // The request keeps this exact list, so the success handler deletes only the rows
                // that were sent, not any inserted meanwhile.
                ReportRequest request = new ReportRequest(reportList);
                ReportManager.this.sendRequest(request);
            }
        });
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        super.processSuccessResponse(response, callback, requestTag, data);
        // Only report requests delete rows; any other response just clears the flag.
        if (response.getmRequest() instanceof ReportRequest) {
            // 成功后 通过本地保存列表删除掉本地数据库数据
            ReportRequest reportRequest = (ReportRequest) response.getmRequest();
            DataService.getInstance().getReportDbManager().deleteReports(reportRequest.getReports());
        }
        isUploading = false;
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        super.processFailResponse(response, callback, requestTag, data);
        // Rows stay in the table with IsUpload 0, so the next saved report retries them.
        isUploading = false;
        Logger.log(TAG, "processFailResponse " + response.getErrorMsg());
    }


    /**
     * Returns true when no cache is set, treating an unknown cache as having pending reports.
     */
    private boolean isUploadReport() {
        if (reportCache != null) {
            return reportCache.hasPendingReports();
        }
        return true;
    }
}
