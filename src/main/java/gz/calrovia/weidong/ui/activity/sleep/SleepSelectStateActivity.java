package gz.calrovia.weidong.ui.activity.sleep;

import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Sleep state picker: a drag right over the page picks state 2, a drag left state 0; the
 * first commit held only its touch listener (SleepSelectStateActivity$1, merged here).
 */
public class SleepSelectStateActivity extends BaseActivity {

    View tipView;
    float lastTouchX;
    boolean isTouched;
    float swipeThreshold;
    int state = 1;

    /**
     * Hides the tip on any touch and turns horizontal drags into state changes.
     */
    final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            tipView.setVisibility(View.GONE);
            switch (event.getAction()) {
                default:
                    return true;
                // ACTION_DOWN records the x the drag is measured from.
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    isTouched = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 横向滑动超过阈值时切换状态
                    float deltaX = event.getX() - lastTouchX;
                    // lastTouchX resets after each switch, so every further threshold-length drag
                    // switches again. For example, with threshold 50, dragging 100 px right in small
                    // moves calls changeState(2) twice. Every path returns true, consuming the event.
                    if (deltaX >= swipeThreshold) {
                        changeState(2);
                        lastTouchX = event.getX();
                        return true;
                    }
                    if (deltaX <= -swipeThreshold) {
                        changeState(0);
                        lastTouchX = event.getX();
                        return true;
                    }
                    return true;
            }
        }
    };

    void changeState(int state) {
        this.state = state;
    }
}
