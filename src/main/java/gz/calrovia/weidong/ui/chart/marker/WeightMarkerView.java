/*
 * Draws up to two coloured text labels for the highlighted entry: one for the "muscle_data_set"
 * point and one for the "fat_data_set" point, with the muscle label kept above the fat label when
 * both are shown. refreshMarkerContent finds both data sets, builds each label's text from the
 * WeightChartData at the highlighted index, and computes muscleY and fatY. The canvas override
 * a(Canvas, float, float) then draws each label whose flag is set, using those fields and a
 * horizontally clamped posX. percentMode, set through setPercentMode, decides whether the texts
 * show ratios or masses.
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
import gz.calrovia.weidong.ui.chart.weight.data.WeightChartData;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.List;

public class WeightMarkerView extends LSMarkerView {

    private TextView valueView;
    private String muscleText;
    private String fatText;
    /**
     * Indexed by the highlighted entry's x cast to int, so it must be set before a refresh and
     * cover every x the chart can highlight; otherwise the lookup throws and the catch swallows
     * it.
     */
    private List<WeightChartData> originalWeightChartDatas;
    boolean hasMuscleValue = false;
    boolean hasFatValue = false;
    float muscleY;
    float fatY;
    private BarLineChartBase barLineChart;
    /**
     * When true the labels show ratio times 100; when false they show masses with the unit from
     * UnitUtil.
     */
    private boolean percentMode;

    public WeightMarkerView(Context context, Chart chart) {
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
        // Records whether the muscle label was drawn, because in that case the fat block reuses
        // posX, which the muscle block has overwritten with its clamped value.
        boolean muscleArea = false;
        if (hasMuscleValue) {
            muscleArea = true;
            // One TextView serves both labels, so each block sets text and colour and measures
            // again before it draws.
            valueView.setText(muscleText);
            valueView.setTextColor(ContextCompat.getColor(getContext(),R.color.muscle_fill_color));
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            float targetX = Math.max(0, posX - getWidth() / 2);
            // Example: posX 50, label width 120 gives max(0, -10) = 0, so a label near the left
            // edge starts at x 0.
            posX = Math.min(targetX, chart.getWidth() - getWidth());

            int saveId = canvas.save();
            canvas.translate(posX, muscleY);
            draw(canvas);
            canvas.restoreToCount(saveId);
        }

        // Drawn after the muscle label, so where the two overlap the fat label is on top.
        if (hasFatValue) {
            valueView.setText(fatText);
            valueView.setTextColor(ContextCompat.getColor(getContext(),R.color.fat_fill_color));
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // reuse the muscle marker's x so both markers line up
            float xbreast = posX;
            if (!muscleArea) {
                float fix = Math.max(0, posX - getWidth() / 2);
                xbreast = Math.min(fix, chart.getWidth() - getWidth());
            }
            int saveId = canvas.save();
            canvas.translate(xbreast, fatY);
            draw(canvas);
            canvas.restoreToCount(saveId);

        }
    }

    public WeightMarkerView setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
        return this;
    }

    public List<WeightChartData> getOriginalWeightChartDatas() {
        return originalWeightChartDatas;
    }

    public WeightMarkerView setOriginalWeightChartDatas(List<WeightChartData> originalWeightChartDatas) {
        this.originalWeightChartDatas = originalWeightChartDatas;
        return this;
    }

    @Override
    public void refreshMarkerContent(Entry entry, d highlight) {
        float x = entry.getX();

        // Both flags and texts are reset first; if neither data set is found, they stay cleared
        // and nothing is drawn.
        hasMuscleValue = false;
        hasFatValue = false;

        float muscleHeight = 0;
        float fatHeight = 0;

        fatText = "";
        muscleText = "";

        // Serves as the lowest position for both labels; a label that would reach past it is
        // pulled back up.
        float chartUseHeight = barLineChart.getViewPortHandler().i() - barLineChart.getXAxis().w();

        try {
            List dataSets = chart.getData().i();
            e muscleDataset = null;
            e fatDataset = null;
            for (int i = 0; i < dataSets.size(); i++) {

                // Both names are checked on every data set without stopping, so for each name the
                // last matching set wins.
                if ("muscle_data_set".equals(((e) dataSets.get(i)).n())) {
                    muscleDataset = (e) dataSets.get(i);
                }
                if ("fat_data_set".equals(((e) dataSets.get(i)).n())) {
                    fatDataset = (e) dataSets.get(i);
                }
            }
            if (muscleDataset != null) {
                Entry muscleEntry = muscleDataset.e(x);
                // A muscle label appears only for a valid entry with y above zero.
                if ((!muscleEntry.isInvalid()) && muscleEntry.getY() > 0) {
                    hasMuscleValue = true;
                    float[] pos1 = new float[]{muscleEntry.getX(), muscleEntry.getY()};
                    barLineChart.a(YAxis.AxisDependency.LEFT).a(pos1);
                    muscleHeight = pos1[1];

                    WeightChartData data = originalWeightChartDatas.get((int) x);
                    // hasNoData selects placeholder text, in the percent or mass form according to
                    // percentMode.
                    if (data.hasNoData()) {
                        if (percentMode) {
                            muscleText = getContext().getString(R.string.no_data_muscle_percent);
                        } else {
                            muscleText = getContext().getString(R.string.no_data_muscle_kg);
                        }
                    } else {
                        if (percentMode) {
                            // Example: a ratio of 0.352 becomes 35.2 before formatting.
                            float muscleRate = data.getMuscleRatio() * 100;
                            muscleText = String.format(getContext().getString(R.string.muscle_value_kg_percent), StringUtil.formatDecimal(1, muscleRate));
                        } else {
                            float muscleMass = data.getMuscle();
                            muscleText = getContext().getString(R.string.muscle_value_kg, UnitUtil.formatWeight(muscleMass));
                            // Every "kg" in the formatted text is replaced with the string from
                            // UnitUtil.getWeightUnit().getUnit(), so this only changes the unit if
                            // the resource text contains "kg".
                            muscleText = muscleText.replace("kg", UnitUtil.getWeightUnit().getUnit());
                        }
                    }
                }
            }

            if (fatDataset != null) {
                Entry fatEntry = fatDataset.e(x);
                if ((!fatEntry.isInvalid()) && fatEntry.getY() > 0) {
                    hasFatValue = true;
                    float[] pos2 = new float[]{fatEntry.getX(), fatEntry.getY()};
                    barLineChart.a(YAxis.AxisDependency.LEFT).a(pos2);
                    fatHeight = pos2[1];

                    // The catch covers the whole sequence, so an exception in the muscle block
                    // skips this block and all positioning.
                    WeightChartData data = originalWeightChartDatas.get((int) x);
                    if (data.hasNoData()) {
                        if (percentMode) {
                            fatText = getContext().getString(R.string.no_data_fat_percent);
                        } else {
                            fatText = getContext().getString(R.string.no_data_fat_kg);
                        }
                    } else {
                        if (percentMode) {
                            // Same scaling as the muscle ratio: 0.25 becomes 25.0 before
                            // formatting.
                            float fatRate = data.getFatRatio() * 100;
                            fatText = getContext().getString(R.string.fat_value_kg_percent, StringUtil.formatDecimal(1, fatRate));
                        } else {
                            float fatMass = data.getFat();
                            fatText = getContext().getString(R.string.fat_value_kg, UnitUtil.formatWeight(fatMass));
                            fatText = fatText.replace("kg", UnitUtil.getWeightUnit().getUnit());
                        }
                    }
                }
            }

            // fat marker sits between the fat point and the x axis, muscle marker between muscle and fat point
            if (hasFatValue) {
                // Example: chartUseHeight 500, fatHeight 300, label height 40 gives 100 + 300 - 20
                // = 380, which centres the label halfway between 300 and 500; a result of 460 or
                // more becomes 460 minus 10 dp.
                fatY = (chartUseHeight - fatHeight) / 2 + fatHeight - getHeight() / 2;
                if (fatY >= chartUseHeight - getHeight()) {
                    fatY = chartUseHeight - getHeight() - DisplayUtils.dpToPx(10f);
                }
            }
            // Runs after the fat block because it uses fatY and fatHeight. With no fat value,
            // the bottom of the usable area is used in place of the fat point.
            if (hasMuscleValue) {
                float lowerY = hasFatValue ? fatHeight : chartUseHeight;
                // Example: muscleHeight 200, fatHeight 300, label height 40 gives 200 + 50 - 20 =
                // 230, which centres the label between the two points.
                muscleY = muscleHeight + (lowerY - muscleHeight) / 2 - getHeight() / 2;
                // With fatY 380 and height 40, muscleY must be less than 340; otherwise it becomes
                // 340 minus 10 dp, so the muscle label ends above the fat label.
                if (hasFatValue && muscleY >= fatY - getHeight()) {
                    muscleY = fatY - getHeight() - DisplayUtils.dpToPx(10f);
                } else if (!hasFatValue && muscleY >= chartUseHeight - getHeight()) {
                    muscleY = chartUseHeight - getHeight() - DisplayUtils.dpToPx(10f);
                }
            }


        } catch (Exception ignore) {

        }
    }
}
