package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

/**
 * 同步心率分析结果
 */

public interface HeartRateAnalysisSyncCallback extends BaseCallback {
    /**
     * 同步心率分析结果失败
     */
    void onSyncHeartRateAnalysisFail(int type, String msg);

    /**
     * 同步心率分析结果成功
     */
    void onSyncHeartRateAnalysisSuccess(int type, int size);

    /**
     * 同步运动心率分析结果失败
     */
    void onSyncSportHeartRateAnalysisFail(int type, String msg);

    /**
     * 同步运动心率分析结果成功
     */
    void onSyncSportHeartRateAnalysisSuccess(int type, int size);
}
