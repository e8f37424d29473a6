/*
 * Draws a copy of the current section's header over the top of the list while scrolling, and adds
 * pull-down refresh and pull-up load-more through an XListViewHeader list header and a
 * PinnedListViewFooter footer. The list is its own scroll listener: onScroll finds the section of
 * the first visible row, fetches and measures the pinned header and works out how far the next
 * header pushes it up. dispatchDraw then paints it over the children. onTouchEvent resizes the
 * header or footer during a drag; on release it calls RefreshListener or animates back through the
 * Scroller in computeScroll.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.BounceListView;
import gz.calrovia.weidong.ui.view.main.XListViewHeader;

/**
 * ListView that pins the header of the current section to the top while scrolling, and supports
 * pull to refresh and pull to load more. Sections are obtained from
 * {@link gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView.SectionAdapter};
 * item clicks require a {@link gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter}.
 */
public class PinnedHeaderListView extends BounceListView implements AbsListView.OnScrollListener {

    // Header view currently pinned at the top
    protected View pinnedHeaderView;
    /**
     * The same object as the adapter passed to setAdapter, seen through the section interface;
     * null until an adapter is set.
     */
    private SectionAdapter sectionAdapter;

    private int widthMode;
    private int heightMode;

    /**
     * currentSection holds the view type id (from getSectionId) of the header last pinned and
     * decides whether pinnedHeaderView may be reused. pinnedPosition holds that header's section
     * index.
     */
    private int currentSection = 0;
    private int pinnedPosition = 0;
    /**
     * Vertical shift applied when drawing the pinned header; onScroll sets it from the top of the
     * next visible section header.
     */
    private float headerOffset;
    private boolean shouldPin = true;
    public OnPinnedItemClickListener itemClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private View interceptView;
    public boolean interceptEnabled = true;

    /**
     * Total row count from the last onScroll, including list header and footer rows; it is used to
     * tell when the last row is visible.
     */
    int totalItemCount;
    private RefreshListener refreshListener;                    //刷新监听
    /**
     * Set to -1 on ACTION_UP and ACTION_CANCEL; onTouchEvent reseeds it from the next event while
     * it holds -1.
     */
    float lastTouchY;                                            //记录最后一次Y坐标
    private XListViewHeader headerView;                            //listView头部
    /**
     * Content heights are captured by the layout listeners in init and stay 0 until the first
     * layout; triggerRefresh covers that case with a 60dp fallback.
     */
    private int headerContentHeight;                            //headerView Context高度
    private boolean headerRefreshing;                            //是否在刷新状态
    private LinearLayout headerContent;                            //Header的Content部分

    private PinnedListViewFooter footerView;                    //listView底部
    private boolean footerLoading;                                //是否在加载状态
    private int footerContentHeight;                            //footerView Context高度
    private LinearLayout footerContent;                            //Footer的Content部分
    /**
     * When true, the custom pull handling for that end is off. setPullLoadEnable and
     * setPullRefreshEnable store the inverse of their argument, so passing true to them turns
     * pulling on.
     */
    private boolean loadEnable = true;
    private boolean refreshEnable = true;

    /**
     * Selects which view computeScroll resizes: 0 for the header, 1 for the footer. It is set
     * whenever a scroller animation starts.
     */
    private int scrollTarget;
    private Scroller scroller;                                    //界面滚动器

    public void setChangeIcon(ChangeIconListener changeIconListener) {
        this.changeIconListener = changeIconListener;
    }

    //刷新view头部图片状态监听
    public interface ChangeIconListener {
        void onRefreshStateChanged(boolean reset);
    }

    /**
     * 设置监听
     */
    public interface RefreshListener {
        public void onLoadMore();

        public void onRefresh();
    }

    /**
     * Keeps setRefreshEnable from adding the refresh header more than once.
     */
    private boolean headerAdded = false;                        //是否添加headerView
    private ChangeIconListener changeIconListener;

    @Override
    public void addHeaderView(View v) {
        // 设置头部
        super.addHeaderView(v);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
        init(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setInterceptView(View pinnedTabView) {
        this.interceptView = pinnedTabView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touches within the intercept view's height are left to the children
        if (interceptEnabled && interceptView != null) {
            if (ev.getY() < interceptView.getHeight()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public LinearLayout getmHeaderViewContent() {
        return headerContent;
    }


    private void init(Context context) {
        // Registers through super because the overridden setOnScrollListener only stores the
        // caller's listener for forwarding.
        super.setOnScrollListener(this);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        scroller = new Scroller(context, new DecelerateInterpolator());
        // init footer view
        footerView = new PinnedListViewFooter(context);
        // init header view
        headerView = new XListViewHeader(context);
        // 底部增加加载
        this.addFooterView(footerView, null, false);
        footerContent = (LinearLayout) footerView.findViewById(R.id.xlistview_header_content);
        headerContent = (LinearLayout) headerView.findViewById(R.id.xlistview_header_content);
        // Each listener records its content height after a layout pass and then unregisters, so
        // later layouts don't change the stored height.
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                footerContentHeight = footerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * 设置是否允许加载更多
     *
     * @param enable
     */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        setLoadEnable(!enable);
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        setRefreshEnable(!pullRefreshEnable);
    }

    /**
     * 设置是否允许刷新
     *
     * @param enable
     */
    public void setRefreshEnable(boolean enable) {
        // Passing false turns pulling on and adds the refresh header at most once; passing true
        // later does not remove it.
        refreshEnable = enable;
        if (!enable && !headerAdded) {
            headerAdded = true;
            this.addHeaderView(headerView, null, false);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeaderView = null;
        // The adapter must implement SectionAdapter or this cast throws ClassCastException. The
        // pinned view is dropped because it came from the old adapter.
        sectionAdapter = (SectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh or load is running, or when both pull features are off, touches go
        // straight to the superclass and the header and footer are not resized.
        if (footerLoading || headerRefreshing) {
            return super.onTouchEvent(ev);
        }
        if (loadEnable && refreshEnable) {
            return super.onTouchEvent(ev);
        }
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is damped: a 90 px finger move grows the header or footer by 90 / 1.8 =
                // 50 px.
                float dy = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // The header is resized only at the top of the list, and only while it is partly
                // shown or the finger moves down.
                if (!refreshEnable && getFirstVisiblePosition() == 0 &&
                        (headerView.getVisiableHeight() > 0 || dy > 0)) {
                    if (refreshEnable) {
                        return super.onTouchEvent(ev);
                    }
                    pullHeader(dy / 1.8f);
                }

                if (!loadEnable && (getLastVisiblePosition() == totalItemCount - 1)) {
                    if (loadEnable) {
                        return super.onTouchEvent(ev);
                    }
                    // Upward drags (dy < 0) grow the footer with damping; downward drags shrink a
                    // visible footer by the full dy.
                    if (dy < 0) {// 如果滑动到最后才执行
                        dy = -dy;
                        pullFooter(dy / 1.8f);
                    } else if (footerView.getVisiableHeight() > 0) {
                        pullFooter((-dy));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                // Cancel springs back whichever is showing, and checks the header first.
                if (headerView.getVisiableHeight() > 0) {
                    resetHeader();
                } else {
                    resetFooter();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0 && headerView.getVisiableHeight() > 0) {
                    if (refreshEnable) {
                        return super.onTouchEvent(ev);
                    }
                    // 拉动且没有刷新
                    if (headerView.getVisiableHeight() >= headerContentHeight) {
                        // The header starts refreshing once dragged to at least its full content
                        // height, and it is held at that height until stopRefresh.
                        headerRefreshing = true;
                        headerView.setState(2);
                        headerView.setVisiableHeight(headerContentHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        resetHeader();
                    }
                }

                if (getLastVisiblePosition() == totalItemCount - 1 && footerView.getVisiableHeight() > 0) {
                    if (loadEnable) {
                        return super.onTouchEvent(ev);
                    }
                    // The footer needs strictly more than its content height, which is reachable
                    // because pullFooter allows up to 1.2 times that height. The header's >= check
                    // works because pullHeader caps at exactly the content height.
                    if (footerView.getVisiableHeight() > footerContentHeight) {
                        footerLoading = true;
                        footerView.setState(2);
                        footerView.setVisiableHeight(footerContentHeight);
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                    } else {
                        resetFooter();
                    }
                }
                break;
            default:
                break;
        }
        // Every path still passes the event to the superclass, so normal list scrolling continues
        // alongside the pull.
        return super.onTouchEvent(ev);
    }

    /**
     * 停止加载
     */
    public void stopLoadMore(String dateTime, boolean success) {
        showLoadMoreResult(dateTime, success);
    }

    /**
     * 加载完成 显示结果
     */
    public void showLoadMoreResult(String dateTime, boolean isSuccessLoad) {
        // Does nothing unless a load is in progress. An empty dateTime resets the footer at once.
        // Otherwise footerView.a receives the values and the reset runs 1000 ms later;
        // footerLoading stays true until then, so touches in that window go straight to the
        // superclass.
        if (footerLoading) {
            if (TextUtils.isEmpty(dateTime)) {
                footerLoading = false;
                resetFooter();
                footerView.a();
                return;
            } else {
                footerView.a(dateTime, isSuccessLoad);
                footerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerLoading = false;
                        resetFooter();
                        footerView.a();
                    }
                }, 1000);
            }
        }
    }

    public boolean isLoadingMore() {
        return footerLoading;
    }

    /**
     * 取消刷新
     */
    public void stopRefresh(final String dateTime, boolean isRefreshSuccess) {
        // Calls made after the refresh has ended are ignored. changeIconListener receives true as
        // soon as the values are passed in, before the delayed reset.
        if (headerRefreshing) {
            headerView.a(dateTime, isRefreshSuccess);
            if (changeIconListener != null) {
                changeIconListener.onRefreshStateChanged(true);
            }
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // headerRefreshing is cleared before resetHeader, because resetHeader leaves a
                    // refreshing header at or below its content height untouched.
                    headerRefreshing = false;
                    resetHeader();
                    headerView.a();
                }
            }, 1000);
        }

    }

    private void pullFooter(float y) {
        // The new height is clamped to 0 to 1.2 × footerContentHeight: with content 50, a request
        // for 80 becomes 60. Passing the content height sets footer state 1; otherwise the state
        // is 0.
        int height = (int) y + footerView.getVisiableHeight();
        if (height > 1.2 * (float) footerContentHeight) {
            height = (int) (1.2 * (float) footerContentHeight);
        } else if (height < 0) {
            height = 0;
        }
        footerView.setVisiableHeight(height);
        if (footerView.getVisiableHeight() > footerContentHeight) {
            footerView.setState(1);
        } else {
            footerView.setState(0);
        }
    }

    private void pullHeader(float y) {
        // Unlike the footer, the header is capped at exactly its content height: content 60 and
        // request 75 give 60, which then counts as reached by the >= check.
        int height = (int) y + headerView.getVisiableHeight();
        if (height > headerContentHeight) {
            height = headerContentHeight;
        } else if (height < 0) {
            height = 0;
        }
        headerView.setVisiableHeight(height);
        if (headerView.getVisiableHeight() >= headerContentHeight) {
            headerView.setState(1);
        } else {
            headerView.setState(0);
        }
    }

    private void resetFooter() {
        // The hint colour is reset even when there is nothing to animate.
        footerView.setHintTextViewColor(getResources().getColor(R.color.main_small_data_text));
        int height = footerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        scrollTarget = 1;
        // Animates the visible height from its current value down to 0 over 400 ms; computeScroll
        // applies each step.
        scroller.startScroll(0, height, 0, (-height), 400);
        invalidate();
    }

    private void resetHeader() {
        headerView.setHintTextViewColor(getResources().getColor(R.color.main_small_data_text));
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its content height stays put. An over-pulled
        // refreshing header settles to the content height (80 becomes 60); in all other cases the
        // header collapses to 0.
        if (headerRefreshing && height <= headerContentHeight) {
            return;
        }
        int target = 0;
        scrollTarget = 0;
        if (headerRefreshing && height > headerContentHeight) {
            target = headerContentHeight;
        }
        scroller.startScroll(0, height, 0, target - height, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current Y as the visible height of the header or
        // footer, then requests another frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setVisiableHeight(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Used to determine if section header should be pinned to top or not
     * assumes true by default
     */
    public void setShouldPin(boolean shouldPin) {
        this.shouldPin = shouldPin;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.totalItemCount = totalItemCount;

        // With no adapter, an empty adapter, pinning off, or list header rows still on screen,
        // nothing is pinned. Every visible child is made visible again, undoing INVISIBLE set by
        // earlier passes.
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !shouldPin || firstVisibleItem < getHeaderViewsCount()) {
            pinnedHeaderView = null;
            headerOffset = 0f;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View child = getChildAt(i - firstVisibleItem);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Converts to an adapter position by removing the list's header rows.
        firstVisibleItem = firstVisibleItem - getHeaderViewsCount();
        int section = sectionAdapter.getSectionForPosition(firstVisibleItem);

        int viewType = sectionAdapter.getSectionId(section);
        // The previous pinned view is passed back for reuse only when the new section's view type
        // id matches the last one.
        pinnedHeaderView = obtainHeaderView(section, (currentSection == viewType ? pinnedHeaderView : null));
        measureHeaderView(pinnedHeaderView);
        currentSection = viewType;
        headerOffset = 0;
        // Loop indices are adapter positions; i - firstVisibleItem is the child index because both
        // values were shifted by the same header count.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (sectionAdapter.isHeaderPosition(i)) {
                int visibleIndex = i - firstVisibleItem;
                View sectionView = getChildAt(visibleIndex);
                float sectionTop = sectionView.getTop();
                float pinnedViewHeight = pinnedHeaderView.getMeasuredHeight();
                sectionView.setVisibility(View.VISIBLE);
                // When a following header's top lies inside the pinned header's height, the pinned
                // copy is pushed up: top 30 and height 40 give headerOffset -10. A header at or
                // above the top edge is hidden so only the pinned copy shows.
                if (pinnedViewHeight >= sectionTop && sectionTop > 0) {
                    headerOffset = sectionTop - sectionView.getHeight();
                } else {
                    if (sectionTop <= 0) {
                        sectionView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        invalidate();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    private View obtainHeaderView(int section, View recycleView) {
        // A new section or a missing reuse view triggers measuring here; onScroll measures the
        // result again in any case.
        boolean what = section != pinnedPosition || recycleView == null;
        View view = sectionAdapter.getHeaderView(section, recycleView, this);
        if (what) {
            measureHeaderView(view);
            pinnedPosition = section;
        }
        return view;
    }

    // ensure that layout params and size of pinned header view are valid
    private void measureHeaderView(View v) {
        // Skips views that are already laid out and have no pending layout request.
        if (!v.isLayoutRequested()) {
            return;
        }
        // Width takes the list's measured width with the mode recorded in onMeasure. Height is
        // exact when layout params give a positive height; otherwise it is unspecified, so the
        // header picks its own.
        int targetWidth = getMeasuredWidth();
        int width = MeasureSpec.makeMeasureSpec(targetWidth, widthMode);
        ViewGroup.LayoutParams lps = v.getLayoutParams();
        int height;
        if (lps != null && lps.height > 0) {
            height = MeasureSpec.makeMeasureSpec(lps.height, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(width, height);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn, so the pinned header covers the first rows.
        if (sectionAdapter == null || !shouldPin || pinnedHeaderView == null) {
            return;
        }
        int saveCount = canvas.save();
        // After translating by headerOffset, drawing is clipped to the header's own measured
        // height.
        canvas.translate(0, headerOffset);
        canvas.clipRect(0, 0, getWidth(), pinnedHeaderView.getMeasuredHeight()); // needed
        pinnedHeaderView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the caller's listener rather than replacing this list as the real listener;
        // onScroll and onScrollStateChanged forward to it.
        scrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    /**
     * Extended OnItemCLickListener with methods for section item click
     */
    public static abstract class OnPinnedItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * @param adapterView
         * @param view
         * @param section     position of section
         * @param position    position item in section
         * @param id
         */
        public abstract void onSectionItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        /**
         * Called when section header item clicked
         *
         * @param adapterView
         * @param view
         * @param section     position of clicked section header
         * @param id
         */
        public abstract void onHeaderItemClick(AdapterView<?> adapterView, View view, int section, long id);

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Subtracting the list header rows converts a ListView position to an adapter
            // position.
            if (adapterView instanceof ListView) {
                position = position - ((ListView) adapterView).getHeaderViewsCount();
            }
            PinnedHeaderAdapter adapter;
            // The check compares the exact class, so a subclass of HeaderViewListAdapter goes to
            // the direct cast. Either way the result must be a PinnedHeaderAdapter.
            if (adapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (PinnedHeaderAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (PinnedHeaderAdapter) adapterView.getAdapter();
            }
            int section = adapter.getSectionForPosition(position);
            int item = adapter.getItemPositionInSection(position);
            // getItemPositionInSection returns -1 for a section's header row.
            if (item == -1) {
                onHeaderItemClick(adapterView, view, section, id);
            } else {
                onSectionItemClick(adapterView, view, section, item, id);
            }
        }

    }

    public void setOnItemClickListener(OnPinnedItemClickListener listener) {
        itemClickListener = listener;
        // The same listener also goes to the superclass, which delivers the clicks.
        super.setOnItemClickListener(listener);
    }

    /**
     * The contract the list needs for pinning. Positions are adapter positions without list header
     * rows, and getSectionId serves as the view type id that decides whether the pinned header
     * view is reused.
     */
    public static interface SectionAdapter {

        /**
         * Ensure that data in adapter groupped by sections. That means all items inside group are consecutive.
         *
         * @param position
         * @return group for position
         */
        public int getSectionForPosition(int position);

        /**
         * Tells if position is header position or not
         *
         * @param position
         * @return true if position is header position
         */
        public boolean isHeaderPosition(int position);

        /**
         * Get total item count, including section headers.
         *
         * @return number of items
         */
        public int getCount();

        /**
         * Get section view for position.
         *
         * @param section     - determines section for current item
         * @param convertView
         * @param parent
         * @return cached view or create new
         */
        public View getHeaderView(int section, View convertView, ViewGroup parent);

        /**
         * Get identifier of view type from section item position.
         *
         * @param section
         * @return return id of view that will be manually handled by pinned view operations
         */
        public int getSectionId(int section);

    }

    public void setXListViewListener(RefreshListener l) {
        refreshListener = l;
    }

    public void setHintText(String text) {
        headerView.setHintTextView(text);
    }

    public void triggerRefresh() {
        scrollTarget = 0;
        // Animates the header from 0 up to its content height, or to 60dp if the header has not
        // been laid out yet. It then enters the refreshing state and calls onRefresh at once.
        scroller.startScroll(0, 0, 0, headerContentHeight == 0 ? DisplayUtils.dipToPx(getContext(), 60.0F) : headerContentHeight, 400);
        lastTouchY = -1;
        headerRefreshing = true;
        headerView.setState(2);
        // The visible height is also set immediately; computeScroll then overwrites it frame by
        // frame with the animation values.
        headerView.setVisiableHeight(headerContentHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
