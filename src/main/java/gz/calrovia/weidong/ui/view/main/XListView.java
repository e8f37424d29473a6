/*
 * Adds two TextViews as a non-selectable header and footer whose height is the only thing that
 * shows or hides them. Touch moves at the top of the list grow the header; releasing past
 * headerHeight calls startRefresh, and onScroll calls startLoadMore when the end of the list comes
 * into view. The refreshing, loadingMore and noMoreData flags keep these from restarting until a
 * later call clears them, and every stop and show call ends in showHint to set the text and
 * height.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull to refresh and load more: pulling the top down past the header height calls
 * onRefresh, reaching the last row calls onLoadMore; the stop and show calls put a short hint in
 * the header or footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    private static final int HINT_DURATION = 1000;

    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;
    /**
     * -1 marks no gesture in progress; the first move after that only sets the reference.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    private XListViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private ListAdapter sourceAdapter;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp, used both as the open height of header and footer and as the pull distance a
        // release must exceed to start a refresh.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = newHintView(context);
        footerView = newHintView(context);
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        // Registered through super because setOnScrollListener below is overridden to store a
        // caller's listener instead, which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);
    }

    private static TextView newHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private void setHintHeight(TextView view, int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        // Negative heights from an upward pull are clamped to 0, which collapses the hint.
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    private void showHint(final TextView view, String text, int iconRes, boolean show, long duration) {
        view.setText(show ? text : null);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // Hidden as soon as show is false or the text is empty; the text and icon are still set
        // first.
        if (!show || TextUtils.isEmpty(text)) {
            setHintHeight(view, 0);
            return;
        }
        setHintHeight(view, headerHeight);
        if (duration > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Collapses only if no new refresh or load has started within the duration, so
                    // a hint timer never closes a header or footer that is busy again. A duration
                    // of 0 leaves the hint open until another call changes it.
                    if (view == headerView ? !refreshing : !loadingMore) {
                        setHintHeight(view, 0);
                    }
                }
            }, duration);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView wraps the adapter once headers or footers exist, so getAdapter returns the
        // wrapper; getSourceAdapter returns the one passed here.
        sourceAdapter = adapter;
        super.setAdapter(adapter);
    }

    public ListAdapter getSourceAdapter() {
        return sourceAdapter;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Toggling load also clears an earlier no-more-data state.
        noMoreData = false;
        if (!enable) {
            setHintHeight(footerView, 0);
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void startRefresh() {
        // Repeat calls while refreshing are ignored, so onRefresh runs once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // A refresh re-enables load more after showNoMoreData.
        noMoreData = false;
        headerView.setText(null);
        setHintHeight(headerView, headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void startLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText(null);
        setHintHeight(footerView, headerHeight);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Ends the refresh and shows the text (when show is set) in the header for a moment. */
    public void stopRefresh(String text, boolean show) {
        refreshing = false;
        showHint(headerView, text, 0, show, HINT_DURATION);
    }

    public void stopRefresh(String text, int iconRes) {
        stopRefresh(text, iconRes, HINT_DURATION);
    }

    public void stopRefresh(String text, int iconRes, int duration) {
        refreshing = false;
        showHint(headerView, text, iconRes, true, duration);
    }

    public void showRefreshSuccess(String text, boolean show) {
        stopRefresh(text, show);
    }

    public void finishRefresh(boolean show) {
        stopRefresh(null, show);
    }

    public void stopLoadMore(boolean show) {
        stopLoadMore(null, show);
    }

    /** Ends the load and shows the text (when show is set) in the footer for a moment. */
    public void stopLoadMore(String text, boolean show) {
        loadingMore = false;
        showHint(footerView, text, 0, show, HINT_DURATION);
    }

    public void stopLoading(String text, boolean show) {
        stopLoadMore(text, show);
    }

    /** Ends the load for good: the footer keeps the text and no more loads start until a refresh. */
    public void showNoMoreData(String text, boolean show) {
        loadingMore = false;
        noMoreData = true;
        showHint(footerView, text, 0, show, 0);
    }

    public void stopLoadMoreNoData(String text, boolean show) {
        showNoMoreData(text, show);
    }

    public void showLoadMoreHint(String text, boolean show) {
        showLoadMoreHint(text, show, 0);
    }

    public void showLoadMoreHint(String text, boolean show, long duration) {
        loadingMore = false;
        showHint(footerView, text, 0, show, duration);
    }

    public void setLoadMoreHint(String text, boolean show) {
        showLoadMoreHint(text, show, 0);
    }

    public void showFooterHint(String text, boolean show, long duration) {
        showLoadMoreHint(text, show, duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // The header is resized only while the first row is at the top and either the
                // header is already open or the finger moves down; an upward move can shrink an
                // open header back to 0.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    setHintHeight(headerView, height + (int) (deltaY / PULL_RATIO));
                    if (scrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) scrollListener).onXScrolling(this);
                    }
                }
                break;
            // Any other action, including up and cancel, ends the gesture: a header opened past
            // headerHeight, say 200 px against 180 at density 3, starts a refresh, while a smaller
            // one snaps closed.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    if (headerView.getLayoutParams().height > headerHeight) {
                        startRefresh();
                    } else {
                        setHintHeight(headerView, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header and footer are counted in totalItemCount: with 20 rows the total is 22, and a
        // first of 15 plus 7 visible reaching 22 triggers a load; an empty list never loads.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (pullLoadEnable && !noMoreData && !refreshing && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Adds no methods; either interface can be passed to setXListViewListener.
     */
    public interface IXListViewListener extends XListViewListener {
    }

    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Called on each move that resizes the header during a pull.
         */
        void onXScrolling(View view);
    }
}
