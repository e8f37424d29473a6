package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取静息心率（睡眠心率）: the user's latest resting heart rate analysis, answered by
 * GetSleepSilentHeartRateResponse.
 */
public class GetSleepSilentHeartRateRequest extends BaseAppRequest {

    public GetSleepSilentHeartRateRequest(long userId) {
        addLongValue("userId", userId);
    }
}
