/*
 * Test screen for the two sleep chart views: one shows a fixed 96-slot day pattern, the other
 * shows hard-coded day, week or month bars. onCreate finds the buttons and both views. Each button
 * click then toggles which view is visible, and for the history modes it reloads that view with
 * its sample data. onClick depends on both view fields having been set by initTodayChart and
 * initHistoryView.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting_v1_0.data.p;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.SleepViewHistory;
import gz.calrovia.weidong.ui.view.chart.SleepViewToday;

import java.util.ArrayList;

@NBSInstrumented
public class TestSleepActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned in initTodayChart and initHistoryView, not in bindViews.
     */
    SleepViewToday todayView;
    SleepViewHistory historyView;

    Button todayButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sleep);

        bindViews();
        initTodayChart();
        initHistoryView();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole switch, so a click whose id matches no
        // case still records both.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Each case sets both visibilities, so exactly one of the two charts is shown after
            // any button press.
            case R.id.btntoday: {
                todayView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
            }
            break;
            case R.id.btnday: {
                todayView.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
                // Visibility is switched before the new data is loaded, and each history mode
                // replaces the previous mode's data on the same view.
                showDayChart();
            }
            break;
            case R.id.btnweek: {
                todayView.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
                showWeekChart();
            }
            break;
            case R.id.btnmonth: {
                todayView.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
                showMonthChart();
            }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void bindViews() {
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
        todayView = (SleepViewToday) findViewById(R.id.sleepcharttoday);
        // One x label per slot, with i / 12 as the format argument: slots 0 to 11 get 0, slots 12
        // to 23 get 1, and so on up to 7 for slots 84 to 95.
        ArrayList<p> xValList = new ArrayList<>();
        for (int i = 0; i < 96; i++) {
            String strTime = String.format("", i / 12);

            xValList.add(new p(strTime, true));
        }


        // Slot codes by index: 39 to 57 get -2 (19 slots); 4 to 38 and 58 to 92 get -1 (70 slots);
        // 0 to 3 plus 93 to 95 get 1 (7 slots). That totals 96, matching xValList.
        int[] types = new int[96];
        for (int i = 0; i < 96; i++) {
            if (i > 38 && i < 58) {
                types[i] = -2;
            } else if ((i > 3 && i <= 38) || (i >= 58 && i < 93)) {
                types[i] = -1;
            } else {
                types[i] = 1;
            }
        }
        // Both lists are 96 long because types is indexed in step with xValList; the third
        // argument is passed as null.
        todayView.setData(xValList, types, null);

    }

    private void initHistoryView() {
        historyView = (SleepViewHistory) findViewById(R.id.sleepcharthistory);
    }

    /**
     * Labels and values are parallel arrays of equal length, four here. Every value lies within
     * the 0 to 12 range given to setChartData, and the goal line is at 8.
     */
    private void showDayChart() {
        String[] xValues = new String[]{"02/06", "02/14", "02/15", "02/16"};
        ArrayList<p> xVals = new ArrayList<>();
        for (int i = 0; i < xValues.length; i++) {
            xVals.add(new p(xValues[i], true));
        }

        float[] yValues = new float[]{9.233334f, 6.2833333f, 7.5666666f, 11.25f};

        // In every mode setmOneScreenXValCount runs before setChartData, so the per-screen count
        // is already in place when the data is set.
        historyView.setmOneScreenXValCount(7);
        historyView.setChartData(xVals, yValues, 0, 12f);
        historyView.setGoalLine(8f);
    }

    private void showWeekChart() {

        // Three blank labels and three values, with five shown per screen and the same range and
        // goal line.
        String[] xValues = new String[]{"", "", ""};
        ArrayList<p> xVals = new ArrayList<p>();
        for (int i = 0; i < xValues.length; i++) {
            xVals.add(new p(xValues[i], true));
        }

        float[] yValues = new float[]{9.233334f, 6.2833333f, 8.316667f};

        historyView.setmOneScreenXValCount(5);
        historyView.setChartData(xVals, yValues, 0, 12f);
        historyView.setGoalLine(8f);

    }

    private void showMonthChart() {
        // A single entry with seven per screen, using the same 0 to 12 range and goal line of 8.
        String[] xValues = new String[]{""};
        ArrayList<p> xVals = new ArrayList<p>();

        for (int i = 0; i < xValues.length; i++) {
            xVals.add(new p(xValues[i], true));
        }

        float[] yValues = new float[]{7.366667f};

        historyView.setmOneScreenXValCount(7);
        historyView.setChartData(xVals, yValues, 0, 12f);
        historyView.setGoalLine(8f);
    }
}
