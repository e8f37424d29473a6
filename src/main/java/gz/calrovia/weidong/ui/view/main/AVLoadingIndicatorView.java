/*
 * Sizes itself to 30dp square unless the parent dictates otherwise, draws by handing the canvas
 * and two paints to a BallPulseIndicator, and starts or stops that indicator as its visibility and
 * window attachment change. The animating flag tracks whether start has been called, so start and
 * stop are each called once per change.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading view of the pull-down headers: hosts a BaseIndicator (three pulsing balls) that
 * draws with a normal and a light paint, animating only while the view is shown.
 */
public class AVLoadingIndicatorView extends View {
    private final BaseIndicator indicator = new BallPulseIndicator();
    private final Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLight = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintLight.setColor(0xFF4A90E2);
        // Same colour as paintLight at about half opacity.
        paintNormal.setColor(0x804A90E2);
        indicator.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas, paintNormal, paintLight);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops unconditionally and clears the flag, so a later attach starts the indicator again.
        indicator.stop();
        animating = false;
    }

    private void updateAnimation() {
        // Counts as shown only when VISIBLE and attached to a window, since getWindowToken is null
        // while detached.
        boolean shown = getVisibility() == VISIBLE && getWindowToken() != null;
        if (shown && !animating) {
            indicator.start();
        } else if (!shown && animating) {
            indicator.stop();
        }
        animating = shown;
    }
}
