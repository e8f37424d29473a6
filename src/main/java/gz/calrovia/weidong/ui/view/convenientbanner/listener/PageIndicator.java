/*
 * Stands between the pager and the banner's own listener. onPageSelected repaints the dots and
 * then passes the index on. The two scroll events are only passed on.
 */
package gz.calrovia.weidong.ui.view.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Dots under the banner: the dot of the selected page shows pageIndicatorId[1], the others
 * pageIndicatorId[0]. Events are passed on to the banner's own listener.
 */
public class PageIndicator implements OnPageChangeListener {

    private final ArrayList<ImageView> pointViews;
    private final int[] pageIndicatorId;
    private OnPageChangeListener onPageChangeListener;

    public PageIndicator(ArrayList<ImageView> pointViews, int[] pageIndicatorId) {
        this.pointViews = pointViews;
        this.pageIndicatorId = pageIndicatorId;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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

    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            // pageIndicatorId needs at least two entries. An index past the last dot leaves every
            // dot unselected.
            pointViews.get(i).setImageResource(pageIndicatorId[i == index ? 1 : 0]);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }
}
