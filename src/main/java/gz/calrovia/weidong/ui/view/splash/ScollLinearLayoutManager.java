/*
 * Makes RecyclerView smooth scrolls run at a fixed pace by handing each request to a
 * LinearSmoothScroller whose speed comes from millisPerInch, while the scroll direction still
 * comes from LinearLayoutManager.
 */
package gz.calrovia.weidong.ui.view.splash;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 自定义动画速率
 */

public class ScollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Divided by screen density in calculateSpeedPerPixel: at density 3 each pixel takes 45 / 3 =
     * 15 ms, and a larger value slows every smooth scroll.
     */
    private float millisPerInch = 45f;
    private Context context;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows which way the target
                // position lies.
                return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return ScollLinearLayoutManager.this.millisPerInch / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
