/*
 * Builds a clock-update request by copying each ClockInfo field into a request value under a key
 * of the same name.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;

public class UpdateClockRequest extends BaseAppRequest {

    public UpdateClockRequest(ClockInfo clockInfo) {

        setmMethod(1);
        // A null clockInfo yields a request with only the method set and no values.
        if (clockInfo != null) {
            addValue("userId", clockInfo.getUserId());
            addValue("switched", clockInfo.getSwitched());
            addValue("uuid", clockInfo.getUuid());
            addValue("deviceId", clockInfo.getDeviceId());
            addValue("clock", clockInfo.getClock());
            addValue("clockType", clockInfo.getClockType());
            addValue("weekDays", clockInfo.getWeekDays());
            addValue("clockIndex", clockInfo.getClockIndex());
            addValue("dataSource", clockInfo.getDataSource());
            addValue("clockDate", clockInfo.getClockDate());
        }
    }
}
