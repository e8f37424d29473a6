package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Repeating tick driver; onTick gets the milliseconds since start. The Handler binds to the Looper
 * of the thread that constructs the timer, so construct it on a Looper thread such as the main
 * thread.
 */
public abstract class SleepTickTimer {

    private long startTime;
    private long interval;
    private boolean stopped;

    public SleepTickTimer(long period) {
        interval = period;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stopped) {
                return;
            }
            long processedTime = SystemClock.elapsedRealtime() - startTime;
            long onTickStartTime = SystemClock.elapsedRealtime();
            SleepTickTimer.this.onTick(processedTime);
            long costTime = SystemClock.elapsedRealtime() - onTickStartTime;
            long delay = 0L;
            // Within the first interval, the next tick waits the rest of the interval minus
            // onTick's cost, and never less than 0. After that it waits interval minus cost. If
            // onTick overran, whole intervals are added until the wait is positive: interval 1000
            // and cost 2500 → −1500 → 500.
            if (processedTime < interval) {
                delay = interval - processedTime - costTime;
                if (delay < 0L) {
                    delay = 0L;
                }
            } else {
                delay = interval - costTime;
                while (delay < 0L) {
                    delay += interval;
                }
            }
            sendMessageDelayed(obtainMessage(1), delay);
        }
    };

    public abstract void onTick(long processedTime);

    public abstract void onStopped();

    public void start() {
        // stop is final. stopped is never cleared, so start after stop does nothing.
        if (stopped) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void stop() {
        stopped = true;
        handler.removeMessages(1);
        onStopped();
    }
}
