/*
 * Builds the request that resets sleep times for a user, sending userId, resetDate, beginDate and
 * endDate as long values.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

public class SleepResetTimeRequest extends BaseAppRequest {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_RESET_DATE = "resetDate";
    private static final String KEY_BEGIN_DATE = "beginDate";
    private static final String KEY_END_DATE = "endDate";

    /**
     * Not sent as a parameter. SleepResetTimeResponse reads it back through getmRequest to copy
     * its id onto the returned result, so set it before the response is parsed.
     */
    private SleepAnalysisResult mAnalysisResult;

    public SleepResetTimeRequest(long userId, long resetDate, long beginDate, long endDate) {
        setmMethod(1);
        addLongValue(KEY_USER_ID, userId);
        addLongValue(KEY_RESET_DATE, resetDate);
        addLongValue(KEY_BEGIN_DATE, beginDate);
        addLongValue(KEY_END_DATE, endDate);
    }

    public SleepAnalysisResult getAnalysisResult() {
        return mAnalysisResult;
    }

    public void setAnalysisResult(SleepAnalysisResult mAnalysisResult) {
        this.mAnalysisResult = mAnalysisResult;
    }
}
