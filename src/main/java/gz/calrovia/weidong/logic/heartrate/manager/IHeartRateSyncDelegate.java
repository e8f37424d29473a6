/*
 * Success and failure callbacks for two syncs, plain and sport heart-rate analysis. Success
 * reports a code and an add count, and failure reports an error code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * 心率同步到服务器监听
 */
public interface IHeartRateSyncDelegate extends IBaseAppLogicManagerDelegate {

    void onSyncHeartRateAnalysisSuccess(int code, int add);

    void onSyncHeartRateAnalysisFail(int errorCode, String errorMessage);

    void onSyncSportHeartRateAnalysisSuccess(int code, int add);

    void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMessage);
}
