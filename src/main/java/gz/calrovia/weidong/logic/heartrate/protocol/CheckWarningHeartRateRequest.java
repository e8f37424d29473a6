package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 查询异常心率阀值
 */

public class CheckWarningHeartRateRequest extends BaseAppRequest {

}
