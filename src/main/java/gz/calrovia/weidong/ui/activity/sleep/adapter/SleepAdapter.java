/*
 * Supplies the expandable sleep list with per-record child text: total sleep shown as hours and
 * minutes, and the analysis day shown as month and day, while the base adapter handles grouping
 * and rows.
 */
package gz.calrovia.weidong.ui.activity.sleep.adapter;

import android.content.Context;

import com.calrovia.utils.DateUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.util.List;

public class SleepAdapter extends BaseModuleExpandableListViewAdapter<SleepAnalysisResult>{

    public SleepAdapter(Context c, List<TreeNode<SleepAnalysisResult>> l) {
        super(c, l);
    }

    @Override
    public String getItem_time(SleepAnalysisResult item) {
        return "";
    }

    @Override
    public String getChildText(SleepAnalysisResult item) {
        int minutes = item.getDeepSleep().intValue()+item.getShallowSleep().intValue();
        // Total minutes are deep plus shallow sleep, split by integer division and remainder, so
        // 125 minutes gives "2", the hour text, "5", then the minute text.
        return (minutes/60)+context.getString(R.string.sleep_hour_text)+minutes%60+context.getString(R.string.sleep_minute_text);
    }

    @Override
    public String getChildDate(SleepAnalysisResult item) {
        return DateUtil.getMonthDay(DateUtil.getDate(DateUtil.simpleDateFormat,item.getAnalysisTime()));
    }

}
