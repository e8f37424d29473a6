/*
 * Maps PinnedHeaderAdapter's section hooks onto section-list names: sections, their counts, items
 * and ids by section and position, and one header view per section. Every override forwards its
 * arguments unchanged, and getItemView is not overridden here.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * PinnedHeaderAdapter under the section-list names its subclasses implement: sections and their
 * counts, items by (section, position), and a header view per section.
 */
public abstract class SectionedBaseAdapter extends PinnedHeaderAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int computeSectionCount() {
        return getSectionCount();
    }

    /**
     * The section index passes through unchanged, so section 0 here is section 0 in
     * getCountForSection.
     */
    @Override
    public int computeSectionItemCount(int section) {
        return getCountForSection(section);
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return getItem(section, position);
    }

    @Override
    public long getSectionItemId(int section, int position) {
        return getItemId(section, position);
    }

    /**
     * The recycled header in convertView goes straight to the subclass to reuse or replace.
     */
    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return getSectionHeaderView(section, convertView, parent);
    }
}
