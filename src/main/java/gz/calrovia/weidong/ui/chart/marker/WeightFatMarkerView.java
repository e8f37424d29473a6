/*
 * Draws one coloured text label above the fat point of the chart's "fat_data_set" data set for the
 * highlighted entry. refreshMarkerContent reads the highlighted entry, the list given to
 * setWeightFatDatas and the chart's data sets, and leaves three fields behind: hasFatValue,
 * valueText and markerY. The canvas override a(Canvas, float, float) reads only those fields plus
 * posX, so it shows whatever the last refresh computed, and posY is not used. The list must be set
 * before a refresh, because a null or empty list ends the refresh with no label.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.weight.data.ScaledPoint;

import java.util.List;

public class WeightFatMarkerView extends LSMarkerView {

    private TextView valueView;
    private String valueText;
    private List<ScaledPoint> weightFatDatas;
    /**
     * Set only by refreshMarkerContent and read by the draw override; while it is false nothing is
     * painted.
     */
    boolean hasFatValue = false;
    /**
     * Top edge of the label in canvas pixels, computed during refresh and used as the vertical
     * translate when drawing.
     */
    float markerY;
    private BarLineChartBase barLineChart;

    public WeightFatMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_weight_marker_view);
        barLineChart = (BarLineChartBase) chart;
    }

    @Override
    public void a(Entry entry, d highlight) {
        super.a(entry, highlight);
    }

    @Override
    public void initViews() {
        valueView = (TextView) findViewById(R.id.tvMuscle);
    }

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        if (hasFatValue) {

            valueView.setText(valueText);
            valueView.setTextColor(ContextCompat.getColor(getContext(),R.color.weight_main));
            // The view is measured with no size limits and laid out at its own size, so getWidth()
            // and getHeight() below match the new text.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

            // centre the marker on the point but keep it inside the chart
            float fix = Math.max(0, posX - getWidth() / 2);
            // Example: posX 300, label width 100, chart width 320 gives fix = 250, then min(250,
            // 220) = 220, so the label's right edge meets the chart's right edge; getWidth() / 2
            // is integer division.
            float xbreast = Math.min(fix, chart.getWidth() - getWidth());

            // Restoring to the returned count undoes the translate, so later drawing on the same
            // canvas is not shifted.
            int saveId = canvas.save();
            canvas.translate(xbreast, markerY);
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }

    public List<ScaledPoint> getWeightFatDatas() {
        return weightFatDatas;
    }

    public WeightFatMarkerView setWeightFatDatas(List<ScaledPoint> weightFatDatas) {
        this.weightFatDatas = weightFatDatas;
        return this;
    }

    @Override
    public void refreshMarkerContent(Entry entry, d highlight) {
        float x = entry.getX();
        // State is reset first so that an empty or failed lookup leaves no label from an earlier
        // highlight.
        hasFatValue = false;
        float fatY = 0;
        valueText = "";
        if (weightFatDatas == null || weightFatDatas.size() == 0) {
            return;
        }

        float chartUseHeight = barLineChart.getViewPortHandler().i() - barLineChart.getXAxis().w();

        try {
            List dataSets = chart.getData().i();
            e fatDataSet = null;
            for (int i = 0; i < dataSets.size(); i++) {
                // The loop does not stop at a match, so if several data sets carry this name the
                // last one is used.
                if ("fat_data_set".equals(((e) dataSets.get(i)).n())) {
                    fatDataSet = (e) dataSets.get(i);
                }
            }

            if (fatDataSet != null) {
                Entry fatEntry = fatDataSet.e(x);
                // Only a valid entry with y above zero counts as a fat value; zero or negative
                // gives no label.
                if ((!fatEntry.isInvalid()) && fatEntry.getY() > 0) {
                    hasFatValue = true;
                    float[] pos2 = new float[]{fatEntry.getX(), fatEntry.getY()};
                    barLineChart.a(YAxis.AxisDependency.LEFT).a(pos2);
                    // pos2 is handed to the a(...) call on the object returned for the left axis,
                    // and its second slot afterwards becomes fatY.
                    fatY = pos2[1];

                    // The list is indexed by the highlighted x cut to an int, so x 3.7 reads index
                    // 3; list positions must match the chart's x values, and an out-of-range index
                    // throws and the catch clears hasFatValue.
                    ScaledPoint point2 = weightFatDatas.get((int) x);
                    if (point2.getRawValue() <= 0) {
                        valueText = getContext().getString(R.string.weight_not_fat_rate_measurement);
                    } else {
                        float fatValue = point2.getRawValue();
                        valueText = getContext().getString(R.string.fat_value_percent, StringUtil.formatDecimal(1, fatValue));
                    }
                }
            }

            // place the marker above the fat point, but never over the x axis
            if (hasFatValue) {
                // Example: fatY 530, label height 40, chartUseHeight 500 gives markerY 490, which
                // is not below 460, so it becomes 460 minus 5 dp.
                markerY = (fatY) - getHeight();
                if (markerY >= chartUseHeight - getHeight()) {
                    markerY = chartUseHeight - getHeight() - DisplayUtils.dpToPx(5f);
                }
            }


        } catch (Exception ignore) {
            // Any exception, such as a null entry or a bad list index, hides the label.
            hasFatValue = false;
        }
    }
}
