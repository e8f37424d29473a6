package gz.calrovia.pedometer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/** Record ids and the network check of the older pedometer app. */
public class AccountUtil {

	/** A new unique id (32 hex digits) for a locally made record. */
	public static String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
