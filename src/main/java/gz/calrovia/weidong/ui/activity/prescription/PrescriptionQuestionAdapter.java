/*
 * Gives one row per question entity using the shared option layout, but binds nothing into it, so
 * every row shows the layout as inflated.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionQuestionEntity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The evaluation questions of a phase, one row each (the entity carries no fields in this release).
 */
public class PrescriptionQuestionAdapter extends BaseListAdapter<PrescriptionQuestionEntity> {

    public PrescriptionQuestionAdapter(Context context, List<PrescriptionQuestionEntity> list) {
        super(context);
        items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_option_item, parent, false);
        }
        // A recycled row is returned as is; nothing from the entity is written to it.
        return convertView;
    }
}
