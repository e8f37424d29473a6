/*
 * Holds one body-composition measurement as a serializable bean of nullable boxed fields,
 * annotated for both fastjson and Gson so that fat and leanBodyWeight travel under the keys "bfm"
 * and "ffm". Some accessors normalise values: the weight and bmi setters round-trip through
 * StringUtil.formatDecimalOnePlace and fall back to 0, while the weight, bmi and pbf getters read
 * null as 0. The text measurementDate and its Date twin are kept in step: each setter derives the
 * other through DateUtils2 with one shared format, and the Date getter parses lazily. Identity is
 * by id, and the resistance and fill-data checks all start from getResistance50k, which falls back
 * to the 5k value.
 */
package com.calrovia.component.weightmanager.database.module;

import android.annotation.TargetApi;
import android.os.Build;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 体重数据
 */
public class WeightRecord implements Serializable, WeightRecordFields {
    private static final long serialVersionUID = 1L;

    private String id;
    private Long userId;

    /**
     * Kept out of fastjson output by the annotation, yet toString still prints it, and neither
     * full constructor sets it.
     */
    @JSONField(serialize = false)
    private String test;
    private Double weight;
    private Double bmi;
    private Double pbf;
    private Double muscle;
    private Double bone;
    private Double water;
    private Integer level;
    private String measurementDate;
    private String deviceId;
    private Integer deviceUserNo;
    private String ip;
    private Double resistance50k;
    private Double resistance5k;
    private String clientId;
    private String created;
    /**
     * Parsed twin of measurementDate that fastjson does not write; whenever it is null and the
     * text exists, getMeasurementDate_Date rebuilds it from the text.
     */
    @JSONField(serialize = false)
    private Date measurementDate_Date;
    private Long updated;
    private Integer deleted;
    private Integer appType;
    private Integer deviceType;
    /**
     * Written by both setIsUpdated and setUpdated(Boolean); the Long overload of setUpdated writes
     * the separate updated field instead.
     */
    private Boolean isUpdated;

    /**
     * 内脏脂肪
     */
    private Double visceralFat;

    /**
     * 基础代谢
     */
    private Double basalMetabolism;

    /**
     * 蛋白质
     */
    private Double protein;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 性别
     */
    private Integer sex;

    /**
     * 骨骼肌含量
     */
    private Double skeletonMuscle;

    /**
     * 脂肪量
     */
    @JSONField(name = "bfm")
    @SerializedName("bfm")
    private Double fat;

    /**
     * 肌肉率
     */
    private Double rateOfMuscle;

    /**
     * 去脂体重
     */
    @JSONField(name = "ffm")
    @SerializedName("ffm")
    private Double leanBodyWeight;

    /**
     * 肌肉控制量
     */
    private Double muscleControl;

    /**
     * 脂肪控制量
     */
    private Double fatControl;


    public WeightRecord() {
    }

    public WeightRecord(String id) {
        this.id = id;
    }

    /**
     * Assigns the fields directly and bypasses the setters, so weight and bmi are not rounded, NaN
     * is not replaced, and measurementDate and measurementDate_Date are taken as given even if
     * they disagree. test and the six fields from skeletonMuscle to fatControl stay null.
     */
    public WeightRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Double water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType, Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age, Integer sex) {
        this.id = id;
        this.userId = userId;

        this.weight = weight;
        this.bmi = bmi;
        this.pbf = pbf;
        this.muscle = muscle;
        this.bone = bone;
        this.water = water;
        this.level = level;
        this.measurementDate = measurementDate;
        this.deviceId = deviceId;
        this.deviceUserNo = deviceUserNo;
        this.ip = ip;
        this.resistance50k = resistance50k;
        this.resistance5k = resistance5k;
        this.clientId = clientId;
        this.created = created;
        this.measurementDate_Date = measurementDate_Date;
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
    }

    /**
     * Same as the shorter constructor plus the six composition fields from skeletonMuscle to
     * fatControl; test stays null and no setter logic runs.
     */
    public WeightRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Double water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType, Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age, Integer sex, Double skeletonMuscle, Double fat, Double rateOfMuscle, Double leanBodyWeight, Double muscleControl, Double fatControl) {
        this.id = id;
        this.userId = userId;
        this.weight = weight;
        this.bmi = bmi;
        this.pbf = pbf;
        this.muscle = muscle;
        this.bone = bone;
        this.water = water;
        this.level = level;
        this.measurementDate = measurementDate;
        this.deviceId = deviceId;
        this.deviceUserNo = deviceUserNo;
        this.ip = ip;
        this.resistance50k = resistance50k;
        this.resistance5k = resistance5k;
        this.clientId = clientId;
        this.created = created;
        this.measurementDate_Date = measurementDate_Date;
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
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    /**
     * This sets isUpdated, not updated: a Boolean argument selects this overload and a Long
     * argument selects setUpdated(Long), while a bare null literal does not compile because both
     * fit.
     */
    public void setUpdated(Boolean updated) {
        isUpdated = updated;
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

    public Double getWeight() {
        // A null weight reads as 0 but stays null in the field, so toString still shows null;
        // checkDataValidity relies on this 0 to reject a missing weight.
        if (weight == null) {
            return 0d;
        }
        return weight;
    }

    public void setWeight(Double weight) {
        // Null, NaN and infinity become 0 before formatting so the string round trip always starts
        // from a finite value. The value is then formatted by StringUtil.formatDecimalOnePlace and
        // parsed back; any exception from either step stores 0.
        if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight)) {
            weight = 0d;
        }

        try {
            this.weight = Double.parseDouble(StringUtil.formatDecimalOnePlace(weight));
        } catch (Exception e) {
            this.weight = 0d;
        }
    }

    public Double getBmi() {
        // Unlike getWeight, a null bmi is written back as 0, so this read changes what toString
        // and serialization show afterwards.
        if (this.bmi == null) {
            this.bmi = 0d;
        }
        return bmi;
    }

    public void setBmi(Double bmi) {
        // There is no null or NaN pre-check here: the result for those inputs depends on
        // formatDecimalOnePlace, and any exception from formatting or parsing stores 0.
        try {
            this.bmi = Double.parseDouble(StringUtil.formatDecimalOnePlace(bmi));
        } catch (Exception e) {
            this.bmi = 0d;
        }
    }

    public Double getPbf() {
        // Stores 0 on a null read like getBmi; needFillData reads the field directly, so it sees 0
        // or null depending on whether this getter ran first.
        if (pbf == null) {
            pbf = 0d;
        }
        return pbf;
    }

    public void setPbf(Double pbf) {
        // Stored as given, without the rounding that weight and bmi get.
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
        // The Date twin is re-parsed on every call with the same format that
        // setMeasurementDate_Date formats with, keeping the two fields in step; what a null or
        // non-matching text yields is decided by DateUtils2.parseDate.
        measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementDate);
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
        // Falls back to the 5k value when the 50k value is null or 0; the null test comes first,
        // so unboxing for the == 0 check never meets null. Example: 50k = 0 and 5k = 480.5 returns
        // 480.5; 50k = null with 5k never set returns null.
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
        // Null and non-finite input become 0, so once this setter has run the getResistance50k
        // fallback yields 0 rather than NaN.
        if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k)) {
            resistance5k = 0d;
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

    public Date getMeasurementDate_Date() {
        // The lazy parse covers records whose text was set without setMeasurementDate, such as
        // through a constructor given a null Date; once cached, the Date is returned without
        // re-checking the text.
        if (measurementDate_Date == null && measurementDate != null) {
            measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementDate);
        }

        return measurementDate_Date;
    }

    public void setMeasurementDate_Date(Date measurementDate_Date) {
        // The text is derived from the Date before the Date is stored, so both fields describe the
        // same instant; what a null Date produces as text is decided by DateUtils2.formatDate.
        measurementDate = DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), measurementDate_Date);
        this.measurementDate_Date = measurementDate_Date;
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

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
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

    /**
     * Two records are equal when their ids match; a record without an id equals only itself.
     * Any other object falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WeightRecord) {
            WeightRecord data = (WeightRecord) obj;
            return this.id != null ? this.id.equals(data.getId()) : data == this;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: id-based hash when an id exists, identity hash otherwise. Setting or
        // changing the id while the record sits in a hash-based set or map leaves it in the wrong
        // bucket.
        return id != null ? id.hashCode() : super.hashCode();
    }

    /**
     * 是否有阻抗
     * @return 有阻抗
     */
    public boolean hasResistance() {
        // Delegates to the 50k check, so a record with only a positive 5k value also counts as
        // having resistance.
        return hasResistance50K();
    }

    /**
     * 是否有50k阻抗
     * @return 有50k阻抗
     */
    public boolean hasResistance50K() {
        // Goes through getResistance50k rather than the field, so the 5k fallback applies: 50k =
        // null and 5k = 500 gives true.
        if(NumberUtil.isPositive(getResistance50k())) {
            return true;
        }
        return false;
    }

    /**
     * 详细数据是否需要补充
     * @return 需要补充
     */
    public boolean needFillData() {
        if(!hasResistance50K()) {// 没有阻抗，不需要补充数据
            return false;
        }

        // The ten detail values are read from the raw fields, so nulls go into the list as null;
        // visceralFat, muscleControl and fatControl are not checked. The record needs filling
        // whenever NumberUtil.allPositive rejects the list.
        List<Number> precisedDatas = new ArrayList<>();
        precisedDatas.add(pbf); // 体脂
        precisedDatas.add(muscle);  // 肌肉
        precisedDatas.add(bone);    // 骨量
        precisedDatas.add(water);   // 水分
        precisedDatas.add(basalMetabolism); // 基础代谢
        precisedDatas.add(protein);     // 蛋白质
        precisedDatas.add(skeletonMuscle);  // 骨骼肌含量
        precisedDatas.add(fat);
        precisedDatas.add(rateOfMuscle);
        precisedDatas.add(leanBodyWeight);

        return !NumberUtil.allPositive(precisedDatas);
    }

    /**
     * 数据是否有效
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean checkDataValidity(boolean includeResistance) {
        // Valid only with a weight above 0 and a non-empty measurementDate text; because getWeight
        // maps a missing weight to 0, it fails the <= 0 test. The date text is not parsed here.
        if(getWeight() == null || getWeight() <= 0 || getMeasurementDate() == null || getMeasurementDate().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * A primitive double argument picks this overload over setWeight(Double), so the value skips
     * the non-finite guard and the rounding and is stored exactly.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }


    public Double getSkeletonMuscle() {
        return skeletonMuscle;
    }

    public void setSkeletonMuscle(Double skeletonMuscle) {
        this.skeletonMuscle = skeletonMuscle;
    }

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getRateOfMuscle() {
        return rateOfMuscle;
    }

    public void setRateOfMuscle(Double rateOfMuscle) {
        this.rateOfMuscle = rateOfMuscle;
    }

    public Double getLeanBodyWeight() {
        return leanBodyWeight;
    }

    public void setLeanBodyWeight(Double leanBodyWeight) {
        this.leanBodyWeight = leanBodyWeight;
    }

    public Double getMuscleControl() {
        return muscleControl;
    }

    public void setMuscleControl(Double muscleControl) {
        this.muscleControl = muscleControl;
    }

    public Double getFatControl() {
        return fatControl;
    }

    public void setFatControl(Double fatControl) {
        this.fatControl = fatControl;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so values the getters would turn into 0 or replace with the 5k
        // fallback appear as stored, and test is included even though fastjson omits it.
        return "WeightRecord{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", test='" + test + '\'' +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", pbf=" + pbf +
                ", muscle=" + muscle +
                ", bone=" + bone +
                ", water=" + water +
                ", level=" + level +
                ", measurementDate='" + measurementDate + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceUserNo=" + deviceUserNo +
                ", ip='" + ip + '\'' +
                ", resistance50k=" + resistance50k +
                ", resistance5k=" + resistance5k +
                ", clientId='" + clientId + '\'' +
                ", created='" + created + '\'' +
                ", measurementDate_Date=" + measurementDate_Date +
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
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
