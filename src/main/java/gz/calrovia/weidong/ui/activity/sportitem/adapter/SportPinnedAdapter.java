/*
 * Feeds a pinned-header list of sport records split into sections, each a SectionData with a title
 * and a list of SportItems. setSections copies the given sections into the adapter's own list and
 * refreshes, and the count and item lookups then read that list. Rows use two view types: one for
 * the regular exercise types and one for all others. A row shows distance, steps or average heart
 * rate. Each section header is either an all-type summary of walk, run, riding and swim totals or
 * a single-type summary keyed on the section's first item. Both header styles take their totals
 * from computeDistances.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.ui.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动记录
 */
public class SportPinnedAdapter extends PinnedHeaderAdapter {
    /**
     * The adapter owns this outer list and setSections refills it; the SectionData objects inside
     * are shared with the caller.
     */
    private List<SectionData> sections = new ArrayList(); // 分段数据
    private Context context;
    /**
     * true picks buildAllHeader and false picks buildSingleHeader; changing it does not refresh
     * the list.
     */
    private boolean simpleHeader = true; // 简易风格表头
    /**
     * Only the first section's header reads this; later headers always show their space.
     */
    boolean showSectionSpace = true; // 显示组间间隔
    /**
     * Read only by buildAllHeader, and setSwimVisible does not refresh, so a change appears on the
     * next header bind.
     */
    private boolean swimVisible;

    public SportPinnedAdapter(Context context) {
        this.context = context;
    }

    public void setSections(List<SectionData> sectionDates) {
        sections.clear();
        // A null argument just leaves the adapter empty.
        if (sectionDates != null) {
            sections.addAll(sectionDates);
        }
        notifyDataSetChanged();
    }

    public void setSwimVisible(boolean visible) {
        this.swimVisible = visible;
    }

    @Override
    public int getViewTypeForItem(int sectionIndex, int positionInSection) {
        // Needs valid indices, because a null item from getSectionItem would throw inside
        // isOtherType.
        SportItem sportItem = (SportItem) getSectionItem(sectionIndex, positionInSection);
      // Regular types map to view type 1 and other types to 2, matching the count of 2 from
      // getItemViewTypeCount.
      return  isOtherType(sportItem)?2:1;
    }

    /**
     * 是否是其他运动类型
     *
     * @param sportItem
     * @return true 其他运动类型 ，false 跑步、徒步、骑行、游泳等类型
     */
    private boolean isOtherType(SportItem sportItem){
        boolean isOtherType = false;
        // Types 1, 2, 3, 4 and 15 are regular; every other value counts as other.
        switch (sportItem.getExerciseType()){
            case 1:
            case 2:
            case 3:
            case 4:
            case 15:
                break;

            default:
                isOtherType  = true;
                break;
        }
        return isOtherType;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public Object getSectionItem(int sectionIndex, int positionInSection) {
        // Returns null when there are no sections, when the section or its list is null, or when
        // the position is past the end; an out-of-range sectionIndex still throws from get.
        if (sections == null) {
            return null;
        }
        if (sections.isEmpty()) {
            return null;
        }
        SectionData sectionData = sections.get(sectionIndex);
        if (sectionData == null) {
            return null;
        }
        List<SportItem> dataItems = sectionData.getItems();
        if (dataItems == null) {
            return null;
        }
        if (positionInSection >= dataItems.size()) {
            return null;
        }
        return dataItems.get(positionInSection);
    }

    @Override
    public long getSectionItemId(int sectionIndex, int positionInSection) {
        // Every row gets id 0.
        return 0;
    }

    @Override
    public int computeSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int computeSectionItemCount(int sectionIndex) {
        if (sections == null) {
            return 0;
        }
        SectionData sectionData = sections.get(sectionIndex);
        if (sectionData == null) {
            return 0;
        }
        List<SportItem> dataItems = sectionData.getItems();
        if (dataItems == null) {
            return 0;
        }
        return dataItems.size();
    }

    @Override
    public View getItemView(int sectionIndex, int positionInSection, View convertView, ViewGroup parent) {
        // item is null when the position falls outside the data. In that case the recycled row's
        // texts and icons are left as they were, except for the hidden track text.
        SportItem item = (SportItem) getSectionItem(sectionIndex, positionInSection);
        // 复用视图
        ItemHolder itemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sport_adapter_item, null);
            // The holder is stored in the view tag so a recycled row reuses its looked-up views.
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.trackText.setVisibility(View.GONE);
        if (item != null) {
            itemHolder.typeIcon.setImageResource(SportTypeNames.getIconRes(item.getExerciseType()));
            if (item.getDataType() == 1 || item.getDataType() == 7) {
                itemHolder.autoIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.autoIcon.setVisibility(View.GONE);
            }
            // Data type 20 shows the MAF text and other values hide it.
            if (item.getDataType() == 20) {
                itemHolder.mafText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mafText.setVisibility(View.GONE);
            }
            if(!isOtherType(item)){
                // 设置距离/或步数/或心率
                if (item.getDistance() > 0) {
                    float distancekm = item.getDistance() / 1000f;
                    itemHolder.stepText.setText(UnitUtil.formatDistance(1, distancekm, false));
                    itemHolder.unitText.setText(UnitUtil.getLengthUnit().getUnit(1).trim());
                } else if (item.getStep() != null && item.getStep() > 0) {
                    itemHolder.stepText.setText(item.getStep()+ "");
                    itemHolder.unitText.setText(context.getString(R.string.step));
                } else {
                    itemHolder.stepText.setText(item.getAvgHeartRate() + "");
                    itemHolder.unitText.setText(context.getString(R.string.main_heartrate_unit));
                }
                // 游泳运动显示模式设定 公制：m  英制：ft
                if (item.getExerciseType() == 4) {
                    if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
                        double ftVal = UnitUtil.cmToFeet(item.getDistance().intValue() * 100);
                        itemHolder.stepText.setText(StringUtil.toPlainDoubleString(1, ftVal));
                        itemHolder.unitText.setText(context.getString(R.string.ft));
                    } else {
                        itemHolder.stepText.setText(item.getDistance().intValue() + "");
                        itemHolder.unitText.setText(context.getString(R.string.metre));
                    }
                }
            }else {
                // Other types always show average heart rate.
                itemHolder.stepText.setText(item.getAvgHeartRate() + "");
                itemHolder.unitText.setText(context.getString(R.string.main_heartrate_unit));
            }
            // 设定运动时间
            if (item.getExerciseTime() != null) {
                // Seconds become whole minutes by integer division, so 600 shows 10 and 45 shows
                // 0.
                if (item.getExerciseTime() / 60 > 0) {
                    itemHolder.timeText.setText(item.getExerciseTime() / 60 + "");
                } else {
                    itemHolder.timeText.setText(0 + "");
                }
            } else {
                itemHolder.timeText.setText(0 + "");
            }
            // 设定运动开始时间
            if (item.getStartTime() != null) {
                Date measureDate = DateUtils2.parseDate(item.getStartTime());
                SimpleDateFormat format = DateUtils2.getTimeFormat();
                String dd = gz.calrovia.weidong.utils.DateUtils.formatSmartDate(measureDate);
                String time = format.format(measureDate);
                itemHolder.measureTimeText.setText(dd + " " + time);
            } else {
                // Cleared explicitly so a recycled row shows no stale start time.
                itemHolder.measureTimeText.setText("");
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        // 获取视图
        return simpleHeader ? buildAllHeader(sectionIndex, convertView, parent) : buildSingleHeader(sectionIndex, convertView, parent);
    }

    /**
     * Refreshes right away so the first header's space updates.
     */
    public void setShowSectionSpace(boolean show){
        this.showSectionSpace = show;
        notifyDataSetChanged();
    }

    /**
     *  绑定列表组
     * @param convertView  privious view
     */
  private View buildSingleHeader(int sectionIndex, View convertView, ViewGroup parent){
        // Both header styles share one layout and toggle ly_all and ly_single, so a reused header
        // from the other style is switched over here.
        View headerView = convertView;
        if(headerView ==null){// 复用视图
            headerView = LayoutInflater.from(context).inflate(R.layout.listview_item_header_sport,parent,false);
        }

        // 设置视图样式
        DisplayUtils.findView(headerView, R.id.ly_all).setVisibility(View.GONE);
        DisplayUtils.findView(headerView, R.id.ly_single).setVisibility(View.VISIBLE);

        SectionData sectionData = sections.get(sectionIndex);
        TextView dateText = (TextView) DisplayUtils.findView(headerView, R.id.tv_date);
        TextView titleText = (TextView) DisplayUtils.findView(headerView, R.id.tv_label);
        TextView contentText = (TextView) DisplayUtils.findView(headerView, R.id.tv_content);

        View sectionSpace = DisplayUtils.findView(headerView, R.id.section_space);
        dateText.setText( formatGroupDate(sectionData));
        DistanceStats distanceStats = computeDistances(sectionData.getItems()); // 计算次属性汇总
        // The section's type comes from its first item, so the section needs at least one item; a
        // mixed section is labelled and totalled by that first type only.
        int exerciseType = sectionData.getItems().get(0).getExerciseType();
        titleText.setText(SportTypeNames.getName(context, exerciseType));
        // Types 1 and 15 show the run total, 2 the walk total and 3 the riding total, each divided
        // by 1000 before formatting. Type 4 shows the swim total in metres, and any other type
        // shows the total time.
        switch (exerciseType ){
            case 1:
            case 15:
                contentText.setText(UnitUtil.formatTotalDistance(1, distanceStats.runDistance / 1000f));  // 总距离
                break;
            case 2:
                contentText.setText(UnitUtil.formatTotalDistance(1, distanceStats.walkDistance / 1000f));  // 总距离
                break;
            case 3:
                contentText.setText(UnitUtil.formatTotalDistance(1, distanceStats.ridingDistance / 1000f));  // 总距离
                break;
            case 4:
                contentText.setText(NumberUtils.floatToString(distanceStats.swimDistance) + context.getString(R.string.metre));
                break;
            default:
                // durationSeconds is cut to whole minutes first, so 5430 seconds gives 90 minutes.
                contentText.setText(getSectionItemCount(distanceStats.durationSeconds / 60));  // 总时间
                break;
        }
        if(sectionIndex == 0){// 是否显示可见区间
            if(showSectionSpace){
                sectionSpace.setVisibility(View.VISIBLE);
            }else{
                sectionSpace.setVisibility(View.GONE);
            }
        }else{
            sectionSpace.setVisibility(View.VISIBLE);
        }
      return headerView;
  }

    /**
     * 根据时间(分钟)获取运动时间文案
     * @param min 运动总时间 ,单位:分钟
     * @return 时间文案
     */
    private String getSectionItemCount(int min){
        // Under 60 minutes shows minutes alone; otherwise it shows hours and the leftover minutes.
        // For example, 90 gives 1 and 30, and 45 gives 45 minutes.
        int hour = min / 60; // 运动时间(小时)
        if(hour == 0){
            return context.getString(R.string.total_spend_min,min); // 不足 1 小时以分钟显示
        }else{
            return context.getString(R.string.total_spend_time2, hour, min % 60); // XX 小时 XX分钟
        }
    }

    private View buildAllHeader(int sectionIndex, View convertView, ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.listview_item_header_sport, parent, false);
        }
        // 设置视图样式
        DisplayUtils.findView(headerView, R.id.ly_all).setVisibility(View.VISIBLE);
        DisplayUtils.findView(headerView, R.id.ly_single).setVisibility(View.GONE);
        SectionData sectionData = sections.get(sectionIndex);
        TextView dateText = (TextView) DisplayUtils.findView(headerView, R.id.date_text);
        TextView walkTextText = (TextView) DisplayUtils.findView(headerView, R.id.tvSectionWalk);
        TextView runTextText = (TextView) DisplayUtils.findView(headerView, R.id.tvSectionRun);
        TextView ridingTextText = (TextView) DisplayUtils.findView(headerView, R.id.tvSectionRiding);
        TextView swimTextText = (TextView) DisplayUtils.findView(headerView, R.id.tvSectionSwim);
        View sectionSpace = DisplayUtils.findView(headerView, R.id.section_space);
        // The swim row is hidden when swimVisible is false and shown otherwise.
        if(!swimVisible){
            DisplayUtils.findView(headerView,R.id.llSwim).setVisibility(View.GONE);
        } else {
            DisplayUtils.findView(headerView,R.id.llSwim).setVisibility(View.VISIBLE);
        }
        // All four totals are shown whatever types the section holds; types other than 1, 2, 3, 4
        // and 15 add nothing to them.
        DistanceStats distanceStats = computeDistances(sectionData.getItems()); // 计算次属性汇总
        // 设定组头文案
        walkTextText.setText(UnitUtil.formatTotalDistance(1, distanceStats.walkDistance / 1000f));
        runTextText.setText(UnitUtil.formatTotalDistance(1, distanceStats.runDistance / 1000f));
        ridingTextText.setText(UnitUtil.formatTotalDistance(1, distanceStats.ridingDistance / 1000f));
        // 游泳(米)
        swimTextText.setText(NumberUtils.floatToString(distanceStats.swimDistance) + context.getString(R.string.metre));
        dateText.setText(formatGroupDate(sectionData));

        if(sectionIndex == 0){// 是否显示可见区间
            if(showSectionSpace){
                sectionSpace.setVisibility(View.VISIBLE);
            }else{
                sectionSpace.setVisibility(View.GONE);
            }
        }else{
            sectionSpace.setVisibility(View.VISIBLE);
        }
        return headerView;
    }

    /**
     * 格式化分组日期
     * @param sectionData 分组数据
     * @return 日期
     */
    private String formatGroupDate(SectionData sectionData){
        // The label comes from the first item's start time; a null or empty list falls back to the
        // section title.
        if (sectionData.getItems() != null && !sectionData.getItems().isEmpty()) {
            Date date = DateUtils.parseDateTime(sectionData.getItems().get(0).getStartTime());
            String dateText = DateUtils.getMonthLabel(date); // 组头文案
            return dateText;
        } else {
            return sectionData.getTitle();
        }
    }

    private DistanceStats computeDistances(List<SportItem> items) {
        DistanceStats statistics = new DistanceStats();
        // A null or empty list gives all-zero stats.
        if (items == null || items.isEmpty()) {
            return statistics;
        }
        for (SportItem item : items) {
            // Types 1 and 15 both add to the run total; unlisted types add only to the duration.
            switch (item.getExerciseType()){
                case 1:
                case 15:
                    statistics.runDistance += item.getDistance();
                    break;
                case 2:
                    statistics.walkDistance += item.getDistance();
                    break;
                case 3:
                    statistics.ridingDistance += item.getDistance();
                    break;
                case 4:
                    statistics.swimDistance +=item.getDistance();
                    break;
                  default:
                      break;
            }
            // Every item's exercise time is summed, so each item here needs a non-null exercise
            // time.
            statistics.durationSeconds += item.getExerciseTime().intValue();
        } // endFor
        return statistics;
    }

    /**
     * 是否显示简易风格表头
     *
     * @param simpleHeader true 显示简易风格表头，否则显示传统表头
     */
    public void setSimpleHeader(boolean simpleHeader) {
        this.simpleHeader = simpleHeader;
    }

    /**
     * 分段数据
     */
    public static class SectionData {
        private String title; // 分段标题
        private List<SportItem> items; // 数据集合

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SportItem> getItems() {
            return items;
        }

        public void setItems(List<SportItem> items) {
            this.items = items;
        }
    }

    /**
     * Per-section totals from computeDistances; distances are raw float sums that the headers
     * scale when formatting.
     */
    private class DistanceStats {
        public float swimDistance; // 游泳距离,单位:米
        public float runDistance ; // 跑步距离
        public float walkDistance ; // 徒步距离
        public float ridingDistance ; // 骑行距离
        public int durationSeconds ; // 运动时间(秒钟)
    }

    /**
     * 列表子项视图复用
     */
    private class ItemHolder {
        ImageView typeIcon;
        TextView monthText;
        TextView trackText;
        TextView measureTimeText;
        TextView stepText;
        TextView unitText;
        TextView timeText;
        TextView mafText;
        View dividerLine;
        ImageView autoIcon;

        /**
         * Looks up each row view once, when the row is inflated.
         */
        private ItemHolder(View itemView) {
            this.typeIcon = (ImageView) itemView.findViewById(R.id.ivSportType);
            this.monthText = (TextView) DisplayUtils.findViewById(itemView, R.id.tvMonth);
            this.trackText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_track_text);
            this.measureTimeText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_sport_measuretime);
            this.stepText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_step);
            this.timeText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_sport_time);
            this.dividerLine = DisplayUtils.findViewById(itemView, R.id.divider_line);
            this.autoIcon = (ImageView) DisplayUtils.findViewById(itemView, R.id.ivAuto);
            this.unitText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_distance_unit);
            this.mafText = (TextView) DisplayUtils.findViewById(itemView, R.id.tv_maf_text);
        }
    }
}
