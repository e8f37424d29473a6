package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * 静止状态心率分析代理
 */
public interface IAnalyseHeartRateDataDelegate extends IBaseAppLogicManagerDelegate {
}
