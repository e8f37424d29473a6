/*
 * Finishes the held activity on any broadcast it receives. The intent is not inspected, so the
 * filter it is registered with decides which broadcasts close the page.
 */
package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "delete_device_broadcast": the device is gone, so its page closes. */
class DeleteDeviceReceiver extends BroadcastReceiver {

	private final Activity activity;

	DeleteDeviceReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
