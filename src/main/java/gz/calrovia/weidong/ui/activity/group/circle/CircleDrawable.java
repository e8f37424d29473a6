/*
 * Draws a bitmap clipped to a circle: a clamped BitmapShader on an anti-aliased Paint fills a
 * circle centred in the bounds, and each bounds change rescales the shader and recomputes the
 * radius.
 */
package gz.calrovia.weidong.ui.activity.group.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    protected final BitmapShader shader;
    protected final Paint paint;
    protected Bitmap bitmap;
    protected final int borderWidth;
    protected float radius;

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Both depend on the bounds, so they are refreshed here before the next draw.
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }
        Matrix matrix = new Matrix();
        float xScale = (float) bounds.width() / bitmap.getWidth();
        float yScale = (float) bounds.height() / bitmap.getHeight();
        // The larger factor makes the bitmap cover both sides: bounds 200x100 over a 100x100
        // bitmap give 2 and 1, so it is scaled to 200x200 from the top-left with no translation.
        float scale = xScale > yScale ? xScale : yScale;
        matrix.postScale(scale, scale);

        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        // For bounds 200x100 and border 4 the radius is 100 / 2 - 4 = 46.
        radius = bounds.width() < bounds.height() ? bounds.width() / 2.0f - borderWidth : bounds.height() / 2.0f - borderWidth; //这里减去border的宽度

    }
}
