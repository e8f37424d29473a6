/*
 * Holds one location fix: time, latitude, longitude and accuracy, plus an upload flag, account id
 * and remark. The first constructor copies these values from a LocationDataOrigin. The second
 * takes only the four position values and sets account id and remark to empty strings. Both
 * constructors set isUpload to 0 and leave id at 0, so id only gets a value through setId.
 */
package gz.calrovia.pedometer.model;

public class LocationDataResult {
	/**
	 * 自增长ID
	 */
	private int id;
	private String time;
	private double latitude;
	private double longitude;
	private double accuracy;
	
	/**
	 * 0:表示未上传，1表示已上传
	 */
	private int isUpload;
	private String accountId;
	private String remark;
	public  LocationDataResult(){}
	
	/**
	 * Copies every field from dto except id, which stays 0. dto must not be null, or the first
	 * getter call throws NullPointerException. isUpload is set to 0 whatever the source holds.
	 */
	public LocationDataResult(LocationDataOrigin dto)
	{
		this.time = dto.getTime();
		this.latitude = dto.getLatitude();
		this.longitude = dto.getLongitude();
		this.accuracy = dto.getAccuracy();
		
		this.accountId = dto.getAccountId();
		this.remark = dto.getRemark();
		this.isUpload = 0;
		
	}
	
	/**
	 * Account id and remark become "" rather than null, so toString and callers see empty text for
	 * them until the setters are used.
	 */
	public LocationDataResult(String time, double Latitude, double Longitude,double Accuracy)
	{
		this.time = time;
		this.latitude = Latitude;
		this.longitude = Longitude;
		this.accuracy = Accuracy;
		
		this.accountId = "";
		this.remark = "";
		this.isUpload = 0;
	}



	public String getAccountId() {
		return accountId;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public int getId() {
		return id;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getRemark() {
		return remark;
	}

	public String getTime() {
		return time;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Prints all eight fields, including id and isUpload, in declaration order.
	 */
	@Override
	public String toString() {
		return "LocationDataResult [id=" + id + ", time=" + time
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", accuracy=" + accuracy + ", isUpload=" + isUpload
				+ ", accountId=" + accountId + ", remark=" + remark + "]";
	}
	
	

}
