/*
 * Sorts step records newest first by measurement time.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Comparator;

public class ComparatorStepRecord implements Comparator<StepRecord>
{

    @Override
    public int compare(StepRecord lhs, StepRecord rhs)
    {

        // Comparing rhs to lhs reverses the natural Date order, so the latest measurement comes
        // first.
        return rhs.getMeasurementTime_Date().compareTo(lhs.getMeasurementTime_Date());
    }

}
