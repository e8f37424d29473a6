/*
 * Supplies the alarm wheels with the numbers minValue to maxValue, each written with an optional
 * format. It needs no Context and has no label of its own, so WheelView shows its own label field
 * after the selected item.
 */
package gz.calrovia.pedometer.ui.view.wheelforalarm;

import gz.calrovia.pedometer.ui.view.wheel.adapters.WheelViewAdapter;

import java.util.Locale;

/** The whole numbers from minValue to maxValue, both included, each written with format ("%02d"). */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes out of range give null, and WheelView leaves those rows blank.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// Locale.US keeps the digits ASCII. With "%02d", value 5 shows as "05"; a null format
		// gives "5".
		return format != null ? String.format(Locale.US, format, value) : String.valueOf(value);
	}
}
