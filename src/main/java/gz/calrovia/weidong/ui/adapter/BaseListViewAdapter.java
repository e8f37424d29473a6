/*
 * Base for list adapters that keep their items in datas; subclasses supply getView.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> datas = new ArrayList<T>();

    public BaseListViewAdapter(Context context) {
        this.mContext = context;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so getCount and getItem keep working; the given list
        // is kept, not copied.
        this.datas = items != null ? items : new ArrayList<T>();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }
}
