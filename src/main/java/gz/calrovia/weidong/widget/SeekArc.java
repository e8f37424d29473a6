/*
 * Draws a full grey ring with a white arc of progress/max of a turn, clockwise from twelve
 * o'clock, and turns touches into progress or thumb taps. A touch that starts farther from the
 * centre than a quarter of the smaller side starts tracking: it sets progress at the touch angle,
 * follows moves, and ends with onArcStopTracking on up or cancel. A touch that starts and ends
 * inside that centre zone calls onThumbTouchUp instead. The checked flag is only stored and
 * triggers a redraw; onDraw does not read it. Every progress change, from code or touch, is
 * clamped and reported to the listener.
 */
package gz.calrovia.weidong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A progress ring from 0 to its max (100), dragged around the circle; a tap in the middle is a
 * thumb tap (play/pause), shown by the checked state.
 */
public class SeekArc extends View {

    public interface SeekArcChangeListener {
        void onArcProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onArcStartTracking(SeekArc seekArc);

        void onArcStopTracking(SeekArc seekArc);

        boolean onThumbTouchUp();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Nothing here changes max, and both progressAt and onDraw scale by it.
     */
    private int max = 100;
    private int progress;
    private boolean checked;
    private boolean tracking;
    private SeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8);
        progressPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(SeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamps to 0..max, so setProgress(150) stores 100 and -5 stores 0; the listener hears
        // every call, even one that leaves progress unchanged.
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onArcProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the 8 px stroke inside the view.
        float inset = trackPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A start angle of -90 is twelve o'clock, and positive sweeps run clockwise.
        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        // Float math gives the sweep: progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // The centre zone's radius is a quarter of the smaller side, e.g. 75 px in a 400 × 300
        // view, and it is recomputed for each event.
        boolean onThumb = Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 4f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking is decided once, on down, so a drag that starts in the centre never
                // moves the progress.
                tracking = !onThumb;
                if (tracking && listener != null) {
                    listener.onArcStartTracking(this);
                }
                if (tracking) {
                    updateProgress(progressAt(dx, dy), true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateProgress(progressAt(dx, dy), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onArcStopTracking(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && onThumb && listener != null) {
                    listener.onThumbTouchUp();
                }
                return true;
        }
        // Other actions go to View's own handling.
        return super.onTouchEvent(event);
    }

    /** Clockwise from the top: a quarter turn is a quarter of max. */
    private int progressAt(float dx, float dy) {
        // atan2(dx, -dy) gives 0 at the top and 90 to the right. A touch right of centre gives 90
        // degrees and round(90 / 360 × 100) = 25; straight below gives 180 and 50; just left of
        // the top gives nearly 360, which rounds to max.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        return (int) Math.round(degrees / 360 * max);
    }
}
