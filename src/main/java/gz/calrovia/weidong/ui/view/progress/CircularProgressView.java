package gz.calrovia.weidong.ui.view.progress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.view.home.datablock.widget.RingProgressBar;

/**
 * Score ring of the home status card: the ring and number show the score (0-100), the rise text
 * ("+3", "-2" or "") follows the number.
 */
public class CircularProgressView extends RingProgressBar {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(int score, String rise, boolean animate) {
        animateProgress(score, animate);
        setText(score + (rise == null ? "" : " " + rise));
    }
}
