/*
 * Implements ViewActionListener by passing onAction to onViewAction only when more than 300 ms
 * have passed since the last forwarded action; dropped actions leave the timer as it was.
 */
package gz.calrovia.weidong.ui.view.home;

import android.view.View;

/**
 * 防抖动的View事件回调
 */
public abstract class ThrottledViewActionListener implements ViewActionListener {
    private long minIntervalMillis = 300;
    private long lastInvokeTime = 0;//上次执行的时间

    /**
     * Does nothing by default; subclasses override this rather than onAction.
     */
    public void onViewAction(View view, int action, int position) {
    }

    @Override
    public void onAction(View view, int action, int position) {
        long nowMillis = System.currentTimeMillis();
        if (nowMillis - lastInvokeTime > minIntervalMillis) {
            lastInvokeTime = nowMillis;
            onViewAction(view, action, position);
        }
    }
}
