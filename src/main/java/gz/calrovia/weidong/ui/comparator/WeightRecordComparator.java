/*
 * A single comparison method, used to sort weight records for display.
 */
package gz.calrovia.weidong.ui.comparator;

import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.Comparator;

/**
 * Weight records newest first (by measurement date).
 */
public class WeightRecordComparator implements Comparator<WeightRecord> {

    @Override
    public int compare(WeightRecord left, WeightRecord right) {
        // Swapping the operands reverses the dates' natural order: a later date on the right gives
        // a positive result, so the right record sorts first.
        return right.getMeasurementDate_Date().compareTo(left.getMeasurementDate_Date());
    }
}
