/*
 * Lays out data as a row of cells, each width / visibleItemCount wide, with selectedPosition
 * centred. moveOffset shifts the whole row while a finger drags it. On release, settle turns the
 * drag (or the tapped cell) into a new position, clamps it to the list, clears the offset and
 * notifies the listener only if the position changed. onDraw recomputes every cell's place from
 * selectedPosition and moveOffset and passes each one to the subclass's drawItem. Setting the data
 * or the position from code never calls the listener.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.horizontalwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal wheel of items: visibleItemCount cells across the width, the selected item in the
 * middle cell. Dragging scrolls the row; on release (or a tap on a cell) it settles on the nearest
 * item and tells the listener. Subclasses draw one item into its cell.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnItemSelectedListener {
        void onSelected(ScrollPickerView view, int position);
    }

    private List<T> data = new ArrayList<>();
    private int visibleItemCount = 5;
    private int selectedPosition;
    private OnItemSelectedListener listener;
    /** horizontal drag since the last settle, in px (positive: the row moved right) */
    private float moveOffset;
    private float downX;
    private float lastX;
    /**
     * Set once the finger has moved more than an eighth of a cell from downX. It decides whether
     * release is treated as a drag or as a tap.
     */
    private boolean dragged;

    public ScrollPickerView(Context context) {
        super(context);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // Clamps the old selection into the new list. An empty list gives 0, and a 10-item
        // selection at 7 on a 4-item list becomes 3.
        selectedPosition = Math.min(selectedPosition, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Positions outside the list are ignored, and a valid one does not call the listener.
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        moveOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    protected float getItemWidth() {
        return (float) getWidth() / visibleItemCount;
    }

    /**
     * Draws data.get(position) in the cell from left to left + itemWidth; relative is the cell's
     * distance from the middle in items (0 for the selected one).
     */
    protected abstract void drawItem(Canvas canvas, List<T> data, int position, float relative, float left, float itemWidth);

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getItemWidth();
        if (data.isEmpty() || itemWidth <= 0) {
            return;
        }
        // With width 500 and 5 items, itemWidth is 100 and the centre cell starts at 200 plus the
        // drag offset.
        float middleLeft = (getWidth() - itemWidth) / 2 + moveOffset;
        // With 5 visible cells, half is 3, one cell more than each side shows. The loop then adds
        // a cell per full item dragged, so cells coming into view are already drawn.
        int half = visibleItemCount / 2 + 1;
        for (int i = -half - (int) (Math.abs(moveOffset) / itemWidth); i <= half + (int) (Math.abs(moveOffset) / itemWidth); i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float left = middleLeft + i * itemWidth;
            // relative works out to i + moveOffset / itemWidth. Dragging 50px right gives the
            // centre item 0.5.
            drawItem(canvas, data, position, (left - (getWidth() - itemWidth) / 2) / itemWidth, left, itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scrolling containers from taking over a horizontal drag
                // once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > getItemWidth() / 8) {
                    dragged = true;
                }
                moveOffset += event.getX() - lastX;
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps;
                if (dragged) {
                    // The row moves opposite to the index. Dragging 160px right with 100px cells
                    // rounds to 2 and selects two items earlier.
                    steps = -Math.round(moveOffset / getItemWidth());
                } else {
                    // For a tap, the cell under the finger gives the step. With centre cell
                    // 200–300 and x = 450, floor(2.5) = 2, so the selection moves two items later.
                    // A tap on the centre cell gives 0.
                    steps = (int) Math.floor((event.getX() - (getWidth() - getItemWidth()) / 2) / getItemWidth());
                }
                settle(selectedPosition + steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int position) {
        // Clamps to the list ends, so a drag past either end settles on the first or last item.
        int target = Math.max(0, Math.min(data.size() - 1, position));
        boolean changed = target != selectedPosition;
        selectedPosition = target;
        moveOffset = 0;
        invalidate();
        if (changed && listener != null) {
            listener.onSelected(this, selectedPosition);
        }
    }
}
