package com.calrovia.component.sleep.manager;

/**
 * 睡眠结果同步的回调（即 SleepResultGetListener）
 */
public interface SleepResultCallback extends SleepResultGetListener {
}
