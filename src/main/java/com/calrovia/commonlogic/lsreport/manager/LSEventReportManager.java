/*
 * Collects analytics events per event id and uploads them in batches. Timing calls keep a pending
 * start time per id in timeData and an accumulated duration in durationData. On the end calls they
 * merge the total into a "duration" field and hand it to addReportEvent. That call queues work on
 * a private HandlerThread, which stores the event through EventReportDbManager and then asks
 * reportCache whether to upload. An upload queries stored reports, sends them as one gzipped
 * request and, on success, marks them uploaded. The isUploading flag ties the upload call to the
 * two response handlers, and a "MULTIPLE" setting counts failures since the last success.
 */
package com.calrovia.commonlogic.lsreport.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.foundation.AppContext;
import com.calrovia.foundation.storage.SettingsStore;
import com.calrovia.commonlogic.logicmanager.BaseProtocolLogicManagerImpl;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.lsreport.dao.EventReportDao;
import com.calrovia.commonlogic.lsreport.dao.EventReportDaoSession;
import com.calrovia.commonlogic.lsreport.module.EventReport;
import com.calrovia.commonlogic.lsreport.module.LSReportInitBean;
import com.calrovia.commonlogic.lsreport.protocol.EventReportRequest;
import com.calrovia.commonlogic.protocolmanager.BaseResponse;
import com.calrovia.logger.LogUtils;
import com.calrovia.greendao.database.Database;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LSEventReportManager extends BaseProtocolLogicManagerImpl {

    private String TAG = "LSEventReportManager";

    // 记录时间片段的集合
    private HashMap<String, Long> timeData = new HashMap<String, Long>();

    // 时间记录
    private HashMap<String, Integer> durationData = new HashMap<String, Integer>();

    private EventReportDbManager mEventReportDbManager;

    private EventReportDao mEventReportDao;

    /**
     * Supplies the database name in initGreenDao and is passed into every EventReportRequest.
     */
    private LSReportInitBean mLSReportInitBean = null;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ReportCache reportCache;

    /**
     * Every insert and query runs on this one background thread, in the order posted.
     */
    private Handler threadHandler;

    /**
     * Stops a second upload being queued while one is pending. It is cleared on an empty query
     * and in both response handlers.
     */
    private boolean isUploading = false;


    public LSEventReportManager(LSReportInitBean mLSReportInitBean){
        this.mLSReportInitBean = mLSReportInitBean;
        this.reportCache = new DefaultReportCache();
        // Must run before EventReportDbManager is built on the next line, because it creates the
        // mEventReportDao passed to it.
        initGreenDao();
        mEventReportDbManager = new EventReportDbManager(mEventReportDao);
        HandlerThread handlerThread = new HandlerThread(LSEventReportManager.class.getName());
        // The thread is started before getLooper is read, since its looper only exists once the
        // thread runs.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public void init(ReportCache reportCache){
        // A null cache makes isUploadReport return true, so every stored event then triggers an
        // upload attempt.
        this.reportCache = reportCache;
    }

    /**
     * 设置开始时间
     *
     * @param sid
     */
    public void addBeginTimeEvent(String sid, long beginTime) {
        // A second begin for the same sid replaces the earlier start time.
        timeData.put(sid, beginTime);
    }

    /**
     * app暂停或者进入后台后统计时间不准确
     * @param sid
     */
    public void backgroundTimeEvent(String sid, long endTime) {
        // 需要判断 timeData 中是否包含有 sid 的数据，不包含则不进行时间统计
        if (timeData.containsKey(sid) && endTime > 0) {

            // Example: begin 1000, end 4500 gives 3500, which is added to any total already stored
            // for this sid. The long difference is narrowed to int.
            int durationTime = (int) (endTime - timeData.get(sid));

            // 有的话累计起来再存放进 durationData
            if (durationData.containsKey(sid)) {

                // The start time is removed below, so the sid must be begun again before another
                // segment can be added.
                durationTime += durationData.get(sid);
            }
            durationData.put(sid, durationTime);

            // 记录完后，就将 timeData 里的数据清空
            timeData.remove(sid);
        }
    }

    /**
     * 设置结束时间,点位参数即有时间参数添加
     *
     * @param sid
     * @param extraData
     */
    public void finishEndTimeEvent(String sid, HashMap<String, Object> extraData) {

        // 需要判断 durationData 中是否包含有 sid 的数据，不包含则不进行时间统计
        if (durationData.containsKey(sid)) {
            // Only the accumulated total is reported. A start time still pending is discarded
            // without being counted. Example: segments of 3500 and 2000 report duration 5500.
            int durationTime = 0;
            // 有的话累计起来再进行打点
            if (durationData.containsKey(sid)) {
                durationTime += durationData.get(sid);
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("duration", durationTime);

            if (extraData != null) {
                // Removes "duration" from the caller's own map, so putAll cannot overwrite the
                // computed value.
                extraData.remove("duration");
                map.putAll(extraData);
            }
            addReportEvent(sid, map);

            // 记录完后，就将相应的数据清空
            durationData.remove(sid);
            timeData.remove(sid);
        }
    }


    /**
     * 设置结束时间 点位参数即有时间参数添加
     *
     * @param sid
     * @param extraData
     */
    public void addEndTimeEvent(String sid, long endTime, HashMap<String, Object> extraData) {
        // With endTime ≤ 0 nothing is reported and the stored timing state is kept. Otherwise the
        // open segment, if any, is added to the accumulated total. Example: begin 1000, end 3000
        // plus an accumulated 5500 gives 7500. An id that was never begun still reports duration
        // 0.
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 直接进行打点
        if (endTime > 0) {

            // 积累时长
            int durationTime=0;

            if(timeData.containsKey(sid)){

                durationTime= (int) (endTime - timeData.get(sid));
            }

            // 有的话累计起来再进行打点
            if (durationData.containsKey(sid)) {

                durationTime += durationData.get(sid);
            }

            map.put("duration", durationTime);

            if (extraData != null) {
                extraData.remove("duration");
                map.putAll(extraData);
            }

            addReportEvent(sid, map);

            // 记录完后，就将相应的数据清空
            durationData.remove(sid);
            timeData.remove(sid);
        }
    }


    /**
     * 统计事件加入队列
     *
     * @param sid
     * @param extraData
     */
    public void addReportEvent(final String sid, HashMap<String, Object> extraData) {
        // The shallow copy is taken on the caller's thread, so keys the caller later adds or
        // removes do not change the queued event.
        Map copyExtraData = null;
        if(extraData != null){
             copyExtraData = new HashMap<String, Object>(extraData);
        }
        final Map finalCopyExtraData = copyExtraData;
        threadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventReport eventReport = new EventReport();
                        eventReport.setEventID(sid);
                        eventReport.setIsUpload(0);
                        eventReport.setTimestamp(System.currentTimeMillis());
                        if(finalCopyExtraData != null){
                            try {
                                // The map becomes a fastjson string, is parsed into a JSONObject
                                // and stored as its string form. If parsing throws, data stays
                                // null and the event is still stored.
                                eventReport.setData(String.valueOf(NBSJSONObjectInstrumentation.init(JSON.toJSONString(finalCopyExtraData).toString())));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on the handler thread, after the event's fields are set.
                        addReport(eventReport);
                    }
                });
    }

    /**
     * 上传统计事件
     */
    public void uploadReport(final long date) {
        // The flag is checked and set on the caller's thread before posting, so repeat calls are
        // dropped until it is cleared.
        if(!isUploading) {
            isUploading = true;

            threadHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            List<EventReport> eventReportList = mEventReportDbManager.queryReports(date);
                            if (eventReportList == null || eventReportList.isEmpty()) {
                                isUploading = false;
                                return;
                            }
                            // The success handler reads this same list back through getReports to
                            // mark exactly these reports uploaded.
                            EventReportRequest eventReportRequest = new EventReportRequest(eventReportList, mLSReportInitBean);
                            eventReportRequest.setIsGzip(true);
                            sendRequest(eventReportRequest);
                        }
                    });
        }

    }

    @Override
    protected void processSuccessResponse(BaseResponse baseResponse, LogicCallback callback,
                                          String mExecuteType, Intent mIntent) {
        // Responses for other request types are ignored here.
        if (baseResponse.getmRequest() instanceof EventReportRequest) {
            EventReportRequest eventReportRequest = (EventReportRequest) baseResponse.getmRequest();
            mEventReportDbManager.onReportsUploaded(eventReportRequest.getReports());
            SettingsStore settingsStore=SettingsStore.getInstance();
            long multiple = settingsStore.getLong("MULTIPLE", 0L);
            int multipleInt= new Long(multiple).intValue();
            // A success resets the failure count to 0. Example: two failed uploads leave MULTIPLE
            // at 2, and the next success sets it to 0.
            settingsStore.putLong("MULTIPLE", new Long(0));
            // Records the local time of the last successful upload as "yyyy-MM-dd HH:mm:ss".
            settingsStore.putString("EVENTREPORTDATE",simpleDateFormat.format(new Date()));
            isUploading = false;
        }
    }

    @Override
    protected void processFailResponse(BaseResponse baseResponse, LogicCallback callback, String mExecuteType, Intent mIntent) {
        if ( baseResponse.getmRequest() instanceof  EventReportRequest) {
            isUploading = false;
            SettingsStore settingsStore=SettingsStore.getInstance();
            long multiple = settingsStore.getLong("MULTIPLE", 0L);
            int multipleInt= new Long(multiple).intValue();
            // The stored long is narrowed to int before 1 is added, so each failed upload raises
            // the count by one.
            settingsStore.putLong("MULTIPLE", new Long(multipleInt+1));
            LogUtils.log(TAG,"processFailResponse " +baseResponse.getErrorMsg());
        }

    }

    private boolean isUploadReport(long date) {
        return reportCache != null ? reportCache.shouldUpload(date) : true;
    }

    private void addReport(EventReport eventReport) {
        // The insert comes first so the upload query can include this event. uploadReport, called
        // from this thread, posts its query behind the current task.
        mEventReportDbManager.insertReport(eventReport);
        long date = mEventReportDbManager.getReportDate();
        if (isUploadReport(date)) {
            uploadReport(date);
        }
    }

    /**
     * 初始化 GreenDao
     */
    private void initGreenDao() {
        String dbName= mLSReportInitBean.getDbName();
        // TextUtils.isEmpty is true for both null and "", so either falls back to
        // "ls_report_cache".
        if(TextUtils.isEmpty(dbName)){
            dbName="ls_report_cache";
        }
        EventReportDaoSession.EventReportOpenHelper EventReportOpenHelper = new
                EventReportDaoSession.EventReportOpenHelper(AppContext.getContext(), dbName);
        // The writable database is opened on the constructing thread, before the handler thread
        // exists.
        Database db = EventReportOpenHelper.getWritableDb();
        mEventReportDao = new EventReportDaoSession(db).newSession().getEventReportDao();
    }

}
