/*
 * Builds the request that syncs valid sport targets, adding ts, userId and direction as named
 * values.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 功能: 同步有效运动目标请求
 */

public class SyncValidSportTargetRequest extends BaseAppRequest {

    public SyncValidSportTargetRequest(long ts, long userId, int direction) {
        addValue("ts", ts);
        addValue("userId", userId);
        addValue("direction", direction);

    }
}
