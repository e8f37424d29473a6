/*
 * Callback contract through which a list of per-day sleep records, or an error code with message,
 * is delivered.
 */
package com.calrovia.component.sleep.callback;

import com.calrovia.component.sleep.database.module.SleepDayRecord;

import java.util.List;

public interface SleepDayListener {
    //当查询到数据时回调
    void onSuccess(List<SleepDayRecord> results);

    //回调失败时回调
    void onFailed(int errorCode, String errorMessage);
}
