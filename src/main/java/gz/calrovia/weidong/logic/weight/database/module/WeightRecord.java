/*
 * Deprecated mutable weight measurement that normalises some values when they are set or read.
 * setWeight, setBmi and setResistance5k clean their input. Several getters turn null into 0.0, and
 * some write that 0.0 back into the field. getResistance50k falls back to resistance5k when its
 * own value is missing or zero. The text and Date forms of the measurement date are kept in step
 * by their setters and by a lazy parse, all using DateUtils2's default format. equals and hashCode
 * use only id.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class WeightRecord extends BaseRecord implements Serializable, com.calrovia.component.weightmanager.database.module.WeightRecordFields {
    private static final long serialVersionUID = 1L;

    private String id;
    private Long userId;
    private Double weight;
    private Double bmi;
    private Double pbf;
    private Double muscle;
    private Double bone;
    /**
     * Double here, unlike the Integer water field of ConflictWeightRecord.
     */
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
     * Date form of measurementDate; both date setters write both fields, and
     * getMeasurementDate_Date fills this one lazily.
     */
    private Date measurementDate_Date;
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
    private String test;

    public WeightRecord() {
    }

    /**
     * Only id is set; because equals and hashCode use id alone, this record compares equal to any
     * record with the same id.
     */
    public WeightRecord(String id) {
        this.id = id;
    }

    /**
     * Assigns fields directly and bypasses the setters. Weight and bmi are not rounded, NaN is not
     * replaced, and measurementDate_Date is not derived from measurementDate.
     */
    public WeightRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone,
                        Double water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k,
                        Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType,
                        Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age,
                        Integer sex) {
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
        // Returns 0.0 for null without storing it, unlike getBmi and getPbf, which write 0.0 into
        // their fields.
        if (weight == null) {
            return 0.0;
        }
        return weight;
    }

    public void setWeight(Double weight) {
        // Null, NaN and infinities become 0.0 before formatting, so formatDecimalOnePlace is only
        // ever given a finite value.
        if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight)) {
            weight = 0.0D;
        }
        try {
            // Round-trips the value through StringUtil.formatDecimalOnePlace and parseDouble; any
            // exception from either stores 0.0 instead of the input.
            this.weight = Double.parseDouble(StringUtil.formatDecimalOnePlace(weight));
        } catch (Exception e) {
            this.weight = 0.0;
        }
    }

    public Double getBmi() {
        if (bmi == null) {
            // Writes 0.0 into the field, so later reads and toString show 0.0 rather than null.
            bmi = 0.0D;
        }
        return bmi;
    }

    public void setBmi(Double bmi) {
        // Unlike setWeight, there is no null or NaN guard first; if formatting or parsing throws,
        // 0.0 is stored.
        try {
            this.bmi = Double.parseDouble(StringUtil.formatDecimalOnePlace(bmi));
        } catch (Exception e) {
            this.bmi = 0.0;
        }
    }

    public Double getPbf() {
        if (pbf == null) {
            // Stores 0.0 for null, which also changes what needFillData sees, because it reads the
            // pbf field directly.
            pbf = 0.0D;
        }
        return pbf;
    }

    /**
     * Stored as given, with no rounding or NaN check.
     */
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
        // Parses the text into measurementDate_Date with the default format so the two fields
        // agree; whatever DateUtils2.parseDate returns for this text is stored as is.
        this.measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDefaultDateFormat(), measurementDate);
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
        // A null or zero 50k value falls back to getResistance5k. For example, 50k of 0 and 5k of
        // 480.0 returns 480.0. With both null it returns 0.0 and sets resistance5k to 0.0.
        if (resistance50k != null && resistance50k != 0) {
            return resistance50k;
        } else {
            return getResistance5k();
        }
    }

    public void setResistance50k(Double resistance50k) {
        this.resistance50k = resistance50k;
    }

    public Double getResistance5k() {
        if (resistance5k == null) {
            // Stores 0 for null, so this getter never returns null.
            resistance5k = 0D;
        }
        return resistance5k;
    }

    public void setResistance5k(Double resistance5k) {
        // Null, NaN and infinities are stored as 0; finite values are kept without rounding.
        if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k)) {
            resistance5k = 0D;
        }
        this.resistance5k = resistance5k;
    }

    public String getClientId() {
        return clientId;
    }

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
        // The lazy parse covers date text set through the constructor, which does not derive the
        // Date. While the parse yields null, it is retried on each call.
        if (measurementDate_Date == null && measurementDate != null) {
            this.measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDefaultDateFormat(), measurementDate);
        }
        return measurementDate_Date;
    }

    public void setMeasurementDate_Date(Date measurementDate_Date) {
        // Formats the Date into text with the same default format, so both fields describe the
        // same moment.
        this.measurementDate = DateUtils2.formatDate(DateUtils2.getDefaultDateFormat(), measurementDate_Date);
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

    @Override
    public boolean equals(Object o) {
        // Records with equal ids are equal; any other object is handed to BaseRecord's equals.
        if (o instanceof WeightRecord) {
            return ((WeightRecord) o).getId().equals(id);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Uses id alone, matching equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public boolean hasResistance() {
        // Only the 50k check is used, and through getResistance50k a positive 5k value also
        // counts.
        return this.hasResistance50K();
    }

    public boolean hasResistance50K() {
        return NumberUtil.isPositive(getResistance50k());
    }

    public boolean needFillData() {
        // Records without a positive resistance value return false at once.
        if (!hasResistance50K()) {
            return false;
        }
        // Reads the seven fields directly, so a null left by the constructor or by setPbf reaches
        // NumberUtil.allPositive as null. A true result means that list failed the allPositive
        // test.
        List<Number> data = new ArrayList<>();
        data.add(pbf);
        data.add(muscle);
        data.add(bone);
        data.add(water);
        data.add(visceralFat);
        data.add(basalMetabolism);
        data.add(protein);
        return !NumberUtil.allPositive(data);
    }

    public boolean checkDataValidity(boolean needCheckUserId) {
        // Checks the stored weight rather than getWeight, which would turn null into 0.0; id and
        // measurementDate must be neither null nor empty.
        return !TextUtils.isEmpty(this.id) && !NumberUtil.isNullOrZero(this.weight) && !TextUtils.isEmpty(this.measurementDate);
    }

    @Override
    public String getMeasurementTime() {
        return getMeasurementDate();
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null even where a getter would return
        // 0.0.
        return "WeightRecord{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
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
                '}';
    }


    /**
     * With a primitive argument, such as setWeight(62.34), Java picks this overload over
     * setWeight(Double). The value is passed on to setWeight(Double), so the same rounding and NaN
     * or infinity replacement apply.
     */
    public void setWeight(double weight) {
        setWeight(Double.valueOf(weight));
    }
}
