/*
 * Shows one day's heart rate report: a chart of five-minute readings, the resting value, and three
 * exercise-zone bars with the time spent in each zone. initHeader reads the intent extras.
 * onCreate builds the views and then asks the heart rate manager for the analysis of dateStamp,
 * passing this activity as the callback. onHeartRateAnalysisDetail draws the chart, and
 * onHeartRateAnalysis fills the resting value and the zones. onHeartRateAnalysis also stores the
 * analysis that the click handlers use to open the tips and habit feedback screens. The share
 * button in the header shares shareLayout with measurementTimestamp.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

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
import com.calrovia.common.Logger;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.HeartViewMainChart;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.ArrayList;

public class HeartRateTodayActivity extends BaseActivity implements View.OnClickListener, HeartRateAnalysisCallback {
    private final static String TAG = "HeartRateTodayActivity";
    /**
     * Date key from the intent that requestData passes to the analysis request. It defaults to an
     * empty string when the extra is absent.
     */
    String dateStamp;
    View todayLayout;

    private HeartViewMainChart heartChart;
    private TextView silentHeartRateText;
    private TextView silentNumText;
    View restingView;
    private long updateTime;
    private String measurementDate;
    private long measurementTimestamp;
    private TextView tipsView;
    private HeartRateAnalysis analysis;
    private LinearLayout zonesContainer;
    private View shareLayout;
    /**
     * Read from the intent. requestData passes the logged-in user id, not this field.
     */
    long userId = 0L;

    @Override
    protected void initHeader() {
        Intent intent = getIntent();
        dateStamp = IntentArgs.getString("dateStamp", intent, "");
        userId = IntentArgs.getLong("userId", intent, 0L);
        updateTime = IntentArgs.getLong("update_time", intent, 0L);
        String date = IntentArgs.getString("measurementDate", intent, "");
        // The measurementDate extra is turned into milliseconds here, and share() uses the result
        // as the share time.
        measurementTimestamp = DateUtils2.toMillis(date);
        setHeaderBackground(R.color.heart_bg_start);

        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(DateUtils.formatParsedDate(date, "yyyy-MM-dd HH:mm:ss"));
        setHeaderHeight(30);
        setHeader_RightImage(R.mipmap.ic_share_white);
        setTitleLineVisibility(View.GONE);
        setHeader_Title_Color(getResources().getColor(R.color.white));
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
        setStatusBarDarkIcon(false);
        setTitleBarStateDrawable(R.color.heart_bg_start);
    }

    /**
     * Tags the share as a heart rate share, then opens the share dialog with shareLayout as the
     * content and measurementTimestamp as its time.
     */
    private void share() {
        ShareManager.setTransaction("HEARTRATE");
        ShareManager.showShareDialog((Activity) mContext, shareLayout, measurementTimestamp, (BaseActivity) mContext);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heartrate_today);
        // The views must be found before requestData, because the callbacks write into heartChart,
        // silentNumText and zonesContainer.
        initChartViews();

        requestData();

    }

    private void initChartViews() {
        shareLayout=findViewById(R.id.share_layout);
        restingView = findViewById(R.id.heart_resting);
        heartChart = (HeartViewMainChart) findViewById(R.id.view_heart_chart);
        heartChart.setEmptyMessage(getString(R.string.today_unrecorded), getString(R.string.heart_no_data2));
        todayLayout = findViewById(R.id.today_layout);
        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);
        silentNumText = (TextView) findViewById(R.id.tvSilentNum);
        tipsView = (TextView) findViewById(R.id.tvHeartRateTips);
        int screen = DisplayUtils.getScreenHeight(this);
        Logger.log(TAG, "screenHeight: " + screen);
        // chart takes 40% of the screen height minus 40dp
        int height = (int) (screen * 0.4) - DisplayUtils.dp2px(this, 40.0F);
        Logger.log(TAG, "chartHeight: " + height);
        // The computed height is applied to todayLayout. For example, a 2000 px screen with 40 dp
        // equal to 120 px gives 800 - 120 = 680 px.
        ViewGroup.LayoutParams param = todayLayout.getLayoutParams();
        param.height = height;
        todayLayout.setLayoutParams(param);
        tipsView.setOnClickListener(this);
        zonesContainer = (LinearLayout) findViewById(R.id.llHeartBarWarpper);
    }

    private void requestData() {
        Log.d(TAG, "onCreate: measurementDate" + measurementDate);
        // Results come back through this activity's HeartRateAnalysisCallback methods:
        // onHeartRateAnalysisDetail, onHeartRateAnalysis and onNoData.
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), dateStamp, this);

    }

    private void drawChart(HeartRateAnalysis heartRateAnalysis, int[] datas, int min, int max) {
        ArrayList<p> xDatas = new ArrayList<>();
        // one x-axis label per 5 minutes of the day, full-hour labels at 00:00, 12:00 and 23:59
        for (int i = 0; i <= 288; i++) {
            // i runs from 0 to 288, giving 289 labels. i % 144 is 0 only at 0, 144 and 288, which
            // give hours 0, 12 and 24; 24 is shown as 23:59. Any other i becomes minutes, for
            // example i = 13 gives 65 minutes, shown as 01:05.
            boolean isHour = (i % 144) == 0;
            int fiveMin = 5;
            int interval = (i * fiveMin);
            if (isHour) {
                int hour = i / 12;
                if (hour == 24) {
                    hour--;
                    xDatas.add(new p(String.format("%02d:59", hour), true));
                } else
                    xDatas.add(new p(String.format("%02d:00", hour), true));
            } else
                xDatas.add(new p(String.format("%02d:%02d", interval / 60, interval % 60), false));
        }
        // Null readings become 288 zeros, one per five minutes, so the chart always gets a
        // full-length array.
        if (datas == null) {
            datas = new int[288];
        }
        // Middle value for the chart's axis, for example min 60 and max 120 give 90.
        float midValue = min + (max - min) / 2.0F;
        // The chart's maximum line defaults to getMaxHeartRate(). A report dated today uses the
        // target heart rate instead. Otherwise a positive custom heart rate on the analysis
        // replaces the default. The today check is made first, so it wins over the custom value.
        int maxHeart = HeartRateUtils.getMaxHeartRate();
        String reportDate = DateUtils2.formatDate(DateUtils2.toMillis(heartRateAnalysis.getMeasurementTime()));
        String nowDate = DateUtils2.formatDate(System.currentTimeMillis());
        if (nowDate.equals(reportDate))
            maxHeart = HeartRateUtils.getTargetHeartRate();
        else if (NumberUtils.unboxInteger(heartRateAnalysis.getCustomHeartrate()) > 0) {
            maxHeart = heartRateAnalysis.getCustomHeartrate();
        }
        heartChart.setChartData(maxHeart, xDatas, datas, min, midValue, max);
    }


    @Override
    public void onHeartRateAnalysisDetail(HeartRateAnalysis heartRateData, int[] datas, int maxHeartRate, int minHeartRate, String date) {
        measurementDate = date;
        DateUtils2.parse(DateUtils2.getDateFormat(), date);
        // A maximum of 0 is treated as no data, and the chart shows the history_unrecorded text
        // instead.
        if (maxHeartRate == 0) {
            heartChart.setNoDataText(R.string.history_unrecorded);
        } else {
            // A minimum of 0 makes the maximum serve as both bounds. For example, max 110 gives
            // min, mid and max all equal to 110.
            if (minHeartRate == 0)
                drawChart(heartRateData, datas, maxHeartRate, maxHeartRate);
            else
                drawChart(heartRateData, datas, minHeartRate, maxHeartRate);
        }
    }

    @Override
    public void onHeartRateAnalysis(HeartRateAnalysis heartRateData, int silent) {
        // The analysis is stored before the null check, so a null result also clears it. The tips
        // click then sends no extras, and habit feedback does nothing.
        analysis = heartRateData;
        if (analysis == null)
            return;
        // A resting value of zero or less is shown as "--".
        if (silent <= 0) {
            silentNumText.setText("--");
        } else {
            silentNumText.setText(String.valueOf(silent));
        }
        showZones(analysis);
    }

    private void showZones(HeartRateAnalysis heartRateAnalysis) {
        zonesContainer.removeAllViews();
        // The base value comes from getAge(). When that is 0, it falls back to
        // HeartRateUtils.getMaxHeartRate of the custom heart rate.
        int maxHeart = heartRateAnalysis.getAge();
        if (maxHeart == 0)
            maxHeart = HeartRateUtils.getMaxHeartRate(heartRateAnalysis.getCustomHeartrate());
        // These are the first zone bounds. A positive custom heart rate recomputes them with
        // HeartRateUtils, and a report dated today recomputes them again from the target heart
        // rate, so the today case wins.
        int[] aerobicZone = HeartRateAnalyzer.getAerobicZone(maxHeart);
        int[] anaerobicRange = HeartRateAnalyzer.getAnaerobicRange(maxHeart);
        int peakZoneMax = HeartRateAnalyzer.getLimitHeartRate(maxHeart);
        String reportDate = DateUtils2.formatDate(DateUtils2.toMillis(heartRateAnalysis.getMeasurementTime()));
        String nowDate = DateUtils2.formatDate(System.currentTimeMillis());
        HeartRateUtils.getMaxHeartRate(maxHeart);
        if (NumberUtils.unboxInteger(heartRateAnalysis.getCustomHeartrate()) > 0) {
            maxHeart = heartRateAnalysis.getCustomHeartrate();
            aerobicZone = HeartRateUtils.getAerobicZone(maxHeart);
            anaerobicRange = HeartRateUtils.getAnaerobicZone(maxHeart);
            peakZoneMax = HeartRateUtils.getPeakZoneMax(maxHeart);
        }
        if (nowDate.equals(reportDate)) {
            maxHeart = HeartRateUtils.getTargetHeartRate();
            aerobicZone = HeartRateUtils.getAerobicZone(maxHeart);
            anaerobicRange = HeartRateUtils.getAnaerobicZone(maxHeart);
            peakZoneMax = HeartRateUtils.getPeakZoneMax(maxHeart);
        }

        // The sum of the three zone times is the denominator for each zone's share. For example,
        // 30, 10 and 0 give 0.75, 0.25 and 0. A total of 0 sets every share to 0 and avoids
        // dividing by zero.
        float parse = NumberUtils.unboxInteger(heartRateAnalysis.getExetimeLf()) + NumberUtils.unboxInteger(heartRateAnalysis.getExetimeCpm()) +
                NumberUtils.unboxInteger(heartRateAnalysis.getExetimeSup());
        float aerobic, anaerobic, super_warning;
        if (parse > 0) {
            aerobic = NumberUtils.unboxInteger(heartRateAnalysis.getExetimeLf()) / parse;
            anaerobic = NumberUtils.unboxInteger(heartRateAnalysis.getExetimeCpm()) / parse;
            super_warning = NumberUtils.unboxInteger(heartRateAnalysis.getExetimeSup()) / parse;
        } else {
            aerobic = anaerobic = super_warning = 0;
        }
        String aerobicTime, anaerobicTime, superTime;
        aerobicTime = HeartRateUtils.formatTime(heartRateAnalysis.getExetimeLf());
        anaerobicTime = HeartRateUtils.formatTime(heartRateAnalysis.getExetimeCpm());
        superTime = HeartRateUtils.formatTime(heartRateAnalysis.getExetimeSup());
        String maxTime;
        // maxTime is the formatted time of the largest share, and it is passed to every zone view.
        // Ties go to anaerobic first, then to the peak zone. When all shares are 0, compare equals
        // anaerobic, so anaerobicTime is chosen.
        float compare = Math.max(Math.max(aerobic, anaerobic), super_warning);
        if (compare == anaerobic)
            maxTime = anaerobicTime;
        else if (compare == super_warning)
            maxTime = superTime;
        else
            maxTime = aerobicTime;
        // The upper bound of the zone is passed minus one, so the label ends one beat below the
        // next zone's start. For example, a zone of 114 to 133 is labelled with 114 and 132.
        HeartExetimeView zoneView = createZoneView(ContextCompat.getColor(mContext, R.color.heart_loss_fat_color),
                getStringById(R.string.maf_medium), HeartRateUtils.formatHeartRateRange(mContext, aerobicZone[0], aerobicZone[1] - 1), aerobic, aerobicTime,maxTime);
        zonesContainer.addView(zoneView);

        zoneView = createZoneView(ContextCompat.getColor(mContext, R.color.heart_stamina_color),
                getStringById(R.string.maf_larger), HeartRateUtils.formatHeartRateRange(mContext, anaerobicRange[0], anaerobicRange[1] - 1), anaerobic, anaerobicTime,maxTime);
        zonesContainer.addView(zoneView);

        zoneView = createZoneView(ContextCompat.getColor(mContext, R.color.heart_super_color),
                getStringById(R.string.maf_limit), HeartRateUtils.formatHeartRateLimit(mContext, peakZoneMax), super_warning, superTime,maxTime);
        zonesContainer.addView(zoneView);
    }

    /**
     * colorId is already a resolved color int, because the callers pass ContextCompat.getColor
     * results and not a resource id.
     */
    public HeartExetimeView createZoneView(int colorId, String title, String jdt, float jdtNum, String timeText,String  time) {
        HeartExetimeView view = new HeartExetimeView(mContext);
        view.setBgColor(colorId);
        view.setLabels(title, jdt);
        view.setProgress(jdtNum, timeText,time);
        view.setTextColor(ContextCompat.getColor(mContext,R.color.weight_text_black));
        return view;
    }


    @Override
    public void onNoData() {
        // When there is no data, dragging on the chart no longer moves the highlight.
        heartChart.setHighlightPerDragEnabled(false);
    }

    @Override
    public void onComplete(Object response) {
        addEventReport("heartrate_share_qq_click");
        super.onComplete(response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoToSilentHistory:
                addEventReport("heartrate_morningpulse_click");
                addEventReport("heartrate_count_click");
                HeartRestingHistoryActivity.launch(mContext, null);
                break;
            case R.id.rlSilentHabit:
                //静息心率习惯调查
                openHabitFeedback();
                break;
            case R.id.rlSilentHabitSelect:
                openHabitFeedback();
                break;
            case R.id.tvHeartRateTips:
                addEventReport("heartrate_regioninstruction_entrance_click");
                Intent intent = new Intent(this, HeartSectionActivity.class);
                // Without a loaded analysis, HeartSectionActivity starts with no extras. The
                // measurement date is sent both as measurementDate and as dateStamp.
                if (analysis != null) {
                    intent.putExtra("measurementDate", analysis.getMeasurementDate());
                    intent.putExtra("userId", analysis.getUserId());
                    intent.putExtra("dateStamp", analysis.getMeasurementDate());
                    intent.putExtra("update_time", analysis.getUpdated());
                }
                startActivity(intent);
                break;
            case R.id.tvSilentHeartExplain:
                Intent data = MorningPulseTipsActivity.createIntent(mContext, 0);
                mContext.startActivity(data);
                break;
        }
    }

    private void openHabitFeedback() {
        // Habit feedback needs a loaded analysis, so clicks before onHeartRateAnalysis, or after a
        // null result, do nothing.
        if (analysis == null)
            return;

        addEventReport("heartrate_habitfeedback_entrance_click");
        Intent feedbackIntent = new Intent(this, HeartHabitsActivity.class);
        feedbackIntent.putExtra("heartId", analysis.getId());
        feedbackIntent.putExtra("measurementDate", analysis.getMeasurementDate());
        feedbackIntent.putExtra("selecttext", analysis.getFeedbackContent());
        // The screen is started with request code 2. onActivityResult here only calls super, so
        // the result is not read in this class.
        startActivityForResult(feedbackIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
