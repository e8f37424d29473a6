package gz.calrovia.pedometer.ui.device;

import android.widget.CompoundButton;

/** The call reminder switch of the device page: stores on (1) or off (0) in the session. */
class TipsFragment implements CompoundButton.OnCheckedChangeListener {

	private final DeviceDetailActivity activity;

	TipsFragment(DeviceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.userSession.setCallReminder(isChecked ? 1 : 0);
	}
}
