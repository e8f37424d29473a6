/*
 * attachToRecyclerView adds a PagerSnapHelper and a scroll listener to the pager. Each time
 * scrolling goes idle, settle recentres a loop banner and reports the page's data index.
 * currentItem caches the last known position. getCurrentItem refreshes it from the snapped view
 * when one exists. firstItemPos must be set before attachToRecyclerView for the first jump to use
 * it.
 */
package gz.calrovia.weidong.ui.view.convenientbanner.helper;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gz.calrovia.weidong.ui.view.convenientbanner.adapter.BannerAdapter;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnPageChangeListener;
import gz.calrovia.weidong.ui.view.convenientbanner.view.CBLoopViewPager;

/**
 * Pages the banner's RecyclerView one page at a time. In loop mode (data shown three times) a
 * page that settles in the first or last copy is moved to the same page of the middle copy, so
 * the banner can always turn on.
 */
public class PageTurner {

    private CBLoopViewPager viewPager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener onPageChangeListener;
    private int firstItemPos;
    private int currentItem;

    public void attachToRecyclerView(final CBLoopViewPager viewPager) {
        // Attaching the same pager again skips the setup, so no second snap helper or scroll
        // listener is added. The jump to firstItemPos still happens.
        if (this.viewPager != viewPager) {
            this.viewPager = viewPager;
            snapHelper.attachToRecyclerView(viewPager);
            viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This runs before the listener gets the idle state, so a loop jump has
                        // already been made by then.
                        settle();
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        }
        setCurrentItem(firstItemPos, false);
    }

    private void settle() {
        int item = getCurrentItem();
        BannerAdapter adapter = (BannerAdapter) viewPager.getAdapter();
        // A missing adapter counts as size 0, which skips the loop jump.
        int size = adapter == null ? 0 : adapter.getDataSize();
        if (size > 0 && adapter.isLoop()) {
            // Example with 4 items: positions 0-3 are the first copy, 4-7 the middle, and 8-11 the
            // last. Position 2 moves to 6, and position 9 moves to 5.
            if (item < size) {
                setCurrentItem(item + size, false);
            } else if (item >= size * 2) {
                setCurrentItem(item - size, false);
            }
        }
        if (onPageChangeListener != null) {
            // The index is reported after any jump and as a data index, so 6 with 4 items is
            // reported as 2.
            onPageChangeListener.onPageSelected(getRealCurrentItem());
        }
    }

    public void setCurrentItem(int item, boolean smooth) {
        // The value is stored even with no pager, so getCurrentItem can return it when no snapped
        // view is found.
        currentItem = item;
        if (viewPager == null) {
            return;
        }
        if (smooth) {
            viewPager.smoothScrollToPosition(item);
        } else {
            viewPager.scrollToPosition(item);
        }
    }

    public int getCurrentItem() {
        if (viewPager != null && viewPager.getLayoutManager() != null) {
            // The snap view is the child nearest the snap point. When none is found, for example
            // with no children laid out, the cached currentItem is kept.
            View view = snapHelper.findSnapView(viewPager.getLayoutManager());
            if (view != null) {
                currentItem = viewPager.getLayoutManager().getPosition(view);
            }
        }
        return currentItem;
    }

    /** Index of the current page in the banner's data. */
    public int getRealCurrentItem() {
        BannerAdapter adapter = viewPager == null ? null : (BannerAdapter) viewPager.getAdapter();
        // An empty or missing adapter returns 0, which also avoids a modulo by zero.
        if (adapter == null || adapter.getDataSize() == 0) {
            return 0;
        }
        // Example: position 6 with 4 items gives page 2.
        return getCurrentItem() % adapter.getDataSize();
    }

    public int getFirstItemPos() {
        return firstItemPos;
    }

    public void setFirstItemPos(int firstItemPos) {
        this.firstItemPos = firstItemPos;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }
}
