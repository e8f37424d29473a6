package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 手机运动心率: the heart rate analysis of a phone-recorded sport between two times (ms), answered
 * by GetSportHeartrateByCommonsResponse.
 */
public class GetSportHeartrateByCommonsRequest extends BaseAppRequest {

    public GetSportHeartrateByCommonsRequest(long startTime, long endTime) {
        addLongValue("startTime", startTime);
        addLongValue("endTime", endTime);
    }
}
