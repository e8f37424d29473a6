/*
 * Keeps horizontal swipes inside this list when it sits in a parent that would otherwise take over
 * the gesture. The touch position is stored on ACTION_DOWN, and each ACTION_MOVE compares the
 * finger's offset from it against the system touch slop and the vertical offset, then tells the
 * parent whether it may intercept before the event continues through normal RecyclerView dispatch.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView extends RecyclerView {

    private float downY;
    private float downX;
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Scaled distance in pixels a finger must travel before a move counts as a drag rather
        // than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 记录按下时的坐标
                downY = ev.getY();
                downX = ev.getX();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 移动的坐标
                float moveY = ev.getY();
                float moveX = ev.getX();
                // 两个坐标的差值
                float differY = moveY - downY;
                float differX = moveX - downX;
                // Example with a slop of 16: moving 40px left and 10px down gives differX -40, so
                // if the list can still scroll toward its end (direction 1), the parent is blocked
                // from intercepting.
                float absDifferX = Math.abs(differX);
                // 水平滑动且本列表还能向该方向滚动时，不让父布局拦截事件；否则交给父布局处理
                if (absDifferX > touchSlop && absDifferX > Math.abs(differY)
                        && (canScrollHorizontally(1) && differX < 0 || canScrollHorizontally(-1) && differX > 0)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // At the edge in the swipe direction, on mostly vertical moves, or inside the
                    // slop, the parent may take the gesture again, e.g. to scroll vertically.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
            default:
                break;
        }
        // The event is always forwarded, so the list still scrolls itself whatever the parent was
        // told.
        return super.dispatchTouchEvent(ev);
    }
}
