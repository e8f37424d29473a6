/*
 * Callback contract that hands over a prescription's parameters as separate arguments of one call
 * rather than as one object.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;

import java.util.List;

public interface PrescriptionParamsCallback extends BaseLogicCallback {


    /**
     * Exercise times and the minimum and maximum heart rates come as three separate int arrays,
     * and the fitting parameters come as a list of AvailableData. The final flag tells whether the
     * prescription was purchased.
     */
    void onPrescriptionParams(
            int []            excerciseTimes,
            int               frequence,
            int               excerciseTime,
            int               intensity,
            int               duration,
            int               relaxProgrammeId,
            int               sportMachineCount,
            String            sportName,
            String            sportDsc,
            int               prescriptionId,
            int[]             minHeartRate,
            int[]             maxHeartRate,
            List<AvailableData> fittingParameterList,
            boolean prescrPurchased
    );
}
