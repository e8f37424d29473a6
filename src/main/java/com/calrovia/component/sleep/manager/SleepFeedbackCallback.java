package com.calrovia.component.sleep.manager;

/**
 * 睡眠状态与备注提交的结果（即 SleepResetTimeListener）
 */
public interface SleepFeedbackCallback extends SleepResetTimeListener {
}
