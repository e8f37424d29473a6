/*
 * Paints its bounds as one anti-aliased rounded rectangle in the colour given at construction.
 * Both radii start at 0, so corners stay square until setCornerRadius, which asks for a redraw and
 * returns the drawable for chaining.
 */
package gz.calrovia.weidong.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of one solid colour with rounded corners (x and y radius in px).
 */
public class RoundCornerDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw, so drawing allocates nothing.
     */
    private final RectF rect = new RectF();
    private float radiusX;
    private float radiusY;

    public RoundCornerDrawable(int color) {
        paint.setColor(color);
    }

    public RoundCornerDrawable setCornerRadius(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are copied on every draw, so the shape follows any resize.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour, since the rounded corners leave pixels of
        // the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
