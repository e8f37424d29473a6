/*
 * Draws a translucent oval 120 dp wide behind the frame's other children and animates it on
 * demand. startRippleAnimation shows the ring and plays three animators together, scaling it up
 * while fading it out, each repeating without end; stopRippleAnimation ends them and hides the
 * ring again. The animatorSet field is the only state the two methods share: it is null while
 * stopped, so each start after a stop builds a fresh set.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Search page background: a ring that widens and fades again and again while the search runs.
 */
public class RippleBackground extends FrameLayout {
    private final View ring;
    private AnimatorSet animatorSet;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#3326A9E0"));
        ring = new View(context);
        ring.setBackground(shape);
        ring.setVisibility(INVISIBLE);
        // Converts 120 dp to pixels; at density 3 this gives 360 px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 120);
        // Index 0 puts the ring under any children inflated from XML, so they draw on top of it.
        addView(ring, 0, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void startRippleAnimation() {
        // Guards against a second start while running, which would layer a second set on the same
        // ring.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        ring.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        // Each cycle grows the ring from 1 to 2.5 times its size (120 dp to 300 dp wide) while
        // alpha goes from 1 to 0, then jumps back to the start.
        animatorSet.playTogether(repeat(ObjectAnimator.ofFloat(ring, "scaleX", 1f, 2.5f)),
                repeat(ObjectAnimator.ofFloat(ring, "scaleY", 1f, 2.5f)),
                repeat(ObjectAnimator.ofFloat(ring, "alpha", 1f, 0f)));
        // A duration set on the AnimatorSet applies to each child animator, so every cycle lasts
        // 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    public void stopRippleAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
            // Clearing the field lets the next start pass the running check and build a new set.
            animatorSet = null;
        }
        // Runs even when no animation was started, so stop can be called in any state.
        ring.setVisibility(INVISIBLE);
    }

    /**
     * The repeat count goes on each child animator because AnimatorSet has no repeat setting of
     * its own.
     */
    private static ObjectAnimator repeat(ObjectAnimator animator) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
