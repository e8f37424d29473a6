/*
 * Fills a weight history chart with forty random readings when the screen is created. Each reading
 * pairs a weight with muscle and bone amounts derived from it. The loop also tracks the largest
 * and smallest weights, which set the chart's vertical bounds.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;
import gz.calrovia.weidong.ui.chart.weight.data.WeightChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestWeight315HistoryActivity extends BaseActivity {

	private Button switchButton;
	private WeightHistoryChart historyChart;
	private boolean toggled;

	@Override
	protected void initHeader() {
		setHeader_Title(getStringById(R.string.weight_history));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCenterView(R.layout.test_weight_315_historychart);
		switchButton = (Button) findViewById(R.id.btn_switch);
		historyChart = (WeightHistoryChart) findViewById(R.id.weightHistoryChart);
		List<WeightChartData> weightList = new ArrayList<>();
		float largestWeightVal = 0f;
		float lastestWeightVal = 0f;
		for(int i = 0; i < 40; i++) {
			Random random = new Random();
			// Weights fall in [60, 63): 60, plus a whole number from 0 to 2, plus a fraction below
			// one. Muscle and bone are fixed shares of that weight, so 61.5 at a 0.6 share gives
			// 36.9.
			float weight = 60 + (random).nextInt(3) + (random).nextFloat();
			float m = nextFloatInRange(random, 0.50f, 0.65f);
			float b = nextFloatInRange(random, 0.15f, 0.25f);
			float muscle = m * weight;
			float bone = b * weight;
			String date = "01/" + i;
			WeightChartData weightData = new WeightChartData(weight, muscle, bone, date);
			if (weight > largestWeightVal) {
				largestWeightVal = weight;
			}
			// lastestWeightVal keeps the smallest weight. Zero marks the first pass and can never
			// be a real reading, since every weight is at least 60.
			if (lastestWeightVal == 0 || weight < lastestWeightVal) {
				lastestWeightVal = weight;
			}
			weightList.add(weightData);
		}

		toggled = !toggled;
		// The weight axis runs from one below the smallest weight, less the spread, to one above
		// the largest.
		float minWeight = lastestWeightVal - 1f;
		// With a smallest weight of 60.2 and a largest of 62.8, minWeight is 59.2, the lower bound
		// is 59.2 − 3.6 = 55.6 and the upper bound is 63.8.
		historyChart.setWeightData(weightList, minWeight - (largestWeightVal - minWeight), largestWeightVal + 1, 7, null, toggled, weightList.size());
	}

	@Override
	protected void setPageId() {

	}

	// Draws random floats until one falls within [min, max].
	private float nextFloatInRange(Random random, float min, float max) {
		// The accepted value is uniform within the range. For a range 0.15 wide, each draw is
		// accepted about 15% of the time, or roughly seven draws on average. The range must
		// overlap [0, 1) or the loop never ends.
		while (true) {
			float result = random.nextFloat();
			if (result >= min && result <= max) {
				return result;
			}
		}
	}

}
