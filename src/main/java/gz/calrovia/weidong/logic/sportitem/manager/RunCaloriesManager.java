/*
 * Turns running-calorie records from the band into stored RunCalories rows, uploads unsent rows,
 * pulls rows from the server and rebuilds a per-minute series for a sport item. Device data enters
 * through receiveBleData or flushDeviceData and passes through disposeRunningCalorieData, which
 * inserts rows that are not duplicates and then calls uploadRunCaloriesToServer. Uploads share
 * idList and isUploading with the response handlers, which reset both when a response arrives.
 * Server pulls use three preference timestamps (history, new, first), which are sent as the
 * request ts and updated in processSuccessResponse according to the sync type carried as the
 * request tag.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import android.content.Intent;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.callback.RunCaloriesCallback;
import gz.calrovia.weidong.logic.sportitem.callback.RunCaloriesSyncCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesFromServerRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesFromServerResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesToServerRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunCaloriesToServerResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 跑姿数据Manager
 */

public class RunCaloriesManager extends BaseAppLogicManager {
    /**
     * Preference keys for the three sync timestamps. The getters below read them with a default of
     * 0 and clamp negatives to 0, so 0 means nothing has been stored yet.
     */
    public static final String RUN_CALORIES_HISTORY = "RUN_CALORIES_HISTORY";
    public static final String RUN_CALORIES_NEW = "RUN_CALORIES_NEW";
    public static final String RUN_CALORIES_FIRST = "RUN_CALORIES_FIRST";

    /**
     * Ids of the rows in the upload now in flight. uploadRunCaloriesToServer fills it and the
     * success handler reads it, so rows inserted after the request was sent are not marked
     * uploaded.
     */
    private ArrayList<String> idList = new ArrayList<String>();
    /**
     * True from sending an upload until its success or failure response arrives. While it is set,
     * further upload calls send nothing.
     */
    private boolean isUploading;

    /**
     * 上传跑姿数据
     */
    public void uploadRunCaloriesToServer() {
        // The pending-row query and the in-flight check both run on the read-db task, not on the
        // caller's thread.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                //查询上传状态为“未上传”的数据
                long userId = CalroviaApplication.getLoginUserId2();
                List<RunCalories> runCaloriesList = DataService.getInstance().getRunCaloriesDbManager().queryNotUploaded(userId);
                // Nothing is sent when no row is pending or when an upload is already in flight. A
                // later call picks up any rows left over.
                if (runCaloriesList.size() > 0 && !isUploading) {
                    // The list is rebuilt from scratch so that it holds exactly the ids of the
                    // rows in this request.
                    idList.clear();
                    //获取需上传的跑姿数据ID
                    if (runCaloriesList.size() > 0) {
                        for (RunCalories runCalories : runCaloriesList) {
                            idList.add(runCalories.getId());
                        }
                    }
                    SyncRunCaloriesToServerRequest syncRunCaloriesToServerRequest = new SyncRunCaloriesToServerRequest(runCaloriesList);
                    sendRequest(syncRunCaloriesToServerRequest);
                    isUploading = true;
                }
            }
        });

    }


    /**
     * Returns the stored end time if one is set. Otherwise it takes the start time with seconds
     * dropped and adds timeUnit × quantity seconds minus one. Example: a start of 10:00:30 with
     * timeUnit 60 and quantity 5 gives 300 seconds and an end of 10:04:59.
     */
    public String getRunCaloriesEndTime(RunCalories runCalories) {
        if (runCalories.getEndTime() != null) {
            return runCalories.getEndTime();
        }

        Date date = DateUtils2.parseDate(DateUtils2.getDefaultPattern(), runCalories.getStartTime());
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int seconds = (runCalories.getTimeUnit() * runCalories.getQuantity());
        instance.set(Calendar.SECOND, 0);
        instance.add(Calendar.SECOND, (seconds - 1));
        String endTime = DateUtils2.formatDateTime(instance.getTime());
        return endTime;
    }

    /**
     * 获取跑姿数据的最小/最大值
     */
    public float[] getMaxCalories(RunCalories mRunCalories) {
        // Returns {min, max} taken from a sorted clone, so the array returned by getCaloriesList
        // is not reordered. The series must hold at least one value, since index 0 is read.
        float[] cacheMaxMin = new float[2];
        float newMax = 0;
        float[] caloriesList = mRunCalories.getCaloriesList().clone();
        Arrays.sort(caloriesList);
        newMax = caloriesList[0];
        cacheMaxMin[0] = newMax;
        newMax = caloriesList[caloriesList.length - 1];
        cacheMaxMin[1] = newMax;
        // The max is lifted to the next whole number unless rounding to tenths gives a whole
        // number equal to it. Example: 7.34 gives 73 tenths, then 7, which differs from 7.34, so
        // the max becomes 8. A max of 7.0 stays 7.
        long long1 = Math.round(cacheMaxMin[1] * 10);
        int maxY = (int) (long1 / 10.0);
        if (maxY != cacheMaxMin[1]) {
            cacheMaxMin[1] = maxY + 1;
        }
        return cacheMaxMin;
    }

    /**
     * Sums every value of the series and formats the sum with StringUtil.formatDecimal at one
     * decimal. An empty series yields the formatting of 0.
     */
    public String getTotalCalories(RunCalories runCalories) {
        float[] caloriesList = runCalories.getCaloriesList();
        float caloriesCount = 0;
        for (int i = 0; i < caloriesList.length; i++) {
            caloriesCount = caloriesCount + caloriesList[i];
        }
        return StringUtil.formatDecimal(1, caloriesCount);
    }

    /*
    * 转化底层发送过来的数据
    * */
    public void flushDeviceData() {
        // Drains the calorie records that the device layer stored for the logged-in user. Each one
        // is processed on this write-db task through disposeRunningCalorieData, which also deletes
        // it from SportDataStore.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                long loginUserId = CalroviaApplication.getLoginUserId2();
                List<RunningCalorieData> runningCalorieDatas = SportDataStore.getInstance().queryCalorieList(loginUserId);
                if (runningCalorieDatas != null && runningCalorieDatas.size() > 0) {
                    for (int i = 0; i < runningCalorieDatas.size(); i++) {
                        disposeRunningCalorieData(runningCalorieDatas.get(i));
                    }
                }
            }
        });
    }

    /**
     * 处理RunningCalorieData 数据
     *
     * @param mRunningCalorieData
     */
    private void disposeRunningCalorieData(RunningCalorieData mRunningCalorieData) {
        //mRunningCalorieData delete from db
        SportDataStore.getInstance().deleteCalorie(mRunningCalorieData.getDbId());
        // The source record is already deleted above, before any check, so all-zero and duplicate
        // records are dropped rather than kept for a retry.
        List<Float> calorieList = mRunningCalorieData.getCalorieList();
        // A series with no nonzero value, including an empty series, is logged and discarded.
        boolean calorieIsAllZero = true;
        for (int x = 0; x < calorieList.size(); x++) {
            if (calorieList.get(x) != 0) {
                calorieIsAllZero = false;
            }
        }
        if (calorieIsAllZero) {
            LogicServices.getInstance().getFileOperations().logToQuaternary("RunningCalorieData CalorieList All Zero");
            return;
        }

        // Builds the stored calories string. Each value is formatted by StringUtil.formatFloat
        // with 2 and joined with commas, with no comma after the last value.
        String caloriesStr = null;
        StringBuilder calorieStrBuilder = new StringBuilder();
        for (int j = 0; j < calorieList.size(); j++) {
            float item = calorieList.get(j);
            calorieStrBuilder.append(StringUtil.formatFloat(2, item));
            if (j == calorieList.size() - 1) {
                continue;
            }
            calorieStrBuilder.append(",");
        }
        caloriesStr = calorieStrBuilder.toString();
        // A new row gets a random UUID and isUpload 0, so uploadRunCaloriesToServer will pick it
        // up.
        RunCalories mRunCalories = new RunCalories();
        mRunCalories.setId(StringUtil.randomUuid());
        mRunCalories.setUserId(CalroviaApplication.getLoginUserIdString());
        mRunCalories.setDeviceId(mRunningCalorieData.getDeviceId());
        mRunCalories.setQuantity(mRunningCalorieData.getCurrentCount());
        mRunCalories.setCalories(caloriesStr);
        mRunCalories.setIsUpload(0);
        mRunCalories.setTimeUnit(mRunningCalorieData.getUtcoffset());
        // created and start are kept as date and time (the upload reads them so); the band stamps the record in seconds
        mRunCalories.setCreated(DateUtils2.formatDateTime(new Date()));
        Date measureDate = DateUtils2.toDate(DateUtils2.toTimeMillis(mRunningCalorieData.getMeasurementTime()));
        mRunCalories.setStartTime(DateUtils2.formatDateTime(measureDate));
        //判断是否重复
        boolean result = DataService.getInstance().getRunCaloriesDbManager().exists(mRunCalories);
        if (result) {
            return;
        }
        DataService.getInstance().getRunCaloriesDbManager().insert(mRunCalories);
        // Each inserted row triggers an upload attempt, which sends nothing while an upload is in
        // flight.
        uploadRunCaloriesToServer();
    }

    /**
     * 接收蓝牙数据方法
     *
     * @param mRunningCalorieData
     */
    public void receiveBleData(final RunningCalorieData mRunningCalorieData) {


        // Handles a single pushed record on the write-db task, the same path flushDeviceData uses
        // for stored records.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                disposeRunningCalorieData(mRunningCalorieData);
            }
        });


    }

    /**
     * 根据给定的运动开始时间和结束时间，获取两者之间的数据
     *
     * @param sportItem
     */
    public void getRunCaloriesBySportItem(final SportItem sportItem, final RunCaloriesCallback callback) {
        // A null item or null callback returns without calling back.
        if (null == sportItem || null == callback) {
            return;
        }
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Rows for this device and the logged-in user within the item's start and end
                // times are merged into one per-minute series. An empty result calls back with
                // null.
                List<RunCalories> caloriesList = DataService.getInstance().getRunCaloriesDbManager().queryByTime(sportItem.getStartTime(), sportItem.getEndTime(),
                        sportItem.getDeviceId(), CalroviaApplication.getLoginUserId2());
                if (caloriesList.size() > 0) {
                    final RunCalories newRunCalories = new RunCalories();
                    newRunCalories.setUserId(sportItem.getUserId());
                    newRunCalories.setDeviceId(sportItem.getDeviceId());
                    newRunCalories.setEndTime(sportItem.getEndTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateUtils2.parseDate(DateUtils2.getDefaultPattern(), sportItem.getStartTime()));
                    calendar.set(Calendar.SECOND, 0);
                    long startTimeTemp = calendar.getTime().getTime();
                    calendar.setTime(DateUtils2.parseDate(DateUtils2.getDefaultPattern(), sportItem.getEndTime()));
                    calendar.set(Calendar.SECOND, 0);
                    // The slot count is the whole minutes between start and end, with seconds
                    // dropped, plus one, capped at 480. Example: 10:00:40 to 10:29:10 gives 29
                    // minutes, so 30 slots.
                    int quantity = (int) ((calendar.getTime().getTime() - startTimeTemp) / (1000 * 60)) + 1;
                    quantity = Math.min(quantity, 480);// 总时间不超过8小时
                    newRunCalories.setQuantity(quantity);
                    newRunCalories.setStartTime(sportItem.getStartTime());
                    float[] calories = new float[quantity]; // 目的跑姿数据

                    for (RunCalories runCalories : caloriesList) {
                        // Each row overwrites timeUnit, so the result carries the value of the
                        // last row in the query result.
                        newRunCalories.setTimeUnit(runCalories.getTimeUnit());
                        float[] caloriesTemp = runCalories.getCaloriesList(); // 源跑姿数据

                        // 按每分钟计算,分配起始边界
                        String startTime = runCalories.getStartTime();
                        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDefaultPattern(), startTime));
                        calendar.set(Calendar.SECOND, 0);
                        long temp = calendar.getTime().getTime();
                        // Slot index is the record's minute offset from the sport start.
                        // Example: a record starting at 10:05 for a 10:00 start lands at index 5.
                        int startTimeIndex = (int) ((temp - startTimeTemp) / (1000 * 60));

                        // Copies at most as many values as the destination holds. Values that fall
                        // before the sport start are skipped, and copying stops at the last slot.
                        // In overlapping minutes, a later row overwrites earlier rows.
                        int length = caloriesTemp.length <= calories.length ? caloriesTemp.length : calories.length;
                        // 覆盖指定位置的跑姿数据，未覆盖位置为0
                        for (int i = 0; i < length; i++) {
                            if (i + startTimeIndex >= quantity)
                                break;
                            if (i + startTimeIndex < 0)
                                continue;

                            calories[i + startTimeIndex] = caloriesTemp[i];
                        }
                    }

                    // Joins every slot with a comma and then removes the final comma. Slots that
                    // no row covered stay 0.
                    StringBuilder caloriesBuffer = new StringBuilder();
                    for (int i = 0; i < calories.length; i++) {
                        caloriesBuffer.append(StringUtil.formatFloat(2, calories[i])).append(",");
                    }
                    caloriesBuffer.deleteCharAt(caloriesBuffer.length() - 1);
                    newRunCalories.setCalories(caloriesBuffer.toString());
                    newRunCalories.setFloats(calories);
                    // Results are posted through mLogicManagerHandler rather than called on the
                    // read-db task.
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(newRunCalories);
                        }
                    });
                } else {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null);
                        }
                    });
                }

            }
        });
    }

    /**
     * 从服务器端获取运动记录
     *
     * @param syncType //0:提取历史记录 1:提取更新记录
     * @param callback
     */
    public void syncFromServer(int syncType, final RunCaloriesSyncCallback callback) {
        // An update pull (1) with no stored new ts falls back to a history pull (0) from ts 0. Its
        // tag of 0 then makes the success handler store the returned ts as the new ts.
        if (syncType == 1) {
            long ts = getNewTs();
            if (ts <= 0) {
                //第一次更新运动数据
                syncType = 0;
                ts = getNewTs();
                sendSyncFromRequest(syncType, ts, callback);
            } else {
                sendSyncFromRequest(syncType, ts, callback);
            }
        } else {
            // A history pull is skipped, with an empty success, when a history ts exists and the
            // stored first ts has reached it (firstTs >= historyTs).
            long ts = getHistoryTs();
            //判断运动数据是否已全部同步到本地
            long mFirstTs = getFirstTs();
            if (ts > 0 && mFirstTs >= ts) {
                if (null != callback) {
                    callback.onSuccess(new ArrayList<RunCalories>());
                }
                return;
            }
            sendSyncFromRequest(0, ts, callback);
        }
    }

    /**
     * The sync type goes out as the request tag, so processSuccessResponse knows which timestamps
     * to save.
     */
    private void sendSyncFromRequest(int syncType, long ts, RunCaloriesSyncCallback callback) {
        SyncRunCaloriesFromServerRequest fromRequest = new SyncRunCaloriesFromServerRequest(syncType, ts, CalroviaApplication.getLoginUserId2());
        sendRequest(fromRequest, callback, String.valueOf(syncType));
    }

    /*
     * 处理逻辑请求成功结果对象信息
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent pushMsgIntent) {
        super.processSuccessResponse(response, callback, requestTag, pushMsgIntent);
        // Only the two request kinds this class sends are handled, after the base class has
        // processed the response.
        if (response.getmRequest() instanceof SyncRunCaloriesFromServerRequest) {
            final SyncRunCaloriesFromServerResponse syncRunCaloriesFromServerResponse = (SyncRunCaloriesFromServerResponse) response;

            final RunCaloriesSyncCallback syncCallback = callback == null ? null : (RunCaloriesSyncCallback) callback;
            // Tag 1 (update) stores firstTs and the new ts. Tag 0 (history) stores firstTs and the
            // history ts, and also the new ts when none was stored yet, so a first history pull
            // seeds later update pulls.
            if (Integer.parseInt(requestTag) == 1) {
                //更新运动数据
                saveFirstTs(syncRunCaloriesFromServerResponse.firstTs);
                saveNewTs(syncRunCaloriesFromServerResponse.ts);
            } else {
                //下拉历史数据
                if (getNewTs() <= 0) {//第一次拉去,保存最新的TS值
                    saveNewTs(syncRunCaloriesFromServerResponse.ts);
                }
                saveFirstTs(syncRunCaloriesFromServerResponse.firstTs);
                saveHistoryTs(syncRunCaloriesFromServerResponse.ts);
            }

            // When there are records, they are inserted on the write-db task and the callback runs
            // there after the insert. When there are none, the callback runs at once with the
            // empty list.
            if (syncRunCaloriesFromServerResponse.caloriesList.size() > 0) {
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getRunCaloriesDbManager().insertAll(syncRunCaloriesFromServerResponse.caloriesList);
                        if (syncCallback != null) {
                            syncCallback.onSuccess(syncRunCaloriesFromServerResponse.caloriesList);
                        }
                    }
                });
            } else {
                if (syncCallback != null) {
                    syncCallback.onSuccess(syncRunCaloriesFromServerResponse.caloriesList);
                }
            }

        } else if (response.getmRequest() instanceof SyncRunCaloriesToServerRequest) {
            final SyncRunCaloriesToServerResponse syncRunCaloriesToServerResponse = (SyncRunCaloriesToServerResponse) response;
            // Marks every id of the in-flight upload as uploaded, then clears idList and
            // isUploading so the next call can send.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < idList.size(); i++) {
                        DataService.getInstance().getRunCaloriesDbManager().markUploaded(idList.get(i));
                    }
                    idList.clear();
                    isUploading = false;
                }
            });

        }
    }

    /*
     * 处理逻辑请求的错误信息
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent pushMsgIntent) {
        // A null response returns before super is called.
        if (response == null) return;
        super.processFailResponse(response, callback, requestTag, pushMsgIntent);
        if (response.getmRequest() instanceof SyncRunCaloriesFromServerRequest) {
            if (callback != null) {
                RunCaloriesSyncCallback mCallback = (RunCaloriesSyncCallback) callback;
                mCallback.onFail(response.getErrorMsg(), response.getErrorCode());
            }
        } else if (response.getmRequest() instanceof SyncRunCaloriesToServerRequest) {
            // A failed upload only resets the in-flight state. The rows stay not uploaded and go
            // out on the next upload call.
            idList.clear();
            isUploading = false;
        }
    }

    /**
     * 获取上次拉去数据的时间标记
     *
     * @return
     */
    public long getHistoryTs() {
        // Negative stored values read as 0, here and in the two getters below.
        long ts = PreferenceUtils.getLong(RUN_CALORIES_HISTORY, 0L);
        ts = ts < 0 ? 0 : ts;
        return ts;
    }

    /**
     * 获取最新数据的时间标记(主要用于更新情况)
     *
     * @return
     */
    public long getNewTs() {
        long ts = PreferenceUtils.getLong(RUN_CALORIES_NEW, 0L);
        ts = ts < 0 ? 0 : ts;
        return ts;
    }

    /**
     * Holds the firstTs returned by the server. syncFromServer compares it with the history ts to
     * decide whether the history is complete.
     */
    public long getFirstTs() {
        long ts = PreferenceUtils.getLong(RUN_CALORIES_FIRST, 0L);
        ts = ts < 0 ? 0 : ts;
        return ts;
    }

    /**
     * 保存最新到的时间标记
     *
     * @param ts
     */
    public void saveHistoryTs(long ts) {
        // Values are stored as given. Negatives are clamped only when read back.
        PreferenceUtils.putLong(RUN_CALORIES_HISTORY, ts);
    }

    /**
     * 保存最新到的时间标记
     *
     * @param newTs
     */
    public void saveNewTs(long newTs) {
        PreferenceUtils.putLong(RUN_CALORIES_NEW, newTs);
    }

    /**
     * 本地第一条数据对应的ts值
     *
     * @param ts
     */
    public void saveFirstTs(long ts) {
        PreferenceUtils.putLong(RUN_CALORIES_FIRST, ts);
    }
}
