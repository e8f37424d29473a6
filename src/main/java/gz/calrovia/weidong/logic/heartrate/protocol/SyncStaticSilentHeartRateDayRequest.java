/*
 * Builds the daily statistics sync request from a ts timestamp and a direction value. The
 * constructor must run on the main thread.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.utils.DeviceBindUtils;

/**
 * 获取-静息心率天统计
 */

public class SyncStaticSilentHeartRateDayRequest extends BaseAppRequest {
    private final static String PARAM_TS = "ts";
    private final static String PARAM_DIRECTION = "direction";

    public SyncStaticSilentHeartRateDayRequest(long ts, int direction) {
        // When DeviceBindUtils.isMainThread() returns false, construction throws
        // IllegalArgumentException before any parameter is added, so callers must build this
        // request on the main thread.
        if (!DeviceBindUtils.isMainThread())
            throw new IllegalArgumentException("SyncStaticSilentHeartRateDayRequest is not in MainThread");
        addLongValue(PARAM_TS, ts);
        // direction is passed through as given; nothing here checks its range.
        addIntValue(PARAM_DIRECTION, direction);
    }
}
