/*
 * Pull-to-refresh container that moves its content down by translation and keeps a header view
 * attached just above it. Touches are intercepted once the finger moves down past the touch slop
 * while the content cannot scroll up. onTouchEvent then maps half of the finger travel to an
 * offset capped at pullMaxHeight and moves state between MOVE_PULL and MOVE_WAIT_REFRESH, telling
 * the header at each change. Letting go either animates to refreshHeight and calls the refresh
 * listener, or springs back to GONE; refreshDelayFinish animates back later. While refreshing or
 * springing back, touches go straight to the children.
 */
package com.calrovia.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh layout: pulling its content down (when the content is at its top) shows the pull
 * view; let go past the refresh height it refreshes (OnRefreshListener.onRefresh) until
 * refreshDelayFinish, otherwise it springs back.
 */
public class NestedRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    /**
     * Minimum downward travel before the layout takes the gesture away from the content.
     */
    private final int touchSlop;
    /**
     * This is the offset past which letting go refreshes, and also the header's height: 70dp, e.g.
     * 140px at density 2. pullMaxHeight caps the offset at 150dp.
     */
    private final int refreshHeight;
    private final int pullMaxHeight;
    private final long animDuration = 300;

    /**
     * The header may or may not be a View; a header that is not a View only receives the state
     * callbacks.
     */
    private IPullRefreshView pullRefreshView;
    private OnRefreshListener onRefreshListener;
    private IPullRefreshView.State state = IPullRefreshView.State.GONE;

    /**
     * Y of the latest ACTION_DOWN; the pull distance is measured from here.
     */
    private float downY;
    private boolean dragging;
    /**
     * Current translation of the content; the header sits at offset - refreshHeight.
     */
    private float offset;

    public NestedRefreshLayout(Context context) {
        this(context, null);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (70 * density);
        pullMaxHeight = (int) (150 * density);
    }

    public void setPullView(IPullRefreshView view) {
        // Any previous header view is removed first, so only one is attached.
        if (pullRefreshView instanceof View) {
            removeView((View) pullRefreshView);
        }
        pullRefreshView = view;
        if (view instanceof View) {
            View pullView = (View) view;
            // Index 0 draws the header behind the content, and starting at -refreshHeight hides it
            // just above the top edge.
            addView(pullView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
            pullView.setTranslationY(-refreshHeight);
        }
    }

    public IPullRefreshView getPullRefreshView() {
        return pullRefreshView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public IPullRefreshView.State getPullState() {
        return state;
    }

    private View content() {
        // Scans from the last child, so the topmost child that is not the header counts as
        // content; returns null when the header is the only child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != pullRefreshView) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View content = content();
        // canScrollVertically(-1) is true while the content is scrolled away from its top, and
        // that blocks the pull.
        return content != null && content.canScrollVertically(-1);
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        // The header's bottom follows the content's top: at offset refreshHeight the header sits
        // fully visible at 0.
        if (pullRefreshView instanceof View) {
            ((View) pullRefreshView).setTranslationY(offset - refreshHeight);
        }
    }

    private void setState(IPullRefreshView.State newState) {
        // Setting the same state again sends no callback, so each header callback fires once per
        // transition.
        if (state == newState) {
            return;
        }
        state = newState;
        // The state still changes when there is no header.
        if (pullRefreshView == null) {
            return;
        }
        switch (newState) {
            case GONE:
                pullRefreshView.onPullHided();
                break;
            case MOVE_PULL:
                pullRefreshView.onPullDowning();
                break;
            case MOVE_WAIT_REFRESH:
                pullRefreshView.onPullFreeHand();
                break;
            case MOVE_REFRESH:
                pullRefreshView.onPullRefresh();
                break;
            case MOVE_SRPINGBACK:
                pullRefreshView.onPullFinished();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new pull can start during a refresh or its spring-back.
        if (state == IPullRefreshView.State.MOVE_REFRESH || state == IPullRefreshView.State.MOVE_SRPINGBACK) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop counts, and only while the content is at
                // its top; after that, dragging stays true until the next ACTION_DOWN or the end
                // of the drag.
                if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == IPullRefreshView.State.MOVE_REFRESH || state == IPullRefreshView.State.MOVE_SRPINGBACK) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half of the travel from downY, clamped to [0, pullMaxHeight]. Example at density
                // 2: moving 320px down gives 160, which is above refreshHeight 140, so the state
                // is MOVE_WAIT_REFRESH and progress is 160/140 ≈ 1.14; moving 700px gives 350,
                // capped to 300.
                float pulled = Math.max(0, Math.min(pullMaxHeight, (ev.getY() - downY) * DRAG_RATE));
                moveTo(pulled);
                setState(pulled >= refreshHeight ? IPullRefreshView.State.MOVE_WAIT_REFRESH
                        : IPullRefreshView.State.MOVE_PULL);
                if (pullRefreshView != null) {
                    // Progress is the offset divided by refreshHeight, so it is 1 at the refresh
                    // threshold; the velocity argument is always 0 here.
                    pullRefreshView.onPullProgress(pulled / refreshHeight, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release past the threshold refreshes; any other release, including a tap
                // with no movement, springs back.
                if (state == IPullRefreshView.State.MOVE_WAIT_REFRESH) {
                    refresh();
                } else {
                    springBack();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void refresh() {
        // The listener is called at once, while the header is still animating into place.
        animateTo(refreshHeight, null);
        setState(IPullRefreshView.State.MOVE_REFRESH);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Shows the pull view and refreshes as if the user had pulled.
     */
    public void startRefresh() {
        if (state == IPullRefreshView.State.MOVE_REFRESH) {
            return;
        }
        // Passing through MOVE_PULL makes the header receive onPullDowning before onPullRefresh,
        // as it would during a real pull.
        setState(IPullRefreshView.State.MOVE_PULL);
        refresh();
    }

    /**
     * Ends the refresh after delay milliseconds: the pull view goes back and hides.
     */
    public void refreshDelayFinish(int delay) {
        // The delay counts from this call; the spring-back state keeps touches away until the
        // animation ends and sets GONE.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(IPullRefreshView.State.MOVE_SRPINGBACK);
                springBack();
            }
        }, delay);
    }

    private void springBack() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                // GONE is set only after the content is back at 0.
                setState(IPullRefreshView.State.GONE);
            }
        });
    }

    private void animateTo(final float target, final Runnable end) {
        View content = content();
        // Without content, the move and the end action both happen synchronously.
        if (content == null) {
            moveTo(target);
            if (end != null) {
                end.run();
            }
            return;
        }
        // Each frame copies the content's translation into offset and the header so they move
        // together; the end action then places both exactly at target through moveTo before
        // running end.
        content.animate().translationY(target).setDuration(animDuration)
                .setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                        View c = content();
                        if (c != null && pullRefreshView instanceof View) {
                            offset = c.getTranslationY();
                            ((View) pullRefreshView).setTranslationY(offset - refreshHeight);
                        }
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        moveTo(target);
                        if (end != null) {
                            end.run();
                        }
                    }
                }).start();
    }
}
