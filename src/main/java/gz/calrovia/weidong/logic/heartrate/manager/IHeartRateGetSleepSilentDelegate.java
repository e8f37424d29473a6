/*
 * Paired callbacks: success delivers one HeartRateAnalysis, and failure delivers an error code and
 * message instead.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

/**
 * 获取睡眠静息心率事件代理
 */
public interface IHeartRateGetSleepSilentDelegate extends IBaseAppLogicManagerDelegate {
    void onGetSleepSilentHeartRateSuccess(HeartRateAnalysis heartRateAnalysis);

    void onGetSleepSilentHeartRateFail(int errorCode, String message);
}
