/*
 * Lists past prescriptions as two-line rows: the model name, then a second line from statusText,
 * which subclasses override to show other details in the same layout. setData only swaps the list
 * reference and does not notify, so a redraw needs a separate notify.
 */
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
 * PrescriptionHistoryActivity's history tab: one row per past prescription, its model name and status.
 */
public class PrescriptionHistoryAdapter extends BaseListAdapter<PrescriptionUserInfo> {

    public PrescriptionHistoryAdapter(Context context, List<PrescriptionUserInfo> list) {
        super(context);
        items = list;
    }

    /**
     * No notifyDataSetChanged here; the new rows appear only after the view is told to refresh.
     */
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
        ((TextView) convertView.findViewById(R.id.tv_history_status)).setText(statusText(info));
        return convertView;
    }

    /** The row's second line: the prescription's status. */
    protected String statusText(PrescriptionUserInfo info) {
        return PrescriptionUserInfo.getStatusText(info);
    }
}
