/*
 * Callback contract for performing a prescription: the parsed PrescriptionUserInfo arrives through
 * onPrescriptionUserInfo, or a failure arrives as a description and error code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

public interface PerformPrescriptionCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void  onPrescriptionUserInfo(PrescriptionUserInfo data);
}
