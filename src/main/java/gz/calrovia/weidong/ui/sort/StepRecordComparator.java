/*
 * Sorts StepRecord rows with the newest measurement first.
 */
package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Comparator;

/**
 * 对STEP_RECORD表按照MeasurementTime降序排序
 */

public class StepRecordComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Casts both arguments, so any other type throws ClassCastException.
        StepRecord stepRecord1 = (StepRecord) lhs;
        StepRecord stepRecord2 = (StepRecord) rhs;
        return compareByMeasurementTime(stepRecord1, stepRecord2);
    }

    /**
     * Sorts by measurement time, newest first. A null record or a null time ranks after a non-null one,
     * and two nulls compare as equal.
     */
    public int compareByMeasurementTime(StepRecord stepRecord1, StepRecord stepRecord2) {
        if (stepRecord1 != null && stepRecord2 != null) {
            if (stepRecord1.getMeasurementTime_Date() != null && stepRecord2.getMeasurementTime_Date() != null) {
                // Example: 10:00 against 09:00 gives -1, so the 10:00 record sorts first;
                // identical times give 0.
                if (stepRecord1.getMeasurementTime_Date().after(stepRecord2.getMeasurementTime_Date())) {
                    return -1;
                } else if (stepRecord1.getMeasurementTime_Date().before(stepRecord2.getMeasurementTime_Date())) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // Reached when at least one time is null. A null time on record1 alone gives 1, on
                // record2 alone gives -1, and on both gives 0.
                return stepRecord1.getMeasurementTime_Date() == null ? (stepRecord2.getMeasurementTime_Date() == null ? 0 : 1) : -1;
            }
        } else {
            return stepRecord1 == null ? (stepRecord2 == null ? 0 : 1) : -1;
        }
    }

}
