/*
 * Shows a pinned-header sectioned list. Each section is a TreeNode: its leftString and rightString
 * fill the header row, and its datalist items fill the child rows beneath it. For each child row,
 * getItemView asks the subclass for the date text, the detail text and an optional time text.
 * Section and row counts are read straight from treeNodes and from each node's datalist, so both
 * must be non-null before the list is drawn. setData replaces the whole list and redraws it.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.DateUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * 描述:循环利用基类的adapter
 * 使用者实现 getChildDate getChildText 就行了.
 */
public abstract class BaseModuleExpandableListViewAdapter<T> extends SectionedBaseAdapter {


  /**
   * The list handed in is stored as the same reference, so edits made to it elsewhere are what the
   * adapter reads on its next redraw.
   */
  public List<TreeNode<T>> treeNodes; //所有数据
  public Context context;

  public BaseModuleExpandableListViewAdapter(Context context, List<TreeNode<T>> nodes) {
    this.context = context;
    this.treeNodes = nodes;
  }

  public List<TreeNode<T>> getTreeNodes() {
    return treeNodes;
  }

  /**
   * Package-private switch, on by default; turning it off makes the date view INVISIBLE rather
   * than GONE, so the row layout keeps the space it would occupy.
   */
  boolean isShowChildDate = true;

  /**
   * Every row returns null here and 0 from getItemId; code that needs a row's data reads treeNodes
   * directly.
   */
  @Override
  public Object getItem(int section, int position) {
    return null;
  }

  @Override
  public long getItemId(int section, int position) {
    return 0;
  }

  @Override
  public int getSectionCount() {

    return treeNodes.size();
  }

  @Override
  public int getCountForSection(int section) {

    return treeNodes.get(section).datalist.size();
  }


  //设置详情
  public abstract String getChildText(T itemEntry);

  //设置日期
  public abstract String getChildDate(T itemEntry);


  //设置时间
  public String getItem_time(T itemEntry) {
    return "";
  }

  /**
   * Holds the section and position of the row bound most recently; each getItemView call
   * overwrites it, so it is not a per-row value.
   */
  protected int itemSection;

  protected int itemPosition;

  @Override
  public View getItemView(int section, int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.item_module_expandable_child, null);
    }
    TextView left_view = (TextView) convertView.findViewById(R.id.item_date);
    final TextView right_view = (TextView) convertView.findViewById(R.id.item_right);
    final TextView item_time = (TextView) convertView.findViewById(R.id.item_time);

    TreeNode<T> treeNode = treeNodes.get(section);

    itemSection = section;

    itemPosition = position;

    // The date, detail and time texts all come from the same datalist element, so the three
    // abstract hooks see the same item for a given row.
    left_view.setText(getChildDate(treeNode.datalist.get(position)));

    if (isShowChildDate) {
      left_view.setVisibility(View.VISIBLE);
    } else {
      left_view.setVisibility(View.INVISIBLE);
    }


    right_view.setText(getChildText(treeNode.datalist.get(position)));


    item_time.setText(getItem_time(treeNode.datalist.get(position)));

    return convertView;
  }

  @Override
  public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.item_module_expandable_group, null);
    }
    TextView left_view = (TextView) convertView.findViewById(R.id.item_left);
    TextView right_view = (TextView) convertView.findViewById(R.id.item_right);

    TreeNode<T> treeNode = treeNodes.get(section);

    String leftString = treeNode.leftString;

    String rightString = treeNode.rightString;


    left_view.setText(leftString);

    right_view.setText(rightString);

    return convertView;
  }


  public void setData(List<TreeNode<T>> treeNodes) {

    this.treeNodes = treeNodes;

    notifyDataSetChanged();


  }


  public static class TreeNode<T> {

    public Date startTime;
    public Date endTime;
    public String leftString;
    public String rightString;
    public double number;//圆圈中的数字
    public List<T> datalist; //每个的数据


    /**
     * Picks the header label as well as storing the range: if now falls between start and end, the
     * string resource is used; otherwise the label is the month-day text of start and end joined
     * by a hyphen.
     */
    public void setStartandEndTime(Date start, Date end) {

      this.startTime = start;
      this.endTime = end;

      if (DateUtil.isBetweenDate(start, end, new Date())) {
        leftString = ApplicationHolder.getmApplication().getString(R.string.sleep_nowweek);
      } else {
        leftString = DateUtil.getMonthDay(start) + "-" + DateUtil.getMonthDay(end);
      }

    }


    @Override
    public String toString() {
      // Reads datalist.size(), so datalist must be set before this is called.
      return "TreeNode{" +
          "startTime=" + DateUtil.getDateString(startTime) +
          ", endTime=" + DateUtil.getDateString(endTime) +
          ", leftString='" + leftString + '\'' +
          ", rightString='" + rightString + '\'' +
          ", datalist大小=" + datalist.size() +
          ", datalist=" + datalist +
          '}';
    }


  }


}
