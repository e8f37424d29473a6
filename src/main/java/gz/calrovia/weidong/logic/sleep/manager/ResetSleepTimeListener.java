/*
 * Result of resetting sleep time: success delivers a SleepAnalysisResult, failure passes the
 * message before the error code.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

public interface ResetSleepTimeListener extends RequestDelegate {
    void onResetSleepTime(SleepAnalysisResult result);

    void onResetSleepTimeFailed(String msg, int errorCode);
}
