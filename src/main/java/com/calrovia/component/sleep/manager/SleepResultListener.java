/*
 * Callback for loaded sleep data, delivered in two separate calls: one with the list of analysis
 * results, the other with the lists of sleep states and remarks.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepStateModule;

import java.util.List;

/**
 * 获取睡眠结果监听接口
 */

public interface SleepResultListener extends LogicCallback{
    void onSleepResultLoaded(List<SleepAnalysisResult> sleepInfoBeanList);
    void onSleepStateAndRemarkLoaded(List<SleepStateModule> stateList, List<SleepRemark> remarkList);
}
