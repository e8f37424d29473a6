/*
 * Keeps a list of string values and a pixel offset. Touch drags change the offset through moveTo,
 * which clamps it to the ruler's ends and turns it into the selected index. A Scroller then
 * animates the offset to that index's exact tick, fed back through computeScroll into moveTo.
 * select sets index and offset directly without telling the listener, and setData and
 * setSelectedValue use it. Drawing reads only offset and data.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal ruler: one tick per value of the data, the value under the centre line is the
 * selected one. Dragging moves the ruler and reports each change; on release it settles on a tick.
 */
public class RulerWheel extends View {

    /**
     * Holds a copy of the values given to setData; the list passed in is not kept.
     */
    private final List<String> data = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Distance between neighbouring ticks: 10dp in px, e.g. 30px at density 3.
     */
    private final float tickSpace;
    private OnWheelScrollListener<String> listener;
    /** Offset of the ruler in px; tick i is centred when offset == i * tickSpace. */
    private float offset;
    private float lastX;
    /**
     * Index into data of the selected value, kept in range by select and moveTo.
     */
    private int selected;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpace = 10 * density;
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
    }

    public void setData(List<String> values) {
        data.clear();
        data.addAll(values);
        // The old selection stays if it still fits and is otherwise clamped to the last index:
        // selected 50 with 20 new values gives 19. An empty list gives 0.
        select(Math.min(selected, Math.max(0, data.size() - 1)));
    }

    public void setScrollingListener(OnWheelScrollListener<String> listener) {
        this.listener = listener;
    }

    /** Moves the ruler to the given value; a value not in the data leaves it where it is. */
    public void setSelectedValue(String value) {
        int index = data.indexOf(value);
        // indexOf finds the first equal string, so a duplicate value selects its first tick.
        // Stopping the scroller keeps a running settle from moving the ruler back.
        if (index >= 0) {
            scroller.forceFinished(true);
            select(index);
        }
    }

    public String getSelectedValue() {
        // Returns null only when there is no data.
        return data.isEmpty() ? null : data.get(selected);
    }

    private void select(int index) {
        selected = index;
        offset = index * tickSpace;
        invalidate();
    }

    private void moveTo(float newOffset) {
        // The offset is clamped to 0..(size-1)*tickSpace, so a drag past either end stops on the
        // first or last tick.
        offset = Math.max(0, Math.min(newOffset, (data.size() - 1) * tickSpace));
        // The nearest tick wins: with tickSpace 30, offset 44 gives index 1 and offset 46 gives
        // index 2.
        int index = Math.round(offset / tickSpace);
        // The listener hears only real changes of index, with the old and the new value.
        if (index != selected && index < data.size()) {
            String old = data.get(selected);
            selected = index;
            if (listener != null) {
                listener.onChanged(this, old, data.get(index));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 60dp, which resolveSize honours unless the parent gives an exact or
        // smaller size. The width takes whatever the parent allows.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data there is nothing to select, so the touch is not consumed.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle, so the drag starts from where the ruler is now.
                scroller.forceFinished(true);
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset and brings later values to the centre:
                // a 15px move left adds 15 to offset.
                moveTo(offset + lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the tick of the index moveTo chose: with selected 2, tickSpace 30 and
                // offset 46, it scrolls 60-46 = 14px in 200ms.
                int target = Math.round(selected * tickSpace);
                scroller.startScroll((int) offset, 0, target - (int) offset, 0, 200);
                // The redraw triggers computeScroll, which drives the animation frame by frame.
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the ruler to the Scroller's current x. onScrollingFinished fires on the
        // frame the animation ends, not when the finger lifts.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished() && listener != null) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int height = getHeight();
        paint.setColor(Color.GRAY);
        for (int i = 0; i < data.size(); i++) {
            // Tick i sits i*tickSpace right of the centre and is shifted left by offset, so the
            // selected tick lands on the centre line.
            float x = centre + i * tickSpace - offset;
            // Ticks more than one space off-screen are skipped.
            if (x < -tickSpace || x > getWidth() + tickSpace) {
                continue;
            }
            // Every tenth tick from index 0 is drawn half the height and labelled with its value;
            // the others are a quarter high.
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, major ? height / 2f : height / 4f, paint);
            if (major) {
                // The label's baseline sits the font's descent above the bottom, so the text is
                // not clipped.
                canvas.drawText(data.get(i), x, height - paint.descent(), paint);
            }
        }
        // The red centre marker is drawn last, so it lies over the ticks.
        paint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, height / 2f, paint);
    }

    public interface OnWheelScrollListener<T> {
        void onScrollingStarted(RulerWheel wheel);

        void onChanged(RulerWheel wheel, T oldValue, T newValue);

        void onScrollingFinished(RulerWheel wheel);
    }
}
