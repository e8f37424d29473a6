/*
 * Callbacks that receive sport heart-rate max, min and average values, chart values with two time
 * values, a sport id and a date string, or a not-found signal.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * 获取当前运动心率分析数据代理
 */
public interface IGetSportHeartAnalysisDataDelegate extends IBaseAppLogicManagerDelegate {

    void onGetSportAnalysisData(int maxValue, int minValue, int avgValue);

    void onGetSportChartData(int[] value, int currttime, int starttime, String sportId, String dateString);

    void onGetSportAnalysisDataNotFound();
}
