/*
 * Feeds a pinned-header list with step records grouped into sections, each section carrying a
 * display date, a week total and its own record list. setSectionData replaces the held sections
 * and triggers a redraw; the base adapter then reads the shape from computeSectionCount and
 * computeSectionItemCount and asks getHeaderView and getItemView for each row, all reading the
 * same stepItems list. Lookups check section and position against the lists and yield null or zero
 * instead of throwing, so a row with no data comes back unfilled. The header label (equivalent or
 * total steps) is fixed once, when the adapter is built.
 */
package gz.calrovia.weidong.ui.activity.step.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.view.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel.StepRecordItemUIModel;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 计步数据列表Adapter
 *
 */
public class StepMainSectionAdapter extends PinnedHeaderAdapter {

    /**
     * Kept to resolve header strings; getHeaderView also inflates headers from it.
     */
    private Context context;

    private final LayoutInflater inflater;

    /**
     * Adapter-owned list: setSectionData copies the caller's entries into it, so later edits to
     * the caller's list aren't seen until setSectionData runs again.
     */
    private List<StepItemSectionInfo> stepItems = new ArrayList<>();

    private boolean stepEquivalentOpen;//当步数等效打开时，周统计修改为周累计等效步数

    public StepMainSectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Read once here, so a change to the step-equivalent setting after construction doesn't
        // reach this instance's headers.
        stepEquivalentOpen = LogicServices.getInstance().getStepManager().isStepEquivalentOpen(context);
    }

    /**
     * Null is treated as empty: the list is still cleared and observers notified, so passing null
     * empties the list on screen.
     */
    public void setSectionData(List<StepItemSectionInfo> items) {
        this.stepItems.clear();
        if (items != null) {
            this.stepItems.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live section list itself, not a number; a caller that edits it changes what the
     * adapter serves without any notify call.
     */
    public List<StepItemSectionInfo> getSectionCount() {
        return this.stepItems;
    }

    /**
     * Returns the record model at position within section, or null when either index is out of
     * range or the section or its list is null; e.g. with 2 sections, section 2 or position -1
     * gives null.
     */
    @Override
    public Object getSectionItem(final int section, final int position) {
        if (stepItems == null) {
            return null;
        }
        if (section < 0 || section > stepItems.size() - 1) {
            return null;
        }
        final StepItemSectionInfo sectionInfo = stepItems.get(section);
        if (sectionInfo == null) {
            return null;
        }
        final List<StepRecordItemUIModel> list = sectionInfo.getRecordList();
        if (list == null) {
            return null;
        }

        if (position < 0 || position > list.size() - 1) {
            return null;
        }
        return list.get(position);
    }


    @Override
    public int computeSectionCount() {
        if (stepItems == null) {
            return 0;
        }
        return stepItems.size();
    }

    /**
     * Row count for one section; an out-of-range index, a null section, and a null or empty list
     * all give 0.
     */
    @Override
    public int computeSectionItemCount(final int section) {
        if (stepItems == null) {
            return 0;
        }
        //检查范围
        if (section < 0 || section > stepItems.size() - 1) {
            return 0;
        }
        final StepItemSectionInfo sectionInfo = stepItems.get(section);
        if (sectionInfo == null) {
            return 0;
        }
        final List<StepRecordItemUIModel> list = sectionInfo.getRecordList();
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Every row reports id 0, so ids can't tell rows apart.
     */
    @Override
    public long getSectionItemId(int section, int position) {
        return 0;
    }

    /**
     * Reuses convertView and the holder in its tag when given; otherwise inflates item_step_child
     * and caches its three views in a new holder.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_step_child, null);
            holder = new ItemViewHolder();
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.tv_item_date);
            holder.stepsView = (TextView) convertView
                    .findViewById(R.id.tv_steps);
            holder.dividerView = convertView
                    .findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // With no model or no record at this spot the view is returned as is, keeping whatever a
        // recycled row showed before.
        StepRecordItemUIModel recordUIModel = (StepRecordItemUIModel) getSectionItem(section, position);
        if (recordUIModel == null) {
            return convertView;
        }
        StepRecord record = recordUIModel.getStepRecord();
        if (record == null) {
            return convertView;
        }

        Date measurementTime = record.getMeasurementTime_Date();
        // A null measurement time leaves the previous date text on a reused row.
        if (measurementTime != null) {
            String dateString = DateUtils.formatSmartDate(DateUtils2.convertDate(measurementTime));
            holder.dateView.setText(dateString);
        }

        holder.stepsView.setText(String.valueOf(record.getStep()));

        // Divider is hidden only under a section's last row; e.g. with 3 rows, position 2 gets
        // GONE while 0 and 1 get VISIBLE. Both branches set it because rows are recycled.
        int count = computeSectionItemCount(section);
        if (position == count - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Fills one week header: label chosen by stepEquivalentOpen, section date, week total with
     * unit, and a divider above all but the first.
     */
    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_step_header, parent, false);
        }

        // With no sections loaded the header is returned blank.
        if (stepItems == null || stepItems.size() == 0) {
            return convertView;
        }
        StepItemSectionInfo sectionInfo = stepItems.get(section);
        if (sectionInfo == null) {
            return convertView;
        }

        // The next arrow is hidden in every header of this list.
        ImageView next = DisplayUtils.getView(convertView, R.id.ivHeaderNext);
        next.setVisibility(View.GONE);

        TextView time = DisplayUtils.getView(convertView, R.id.tvTime);
        TextView tips = DisplayUtils.getView(convertView, R.id.tvTips);
        if (stepEquivalentOpen) {
            tips.setText(context.getResources().getString(R.string.equality_step));
        } else {
            tips.setText(context.getResources().getString(R.string.total_step));
        }
        time.setText(sectionInfo.getShowDate());

        // Text is total, then the unit separator, then the step word; e.g. 12000 gives "12000"
        // followed by the separator and the step string.
        int totalCount = sectionInfo.getTotalWeekStep();
        TextView monthCount = DisplayUtils.getView(convertView, R.id.tvData);
        String stepUnit = AppUnitStrings.getUnitSeparator();
        String stepText = CalroviaApplication.getInstance().getResources().getString(R.string.step);
        monthCount.setText(totalCount + stepUnit + stepText);
        View divider = DisplayUtils.getView(convertView, R.id.weekViewDivider);
        // First section has no divider above it; both branches are set because headers are
        // recycled.
        if (section == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Serializable data for one section: display date, week total, week start and the rows under
     * it.
     */
    public static class StepItemSectionInfo implements Serializable {

        private String showDate;

        private int totalWeekStep;

        private Date startWeekDate;

        /**
         * May be null; the adapter treats a null list like an empty one.
         */
        private List<StepRecordItemUIModel> recordList;

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public Date getStartWeekDate() {
            return startWeekDate;
        }

        public void setStartWeekDate(Date startWeekDate) {
            this.startWeekDate = startWeekDate;
        }

        public List<StepRecordItemUIModel> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<StepRecordItemUIModel> recordList) {
            this.recordList = recordList;
        }

        public int getTotalWeekStep() {
            return totalWeekStep;
        }

        public void setTotalWeekStep(int totalWeekStep) {
            this.totalWeekStep = totalWeekStep;
        }

        /**
         * Only the date and week total are printed; the list and week start are left out.
         */
        @Override
        public String toString() {
            return "StepItemSectionInfo{" +
                    "mShowDate='" + showDate + '\'' +
                    ", totalWeekStep=" + totalWeekStep +
                    '}';
        }
    }


    /**
     * Views found once per inflated row and kept in its tag, so recycled rows skip findViewById.
     */
    private class ItemViewHolder {
        TextView dateView;
        TextView stepsView;
        View dividerView;

    }

}
