/*
 * Shows one day of heart-rate analysis for testing. `initHeader` reads the "measurementDate" extra
 * for the title and the share time. `onCreate` binds the views, then asks the heart-rate manager
 * for data keyed by the "dateStamp" extra, passing this activity as `HeartRateAnalysisCallback`.
 * `onHeartRateAnalysisDetail` draws the 24-hour chart from per-slot values. `onHeartRateAnalysis`
 * fills the resting heart-rate texts and rebuilds three exercise-zone bars. `onNoData` only turns
 * off drag highlighting on the chart.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRestingHistoryActivity;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.ArrayList;

public class TestHeartRateTodayActivity extends BaseActivity implements HeartRateAnalysisCallback {

    private static final String TAG = TestHeartRateTodayActivity.class.getSimpleName();
    /**
     * Starts as an empty object so the field is never null before `onHeartRateAnalysis` replaces
     * it.
     */
    private HeartRateAnalysis analysis = new HeartRateAnalysis();

    private View shareLayout;

    private HeartViewToday heartChart;

    private TextView restingHeartText;
    private TextView silentHeartRateText;

    private LinearLayout barWrapper;

    /**
     * Assigned only in `onHeartRateAnalysisDetail`; until that callback runs it is null.
     */
    private String measurementDate;
    private long updateTime;
    private long measurementTime;


    @Override
    protected void initHeader() {
        Intent intent = getIntent();
        String dateTime = intent.getStringExtra("measurementDate");
        // The parsed millisecond time is what `share()` later hands to the share dialog.
        measurementTime = DateUtils2.getTimeMillis(dateTime);
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(DateUtils.formatParsedDate(dateTime, "yyyy-MM-dd HH:mm:ss"));
        setHeaderHeight(30);
        setHeader_RightImage(R.mipmap.btn_share);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventReport("heartrate_share_entrance_click");
                share();
            }
        });
    }

    private void share() {
        // The transaction tag is set before the dialog opens. The dialog receives `shareLayout` as
        // the view to share.
        ShareManager.setTransaction("HEARTRATE");
        ShareManager.showShareDialog((Activity) mContext, shareLayout, measurementTime, (BaseActivity) mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_test_heartrate_today);
        bindViews();

        // Logs `null` on a first creation, because `measurementDate` is only filled in by the
        // detail callback.
        Log.d(TAG, "onCreate: measurementDate" + measurementDate);
        Intent intent = getIntent();
        String dateStamp = intent.getStringExtra("dateStamp");
        intent.getLongExtra("userId", 0);
        updateTime = intent.getLongExtra("update_time", 0);

        // The request is keyed by the logged-in user and the "dateStamp" extra, not by the
        // "userId" extra. Results arrive through this activity's callback methods.
        LogicServices.getInstance().getHeartRateNewManager().getTestHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), dateStamp, this);

    }

    private void bindViews() {

        shareLayout = findViewById(R.id.share_layout);
        restingLayout = findViewById(R.id.heart_resting);
        heartChart = (HeartViewToday) findViewById(R.id.view_heart_chart);
        heartChart.setNoDataInfo(getString(R.string.today_unrecorded), getString(R.string.heart_no_data2));
        restingHeartText = (TextView) findViewById(R.id.tv_resting_heart);//安静心率
        // `todayLayout` must be bound here, before its layout params are read below.
        todayLayout = findViewById(R.id.today_layout);
        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);

        //设置图表高度为屏幕的0.4
        int screenHeight = DisplayUtils.getScreenHeight(this);
        Logger.log(TAG, "screenHeight: " + screenHeight);
        // The product is truncated to int before the subtraction. Example: with a 1920 px screen,
        // 0.4 × 1920 = 768; if 40 dp converts to 120 px, the height is 648.
        int restSum = (int) (0.4 * screenHeight) - DisplayUtils.dip2px(this, 40);
        Logger.log(TAG, "chartHeight: " + restSum);

        // The computed height goes on the enclosing `todayLayout`, not on `heartChart` itself.
        ViewGroup.LayoutParams layoutParams = todayLayout.getLayoutParams();
        layoutParams.height = restSum;
        todayLayout.setLayoutParams(layoutParams);


        findViewById(R.id.click_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventReport("heartrate_more_click");
                // Passes whatever `measurementDate` holds at click time, which is null before the
                // detail callback has run.
                HeartRestingHistoryActivity.launch(mContext,measurementDate);
            }
        });

        barWrapper = (LinearLayout) findViewById(R.id.llHeartBarWarpper);
    }

    View todayLayout;

    View restingLayout;




    @Override
    protected void setPageId() {

    }

    /**
     * This builds 289 x-axis labels over 288 five-minute slots. Indices 0, 144 and 288 get hour
     * labels; every other index shows i*5 minutes. For example, i=1 gives "00:05" and i=287
     * gives "23:55".
     */
    private void drawHeartChart(HeartRateAnalysis analysis, int[] rawData, int minHeart, int maxHeart) {
        ArrayList<p> xValues = new ArrayList<>();
        // Each entry pairs a label string with a flag that is true only for the three hour-label
        // indices.
        for (int i = 0; i <= 288; i++) {
            boolean value = i % 144 == 0;
            int minutes = i * 5;
            if (value) {
                int hour = i / 12;
                // Index 288 gives hour 24. It is labelled "23:59" instead of "24:00" so the axis
                // stays within one day.
                if (hour == 24) {
                    --hour;
                    xValues.add(new p(String.format("%02d:59", hour), true));
                } else {
                    xValues.add(new p(String.format("%02d:00", hour), true));
                }
            } else {
                // Example: i = 100 gives 500 minutes, which is 8 hours and 20 minutes, so the
                // label is "08:20".
                int hours = minutes / 60;
                int min = minutes % 60;
                xValues.add(new p(String.format("%02d:%02d", hours, min), false));
            }
        }
        if (rawData == null) {
            // Null data becomes 288 zero values, one for each five-minute slot.
            rawData = new int[288];
        }

        // Dividing by `2f` keeps the fraction. Example: min 60 and max 101 give 60 + 41/2 = 80.5.
        float baseValue = minHeart + (maxHeart - minHeart) / 2f;//中间值

        int age = HeartRateUtils.getMaxHeartRate();
        if(NumberUtils.unboxInteger(analysis.getCustomHeartrate())>0){
            age = analysis.getCustomHeartrate();
        }

        heartChart.updateHeartData(age, xValues, rawData, minHeart, baseValue, maxHeart);
    }


    @Override
    public void onHeartRateAnalysisDetail(HeartRateAnalysis analysis, int[] heartRateArray, int maxHeartRate, int minHeartRate, String measurementTime) {
        //最大最小心率
        this.measurementDate = measurementTime;

        String now = DateUtils2.getCurrentTime();
        DateUtils2.getDiff(now, measurementTime);
        // A zero maximum means nothing was recorded, so only the no-data text is set and nothing
        // is drawn.
        if (maxHeartRate == 0) {
            heartChart.setNoDataText(R.string.history_unrecorded);
        } else {
            if (minHeartRate == 0) {
                // With a zero minimum, both bounds are the maximum. Example: max 90 makes min,
                // base and max all 90.
                drawHeartChart(analysis, heartRateArray, maxHeartRate, maxHeartRate);
            } else {
                drawHeartChart(analysis, heartRateArray, minHeartRate, maxHeartRate);
            }
        }
    }

    @Override
    public void onHeartRateAnalysis(HeartRateAnalysis analysis, final int silentHeartrate) {
        // The field is replaced, so later reads see the analysis from the latest callback.
        this.analysis = analysis;
        restingHeartText.setText(String.valueOf(silentHeartrate));
        // Values of zero or below overwrite the number just set with "--".
        if(silentHeartrate<=0){
            restingHeartText.setText("--");
        }

        drawExerciseBars(analysis);
        // This text tests only for zero, so a negative value appears as a number here while the
        // resting text above shows "--".
        if (silentHeartrate != 0) {
            silentHeartRateText.setText(String.valueOf(silentHeartrate));
        } else {
            silentHeartRateText.setText("--");
        }
    }


    private void drawExerciseBars(HeartRateAnalysis record) {
        // Clearing first keeps repeated callbacks from stacking bars; exactly three views are
        // added below.
        barWrapper.removeAllViews();
        int age = record.getAge();
        // A zero age falls back to a value derived from the analysis's custom heart rate.
        if (age == 0) {
            age = HeartRateUtils.getMaxHeartRateOrAge(record.getCustomHeartrate());
        }
        //3个运动心率范围 ，脂肪燃烧，有氧耐力，无氧耐力
        int[] heartRangeFat = HeartRateAnalyzer.getAerobicZone(age);//脂肪燃烧
        int[] heartRangeEndur = HeartRateAnalyzer.getAnaerobicRange(age);//有氧耐力
        int maxHeartRange = HeartRateAnalyzer.getLimitHeartRate(age);//无氧耐力


        // The sum is a float so the ratios below use float division.
        float sum = NumberUtils.unboxInteger(record.getExetimeLf()) + NumberUtils.unboxInteger(record.getExetimeCpm()) + NumberUtils.unboxInteger(record.getExetimeSup());

        float proportionFate = 0, proportionEndur = 0, proportionMax = 0;

        // A zero sum leaves all three proportions at 0. Example: times 30, 10 and 0 give 0.75,
        // 0.25 and 0.
        if (sum > 0) {
            proportionFate = NumberUtils.unboxInteger(record.getExetimeLf()) / sum;
            proportionEndur = NumberUtils.unboxInteger(record.getExetimeCpm()) / sum;
            proportionMax = NumberUtils.unboxInteger(record.getExetimeSup()) / sum;
        }

        String timeFatStr = HeartRateUtils.formatTime(record.getExetimeLf());
        // 有氧耐力
        String timeEndurStr = HeartRateUtils.formatTime(record.getExetimeCpm());
        // 无氧耐力
        String timeMaxStr = HeartRateUtils.formatTime(record.getExetimeSup());
        String mostTime = timeFatStr;

        // `mostTime` becomes the time string of the largest share. Endurance is checked before the
        // limit zone, so a tie goes to endurance. Fat is kept only when it is strictly largest.
        // With all proportions 0, the endurance string wins.
        float mostProportion = Math.max(proportionFate, proportionEndur);
        mostProportion = Math.max(mostProportion, proportionMax);
        if (mostProportion == proportionEndur) {
            mostTime = timeEndurStr;
        } else if (mostProportion == proportionMax) {
            mostTime = timeMaxStr;
        }
        // The upper bound is one below the zone's end value. For a zone [110, 130] it passes 110
        // and 129.
        HeartExetimeView fatView = createExerciseView(ContextCompat.getColor(mContext, R.color.heart_loss_fat_color),
                getStringById(R.string.maf_medium),
                HeartRateUtils.formatHeartRateRange(mContext, heartRangeFat[0], heartRangeFat[1] - 1), proportionFate,
                timeFatStr,
                mostTime);

        barWrapper.addView(fatView);

        HeartExetimeView endurView = createExerciseView(ContextCompat.getColor(mContext, R.color.heart_stamina_color),
                getStringById(R.string.maf_larger),
                HeartRateUtils.formatHeartRateRange(mContext, heartRangeEndur[0], heartRangeEndur[1] - 1), proportionEndur,
                timeEndurStr,
                mostTime);

        barWrapper.addView(endurView);

        // The limit zone has only a threshold, so it is formatted from one value rather than a
        // range.
        HeartExetimeView maxView = createExerciseView(ContextCompat.getColor(mContext, R.color.heart_super_color),
                getStringById(R.string.maf_limit),
                HeartRateUtils.formatHeartRateLimit(mContext, maxHeartRange), proportionMax,
                timeMaxStr,
                mostTime);
        barWrapper.addView(maxView);

    }

    /**
     * Builds one bar view. All three bars receive the same `mostTime`, along with their own
     * proportion and time string.
     */
    public HeartExetimeView createExerciseView(int bgColor, String title, String range, float pro, String
            timeStr, String mostTime) {
        HeartExetimeView fatView = new HeartExetimeView(mContext);
        fatView.setBgColor(bgColor);
        fatView.setLabels(title, range);
        fatView.setProgress(pro, timeStr, mostTime);
        fatView.setTextColor(ContextCompat.getColor(mContext, R.color.weight_text_black));
        return fatView;
    }

    @Override
    public void onNoData() {
        // Only drag highlighting is turned off; the no-data text set in `bindViews` stays as it
        // was.
        heartChart.setHighlightPerDragEnabled(false);
    }

    @Override
    public void onComplete(Object platform) {
        ((EventReporter) mContext).addEventReport("heartrate_share_qq_click");
        super.onComplete(platform);
    }
}
