package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/**
 * 心率管理接口类
 */
public interface IHeartRateManagerInterface {

    /**
     * 心跳测试管理  获取心跳测试结果
     *
     * @param heartRateData     心率数据
     * @param delegate          代理对象
     */
    void analyseHeartRateData(HeartRateData heartRateData, IAnalyseHeartRateDataDelegate delegate);

    /**
     * 心跳测试管理  获取心跳测试结果
     *
     * @param heartRateData     心率数据
     * @param isCreateChartData
     * @param delegate          代理对象
     */
    void analyseHeartRateData(final HeartRateData heartRateData, boolean isCreateChartData, IAnalyseHeartRateDataDelegate delegate);


    /**
     * 运动心跳管理 获取心跳分析结果
     *
     * @param sportHeartRateData
     * @param delegate
     */
    void analyseSportHeartRateData(SportHeartRateData sportHeartRateData, IAnalyseSportHeartRateDataDelegate delegate);

    /**
     * Same as the two-argument sport overload, plus the isCreateChartData flag, mirroring the pair
     * of analyseHeartRateData overloads for resting heart rate. Callers can reach either overload,
     * so implementations must keep the two consistent. Sport results return through
     * analySportHeartRateSucceed, the only callback that delegate type declares.
     */
    void analyseSportHeartRateData(SportHeartRateData sportHeartRateData, boolean isCreateChartData, IAnalyseSportHeartRateDataDelegate delegate);


    /**
     * 获取当天心率数据
     *
     * @param userId
     * @param timeStamp
     * @param delegate
     */
    void getHeartRateAnalysisData(long userId, long timeStamp, IGetHeartAnalysisDataDelegate delegate);
	
	/**
     * 获取当天心率数据
     *
     * @param userId
     * @param dateString 
     * @param delegate
     */
    void getHeartRateAnalysisData(long userId, String dateString, IGetHeartAnalysisDataDelegate delegate);
	

    /**
     * 获取当日心率数据
     */
    void getTodayHeartRateAnalysisData(final boolean isCreateChart);

    /**
     * 获取睡眠静息心率数据
     *
     * @param delegate
     */
    void getSleepSilentHeartRateAnalysis(IHeartRateGetSleepSilentDelegate delegate);

    /**
     * 获取心率历史数据
     *
     * @param userId
     * @param delegate
     */
    void getAllHeartRateAnalysisHistoryData(long userId, IGetHeartAnalysisHistoryDataDelegate delegate);
	
	/**
     * 获取心率历史数据
     *
     * @param userId
     * @param delegate
     */
    void getHeartRateAnalysisHistoryDataByTsAndLimit(long userId, String timestamp, int limit, IGetHeartAnalysisHistoryDataDelegate delegate);
	
	

    /**
     * 获取关联运动的心率数据
     *
     * @param userId
     * @param delegate
     */
    void getSportHeartRateAnalysisData(long userId, SportItem sportItem, IGetSportHeartAnalysisDataDelegate delegate);

    /**
     * 获取心率历史统计数据 按周、月、日统计
     *
     * @param userId
     * @param type
     * @param delegate
     */
    void getHeartRateAnalysisHistoryStatisticData(long userId, int type, IGetHeartAnalysisHistoryStatisticsDelegate delegate);

    //*****************网络请求***********************************

    /**
     * 上传心率至服务
     *
     * @param delegate
     */
    void uploadHeartRate(IHeartRateUploadDelegate delegate);

    /**
     * 上传运动心率数据
     *
     * @param delegate
     */
    void uploadSportHeartRate(IHeartRateUploadDelegate delegate);

    /**
     * 上传运动心率分析数据
     *
     * @param delegate
     */
    void uploadSportHeartRateAnalysis(IHeartRateUploadDelegate delegate);


    /**
     * 同步心率数据
     *
     * @param force
     * @param delegate
     */
    void syncHeartRateAnalysis(boolean force, IHeartRateSyncDelegate delegate);


    /**
     * 同步运动心率数据
     *
     * @param force
     * @param delegate
     */
    void syncSportHeartRateAnalysis(boolean force, IHeartRateSyncDelegate delegate);


    /**
     * Returns the analyser directly and synchronously, unlike the other members here, which take
     * no return value and report through a delegate. State changes are not delivered here; they
     * reach observers added below as a new state value and an error code through
     * onHeartRateChange.
     */
    public HeartRateAnalyser getHeartRateAnalyser();

    /**
     * 添加心率变化的观察者
     *
     * @param observer
     */
    void addHeartRateStateObserver(IHeartRateStateObserver observer);

    /**
     * 移除心率状态变化的观察者
     *
     * @param observer
     */
    void removeHeartRateStateObserver(IHeartRateStateObserver observer);
}
