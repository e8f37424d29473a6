/*
 * Request carrying a single selectDate value, handed to addLongValue as given.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取静心率数据
 */

public class GetLastSilentHeartRateRequest extends BaseAppRequest {
    public GetLastSilentHeartRateRequest(Long selectDate) {
        addLongValue("selectDate", selectDate);
    }
}
