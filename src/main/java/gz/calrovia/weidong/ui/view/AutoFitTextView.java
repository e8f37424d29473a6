/*
 * Treats the text size set at construction as an upper limit. Whenever the view's size or text
 * changes, it lowers the size one pixel at a time from that limit until the measured text fits
 * between the paddings.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size until the text fits its width (rank numbers of
 * the group lists).
 */
public class AutoFitTextView extends TextView {

    /**
     * Size in px, read once after the base constructor has applied the attributes. Later fitting
     * can bring the text back up to this size but never above it.
     */
    private float maxTextSize;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout getWidth() is 0, so fitText returns early and the fit happens
        // later in onSizeChanged.
        fitText(text.toString(), getWidth());
    }

    private void fitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        // Measures with a copy of the paint so that trial sizes never touch the view's own paint;
        // only the final size is applied.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Stops at 1 px, so very long text can stay wider than the space available.
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
