package gz.calrovia.pedometer.ui.device;

import android.os.Handler;
import android.os.Message;

/** The device page's battery message (what 111): arg1 percent into the battery text. */
class ConnectFragment extends Handler {

	private final DeviceDetailActivity activity;

	ConnectFragment(DeviceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			activity.batteryText.setText(msg.arg1 + "%");
		}
	}
}
