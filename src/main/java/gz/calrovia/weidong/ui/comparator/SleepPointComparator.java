package gz.calrovia.weidong.ui.comparator;

import java.util.Comparator;

import gz.calrovia.weidong.ui.chart.sleep.SleepTimePoint;

/**
 * Orders the nights' sleep times by the minute sleep began, earliest first.
 */
public class SleepPointComparator implements Comparator<SleepTimePoint> {

    @Override
    public int compare(SleepTimePoint lhs, SleepTimePoint rhs) {
        return Integer.compare(lhs.getMinutes(), rhs.getMinutes());
    }
}
