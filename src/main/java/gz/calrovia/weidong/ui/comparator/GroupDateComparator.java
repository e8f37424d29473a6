package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.adapter.SectionGroup;

import java.util.Comparator;

/**
 * Record groups newest first (by the start of their range).
 */
public class GroupDateComparator implements Comparator<SectionGroup.WeightGroup<?>> {

    @Override
    public int compare(SectionGroup.WeightGroup<?> left, SectionGroup.WeightGroup<?> right) {
        return right.startDate.compareTo(left.startDate);
    }
}
