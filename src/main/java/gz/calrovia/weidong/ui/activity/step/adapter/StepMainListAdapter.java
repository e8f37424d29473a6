/*
 * Supplies the two text hooks of the shared expandable-list adapter for step records: each child
 * row gets a month-and-day label and a step count with a localized unit.
 */
package gz.calrovia.weidong.ui.activity.step.adapter;

import android.content.Context;

import com.calrovia.utils.DateUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.util.List;

public class StepMainListAdapter extends BaseModuleExpandableListViewAdapter<StepRecord> {
    public StepMainListAdapter(Context context, List<TreeNode<StepRecord>> treeNodes) {
        super(context, treeNodes);
    }

    @Override
    public String getChildDate(StepRecord o) {
        // The stored measurement time is first parsed with DateUtil.simpleDateFormat, and the
        // resulting date is then reduced to month and day only.
        return DateUtil.getMonthDay(DateUtil.getDate(DateUtil.simpleDateFormat, o.getMeasurementTime()));
    }

    @Override
    public String getChildText(StepRecord o) {
        // The numeric step count is joined to the localized unit text, so 8000 steps becomes
        // "8000" followed by the step string resource.
        return String.valueOf(o.getStep() + context.getResources().getString(R.string.step));
    }
}
