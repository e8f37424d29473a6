/*
 * Callback contract for a list of user prescriptions. onPrescriptionList passes the list together
 * with a separate size value, and onError reports failures.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

import java.util.List;

public interface PrescriptionUserListCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void onPrescriptionList(List<PrescriptionUserInfo> data, int size);

}
