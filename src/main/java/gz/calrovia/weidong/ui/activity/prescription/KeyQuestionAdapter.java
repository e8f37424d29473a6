/*
 * Lists key-question entities as rows showing each name in the shared option row layout, reusing
 * recycled rows. getItemId returns the entity's own id instead of the position, so a list click
 * handler receives that id directly.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelQuestionKeyDscEntity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The key questions (the aims a prescription is made for). A row's id is the key question's id,
 * which SelectPrescriptionsOptionsActivity sends as the questionKeyId.
 */
public class KeyQuestionAdapter extends BaseListAdapter<PrescriptionModelQuestionKeyDscEntity> {

    public KeyQuestionAdapter(Context context, List<PrescriptionModelQuestionKeyDscEntity> list) {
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
            // Inflates only when no recycled row is given; the name is set on every call, so a
            // reused row never keeps its old text.
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_name)).setText(items.get(position).getName());
        return convertView;
    }
}
