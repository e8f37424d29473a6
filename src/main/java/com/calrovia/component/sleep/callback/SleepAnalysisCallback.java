package com.calrovia.component.sleep.callback;

/**
 * 分页加载睡眠分析结果的回调（即 SleepAnalysisLoadListener）
 */
public interface SleepAnalysisCallback extends SleepAnalysisLoadListener {
}
