/*
 * Callback contract delivering one PrescriptionUserInfo, or an error description and code on
 * failure.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

public interface PrescriptionInfoCallback extends BaseLogicCallback {


    void onPrescriptionUserInfo(PrescriptionUserInfo data);

    void onError(String desc, int errorCode);

}
