/*
 * Callbacks that receive heart-rate summary values (max, min, average, count), chart values with
 * their range and a date string, a failure code and message, or a not-found signal.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * 心率数据分析信息代理
 */
public interface IGetHeartAnalysisDataDelegate extends IBaseAppLogicManagerDelegate {

    void onGetHeartRateAnalysisData(int maxValue, int minValue, int avgValue, int count);

    //获取当天图表数据
    void onGetHeartRateAnalysisChartData(int[] values, int maxValue, int minValue, String date);

    /**
     * The method is still abstract, so every implementation must provide it despite the
     * deprecation.
     */
    @Deprecated
    void onGetAnalysisDataFail(int errorCode, String errorMessage);

    void onGetHeartRateAnalysisDataNotFound();

}
