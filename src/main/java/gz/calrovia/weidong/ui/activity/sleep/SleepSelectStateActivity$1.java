package gz.calrovia.weidong.ui.activity.sleep;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the tip on any touch and turns horizontal drags into state changes.
 */
class SleepSelectStateActivity$1 implements View.OnTouchListener {
    final SleepSelectStateActivity activity;

    SleepSelectStateActivity$1(SleepSelectStateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 8 is View.GONE.
        this.activity.tipView.setVisibility(8);
        switch (event.getAction()) {
            default:
                return true;
            // 0 is ACTION_DOWN, which records the x the drag is measured from.
            case 0:
                this.activity.lastTouchX = event.getX();
                this.activity.isTouched = true;
                return true;
            case 2:
                // 横向滑动超过阈值时切换状态
                float deltaX = event.getX() - this.activity.lastTouchX;
                // lastTouchX resets after each switch, so every further threshold-length drag
                // switches again. For example, with threshold 50, dragging 100 px right in small
                // moves calls changeState(2) twice. Every path returns true, consuming the event.
                if (deltaX >= this.activity.swipeThreshold) {
                    this.activity.changeState(2);
                    this.activity.lastTouchX = event.getX();
                    return true;
                }
                if (deltaX <= -this.activity.swipeThreshold) {
                    this.activity.changeState(0);
                    this.activity.lastTouchX = event.getX();
                    return true;
                }
                return true;
        }
    }
}
