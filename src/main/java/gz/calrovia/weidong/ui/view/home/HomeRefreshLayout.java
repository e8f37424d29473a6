/*
 * Wraps a pull-to-refresh container around a two-column staggered RecyclerView feed, turns refresh
 * and load-more callbacks into calls on a RefreshListener, and edits the adapter's list in place.
 * Data arrives as a whole list through setNewData, or as typed items through setData,
 * removeItemsByType and replaceItemsByType. Each of these changes adapter.getData() directly and
 * sends the narrowest notify call it can, with positions shifted by the adapter's header count. A
 * refresh starts through startRefresh or a user pull and ends through finishRefresh, either called
 * directly or after autoStopRefresh's delay. The autoStopping flag lets a later refresh start or a
 * manual finish cancel a pending automatic stop.
 */
package gz.calrovia.weidong.ui.view.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovia.base.utils.DisplayUtils;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.widget.refresh.IPullRefreshView;
import com.calrovia.widget.refresh.NestedRefreshLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.main.adapter.HomeAdapter;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.view.common.MascotRefreshView;
import gz.calrovia.weidong.utils.StaggeredSpanHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeRefreshLayout extends FrameLayout implements BaseQuickAdapter.RequestLoadMoreListener, NestedRefreshLayout.OnRefreshListener {

    protected HomeAdapter adapter;

    protected NestedRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RefreshListener homeRefreshListener;
    /**
     * True while an automatic stop scheduled by autoStopRefresh is pending; startRefresh,
     * finishRefresh and the start-of-refresh event clear it, so a stale delayed runnable then does
     * nothing.
     */
    private boolean autoStopping;
    private boolean refreshFinished;
    /**
     * Result text color after a successful refresh; alertColor is used after a failed one.
     */
    private int defaultColor = Color.parseColor("#9F9F9F");
    private int alertColor = Color.parseColor("#FD5E45");
    private StaggeredGridLayoutManager layoutManager;

    public HomeRefreshLayout(Context context) {
        this(context, null);
    }

    public HomeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.common_refresh, this);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        refreshLayout = (NestedRefreshLayout) findViewById(R.id.mNestedRefreshLayout);
        refreshLayout.setPullView(new MascotRefreshView(context).setPaddingTop(10));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        // Two spans stacked vertically; with GAP_HANDLING_NONE the layout manager does not move
        // items to fill gaps by itself, which is why the scroll listener below reassigns spans
        // once scrolling stops.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        StaggeredSpanHelper.configure(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps more bound views off screen and sizes the recycled pools for view types 1011 and
        // 1010 (up to 10 and 30 holders).
        recyclerView.setItemViewCacheSize(20);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1011, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1010, 30);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Spacing depends on view type and column, and span index 0 modulo the span count is
            // the left column. For type 1010 the outer edge gets 13dp and the inner edge 3dp, so
            // neighbours sit 6dp apart, matching the 6dp bottom gap. Type 1005 uses 12dp outer and
            // 6dp inner (12dp between columns) plus 16dp above. Other view types get no offset.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view); // 项的位置
                int itemViewType = parent.getAdapter().getItemViewType(itemPosition);
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                // The span index comes from the child's StaggeredGridLayoutManager.LayoutParams,
                // so it is the column the latest layout pass put the view in.
                int index = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                switch (itemViewType) {
                    case 1010:
                        outRect.bottom = DisplayUtils.dpToPx(6.0F);
                        if (index % gridLayoutManager.getSpanCount() == 0) {
                            outRect.left = DisplayUtils.dpToPx(13.0F);
                            outRect.right = DisplayUtils.dpToPx(3.0F);
                        } else {
                            outRect.left = DisplayUtils.dpToPx(3.0F);
                            outRect.right = DisplayUtils.dpToPx(13.0F);
                        }
                        break;

                    case 1005:
                        outRect.top = DisplayUtils.dpToPx(16.0F);
                        if (index % gridLayoutManager.getSpanCount() == 0) {
                            outRect.left = DisplayUtils.dpToPx(12.0F);
                            outRect.right = DisplayUtils.dpToPx(6.0F);
                        } else {
                            outRect.left = DisplayUtils.dpToPx(6.0F);
                            outRect.right = DisplayUtils.dpToPx(12.0F);
                        }


                        break;
                }

            }
        });

        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter shows this view while its list is empty.
        setLoadingView(R.layout.common_loading);
        // Once scrolling is idle, decorations are recomputed and spans reassigned, so offsets
        // follow any item that moved to the other column.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.invalidateItemDecorations();
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
    }

    /**
     * NestedRefreshLayout calls this on a pull or after startRefresh. If the listener's
     * onRefreshStart returns true it has taken over, and onRefresh is not sent.
     */
    @Override
    public void onRefresh() {

        if (dispatchEvent(1))
            return;
        dispatchEvent(2);

    }

    @Override
    public void onLoadMoreRequested() {
        dispatchEvent(4);
    }

    //下拉刷新
    public boolean isRefreshing() {
        // Both the waiting-to-refresh and the refreshing pull states count as refreshing.
        return getRefreshState() == IPullRefreshView.State.MOVE_WAIT_REFRESH
                || getRefreshState() == IPullRefreshView.State.MOVE_REFRESH;
    }

    /**
     * Passes status text to the mascot header only during a refresh; in any other state, or with
     * another header type, the text is dropped.
     */
    public void setRefreshState(String state) {
        if (isRefreshing() && refreshLayout != null) {
            IPullRefreshView pullRefreshView = refreshLayout.getPullRefreshView();
            if (pullRefreshView != null && pullRefreshView instanceof MascotRefreshView) {
                ((MascotRefreshView) pullRefreshView).setRefreshStatus(state);
            }
        }
    }

    public void setRefreshAutoStop(int delay) {
        autoStopRefresh(delay);
    }

    private IPullRefreshView.State getRefreshState() {
        return refreshLayout.getPullState();
    }


    public void scrollToItem(int position) {
        // Ignored while the list is empty.
        if (recyclerView != null && adapter != null && adapter.getData().size() > 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void startRefresh() {
        // Posted through refreshLayout, so the flag reset and the start run from its message
        // queue; nothing runs if refreshLayout is null.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                refreshFinished = false;
                autoStopping = false;
                refreshLayout.startRefresh();
            }
        });
    }


    /**
     * Sorts the caller's list in place by HomeAdapterData's natural order before handing it over;
     * setData relies on this when it falls back to a full re-sort.
     */
    public void setNewData(List<HomeAdapterData> list) {
        Collections.sort(list);
        adapter.setNewData(list);
    }

    /**
     * Collects every item of the type, removes them in one pass and reports a single range that
     * begins at the first match, shifted by the header count. For example, matches at 2 and 3 with
     * one header are reported as positions 3 and 4 removed. Nothing is notified when no item
     * matches.
     */
    public void removeItemsByType(int type) {
        List<HomeAdapterData> data = getData();
        List<HomeAdapterData> toRemove = new ArrayList<>();
        int start = -1;
        for (int i = 0; i < data.size(); i++) {
            HomeAdapterData item = data.get(i);
            if (item.getType() == type) {
                if (start == -1)
                    start = i;
                toRemove.add(item);
            }
        }
        int count = toRemove.size();
        if (count > 0) {
            data.removeAll(toRemove);
            if (start != -1)
                adapter.notifyItemRangeRemoved(start + adapter.getHeaderLayoutCount(), count);
            else
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the items of one type for a new list while touching as few rows as possible. The
     * matches are treated as one run beginning at the first match. The first min(old, new) slots
     * go to updateChangedItems for comparison, then surplus old items are removed or surplus new
     * items inserted after them. If the list is empty or no item has the type, each new item goes
     * through setData instead.
     */
    public void replaceItemsByType(List<? extends HomeAdapterData> items, int type) {
        List<HomeAdapterData> data = getData();
        if (data != null && data.size() > 0) {
            List<HomeAdapterData> removed = new ArrayList<>();
            int start = -1, count = 0;
            for (int i = 0; i < data.size(); i++) {
                HomeAdapterData item = data.get(i);
                if (item.getType() == type) {
                    if (start == -1)
                        start = i;
                    removed.add(item);
                }
            }
            if (start == -1) {
                if (items != null) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        setData(items.get(i));
                    }
                }
                return;
            }
            int replaceSize = 0;
            if (items != null)
                replaceSize = items.size();
            int removedSize = removed.size();
            // Example: five old items at 3..7 and two new ones give count 3 and start 5, so
            // indices 5..7 are removed and positions 3..4 are compared with the two new items.
            if (removedSize >= replaceSize) {
                count = removedSize - replaceSize;
                start += replaceSize;
                List<HomeAdapterData> toRemove = new ArrayList<>();
                for (int i = start; i < start + count; i++) {
                    toRemove.add(data.get(i));
                }
                if (count > 0) {
                    data.removeAll(toRemove);
                    adapter.notifyItemRangeRemoved(start + adapter.getHeaderLayoutCount(), count);
                }
                // start - replaceSize gives back the index of the first match.
                updateChangedItems(start - replaceSize, replaceSize, items);
            } else {
                // Example: two old items at 3..4 and five new ones give count 3 and start 5; new
                // items 2..4 are inserted at 5, and positions 3..4 are compared with new items
                // 0..1.
                count = replaceSize - removedSize;
                start += removedSize;
                List<HomeAdapterData> toAdd = new ArrayList<>();
                for (int i = removedSize; i < removedSize + count; i++) {
                    toAdd.add(items.get(i));
                }
                if (count > 0) {
                    data.addAll(start, toAdd);
                    adapter.notifyItemRangeInserted(start + adapter.getHeaderLayoutCount(), count);
                }
                updateChangedItems(start - removedSize, removedSize, items);
            }
        } else {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    setData(items.get(i));
                }
            }
        }
    }


    /**
     * Snapshots the old slice on the calling thread, then serializes old and new items to JSON on
     * a background thread. It posts one main-thread task per position, and that task writes the
     * new item only when the JSON differs. A position is skipped if the list has shrunk past it or
     * a different object now sits there, so edits made in the meantime are not overwritten.
     */
    private void updateChangedItems(int start, int count, List<? extends HomeAdapterData> newItems) {
        final List<HomeAdapterData> data = getData();
        // The copy is taken before the background hop, so later list edits do not change what is
        // compared; newItems must hold at least count items.
        final List<HomeAdapterData> oldItems = (data != null && newItems != null)
                ? new ArrayList<>(data.subList(start, start + count)) : null;
        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {
                if (oldItems != null) {

                    for (int i = 0; i < count; i++) {
                        final int position = i + start;
                        final HomeAdapterData oldItem = oldItems.get(i);
                        final HomeAdapterData newItem = newItems.get(i);
                        final String oldJson = oldItem.toJson();
                        final String newJson = newItem.toJson();
                        ApplicationHolder.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // The reference check also covers two null JSON strings.
                                if (oldJson == newJson || (oldJson != null && oldJson.equals(newJson)))
                                    return;
                                if (position >= data.size() || data.get(position) != oldItem)
                                    return;
                                data.set(position, newItem);
                                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                            }
                        });

                    }
                }
            }
        });

    }


    /**
     * Replaces the first item with the same index() in place; otherwise inserts the item so the
     * list stays ordered by getType().
     */
    public void setData(HomeAdapterData adapterData) {
        if (adapterData == null)
            return;
        List<HomeAdapterData> data = getData();
        if (data != null && data.size() > 0) {
            HomeAdapterData existAdapterData = null;
            for (HomeAdapterData item : data) {
                if (item.index() == adapterData.index()) {
                    existAdapterData = item;
                    break;
                }
            }
            if (existAdapterData != null) {
                int index = data.indexOf(existAdapterData);
                if (index >= 0) {
                    data.set(index, adapterData);
                    adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
                    return;
                }
            }
        }

        if (data == null || data.size() == 0) {
            adapter.addData(adapterData);
            return;
        }
        // Example: with types [1,3,5], a new type 3 goes in at position 2, between 3 and 5. A new
        // type 5 fits no gap, so it is appended and the whole list re-sorted through setNewData.
        int index;
        int type = adapterData.getType();
        if (type < data.get(0).getType()) {
            index = 0;
            adapter.addData(index, adapterData);
        } else if (type > data.get(data.size() - 1).getType()) {
            adapter.addData(adapterData);
        } else {
            boolean added = false;
            for (int i = 0; i < data.size() - 1; i++) {
                if (type >= data.get(i).getType() && type < data.get(i + 1).getType()) {
                    adapter.addData(i + 1, adapterData);
                    added = true;
                    break;
                }
            }
            if (!added) {
                // data is the adapter's own list, so appending to it and then calling setNewData
                // re-sorts and resets the adapter.
                data.add(adapterData);
                setNewData(data);
            }
        }


    }

    /**
     * Does nothing unless a refresh is in progress; the delayed stop fires only if autoStopping is
     * still true when it runs.
     */
    public void autoStopRefresh(int delayMillis) {
        if (isRefreshing()) {
            autoStopping = true;
            postRunnableDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoStopping)
                        showRefreshSuccess();
                }
            }, delayMillis);
        }
    }

    public void showRefreshSuccess() {
        finishRefresh(true, getContext().getString(R.string.s_refresh_success), 1200);
    }

    /**
     * Sends the end event, then passes at least 500 ms to refreshDelayFinish (a delayTime of 300
     * becomes 500) and shows the result text in the header.
     */
    public void finishRefresh(boolean success, String text, int delayTime) {
        autoStopping = false;
        refreshFinished = true;
        dispatchEvent(3);
        int time = delayTime;
        if (delayTime < 500) {
            time = 500;
        }
        refreshLayout.refreshDelayFinish(time);
        showRefreshResult(success, text);
    }

    /**
     * Success text uses the grey defaultColor and failure text the alertColor; headers other than
     * MascotRefreshView are left unchanged.
     */
    public void showRefreshResult(boolean success, String text) {
        if (refreshLayout != null) {
            IPullRefreshView pullRefreshView = refreshLayout.getPullRefreshView();
            if (pullRefreshView != null && pullRefreshView instanceof MascotRefreshView) {
                ((MascotRefreshView) pullRefreshView).showResult(success, text, success ? defaultColor : alertColor);
            }
        }
    }

    /**
     * The loading layout must contain an ImageView with id iv_loading; if that image holds an
     * AnimationDrawable, it is started at once so it runs while the list is empty.
     */
    public void setLoadingView(int layoutId) {
        View view = inflateView(layoutId, recyclerView);
        ImageView loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        Drawable drawable = loadingView.getDrawable();
        adapter.setEmptyView(view);
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * Uses the RecyclerView's parent as root only for layout params, since attachToRoot is false;
     * with a null RecyclerView it inflates without a root.
     */
    private View inflateView(int layoutResId, RecyclerView viewGroup) {
        ViewGroup viewGroup1 = viewGroup;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewGroup == null) {
            viewGroup1 = null;
        } else if (viewGroup instanceof RecyclerView) {
            viewGroup1 = (ViewGroup) viewGroup.getParent();
        }
        return inflater.inflate(layoutResId, viewGroup1, false);
    }

    public void setOnHomeRefreshListener(RefreshListener listener) {
        this.homeRefreshListener = listener;
    }

    public void setHomeAdapterListener(ViewActionListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        adapter.setEnableLoadMore(enable);
    }

    public List<HomeAdapterData> getData() {
        return adapter.getData();
    }


    public HomeAdapterData getItem(int position) {
        // Negative positions return null without asking the adapter.
        return position >= 0 ? adapter.getItem(position) : null;
    }

    public void addTouchListener(DebouncedItemClickListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    public HomeAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 下拉刷新及加载更多
     * 1: 开始刷新, 2: 刷新, 3: 刷新结束, 4: 加载更多
     */
    private boolean dispatchEvent(int eventType) {
        // With no listener, every event is dropped and false is returned. Only event 1 can return
        // true, which means the listener handled the start and onRefresh stops there. Event 1 also
        // clears autoStopping, so a pending auto stop from an earlier refresh does nothing.
        if (this.homeRefreshListener != null) {
            switch (eventType) {
                case 1:
                    autoStopping = false;
                    return this.homeRefreshListener.onRefreshStart();
                case 2:
                    this.homeRefreshListener.onRefresh();
                    break;
                case 3:
                    this.homeRefreshListener.onRefreshEnd();
                    break;
                case 4:
                    this.homeRefreshListener.loadMore();
                    break;
            }
        }
        return false;
    }

    private void postRunnable(Runnable runnable) {
        postRunnableDelayed(runnable, 0);
    }

    /**
     * Runnables go through refreshLayout's queue and are dropped if it is null.
     */
    private void postRunnableDelayed(Runnable runnable, int time) {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(runnable, time);
        }
    }


}
