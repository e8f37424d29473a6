package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The weeks (cycles) of a phase: each week's name and its progress (days done / days needed).
 */
public class PrescriptionCycleAdapter extends BaseListAdapter<PrescriptionListWeek> {
    public PrescriptionCycleAdapter(Context context, List<PrescriptionListWeek> list, int type) {
        super(context);
        items = list; // type: which screen lists the weeks (1: the interrupted prescription); rows look alike
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_history_item, parent, false);
        }
        PrescriptionListWeek week = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_history_name)).setText(week.getWeekName());
        ((TextView) convertView.findViewById(R.id.tv_history_status)).setText(week.getCurrentProgress() + "/" + week.getTotlaProgress());
        return convertView;
    }
}
