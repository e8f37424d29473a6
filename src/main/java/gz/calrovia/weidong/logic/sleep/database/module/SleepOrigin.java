/*
 * Holds one upload of raw sleep data: the levelSet text for a measurementDate, plus device, model
 * and software details and bookkeeping such as uploadNum, uploaded, created and updated. The class
 * stores these values only; it never parses levelSet and never uses timeUnit. checkDataValidity
 * decides whether a record is complete, requiring a positive userId, non-empty levelSet,
 * measurementDate and deviceId, and non-null model, timeUnit, uploadNum and softwareVersion.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * 睡眠原始数据记录
 */
@Deprecated
public class SleepOrigin {

    private String id;
    private Long userId;
    /**
     * Not checked by validation, unlike uploadNum; the getter and setter share this exact
     * spelling.
     */
    private Integer uploadChanel;
    private String deviceId;
    private String measurementDate;    //计算睡眠的数据日期
    /**
     * The raw data is kept as one string; validation only requires it to be non-empty.
     */
    private String levelSet;   //睡眠原始数据
    /**
     * Required to be non-null but never range-checked, so 0 or a negative value passes.
     */
    private Integer timeUnit;
    private Integer uploadNum;
    private Integer uploaded;   //是否上传云端
    private String created;
    private String updated;
    private String model;
    private String softwareVersion;

    /**
     * super() only runs Object's constructor; every field starts null.
     */
    public SleepOrigin() {
        super();
    }

    public SleepOrigin(String id) {
        super();
        this.id = id;
    }

    /**
     * Assigns every field as given with no checks; run checkDataValidity before relying on the
     * required fields.
     */
    public SleepOrigin(String id,Long userId, Integer uploadChanel, String deviceId, String measurementDate, String levelSet, Integer timeUnit, Integer uploadNum, Integer uploaded, String created, String updated, String model, String softwareVersion) {
        super();
        this.id = id;
        this.userId = userId;
        this.uploadChanel = uploadChanel;
        this.deviceId = deviceId;
        this.measurementDate = measurementDate;
        this.levelSet = levelSet;
        this.timeUnit = timeUnit;
        this.uploadNum = uploadNum;
        this.uploaded = uploaded;
        this.created = created;
        this.updated = updated;
        this.model = model;
        this.softwareVersion = softwareVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUploadChanel() {
        return uploadChanel;
    }

    public void setUploadChanel(Integer uploadChanel) {
        this.uploadChanel = uploadChanel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getLevelSet() {
        return levelSet;
    }

    public void setLevelSet(String levelSet) {
        this.levelSet = levelSet;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Integer getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(Integer uploadNum) {
        this.uploadNum = uploadNum;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }



    @Override
    public String toString() {
        return "SleepOrigin{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", uploadChanel=" + uploadChanel +
                ", deviceId='" + deviceId + '\'' +
                ", measurementDate='" + measurementDate + '\'' +
                ", levelSet='" + levelSet + '\'' +
                ", timeUnit=" + timeUnit +
                ", uploadNum=" + uploadNum +
                ", uploaded=" + uploaded +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", model='" + model + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                '}';
    }


    /*
      * 检查数据是否合法
      * */
    public boolean checkDataValidity(boolean needFill) {
        // Null tests come first so the short-circuit OR never unboxes a null userId or calls
        // isEmpty on a null string. model and softwareVersion only need to be non-null, so ""
        // passes for them, while levelSet, measurementDate and deviceId must not be empty.
        // Example: userId 5 with every required field set but deviceId "" returns false, and
        // nothing is logged.
        if ( (getUserId() == null) || (getLevelSet() == null)
                || (getMeasurementDate() == null) || (getModel()==null)
                || (getDeviceId()==null) || (getTimeUnit()==null)
                || (getUploadNum()==null) || (getSoftwareVersion()==null)

                || (getUserId() <= 0) || getLevelSet().isEmpty()
                    || getMeasurementDate().isEmpty()  || getDeviceId().isEmpty()
                ) {
            return false;
        }

        return true;
    }



}
