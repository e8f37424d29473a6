package gz.calrovia.pedometer.ui.device;

import android.view.View;

/** The unit switch: on (kg) sends unit 1, off (lb) unit 2. */
class WeightUnitToggleListener implements View.OnClickListener {

	static final int KG = 1;
	static final int LB = 2;

	private final WifiWeightDetailActivity activity;

	WeightUnitToggleListener(WifiWeightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setWeightUnit(activity.weightUnitToggle.isChecked() ? KG : LB);
	}
}
