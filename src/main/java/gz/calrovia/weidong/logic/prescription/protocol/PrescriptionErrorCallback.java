/*
 * Callback contract that only reports failures, as a description plus an error code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionErrorCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);
}
