/*
 * Sorts expandable-list tree nodes by startTime in descending order, so the latest node comes
 * first.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.util.Comparator;

public class ComparatorTreeNode implements Comparator<BaseModuleExpandableListViewAdapter.TreeNode>
{

    @Override
    public int compare(BaseModuleExpandableListViewAdapter.TreeNode lhs, BaseModuleExpandableListViewAdapter.TreeNode rhs)
    {
        // The operands are swapped, which inverts startTime's natural compareTo order and puts
        // larger (later) values first.
        return rhs.startTime.compareTo(lhs.startTime);
    }

}
