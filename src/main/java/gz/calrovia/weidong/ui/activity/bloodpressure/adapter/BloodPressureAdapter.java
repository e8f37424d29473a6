/*
 * Shows blood pressure readings as a grouped list with pinned headers. setItems sorts readings
 * into TreeNode groups whose members share one DateUtils2 date range. getHeaderView draws each
 * group's left and right labels, and getItemView with bindChildView draws each reading. The groups
 * list and displayMode are inherited from PinnedListAdapter and read by every method here; mode 1
 * hides headers and swaps the item layout. removeChildItem and replaceId edit groups in place, but
 * only setItems and removeChildItem refresh the list.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemModel;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureLevels;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BloodPressureAdapter extends PinnedListAdapter<BloodPressureItemModel> {

    public BloodPressureAdapter(Context context, List<TreeNode<BloodPressureItemModel>> groups, int mode) {
        super(context, groups, mode);
    }

    public BloodPressureAdapter(Context context, List<TreeNode<BloodPressureItemModel>> groups) {
        super(context, groups);
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A header is inflated only when there is nothing to recycle; a recycled view carries its
        // holder in its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
            holder = new GroupViewHolder();
            holder.leftView = (TextView) convertView.findViewById(R.id.item_left);
            holder.rightView = (TextView) convertView.findViewById(R.id.item_right);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_expandable_group_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Labels are set only for a valid position; otherwise a recycled view keeps the text it
        // last showed.
        if (groups.size() > groupPosition){
            TreeNode<BloodPressureItemModel> group = groups.get(groupPosition);
            String leftText = group.leftText;
            String rightText = group.rightText;
            holder.leftView.setText(leftText);
            holder.rightView.setText(rightText);
        }
        // Mode 1 hides the whole header layout; every other mode, including 0, shows it.
        switch (displayMode) {
            case 1:
                holder.layout.setVisibility(View.GONE);
                break;
            default:
                holder.layout.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * Returns without doing anything if the holder or the reading is null. The time is the smart
     * date followed by hour and minute, and the pressure is systolic/diastolic, e.g. 120 and 80
     * give "120/80". Source 0 is labelled as a device reading and any other value as manual. The
     * level name and its color come from the same two pressures.
     */
    private void bindChildView(ItemViewHolder holder, BloodPressureItemModel child, boolean lastChildOfGroup) {
        if (child == null || holder == null) return;
        String timeText = DateUtils.formatSmartDate(child.getMeasurementDate()) + " " + DateUtils2.formatDate(DateFormats.getHourMinPattern(), child.getMeasurementDate());
        String pressureText = child.getSystolicPressure() + "/" + child.getDiastolicPressure();
        String pulseText = child.getHeartRate() + "";
        String deviceAndmanual = (child.getSource() == 0) ? context.getString(R.string.blood_pressure_device) : context.getString(R.string.blood_pressure_manual);
        String levelName = BloodPressureLevels.getLevelName(child.getSystolicPressure(), child.getDiastolicPressure());
        int levelColor = BloodPressureLevels.getLevelColor(context, child.getSystolicPressure(), child.getDiastolicPressure());
        holder.dateView.setText(timeText);
        holder.methodView.setText(deviceAndmanual);
        holder.pressureView.setText(pressureText);
        holder.heartRateView.setText(pulseText);
        holder.levelView.setTextColor(levelColor);
        holder.levelView.setText(levelName);
        holder.lineView.setVisibility(lastChildOfGroup ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        // The reading is looked up before any view work, so a position out of range throws here.
        BloodPressureItemModel child = groups.get(groupPosition).items.get(childPosition);
        ItemViewHolder holder;
        // The layout is chosen only at inflation: the conflict layout in mode 1, the normal one
        // otherwise. A recycled row keeps the layout it was built with.
        if (convertView == null) {
            if (displayMode == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.blood_pressure_item_conflict, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.blood_pressure_adapter_item, null);
            }
            holder = new ItemViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
            holder.methodView = (TextView) convertView.findViewById(R.id.tvMethod);
            holder.pressureView = (TextView) convertView.findViewById(R.id.tvPressure);
            holder.heartRateView = (TextView) convertView.findViewById(R.id.tvHeartRate);
            holder.levelView = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // In a group of three readings, positions 0 and 1 show the divider and position 2 hides
        // it.
        boolean isLastChildOfGroup = (childPosition == groups.get(groupPosition).items.size() - 1);
        bindChildView(holder, child, isLastChildOfGroup);
        return convertView;
    }

    /**
     * Appends readings to groups in list order. A reading joins the last group if it falls in that
     * group's stored range; otherwise it starts a new group. Later readings in the same range are
     * then pulled in, and the outer index jumps ahead by the number added. Example: A and B share
     * a range and C does not. At i=0, A is placed and B is added (count 1). i becomes 1 and then
     * 2, so C starts a new group. A reading already in the chosen group is skipped.
     */
    public void setItems(List<BloodPressureItemModel> list) {
        for (int i = 0, d = list.size(); i < d; ++i) {
            BloodPressureItemModel item = list.get(i);
            Date startTime = DateUtils2.getRangeStart(item.getMeasurementDate());
            Date endTime = DateUtils2.getRangeEnd(item.getMeasurementDate());
            TreeNode<BloodPressureItemModel> treeNode = null;
            if (!groups.isEmpty()) {
                TreeNode<BloodPressureItemModel> node = groups.get(groups.size() - 1);
                if (DateUtils2.isInRange(node.startTime, node.endTime, list.get(i).getMeasurementDate())) {
                    treeNode = node;
                }
            }
            if (treeNode == null) {
                treeNode = new TreeNode<BloodPressureItemModel>();
                treeNode.items = new LinkedList<BloodPressureItemModel>();
            }
            if (!treeNode.items.contains(item)) {
                treeNode.items.add(item);
                // The label is reset from this reading's range each time a reading is placed, even
                // when the last group is reused.
                treeNode.setRangeLabel(startTime, endTime, null);
                // add the following items of the same range and skip them in the outer loop
                int count = 0;
                for (int index = i + 1; index < list.size(); ++index) {
                    BloodPressureItemModel e = list.get(index);
                    if (DateUtils2.isInRange(startTime, endTime, e.getMeasurementDate())) {
                        if (treeNode.items.contains(e)) {
                            break;
                        }
                        count++;
                        treeNode.items.add(e);
                    }
                }
                i += count;
                // A reused last group is already in the list, so only new groups are appended.
                if (!groups.contains(treeNode)) {
                    groups.add(treeNode);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the reading and drops its group once it is empty, so no header is left without rows.
     * Any exception, such as a bad index, is printed and swallowed, and the list is then not
     * refreshed.
     */
    public void removeChildItem(int groupPosition, int childPosition) {
        try {
            groups.get(groupPosition).items.remove(childPosition);
            if (groups.get(groupPosition).items == null || groups.get(groupPosition).items.isEmpty()) {
                groups.remove(groupPosition);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps a temporary id for the remote one. At most one reading per group is renamed, because
     * the break leaves only the inner loop. The list is not refreshed, and a null tempId throws.
     */
    public void replaceId(String tempId, String remoteId) {
        for (int i = 0, d = groups.size(); i < d; ++i) {
            TreeNode<BloodPressureItemModel> treeNodes = groups.get(i);
            for (BloodPressureItemModel model : treeNodes.items) {
                if (tempId.equals(model.getId())) {
                    model.setId(remoteId);
                    break;
                }
            }
        }
    }

    /**
     * Holds the six views of one reading row; it is kept as the row's tag so recycled rows skip
     * the lookups.
     */
    public static class ItemViewHolder {
        public TextView dateView;
        public TextView methodView;
        public TextView pressureView;
        public TextView heartRateView;
        public TextView levelView;
        public View lineView;
    }
}
