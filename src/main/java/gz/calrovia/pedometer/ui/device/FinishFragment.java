package gz.calrovia.pedometer.ui.device;

import android.os.Handler;
import android.os.Message;

/** After each device list answer (what 7878): stop the pull refresh and show the bindings again. */
class FinishFragment extends Handler {

	private final DeviceManagerActivity activity;

	FinishFragment(DeviceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 7878) {
			activity.refreshLayout.k();
			activity.refreshBindings();
		}
	}
}
