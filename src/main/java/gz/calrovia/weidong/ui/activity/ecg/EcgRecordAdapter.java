/*
 * Lists ECG records in a PinnedListAdapter with one group per calendar day in the default zone.
 * groupRecordsByDay appends records to the inherited groups list and refreshes the view.
 * getItemView binds each row's time, heart rate and either a cached thumbnail or a live chart.
 * removeRecord and clear edit the same list, and a group is dropped when its last record is
 * removed.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class EcgRecordAdapter extends PinnedListAdapter<EcgRecord> {


    /**
     * A single instance shared by all rows; it formats times as hour:minute.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    public EcgRecordAdapter(Context context, List<TreeNode<EcgRecord>> treeNodes) {
        super(context, treeNodes);
    }

    /**
     * section is the group index and position the item within it. Views are reused through the
     * ViewHolder tag.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup viewGroup) {

        EcgRecord ecgRecord = groups.get(section).items.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ecg_main, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.chartView = (ECGShortChartView) convertView.findViewById(R.id.chartView);
            holder.heartRateText = (TextView) convertView.findViewById(R.id.tv_hr);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.paddingView = convertView.findViewById(R.id.view_padding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, ecgRecord, position == groups.get(section).items.size() - 1);


        return convertView;
    }


    private void bindItem(ViewHolder holder, EcgRecord ecgRecord, boolean isLast) {
        if (ecgRecord == null || holder == null) return;

        String dateStr = timeFormat.format(new Date(ecgRecord.getMeasureTime()));

        holder.dateText.setText(ApplicationHolder.getApplication().getResources().getString(R.string.time) + "：" + dateStr);

        String queue = ecgRecord.getId();

        // Both branches set both visibilities because rows are reused; the chart draws from the
        // record's best data and rate time.
        if (ImageUtils.isCached(queue)) {
            holder.chartView.setVisibility(View.GONE);
            holder.thumbnailView.setVisibility(View.VISIBLE);
            ImageUtils.displayImage2(queue, holder.thumbnailView);
        } else {
            holder.chartView.setVisibility(View.VISIBLE);
            holder.thumbnailView.setVisibility(View.GONE);
            holder.chartView.setLabeledData(ecgRecord.getBestEcgDataList(), ecgRecord.getRateTime(), queue);
        }


        holder.heartRateText.setText(EcgUtils.formatHeartRate(ecgRecord.getAvgHeartRate()));


        if (isLast) {
            holder.paddingView.setVisibility(View.VISIBLE);
        } else {
            holder.paddingView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示心电记录列表（按天分组）
     */
    public void groupRecordsByDay(List<EcgRecord> ecgRecordList) {
        // Records of one day must sit next to each other in the input, as in a time-sorted list.
        // The inner loop advances i once per match, so the outer loop skips exactly those records
        // only when they follow i directly.
        for (int i = 0; i < ecgRecordList.size(); i++) {
            EcgRecord ecg = ecgRecordList.get(i);
            Date startTime = startOfDay(new Date(ecg.getMeasureTime()));
            Date endTime = endOfDay(new Date(ecg.getMeasureTime()));

            TreeNode<EcgRecord> treeNode = null;
            // Checking the last group lets a later call continue the day that the previous call
            // ended with, instead of starting a second group for it.
            if (!groups.isEmpty()) {
                TreeNode<EcgRecord> ecgRecord = groups.get(groups.size() - 1);
                if (DateUtils2.isInRange(ecgRecord.startTime, ecgRecord.endTime, new Date(ecgRecordList.get(i).getMeasureTime()))) {
                    treeNode = ecgRecord;
                }
            }

            if (treeNode == null) {
                treeNode = new TreeNode<EcgRecord>();
                treeNode.items = new LinkedList<>();
            }
            treeNode.items.add(ecg);
            treeNode.setRange(startTime, endTime);

            int j = 0;

            // For example, take 09:00 and 18:00 on one day and then a record on the next day. At i
            // 0 a group opens, j 1 joins it and moves i to 1, and the outer loop then resumes at
            // the next-day record.
            for (j = i + 1; j < ecgRecordList.size(); j++) {
                EcgRecord ecgRecordItem = ecgRecordList.get(j);
                if (DateUtils2.isInRange(startTime, endTime, new Date(ecgRecordItem.getMeasureTime()))) {
                    i++;
                    treeNode.items.add(ecgRecordItem);
                    if (!treeNode.items.contains(ecgRecordItem))
                        break;
                }
            }

            treeNode.rightText = ApplicationHolder.getApplication().getResources().getString(R.string.ecg_total_count, "" + treeNode.items.size());
            // A reused group is already in the list.
            if (!groups.contains(treeNode)) {
                groups.add(treeNode);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Does not notify; the view updates on a later notifyDataSetChanged, such as the one at the
     * end of groupRecordsByDay.
     */
    public void clear() {
        if (groups == null) return;
        groups.clear();
    }

    public static class ViewHolder {
        public TextView dateText;
        public ECGShortChartView chartView;
        public TextView heartRateText;
        public ImageView thumbnailView;
        public View paddingView;
    }


    /**
     * Removes the first item equal to ecgRecord and updates that group's count. Both loops are
     * left right after the removal, so no iterator steps over a changed list.
     */
    public void removeRecord(EcgRecord ecgRecord) {
        try {
            for (TreeNode<EcgRecord> group : groups) {
                for (EcgRecord item : group.items) {
                    if (item.equals(ecgRecord)) {
                        group.items.remove(item);
                        group.rightText = ApplicationHolder.getApplication().getResources().getString(R.string.ecg_total_count, "" + group.items.size());
                        if (group.items == null || group.items.isEmpty()) {
                            groups.remove(group);
                            notifyDataSetChanged();
                            return;
                        }
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当天零点
     */
    public Date startOfDay(Date d) {
        // Gives midnight of d's day in the default zone, which groupRecordsByDay uses as the start
        // of the range.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * 当天的最后一秒
     */
    public Date endOfDay(Date d) {
        // Next midnight minus one millisecond, in the default zone. Adding a day handles month and year
        // ends, so 31 Jan gives 31 Jan 23:59:59.999.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }
}
