/*
 * Stacks a spinner and a result icon in the centre of one frame and shows at most one of them:
 * reset hides both, startLoading shows the spinner, and showResult swaps the spinner for a pass or
 * fail icon. autoUpdate only calls startLoading.
 */
package gz.calrovia.weidong.ui.view.progressButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Status mark of one upgrade check: empty, turning while the check runs, then passed or failed.
 */
public class MasterLayout extends FrameLayout {
    private final ProgressBar progress;
    private final ImageView result;

    public MasterLayout(Context context) {
        this(context, null);
    }

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        result = new ImageView(context);
        // Both children share the centre, so the icon takes the spinner's place; result is added
        // second and draws on top.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(result, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The mark starts empty until a check begins.
        reset();
    }

    public void reset() {
        progress.setVisibility(View.GONE);
        result.setVisibility(View.GONE);
    }

    public void startLoading() {
        // The old result is hidden first, so a repeated check can restart after an earlier pass or
        // fail.
        result.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void autoUpdate() {
        startLoading();
    }

    public void showResult(boolean passed) {
        progress.setVisibility(View.GONE);
        // The platform presence drawables are used: presence_online for a pass, presence_busy for
        // a fail.
        result.setImageResource(passed ? android.R.drawable.presence_online : android.R.drawable.presence_busy);
        result.setVisibility(View.VISIBLE);
    }
}
