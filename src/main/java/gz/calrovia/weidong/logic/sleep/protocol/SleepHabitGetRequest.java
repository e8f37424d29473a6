/*
 * Builds the sleep-habit query for a user, adding "ts" and "userId" as long values.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SleepHabitGetRequest extends BaseAppRequest {

    private static final String PARAM_userId = "userId";

    private static final String PARAM_ts = "ts";

    /**
     * The parameter order is ts first, then userId.
     */
    public SleepHabitGetRequest(long ts, long userId) {
        super();
        setmMethod(1);
        addLongValue(PARAM_ts, ts);
        addLongValue(PARAM_userId, userId);
    }

}
