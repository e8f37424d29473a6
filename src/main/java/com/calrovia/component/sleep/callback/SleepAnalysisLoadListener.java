package com.calrovia.component.sleep.callback;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import java.util.List;

/**
 * 分页加载睡眠分析结果的回调
 */
public interface SleepAnalysisLoadListener {
    //加载到的结果，可能为 null
    void onSuccess(List<SleepAnalysisResult> results);

    //请求失败时回调
    void onFailed(int errorCode, String errorMessage);
}
