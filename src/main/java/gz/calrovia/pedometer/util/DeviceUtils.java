package gz.calrovia.pedometer.util;

/** Device address helpers. */
public class DeviceUtils {

	/** "AABBCCDDEEFF" or "aa:bb:..." as "AA:BB:CC:DD:EE:FF"; other lengths come back as given. */
	public static String formatMac(String mac) {
		String hex = mac == null ? "" : mac.replace(":", "").toUpperCase();
		if (hex.length() != 12) {
			return mac;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 12; i += 2) {
			b.append(i == 0 ? "" : ":").append(hex, i, i + 2);
		}
		return b.toString();
	}
}
