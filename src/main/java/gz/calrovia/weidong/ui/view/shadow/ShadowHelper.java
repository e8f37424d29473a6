/*
 * Replaces a view's background with a drawable that paints a rounded card carrying a blurred
 * shadow layer built from a ShadowProperty. The helper switches the view to a software layer
 * before setting the drawable. The drawable shrinks the card inside its bounds by the shadow
 * radius on every side, plus the left and right paddings, so the blur has room to show.
 */
package gz.calrovia.weidong.ui.view.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a card background: a rounded rectangle of the given colour with a blurred shadow
 * (ShadowProperty) drawn around it.
 */
public class ShadowHelper {

    /** A white card with the shadow. */
    public static void applyShadow(ShadowProperty property, View view, float radiusX, float radiusY) {
        // White is the default card colour.
        setShadowDrawable(property, view, Color.WHITE, radiusX, radiusY);
    }

    public static void applyShadow(ShadowProperty property, View view, int color, float radiusX, float radiusY) {
        setShadowDrawable(property, view, color, radiusX, radiusY);
    }

    /** A card of color, corners radiusX/radiusY, with the shadow. */
    public static void setShadowDrawable(ShadowProperty property, View view, int color, float radiusX, float radiusY) {
        // the shadow layer is drawn only in software
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The property is kept by reference and read again on each draw. Later setter calls on it
        // therefore change the card's inset and padding, but not the shadow layer, which is fixed
        // in the constructor.
        view.setBackground(new ShadowDrawable(property, color, radiusX, radiusY));
    }

    private static class ShadowDrawable extends Drawable {
        private final ShadowProperty property;
        private final float radiusX;
        private final float radiusY;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF card = new RectF();

        ShadowDrawable(ShadowProperty property, int color, float radiusX, float radiusY) {
            this.property = property;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            paint.setColor(color);
            paint.setShadowLayer(property.getShadowRadius(), property.getShadowDx(), property.getShadowDy(),
                    property.getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float inset = property.getShadowRadius();
            // Example: bounds 0,0,200,100 with radius 8 and paddings 4 and 4 give a card from
            // (12,8) to (188,92); dx and dy do not change the inset.
            card.set(bounds.left + inset + property.getPaddingLeft(), bounds.top + inset,
                    bounds.right - inset - property.getPaddingRight(), bounds.bottom - inset);
            canvas.drawRoundRect(card, radiusX, radiusY, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The drawable is translucent because the rounded corners and the blur leave parts of
            // the bounds uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
