/*
 * Request for one user's sleep results around a timestamp, with a direction value. The direction
 * is also stored, and SleepResultGetResponse reads it back through getDirection to record it on
 * its own result.
 */
package com.calrovia.component.sleep.protocol;

/**
 * 请求数据
 */

public class SleepResultGetRequest extends BaseSleepRequest{
    private static final String PARAM_ts= "ts";
    private static final String PARAM_userId = "userId";
    private static final String PARAM_direction="direction";
    private int mDirection;
    public SleepResultGetRequest(long ts,long userId,int  direction){
        setmMethod(1);
        addLongValue(PARAM_ts, ts);
        addLongValue(  PARAM_userId, userId);

        addIntValue(PARAM_direction,direction);
        this.mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }
}
