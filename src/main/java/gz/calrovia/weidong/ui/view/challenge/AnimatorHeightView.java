package gz.calrovia.weidong.ui.view.challenge;

import android.view.View;

/**
 * Lets an ObjectAnimator drive a view's layout height through a "height" property, from the
 * view's current height up to at most the given one.
 */
public class AnimatorHeightView {

    private final View target;
    private final int maxHeight;

    public AnimatorHeightView(View target, int maxHeight) {
        this.target = target;
        this.maxHeight = maxHeight;
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void setHeight(int height) {
        target.getLayoutParams().height = Math.min(height, maxHeight);
        target.requestLayout();
    }
}
