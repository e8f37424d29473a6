/*
 * Lists the answer entities of one question by name in the shared option row layout, inflating
 * only when no row is recycled. getItemId returns the answer entity's own id rather than its
 * position, so a list click handler receives the answer id directly.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelSubAnswerEntity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The answers of one convention question. A row's id is the answer's id, which
 * SelectPrescriptionsOptionsActivity records as the answer.
 */
public class SubAnswerAdapter extends BaseListAdapter<PrescriptionModelSubAnswerEntity> {

    public SubAnswerAdapter(Context context, List<PrescriptionModelSubAnswerEntity> list) {
        super(context);
        items = list;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The name is set on every call, including on reused rows, so no stale answer text
            // remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_name)).setText(items.get(position).getName());
        return convertView;
    }
}
