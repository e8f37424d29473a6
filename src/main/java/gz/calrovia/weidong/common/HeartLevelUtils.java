package gz.calrovia.weidong.common;

import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

/**
 * The logged-in user's latest records for the health pages.
 */
public class HeartLevelUtils {

    /** The newest weight record of the logged-in user, or null. */
    public static WeightRecord getLatestWeightRecord() {
        List<WeightRecord> records = LogicServices.getInstance().getWeightManager()
                .getWeightRecordByUserId(CalroviaApplication.getLoginUserId2(), 0, 1);
        return records == null || records.isEmpty() ? null : records.get(0);
    }
}
