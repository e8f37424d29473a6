/*
 * A serializable Gson-mapped holder for one weight and body-composition record: weight, BMI,
 * body-fat and muscle figures, two resistance readings, device and user identifiers, and
 * timestamps. Many getters replace a null field with 0 and store that 0, so reading a value can
 * change what toString later prints. Setters for weight, bmi and resistance5k clean up bad input,
 * while most other setters store the value as given. checkDataValidity, hasResistance50K and
 * needFillData decide whether a record is usable and whether its body-composition fields still
 * need values. Identity in equals and hashCode rests on id alone when id is set.
 */
package com.calrovia.component.weightmanager.database.module;

import com.google.gson.annotations.SerializedName;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightAverageMonthlyRecord implements Serializable {
    /**
     * Pinned so Java serialization stays compatible when the class changes; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private Long userId;
    private Double weight;
    private Double bmi;
    private Double pbf;
    private Double muscle;
    private Double bone;
    private Double water;
    /**
     * A primitive, so a record that never had a date reads as 0, which checkDataValidity rejects.
     */
    private long measurementDate;
    private String deviceId;
    private Integer deviceUserNo;
    private String ip;
    private Double resistance50k;
    private Double resistance5k;
    private String clientId;
    private String created;
    private Long updated;
    private Integer deleted;
    private Integer appType;
    private Integer deviceType;
    private Boolean isUpdated;
    private Double visceralFat;
    private Double basalMetabolism;
    private Double protein;
    private Integer age;
    private Integer sex;

    private Double skeletonMuscle;
    /**
     * Gson reads and writes this field under the JSON key "bfm"; the name fat exists only in code
     * and toString.
     */
    @SerializedName("bfm")
    private Double fat;
    private Double rateOfMuscle;
    /**
     * Gson maps this field to the JSON key "ffm".
     */
    @SerializedName("ffm")
    private Double leanBodyWeight;
    private Double muscleControl;

    private Double fatControl;

    /**
     * Leaves every reference field null and measurementDate 0; Gson uses a no-argument constructor
     * when one exists, so keys missing from JSON stay null.
     */
    public WeightAverageMonthlyRecord() {
    }

    /**
     * Assigns fields directly, skipping the setters' checks: a NaN weight or null bmi passed here
     * is kept as is.
     */
    public WeightAverageMonthlyRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Double water,
                                      long measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k,
                                      String clientId, String created, Long updated, Integer deleted, Integer appType, Integer deviceType,
                                      Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age, Integer sex,
                                      Double skeletonMuscle, Double fat, Double rateOfMuscle, Double leanBodyWeight, Double muscleControl, Double fatControl, String sdate) {
        this.id = id;
        this.userId = userId;
        this.weight = weight;
        this.bmi = bmi;
        this.pbf = pbf;
        this.muscle = muscle;
        this.bone = bone;
        this.water = water;
        this.measurementDate = measurementDate;
        this.deviceId = deviceId;
        this.deviceUserNo = deviceUserNo;
        this.ip = ip;
        this.resistance50k = resistance50k;
        this.resistance5k = resistance5k;
        this.clientId = clientId;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.appType = appType;
        this.deviceType = deviceType;
        this.isUpdated = isUpdated;
        this.visceralFat = visceralFat;
        this.basalMetabolism = basalMetabolism;
        this.protein = protein;
        this.age = age;
        this.sex = sex;
        this.skeletonMuscle = skeletonMuscle;
        this.fat = fat;
        this.rateOfMuscle = rateOfMuscle;
        this.leanBodyWeight = leanBodyWeight;
        this.muscleControl = muscleControl;
        this.fatControl =fatControl;
        this.sdate = sdate;
    }

    /**
     * Valid means a positive weight and a non-zero measurementDate; the flag passed in does not
     * affect the result. Example: weight 0 or a date of 0 gives false.
     */
    public boolean checkDataValidity(boolean noDoubleMinium) {
        if (getWeight() == null || getWeight() <= 0 || getMeasurementDate() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Writes isUpdated, not the Long field updated; a call with a bare null literal would be
     * ambiguous between this and setUpdated(Long) and would not compile.
     */
    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }

    /**
     * On a null field, stores 0 and returns it, so after this call toString shows 0.0 instead of
     * null; getSkeletonMuscle below returns the raw field.
     */
    public Double getSkeletonMusclen() {
        if (null == skeletonMuscle) {
            skeletonMuscle = 0d;
        }
        return skeletonMuscle;
    }

    public void setSkeletonMuscle(Double skeletonMuscle) {
        this.skeletonMuscle = skeletonMuscle;
    }

    /**
     * Same store-zero-on-read pattern as the other composition getters; needFillData reads the
     * field directly, so it still sees null if this getter was never called.
     */
    public Double getFat() {
        if (null == fat) {
            fat = 0d;
        }
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getRateOfMuscle() {
        if (null == rateOfMuscle) {
            rateOfMuscle = 0d;
        }
        return rateOfMuscle;
    }

    public void setRateOfMuscle(Double rateOfMuscle) {
        this.rateOfMuscle = rateOfMuscle;
    }

    public Double getLeanBodyWeight() {
        if (null == leanBodyWeight) {
            leanBodyWeight = 0d;
        }
        return leanBodyWeight;
    }

    public void setLeanBodyWeight(Double leanBodyWeight) {
        this.leanBodyWeight = leanBodyWeight;
    }

    public Double getMuscleControl() {
        if (null == muscleControl) {
            muscleControl = 0d;
        }
        return muscleControl;
    }

    public void setMuscleControl(Double muscleControl) {
        this.muscleControl = muscleControl;
    }

    public Double getFatControl() {
        if (null == fatControl) {
            fatControl = 0d;
        }
        return fatControl;
    }

    public void setFatControl(Double fatControl) {
        this.fatControl = fatControl;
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

    /**
     * 体重
     * 不能为空
     *
     * @return {@link #weight}
     */
    public Double getWeight() {
        // Returns 0 for null without storing it, unlike getBmi, so the field itself stays null.
        if (null == weight) {
            return 0d;
        }
        return weight;
    }

    public void setWeight(Double weight) {
        // Null, NaN and infinite inputs become 0 before formatting, so the call below always
        // receives a finite value.
        if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight)) {
            weight = 0d;
        }
        try {
            // The value is formatted to a string by StringUtil and parsed back; if either step
            // throws, weight falls back to 0.
            this.weight = Double.parseDouble(StringUtil.formatDecimalOnePlace(weight.doubleValue()));
        } catch (Exception e) {
            this.weight = 0d;
        }
    }

    /**
     * bmi
     * 不能为空
     *
     * @return {@link #bmi}
     */
    public Double getBmi() {
        if (null == bmi) {
            bmi = 0d;
        }
        return bmi;
    }


    public void setBmi(Double bmi) {
        // A null bmi throws when unboxed inside the try, so it ends up in the catch and is stored
        // as 0; NaN and infinity are not filtered first.
        try {
            this.bmi = Double.parseDouble(StringUtil.formatDecimalOnePlace(bmi.doubleValue()));
        } catch (Exception e) {
            this.bmi = 0d;
        }
    }

    /**
     * 体脂率
     * 不能为空
     *
     * @return {@link #pbf}
     */
    public Double getPbf() {
        // Stores 0 on a null read, while setPbf keeps whatever it is given, including null.
        if (null == pbf) {
            pbf = 0d;
        }
        return pbf;
    }

    public void setPbf(Double pbf) {
        this.pbf = pbf;
    }

    public Double getMuscle() {
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getBone() {
        return bone;
    }

    public void setBone(Double bone) {
        this.bone = bone;
    }

    public Double getWater() {
        return water;
    }

    public void setWater(Double water) {
        this.water = water;
    }

    public long getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(long measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDeviceUserNo() {
        return deviceUserNo;
    }

    public void setDeviceUserNo(Integer deviceUserNo) {
        this.deviceUserNo = deviceUserNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Double getResistance50k() {
        // Falls back to resistance5k when the 50k reading is missing or exactly 0. Example:
        // resistance50k 0 and resistance5k 480 returns 480; both null returns null.
        if (resistance50k == null || resistance50k == 0) {
            return resistance5k;
        }
        return resistance50k;
    }

    public void setResistance50k(Double resistance50k) {
        this.resistance50k = resistance50k;
    }

    public Double getResistance5k() {
        return resistance5k;
    }

    public void setResistance5k(Double resistance5k) {
        // Null, NaN and infinity are stored as 0, so this field is never null after a call here;
        // setResistance50k stores its input without such checks.
        if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k)) {
            resistance5k = 0d;
        }
        this.resistance5k = resistance5k;
    }

    /**
     * Still serialized by Gson and printed by toString despite the deprecation.
     */
    @Deprecated
    public String getClientId() {
        return clientId;
    }

    @Deprecated
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * May return null, since the field is a Boolean that nothing initializes.
     */
    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean updated) {
        isUpdated = updated;
    }

    public Double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(Double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public Double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(Double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    @Override
    public boolean equals(Object o) {
        // Two records with the same non-null id are equal whatever their measurements; when this
        // record has no id, comparison falls back to object identity.
        if (id != null && o instanceof WeightAverageMonthlyRecord) {
            WeightAverageMonthlyRecord weightAverageMonthlyRecord = (WeightAverageMonthlyRecord) o;
            return id.equals(weightAverageMonthlyRecord.getId());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the id when present, matching equals; records without an id use the identity
        // hash.
        return id != null ? id.hashCode() : super.hashCode();
    }

    public boolean hasResistance() {
        return hasResistance50K();
    }

    /**
     * Goes through getResistance50k, so a positive resistance5k alone makes this true when the 50k
     * value is null or 0.
     */
    public boolean hasResistance50K() {
        Double resistance50K = this.getResistance50k();
        if (NumberUtil.isPositive(resistance50K)) {
            return true;
        }
        return false;
    }

    /**
     * Without a positive resistance there is nothing to derive from, so the answer is false;
     * otherwise true when any listed composition field fails NumberUtil.allPositive.
     */
    public boolean needFillData() {
        boolean r = hasResistance50K();
        if (!r) {
            return false;
        }
        // Raw fields are used rather than getters, so null values reach allPositive as null
        // instead of being turned into 0; muscleControl, fatControl, weight and bmi are not
        // checked.
        List<Number> data = new ArrayList<>();
        data.add(pbf);
        data.add(muscle);
        data.add(bone);
        data.add(water);
        data.add(visceralFat);
        data.add(basalMetabolism);
        data.add(protein);
        data.add(skeletonMuscle);
        data.add(fat);
        data.add(rateOfMuscle);
        data.add(leanBodyWeight);
        return !NumberUtil.allPositive(data);
    }

    /**
     * Chosen by overload resolution for a primitive double argument; it stores the value directly,
     * with no NaN check or formatting as in setWeight(Double).
     */
    public void setWeight(double weight){
        this.weight =weight;
    }

    /**
     * Returns the raw field, possibly null, and does not store 0.
     */
    public Double getSkeletonMuscle() {
        return skeletonMuscle;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    /**
     * Declared after the methods, but still part of the serialized and printed state.
     */
    private String sdate;

    @Override
    public String toString() {
        // Prints raw fields rather than getters, so a null shows as null unless a zero-storing
        // getter ran earlier.
        return "WeightAverageMonthlyRecord{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", pbf=" + pbf +
                ", muscle=" + muscle +
                ", bone=" + bone +
                ", water=" + water +
                ", measurementDate='" + measurementDate + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceUserNo=" + deviceUserNo +
                ", ip='" + ip + '\'' +
                ", resistance50k=" + resistance50k +
                ", resistance5k=" + resistance5k +
                ", clientId='" + clientId + '\'' +
                ", created='" + created + '\'' +
                ", updated=" + updated +
                ", deleted=" + deleted +
                ", appType=" + appType +
                ", deviceType=" + deviceType +
                ", isUpdated=" + isUpdated +
                ", visceralFat=" + visceralFat +
                ", basalMetabolism=" + basalMetabolism +
                ", protein=" + protein +
                ", age=" + age +
                ", sex=" + sex +
                ", skeletonMuscle=" + skeletonMuscle +
                ", fat=" + fat +
                ", rateOfMuscle=" + rateOfMuscle +
                ", leanBodyWeight=" + leanBodyWeight +
                ", muscleControl=" + muscleControl +
                ", fatControl=" + fatControl +
                ", sdate='" + sdate + '\'' +
                '}';
    }
}
