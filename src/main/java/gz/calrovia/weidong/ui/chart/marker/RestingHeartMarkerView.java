/*
 * Marker for resting heart-rate records. Each highlighted entry carries a RestingHeartRecord as
 * its data, and the marker shows that record's date, rate and level. The record is stored as the
 * tag of the content layout, so a listener registered through setrLContentListener can read it.
 * Touches inside the last drawn marker bounds are turned into a click on that layout.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.common.DateUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.ui.activity.sleep37.SleepScoreUtils;
import gz.calrovia.weidong.utils.SpanUtils;
import gz.calrovia.weidong.utils.TimeUtils;

public class RestingHeartMarkerView extends SleepBaseMarkerView {
    View contentLayout;

    private TextView timeText, valueText, stateText;

    public RestingHeartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_sleepheart_view);
    }

    @Override
    public void initViews() {
        contentLayout = findViewById(R.id.rLContent);
        timeText = findViewById(R.id.tvTime);
        valueText = findViewById(R.id.tvValue);
        stateText = findViewById(R.id.tvState);
    }

    /**
     * contentLayout is bound in initViews during construction, so this works any time after the
     * constructor returns.
     */
    public void setrLContentListener(OnClickListener rlContentListener) {
        contentLayout.setOnClickListener(rlContentListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit inside the last drawn rectangle fires the content layout's click. The event is
        // still passed on to the default handling.
        if (isPointInside(event.getX(), event.getY())) {
            contentLayout.performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        // Entries without a RestingHeartRecord leave the previous content and tag unchanged.
        if(e.getData() == null|| !(e.getData() instanceof RestingHeartRecord)) return;
        RestingHeartRecord record = (RestingHeartRecord) e.getData();

        // The tag is set before the rate check. A click on a zero-rate point therefore delivers
        // the new record while the texts still show the earlier one.
        contentLayout.setTag(record);

        if (record.getHeartRate() > 0) {
            timeText.setText(DateUtils.formatDate(record.getTime(), TimeUtils.getMonthDayLocalText()));
            valueText.setText(formatValue(record.getHeartRate()));
            int color = SleepScoreUtils.getLevelColor(record.getHeartRate());
            stateText.setTextColor(color);
            stateText.setText(SleepScoreUtils.getLevelText(record.getHeartRate()));
            // The state label's background must be a GradientDrawable or this cast throws. Its 1
            // dp border takes the same level colour as the text.
            GradientDrawable drawable = (GradientDrawable) stateText.getBackground();
            int dp2px = DisplayUtils.dp2px(1.0f);
            drawable.setStroke(dp2px, color);
        }
    }

    @Override
    public SpannableStringBuilder formatValue(int value){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpanUtils.relativeSizeSpan(value+"", 1.3f));
        builder.append(" ");
        builder.append(getContext().getString(R.string.heartrate_unit));
        return builder;
    }

}
