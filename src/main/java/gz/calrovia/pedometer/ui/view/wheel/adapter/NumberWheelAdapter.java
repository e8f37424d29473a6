package gz.calrovia.pedometer.ui.view.wheel.adapter;

import android.content.Context;

import gz.calrovia.pedometer.ui.view.wheel.adapters.NumericWheelAdapter;

/** The whole numbers from minValue to maxValue (NumericWheelAdapter under the profile screen's name). */
public class NumberWheelAdapter extends NumericWheelAdapter {

	public NumberWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
	}
}
