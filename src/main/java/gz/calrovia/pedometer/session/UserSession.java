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

	/** Session key the server gave at login. */
	public String getSessionKey() {
		return getString("sessionKey");
	}

	/** Spoken call reminder of the band: 1 on, 0 off, -1 never set. */
	public int getCallReminder() {
		return prefs.getInt("callReminder", -1);
	}

	public void setCallReminder(int flag) {
		prefs.edit().putInt("callReminder", flag).apply();
	}

	public String getAccountId() {
		return getString("accountId");
	}

	public void setAccountId(String accountId) {
		putString("accountId", accountId);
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
	public void setGuideShown(boolean shown) {
		putBoolean("guideShown", shown);
	}

	/** Name of the bound WeChat account, null before binding. */
	public String getWeChatName() {
		return getString("weChatName");
	}
	/** Step of the first-run profile (1 once the portrait and name are set). */
	public void setStep(int step) {
		prefs.edit().putInt("step", step).apply();
	}

	/** WeChat binding state (80000 bound, 80001 not bound). */
	public int getWeixinBindState() {
		return prefs.getInt("weixinBindState", 80001);
	}

	public void setWeixinBindState(int state) {
		prefs.edit().putInt("weixinBindState", state).apply();
	}

	public void setAccessToken(String token) {
		putString("accessToken", token);
	}

	public void setLoginAccount(String account) {
		putString("loginAccount", account);
	}

	public String getDeviceId() {
		return getString("deviceId");
	}

	public void setDeviceId(String deviceId) {
		putString("deviceId", deviceId);
	}

	public void setDeviceMac(String mac) {
		putString("deviceMac", mac);
	}

	public String getMac() {
		return getString("deviceMac");
	}
	public void setHasNewMessage(boolean hasNew) {
		putBoolean("hasNewMessage", hasNew);
	}

	public void setNewMessageCount(int count) {
		prefs.edit().putInt("newMessageCount", count).apply();
	}
	public String getPedometerDeviceId() {
		return getString("pedometerDeviceId");
	}

	public void setPedometerDeviceId(String deviceId) {
		putString("pedometerDeviceId", deviceId);
	}

	/** The bound pedometer as the server described it (JSON). */
	public void setPedometerDevice(gz.calrovia.pedometer.model.Device device) {
		putString("pedometerDevice", new com.google.gson.Gson().toJson(device));
	}

	public String getWeightDeviceId() {
		return getString("weightDeviceId");
	}

	public void setWeightDeviceId(String deviceId) {
		putString("weightDeviceId", deviceId);
	}

	/** The access token the server gave at login (setAccessToken). */
	public String getToken() {
		return getString("accessToken");
	}

	/** When a Wi-Fi scale was last bound. */
	public void setBindTime(long time) {
		prefs.edit().putLong("bindTime", time).apply();
	}

	/** Whether the scale user list's one-time delete hint was shown. */
	public boolean hasShownDeleteUserTips() {
		return getBoolean("deleteUserTipsShown");
	}

	/** Kind of user (1: the band uploads all its data). */
	public int getUserType() {
		return prefs.getInt("userType", 0);
	}

	/** The store (shop) the user's scale belongs to; null when none. */
	public String getStoreId() {
		return getString("storeId");
	}

	public void setMemberId(String memberId) {
		putString("memberId", memberId);
	}

	/** Ticket the server gave at login. */
	public void setTicket(String ticket) {
		putString("ticket", ticket);
	}

	/** 0 until the profile of a new account is filled in, then 1. */
	public int getProfileFlag() {
		return prefs.getInt("profileFlag", 1);
	}

	public void setProfileFlag(int flag) {
		prefs.edit().putInt("profileFlag", flag).apply();
	}

	public void setLoginPassword(String md5Password) {
		putString("loginPassword", md5Password);
	}

	public void setSessionId(String sessionId) {
		putString("sessionKey", sessionId);
	}

	/** The bound pedometer (device type "04"). */
	public void setModel04DeviceId(String deviceId) {
		setPedometerDeviceId(deviceId);
	}

	public void setModel04Device(gz.calrovia.pedometer.model.Device device) {
		setPedometerDevice(device);
	}

	/** The bound device of another type (the scale). */
	public void setOtherDeviceId(String deviceId) {
		setWeightDeviceId(deviceId);
	}

	/** 0 while the profile of a new account is being filled in (the profile flag). */
	public int getProfileState() {
		return getProfileFlag();
	}

	public void setProfileCompleted() {
		setProfileFlag(1);
	}
}
