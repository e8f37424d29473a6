package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 同步心率分析数据: one page of the user's heart rate analyses from ts, direction 1 newer
 * records, 0 older history; answered by SyncHeartRateAnalysisResponse.
 */
public class SyncHeartRateAnalysisRequest extends BaseAppRequest {

    public SyncHeartRateAnalysisRequest(long ts, long userId, int direction) {
        addLongValue("ts", ts);
        addLongValue("userId", userId);
        addIntValue("direction", direction);
    }
}
