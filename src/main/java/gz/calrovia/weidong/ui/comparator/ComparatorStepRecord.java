package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Comparator;

public class ComparatorStepRecord implements Comparator<StepRecord>
{

    /**
     * Orders step records newest first, by measurement time.
     */
    @Override
    public int compare(StepRecord lhs, StepRecord rhs)
    {

        return lhs.getMeasurementTime_Date().after(rhs.getMeasurementTime_Date()) ? -1 : 1;
    }

}
