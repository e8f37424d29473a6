/*
 * Shows conflicting weight records as rows with a checkbox and tracks which rows the user has
 * picked. The displayed list and the selection list are held separately. toggle flips one record's
 * membership, and getView marks each checkbox from that list. setweightRecords can replace the
 * displayed list without touching the selection, so getSelectData first drops any picked record
 * that is no longer displayed. All membership tests use WeightRecord.equals through List.contains
 * and List.remove.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;

public class ConflictWeightEditAdapter extends BaseAdapter {
    /**
     * Records currently displayed; setweightRecords replaces this list.
     */
    private List<gz.calrovia.weidong.logic.weight.database.module.WeightRecord> weightRecords;
    /**
     * Records the user has ticked. It may briefly hold records that are no longer displayed, until
     * getSelectData prunes them.
     */
    private List<gz.calrovia.weidong.logic.weight.database.module.WeightRecord> selectweightRecords;


    private Context context;

    public ConflictWeightEditAdapter(Context context, List<gz.calrovia.weidong.logic.weight.database.module.WeightRecord> weightRecords) {
        this.context = context;
        this.weightRecords = weightRecords;

        selectweightRecords = new ArrayList<>();


    }

    /**
     * Swaps the displayed list and redraws, but keeps the current selection as it is.
     */
    public void setweightRecords(ArrayList<gz.calrovia.weidong.logic.weight.database.module.WeightRecord> weightRecords) {
        this.weightRecords = weightRecords;
        notifyDataSetChanged();
    }

    /**
     * Empties the selection without redrawing, so the caller must call notifyDataSetChanged before
     * the checkboxes show the change.
     */
    public void clearSelectWeight() {
        if (selectweightRecords != null) {
            selectweightRecords.clear();
        } else {
            selectweightRecords = new ArrayList<>();
        }
    }

    /**
     * Returns the record's new state: true when it is now selected, false when it was just
     * removed. Nothing is redrawn here.
     */
    public boolean toggle(gz.calrovia.weidong.logic.weight.database.module.WeightRecord weightRecord) {
        boolean curTrue;
        if (selectweightRecords.contains(weightRecord)) {
            selectweightRecords.remove(weightRecord);
            curTrue = false;

        } else {
            selectweightRecords.add(weightRecord);
            curTrue = true;

        }
        return curTrue;

    }

    @Override
    public int getCount() {
        return weightRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Returns the internal selection list itself rather than a copy, so any change the caller
     * makes also changes the selection.
     */
    public List<gz.calrovia.weidong.logic.weight.database.module.WeightRecord> getSelectData() {


        // iterate backwards so removals don't skip the following element
        for (int i = selectweightRecords.size() - 1; i >= 0; i--) {
            WeightRecord weightRecord = selectweightRecords.get(i);
            if (!weightRecords.contains(weightRecord)) {
                // remove(Object) deletes the first element equal to this record.
                selectweightRecords.remove(weightRecord);

            }
        }
        return selectweightRecords;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates against the parent without attaching, so the parent's layout parameters
            // apply to the row.
            view = LayoutInflater.from(context).inflate(R.layout.weight_item_conflict_edit_layout, viewGroup, false);
        }

        gz.calrovia.weidong.logic.weight.database.module.WeightRecord weightRecord = weightRecords.get(i);
        CheckBox checkBox = (CheckBox) ViewUtil.getAdapterView(view, R.id.weight_edit_cb);

        TextView weight_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_weight);
        weight_tv.setText(String.format("%.1f", weightRecord.getWeight()));

        String measurement_date = weightRecord.getMeasurementDate();
        TextView month_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_month);
        // Cuts the month/day and the time from the date string in the same way as
        // ConflictWeightAdapter. Here the prefix is read from the context on each bind.
        String month_str = measurement_date.substring(5, 10).replace("-", "/");

        month_tv.setText(context.getString(R.string.measurement_date) + month_str);

        TextView time_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_time);
        String time_str = measurement_date.substring(measurement_date.length() - 8, measurement_date.length());
        time_tv.setText(time_str);
        // The checked state is set on every bind because rows are recycled and would otherwise
        // keep another record's state.
        if (selectweightRecords.contains(weightRecord)) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);

        }
        // An unfocusable checkbox lets the ListView row itself receive item clicks.
        checkBox.setFocusable(false);

        return view;
    }


}
