/*
 * Reports a heart-rate analysis outcome: the start and end times with the analysis, or an error
 * code, a message and a failure string.
 */
package gz.calrovia.weidong.logic.heartrate.callback;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

public interface HeartRateAnalysisCallback{
    void onAnalysisSucceed(String startTime, String endTime, SportHeartRateAnalysis sportHeartRateAnalysis);

    void onAnalysisFailed(int errorCode, String errorMsg, String failedStr);
}
