/*
 * Shows a list of daily silent heart-rate records. setLineData sorts them, passes the values and
 * MM.dd date strings to the line chart, and fills the start-date, end-date and integer-average
 * text views.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sleep37.bean.SilentHeartRateBean;
import gz.calrovia.weidong.ui.chart.sleep.SleepSilentHeartLineChart;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.CustomTypefaceSpan;
import gz.calrovia.weidong.utils.SpannableBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SilentHeartRateView extends RelativeLayout {

    TextView startDateView, endDateView, averageView;
    View lineView;

    SleepSilentHeartLineChart chart;

    public SilentHeartRateView(Context context) {
        this(context, null);
    }

    public SilentHeartRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SilentHeartRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_silent_heart_rate, this);
        initViews();
    }

    /**
     * Looks up children of view_silent_heart_rate, so it must run after that layout has been
     * inflated.
     */
    private void initViews() {
        chart = (SleepSilentHeartLineChart) findViewById(R.id.sshlc_line);
        startDateView = (TextView) findViewById(R.id.tv_start);
        endDateView = (TextView) findViewById(R.id.tv_end);
        averageView = (TextView) findViewById(R.id.tv_average);
        lineView = findViewById(R.id.v_line);
    }

    /**
     * Sorts beans in place, which changes the order of the caller's list, using DtoListBean's own
     * ordering. Null or empty input leaves the text views unchanged and gives the chart empty
     * lists.
     */
    public void setLineData(List<SilentHeartRateBean.DtoListBean> beans) {
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            Collections.sort(beans);
            int sum = 0;
            // avg counts the records; the average shown is sum / avg in integer division, for
            // example 61, 62 and 64 give 187 / 3 = 62.
            int avg = 0;
            for (SilentHeartRateBean.DtoListBean dto : beans) {
                values.add(dto.silentHeartRate);
                // dateStamp is read as yyyyMMdd digits and reformatted as MM.dd, so dates stays
                // aligned by index with values.
                dates.add(CommonUtils.convertDateFormat("yyyyMMdd", "MM.dd", String.valueOf(dto.dateStamp)));
                sum += dto.silentHeartRate;
                avg++;
            }
            // With one record, start and end show the same date; otherwise they show the first and
            // last records after sorting.
            if (beans.size() == 1) {
                startDateView.setText(CommonUtils.convertDateFormat("yyyyMMdd", "MM.dd", String.valueOf(beans.get(0).dateStamp)));
                endDateView.setText(CommonUtils.convertDateFormat("yyyyMMdd", "MM.dd", String.valueOf(beans.get(0).dateStamp)));
            } else {
                startDateView.setText(CommonUtils.convertDateFormat("yyyyMMdd", "MM.dd", String.valueOf(beans.get(0).dateStamp)));
                endDateView.setText(CommonUtils.convertDateFormat("yyyyMMdd", "MM.dd", String.valueOf(beans.get(beans.size() - 1).dateStamp)));
            }

            averageView.setText(new SpannableBuilder(String.valueOf(sum / avg), new CustomTypefaceSpan())
                    .appendSpan(getContext().getString(R.string.maf_heart_min), new AbsoluteSizeSpan(CommonUtils.sp2px(getContext(), 10f))));

        }
        // The chart receives both lists even when they are empty, so data left over from an
        // earlier call is replaced.
        if ( chart != null ) {
            chart.setHeartRateData(values, dates);
        }
    }

}
