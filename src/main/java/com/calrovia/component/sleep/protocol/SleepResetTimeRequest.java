/*
 * Request to reset the time of one sleep record. The user id, reset date, begin date, end date and
 * sleep id are sent as typed parameters. The sleep id is also kept for getSleepId. An analysis
 * result can be attached through the setter, but it is never added to the parameters and only
 * travels with the request object.
 */
package com.calrovia.component.sleep.protocol;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

/**
 * 设置睡眠时间的请求
 */

public class SleepResetTimeRequest extends BaseSleepRequest{
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_RESET_DATE = "resetDate";
    private static final String KEY_BEGIN_DATE = "beginDate";
    private static final String KEY_END_DATE = "endDate";
    private static final String KEY_SLEEP_ID = "sleepId";
    private SleepAnalysisResult mAnalysisResult;

    private String mSleepId;

    public SleepResetTimeRequest(long userId, long resetDate, long beginDate, long endDate, String sleepId){
        setmMethod(1);
        addLongValue(KEY_USER_ID, userId);
        addLongValue(KEY_RESET_DATE,resetDate);
        addLongValue(KEY_BEGIN_DATE,beginDate);
        addLongValue(KEY_END_DATE,endDate);
        addStringValue(KEY_SLEEP_ID,sleepId);
        mSleepId = sleepId;
    }

    public SleepAnalysisResult getAnalysisResult() {
        return mAnalysisResult;
    }

    public void setAnalysisResult(SleepAnalysisResult mAnalysisResult) {
        this.mAnalysisResult = mAnalysisResult;
    }

    public String getSleepId() {
        return mSleepId;
    }
}
