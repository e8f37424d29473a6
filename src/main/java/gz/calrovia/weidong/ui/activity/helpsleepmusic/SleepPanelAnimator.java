/*
 * Swaps one panel for another inside a container by animating the container's height over 500 ms
 * while fading in the new panel. A call made while an animation is running does nothing.
 * Visibility is swapped at the start, so the height change reveals the new panel.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description：助眠音效面板切换动画辅助类
 *
 */
public class SleepPanelAnimator {

    private ValueAnimator animator;

    /**
     * 带动画的切换：将 hiding 隐藏，showing 显示
     */
    public void switchWithAnimation(final View container, final View hiding, final View showing) {
        int fromH = hiding.getHeight();
        final int toH = container.getHeight();

        // AT_MOST with (1 << 30) − 1, the largest size a MeasureSpec holds, gives the panel's
        // natural height even while it is GONE.
        showing.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        final int height22 = showing.getMeasuredHeight();

        if (animator == null || !animator.isRunning()) {
            // The target is the container height minus the old panel plus the new one. With a
            // container of 500, an old panel of 200 and a new one of 300, it animates 500 → 600
            // and diff is 100.
            final int diffHeight = toH - fromH + height22;
            final int diff = Math.abs(toH - diffHeight);
            animator = ValueAnimator.ofInt(toH, diffHeight);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value2 = animation.getAnimatedValue();
                    if (value2 instanceof Integer) {
                        ViewGroup.LayoutParams lp = container.getLayoutParams();
                        lp.height = (Integer) value2;
                        container.setLayoutParams(lp);
                        // Alpha grows with distance from the start height: at 550 it is 50 / 100 =
                        // 0.5. A diff of 0 means full opacity.
                        showing.setAlpha(diff == 0 ? 1.0f : 1.0f / diff * Math.abs(toH - (int) value2));
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The old panel is hidden and the new one shown before the first frame, so
                    // only the height animates afterwards.
                    hiding.setVisibility(View.GONE);
                    showing.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public void cancelAnimation() {
        // Cancelling stops the height where it is. The visibility swap was already done at the
        // start.
        if (animator != null) {
            animator.cancel();
        }
    }
}
