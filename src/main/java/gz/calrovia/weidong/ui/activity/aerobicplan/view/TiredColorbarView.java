/*
 * Draws five coloured segments side by side and lets a tap pick one. The chosen segment is drawn
 * at full height and full colour. The others are half-transparent bars in the middle third. A tap,
 * or a call to setCurrentValue, stores the index and redraws; a tap also tells the listener.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 疲劳程度色条：五段颜色（轻松到很累），点按选中一段，选中段画得更高，并通知监听者段的索引（0-4）
 */
public class TiredColorbarView extends View {

    public interface OnValueSelectListener {
        void onValueSelected(int selectValue);
    }

    /**
     * The number of entries sets the number of segments and the highest valid index, here 0 to 4.
     */
    private static final int[] COLORS = {0xFF7ED321, 0xFF44AFFF, 0xFFF5A623, 0xFFFF7F00, 0xFFFF001F};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentValue;
    private OnValueSelectListener listener;

    public TiredColorbarView(Context context) {
        this(context, null);
    }

    public TiredColorbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 24 dp minimum height in pixels, e.g. 48 px at density 2.
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setCurrentValue(int value) {
        // Clamps the value to 0..4, e.g. 7 gives 4 and -1 gives 0.
        currentValue = Math.max(0, Math.min(COLORS.length - 1, value));
        invalidate();
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / COLORS.length;
        // With a height of 60, an unselected bar spans 20 to 40, while the selected one spans 0 to
        // 60.
        float low = getHeight() / 3f;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(i == currentValue ? COLORS[i] : Color.argb(128, Color.red(COLORS[i]), Color.green(COLORS[i]), Color.blue(COLORS[i])));
            canvas.drawRect(i * width, i == currentValue ? 0 : low, (i + 1) * width, getHeight() - (i == currentValue ? 0 : low), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a segment, e.g. x 230 on a 500-px width gives 2.3, truncated to 2. An x at
            // the right edge gives 5, which is clamped to 4. The width check above prevents
            // division by zero.
            setCurrentValue((int) (event.getX() * COLORS.length / getWidth()));
            if (listener != null) {
                listener.onValueSelected(currentValue);
            }
            performClick();
        }
        // Returning true for every event, including the down, is what lets the up event reach this
        // view.
        return true;
    }
}
