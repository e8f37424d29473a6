package gz.calrovia.pedometer.ui.device;

import gz.calrovia.pedometer.config.UrlConfig;

/** Buy link while a scale is bound: the device store page. */
class RegisterAccountActionListener extends OpenPageListener {

	RegisterAccountActionListener(DeviceManagerActivity activity) {
		super(activity, UrlConfig.DEVICE_STORE_URL);
	}
}
