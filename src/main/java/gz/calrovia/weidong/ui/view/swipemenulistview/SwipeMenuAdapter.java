/*
 * Wraps a ListAdapter so each row view comes back inside a SwipeMenuLayout that holds the content
 * view and a SwipeMenuView built by the list's creator. The wrapped adapter still owns the data,
 * ids, counts and view types, and every other ListAdapter call forwards to it. Button clicks
 * return through onItemClick, which finds the row through the menu view's tag and reports to the
 * list.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the adapter given to a SwipeMenuListView: each row comes back inside a SwipeMenuLayout
 * carrying the menu the list's SwipeMenuCreator builds.
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    private final ListAdapter adapter;
    private final Context context;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // For a fresh row, the inner adapter creates the content with no convertView, and the
        // list's creator fills a new menu once. Recycled rows keep the menu built for them.
        if (convertView == null) {
            View contentView = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            listView.createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu, listView);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(contentView, menuView, listView.getCloseInterpolator(), listView.getOpenInterpolator());
        } else {
            layout = (SwipeMenuLayout) convertView;
            // A recycled row may still be open from its previous position, so it is closed at once
            // before the content is rebound in place.
            layout.closeMenu();
            // The return value is ignored, so the inner adapter must fill the content view it is
            // given rather than return a different view.
            adapter.getView(position, layout.getContentView(), parent);
        }
        layout.setPosition(position);
        // The tag links the menu view back to its row layout, so onItemClick can read the row's
        // current position from it.
        layout.getMenuView().setTag(layout);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        SwipeMenuLayout layout = (SwipeMenuLayout) view.getTag();
        // The click is reported with the layout's current position, then the menu is animated
        // shut.
        listView.onMenuClick(layout.getPosition(), menu, index);
        layout.smoothCloseMenu();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are forwarded unchanged, so ListView only hands back a convertView whose
        // content came from the same inner type.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
