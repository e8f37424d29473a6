/*
 * Callback contract delivering a prescription id as a primitive long, or an error description and
 * code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionIdCallback extends BaseLogicCallback {

    void onError(String desc, int errorCode);

    void onPrescriptionId(long prescriptionId);
}
