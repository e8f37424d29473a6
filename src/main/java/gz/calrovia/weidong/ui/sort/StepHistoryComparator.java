/*
 * Orders step history records by date, with the newest first.
 */
package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.Comparator;

public class StepHistoryComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        StepHistoryRecord stepRecord1 = (StepHistoryRecord) lhs;
        StepHistoryRecord stepRecord2 = (StepHistoryRecord) rhs;
        return compareByDate(stepRecord1, stepRecord2);
    }

    public int compareByDate(StepHistoryRecord stepRecord1, StepHistoryRecord stepRecord2) {
        // If either date is null, or both dates are the same instant, the pair compares as equal.
        // Otherwise a later record1 gives -1 and an earlier one gives 1.
        if (stepRecord1.getDate() != null && stepRecord2.getDate() != null) {
            if (stepRecord1.getDate().after(stepRecord2.getDate())) {
                return -1;
            } else if (stepRecord1.getDate().before(stepRecord2.getDate())) {
                return 1;
            }
        }
        return 0;
    }
}
