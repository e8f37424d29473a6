package gz.calrovia.pedometer.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import gz.calrovia.pedometer.model.Device;

/**
 * The older pedometer app's session (gz.calrovia.pedometer.session.UserSession) plus the pedometer
 * waiting to be bound ("pending"), kept by device id.
 */
public class UserSession extends gz.calrovia.pedometer.session.UserSession {

	private final SharedPreferences pending;

	public UserSession(Context context) {
		super(context);
		pending = context.getSharedPreferences("pedometer_pending_devices", Context.MODE_PRIVATE);
	}

	public void savePendingDevice(Device device) {
		pending.edit().putString(device.getId(), new Gson().toJson(device)).apply();
	}

	public void deletePendingDevice(String deviceId) {
		pending.edit().remove(deviceId).apply();
	}

	/** Forgets the device, pending or not. */
	public void deleteDevice(String deviceId) {
		deletePendingDevice(deviceId);
		if (deviceId != null && deviceId.equals(getDeviceId())) {
			setDeviceId("");
		}
	}
}
