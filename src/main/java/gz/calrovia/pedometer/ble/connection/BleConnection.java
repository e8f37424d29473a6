package gz.calrovia.pedometer.ble.connection;

import android.os.CountDownTimer;

/**
 * Wait before a verification code can be asked again for a phone number (60 s from the last
 * request). Kept by the application so that the wait goes on across screens; a screen follows it
 * through its TickListener.
 */
public class BleConnection {

	private static final long WAIT_MS = 60 * 1000L;
	private static final long TICK_MS = 1000L;

	public interface TickListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

	public final String phone;
	private TickListener listener;
	private CountDownTimer timer;
	private boolean expired;

	public BleConnection(String phone) {
		this.phone = phone;
		start();
	}

	private void start() {
		expired = false;
		timer = new CountDownTimer(WAIT_MS, TICK_MS) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					listener.onTick(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				expired = true;
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		timer.start();
	}

	public boolean isExpired() {
		return expired;
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	/** Starts the wait again (a new code was asked for). */
	public void cancel() {
		timer.cancel();
		start();
	}

	/** Ends the wait for good. */
	public void disconnect() {
		timer.cancel();
		expired = true;
	}
}
