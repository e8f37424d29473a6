/*
 * Draws a blurred copy of another view behind this one and then covers it with a colour. Both
 * setters store a value and call invalidate, so each change leads to a new onDraw. onDraw renders
 * the other view into a bitmap at one eighth of its size. It then stretches that bitmap over this
 * view with bitmap filtering on, and drops the bitmap.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred copy of another view under an overlay colour: the view is drawn at a small scale
 * and stretched back with filtering.
 */
public class BlurringView extends View {

    /**
     * Each side is divided by this factor. For example, a 400x240 view is drawn into a 50x30
     * bitmap.
     */
    private static final int DOWNSAMPLE = 8;

    private View blurredView;
    private int overlayColor;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dest = new Rect();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            // Math.max keeps the bitmap at least 1 px on each side. For example, a width of 5
            // gives 5 / 8 = 0, which becomes 1.
            int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
            int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // Because the scale is applied first, this offset is in full-size pixels. It uses
            // getLeft and getTop, which are relative to each view's own parent, to line up the
            // part of the blurred view that lies under this one.
            smallCanvas.translate(-getLeft() + blurredView.getLeft(), -getTop() + blurredView.getTop());
            blurredView.draw(smallCanvas);
            dest.set(0, 0, getWidth(), getHeight());
            // A null source rectangle takes the whole small bitmap. The filtering paint then
            // smooths it as it is stretched to fill this view.
            canvas.drawBitmap(small, null, dest, paint);
            // A new bitmap is made on every draw, so its pixels are freed as soon as they are
            // used.
            small.recycle();
        }
        // The overlay is drawn even when there is no blurred view to show.
        canvas.drawColor(overlayColor);
    }
}
