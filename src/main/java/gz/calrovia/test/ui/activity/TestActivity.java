/*
 * Test screen that switches between a today heart chart and a history heart chart, and fills the
 * history chart with sample data. All four buttons share one click listener. Day, week and month
 * hide todayView, show historyView and rebuild its data, while the today button only swaps the
 * visibility back. Each loader wraps its x labels in p, builds an int array with one heart value
 * per label, passes a count to setmOneScreenXValCount, and then calls setChartData with the
 * labels, the values and two more ints.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.HeartViewHistory;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;

import java.util.ArrayList;

public class TestActivity extends Activity implements View.OnClickListener {

	HeartViewToday todayView;
	HeartViewHistory historyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		todayView = (HeartViewToday) findViewById(R.id.heartcharttoday);
		historyView = (HeartViewHistory) findViewById(R.id.heartcharthistory);
		findViewById(R.id.btnday).setOnClickListener(this);
		findViewById(R.id.btnweek).setOnClickListener(this);
		findViewById(R.id.btnmonth).setOnClickListener(this);
		findViewById(R.id.btntoday).setOnClickListener(this);
	}

	private void loadDayData() {
		String[] xVals = { "01/01", "01/02", "01/03", "01/04", "01/05",
				"01/06", "01/07", "01/08", "01/09", "01/10", "01/11", "01/12",
				"01/13", "01/14" };
		ArrayList<p> xValues = new ArrayList<p>();

		for (int i = 0; i < xVals.length; i++) {
			xValues.add(new p(xVals[i], true));
		}
		// Random values land in 68..82: Math.random()*15+65 lies in [65, 80), the int cast gives
		// 65..79, and then 3 is added.
		int[] heart = new int[xVals.length];
		for (int i = 0; i < heart.length; i++) {
			heart[i] = (int) (Math.random() * 15 + 65) + 3;
		}

		historyView.setmOneScreenXValCount(7);

		// The last two arguments are 45 and 100, so every generated value from 68 to 82 lies
		// between them.
		historyView.setChartData(xValues, heart, 45, 100);
	}

	private void loadWeekData() {
		// 组合X轴值
		String[] xVals = { "02/08-02/14", "02/15-02/21", "本周" };
		ArrayList<p> xValues = new ArrayList<p>();

		for (int i = 0; i < xVals.length; i++) {
			xValues.add(new p(xVals[i], true));
		}
		int[] heart = new int[xVals.length];
		for (int i = 0; i < heart.length; i++) {
			heart[i] = (int) (Math.random() * 15 + 65) + 3;
		}
		// These fixed values replace all three random entries, so the week view always shows 111,
		// 106 and 57, within the 0 and 112 passed below.
		heart[0] = 111;
		heart[1] = 106;
		heart[2] = 57;

		historyView.setmOneScreenXValCount(5);
		historyView.setChartData(xValues, heart, 0, 112);

	}

	private void loadMonthData() {
		// 组合X轴值
		String[] xVals = { "本月" };
		ArrayList<p> xValues = new ArrayList<p>();

		for (int i = 0; i < xVals.length; i++) {
			xValues.add(new p(xVals[i], true));
		}
		int[] heart = new int[xVals.length];
		for (int i = 0; i < heart.length; i++) {
			heart[i] = (int) (Math.random() * 15 + 65) + 3;
		}
		heart[0] = 101;

		historyView.setmOneScreenXValCount(7);
		historyView.setChartData(xValues, heart, 0, 112);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnday:
			todayView.setVisibility(View.GONE);
			historyView.setVisibility(View.VISIBLE);
			loadDayData();
			break;
		case R.id.btnweek:
			todayView.setVisibility(View.GONE);
			historyView.setVisibility(View.VISIBLE);
			loadWeekData();
			break;
		case R.id.btnmonth:
			todayView.setVisibility(View.GONE);
			historyView.setVisibility(View.VISIBLE);
			loadMonthData();
			break;
		case R.id.btntoday:
			// The today button loads nothing; todayView keeps whatever it already shows.
			todayView.setVisibility(View.VISIBLE);
			historyView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
