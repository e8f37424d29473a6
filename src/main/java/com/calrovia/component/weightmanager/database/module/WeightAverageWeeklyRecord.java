/*
 * Holds one user's weekly averaged body-composition values, with device, timing and week-range
 * fields, as a Serializable bean that Gson maps, writing fat under the JSON key "bfm" and
 * leanBodyWeight under "ffm". The setters for weight, bmi and resistance5k clean their input; the
 * full constructor and the other setters store values as given. Several getters turn a null into
 * 0.0, and most of them write that 0.0 back into the field, so toString and needFillData, which
 * read fields directly, can see null before such a getter runs and 0.0 after. Callers can check a
 * record with checkDataValidity and ask needFillData whether its composition values need filling.
 * Equality and hashing follow id whenever id is set.
 */
package com.calrovia.component.weightmanager.database.module;

import com.google.gson.annotations.SerializedName;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightAverageWeeklyRecord implements Serializable {
    /**
     * Fixed so that Java serialization matches stored instances against this class; changing it
     * makes instances serialized earlier fail to deserialize.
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
     * Primitive, so it is 0 until set, and checkDataValidity treats 0 as a missing date.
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
    //骨骼肌
    private Double skeletonMuscle;
    //脂肪量
    @SerializedName("bfm")
    private Double fat;
    //体肌率
    private Double rateOfMuscle;
    //去脂体重
    @SerializedName("ffm")
    private Double leanBodyWeight;
    //肌肉量控制
    private Double muscleControl;
    //脂肪量控制
    private Double fatControl;
    /**
     * Plain strings; nothing in this class checks their format or their order.
     */
    private String startDate;
    private String endDate;

    public WeightAverageWeeklyRecord() {
        super();
    }

    /**
     * Assigns every field directly, so none of the setter cleaning applies here: weight is not
     * rounded and a NaN resistance5k is kept.
     */
    public  WeightAverageWeeklyRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Double water, long measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k, String clientId, String created, Long updated, Integer deleted, Integer appType, Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age, Integer sex, Double skeletonMuscle, Double fat, Double rateOfMuscle, Double leanBodyWeight, Double muscleControl, Double fatControl, String startDate, String endDate) {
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
        this.fatControl = fatControl;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * A record passes only with a positive weight and a nonzero measurementDate; weight 0.0 fails,
     * and weight 60.5 with measurementDate 0 also fails.
     */
    public boolean checkDataValidity(boolean checkFlag) {
        boolean checkPass = true;
        if (getWeight() == null || getWeight() <= 0) {
            checkPass = false;
        } else if (getMeasurementDate() == 0) {
            checkPass = false;
        }
        return checkPass;
    }


    /**
     * Writes isUpdated, not the Long updated field that the other setUpdated overload writes; a
     * bare null argument matches both overloads and does not compile.
     */
    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }


    /**
     * Unlike getSkeletonMuscle further down, this stores 0.0 into a null skeletonMuscle before
     * returning it.
     */
    public Double getSkeletonMusclen() {
        if (skeletonMuscle == null) {
            skeletonMuscle = 0.0;
        }
        return skeletonMuscle;
    }

    public void setSkeletonMuscle(Double skeletonMuscle) {
        this.skeletonMuscle = skeletonMuscle;
    }

    public Double getFat() {
        if (fat == null) {
            fat = 0.0;
        }
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getRateOfMuscle() {
        if (rateOfMuscle == null) {
            rateOfMuscle = 0.0;
        }
        return rateOfMuscle;
    }

    public void setRateOfMuscle(Double rateOfMuscle) {
        this.rateOfMuscle = rateOfMuscle;
    }

    public Double getLeanBodyWeight() {
        if (leanBodyWeight == null) {
            leanBodyWeight = 0.0;
        }
        return leanBodyWeight;
    }

    public void setLeanBodyWeight(Double leanBodyWeight) {
        this.leanBodyWeight = leanBodyWeight;
    }

    public Double getMuscleControl() {
        if (muscleControl == null) {
            muscleControl = 0.0;
        }
        return muscleControl;
    }

    public void setMuscleControl(Double muscleControl) {
        this.muscleControl = muscleControl;
    }

    public Double getFatControl() {
        if (fatControl == null) {
            fatControl = 0.0;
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
     * Returns 0.0 for a null weight without storing it, so the field stays null.
     */
    public Double getWeight() {
        if (weight == null) {
            return 0.0;
        }
        return weight;
    }

    /**
     * Called with a Double object; a primitive double argument selects the overload further down,
     * which skips all of this cleaning.
     */
    public void setWeight(Double weight) {
        // Null, NaN and infinite values are replaced with 0.0 before formatting, so only finite
        // numbers reach StringUtil.
        if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight)) {
            weight = 0.0;
        }
        try {
            // Rounds by formatting to one decimal place as text and parsing it back, so the stored
            // weight keeps at most one decimal digit.
            double format1 = Double.parseDouble(StringUtil.formatDecimalOnePlace(weight));
            this.weight = format1;
        } catch (Exception e) {
            this.weight = 0.0;
        }
    }

    public Double getBmi() {
        if (bmi == null) {
            bmi = 0.0;
        }
        return bmi;
    }

    /**
     * Unlike setWeight, nothing replaces null, NaN or infinite input before formatting; any
     * exception from formatting or parsing stores 0.0.
     */
    public void setBmi(Double bmi) {
        try {
            double format = Double.parseDouble(StringUtil.formatDecimalOnePlace(bmi));
            this.bmi = format;
        } catch (Exception e) {
            this.bmi = 0.0;
        }
    }

    public Double getPbf() {
        if (pbf == null) {
            pbf = 0.0;
        }
        return pbf;
    }

    public void setPbf(Double pbf) {
        this.pbf = pbf;
    }

    /**
     * muscle, bone, water, visceralFat, basalMetabolism and protein are returned as stored and may
     * be null.
     */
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

    /**
     * 50k阻抗为空或为0时返回5k阻抗
     */
    public Double getResistance50k() {
        // Falls back when 50k is missing or zero: resistance50k 0.0 with resistance5k 480.0
        // returns 480.0, and with both null the result is null.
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
        // Null, NaN and infinite values become 0.0, so a later getResistance50k fallback returns
        // 0.0 rather than null.
        if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k)) {
            resistance5k = 0.0;
        }
        this.resistance5k = resistance5k;
    }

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

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    /**
     * Writes the same isUpdated field as setUpdated(Boolean).
     */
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
    public boolean equals(Object obj) {

        // Two records with the same non-null id are equal whatever their other fields hold.
        if (id != null && obj instanceof WeightAverageWeeklyRecord) {
            WeightAverageWeeklyRecord another = (WeightAverageWeeklyRecord) obj;
            return id.equals(another.getId());
        }
        // With no id this is identity equality, even when the other record has an id.
        return super.equals(obj);

    }

    @Override
    public int hashCode() {
        // Follows equals: id's hash when id is set, the identity hash otherwise.
        return id != null ? id.hashCode() : super.hashCode();
    }

    /**
     * Delegates to the 50k check, which includes the 5k fallback.
     */
    public boolean hasResistance() {
        return hasResistance50K();
    }


    /**
     * 阻抗值是否为正值
     */
    public boolean hasResistance50K() {
        // Reads through getResistance50k, so a positive resistance5k also counts when
        // resistance50k is null or zero.
        if (NumberUtil.isPositive(getResistance50k())) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要填充
     */
    public boolean needFillData() {
        // Without a usable resistance there is nothing to fill from, so the answer is false.
        if (!hasResistance50K()) {
            return false;
        }

        // Eleven composition fields are read directly, so a null that no getter has replaced yet
        // reaches the list as null; muscleControl and fatControl are not checked.
        List<Number> list = new ArrayList<>();
        list.add(pbf);
        list.add(muscle);
        list.add(bone);
        list.add(water);
        list.add(visceralFat);
        list.add(basalMetabolism);
        list.add(protein);
        list.add(skeletonMuscle);
        list.add(fat);
        list.add(rateOfMuscle);
        list.add(leanBodyWeight);
        // True when any of the eleven values is not positive as NumberUtil.allPositive judges it,
        // meaning at least one needs filling.
        return !NumberUtil.allPositive(list);
    }

    /**
     * Stores the primitive as given, with no NaN check and no rounding to one decimal place.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Returns the raw field, which may be null, unlike getSkeletonMusclen.
     */
    public Double getSkeletonMuscle() {
        return skeletonMuscle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // Prints raw fields, so values that a getter defaults to 0.0 or replaces from resistance5k
        // show here as stored.
        return "WeightAverageWeeklyRecord{" +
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
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
