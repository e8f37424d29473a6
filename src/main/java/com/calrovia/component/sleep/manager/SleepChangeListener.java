package com.calrovia.component.sleep.manager;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import java.util.List;

/**
 * 当睡眠的结果有变化的时候回调
 *
 */
public interface SleepChangeListener {
    /**
     * 睡眠结果有修改的时候会回调这个方法
     * @param results 更新的睡眠分析结果
     */
    void onSleepChanged(List<SleepAnalysisResult> results);
}
