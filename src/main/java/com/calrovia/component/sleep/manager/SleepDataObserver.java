package com.calrovia.component.sleep.manager;

/**
 * 睡眠数据变化的观察者（即 SleepChangeListener）
 */
public interface SleepDataObserver extends SleepChangeListener {
}
