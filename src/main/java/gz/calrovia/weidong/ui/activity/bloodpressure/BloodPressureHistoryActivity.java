/*
 * Charts a member's blood pressure history by week or by month and shows a summary for one period.
 * onCreate resolves the member id from the "type" extra before initViews, because initViews starts
 * the weekly load that needs it. Each load callback stores its list, points displayList at it and
 * calls refreshChart. refreshChart scales the chart from per-period averages, reverses the list
 * and shows the summary of its last entry. The week and month tags load the other list, and a
 * chart selection shows the summary at that index of displayList.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.util.DisplayUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpHistoryCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BPHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodpressure.chart.BPHistoryChart;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.view.common.WeekMonthDateSelectView;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;

public class BloodPressureHistoryActivity extends BaseActivity implements View.OnClickListener, ChartValueListener, WeekMonthDateSelectView.DateTagClickListener {


    private WeekMonthDateSelectView dateSelectView;
    private BPHistoryChart historyChart;
    private RelativeLayout maxDiaLayout;
    private RelativeLayout maxSysLayout;
    private TextView sysValueView;
    private TextView diaValueView;
    private TextView maxSysView;
    private TextView maxDiaView;
    private TextView measureTimesView;
    private TextView highCountView;
    private TextView normalCountView;
    long memberId;
    private int type = 0;
    /**
     * The week tag stores 2 and the month tag 3; the initial 2 also sets the starting tag
     * selection, matching the weekly load that initViews starts.
     */
    private int selectedPeriod = 2;

    private ArrayList<BPHistoryBean> dayList = new ArrayList<>();
    private ArrayList<BPHistoryBean> weeklyList = new ArrayList<>();
    private ArrayList<BPHistoryBean> monthlyList = new ArrayList<>();
    /**
     * Always the same object as the list last loaded, so changes to it, such as the reversal in
     * refreshChart, apply to that list too.
     */
    private ArrayList<BPHistoryBean> displayList = new ArrayList<>();

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, BloodPressureHistoryActivity.class).putExtra("type", type);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.bp_blue);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.bloodpressure_history);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setTitleBarStateDrawable(R.color.bp_blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bloodpressure_history);
        loadMemberId();
        initViews();
    }

    private void initViews() {
        loadWeeklyHistory();
        maxDiaLayout = (RelativeLayout) findViewById(R.id.rl_dia_maxValue);
        maxSysLayout = (RelativeLayout) findViewById(R.id.rl_sys_maxValue);
        sysValueView = (TextView) findViewById(R.id.tv_sysvalue);
        diaValueView = (TextView) findViewById(R.id.tv_diavalue);
        maxSysView = (TextView) findViewById(R.id.tv_sys_maxValue);
        maxDiaView = (TextView) findViewById(R.id.tv_dia_maxValue);
        measureTimesView = (TextView) findViewById(R.id.tv_measure_times);
        highCountView = (TextView) findViewById(R.id.tvHighCount);
        normalCountView = (TextView) findViewById(R.id.tvNormalCount);
        dateSelectView = (WeekMonthDateSelectView) findViewById(R.id.view_date_select);
        historyChart = (BPHistoryChart) findViewById(R.id.historyChart);
        // Chart height is 40% of the screen width, e.g. 432 px on a 1080 px wide screen.
        double width = (float) DisplayUtils.getScreenWidth(this);
        ViewGroup.LayoutParams lp = historyChart.getLayoutParams();
        lp.height = (int) (width * 0.4);
        historyChart.setLayoutParams(lp);
        dateSelectView.setSelection(selectedPeriod);
        dateSelectView.setOnDateTagClickListener(this);
        historyChart.setOnChartValueSelectedListener(this);
    }

    private void loadMemberId() {
        type = IntentArgs.getInt("type", getIntent(), 0);
        if (type == 0) {
            memberId = CalroviaApplication.getLoginUserId2();
        } else {
            memberId = LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
        }
    }

    private void loadWeeklyHistory() {
        LogicServices.getInstance().getBloodPressureManager().getWeeklyHistroyList(memberId, new BpHistoryCallback() {
            @Override
            public void onHistoryLoaded(ArrayList<BPHistoryBean> list) {
                weeklyList = list;
                // displayList is reassigned on every load, so whichever load answers last decides
                // what is shown.
                displayList = weeklyList;
                refreshChart();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void loadMonthlyHistory() {
        LogicServices.getInstance().getBloodPressureManager().getMonthlyHistroyList(memberId, new BpHistoryCallback() {
            @Override
            public void onHistoryLoaded(ArrayList<BPHistoryBean> list) {
                monthlyList = list;
                displayList = monthlyList;
                refreshChart();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void refreshChart() {
        // runOnUiThread runs the body at once when already on the main thread and posts it
        // otherwise, so the callback may arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (displayList != null && !displayList.isEmpty()) {

                    historyChart.setVisibility(View.VISIBLE);
                    historyChart.resetScroll();
                    // Captured before the reversal; it is passed to the chart and used to find the
                    // last index.
                    int dataCount = displayList.size();
                    double yMax = 0;
                    double yMin = 0;
                    for (int i = 0; i < displayList.size(); i++) {
                        BPHistoryBean bean = displayList.get(i);
                        // Per-period averages use integer division, e.g. totals of 260 and 170
                        // over 2 measurements give 130 and 85.
                        int sys = bean.getTotalSYSValue() / bean.getMeasureCount();
                        int dia = bean.getTotalDIAValue() / bean.getMeasureCount();
                        if (sys > yMax) {
                            yMax = sys;
                        }
                        // yMin of 0 counts as not yet set, so the first period sets it. yMax ends
                        // as the highest average systolic and yMin as the lowest average
                        // diastolic; periods 130/85 and 120/75 give yMin 75 and yMax 130.
                        if (yMin == 0 || dia < yMin) {
                            yMin = dia;
                        }
                    }
                    // Reverses in place, so the chart gets the opposite of the manager's order,
                    // and the weekly or monthly list this aliases is reversed as well.
                    Collections.reverse(displayList);
                    historyChart.setHistory(displayList, (float) yMin, yMax, 7, new ChartDataListener() {
                        @Override
                        public void onDataLoaded() {
                            // Resets the dialogs once the chart reports that its data has loaded.
                            DialogHelper.getInstance().resetDialogs();
                        }
                    }, dataCount);
                    // After the reversal, the last index holds what was the manager's first entry.
                    showSummary(displayList.get(dataCount - 1));
                } else {
                    historyChart.setVisibility(View.GONE);
                    showEmptySummary();
                }
            }
        });

    }

    private void showSummary(BPHistoryBean bean) {
        sysValueView.setText("" + bean.getAverageSYSValue());
        diaValueView.setText("" + bean.getAverageDIAValue());
        // The max SYS pair is shown only when its first value is at least 140, as "first/second",
        // e.g. {150, 95} shows 150/95.
        if (bean.getMaxSYS()[0] >= 140) {
            maxSysLayout.setVisibility(View.VISIBLE);
            maxSysView.setText(bean.getMaxSYS()[0] + "/" + bean.getMaxSYS()[1]);
        } else {
            maxSysLayout.setVisibility(View.GONE);
        }
        // The max DIA row instead tests the pair's second value, showing it when that value is at
        // least 90.
        if (bean.getMaxDIA()[1] >= 90) {
            maxDiaLayout.setVisibility(View.VISIBLE);
            maxDiaView.setText(bean.getMaxDIA()[0] + "/" + bean.getMaxDIA()[1]);
        } else {
            maxDiaLayout.setVisibility(View.GONE);
        }
        measureTimesView.setText(bean.getMeasureCount() + "");
        // The counts are passed as strings into the unit_times format, the same one the empty
        // summary fills with "--".
        highCountView.setText(getString(R.string.unit_times, bean.getHighCount() + ""));
        normalCountView.setText(getString(R.string.unit_times, bean.getNormalCount() + ""));
    }

    private void showEmptySummary() {
        // Every value becomes a placeholder when the period has no history.
        sysValueView.setText("--");
        diaValueView.setText("--");
        maxDiaLayout.setVisibility(View.GONE);
        maxSysLayout.setVisibility(View.GONE);

        measureTimesView.setText("--");
        highCountView.setText(getString(R.string.unit_times, "--"));
        normalCountView.setText(getString(R.string.unit_times, "--"));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onWeekTagClick(View v) {
        // Each tap reloads from the manager; the previously loaded list is not reused.
        addEventReport("bloodpressure_statistics_week_click");
        selectedPeriod = 2;
        loadWeeklyHistory();
    }

    @Override
    public void onMonthTagClick(View v) {
        addEventReport("bloodpressure_statistics_month_click");
        selectedPeriod = 3;
        loadMonthlyHistory();
    }

    @Override
    public void onItemSelected(int index) {
        // index refers to displayList after the reversal, which is the same order the chart
        // received.
        BPHistoryBean bean = displayList.get(index);
        showSummary(bean);
    }

    @Override
    public void onDragToStart() {
        switch (selectedPeriod) {
            case 2:


                break;
            case 3:

                break;
        }
    }

    @Override
    public void onDragged() {

    }

    @Override
    public void onNothingSelected() {

    }
}
