/*
 * Feeds an expandable list of weight records grouped into sections. For each record it supplies a
 * month-day label, a weight text in kg, and a time string. The month-day label is hidden when the
 * record before it in the same section falls on the same month and day.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public class WeightRecordListAdapter extends BaseModuleExpandableListViewAdapter<WeightRecord> {

    
    public WeightRecordListAdapter(Context context, List<TreeNode<WeightRecord>> treeNodes) {
        super(context, treeNodes);
    }
    
    
    @Override
    public String getChildDate(WeightRecord data) {
        // The flag is reset to true on every call and cleared only for a repeated date, so callers
        // must read it after this method returns. Within a section, records are compared only with
        // their direct predecessor, so equal days must sit next to each other to be grouped.
        this.isShowChildDate = true;
        String monthdate = DateUtil.getMonthDay(data.getMeasurementDate_Date());
        // The first record of a section has no predecessor and always shows its date.
        if (this.itemPosition >= 1) {
            String mdate = DateUtil.getMonthDay(this.treeNodes.get(this.itemSection).datalist.get(this.itemPosition - 1).getMeasurementDate_Date());
            if (monthdate.equals(mdate)) {
                this.isShowChildDate = false;
            }
        }
        return monthdate;
    }
    
    @Override
    public String getChildText(WeightRecord data) {
        // The weight is formatted by ViewUtil, and the kg unit is always appended.
        return ViewUtil.doubleFormatString(data.getWeight()) + " kg";
    }
    
    @Override
    public String getItem_time(WeightRecord data) {
        return DateUtil.getDateString(DateUtil.dayDateFormat, data.getMeasurementDate_Date());
    }
    
}
