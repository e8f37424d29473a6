/*
 * StaggeredGridLayoutManager whose smooth scrolls use a LinearSmoothScroller that caps the
 * distance used for timing at 3000 px and lines the target item's start up with the list's start
 * edge. smoothScrollToPosition creates a new scroller on every call, and that scroller asks the
 * enclosing manager for the scroll direction.
 */
package gz.calrovia.weidong.ui.view.home;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class WrapperStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * This is the constructor used when the manager is inflated from layout attributes.
     */
    public WrapperStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Swapping in this scroller is what applies the capped timing and start alignment to
        // smoothScrollToPosition.
        RecyclerView.SmoothScroller smoothScroller = new CappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    class CappedSmoothScroller extends LinearSmoothScroller {
        CappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction, which is -1 or 1 along the orientation depending
            // on whether the target lies before or after the current first item.
            return WrapperStaggeredGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Distances over 3000 px are timed as 3000, so a long jump takes no longer than a 3000 px
         * scroll; shorter distances are timed as given.
         */
        @Override
        protected int calculateTimeForScrolling(int dx) {
            //返回越小，速度越快
            int time = super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
            return time;
        }

        /**
         * Ignores snapPreference and returns the offset that moves the item's start to the box
         * start; an item starting at 250 in a box starting at 0 gives -250.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            //让目标项滚动到开始位置
            return (boxStart - viewStart);
        }
    }
}
