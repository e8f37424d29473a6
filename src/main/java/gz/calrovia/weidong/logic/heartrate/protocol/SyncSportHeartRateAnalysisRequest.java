package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 同步运动心率分析数据: one page of the user's sport heart rate analyses from ts, direction 1
 * newer records, 0 older history; answered by SyncSportHeartRateAnalysisResponse.
 */
public class SyncSportHeartRateAnalysisRequest extends BaseAppRequest {

    public SyncSportHeartRateAnalysisRequest(long ts, long userId, int direction) {
        addLongValue("ts", ts);
        addLongValue("userId", userId);
        addIntValue("direction", direction);
    }
}
