/*
 * A ScrollView that decides, from raw screen coordinates, whether to take a drag for vertical
 * scrolling or leave it to child views. DOWN stores the start point in `downX` and `downY`. Each
 * MOVE then measures its distance from that point against the system touch slop, so DOWN must
 * arrive first for the deltas to mean anything.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 解决ScrollView与横向滑动控件的滑动冲突的ScrollView
 */
public class GrowthScrollView extends ScrollView {

    private int downX;
    private int downY;
    /**
     * Distance in pixels, scaled for the screen density, that a touch may move before it counts as
     * a scroll; each constructor sets it.
     */
    private int mTouchSlop;

    public GrowthScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GrowthScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GrowthScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that scrolling this view during the gesture
                // does not shift the reference point.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                int dx = Math.abs(moveX - downX);
                int dy = Math.abs(moveY - downY);
                // Takes the gesture for scrolling once vertical travel exceeds the touch slop and the horizontal travel.
                // Horizontal moves are left to the child views.
                if (dy > mTouchSlop && dy > dx) {
                    return true;
                }
                // e.g. dx 30 and dy 10 leaves the gesture to the child; equal deltas, or a
                // vertical move still within the slop, fall through to the default handling.
                if (dx > dy) {
                    return false;
                }
        }
        // DOWN and undecided MOVE events also reach ScrollView's own handling, which keeps its
        // internal drag tracking up to date.
        return super.onInterceptTouchEvent(ev);
    }
}
