/*
 * Shows one night's sleep analysis, received as an intent extra, along with the silent heart rate
 * for the same day. onCreate binds the views first and then loads data, because loadSleepData
 * writes straight into those views and then starts two heart rate lookups that are handed this
 * activity as their listener. onHeartRateChartData fills the sleep heart chart, and onLoadResult
 * fills the silent heart rate section by comparing the day's value with the previous analysis.
 * Clicks open detail, notes and habit feedback screens, and onActivityResult copies their answers
 * back into the views and into the shared fields analysisResult, currentHeartRateAnalysis and
 * selectedReason.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.utils.DateCompareUtils;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.builder.JumpActionBuilder;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateChartListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateLoadCallback;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartHabitsActivity;
import gz.calrovia.weidong.ui.activity.heartrate.MorningPulseTipsActivity;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.chart.SleepHeartChartView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DurationTextFormatter;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements HeartRateLoadCallback and HeartRateChartListener so that loadSleepData can pass the
 * activity itself to the heart rate analyser and manager calls at its end.
 */
public class SleepDetailActivity extends BaseActivity implements OnClickListener, HeartRateLoadCallback, HeartRateChartListener {

    /**
     * Sleep record read from the launching intent. It stays null when the extra is absent, in
     * which case loadSleepData stops early and the click branches that read it return at once.
     */
    private SleepAnalysisResult analysisResult;
    private TextView tvDeepSleepPercent;
    /**
     * Saved sleep feeling code for this date. 0 means none is saved, and 1 to 3 map to good,
     * normal and bad in showSleepFeeling.
     */
    private int sleepState = 0;
    private TextView tvSleepHour;
    private TextView tvSleepMinute;
    private TextView tvDeepSleepHour;
    private TextView tvDeepSleepMinute;
    private TextView tvShallowSleepHour;
    private TextView tvShallowSleepMinute;
    private TextView tvSoberSleepHour;
    private TextView tvSoberSleepMinute;
    private TextView tvSoberSleepPercent;
    private TextView tvShallowSleepPercent;
    private TextView tvSleepTips;
    private LinearLayout llSleepState;
    private ImageView ivSleepEmotion;
    private TextView tvSleepFeel;
    private LinearLayout llSoberSleepAnalyse;
    private LinearLayout llShallowSleepAnalyse;
    private LinearLayout llDeepSleepAnalyse;
    private TextView tvTopHourUnit;
    private TextView tvTopMinuteUnit;
    private TextView tvDeepHourUnit;
    private TextView tvDeepMinuteUnit;
    private TextView tvShallowHourUnit;
    private TextView tvShallowMinuteUnit;
    private TextView tvSoberHourUnit;
    private TextView tvSoberMinuteUnit;
    private LinearLayout llContentLayout;
    /**
     * Analysis time in milliseconds, used as the share dialog's date and to pick the daily tip. It
     * stays 0 until loadSleepData parses it, and showSleepTip treats 0 as no date.
     */
    private long analysisTimeMillis;
    private SleepHeartChartView sleepHeartView;
    private TextView tvChartSleepTime;
    private TextView tvChartGetupTime;
    /**
     * Silent heart rate analysis for the same day as this sleep record, set by onLoadResult.
     * openHabitFeedback and the habit result handler read it, so they rely on a match having been
     * found first.
     */
    private HeartRateAnalysis currentHeartRateAnalysis;
    private TextView tvSilentHeartExplain;
    private RelativeLayout rlOutSilentHabit;
    private NumberTextView tvSilentHeartRateNum;
    private TextView tvUpDown;
    private TextView tvSilentDesc;
    private TextView tvSilentExplain;
    private TextView tvSilentHabitDesc;
    private RelativeLayout rlSilentHabitSelect;
    private RelativeLayout rlSilentHabit;
    private ImageView ivGoToSilentHistory;
    /**
     * Habit feedback text shown under the silent heart rate. It is written by the habit screen's
     * result, and replaced by the stored feedback content whenever onLoadResult finds the day's
     * analysis.
     */
    public String selectedReason;
    private LinearLayout llSilent;
    public RelativeLayout rlGoToSilentHistory;


    /**
     * Styles the header in the sleep colour, with a back button on the left and a share button on
     * the right. Dark status bar icons are turned off against that colour.
     */
    @Override
    protected void initHeader() {
        this.setHeaderBackground(R.color.sleep_main_color);
        this.setHeader_LeftImage(R.drawable.btn_back);
        this.setHeader_Title(getResources().getString(R.string.sleep_title));
        this.setHeader_Title_Color(getResources().getColor(R.color.white));
        this.setHeader_RightImage(R.mipmap.ic_share_white);
        this.setHeader_LeftClickListener(backClickListener);
        this.setHeader_RightClickListener(shareClickListener);
        setStatusBarDarkIcon(false);
        this.setTitleLineVisibility(View.GONE);
        setTitleBarStateColor(R.color.sleep_main_color);
    }

    /**
     * Passes the content layout that holds the sleep report, together with the analysis time, to
     * the share dialog. analysisTimeMillis is still 0 here if the record failed to load.
     */
    private void openShareDialog() {
        ShareManager.showShareDialog(this, llContentLayout, analysisTimeMillis, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The center view must be set before initSleepViews looks up every view by id.
        // initSleepViews must in turn run before loadSleepData, which writes into those views.
        this.setCenterView(R.layout.activity_sleep_detail3);
        initSleepViews();
        loadSleepData();

    }

    /**
     * Builds the launch action for this screen. The extra key must stay equal to the one
     * readAnalysisResult reads, or the screen opens with no data.
     */
    public static JumpActionBuilder createJumpAction(Context mContext, SleepAnalysisResult analysisResult) {
        return new JumpActionBuilder(SleepDetailActivity.class, mContext).putExtra("analysis_result",
                analysisResult);
    }

    private void readAnalysisResult() {
        analysisResult = (SleepAnalysisResult) IntentArgs.getExtra("analysis_result", getIntent());
    }

    private void loadSleepData() {
        // When no record was passed, the screen keeps its layout defaults and no heart rate
        // request is made.
        readAnalysisResult();
        if (analysisResult == null) {
            return;
        }
        analysisTimeMillis = DateCompareUtils.parseToMillis(analysisResult.getAnalysisTime());
        Integer deepSleep = analysisResult.getDeepSleep();
        Integer shallowSleep = analysisResult.getShallowSleep();
        Integer awakening = analysisResult.getAwakening();
        // A missing REM duration counts as 0, so it only adds to the total when present.
        Integer rem = analysisResult.getRemDuration() == null ? 0 : analysisResult.getRemDuration();

        // Deep and shallow sleep are required. If either is missing, the method only logs and
        // leaves every view and both heart rate requests untouched.
        if (deepSleep == null || shallowSleep == null) {
            Log.d("xyc", "initData: deepSleep=" + deepSleep);
            Log.d("xyc", "initData: shallowSleep=" + shallowSleep);
            Log.d("xyc", "initData: rem=" + rem);
            return;
        }

        // Total asleep time counts deep, shallow and REM but not awakening, so the three
        // percentages below describe only the asleep part.
        int totalDuration = deepSleep + shallowSleep + rem;

        // Each share is rounded on its own, and shallow takes what is left, so the three always
        // sum to 100. Example: deep 90, shallow 300 and REM 60 give a total of 450, so deep is
        // round(20.0)=20, REM is round(13.33)=13 and shallow is 100-33=67. If all three are 0, the
        // double division yields NaN and Math.round returns 0, giving 0%, 100% and 0%.
        Double deep = Double.valueOf(Math.round((deepSleep * 1.0 * 100) / totalDuration));
        Double rem_per = Double.valueOf(Math.round((rem * 1.0 * 100) / totalDuration));
        int deeppercent = deep.intValue();
        int rempercent = rem_per.intValue();
        int shallowpercent = 100 - (rempercent + deeppercent);

        // Durations are split into whole hours and remaining minutes for the hour and minute
        // labels. For example, 450 becomes 7 and 30.
        int totalZhenM = totalDuration / 60;
        int totalFenM = totalDuration % 60;

        int zhenShen = deepSleep / 60;
        int fenShen = deepSleep % 60;

        int zshallow = shallowSleep / 60;
        int fshallow = shallowSleep % 60;

        int zawa = awakening / 60;
        int fawa = awakening % 60;

        // With under an hour in total, the hour number and its unit are hidden so that only the
        // minutes show. The three rows below leave that choice to DurationTextFormatter.
        if (totalZhenM == 0) {
            tvSleepHour.setVisibility(View.GONE);
            tvTopHourUnit.setVisibility(View.GONE);
        } else {
            tvSleepHour.setVisibility(View.VISIBLE);
            tvTopHourUnit.setVisibility(View.VISIBLE);
            tvSleepHour.setText(String.valueOf(totalZhenM));
        }
        tvSleepMinute.setText(String.valueOf(totalFenM));
        // The deep, shallow and awakening rows get the same hour and minute split as the total.
        DurationTextFormatter.setDurationText(zhenShen, fenShen, tvDeepSleepHour, tvDeepSleepMinute, tvDeepHourUnit, tvDeepMinuteUnit);//shen
        DurationTextFormatter.setDurationText(zshallow, fshallow, tvShallowSleepHour, tvShallowSleepMinute, tvShallowHourUnit, tvShallowMinuteUnit);//qian
        DurationTextFormatter.setDurationText(zawa, fawa, tvSoberSleepHour, tvSoberSleepMinute, tvSoberHourUnit, tvSoberMinuteUnit);//qingxing
        tvDeepSleepPercent.setText(deeppercent + "%");
        tvShallowSleepPercent.setText(shallowpercent + "%");
        tvSoberSleepPercent.setText(rempercent + "%");

        // Both need analysisResult and analysisTimeMillis, which are set above.
        showSleepTip();
        loadSleepFeeling();

        // Both chart time labels are only filled when the awakening time is non-empty; otherwise
        // they keep their layout text.
        String analysis_SleepTime = analysisResult.getSleepTime();
        String analysis_awakeningTime = analysisResult.getAwakeningTime();
        if (!TextUtils.isEmpty(analysis_awakeningTime)) {
            //睡眠时间
            analysis_SleepTime = SleepHeartChartView.formatTime(analysis_SleepTime);
            tvChartSleepTime.setText(analysis_SleepTime);
        }
        if (!TextUtils.isEmpty(analysis_awakeningTime)) {
            //起床时间
            analysis_awakeningTime = SleepHeartChartView.formatTime(analysis_awakeningTime);
            tvChartGetupTime.setText(analysis_awakeningTime);
        }

        // The heart rate lookups start last, after the sleep views are filled, and both are given
        // this activity as the listener. The second lookup is keyed on the login user, the night
        // sleep value and the measurement time.
        AppLogic.getInstance().getHeartRateManager().getHeartRateAnalyser().analyseSleepHeartRate(this.analysisResult,this);
        HeartRateNewManager.shareManager().getLastSilentHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(),analysisResult.getNightSleep(),analysisResult.getMeasurementTime(),this);
    }

    private void loadSleepFeeling() {
        // Looks up the saved feeling by user id and the parsed analysis time. A result of 0 leaves
        // the layout's default feeling text and image in place.
        sleepState = SleepDatabaseManager.getInstance().getStateStore()
                .getStateByDate(CalroviaApplication.getUserIdStr(), DateCompareUtils.parseToMillis(analysisResult.getAnalysisTime()));
        if (sleepState != 0) {
            showSleepFeeling(sleepState);
        }
    }

    private void showSleepTip() {
        String[] array = new String[]{getString(R.string.sleep_analyse_tip1), getString(R.string.sleep_analyse_tip2), getString(R.string.sleep_analyse_tip3)};
        // Without a parsed analysis time, the tip view keeps its layout text.
        if (0 == analysisTimeMillis) {
            return;
        }
        String tip;
        Date da = new Date(analysisTimeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(da);
        // The tip rotates by day of month: remainder 1 picks the first tip, 2 the second and 0 the
        // third. Example: the 14th gives 14 % 3 = 2 and shows tip two, while the 30th gives 0 and
        // shows tip three.
        int dateNum = calendar.get(Calendar.DAY_OF_MONTH) % 3;
        if (0 == dateNum) {
            tip = array[2];
        } else if (1 == dateNum) {
            tip = array[0];
        } else {
            tip = array[1];
        }
        tvSleepTips.setText(tip);
    }

    /**
     * Binds every view and registers this activity as the click handler for the three sleep level
     * rows, the feeling row, both habit rows and the silent heart rate explanation. onClick then
     * dispatches on the view id.
     */
    private void initSleepViews() {

        tvSleepHour = (TextView) findViewById(R.id.tvSleepHour);
        tvSleepMinute = (TextView) findViewById(R.id.tvSleepMinute);
        tvTopHourUnit = (TextView) findViewById(R.id.tvTopHourUnit);
        tvTopMinuteUnit = (TextView) findViewById(R.id.tvTopMinuteUnit);

        tvDeepSleepHour = (TextView) findViewById(R.id.tvDeepSleepHour);
        tvDeepSleepMinute = (TextView) findViewById(R.id.tvDeepSleepMinute);
        tvDeepHourUnit = (TextView) findViewById(R.id.tvDeepHourUnit);
        tvDeepMinuteUnit = (TextView) findViewById(R.id.tvDeepMinuteUnit);

        tvShallowSleepHour = (TextView) findViewById(R.id.tvShallowSleepHour);
        tvShallowSleepMinute = (TextView) findViewById(R.id.tvShallowSleepMinute);
        tvShallowHourUnit = (TextView) findViewById(R.id.tvShallowHourUnit);
        tvShallowMinuteUnit = (TextView) findViewById(R.id.tvShallowMinuteUnit);

        tvSoberSleepHour = (TextView) findViewById(R.id.tvSoberSleepHour);
        tvSoberSleepMinute = (TextView) findViewById(R.id.tvSoberSleepMinute);
        tvSoberHourUnit = (TextView) findViewById(R.id.tvSoberHourUnit);
        tvSoberMinuteUnit = (TextView) findViewById(R.id.tvSoberMinuteUnit);

        tvDeepSleepPercent = (TextView) findViewById(R.id.tvDeepSleepPercent);
        tvSoberSleepPercent = (TextView) findViewById(R.id.tvSoberSleepPercent);
        tvShallowSleepPercent = (TextView) findViewById(R.id.tvShallowSleepPercent);

        tvSleepTips = (TextView) findViewById(R.id.tvSleepTips);

        llSleepState = (LinearLayout) findViewById(R.id.llSleepState);
        ivSleepEmotion = (ImageView) findViewById(R.id.ivSleepEmotion);
        tvSleepFeel = (TextView) findViewById(R.id.tvSleepFeel);

        tvChartSleepTime = (TextView) findViewById(R.id.tvChartSleepTime);
        tvChartGetupTime = (TextView) findViewById(R.id.tvChartGetupTime);

        llSoberSleepAnalyse = (LinearLayout) findViewById(R.id.llSoberSleepAnalyse);
        llShallowSleepAnalyse = (LinearLayout) findViewById(R.id.llShallowSleepAnalyse);
        llDeepSleepAnalyse = (LinearLayout) findViewById(R.id.llDeepSleepAnalyse);
        llContentLayout = (LinearLayout) findViewById(R.id.llContentLayout);
        sleepHeartView = (SleepHeartChartView) findViewById(R.id.sleepHeartView);

        llDeepSleepAnalyse.setOnClickListener(this);
        llShallowSleepAnalyse.setOnClickListener(this);
        llSoberSleepAnalyse.setOnClickListener(this);
        llSleepState.setOnClickListener(this);


        llSilent = findViewById(R.id.llSilent);
        rlGoToSilentHistory = findViewById(R.id.rlGoToSilentHistory);
        tvSilentHeartExplain = findViewById(R.id.tvSilentHeartExplain);
        tvSilentHeartRateNum = findViewById(R.id.tvSilentHeartRateNum);
        tvUpDown = findViewById(R.id.tvUpDown);
        tvSilentExplain = findViewById(R.id.tvSilentExplain);
        tvSilentDesc = findViewById(R.id.tvSilentDesc);
        rlOutSilentHabit = findViewById(R.id.rlOutSilentHabit);
        tvSilentHabitDesc = findViewById(R.id.tvSilentHabitDesc);
        rlSilentHabitSelect = findViewById(R.id.rlSilentHabitSelect);
        rlSilentHabit = findViewById(R.id.rlSilentHabit);
        ivGoToSilentHistory = findViewById(R.id.ivGoToSilentHistory);
        // The history arrow is hidden here and is not shown again anywhere in this class.
        ivGoToSilentHistory.setVisibility(View.GONE);
        rlSilentHabit.setOnClickListener(this);
        rlSilentHabitSelect.setOnClickListener(this);

        tvSilentHeartExplain.setOnClickListener(this);
    }

    /**
     * The header's back button only closes this screen.
     */
    OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            finish();
        }
    };
    OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Reports the share click as an event before opening the dialog.
            AppLogic.getInstance().getDataReportManager().addCommonEventReport(mContext, true, true, "sleepview_share_click", null, null, null, null);

            openShareDialog();


        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each sleep level row opens the level analysis with its own code: deep is 1, shallow
            // is 2 and sober is 3.
            case R.id.llDeepSleepAnalyse:
                if (analysisResult == null) {
                    return;
                }
                JumpActionBuilder actionBuilder = SleepLevelAnalysisActivity.createLaunchAction(mContext, analysisResult,
                        1);
                JumpActionManager.getInstance().jump(actionBuilder);
                break;
            case R.id.llShallowSleepAnalyse:
                if (analysisResult == null) {
                    return;
                }
                JumpActionBuilder actionBuilder2 = SleepLevelAnalysisActivity.createLaunchAction(mContext, analysisResult,
                        2);
                JumpActionManager.getInstance().jump(actionBuilder2);
                break;
            case R.id.llSoberSleepAnalyse:
                if (analysisResult == null) {
                    return;
                }
                JumpActionBuilder actionBuilder3 = SleepLevelAnalysisActivity.createLaunchAction(mContext, analysisResult,
                        3);
                JumpActionManager.getInstance().jump(actionBuilder3);
                break;
            // Opens the notes screen for this record's id and analysis time with request code 10.
            // onActivityResult reads the chosen feeling back under that code.
            case R.id.llSleepState:
                if (analysisResult == null) {
                    return;
                }
                AppLogic.getInstance().getDataReportManager().addCommonEventReport(mContext, true, true, "sleep_feeling_click", null, null, null, null);

                String id = analysisResult.getId();
                String analysisTime = analysisResult.getAnalysisTime();
                Intent intent = new Intent(this, SleepNotesActivity.class);
                intent.putExtra("sleepId", id);
                intent.putExtra("measurementDate", analysisTime);
                startActivityForResult(intent, 10);

                break;
            case R.id.tvSilentHeartExplain:
                //静息心率说明页面
                AppLogic.getInstance().getDataReportManager().addCommonEventReport(mContext, true, true, "heartrate_morningpluseinstruction_entrance_click", null, null, null, null);
                // Started through mContext rather than for a result, since nothing from the
                // explanation screen is read back.
                Intent intentHeart = MorningPulseTipsActivity.createIntent(mContext, 0);
                mContext.startActivity(intentHeart);
                break;
            // The filled habit row and the empty selector both open the same feedback screen.
            case R.id.rlSilentHabit:
                openHabitFeedback();
                break;
            case R.id.rlSilentHabitSelect:
                openHabitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current analysis id, date and existing feedback text, so currentHeartRateAnalysis
     * must have been set by onLoadResult before either habit row is clicked. Request code 5 routes
     * the answer back to onActivityResult.
     */
    private void openHabitFeedback() {
        //日常体征习惯
        AppLogic.getInstance().getDataReportManager().addCommonEventReport(mContext, true, true, "heartrate_habitfeedback_entrance_click", null, null, null, null);
        Intent intent = new Intent(this, HeartHabitsActivity.class);
        intent.putExtra("heartId", currentHeartRateAnalysis.getId());
        intent.putExtra("measurementDate", currentHeartRateAnalysis.getMeasurementDate());
        intent.putExtra("selecttext", currentHeartRateAnalysis.getFeedbackContent());
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For either request, only result code 3 with non-null data is acted on. Any other code
        // leaves the views unchanged.
        if (requestCode == 10) {
            if (resultCode == 3 && data != null) {
                int currentItem = data.getIntExtra("currentItem", 0);
                // A feeling of 0 or less means none was picked. Values above 3 pass this check,
                // but showSleepFeeling ignores them.
                if (currentItem <= 0) {
                    return;
                }
                showSleepFeeling(currentItem);
            }
        } else if (requestCode == 5) {
            if (resultCode == 3 && data != null) {
                // A non-empty reason shows the filled habit row and is stored on
                // currentHeartRateAnalysis, whose feedback content openHabitFeedback sends next
                // time. An empty reason switches back to the selector.
                selectedReason = data.getStringExtra("selectedReason");
                if (!TextUtils.isEmpty(selectedReason)) {
                    rlSilentHabit.setVisibility(View.VISIBLE);
                    currentHeartRateAnalysis.setFeedbackContent(selectedReason);
                    rlSilentHabitSelect.setVisibility(View.GONE);
                    tvSilentHabitDesc.setText(selectedReason);
                } else {
                    rlSilentHabitSelect.setVisibility(View.VISIBLE);
                    rlSilentHabit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps feeling codes 1 (good), 2 (normal) and 3 (bad) to a text and an icon. Any other code
     * changes nothing.
     */
    private void showSleepFeeling(int feel) {
        switch (feel) {
            case 1:
                tvSleepFeel.setText(getResources().getString(R.string.sleep_feel_good));
                ivSleepEmotion.setImageResource(R.mipmap.icon_feelsgood);
                break;
            case 2:
                tvSleepFeel.setText(getResources().getString(R.string.sleep_feel_normal));
                ivSleepEmotion.setImageResource(R.mipmap.icon_feelsnormal);
                break;
            case 3:
                tvSleepFeel.setText(getResources().getString(R.string.sleep_feel_bad));
                ivSleepEmotion.setImageResource(R.mipmap.icon_feelsbad);
                break;
            default:
                break;
        }
    }

    /**
     * Load errors change no views.
     */
    @Override
    public void onLoadError(int status, String msg) {
    }

    /**
     * Draws the chart only when the record, its parsed measurement time, both info strings and a
     * non-empty heart rate array are all present; otherwise the chart stays as it was. Sleep data
     * for the formatted day is set on the chart view before the heart rate data.
     */
    @Override
    public void onHeartRateChartData(int mode, String areaInfo, String pointInfo, final int[] heartRates) {

        if (analysisResult == null) {
            return;
        }

        Date date = DateCompareUtils.parseDate(analysisResult.getMeasurementTime());
        if (null == date) {
            return;
        }
        if (areaInfo == null || pointInfo == null) {
            return;
        } else {
            if (heartRates == null || heartRates.length == 0) {
                return;
            } else {
                String day = DateUtils.formatDate(date);
                sleepHeartView.setSleepData(day, analysisResult);
                sleepHeartView.setHeartRateData(areaInfo, pointInfo, heartRates);

            }
        }
    }


    /**
     * Fills the silent heart rate section. A failed load hides the section. A successful one shows
     * it and looks for the analysis whose measurement day string equals that of the sleep record's
     * measurement time.
     */
    @Override
    public void onLoadResult(final boolean isSuccess, List<HeartRateAnalysis> mList) {

        llSilent.setVisibility(View.VISIBLE);
        if (isSuccess) {
            boolean isCurrentHeart = false;

            // The loop does not stop at a match, so if several entries share the day, the last one
            // processed sets the views and currentHeartRateAnalysis.
            if (mList.size() > 0) {
                long currentTimeStamp = DateCompareUtils.parseToMillis(analysisResult.getMeasurementTime());
                String heartTime = DateCompareUtils.getDayString(currentTimeStamp);
                for (HeartRateAnalysis temp : mList) {
                    String anaTime = DateCompareUtils.getDayString(DateCompareUtils.parseToMillis(temp.getMeasurementDate()));
                    if (anaTime.equals(heartTime)) {
                        isCurrentHeart = true;
                        currentHeartRateAnalysis = temp;
                        int currentHeart = temp.getSilentHeartRate();
                        if (currentHeart <= 0) {
                            currentHeart = temp.getSilentHeartRate();
                        }
                        Log.i(TAG, "onGetHeartRateAnalysisData: " + currentHeart);
                        // Zero or a negative value means no reading. The number shows a dash in
                        // the no-data colour, and both texts get the empty explanations.
                        if (currentHeart <= 0) {
                            tvSilentHeartRateNum.setText("--");
                            tvSilentHeartRateNum.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));//暂无数据颜色
                            tvSilentExplain.setText(getResources().getString(R.string.silent_empty_explain));
                            tvSilentDesc.setText(getResources().getString(R.string.morning_pulse_no_data));
                        } else {
                            tvSilentHeartRateNum.setText(String.valueOf(currentHeart));
                            tvSilentHeartRateNum.setTextColor(getResources().getColor(R.color.heart_silent_has_data_text));//有数据颜色
                        }
                        // The previous analysis is looked up from this one's measurement date.
                        // Without it, neither the trend label nor the habit area is shown.
                        HeartRateAnalysis analysis = HeartRateNewManager.shareManager().getPrevHeartRateAnalysis(currentHeartRateAnalysis.getMeasurementDate());
                        HeartRateAnalysis heartRateAnalysis = analysis;
                        if (heartRateAnalysis == null) {
                            rlOutSilentHabit.setVisibility(View.GONE);
                            tvUpDown.setVisibility(View.GONE);
                        } else {
                            tvUpDown.setVisibility(View.VISIBLE);
                            tvSilentExplain.setVisibility(View.VISIBLE);
                            tvSilentDesc.setVisibility(View.VISIBLE);
                            int prevHeart = heartRateAnalysis.getSilentHeartRate();
                            // The three HeartRateUtils checks classify the change against the
                            // previous value, using a tolerance defined there. A rise fills the
                            // text with the difference and opens the habit area; for example, 68
                            // against 62 gives 6.
                            if (HeartRateUtils.isAboveTolerance(currentHeart, prevHeart)) {
                                //-----------------------------升高--------------------------------
                                tvUpDown.setText(getResources().getString(R.string.silent_up));
                                tvUpDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_up));
                                tvSilentExplain.setText(String.format(getResources().getString(R.string.silent_up_explain), currentHeart - prevHeart));
                                tvSilentDesc.setText(getResources().getString(R.string.silent_up_desc));
                                rlOutSilentHabit.setVisibility(View.VISIBLE);
                                // This choice is provisional, because the block after the trend
                                // branches sets both habit rows again from the stored feedback
                                // content.
                                if (!TextUtils.isEmpty(selectedReason)) {
                                    tvSilentHabitDesc.setText(selectedReason);
                                    rlSilentHabitSelect.setVisibility(View.GONE);
                                } else {
                                    rlSilentHabitSelect.setVisibility(View.VISIBLE);
                                    rlSilentHabit.setVisibility(View.GONE);
                                }

                            } else if (HeartRateUtils.isWithinTolerance(currentHeart, prevHeart)) {
                                //----------------------------平稳-------------------------------------
                                int texts = currentHeart - prevHeart;
                                // Within tolerance, the label reads stable and the habit area is
                                // hidden. The text depends on the sign of the difference: for
                                // example, if 61 against 63 falls within tolerance, texts is -2
                                // and the falling text shows 2.
                                tvUpDown.setText(getResources().getString(R.string.silent_stable));
                                tvUpDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_stable));
                                rlOutSilentHabit.setVisibility(View.GONE);
                                if (currentHeart == prevHeart) {
                                    tvSilentExplain.setText(getResources().getString(R.string.silent_stable2));
                                    tvSilentDesc.setText("" + getResources().getString(R.string.silent_stable_desc));
                                } else if (texts > 0) {
                                    tvSilentExplain.setText(String.format(getStringById(R.string.silent_up_smooth_explain), texts + ""));
                                    tvSilentDesc.setText(getResources().getString(R.string.silent_stable_desc));
                                } else {
                                    tvSilentExplain.setText(String.format(getStringById(R.string.silent_down_smooth_explain), (prevHeart - currentHeart) + ""));
                                    tvSilentDesc.setText(getResources().getString(R.string.silent_stable_desc));
                                }

                            } else if (HeartRateUtils.isBelowTolerance(currentHeart, prevHeart)) {
                                //-----------------------------降低-----------------------------------------
                                tvUpDown.setText(getResources().getString(R.string.silent_down));
                                // A drop also hides the habit area and fills the text with the
                                // positive gap, previous minus current.
                                tvUpDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_down));
                                rlOutSilentHabit.setVisibility(View.GONE);
                                tvSilentExplain.setText(String.format(getResources().getString(R.string.silent_down_explain), "" + (prevHeart - currentHeart)));
                                tvSilentDesc.setText(getResources().getString(R.string.silent_down_desc));
                            } else if (0 == currentHeart) {
                                tvUpDown.setVisibility(View.GONE);
                                rlOutSilentHabit.setVisibility(View.GONE);
                                tvSilentExplain.setText(getResources().getString(R.string.silent_empty_explain));
                                tvSilentDesc.setText(getResources().getString(R.string.morning_pulse_no_data));
                            }
                        }
                        // Runs after every trend branch and sets the final state of both habit
                        // rows from the stored feedback, overriding the choice made in the rise
                        // branch. rlOutSilentHabit still decides whether the habit area shows at
                        // all.
                        selectedReason = currentHeartRateAnalysis.getFeedbackContent();
                        if (!TextUtils.isEmpty(selectedReason)) {
                            rlSilentHabit.setVisibility(View.VISIBLE);
                            tvSilentHabitDesc.setText(selectedReason);
                            rlSilentHabitSelect.setVisibility(View.GONE);
                        } else {
                            rlSilentHabitSelect.setVisibility(View.VISIBLE);
                            rlSilentHabit.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // When the list is empty or no entry falls on the record's day, the no-data state is
            // shown and the trend and habit parts are hidden.
            if (!isCurrentHeart) {
                tvSilentHeartRateNum.setText("--");
                tvSilentHeartRateNum.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));
                tvSilentExplain.setText(getResources().getString(R.string.silent_empty_explain));
                tvSilentDesc.setText(getResources().getString(R.string.morning_pulse_no_data));
                rlSilentHabitSelect.setVisibility(View.GONE);
                rlOutSilentHabit.setVisibility(View.GONE);
                tvUpDown.setVisibility(View.GONE);
            }


        } else {
            // A failed load hides the whole section, undoing the visibility set at the top.
            llSilent.setVisibility(View.GONE);
        }


    }
}
