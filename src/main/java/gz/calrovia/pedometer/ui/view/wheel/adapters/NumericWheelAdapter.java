/*
 * Lists the whole numbers from minValue to maxValue as wheel texts, with item i showing minValue +
 * i.
 */
package gz.calrovia.pedometer.ui.view.wheel.adapters;

import android.content.Context;

/** The whole numbers from minValue to maxValue, both included. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes out of range give null, and WheelView skips those rows when drawing past either
		// end.
		return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
	}
}
