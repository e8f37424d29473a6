/*
 * Draws one light-grey stroked circle, centred in the view and sized to its smaller side.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring (the device page's upgrade progress).
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        // The stroke is 4dp, converted to px with the screen density, e.g. 12px at density 3.
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the circle's path, so half its width comes off each side to
        // keep the ring inside the view: a 100x80px view with a 12px stroke gives radius (80-12)/2
        // = 34.
        float radius = (Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth()) / 2f;
        // A view smaller than the stroke gives a radius of zero or less, and then nothing is
        // drawn.
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
