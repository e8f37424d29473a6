/*
 * Builds the red-dot request, which carries the business key as its only string parameter, named
 * bizKey.
 */
package gz.calrovia.weidong.logic.healthreport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class HealthReportRedDotRequest extends BaseAppRequest {

    public HealthReportRedDotRequest(String bizKey) {
        addStringValue("bizKey", bizKey);
    }
}
