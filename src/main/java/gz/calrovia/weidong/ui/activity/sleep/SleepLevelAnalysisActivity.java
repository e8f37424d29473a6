/*
 * Android screen that shows one sleep stage (deep, light or awake) from a SleepAnalysisResult
 * passed in the launching intent. For that stage it shows the duration in hours and minutes, its
 * share of total sleep, a fixed normal range, an explanation text, and a bar chart set to that
 * stage. onCreate inflates the layout, binds the views, then bindData reads the extras, sums the
 * stage minutes and renders the requested stage. The current stage is kept in sleepType and
 * changed by tab clicks or horizontal swipes; every change goes through showSleepType, which
 * highlights the tab and redraws the figures.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.utils.DateCompareUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.jumpaction.builder.JumpActionBuilder;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.sleep.SleepBarChart;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.chart.SleepHeartChartView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DurationTextFormatter;

import java.util.Date;

/**
 * 睡眠深浅解析页
 */
public class SleepLevelAnalysisActivity extends BaseActivity implements View.OnClickListener {
    private TextView sleepHourView;//时间-小时显示区域,01
    private TextView sleepMinuteView;//时间-分钟显示区域，30
    private TextView sleepPercentView;//比例显示区域，百分比
    private TextView normalRangeView;//正常范围，xx-xxx
    private TextView explainView;//文字解释与说明
    private TextView levelTitleView;//睡眠阶段名称

    private TextView hourUnitView;//时间显示小时
    private TextView minuteUnitView;//时间显示分钟
    private TextView fallSleepTimeView;//入睡时间
    private TextView upSleepTimeView;//醒来时间
    private TextView sleepDateView;//测量时间

    private TextView deepSleepTab;//深睡切换按钮
    private TextView shallowSleepTab;//浅睡切换按钮
    private TextView soberSleepTab;//清醒切换按钮
    private TextView[] sleepTabs;//所有切换按钮

    private LinearLayout centerLayout;

    private ObservableScrollView scrollView;
    private SleepBarChart sleepBarChart;

    private SleepAnalysisResult analysisResult;

    /**
     * Shared by onClick, switchSleepType and showSleepType; it also picks the tab in sleepTabs at
     * index sleepType - 1.
     */
    private int sleepType;//1 深睡, 2 浅睡, 3 清醒, -1 未指定
    /**
     * X position of the last ACTION_DOWN on the scroll view, kept so ACTION_UP can measure the
     * horizontal swipe distance.
     */
    private float touchDownX;
    /**
     * Denominator for every stage percentage; it is only assigned in bindData once all three stage
     * durations are present.
     */
    private int totalSleepMinutes;//一次睡眠总的分钟数

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sleep_deep_light_analysis));
        setHeaderBackground(R.color.sleep_level_bg_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setTitleLineVisibility(View.GONE);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SleepLevelAnalysisActivity.this.finish();
            }
        });
        setTitleBarStateColor(R.color.sleep_level_bg_color);
        setStatusBarDarkIcon(false);
    }

    /**
     * The extra keys must match the ones read in loadArguments; sleepType is expected to be 1, 2,
     * 3 or -1 (no stage preselected).
     */
    public static JumpActionBuilder createLaunchAction(Context context, SleepAnalysisResult sleepAnalysisResult, int sleepType) {
        return new JumpActionBuilder(SleepLevelAnalysisActivity.class, context)
                .putExtra("analysis_result", sleepAnalysisResult)
                .putExtra("sleep_type", sleepType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches it, and views
        // must be bound before bindData writes text into them.
        setCenterView(R.layout.activity_sleep_level_analysis);
        initViews();
        bindData();

    }

    private void bindData() {
        // If the result extra is missing or any stage duration is null, the method returns before
        // the swipe listener is attached, but the tab click listeners from initViews stay active.
        loadArguments();
        if (analysisResult == null) {
            return;
        }

        Integer awakening = analysisResult.getAwakening();
        Integer deepSleep = analysisResult.getDeepSleep();
        Integer shallowSleep = analysisResult.getShallowSleep();
        if (awakening == null || deepSleep == null || shallowSleep == null) {
            return;
        }
        // For example, awake 20, deep 90 and light 250 minutes give 360, which later turns deep
        // into 25%.
        totalSleepMinutes = awakening + deepSleep + shallowSleep;//总的睡眠时间

        // With sleepType -1 nothing is selected or drawn until the user taps a tab or swipes.
        showSleepType(sleepType);

        setupSwipeListener();

        //入睡时间
        if (!TextUtils.isEmpty(analysisResult.getSleepTime())) {
            String sleepTime = SleepHeartChartView.formatTime(analysisResult.getSleepTime());
            fallSleepTimeView.setText(sleepTime);
        }
        //醒来时间
        if (!TextUtils.isEmpty(analysisResult.getAwakeningTime())) {
            String awakenTime = SleepHeartChartView.formatTime(analysisResult.getAwakeningTime());
            upSleepTimeView.setText(awakenTime);
        }

        if (!TextUtils.isEmpty(analysisResult.getMeasurementTime())) {
            Date startTime = DateCompareUtils.parseDate(analysisResult.getMeasurementTime());
            // If the measurement time can't be parsed, the date view keeps its layout text; this
            // is the last step, so nothing else is skipped.
            if (startTime == null) {
                return;
            }

            String measureTime = DateUtils.formatDate(startTime);
            sleepDateView.setText(measureTime);
        }
    }

    private void loadArguments() {
        // If this yields null, bindData stops right after, leaving the layout's default texts on
        // screen.
        analysisResult = (SleepAnalysisResult) IntentArgs.getExtra("analysis_result", getIntent());
        sleepType = IntentArgs.getIntExtra("sleep_type", getIntent(), -1);
    }
//控件、点击事件、添加数组

    private void initViews() {
        deepSleepTab = (TextView) findViewById(R.id.tvDeepSleep);
        shallowSleepTab = (TextView) findViewById(R.id.tvShallowSleep);
        soberSleepTab = (TextView) findViewById(R.id.tvSoberSleep);

        sleepHourView = (TextView) findViewById(R.id.tvSleepHour);
        sleepMinuteView = (TextView) findViewById(R.id.tvSleepMinute);
        sleepPercentView = (TextView) findViewById(R.id.tvSleepPercent);
        normalRangeView = (TextView) findViewById(R.id.tvNormalRange);
        explainView = (TextView) findViewById(R.id.tvExplain);
        levelTitleView = (TextView) findViewById(R.id.tvSleepLevelTitle);

        hourUnitView = (TextView) findViewById(R.id.tvHourUnit);
        minuteUnitView = (TextView) findViewById(R.id.tvMinuteUnit);
        fallSleepTimeView = (TextView) findViewById(R.id.tvFallSleepTime);
        upSleepTimeView = (TextView) findViewById(R.id.tvUpSleepTime);
        sleepDateView = (TextView) findViewById(R.id.tvSleepDate);
        centerLayout = (LinearLayout) findViewById(R.id.llCenterLayout);

        scrollView = (ObservableScrollView) findViewById(R.id.obScrollView);
        sleepBarChart = (SleepBarChart) findViewById(R.id.sleepChartView);

        deepSleepTab.setOnClickListener(this);
        shallowSleepTab.setOnClickListener(this);
        soberSleepTab.setOnClickListener(this);

        // Order matches sleepType 1, 2, 3 so selectTab can index the array with sleepType - 1.
        sleepTabs = new TextView[]{deepSleepTab, shallowSleepTab, soberSleepTab};
    }

    /**
     * 切换睡眠类型 左滑、右滑
     */
    private void switchSleepType(int swipeType) {
        if (sleepType == 1) {
            if (swipeType == 2) {
                sleepType = 2;
            }
        } else if (sleepType == 2) {
            if (swipeType == 1) {
                sleepType = 1;
            } else {
                sleepType = 3;
            }
        } else {
            if (swipeType == 1) {
                sleepType = 2;
            }
        }

        showSleepType(sleepType);
    }

    /**
     * 中部区域左右滑动事件处理
     */
    private void setupSwipeListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float offsetX = event.getX() - touchDownX;
                        // Threshold is 100 pixels of X movement between down and up. For example,
                        // down at 400 and up at 250 gives -150, a left swipe; up at 460 gives 60,
                        // too short to switch.
                        if (offsetX < 0 && -offsetX > 100) {
                            switchSleepType(1); //left
                            Log.d("xyc", "onTouch: left");
                        } else if (offsetX > 0 && offsetX > 100) {
                            switchSleepType(2); //right
                            Log.d("xyc", "onTouch: right");
                        } else {
                            Log.d("xyc", "onTouch: distance too short");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 根据睡眠类型展示界面UI
     */
    private void showSleepType(int sleepType) {
        // -1 means no stage is chosen, so neither the tabs nor the figures are touched.
        if (sleepType == -1) {
            return;
        }
        // Tab highlight is updated before the stage figures, and even if the stage method later
        // returns early for a null value.
        selectTab(sleepType);
        switch (sleepType) {
            case 1:
                showDeepSleep();
                break;
            case 2:
                showShallowSleep();
                break;
            case 3:
                showAwakening();
                break;
            default:
                break;
        }
    }

    /**
     * 显示深睡
     */
    private void showDeepSleep() {
        if (analysisResult == null) {
            return;
        }

        Integer deepSleep = analysisResult.getDeepSleep();
        if (deepSleep == null) {
            return;
        }
        // The division is integer division before the widening to double, so tmpH is whole hours;
        // e.g. 135 minutes gives 2 h and 15 min.
        double tmpH = deepSleep / 60; //小时
        int deepH = (int) tmpH;
        int deepM = deepSleep % 60;//分钟

        DurationTextFormatter.showDuration(deepH, deepM, sleepHourView, sleepMinuteView, hourUnitView, minuteUnitView);
        // After the formatter runs, the minute text is set again to the bare minute number; only
        // the deep stage does this.
        sleepMinuteView.setText(String.valueOf(deepM));//分钟

        double d;
        // For example, 90 of 360 minutes gives 25.0; Math.round returns a long, which is boxed to
        // Double and narrowed to int for display.
        d = (deepSleep * 1.0 * 100) / totalSleepMinutes;//百分比
        int percent = Double.valueOf(Math.round(d)).intValue();

        levelTitleView.setText(getString(R.string.sleep_deepcount));//深睡 标题
        sleepPercentView.setText(getString(R.string.sleep_percent) + percent + "%");//百分比
        // Normal ranges are fixed strings per stage, not derived from the data.
        normalRangeView.setText(getString(R.string.sleep_normal_range) + "20%-60%");//正常范围
        explainView.setText(getString(R.string.sleep_analysis_deep_tips));//解释内容

        sleepBarChart.setSleepAnalysisResult(analysisResult);
        // Chart show types run opposite to sleepType: 3 for deep, 2 for light and 1 for awake.
        sleepBarChart.setShowType(3);
    }

    /**
     * 显示浅睡
     */
    private void showShallowSleep() {
        if (analysisResult == null) {
            return;
        }
        Integer shallowSleep = analysisResult.getShallowSleep();
        if (shallowSleep == null) {
            return;
        }
        // Same whole-hour split as the deep stage, e.g. 250 minutes gives 4 h and 10 min.
        double tmpH = shallowSleep / 60;//小时
        int shallowH = (int) tmpH;
        int shallowM = shallowSleep % 60;

        DurationTextFormatter.showDuration(shallowH, shallowM, sleepHourView, sleepMinuteView, hourUnitView, minuteUnitView);

        double d;
        // For example, 250 of 360 minutes gives 69.44, rounded to 69.
        d = (shallowSleep * 1.0 * 100) / totalSleepMinutes;
        int percent = Double.valueOf(Math.round(d)).intValue();
        levelTitleView.setText(getString(R.string.sleep_lightcount));
        sleepPercentView.setText(getString(R.string.sleep_percent) + percent + "%");
        normalRangeView.setText(getString(R.string.sleep_normal_range) + "<75%");
        explainView.setText(getString(R.string.sleep_analysis_light_tips));

        sleepBarChart.setSleepAnalysisResult(analysisResult);
        sleepBarChart.setShowType(2);
    }

    /**
     * 显示清醒
     */
    private void showAwakening() {
        if (analysisResult == null) {
            return;
        }
        Integer awakening = analysisResult.getAwakening();
        // Awakening count may be null; it only affects the percent line and never stops rendering.
        Integer awakeningCount = analysisResult.getAwakeningCount();

        if (awakening == null) {
            return;
        }

        // For example, 20 minutes of wakefulness gives 0 h and 20 min, which is handed to the
        // formatter as is.
        double tmpH = awakening / 60;//小时
        int awakeH = (int) tmpH;
        int awakeM = awakening % 60;

        DurationTextFormatter.showDuration(awakeH, awakeM, sleepHourView, sleepMinuteView, hourUnitView, minuteUnitView);

        double d;
        d = (awakening * 1.0 * 100) / totalSleepMinutes;
        int percent = Double.valueOf(Math.round(d)).intValue();

        levelTitleView.setText(getString(R.string.sleep_awakening));
        normalRangeView.setText(getString(R.string.sleep_normal_range) + "<10%");

        // The count is appended only when it is present and nonzero, e.g. 6% followed by two
        // spaces, 2 and the count unit string.
        if (awakeningCount == null || awakeningCount == 0) {
            sleepPercentView.setText(getString(R.string.sleep_percent) + percent + "%");
        } else {
            sleepPercentView.setText(getString(R.string.sleep_percent) + percent + "%" + "  " + awakeningCount + getString(R.string.counttime));
        }
        explainView.setText(getString(R.string.sleep_analysis_sober_tips));

        sleepBarChart.setSleepAnalysisResult(analysisResult);
        sleepBarChart.setShowType(1);
    }

    /**
     * @param sleepType 睡眠类型
     */
    public void selectTab(int sleepType) {
        if (sleepTabs == null || sleepType == -1) {
            return;
        }

        for (int i = 0; i < sleepTabs.length; i++) {
            if (i == sleepType - 1) {
                sleepTabs[i].setSelected(true);
            } else {
                sleepTabs[i].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDeepSleep) {
            sleepType = 1;
            showSleepType(sleepType);

        } else if (id == R.id.tvShallowSleep) {
            sleepType = 2;
            showSleepType(sleepType);

        } else if (id == R.id.tvSoberSleep) {
            sleepType = 3;
            showSleepType(sleepType);

        }

    }
}
