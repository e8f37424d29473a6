/*
 * Test screen for WeightHistoryChart. onCreate makes three random WeightChartData entries (weight,
 * muscle, fat, label), tracks the min and max weight, derives a lower bound, and passes everything
 * to setWeightData. The switched flag is shared by the first load and the button: it is flipped to
 * true before loading. Each click flips it again and calls enableMode when it becomes true or
 * disableMode when false, so the first click disables the mode.
 */
package gz.calrovia.test.ui.activity._315;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;
import gz.calrovia.weidong.ui.chart.weight.data.WeightChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestWeightHistoryActivity extends Activity {
    private boolean switched;
    private WeightHistoryChart historyChart;
    private Button switchButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_weight_pdf_history);
        switchButton = findViewById(R.id.btn_switch);

        historyChart = findViewById(R.id.weightHistoryChart);
        List<WeightChartData> dataList = new ArrayList<>();
        float maxWeightValue = 0;
        float minWeightValue = 0;
        // Each weight is 60 plus 0–2 plus a fraction, so it lies in [60,63); muscle is 50–65% and
        // fat 15–25% of that weight.
        for (int i = 0; i < 3; i++) {
            Random random = new Random();
            float weight = 60 + random.nextInt(3) + random.nextFloat();
            float muscle = randomInRange(random, 0.5f, 0.65f)*weight;
            float fat = randomInRange(random, 0.15f, 0.25f)*weight;
            String label = "01/"+i;
            WeightChartData data = new WeightChartData(weight,muscle,fat,label);

            if (weight > maxWeightValue) {
                maxWeightValue = weight;
            }

            // 0 marks the minimum as unset; since weights are at least 60, the first entry always
            // sets it.
            if (minWeightValue==0 || weight < minWeightValue) {
                minWeightValue = weight;
            }

            dataList.add(data);
        }
        float minWeight = minWeightValue - 1f;
        // The lower bound sits below minWeight by the weight spread. For example, min 60.4 and max
        // 62.8 give minWeight 59.4 and interval 59.4 − (62.8 − 59.4) = 56.0, while the upper bound
        // passed is 62.8 + 1 = 63.8.
        float interval = minWeight - (maxWeightValue - minWeight);
        // switched starts false, so the first load always gets true.
        switched = !switched;
        historyChart.setWeightData(dataList, interval, maxWeightValue + 1, 7,
                new ChartDataListener() {
                    @Override
                    public void onDataLoaded() {
                    }
                }, switched, dataList.size());

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switched = !switched;
                if (switched) {
                    historyChart.enableMode(new ChartDataListener() {
                        @Override
                        public void onDataLoaded() {
                        }
                    });
                } else {
                    historyChart.disableMode(new ChartDataListener() {
                        @Override
                        public void onDataLoaded() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Draws from nextFloat, which returns values in [0,1), until a value falls inside [bottom,
     * top] inclusive. The range must contain values nextFloat can return, or the loop never ends.
     */
    private float randomInRange(Random random, float bottom, float top) {
        float value = random.nextFloat();
        while (!(value>=bottom && value<=top)) {
            value = random.nextFloat();
        }
        return value;
    }
}
