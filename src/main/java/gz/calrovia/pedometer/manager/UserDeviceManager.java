package gz.calrovia.pedometer.manager;

import com.google.gson.Gson;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.UserInfo;
import gz.calrovia.pedometer.net.ApiPaths;
import gz.calrovia.pedometer.net.RequestManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users bound to each Wi-Fi scale, as the scale's server lists them: loaded per device, kept
 * until the next list or a deletion.
 */
public class UserDeviceManager {

	private static UserDeviceManager instance;

	private final Map<String, List<UserInfo>> users = new HashMap<String, List<UserInfo>>();

	public static synchronized UserDeviceManager getInstance() {
		if (instance == null) {
			instance = new UserDeviceManager();
		}
		return instance;
	}

	/** Asks for the scale and its users; the answer reaches RequestManager's listeners as ApiPaths.DEVICE_USER_LIST. */
	public void loadDeviceUsers(Device device, String token) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("deviceId", device.getId());
		body.put("token", token);
		RequestManager2.getInstance(CalroviaApplication.getInstance()).send(ApiPaths.DEVICE_USER_LIST, body);
	}

	/** The scale of a user-list answer, its users kept; null when the answer names none. */
	public synchronized Device parseDevice(JSONObject json) {
		JSONObject deviceJson = json == null ? null : json.optJSONObject("device");
		if (deviceJson == null) {
			return null;
		}
		Device device = new Gson().fromJson(deviceJson.toString(), Device.class);
		List<UserInfo> list = new ArrayList<UserInfo>();
		JSONArray array = json.optJSONArray("users");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject user = array.optJSONObject(i);
			list.add(new UserInfo(user.optString("accountId"), user.optString("name")));
		}
		users.put(device.getId(), list);
		return device;
	}

	public synchronized ArrayList<UserInfo> getUsers(String deviceId) {
		List<UserInfo> list = users.get(deviceId);
		return list == null ? new ArrayList<UserInfo>() : new ArrayList<UserInfo>(list);
	}

	public synchronized void deleteUser(String deviceId, String accountId) {
		List<UserInfo> list = users.get(deviceId);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getAccountId().equals(accountId)) {
				list.remove(i);
				return;
			}
		}
	}
}
