/*
 * Holds one GPS fix, unchanged after construction: local time, coordinates, accuracy in metres,
 * the account current at construction, and an empty remark.
 */
package gz.calrovia.pedometer.model;

import gz.calrovia.pedometer.CalroviaApplication;

/** A GPS fix as the location services take it: local time, position, accuracy (m), owner. */
public class LocationDataOrigin {

	private String time;
	private double latitude;
	private double longitude;
	private double accuracy;
	private String accountId;
	private String remark;

	public LocationDataOrigin(String time, double latitude, double longitude, double accuracy) {
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		// The account id is read once, when the fix is made; it stays null when the data store
		// isn't set yet.
		this.accountId = CalroviaApplication.dataStore == null ? null : CalroviaApplication.dataStore.getAccountId();
		this.remark = "";
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getRemark() {
		return remark;
	}
}
