/*
 * Lays out a row's content at full width with its menu just past the right edge, and slides both
 * left together by a distance clamped to the menu width. onSwipe turns touch events into that
 * distance; on release it opens the menu if more than half of it is showing and closes it
 * otherwise. Two Scrollers animate the rest through computeScroll. state records the direction
 * last chosen and decides both the layout shift and which scroller computeScroll reads.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * One list row: the content view on top and its SwipeMenuView to the right of it; a swipe to the
 * left slides the content out and the menu in.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Scroller openScroller;
    private final Scroller closeScroller;
    private int state = STATE_CLOSE;
    /**
     * downX is the x of the touch down; baseX is the shift the close animation starts from.
     */
    private int downX;
    private int baseX;
    private int position;
    /** A disabled row never opens its menu. */
    public boolean isDisable;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        openScroller = new Scroller(getContext(), openInterpolator);
        closeScroller = new Scroller(getContext(), closeInterpolator);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView);
        addView(menuView);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /** Feeds one touch event of a horizontal swipe; returns false once the menu is settled. */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the distance dragged left since the touch down. A row that starts open
                // adds the menu width: with a 180 px menu, a finger moving 40 px right gives 140.
                int dis = downX - (int) event.getX();
                if (state == STATE_OPEN) {
                    dis += menuView.getWidth();
                }
                swipe(dis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = downX - (int) event.getX();
                if (state == STATE_OPEN) {
                    moved += menuView.getWidth();
                }
                // With a 180 px menu, a drag of 100 px opens it, while a drag of 90 px or less
                // closes it, since 90 is not above 180/2.
                if (moved > menuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                    // false tells the caller the swipe ended closed.
                    return false;
                }
                break;
        }
        return true;
    }

    private void swipe(int dis) {
        if (isDisable) {
            dis = 0;
        }
        // The shift is clamped so the content never moves right of its resting place or further
        // left than the menu width; a disabled row is forced to 0.
        dis = Math.max(0, Math.min(dis, menuView.getWidth()));
        contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis, getMeasuredHeight());
        menuView.layout(contentView.getWidth() - dis, menuView.getTop(),
                contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
    }

    @Override
    public void computeScroll() {
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                swipe(openScroller.getCurrX());
                postInvalidate();
            }
        } else if (closeScroller.computeScrollOffset()) {
            // The close scroller runs from 0 to baseX, so baseX minus its current x brings the
            // shift down to 0.
            swipe(baseX - closeScroller.getCurrX());
            postInvalidate();
        }
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        baseX = -contentView.getLeft();
        // baseX is the current shift, for example 120 when the content's left edge is -120; the
        // animation takes 350 ms.
        closeScroller.startScroll(0, 0, baseX, 0, 350);
        postInvalidate();
    }

    public void smoothOpenMenu() {
        if (isDisable) {
            return;
        }
        state = STATE_OPEN;
        // The animation starts at the current shift and travels the rest of the menu width. With
        // width 180 and left -60, it starts at 60 and moves 120.
        openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth() + contentView.getLeft(), 0, 350);
        postInvalidate();
    }

    public void closeMenu() {
        // Any running close animation is stopped so it cannot redraw the row after it has snapped
        // shut.
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (state == STATE_OPEN) {
            state = STATE_CLOSE;
            // Only an open row is snapped shut, with no animation.
            swipe(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is measured at its own width and forced to the row's measured height, so the
        // buttons fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout follows state, so a relayout during a drag snaps the row to fully open or fully
        // closed.
        int shift = state == STATE_OPEN ? menuView.getMeasuredWidth() : 0;
        contentView.layout(-shift, 0, getMeasuredWidth() - shift, contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth() - shift, 0, getMeasuredWidth() - shift + menuView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
    }
}
