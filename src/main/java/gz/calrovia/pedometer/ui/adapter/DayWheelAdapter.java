package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;

import gz.calrovia.pedometer.ui.view.wheel.adapters.NumericWheelAdapter;

/**
 * Numbers of a date wheel (years, days) from minValue to maxValue (the picker selects its opening
 * item on the wheel).
 */
public class DayWheelAdapter extends NumericWheelAdapter {

	public DayWheelAdapter(Context context, int minValue, int maxValue, int currentItem) {
		super(context, minValue, maxValue);
	}
}
