/*
 * Callback contract reporting plain success, or failure with a description and code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionActionCallback extends BaseLogicCallback {


    void onSuccess();

    void onError(String desc, int errorCode);
}
