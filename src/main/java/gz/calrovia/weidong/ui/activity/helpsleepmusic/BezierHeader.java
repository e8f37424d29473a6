/*
 * Draws a filled shape in a dark solid color. The shape is bounded by the left, bottom and right
 * edges and by a curve that runs from the top-right corner down to touch the bottom edge at the
 * middle and back up to the top-left corner. The arch-shaped area above the curve stays unpainted.
 * The outline is rebuilt on each size change and replayed on each draw.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BezierHeader extends View {

    private Paint paint;
    private Path path ;
    /**
     * width and height take the measured size in onSizeChanged.
     */
    private int width, height, depth = 60;

    public BezierHeader(Context context) {
        super(context);
        init();
    }

    public BezierHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF161337"));
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        Log.d("BezierLayout", ": mwidth = "+width);

        // Clears the old outline so a second size change does not add a second shape on top of the
        // first.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);

        // A control point at twice the height puts the curve's midpoint exactly on the bottom
        // edge. For h = 100, y at t = 0.5 is 0.25·0 + 0.5·200 + 0.25·0 = 100.
        path.quadTo(width / 2f, height * 2, 0, 0);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is only built in onSizeChanged, so drawing just replays it with the fill paint.
        canvas.drawPath(path, paint);
    }
}
