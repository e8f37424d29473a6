/*
 * Binds one step record row in a list whose entries can also be DurationLevel group markers,
 * setting date and step text and choosing whether the divider under the row shows. It builds on
 * RecordListAdapter, which passes in the holder and supplies context and the entry list read
 * through getSectionCount.
 */
package gz.calrovia.weidong.ui.activity.step.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.view.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel.StepRecordItemUIModel;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.utils.DateUtils;

public class StepRecordAdapter<T> extends RecordListAdapter {

    @Override
    public View bindRecordView(ViewHolder vh, int position, View convertView, ViewGroup parent, BaseRecord item) {
        StepRecordItemUIModel itemUIModel = (StepRecordItemUIModel) item;
        ChildViewHolder viewHolder = (ChildViewHolder) vh;
        // A freshly inflated view has its views looked up into the holder and is returned right
        // away from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_step_child, null);
            viewHolder.dateView = DisplayUtils.findView(convertView,
                    R.id.tv_item_date);
            viewHolder.stepsView = DisplayUtils.findView(convertView,
                    R.id.tv_steps);
            viewHolder.dividerView = DisplayUtils.findView(convertView,
                    R.id.divider_line);
            viewHolder.goalImageView = DisplayUtils.findView(convertView,R.id.iv_achieve_goal);
            return convertView;
        }

        if(itemUIModel!=null){
            StepRecord record = itemUIModel.getStepRecord();
            itemUIModel.getStepState();
            // Date text is a recent-date label built from the converted measurement time; a null
            // time leaves the earlier text.
            if (record.getMeasurementTime() != null) {
                String dateString = DateUtils.getRecentDateLabel(DateUtils2.convertDate(record.getMeasurementTime()));
                viewHolder.dateView.setText(dateString);
            }
            viewHolder.stepsView.setText(String.valueOf(record.getStep()));
        }

        // Divider shows under the last entry and under any entry followed by another record, and
        // hides when the next entry is a DurationLevel; e.g. entries [level, rec, rec, level,
        // rec]: position 1 shows, 2 hides, 4 shows as last.
        if (position == this.getSectionCount().size() - 1) {// 最后一组
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }else if(getSectionCount().get(position+1)instanceof DurationLevel){
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        else{
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Holds the row's views, looked up when the row view is inflated.
     */
    public static class ChildViewHolder extends ViewHolder {

        public TextView dateView;

        public TextView stepsView;

        public ImageView goalImageView;

        public TextView dividerView;
    }
}
