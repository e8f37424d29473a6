/*
 * Delivers heart rate statistics as an analysis list with a week int array and start and end
 * times. Loaded, refreshed and cached results each have their own method, and errors arrive as a
 * single status value.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

public interface HeartRateStatisticsCallback extends BaseCallback {

    void onStatisticsError(int statisticsStatus);

    void onStatisticsLoaded(List<HeartRateAnalysis> statisticsList, int[] weekArray, int startTime, int endTime);

    void onStatisticsRefreshed(List<HeartRateAnalysis> statisticsList, int[] weekArray, int startTime, int endTime);

    void onStatisticsCached(List<HeartRateAnalysis> statisticsList, int[] weekArray, int startTime, int endTime);
}
