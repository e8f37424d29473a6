/*
 * Callback for a sleep analysis: one method receives the finished SleepAnalysisResult, the other
 * an error message with its numeric code.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

/**
 * 睡眠分析结果和错误的回调
 */
public interface SleepAnalysisListener extends DeviceCheckFragment {
    void onAnalysisResult(SleepAnalysisResult result);
    void onAnalysisError(String error, int errorCode);
}
