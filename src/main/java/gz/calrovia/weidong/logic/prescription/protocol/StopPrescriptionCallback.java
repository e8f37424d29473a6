/*
 * Callback contract for stopping a prescription: data-less success, or an error description and
 * code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface StopPrescriptionCallback extends BaseLogicCallback {
    void onSuccess();

    void onError(String desc, int errorCode);

}
