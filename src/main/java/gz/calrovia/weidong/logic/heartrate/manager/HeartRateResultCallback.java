/*
 * Returns one loaded heart rate analysis, or a failure given as a return code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

public interface HeartRateResultCallback extends BaseCallback {

    void onHeartRateAnalysisLoaded(HeartRateAnalysis result);

    void onResultFail(int retCode, String msg);

}
