/*
 * Builds the stop-prescription request with method 1 and the id under prescriptionId. It also
 * keeps the id in a field, so getPrescriptionId can return it after the request is built.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 停止处方
 */
public class StopPrescriptionRequest extends BaseAppRequest {
    private static final String PRESCRIPTION_ID = "prescriptionId";
    private              long   mPrescriptionId;

    public StopPrescriptionRequest(long prescriptionId) {
        super();
        setmMethod(1);
        addValue(PRESCRIPTION_ID, prescriptionId);
        mPrescriptionId = prescriptionId;
    }

    public long getPrescriptionId() {
        return mPrescriptionId;
    }
}
