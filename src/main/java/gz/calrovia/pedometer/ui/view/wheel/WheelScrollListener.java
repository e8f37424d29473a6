package gz.calrovia.pedometer.ui.view.wheel;

/** Told when the user starts and stops turning the wheel (the profile screen's names). */
public interface WheelScrollListener {
	void onScrollStarted(WheelView wheel);

	void onScrollFinished(WheelView wheel);
}
