package gz.calrovia.pedometer.ui.device;

import android.view.View;

import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.util.DialogManager;

/** Confirm of the unbind dialog: closes it and asks the server to unbind ("device/unbind"). */
class UnbindListener implements View.OnClickListener {

	private final DeviceDetailActivity activity;

	UnbindListener(DeviceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().dismiss();
		DeviceApi.getInstance(activity).unbindDevice(activity.userId, activity.deviceId);
	}
}
