/*
 * Shows a week of sleep times as a line. B() extends the parent setup with offsets and a
 * SleepLineChartMarkerView. setSleepTimeData turns the points into entries, passes minY and maxY
 * to the left axis, installs one unlabelled LineDataSet and redraws.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.marker.SleepLineChartMarkerView;

public class SleepWeekLineChart extends AppLineChart {

    private SleepLineChartMarkerView markerView;

    public SleepWeekLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SleepWeekLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepWeekLineChart(Context context) {
        super(context);
    }

    @Override
    protected void B() {
        super.B();
        setExtraLeftOffset(40.0f);
        setExtraRightOffset(15f);
        setExtraTopOffset(25f);
        setExtraBottomOffset(10.0f);
        markerView = new SleepLineChartMarkerView(getContext(), this);
        setMarker(markerView);
    }

    /**
     * The week's bedtimes as a line, one point per day that has one (minutes on the axis that runs
     * past midnight), between minY and maxY.
     */
    public void setSleepTimeData(java.util.List<SleepTimePoint> points, int minY, int maxY) {
        java.util.List<com.github.mikephil.charting.data.Entry> entries = new java.util.ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            // Days with zero or negative minutes are dropped but keep their index, so points [0,
            // 1380, 1410] give entries at x 1 and 2.
            if (points.get(i).getMinutes() > 0) {
                entries.add(new com.github.mikephil.charting.data.Entry(i, points.get(i).getMinutes()));
            }
        }
        getAxisLeft().c(minY);
        getAxisLeft().d(maxY);
        setData(new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet(entries, "")));
        // Redraws at once with the new data.
        invalidate();
    }
}
