package gz.calrovia.weidong.ui.activity.validsport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The chart block of the valid-sport pages: the chart and its day labels. Once the chart is set
 * as check view, every touch in the block goes to the chart at the same x (the y kept inside the
 * chart), so tapping a day label selects that day.
 */
public class ChartLinearLayout extends LinearLayout {

    private View checkView;

    public ChartLinearLayout(Context context) {
        super(context);
    }

    public ChartLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** checkView: a direct child of this layout. */
    public void setCheckView(View checkView) {
        this.checkView = checkView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (checkView == null || checkView.getHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        float y = Math.min(Math.max(event.getY() - checkView.getTop(), 0), checkView.getHeight() - 1);
        MotionEvent forwarded = MotionEvent.obtain(event);
        forwarded.setLocation(event.getX() - checkView.getLeft(), y);
        checkView.dispatchTouchEvent(forwarded);
        forwarded.recycle();
        return true;
    }
}
