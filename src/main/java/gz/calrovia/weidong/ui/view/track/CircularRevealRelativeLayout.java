/*
 * Relative layout that stores an animation listener and, at construction, a reveal radius equal to
 * the screen diagonal, so a circle of that radius covers the whole screen from any centre on it; a
 * 1080 by 1920 screen gives about 2202.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrovia.common.utils.DisplayUtils;

public class CircularRevealRelativeLayout extends RelativeLayout {

    private Context context;
    private int revealRadius ;
    private CircularAnimatorListener listener;
    private boolean revealing =false;

    public CircularRevealRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CircularRevealRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCircularAnimatorListener(CircularAnimatorListener listener){

        this.listener=listener;
    }

    private void init(Context context) {
        this.context = context;

        revealRadius = (int)Math.hypot(DisplayUtils.getScreenWidth(this.context),DisplayUtils.getScreenHeight(this.context));
    }
}
