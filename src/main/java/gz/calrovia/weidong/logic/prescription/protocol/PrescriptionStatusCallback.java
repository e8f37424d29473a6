/*
 * Callback contract pairing a prescription id with an int status, or reporting an error
 * description and code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionStatusCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void onStatus(long prescriptionId, int status);
}
