/*
 * Serves as the base for list adapters that hold a replaceable item list and report count, items
 * and IDs from it, treating a null list as empty. Subclasses supply the row views.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference (no copy is made) and refreshes the view.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position.
        return position;
    }
}
