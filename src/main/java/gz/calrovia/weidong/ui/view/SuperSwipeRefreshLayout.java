/*
 * Lets a SwipeRefreshLayout leave some gestures to its children: a press that starts within the
 * top 120 dp, or a move that has gone less than the touch slop downward from the press point, is
 * not intercepted. All other events go through the standard interception logic. downY, set on the
 * press, is what later move events are measured against.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calrovia.common.util.DisplayUtils;

/**
 * 在顶部区域按下或向下滑动距离不足时不拦截触摸事件，交给子view处理
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float pullThreshold;
    private float downY;
    
    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Measured from the layout's top, since getY is relative to this view.
        pullThreshold = DisplayUtils.dp2px(120);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                if (downY < pullThreshold) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward moves give a negative delta, so they are also always left to the
                // children.
                float deltaY = ev.getY() - downY;
                // 滑动距离小于最小滑动距离时不拦截事件，交给子view。
                if (deltaY < touchSlop) {
                    return false;
                }

                break;
            default:

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }
}
