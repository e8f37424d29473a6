/*
 * A vertical LinearLayout that puts a pull-down refresh header above its content view and grows
 * the header as the user drags down past the top. The same growth also happens when a nested
 * scrolling child overscrolls at its top. Direct touches pass through onInterceptTouchEvent and
 * onTouchEvent into startDragIfNeeded. Nested scrolls pass through onNestedScroll and
 * onNestedPreScroll, which keep a running nestedPullDistance. Both paths feed a distance to
 * RefreshHeader.a(float), and on release RefreshHeader.b() decides whether to enter the refreshing
 * state and call the RefreshListener. A refresh ends when the caller invokes setRefreshing(false),
 * which shows a completion icon and then collapses the header.
 */
package gz.calrovia.weidong.ui.view.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.main.AVLoadingIndicatorView;

public class PullRefreshLayout extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {

    private static final String TAG = SwipeRefreshLayout.class.getSimpleName();

    /**
     * Read in the constructor; index 0 is android:enabled, which defaults to true when absent.
     */
    private static final int[] ATTRS = new int[]{
        android.R.attr.enabled
    };

    boolean pullBackEnabled;
    private View childView;
    /**
     * Y of the active pointer at ACTION_DOWN; a drag begins only once a later move is more than
     * touchSlop below it.
     */
    private float initialDownY;
    private boolean isBeingDragged;
    /**
     * Cleared by every ACTION_DOWN; while it is set, both touch handlers and onStartNestedScroll
     * refuse the gesture.
     */
    private boolean touchBlocked;
    private RefreshHeader refreshHeader;
    /**
     * 60dp in pixels, set in addHeader; the header's own thresholds use RefreshHeader.headerHeight
     * instead.
     */
    private int headerHeight;
    /**
     * Downward overscroll in pixels that nested children left unconsumed; the header's visible
     * height follows it. It is reset when a nested scroll is accepted and after it stops.
     */
    private float nestedPullDistance;
    /**
     * 未松手前的ICON
     */
    private int normalIconRes = R.drawable.icon_mascot_refresh_start;
    /**
     * 释放后的ICON图标
     */
    private int refreshIconRes = R.drawable.icon_mascot_refresh;
    /**
     * 同步成功时的ICON
     */
    private int successIconRes = R.drawable.icon_mascot_refresh_success;
    /**
     * 同步失败时的ICON
     */
    private int failIconRes = R.drawable.icon_mascot_refresh_failed;
    /**
     * 刷新状态
     */
    boolean refreshing = false;
    /**
     * Set to initialDownY + touchSlop so the header grows from zero at the point the drag was
     * recognised, instead of jumping by the slop distance.
     */
    private float dragStartY;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; it makes the touch handlers step
     * aside so only one path drives the header at a time.
     */
    private boolean nestedScrolling;
    /**
     * Reused buffers for dispatching to this view's own nested scrolling parent, so no arrays are
     * allocated per scroll event.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];
    private ChildScrollUpCallback childScrollUpCallback;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private final NestedScrollingParentHelper parentHelper;
    private final NestedScrollingChildHelper childHelper;
    /**
     * Position of the header among the children, found in onMeasure; while it is -1,
     * getChildDrawingOrder keeps the default order.
     */
    private int headerChildIndex = -1;
    RefreshListener refreshListener;
    private int touchSlop;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attr) {
        super(context, attr);
        setOrientation(VERTICAL);
        TypedArray a;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        setWillNotDraw(false);
        // This runs inside the constructor, so children inflated from XML are added after it and
        // the header ends up at index 0, above the content in this vertical layout.
        addHeader();
        // Without this, getChildDrawingOrder would not be consulted.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Lets this layout pass scrolls on to its own parent through childHelper.
        setNestedScrollingEnabled(true);

        a = context.obtainStyledAttributes(attr, ATTRS);
        // Goes through the override below, so a layout declared disabled also collapses its
        // header.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    void resetHeader() {
        // Animates the header to zero height and, 300 ms later, puts it back in its normal state.
        refreshHeader.hideHeader();
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (!b)
            resetHeader();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetHeader();
    }

    /**
     * 关联VIEW的顺序，确保在TouchEvent的分发中HEADER处于FOREGROUND(最上面)
     *
     * @param childCount
     * @param i
     * @return
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The header is drawn last, so it appears on top of every other child. Example: with 3
        // children and the header at index 0, slots 0, 1 and 2 draw children 1, 2 and 0.
        if (headerChildIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return headerChildIndex;
        }
        if (i >= headerChildIndex) {
            return i + 1;
        }
        return i;
    }

    /**
     * 添加头文件
     */
    private void addHeader() {
        refreshHeader = new RefreshHeader(getContext());
        // Fixed 60dp converted to pixels for the current display density.
        headerHeight = DisplayUtils.dpToPx(getContext(), 60.0F);
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(refreshHeader, params);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {

        // The refresh starts only on a change from off to on. It sets state 2, which animates the
        // header open, and then calls the listener.
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            refreshHeader.setState(2);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            // Any other call, either false or a repeated true, counts as completion: it sets the
            // hint, shows the success icon and hides the header after 1000 ms.
            this.refreshing = refreshing;
             refreshHeader.setHintTextView("同步完成");
            // 这里是同步成功和同步失败的ICON显示
            refreshHeader.a(1000, true);
        }
    }

    private void findTargetChild() {
        // Cached: once a content child has been found, it is kept for the life of the view.
        if (childView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is not the header becomes the content whose scroll position
            // gates pulling.
            if (!child.equals(refreshHeader)) {
                childView = child;
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childView == null) {
            findTargetChild();
        }
        if (childView == null) {
            return;
        }
        // Recomputed on every measure because children may have been added or reordered since the
        // last pass.
        headerChildIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == refreshHeader) {
                headerChildIndex = i;
                break;
            }
        }
    }

    public boolean canChildScrollUp() {
        // A caller-supplied callback overrides the built-in checks. Otherwise ListViews use
        // ListViewCompat and other views use canScrollVertically(-1). With no content child, the
        // result is false.
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canScrollUp(this, childView);
        }
        if (childView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) childView, -1);
        }
        return childView != null && childView.canScrollVertically(-1);
    }

    public void setOnChildScrollUpCallback(@Nullable ChildScrollUpCallback childScrollUpCallback) {
        this.childScrollUpCallback = childScrollUpCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept can run before the first measure, so the content child is looked up here as
        // well.
        findTargetChild();
        int action = ev.getActionMasked();
        int pointerIndex;

        // A new gesture always starts unblocked.
        if (touchBlocked && action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }

        // Events stay with the child while it can still scroll up, while a refresh is running, or
        // while a nested scroll is in progress.
        if (!isEnabled() || touchBlocked || canChildScrollUp()
            || refreshing || nestedScrolling) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                // Baseline for the slop test in startDragIfNeeded.
                initialDownY = ev.getY(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                float y = ev.getY(pointerIndex);
                // Once the move passes the slop, isBeingDragged turns true and the return below
                // takes the remaining events away from the child and into onTouchEvent.
                startDragIfNeeded(y);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        return isBeingDragged;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Requests are ignored before Lollipop for AbsListView content, and for content without
        // nested scrolling enabled. This keeps this layout able to intercept pulls from such
        // children.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && this.childView instanceof AbsListView)
            || (this.childView != null && !ViewCompat.isNestedScrollingEnabled(this.childView))) {
            // Nope.
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and none while refreshing or blocked.
        return isEnabled() && !touchBlocked && !refreshing && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Dispatch up to the nested parent
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        // Reset the counter of how much leftover scroll needs to be consumed.
        nestedPullDistance = 0;
        nestedScrolling = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        // If we are in the middle of consuming, a scroll, then we want to move the spinner back up
        // before allowing the list to scroll
        if (dy > 0 && nestedPullDistance > 0) {
            // Downward scroll first shrinks the pulled-open header. Example: with
            // nestedPullDistance 30 and dy 50, consumed[1] becomes 20 and the distance drops to 0.
            // With dy 10, all 10 are consumed and 20 remain.
            if (dy > nestedPullDistance) {
                consumed[1] = dy - (int) nestedPullDistance;
                nestedPullDistance = 0;
            } else {
                nestedPullDistance -= dy;
                consumed[1] = dy;
            }

            // Keeps the header height in step with the reduced distance.
            refreshHeader.a(nestedPullDistance);

        }
        if (pullBackEnabled && dy > 0 && (nestedPullDistance == 0)) {
            int offset = Math.abs(dy - consumed[1]);

        }
        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = nestedScrollConsumed;
        // Only the part not used above is offered to this view's own nested parent, and its usage
        // is added to what the child sees as consumed.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        nestedScrolling = false;
        // Finish the spinner for nested scrolling if we ever consumed any
        // unconsumed nested scroll
        if (nestedPullDistance > 0) {
            refreshing = refreshHeader.b();
            nestedPullDistance = 0;
            if (refreshListener != null && refreshing) {
                refreshListener.onRefresh();
            }
        }

        // Dispatch up our nested parent
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(
        final View target, final int dxConsumed, final int dyConsumed,
        final int dxUnconsumed, final int dyUnconsumed) {
        // Dispatch up to the nested parent first
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            nestedScrollOffset);
        // This is a bit of a hack. Nested scrolling works from the bottom up, and as we are
        // sometimes between two nested scrolling views, we need a way to be able to know when any
        // nested scrolling parent has stopped handling events. We do that by using the
        // 'offset in window 'functionality to see if we have been moved from the event.
        // This is a decent indication of whether we should take over the event stream or not.
        final int dy = dyUnconsumed + nestedScrollOffset[1];
        if (dy < 0 && !canChildScrollUp()) {
            nestedPullDistance += Math.abs(dy);
            refreshHeader.a(nestedPullDistance);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(
        int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    // NestedScrollingParent

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex;

        if (touchBlocked && action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }

        // The same gate as onInterceptTouchEvent, so a gesture that becomes scrollable or starts
        // refreshing midway stops driving the header.
        if (!isEnabled() || touchBlocked || canChildScrollUp()
            || refreshing || nestedScrolling) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_UP:
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                // Release: b() either switches to refreshing, which holds the header at full
                // height, or collapses it; the listener fires only in the first case.
                if (isBeingDragged) {
                    final float y = event.getY(pointerIndex);
                    final float touchDiff = y - dragStartY;
                    isBeingDragged = false;
                    try {
                        Logger.debug((Object) "before releaseAction");
                        refreshing = refreshHeader.b();
                        Logger.debug((Object) "after releaseAction");
                        Logger.debug((Object) ("listener:" + refreshListener + " state:" + refreshHeader.getState()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //手势滑动到顶处触发刷新
                    if (refreshListener != null && refreshing) {
                        refreshListener.onRefresh();
                    }
                }
                activePointerId = -1;
                return false;

            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = event.getActionIndex();
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                // The newest finger takes over, so later moves are measured from it against the
                // same dragStartY.
                activePointerId = event.getPointerId(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = event.getY(pointerIndex);
                startDragIfNeeded(y);
                if (isBeingDragged) {
                    // Header height is half the finger travel past dragStartY. Example: 200 px of
                    // travel asks for 100 px, which a(float) then caps.
                    final float dragDistance = (y - dragStartY) * 0.5F;
                    if (dragDistance > 0) {
                        refreshHeader.a(dragDistance);
                    } else {
                        // Dragging back above the start point stops this layout handling the
                        // event.
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                Logger.debug((Object) "cancel");
                return false;
        }

        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 开始拖拽的动作
     *
     * @param y
     */
    private void startDragIfNeeded(float y) {
        // Only downward movement counts; upward moves never start a drag.
        if (y - initialDownY > touchSlop && !isBeingDragged) {
            dragStartY = initialDownY + touchSlop;
            isBeingDragged = true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    /**
     * Classes that wish to be notified when the swipe gesture correctly
     * triggers refresh should implement this interface.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Callback that decides whether the child view can scroll up.
     *
     */
    public interface ChildScrollUpCallback {
        /**
         * Callback that will be called for the child of PullRefreshLayout.
         *
         * @param parent The PullRefreshLayout that this callback is available for
         * @param child  The child view.
         * @return Whether it is possible for the child view of parent layout to scroll up.
         */
        boolean canScrollUp(PullRefreshLayout parent, @Nullable View child);
    }

    /**
     * 设置下拉刷新的“提示文字”。
     *
     * @param hint 提示文字
     */
    public void setRefreshHint(String hint) {
        if (refreshHeader != null) {
            refreshHeader.setHintTextView(hint);
        }
    }

    /**
     * 设置刷新头的背景。
     *
     * @param color
     */
    public void setRefreshHeaderBackgroundColor(int color) {
        if (refreshHeader != null) {
            refreshHeader.setBackgroundColor(color);
        }
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    /**
     * 下拉刷新的View。
     */
    public class RefreshHeader extends LinearLayout implements com.jcodecraeer.xrecyclerview.a {

        /**
         * Caps the visible height at 1.1 times the measured height. Example: at 100 px the cap is
         * 110 px, just enough to pass the threshold that enables state 1.
         */
        private float maxPullRatio = 1.1F;
        /**
         * Image View to point to arrow state
         */
        private ImageView arrowImageView;
        private LinearLayout contentView;
        private TextView hintTextView;

        private View headerContent;
        private AVLoadingIndicatorView progressBar;
        private final int flipAngle = 180;
        private Animation rotateUpAnimation;
        private Animation rotateDownAnimation;
        private int arrowImageResId;
        /**
         * Threshold that the visible height must exceed to reach the ready and refreshing states;
         * it is also the height held open while refreshing.
         */
        public int headerHeight;


        /**
         * 0 normal, 1 ready to release, 2 refreshing. setState turns a request for 3 into a reset
         * to 0 after hiding the icons.
         */
        private int state = 0;

        public RefreshHeader(@NonNull Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            // Header （下拉头）的布局
            contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lsrefresh_header, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            this.setLayoutParams(lp);
            this.setPadding(0, 0, 0, 0);
            // The content starts at zero height; its layout height is the header's visible height
            // throughout this class.
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            // header layout
            this.setGravity(Gravity.BOTTOM);// 使布局内底部对齐，则此后高度增长，新增内容不会往上撑
            headerContent = contentView
                .findViewById(R.id.xlistview_header_content);
            arrowImageView = (ImageView) contentView
                .findViewById(R.id.xlistview_header_arrow);
            hintTextView = (TextView) contentView
                .findViewById(R.id.xlistview_header_hint_textview);
            progressBar = (AVLoadingIndicatorView) contentView
                .findViewById(R.id.xlistview_header_progressbar);
            rotateUpAnimation = new RotateAnimation(0.0f, -flipAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            rotateUpAnimation.setDuration(180);
            rotateUpAnimation.setFillAfter(true);
            rotateDownAnimation = new RotateAnimation(-flipAngle, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            rotateDownAnimation.setDuration(180);
            rotateDownAnimation.setFillAfter(true);
            // Measures once at construction to fix the threshold used by a(float) and b().
            measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerHeight = getMeasuredHeight();
        }

        @Override
        public void a(float distance) {

            // While the header is fully hidden, non-positive distances are ignored.
            if ((getVisibleHeight() > 0 || distance > 0)) {

                // A negative distance, which is possible while already visible, is clamped to 0 by
                // setVisibleHeight.
                int finalHeight = (int) Math.min(distance, headerHeight * maxPullRatio);
                this.setVisibleHeight(finalHeight);
                // The ready or normal state is recomputed only outside refreshing. Example with
                // headerHeight 100: a height of 105 selects state 1 and a height of 80 selects 0.
                // During state 2 only the height moves.
                if (state <= 1 || state == 3) {
                    if (getVisibleHeight() > headerHeight) {
                        setState(1);
                    } else {
                        setState(0);
                    }
                }
            }
        }

        public void setVisibleHeight(int height) {
            // Negative heights become 0 so the layout params stay valid.
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
            lp.height = height;
            contentView.setLayoutParams(lp);
        }

        @Override
        public boolean b() {
            boolean isOnRefresh = false;
            int height = getVisibleHeight();
            Logger.debug((Object) ("getVisibleHeight:" + getVisibleHeight() + " measureHeight:" + headerHeight + " state:" + state));
            // Refreshing starts only when the pull exceeded the threshold and was not already
            // refreshing. setState(2) then animates to headerHeight, and only this transition
            // returns true.
            if (height > headerHeight && state < 2) {
                setState(2);
                isOnRefresh = true;
            }
            if (state == 2) {
                int r = headerHeight;
            }

            // Every non-refreshing release collapses the header over 300 ms.
            if (state != 2) {
                animateHeight(0, 300);
            }
            Logger.debug((Object) "after setState");
            return isOnRefresh;
        }

        private void animateHeight(int toHeight, long duration) {

            // Animates from the current visible height to the target, writing each frame's value
            // through setVisibleHeight.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), toHeight);
            animator.setDuration(duration).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();

        }

        /**
         * 对外提供的刷新成功回调
         */
        @Override
        public void a() {
            // Success completion with the default 2500 ms delay before hiding.
            a(2500, true);
        }

        @Override
        public void a(long timeDelayed, boolean isSuccess) {

            // A zero or negative delay becomes 2500 ms.
            if (timeDelayed <= 0) {
                timeDelayed = 2500;
            }

            // The completion icon and hint colour change only for delays over 100 ms; shorter
            // delays just hide the header.
            if (timeDelayed > 100) {
                progressBar.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);
                // The hint colour resource is picked by success or failure.
                int color=isSuccess?R.color.main_small_data_text:R.color.main_pull_wrong;
                if (isSuccess) {
                    // A custom icon passed to setArrowImageView takes precedence over the success
                    // or fail icon.
                    if (arrowImageResId > 0) {
                        arrowImageView.setImageResource(arrowImageResId);
                    } else {
                        updateArrowIcon(successIconRes, true, true);
                    }

                    setHintTextViewColor(getResources().getColor(color));

                } else {

                    if (arrowImageResId > 0) {
                        arrowImageView.setImageResource(arrowImageResId);
                    } else {
                        updateArrowIcon(failIconRes, true, true);
                    }
                    setHintTextViewColor(getResources().getColor(color));
                }
                // Cleared so the custom icon is used for one completion only.
                arrowImageResId = 0;
            }

            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideHeader();
                }
            }, timeDelayed);

        }

        public void hideHeader() {

            // Collapses over 300 ms, then resets to normal once the animation has had time to
            // finish.
            animateHeight(0, 300);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(3);

                }
            }, 300);
        }

        public void setHintTextViewColor(int resColor) {
            hintTextView.setTextColor(resColor);
        }

        public void showNormalState() {
            progressBar.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.VISIBLE);
            updateArrowIcon(normalIconRes, true, false);
            hintTextView.setText(R.string.xlistview_header_hint_normal);
            setHintTextViewColor(getResources().getColor(R.color.main_small_data_text));
            // Sets the state field directly, bypassing setState and its same-mode check.
            state = 0;
        }

        protected void setArrowImageAnimation(Animation animation) {
            arrowImageView.clearAnimation();
            arrowImageView.startAnimation(animation);
        }

        public void setHintTextView(String str) {
            hintTextView.setText(str);
        }

        public void setHintTextView(@StringRes int resId) {
            hintTextView.setText(resId);
        }

        public void setState(int mode) {
            // Repeated requests for the current mode do nothing, so icons and animations are not
            // restarted.
            if (mode == state) {
                return;
            }
            if (mode == 2) {
                // 显示进度
                arrowImageView.clearAnimation();
                // Entering refreshing snaps the header to its threshold height, shrinking it from
                // any overpull.
                animateHeight(headerHeight, 300);
                updateArrowIcon(refreshIconRes, true, true);
            } else if (mode == 3) {
                arrowImageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // 显示箭头图片
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            Logger.debug((Object) "setState1");
            // The second switch picks the icon and hint for the new mode after visibility was set
            // above.
            switch (mode) {
                case 0:
                    showNormalState();
                    updateArrowIcon(normalIconRes, true, false);

                    setHintTextView(R.string.xlistview_header_hint_normal);
                    break;
                case 1:
                    // 释放刷新
                    updateArrowIcon(normalIconRes, true, true);
                    setHintTextView(R.string.xlistview_header_hint_ready);
                    break;
                case 2:// 显示进度
                    updateArrowIcon(refreshIconRes, true, true);
                    setHintTextView(R.string.xlistview_header_hint_loading);
                    Logger.debug((Object) "setState2");
                    break;
                case 3:
                    showNormalState();
                    // Stored as 0 so the next pull starts from the normal state.
                    mode = 0;
                    break;
                default:
            }
            state=mode;
        }

        /**
         * 是否更新图标，如果是AnimationDrawable，手动触发开始动画/停止动画
         *
         * @param iconRes
         * @param visible
         * @param shouldAnimate 是否执行动画
         */
        private void updateArrowIcon(final int iconRes, boolean visible, boolean shouldAnimate) {
            // Visibility is only written when it must change.
            if (arrowImageView.getVisibility() != View.VISIBLE || !visible) {
                arrowImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            // The tag holds the resource id of the current icon. Repeating the same id only starts
            // or stops its animation instead of reloading the image.
            if (iconRes > 0) {
                Drawable d = arrowImageView.getDrawable();
                Object tag = arrowImageView.getTag();
                if (tag != null && tag instanceof Integer) {
                    int iResTag = (int) tag;
                    if (iResTag > 0 && iResTag == iconRes) {
                        // 已经是缓存的重复，直接动画
                        if (shouldAnimate) {
                            ((AnimationDrawable) d).start();
                        } else {
                            ((AnimationDrawable) d).stop();
                        }
                        return;
                    }
                }
                // 停止之前的，更新新的图标
                if (d != null && d instanceof AnimationDrawable) {

                    ((AnimationDrawable) d).stop();

                }
                arrowImageView.setImageResource(iconRes);
                arrowImageView.setTag(iconRes);
                if (shouldAnimate) {
                    Drawable newDrawable = arrowImageView.getDrawable();
                    if (newDrawable != null && newDrawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) newDrawable).start();
                    }
                }
            } else {
                // A non-positive id stops any animation and sets the tag to -1 so the next real id
                // always reloads.
                Drawable d = arrowImageView.getDrawable();
                if (d != null && d instanceof AnimationDrawable) {
                    ((AnimationDrawable) d).stop();
                }
                arrowImageView.setTag(-1);
            }
        }

        @Override
        public void setProgressStyle(int style) {

        }

        @Override
        public void setArrowImageView(int resid) {

            // Only positive ids are stored; the next completion shows this image.
            if (resid > 0) {
                arrowImageResId = resid;
                arrowImageView.setImageResource(resid);
            }

        }


        @Override
        public int getVisibleHeight() {
            // Reads the content's layout height, the value set by setVisibleHeight.
            LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
            return lp.height;
        }

        @Override
        public int getState() {
            return state;
        }

    }

}
