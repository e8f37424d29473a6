package gz.calrovia.pedometer.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the seconds since start for one listener: each second it hands on "elapsed" followed by
 * the seconds so far ("elapsed1", "elapsed2" ...), until stopped.
 */
public class CountdownTimer {

	public interface CountdownListener {
		void onCountdownTick(String time);
	}

	private static CountdownTimer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CountdownListener listener;
	private int seconds;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			seconds++;
			handler.postDelayed(this, 1000L);
			if (listener != null) {
				listener.onCountdownTick("elapsed" + seconds);
			}
		}
	};

	public static synchronized CountdownTimer getInstance() {
		if (instance == null) {
			instance = new CountdownTimer();
		}
		return instance;
	}

	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	public void start() {
		stop();
		seconds = 0;
		running = true;
		handler.postDelayed(tick, 1000L);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
