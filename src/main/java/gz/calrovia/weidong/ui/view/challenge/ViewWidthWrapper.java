package gz.calrovia.weidong.ui.view.challenge;

import android.view.View;

/**
 * Lets an ObjectAnimator drive a view's layout width through a "width" property, from the view's
 * current width up to at most the given one (the width counterpart of AnimatorHeightView).
 */
public class ViewWidthWrapper {
    private final View target;
    private final int maxWidth;

    public ViewWidthWrapper(View target, int maxWidth) {
        this.target = target;
        this.maxWidth = maxWidth;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public void setWidth(int width) {
        target.getLayoutParams().width = Math.min(width, maxWidth);
        target.requestLayout();
    }
}
