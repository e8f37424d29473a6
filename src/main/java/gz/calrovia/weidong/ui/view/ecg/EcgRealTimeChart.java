/*
 * Keeps a list of float samples and draws the newest ones as one red path, sampleWidth px apart,
 * across the view's width. setData replaces the list, and addData appends and trims it to what
 * fits the current width; onDraw takes only the newest samples that fit, so a long recording
 * passed to setData shows just its tail.
 */
package gz.calrovia.weidong.ui.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG trace: samples normalised to -1..1 drawn left to right, one pixel column per step of
 * sampleWidth. setData shows a whole recording, addData appends live samples; once the trace
 * fills the width, the oldest samples scroll out to the left.
 */
public class EcgRealTimeChart extends View {

    private final List<Float> samples = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float sampleWidth = 2f;

    public EcgRealTimeChart(Context context) {
        this(context, null);
    }

    public EcgRealTimeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
    }

    public void setData(List<Float> values) {
        samples.clear();
        samples.addAll(values);
        invalidate();
    }

    public void addData(List<Float> values) {
        samples.addAll(values);
        int visible = getVisibleCount();
        if (visible > 0 && samples.size() > visible) {
            // Drops the oldest samples: at width 720 and sampleWidth 2 only the last 360 are kept.
            // Before layout the width is 0, so nothing is trimmed.
            samples.subList(0, samples.size() - visible).clear();
        }
        invalidate();
    }

    public void clearData() {
        samples.clear();
        invalidate();
    }

    private int getVisibleCount() {
        return (int) (getWidth() / sampleWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples.isEmpty()) {
            return;
        }
        float mid = getHeight() / 2f;
        // Math.max(1, ...) keeps at least the newest sample when the width is 0.
        int first = Math.max(0, samples.size() - Math.max(1, getVisibleCount()));
        path.reset();
        for (int i = first; i < samples.size(); i++) {
            float x = (i - first) * sampleWidth;
            // Maps 1 to the top edge, 0 to the middle and -1 to the bottom: with height 400, a
            // sample of 0.5 lands at y 100; values outside -1..1 fall off the view.
            float y = mid - samples.get(i) * mid;
            if (i == first) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
