/*
 * Declares the heart rate data operations one manager offers: uploading readings, analysing
 * incoming device data through a delegate, and syncing and querying stored analysis records by
 * date, timestamp or user. It also covers statistics, deletion of older records, and lookups of
 * the latest or today's silent heart rate. Most results come back through callback objects, a few
 * lookups return values directly, and state changes reach registered observers.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.os.Handler;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.Date;

public interface HeartRateDataManager {


    /**
     * Reports progress and outcome through HeartRateUploadCallback rather than a return value.
     */
    void uploadHeartRate(HeartRateUploadCallback callback);

    // ===================================心率分析相关开始==========================================

    HeartRateAnalyzer getHeartRateAnalyser();

    /**
     * 分析心率接口
     */
    void analyseHeartRateData(HeartRateData heartRateData, IAnalyseHeartRateDataDelegate callback);

    /**
     * 重置重新分析数据
     */
    void resetAnalyseHeartRateData(SleepAnalysisResult sleepAnalysisResult);

    /**
     * Observers added here receive onHeartRateStateChanged; pair each add with
     * removeHeartRateStateObserver.
     */
    void addHeartRateStateObserver(HeartRateStateObserver observer);

    void removeHeartRateStateObserver(HeartRateStateObserver observer);
    // ===================================心率分析相关结束==========================================

    // ===================================同步心率分析相关开始==========================================

    /**
     * 同步心率数据到本地
     */
    void syncHeartRateAnalysis(boolean isForce, HeartRateAnalysisSyncCallback callback);

    /**
     * 获取心率分析数据
     */
    void getHeartRateAnalysisData(long date, String measurementTime, HeartRateAnalysisCallback callback);

    /**
     * 获取测试心率分析数据
     */
    void getTestHeartRateAnalysisData(long date, String measurementTime, HeartRateAnalysisCallback callback);

    /**
     * 获取心率分析历史数据
     */
    void getHeartRateAnalysisHistoryDataByTsAndLimit(long ts, String userId, int limit, HeartRateHistoryCallback callBack);


    /**
     * Statistics for the given timestamp and int type arrive through HeartRateStatisticsCallback,
     * split into loaded, refreshed, cached or error calls.
     */
    void getHeartRateAnalysisHistoryStatisticData(long ts, int type, HeartRateStatisticsCallback callBack);

    /**
     * 测试设置心率分析数据
     */
    HeartRateAnalysis testRetSetHeartRateAnalysis(HeartRateAnalysis heartRateAnalysis);

    /**
     * 删除七天前的数据
     */
    void delete7DayBeforeData();

    /**
     * 获取上次测量时间
     */
    Date getLastMeasurementTime();

    /**
     * 获取最新的安静心率
     */
    int getLastSilentHeartRate(long ts);

    /**
     * 获取最新状态的安静心率bean对象
     */
    HeartRateAnalysis getLastHeartRateAnalysis();

    /**
     * 获取当前天的安静心率对象
     */
    HeartRateAnalysis getTodayHeartRateAnalysis();

    /**
     * 获取当前天的安静心率
     */
    void getTodayHeartRateAnalysisData(boolean isForce);

    /**
     * 是否有安静心率
     */
    boolean isHasSilentHeartRate();

    /**
     * Exposes an Android Handler that callers can post work to.
     */
    Handler getHeartSubHandler();
}
