package gz.calrovia.pedometer.ui.device;

import gz.calrovia.pedometer.config.UrlConfig;

/** Buy link while a pedometer is bound: the shop page. */
class BuyPedometerListener extends OpenPageListener {

	BuyPedometerListener(DeviceManagerActivity activity) {
		super(activity, UrlConfig.BUY_DEVICE_URL);
	}
}
