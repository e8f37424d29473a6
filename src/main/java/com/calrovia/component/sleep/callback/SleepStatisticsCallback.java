package com.calrovia.component.sleep.callback;

/**
 * 按日统计的睡眠记录（即 SleepDayListener）
 */
public interface SleepStatisticsCallback extends SleepDayListener {
}
