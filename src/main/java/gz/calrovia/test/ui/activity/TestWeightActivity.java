/*
 * Test screen whose four buttons switch between a today weight chart and a history weight chart.
 * When the screen opens, the today chart only receives a goal line at 75. Each history button
 * hides the today chart, shows the history chart and fills it with newly generated random weights
 * under day, week or month labels, so repeated clicks give different values. All chart fields are
 * looked up in onCreate after the layout is set, before any click can reach onClick.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.WeightViewHistory;
import gz.calrovia.weidong.ui.view.chart.WeightViewToday;

import java.util.ArrayList;

public class TestWeightActivity extends Activity implements View.OnClickListener {

    WeightViewToday todayChart;
    WeightViewHistory historyChart;

    Button todayButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because the init methods look up their views in it.
        setContentView(R.layout.activity_test_weight);
        initButtons();
        initTodayChart();
        initHistoryChart();
    }

    /**
     * Registers this activity as the click listener of all four buttons, so onClick routes each
     * click by view ID.
     */
    private void initButtons() {
        todayButton = (Button) findViewById(R.id.btntoday);
        todayButton.setOnClickListener(this);
        dayButton = (Button) findViewById(R.id.btnday);
        dayButton.setOnClickListener(this);
        weekButton = (Button) findViewById(R.id.btnweek);
        weekButton.setOnClickListener(this);
        monthButton = (Button) findViewById(R.id.btnmonth);
        monthButton.setOnClickListener(this);
    }

    private void initTodayChart() {
        ArrayList<String> date = new ArrayList<>();
        date.add("01/11");
        date.add("01/11");
        date.add("01/11");
        date.add("01/11");
        date.add("01/11");
        date.add("01/11");
        date.add("01/12");
        todayChart = (WeightViewToday) findViewById(R.id.weightcharttoday);

        ArrayList<p> timeList = new ArrayList<p>();

        for (int i = 0; i < date.size(); i++) {
            timeList.add(new p(date.get(i), true));
        }

        float[] dataList = new float[7];
        for (int i = 0; i < 6; i++) {
            dataList[i] = (float) (10 * Math.random() + 65);
            dataList[i] += 3;
        }
        todayChart.setGoalLine(75f);
    }

    private void initHistoryChart() {
        historyChart = (WeightViewHistory) findViewById(R.id.weightcharthistory);
    }

    private void showDayData() {
        String[] dateArr = new String[]{ "01/01", "01/02", "01/03", "01/04", "01/05", "01/06", "01/07", "01/08", "01/09", "01/10", "01/11", "01/12", "01/13", "01/14" };
        ArrayList<p> timeList = new ArrayList<p>();
        // Adds one label entry per date, in order. The values array below is sized to match,
        // giving one value per label.
        for (int i = 0; i < dateArr.length; i++) {
            timeList.add(new p(dateArr[i], true));
        }
        float[] dataList = new float[dateArr.length];
        for (int i = 0; i < dataList.length; i++) {
            // Each value is 15 times a random number in [0, 1), plus 65, plus 3, so it lies in
            // [68, 83).
            dataList[i] = (float) (15 * Math.random() + 65);
            dataList[i] += 3;
        }
        // The day and month views pass 7 to setmOneScreenXValCount and the week view passes 5. It
        // is set before setData on every refresh.
        historyChart.setmOneScreenXValCount(7);
        historyChart.setData(timeList, dataList, 45, 100);
    }

    private void showWeekData() {
        // Eleven consecutive seven-day ranges. The last label names the current week instead of
        // giving a range.
        String[] dateArr = new String[]{ "11/02~11/08", "11/09~11/15", "11/16~11/22", "11/23~11/29", "11/30~12/06",
                        "12/07~12/13", "12/14~12/20", "12/21~12/27", "12/28~01/03", "01/04~01/10", "本周" };
        ArrayList<p> timeList = new ArrayList<p>();

        for (int i = 0; i < dateArr.length; i++) {
            timeList.add(new p(dateArr[i], true));
        }

        float[] dataList = new float[dateArr.length];
        for (int i = 0; i < dataList.length; i++) {
            dataList[i] = (float) (15 * Math.random() + 65);
            dataList[i] += 3;
        }
        historyChart.setmOneScreenXValCount(5);
        historyChart.setData(timeList, dataList, 45, 100);
    }

    private void showMonthData() {

        // Eleven consecutive months, with one random value generated per label.
        String[] dateArr = new String[]{ "2015/03", "2015/04", "2015/05", "2015/06", "2015/07",
                        "2015/08", "2015/09", "2015/10", "2015/11", "2015/12", "2016/01" };
        ArrayList<p> timeList = new ArrayList<p>();

        for (int i = 0; i < dateArr.length; i++) {
            timeList.add(new p(dateArr[i], true));
        }

        float[] dataList = new float[dateArr.length];
        for (int i = 0; i < dataList.length; i++) {
            dataList[i] = (float) (15 * Math.random() + 65);
            dataList[i] += 3;
        }
        historyChart.setmOneScreenXValCount(7);
        historyChart.setData(timeList, dataList, 45, 100);
    }


    @Override
    public void onClick(View v) {
        // The today button only changes visibility, so its chart stays as it was. Which chart
        // shows before any click depends on the layout.
        switch (v.getId()) {
            case R.id.btntoday:
                todayChart.setVisibility(View.VISIBLE);
                historyChart.setVisibility(View.GONE);
                break;
            case R.id.btnday:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showDayData();
                break;
            case R.id.btnweek:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showWeekData();
                break;
            case R.id.btnmonth:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showMonthData();
                break;
        }
    }
}
