/*
 * Counts down a fixed span on a Handler, calling onTick about once per interval with the time left
 * and onFinish when the span ends. start records a stop point on the elapsed realtime clock and
 * posts the first message; each message reads the time left and then either ticks and reposts,
 * waits out the remainder, or finishes. cancel, start and the message handler lock the same
 * object, so a cancel is seen by the next message handled.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickCountDownTimer {

    /**
     * 总时间,单位毫秒
     **/
    private final long millisInFuture;

    /**
     * 倒计时间间隔
     **/
    private final long countDownInterval;

    /**
     * 停止时间点
     **/
    private long stopTimeMillis;

    /**
     * 是否被取消
     */
    private boolean cancelled = false;

    /**
     * Both values are in milliseconds; a span of zero or less makes start call onFinish at once
     * without posting anything.
     */
    public TickCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 取消计时器
     */
    public synchronized final void cancel() {
        cancelled = true;
        // Message 1 is the only message the handler posts, so removing it drops a pending tick,
        // while the flag stops a message already taken off the queue.
        tickHandler.removeMessages(1);
    }

    /**
     * 开始计时器
     */
    public synchronized final TickCountDownTimer start() {
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Time left is always measured against this fixed point rather than by summing delays, so
        // late messages do not push the finish back.
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message has no delay, so the first onTick comes right after start with nearly
        // the full span left.
        tickHandler.sendMessage(tickHandler.obtainMessage(1));
        return this;
    }

    /**
     * 每个倒计时间隔回调
     *
     * @param millisUntilFinished 剩余时间，单位毫秒
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 定时器到点后回调
     */
    public abstract void onFinish();

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * timer, and every callback runs on that thread.
     */
    private Handler tickHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            synchronized (TickCountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    // No message is reposted after this, so the countdown ends here.
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // don't schedule a call to onTick(), as a call to
                    // onFinish() is coming
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // Example with interval 1000: if onTick starts at elapsed 5000 and takes 200
                    // ms, the next delay is 800; if it takes 2300 ms, the delay starts at -1300
                    // and the loop adds 1000 twice to reach 700.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
