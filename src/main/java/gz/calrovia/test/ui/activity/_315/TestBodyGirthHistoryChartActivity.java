/*
 * Sets up the body-girth history chart test screen. It looks up the BodyGirthHistoryChart view,
 * builds 33 bottom labels from "01/0" to "01/32", and builds six random series keyed 1 to 6 in a
 * SparseArray, each made by buildSeries with the same point count.
 */
package gz.calrovia.test.ui.activity._315;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.weight.BodyGirthHistoryChart;
import gz.calrovia.weidong.ui.chart.weight.data.ChartRangeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestBodyGirthHistoryChartActivity extends Activity {
    private BodyGirthHistoryChart chart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_bodygirth_history);
        chart = findViewById(R.id.bodyGirthHistoryChart);

        int pointsCount = 33;

        List<String> bottomLabelList = new ArrayList<>();
        SparseArray<ChartRangeBuilder> linesBuilder = new SparseArray<>();

        for (int i = 0; i < pointsCount; i++) {
            bottomLabelList.add("01/" + i);
        }

        for (int i = 1; i <= 6; i++) {
            linesBuilder.put(i,buildSeries(pointsCount));
        }
    }

    /**
     * Fills a ChartRangeBuilder with pointsCount random values, each 60 plus an integer 0–9 plus a
     * fraction in [0,1), so every value lies in [60,70). The bounds come from the sample: min is
     * half the smallest value, and max is the largest value plus a quarter of the smallest. For
     * example, smallest 61 and largest 69.5 give span 30.5, minValue 30.5 and maxValue 69.5 +
     * 15.25 = 84.75.
     */
    private ChartRangeBuilder buildSeries(int pointsCount){
        ChartRangeBuilder builder = new ChartRangeBuilder();
        float maxValue = 0;
        float minValue = 0;
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < pointsCount; i++) {
            Random random = new Random();
            float value = 60 + random.nextInt(10) + random.nextFloat();
            values.add(value);

            // minValue starts at 0, which here means "not set yet"; because values are never below
            // 60, the first sample always replaces it.
            if (minValue ==0 || value < minValue) {
                minValue = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }
        }
        float span = minValue/2;
        builder.setValues(values);
        builder.setMaxValue(maxValue + span/2);
        builder.setMinValue(span);
        return builder;
    }
}
