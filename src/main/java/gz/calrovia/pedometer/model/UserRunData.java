/*
 * Holds one recorded run: times, duration, position and speed as strings, distance and calorie as
 * doubles, the owning account id, a remark and an upload flag. The full constructor stamps a new
 * id and reads the account id from CalroviaApplication.dataStore, so a run built that way is tied
 * to the account current at that moment and starts with isUpload at 0. The no-arg constructor plus
 * setters let a caller rebuild a record with its stored id, account and flag instead.
 */
package gz.calrovia.pedometer.model;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.data.UserSession;
import gz.calrovia.pedometer.util.AccountUtil;

public class UserRunData {
    private String id;//唯一id
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Duration, coordinates and speed are Strings, so no numeric format or unit is enforced on
     * them.
     */
    private String time;//运动时长
    private String latitude;//纬度
    private String longitude;//经度
    private String speed;//速度
    private double distance;//距离
    private double calorie;//卡路里
    private String accountId;//当前用户id
    private String remark;//备注
    private int isUpload;//是否已上传
    private UserSession shareManager;

    /**
     * Leaves every field null or 0, including id and accountId, and generates no id, so the caller
     * must set both through setters.
     */
    public UserRunData() {
    }

    public UserRunData(String startTime, String endTime, String time,
                       String latitude, String longitude, String speed,
                       double distance, double calorie) {
        super();
        // Each call of this constructor draws a new id from AccountUtil.generateId. The id is not
        // derived from the run's times or position, so two runs built from identical arguments are
        // still separate records.
        this.id = AccountUtil.generateId();
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.distance = distance;
        this.calorie = calorie;
        // The account is read once, when the run is built. A later account switch does not change
        // it. CalroviaApplication.dataStore must be set before this runs, or a
        // NullPointerException is thrown.
        this.accountId = CalroviaApplication.dataStore.getAccountId();
        // remark starts as an empty string rather than null, and isUpload starts at 0. A freshly
        // built run therefore keeps that state until setIsUpload is called.
        this.remark = "";
        this.isUpload = 0;
    }

    public String getAccountId() {
        return accountId;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The id is printed under the label trackId, so logs show trackId= for this field. Speed
        // is printed before latitude and longitude, which differs from the field order.
        return "UserRunData [trackId=" + id + ", startTime=" + startTime
                + ", endTime=" + endTime + ", time=" + time + ", speed="
                + speed + ", latitude=" + latitude + ", longitude="
                + longitude + ", distance=" + distance + ", calorie=" + calorie
                + ", isUpload=" + isUpload + ", accountId=" + accountId
                + ", remark=" + remark + "]";
    }
}
