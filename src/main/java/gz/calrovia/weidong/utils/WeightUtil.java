/*
 * Builds and completes weight records for a user. New records get an id, timestamps, blank device
 * fields and a weight; a weight of 0 is replaced by a default chosen by sex. BMI comes from weight
 * and height in centimetres, and a BMI level from fixed cut points. When a record has a positive
 * resistance50k, fillBodyComposition derives body fat, muscle, bone and further values through
 * BodyComposition. getWeightRange gives weight bounds from age, sex and height, converted to the
 * current weight unit, and the generic methods serve both record classes.
 */
package gz.calrovia.weidong.utils;

import android.text.TextUtils;

import com.calrovia.common.AgeCalculator;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.util.algorithm.BodyComposition;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecordFields;

import java.util.Date;

public class WeightUtil {
    private static String tag = "WeightUtil";

    private String modelCode = "LS202";

    private static WeightUtil instance;

    /**
     * The inner values 18.5, 24 and 28 are the same cut points used by getBmiLevel and by the
     * adult branch of getWeightRange.
     */
    public static final float[] bmiBounds = {0.0f, 18.5f, 24.0f, 28.0f, 45.0f};

    /**
     * Created lazily on first use. getBmiLevel reads no instance fields, so the instance only
     * serves as the receiver for that call.
     */
    public static WeightUtil getInstance() {
        if (instance == null) {
            instance = new WeightUtil();
        }
        return instance;
    }

    /**
     * Fills BMI first, because fillBodyComposition reads the record's BMI for its visceral fat
     * value. Body composition is added only when needFillData is true and a user is logged in. A
     * null record gives null.
     */
    public static WeightRecord fillWeightRecord(WeightRecord weightRecord) {
        if (weightRecord == null) {
            return null;
        }
        weightRecord = formatWeightRecord(weightRecord);
        if (weightRecord.needFillData()) {
            User user = UserManager.getInstance().getLoginUser();
            if (user != null) {
                weightRecord = fillBodyComposition(weightRecord, user);
            }
        }
        return weightRecord;
    }

    public static WeightRecord createRecord(User user, double weight) {
        return newRecord(new WeightRecord(), user, weight);
    }

    /**
     * Shared by createRecord and getWeightRecord, so both record classes get the same defaults.
     * Each call makes a fresh random UUID id. The empty device id means isFatScale returns false
     * for these records.
     */
    private static <T extends WeightRecordFields> T newRecord(T weightRecord, User user, double weight) {
        if (user != null) {
            weightRecord.setUserId(user.getId());
        }
        weightRecord.setMeasurementDate_Date(new Date());
        weightRecord.setAppType(AppConfig.getAppType());
        weightRecord.setClientId(UserManager.getInstance().getClientId());
        weightRecord.setUpdated(System.currentTimeMillis());
        weightRecord.setDeviceId("");
        weightRecord.setDeviceType(0);
        weightRecord.setDeviceUserNo(0);
        // Copies the measurement date set above, so created and the measurement date refer to the
        // same moment.
        weightRecord.setCreated(weightRecord.getMeasurementDate());
        weightRecord.setIp("ip");
        weightRecord.setId(StringUtil.randomUuid());
        // Default weight by sex when none is given
        if (weight == 0) {
            // Sex 1 gives 65 and any other sex gives 50. Without a user the weight stays 0 and no
            // BMI is computed.
            if (user != null) {
                if (user.getSex() == 1) {
                    weight = 65;
                } else {
                    weight = 50;
                }
            }
        }
        weightRecord.setWeight(weight);
        if (user != null) {
            weightRecord = WeightUtil.computeBmi(weightRecord, user.getHeight(), DateUtils2.getAgeByBirthday(user.getBirthday()), user.getSex());
        }
        return weightRecord;
    }

    /**
     * A null user leaves the record as it is, including its BMI.
     */
    public static <T extends WeightRecordFields> T fillBmi(T weightRecord, User user) {
        if (user == null) {
            return weightRecord;
        }
        return computeBmi(weightRecord, user.getHeight(), DateUtils2.getAgeByBirthday(user.getBirthday()), user.getSex());
    }

    /**
     * Returns the record unchanged when there is no user, no record or no positive resistance50k.
     * Height is converted from centimetres to metres. The age used in the formulas comes from the
     * birthday, while the record's age field is set from user.getAge().
     */
    public static WeightRecord fillBodyComposition(WeightRecord weightRecord, User user) {
        if (user == null) {
            return weightRecord;
        }
        if (weightRecord == null) {
            return weightRecord;
        }
        boolean isMale = false;
        if (user.getSex() == 1) {
            isMale = true;
        }
        if (weightRecord.getResistance50k() != null && weightRecord.getResistance50k() > 0) {
            double resistance = weightRecord.getResistance50k();
            double height = user.getHeight() / 100.0;
            double weight = weightRecord.getWeight();
            double age = AgeCalculator.calculateAge(user.getBirthday().getTime());
            // Body fat comes first: muscle, the basal metabolism value and protein are derived
            // from it, and bone is derived from muscle.
            double pbf = BodyComposition.estimateEnergy(isMale, weightRecord.getWeight(), height, user.getWaist(), age, resistance, false);
            weightRecord.setPbf(pbf);
            double muscle = BodyComposition.leanMassRatio(isMale, weightRecord.getWeight(), pbf);
            weightRecord.setMuscle(muscle);
            double bone = BodyComposition.strideFactor(isMale, muscle);
            weightRecord.setBone(bone);
            double metabolicRate = BodyComposition.estimateMetabolicRate(isMale, height, weightRecord.getWeight(), resistance);
            // The value from estimateMetabolicRate is stored as water, and it is read back from
            // the record at the protein step.
            weightRecord.setWater(metabolicRate);
            weightRecord.setAge(user.getAge());
            weightRecord.setSex(user.getSex());
            // Uses the BMI already on the record, which fillWeightRecord sets before calling this
            // method.
            double visceralFat = BodyComposition.estimateBoneMass(isMale, weightRecord.getBmi(), resistance, age);
            weightRecord.setVisceralFat(visceralFat);
            double basalMetabolism = BodyComposition.estimateBodyWater(isMale, weight, pbf);
            weightRecord.setBasalMetabolism(basalMetabolism);
            // Water and bone are read back from the record, so the setWater and setBone calls
            // above must run first.
            double muscleMass = BodyComposition.estimateFatPercent(isMale, weight, pbf, weightRecord.getWater(), weightRecord.getBone());
            weightRecord.setProtein(muscleMass);
        }
        return weightRecord;
    }

    /**
     * Height arrives in centimetres and is converted to metres, so 70 kg at 175 cm gives 70 /
     * 1.75² ≈ 22.86 and level 1. The record is changed in place and also returned.
     */
    public static <T extends WeightRecordFields> T computeBmi(T weightRecord, double height, int age, int sex) {
        double bmi = calcBmi(weightRecord.getWeight(), height / 100.0);
        int level = WeightUtil.getInstance().getBmiLevel(bmi);
        weightRecord.setBmi(bmi);
        weightRecord.setLevel(level);
        return weightRecord;
    }

    /**
     * The array length depends on age: 2 values under 7, 4 values from 7 to 17, and 5 for adults.
     * The result is null for a null user, or for a 7 to 17 year old whose sex is neither 1 nor 2.
     * The outer values 3 and 150 are fixed. The inner values are height in metres squared times a
     * BMI multiplier, truncated to int.
     */
    public static int[] getWeightRange(User user) {
        if (user == null) {
            return null;
        }
        int[] weightRange = null;
        int age = user.getAge();
        if (age < 7) {
            weightRange = new int[]{3, 150};
        } else if (age <= 17) {
            if (user.getSex() == 1) {
                if (age == 7) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 17.4), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 19.2), 150};
                } else if (age == 8) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 18.1), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 20.3), 150};
                } else if (age == 9) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 18.9), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.4), 150};
                } else if (age == 10) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 19.6), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 22.5), 150};
                } else if (age == 11) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 20.3), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.6), 150};
                } else if (age == 12) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.0), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 24.7), 150};
                } else if (age == 13) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.9), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 25.7), 150};
                } else if (age == 14) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 22.6), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 26.4), 150};
                } else if (age == 15) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.1), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 26.9), 150};
                } else if (age == 16) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.5), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 27.4), 150};
                } else if (age == 17) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.8), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 27.8), 150};
                }
            } else if (user.getSex() == 2) {
                if (age == 7) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 17.2), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 18.9), 150};
                } else if (age == 8) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 18.1), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 19.9), 150};
                } else if (age == 9) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 19.0), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.0), 150};
                } else if (age == 10) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 20.0), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 22.1), 150};
                } else if (age == 11) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.1), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.3), 150};
                } else if (age == 12) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 21.9), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 24.5), 150};
                } else if (age == 13) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 22.6), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 25.6), 150};
                } else if (age == 14) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.0), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 26.3), 150};
                } else if (age == 15) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.4), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 26.9), 150};
                } else if (age == 16) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.7), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 27.4), 150};
                } else if (age == 17) {
                    weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 23.8), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 27.7), 150};
                }
            }
        } else {
            // Adults use 18.5, 24 and 28. At 170 cm, 1.7² = 2.89 gives 53.465, 69.36 and 80.92, so
            // the result is {3, 53, 69, 80, 150}.
            weightRange = new int[]{3, (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 18.5), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 24), (int) (user.getHeight() / 100.0 * user.getHeight() / 100.0 * 28), 150};
        }
        // Bounds are computed in kilograms and then converted. LB and ST both get pound values
        // from UnitUtil.kgToLb, truncated to int. JIN doubles each value, so 53 becomes 106. Any
        // other unit keeps kilograms.
        if (weightRange != null) {
            UnitUtil.WeightUnit weightUnit = UnitUtil.getWeightUnit();
            if (weightUnit == UnitUtil.WeightUnit.LB || weightUnit == UnitUtil.WeightUnit.ST) {
                for (int i = 0; i < weightRange.length; i++) {
                    weightRange[i] = (int) UnitUtil.kgToLb(weightRange[i]);
                }
            } else if (weightUnit == UnitUtil.WeightUnit.JIN) {
                for (int i = 0; i < weightRange.length; i++) {
                    weightRange[i] = weightRange[i] * 2;
                }
            }
        }
        return weightRange;
    }

    /**
     * Returns false unless the record has a device id and BleDeviceManager finds that device; the
     * device's own flag then decides.
     */
    public static boolean isFatScale(WeightRecord weightRecord) {
        if (weightRecord == null) {
            return false;
        }
        String deviceId = weightRecord.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Device device = BleDeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            return device.isFatScale();
        }
        return false;
    }

    /**
     * Height must be in metres. A zero height gives 0 instead of the infinity or NaN that double
     * division would produce.
     */
    public static double calcBmi(double weight, double height) {
        return (height != 0) ? (weight / (height * height)) : 0;
    }

    /**
     * Maps BMI to codes: below 18.5 gives 0, 18.5 up to 24 gives 1, 24 up to 28 gives 3, and 28 or
     * more gives 2. NaN fails every comparison, so it gets 2.
     */
    public int getBmiLevel(double bmi) {
        int level = 0;
        if (bmi < 18.5) {
            level = 0;
        } else if (bmi >= 18.5 && bmi < 24) {
            level = 1;
        } else if (bmi >= 24 && bmi < 28) {
            level = 3;
        } else {
            level = 2;
        }
        return level;
    }

    // ---- the same rules for the app's own weight records (logic.weight), under the names WeightDbManage and the register screen call ----

    /** A record without a positive weight is invalid: WeightDbManage neither stores nor keeps it. */
    public static boolean isInvalidWeight(WeightRecordFields weightRecord) {
        // A null record and a null weight both count as invalid.
        return weightRecord == null || weightRecord.getWeight() == null || weightRecord.getWeight() <= 0;
    }

    /** Fills a missing BMI from the logged-in user. */
    public static <T extends WeightRecordFields> T formatWeightRecord(T weightRecord) {
        // A BMI of exactly 0 counts as missing, the same as null. With no logged-in user, fillBmi
        // returns the record unchanged.
        if (weightRecord.getBmi() == null || weightRecord.getBmi() == 0.0d) {
            weightRecord = fillBmi(weightRecord, UserManager.getInstance().getLoginUser());
        }
        return weightRecord;
    }

    /**
     * Applies the same defaults and BMI as createRecord, for the logic.weight record class.
     */
    public static gz.calrovia.weidong.logic.weight.database.module.WeightRecord getWeightRecord(User user, double weight) {
        return newRecord(new gz.calrovia.weidong.logic.weight.database.module.WeightRecord(), user, weight);
    }

    /**
     * Passes straight through to computeBmi.
     */
    public static <T extends WeightRecordFields> T getWeightRecordBmi(T weightRecord, double height, int age, int sex) {
        return computeBmi(weightRecord, height, age, sex);
    }
}
