package gz.calrovia.pedometer;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth state for the older pedometer app (bleEnabled) and the test log lines of the
 * RECEIVE_FOR_TEST / SEND_FOR_TEST broadcasts (appTag, shown by LogActivity).
 */
class DiscoveryReceiver extends BroadcastReceiver {

	DiscoveryReceiver(CalroviaApplication app) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			CalroviaApplication.bleEnabled = state == BluetoothAdapter.STATE_ON;
			CalroviaApplication.bluetoothOn = CalroviaApplication.bleEnabled;
		} else if ("RECEIVE_FOR_TEST".equals(action) || "SEND_FOR_TEST".equals(action)) {
			String line = action + ": " + intent.getStringExtra("data");
			CalroviaApplication.appTag = CalroviaApplication.appTag == null ? line
					: CalroviaApplication.appTag + "\n" + line;
		}
	}
}
