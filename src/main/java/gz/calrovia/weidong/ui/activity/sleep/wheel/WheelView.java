/*
 * Holds the selected index of a WheelViewAdapter and rebuilds its children as three equal-height
 * rows: the item above, the current item and the item below. setViewAdapter and setCurrentItem
 * both clamp the index into the adapter's range and call showRows. Only setCurrentItem notifies
 * changing listeners, and only when the index actually moves.
 */
package gz.calrovia.weidong.ui.activity.sleep.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import gz.calrovia.weidong.ui.activity.sleep.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows the current item of its adapter between its neighbours (one row each);
 * selecting an item tells the changing listeners, a tap on a row the clicking listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Keeps the old index if it still fits and otherwise clamps it; with no items it becomes
        // 0. No changing listener is told, and the adapter must not be null here.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        showRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects index (clamped to the items) and tells the changing listeners if it moved. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // For example, index 12 with 10 items becomes 9, and index -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // currentItem and the rows are updated before the listeners run, so a listener that
            // calls getCurrentItem sees the new index.
            showRows();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void showRows() {
        removeAllViews();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            View row = adapter.getItem(i, null, this);
            if (row == null) {
                // An out-of-range neighbour, such as index -1 when item 0 is current, gets an
                // empty placeholder with no click listener, so the current item stays in the
                // middle row.
                row = adapter.getEmptyItem(null, this);
            } else {
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                });
            }
            // Height 0 with weight 1 splits the wheel's height evenly among the three rows.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
