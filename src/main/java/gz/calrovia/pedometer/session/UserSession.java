package gz.calrovia.pedometer.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login and device state of the older pedometer app, kept in its own SharedPreferences.
 */
public class UserSession {

	private static final String PREFS = "pedometer_session";

	private final SharedPreferences prefs;

	public UserSession(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		return prefs.getString(key, null);
	}

	private void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	private boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getUserId() {
		return getString("userId");
	}

	public void setUserId(String userId) {
		putString("userId", userId);
	}

	public String getAccountId() {
		return getString("accountId");
	}

	public String getMemberId() {
		return getString("memberId");
	}

	/** Time (ms) of the last sync with the band; 0 before the first. */
	public long getLastSyncTime() {
		return prefs.getLong("lastSyncTime", 0L);
	}

	public void setBleSupported(boolean supported) {
		putBoolean("bleSupported", supported);
	}
}
