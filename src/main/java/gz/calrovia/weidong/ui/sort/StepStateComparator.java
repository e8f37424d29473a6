/*
 * Casts both arguments to StepState and orders them by measurement time, newest first.
 */
package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.util.Comparator;

/**
 * 对STEP_STATE表按照MeasurementTime降序排序
 */

public class StepStateComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        StepState stepState1 = (StepState) lhs;
        StepState stepState2 = (StepState) rhs;
        return compareByMeasurementTime(stepState1, stepState2);
    }

    /**
     * Unlike StepRecordComparator, a null state or a null time on either side gives 0, so such
     * items compare equal to anything.
     */
    public int compareByMeasurementTime(StepState stepState1, StepState stepState2) {
        if (stepState1 != null && stepState2 != null) {
            if (stepState1.getMeasurementTime_Date() != null && stepState2.getMeasurementTime_Date() != null) {
                // A later stepState1 gives -1, e.g. 10:00 against 09:00, so it sorts first;
                // identical times give 0.
                if (stepState1.getMeasurementTime_Date().after(stepState2.getMeasurementTime_Date())) {
                    return -1;
                } else if (stepState1.getMeasurementTime_Date().before(stepState2.getMeasurementTime_Date())) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

}
