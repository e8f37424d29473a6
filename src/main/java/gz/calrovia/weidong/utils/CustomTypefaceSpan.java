/*
 * A text span that swaps in the app's shared main typeface when text is drawn and when it is
 * measured. It fakes any bold or italic that the old typeface had but the new one lacks.
 */
package gz.calrovia.weidong.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import gz.calrovia.weidong.application.CalroviaApplication;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    public static final Typeface TYPEFACE = CalroviaApplication.getMainCircleTypeface();
    private final Typeface typeface = TYPEFACE;


    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }


    private void applyTypeface(Paint paint) {

        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
        // Keeps only the style bits the new face lacks; e.g. an old BOLD_ITALIC face replaced by a
        // plain one leaves both bits to fake.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);

    }
}
