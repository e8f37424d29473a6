package gz.calrovia.weidong.utils;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Settings of a staggered grid whose items must keep the column they were laid out in.
 */
public class StaggeredSpanHelper {

    /**
     * Prefetched items would get their span before the items above them are laid out, and land
     * in the other column; prefetch is turned off so spans are given in layout order.
     */
    public static void configure(StaggeredGridLayoutManager layoutManager) {
        layoutManager.setItemPrefetchEnabled(false);
    }
}
