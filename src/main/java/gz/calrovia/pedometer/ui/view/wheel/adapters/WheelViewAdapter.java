package gz.calrovia.pedometer.ui.view.wheel.adapters;

/** The items of a wheel, as texts. */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
