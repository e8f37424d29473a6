package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Asks for one page of the user's sleep origin records from recordTime on.
 */
public class SleepOrginGetRequest extends BaseAppRequest {

    private static final String PARAM_recordTime = "recordTime";

    private static final String PARAM_userId = "userId";

    private static final String PARAM_pageIndex = "pageIndex";

    public SleepOrginGetRequest(long recordTime, long userId, int pageIndex) {
        super();
        setmMethod(1);
        addLongValue(PARAM_recordTime, recordTime);
        addLongValue(PARAM_userId, userId);
        addIntValue(PARAM_pageIndex, pageIndex);
    }

}
