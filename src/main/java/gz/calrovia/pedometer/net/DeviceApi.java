package gz.calrovia.pedometer.net;

import android.content.Context;

import java.util.Collections;

/** Device requests of the older pedometer app (answers through RequestManager). */
public class DeviceApi {

	private static DeviceApi instance;

	private final RequestManager2 requests;

	private DeviceApi(Context context) {
		requests = RequestManager2.getInstance(context);
	}

	public static synchronized DeviceApi getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceApi(context);
		}
		return instance;
	}

	/** Devices bound to the account ("device/get_device_list", answer {"devices": [...]}). */
	public void requestDeviceList(String accountId) {
		requests.send("device/get_device_list", Collections.singletonMap("accountId", accountId));
	}
	public void getDeviceList(String accountId) {
		requestDeviceList(accountId);
	}

	/** Binds the device to the user ("device/bind"). */
	public void bindDevice(String userId, String deviceId) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("userId", userId);
		body.put("deviceId", deviceId);
		requests.send("device/bind", body);
	}

	/** Unbinds the device from the user ("device/unbind"). */
	public void unbindDevice(String userId, String deviceId) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("userId", userId);
		body.put("deviceId", deviceId);
		requests.send("device/unbind", body);
	}

	/** Unbinds the device from the user ("device/unbind"), the answer to the listeners given. */
	public void unbindDevice(String userId, String deviceId, com.android.volley.Response.Listener<org.json.JSONObject> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("userId", userId);
		body.put("deviceId", deviceId);
		requests.post("device/unbind", body, listener, errorListener);
	}
}
