/*
 * Adapts heart-rate analysis records for an expandable list built on TreeNode groups, giving each
 * child row a resting-rate label and a month-day date label.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.content.Context;

import com.calrovia.utils.DateUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.util.List;

/**
 * 功能：心率adapter<br>
 * <p>
 */

public class HeartMainListAdapter extends BaseModuleExpandableListViewAdapter<HeartRateAnalysis> {

    public HeartMainListAdapter(Context context, List<TreeNode<HeartRateAnalysis>> modules) {
        super(context, modules);
        unit = context.getResources().getString(R.string.silent_heartrate_units);
    }

    private String unit;

    @Override
    public String getChildText(HeartRateAnalysis weightMeasureRecord) {
        int hr = weightMeasureRecord.getSilentHeartRate();
        // The ternary mixes a String and an int, so valueOf receives an Object: a rate of 0
        // becomes "--" and the unit is still appended, while 72 becomes "72" followed by the unit.
        return String.valueOf(hr == 0 ? "--" : hr) + " " + unit;
    }

    @Override
    public String getChildDate(HeartRateAnalysis pack) {
        // The stored measurement date string is parsed with the shared DateUtil format and then
        // re-rendered as month and day only.
        return DateUtil.getMonthDay(DateUtil.getDate(DateUtil.simpleDateFormat, pack.getMeasurementDate()));
    }
}
