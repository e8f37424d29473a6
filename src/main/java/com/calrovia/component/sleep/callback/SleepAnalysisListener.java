/*
 * Callback contract through which sleep analysis results, or an error code with message, are
 * delivered.
 */
package com.calrovia.component.sleep.callback;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import java.util.List;

public interface SleepAnalysisListener {

    //当查询到数据时回调
    void onResult(List<SleepAnalysisResult> results);

    //回调失败时回调
    void onError(int errorCode, String errorMessage);
}
