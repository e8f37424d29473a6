package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a RecyclerView inside a scrolling parent: it lays out and measures every
 * row, so the list takes its full height (the support library's auto-measure does the measuring).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
