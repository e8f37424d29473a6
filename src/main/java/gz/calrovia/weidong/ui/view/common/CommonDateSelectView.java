/*
 * Subclass that fills all three positions with the same pair of backgrounds.
 * OnDateTagClickListener adds nothing to DateTagListener, so either type can be passed to
 * setOnDateTagClickListener.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Day/week/month tabs whose three tabs share one normal and one selected background.
 */
public class CommonDateSelectView extends CommonDateSelectViewForHeartRate {

    public interface OnDateTagClickListener extends DateTagListener {
    }

    public CommonDateSelectView(Context context) {
        super(context);
    }

    public CommonDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagBackground(int normal, int selected) {
        // This replaces the parent's separate left, centre and right shapes and repaints the tabs
        // at once.
        setTagDrawables(normal, selected, normal, selected, normal, selected);
    }
}
