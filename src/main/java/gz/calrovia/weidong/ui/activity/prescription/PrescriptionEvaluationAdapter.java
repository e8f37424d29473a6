package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

import java.util.List;

/**
 * PrescriptionHistoryActivity's evaluation tab: one row per past prescription, its model name and height and weight given when it was made.
 */
public class PrescriptionEvaluationAdapter extends PrescriptionHistoryAdapter {

    public PrescriptionEvaluationAdapter(Context context, List<PrescriptionUserInfo> list) {
        super(context, list);
    }

    @Override
    protected String statusText(PrescriptionUserInfo info) {
        return info.getHeight() + " cm, " + info.getWeight() + " kg";
    }
}
