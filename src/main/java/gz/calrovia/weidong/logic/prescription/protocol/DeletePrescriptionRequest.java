/*
 * Builds a request that sends a prescription id together with a free-text reason under the keys
 * "prescriptionId" and "reason".
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/*
* 删除处方
* */
public class DeletePrescriptionRequest extends BaseAppRequest
{
    private static final String PRESCRIPTION_ID = "prescriptionId";
    private static final String REASON = "reason";

    public DeletePrescriptionRequest(long prescriptionId, String reason)
    {
        // The same method value is set by every request class in this package.
        this.setmMethod(1);
        addValue(PRESCRIPTION_ID, prescriptionId);
        addValue(REASON, reason);
    }
}
