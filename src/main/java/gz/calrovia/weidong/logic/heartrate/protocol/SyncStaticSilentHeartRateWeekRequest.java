/*
 * Builds the weekly statistics sync request from ts and direction. Unlike the day request, it
 * makes no main-thread check.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取-静息心率周统计
 */

public class SyncStaticSilentHeartRateWeekRequest extends BaseAppRequest {
    private final static String PARAM_TS = "ts";
    private final static String PARAM_DIRECTION = "direction";

    /**
     * Both values are passed through unchanged; nothing here checks their range or sign.
     */
    public SyncStaticSilentHeartRateWeekRequest(long ts, int direction) {
        addLongValue(PARAM_TS, ts);
        addIntValue(PARAM_DIRECTION, direction);
    }
}
