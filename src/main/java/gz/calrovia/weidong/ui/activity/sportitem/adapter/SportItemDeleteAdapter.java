/*
 * Adapter for an expandable list of sport records grouped into tree nodes, where each child row
 * shows the start time, exercise duration, average heart rate and average step rate. Each row is
 * tagged with its group and child index so the click listener can find its position. Every change
 * notification goes first to the swipe-menu list's own base adapter and then to the base class, so
 * both stay in step. A separate list of sport items is kept beside the tree nodes and can be
 * replaced or emptied.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/***
 *
 * 运动数据列表显示的适配器
 *
 */
public class SportItemDeleteAdapter extends BaseModuleExpandableListViewAdapter<SportItem> {
    /**
     * The swipe list wraps this adapter in a base adapter of its own, which must be notified on
     * every change as well.
     */
    private SwipeMenuPinnedHeaderListView swipeMenuExpandableListView;
    /**
     * Not read when drawing rows; the click listener only checks its size.
     */
    private List<SportItem> sportItemsList;
    private boolean isEditStatus = false;
    private Button button;

    /**
     * listsa is kept by reference, so clearSelectWeight later empties the caller's list too.
     */
    public SportItemDeleteAdapter(Context context, List<TreeNode<SportItem>> list, SwipeMenuPinnedHeaderListView swipeMenuExpandableListView, List<SportItem> listsa) {
        super(context, list);
        this.swipeMenuExpandableListView = swipeMenuExpandableListView;
        sportItemsList = listsa;
        this.button = button;
    }

    /**
     * 不同的用户数据不同
     *
     * @param list
     * @param listsa
     */
    public void setData(List<TreeNode<SportItem>> list, List<SportItem> listsa) {
        // Only swaps references; nothing is redrawn until notifyDataSetChanged is called.
        this.sportItemsList = listsa;
        this.treeNodes = list;
    }

    /**
     * 清空数据
     *
     */
    public void clearSelectWeight() {
        // Clears the list in place when one exists; otherwise creates an empty list so later
        // size() calls never meet null.
        if (sportItemsList != null) sportItemsList.clear();
        else sportItemsList = new ArrayList<SportItem>();
    }

    @Override
    public long getItemId(int group, int index) {
        return super.getItemId(group, index);

    }

    @Override
    public View getItemView(int group, int index, View convertView, ViewGroup parent) {
        // Recycled row views are reused, and a row is inflated only when there is none to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sport_adapter_item, null);
        }
        // The group indexes treeNodes and the child indexes that node's datalist.
        SportItem sportItem = treeNodes.get(group).datalist.get(index);
        TextView tv_sport_measuretime = (TextView) convertView.findViewById(R.id.tv_sport_measuretime);
        TextView tv_sport_time = (TextView) convertView.findViewById(R.id.tv_sport_time);
        TextView tv_avg_heartrate = (TextView) convertView.findViewById(R.id.tv_avg_heartrate);
        TextView tv_avg_step = (TextView) convertView.findViewById(R.id.tv_avg_step);
        String startTime = sportItem.getStartTime();
        // A new formatter is built for each row; the output looks like "03月05日 14:30".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        startTime = DateUtil.getDateString(simpleDateFormat, startTime);
        tv_sport_measuretime.setText(startTime);
        int exerciseTime = sportItem.getExerciseTime();
        tv_sport_time.setText(SportItemDetailActivity.exerciseTime2String(exerciseTime));
        tv_avg_heartrate.setText(sportItem.getAvgHeartRate() + context.getString(R.string.heartrate_unit));
        tv_avg_step.setText(sportItem.getAvgStepRate() + context.getString(R.string.steprate_unit));
        // The click listener reads these tags back and casts them to Integer.
        convertView.setTag(R.id.key_group, group);
        convertView.setTag(R.id.key_child, index);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The inner base adapter is notified before the superclass.
        swipeMenuExpandableListView.getBaseAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        swipeMenuExpandableListView.getBaseAdapter().notifyDataSetInvalidated();
        super.notifyDataSetInvalidated();
    }


    @Override
    public String getChildDate(SportItem item) {
        return null;
    }

    @Override
    public String getChildText(SportItem item) {
        return null;
    }

    @Override
    public View getSectionHeaderView(int group, View itemView, ViewGroup parent) {
        itemView = super.getSectionHeaderView(group, itemView, parent);
        // The group header background is set to a fixed opaque colour, and the left label is drawn
        // in white on top of it.
        ViewUtil.getAdapterView(itemView, R.id.item_expandable_group_layout).setBackgroundColor(0xFF9FE6F2);
        TextView left_view = ((TextView) itemView.findViewById(R.id.item_left));
        itemView.setClickable(false);
        left_view.setTextColor(Color.WHITE);
        return itemView;
    }

    /**
     * Reads the tags set in getItemView, sets the button's selected state from whether any sport
     * items are held, then refreshes both adapters.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            int groupIndex = (Integer)view.getTag(R.id.key_group);
            int itemIndex = (Integer)view.getTag(R.id.key_child);
            if (button != null) button.setSelected(sportItemsList.size() > 0);
            notifyDataSetChanged();
        }
    };

}
