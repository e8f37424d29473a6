package gz.calrovia.pedometer.ui.device;

import gz.calrovia.pedometer.config.UrlConfig;

/** Bind button: the page of the devices that can be bound. */
class ResetNewPasswordActionListener extends OpenPageListener {

	ResetNewPasswordActionListener(DeviceManagerActivity activity) {
		super(activity, UrlConfig.DEVICE_INTRO_URL);
	}
}
