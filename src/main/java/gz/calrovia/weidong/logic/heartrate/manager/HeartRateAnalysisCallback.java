/*
 * Callback for loading a heart rate analysis: a no-data signal, a result with a stages count, or a
 * detail result carrying an int array, a start and end time and a string.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

public interface HeartRateAnalysisCallback extends BaseCallback {
    void onNoData();

    void onHeartRateAnalysis(HeartRateAnalysis heartRateAnalysis, int stages);

    void onHeartRateAnalysisDetail(HeartRateAnalysis heartRateAnalysis, int[] vrs, int startTime, int endTime, String payload);
}
