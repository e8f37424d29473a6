/*
 * Loads resting heart records for callers, choosing between a local database read and a network
 * sync based on two stored sync-range timestamps. getRestingHeartByTime picks the source. The
 * network path repeats syncHeartRateAnalysis until the synced range covers the requested start or
 * the retry budget runs out, then falls through to the same database path. The database path
 * builds one placeholder RestingHeartRecord per day and fills matching silent rate rows from a
 * query run in executeReadDbTask. It then posts the finished list to the callback through
 * mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.heartrate.manager.restingheart;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 静息心率管理器
 */
public class RestingHeartManager extends BaseAppLogicManager {
    /**
     * Retry budget for loadNetHeartRateAnalysisByTime: it starts at 3 and drops by one per
     * successful sync that still leaves the start uncovered, so up to four sync calls happen
     * before the database is read.
     */
    private final int MAX_SYNC_COUNT = 3;       //最大同步次数

    private static volatile RestingHeartManager sInstance = null;

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static RestingHeartManager getInstance() {
        if (sInstance == null) {
            synchronized (RestingHeartManager.class) {
                if (sInstance == null) {
                    sInstance = new RestingHeartManager();
                }
            }
        }
        return sInstance;
    }

    public RestingHeartManager() {

    }

    /**
     * 加载指定时间段的心率分析
     */
    public void getRestingHeartByTime(final Date startDay, final Date endDay, final RestingHeartCallback callback) {
        // Both bounds come from preferences; zero or below on either side counts as no synced
        // range yet and sends the request to the network.
        long startTs = PreferenceUtils.getHeartRateSyncStartTs();
        long endTs = PreferenceUtils.getHeartRateSyncEndTs();
        if (startTs <= 0 || endTs <= 0) {
            //加载网络数据
            loadNetHeartRateAnalysisByTime(startDay, endDay, callback, MAX_SYNC_COUNT);
        } else {
            // A stored start at or after the stored end goes straight to the database. Otherwise
            // the database is used only when startDay is at or after the stored end. Example: with
            // a stored range of 100 to 200, a startDay at 150 goes to the network and one at 250
            // to the database.
            if (startTs >= endTs) {
                //加载数据库数据
                loadDbRestingHeartStatisticsByTime(startDay, endDay, callback);
            } else {
                //满足查询条件则从数据库读取，不满足则从网络读取
                if (startDay.getTime() >= endTs) {
                    //加载数据库数据
                    loadDbRestingHeartStatisticsByTime(startDay, endDay, callback);
                } else {
                    //加载网络数据
                    loadNetHeartRateAnalysisByTime(startDay, endDay, callback, MAX_SYNC_COUNT);
                }
            }
        }
    }

    /**
     * Recursive retry: the anonymous callback calls this method again with retryCount minus one
     * until the loop ends.
     */
    private void loadNetHeartRateAnalysisByTime(final Date startDay, final Date endDay, final RestingHeartCallback callback, final int retryCount) {
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, new HeartRateAnalysisSyncCallback() {

            @Override
            public void onSyncHeartRateAnalysisSuccess(int type, int size) {
                // The end timestamp is re-read after each sync so the check uses the latest stored
                // value. The chain stops once startDay is at or after it, or when retryCount
                // reaches zero, and either way the result comes from
                // loadDbRestingHeartStatisticsByTime.
                long endTs = PreferenceUtils.getHeartRateSyncEndTs();
                if (startDay.getTime() < endTs && retryCount > 0) {
                    loadNetHeartRateAnalysisByTime(startDay, endDay, callback, (retryCount - 1));
                } else {
                    loadDbRestingHeartStatisticsByTime(startDay, endDay, callback);
                }
            }

            @Override
            public void onSyncHeartRateAnalysisFail(int type, String msg) {
                // A failed sync ends the chain at once with no database read, and the sync's type
                // value is passed on as the callback's retCode.
                callback.onFail(type, msg);
            }

            // Sport analysis results play no part in this flow.
            @Override
            public void onSyncSportHeartRateAnalysisSuccess(int type, int size) {

            }

            @Override
            public void onSyncSportHeartRateAnalysisFail(int type, String msg) {

            }
        });
    }

    private void loadDbRestingHeartStatisticsByTime(Date startDay, Date endDay, final RestingHeartCallback callback) {
        long localeStartTs = PreferenceUtils.getHeartRateSyncStartTs();            //本地数据库区间开始日期
        // The query range runs from 00:00:00 on startDay's date to 23:59:59 on endDay's date, in
        // the default time zone.
        Calendar rangeStart = Calendar.getInstance();
        rangeStart.setTime(startDay);
        rangeStart.set(Calendar.HOUR_OF_DAY, 0);
        rangeStart.set(Calendar.MINUTE, 0);
        rangeStart.set(Calendar.SECOND, 0);
        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.setTime(endDay);
        rangeEnd.set(Calendar.HOUR_OF_DAY, 23);
        rangeEnd.set(Calendar.MINUTE, 59);
        rangeEnd.set(Calendar.SECOND, 59);
        // loop starts at startDay itself, not rangeStart, so each placeholder keeps startDay's
        // time of day. Example: startDay 1 March 10:00 and endDay 3 March give records at 10:00 on
        // 1, 2 and 3 March. 4 March 10:00 is past 23:59:59 on 3 March and ends the loop.
        final Calendar loop = Calendar.getInstance();
        loop.setTime(startDay);
        final List<RestingHeartRecord> list = new ArrayList<>();
        int index = 0;
        // The do-while always adds at least one record, even when endDay precedes startDay. index
        // is checked after its increment, so at most 1096 records are built.
        do {
            RestingHeartRecord restingHeart = new RestingHeartRecord();
            restingHeart.setTime(loop.getTimeInMillis());
            list.add(restingHeart);
            loop.add(Calendar.DAY_OF_YEAR, 1);
            index++;
        } while (loop.getTimeInMillis() <= rangeEnd.getTimeInMillis() && index <= 1095 /* 最大查三年 */);
        final Date startDayTime = rangeStart.getTime();
        final Date endDayTime = rangeEnd.getTime();
        // The range reaches the query as text in yyyy-MM-dd HH:mm:ss form.
        final String startTimeText = com.calrovia.common.DateUtils.format(startDayTime, "yyyy-MM-dd HH:mm:ss");
        final String endTimeText = com.calrovia.common.DateUtils.format(endDayTime, "yyyy-MM-dd HH:mm:ss");
        // The query and the matching run inside executeReadDbTask; list is filled there and only
        // handed out afterwards through the handler post.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<HeartRateAnalysis> data = DataService.getInstance().getHeartRateAnalysisDBManager()
                        .listSilentRatesBetween(CalroviaApplication.getLoginUserId2(), startTimeText, endTimeText);

                // searchIndex is never reset, so matching is one forward pass over the days, and
                // rows must arrive in ascending day order. A row whose day lies before the current
                // position is left unmatched, and a row with no matching day moves searchIndex to
                // the end, so no later row matches. break leaves searchIndex on the matched day,
                // so several rows on one day overwrite each other and the last one wins.
                int searchIndex = 0;
                for (int i = 0; i < data.size(); i++) {
                    HeartRateAnalysis hear = data.get(i);
                    String measurementTime = hear.getMeasurementTime();
                    for (; searchIndex < list.size(); searchIndex++) {
                        RestingHeartRecord record = list.get(searchIndex);
                        // Matching is by prefix: the row's measurement time must begin with the
                        // record's getYmdTime text.
                        if (measurementTime.startsWith(record.getYmdTime())) {
                            record.setHeartRateAnalysis(hear);
                            break;
                        }
                    }
                }
                // Results go back through mLogicManagerHandler rather than from the task that ran
                // the query.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // startDayTime is startDay moved to midnight, not the startDay passed in.
                        callback.onResult(startDayTime, list);
                    }
                });
            }
        });
    }

    /**
     * 加载所有静息心率列表
     */
    public void loadRestingHeartRateAnalysisList(final RestingHeartCallback callback) {
        // Reads every resting record for the logged-in user, with no date range or placeholders,
        // and posts the list back. The Date passed to onResult is the current time, not a range
        // start.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List data = DataService.getInstance().getHeartRateAnalysisDBManager().listRestingRecords(CalroviaApplication.getLoginUserId2());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Date(), data);
                    }
                });
            }
        });
    }


}
