/*
 * Callback contract for prescription heart rates: the records arrive as a list of
 * PrescriptionHeartRate, or a failure arrives as a description and error code.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;

import java.util.List;

public interface PrescriptionHeartRateCallback extends BaseLogicCallback {
    void onError(String desc, int errorCode);

    void onHeartRates(List<PrescriptionHeartRate> heartRates);

}
