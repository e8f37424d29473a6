/*
 * Feeds a pinned-header list that groups records into sections, each a TreeNode holding a time
 * range, header texts and its records. A header shows its node's left and right strings. Each item
 * row is filled by abstract per-record formatters that subclasses supply, with an optional custom
 * layout. Section and item counts come straight from groups, so that list and each node's dataList
 * must be non-null.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.ui.DisplayUtils;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class ExpandableTreeAdapter<T> extends PinnedHeaderAdapter {
    /**
     * One node is one section: dataList supplies the rows, and leftString and rightString fill the
     * header.
     */
    public static class TreeNode<T> {
        public Date startTime;
        public Date endTime;
        public double duration;
        public String leftString;
        public String rightString;
        public List<T> dataList;

        /**
         * Calls dataList.size(), so it needs a non-null list.
         */
        @Override
        public String toString() {
            return "TreeNode{" +
                    "startTime=" + DateUtils2.format(startTime) +
                    ", endTime=" + DateUtils2.format(endTime) +
                    ", leftString='" + leftString + '\'' +
                    ", rightString='" + rightString + '\'' +
                    ", datalist.size=" + dataList.size() +
                    ", datalist=" + dataList +
                    '}';
        }

        /**
         * Picks the header label. It uses the "this week" string if the range contains now, the
         * "last week" string if it contains the moment seven days ago, and otherwise a short
         * start-end date range. The week labels apply only when isAppRunning() is true. This
         * method does not set duration or rightString.
         */
        public void setTimeRange(Date start, Date end, String postfix) {
            startTime = start;
            endTime = end;


            if (DateUtils2.isBetween(start, end, new Date()) && CalroviaApplication.isAppRunning()) {
                leftString = ApplicationHolder.getApplication().getString(R.string.sleep_nowweek);
            }
            else {
                  Calendar calendar =  Calendar.getInstance();
                  // Seven days before now falls inside the previous week's range; for example, now
                  // Wednesday 10:00 gives last Wednesday 10:00.
                  calendar.add(Calendar.DAY_OF_YEAR,-7);
                  if(DateUtils2.isBetween(start, end,calendar.getTime())  && CalroviaApplication.isAppRunning()) {
                      leftString = ApplicationHolder.getApplication().getString(R.string.last_week);
                  } else {
                      leftString = DateUtils2.formatShort(start) + "-" + DateUtils2.formatShort(end);
                 }
            }
        }
    }


    public Context context;
    public List<TreeNode<T>> groups;
    /**
     * childPosition and groupPosition record the last row bound in getItemView.
     */
    protected int childPosition;
    protected int groupPosition;

    /**
     * When false, the item date view is hidden but keeps its space (INVISIBLE).
     */
    boolean showDate=true;
    /**
     * 0 selects the default child layout, whose value, unit and time views are filled here. Any
     * other value is a custom layout, which must still contain item_date, item_right and
     * divider_line.
     */
    private int layoutResId=0;

    public ExpandableTreeAdapter(Context context, List<TreeNode<T>> dataList) {
        this.context = context;
        this.groups = dataList;
    }

    public void setGroups(List<TreeNode<T>> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int computeSectionCount() {
        return groups
                .size();
    }

    @Override
    public int computeSectionItemCount(int section) {
        return groups.get(section).dataList
                .size()
                ;
    }

    /**
     * Every item reports ID 0 and item null; row content is read from groups in getItemView
     * instead.
     */
    @Override
    public long getSectionItemId(int section, int position) {
        return 0;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return null;
    }

    @Override
    public View getItemView(int section, int position, View itemView, ViewGroup parent) {
        // A recycled view is reused as it is, so layoutResId must stay fixed while rows are on
        // screen.
        if (itemView == null) {
            if(layoutResId==0)
            itemView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_child, null);
            else itemView = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        TreeNode<T> item = groups.get(section);
        if(layoutResId==0) {

            TextView mValue = (TextView) DisplayUtils.findView(itemView, R.id.item_right_second);
            TextView mUnit1 = (TextView) DisplayUtils.findView(itemView, R.id.item_right_unit);
            TextView mUnit2 = (TextView) DisplayUtils.findView(itemView, R.id.item_right_unit_second);
            TextView mTime = (TextView) DisplayUtils.findView(itemView, R.id.item_time);
            mValue.setText(getFirstValue(item.dataList
                    .get(position
                    )));
            mUnit1.setText(getFirstUnit(item.dataList
                    .get(position
                    )));
            mUnit2.setText(getSecondUnit(item.dataList
                    .get(position
                    )));
            mTime.setText(getTimeText(item.dataList
                    .get(position
                    )));
        }
        TextView mDate = (TextView) DisplayUtils.findView(itemView, R.id.item_date);
        TextView mRight = (TextView) DisplayUtils.findView(itemView, R.id.item_right);
        View mLine = DisplayUtils.findView(itemView, R.id.divider_line);
        // The divider is hidden on the last row of each section; with 3 items, only position 2
        // hides it. INVISIBLE keeps the row height unchanged.
        if (position
                == computeSectionItemCount(section) - 1) {
            mLine.setVisibility(View.INVISIBLE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // bindItem runs before the date and right texts are set, so those texts overwrite anything
        // bindItem writes to the same views.
        bindItem(itemView, item.dataList.get(position));


        this.groupPosition = section;
        this.childPosition = position;
        mDate.setText(getDateText(item
                .dataList
                .get(position
                )));
        if(showDate)
        mDate.setVisibility(View.VISIBLE);
        else mDate.setVisibility(View.INVISIBLE);
        mRight.setText(getRightText(item
                .dataList
                .get(position
                )));


        return itemView;
    }


    /**
     * By default the time text is empty and no extra binding is done; subclasses override these as
     * needed.
     */
    public String getTimeText(T data) {
        return "";
    }

    public void bindItem(View itemView, T data) {
    }

    public abstract String getFirstValue(T data);


    public abstract String getFirstUnit(T data);

    public abstract String getSecondUnit(T data);

    public abstract String getRightText(T data); //有显示右边内容

    public abstract String getDateText(T data); //有显示日期


    @Override
    public View getHeaderView(int section, View itemView, ViewGroup parent) {
        // Headers always use the group layout, whatever layoutResId is.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_module_expandable_group, null);
        }

        TextView mLeft = (TextView) itemView.findViewById(R.id.item_left);
        TextView mRight = (TextView) itemView.findViewById(R.id.item_right);
        TreeNode<T> item = groups.get(section);
        String leftString = item.leftString;
        String rightString = item.rightString;
        mLeft.setText(leftString);
        mRight.setText(rightString);
        return itemView;
    }

}
