/*
 * Records analytics events in a local greenDAO table and uploads them to the server in batches.
 * Each event map is copied, tagged with the signed-in user id and written inside a database write
 * task. After every insert, the row count is checked against the network type and the replaceable
 * EventReportCaseCache to decide whether to start an upload. An upload reads up to 300 of the
 * oldest unsent rows and sends them as one EventReportRequest, while the isUploading flag stops a
 * second batch until an empty read or the response handler clears it. The "MULTIPLE" preference
 * counts retryable failures and is reset to 0 once a batch is settled; timed events keep start
 * times and accumulated durations in two in-memory maps keyed by event id.
 */
package com.calrovia.businesslogic.lsreport.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.util.DeviceInfo;
import com.calrovia.businesslogic.util.StringUtils;
import com.calrovia.businesslogic.lsreport.dao.DaoMaster;
import com.calrovia.businesslogic.lsreport.dao.EventReportsDao;
import com.calrovia.businesslogic.lsreport.module.EventReports;
import com.calrovia.businesslogic.lsreport.protocol.EventReportRequest;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.storage.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LSEventReportManager extends BaseAppLogicManager implements ILSEventReportManager {
    private String TAG = "LSEventReportManager";
    private static volatile ILSEventReportManager mInstance = null;
    /**
     * Formats the date saved under EVENTREPORTDATE whenever a batch is settled.
     */
    private SimpleDateFormat simpleDateFormat = DateUtils2.getDateFormat();
    /**
     * Database name used when ClientIdStore supplies none.
     */
    public static final String TABLENAME = "EVENT_REPORTS";

    /**
     * Decides whether the current row count justifies an upload; when set to null, every check
     * passes.
     */
    private EventReportCaseCache reportCache;
    private HashMap<String, Long> timeData = new HashMap<>(); //存放开始的时间戳
    private HashMap<String, Integer> durationData = new HashMap<>(); //存放持续时间

    private EventReportsDao mEventReportsDao;
    private EventReportsDbManager mEventReportsDbManager;
    /**
     * Set inside the synchronized block in uploadReport and cleared only after an empty read or a
     * handled response, so at most one batch started here is in flight.
     */
    private volatile boolean isUploading = false;

    /**
     * Building the instance opens the database at once, so the first getInstance call does disk
     * work.
     */
    private LSEventReportManager() {
        init();
    }

    public static final ILSEventReportManager getInstance() {
        if (mInstance == null) {
            synchronized (LSEventReportManager.class) {
                if (mInstance == null) {
                    mInstance = new LSEventReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The DAO must exist before the db manager wraps it, which is why initGreenDao runs first.
     */
    private void init() {
        reportCache = new NumberEventReportCaseCache();
        initGreenDao();
        mEventReportsDbManager = new EventReportsDbManager(mEventReportsDao);
    }

    @Override
    public void setReportCaseCache(EventReportCaseCache reportCache) {
        this.reportCache = reportCache;
    }

    @Override
    public void addBeginTimeEvent(String eventid, long timestamp) {
        timeData.put(eventid, timestamp);
    }

    @Override
    public void backgroundTimeEvent(String eventid, long timestamp) {
        // Nothing happens unless a start time is recorded. The elapsed time is added to any
        // earlier total and the start is dropped, so a second call without a new begin is ignored;
        // for example, begin at 1000 and background at 4000 stores 3000.
        if (timestamp > 0 && timeData.containsKey(eventid)) {
            int duration = (int) (timestamp - timeData.get(eventid));
            if (durationData.containsKey(eventid)) {
                duration = duration + durationData.get(eventid);
            }
            durationData.put(eventid, duration);
            timeData.remove(eventid);
        }
    }

    @Override
    public void finishEndTimeEvent(String eventid) {
        // A report is sent only when backgroundTimeEvent has accumulated something. Any open
        // segment still in timeData is discarded, not counted.
        if (durationData.containsKey(eventid)) {
            int duration = 0;
            if (durationData.containsKey(eventid)) {
                duration = durationData.get(eventid);
            }

            HashMap<String, Object> report = new HashMap<>();
            report.put("duration", duration);
            addReportEvent(eventid, report);

            durationData.remove(eventid);
            timeData.remove(eventid);
        }
    }

    @Override
    public void addEndTimeEvent(String eventid, long timestamp) {
        HashMap<String, Object> fReportMap = new HashMap<>();
        // A non-positive timestamp reports nothing and leaves both maps as they are. Otherwise the
        // open segment is added to the accumulated total: continuing the example, begin at 10000
        // and end at 12000 reports 2000 + 3000 = 5000. With neither entry present, a duration of 0
        // is still reported.
        if (timestamp > 0) {
            int duration = 0;
            if (timeData.containsKey(eventid)) {
                duration = (int) (timestamp - timeData.get(eventid));
            }
            if (durationData.containsKey(eventid)) {
                duration = duration + durationData.get(eventid);
            }
            fReportMap.put("duration", duration);
            addReportEvent(eventid, fReportMap);
            durationData.remove(eventid);
            timeData.remove(eventid);
        }
    }

    @Override
    public void addReportEvent(String eventid, HashMap<String, Object> reportMap) {
        // The caller's map is copied, so adding userId and the later read inside the task never
        // touch it.
        Map<String, Object> fReportMap;
        if (reportMap != null) {
            fReportMap = new HashMap<>(reportMap);
        } else {
            fReportMap = new HashMap<>();
        }
        addUserIDParams(fReportMap);

        // The row is built and inserted inside the write task, and the insert leads straight into
        // the upload check through addReport.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                EventReports report = new EventReports();
                report.setElement_id(eventid);
                report.setIsUpload(0);
                // Insert time is the default tm; a "tm" entry in the map replaces it further down.
                report.setTm(System.currentTimeMillis());
                if (fReportMap != null) {
                    // String.valueOf turns a missing key into the text "null", so absent fields
                    // are stored as that string rather than as a database null.
                    report.setPage_id(String.valueOf(fReportMap.get("page_id")));
                    report.setRefer_page_id(String.valueOf(fReportMap.get("refer_page_id")));
                    report.setReq_id(String.valueOf(fReportMap.get("req_id")));
                    report.setRefer_req_id(String.valueOf(fReportMap.get("refer_req_id")));
                    report.setCustom(String.valueOf(fReportMap.get("custom")));
                    report.setNm(String.valueOf(fReportMap.get("nm")));
                    report.setUid(String.valueOf(fReportMap.get("userId")));
                    report.setUrl(String.valueOf(fReportMap.get("url")));
                    report.setRefer_url(String.valueOf(fReportMap.get("refer_url")));
                    report.setBiz_id(String.valueOf(fReportMap.get("biz_id")));
                    report.setBiz_type(Integer.parseInt(StringUtils.orZero(fReportMap.get("biz_type"))));
                    report.setIndex(Integer.parseInt(StringUtils.orZero(fReportMap.get("index"))));
                    report.setSeq(Long.parseLong(StringUtils.orZero(fReportMap.get("seq"))));
                    report.setTag(String.valueOf(fReportMap.get("tag")));
                    report.setTitle(String.valueOf(fReportMap.get("title")));
                    report.setUtm(String.valueOf(fReportMap.get("utm")));
                    if (fReportMap.containsKey("tm")) {
                        report.setTm(Long.parseLong(StringUtils.orZero(fReportMap.get("tm"))));
                    }
                }
                addReport(report);
            }
        });
    }

    @Override
    public void uploadReport(long reportCount) {
        // No upload starts until DeviceInfo reports a non-empty lzid.
        if (TextUtils.isEmpty(DeviceInfo.getLzid())) {
            return;
        }
        //判断是否允许上传
        synchronized (this) {
            // The check and the set happen under one lock, so only one caller can claim the
            // upload.
            if (isUploading) {
                return;
            }
            isUploading = true;
        }
        //从数据库获取数据
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<EventReports> notUploadReport = mEventReportsDbManager.getNotUploadReport(reportCount);
                // An empty read clears the flag itself, because no response will arrive to do it.
                if (notUploadReport != null && !notUploadReport.isEmpty()) {
                    EventReportRequest request = new EventReportRequest(notUploadReport);
                    sendRequest(request);
                } else {
                    isUploading = false;
                }
            }
        });
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent intent) {
        // Responses to other request types are ignored here.
        if (response.getmRequest() instanceof EventReportRequest) {
            final EventReportRequest reportRequest = (EventReportRequest) response.getmRequest();
            SharedPrefs sharedPrefs = SharedPrefs.getInstance();
            long multiple = sharedPrefs.getLong("MULTIPLE", 0L);
            int multip = new Long(multiple).intValue();
            // A settled batch resets the failure counter to 0 and records today's date.
            sharedPrefs.putLong("MULTIPLE", new Long(0).longValue());
            sharedPrefs.putString("EVENTREPORTDATE", simpleDateFormat.format(new Date()));
            //清除数据库数据
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    // Only the rows carried by the request are deleted, so rows inserted during
                    // the upload remain for the next batch. Clearing the flag after the delete
                    // stops the same rows from being read and sent twice.
                    mEventReportsDbManager.delectReport(reportRequest.getReports());
                    isUploading = false;
                }
            });
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent intent) {
        if (response.getmRequest() instanceof EventReportRequest) {
            // Error codes above 3 are treated like success: the batch is deleted and never
            // retried. Codes of 3 or less keep the rows and add 1 to MULTIPLE, which
            // NumberEventReportCaseCache uses to demand a larger backlog before the next try.
            if (response.getErrorCode() > 3) {
                SharedPrefs sharedPrefs = SharedPrefs.getInstance();
                long multiple = sharedPrefs.getLong("MULTIPLE", 0l);
                int multip = new Long(multiple).intValue();
                sharedPrefs.putLong("MULTIPLE", new Long(0).longValue());
                sharedPrefs.putString("EVENTREPORTDATE", simpleDateFormat.format(new Date()));
                //清除数据库数据
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        mEventReportsDbManager.delectReport(((EventReportRequest)response.getmRequest()).getReports());
                        isUploading = false;
                    }
                });
            } else {
                // The flag is cleared at once because the rows stay stored for a later attempt.
                isUploading = false;
                SharedPrefs sharedPrefs = SharedPrefs.getInstance();
                long multiple = sharedPrefs.getLong("MULTIPLE", 0l);
                int multip = new Long(multiple).intValue() + 1;
                sharedPrefs.putLong("MULTIPLE", new Long(multip).longValue());
                Logger.log(TAG, "processFailResponse " + response.getErrorMsg());
            }
        }
    }

    /**
     * Without a cache strategy, every count is allowed to upload.
     */
    private boolean isUploadReport(long reportCount) {
        if (reportCache != null) {
            return reportCache.isUploadReport(reportCount);
        }
        return true;
    }

    private void addReport(EventReports report) {
        mEventReportsDbManager.addReport(report);
        // Every insert triggers the upload check.
        uploadReport();
    }

    private void uploadReport() {
        long reportCount = mEventReportsDbManager.getReportCount();
        // The count is capped to match the 300-row batch limit. Off Wi-Fi, more than 200 stored
        // rows blocks the upload entirely; for example 250 rows on mobile data returns here, while
        // 250 on Wi-Fi goes on to the cache check.
        if (reportCount > 300) {
            reportCount = 300;
        }
        if (!isWifi() && reportCount > 200) {
            return;
        }
        if (isUploadReport(reportCount)) {
            uploadReport(reportCount);
        }
    }

    private void initGreenDao() {
        String eventReportDbName = ClientIdStore.getInstance().getEventReportDbName();
        if (TextUtils.isEmpty(eventReportDbName)) {
            eventReportDbName = TABLENAME;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHolder.getApplication(), eventReportDbName);
        // Write-ahead logging lets reads continue while a write is in progress on the same
        // database.
        helper.setWriteAheadLoggingEnabled(true);
        Database db = helper.getWritableDb();
        mEventReportsDao = new DaoMaster(db).newSession().getEventReportsDao();
    }

    private void addUserIDParams(Map<String, Object> parmasMap) {
        if (parmasMap == null) {
            return;
        }
        String userID = LSAccountManager.getInstance().getAccountInfo().getUserId();
        // An empty id or "0" counts as not signed in, and the key is left out, so the row's uid
        // becomes the text "null".
        if (!TextUtils.isEmpty(userID) && !userID.equals("0")) {
            parmasMap.put("userId", userID);
        }
    }

    private boolean isWifi() {
        try {
            // Any failure while reading connectivity is treated as not being on Wi-Fi.
            ConnectivityManager connectivity = (ConnectivityManager) ApplicationHolder.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
