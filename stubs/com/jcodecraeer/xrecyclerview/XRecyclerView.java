/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served by a registry; the app's
 * build has obfuscated names): a RecyclerView that wraps its adapter with a pull-to-refresh header
 * row (always position 0, zero height until pulled) and, when loading more is on, a footer row.
 * Pulling the list down at its top grows the header; releasing it past the header height calls
 * onRefresh. Scrolling to the end calls onLoadMore until no more data is set.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import gz.calrovia.weidong.R;

/**
 * Header height changes take effect at once, where the library's header animates them. The header
 * is a bare label with no arrow or progress indicator, and its style and arrow setters do nothing.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mLastY = -1;
    private float dragRate = DRAG_RATE;
    private a mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** LoadingListener as the obfuscated build names it: a() onRefresh, b() onLoadMore. */
    public interface b {
        void a();

        void b();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = a();
        mFootView = new LoadingMoreFooter(context);
        mFootView.setVisibility(GONE);
    }

    /** Makes the refresh header; subclasses give their own. */
    public a a() {
        return new ArrowRefreshHeader(getContext());
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** The footer always shows a plain progress bar while loading. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setDragRate(float rate) {
        if (rate > 0.5f) {
            dragRate = rate;
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingListener(final b listener) {
        mLoadingListener = new LoadingListener() {
            @Override
            public void onRefresh() {
                listener.a();
            }

            @Override
            public void onLoadMore() {
                listener.b();
            }
        };
    }

    /** loadMoreComplete: the page asked for has arrived. */
    public void c() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Loading more failed: the footer keeps showing its foot text; the next scroll to the end retries. */
    public void b() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_FAILED);
    }

    public void setFootText(String text) {
        mFootView.setFootText(text);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * refreshing: shows the header in its refreshing state; otherwise ends the refresh as failed,
     * the header showing so for delay ms (0: its default) before it closes.
     */
    public void setRefreshing(int delay, boolean refreshing) {
        if (refreshing) {
            if (pullRefreshEnabled && mRefreshHeader.getState() < a.STATE_REFRESHING) {
                mRefreshHeader.a((float) Integer.MAX_VALUE);
                mRefreshHeader.b();
            }
        } else if (mRefreshHeader.getState() == a.STATE_REFRESHING || mRefreshHeader.getVisibleHeight() > 0) {
            // A delay of 0 gives no default pause here, because the header posts its close with a
            // delay of 0 and so closes almost at once.
            mRefreshHeader.a(delay, false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    mRefreshHeader.a(deltaY / dragRate);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < a.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    if (mRefreshHeader.b() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The header row is laid out, so the list shows its top. */
    private boolean isOnTop() {
        return ((View) mRefreshHeader).getParent() != null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && !isNoMore && mRefreshHeader.getState() < a.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /** The app's adapter with the header row first and the footer row last. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        private boolean isSpecial(int position) {
            return position == 0 || isFooter(position);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return isSpecial(position) ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder((View) mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isSpecial(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (isSpecial(holder.getLayoutPosition())) {
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The footer row: a progress bar while loading, the foot text after a failure, "no more" at the end. */
    private static class LoadingMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;
        static final int STATE_FAILED = 3;

        private final ProgressBar progressBar;
        private final TextView textView;
        private CharSequence footText;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progressBar = new ProgressBar(context);
            addView(progressBar);
            textView = new TextView(context);
            addView(textView);
        }

        void setFootText(CharSequence text) {
            footText = text;
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    progressBar.setVisibility(VISIBLE);
                    textView.setText(R.string.uilib_load_more_loading);
                    setVisibility(VISIBLE);
                    break;
                case STATE_FAILED:
                    progressBar.setVisibility(GONE);
                    textView.setText(footText != null ? footText : getContext().getString(R.string.uilib_load_more_fail));
                    setVisibility(VISIBLE);
                    break;
                case STATE_NOMORE:
                    progressBar.setVisibility(GONE);
                    textView.setText(R.string.uilib_load_more_end);
                    setVisibility(VISIBLE);
                    break;
                default:
                    setVisibility(GONE);
                    break;
            }
        }
    }

    /** The default header: a label whose height follows the pull. */
    private static class ArrowRefreshHeader extends LinearLayout implements a {
        private final TextView hintText;
        private final int headerHeight;
        private int state = STATE_NORMAL;

        ArrowRefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            hintText = new TextView(context);
            addView(hintText);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            headerHeight = getMeasuredHeight() + 2 * pad;
            setState(STATE_NORMAL);
        }

        private void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    hintText.setText(R.string.uilib_release_label);
                    break;
                case STATE_REFRESHING:
                    hintText.setText(R.string.uilib_refreshing_label);
                    break;
                default:
                    hintText.setText(R.string.uilib_pull_label);
                    break;
            }
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        @Override
        public void a(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) Math.min(delta + getVisibleHeight(), headerHeight * 2L));
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean b() {
            boolean refreshing = false;
            if (getVisibleHeight() > headerHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refreshing = true;
            }
            // The height jumps straight to headerHeight or to 0, where the library's header
            // scrolls it there with an animation.
            setVisibleHeight(state == STATE_REFRESHING ? headerHeight : 0);
            return refreshing;
        }

        @Override
        public void a() {
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }

        @Override
        public void a(long delay, boolean success) {
            // success is never read, so no success or failure text is shown; the header only
            // closes after delay ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    a();
                }
            }, Math.max(delay, 0));
        }

        @Override
        public void setProgressStyle(int style) {
        }

        @Override
        public void setArrowImageView(int resid) {
        }

        @Override
        public int getVisibleHeight() {
            return getLayoutParams().height;
        }

        @Override
        public int getState() {
            return state;
        }
    }
}
