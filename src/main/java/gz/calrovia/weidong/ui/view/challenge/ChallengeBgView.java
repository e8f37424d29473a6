/*
 * Holds one bitmap set from outside and stretches it over the whole view on each draw; the view
 * neither loads nor recycles it.
 */
package gz.calrovia.weidong.ui.view.challenge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of a challenge pager page: draws the page's cover bitmap, once loaded, over the
 * whole view.
 */
public class ChallengeBgView extends View {

    /**
     * Bitmap filtering smooths the image when it is scaled to the view size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Bitmap bitmap;

    public ChallengeBgView(Context context) {
        super(context);
    }

    public ChallengeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        // Null clears the image at the next draw.
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap can't be drawn, so it is skipped and only the view's background shows.
        if (bitmap != null && !bitmap.isRecycled()) {
            dst.set(0, 0, getWidth(), getHeight());
            // A null source rect takes the whole bitmap, stretched to dst, so its aspect ratio is
            // not kept.
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
