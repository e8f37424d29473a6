package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.view.View;

import gz.calrovia.pedometer.util.DialogManager;

/** The failed bind's message: once read, the page closes (the scale is to be scanned again). */
class BindFailureDialogListener implements View.OnClickListener {

	private final Activity activity;

	BindFailureDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().dismissDialog();
		activity.finish();
	}
}
