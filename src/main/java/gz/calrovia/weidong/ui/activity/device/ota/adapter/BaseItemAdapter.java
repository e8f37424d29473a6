/*
 * Base list adapter over an optional list of items. getView forwards to createItemView, which
 * subclasses override to build each row. Until setItems is called the list is null and the adapter
 * reports zero rows.
 */
package gz.calrovia.weidong.ui.activity.device.ota.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 单一数据源适配器
 */

public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is unset or the position falls outside
        // 0..size-1.
        Object object = null;
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                object = items.get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument becomes an empty list, so later reads never see null. The given list is
     * stored by reference, not copied.
     */
    public void setItems(List<T> items) {
        this.items = (items == null) ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /**
     * The default builds no view; subclasses override it to return the row.
     */
    public View createItemView(int position, View convertView) {
        return null;
    }
}
