package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more: a footer row starts loading more when the last row
 * shows (or is tapped) and then shows a hint; refresh and load-more are reported to the listener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Refresh and load-more events of the list. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same events under the name most screens use. */
    public interface XListViewListener extends IXListViewListener {
    }

    /** Scroll listener that is also told while the list is being pulled. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private final TextView footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        super.setAdapter(adapter);
    }

    /** The adapter the caller set, without the footer wrapper. */
    public ListAdapter getSourceAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        footerView.setText("");
    }

    public void startRefresh() {
        if (pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void startLoadMore() {
        if (pullLoadEnable && !loadingMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** Ends the load and shows the hint in the footer. */
    public void stopLoadMore(String hint, boolean show) {
        stopLoadMore();
        setLoadMoreHint(hint, show);
    }

    /** Ends the load; true when there is nothing more to load. */
    public void stopLoadMore(boolean noMoreData) {
        stopLoadMore();
        if (noMoreData) {
            setPullLoadEnable(false);
        }
    }

    public void finishRefresh(boolean success) {
        stopRefresh();
    }

    public void stopRefresh(String hint, boolean show) {
        stopRefresh();
    }

    /** Ends a refresh or load-more and shows the hint in the footer. */
    public void stopLoading(String hint, boolean success) {
        stopRefresh();
        stopLoadMore();
        setLoadMoreHint(hint, success);
    }

    public void showRefreshSuccess(String hint, boolean success) {
        stopRefresh();
    }

    /** Ends loading and shows that there is no more data; the footer no longer loads. */
    public void showNoMoreData(String hint, boolean show) {
        stopLoadMore();
        pullLoadEnable = false;
        setLoadMoreHint(hint, show);
    }

    public void stopLoadMoreNoData(String hint, boolean show) {
        showNoMoreData(hint, show);
    }

    public void setLoadMoreHint(String hint, boolean show) {
        footerView.setText(hint);
        footerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLoadMoreHint(String hint, boolean show) {
        stopLoadMore();
        setLoadMoreHint(hint, show);
    }

    /** Shows the hint for the given time, then hides it again. */
    public void showLoadMoreHint(String hint, boolean show, long duration) {
        showFooterHint(hint, show, duration);
    }

    public void showFooterHint(String hint, boolean show, long duration) {
        showLoadMoreHint(hint, show);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setText("");
            }
        }, duration);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (scrollListener instanceof OnXScrollListener) {
                ((OnXScrollListener) scrollListener).onXScrolling(view);
            }
        }
    }
}
