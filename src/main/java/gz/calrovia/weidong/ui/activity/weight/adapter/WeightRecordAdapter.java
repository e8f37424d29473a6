/*
 * Binds weight history entries to rows of a sectioned record list. bindRecordView inflates a row
 * once and caches its views in a holder, then fills either the weight part through
 * setWeightDate2UI or shows only the target part. setWeightDate2UI fills weight, time, mood image,
 * note hint, body fat and divider, reading neighbouring entries from the list returned by
 * getSectionCount(). updateMoodVisibility makes the final call on the note hint by looking at the
 * first two entries through getSectionItem.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.common.view.DisplayUtils;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.ui.weight.WeightHistoryItem;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NumberFormatUtils;

import java.util.Date;

@Deprecated
public class WeightRecordAdapter<T> extends RecordListAdapter {

    /**
     * Measurement time of the row bound most recently; each setWeightDate2UI call overwrites it.
     */
    private Date date;

    /**
     * View references for one row, filled once when the row is inflated and then reused through
     * the view tag.
     */
    public static class WeightItemHolder extends ViewHolder {

        public View dividerLine;
        private RelativeLayout dataLayout;
        private RelativeLayout targetLayout;
        private NumberTextView weightText;
        private NumberTextView fatText;
        private NumberTextView weightUnitText;
        private NumberTextView fatUnitText;
        private TextView dateText;
        private TextView moodText;
        private ImageView moodImage;
        private TextView targetDateText;
        private TextView targetTipText;
        private TextView handText;

    }

    /**
     * Ignores position and returns the entry at sectionIndex when it is a WeightHistoryItem; an
     * entry of any other type gives null.
     */
    @Override
    public Object getSectionItem(int position, int sectionIndex) {
        if (getSectionCount().get(sectionIndex) instanceof WeightHistoryItem) {
            return getSectionCount().get(sectionIndex);
        }
        return null;
    }

    @Override
    public View bindRecordView(ViewHolder holder, int sectionIndex, View view, ViewGroup parent, BaseRecord baseRecord) {

        // baseRecord must be a non-null WeightHistoryItem, since the cast and the getter calls
        // below depend on it.
        WeightHistoryItem weightRecord = (WeightHistoryItem) baseRecord;
        WeightRecord record = weightRecord.getWeightRecord();
        WeightMoodRecord weightMoodRecord = weightRecord.getWeightMoodRecord();
        WeightItemHolder weightItemHolder;
        // On a fresh row, the holder passed in is filled and stored as the tag. On a recycled row,
        // the tag's holder is used and the passed holder is ignored.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_weight_child, null);
            weightItemHolder = (WeightItemHolder) holder;
            weightItemHolder.dataLayout = (RelativeLayout) DisplayUtils.getView(view, R.id.item_ly_weight_data);
            weightItemHolder.targetLayout = (RelativeLayout) DisplayUtils.getView(view, R.id.item_ly_weight_target);
            weightItemHolder.weightText = (NumberTextView) DisplayUtils.getView(view, R.id.item_tv_weight);
            weightItemHolder.weightUnitText = (NumberTextView) DisplayUtils.getView(view, R.id.item_tv_weight_unit);
            weightItemHolder.fatText = (NumberTextView) DisplayUtils.getView(view, R.id.item_tv_weight_fat);
            weightItemHolder.fatUnitText = (NumberTextView) DisplayUtils.getView(view, R.id.item_tv_weight_fat_unit);
            weightItemHolder.dateText = (TextView) DisplayUtils.findView(view, R.id.item_date);
            weightItemHolder.dividerLine = DisplayUtils.getView(view, R.id.divider_line);
            weightItemHolder.moodText = (TextView) DisplayUtils.findView(view, R.id.item_tv_mood);
            weightItemHolder.moodImage = (ImageView) DisplayUtils.findView(view, R.id.item_iv_mood);
            weightItemHolder.targetDateText = (TextView) DisplayUtils.findView(view, R.id.item_tv_date_target);
            weightItemHolder.targetTipText = (TextView) DisplayUtils.findView(view, R.id.item_tv_tip_target);
            weightItemHolder.handText = (TextView) DisplayUtils.findView(view, R.id.item_hand);
            view.setTag(weightItemHolder);
        } else {
            weightItemHolder = (WeightItemHolder) view.getTag();
        }

        // Rows whose sort index is not 1 show the target part instead of the weight part.
        if (weightRecord != null
                && weightRecord.getSortIndex() == 1) {
            setWeightDate2UI(weightItemHolder, weightRecord, record, weightMoodRecord, sectionIndex);
        } else {
            // Only visibility is switched here; the target texts are not set by this adapter.
            weightItemHolder.dataLayout.setVisibility(View.GONE);
            weightItemHolder.targetLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 填充体重列表
     *
     * @param weightItemHolder
     * @param weightRecord
     * @param record
     * @param weightMoodRecord
     * @param sectionIndex
     */
    private void setWeightDate2UI(WeightItemHolder weightItemHolder, WeightHistoryItem weightRecord, WeightRecord record, WeightMoodRecord weightMoodRecord, int sectionIndex) {


        Log.i("WeightRecordAdapter", "setWeightDate2UI position: " + sectionIndex);
        // The measurement time is formatted and parsed back into a Date, then shown as a
        // recent-date label followed by hour and minute.
        date = DateUtils2.parseDate(weightRecord.formatMeasurementTime());
        String dateString = DateUtils.getRecentDateLabel(date);
        String timeString = DateUtils2.formatDate(DateFormats.getHourMinPattern(), date);
        String allDatePattern = dateString + " " + timeString;
        //体重
        String mWeightValue = NumberFormatUtils.formatByType(record.getWeight().doubleValue(), Integer.valueOf(1));
        if (!StringUtil.isEmpty(mWeightValue)) {
            weightItemHolder.weightText.setText(StringUtil.formatDecimalOnePlace(Double.parseDouble(mWeightValue)));
        }
        //日期
        weightItemHolder.dateText.setText(allDatePattern);
        //心情
        if (weightMoodRecord != null && !StringUtil.isEmpty(weightMoodRecord.getImages())) {
            ImageUtils.displayWithPlaceholder2(weightMoodRecord.getImages(), weightItemHolder.moodImage, R.drawable.shape_weight_mood);
            weightItemHolder.moodImage.setVisibility(View.VISIBLE);
        } else {
            weightItemHolder.moodImage.setVisibility(View.GONE);
        }
        // The note hint stays a candidate only when there is no mood record, or when the record
        // has neither image nor text. In those cases updateMoodVisibility sets the final
        // visibility in every branch, so the VISIBLE set just before that call is always replaced.
        if (weightMoodRecord != null) {
            if (StringUtil.isEmpty(weightMoodRecord.getImages()) && StringUtil.isEmpty(weightMoodRecord.getMood())) {
                //没有文字说明
                weightItemHolder.moodText.setVisibility(View.VISIBLE);
                updateMoodVisibility(weightItemHolder, sectionIndex);
            } else {
                weightItemHolder.moodText.setVisibility(View.GONE);
            }
        } else {
            updateMoodVisibility(weightItemHolder, sectionIndex);
        }

        // An entry with a device id hides handText and shows body fat only when the 50k resistance
        // is above zero. An entry without a device id shows handText and hides both fat views.
        if (record != null && !StringUtil.isEmpty(record.getDeviceId())) {
            weightItemHolder.handText.setVisibility(View.GONE);
            //根据体阻来判断是否显示测量数据和显示数据
            if (record.getResistance50k() != null && record.getResistance50k() > 0f) {
                // Body fat percentage is formatted to one decimal, reparsed and shown; an empty
                // result leaves the old fat text in place.
                String fatStr = NumberFormatUtils.formatOneDecimal(record.getPbf().doubleValue());
                if (!StringUtil.isEmpty(fatStr)) {
                    weightItemHolder.fatText.setText(StringUtil.formatDecimalOnePlace(Double.parseDouble(fatStr)));
                }
                weightItemHolder.fatUnitText.setVisibility(View.VISIBLE);
                weightItemHolder.fatText.setVisibility(View.VISIBLE);
            } else {
                weightItemHolder.fatText.setVisibility(View.GONE);
                weightItemHolder.fatUnitText.setVisibility(View.GONE);
            }
        } else {
            weightItemHolder.handText.setVisibility(View.VISIBLE);
            weightItemHolder.fatText.setVisibility(View.GONE);
            weightItemHolder.fatUnitText.setVisibility(View.GONE);
        }

        // For every row except the last, the divider becomes INVISIBLE (keeping its space) when
        // the next entry is a DurationLevel, and VISIBLE otherwise. With five entries, index 4
        // skips this step and the recycled row's divider state stays as it was.
        if (sectionIndex != getSectionCount().size() - 1) {
            Object lastSelectObject = getSectionCount().get(sectionIndex + 1);

            if (lastSelectObject instanceof DurationLevel) {
                weightItemHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                weightItemHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        // Mirrors the else branch of bindRecordView: the weight part is shown and the target part
        // hidden.
        weightItemHolder.dataLayout.setVisibility(View.VISIBLE);
        weightItemHolder.targetLayout.setVisibility(View.GONE);
    }

    /**
     * 找的第一对象是体重 此时需要显示对第一个可体显示用户手记
     *
     * @param weightItemHolder
     * @param selectedPos
     */
    private void updateMoodVisibility(WeightItemHolder weightItemHolder, int selectedPos) {
        // Position 0 shows the hint only when entry 0 is a WeightHistoryItem with sort index 1.
        // Position 1 is considered only when entry 1 is a WeightHistoryItem, and then shows the
        // hint only if entry 0 is not one; for example, a non-record entry at 0 followed by a
        // record at 1 shows it at row 1. Every other position hides it.
        if (selectedPos == 0 && getSectionItem(0, 0) != null && (((WeightHistoryItem) getSectionItem(0, 0)).getSortIndex() == 1)) {
            weightItemHolder.moodText.setVisibility(View.VISIBLE);
        } else if (selectedPos == 1 && getSectionItem(0, 1) != null) {
            if (getSectionItem(0, 0) != null) {
                weightItemHolder.moodText.setVisibility(View.GONE);
            } else {
                weightItemHolder.moodText.setVisibility(View.VISIBLE);
            }
        } else {
            weightItemHolder.moodText.setVisibility(View.GONE);
        }
    }
}
