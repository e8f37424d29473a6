/*
 * Holds one user's daily body-composition record: weight, BMI, fat, muscle, water and other
 * values, two impedance readings, and device and bookkeeping fields. It can be serialized through
 * Java serialization and Gson. Several getters replace a null value with 0.0, and some also store
 * that 0.0 back into the field, so reading a value can change what toString later prints.
 * setWeight, setBmi and setResistance5k clean their input, while the all-arguments constructor and
 * the other setters store values as given. needFillData and checkDataValidity both build on these
 * accessors, and equality and hashing depend on id alone.
 */
package com.calrovia.component.weightmanager.database.module;

import com.google.gson.annotations.SerializedName;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析日数据测量明细
 *
 */
public class WeightAverageDailyRecord implements Serializable
{
	/**
	 * Kept at 1L; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// id
	private Long userId;// 用户Id
	private Double weight;// 体重
	private Double bmi;// bmi
	private Double pbf;// 体脂率
	private Double muscle;// 肌肉量
	private Double bone;// 骨重
	private Double water;// 身体水分
	/**
	 * Primitive, so it is 0 after the no-argument constructor, and checkDataValidity treats 0 as
	 * no measurement time.
	 */
	private long measurementDate;// 测量时间
	private String deviceId;// 设备id
	private Integer deviceUserNo;// 设备上的用户编号
	private String ip;// ip
	private Double resistance50k;// 50K阻抗
	private Double resistance5k;// 5K阻抗
	private String clientId;// 客户端主键
	private String created;// 创建时间
	private Long updated;// 更新时间
	private Integer deleted;// 是否删除
	private Integer appType;// 数据来源
	private Integer deviceType;// 设备类型
	private Boolean isUpdated;// 数据是否被更新过
	private Double visceralFat;// 内脏脂肪
	private Double basalMetabolism;// 基础代谢
	private Double protein;// 蛋白质
	private Integer age;// 年龄
	private Integer sex;// 性别
	private Double skeletonMuscle;// 骨骼肌
	/**
	 * Gson reads and writes this field under the JSON key "bfm" rather than "fat".
	 */
	@SerializedName("bfm")
	private Double fat;// 脂肪
	private Double rateOfMuscle;// 肌肉率
	/**
	 * Gson maps this field to the JSON key "ffm".
	 */
	@SerializedName("ffm")
	private Double leanBodyWeight;// 去脂体重
	private Double muscleControl;// 肌肉控制
	private Double fatControl;// 脂肪控制
	private String sdate;// 时间无时分秒

	public WeightAverageDailyRecord()
	{

	}

	/**
	 * 构造WeightAverageDailyRecord
	 */
	public WeightAverageDailyRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle,
			Double bone, Double water, long measurementDate, String deviceId, Integer deviceUserNo, String ip,
			Double resistance50k, Double resistance5k, String clientId, String created, Long updated, Integer deleted,
			Integer appType, Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism,
			Double protein, Integer age, Integer sex, Double skeletonMuscle, Double fat, Double rateOfMuscle,
			Double leanBodyWeight, Double muscleControl, Double fatControl, String sdate)
	{
		// Every argument is assigned directly, so none of the setter cleanup applies here: a NaN
		// weight or a null BMI is kept as given.
		super();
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
		this.sdate = sdate;
	}

	/**
	 * Sets isUpdated, not updated; the overload with a Long parameter sets the timestamp instead,
	 * and a bare null argument would be ambiguous between the two and fail to compile.
	 */
	public void setUpdated(Boolean isUpdated)
	{
		this.isUpdated = isUpdated;
	}

	/**
	 * 获取骨骼肌，为空时置为0
	 * 
	 * @return
	 */
	public Double getSkeletonMusclen()
	{
		// The 0.0 is written into the field, so after this call skeletonMuscle is no longer null,
		// and getSkeletonMuscle, needFillData and toString all see 0.0.
		if (skeletonMuscle == null)
		{
			skeletonMuscle = 0.00d;
		}

		return skeletonMuscle;
	}

	/**
	 * 设置SkeletonMuscle
	 */
	public void setSkeletonMuscle(Double skeletonMuscle)
	{
		this.skeletonMuscle = skeletonMuscle;
	}

	/**
	 * 获取Fat
	 * 
	 * @return
	 */
	public Double getFat()
	{
		// Same store-back as the other zero-defaulting getters: a later needFillData sees 0.0 here
		// instead of null.
		if (fat == null)
		{
			fat = 0.00d;
		}

		return fat;
	}

	/**
	 * 设置Fat
	 */
	public void setFat(Double fat)
	{
		this.fat = fat;
	}

	/**
	 * 获取肌肉率
	 * 
	 * @return
	 */
	public Double getRateOfMuscle()
	{
		if (rateOfMuscle == null)
		{
			rateOfMuscle = 0.00d;
		}

		return rateOfMuscle;
	}

	/**
	 * 设置肌肉率
	 */
	public void setRateOfMuscle(Double rateOfMuscle)
	{
		this.rateOfMuscle = rateOfMuscle;
	}

	/**
	 * 获取去脂体重
	 * 
	 * @return
	 */
	public Double getLeanBodyWeight()
	{
		if (leanBodyWeight == null)
		{
			leanBodyWeight = 0.00d;
		}

		return leanBodyWeight;
	}

	/**
	 * 设置去脂体重
	 */
	public void setLeanBodyWeight(Double leanBodyWeight)
	{
		this.leanBodyWeight = leanBodyWeight;
	}

	/**
	 * 获取肌肉控制量
	 * 
	 * @return
	 */
	public Double getMuscleControl()
	{
		if (muscleControl == null)
		{
			muscleControl = 0.00d;
		}

		return muscleControl;
	}

	/**
	 * 设置肌肉控制量
	 */
	public void setMuscleControl(Double muscleControl)
	{
		this.muscleControl = muscleControl;
	}

	/**
	 * 获取脂肪控制量
	 * 
	 * @return
	 */
	public Double getFatControl()
	{
		if (fatControl == null)
		{
			fatControl = 0.00d;
		}

		return fatControl;
	}

	/**
	 * 设置脂肪控制量
	 */
	public void setFatControl(Double fatControl)
	{
		this.fatControl = fatControl;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public Double getWeight()
	{
		// Unlike most zero-defaulting getters here, the 0.0 is only returned; the field stays
		// null.
		if (weight == null)
		{
			return 0.0;
		}
		return weight;
	}

	public void setWeight(Double weight)
	{
		// Null, NaN and infinite inputs become 0 before formatting, so the formatting step always
		// receives a finite number.
		if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight))
		{
			weight = 0d;
		}

		try
		{
			// The value goes through StringUtil.formatDecimalOnePlace and is parsed back to a
			// double; if either step throws, weight is set to 0.0 instead.
			this.weight = Double.parseDouble(StringUtil.formatDecimalOnePlace(weight.doubleValue()));
		} catch (Exception e)
		{
			this.weight = 0.0;
		}
	}

	public Double getBmi()
	{
		if (bmi == null)
		{
			bmi = 0.00d;
		}

		return bmi;
	}

	public void setBmi(Double bmi)
	{
		try
		{
			// No null check comes before this line: a null bmi throws on doubleValue, and the
			// catch then stores 0.0, so null ends up as 0.0 as in setWeight.
			this.bmi = Double.parseDouble(StringUtil.formatDecimalOnePlace(bmi.doubleValue()));
		} catch (Exception e)
		{
			this.bmi = 0.0;
		}
	}

	public Double getPbf()
	{
		if (pbf == null)
		{
			pbf = 0.00d;
		}

		return pbf;
	}

	public void setPbf(Double pbf)
	{
		this.pbf = pbf;
	}

	/**
	 * From here on the getters return null when a field is unset, so callers must check before
	 * unboxing.
	 */
	public Double getMuscle()
	{
		return muscle;
	}

	public void setMuscle(Double muscle)
	{
		this.muscle = muscle;
	}

	public Double getBone()
	{
		return bone;
	}

	public void setBone(Double bone)
	{
		this.bone = bone;
	}

	public Double getWater()
	{
		return water;
	}

	public void setWater(Double water)
	{
		this.water = water;
	}

	/**
	 * 设置测量时间
	 *
	 * @param measurementDate
	 *            measurementDate to set
	 */
	public void setMeasurementDate(long measurementDate)
	{
		this.measurementDate = measurementDate;
	}

	/**
	 * 获取测量时间
	 * 
	 * @return the measurement date
	 */
	public long getMeasurementDate()
	{
		return measurementDate;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public Integer getDeviceUserNo()
	{
		return deviceUserNo;
	}

	public void setDeviceUserNo(Integer deviceUserNo)
	{
		this.deviceUserNo = deviceUserNo;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	/**
	 * 50K阻抗，为空或为0时返回5K阻抗
	 * 
	 * @return
	 */
	public Double getResistance50k()
	{
		// Falls back to the 5K reading when the 50K one is missing or zero, e.g. 50K null and 5K
		// 480.0 returns 480.0; if both are null the result is null. The null test must come first,
		// since comparing with 0 unboxes the value.
		if (resistance50k == null || resistance50k == 0)
			return resistance5k;
		return resistance50k;
	}

	public void setResistance50k(Double resistance50k)
	{
		this.resistance50k = resistance50k;
	}

	/**
	 * 5K阻抗
	 * 
	 * @return
	 */
	public Double getResistance5k()
	{
		return resistance5k;
	}

	public void setResistance5k(Double resistance5k)
	{
		// Null, NaN and infinite inputs are stored as 0, so a value set through this method is
		// always finite and never null.
		if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k))
			resistance5k = 0d;
		this.resistance5k = resistance5k;
	}

	@Deprecated
	public String getClientId()
	{
		return clientId;
	}

	@Deprecated
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getCreated()
	{
		return created;
	}

	public void setCreated(String created)
	{
		this.created = created;
	}

	public Long getUpdated()
	{
		return updated;
	}

	public void setUpdated(Long updated)
	{
		this.updated = updated;
	}

	public Integer getDeleted()
	{
		return deleted;
	}

	public void setDeleted(Integer deleted)
	{
		this.deleted = deleted;
	}

	public Integer getAppType()
	{
		return appType;
	}

	public void setAppType(Integer appType)
	{
		this.appType = appType;
	}

	public Integer getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(Integer deviceType)
	{
		this.deviceType = deviceType;
	}

	public Boolean getIsUpdated()
	{
		return isUpdated;
	}

	public void setIsUpdated(Boolean isUpdated)
	{
		this.isUpdated = isUpdated;
	}

	public Double getVisceralFat()
	{
		return visceralFat;
	}

	public void setVisceralFat(Double visceralFat)
	{
		this.visceralFat = visceralFat;
	}

	public Double getBasalMetabolism()
	{
		return basalMetabolism;
	}

	public void setBasalMetabolism(Double basalMetabolism)
	{
		this.basalMetabolism = basalMetabolism;
	}

	public Double getProtein()
	{
		return protein;
	}

	public void setProtein(Double protein)
	{
		this.protein = protein;
	}

	public Integer getAge()
	{
		return age;
	}

	public void setAge(Integer age)
	{
		this.age = age;
	}

	public Integer getSex()
	{
		return sex;
	}

	public void setSex(Integer sex)
	{
		this.sex = sex;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof WeightAverageDailyRecord)
		{
			// Equality is by id alone. A record with a null id equals only itself, and objects of
			// other types fall back to identity.
			return o == this || (id != null && id.equals(((WeightAverageDailyRecord) o).getId()));
		} else
		{
			return super.equals(o);
		}
	}

	@Override
	public int hashCode()
	{
		// Hashes the same id that equals compares, so equal records share a hash code; without an
		// id the identity hash matches the identity equality.
		return id != null ? id.hashCode() : super.hashCode();
	}

	/**
	 * 是否有阻抗
	 * 
	 * @return
	 */
	public boolean hasResistance()
	{
		return hasResistance50K();
	}

	public boolean hasResistance50K()
	{
		// Goes through getResistance50k, so a positive 5K reading alone also counts as having 50K
		// impedance.
		return NumberUtil.isPositive(getResistance50k());
	}

	/**
	 * 有50K阻抗时，检测体脂率、肌肉量、骨重、身体水分、内脏脂肪、基础代谢、蛋白质、骨骼肌、脂肪、肌肉率、去脂体重是否都有值，有一个没有就需要补充数据
	 */
	public boolean needFillData()
	{
		// Without impedance the body-composition values are not checked at all and no fill is
		// requested.
		if (!hasResistance50K())
		{
			return false;
		}

		// Reads the raw fields rather than the zero-defaulting getters, so nulls stay null in the
		// list and the check itself changes no field; a value already replaced by 0.0 through its
		// getter is passed as 0.0.
		List<Number> ns = new ArrayList<Number>();
		ns.add(pbf);
		ns.add(muscle);
		ns.add(bone);
		ns.add(water);
		ns.add(visceralFat);
		ns.add(basalMetabolism);
		ns.add(protein);
		ns.add(skeletonMuscle);
		ns.add(fat);
		ns.add(rateOfMuscle);
		ns.add(leanBodyWeight);

		// 如果其中有一个不是正数，就需要填充
		return !NumberUtil.allPositive(ns);

	}

	/**
	 * 检测数据的有效性
	 *
	 * @param isCheckDate
	 *            未使用
	 * @return 是否有效
	 */
	public boolean checkDataValidity(boolean isCheckDate)
	{
		// getWeight never returns null, so a missing weight shows up as 0.0 and fails the second
		// test.
		if (getWeight() == null || getWeight() <= 0)
		{
			return false;
		}
		// Zero is the primitive default, so a record whose time was never set is rejected.
		if (getMeasurementDate() == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Stores the value with none of the cleanup in the Double overload; a call with a primitive
	 * double, such as setWeight(72.35), picks this overload, and NaN is kept as is.
	 */
	public void setWeight(double weight)
	{
		this.weight = weight;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	/**
	 * Unlike getSkeletonMusclen, this returns null when the field is unset and does not change it.
	 */
	public Double getSkeletonMuscle()
	{
		return skeletonMuscle;
	}

	public String getSdate()
	{
		return sdate;
	}

	public void setSdate(String sdate)
	{
		this.sdate = sdate;
	}

	@Override
	public String toString()
	{
		// Prints fields directly, so a value shows as null unless a zero-defaulting getter has
		// already replaced it.
		return "WeightAverageDailyRecord{" +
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
