package gz.calrovia.pedometer.ui.device;

import android.view.View;

/** The device page's title bar back button: closes the page. */
class ResultFragment implements View.OnClickListener {

	private final DeviceDetailActivity activity;

	ResultFragment(DeviceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
