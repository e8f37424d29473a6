package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicator strip under the tabs of a pager: the width is split into one slot per tab and a bar
 * follows the pager's scroll position.
 */
public class ScllorTabView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int counts = 1;
    private int page;
    private float percent;

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Number of tabs the width is split into. */
    public void setCounts(int counts) {
        this.counts = counts;
        invalidate();
    }

    /** page: the page on the left of the scroll; percent: how far (0..1) it is scrolled towards the next. */
    public void setScrollPosition(int page, float percent) {
        this.page = page;
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = (float) getWidth() / counts;
        float left = slot * (page + percent);
        canvas.drawRect(left, 0, left + slot, getHeight(), paint);
    }
}
