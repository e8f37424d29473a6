/*
 * A serializable value object holding one day's averaged body measurements for a user. It carries
 * chest, waist, hip, arm, thigh and calf circumference, a body-shape score and a waist-to-hip
 * ratio. It also holds bookkeeping fields: created, updated, a deleted flag, a date string and a
 * measurement time. Apart from constructors and toString it has only getters and setters.
 * BodyRoundAverageDailyManager stores it, filters on userId and deleted, and orders by
 * measurementDate.
 */
package gz.calrovia.weidong.logic.bodyround.database.module;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object serializes without extra handling.
 */
public class BodyRoundAverageDaily implements Serializable {
    /**
     * Pins the serialized form's version at 1 instead of letting the JVM compute one from the
     * class shape, so a change to the class does not by itself change this version.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 记录id
     */
    private String id;
    /**
     * 用户标识
     */
    private long userId;
    /**
     * 腰围
     */
    private double waistCircumference;
    /**
     * 臀围
     */
    private double hipCircumference;
    /**
     * 臂围
     */
    private double armCircumference;
    /**
     * 腿（大腿）围
     */
    private double thighCircumference;
    /**
     * 小腿围
     */
    private double calfCircumference;
    /**
     * 身材气质
     */
    private int score;
    /**
     * 腰胯比
     */
    private double waistHipRate;
    /**
     * 创建时间
     */
    private long created;
    /**
     * 修改时间
     */
    private long updated;
    /**
     * 是否删除[0：未删除]
     */
    private int deleted;
    /**
     * 胸围
     */
    private double chestCircumference;
    /**
     * 记录日期
     */
    private String sdate;
    /**
     * 测量时间
     */
    private long measurementDate;

    /**
     * This fourteen-argument form sets every field except measurementDate, which stays 0 until
     * setMeasurementDate is called.
     */
    public BodyRoundAverageDaily(String id, long userId, double waistCircumference, double hipCircumference, double armCircumference, double thighCircumference, double calfCircumference, int score, double waistHipRate, long created, long updated, int deleted, double chestCircumference, String sdate) {
        this.id = id;
        this.userId = userId;
        this.waistCircumference = waistCircumference;
        this.hipCircumference = hipCircumference;
        this.armCircumference = armCircumference;
        this.thighCircumference = thighCircumference;
        this.calfCircumference = calfCircumference;
        this.score = score;
        this.waistHipRate = waistHipRate;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.chestCircumference = chestCircumference;
        this.sdate = sdate;
    }

    /**
     * Leaves the numbers at 0 and id and sdate null; a deleted value of 0 marks the row as not
     * deleted.
     */
    public BodyRoundAverageDaily() {
    }

    /**
     * Same as the fourteen-argument constructor, plus measurementDate.
     */
    public BodyRoundAverageDaily(String id, long userId, double waistCircumference, double hipCircumference, double armCircumference, double thighCircumference, double calfCircumference, int score, double waistHipRate, long created, long updated, int deleted, double chestCircumference, String sdate, long measurementDate) {
        this.id = id;
        this.userId = userId;
        this.waistCircumference = waistCircumference;
        this.hipCircumference = hipCircumference;
        this.armCircumference = armCircumference;
        this.thighCircumference = thighCircumference;
        this.calfCircumference = calfCircumference;
        this.score = score;
        this.waistHipRate = waistHipRate;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.chestCircumference = chestCircumference;
        this.sdate = sdate;
        this.measurementDate = measurementDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The class stores this value as given and never derives it from waistCircumference and
     * hipCircumference.
     */
    public double getWaistHipRate() {
        return waistHipRate;
    }

    public void setWaistHipRate(double waistHipRate) {
        this.waistHipRate = waistHipRate;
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

    /**
     * BodyRoundAverageDailyManager.findPage returns only rows where this is 0, so any other value
     * hides the row from paging.
     */
    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * sdate holds the record date as text, while measurementDate holds it as a long; the manager
     * sorts by the long, not by this string.
     */
    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public double getChestCircumference() {
        return chestCircumference;
    }

    public void setChestCircumference(double chestCircumference) {
        this.chestCircumference = chestCircumference;
    }

    /**
     * Serves as the sort key for findPage, which returns pages in ascending order of this value.
     */
    public long getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(long measurementDate) {
        this.measurementDate = measurementDate;
    }

    @Override
    public String toString() {
        // Builds a one-line text form of the fields. id and sdate appear in quotes, and a null
        // value prints as null through string concatenation.
        return "BodyRoundAverageDaily{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", waistCircumference=" + waistCircumference +
                ", hipCircumference=" + hipCircumference +
                ", armCircumference=" + armCircumference +
                ", thighCircumference=" + thighCircumference +
                ", calfCircumference=" + calfCircumference +
                ", score=" + score +
                ", waistHipRate=" + waistHipRate +
                ", created=" + created +
                ", updated=" + updated +
                ", deleted=" + deleted +
                ", chestCircumference=" + chestCircumference +
                ", sdate='" + sdate + '\'' +
                '}';
    }
}
