/*
 * Renders purchase records as rows of a pinned-section list whose section headers are hidden, so
 * sections only group rows. getItemView inflates or reuses a row and hands it to bindItem, which
 * fills in the doctor's name, the department and title, a status label chosen from the record's
 * relation status, and a divider that is hidden on a section's last row. addGroup appends a new
 * section copied from a list and refreshes the list, and removeChild deletes one row and drops its
 * section once it is empty. The groups list belongs to the PinnedListAdapter base, which reads it
 * for counts and items.
 */
package gz.calrovia.weidong.ui.activity.myservice;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.purchase.manager.DoctorBean;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;

import java.util.LinkedList;
import java.util.List;

public class PurchaseRecordAdapter extends PinnedListAdapter<PurchaseRecord> {

    public PurchaseRecordAdapter(Context context, List<TreeNode<PurchaseRecord>> groups) {
        super(context, groups);
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        // Every header becomes an empty View set to GONE, so sections show no visible header; a
        // recycled view is reused and hidden again.
        if (null == convertView) {
            convertView = new View(context);
        }
        convertView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        PurchaseRecord record = groups.get(section).items.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflated with a null parent; the ViewHolder is stored as the tag so that recycled
            // rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.dividerView = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // True only for the final row of the section; with 3 items, position 2 hides the divider
        // and positions 0 and 1 show it.
        boolean isLastPosition = (position == groups.get(section).items.size() - 1);
        bindItem(holder, record, isLastPosition);
        return convertView;
    }

    private void bindItem(ViewHolder holder, PurchaseRecord record, boolean isLastItem) {
        // Returns without touching the views, so a recycled row would keep what it showed before.
        if (record == null || holder == null) {
            return;
        }
        final DoctorBean doctor = record.getDoctor();
        // A record with no doctor clears both texts so a recycled row shows no stale name.
        if (null == doctor) {
            holder.nameView.setText("");
            holder.infoView.setText("");
        } else {
            holder.nameView.setText(doctor.getName());
            holder.infoView.setText(doctor.getDepartmentName() + "  " + doctor.getTitle());
        }
        // Statuses 2 and 3 use the main text colour and 4 the minor colour; any other value blanks
        // the label but keeps whatever colour this recycled view last had.
        switch (record.getRelationStatus()) {
            case 2:
                holder.statusView.setText(ApplicationHolder.getApplication().getText(R.string.purchase_status_applying));
                holder.statusView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_text_main));
                break;
            case 3:
                holder.statusView.setText(ApplicationHolder.getApplication().getText(R.string.purchase_status_refuse));
                holder.statusView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_text_main));
                break;
            case 4:
                holder.statusView.setText(ApplicationHolder.getApplication().getText(R.string.purchase_status_bind));
                holder.statusView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_text_minor));
                break;
            default:
                holder.statusView.setText("");
                break;
        }

        if (isLastItem) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the records into a new LinkedList section appended after the existing ones; a null or
     * empty list still adds an empty section.
     */
    public void addGroup(List<PurchaseRecord> list) {
        TreeNode<PurchaseRecord> node = new TreeNode<>();
        node.items = new LinkedList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                PurchaseRecord care = list.get(i);
                node.items.add(care);
            }
        }
        groups.add(node);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared groups list; unlike addGroup and removeChild it does not call
     * notifyDataSetChanged.
     */
    public void clearAll() {
        if (null == groups) {
            return;
        }
        groups.clear();
    }

    /**
     * Removes the row, then the whole section if it is now empty, so no empty section remains. An
     * out-of-range section or position throws before anything changes and is only printed.
     */
    public void removeChild(int section, int position) {
        try {
            groups.get(section).items.remove(position);
            if (null == groups.get(section).items || groups.get(section).items.isEmpty()) {
                groups.remove(section);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's views; getItemView stores it as the row tag.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView infoView;
        public TextView statusView;
        public View dividerView;
    }

}
