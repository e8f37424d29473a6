package gz.calrovia.pedometer.net;

/** Request paths of the older app's server (under RequestManager2.BASE_URL), sent as the answer's action. */
public class ApiPaths {

	/** A Wi-Fi scale and its users (answer {"device": {...}, "users": [{"accountId", "name"}]}). */
	public static final String DEVICE_USER_LIST = "device/get_device_users";
}
