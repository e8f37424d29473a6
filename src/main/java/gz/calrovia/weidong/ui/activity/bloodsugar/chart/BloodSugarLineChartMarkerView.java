/*
 * Marker view for the day chart that shows the highlighted record as two lines of styled text. The
 * first line holds value, unit and label in the record's color at 14dp; the second holds the
 * description in a fixed color at 12dp. Entries whose data is not a BloodSugarRecord2 hide the
 * text.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.c.d;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;

/**
 * 血糖折线图的Marker显示view
 */

public class BloodSugarLineChartMarkerView extends LSMarkerView {
    private TextView contentView;


    public BloodSugarLineChartMarkerView(Context context, Chart chart) {
        super(context,chart,R.layout.chart_line_marker_bs_view);
    }


    @Override
    public void initViews() {
        contentView = (TextView) findViewById(R.id.tvContent);
        // Starts visible; refreshMarkerContent toggles this for each highlighted entry.
        contentView.setVisibility(VISIBLE);

    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        Object object = e.getData();
        // The day chart's placeholder entries carry null data, so highlighting them hides the
        // text.
        if (object == null || !(object instanceof BloodSugarRecord2)) {
            contentView.setVisibility(GONE);
            return;
        }

        BloodSugarRecord2 bloodSugarRecord = (BloodSugarRecord2) object;
            String contentStr = bloodSugarRecord.getValue() + LocaleHelper.getSpaceBefore()+getResources().getString(R.string.bloodglucose_unit) + " " + bloodSugarRecord.getLabel();
            // The description must not be null, since its length is read for the spans.
            String secondStr = bloodSugarRecord.getDescription();

            SpannableStringBuilder contentSB = new SpannableStringBuilder();
            contentSB.append(contentStr);
            contentSB.setSpan(new AbsoluteSizeSpan(14, true), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentSB.setSpan(new ForegroundColorSpan(bloodSugarRecord.getColor()), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            SpannableStringBuilder secondSB = new SpannableStringBuilder();
            secondSB.append(secondStr);
            secondSB.setSpan(new AbsoluteSizeSpan(12, true), 0, secondStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            secondSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.stage_progress_bg_color)), 0, secondStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The newline splits the text into the value line and the description line.
            contentSB.append("\n");
            contentSB.append(secondSB);

        contentView.setText(contentSB);
        // Visibility is set again because an earlier placeholder may have hidden the view.
        contentView.setVisibility(VISIBLE);
    }

}
