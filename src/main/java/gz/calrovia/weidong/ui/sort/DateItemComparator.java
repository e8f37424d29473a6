/*
 * Orders tree-adapter nodes by startTime, with the latest first.
 */
package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;

import java.util.Comparator;

public class DateItemComparator implements Comparator<Object> {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Casts both arguments, so any other type throws ClassCastException.
        return compareByDate((ExpandableTreeAdapter.TreeNode) lhs, (ExpandableTreeAdapter.TreeNode) rhs);
    }

    public int compareByDate(ExpandableTreeAdapter.TreeNode node1, ExpandableTreeAdapter.TreeNode node2) {
        // The arguments are swapped (node2 against node1) to reverse the natural order of
        // startTime.
        return node2.startTime.compareTo(node1.startTime);
    }
}
