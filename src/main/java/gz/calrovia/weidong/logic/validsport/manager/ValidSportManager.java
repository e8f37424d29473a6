/*
 * Keeps local valid-sport records and weekly targets in step with the server, and builds week
 * summaries from them. Each sync method reads its timestamps from SyncTimestamps and sends a
 * request tagged "1" for new data or "0" for history. processSuccessResponse routes each reply by
 * request type and tag, moves the matching timestamp, saves the rows on the write-DB task and
 * reports the count through ErrorCallback.onError. Targets are cached in mValidSportTargets for
 * the user named in isLoadTarget, and clearing that field forces the next lookup to reload. Week
 * queries run on the read-DB task and post their results through mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.validsport.manager;

import android.content.Intent;
import android.util.LongSparseArray;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.DateUtils2;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.base.a.ErrorCallback;
import gz.calrovia.weidong.logic.base.a.TaskCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.validsport.callback.ValidSportWeekCallback;
import gz.calrovia.weidong.logic.validsport.callback.ValidSportWeeksCallback;
import gz.calrovia.weidong.logic.validsport.database.ValidSportDbHolder;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;
import gz.calrovia.weidong.logic.validsport.protocol.SetValidSportTargetRequest;
import gz.calrovia.weidong.logic.validsport.protocol.SetValidSportTargetResponse;
import gz.calrovia.weidong.logic.validsport.protocol.SyncValidSportForServiceRequest;
import gz.calrovia.weidong.logic.validsport.protocol.SyncValidSportForServiceResponse;
import gz.calrovia.weidong.logic.validsport.protocol.SyncValidSportTargetRequest;
import gz.calrovia.weidong.logic.validsport.protocol.SyncValidSportTargetResponse;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ValidSportManager extends BaseAppLogicManager implements ValidSportService {

    /**
     * Earliest instant covered by the week list; getLocalValidSportByWeekList starts from the week
     * that contains it.
     */
    public final static long VALID_START_TIME = 1514995200000L;//综合监测的起始时间

    /**
     * Target rows for the user named in isLoadTarget, kept in the order queryTargets returns them;
     * both lookups take the first matching element, so this order decides which target applies.
     */
    private List<ValidSportTarget> mValidSportTargets = new ArrayList<>();//运动保存目标

    /**
     * Empty means the cache is stale. Volatile so that a reset made on the write-DB task or the
     * handler thread, outside the synchronized lookups, is seen by them.
     */
    private volatile String isLoadTarget = "";//已加载目标所对应的用户

    @Override
    public void syncNewValidSportForService(ErrorCallback callback) {
        // With no stored timestamp (0), the new and history timestamps are both set to now, so
        // both syncs start from the same instant.
        long newTs = SyncTimestamps.getNewTs();

        if (newTs == 0) {
            newTs = System.currentTimeMillis();
            SyncTimestamps.setNewTs(newTs);
            SyncTimestamps.setHistoryTs(newTs);
        }
        // Argument 1 and tag "1" mark a new-data sync; processSuccessResponse uses the tag to
        // store the returned ts as the new timestamp.
        sendRequest(new SyncValidSportForServiceRequest(newTs, CalroviaApplication.getLoginUserId2(), 1), callback, String.valueOf(1));

    }

    @Override
    public void syncHistoryValidSportForService(ErrorCallback callback) {
        //对比时间戳与本地最早记录时间戳是否一致，一致则不用同步
        long historyTs = SyncTimestamps.getHistoryTs();
        long firstTs = SyncTimestamps.getFirstTs();

        // The history timestamp has reached the server's first-record timestamp, so nothing older
        // is left; the caller gets onError(0), the same signal as a sync that returned no rows.
        if (historyTs != 0 && historyTs == firstTs) {
            if (callback != null) {
                callback.onError(0);
            }
            return;
        }
        //如果时间戳为0，以当前时间作为历史同步的起点
        if (historyTs == 0) {
            // 259,200,000 ms is 3 days, so a history start at T sets the new timestamp to T minus
            // 3 days, unlike the target version, which sets both to T.
            historyTs = System.currentTimeMillis();
            SyncTimestamps.setNewTs(historyTs - 259200000L);//三天前
            SyncTimestamps.setHistoryTs(historyTs);
        }

        // Argument 0 and tag "0" mark a history sync, so the returned ts goes to the history
        // timestamp.
        sendRequest(new SyncValidSportForServiceRequest(historyTs, CalroviaApplication.getLoginUserId2(), 0), callback, String.valueOf(0));
    }

    /**
     * 设置活跃目标（天数）
     */
    @Override
    public void setValidSportTarget(int target, TaskCallback callback) {
        // Sent without a tag; on success the returned target is saved and the cache is reset, and
        // on failure TaskCallback.onFailure gets the server's code and message.
        sendRequest(new SetValidSportTargetRequest(CalroviaApplication.getLoginUserId2(), target), callback);
    }


    /**
     * 获取当前目标
     */
    @Override
    public synchronized ValidSportTarget getCurrentTarget() {
        // Uses the cache only if it was loaded for the current user; returns the first cached row
        // without checking its start week, or null when the user has no targets.
        if (isLoadTarget.equals(CalroviaApplication.getLoginUserIdString())) {
            if (mValidSportTargets != null && mValidSportTargets.size() > 0) {
                return mValidSportTargets.get(0);
            }
            return null;
        }

        // The cache was loaded for another user or never loaded, so this user's targets are
        // reloaded from the database first.
        mValidSportTargets.clear();
        mValidSportTargets.addAll(ValidSportDbHolder.getInstance().getTargetManager().queryTargets(CalroviaApplication.getLoginUserId2()));
        isLoadTarget = CalroviaApplication.getLoginUserIdString();
        if (mValidSportTargets.size() > 0) {
            return mValidSportTargets.get(0);
        }
        return null;
    }

    @Override
    public void syncNewValidSportTargetForService(ErrorCallback callback) {
        long newTs = SyncTimestamps.getTargetNewTs();

        // Same first-run rule as for records: both target timestamps start at now.
        if (newTs == 0) {
            newTs = System.currentTimeMillis();
            SyncTimestamps.setTargetNewTs(newTs);
            SyncTimestamps.setTargetHistoryTs(newTs);
        }
        sendRequest(new SyncValidSportTargetRequest(newTs, CalroviaApplication.getLoginUserId2(), 1), callback, String.valueOf(1));

    }

    @Override
    public void syncHistoryValidSportTargetForService(ErrorCallback callback) {
        //对比时间戳与本地最早记录时间戳是否一致，一致则不用同步
        long historyTs = SyncTimestamps.getTargetHistoryTs();
        long firstTs = SyncTimestamps.getTargetFirstTs();

        // Same stop rule as the record history sync, but it compares the target timestamps.
        if (historyTs != 0 && historyTs == firstTs) {
            if (callback != null) {
                callback.onError(0);
            }
            return;
        }

        if (historyTs == 0) {
            // Both target timestamps get the same instant here, with no 3-day offset.
            historyTs = System.currentTimeMillis();
            SyncTimestamps.setTargetNewTs(historyTs);
            SyncTimestamps.setTargetHistoryTs(historyTs);
        }


        sendRequest(new SyncValidSportTargetRequest(historyTs, CalroviaApplication.getLoginUserId2(), 0), callback, String.valueOf(0));
    }

    /**
     * 获取本周数据
     */
    public void getCurrentWeekValidSport(final ValidSportWeekCallback callback) {
        // The query runs on the read-DB task, and the result is posted through
        // mLogicManagerHandler, so the callback runs on that handler's thread.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final Date current = new Date();
                //获取本周开始日期
                Date startDate = DateUtils2.getWeekStart(current);
                String startTime = DateUtils2.formatDate(DateUtils2.getDateFormat(), startDate);
                //本周结束日期
                Date endDate = DateUtils2.getWeekEnd(current);
                String endTime = DateUtils2.formatDate(DateUtils2.getDateFormat(), endDate);
                // Records are selected by dates formatted with DateUtils2's date format, from the
                // start to the end of the week that contains today.
                List<ValidSportRecord> records = ValidSportDbHolder.getInstance().getRecordManager().queryRecords(CalroviaApplication.getLoginUserId2(), startTime, endTime);
                TimeUtils.dateToInt(startDate);
                final ValidSportWeek validSportWeek = new ValidSportWeek(startDate);
                for (int i = 0; i < records.size(); i++) {
                    validSportWeek.addRecord(records.get(i));
                }
                // computeSums runs once, after every record of the week has been added.
                validSportWeek.computeSums();
                // The goal comes from the first cached target whose start week is on or before
                // this week's end, as chosen by getValidSportTarget.
                ValidSportTarget validSportTarget = getValidSportTarget(validSportWeek.getEndTime());
                if (validSportTarget != null) {
                    validSportWeek.setGoal(validSportTarget.getTarget());
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onWeekLoaded(validSportWeek);
                    }
                });
            }
        });
    }

    /**
     * 根据天数获取当前目标
     */
    @Override
    public synchronized ValidSportTarget getValidSportTarget(int trueDate) {
        // Same per-user reload as getCurrentTarget; synchronized so a reload and a scan of the
        // list never overlap on two threads.
        if (!isLoadTarget.equals(CalroviaApplication.getLoginUserIdString())) {
            mValidSportTargets.clear();
            mValidSportTargets.addAll(ValidSportDbHolder.getInstance().getTargetManager().queryTargets(CalroviaApplication.getLoginUserId2()));
            isLoadTarget = CalroviaApplication.getLoginUserIdString();
        }
        for (int i = 0; i < mValidSportTargets.size(); i++) {
            ValidSportTarget target = mValidSportTargets.get(i);
            // Returns the first row in list order whose user matches and whose start week is on or
            // before trueDate. For example, with rows starting at 20 and then 10, trueDate 15
            // skips the first row and returns the second; null if no row qualifies.
            if (target.getUserId() == CalroviaApplication.getLoginUserId2() && trueDate >= target.getStartWeek()) {
                return target;
            }
        }
        return null;
    }


    /**
     * 获取当前用户的全部数据，从起始时间开始到现在，分成七天一组，不够部分用0填充
     */
    @Override
    public void getLocalValidSportByWeekList(final ValidSportWeeksCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                List<ValidSportRecord> validSportRecords = ValidSportDbHolder.getInstance().getRecordManager().queryAllRecords(CalroviaApplication.getLoginUserId2());
                // Builds one empty week for each 7-day step, from the week containing
                // VALID_START_TIME up to now, keyed by the week's start in millis; LongSparseArray
                // keeps its keys sorted in ascending order.
                long date = DateUtils2.getWeekStart(new Date(VALID_START_TIME)).getTime();//七天中的起始日期
                long current = System.currentTimeMillis();//七天中的结束日期，可能是本周
                LongSparseArray<ValidSportWeek> sports = new LongSparseArray<>();
                Calendar calendar = Calendar.getInstance();
                while (date < current) {
                    calendar.setTimeInMillis(date);
                    ValidSportWeek validSportWeek = new ValidSportWeek(calendar.getTime(), false);
                    sports.put(calendar.getTimeInMillis(), validSportWeek);//按照时间排序
                    // Steps with Calendar by 7 calendar days, so each key keeps the same local
                    // time of day even across a daylight-saving change, where a fixed millisecond
                    // step would drift.
                    calendar.add(Calendar.DAY_OF_YEAR, 7);//一周后
                    date = calendar.getTimeInMillis();
                }

                // week is the week being filled. When addRecord returns false, that week is closed
                // (its sums and goal are set) and the record moves to the week for its own date.
                ValidSportWeek week = null;
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < validSportRecords.size(); i++) {
                    ValidSportRecord record = validSportRecords.get(i);
                    Date current2 = DateUtils2.parseDate(DateUtils2.getDateFormat(), record.getBeginMeasurementDate());
                    // Skips records dated more than 100,000 ms (100 s) after this pass started; a
                    // record whose date cannot be parsed is not skipped here.
                    if (current2 != null && current2.getTime() > currentTime + 100000L) {
                        continue;
                    }

                    if (week == null) {
                        // The first kept record picks the starting week; if its week start has no
                        // entry, for example a date before VALID_START_TIME's week, the record is
                        // dropped and the next record tries again.
                        week = sports.get(DateUtils2.parseWeekStart(record.getBeginMeasurementDate()).getTime());
                        if (week == null) {//未取到，不继续了
                            continue;
                        }
                        week.init();
                    }
                    if (!week.addRecord(record)) {
                        week.computeSums();
                        ValidSportTarget validSportTarget = getValidSportTarget(week.getEndTime());
                        if (validSportTarget != null) {
                            week.setGoal(validSportTarget.getTarget());
                        }
                        // If the record's week has no entry, the record is dropped and week
                        // becomes null, so the next record starts a fresh lookup and init at the
                        // null check above.
                        week = sports.get(DateUtils2.parseWeekStart(record.getBeginMeasurementDate()).getTime());
                        if (week != null) {
                            week.addRecord(record);
                        }
                    }
                }
                // The last filled week is never closed by a rejected record, so its sums and goal
                // are computed here.
                if (week != null) {
                    week.computeSums();
                    ValidSportTarget validSportTarget = getValidSportTarget(week.getEndTime());
                    if (validSportTarget != null) {
                        week.setGoal(validSportTarget.getTarget());
                    }
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Weeks that no record reached stay as created with the false flag, so
                        // every week from the start to now appears in the list.
                        List<ValidSportWeek> list = new ArrayList<ValidSportWeek>();
                        for (int i = 0; i < sports.size(); i++) {
                            list.add(sports.valueAt(i));
                        }
                        //倒序对结果进行排列
                        Collections.sort(list, new Comparator<ValidSportWeek>() {
                            // Compares start dates in reverse, so the newest week comes first.
                            public int compareWeeks(ValidSportWeek lhs, ValidSportWeek rhs) {
                                return rhs.getStartDate().compareTo(lhs.getStartDate());
                            }
                            @Override
                            public int compare(ValidSportWeek o1, ValidSportWeek o2) {
                                return compareWeeks(o1, o2);
                            }
                        });
                        callback.onWeeksLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 判断是否按指定日期同步数据
     *
     * @param startDate 起始日期，结束日期为本周
     */
    public boolean ifSyncDataByTime(Date startDate) {
        // True when the history timestamp equals the server's first-record timestamp, or when
        // startDate is at or after the history timestamp; false before any sync has stored a
        // first-record timestamp.
        long historyTs = SyncTimestamps.getHistoryTs();
        long firstTs = SyncTimestamps.getFirstTs();//首条数据日期
        if (firstTs == 0) {
            return false;
        }
        if (historyTs == firstTs) {
            return true;//已经同步到最远了，不用再同步了
        } else if (startDate.getTime() >= historyTs) {
            return true;//起始日期获取历史数据，大于记录的历史时间戳，不用同步
        }

        return false;
    }

    public boolean isShowValidSport() {
        // Shows the section only when at least one record row exists locally.
        int count = ValidSportDbHolder.getInstance().getRecordManager().countRecords();
        return count > 0;
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String callbackTag, Intent intent) {
        // The base handler runs first; the branches below then choose by the class of the request
        // that the response carries.
        super.processSuccessResponse(response, callback, callbackTag, intent);

        if (response == null) {
            return;
        }

        if (response.getmRequest() instanceof SetValidSportTargetRequest) {
            if (callback instanceof TaskCallback) {
                // Clears the cache marker so the next target lookup reloads from the database; the
                // save runs on this thread, before onDone is called.
                isLoadTarget = "";
                TaskCallback taskCallback = (TaskCallback) callback;
                final SetValidSportTargetResponse targetResponse = (SetValidSportTargetResponse) response;
                if(targetResponse.getValidSportTarget()!=null){
                    ValidSportDbHolder.getInstance().getTargetManager().saveTarget(targetResponse.getValidSportTarget());
                }
                taskCallback.onDone();
            }
        } else if (response.getmRequest() instanceof SyncValidSportForServiceRequest) {
            final SyncValidSportForServiceResponse syncResponse = (SyncValidSportForServiceResponse) response;

            // Tag "0" moves the history timestamp and tag "1" the new timestamp to the returned
            // ts. The first-record timestamp is stored in both cases, and
            // syncHistoryValidSportForService uses it to tell when history is used up.
            if (String.valueOf(0).equals(callbackTag)) {
                //保存历史同步时间戳
                SyncTimestamps.setHistoryTs(syncResponse.getTs());
            } else if (String.valueOf(1).equals(callbackTag)) {
                //新同步时间戳
                SyncTimestamps.setNewTs(syncResponse.getTs());
            }
            SyncTimestamps.setFirstTs(syncResponse.getFirstTs());
            final List<ValidSportRecord> records = syncResponse.getValidSportRecords();
            if (records != null && records.size() > 0) {

                isLoadTarget = "";
                // Rows are saved on the write-DB task, and the caller is told only after the save,
                // on the handler thread.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ValidSportDbHolder
                                .getInstance()
                                .getRecordManager()
                                .saveRecords(records);
                        // onError carries the number of rows received; callers get 0 from the
                        // empty branch and from the early return in the history syncs, so a
                        // positive value means rows were saved.
                        if (callback != null && callback instanceof ErrorCallback) {
                            final ErrorCallback errorCallback = (ErrorCallback) callback;
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    errorCallback.onError(records.size());
                                }
                            });
                        }
                    }
                });


            } else {
                // No rows: reports 0 at once, on the thread that delivered the response, not
                // through the handler.
                if (callback != null && callback instanceof ErrorCallback) {
                    ((ErrorCallback) callback).onError(0);
                }
            }


        } else if (response.getmRequest() instanceof SyncValidSportTargetRequest) {
            final SyncValidSportTargetResponse syncResponse = (SyncValidSportTargetResponse) response;

            // Same tag rule as for records, applied to the target timestamps.
            if (String.valueOf(0).equals(callbackTag)) {
                //保存历史同步时间戳
                SyncTimestamps.setTargetHistoryTs(syncResponse.getTs());
            } else if (String.valueOf(1).equals(callbackTag)) {
                //新同步时间戳
                SyncTimestamps.setTargetNewTs(syncResponse.getTs());
            }
            SyncTimestamps.setTargetFirstTs(syncResponse.getFirstTs());
            final List<ValidSportTarget> targets = syncResponse.getValidSportTargets();
            if (targets != null && targets.size() > 0) {
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        ValidSportDbHolder
                                .getInstance()
                                .getTargetManager()
                                .saveTargets(targets);
                        // The marker is cleared after the targets are saved, and again on the
                        // handler thread just before the callback, so a lookup that ran during the
                        // save reloads the new rows.
                        isLoadTarget = "";
                        if (callback != null && callback instanceof ErrorCallback) {
                            final ErrorCallback errorCallback = (ErrorCallback) callback;
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadTarget = "";
                                    errorCallback.onError(targets.size());
                                }
                            });
                        }
                    }
                });
            } else {
                if (callback != null && callback instanceof ErrorCallback) {
                    ((ErrorCallback) callback).onError(0);
                }
            }
        }

    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String callbackTag, Intent intent) {
        super.processFailResponse(response, callback, callbackTag, intent);
        // Routes each failure by request class. A failed target set goes to
        // TaskCallback.onFailure, and both sync types go to ErrorCallback.onErrorMessage. No
        // timestamp changes, so a retry sends from the same point.
        if (response.getmRequest() instanceof SetValidSportTargetRequest) {
            if (callback != null && callback instanceof TaskCallback) {
                ((TaskCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (response.getmRequest() instanceof SyncValidSportForServiceRequest) {
            if (callback != null && callback instanceof ErrorCallback) {
                ((ErrorCallback) callback).onErrorMessage(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (response.getmRequest() instanceof SyncValidSportTargetRequest) {
            if (callback != null && callback instanceof ErrorCallback) {
                ((ErrorCallback) callback).onErrorMessage(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    /**
     * Wraps one analysis in a list and sends an upload request with no callback or tag; no branch
     * of the response handlers matches this request type.
     */
    public void testAddSportHeart(SportHeartRateAnalysis analysis) {
        List<SportHeartRateAnalysis> analysisList=new ArrayList<>();
        analysisList.add(analysis);
        sendRequest(new UploadSportHeartRateAnalysisRequest(analysisList));

    }
}
