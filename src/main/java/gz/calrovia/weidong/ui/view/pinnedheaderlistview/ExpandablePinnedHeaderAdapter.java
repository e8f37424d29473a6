/*
 * Maps PinnedHeaderAdapter's section hooks onto expandable-list names. Each group is one section,
 * its children are that section's items, and the group view serves as the section header. Every
 * override forwards its arguments unchanged, so the group index equals the section index and the
 * child index equals the position within the section.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * PinnedHeaderAdapter under the expandable-list names its subclasses implement: groups (the pinned
 * headers) and their children.
 */
public abstract class ExpandablePinnedHeaderAdapter extends PinnedHeaderAdapter {

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    /**
     * The section count is the group count as it stands at each call; with no groups there are no
     * sections.
     */
    @Override
    public int computeSectionCount() {
        return getGroupCount();
    }

    @Override
    public int computeSectionItemCount(int section) {
        return getChildrenCount(section);
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return getChild(section, position);
    }

    @Override
    public long getSectionItemId(int section, int position) {
        return getChildId(section, position);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return getChildView(section, position, convertView, parent);
    }

    /**
     * convertView is passed through unchanged so the subclass can reuse a recycled header view.
     */
    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return getGroupView(section, convertView, parent);
    }
}
