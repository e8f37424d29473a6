/*
 * Callback contract for the list of prescription models, delivered as PrescriptionModelListEntity
 * items, or an error description and code on failure.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelListEntity;

import java.util.List;

public interface PrescriptionModelListCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void onModelList(List<PrescriptionModelListEntity> entityList);

}
