package gz.calrovia.weidong.logic.bodyround.database.module;

/**
 * Entity of table BODY_ROUND, mapped by BodyRoundDao.
 */
public class BodyRound {

    private long id;
    private long measurementDate;
    private long userId;
    private double waistCircumference;
    private double hipCircumference;
    private double armCircumference;
    private double thighCircumference;
    private double calfCircumference;
    private double chestCircumference;
    private double waistHipRate;
    private double score;
    private int deleted;
    private long created;
    private long updated;

    public BodyRound() {
    }

    public BodyRound(long id, long measurementDate, long userId, double waistCircumference, double hipCircumference, double armCircumference, double thighCircumference, double calfCircumference, double chestCircumference, double waistHipRate, double score, int deleted, long created, long updated) {
        this.id = id;
        this.measurementDate = measurementDate;
        this.userId = userId;
        this.waistCircumference = waistCircumference;
        this.hipCircumference = hipCircumference;
        this.armCircumference = armCircumference;
        this.thighCircumference = thighCircumference;
        this.calfCircumference = calfCircumference;
        this.chestCircumference = chestCircumference;
        this.waistHipRate = waistHipRate;
        this.score = score;
        this.deleted = deleted;
        this.created = created;
        this.updated = updated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(long measurementDate) {
        this.measurementDate = measurementDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getWaistCircumference() {
        return waistCircumference;
    }

    public void setWaistCircumference(double waistCircumference) {
        this.waistCircumference = waistCircumference;
    }

    public double getHipCircumference() {
        return hipCircumference;
    }

    public void setHipCircumference(double hipCircumference) {
        this.hipCircumference = hipCircumference;
    }

    public double getArmCircumference() {
        return armCircumference;
    }

    public void setArmCircumference(double armCircumference) {
        this.armCircumference = armCircumference;
    }

    public double getThighCircumference() {
        return thighCircumference;
    }

    public void setThighCircumference(double thighCircumference) {
        this.thighCircumference = thighCircumference;
    }

    public double getCalfCircumference() {
        return calfCircumference;
    }

    public void setCalfCircumference(double calfCircumference) {
        this.calfCircumference = calfCircumference;
    }

    public double getChestCircumference() {
        return chestCircumference;
    }

    public void setChestCircumference(double chestCircumference) {
        this.chestCircumference = chestCircumference;
    }

    public double getWaistHipRate() {
        return waistHipRate;
    }

    public void setWaistHipRate(double waistHipRate) {
        this.waistHipRate = waistHipRate;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

}
