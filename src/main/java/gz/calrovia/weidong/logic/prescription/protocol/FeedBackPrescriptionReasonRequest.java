/*
 * Builds a request that reports a reason for a prescription, sending the app id, the prescription
 * id and the reason text as three parameters.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class FeedBackPrescriptionReasonRequest extends BaseAppRequest
{
    private static final String PRESCRIPTION_ID = "prescriptionId";
    private static final String REASON = "reason";
    private static final String APPID = "appId";

    public FeedBackPrescriptionReasonRequest(String appId, long prescriptionId, String reason)
    {
        // The parameters are added in this order; a null appId or reason is passed on to addValue
        // unchanged.
        this.setmMethod(1);
        addValue(PRESCRIPTION_ID, prescriptionId);
        addValue(REASON, reason);
        addValue(APPID, appId);
    }
}
