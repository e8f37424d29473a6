/*
 * Flattens sections into one ListView position space: each section contributes one header row
 * followed by its items. Subclasses supply section and item counts plus item and header views.
 * getCount, getSectionForPosition and getItemPositionInSection walk the sections in order to map a
 * flat position back to a section and an index, with index -1 for the header row. Counts and
 * mappings are memoized in sparse arrays. After any data change the subclass must call
 * notifyDataSetChanged or notifyDataSetInvalidated, and both drop every cache before notifying
 * observers.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class PinnedHeaderAdapter extends BaseAdapter implements PinnedHeaderListView.SectionAdapter {

    /**
     * Another adapter that notifyDataSetChanged notifies alongside this one;
     * notifyDataSetInvalidated does not.
     */
    public BaseAdapter wrappedAdapter;

    private SparseArray<Integer> positionToSection = new SparseArray<>();
    private SparseArray<Integer> positionToItem = new SparseArray<>();

    private SparseArray<Integer> sectionItemCounts = new SparseArray<>();

    /**
     * -1 means not yet computed; both counts are filled lazily and reset to -1 on each notify.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;
    /**
     * Headers report type 0 and items type 1, which fits the default view type count of 2;
     * ListView needs every type to be below getViewTypeCount.
     */
    private static int itemViewType = 1;
    private static int headerViewType = 0;

    /**
     * number of items in section, not including section item
     */
    public abstract int computeSectionItemCount(int section);

    public abstract int computeSectionCount();

    /**
     * set wrapped Adapter, notified together with this adapter.
     */
    public void setWrappedAdapter(BaseAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public void notifyDataSetChanged() {

        positionToSection.clear();
        positionToItem.clear();
        sectionItemCounts.clear();

        cachedCount = -1;
        cachedSectionCount = -1;

        // Caches are cleared before super notifies, so observers that call getCount at once see
        // fresh values.
        super.notifyDataSetChanged();
        if (wrappedAdapter != null)
            wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {

        positionToSection.clear();
        positionToItem.clear();
        sectionItemCounts.clear();

        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int ret = 0;
        for (int i = 0; i < getSectionCount(); ++i) {
            // Each section adds one header row to its items: counts 2 and 3 give 3 + 4 = 7.
            ret += getSectionItemCount(i) + 1;
        }
        cachedCount = ret;
        return ret;
    }

    @Override
    public final Object getItem(int position) {
        return getSectionItem(getSectionForPosition(position), getItemPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getSectionItemId(getSectionForPosition(position), getItemPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isHeaderPosition(position)) {
            return getHeaderView(getSectionForPosition(position), convertView, parent);
        } else {
            return getItemView(getSectionForPosition(position), getItemPositionInSection(position), convertView, parent);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return getSectionId(getSectionForPosition(position));
        }
        // Subclasses that override getViewTypeForItem or getSectionId must keep values within 0 to
        // getViewTypeCount() - 1 and raise the count methods to match.
        return getViewTypeForItem(getSectionForPosition(position), getItemPositionInSection(position));
    }


    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getHeaderViewTypeCount();
    }

    /**
     * item object at a position within a section
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * item id at a position within a section
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * view for an item at a position within a section
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * view for a section header
     */
    @Override
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getSectionForPosition(int position) {

        Integer cachedResult = positionToSection.get(position);
        if (cachedResult != null) {
            return cachedResult;
        }

        // Sections are scanned in order, each spanning offset up to offset + items + 1. With
        // counts 2 and 3, positions 0 to 2 fall in section 0 and positions 3 to 6 in section 1. A
        // position past the last section returns 0 and is not cached.
        int offset = 0;
        for (int i = 0; i < getSectionCount(); ++i) {
            int nextOffset = getSectionItemCount(i) + offset + 1;

            if (position >= offset && position < nextOffset) {
                positionToSection.put(position, i);
                return i;
            }

            offset = nextOffset;
        }

        return 0;
    }

    public int getItemPositionInSection(int position) {

        Integer cachedResult = positionToItem.get(position);
        if (cachedResult != null) {
            return cachedResult;
        }

        int offset = 0;
        for (int i = 0; i < getSectionCount(); ++i) {
            int nextOffset = getSectionItemCount(i) + offset + 1;

            if (position >= offset && position < nextOffset) {
                // The header row sits at offset, so it yields -1 and items start at 0: with counts
                // 2 and 3, position 3 gives -1 and position 5 gives 1. OnPinnedItemClickListener
                // relies on -1 to detect header clicks.
                int ret = position - offset - 1;
                positionToItem.put(position, ret);
                return ret;
            }

            offset = nextOffset;
        }


        return 0;
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        // Unlike the other lookups this one is not memoized; it stops as soon as the offset passes
        // position.
        int offset = 0;
        for (int i = 0; i < getSectionCount(); ++i) {
            if (position == offset) {
                return true;
            }

            if (position < offset) {
                return false;
            }

            offset += getSectionItemCount(i) + 1;
        }

        return false;
    }

    /**
     * number of view types in items
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    public int getViewTypeForItem(int section, int position) {
        return itemViewType;
    }

    @Override
    public int getSectionId(int section) {
        return headerViewType;
    }

    /**
     * Memoizes computeSectionItemCount per section index, so the linear scans don't call into the
     * subclass again for the same section.
     */
    private int getSectionItemCount(int section) {

        Integer cachedResult = sectionItemCounts.get(section);
        if (cachedResult != null) {
            return cachedResult;
        }

        int ret = computeSectionItemCount(section);
        sectionItemCounts.put(section, ret);

        return ret;
    }

    private int getSectionCount() {
        if (cachedSectionCount >= 0)
            return cachedSectionCount;

        cachedSectionCount = computeSectionCount();

        return cachedSectionCount;
    }
}
