/*
 * Returns a per-user distance value from PreferenceUtils, chosen by the user's unit type.
 */
package gz.calrovia.weidong.logic.device.manage;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class DistanceUtil {
    public static double getDistance() {
        long userId = CalroviaApplication.getCurrentUserId();
        int weightUnit = PreferenceUtils.getUnitType(userId);
        // Type 0 or below and type 1 use the default value; type 3 multiplies the kilometer value
        // by 1000, so 2.5 gives 2500.0; others use the secondary value.
        if (weightUnit <= 0 || weightUnit == 1) {
            return PreferenceUtils.getDefaultUnitValue(userId);
        }else if(weightUnit == 3){
            return PreferenceUtils.getKilometerValue(userId) * 1000.0;
        } else{
            return PreferenceUtils.getSecondaryUnitValue(userId);
        }
    }
}
