/*
 * Classifies body-composition readings into numeric levels and maps each level to a localized
 * string from the Android resources. Each level method compares its input against fixed cutoffs,
 * most of them chosen by sex and by an age, weight or height band. Many of them first pass the
 * reading through roundToOneDecimal, so the cutoffs are tested against the one-decimal value. Each
 * description method calls its matching level method and switches on the result to read a string
 * through the Context; some return null when context is null and the rest use it directly.
 * getBodyScore, getAdjustedIndex, getBodyType and getStandardValueByAge derive scores, offsets and
 * combined categories, and every method is static with no shared state.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import gz.calrovia.weidong.R;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 体成分计算工具类
 * <p>计算各个指标</p>
 */
public class BodyIndexCalculator {

    /**
     * 保留一位小数
     */
    public static double roundToOneDecimal(double src) {
        // Rounds to one decimal. A whole-number result is returned from Math.round directly.
        // Otherwise BigDecimal rounds the shortest decimal form of src half-up. For example, 23.96
        // gives 240 / 10.0 = 24.0 and returns 24.0, while 18.46 goes through BigDecimal and gives
        // 18.5.
        double rounded = Math.round(src * 10) / 10.0;
        double integerPart = (int) rounded;
        // When src is too large for an int, the cast saturates, rounded differs from integerPart,
        // and the BigDecimal path is taken. The two roundings also differ on negative halves: for
        // -1.25, Math.round(-12.5) gives -12, so rounded is -1.2, which is not whole. BigDecimal
        // HALF_UP then rounds away from zero and returns -1.3.
        return rounded != integerPart ? BigDecimal.valueOf(src).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() : integerPart;
    }

    /**
     * bmi等级,1:偏低,2:正常,3:肥胖,4:超胖
     *
     * @param bmi
     * @return
     */
    public static int getBmiLevel(double bmi) {
        int ret = 1;
        // Rounding happens before the cutoffs are tested, so the bands apply to the one-decimal
        // value. For example, 23.96 becomes 24.0 and lands in level 3, and 28.04 becomes 28.0,
        // which is still level 3 because 28 is inclusive there; 28.1 is level 4.
        bmi = roundToOneDecimal(bmi);
        if (bmi < 18.5) {
            ret = 1;
        } else if (bmi >= 18.5 && bmi < 24) {
            ret = 2;
        } else if (bmi >= 24 && bmi <= 28) {
            ret = 3;
        } else {
            ret = 4;
        }
        return ret;
    }


    public static String getBmiDescription(Context context, double bmi) {
        // A null context returns null before any level is computed.
        if (context == null) return null;
        // getBmiLevel returns only 1 to 4, so each result picks one of the four string cases.
        // Level 3 reads weight_fat1 and level 4 reads weight_fat2.
        final int level = getBmiLevel(bmi);
        String strDescription = null;
        switch (level) {
            case 2:
                strDescription = context.getResources().getString(R.string.weight_ideal);
                break;
            case 1://偏低
                strDescription = context.getResources().getString(R.string.weight_thin);
                break;
            case 3://偏胖
                strDescription = context.getResources().getString(R.string.weight_fat1);
                break;
            case 4://肥胖
                strDescription = context.getResources().getString(R.string.weight_fat2);
                break;
            default:
                strDescription = null;
                break;
        }
        return strDescription;
    }

    /**
     * 脂肪率等级：1:低；2:正常；3:偏高；4:很高.
     *
     * @param isMan   性别:true男，false女
     * @param age     年龄
     * @param bodyFat 脂肪率
     * @return
     */
    public static int getBodyFatLevel(boolean isMan, int age, double bodyFat) {
        int level = 1;
        // The age split is 39 and under against everything above, so any age over 39 uses the
        // second table. For example, a man of 30 with 22.96 rounds to 23.0, meets the 23 cutoff
        // and gets level 3.
        bodyFat = roundToOneDecimal(bodyFat);
        if (isMan) {
            if (age <= 39) {//小于等于39岁
                if (bodyFat < 13)
                    level = 1;
                else if (bodyFat >= 13 && bodyFat < 23)
                    level = 2;
                else if (bodyFat >= 23 && bodyFat < 28)
                    level = 3;
                else
                    level = 4;
            } else {//大于等于40岁
                if (bodyFat < 13)
                    level = 1;
                else if (bodyFat >= 13 && bodyFat < 24)
                    level = 2;
                else if (bodyFat >= 24 && bodyFat < 29)
                    level = 3;
                else
                    level = 4;
            }
        } else {
            if (age <= 39) {
                if (bodyFat < 22)
                    level = 1;
                else if (bodyFat >= 22 && bodyFat < 34)
                    level = 2;
                else if (bodyFat >= 34 && bodyFat < 39)
                    level = 3;
                else
                    level = 4;
            } else {
                if (bodyFat < 23)
                    level = 1;
                else if (bodyFat >= 23 && bodyFat < 35)
                    level = 2;
                else if (bodyFat >= 35 && bodyFat < 40)
                    level = 3;
                else
                    level = 4;
            }
        }
        return level;
    }

    public static String getBodyFatDescription(Context context, boolean isMan, int age, double bodyFat) {
        if (context == null) return null;
        // Level 1 reads weight_flat, the same string that the bone, water, muscle, metabolism and
        // score descriptions use for their lowest level.
        final int level = getBodyFatLevel(isMan, age, bodyFat);
        String strDescription = null;
        switch (level) {
            case 1:
                strDescription = context.getResources().getString(R.string.weight_flat);
                break;
            case 2://正常
                strDescription = context.getResources().getString(R.string.weight_ideal);
                break;
            case 3://偏高
                strDescription = context.getResources().getString(R.string.weight_high);
                break;
            case 4://很高
                strDescription = context.getResources().getString(R.string.weight_very_high);
                break;
            default:
                strDescription = null;
                break;
        }
        return strDescription;
    }

    /**
     * 获取骨量等级,1:偏低,2:正常
     *
     * @param isMan     性别:true男，false女
     * @param weight    体重(kg)
     * @param boneMuscl 骨量
     * @return
     */
    public static int getBoneMassLevel(boolean isMan, double weight, double boneMuscl) {
        int level = 1;
        // Only the bone value is rounded; weight picks the band as given. The middle band includes
        // both ends: 60 and 75 kg for men, 45 and 60 kg for women. For example, a woman of 60 kg
        // with 2.15 rounds to 2.2, meets the 2.2 cutoff and gets level 2.
        boneMuscl = roundToOneDecimal(boneMuscl);
        if (isMan) {
            if (weight < 60) {
                if (boneMuscl < 2.5)
                    level = 1;
                else
                    level = 2;
            } else if (weight >= 60 && weight <= 75) {
                if (boneMuscl < 2.9)
                    level = 1;
                else
                    level = 2;
            } else {
                if (boneMuscl < 3.2)
                    level = 1;
                else
                    level = 2;
            }
        } else {
            if (weight < 45) {
                if (boneMuscl < 1.8)
                    level = 1;
                else
                    level = 2;
            } else if (weight >= 45 && weight <= 60) {
                if (boneMuscl < 2.2)
                    level = 1;
                else
                    level = 2;
            } else {
                if (boneMuscl < 2.5)
                    level = 1;
                else
                    level = 2;
            }
        }
        return level;
    }

    public static String getBoneMassDescription(Context context, boolean isMan, double weight, double boneMuscl) {
        if (context == null) return null;
        // getBoneMassLevel returns only 1 or 2, so the result is weight_flat or weight_ideal.
        final int level = getBoneMassLevel(isMan, weight, boneMuscl);
        String strLevel = null;
        switch (level) {
            case 1:
                strLevel = context.getResources().getString(R.string.weight_flat);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取体水分等级,1:偏低,2:正常,3:偏高
     *
     * @param isMan       性别:true男，false女
     * @param skeMuscRate 体水分率
     * @return
     */
    public static int getBodyWaterLevel(boolean isMan, double skeMuscRate) {
        int level = 1;
        // The value is rounded before the tests. Men are normal from 55 up to but not including
        // 65, and women from 45 up to but not including 60; anything at or above the upper cutoff
        // is level 3.
        skeMuscRate = roundToOneDecimal(skeMuscRate);
        if (isMan) {
            if (skeMuscRate < 55)
                level = 1;
            else if (skeMuscRate >= 55 && skeMuscRate < 65)
                level = 2;
            else
                level = 3;
        } else {
            if (skeMuscRate < 45)
                level = 1;
            else if (skeMuscRate >= 45 && skeMuscRate < 60)
                level = 2;
            else
                level = 3;
        }
        return level;
    }

    public static String getBodyWaterDescription(Context context, boolean isMan, double skeMuscRate) {
        if (context == null) return null;
        // A null context returns null before the level is computed.
        final int level = getBodyWaterLevel(isMan, skeMuscRate);
        String strLevel = null;
        switch (level) {
            case 1://偏低
                strLevel = context.getResources().getString(R.string.weight_flat);
                break;
            case 2://正常
                // Level 2 maps to weight_ideal2 and level 3 to weight_ideal. The same split
                // appears in the muscle and body-score descriptions.
                strLevel = context.getResources().getString(R.string.weight_ideal2);
                break;
            case 3:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取肌肉等级,1:偏低,2:标准,3:优
     *
     * @param isMan   性别:true男，false女
     * @param height  肌肉量
     * @param bodyWat 身高(m)
     * @return
     */
    public static int getMuscleLevel(boolean isMan, double height, double bodyWat) {
        int level = 1;
        // Only the muscle value (height) is rounded, while the height in metres (bodyWat) picks
        // the band unrounded. Band edges 1.6/1.7 for men and 1.5/1.6 for women are inclusive in
        // the middle band. A NaN muscle value fails every comparison and ends in level 2.
        height = roundToOneDecimal(height);
        if (isMan) {
            if (bodyWat < 1.6) {
                if (height < 38.5)
                    level = 1;
                else if (height >= 38.5 && height < 46.6)
                    level = 2;
                else if (height >= 46.6)
                    level = 3;
                else
                    level = 2;
            } else if (bodyWat >= 1.6 && bodyWat <= 1.7) {
                // Middle band for men, from 1.6 to 1.7 inclusive. For example, height 1.65 with a
                // muscle value of 52.46 rounds to 52.5, meets the level 3 cutoff and gets level 3.
                if (height < 44)
                    level = 1;
                else if (height >= 44 && height < 52.5)
                    level = 2;
                else if (height >= 52.5)
                    level = 3;
                else
                    level = 2;
            } else {
                if (height < 49.4)
                    level = 1;
                else if (height >= 49.4 && height < 59.5)
                    level = 2;
                else if (height >= 59.5)
                    level = 3;
                else
                    level = 2;
            }
        } else {
            if (bodyWat < 1.5) {
                if (height < 29.1)
                    level = 1;
                else if (height >= 29.1 && height < 34.8)
                    level = 2;
                else if (height >= 34.8)
                    level = 3;
                else
                    level = 2;
            } else if (bodyWat >= 1.5 && bodyWat <= 1.6) {
                if (height < 32.9)
                    level = 1;
                else if (height >= 32.9 && height < 37.6)
                    level = 2;
                else if (height >= 37.6)
                    level = 3;
                else
                    level = 2;
            } else {
                // Top band for women, above 1.6. For example, a muscle value of 36.46 rounds to
                // 36.5 and reaches level 2.
                if (height < 36.5)
                    level = 1;
                else if (height >= 36.5 && height < 42.6)
                    level = 2;
                else if (height >= 42.6)
                    level = 3;
                else
                    level = 2;
            }
        }
        return level;
    }

    public static String getMuscleDescription(Context context, boolean isMan, double height, double bodyWat) {
        if (context == null) return null;
        // Level 2 maps to weight_ideal2 and level 3 to weight_ideal, the same split as the body
        // water description.
        final int level = getMuscleLevel(isMan, height, bodyWat);
        String strLevel = null;
        switch (level) {
            case 1:
                strLevel = context.getResources().getString(R.string.weight_flat);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.weight_ideal2);
                break;
            case 3:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取内脏脂肪等级,等级,1:标准 2:偏高, 3:过高
     *
     * @param value 内脏脂肪值
     * @return
     */
    public static final int getVisceralFatLevel(double value) {
        // The initial 2 is always overwritten by one of the three branches. After rounding, 9.96
        // becomes 10.0 and is level 2, while 9.94 becomes 9.9 and stays level 1.
        int level = 2;
        value = roundToOneDecimal(value);
        if (value < 10)
            level = 1;
        else if (value >= 10 && value < 15)
            level = 2;
        else level = 3;
        return level;
    }

    /**
     * 获取内脏脂肪等级描述
     *
     * @param value 内脏脂肪值
     * @return
     */
    public static String getVisceralFatDescription(Context context, double value) {
        if (context == null) return null;
        // Level 1, the lowest visceral reading, maps to weight_ideal; higher levels read
        // weight_high and weight_very_high.
        final int level = getVisceralFatLevel(value);
        String strVisceral = null;
        switch (level) {
            case 1:
                strVisceral = context.getResources().getString(R.string.weight_ideal);
                break;
            case 2:
                strVisceral = context.getResources().getString(R.string.weight_high);
                break;
            case 3:
                strVisceral = context.getResources().getString(R.string.weight_very_high);
                break;
            default:
                strVisceral = null;
                break;
        }
        return strVisceral;
    }

    /**
     * 获取基础代谢等级,1=偏低,2=标准
     *
     * @param isMan true,男性，false为女性
     * @param age   年龄
     * @param bmr   基础代谢
     * @return
     */
    public static final int getBasalMetabolismLevel(boolean isMan, int age, double bmr) {
        int level = 1;
        // The age bands are under 30, 30 to 49, 50 to 69, and 70 and up; negative ages fall into
        // the first band. For example, a woman of 55 with 1109.96 rounds to 1110.0, meets the 1110
        // cutoff and gets level 2.
        bmr = roundToOneDecimal(bmr);
        if (isMan) {
            if (age < 30) {
                if (bmr < 1550)
                    level = 1;
                else
                    level = 2;
            } else if (age >= 30 && age < 50) {
                if (bmr < 1500)
                    level = 1;
                else level = 2;
            } else if (age >= 50 && age < 70) {
                if (bmr < 1350)
                    level = 1;
                else level = 2;
            } else {
                if (bmr < 1220)
                    level = 1;
                else level = 2;
            }
        } else {
            if (age < 30) {
                if (bmr < 1210)
                    level = 1;
                else
                    level = 2;
            } else if (age >= 30 && age < 50) {
                if (bmr < 1170)
                    level = 1;
                else level = 2;
            } else if (age >= 50 && age < 70) {
                if (bmr < 1110)
                    level = 1;
                else level = 2;
            } else {
                if (bmr < 1010)
                    level = 1;
                else
                    level = 2;
            }
        }
        return level;
    }

    public static String getBasalMetabolismDescription(Context context, boolean isMan, int age, double bmr) {
        if (context == null) return null;
        // getBasalMetabolismLevel returns only 1 or 2, so the result is weight_flat or
        // weight_ideal.
        final int level = getBasalMetabolismLevel(isMan, age, bmr);
        String strLevel = null;
        switch (level) {
            case 1:
                strLevel = context.getResources().getString(R.string.weight_flat);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;

            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取身体得分等级,1:较差,2:标准,3:优
     *
     * @param bodyScore 得分
     * @return
     */
    public static int getBodyScoreLevel(double bodyScore) {
        int level = 1;
        // Values produced by getBodyScore are clamped to at least 19, so such a score never
        // reaches level 1 here; it lands in level 2 when below 20 and level 3 otherwise.
        bodyScore = roundToOneDecimal(bodyScore);
        if (bodyScore < 16)
            level = 1;
        else if (bodyScore >= 16 && bodyScore < 20)
            level = 2;
        else
            level = 3;
        return level;
    }

    public static String getBodyScoreDescription(Context context, double bodyScore) {
        if (context == null) return null;
        // A null context returns null before the level is computed.
        final int level = getBodyScoreLevel(bodyScore);
        String strLevel = null;
        switch (level) {
            case 1:
                strLevel = context.getResources().getString(R.string.weight_flat);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.weight_ideal2);
                break;
            case 3:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 计算身体得分,结果限制在19-100之间
     *
     * @param isMan       性别:true男，false女
     * @param bodyFatRate 体脂率
     * @param bmi         BMI
     * @return 身体得分
     */
    public static int getBodyScore(boolean isMan, double bodyFatRate, double bmi) {
        double score;
        // The score starts from 90 and is adjusted by how far body fat and BMI sit from a pivot.
        // Men use fat pivots of 14 and 18 and BMI pivots of 21 and 23; women use fat pivots of 24
        // and 28 and BMI pivots of 19 and 21. For example, a man with fat 16 and BMI 22 gets 90 -
        // 2 + 2 = 90, and one with fat 20 and BMI 25 gets 90 - 4 - 2 = 84.
        if (isMan) {
            if (bodyFatRate <= 18) {
                if (bmi >= 21)
                    score = 90 - (bodyFatRate - 14) + (bmi - 21) * 2;
                else
                    score = 90 - (bodyFatRate - 14) * 0.5 + (bmi - 21) * 4;
            } else {
                if (bmi > 23)
                    score = 90 - (bodyFatRate - 18) * 2 - (bmi - 23);
                else
                    score = 90 - (bodyFatRate - 18) * 2 - (23 - bmi);
            }
        } else {
            // For example, a woman with fat 30 and BMI 20 takes the upper-fat branch: 90 - 4 - (21
            // - 20) = 85. With fat 26 and BMI 18: 90 - 1 - 4 = 85.
            if (bodyFatRate <= 28) {
                if (bmi >= 19)
                    score = 90 - (bodyFatRate - 24) + (bmi - 19) * 2;
                else
                    score = 90 - (bodyFatRate - 24) * 0.5 + (bmi - 19) * 4;
            } else {
                if (bmi >= 21)
                    score = 90 - (bodyFatRate - 28) * 2 - (bmi - 21);
                else
                    score = 90 - (bodyFatRate - 28) * 2 - (21 - bmi);
            }
        }
        // Math.round rounds halves upward, so 89.5 becomes 90. The clamp then keeps the result
        // within 19 to 100, including 19, and any raw score of 19 or lower becomes 19.
        int ret = (int) Math.round(score);
        if (ret > 100) {
            ret = 100;
        } else if (ret <= 19) {
            ret = 19;
        }
        return ret;
    }

    /**
     * 获取身体等级字符串: 隐藏性肥胖\脂肪\肌肉性肥胖\运动不足\标准\健壮壮硕\隐形苗条\模特\健美
     *
     * @param context
     * @param bodyTypeLevel    脂肪等级
     * @param visceralFatLevel 肌肉等级
     * @return
     */
    public static String getBodyTypeDescription(Context context, int bodyTypeLevel, int visceralFatLevel) {
        if (context == null) return null;
        // The arguments pass through unchanged, so bodyTypeLevel is read by getBodyType as the fat
        // level and visceralFatLevel as the muscle level.
        final int level = getBodyType(bodyTypeLevel, visceralFatLevel);
        String strLevel = null;
        // getBodyType returns 1 to 9, with 5 for any combination it does not match, so each result
        // selects one of the nine body_type strings.
        switch (level) {
            case 1:
                strLevel = context.getResources().getString(R.string.body_type_recessive_fat);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.body_type_fat);
                break;
            case 3:
                strLevel = context.getResources().getString(R.string.body_type_strong_fat);
                break;
            case 4:
                strLevel = context.getResources().getString(R.string.body_type_lack_of_exercises);
                break;
            case 5:
                strLevel = context.getResources().getString(R.string.body_type_normal);
                break;
            case 6:
                strLevel = context.getResources().getString(R.string.body_type_robust);
                break;
            case 7:
                strLevel = context.getResources().getString(R.string.body_type_thin);
                break;
            case 8:
                strLevel = context.getResources().getString(R.string.body_type_model);
                break;
            case 9:
                strLevel = context.getResources().getString(R.string.body_type_bodybuilding);
                break;

            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 根据指标值对给定数值进行加减调整
     */
    public static int getAdjustedIndex(boolean isMan, double height, int value) {
        // The offset depends only on the band of height and never leaves value unchanged: it runs
        // from -3 to +5 and skips 0. Men move from negative to positive offsets at 24 and women at
        // 32. For example, a man with height 25 and value 30 gets 31.
        if (isMan) {
            if (height < 14) {
                return value - 3;
            } else if (height >= 14 && height < 19) {
                return value - 2;
            } else if (height >= 19 && height < 24) {
                return value - 1;
            } else if (height >= 24 && height < 27) {
                return value + 1;
            } else if (height >= 27 && height < 30) {
                return value + 2;
            } else if (height >= 30 && height < 33) {
                return value + 3;
            } else if (height >= 33 && height < 36) {
                return value + 4;
            } else {
                return value + 5;
            }
        } else {
            // Women's bands are wider and shifted upward; for example, height 33 with value 30
            // gives 31, and height 20 gives 27.
            if (height < 24) {
                return value - 3;
            } else if (height >= 24 && height < 28) {
                return value - 2;
            } else if (height >= 28 && height < 32) {
                return value - 1;
            } else if (height >= 32 && height < 35) {
                return value + 1;
            } else if (height >= 35 && height < 38) {
                return value + 2;
            } else if (height >= 38 && height < 42) {
                return value + 3;
            } else if (height >= 42 && height < 46) {
                return value + 4;
            } else {
                return value + 5;
            }
        }
    }

    /**
     * 获取 体等级
     *
     * @param bodyFatLevel 脂肪等级
     * @param muscleLevel  肌肉量骨骼率等级
     * @return
     */
    public static int getBodyType(int bodyFatLevel, int muscleLevel) {
        // Level 5 is the default, so any combination outside fat levels 1 to 4 or muscle levels 1
        // to 3 returns 5. Fat levels 3 and 4 are treated alike. For example, fat 4 with muscle 3
        // gives 3.
        int level = 5;
        if ((bodyFatLevel == 3 || bodyFatLevel == 4) && muscleLevel == 1)
        {
            level = 1;//隐藏性肥胖

        } else if ((bodyFatLevel == 3 || bodyFatLevel == 4) && muscleLevel == 2)
        {
            level = 2;//脂肪

        } else if ((bodyFatLevel == 3 || bodyFatLevel == 4) && muscleLevel == 3)
        {
            level = 3;//肌肉性肥胖

        } else if (bodyFatLevel == 2 && muscleLevel == 1)
        {
            level = 4;//运动不足

        } else if (bodyFatLevel == 2 && muscleLevel == 2)
        {
            level = 5;//标准

        } else if (bodyFatLevel == 2 && muscleLevel == 3)
        {
            level = 6;//健壮壮硕

        } else if (bodyFatLevel == 1 && muscleLevel == 1)
        {
            level = 7;//隐形苗条

        } else if (bodyFatLevel == 1 && muscleLevel == 2)
        {
            level = 8;//模特

        } else if (bodyFatLevel == 1 && muscleLevel == 3)
        {
            level = 9;//健美
        }
        return level;
    }

    /**
     * 获取体型等级
     *
     * @param isMan
     * @param height 身高
     * @param weight 体重
     * @return 2=低于理想体重90%，3=理想体重±10%以内，4=高于理想体重110%
     */
    public static int getIdealWeightLevel(boolean isMan, double height, double weight) {
        int level = 1;

        // height is taken in centimetres and converted to metres here. For example, a man of 175
        // cm gets an ideal of 22 x 3.0625 x 0.47 = 31.67, so 90% is 28.50 and 110% is 34.83, and a
        // weight of 70 gives level 4.
        height = height / 100.0;
        if (isMan) {
            double idealWeight = (22 * height * height) * 0.47;
            if (weight < idealWeight * 0.9)//体重 < 理想体重90%
                level = 2;
            else if (weight <= idealWeight * 1.1)//正常范围
                level = 3;
            else
                level = 4;
        } else {
            // For a woman of 160 cm: 21 x 2.56 x 0.42 = 22.58, so weights from 20.32 to 24.84 are
            // level 3. The initial level 1 is never returned, since each sex branch assigns 2, 3
            // or 4.
            double idealWeight = (21 * height * height) * 0.42;
            if (weight < idealWeight * 0.9)//体重 < 理想体重90%
                level = 2;
            else if (weight <= idealWeight * 1.1)//正常范围
                level = 3;
            else
                level = 4;
        }
        return level;
    }

    public static String getIdealWeightDescription(Context context, boolean isMan, double height, double weight) {
        String strLevel;
        // context is used without a null check. Level 3 reads weight_normal and level 4 reads
        // weight_ideal.
        switch (getIdealWeightLevel(isMan, height, weight)) {
            case 2:
                strLevel = context.getResources().getString(R.string.weight_low);
                break;
            case 3:
                strLevel = context.getResources().getString(R.string.weight_normal);
                break;
            case 4:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取脂肪等级
     *
     * @param isMan       性别
     * @param age         年龄
     * @param weight      体重
     * @param bodyFatRate 脂肪量
     * @return 2=偏低，4=标准，5=偏高，6=过高
     */
    public static int getBodyFatRateLevel(boolean isMan, int age, double weight, double bodyFatRate) {
        // Each cutoff is a fraction of weight, so bodyFatRate is compared in the same units as
        // weight. The two age tests cover every int, so only 2, 4, 5 or 6 is returned. For
        // example, a man of 30 at 70 kg has cutoffs 9.1, 16.1 and 19.6, and a bodyFatRate of 15
        // gives 4.
        int bodyFatLevel = 1;
        if (isMan)//男性
        {
            if (age <= 39)
            {
                if (bodyFatRate < 0.13 * weight)
                    bodyFatLevel = 2;//低
                else if (bodyFatRate < 0.23 * weight)
                    bodyFatLevel = 4;// 标准
                else if (bodyFatRate < 0.28 * weight)
                    bodyFatLevel = 5;
                else
                    bodyFatLevel = 6;// 过高
            } else if (age >= 40)
            {
                if (bodyFatRate < 0.13 * weight)
                    bodyFatLevel = 2;//低
                else if (bodyFatRate < 0.24 * weight)
                    bodyFatLevel = 4;// 标准
                else if (bodyFatRate < 0.29 * weight)
                    bodyFatLevel = 5;
                else
                    bodyFatLevel = 6;// 过高
            }

        } else//女性
        {
            if (age <= 39)
            {
                if (bodyFatRate < 0.22 * weight)
                    bodyFatLevel = 2;//低
                else if (bodyFatRate < 0.34 * weight)
                    bodyFatLevel = 4;// 标准
                else if (bodyFatRate < 0.39 * weight)
                    bodyFatLevel = 5;
                else
                    bodyFatLevel = 6;//过高
            } else if (age >= 40)
            {
                if (bodyFatRate < 0.23 * weight)
                    bodyFatLevel = 2;//低
                else if (bodyFatRate < 0.35 * weight)
                    bodyFatLevel = 4;// 标准
                else if (bodyFatRate < 0.40 * weight)
                    bodyFatLevel = 5;
                else
                    bodyFatLevel = 6;//过高
            }
        }
        return bodyFatLevel;
    }

    public static String getBodyFatRateDescription(Context context, boolean isMan, int age, double weight, double bodyFatRate) {
        // context is used without a null check. The level codes 2, 4, 5 and 6 map to low, ideal,
        // high and very high strings.
        final int level = getBodyFatRateLevel(isMan, age, weight, bodyFatRate);
        String strLevel;
        switch (level) {
            case 2:
                strLevel = context.getResources().getString(R.string.weight_low);
                break;
            case 4:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            case 5:
                strLevel = context.getResources().getString(R.string.weight_high);
                break;
            case 6:
                strLevel = context.getResources().getString(R.string.weight_very_high);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取骨骼肌等级
     *
     * @param isMan       性别
     * @param skeMuscRate 骨骼肌指标值
     * @return 2=偏低，3=正常，4=优
     */
    public static int getSkeletalMuscleLevel(boolean isMan, double skeMuscRate) {
        // Unlike most level methods, no rounding is applied. For men, values from 72 to 89
        // inclusive are level 3, so 89.04 is level 4; for women, 67 to 82 inclusive are level 3.
        int level = 2;
        if (isMan) {
            if (skeMuscRate < 72)
                level = 2;
            else if (skeMuscRate <= 89)
                level = 3;
            else
                level = 4;
        } else {
            if (skeMuscRate < 67)
                level = 2;
            else if (skeMuscRate <= 82)
                level = 3;
            else
                level = 4;
        }
        return level;
    }

    /**
     * 获取脂肪量等级
     *
     * @param isMan   性别
     * @param age     年龄
     * @param weight  体重
     * @param fatMass 脂肪量
     * @return 1=很低，2=偏低，4=标准，5=偏高
     */
    public static int getFatMassLevel(boolean isMan, int age, double weight, double fatMass) {

        // The cutoffs scale with weight; the first two include their boundary and the third
        // excludes it. For example, a woman of 30 at 60 kg has cutoffs 36.6, 39.6 and 46.8, so a
        // fatMass of 40 gives 4 and 46.8 gives 5. With weight 0, every cutoff is 0 and a fatMass
        // of 0 gives 1.
        int level = 1;
        if (isMan) {
            if (age <= 39) {
                double[] ranges = {0.72f * weight, weight * 0.77f, weight * 0.87f};
                if (fatMass <= 0.72 * weight) {
                    level = 1;
                } else if (fatMass <= 0.77 * weight) {
                    level = 2;
                } else if (fatMass < weight * 0.87) {
                    level = 4;
                } else {
                    level = 5;
                }

            } else {
                double[] ranges = {0.71f * weight, weight * 0.77f, weight * 0.87f};
                // Men over 39 use 0.71 and 0.76 for the first two tests and 0.87 for the last.
                if (fatMass <= 0.71 * weight) {
                    level = 1;
                } else if (fatMass <= 0.76 * weight) {
                    level = 2;
                } else if (fatMass < weight * 0.87) {
                    level = 4;
                } else {
                    level = 5;
                }

            }

        } else//女性
        {
            if (age <= 39) {
                double[] ranges = {0.61f * weight, 0.66f * weight, 0.78f * weight};
                if (fatMass <= 0.61 * weight) {
                    level = 1;
                } else if (fatMass <= 0.66 * weight) {
                    level = 2;
                } else if (fatMass < weight * 0.78) {
                    level = 4;
                } else {
                    level = 5;
                }

            } else {
                double[] ranges = {0.6f * weight, 0.65f * weight, weight * 0.77f};
                if (fatMass <= 0.6 * weight) {
                    level = 1;
                } else if (fatMass <= 0.65 * weight) {
                    level = 2;
                } else if (fatMass < weight * 0.77) {
                    level = 4;
                } else {
                    level = 5;
                }

            }
        }
        return level;
    }

    public static String getFatMassDescription(Context context, boolean isMan, int age, double weight, double fatMass) {
        String strLevel;
        // context is used without a null check. getFatMassLevel returns only 1, 2, 4 or 5,
        // matching the four cases.
        switch (getFatMassLevel(isMan, age, weight, fatMass)) {
            case 1:
                strLevel = context.getResources().getString(R.string.weight_very_low);
                break;
            case 2:
                strLevel = context.getResources().getString(R.string.weight_low);
                break;
            case 4:
                strLevel = context.getResources().getString(R.string.weight_ideal);
                break;
            case 5:
                strLevel = context.getResources().getString(R.string.weight_high);
                break;
            default:
                strLevel = null;
                break;
        }
        return strLevel;
    }

    /**
     * 获取年龄等级描述
     *
     * @param context
     * @param bodyAge 用于调整年龄的指标值
     * @param age     实际年龄
     * @return 调整后年龄小于实际年龄为年轻，否则为老化
     */
    public static String getBodyAgeDescription(Context context, boolean isMan, double bodyAge, int age) {
        String strLevel = null;
        // bodyAge goes in as the height argument of getAdjustedIndex and age as the value, so the
        // adjusted age is below age exactly when the offset is negative: for men when bodyAge is
        // under 24, for women under 32. For example, a man with bodyAge 20 and age 40 gets 39 and
        // is described as young.
        if (getAdjustedIndex(isMan, bodyAge, age) < age) {//年轻
            strLevel = context.getResources().getString(R.string.body_age_young);
        } else {//老化
            strLevel = context.getResources().getString(R.string.body_age_old);
        }
        return strLevel;
    }

    public static String getSkeletalMuscleDescription(Context context, boolean isMan, double skeMuscRate) {
        String ret = null;
        // getSkeletalMuscleLevel returns only 2, 3 or 4, so ret is always set by one of the cases.
        int skeletalMuscLevel = getSkeletalMuscleLevel(isMan, skeMuscRate);
        switch (skeletalMuscLevel) {
            case 2: {
                ret = context.getResources().getString(R.string.weight_low);
                break;
            }
            case 3: {
                ret = context.getResources().getString(R.string.weight_normal);
                break;
            }
            case 4: {
                ret = context.getResources().getString(R.string.weight_ideal);
                break;
            }
            default:
                break;
        }
        return ret;
    }

    /**
     * 获取蛋白质等级,1:偏低,2:标准,3:理想 (BodyStandard code 6: 16% and 20%)
     *
     * @param protein 蛋白质率
     */
    public static int getProteinLevel(double protein) {
        // No rounding is applied, so 15.96 stays at level 1. The cutoffs are 16 and 20, with each
        // lower bound inclusive.
        if (protein < 16) {
            return 1;
        } else if (protein < 20) {
            return 2;
        }
        return 3;
    }

    public static String getProteinDescription(Context context, double protein) {
        // context is used without a null check. Level 3 falls to the default branch and reads
        // weight_ideal.
        switch (getProteinLevel(protein)) {
            case 1:
                return context.getResources().getString(R.string.weight_flat);
            case 2:
                return context.getResources().getString(R.string.weight_ideal2);
            default:
                return context.getResources().getString(R.string.weight_ideal);
        }
    }

    public static float getStandardValueByAge(int age) {
        // Negative ages return 29 directly, without the random tenth added below.
        if (age < 0) {
            return 29;
        }
        float value;
        if (age >= 0 && age < 61) {
            // age / 10 is integer division, so ages 30 to 39 all give 32. The later bands rise by
            // 3, 2 and 1 per year, so 65 gives 47 and 85 gives 89. Above 90, the value rises by
            // half a year truncated, so 100 gives 95 + 4 = 99.
            value = 29 + age / 10;
        } else if (age >= 61 && age < 71) {
            value = 35 + ((age - 61) * 3);
        } else if (age >= 71 && age < 81) {
            value = 65 + ((age - 71) * 2);
        } else if (age >= 81 && age < 91) {
            value = 85 + ((age - 81) * 1);
        } else {
            value = (int) ((age - 91f) * 0.5) + 95;
        }
        // 整数值时随机补一位小数
        if (value == (int) value) {
            // Every branch above yields a whole number, so for any non-negative age a random tenth
            // from 0.1 to 0.9 is added. The result therefore differs between calls; for example,
            // age 35 gives a value from 32.1 to 32.9.
            value += (new Random().nextInt(9) + 1) / 10f;
        }
        // Results above 99.9 are capped. For example, age 100 gives 99 plus a tenth, which may
        // reach 99.9, and age 200 gives 149 plus a tenth, which becomes 99.9.
        return value > 99.9 ? 99.9f : value;
    }

}
