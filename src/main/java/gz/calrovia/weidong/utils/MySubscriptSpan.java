/*
 * Lowers subscript text by a quarter of the font's negative ascent (an ascent of −40 shifts it
 * down 10 px), the same way when measuring and drawing.
 */
package gz.calrovia.weidong.utils;

import android.text.TextPaint;
import android.text.style.SubscriptSpan;

/**
 * 下标偏移量为字体上升高度四分之一的SubscriptSpan
 */
public class MySubscriptSpan extends SubscriptSpan {
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift -= (int) (paint.ascent() / 4.0F);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift -= (int) (paint.ascent() / 4.0F);
    }
}
