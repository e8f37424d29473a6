/*
 * Computes and stores body metrics on weight records: single weigh-ins (WeightRecord) and daily,
 * weekly and monthly averages. Each fill*Record entry point first fills a missing or zero BMI from
 * the user's height in centimetres, then, if the record reports needFillData, runs the matching
 * fill*Composition chain. That chain turns the stored resistance into body-fat rate through
 * BodyComposition and derives muscle, bone, water, protein and control values from it. Later steps
 * read earlier results back from the record, so the order of setters matters. A lazily created
 * singleton exists only to reach the instance method classifyBmi.
 */
package com.calrovia.component.weightmanager;

import com.calrovia.common.AgeCalculator;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.util.algorithm.BodyComposition;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Static helpers that read and mutate the record objects passed in and return the same object, or
 * null when given null.
 */
public class WeightUtil {

    private static String logTag = "WeightUtil";

    /**
     * Created on the first getInstance call and kept for the life of the class, with no locking
     * around its creation.
     */
    private static WeightUtil instance;
    /**
     * BMI band edges. classifyBmi keeps its own literal edges of 18.5, 24.0 and 28.0 and does not
     * read this array.
     */
    public static final float[] bmiThresholds = {0.0f, 18.5f, 24.0f, 28.0f, 45.0f};

    /**
     * Gives the shared instance that the fill*Bmi methods use to call classifyBmi.
     */
    public static WeightUtil getInstance() {
        if (instance == null) {
            instance = new WeightUtil();
        }
        return instance;
    }

    /**
     * Returns null for a null record. Otherwise userInfo must be non-null, and its birthday must
     * be non-null whenever composition data is filled.
     */
    public static WeightRecord fillWeightRecord(WeightRecord weight, WeightUserInfo userInfo) {
        if (weight == null) {
            return null;
        }
        // BMI is filled before composition because the visceral-fat, fat-control and
        // muscle-control steps read the record's stored BMI.
        if (weight.getBmi() == null || weight.getBmi() == 0) {
            weight = fillWeightBmi(weight, userInfo.getHeight());
        }
        if (weight.needFillData()){
            // userInfo.getHeight() is in centimetres here. The composition method divides it by
            // 100 itself.
            weight = fillWeightComposition(weight, userInfo.getSex(), userInfo.getHeight(), userInfo.getBirthday().getTime(), userInfo.getWaist(), userInfo.getAge());
        }
        return weight;
    }

    /**
     * Same two steps as fillWeightRecord, applied to a daily average. fillDailyBmi stores BMI but
     * no level.
     */
    public static WeightAverageDailyRecord fillDailyRecord(WeightAverageDailyRecord day, WeightUserInfo userInfo) {
        if (day == null) {
            return null;
        }
        if (day.getBmi() == null || day.getBmi() == 0) {
            day = fillDailyBmi(day, userInfo.getHeight());
        }
        if (day.needFillData()){
            day = fillDailyComposition(day, userInfo.getSex(), userInfo.getHeight(), userInfo.getBirthday().getTime(), userInfo.getWaist(), userInfo.getAge());
        }
        return day;
    }

    /**
     * Weekly variant of the same BMI-then-composition sequence.
     */
    public static WeightAverageWeeklyRecord fillWeeklyRecord(WeightAverageWeeklyRecord weekly, WeightUserInfo userInfo) {
        if (weekly == null) {
            return null;
        }
        if (weekly.getBmi() == null || weekly.getBmi() == 0) {
            weekly = fillWeeklyBmi(weekly, userInfo.getHeight());
        }

        if (weekly.needFillData()){
            weekly = fillWeeklyComposition(weekly, userInfo.getSex(), userInfo.getHeight(), userInfo.getBirthday().getTime(), userInfo.getWaist(), userInfo.getAge());
        }
         return weekly;
    }

    /**
     * Monthly variant of the same BMI-then-composition sequence.
     */
    public static WeightAverageMonthlyRecord fillMonthlyRecord(WeightAverageMonthlyRecord monthly, WeightUserInfo userInfo) {
        if (monthly == null) {
            return null;
        }
        if (monthly.getBmi() == null || monthly.getBmi() == 0) {
            monthly = fillMonthlyBmi(monthly, userInfo.getHeight());
        }

        if (monthly.needFillData()){
            monthly = fillMonthlyComposition(monthly, userInfo.getSex(), userInfo.getHeight(), userInfo.getBirthday().getTime(), userInfo.getWaist(), userInfo.getAge());
        }
        return monthly;
    }

    /**
     * 数据完整性校验
     *
     * @param weightRecord
     * @return true 表示记录无效
     */
    public static boolean validateWeightRecord(WeightRecord weightRecord) {
        // A missing id, weight or measurement date rejects the record. So does a weight equal to
        // zero, compared as a double.
        if (weightRecord == null || weightRecord.getId() == null || weightRecord.getWeight() == null || weightRecord.getWeight().doubleValue() == 0 || weightRecord.getMeasurementDate() == null) {
            Logger.log(logTag, " Invalid weightRecord：" + weightRecord);
            return true;
        }

        if (weightRecord.getMeasurementDate() != null) {
            // A measurement date that getMeasurementDate_Date cannot return as a Date also marks
            // the record invalid.
            Date date = weightRecord.getMeasurementDate_Date();
            if (date == null) {
                Logger.log(logTag, " Invalid weightRecord " + " Measurement_date：" + weightRecord);
                return true;
            }
            // A null or zero update time takes the measurement time in epoch milliseconds.
            if (weightRecord.getUpdated() == null || weightRecord.getUpdated() == 0) {
                weightRecord.setUpdated(date.getTime());
            }
            // A missing created value is copied from the raw measurement date, the same value type
            // the getter returns.
            if (weightRecord.getCreated() == null) {
                weightRecord.setCreated(weightRecord.getMeasurementDate());
            }
            weightRecord.getMeasurementDate();

        }
        // A record that passes validation is mutated with defaults: deleted becomes 0 and
        // isUpdated becomes false when they are null.
        if (weightRecord.getDeleted() == null) {
            weightRecord.setDeleted(0);
        }
        if (weightRecord.getIsUpdated() == null) {
            weightRecord.setIsUpdated(false);
        }
        return false;
    }

    /**
     * Builds a manual record stamped with the current time and a random UUID id. Height is in
     * centimetres. Example: sex 2, weight 0, height 170 gives weight 50, BMI 50 / 1.7² = 17.30,
     * rounded to 17.3, and level 0.
     */
    public static WeightRecord createWeightRecord(long userId, String clientId, int sex, double height, double weight) {
        WeightRecord weightRecord = new WeightRecord();
        weightRecord.setUserId(userId);
        weightRecord.setMeasurementDate_Date(new Date());
        weightRecord.setAppType(AppConfig.getAppType());
        weightRecord.setClientId(clientId);
        weightRecord.setUpdated(System.currentTimeMillis());

        // Device fields get empty or zero values and ip gets a literal string, so the record
        // carries no device identity.
        weightRecord.setDeviceId("");
        weightRecord.setDeviceType(0);
        weightRecord.setDeviceUserNo(0);
        // created takes the measurement date just set above, so the two stay equal on a new
        // record.
        weightRecord.setCreated(weightRecord.getMeasurementDate());
        weightRecord.setIp("ip");
        weightRecord.setId(StringUtil.randomUuid());
        // 未给出体重时按性别使用默认体重
        if (weight == 0) {
            if (sex == 1) {
                weight = 65;
            } else {
                weight = 50;
            }
        }
        weightRecord.setWeight(weight);
        // Sets both BMI and level. Composition fields are left unset because this record has no
        // resistance value.
        weightRecord = fillWeightBmi(weightRecord, height);
        return weightRecord;
    }


    /**
     * -填充每日体重体脂数据
     *
     * @param sex 用户性别 1 ： 男， 其他： 女
     */
    public static WeightAverageDailyRecord fillDailyComposition(WeightAverageDailyRecord day, int sex, double userHeight, long birthday, double waist, int age) {
        // A null record is returned as null without touching the other arguments.
        if (day == null) {
            return day;
        }
        boolean isMan = true;
        if (sex != 1) {
            isMan = false;
        }
        // Composition is computed only when resistance50k is positive. Otherwise the day is
        // returned unchanged, and any old composition values stay as they were.
        if (day.getResistance50k() != null && day.getResistance50k() > 0) {
            //体脂肪率
            double bida500 = day.getResistance50k();
            // Converts centimetres to metres, for example 175 to 1.75. The metre value feeds
            // calcPbf, calcWater and calcMuscleControl.
            double height = userHeight / 100; // 身高
            // getWeight is unboxed, so the daily weight must be non-null.
            double weight = day.getWeight();// 体重

            // age1 comes from the birthday and feeds the BodyComposition calls. The int age
            // parameter is what gets stored and what calcFatControl uses.
            double age1 = AgeCalculator.calculateAge(birthday);
            // Body-fat rate is the root of the chain. Muscle, protein, fat, lean weight and both
            // control values all depend on it.
            double pbf = WeightUtil.calcPbf(isMan, day.getWeight(), height, waist, age1, bida500, false);
            day.setPbf(pbf);
            //肌肉
            double muscle = WeightUtil.calcMuscle(isMan, day.getWeight(), pbf);
            day.setMuscle(muscle);
            //骨量
            double bone = WeightUtil.calcBone(isMan, muscle);
            day.setBone(bone);
            //水分
            double water = WeightUtil.calcWater(isMan, height, day.getWeight(), bida500);
            day.setWater(water);

            day.setAge(age);
            day.setSex(sex);

            //内脏脂肪等级
            double visceralFat = WeightUtil.calcVisceralFat(isMan, day.getBmi(), bida500, age1);
            day.setVisceralFat(visceralFat);

            double basalMetabolism = WeightUtil.calcBasalMetabolism(isMan, weight, pbf);
            day.setBasalMetabolism(basalMetabolism);
            // Water and bone are read back from the record, so their setters must run before this
            // line.
            double protein = WeightUtil.calcProtein(isMan, weight, pbf, day.getWater(), day.getBone());
            day.setProtein(protein);

            double skeletonMuscle = WeightUtil.calcSkeletonMuscle(weight, day.getWater());
            day.setSkeletonMuscle(skeletonMuscle);

            double fatControl = WeightUtil.calcFatControl(age, weight, pbf, day.getBmi(), sex);
            day.setFatControl(fatControl);

            // Height here is already in metres, which is what the height bands of
            // getStandardFatMass and getStandardMuscleMass expect.
            double muscleControl = WeightUtil.calcMuscleControl(height, weight, pbf, day.getBmi(), sex);
            day.setMuscleControl(muscleControl);
            double fat = WeightUtil.calcFatMass(weight, pbf);
            day.setFat(fat);
            //瘦体重
            double leanBodyWeight = WeightUtil.calcLeanBodyWeight(weight, day.getFat());
            day.setLeanBodyWeight(leanBodyWeight);
            //肌肉量率
            double muscleLevel = WeightUtil.calcRateOfMuscle(muscle, weight);
            day.setRateOfMuscle(muscleLevel);
        }
        return day;
    }


    /**
     * -填充每月体重体脂数据
     *
     * @param sex 用户性别 1 ： 男， 其他： 女
     */
    public static WeightAverageMonthlyRecord fillMonthlyComposition(WeightAverageMonthlyRecord month, int sex, double userHeight, long birthday, double waist, int age) {
        // Monthly copy of the daily chain. The same order of setters and the same non-null weight
        // requirement apply.
        if (month == null) {
            return month;
        }
        boolean isMan = true;
        if (sex != 1) {
            isMan = false;
        }
        // Skipped entirely unless the monthly resistance50k is positive.
        if (month.getResistance50k() != null && month.getResistance50k() > 0) {
            //体脂肪率
            double bida500 = month.getResistance50k();
            double height = userHeight / 100; // 身高
            double weight = month.getWeight();// 体重

            double age1 = AgeCalculator.calculateAge(birthday);
            double pbf = WeightUtil.calcPbf(isMan, month.getWeight(), height, waist, age1, bida500, false);
            month.setPbf(pbf);
            //肌肉
            double muscle = WeightUtil.calcMuscle(isMan, month.getWeight(), pbf);
            month.setMuscle(muscle);
            //骨量
            double bone = WeightUtil.calcBone(isMan, muscle);
            month.setBone(bone);
            //水分
            double water = WeightUtil.calcWater(isMan, height, month.getWeight(), bida500);
            month.setWater(water);

            month.setAge(age);
            month.setSex(sex);

            //内脏脂肪等级
            double visceralFat = WeightUtil.calcVisceralFat(isMan, month.getBmi(), bida500, age1);
            month.setVisceralFat(visceralFat);

            double basalMetabolism = WeightUtil.calcBasalMetabolism(isMan, weight, pbf);
            month.setBasalMetabolism(basalMetabolism);
            double protein = WeightUtil.calcProtein(isMan, weight, pbf, month.getWater(), month.getBone());
            month.setProtein(protein);

            double skeletonMuscle = WeightUtil.calcSkeletonMuscle(weight, month.getWater());
            month.setSkeletonMuscle(skeletonMuscle);

            double fatControl = WeightUtil.calcFatControl(age, weight, pbf, month.getBmi(), sex);
            month.setFatControl(fatControl);

            double muscleControl = WeightUtil.calcMuscleControl(height, weight, pbf, month.getBmi(), sex);
            month.setMuscleControl(muscleControl);
            double fat = WeightUtil.calcFatMass(weight, pbf);
            month.setFat(fat);
            //瘦体重
            double leanBodyWeight = WeightUtil.calcLeanBodyWeight(weight, month.getFat());
            month.setLeanBodyWeight(leanBodyWeight);
            //肌肉量率
            double muscleLevel = WeightUtil.calcRateOfMuscle(muscle, weight);
            month.setRateOfMuscle(muscleLevel);
        }
        return month;
    }

    /**
     * -填充每周体重体脂数据
     *
     * @param sex 用户性别 1 ： 男， 其他： 女
     */
    public static WeightAverageWeeklyRecord fillWeeklyComposition(WeightAverageWeeklyRecord week, int sex, double userHeight, long birthday, double waist, int age) {
        // Weekly copy of the daily chain, with the same ordering constraints.
        if (week == null) {
            return week;
        }
        boolean isMan = true;
        if (sex != 1) {
            isMan = false;
        }
        // Skipped entirely unless the weekly resistance50k is positive.
        if (week.getResistance50k() != null && week.getResistance50k() > 0) {
            //体脂肪率
            double bida500 = week.getResistance50k();
            double height = userHeight / 100; // 身高
            double weight = week.getWeight();// 体重

            double age1 = AgeCalculator.calculateAge(birthday);
            double pbf = WeightUtil.calcPbf(isMan, week.getWeight(), height, waist, age1, bida500, false);
            week.setPbf(pbf);
            //肌肉
            double muscle = WeightUtil.calcMuscle(isMan, week.getWeight(), pbf);
            week.setMuscle(muscle);
            //骨量
            double bone = WeightUtil.calcBone(isMan, muscle);
            week.setBone(bone);
            //水分
            double water = WeightUtil.calcWater(isMan, height, week.getWeight(), bida500);
            week.setWater(water);

            week.setAge(age);
            week.setSex(sex);

            //内脏脂肪等级
            double visceralFat = WeightUtil.calcVisceralFat(isMan, week.getBmi(), bida500, age1);
            week.setVisceralFat(visceralFat);

            double basalMetabolism = WeightUtil.calcBasalMetabolism(isMan, weight, pbf);
            week.setBasalMetabolism(basalMetabolism);
            double protein = WeightUtil.calcProtein(isMan, weight, pbf, week.getWater(), week.getBone());
            week.setProtein(protein);

            double skeletonMuscle = WeightUtil.calcSkeletonMuscle(weight, week.getWater());
            week.setSkeletonMuscle(skeletonMuscle);

            double fatControl = WeightUtil.calcFatControl(age, weight, pbf, week.getBmi(), sex);
            week.setFatControl(fatControl);

            double muscleControl = WeightUtil.calcMuscleControl(height, weight, pbf, week.getBmi(), sex);
            week.setMuscleControl(muscleControl);
            double fat = WeightUtil.calcFatMass(weight, pbf);
            week.setFat(fat);
            //瘦体重
            double leanBodyWeight = WeightUtil.calcLeanBodyWeight(weight, week.getFat());
            week.setLeanBodyWeight(leanBodyWeight);
            //肌肉量率
            double muscleLevel = WeightUtil.calcRateOfMuscle(muscle, weight);
            week.setRateOfMuscle(muscleLevel);
        }
        return week;
    }


    /**
     * -填充体重体脂数据
     *
     * @param sex 用户性别 1 ： 男， 其他： 女
     */
    public static WeightRecord fillWeightComposition(WeightRecord newWeight, int sex, double userHeight, long birthday, double waist, int age) {
        // Composition for a single weigh-in. The steps match the averaged variants, except that
        // pbf is computed before the weight local is read.
        if (newWeight == null) {
            return newWeight;
        }
        boolean isMan = true;
        if (sex != 1) {
            isMan = false;
        }
        // Skipped unless resistance50k is positive, so a record without resistance keeps only
        // weight and BMI.
        if (newWeight.getResistance50k() != null && newWeight.getResistance50k() > 0) {
            //体脂肪率
            double bida500 = newWeight.getResistance50k();
            double height = userHeight / 100; // 身高

            double age1 = AgeCalculator.calculateAge(birthday);
            double pbf = WeightUtil.calcPbf(isMan, newWeight.getWeight(), height, waist, age1, bida500, false);

            double weight = newWeight.getWeight();// 体重
            newWeight.setPbf(pbf);
            //肌肉
            double muscle = WeightUtil.calcMuscle(isMan, newWeight.getWeight(), pbf);
            newWeight.setMuscle(muscle);
            //骨量
            double bone = WeightUtil.calcBone(isMan, muscle);
            newWeight.setBone(bone);
            //水分
            double water = WeightUtil.calcWater(isMan, height, newWeight.getWeight(), bida500);
            newWeight.setWater(water);

            newWeight.setAge(age);
            newWeight.setSex(sex);

            //内脏脂肪等级
            double visceralFat = WeightUtil.calcVisceralFat(isMan, newWeight.getBmi(), bida500, age1);
            newWeight.setVisceralFat(visceralFat);

            double basalMetabolism = WeightUtil.calcBasalMetabolism(isMan, weight, pbf);
            newWeight.setBasalMetabolism(basalMetabolism);
            double protein = WeightUtil.calcProtein(isMan, weight, pbf, newWeight.getWater(), newWeight.getBone());
            newWeight.setProtein(protein);

            double skeletonMuscle = WeightUtil.calcSkeletonMuscle(weight, newWeight.getWater());
            newWeight.setSkeletonMuscle(skeletonMuscle);

            double fatControl = WeightUtil.calcFatControl(age, weight, pbf, newWeight.getBmi(), sex);
            newWeight.setFatControl(fatControl);

            double muscleControl = WeightUtil.calcMuscleControl(height, weight, pbf, newWeight.getBmi(), sex);
            newWeight.setMuscleControl(muscleControl);
            double fat = WeightUtil.calcFatMass(weight, pbf);
            newWeight.setFat(fat);
            //瘦体重
            double leanBodyWeight = WeightUtil.calcLeanBodyWeight(weight, newWeight.getFat());
            newWeight.setLeanBodyWeight(leanBodyWeight);
            //肌肉量率
            double muscleLevel = WeightUtil.calcRateOfMuscle(muscle, weight);
            newWeight.setRateOfMuscle(muscleLevel);
        }
        return newWeight;
    }

    /**
     * 基础代谢率
     */
    public static double calcBasalMetabolism(boolean isMan, double weight, double pbf) {
        // Delegates to BodyComposition.estimateBodyWater and rounds half-up to one decimal. new
        // BigDecimal(double) throws NumberFormatException for NaN or infinity.
        double basalMetabolism = BodyComposition.estimateBodyWater(isMan, weight, pbf);
        BigDecimal b = new BigDecimal(basalMetabolism);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 水分含量
     */
    public static double calcWater(boolean isMan, double height, double weight, double bida500) {
        // Returned without rounding, unlike calcBone or calcPbf.
        double water = BodyComposition.estimateMetabolicRate(isMan, height, weight, bida500);
        return water;
    }

    /**
     * 骨量
     */
    public static double calcBone(boolean isMan, double muscle) {
        // Delegates to BodyComposition.strideFactor, then rounds half-up to one decimal, for
        // example 3.15 to 3.2 if exactly representable.
        double bone = BodyComposition.strideFactor(isMan, muscle);
        BigDecimal b = new BigDecimal(bone);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 肌肉
     */
    public static double calcMuscle(boolean isMan, double weight, double pbf) {
        // Returned unrounded. calcRateOfMuscle divides this raw value by weight.
        double muscle = BodyComposition.leanMassRatio(isMan, weight, pbf);
        return muscle;
    }

    /**
     * 体脂肪率
     */
    public static double calcPbf(boolean isMan, double weight, double height, double waist, double age, double bida500, boolean isWaist) {
        // Every caller in this class passes isWaist as false. The result is rounded half-up to one
        // decimal.
        double fatRate = BodyComposition.estimateEnergy(isMan, weight, height, waist, age, bida500, isWaist);
        BigDecimal b = new BigDecimal(fatRate);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 内脏脂肪等级
     */
    public static double calcVisceralFat(boolean isMan, double bmi, double bida500, double age) {
        // Delegates to BodyComposition.estimateBoneMass and rounds to one decimal.
        double visceralFat = BodyComposition.estimateBoneMass(isMan, bmi, bida500, age);
        BigDecimal b = new BigDecimal(visceralFat);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 蛋白质率  (%)
     */
    public static double calcProtein(boolean isMan, double weight, double fatPercent, double water, double bone) {
        // Passed straight through from BodyComposition.estimateFatPercent without rounding.
        double protein = BodyComposition.estimateFatPercent(isMan, weight, fatPercent, water, bone);
        return protein;
    }

    /**
     * 骨骼肌
     * <p>
     * 公式： 总身体水分* 0.8442 *体重* 0.01 - 2.9903
     */
    public static double calcSkeletonMuscle(double weight, double water) {
        // A water value of zero or less gives 0.0. Example: water 55 and weight 70 give 55 ×
        // 0.8442 × 70 × 0.01 − 2.9903 = 29.51, rounded to 29.5.
        double skeletonMuscle = 0.0d;
        if (water > 0) {
            skeletonMuscle = water * 0.8442 * weight * 0.01 - 2.9903;
        }
        BigDecimal b = new BigDecimal(skeletonMuscle);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 脂肪控制
     */
    public static double calcFatControl(int age, double weight, double pbf, double bmi, int sex) {
        // The result is kilograms of fat to gain (positive) or lose (negative) to reach the
        // standard range. Example: a man aged 30 weighing 80 kg with pbf 25 carries 20 kg of fat
        // against a range of 10.4 to 18.4, so the result is −1.6.
        if (sex == 1) {
            // sentinel value returned for this BMI / body-fat combination
            if (bmi > 22.0 && pbf < 12.0) {
                return -65536.0;
            }
            return calcBodyFatDeviation(age, weight, pbf);
        }
        // The female sentinel applies when BMI is above 20 and pbf is below 22.
        if (bmi > 20.0 && pbf < 22.0) {
            return -65536.0;
        }
        return calcFemaleBodyFatDeviation(age, weight, pbf);
    }


    /**
     * 肌肉控制
     */
    public static double calcMuscleControl(double height, double weight, double pbf, double bmi, int sex) {
        // Example: a man 1.75 m tall weighing 80 kg with pbf 25 has a reference of 76 − 19 − 0.13
        // = 56.87, so the result is 49.4 − 56.87 = −7.47.
        if (sex == 1) {
            // sentinel value returned for this BMI / body-fat combination
            if (bmi > 22.0 && pbf < 12.0) {
                return -65536.0;
            }
            return getStandardFatMass(height) - calcMuscleReference(true, weight, pbf);
        }
        if (bmi > 20.0 && pbf < 22.0) {
            return -65536.0;
        }
        // Example: a woman 1.62 m tall weighing 60 kg with pbf 30 has a reference of 39.518, so
        // the result is 36.5 − 39.518 = −3.018.
        return getStandardMuscleMass(height) - calcMuscleReference(false, weight, pbf);
    }

    public static double getStandardFatMass(double height) {
        // Three height bands in metres: below 1.6, 1.6 to 1.7 inclusive, and above 1.7. A height
        // of exactly 1.7 still returns 44.
        if (height < 1.6) {
            return 38.5d;
        } else if (height <= 1.7) {
            return 44d;
        } else {
            return 49.4d;
        }
    }

    public static double calcBodyFatDeviation(int age, double weight, double bodyFatRate) {
        // Converts the percentage to kilograms. For example, 25% of 80 kg is 20 kg.
        double bodyFat = bodyFatRate / 100 * weight;
        double standartMin = 0;
        double standartMax = 0;

        // For ages up to 39 the range is 13% to 23% of weight. From age 40 the upper bound rises
        // to 24%.
        if (age <= 39) {
            standartMin = weight * 0.13d;
            standartMax = weight * 0.23d;
        } else {
            standartMin = weight * 0.13d;
            standartMax = weight * 0.24d;
        }

        double fatDeviation = 0;
        // Below the range the result is positive, the shortfall. Above it the result is negative,
        // the excess. Inside it, including both bounds, the result is zero.
        if (bodyFat < standartMin) {
            fatDeviation = standartMin - bodyFat;
        } else if (bodyFat > standartMax) {
            fatDeviation = standartMax - bodyFat;
        } else {
            fatDeviation = 0;
        }
        return fatDeviation;
    }

    public static double getStandardMuscleMass(double height) {
        // Height bands in metres: below 1.5, 1.5 to 1.6 inclusive, and above 1.6.
        if (height < 1.5) {
            return 29.1d;
        } else if (height <= 1.6) {
            return 32.9d;
        } else {
            return 36.5d;
        }
    }

    public static double calcFatMass(double weight, double pbf) {
        // Unrounded. For example, 70 kg at pbf 20 gives 14.0 kg.
        return weight * (pbf / 100);
    }

    public static double calcFemaleBodyFatDeviation(int age, double weight, double bodyFatRate) {
        // Example: a woman aged 30 weighing 60 kg with pbf 20 has 12 kg of fat against a minimum
        // of 13.2, so the result is +1.2. From age 40 the range is 23% to 35% instead of 22% to
        // 34%.
        double bodyFat = bodyFatRate / 100 * weight;
        double standartMin = 0;
        double standartMax = 0;

        if (age <= 39) {
            standartMin = weight * 0.22d;
            standartMax = weight * 0.34d;
        } else {
            standartMin = weight * 0.23d;
            standartMax = weight * 0.35d;
        }

        double fatDeviation = 0;
        if (bodyFat < standartMin) {
            fatDeviation = standartMin - bodyFat;
        } else if (bodyFat > standartMax) {
            fatDeviation = standartMax - bodyFat;
        } else {
            fatDeviation = 0;
        }
        return fatDeviation;
    }

    public static double calcRateOfMuscle(double muscle, double weight) {
        // Muscle as a percentage of weight, for example 50 / 70 × 100 = 71.43. No guard exists, so
        // a weight of zero gives NaN or infinity.
        return (muscle / weight) * 100;
    }

    private static double calcMuscleReference(boolean isManl, double weight, double bodyFatRate) {
        if (isManl) {
            // Male reference: 0.95 × weight × (1 − pbf/100) − 0.13.
            return 0.95 * weight - bodyFatRate * 0.0095 * weight - 0.13;
        } else {
            // Female reference: 0.914 × weight × (1 − pbf/100) + 1.13. For example, 60 kg at pbf
            // 30 gives 39.518.
            return 0.914 * weight + 1.13 - bodyFatRate * 0.00914 * weight;
        }
    }

    public static double calcLeanBodyWeight(double weight, double fat) {
        // Weight minus fat, for example 70 − 14 = 56.
        return weight - fat;
    }

    public int classifyBmi(double bmi) {
        {
            // Maps BMI below 18.5 to 0, 18.5 up to 24 to 1, and 24 up to 28 to 3. Everything else,
            // including 28 and above, maps to 2. For example, 22.9 gives 1 and 30 gives 2.
            if (bmi < 18.5) {
                return 0;
            } else if (bmi >= 18.5 && bmi < 24.0) {
                return 1;
            } else if (bmi >= 24.0 && bmi < 28.0) {
                return 3;
            } else {
                return 2;
            }
        }
    }


    public static WeightRecord fillWeightBmi(WeightRecord weight, double userHeight) {

        // userHeight is in centimetres and is converted to metres. The record and its weight must
        // be non-null.
        double h = userHeight / 100;
        double bmi = calcBmi(weight.getWeight(), h);
        int bmiThreshold = getInstance().classifyBmi(bmi);
        weight.setBmi(bmi);
        // Only WeightRecord gets a level. The averaged records store BMI alone.
        weight.setLevel(bmiThreshold);
        return weight;
    }


    public static WeightAverageDailyRecord fillDailyBmi(WeightAverageDailyRecord day, double userHeight) {

        // Stores BMI only. The averaged records receive no level from this class.
        double h = userHeight / 100;
        double bmi = calcBmi(day.getWeight(), h);
        int bmiThreshold = getInstance().classifyBmi(bmi);
        day.setBmi(bmi);
        return day;
    }

    public static WeightAverageMonthlyRecord fillMonthlyBmi(WeightAverageMonthlyRecord month, double userHeight) {

        // Monthly BMI from the monthly average weight, with height converted from centimetres.
        double h = userHeight / 100;
        double bmi = calcBmi(month.getWeight(), h);
        int bmiThreshold = getInstance().classifyBmi(bmi);
        month.setBmi(bmi);

        return month;
    }

    public static WeightAverageWeeklyRecord fillWeeklyBmi(WeightAverageWeeklyRecord week, double userHeight) {

        // Weekly BMI from the weekly average weight, with height converted from centimetres.
        double h = userHeight / 100;
        double bmi = calcBmi(week.getWeight(), h);
        int bmiThreshold = getInstance().classifyBmi(bmi);
        week.setBmi(bmi);
        return week;
    }


    public static double calcBmi(double weight, double height) {
        double bmi = 0.0d;
        // A height of zero leaves BMI at 0.0. The fill*Record methods treat 0.0 as missing, so it
        // is recalculated on each fill.
        if (height != 0) {
            bmi = weight / (height * height);
        }
        // Example: 70 kg at 1.75 m gives 22.857, rounded half-up to 22.9. The weight must be
        // finite, or BigDecimal throws.
        BigDecimal b = new BigDecimal(bmi);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }




}
