package gz.calrovia.pedometer.ui.device;

import android.view.View;

/** The unbind confirmation's confirm button: the scale is unbound. */
class UnbindConfirmListener implements View.OnClickListener {

	private final WifiWeightDetailActivity activity;

	UnbindConfirmListener(WifiWeightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unbindDevice();
	}
}
