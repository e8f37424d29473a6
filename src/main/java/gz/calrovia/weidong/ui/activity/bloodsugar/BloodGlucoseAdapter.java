/*
 * Shows blood glucose readings in a pinned, grouped list where each group holds the readings of
 * one calendar day. setItems places each reading in the last group when its time falls in that
 * group's range, or starts a new day group, and then refreshes the list. getItemView inflates a
 * row layout chosen by displayMode, caches its views in a ViewHolder and passes them to bindItem
 * to be filled. removeChild and updateRemark change the shared groups list in place.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarItem;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BloodGlucoseAdapter extends PinnedListAdapter<BloodSugarItem> {
    /**
     * Hour-and-minute pattern for rows when displayMode is not 1; mode 1 shows the fuller date
     * from DateUtils2 instead.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public BloodGlucoseAdapter(Context context, List<TreeNode<BloodSugarItem>> groups, int mode) {
        super(context, groups, mode);
    }

    public BloodGlucoseAdapter(Context context, List<TreeNode<BloodSugarItem>> groups) {
        super(context, groups);

    }

    @Override
    public View getItemView(int groupPos, int position, View convertView, ViewGroup parent) {
        // groupPos indexes the groups list and position indexes that group's items; an index out
        // of range throws here.
        BloodSugarItem item = groups.get(groupPos).items.get(position);
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered, and both layouts must contain
        // the five view ids looked up below, because the cached holder is reused for every later
        // item.
        if (convertView == null) {
            if (displayMode == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.blood_glucose_item_conflict, null);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.blood_glucose_adapter_item, null);
            }

            holder = new ViewHolder();

            holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
            holder.mealView = (TextView) convertView.findViewById(R.id.tvMealPeroid);
            holder.glucoseView = (TextView) convertView.findViewById(R.id.tvGlucoseConcentration);
            holder.levelView = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.lineView = convertView.findViewById(R.id.vLine);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last item of a group gets isRight true, which hides its divider line.
        bindItem(holder, item, position == groups.get(groupPos).items.size() - 1);

        return convertView;
    }

    /**
     * Returns without change when either argument is null, so a recycled row keeps its old
     * contents.
     */
    private void bindItem(BloodGlucoseAdapter.ViewHolder h, BloodSugarItem item, boolean isRight) {
        if (item == null || h == null)
            return;

        String time = "";
        if (displayMode == 1){
            time = DateUtils2.formatDate(item.getMeasureDate());
        }else{
            time = timeFormat.format(item.getMeasureDate());
        }
        int peroid = item.getMealPeroid();
        h.dateView.setText(time);
        h.mealView.setText(BloodSugarLevels.getPeriodLabel(peroid));
        h.glucoseView.setText("" + item.getGlucose());
        // Colour and label are looked up from the meal period code together with the value, not
        // from the value alone.
        h.levelView.setTextColor(BloodSugarLevels.getLevelColor(context,item.getMealPeroid(), item.getGlucose()));
        h.levelView.setText(BloodSugarLevels.getLevelLabel(item.getMealPeroid(), item.getGlucose()));
        h.lineView.setVisibility(isRight ? View.GONE : View.VISIBLE);

    }

    /**
     * Appends to groups without clearing it, so calling twice with the same readings adds them
     * again. Only the last group is checked for a match, so readings need to arrive in time order
     * for one day to stay in one group.
     */
    public void setItems(List<BloodSugarItem> data) {
        for (int i = 0; i < data.size(); i++) {
            BloodSugarItem item = data.get(i);

            Date startDate = startOfDay(item.getMeasureDate());
            Date endDate = endOfDay(item.getMeasureDate());

            TreeNode<BloodSugarItem> current = null;
            if (!groups.isEmpty()) {
                current = groups.get(groups.size() - 1);
                if (!DateUtils2.isInRange(current.startTime, current.endTime, data.get(i).getMeasureDate())) {
                    current = null;
                }
            }
            if (current == null) {
                current = new TreeNode<BloodSugarItem>();
                current.items = new LinkedList<BloodSugarItem>();
            }
            current.items.add(item);
            // The range is reset to the current reading's day on every pass, e.g. a reading at
            // 14:30 sets the group to 00:00:00.000 through 23:59:59.999 of that day.
            current.setRange(startDate, endDate);

            // Every later reading in the same day is added and counted in step; i then jumps by
            // step, so readings that sit right after the current one are not visited a second
            // time.
            int step = 0;
            for (int j = i + 1; j < data.size(); j++) {
                boolean isAdded;
                BloodSugarItem item2 = data.get(j);
                isAdded = DateUtils2.isInRange(startDate, endDate, item2.getMeasureDate());
                if (isAdded) {
                    step++;
                    current.items.add(item2);
                    if (!current.items.contains(item2))//包含于group中
                        break;
                }
            }
            i += step;
            // A reused last group is already in the list, so only a newly made group is appended.
            if (!groups.contains(current)) {
                groups.add(current);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 移除血糖data
     */
    public void removeChild(int gpos, int c_pos) {
        // Any failure, such as an index out of range, is printed and swallowed, and then the list
        // is not refreshed.
        try {
            groups.get(gpos).items.remove(c_pos);
            TreeNode<BloodSugarItem> node = groups.get(gpos);

            // A group left with no readings is dropped from the list.
            if (node.items == null || node.items.isEmpty()) {
                groups.remove(gpos);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新备注数据
     */
    public void updateRemark(String dataId, String memo) {
        this.groups.size();
        // Sets the memo on the first reading with a matching id in each group; dataId must not be
        // null, and the list is not refreshed here.
        for (TreeNode<BloodSugarItem> data : this.groups) {
            for (BloodSugarItem it : data.items) {
                if (dataId.equals(it.getId())) {
                    it.setMemo(memo);
                    break;
                }
            }
        }
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView dateView;
        public TextView mealView;
        public TextView glucoseView;
        public TextView levelView;
        public View lineView;
    }

    /**
     * Returns midnight at the start of the given date's day in the default time zone used by
     * Calendar.getInstance.
     */
    public Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Returns the last millisecond of the date's day: it finds midnight as startOfDay does, adds
     * one day and takes off one millisecond, e.g. any time that day yields 23:59:59.999 of it.
     */
    public Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }
}
