package gz.calrovia.weidong.ui.activity.sleep.wheelforalarm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm time wheel: shows the current item of its adapter between its neighbours, one per
 * line; selecting an item tells the changing listeners.
 */
public class WheelView extends TextView {

    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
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
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showRows();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showRows() {
        StringBuilder rows = new StringBuilder();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            rows.append(i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i) : "").append(i <= currentItem ? "\n" : "");
        }
        setText(rows);
    }
}
