package gz.calrovia.weidong.ui.adapter;

import java.util.Date;
import java.util.List;

/**
 * Sections of a record list. WeightGroup: one day's weight records with their average, a section
 * of the expandable list (BaseModuleExpandableListViewAdapter) that the weight delete page shows.
 */
public class SectionGroup {

    public static class WeightGroup<T> extends BaseModuleExpandableListViewAdapter.TreeNode<T> {
        public List<T> items;
        public Date startDate;
        public Date endDate;
        public String averageText;
        public double averageWeight;

        /** The day the group covers; the list shows its items under the range's label. */
        public void setDateRange(Date start, Date end, String postfix) {
            startDate = start;
            endDate = end;
            datalist = items;
            setStartandEndTime(start, end);
        }
    }
}
