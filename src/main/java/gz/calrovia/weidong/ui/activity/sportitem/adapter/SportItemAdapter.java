/*
 * Binds one SportItem record into a row of the record list that RecordListAdapter drives, caching
 * the row's views in a SportItemHolder. The row shows a type icon, an auto-record icon, either GPS
 * distance or a step count, the exercise minutes, and the start date and time. Neighbouring
 * entries in getSectionCount() decide two things: a year-month label appears where the month
 * changes from the previous SportItem, and the divider is hidden before a DurationLevel entry.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.ui.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class description	:运动列表适配器
 */

public class SportItemAdapter extends RecordListAdapter {

    @Override
    public View bindRecordView(RecordListAdapter.ViewHolder holder, int position, View convertView, ViewGroup parent, BaseRecord record) {
        // The record must be a SportItem and the holder a SportItemHolder; any other type throws
        // ClassCastException.
        SportItem sportItem = (SportItem) record;
        SportItemHolder sportItemHolder = (SportItemHolder) holder;
        if (convertView == null) {
            // On first inflation the holder's views are looked up and the view is returned
            // straight away; data is bound on the calls that pass this view back in.
            convertView = LayoutInflater.from(context).inflate(R.layout.sport_adapter_item, null);
            sportItemHolder.typeIcon  = (ImageView) convertView.findViewById(R.id.ivSportType);
            sportItemHolder.monthText = (TextView) DisplayUtils.findViewById(convertView, R.id.tvMonth);
            sportItemHolder.trackText = (TextView) DisplayUtils.findViewById(convertView, R.id.tv_track_text);
            sportItemHolder.measureTimeText = (TextView) DisplayUtils.findViewById(convertView, R.id.tv_sport_measuretime);
            sportItemHolder.stepText = (TextView) DisplayUtils.findViewById(convertView, R.id.tv_step);
            sportItemHolder.timeText = (TextView)  DisplayUtils.findViewById(convertView, R.id.tv_sport_time);
            sportItemHolder.dividerLine = DisplayUtils.findViewById(convertView, R.id.divider_line);
            sportItemHolder.autoIcon = (ImageView)  DisplayUtils.findViewById(convertView, R.id.ivAuto);
            sportItemHolder.unitText = (TextView)  DisplayUtils.findViewById(convertView, R.id.tv_distance_unit);
            return convertView;
        }
        // The track text is always hidden in this list.
        sportItemHolder.trackText.setVisibility(View.GONE);
        if (sportItem != null) {
            // Type 1 shows running, 2 walking and 3 riding; any other value falls back to the
            // swimming icon.
            if (sportItem.getExerciseType() == 1) {
                sportItemHolder.typeIcon.setImageResource(R.mipmap.ic_running);// 跑步
            } else if (sportItem.getExerciseType() == 2) {
                sportItemHolder.typeIcon.setImageResource(R.mipmap.ic_walking);//徒步
            } else if (sportItem.getExerciseType() == 3) {
                sportItemHolder.typeIcon.setImageResource(R.mipmap.ic_riding);
            } else {
                sportItemHolder.typeIcon.setImageResource(R.mipmap.ic_swimming);//游泳
            }
            // Data types 1 and 7 show the auto icon and every other type hides it, which resets
            // recycled rows too.
            if (sportItem.getDataType() == 1 || sportItem.getDataType() == 7) {
                sportItemHolder.autoIcon.setVisibility(View.VISIBLE);
            } else {
                sportItemHolder.autoIcon.setVisibility(View.GONE);
            }

            // GPS records with a positive distance show it divided by 1000 with the length unit,
            // so 2500 becomes 2.5. All other records show steps, and null steps show as 0.
            if(SportItemManager.isGPSType(sportItem.getDataType()) && sportItem.getDistance() > 0){// GPS数据显示距离。
                sportItemHolder.stepText.setText(UnitUtil.formatDistance(1, sportItem.getDistance() / 1000f,false));
                sportItemHolder.unitText.setText(UnitUtil.getLengthUnit().getUnit(1));
            }else{
                if (sportItem.getStep() != null) {
                    sportItemHolder.stepText.setText(sportItem.getStep() + "");
                } else {
                    sportItemHolder.stepText.setText(0 + "");
                }
                sportItemHolder.unitText.setText(context.getString(R.string.step));
            }


            // The time is divided by 60 and truncated, e.g. 125 shows "2" and 59 shows "0". A null
            // time shows "0".
            if (sportItem.getExerciseTime() != null) {
                if (sportItem.getExerciseTime().intValue() / 60 > 0) {
                    sportItemHolder.timeText.setText(sportItem.getExerciseTime().intValue() / 60 + "");
                } else {
                    sportItemHolder.timeText.setText(0 + "");
                }
            } else {
                sportItemHolder.timeText.setText(0 + "");
            }
            // With a null start time, the date, time and month views keep whatever the recycled
            // row held.
            if (sportItem.getStartTime() != null) {
                Date measureDate = DateUtils2.parseDate(sportItem.getStartTime());
                SimpleDateFormat format = DateUtils2.getTimeFormat();
                String dd = gz.calrovia.weidong.utils.DateUtils.formatSmartDate(measureDate);
                // This year-month text drives the month label and is compared as a string with the
                // previous row's text.
                String date = DateUtils2.formatDate(TimeUtils.getYearMonthText2(), measureDate);
                String time = format.format(measureDate);
                sportItemHolder.measureTimeText.setText(dd + " " + time);
                sportItemHolder.monthText.setText(date);
                // The first row always shows the month label. A later row shows it only when the
                // previous entry is a SportItem whose year-month text differs: a March row after a
                // February row shows it, while a March row after another March row stays hidden.
                if (position == 0) {
                    sportItemHolder.monthText.setVisibility(View.VISIBLE);
                } else {
                    sportItemHolder.monthText.setVisibility(View.GONE);
                    Object  lastItem = getSectionCount().get(position - 1);
                    // If the previous entry is not a SportItem, the label stays hidden.
                    if (lastItem instanceof SportItem) {
                        Date lastMeasureDate = DateUtils2.parseDate(((SportItem)lastItem).getStartTime());
                        String lastDate = DateUtils2.formatDate(TimeUtils.getYearMonthText2(), lastMeasureDate);
                        if (date != null && !date.equals(lastDate)) {
                            sportItemHolder.monthText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The last row's divider is shown. Otherwise the divider goes INVISIBLE
            // (keeping its space) when the next entry is a DurationLevel.
            if (position != getSectionCount().size() - 1) {
                if (getSectionCount().get(position + 1) instanceof DurationLevel) {
                    sportItemHolder.dividerLine.setVisibility(View.INVISIBLE);
                } else
                    sportItemHolder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                sportItemHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Holds the views found once per inflated row, so later binds skip the lookups.
     */
    public static class SportItemHolder extends RecordListAdapter.ViewHolder {
        public ImageView typeIcon;
        public TextView monthText;
        public ImageView autoIcon;
        public TextView trackText;
        public TextView measureTimeText;
        public TextView stepText;
        public TextView unitText;
        public TextView timeText;
        public View dividerLine;
    }

}
