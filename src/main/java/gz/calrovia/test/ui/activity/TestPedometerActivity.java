/*
 * Test screen for two pedometer chart views. The today chart is filled once in onCreate with 24
 * hourly random values. The history chart is refilled by three buttons with random day, week or
 * month data, and a fourth button switches back to the today chart. Only the today and day buttons
 * change which chart is visible. Week and month only reload the history chart's data, so their
 * result is seen once the day button has made that chart visible.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.PedometerViewHistory;
import gz.calrovia.weidong.ui.view.chart.PedometerViewToday;

import java.util.ArrayList;

/**
 *图表测试
 */
public class TestPedometerActivity extends Activity implements View.OnClickListener {

    PedometerViewToday todayChart;
    PedometerViewHistory historyChart;

    Button todayButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pedometer);
        bindButtons();

        setupTodayChart();
        setupHistoryChart();
    }

    private void bindButtons(){
        todayButton = (Button) findViewById(R.id.btntoday);
        todayButton.setOnClickListener(this);

        dayButton = (Button) findViewById(R.id.btnday);
        dayButton.setOnClickListener(this);

        weekButton = (Button) findViewById(R.id.btnweek);
        weekButton.setOnClickListener(this);

        monthButton = (Button) findViewById(R.id.btnmonth);
        monthButton.setOnClickListener(this);
    }

    private void setupTodayChart(){
        todayChart = (PedometerViewToday) findViewById(R.id.pedometercharttoday);

        // One p per hour, labelled 00:00 through 23:00 by the %02d padding, each built with true
        // as second argument.
        ArrayList<p> xAxis = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            xAxis.add(new p(String.format("%02d:00", i),true));
        }

        float[] step = new float[24];
        for (int i = 0; i < step.length; i++) {
            // Math.random() lies in [0, 1), so each hour gets a value from 3 up to, but not
            // including, 3003.
            step[i] = (float) ((Math.random()*3000)+0) + 3;
        }

        todayChart.setChartData(xAxis, step, 0, 3000);
    }

    private void setupHistoryChart(){
        historyChart = (PedometerViewHistory) findViewById(R.id.pedometercharthistory);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the branch; an id not listed here does nothing.
        switch (v.getId()){
            case R.id.btntoday:
                todayChart.setVisibility(View.VISIBLE);
                historyChart.setVisibility(View.GONE);
                break;

            case R.id.btnday:
                todayChart.setVisibility(View.GONE);
                historyChart.setVisibility(View.VISIBLE);
                showDayChart();
                break;

            case R.id.btnweek:
                showWeekChart();
                break;

            case R.id.btnmonth:
                showMonthChart();
                break;
        }
    }

    private void showDayChart() {
        String[] xValue = new String[]{"01/01", "01/02"};

        ArrayList<p> xAxis = new ArrayList<>();

        for (int i = 0; i < xValue.length; i++) {
            xAxis.add(new p(xValue[i],true));
        }

        float[] step = new float[xValue.length];
        for (int i = 0; i < step.length; i++) {
            // Values fall in [5003, 10003); a random 0.4 gives 0.4*5000+5000+3 = 7003.
            step[i] = (float) ((Math.random()*5000) + 5000) + 3;
        }
        historyChart.setChartData(xAxis, step, 5000, 5000, 45.0f,5);
        // The goal line at 6000 is set only here; the week and month methods call setChartData
        // without setting it again.
        historyChart.setGoalLine(6000);
    }

    private void showWeekChart() {
        // Fourteen labels, the last for the current week; the value array below is sized from this
        // array, so labels and values keep the same length.
        String[] xValue = new String[]{"11/02~11/08", "11/09~11/15", "11/16~11/22", "11/23~11/29", "11/30~12/06", "12/07~12/13","12/14~12/20", "12/21~12/27", "12/28~01/03", "01/04~01/10","01/04~01/10", "01/04~01/10", "01/04~01/10", "本周"};

        ArrayList<p> xAxis = new ArrayList<>();

        for(int i = 0;i< xValue.length;i++){
            xAxis.add(new p(xValue[i],true));
        }

        float[] step = new float[xValue.length];
        for (int i = 0; i < step.length; i++) {
            // Week values fall in [3, 70003).
            step[i] = (float) ((Math.random()*70000) + 0) + 3;
        }
        historyChart.setChartData(xAxis, step, 0, 0, 45.0f,5);
    }

    private void showMonthChart() {
        String[] xValue = new String[]{"2015/03", "2015/04", "2015/05", "2015/06", "2015/07", "2015/08","2015/09", "2015/10", "2015/11", "2015/12","2016/01", "2016/01", "2016/01", "2016/01",  "2016/01"};
        ArrayList<p> xAxis = new ArrayList<>();
        for(int i = 0;i< xValue.length;i++){
            xAxis.add(new p(xValue[i],true));
        }

        float[] step = new float[xValue.length];
        for (int i = 0; i < step.length; i++) {
            // Month values fall in [3, 300003); the last setChartData argument is 4 here against 5
            // for day and week.
            step[i] = (float) ((Math.random()*300000) + 0) + 3;
        }

        historyChart.setChartData(xAxis, step, 0, 0, 45.0f,4);
    }


}
