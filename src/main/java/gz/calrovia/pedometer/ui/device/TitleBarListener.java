package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.view.View;

/** Title bar back button of the device pages: closes the screen. */
class TitleBarListener implements View.OnClickListener {

	private final Activity activity;

	TitleBarListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
