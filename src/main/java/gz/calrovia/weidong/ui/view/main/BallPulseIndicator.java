/*
 * Draws three circles side by side that pulse in turn, as a loading indicator drawn into the view
 * the base class targets. start() launches one endlessly repeating scale animator per circle, each
 * with a different delay. Each update stores that circle's scale in the shared scales array and
 * asks the target to redraw. draw() reads the array to size and colour each circle.
 */
package gz.calrovia.weidong.ui.view.main;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BallPulseIndicator extends BaseIndicator {

    /**
     * Per-circle scale, written by the animators and read by draw(). It starts at 1, so before any
     * animation runs the circles show at full size with the light paint.
     */
    private float[] scales = new float[]{1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paintNormal , Paint paintLight) {
        float circleSpacing = 4;
        // Three diameters plus two gaps fill the smaller side. For example, a 100×40 target gives
        // radius (40-8)/6 ≈ 5.33 and centres at about 35.3, 50 and 64.7, so the middle circle sits
        // on the view centre.
        float radius = (Math.min(getTargetWidth(), getTargetHeight()) - circleSpacing * 2) / 6;
        float x = getTargetWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getTargetHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            // The scale reaches 1 only at the ends of each cycle or before the first start, so the
            // light paint marks a circle at rest.
            if(scales[i]>=1){
                canvas.drawCircle(0, 0, radius, paintLight);
            }else {
                canvas.drawCircle(0, 0, radius, paintNormal);
            }
            canvas.restore();
        }
    }

    private ValueAnimator[] animators;

    @Override
    public void start() {
        int[] delays = new int[]{120, 240, 360};
        // Cancels any previous set first, so calling start again does not leave old animators
        // writing into scales.
        stop();
        animators = new ValueAnimator[3];
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Scales 1 → 0.3 → 1 over 750 ms and repeats forever. The 120/240/360 ms delays make
            // the shrink travel from left to right.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateTarget();
                }
            });
            scaleAnim.start();
            animators[i] = scaleAnim;
        }
    }

    @Override
    public void stop() {
        if (animators != null&&animators.length>0) {
            for (int i = 0; i < animators.length; i++) {
                if(animators[i]!=null)
                animators[i].cancel();
                animators[i] = null;
            }
        }
    }
}
