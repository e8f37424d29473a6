package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.view.View;

/** The title bar's back button: closes the page. */
class DetailBackListener implements View.OnClickListener {

	private final Activity activity;

	DetailBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
