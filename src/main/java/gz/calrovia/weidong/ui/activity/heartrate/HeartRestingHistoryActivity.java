/*
 * Shows a chart of resting (morning) pulse history and a level bar for the chosen day. onCreate
 * sets up the views, reads the optional measurement date and the level tables, then asks the
 * heart-rate manager for statistics with this activity as the callback. onStatisticsLoaded fills
 * analysisList, picks selectedIndex, sets the header date and builds the chart through setupChart.
 * Chart taps come back through onValueSelected, which updates the number, level bar and date
 * labels. The density button switches chartMode between 1 (seven points per screen) and 3
 * (thirty), and selectedIndex and chartMode are shared by all these paths.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.utils.DateUtils;
import com.calrovia.utils.LogUtils;
import com.calrovia.utils.display.ScreenUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStatisticsCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.ui.view.chart.ChartValueListener;
import gz.calrovia.weidong.ui.view.chart.HeartRestingViewHistory;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 晨脉的历史
 */
public class HeartRestingHistoryActivity extends BaseActivity implements HeartRateStatisticsCallback, ChartValueListener
{

    private static final String                    TAG = HeartRateHistoryActivity.class.getSimpleName();
    /**
     * Chart x slot of the highlighted day: set in onStatisticsLoaded, used by setupChart to
     * scroll, and replaced on each chart selection.
     */
    private int selectedIndex;
    private int startOffset;
    private int endOffset;
    /**
     * 1 means seven points per screen and 3 means thirty; onValueSelected fills the arrow labels
     * only in mode 3.
     */
    private int chartMode;
    /**
     * Passed together with levelColors and levelCount to every setSectionData call.
     */
    private double                                 levelBounds[];

    private int                                    levelColors[];

    private int                                    levelCount;

    private List<HeartRateAnalysis>                analysisList  = new ArrayList<>();

    private HeartRestingViewHistory                chart;

    private LSSectionLayout                        sectionLayout;

    private TextView timeText;//上面日期
    private View monthLayout;//做左右剪头
    private TextView rightText;//右剪头
    private TextView leftText;//左剪头
    private TextView centerText;//中间的日期显示月/日
    private View     chartLayout;
    private TextView restingHeartText;
    /**
     * Null when the intent has no date; the newest entry is then shown instead.
     */
    private String measurementDate;//传入的测量日期

    //头部信息的设定
    @Override
    protected void initHeader()
    {
        // The back icon closes the page and the right icon opens MorningPulseTipsActivity.
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_RightImage(R.mipmap.ic_caption);
        setHeader_Title(getString(R.string.morning_pulse_desc));
        setHeader_LeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setHeader_RightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(HeartRestingHistoryActivity.this, MorningPulseTipsActivity.class));
            }
        });
    }

    /**
     * Reports the entrance event, then starts HeartRestingHistoryActivity with the date under
     * "KEY_MEASUREMENTDATE", the key initData reads.
     */
    public static void launch(Context context, String measurementDate)
    {
        EventReportUtils.reportEvent("heartrate_morningplusecount_entrance_click");
        Intent intent = new Intent(context, HeartRestingHistoryActivity.class);
        intent.putExtra("KEY_MEASUREMENTDATE", measurementDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setCenterView(R.layout.activity_heart_resting_history);
        initViews();
        initData();
        // The request is sent after initViews and initData because the callback writes into those
        // views and reads the level tables.
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, this);
    }

    private void initData()
    {
        // The default is null, which onStatisticsLoaded takes to mean "show the newest entry".
        measurementDate = IntentArgs.getStringExtra("KEY_MEASUREMENTDATE", getIntent(), null);

        sectionLayout.setBottomStrs(new String[] { getResources().getString(R.string.heart_level_array_1), getResources().getString(R.string.heart_level_array_2),
                getResources().getString(R.string.heart_level_array_3), getResources().getString(R.string.heart_level_array_4) });
        sectionLayout.getSectionSeekbar().setReverse(true);

        // 准备显示心率测量状态信息
        levelBounds = new double[] { 100, 80, 70, 60, 30 };
        levelColors = new int[] { getResources().getColor(R.color.pulse_level1), getResources().getColor(R.color.pulse_level2), getResources().getColor(R.color.pulse_level3),
                getResources().getColor(R.color.pulse_level4) };
        levelCount = 4;
    }



    /**
     * Builds one x label per entry, in list order, and sets points per screen from mode. With an
     * empty list it returns before setChartData, so the chart gets no data. Otherwise it passes
     * the labels and index array to the chart and scrolls to selectedIndex.
     */
    private void setupChart(int mode, List<HeartRateAnalysis> datas, int[] index, int mMaxIndex, int mMinIndex)
    {
        chartMode = mode;
        ArrayList<p> mOriginalXVals = new ArrayList<p>();
        Calendar calendar = Calendar.getInstance();
        String dateToday = DateUtils.formatMonthDay(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateUtils.formatMonthDay(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String dayBeforeYesterday = DateUtils.formatMonthDay(calendar.getTime());
        for (int i = 0; i < datas.size(); i++)
        {
            String dateStr = DateUtils.convertToMonthDay(datas.get(i).getMeasurementDate());
            // "Today" replaces only the last entry's label, while the yesterday checks below apply
            // to every entry.
            if(i == (datas.size()-1) && dateToday.equals(dateStr)){
                dateStr = getResources().getString(R.string.today);
            }
            if (dateStr.equals(yesterday)) {
                dateStr = getString(R.string.yesterday);
            }
            if (dateStr.equals(dayBeforeYesterday)) {
                dateStr = getString(R.string.yesterday2);
            }
            mOriginalXVals.add(new p(dateStr, true));
        }

        if (mode == 1) {
            chart.setmOneScreenXValCount(7);
        } else {
            chart.setmOneScreenXValCount(30);
        }

        // Points per screen are set even when the list is empty, so a later density switch still
        // has a count to start from.
        if (mOriginalXVals.size() == 0) {
            return;
        }
        chart.setChartData(mOriginalXVals, index, mMaxIndex, mMinIndex);
        chart.setOnChartValueSelectedListener(HeartRestingHistoryActivity.this);
        // selectedIndex must already be set; onStatisticsLoaded sets it before calling here.
        chart.moveToXIndex(selectedIndex);

    }


    private void initViews()
    {
        timeText = (TextView) findViewById(R.id.tv_time);

        monthLayout = findViewById(R.id.month_layout);//放置左右箭头的
        monthLayout.setVisibility(View.GONE);

        leftText = (TextView) findViewById(R.id.text_left);
        centerText = (TextView) findViewById(R.id.tv_center);
        rightText = (TextView) findViewById(R.id.text_right);
        chartLayout = findViewById(R.id.chart_layout);
        chart = (HeartRestingViewHistory) findViewById(R.id.view_heart_chart);
        restingHeartText = (TextView) findViewById(R.id.tv_resting_heart);
        sectionLayout = (LSSectionLayout) findViewById(R.id.llSection);

        // For example, a 2000 px screen gives 2000 × 0.4 = 800, minus 20 dp (60 px at density 3),
        // for a chart height of 740 px.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        LogUtils.log(TAG, "screenHeight: " + screenHeight);
        double heightProp = 0.4;
        int chartHeight = (int) ((float) screenHeight * heightProp) - ScreenUtils.dp2px(this, 20.0F);
        LogUtils.log(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams lp = chartLayout.getLayoutParams();
        lp.height = chartHeight;
        chartLayout.setLayoutParams(lp);
        chart.setAxisParams(getResources().getColor(R.color.heart_chart_text), getResources().getColor(R.color.heart_chart_bg), getResources().getColor(R.color.heart_chart_text_select));
        // The thirty expected points match the 30-slot shift that onStatisticsLoaded applies when
        // there are fewer than thirty entries.
        chart.expectedPointCount = 30;
        findViewById(R.id.imageview_midu).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addEventReport("heartratecount_density_click");
                // Taps are ignored until statistics have loaded.
                if (analysisList.size() == 0)
                {
                    return;
                }
                if (chartMode == 3)
                {
                    chartMode = 1;
                    monthLayout.setVisibility(View.GONE);
                    chart.refreshScreenCount(7);
                    ((ImageView) v).setImageResource(R.mipmap.btn_seven_heart);

                } else
                {
                    chartMode = 3;
                    // chartMode is set to 3 first, because onValueSelected fills the arrow dates
                    // only in that mode.
                    onValueSelected(selectedIndex, 0, null);
                    monthLayout.setVisibility(View.VISIBLE);
                    chart.refreshScreenCount(30);
                    ((ImageView) v).setImageResource(R.mipmap.btn_thirty_heart);
                }
            }
        });

    }

    @Override
    public void onStatisticsLoaded(List<HeartRateAnalysis> datas, int[] index, int mMaxIndex, int mMinIndex)
    {

        // The list is copied into the field, and mOriginalXVals is just another name for that same
        // list.
        analysisList.clear();
        analysisList.addAll(datas);
        List<HeartRateAnalysis> mOriginalXVals = analysisList;
        // With fewer than thirty entries the last chart slot is 29, otherwise it is size − 1. For
        // example, 12 entries give 29 and 45 entries give 44.
        if (analysisList.size() < 30)
        {
            selectedIndex = 29;
        } else
        {
            selectedIndex = analysisList.size() - 1;
        }

        if (measurementDate != null)
        {
            for (int i = 0; i < analysisList.size(); i++)
            {
                if (analysisList.get(i).getMeasurementDate().equals(measurementDate))
                {
                    restingHeartText.setText(String.valueOf(analysisList.get(i).getSilentHeartRate()));
                    sectionLayout.setSectionData(analysisList.get(i).getSilentHeartRate(), levelBounds, levelColors, levelCount);
                    // 数据不足30条时，图表上的索引要向后偏移
                    selectedIndex = i;
                    if (analysisList.size() < 30)
                    {
                        // Shifts the index to match the padded slots: with 12 entries and a match
                        // at i = 4, selectedIndex = 30 − 12 + 4 = 22.
                        selectedIndex = 30 - analysisList.size() +selectedIndex;
                    }
                    break;
                }
            }
        }
        Calendar calendar = Calendar.getInstance();
        // These are compared in display format so the header can show the localized words for
        // today, yesterday and the day before.
        String dateToday = DateUtils.formatDisplayDate(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateUtils.formatDisplayDate(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String dayBeforeYesterday = DateUtils.formatDisplayDate(calendar.getTime());
        // With no passed date the newest entry's date is shown; an empty list shows no date.
        String timeStr = measurementDate == null ? (analysisList.isEmpty() ? "" : DateUtils.convertToDisplayDate(analysisList.get(analysisList.size() - 1).getMeasurementDate())) : DateUtils.convertToDisplayDate(measurementDate);
        if(dateToday.equals(timeStr)){
            timeStr = getResources().getString(R.string.today);
        }
        if (timeStr.equals(yesterday)) {
            timeStr = getString(R.string.yesterday);
        }
        if (timeStr.equals(dayBeforeYesterday)) {
            timeStr = getString(R.string.yesterday2);
        }
        timeText.setText(timeStr);
        // A nonzero min is lowered by 20 and a nonzero max raised by 40, while zero stays zero.
        // For example, 50 and 90 become 30 and 130.
        if (mMinIndex == 0)
        {
            mMinIndex = 0;
        } else
        {
            mMinIndex -= 20;
        }
        if (mMaxIndex == 0)
        {
            mMaxIndex = 0;
        } else
        {
            mMaxIndex += 40;
        }
        startOffset = mMinIndex;
        endOffset = mMaxIndex;
        setupChart(1, mOriginalXVals, index, startOffset, endOffset);
        // Only when no date was passed does the newest entry set the number and level bar; a rate
        // of 0 shows "--" and level 0.
        if (analysisList.size() != 0 && measurementDate == null)
        {
            int silentheart = analysisList.get(analysisList.size() - 1).getSilentHeartRate();
            if (silentheart == 0)
            {
                restingHeartText.setText("--");
                sectionLayout.setSectionData(0, levelBounds, levelColors, levelCount);
            }
            else{
                restingHeartText.setText(String.valueOf(silentheart));
                sectionLayout.setSectionData(silentheart, levelBounds, levelColors, levelCount);
            }
        // Receives the newest entry; the method body is empty in this class.
        onLatestAnalysis(analysisList.get(analysisList.size() - 1));
        }
    }

    /**
     * Refreshed and cached results are ignored, so only onStatisticsLoaded changes the screen.
     */
    @Override
    public void onStatisticsRefreshed(List<HeartRateAnalysis> datas, int[] index, int mMaxIndex, int mMinIndex)
    {

    }

    @Override
    public void onStatisticsCached(List<HeartRateAnalysis> datas, int[] index, int mMaxIndex, int mMinIndex)
    {

    }

    @Override
    public void onStatisticsError(int errcode)
    {
        // On failure the number shows "--" and the level bar is set with 0.
        restingHeartText.setText("--");
        sectionLayout.setSectionData(0, levelBounds, levelColors, levelCount);
    }

    public void onLatestAnalysis(HeartRateAnalysis analysis)
    {
    }

    /**
     * Reads the y value at the tapped slot from the data set at dataSetIndex and shows it with its
     * level. It then shows the slot's x label as the date and, in 30-point mode, the dates eleven
     * slots either side.
     */
    @Override
    public void onValueSelected(int index, int dataSetIndex, d highlight) {

        selectedIndex = index;

        // The int cast drops any fractional part of the chart value.
        int value = (int) ((com.github.mikephil.charting_v1_0.d.b.f) chart.getmChart().getData().k().get(dataSetIndex)).h(selectedIndex);
            restingHeartText.setText(String.valueOf(value));
        sectionLayout.setSectionData(value, levelBounds, levelColors, levelCount);

        List<p> datas = chart.getmChart().getData().j();

        centerText.setText(datas.get(selectedIndex).a());//选中的那天 例如03/20
        String time = centerText.getText().toString();
        String[] dates = time.split("/");
        // A label like "03/20" becomes "03" + month + "20" + day. A label without exactly one
        // slash, such as a localized "today", is shown as it is.
        if (dates.length != 2)
        {
            timeText.setText(time);
        } else
        {
            timeText.setText(dates[0] + getStringById(R.string.month) + dates[1] + getString(R.string.sleep_day));//03月20日
        }

        if (chartMode == 3)
        {
            // In 30-point mode the arrows show the dates 11 slots either side. The left one stays
            // blank below slot 0, the right one past the last slot.
            int startIndex = selectedIndex + 11;
            int endIndex = selectedIndex - 11;
            if (endIndex >= 0 && endIndex < datas.size())
            {
                String leftDateStr = datas.get(endIndex).a();//左剪头
                leftText.setText(leftDateStr);
            } else
            {
                leftText.setText("");
            }

            if (startIndex < datas.size())
            {
                String rightDateStr = datas.get(startIndex).a();//右剪头
                rightText.setText(rightDateStr);
            } else
            {
                rightText.setText("");
            }
        }
    }

    @Override
    public void onNothingSelected()
    {

    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume and each pause records a timestamp under the same page-time event key, and
        // onDestroy records the end.
        LogicServices.getInstance().getEventReportManager().addPauseTime("heartrate_restheart_countpage_time",System.currentTimeMillis());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LogicServices.getInstance().getEventReportManager().addPauseTime("heartrate_restheart_countpage_time",System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getEventReportManager().addEndTimeEvent("heartrate_restheart_countpage_time",System.currentTimeMillis());
    }

    @Override
    protected void setPageId()
    {

    }
}
