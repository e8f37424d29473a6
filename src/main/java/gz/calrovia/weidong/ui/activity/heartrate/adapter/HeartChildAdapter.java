/*
 * Binds one heart-rate analysis row in a sectioned record list. It names whichever of four
 * exercise-time categories is largest, shows that time as hours and minutes, and sets the divider,
 * the date and a chart image. The chart comes from an image cache when one exists under the
 * analysis summary key. Otherwise it is drawn on the heart-rate manager's sub handler and handed
 * back to the row's view with post. A tag on the chart view ties each pending chart to the record
 * it was drawn for, so a late bitmap is dropped once the row shows another record.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateReportUtils;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.view.DisplayUtils;

@Deprecated
public class HeartChildAdapter<T> extends RecordListAdapter {

    @Override
    public View bindRecordView(ViewHolder holder, int position, View convertView, ViewGroup parent, BaseRecord record) {
        final HeartRateAnalysis analysis = (HeartRateAnalysis) record;
        final HeartChildViewHolder childHolder = (HeartChildViewHolder) holder;

        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_heart_child, null);
            childHolder.typeText = (TextView) DisplayUtils.findView(itemView, R.id.item_type);
            childHolder.timeLayout = DisplayUtils.findView(itemView, R.id.time_layout);
            childHolder.noDataText = (TextView) DisplayUtils.findView(itemView, R.id.item_no_data);
            childHolder.rightValue = (TextView) DisplayUtils.findView(itemView, R.id.item_right);
            childHolder.rightUnit = DisplayUtils.findView(itemView, R.id.item_right_unit);
            childHolder.rightSecondValue = (TextView) DisplayUtils.findView(itemView, R.id.item_right_second);
            childHolder.rightSecondUnit = DisplayUtils.findView(itemView, R.id.item_right_unit_second);
            childHolder.dividerLine = DisplayUtils.findView(itemView, R.id.divider_line);
            childHolder.dateText = (TextView) DisplayUtils.findView(itemView, R.id.item_date);
            childHolder.chartImage = (ImageView) DisplayUtils.findView(itemView, R.id.iv_chart);
            return itemView;

        } else {
            // A missing lf, cpm or sup time means there is no breakdown: the category and time
            // block are hidden and the no-data text is shown. A null wp time on its own is read as
            // 0 below.
            if (analysis.getExetimeLf() == null || analysis.getExetimeCpm() == null || analysis.getExetimeSup() == null) {
                childHolder.typeText.setVisibility(View.GONE);
                childHolder.timeLayout.setVisibility(View.GONE);
                childHolder.noDataText.setVisibility(View.VISIBLE);
            } else {
                childHolder.typeText.setVisibility(View.VISIBLE);
                childHolder.timeLayout.setVisibility(View.VISIBLE);
                childHolder.noDataText.setVisibility(View.GONE);

                // maxIndex 0 to 3 maps to wp, lf, cpm and sup; it starts at sup, so sup keeps the
                // label when no other time beats it.
                int maxIndex = 3;
                int wpTime = (analysis.getExetimeWp() == null) ? 0 : analysis.getExetimeWp();
                int lfTime = analysis.getExetimeLf();
                int cpmTime = analysis.getExetimeCpm();
                int supTime = analysis.getExetimeSup();

                // All four times at zero are shown the same way as missing data.
                if (wpTime == 0 && lfTime == 0 && cpmTime == 0 && supTime == 0) {
                    childHolder.typeText.setVisibility(View.GONE);
                    childHolder.timeLayout.setVisibility(View.GONE);
                    childHolder.noDataText.setVisibility(View.VISIBLE);
                } else {
                    // carry the running maximum down to wpTime
                    if (cpmTime > supTime) {
                        maxIndex = 2;
                    } else {
                        cpmTime = supTime;
                    }

                    // Each step takes the label only when strictly greater, so on a tie the later
                    // category keeps it. For wp=20, lf=45, cpm=30 and sup=10: cpm beats sup (index
                    // 2, running max 30), lf 45 beats 30 (index 1), and wp 20 does not beat 45, so
                    // wpTime becomes 45 and the lf label shows. With cpm=sup=10 the sup label
                    // stays.
                    if (lfTime > cpmTime) {
                        maxIndex = 1;
                    } else {
                        lfTime = cpmTime;
                    }

                    if (wpTime > lfTime) {
                        maxIndex = 0;
                    } else {
                        wpTime = lfTime;
                    }

                    if (maxIndex == 0) {
                        childHolder.typeText.setText(R.string.exetimewp_desc);
                    } else if (maxIndex == 1) {
                        childHolder.typeText.setText(R.string.exetimelf_desc);
                    } else if (maxIndex == 2) {
                        childHolder.typeText.setText(R.string.exetimecpm_desc);
                    } else {
                        childHolder.typeText.setText(R.string.exetimesup_desc);
                    }

                    // wpTime now holds the maximum in minutes, so 130 splits into hour 2 and
                    // minute 10. Below 60 the hour value and its unit are hidden and only the
                    // minutes show.
                    int hour = wpTime / 60;
                    if (hour == 0) {
                        childHolder.rightValue.setVisibility(View.GONE);
                        childHolder.rightUnit.setVisibility(View.GONE);
                    } else {
                        childHolder.rightValue.setVisibility(View.VISIBLE);
                        childHolder.rightUnit.setVisibility(View.VISIBLE);
                        childHolder.rightValue.setText(String.valueOf(hour));
                    }

                    int minute = wpTime % 60;
                    childHolder.rightSecondValue.setText(String.valueOf(minute));
                }
            }

            // After the last row the divider keeps whatever state it had. When the next entry in
            // the section list is a DurationLevel heading, the divider is made INVISIBLE, which
            // still keeps its space, so no line sits above the heading.
            if (position != getSectionCount().size() - 1) {
                Object obj = getSectionCount().get(position + 1);
                if (obj instanceof DurationLevel) {
                    childHolder.dividerLine.setVisibility(View.INVISIBLE);
                } else {
                    childHolder.dividerLine.setVisibility(View.VISIBLE);
                }
            }

            // measurementDate is parsed with the default format and then rendered by
            // formatSmartDate.
            childHolder.dateText.setText(DateUtils.formatSmartDate(DateUtils2.convertDate(DateUtils2.getDefaultFormat(), analysis.getMeasurementDate())));

            // The analysis summary string is the cache key for this record's chart bitmap.
            final String cacheKey = HeartRateReportUtils.getAnalysisSummary(analysis);
            // The record is tagged onto the chart before any async work starts, so the posted
            // callback can tell whether the row was rebound in the meantime.
            childHolder.chartImage.setTag(R.id.iv_chart, analysis);
            if (ImageUtils.hasCache(cacheKey)) {
                ImageUtils.showCache(cacheKey, childHolder.chartImage);
            } else {
                // Chart drawing runs on the heart-rate sub handler. The result is posted back
                // through convertView so the ImageView is updated from the view's UI queue. A null
                // bitmap leaves the image unchanged.
                LogicServices.getInstance().getHeartRateNewManager().getHeartSubHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        final Bitmap bitmap = HeartRateReportUtils.createReportBitmap(context, analysis);
                        if (bitmap != null) {
                            convertView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // the row may now show another record
                                    if (childHolder.chartImage.getTag(R.id.iv_chart) != analysis) {
                                        return;
                                    }
                                    // only charts of past days are cached
                                    if (!DateUtils2.isToday(DateUtils2.parseDate(analysis.getMeasurementDate()).getTime()))
                                        ImageUtils.cacheAndShow(cacheKey, bitmap, childHolder.chartImage);
                                    else{
                                        // Today's chart is shown without being cached, so it is
                                        // drawn again on every later bind.
                                        childHolder.chartImage.setImageBitmap(bitmap);
                                    }

                                }
                            });
                        }
                    }
                });
            }

        }
        return convertView;
    }


    /**
     * Holds the views found in item_heart_child; they are filled once, when the row is inflated.
     */
    public static class HeartChildViewHolder extends ViewHolder {

        public TextView typeText;
        public View timeLayout;
        public TextView noDataText;
        public TextView rightValue;
        public View rightUnit;
        public TextView rightSecondValue;
        public View rightSecondUnit;
        public View dividerLine;
        public TextView dateText;
        public ImageView chartImage;
    }
}
