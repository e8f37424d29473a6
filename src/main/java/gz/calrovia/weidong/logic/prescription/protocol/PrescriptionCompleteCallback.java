/*
 * Callback contract with a single data-less notice that completion succeeded.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionCompleteCallback extends BaseLogicCallback {
    void onSuccess();
}
