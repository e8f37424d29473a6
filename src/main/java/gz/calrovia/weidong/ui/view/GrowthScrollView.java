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
        // Raw screen coordinates keep DOWN and MOVE comparable while the scroll position changes.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Takes the gesture for scrolling once vertical travel exceeds the touch slop.
                // Horizontal moves are left to the child views.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
