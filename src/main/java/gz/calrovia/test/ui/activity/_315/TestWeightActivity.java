/*
 * Shows the weight/fat chart test screen: five ScaledPoint entries, each a random value paired
 * with 0, go to WeightFatChart.setData2 together with 65, 7 and a listener whose onDataLoaded does
 * nothing.
 */
package gz.calrovia.test.ui.activity._315;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.weight.WeightFatChart;
import gz.calrovia.weidong.ui.chart.weight.data.ScaledPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestWeightActivity extends Activity {
    int pointCount = 30;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_weight_history);
        WeightFatChart chart = findViewById(R.id.weightFatChart);
        List<ScaledPoint> values = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Random random = new Random();
            // nextInt(70) yields 0–69 and nextFloat adds a fraction in [0,1), so each value lies
            // in [0,70).
            float value = random.nextInt(70) + random.nextFloat();
            values.add(new ScaledPoint(value, 0));
        }
        chart.setData2(values,65,7, new ChartDataListener() {
            @Override
            public void onDataLoaded() {

            }
        });
    }
}
