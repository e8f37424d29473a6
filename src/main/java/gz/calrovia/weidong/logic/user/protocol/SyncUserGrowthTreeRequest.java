/*
 * Builds a sync request carrying a timestamp under "ts" and a direction under "direction". It is
 * the only request here that does not call setmMethod.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 同步用户成就记录列表
 */
public class SyncUserGrowthTreeRequest extends BaseAppRequest {
    private static final String PARAM_TS = "ts";
    private static final String PARAM_DIRECTION = "direction";

    public SyncUserGrowthTreeRequest(long ts, int direction) {
        addLongValue(PARAM_TS, ts);
        addIntValue(PARAM_DIRECTION, direction);
    }

}
