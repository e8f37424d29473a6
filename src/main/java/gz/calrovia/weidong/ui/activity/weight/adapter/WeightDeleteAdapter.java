/*
 * Renders weight records in a pinned-header sectioned list, one section per TreeNode, with an
 * optional edit mode for picking records to delete. In edit mode each row is clickable, and
 * clicking it toggles its record; the row finds its record through the section and position tags
 * written in getItemView. Each toggle also sets the delete button's selected state and redraws
 * both this adapter and the base adapter of the swipe list view. toggle refuses any pick that
 * would select as many records as the flat weightRecords list holds, so at least one record is
 * always left unselected. setData and setIsEditStatus do not redraw, so callers must notify
 * afterwards.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightDeleteAdapter extends BaseModuleExpandableListViewAdapter<WeightRecord> {

    /**
     * Records chosen for deletion.
     */
    private List<WeightRecord> selectweightRecords;
    /**
     * Flat list of all records; its size caps how many can be selected.
     */
    private List<WeightRecord> weightRecords;
    /**
     * Delete button, shown as selected while at least one record is picked.
     */
    private Button button;

    private boolean isEditStatus = false;

    /**
     * The wildcard list is cast so the base class's tree field can hold it; elements are only ever
     * read as TreeNode<WeightRecord>.
     */
    @SuppressWarnings("unchecked")
    public WeightDeleteAdapter(Context context, List<? extends TreeNode<WeightRecord>> treeNodes, SwipeMenuPinnedHeaderListView swipeMenuExpandableListView, Button button, List<WeightRecord> weightRecords) {
        super(context, (List<TreeNode<WeightRecord>>) treeNodes);
        // The notifyDataSetChanged and notifyDataSetInvalidated overrides dereference this field.
        this.swipeMenuExpandableListView = swipeMenuExpandableListView;
        selectweightRecords = new ArrayList<>();
        this.weightRecords = weightRecords;
        this.button = button;
    }

    /**
     * For example, tags of group 1 and child 2 resolve to treeNodes.get(1).datalist.get(2). Only
     * after the toggle does the button state follow the new selection size.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int group = (int) view.getTag(R.id.key_group);
            int child =  (int) view.getTag(R.id.key_child);
            toggle(treeNodes.get(group).datalist.get(child));
            button.setSelected(selectweightRecords.size() > 0);
            notifyDataSetChanged();
        }
    };


    private SwipeMenuPinnedHeaderListView swipeMenuExpandableListView;

    public List<WeightRecord> getSelectweightRecords() {
        return selectweightRecords;
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    @Override
    public String getChildDate(WeightRecord o) {
        return null;
    }

    @Override
    public String getChildText(WeightRecord o) {
        return null;
    }

    /**
     * Replaces both lists without redrawing and without clearing the current selection.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends TreeNode<WeightRecord>> treeNodes, List<WeightRecord> weightRecords) {
        this.weightRecords = weightRecords;
        this.treeNodes = (List<TreeNode<WeightRecord>>) treeNodes;
    }

    /**
     * Only stores the flag; rows show or hide their checkboxes the next time they are bound.
     */
    public void setIsEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
    }

    public void clearSelectWeight() {
        if (selectweightRecords != null) {
            selectweightRecords.clear();
        } else {
            selectweightRecords = new ArrayList<>();
        }
    }

    /**
     * Returns true only when the record was newly added. A deselection or a refused pick returns
     * false. The cap compares counts only, not which records are selected.
     */
    public boolean toggle(WeightRecord weightRecord) {
        boolean curTrue = false;
        if (selectweightRecords.contains(weightRecord)) {
            selectweightRecords.remove(weightRecord);
        } else {
            //如果准备删除所有数据的时候，提示保留一条数据
            if (selectweightRecords.size() == weightRecords.size() - 1) {
                // With 5 records and 4 already selected, 4 equals 5 - 1, so a fifth pick is
                // refused and only the toast is shown.
                ToastUtil.showShortToast(R.string.weight_delete_tips);
            } else {
                selectweightRecords.add(weightRecord);
                curTrue = true;
            }
        }

        return curTrue;

    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weight_item_delete, null);
        }
        WeightRecord weightRecord = treeNodes.get(section).datalist.get(position);
        ImageView checkBox = (ImageView) convertView.findViewById(R.id.weight_edit_cb);

        TextView weight_tv_item_weight = (TextView) convertView.findViewById(R.id.weight_tv_item_weight);
        TextView weight_tv_item_fat = (TextView) convertView.findViewById(R.id.weight_tv_item_fat);
        TextView weight_tv_time = (TextView) convertView.findViewById(R.id.weight_tv_time);
        checkBox.setSelected(false);
        //判断是否在编辑状态，如果在则显示checkBox和添加点击事件，否则相反
        if (isEditStatus) {
            checkBox.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(onClickListener);
            // Clicks reach onClickListener, which reads the key_group and key_child tags set
            // below.
            convertView.setClickable(true);
        } else {
            checkBox.setVisibility(View.GONE);
            // A recycled row may still carry the edit-mode listener; turning off clickability
            // stops it from responding.
            convertView.setClickable(false);
        }
        // The selection mark is set again on every bind because rows are recycled between records.
        if (selectweightRecords.contains(weightRecord)) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }
        weight_tv_item_weight.setText(ViewUtil.doubleFormatString(weightRecord.getWeight().doubleValue()) + "kg");
        // Body fat shows only when present and positive; a null or 0.0 value hides the field.
        if (weightRecord.getPbf() != null && weightRecord.getPbf() > 0) {
            weight_tv_item_fat.setText(ViewUtil.doubleFormatString(weightRecord.getPbf().doubleValue()) + "%");
            weight_tv_item_fat.setVisibility(View.VISIBLE);

        } else {
            weight_tv_item_fat.setVisibility(View.GONE);

        }
        weight_tv_time.setText(DateUtil.getDateString(DateUtil.weightMainDateFormat, weightRecord.getMeasurementDate()));

        // Tags are written on every bind so the shared click listener always resolves the record
        // this row currently shows.
        convertView.setTag(R.id.key_group, section);
        convertView.setTag(R.id.key_child, position);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The swipe list's own base adapter is notified first, then this adapter's observers, so
        // both layers redraw.
        swipeMenuExpandableListView.getBaseAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        swipeMenuExpandableListView.getBaseAdapter().notifyDataSetInvalidated();
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        // Reuses the base class's header view, then gives it a fixed opaque background color and
        // white left text.
        View view = super.getSectionHeaderView(groupPosition, convertView, parent);
        ViewUtil.getAdapterView(view, R.id.item_expandable_group_layout).setBackgroundColor(0xFF9FE6F2);
        TextView left_view = (TextView) view.findViewById(R.id.item_left);
        // 不让头部分组点击
        view.setClickable(false);
        left_view.setTextColor(0xffffffff);
        return view;
    }
}
