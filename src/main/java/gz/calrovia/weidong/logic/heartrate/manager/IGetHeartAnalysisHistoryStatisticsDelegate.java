/*
 * Callbacks for day, week and month statistics share one shape: the HeartRateAnalysis records, an
 * int array, a size and a maximum value. The not-found callback still carries a maximum value.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

/**
 * 按天、周、月统计历史心率代理
 */
public interface IGetHeartAnalysisHistoryStatisticsDelegate extends IBaseAppLogicManagerDelegate {

    void onGetWeekStatisticData(List<HeartRateAnalysis> historyData, int[] weeks, int size, int maxValue);

    void onGetMonthStatisticData(List<HeartRateAnalysis> historyData, int[] weeks, int size, int maxValue);

    void onGetDayStatisticData(List<HeartRateAnalysis> historyData, int[] weeks, int size, int maxValue);

    void onGetStatistaicDataNotFound(int maxValue);
}
