/*
 * Builds the perform-prescription request. It selects method 1 through setmMethod and sends the
 * prescription id under prescriptionId, leaving the key out entirely when the id is null.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 执行处方
 */
public class PerformPrescriptionRequest extends BaseAppRequest {
    private static final String PRESCRIPTION_ID = "prescriptionId";

    public PerformPrescriptionRequest(Long prescriptionId) {
        super();
        setmMethod(1);
        if (prescriptionId != null) {
            addValue(PRESCRIPTION_ID, prescriptionId);
        }
    }
}
