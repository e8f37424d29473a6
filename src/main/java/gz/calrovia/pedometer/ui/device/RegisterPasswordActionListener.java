/*
 * Pairs the detail class name with the activity's bindings04 list. A click reads the first entry
 * of that list.
 */
package gz.calrovia.pedometer.ui.device;

/** Pedometer row: its detail page. */
class RegisterPasswordActionListener extends DeviceDetailOpener {

	RegisterPasswordActionListener(DeviceManagerActivity activity) {
		super(activity, "gz.calrovia.pedometer.ui.device.DeviceDetailActivity", activity.bindings04);
	}
}
