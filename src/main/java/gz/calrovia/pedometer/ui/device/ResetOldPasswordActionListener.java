package gz.calrovia.pedometer.ui.device;

/** Scale row: the Wi-Fi scale's detail page. */
class ResetOldPasswordActionListener extends DeviceDetailOpener {

	ResetOldPasswordActionListener(DeviceManagerActivity activity) {
		super(activity, "gz.calrovia.pedometer.ui.device.WifiWeightDetailActivity", activity.bindings0102);
	}
}
