package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * PrescriptionHistoryActivity's evaluation tab: one row per past prescription, its model name and height and weight given when it was made.
 */
public class PrescriptionEvaluationAdapter extends BaseListAdapter<PrescriptionUserInfo> {

    public PrescriptionEvaluationAdapter(Context context, List<PrescriptionUserInfo> list) {
        super(context);
        items = list;
    }

    public void setData(List<PrescriptionUserInfo> list) {
        items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_history_item, parent, false);
        }
        PrescriptionUserInfo info = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_history_name)).setText(info.getModeName());
        ((TextView) convertView.findViewById(R.id.tv_history_status)).setText(info.getHeight() + " cm, " + info.getWeight() + " kg");
        return convertView;
    }
}
