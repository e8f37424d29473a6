package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.view.View;

import gz.calrovia.pedometer.util.DialogManager;

/** "Unbound by someone else": once read, the page closes (the scale is to be bound again). */
class UnboundDialogListener implements View.OnClickListener {

	private final Activity activity;

	UnboundDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().dismissDialog();
		activity.finish();
	}
}
