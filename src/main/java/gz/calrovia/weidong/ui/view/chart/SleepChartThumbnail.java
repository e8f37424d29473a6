/*
 * Deprecated LinearLayout that inflates R.layout.chartbar and styles the BarChart inside it once
 * during construction. It sets the no-data text from sleep_no_record in translucent white, leaves
 * touch and drag on, turns scaling and double-tap zoom off, and applies the application typeface
 * to both axes. No method here sets data; chart has package access.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

@Deprecated
public class SleepChartThumbnail extends LinearLayout {

	/**
	 * Holds the same constructor argument that is passed to super, and is used by initChart for
	 * its string lookup.
	 */
	private Context context;
    BarChart chart;

    /**
     * All three constructors inflate R.layout.chartbar before initChart, which looks up R.id.chart
     * inside it.
     */
    public SleepChartThumbnail(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public SleepChartThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public SleepChartThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

	private void initChart() {

        chart = (BarChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setNoDataText(context.getString(R.string.sleep_no_record));
        chart.setNoDataTextSize(14);
        // An alpha of 140 out of 255 gives white that is about 55% opaque.
        chart.setNoDataTextColor(Color.argb(140, 255, 255, 255));
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.e(0f);
        leftAxis.f(3f);
        leftAxis.h(true);
        leftAxis.d(Color.WHITE);

        chart.setDescription("");
        chart.setNoDataTextDescription("");

        // Touch and drag stay enabled while scaling and double-tap zoom are off, so the chart can
        // be dragged but not zoomed.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        chart.getAxisRight().g(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().g(false);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        // White at alpha 153 out of 255, about 60% opaque, the same color the x axis receives
        // below.
        chart.getAxisLeft().d(Color.argb(153, 255, 255, 255));

        chart.getAxisLeft().a(false);

        chart.getXAxis().a(CalroviaApplication.getTypeface());
        chart.getAxisLeft().a(CalroviaApplication.getTypeface());

        chart.getAxisLeft().d(false);
        chart.getAxisLeft().a(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().h(true);

        chart.getXAxis().b(false);
        chart.getXAxis().d(Color.argb(153, 255, 255, 255));

        chart.getXAxis().d(14f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getAxisRight().g(false);
        chart.getXAxis().g(false);
        chart.getAxisRight().g(false);
    }


}
