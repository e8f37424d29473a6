/*
 * Adapts a two-level tree of SportItem groups for a swipe-menu list with pinned headers.
 * getItemView builds each child row from groups, getHeaderView restyles the header the base class
 * builds, and the crosswise getters feed the base class's group text. The items list is kept
 * alongside groups, and the click listener uses it to set the select-all button state. Every
 * notify call goes to the list view's own base adapter before this adapter's, so both layers
 * refresh together. setData swaps both lists without notifying, so a refresh needs a separate
 * notifyDataSetChanged call.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateUtils;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.ui.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SportGroupAdapter extends ExpandableTreeAdapter<SportItem> {
	private List<SportItem> items;
	private Button selectAllButton;
	private boolean selectedAll = false;
	private SwipeMenuPinnedHeaderListView listView;
	 /**
	  * The pattern starts with a space so the time can be appended straight after the date text in
	  * getItemView; for example, an 08:05 start gives " 08:05".
	  */
	 SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");

	public SportGroupAdapter(Context context, List<TreeNode<SportItem>> groups,SwipeMenuPinnedHeaderListView listView,List<SportItem> items) {
		super(context, groups);
		this.listView = listView;
		this.items = items ;
		selectAllButton = selectAllButton;
	}
	public void setData(List<TreeNode<SportItem>> groups,List<SportItem> items){
		this.items =items;
		// groups is the base class field that the row and header lookups read, so it is replaced
		// together with items.
		this.groups = groups;
	}

	/**
	 * The getters map crosswise: the first value comes from buildGroupSubtitle, the date text from
	 * buildGroupLabel, and the first unit and right text from the swapped child builders. Rows are
	 * built in getItemView, which reads none of them.
	 */
	@Override
	public String getFirstValue(SportItem info) {
		return buildGroupSubtitle(info);
	}

	@Override
	public String getFirstUnit(SportItem info) {
		return buildChildTitle(info);
	}

	@Override
	public String getSecondUnit(SportItem info) {
		return buildGroupTitle(info);
	}

	@Override
	public String getRightText(SportItem info) {
		return buildChildLabel(info);
	}

	@Override
	public String getDateText(SportItem info) {
		return buildGroupLabel(info);
	}

	// 点击后刷新全选按钮状态
	View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// These casts need a view tagged by getItemView; on an untagged view getTag gives
			// null, and unboxing it throws.
			int groupPosition = (Integer) v.getTag(R.id.key_group);
			int childPosition = (Integer) v.getTag(R.id.key_child);
			// The select-all button is marked selected whenever items is non-empty, and is skipped
			// while it is null.
			if (selectAllButton != null) selectAllButton.setSelected(items.size()>0);
			notifyDataSetChanged();
		}
	};

	@Override
	public long getSectionItemId(int groupPosition, int childPosition) {
		return super.getSectionItemId(groupPosition, childPosition);
	}

	@Override
	public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row layout root's layout params are not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.sport_adapter_item, null);
		}
		// Picks the child straight from the group's dataList, so both positions must be in range
		// or get throws.
		SportItem sportItem  = groups.get(groupPosition).dataList.get(childPosition);
		TextView measureTimeText = (TextView) convertView.findViewById(R.id.tv_sport_measuretime);
		TextView timeText = (TextView) convertView.findViewById(R.id.tv_sport_time);
        String modifyTime = sportItem.getStartTime();
        String time = DateUtils2.formatDateString(timeFormat, modifyTime);
        // Shows the smart date for the start time followed directly by the space-led HH:mm text,
        // with no separator added.
        measureTimeText.setText(String.format("%s%s", DateUtils.formatSmartDate(DateUtils2.parseWithFormat(DateUtils2.getDateTimeFormat(),sportItem.getStartTime())), time));
        if (sportItem.getExerciseTime() != null) {
            sportItem.getExerciseTime().intValue();
        }

		// These tags let checkClickListener recover which group and child the clicked row belongs
		// to.
		convertView.setTag(R.id.key_group, groupPosition);
		convertView.setTag(R.id.key_child, childPosition);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The list view's own base adapter is notified first so it refreshes along with this one;
		// notifyDataSetInvalidated keeps the same order.
		listView.getBaseAdapter().notifyDataSetChanged();// 同时通知基类刷新
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		listView.getBaseAdapter().notifyDataSetInvalidated();// 同时通知基类刷新
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
		// Starts from the header the base class builds and only restyles it: a fixed background
		// color, a white title and no click handling on the header view.
		View headerView = super.getHeaderView(groupPosition, convertView, parent);
		View itemLayout = DisplayUtils.findView(headerView, R.id.item_expandable_group_layout);// 内容项
		itemLayout.setBackgroundColor(0xFF9FE6F2);
		TextView titleText = (TextView) headerView.findViewById(R.id.item_left);
		headerView.setClickable(false);
		titleText.setTextColor(Color.WHITE);
		return headerView;
	}

	public String buildGroupLabel(SportItem info) {
		return null;
	}

	public String buildChildLabel(SportItem info) {
		return null;
	}

	public String buildGroupTitle(SportItem info) {
		return null;
	}

	public String buildChildTitle(SportItem info) {
		return null;
	}

	public String buildGroupSubtitle(SportItem info) {
		return null;
	}

}
