/*
 * Lists conflicting weight records in a plain ListView, one row per record. Each row shows the
 * weight to one decimal place, a prefixed month/day label and the time of day, all cut from the
 * record's measurement date string. No selection or edit state is kept; ConflictWeightEditAdapter
 * renders the same rows with checkboxes.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public class ConflictWeightAdapter extends BaseAdapter {
    /**
     * The prefix is read once, from the application singleton, when the adapter is built, so the
     * application instance must already exist.
     */
    public String tips = CalroviaApplication.getInstance().getString(R.string.measurement_date);

    private List<WeightRecord> weightRecords;

    private Context context;

    public ConflictWeightAdapter(Context context, List<WeightRecord> weightRecords) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up here once the
        // list is redrawn.
        this.weightRecords = weightRecords;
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; a new row is inflated only when the list has none to
        // offer.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weight_item_conflict_layout, null);
        }

        WeightRecord weightRecord = weightRecords.get(i);
        TextView weight_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_weight);
        // Rounds to one decimal in the default locale, so a weight of 65.27 shows as "65.3".
        weight_tv.setText(String.format("%.1f", weightRecord.getWeight()));

        String measurement_date = weightRecord.getMeasurementDate();
        TextView month_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_month);

        // Expects a string shaped like yyyy-MM-dd HH:mm:ss: indexes 5 to 9 hold MM-dd, which
        // becomes MM/dd. A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String month_str = measurement_date.substring(5, 10).replace("-", "/");
        month_tv.setText(tips + month_str);

        TextView time_tv = (TextView) ViewUtil.getAdapterView(view, R.id.tv_weight_itme_conflict_time);
        // The last eight characters, HH:mm:ss in the expected shape, give the time of day.
        String time_str = measurement_date.substring(measurement_date.length() - 8, measurement_date.length());

        time_tv.setText(time_str);

        return view;
    }


}
