/*
 * An ImageSpan that puts an image and the text beside it on one baseline. getSize rewrites the
 * line's font metrics from the drawable's height and the paint's font height. draw centres the
 * drawable between the line's top and bottom.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * 自定义ImageSpan，控制其中文字与图片使用统一baseline
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int drawableRes) {
        super(context, drawableRes);
    }


    /**
     * 设置最小文本行高度以及baseline位置
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is wanted. Otherwise the ascent and descent go around the
        // image's middle, raised by a quarter of the font height. Example: a 60 px image and 40 px
        // font give ascent -40, descent 20, top -40 and bottom 20.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2 - fontHeight / 4;//图片一半的高度减去文字高度的1/4
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = centerY;
        }

        // rect.right is the span's advance width, which equals the image width when its bounds
        // start at 0.
        return rect.right;
    }

    /**
     * CharSequence中不断调用该方法绘制，保证baseline对齐
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Top offset that centres the image in the line: top 0, bottom 80 and bounds bottom 60
        // give yy 10. save and restore keep the translation out of later drawing.
        int yy = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, yy);
        drawable.draw(canvas);
        canvas.restore();
    }
}
