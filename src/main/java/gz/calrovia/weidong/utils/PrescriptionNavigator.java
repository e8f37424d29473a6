package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.Intent;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.ui.activity.prescription.PrescriptionsOverviewActivity;
import gz.calrovia.weidong.ui.activity.prescription.SelectPrescriptionsOptionsActivity;

/**
 * Where the prescription screens go next.
 */
public class PrescriptionNavigator {

    /**
     * Starts the joined prescription: the questions of its current phase (the first when none is
     * set), from which the prescription is made.
     */
    public static void startPrescription(Activity activity, PrescriptionUserInfo userInfo) {
        Intent intent = new Intent(activity, SelectPrescriptionsOptionsActivity.class);
        intent.putExtra("modelId", userInfo.getModeId());
        intent.putExtra("phase", userInfo.getPhaseIndex() != null ? userInfo.getPhaseIndex() : 1);
        activity.startActivity(intent);
    }

    /**
     * After a change to the next phase: the overview of the changed prescription (the overview reads
     * the current prescription, which the change has just saved).
     */
    public static void startChangePrescription(Activity activity, PrescriptionUserInfo userInfo) {
        activity.startActivity(new Intent(activity, PrescriptionsOverviewActivity.class));
    }
}
