/*
 * Builds the sleep-result query for a user from a timestamp and a direction value. It sends "ts"
 * and "userId" as longs and "direction" as an int.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SleepResultGetRequest extends BaseAppRequest {


    private static final String PARAM_userId = "userId";

    private static final String PARAM_ts = "ts";
    private static final String PARAM_direction = "direction";

    /**
     * Also kept in this field so getDirection can return the direction from the request later.
     */
    private int mDirection;//请求方式

    public SleepResultGetRequest(long ts, long userId, int direction) {
        super();
        setmMethod(1);
        addLongValue(PARAM_ts, ts);
        addLongValue(PARAM_userId, userId);
        addIntValue(PARAM_direction, direction);
        mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }
}
