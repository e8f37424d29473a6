/*
 * Inflates the chartbar2 layout into this LinearLayout and keeps a reference to its
 * SleepStatisBarChart, which does the drawing.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.sleep.SleepStatisBarChart;

import java.util.List;

public class SleepViewHistory2 extends LinearLayout implements View.OnClickListener {

    SleepStatisBarChart barChart;

    private int visibleCount = 5;

    public SleepViewHistory2(Context context) {
        super(context);
        initView();
    }

    public SleepViewHistory2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SleepViewHistory2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Stores the per-screen slot count, 5 by default.
     */
    public void setmOneScreenXValCount(int count) {
        visibleCount = count;
    }

    /**
     * All three constructors end here; inflation must come before findViewById, because the chart
     * id exists only in the inflated layout.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.chartbar2, this);

        barChart = (SleepStatisBarChart) findViewById(R.id.candleChart);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setData(List<SleepAnalysisResult> data) {

    }

    @Override
    public void onClick(View v) {

    }

}
