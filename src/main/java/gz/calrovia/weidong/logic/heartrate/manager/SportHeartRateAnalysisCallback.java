/*
 * Deprecated callback that returns a sport heart rate analysis with a boolean result flag, or
 * signals that no analysis was found.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

@Deprecated
public interface SportHeartRateAnalysisCallback extends BaseCallback {
    void onGetSportHeartAnalysisData(boolean result, SportHeartRateAnalysis sportHeartRateAnalysis);

    void onGetSportAnalysisDataNotFound();
}
