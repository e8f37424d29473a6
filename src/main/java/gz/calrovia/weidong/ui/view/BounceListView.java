package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that lets its content be dragged a little past either end and springs back, as far as
 * the over-scroll mode allows (OVER_SCROLL_NEVER turns the bounce off).
 */
public class BounceListView extends ListView {

    private static final int MAX_BOUNCE_DP = 60;

    private final int maxBounce;

    public BounceListView(Context context) {
        this(context, null);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxBounce = (int) (MAX_BOUNCE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxBounce, isTouchEvent);
    }
}
