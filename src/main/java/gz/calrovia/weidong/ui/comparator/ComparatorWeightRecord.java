/*
 * Sorts weight records by measurement date, newest first.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.Comparator;

public class ComparatorWeightRecord implements Comparator<WeightRecord>
{

    @Override
    public int compare(WeightRecord lhs, WeightRecord rhs)
    {

        // Comparing rhs with lhs gives descending date order, so the most recent weigh-in is
        // listed at the top.
        return rhs.getMeasurementDate_Date().compareTo(lhs.getMeasurementDate_Date());
    }

}
