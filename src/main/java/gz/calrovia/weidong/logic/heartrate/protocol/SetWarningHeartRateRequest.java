/*
 * Sends warningHeartrate and flag as int parameters, the same keys that
 * CheckWarningHeartRateResponse reads back.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 设置异常心率阀值
 */

public class SetWarningHeartRateRequest extends BaseAppRequest {

    /**
     * 警报的心率值
     */
    public SetWarningHeartRateRequest(int warningHeartrate, int flag) {
        addIntValue("warningHeartrate", warningHeartrate);
        addIntValue("flag", flag);
    }
}
