/*
 * Callback contract for one prescription model's detail, delivered as a
 * PrescriptionModelDscEntity, or an error description and code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelDscEntity;

public interface PrescriptionModelDetailCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void onModelDetail(PrescriptionModelDscEntity entity);

}
