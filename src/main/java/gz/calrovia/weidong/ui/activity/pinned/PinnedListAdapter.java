/*
 * Supplies the section model for pinned-header lists: groups is a list of TreeNode sections, each
 * holding its items, its left and right header texts and an optional date range. The
 * PinnedHeaderAdapter overrides read counts and items from groups, and getHeaderView inflates or
 * reuses a header row that shows the node's two texts and hides them when displayMode is 1.
 * Subclasses provide the item rows. TreeNode can derive its left text from dates: setRangeLabel
 * labels a week range, and setRange labels one day through describeDate.
 */
package gz.calrovia.weidong.ui.activity.pinned;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class PinnedListAdapter<T> extends PinnedHeaderAdapter {

	public Context context;
	/**
	 * The list passed to the constructor is stored, not copied; subclasses and
	 * BaseInternationModuleActivity read and change it directly.
	 */
	public List<TreeNode<T>> groups;
	private SwipeMenuPinnedHeaderListView listView;
	protected int displayMode = 0;  //绘制模式 0 绘制左右文字区域 1 绘制非左右文字区域
	private int defaultMode = 0;

	public PinnedListAdapter(Context context, List<TreeNode<T>> groups) {
		this.context = context;
		this.groups = groups;
	}

	public PinnedListAdapter(Context context, List<TreeNode<T>> groups, int displayMode) {
		this.context = context;
		this.groups = groups;
		this.displayMode = displayMode;
	}

	public static class TreeNode<T> {
		/**
		 * The rows of this section; the count and item lookups read it.
		 */
		public List<T> items; // 子栏目对象
		public String leftText, rightText;        //左右字符串
		public Date startTime, endTime; //起止日期

		@Override
		public String toString() {
			return "TreeNode{" +
					"startTime=" + DateUtils2.formatDateTime(startTime) +
					", endTime=" + DateUtils2.formatDateTime(endTime) +
					", leftString='" + leftText + '\'' +
					", rightString='" + rightText + '\'' +
					", datalist.size=" + (items == null ? 0 : items.size()) +
					", datalist=" + items +
					'}';
		}

		/**
		 * 设置左边文字：包含今天显示为本周，包含7天前显示为上周，否则显示日期范围
		 *
		 * @param startDate
		 */
		public void setRangeLabel(Date startDate, Date endDate, String title) {
			// The current-week test comes first, so a range holding both today and the day seven
			// days ago is labelled as this week. Both week labels also need isAppRunning;
			// otherwise the range is written out as dates.
			this.startTime = startDate;
			this.endTime = endDate;

			if (DateUtils2.isBetween(startDate, endDate, new Date()) &&
					CalroviaApplication.isAppRunning()) {
				leftText = ApplicationHolder.getApplication().getString(R.string.sleep_nowweek);
			} else {

				Calendar mycalendar = Calendar.getInstance();
				mycalendar.add(Calendar.DAY_OF_YEAR, -7);
				if (DateUtils2.isBetween(startDate, endDate, mycalendar.getTime()) &&
						CalroviaApplication.isAppRunning()) {
					leftText = CalroviaApplication.getInstance().getResources().getString(R.string.last_week);
				} else {
					// A start year other than this year formats both ends with the year-month-day
					// pattern (formatShortDate), otherwise with the month-day pattern
					// (formatFullDate), joined by a hyphen.
					if (startDate.getYear() != new Date().getYear()) {
						leftText = formatShortDate(startDate) + "-" + formatShortDate(endDate);
					} else {
						leftText = formatFullDate(startDate) + "-" + formatFullDate(endDate);
					}
				}
			}
		}

		/**
		 * Builds a new SimpleDateFormat on each call, with the month-day pattern and the default
		 * locale.
		 */
		public String formatFullDate(Date date) {
			SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(),
					LocaleHelper.getDefaultLocale());
			return sdf.format(date);
		}

		/**
		 * Same as formatFullDate but with the year-month-day pattern.
		 */
		public String formatShortDate(Date date) {
			SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(),
					LocaleHelper.getDefaultLocale());
			return sdf.format(date);
		}


		/**
		 * Sets both ends, but the left text depends only on the start date.
		 */
		public void setRange(Date x, Date y) {
			startTime = x;
			endTime = y;
			leftText = describeDate(startTime);
		}

		/**
		 * Checks for today, then yesterday, then the day before, the last two only while
		 * isAppRunning, and otherwise falls back to a formatted date. A null date returns ""
		 * before startTime is read. The fallback's year test and its year-month-day branch read
		 * startTime; setRange passes startTime itself.
		 */
		public String describeDate(Date date) {
			String describ;
			if (date == null) {
				return "";
			} else if (DateUtils2.isSameDay(date, new Date(System.currentTimeMillis()))) {//是否为今天
				describ = CalroviaApplication.getInstance().getResources().getString(R.string.today);
			} else if (CalroviaApplication.isAppRunning() && DateUtils2.isSameDay(date, DateUtils2.getOffsetDate(-1, 0, 0, 0))) {//是否为昨天
				describ = CalroviaApplication.getInstance().getResources().getString(R.string.yesterday);
			} else if (CalroviaApplication.isAppRunning() && DateUtils2.isSameDay(date, DateUtils2.getOffsetDate(-2, 0, 0, 0))) {//是否为前天
				describ = CalroviaApplication.getInstance().getResources().getString(R.string.yesterday2);
			} else {
				if (startTime.getYear() != new Date().getYear()) {
					SimpleDateFormat sd = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
					describ = sd.format(startTime);
				} else {
					SimpleDateFormat sd = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
					describ = DateUtils2.format(sd, date);
				}
			}
			return describ;
		}
	}

	@Override
	public Object getSectionItem(int section, int position) {
		// Returns null for a section or position past the end instead of throwing.
		if (groups == null || groups.size() <= section) {
			return null;
		}
		if (groups.get(section).items == null || groups.get(section).items.size() <= position) {
			return null;
		}
		return groups.get(section).items.get(position);
	}

	@Override
	public int computeSectionCount() {
		// Unlike getSectionItem, assumes that groups is non-null.
		return groups.size();
	}

	@Override
	public int computeSectionItemCount(int section) {
		// Assumes that the section exists and its items list is non-null.
		return groups.get(section).items.size();
	}

	@Override
	public long getSectionItemId(int section, int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (null == convertView) {
			// Inflated only when there is no view to recycle; the GroupViewHolder is kept as its
			// tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
			holder = new GroupViewHolder();
			holder.leftView = (TextView) convertView.findViewById(R.id.item_left);
			holder.rightView = (TextView) convertView.findViewById(R.id.item_right);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_expandable_group_layout);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		PinnedListAdapter.TreeNode<T> node = groups.get(section);
		String leftLabel = node.leftText;
		String rightLabel = node.rightText;
		holder.leftView.setText(leftLabel);
		holder.rightView.setText(rightLabel);
		// displayMode 1 hides the text layout and any other value shows it, so a recycled header
		// is reset either way.
		if (displayMode == 1) {
			holder.layout.setVisibility(View.GONE);
		}else{
			holder.layout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}



	/**
	 * Returns the groups list itself, not a number; BaseInternationModuleActivity uses it to find
	 * the item that was clicked.
	 */
	public List<TreeNode<T>> getSectionCount() {
		return groups;
	}


	public static class GroupViewHolder {
		public TextView leftView, rightView;
		public RelativeLayout layout;
	}

	/**
	 * Called by BaseInternationModuleActivity.setupListView before the adapter is attached.
	 */
	public void setListView(SwipeMenuPinnedHeaderListView listView) {
		this.listView = listView;
	}
}
