/*
 * Animates opening and closing a content view. toggle turns an arrow view half a turn, then either
 * grows the content's height from 0 to the height measured at construction, or shrinks it from its
 * current height to 0 and sets it GONE. Both directions use one ValueAnimator helper. On each
 * frame it writes the height into the layout params, switching to WRAP_CONTENT once the measured
 * height is reached. The content's visibility is the only state that decides which way the next
 * toggle goes.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import gz.calrovia.weidong.ui.view.status.ViewUtils;

public class ExpandableViewToggler {
    private View contentView;
    private View headerView;
    private View arrowView;
    /**
     * Content height measured once at creation. It is the expand target and the point where the
     * height reverts to WRAP_CONTENT; later size changes of the content are not re-measured.
     */
    private int wrapThreshold;
    private RotateAnimation rotateAnimation;

    public static ExpandableViewToggler create(View contentView, View headerView, View arrowView) {
        return new ExpandableViewToggler(contentView, headerView, arrowView);
    }

    private ExpandableViewToggler(View contentView, View headerView, View arrowView) {
        this.contentView = contentView;
        this.headerView = headerView;
        this.wrapThreshold = ViewUtils.measureViewHeight(contentView);
        this.arrowView = arrowView;
    }

    public void toggle() {
        // The arrow goes first, and both it and the branch below read the visibility before expand
        // or collapse changes it. During a collapse the view stays VISIBLE until the animation
        // ends, so a toggle then collapses again.
        rotateArrow();
        if (contentView.getVisibility() == View.VISIBLE) {
            collapse(contentView);
        } else {
            expand(contentView);
        }

    }


    /**
     * 箭头旋转动画
     */
    private void rotateArrow() {
        arrowView.clearAnimation();
        // Visible means the content is about to close, so the arrow turns back from 180 to 0
        // degrees; otherwise it turns from 0 to 180. setFillAfter keeps the final angle after the
        // 300 ms run.
        if (contentView.getVisibility() == View.VISIBLE) {
            rotateAnimation = new RotateAnimation(
                    180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        } else {
            rotateAnimation = new RotateAnimation(
                    0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }


    /**
     * 展开功能
     */
    private void expand(View view) {
        // Made visible before the first frame so the height changes get laid out. The height
        // animator keeps ValueAnimator's default 300 ms, the same as the arrow.
        view.setVisibility(View.VISIBLE);
        ValueAnimator heightAnimator = createHeightAnimator(view, 0, wrapThreshold);
        heightAnimator.start();
    }

    /**
     * 关闭功能
     */
    private void collapse(final View view) {
        int curMeasuredHeight = view.getHeight();
        ValueAnimator heightAnimator = createHeightAnimator(view, curMeasuredHeight, 0);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the height has reached 0.
                view.setVisibility(View.GONE);
            }
        });
        heightAnimator.start();
    }

    /**
     * 属性动画
     */
    private ValueAnimator createHeightAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = value;
                // Example with wrapThreshold 200: value 120 gives a 120 px height and value 200
                // gives WRAP_CONTENT, so an expanded view ends up wrapping its content.
                if (value >= wrapThreshold) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                target.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
