/*
 * Reads weight values for the logged-in user. The latest record is fetched from the weight manager
 * by user id, with arguments 0 and 1, and the first element of the result is taken.
 */
package gz.calrovia.weidong.common;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.util.List;

public class WeightHelper {
    public static WeightRecord getLatestWeightRecord() {
        List<WeightRecord> datas = LogicServices.getInstance().getWeightManager().getWeightRecordByUserId(CalroviaApplication.getLoginUserId2(), 0, 1);
        // A null or empty result returns null, so callers must check before use.
        if (datas == null || datas.isEmpty())
            return null;
        return datas.get(0);
    }

    /**
     * There is no null check, so passing the possibly-null result of getLatestWeightRecord throws
     * NullPointerException.
     */
    public static double getWeightValue(WeightRecord record) {
        return record.getWeight();
    }

    public static double getUserWeight(User user) {
        return user.getWeight();
    }

    /**
     * Returns its argument unchanged.
     */
    public static double identityWeight(double weightInGlobalUnit) {
        return weightInGlobalUnit;
    }
}
