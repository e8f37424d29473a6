/*
 * Collects per-minute sport heart-rate records from a device, turns each workout's records into a
 * stored heart-rate analysis, and keeps both in step with a server. Device records enter through
 * flushDeviceData or receiveSportHeartRateData and are copied into the local heart-rate table.
 * Half a second after a new record is stored, the workout covering it is analysed and the analysis
 * uploaded. Phone workouts are fetched from the server while recent, and analyses can be pulled
 * down by incremental or history sync. Server replies return through processSuccessResponse or
 * processFailResponse, which mark rows uploaded, save them and notify observers registered under
 * two keys.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.callback.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSportHeartrateByCommonsRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSportHeartrateByCommonsResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SportHeartRateManager extends BaseAppLogicManager {

    /**
     * Decodes hex sample strings and computes the min, max, average and zone statistics of a
     * workout in the list analysis.
     */
    protected HeartRateAnalyzer mHeartRateAnalyser;
    /**
     * Maps a sport id to the time an analysis upload for it was started;
     * getSportHeartRateAnalysisData drops a request for the same id within 15 seconds. Entries are
     * put and removed only through posts to mLogicManagerHandler, and every success or failure
     * notification removes the id, so the block normally ends once a result is reported.
     */
    private HashMap<String, Long> mAnalyseSportHeartKey = new HashMap<>();

    public SportHeartRateManager() {
        super();
        // Caches the analyser used by the list analysis.
        mHeartRateAnalyser = HeartRateAnalyzer.getInstance();

    }

    /**
     * Static, so one flag covers every instance. It is set true just before a raw heart-rate batch
     * is sent and cleared when that request succeeds, fails, or when no network is found; a call
     * made while it is true returns at once.
     */
    private static volatile boolean isUploadimgSportHeartRate = false;


    /** The heart-rate analyser the heart-rate managers share. */
    public HeartRateAnalyzer getHeartRateAnalyser() {
        // Asks the singleton accessor again instead of returning mHeartRateAnalyser.
        return HeartRateAnalyzer.getInstance();
    }

    /**
     * Drains the device-side cache for the logged-in user on the write queue and handles the
     * records one by one. Each record is deleted from the cache before conversion, so one that
     * cannot be converted is still gone from the cache.
     */
    public void flushDeviceData() {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                List<SportHeartRateData> list = SportDataStore.getInstance().queryHeartRateList(CalroviaApplication.getLoginUserId2());
                // A null or empty cache leaves nothing to do.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        disposeSportHeartRateData(list.get(i));
                    }

                }
            }
        });

    }

    /**
     * Moves one device record into the heart-rate table and schedules its analysis. Both entry
     * points call it on the write queue.
     */
    private void disposeSportHeartRateData(final SportHeartRateData sportHeartRate) {
        // 先从设备数据缓存中删除该条数据
        SportDataStore.getInstance().deleteHeartRate(sportHeartRate.getDbId());
        final SportHeartRate rate = transform2SportHeartRate(sportHeartRate);
        // A record without hex samples is neither stored nor analysed, and it has already been
        // removed from the cache above.
        if (rate == null || rate.getHeartRates() == null) {
            return;
        }
        // 查询存储到中间库
        if (!DataService.getInstance().getSportHeartRateDBManager().exists(rate)) {
            DataService.getInstance().getSportHeartRateDBManager().insertSportHeartRate(rate);

            // 延迟500毫秒后分析
            executeReadDbTaskDelay(new Runnable() {
                @Override
                public void run() {
                    analyseSportHeartRateData(rate, new SportHeartRateListener() {
                        @Override
                        public void onSportResult(String sportId, String beginMeasurementDate, SportHeartRateAnalysis analysis) {
                            // A result is uploaded. onEmpty, reached when no sport item covers the
                            // record time or the analysis yields null, ends the chain without
                            // notifying anyone.
                            uploadSportHeartRateAnalysis(sportId, beginMeasurementDate, analysis);
                        }

                        @Override
                        public void onEmpty() {

                        }
                    });
                }
            }, 500);

        }
    }

    /**
     * Handles one record given by the caller on the write queue, the same way flushDeviceData
     * handles each cached record, including deleting it from the device cache by its db id.
     */
    public void receiveSportHeartRateData(final SportHeartRateData sportHeartRate) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                disposeSportHeartRateData(sportHeartRate);
            }
        });
    }

    /**
     * 手机运动的心率分析：3天内的运动从服务器获取，否则查询本地
     */
    public void getPhoneSportHeartRateAnalysisData(final long userId, final SportItem sportItem) {
        //手机运动时间
        final Date startDate = DateUtils2.parseDate(DateUtils2.getDefaultFormat(), sportItem.getStartTime());
        final Date endDate = DateUtils2.parseDate(DateUtils2.getDefaultFormat(), sportItem.getEndTime());
        // Both times are parsed with the default format; if either fails, the method returns
        // without notifying any observer.
        if (startDate == null || endDate == null) return;
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                //手机运动超过三天，则直接查询本地
                if (System.currentTimeMillis() - startDate.getTime() > MAX_PHONE_SPORT_HEARTRATE_TIME) {
                    // Workouts that started more than MAX_PHONE_SPORT_HEARTRATE_TIME (259,200,000
                    // ms) ago are served only from the local analysis table. For example, one
                    // started 80 hours ago is past the 72-hour limit and never asks the server.
                    SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                            .loadByUserAndBeginDate(userId, sportItem.getStartTime());
                    if (analysis != null) {
                        notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    } else {
                        // NO_ORIGIN_DATA here means no local analysis exists for this user and
                        // start time.
                        notifySportHeartRateAnalysisFailObserver(NO_ORIGIN_DATA, sportItem.getId(), sportItem.getStartTime());
                    }

                } else {
                    //如果没有网络
                    if (!NetworkUtil.isNetworkConnected()) {
                        // Offline within the window, a local analysis still counts as success;
                        // without one, NO_NETWORK is reported.
                        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                                .loadByUserAndBeginDate(userId, sportItem.getStartTime());
                        if (analysis != null) {
                            notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                        } else {
                            notifySportHeartRateAnalysisFailObserver(NO_NETWORK, sportItem.getId(), sportItem.getStartTime());
                        }

                    } else {
                        //手机运动请求服务器
                        GetSportHeartrateByCommonsRequest request = new GetSportHeartrateByCommonsRequest(startDate.getTime(), endDate.getTime());
                        // The sport id and start time travel in the Intent because both reply
                        // handlers read them back only from it. The request has no callback and no
                        // request id, so its replies are matched by request class.
                        Intent intent = new Intent();
                        intent.putExtra("sportId", sportItem.getId());
                        intent.putExtra("beginMeasurementDate", sportItem.getStartTime());
                        sendRequest(request, null, null, intent);
                    }

                }
            }
        });
    }

    //获取运动心率分析，为了避免重复计算，限制时间
    public void getSportHeartRateAnalysisData(final long userId, final SportItem sportItem) {
        //防止快速重复计算
        Long lastAnalyseTime = mAnalyseSportHeartKey.get(sportItem.getId());
        // If an upload for this sport id began less than 15,000 ms ago, the call returns without
        // notifying. A repeat 9 s later is dropped and one 20 s later goes through. The entry is
        // set in uploadSportHeartRateAnalysis and removed by every notify, so a finished upload
        // lifts the block at once.
        if (lastAnalyseTime != null && System.currentTimeMillis() - lastAnalyseTime < 15 * 1000) {
            writeHeartLog("getSportHeartRateAnalysisData sportItem:" + sportItem.getStartTime() + "mAnalyseSportHeartKey 已经 存在");
            return;
        }
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // A stored analysis keyed by user and workout start time is preferred to
                // recomputation. Only when none exists are the raw records in the workout's time
                // range and device loaded and analysed.
                SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                        .loadByUserAndBeginDate(userId, sportItem.getStartTime());
                if (analysis == null) {
                    List<SportHeartRate> sportHeartRateList = DataService.getInstance().getSportHeartRateDBManager()
                            .loadByRange(userId, sportItem.getStartTime(), sportItem.getEndTime(), sportItem.getDeviceId());
                    // No raw records in range ends as NO_ORIGIN_DATA.
                    if (sportHeartRateList == null || sportHeartRateList.size() == 0) {
                        notifySportHeartRateAnalysisFailObserver(NO_ORIGIN_DATA, sportItem.getId(), sportItem.getStartTime());
                        writeHeartLog("getSportHeartRateAnalysisData :sportHeartRateList isEmpty");
                    } else {
                        writeHeartLog("getSportHeartRateAnalysisData :analyseSportHeartRateData ");
                        analyseSportHeartRateData(sportHeartRateList, sportItem, new SportHeartRateListener() {
                            @Override
                            public void onSportResult(String sportId, String beginMeasurementDate, SportHeartRateAnalysis analysis) {
                                // The list overload reports sportItem.getId() as its sport id, so
                                // passing the item's id here gives the same value.
                                uploadSportHeartRateAnalysis(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                            }

                            @Override
                            public void onEmpty() {
                            }
                        });
                    }
                } else {
                    // Any isUpload value other than 1 means the server has not confirmed the row.
                    // The stored analysis is then uploaded, and success is reported from the
                    // upload reply rather than now.
                    if (NumberUtils.unboxInteger(analysis.getIsUpload()) != 1) {
                        writeHeartLog("getSportHeartRateAnalysisData :analysis.getIsUpload()==0 upload");
                        uploadSportHeartRateAnalysis(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    } else {
                        writeHeartLog("getSportHeartRateAnalysisData :analysis succeed");
                        notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    }

                }
            }
        });
    }

    //############### ProgramSportHeartRateAnalysis #################//
    private static final String KEY_PROGRAM_SPORT_HEARTRATE_ANALYSIS_OBSERVER = "key_program_sport_heartrate_analysis_observer";

    public void addProgramSportHeartRateAnalysisObserver(SportHeartRateCallback observer) {
        addObserver(KEY_PROGRAM_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    public void removeProgramSportHeartRateAnalysisObserver(SportHeartRateCallback observer) {
        removeObserver(KEY_PROGRAM_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    /**
     * Called at the end of every list analysis on whichever thread ran it, not through
     * mLogicManagerHandler. SportHeartRateCallback implementations must not assume the handler
     * thread.
     */
    private void notifyProgramSportHeartRateAnalysisSucceedObserver(SportItem sportItem, SportHeartRateAnalysis sportHeartRateAnalysis) {
        List<Object> observers = getObservers(KEY_PROGRAM_SPORT_HEARTRATE_ANALYSIS_OBSERVER);
        if (observers == null || observers.size() <= 0) {
            writeHeartLog("notifyProgramSportHeartRateAnalysisSucceedObserver::Observers == null ");
            return;
        }
        for (Object object : observers) {
            // Observers are stored as Object; anything that is not a SportHeartRateCallback is
            // skipped.
            if (object instanceof SportHeartRateCallback) {
                ((SportHeartRateCallback) object).onAnalysisSportHeartRateSucceed(sportItem, sportHeartRateAnalysis);
            }
        }

    }

    //############### sportHeartRateAnalysis #################//
    private static final String KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER = "key_sport_heartrate_analysis_observer";

    public void addSportHeartRateAnalysisObserver(HeartRateAnalysisCallback observer) {
        addObserver(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    public void removeSportHeartRateAnalysisObserver(HeartRateAnalysisCallback observer) {
        removeObserver(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    /**
     * Clears the sport id's throttle entry first. Observers are then called in a runnable posted
     * to mLogicManagerHandler, so they run on that handler and not on the calling queue.
     */
    private void notifySportHeartRateAnalysisSucceedObserver(final String sportId, final String beginMeasurementDate, final SportHeartRateAnalysis sportHeartRateAnalysis) {
        removeAnalyseSportHeartKey(sportId);
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER);
                if (observers == null || observers.size() <= 0) {
                    return;
                }
                for (Object object : observers) {
                    if (object instanceof HeartRateAnalysisCallback) {
                        ((HeartRateAnalysisCallback) object).onAnalysisSucceed(sportId, beginMeasurementDate, sportHeartRateAnalysis);
                    }
                }
            }
        });

    }

    /**
     * Delivered the same way as success. failCode is the NO_ORIGIN_DATA, NO_NETWORK, SERVICE_ERROR
     * or SERVICE_NO_DATA value chosen by the caller in this class.
     */
    private void notifySportHeartRateAnalysisFailObserver(final int failCode, final String sportId, final String beginMeasurementDate) {
        removeAnalyseSportHeartKey(sportId);
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER);
                if (observers == null || observers.size() <= 0)
                    return;
                for (Object object : observers) {
                    if (object instanceof HeartRateAnalysisCallback) {
                        ((HeartRateAnalysisCallback) object).onAnalysisFailed(failCode, sportId, beginMeasurementDate);
                    }

                }
            }
        });

    }

    /**
     * 上传运动心率分析数据
     *
     * @param sportId
     * @param beginMeasurementDate
     * @param analysis
     */
    private void uploadSportHeartRateAnalysis(final String sportId, final String beginMeasurementDate, final SportHeartRateAnalysis analysis) {
        // A null analysis is ignored: no request, no notification, and no throttle entry.
        if (analysis != null) {
            // Marks the id as in flight before the early return below. On that path, the remove
            // posted by the fail notification comes after this put on the same handler, so the
            // entry does not persist.
            addAnalyseSportHeartKey(sportId, analysis);
            // More than 1100 samples is reported as SERVICE_NO_DATA, and the stored analysis is
            // deleted instead of uploaded. Analyses computed in this class store rates.length,
            // which is at most 481, so they never take this branch.
            if (analysis.getQuantityOfHeartRate() > 1100) {
                notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.SERVICE_NO_DATA, sportId, beginMeasurementDate);
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getSportHeartRateAnalysisDBManager().deleteAnalysis(analysis);
                    }
                });
                return;
            }
            // The single-id list and the sportId and begin-date extras let the reply handlers
            // notify the right workout.
            ArrayList<String> ids = new ArrayList<>();
            ids.add(sportId);
            Intent intent = new Intent();
            intent.putStringArrayListExtra(SportHeartRateManager.KEY_IDS, ids);
            intent.putExtra("sportId", sportId);
            intent.putExtra("beginMeasurementDate", beginMeasurementDate);
            List<SportHeartRateAnalysis> analysesList = new ArrayList<>();
            analysesList.add(analysis);
            UploadSportHeartRateAnalysisRequest request = new UploadSportHeartRateAnalysisRequest(analysesList);
            // The reply is recognised by the request class, which is checked before any request
            // id.
            sendRequest(request, null, SportHeartRateManager.KEY_UPLOAD_SPORT_HEART_RATE_ANALYSER, intent);
        }
    }

    /**
     * Records the current time for the sport id through mLogicManagerHandler, the same handler
     * that later removes it.
     */
    private void addAnalyseSportHeartKey(final String sportId, final SportHeartRateAnalysis analysis) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                mAnalyseSportHeartKey.put(sportId, System.currentTimeMillis());
            }
        });
    }

    private void removeAnalyseSportHeartKey(final String sportId) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                mAnalyseSportHeartKey.remove(sportId);
            }
        });
    }

    //分析心率数据
    public void analyseSportHeartRateData(SportHeartRate sportHeartRate, final SportHeartRateListener sportHeartRateListener) {
        // Looks up the sport item that findAtTime returns for the record's user and measurement
        // time; when none is found, the record ends with onEmpty.
        String sportHeartRateDate = sportHeartRate.getMeasurementDate();
        final SportItem sportItem = DataService.getInstance().getSportItemDBManager()
                .findAtTime(String.valueOf(sportHeartRate.getUserId()), sportHeartRateDate);
        if (sportItem == null) {
            if (sportHeartRateListener != null) {
                sportHeartRateListener.onEmpty();
            }
            return;
        }
        // Re-reads every stored record in that item's range and device, not just this one, so the
        // result covers the whole workout.
        List<SportHeartRate> sportHeartRateList = DataService.getInstance().getSportHeartRateDBManager()
                .loadByRange(sportHeartRate.getUserId(), sportItem.getStartTime(), sportItem.getEndTime(), sportItem.getDeviceId());
        // Wraps the caller's listener so that a null analysis becomes onEmpty and the reported
        // sport id is the item's id; a null caller listener is allowed.
        analyseSportHeartRateData(sportHeartRateList, sportItem, new SportHeartRateListener() {
            @Override
            public void onSportResult(String sportId, String beginMeasurementDate, SportHeartRateAnalysis analysis) {
                if (sportHeartRateListener != null) {
                    if (analysis == null) {
                        sportHeartRateListener.onEmpty();
                    } else {
                        sportHeartRateListener.onSportResult(sportItem.getId(), beginMeasurementDate, analysis);
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (sportHeartRateListener != null) {
                    sportHeartRateListener.onEmpty();
                }
            }
        });


    }

    /**
     * Failure codes passed to HeartRateAnalysisCallback.onAnalysisFailed.
     */
    public static final int NO_ORIGIN_DATA = 1;
    public static final int NO_NETWORK = 2;
    public static final int SERVICE_ERROR = 3;
    public static final int SERVICE_NO_DATA = 4;

    /**
     * Writes diagnostics through LogicServices' file operations rather than Logger.
     */
    private void writeHeartLog(String log) {
        LogicServices.getInstance().getFileOperations().logToSecondary(log);
    }

    /**
     * Runs the list analysis on two hand-built records and a sport item with fixed values. It
     * still reads preferences and the analysis table and writes the result to the database; the
     * listener only prints an empty line.
     */
    public void test() {


        SportHeartRate sportHeartRate = new SportHeartRate();
        sportHeartRate.setUserId(4408862L);
        sportHeartRate.setQuantityOfHeartRate(13);
        sportHeartRate.setHeartRates("43423e49434646484341434446");
        sportHeartRate.setMeasurementDate("2018-06-22 18:22:00");

        SportHeartRate sportHeartRate2 = new SportHeartRate();
        sportHeartRate2.setUserId(4408862L);
        sportHeartRate2.setQuantityOfHeartRate(84);
        sportHeartRate2.setHeartRates("464445464a4646474a4544444e5445494d464845464b4c494c4942464949434546464649494f494c4a464b5046474947494949474c4f4f4f4d4a4949494645484a4b494e53524f5355515250514d4c4e4c4c4948");
        sportHeartRate2.setMeasurementDate("2018-06-22 16:58:00");
        List<SportHeartRate> sportHeartRates = new ArrayList<>();
        sportHeartRates.add(sportHeartRate);
        sportHeartRates.add(sportHeartRate2);

        SportItem sportItem = new SportItem();
        sportItem.setId("xxxx");
        sportItem.setStartTime("2018-06-22 16:57:11");
        sportItem.setEndTime("2018-06-22 18:33:11");
        analyseSportHeartRateData(sportHeartRates, sportItem, new SportHeartRateListener() {
            @Override
            public void onSportResult(String sportId, String beginMeasurementDate, SportHeartRateAnalysis analysis) {
                System.out.println();
            }

            @Override
            public void onEmpty() {
                System.out.println();
            }
        });
    }

    /**
     * 分析心率数据
     *
     * @param sportHeartRateList
     */
    public void analyseSportHeartRateData(List<SportHeartRate> sportHeartRateList, SportItem sportItem, SportHeartRateListener sportHeartRateListener) {

        // The start string is the key of the analysis; the same string is used below to find an
        // existing row.
        String sportBeginMeasurementDate = sportItem.getStartTime();
        String sportEndMeasurementDate = sportItem.getEndTime();

        writeHeartLog("===运动心率时间：" + DateUtils2.formatDate(new Date()));
        // Logs every input record, last index first.
        for (int i = sportHeartRateList.size() - 1; i >= 0; i--) {
            SportHeartRate sportHeartRate = sportHeartRateList.get(i);
            writeHeartLog(sportHeartRate.toString());
        }

        writeHeartLog("sportHeartRateList size：" + sportHeartRateList.size() + " startTimeStr: " + sportBeginMeasurementDate + " endTimeStr:" + sportEndMeasurementDate);

        // userId and deviceId end up taken from the last record in the list. With an empty list
        // they stay 0 and empty, and every minute slot stays 0.
        long userId = 0;
        String deviceId = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDateTime(sportBeginMeasurementDate));
        // Seconds are zeroed on both ends so the arithmetic works on whole minutes. For example,
        // start 10:00:40 and end 10:31:20 become 10:00 and 10:31, which is 31 minutes.
        calendar.set(Calendar.SECOND, 0);

        long startTime = calendar.getTime().getTime();
        calendar.setTime(DateUtils.parseDateTime(sportEndMeasurementDate));
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTime().getTime();


        // Duration is capped at 480 minutes, so the per-minute array has at most 481 slots. The
        // 31-minute example gives 32 slots.
        int sportMinutes = (int) ((endTime - startTime) / 1000 / 60);
        if (sportMinutes > 480) {
            sportMinutes = 480;
        }
        //init sport heart rate data
        int[] rates = new int[sportMinutes + 1];
        // Each record is a run of one-byte samples, two hex characters per minute, placed from its
        // measurement minute onward. Later records in the list overwrite earlier ones where their
        // minutes overlap.
        for (SportHeartRate sportHeartRate : sportHeartRateList) {
            userId = sportHeartRate.getUserId();
            deviceId = sportHeartRate.getDeviceId();
            String hexRateStr = sportHeartRate.getHeartRates();
            //HeartRate是16进制
            int[] rateInt = mHeartRateAnalyser.hexToIntArray(hexRateStr);
            // A record whose decoded samples are all zero, or that decodes to an empty array, is
            // skipped entirely.
            int isZero = 1;
            for (int i : rateInt) {
                if (i > 0) {
                    isZero = 0;
                    break;
                }
                isZero = 1;
            }
            if (isZero == 0) {
                calendar.setTime(DateUtils.parseDateTime(sportHeartRate.getMeasurementDate()));
                calendar.set(Calendar.SECOND, 0);

                long date = calendar.getTime().getTime();
                // The record time is clamped into the workout span before the offset is taken.
                date = Math.max(date, startTime);
                date = Math.min(date, endTime);

                // The slot index is the minute offset minus one, floored at 0. With start 10:00, a
                // record at 10:05 fills from rates[4], and one at or before 10:01 fills from
                // rates[0].
                int minutes = (int) ((date - startTime) / 1000 / 60) - 1;
                if (minutes < 0) {
                    minutes = 0;
                }
                // The sample count comes from quantityOfHeartRate, not the hex length, and is
                // capped at the array size. The inner bounds check also stops at the array end, so
                // a record near the end of the workout is cut off there.
                int dataLength = sportHeartRate.getQuantityOfHeartRate();
                if (dataLength > rates.length) {
                    dataLength = rates.length;
                }
                for (int i = 0, j = 0; i < dataLength; i++, j += 2) {
                    if (i + minutes < rates.length) {
                        // Sample i sits at characters 2i and 2i+1 of the hex string; for example,
                        // i=3 reads characters 6 and 7.
                        String dataStr = hexRateStr.substring(j, j + 2);
                        int rate = Integer.parseInt(dataStr, 16);
                        rates[i + minutes] = rate;
                    } else {
                        break;
                    }
                }
            }
        }

        // Custom maximum heart rate from MafIntervalStore, 0 when none is stored, passed to the
        // stats call along with the minute array.
        int maxHeartRate = MafIntervalStore.getInstance().getInt(CalroviaApplication.getInstance(), MafIntervalStore.getCustomMaxHeartKey(), 0);
        StringBuilder analyseResult = new StringBuilder();
        // The result array is read by position: 0 min, 1 max, 2 average, 3 to 6 the four zone
        // times named by the locals, 8 age and 9 high burning. analyseResult receives the text
        // later stored as the analysis heart rates.
        int[] analyseResultInt = mHeartRateAnalyser.calculateHeartRateStats(maxHeartRate, rates,
                analyseResult, true);
        int min = analyseResultInt[0];
        int max = analyseResultInt[1];
        int average = analyseResultInt[2];

        int timeInFatBurn = analyseResultInt[3];
        int timeInAerobic = analyseResultInt[4];
        int timeInAnaerobic = analyseResultInt[5];
        int timeInExtreme = analyseResultInt[6];
        // A positive max heart rate recorded on the sport item replaces the computed maximum.
        if (sportItem.getMaxHeartRate() != null && sportItem.getMaxHeartRate() > 0) {
            max = sportItem.getMaxHeartRate();
        }
        // An existing analysis for this user and start time is updated in place and keeps its id,
        // creation time, user and device. A new one takes user and device from the last record.
        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().loadByUserAndBeginDate(userId, sportBeginMeasurementDate);
        if (analysis == null) {
            analysis = new SportHeartRateAnalysis();
            analysis.setUserId(userId);
            analysis.setDeviceId(deviceId);
            analysis.setCreated(DateUtils2.formatDateTime(new Date()));
        }
        writeHeartLog("运动心率分析完成：" + analyseResult);

        Device device = BleDeviceManager.getInstance().getDevice(deviceId);
        // A warning heart rate is copied only when the device is known, has the heart-rate alert
        // setting enabled, and has an open remind config. Otherwise an existing row keeps its
        // previous value.
        boolean isSupportRemind = device != null && BleDeviceManager.getInstance().isDeviceSettingEnabled(device.getId(), DeviceSettingType.HEARTRATE_ALERT);
        if (isSupportRemind) {
            LSEHRRemindCfg lseCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(device.getId());
            if (lseCfg != null && lseCfg.isOpen()) {
                analysis.setWarningHeartrate(lseCfg.getHeartRateMax());
            }
        }
        analysis.setHeartRates(analyseResult.toString());

        // quantityOfHeartRate is the slot count (32 in the example above), not the number of
        // filled minutes. isUpload is reset to 0 on every analysis so the row is sent again.
        analysis.setQuantityOfHeartRate(rates.length);
        analysis.setIsUpload(0);
        analysis.setBeginMeasurementDate(sportBeginMeasurementDate);
        analysis.setEndMeasurementDate(sportEndMeasurementDate);
        analysis.setMaxHeartRate(max);
        analysis.setMinHeartRate(min);
        analysis.setExetimeWp(timeInFatBurn);
        analysis.setExetimeLf(timeInAerobic);
        analysis.setExetimeCpm(timeInAnaerobic);
        analysis.setExetimeSup(timeInExtreme);
        analysis.setUpdated(new Date().getTime());
        analysis.setAge(analyseResultInt[8]);
        analysis.setHighBurning(analyseResultInt[9]);

        // A null id means the row is not in the table yet, so it is inserted; otherwise it is
        // updated.
        if (analysis.getId() == null) {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().insertAnalysis(analysis);
        } else {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().updateAnalysis(analysis);

        }
        // The caller's listener runs first and the program observers second, both on the current
        // thread.
        if (sportHeartRateListener != null) {
            sportHeartRateListener.onSportResult(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
        }
        notifyProgramSportHeartRateAnalysisSucceedObserver(sportItem, analysis);
    }

    //###############上传运动心率数据#################//

    private static final String KEY_UPLOAD_SPORT_HEART_RATE = "uploadSportHeartRate";

    /**
     * 每次上传的条数
     */
    public static final int limit = 30;

    /**
     * Uploads up to limit (30) raw records of the logged-in user that are not yet uploaded, in one
     * request. Does nothing when LogicServices reports no support.
     */
    public void uploadSportHeartRate(final HeartRateUploadCallback uploadCallback) {
        if (!LogicServices.isSupported()) {
            return;
        }
        // The in-flight flag is also cleared here, so the next call with a network can start a
        // batch even if an earlier one never reported back.
        if (!NetworkUtil.isNetworkAvailable()) {
            isUploadimgSportHeartRate = false;
            return;
        }
        // Checked again inside the task, because another read task may have set the flag after
        // this check.
        if (isUploadimgSportHeartRate) {
            Logger.d("sportlog", "isUploadimgSportHeartRate: " + isUploadimgSportHeartRate);
            return;
        }
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                if (isUploadimgSportHeartRate) {
                    return;
                }
                List<SportHeartRate> list = DataService.getInstance().getSportHeartRateDBManager().loadNotUploaded(
                        CalroviaApplication.getLoginUserId2(), limit);
                //没有要上传的
                if (list == null || list.size() == 0) {
                    return;
                }
                // Set only once there is something to send. The record ids go in the Intent so the
                // success handler marks exactly these rows uploaded.
                isUploadimgSportHeartRate = true;
                ArrayList<String> ids = new ArrayList<>();
                for (SportHeartRate sportHeartRate : list) {
                    ids.add(String.valueOf(sportHeartRate.getId()));
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra(KEY_IDS, ids);
                UploadSportHeartRateRequest request = new UploadSportHeartRateRequest(list);
                sendRequest(request, uploadCallback, KEY_UPLOAD_SPORT_HEART_RATE, intent);
            }
        });
    }

    //###############下载运动心率分析数据#################//

    private static final String KEY_UPLOAD_SPORT_HEART_RATE_ANALYSER = "upload_sport_heartrate_analyser";
    /**
     * Intent key for the list of ids sent with an upload.
     */
    private static final String KEY_IDS = "key_ids";

    /**
     * Intent key carrying SYNC_TYPE_NEW or SYNC_TYPE_HISTORY from the sync request to its reply.
     */
    private static final String KEY_SNYC_TYPE = "key_sync_type";

    /**
     * 体动历史同步
     */
    protected static final int SYNC_TYPE_HISTORY = 0;
    /**
     * 体动新同步
     */
    protected static final int SYNC_TYPE_NEW = 1;

    private static final String KEY_SYNC_SPORT_HEART_RATE_ANALYSIS = "syncSportHeartRateAnalysis";

    /**
     * 最大的同步手机运动心率时间
     */
    public static final int MAX_PHONE_SPORT_HEARTRATE_TIME = 3 * 24 * 60 * 60 * 1000;

    /**
     * Works out the sync timestamp and type from the stored sync timestamps and the newest local
     * analysis, then sends the request. The reply stores the returned timestamp under the type
     * that was sent.
     */
    public void syncSportHeartRateAnalysis(final boolean isNew, final HeartRateAnalysisSyncCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                long ts;
                int type = SYNC_TYPE_HISTORY;
                if (isNew) {
                    //新同步
                    type = SYNC_TYPE_NEW;
                    // Incremental sync starts from getLastSyncTs. When that is 0 it falls back to
                    // the newest local updated time, and with no local analysis it becomes a
                    // history sync.
                    ts = PreferenceUtils.getLastSyncTs();
                    if (ts == 0) {
                        //如果首次下载为0，则取本地最大的更新时间
                        SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().loadLatest(CalroviaApplication.getLoginUserId2());
                        if (sportHeartRateAnalysis != null && sportHeartRateAnalysis.getUpdated() != null) {
                            ts = sportHeartRateAnalysis.getUpdated();
                        } else {
                            type = SYNC_TYPE_HISTORY;
                        }
                    }
                } else {
                    //历史同步
                    ts = PreferenceUtils.getNewSyncTs();

                    // History sync reads the new-sync timestamp. If it is behind the stored
                    // history timestamp, the newest local updated time is used instead.
                    if (ts != 0) {
                        //如果小于历史同步时间，则取本地最新的更新时间
                        if (ts < PreferenceUtils.getHistorySyncTs()) {
                            SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().loadLatest(CalroviaApplication.getLoginUserId2());
                            if (sportHeartRateAnalysis != null && sportHeartRateAnalysis.getUpdated() != null) {
                                ts = sportHeartRateAnalysis.getUpdated();
                            }
                        }
                        // When the timestamp equals the stored history timestamp, no request is
                        // sent and the callback gets success with type 0 and count 0 on the
                        // handler. The callback must be non-null on this path.
                        if (ts == PreferenceUtils.getHistorySyncTs()) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSyncSportHeartRateAnalysisSuccess(0, 0);
                                }
                            });
                            return;
                        }

                    }
                }
                // A zero timestamp on either path forces a history sync.
                if (ts == 0) type = SYNC_TYPE_HISTORY;
                SyncSportHeartRateAnalysisRequest request = new SyncSportHeartRateAnalysisRequest(ts, CalroviaApplication.getLoginUserId2(), type);
                Intent intent = new Intent();
                intent.putExtra(KEY_SNYC_TYPE, type);
                sendRequest(request, callback, KEY_SYNC_SPORT_HEART_RATE_ANALYSIS, intent);
            }
        });
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, final LogicCallback callback, String requestId, final Intent intent) {

        super.processSuccessResponse(response, callback, requestId, intent);
        // Replies are routed by the class of the original request; only the raw upload is matched
        // by request id.
        if (response != null && response.getmRequest() instanceof GetSportHeartrateByCommonsRequest) {
            //手机运动心率获取成功
            GetSportHeartrateByCommonsResponse analysesResponse = (GetSportHeartrateByCommonsResponse) response;
            final SportHeartRateAnalysis analysis = analysesResponse.getSportHeartRateAnalysis();
            final String sportId = intent.getStringExtra("sportId");
            final String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");

            // A successful reply that carries no analysis counts as SERVICE_NO_DATA.
            if (analysis == null) {
                notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.SERVICE_NO_DATA, sportId, beginMeasurementDate);
            } else {
                // Server data is marked uploaded before it is saved, so
                // getSportHeartRateAnalysisData will not send it back. saveAnalysis receives the
                // stored row with the same user and start time, or null.
                analysis.setIsUpload(1);
                //写入SportHeartRateAnalysis数据
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        SportHeartRateAnalysis dbAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                                .loadByUserAndBeginDate(analysis.getUserId(), analysis.getBeginMeasurementDate());
                        DataService.getInstance().getSportHeartRateAnalysisDBManager().saveAnalysis(analysis, dbAnalysis);

                    }
                });

                // Observers are notified without waiting for the queued write.
                notifySportHeartRateAnalysisSucceedObserver(sportId, beginMeasurementDate, analysis);
            }

        } else if (response != null && response.getmRequest() instanceof SyncSportHeartRateAnalysisRequest) {
            SyncSportHeartRateAnalysisResponse analysisResponse = (SyncSportHeartRateAnalysisResponse) response;
            final int syncType = intent.getIntExtra(KEY_SNYC_TYPE, SYNC_TYPE_HISTORY);
            // Type 1 is SYNC_TYPE_NEW: the returned ts advances the new-sync mark, and any other
            // type advances the history mark. firstTs is stored either way.
            if (syncType == 1) {
                //新下载
                PreferenceUtils.setNewSyncTs(analysisResponse.ts);
            } else {
                //历史下载
                PreferenceUtils.setHistorySyncTs(analysisResponse.ts);
            }
            //设置首次下载时间
            PreferenceUtils.setFirstSyncTs(analysisResponse.firstTs);
            final List<SportHeartRateAnalysis> analyses = analysisResponse.list;
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    // Each returned analysis is merged with the local row for the same user and
                    // start time. The callback count is the list size, or 0 for a null list.
                    if (analyses != null) {
                        for (SportHeartRateAnalysis analysis : analyses) {
                            SportHeartRateAnalysis dbAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                                    .loadByUserAndBeginDate(analysis.getUserId(), analysis.getBeginMeasurementDate());
                            DataService.getInstance().getSportHeartRateAnalysisDBManager().saveAnalysis(analysis, dbAnalysis);
                        }
                    }
                    // Only a HeartRateAnalysisSyncCallback is told here, on the handler.
                    if (callback != null && callback instanceof HeartRateAnalysisSyncCallback) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateAnalysisSyncCallback) callback).onSyncSportHeartRateAnalysisSuccess(syncType,
                                        analyses == null ? 0 : analyses.size());
                            }
                        });
                    }

                }
            });
        } else if (response != null && response.getmRequest() instanceof UploadSportHeartRateAnalysisRequest) {
            UploadSportHeartRateAnalysisResponse analysisResponse = (UploadSportHeartRateAnalysisResponse) response;

            final String sportId = intent.getStringExtra("sportId");
            final String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");

            // The uploaded analyses are taken from the request, not the reply. Each is marked
            // uploaded and saved on the write queue, with its own success notification.
            List<SportHeartRateAnalysis> analysesList = ((UploadSportHeartRateAnalysisRequest) response.getmRequest()).getSportHeartRateAnalyses();
            if (analysesList != null && !analysesList.isEmpty()) {
                for (final SportHeartRateAnalysis analysis : analysesList) {
                    analysis.setIsUpload(1);
                    executeWriteDbTask(new Runnable() {
                        @Override
                        public void run() {
                            SportHeartRateAnalysis dbAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                                    .loadByUserAndBeginDate(analysis.getUserId(), analysis.getBeginMeasurementDate());
                            DataService.getInstance().getSportHeartRateAnalysisDBManager().saveAnalysis(analysis, dbAnalysis);
                        }
                    });
                    notifySportHeartRateAnalysisSucceedObserver(sportId, beginMeasurementDate, analysis);
                }
            } else {
                // An empty request list goes to updateAnalysisList and ends in a SERVICE_NO_DATA
                // failure.
                UploadSportHeartRateAnalysisRequest uploadRequest = (UploadSportHeartRateAnalysisRequest) response.getmRequest();
                DataService.getInstance().getSportHeartRateAnalysisDBManager().updateAnalysisList(uploadRequest.getSportHeartRateAnalyses());
                notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.SERVICE_NO_DATA, sportId, beginMeasurementDate);
            }

        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(requestId)) {
            // Marks exactly the ids sent with the batch as uploaded, then clears the in-flight
            // flag and reports completion on the handler.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getSportHeartRateDBManager().markUploaded(
                            CalroviaApplication.getLoginUserId2(), intent.getStringArrayListExtra(KEY_IDS), 1);
                    isUploadimgSportHeartRate = false;
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateUploadCallback) callback).onUploadComplete();
                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestId, Intent intent) {
        super.processFailResponse(response, callback, requestId, intent);
        // Phone-workout fetch failures fall back to a local analysis. Without one, error code 3
        // maps to NO_NETWORK and any other code to SERVICE_ERROR.
        if (response.getmRequest() instanceof GetSportHeartrateByCommonsRequest) {
            final String sportId = intent.getStringExtra("sportId");
            final String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            //首先从本地数据库获取
            SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                    .loadByUserAndBeginDate(CalroviaApplication.getLoginUserId2(), beginMeasurementDate);
            if (analysis != null) {
                notifySportHeartRateAnalysisSucceedObserver(sportId, analysis.getBeginMeasurementDate(), analysis);
            } else {
                if (response.getErrorCode() == 3) {
                    notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.NO_NETWORK, sportId, beginMeasurementDate);
                } else {
                    notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.SERVICE_ERROR, sportId, beginMeasurementDate);
                }
            }
        } else if (response.getmRequest() instanceof SyncSportHeartRateAnalysisRequest) {
            // Sync failures go to the callback directly, without posting to the handler.
            if (callback != null && callback instanceof HeartRateAnalysisSyncCallback) {
                ((HeartRateAnalysisSyncCallback) callback).onSyncSportHeartRateAnalysisFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (response.getmRequest() instanceof UploadSportHeartRateAnalysisRequest) {
            final String sportId = intent.getStringExtra("sportId");
            final String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            // Same mapping as the phone fetch: code 3 gives NO_NETWORK, anything else
            // SERVICE_ERROR.
            if (response.getErrorCode() == 3) {
                notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.NO_NETWORK, sportId, beginMeasurementDate);
            } else {
                notifySportHeartRateAnalysisFailObserver(SportHeartRateManager.SERVICE_ERROR, sportId, beginMeasurementDate);
            }
        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(requestId)) {
            // Clears the in-flight flag so the next uploadSportHeartRate call can retry the same
            // records that are still not uploaded.
            isUploadimgSportHeartRate = false;
            if (callback != null) {
                ((HeartRateUploadCallback) callback).onUploadSyncFail(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    // ----------------------------- private: 实体转化 ----------------------------
    private SportHeartRate transform2SportHeartRate(SportHeartRateData data) {
        // Null input returns null, which disposeSportHeartRateData treats as nothing to store.
        if (data == null) {
            return null;
        }
        SportHeartRate result = new SportHeartRate();
        result.setUserId(data.getUserId());
        result.setDeviceId(data.getDeviceId());
        result.setCreated(DateUtils2.formatDateTime(new Date()));
        result.setHeartRates(data.getHexData());
        // The device time is in seconds. Multiplying by 1000L in long arithmetic gives
        // milliseconds without int overflow; for example, 90 s becomes 90,000 ms.
        result.setMeasurementDate(DateUtils2.formatDateTime(new Date(data.getMeasurementTime() * 1000L)));
        result.setUtcOffSet(data.getTimeOffset());
        // dataLen becomes the sample count that the analysis later reads from the hex string, two
        // characters per sample.
        result.setQuantityOfHeartRate(data.getDataLen());
        result.setUpdated((new Date()).getTime());
        // New records start as not uploaded, so uploadSportHeartRate picks them up.
        result.setIsUpload(0);
        return result;
    }
}
