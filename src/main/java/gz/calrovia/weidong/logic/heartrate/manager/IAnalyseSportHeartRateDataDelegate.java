/*
 * Callback type with one method that receives a SportHeartRateAnalysis result; it extends the base
 * logic-manager delegate interface.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/**
 * 运动状态心率分析代理
 */
public interface IAnalyseSportHeartRateDataDelegate extends IBaseAppLogicManagerDelegate {
    void analySportHeartRateSucceed(SportHeartRateAnalysis sportHeartRateAnalysis);

}
