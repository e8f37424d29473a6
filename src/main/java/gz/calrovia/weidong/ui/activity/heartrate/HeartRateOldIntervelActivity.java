/*
 * Shows one day's detailed heart-rate trend and how exercise time divides across three heart-rate
 * zones. initHeader reads the day stamp, user and measurement date from the intent. onCreate
 * builds the views and asks the heart-rate manager for that day's analysis, with this activity as
 * the callback. onHeartRateAnalysisDetail draws the trend chart through drawChart.
 * onHeartRateAnalysis rebuilds the three zone bars through addBarViews and createBarView.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.HeartViewMainChart;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.ArrayList;

/**
 * Description :老版本的心率趋势图（带间隔线的）
 */
public class HeartRateOldIntervelActivity extends BaseActivity implements View.OnClickListener, HeartRateAnalysisCallback {

    private final static String TAG = "HeartRateOldIntervelActivity";
    long userId = 0;
    String dateStamp;
    private HeartViewMainChart mainChart;
    private long measurementTimestamp;      //事件的时间戳
    private String measurementDate;         //记录的日期
    private long updateTime;                  //更新时间
    private TextView silentHeartRateText;
    private View shareLayout;
    private LinearLayout heartBarWrapper;
    View restingView;
    View todayLayout;
    private TextView tipsText;
    /**
     * Starts as an empty record and is replaced only by a non-null result passed to
     * onHeartRateAnalysis.
     */
    private HeartRateAnalysis analysis = new HeartRateAnalysis();

    @Override
    protected void initHeader() {
        Intent intent = getIntent();
        // Missing extras fall back to "" or 0. Without a dateStamp extra, the analysis request is
        // made with an empty stamp.
        dateStamp = IntentArgs.getStringExtra("dateStamp", intent, "");
        userId = IntentArgs.getLongExtra("userId", intent, 0L);
        updateTime = IntentArgs.getLongExtra("update_time", intent, 0L);
        String measureDate = IntentArgs.getStringExtra("measurementDate", intent, "");
        // Without a measurementDate extra, neither the header background nor the title is set. The
        // title appears only when the date parses to a timestamp above zero, and is reformatted
        // through DateUtils.formatParsedDate.
        if (!TextUtils.isEmpty(measureDate)) {
            measurementTimestamp = DateUtils2.parseTimestamp(measureDate);
            setHeaderBackground(R.color.heart_bg_start);
            if (measurementTimestamp > 0) {
                String temp = DateUtils.formatParsedDate(measureDate, "yyyy-MM-dd HH:mm:ss");
                setHeader_Title(temp);
            }
        }
        setHeaderHeight(30);
        setHeader_LeftImage(R.mipmap.ic_close_white);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heartrate_old_interval);
        initViews();
        loadAnalysisData();
    }

    private void initViews() {
        shareLayout = findViewById(R.id.share_layout);
        restingView = findViewById(R.id.heart_resting);
        mainChart = (HeartViewMainChart) findViewById(R.id.view_heart_chart);
        mainChart.setEmptyMessage(getString(R.string.today_unrecorded), getString(R.string.heart_no_data2));
        todayLayout = findViewById(R.id.today_layout);
        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        Logger.log(TAG, "screenHeight: " + screenHeight);
        int chartBottomMargin = DisplayUtils.dp2px(this, 40.0F);
        // Sizes todayLayout rather than the chart, to 40% of the screen height minus 40dp. For
        // example, a 2000 px screen where dp2px returns 120 gives 800 - 120 = 680 px.
        int chartHeight = (int) (screenHeight * 0.40d) - chartBottomMargin;
        Logger.log(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams params = todayLayout.getLayoutParams();
        params.height = chartHeight;
        todayLayout.setLayoutParams(params);
        tipsText = (TextView) findViewById(R.id.tvHeartRateTips);
        // INVISIBLE hides the tips text but keeps its space in the layout.
        tipsText.setVisibility(View.INVISIBLE);
        heartBarWrapper = (LinearLayout) findViewById(R.id.llHeartBarWarpper);
    }

    private void loadAnalysisData() {
        Log.d(TAG, "onCreate: measurementDate" + measurementDate);
        // Uses the dateStamp read in initHeader. measurementDate is assigned only later, by
        // onHeartRateAnalysisDetail.
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), dateStamp, this);
    }

    private void drawChart(HeartRateAnalysis analysis, int[] heartrates, int maxHeartRate, int minHeartRate) {
        ArrayList<p> xValues = new ArrayList<>();
        // This loop yields 289 labels (0..288). Bold ticks fall on every 144th index: 0 is
        // "00:00", 144 is "12:00", and 288 is "23:59". The other points use index * 5 minutes,
        // e.g. index 1 is "00:05".
        for (int index = 0; index <= 24 * 12; index++) {
            boolean isTimeScale = index % (12 * 12) == 0;
            int minute = index * 5;
            if (isTimeScale) {
                int hour = index / 12;
                if (hour == 24) {
                    hour--;
                    xValues.add(new p(String.format("%02d:59", hour), true));
                } else {
                    xValues.add(new p(String.format("%02d:00", hour), true));
                }
            } else {
                xValues.add(new p(String.format("%02d:%02d", minute / 60, minute % 60), false));
            }
        }
        // When there is no data, a zero array of 288 points is used, one fewer than the 289
        // labels.
        if (heartrates == null) {
            heartrates = new int[24 * 12];
        }
        // baseY is the midpoint of the two bounds. For example, max 150 and min 60 give 150 + (60
        // - 150) / 2 = 105.
        float baseY = maxHeartRate + (minHeartRate - (float) maxHeartRate) / 2f;
        int maxHeart = HeartRateUtils.getMaxHeartRate();
        // A positive custom maximum on the record takes precedence. Otherwise the value from
        // HeartRateUtils.getMaxHeartRate() is used.
        int customHeartrate = NumberUtils.unboxInteger(analysis.getCustomHeartrate()) > 0 ? analysis.getCustomHeartrate() : maxHeart;
        mainChart.setChartData(customHeartrate, xValues, heartrates, maxHeartRate, baseY, minHeartRate);
    }


    @Override
    public void onHeartRateAnalysisDetail(HeartRateAnalysis analysis, int[] heartrates, int minValue, int maxValue, String measurementDate) {
        this.measurementDate = measurementDate;
        DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementDate);
        // A minValue of 0 is treated as no data and only sets the empty text. When maxValue is 0
        // but data exists, both bounds are set to minValue, so baseY equals minValue.
        if (minValue == 0) {
            mainChart.setNoDataText(R.string.history_unrecorded);
        } else if (maxValue == 0) {
            drawChart(analysis, heartrates, minValue, minValue);
        } else {
            drawChart(analysis, heartrates, maxValue, minValue);
        }
    }


    @Override
    public void onHeartRateAnalysis(HeartRateAnalysis analysis, int count) {
        // A null analysis leaves the previous bars and the stored record unchanged.
        if (null == analysis) {
            return;
        }
        this.analysis = analysis;
        addBarViews(analysis);
    }

    private void addBarViews(HeartRateAnalysis analysis) {
        heartBarWrapper.removeAllViews();
        // The record's age is used when it is non-zero. Otherwise HeartRateUtils derives the value
        // from the custom heart rate, and all three zone bounds are computed from it.
        int maxHeartRateOrAge = analysis.getAge();
        if (maxHeartRateOrAge == 0) {
            maxHeartRateOrAge = HeartRateUtils.getMaxHeartRateOrAge(analysis.getCustomHeartrate());
        }
        int[] fatBurn = HeartRateAnalyzer.getAerobicZone(maxHeartRateOrAge);
        int[] aerobic = HeartRateAnalyzer.getAnaerobicRange(maxHeartRateOrAge);
        int limitHeartRate = HeartRateAnalyzer.getLimitHeartRate(maxHeartRateOrAge);
        // Each bar's weight is its share of the total minutes; for example, 30, 60 and 10 give
        // 0.3, 0.6 and 0.1. If all three times are zero, the float divisions produce NaN.
        float totalTime = NumberUtils.unboxInteger(analysis.getExetimeLf()) + NumberUtils.unboxInteger(analysis.getExetimeCpm()) + NumberUtils.unboxInteger(analysis.getExetimeSup());
        //燃脂
        float fatbrunWeight = NumberUtils.unboxInteger(analysis.getExetimeLf()) / totalTime;
        //耐力
        float enduranceWeight = NumberUtils.unboxInteger(analysis.getExetimeCpm()) / totalTime;
        //强度
        float superWeight = NumberUtils.unboxInteger(analysis.getExetimeSup()) / totalTime;
        String leftRangeLf = HeartRateUtils.formatTime(analysis.getExetimeLf());
        String leftRangeCpm = HeartRateUtils.formatTime(analysis.getExetimeCpm());
        String leftRangeSup = HeartRateUtils.formatTime(analysis.getExetimeSup());
        float maxTime = Math.max(fatbrunWeight, enduranceWeight);
        maxTime = Math.max(maxTime, superWeight);
        // Every bar receives the time text of the largest share. Ties go to endurance first, then
        // intensity, then fat burn, so the example above picks the endurance text. With NaN
        // weights every comparison is false, and the fat-burn text is used.
        String goalLeftRange = maxTime == enduranceWeight ? leftRangeCpm : maxTime == superWeight ? leftRangeSup : leftRangeLf;
        //燃脂
        HeartExetimeView lossFat = createBarView(ContextCompat.getColor(mContext, R.color.heart_loss_fat_color), getStringById(R.string.maf_medium), HeartRateUtils.formatHeartRateRange(mContext, fatBurn[0], fatBurn[1]), fatbrunWeight, HeartRateUtils.formatTime(analysis.getExetimeLf()), goalLeftRange);
        heartBarWrapper.addView(lossFat);
        HeartExetimeView enduranceFat = createBarView(ContextCompat.getColor(mContext, R.color.heart_stamina_color), getStringById(R.string.maf_larger), HeartRateUtils.formatHeartRateRange(mContext, aerobic[0], aerobic[1]), enduranceWeight, HeartRateUtils.formatTime(analysis.getExetimeCpm()), goalLeftRange);
        heartBarWrapper.addView(enduranceFat);
        HeartExetimeView superFat = createBarView(ContextCompat.getColor(mContext, R.color.heart_super_color), getStringById(R.string.maf_limit), HeartRateUtils.formatHeartRateLimit(mContext, limitHeartRate), superWeight, HeartRateUtils.formatTime(analysis.getExetimeSup()), goalLeftRange);
        heartBarWrapper.addView(superFat);
    }

    /**
     * colorResource receives an already resolved colour value, since the callers pass
     * ContextCompat.getColor results, not resource ids.
     */
    public HeartExetimeView createBarView(int colorResource, String label, String desc, float scale, String leftBottom, String leftRange) {
        HeartExetimeView barView = new HeartExetimeView(mContext);
        barView.setBgColor(colorResource);
        barView.setLabels(label, desc);
        barView.setProgress(scale, leftBottom, leftRange);
        barView.setTextColor(ContextCompat.getColor(mContext, R.color.weight_text_black));
        return barView;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onNoData() {
        // When there is no data, highlighting by dragging is turned off on the chart.
        mainChart.setHighlightPerDragEnabled(false);
    }

    @Override
    public void onComplete(Object object) {
        // The share event is reported before the base class handles completion.
        addEventReport("heartrate_share_qq_click");
        super.onComplete(object);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
