/*
 * Lists prescription models in rows of picture, name and short description, inflating a row only
 * when none is recycled. Each bind loads the model's getUrlMiddle url into the row's image view
 * through ImageLoaderUtils and sets both texts, so a reused row is fully overwritten.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelListEntity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.ImageLoaderUtils;

import java.util.List;

/**
 * The prescription models of MakePrescriptionTargetActivity: picture, name and short description.
 */
public class ModelListAdapter extends BaseListAdapter<PrescriptionModelListEntity> {

    public ModelListAdapter(Context context, List<PrescriptionModelListEntity> list) {
        super(context);
        items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_model_item, parent, false);
        }
        // Every view is refilled from the entity at this position on each call, which keeps
        // recycled rows from showing a previous model.
        PrescriptionModelListEntity model = items.get(position);
        ImageLoaderUtils.loadImage(context, model.getUrlMiddle(), (ImageView) convertView.findViewById(R.id.model_img));
        ((TextView) convertView.findViewById(R.id.model_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.model_dsc)).setText(model.getSimpleDescription());
        return convertView;
    }
}
