/*
 * Shows a sample sleep report from a bundled JSON asset, with no connected device, and offers
 * buttons to buy or connect one. onCreate inflates the layout, initViews looks up the widgets, and
 * loadData parses the asset into sleepResult. loadData then builds the morning-pulse entry and the
 * list of DayParam metrics in items. That list feeds the summary card, the three-column metric
 * grid and the score text. Tapping a metric reports an event and opens the sleep appraisal page
 * for that metric's type, or the example resting heart rate page for the pulse tile.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrovia.base.TimeFormatter;
import com.calrovia.base.utils.DensityUtils;
import com.calrovia.component.sleep.analysis.ScoreDetail;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.mine.YouzanActivity;
import gz.calrovia.weidong.ui.view.bar.HorizontalProgressBar;
import gz.calrovia.weidong.ui.view.chart.SleepDetailsChartView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.FormatUtils;
import gz.calrovia.weidong.utils.LocaleUtils;
import gz.calrovia.weidong.utils.SpanStyle;
import gz.calrovia.weidong.utils.SpannableText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 睡眠示例页
 */
public class SleepExampleActivity extends BaseActivity implements View.OnClickListener {
    private TextView modifyTimeView;
    private TextView scoreView;
    private TextView scoreTitleView;
    private TextView scoreDetailView;
    private TextView restingView;
    private TextView restingStatusView;
    private HorizontalProgressBar scoreProgressBar;
    private TextView sleepTimeStatusView;
    private TextView sleepTimeView;
    private TextView deepTimeView;
    private TextView shallowTimeView;
    private TextView remTimeView;
    //心率
    private SleepDetailsChartView sleepChartView;

    /**
     * Parsed sample result. Every DayParam evaluation, summary and score method reads it, so it
     * must be set before buildItems or bindScore run.
     */
    private SleepAnalysisResult sleepResult;

    //评分卡片
    private View scoreSumView;
    /**
     * Forced to false in initViews, so the resting-rate text inside the separate card is filled
     * only when this is true at layoutItems time.
     */
    private boolean showResting = true;
    private View silentHeartRateView;

    /**
     * Beats per minute used both for the pulse value text and to choose its status and color.
     */
    private int heartRate = 65;

    //静息心率
    DayParam pulseParam;

    /**
     * Metric entries in display order. Index 0 is always total sleep time and goes to the summary
     * card, not the grid; buildDetailText searches this list by type.
     */
    private List<DayParam> items = new ArrayList<>();

    //3列body容器
    private LinearLayout column1;
    private LinearLayout column2;
    private LinearLayout column3;

    public static Intent newIntent(Context context) {
        return new Intent(context, SleepExampleActivity.class);
    }


    @Override
    protected void initHeader() {
        setHeader_Title(R.string.sleep_title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout must be set before initViews, because every findViewById there
        // resolves against it.
        setCenterView(R.layout.activity_sleep_example);

        // initViews must run before loadData, which writes into the views it looks up.
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports the purchase tap, then opens the shop page in the in-app web activity with
            // an empty title argument.
            case R.id.btn_buy_device:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_devicepurchase_click");
                String url = "https://shop.example/v2/goods/demo";
                startActivity(YouzanActivity.newIntent(mContext, "", url));
                break;
            case R.id.btn_relate_device:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_connect_click");
                startActivity(DeviceConnectMenuActivity.newIntent(mContext));
                break;
            // The summary card's sleep-time row opens the appraisal page with type 1, the same
            // type the grid listener reports as the duration label.
            case R.id.llSleepTimeItem:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_durationlabel_click");
                openAppraise(1);
                break;
            case R.id.rlSilentHeartRate:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_morningpulselabel_click");
                startActivity(SilentHeartRateActivity.createExampleIntent(mContext));
                break;
        }
    }

    /**
     * Only looks up views and attaches listeners. All content comes later from loadData, and the
     * two device buttons, the summary row and the silent heart rate card route to onClick.
     */
    private void initViews() {
        scoreProgressBar = findViewById(R.id.hpb_sleep);
        scoreProgressBar.setBackgroundHeight(FormatUtils.dp2px(this, 3));

        modifyTimeView = findViewById(R.id.tv_modify_time);
        // The label is built as the title plus a trailing " >" and starts hidden; buildItems later
        // sets its visibility from the wake time.
        modifyTimeView.setText(R.string.sleep_updatetime_title);
        modifyTimeView.setVisibility(View.GONE);
        modifyTimeView.append(" >");
        findViewById(R.id.llSleepTimeItem).setOnClickListener(this);

        sleepTimeStatusView = findViewById(R.id.tvSleepTimeParamStatus);
        sleepTimeView = findViewById(R.id.tvSleepTime);
        deepTimeView = findViewById(R.id.tvDeepTime);
        shallowTimeView = findViewById(R.id.tvShallowTime);
        remTimeView = findViewById(R.id.tvRemTime);


        showResting = false;
        scoreSumView = findViewById(R.id.rlScoreSum);
        scoreView = findViewById(R.id.tvScore);
        scoreTitleView = findViewById(R.id.tvScoreContent1);
        scoreDetailView = findViewById(R.id.tvScoreContent2);
        restingView = findViewById(R.id.tvResting);
        restingStatusView = findViewById(R.id.tvRestingStatus);
        findViewById(R.id.rlFeed).setOnClickListener(this);


        silentHeartRateView = findViewById(R.id.rlSilentHeartRate);
        silentHeartRateView.setOnClickListener(this);

        findViewById(R.id.btn_relate_device).setOnClickListener(this);
        findViewById(R.id.btn_buy_device).setOnClickListener(this);

        sleepChartView = findViewById(R.id.sleepHeartView);
        // Binding the chart before setSleepData and setHeartRateData are called in loadData.
        sleepChartView.setBindChart(true);

        column1 = findViewById(R.id.llItem1);
        column2 = findViewById(R.id.llItem2);
        column3 = findViewById(R.id.llItem3);
    }

    /**
     * If the asset read or parse throws, the page closes at once and nothing is bound. Otherwise
     * the steps run in a fixed order. pulseParam must exist before buildItems, because layoutItems
     * may append it to the grid. bindScore runs last because buildDetailText searches the finished
     * items list.
     */
    private void loadData() {
        try {
            String contents = FormatUtils.readAsset(mContext, "example/example_sleep_data.json");
            sleepResult = JSON.parseObject(contents, SleepAnalysisResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        //心跳
        SpannableText pulseText = new SpannableText(String.valueOf(heartRate), new SpanStyle())
                .append(getString(R.string.maf_heart_hints), new AbsoluteSizeSpan(FormatUtils.sp2px(this, 12)));

        // With showValue true this constructor skips the evaluation lookup, so status and level
        // come only from the setStatus call on the next line. There, level holds a color int
        // rather than a 1–3 grade.
        pulseParam = new DayParam(HeartLevelUtils.TYPE_MORNING_PULSE, getStringById(R.string.morning_pulse), pulseText, true);
        pulseParam.setStatus(HeartLevelUtils.getPulseStatus(heartRate), HeartLevelUtils.getPulseColor(heartRate));

        buildItems();
        loadHeartRateChart();
        bindScore();
    }


    /**
     * Feeds the chart a fixed series of per-sample heart rates between a fixed start and end time
     * string, and resets heartRate to the same 65 used for the pulse tile.
     */
    private void loadHeartRateChart() {
        heartRate = 65;
        sleepChartView.setHeartRateData("2019-04-28 22:59:59", "2019-04-29 06:19:59",
                new int[]{65,62,61,61,61,62,61,61,61,63,62,63,64,63,64,63,63,62,63,61,62,62,60,60,61,60,60,61,61,61,60,60,60,59,59,62,62,62,60,60,59,58,60,68,59,59,59,61,61,61,61,57,57,57,58,61,61,57,57,58,56,57,58,59,60,61,61,58,59,53,65,59,59,59,60,62,61,61,61,61,66,67,64,63,61,65,68,72,70});
    }

    /**
     * A score of 0 hides the whole score card. Otherwise the progress bar is clamped to 0..100, so
     * 130 shows 100 while the text still reads 130. Title and detail prefer the texts stored in
     * the result and fall back to locally built ones. A malformed score-detail JSON leaves the
     * detail empty.
     */
    private void bindScore() {
        int score = sleepResult.getScore();
        if (score == 0) {
            scoreSumView.setVisibility(View.GONE);
        } else {
            scoreSumView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(score));
            scoreProgressBar.setProgress(score > 0 ? (score > 100 ? 100 : score) : 0);
            if (!TextUtils.isEmpty(sleepResult.getCommentTitle())) {
                scoreTitleView.setText(sleepResult.getCommentTitle());
            } else {
                scoreTitleView.setText(scoreComment());
            }

            if (TextUtils.isEmpty(sleepResult.getCommentDetail())) {
                try {
                    scoreDetailView.setText(buildScoreDetail());
                } catch (JSONException e) {
                    e.printStackTrace();
                    scoreDetailView.setText("");
                }
            } else {
                scoreDetailView.setText(sleepResult.getCommentDetail());
            }
        }
    }


    /**
     * 构建睡眠评分详情
     */
    private String buildScoreDetail() throws JSONException {
        // Returns "" when there is no score-detail JSON. For top level "4" only the explanation of
        // the highlighted metric is used. Any other level, including empty, prefixes its title,
        // value and status. The metric is chosen by the item type that ScoreDetail.parse reads
        // from the JSON.
        String topValue = sleepResult.getTopLevelValue();

        String scoreDetailDTO = sleepResult.getScoreDetailDto();
        if (TextUtils.isEmpty(scoreDetailDTO)) {
            return "";
        }
        JSONObject object = new JSONObject(scoreDetailDTO);

        StringBuilder stringBuilder = new StringBuilder();
        if ("4".equalsIgnoreCase(topValue)) {
            stringBuilder.append(buildDetailText(ScoreDetail.parse(object, false).getItemType(), false));
        } else {
            stringBuilder.append(buildDetailText(ScoreDetail.parse(object, true).getItemType(), true));
        }
        return stringBuilder.toString();
    }

    /**
     * 根据参数类型获取参数详情
     *
     * @param type
     * @param value true：标题、数值、状态加详情    false：仅详情
     */
    private String buildDetailText(int type, boolean value) {
        // Takes the first entry with a matching type. A type absent from items, such as REM when
        // its rate rounds to 0, yields "".
        DayParam param = null;
        for (DayParam d : items) {
            if (d.type == type) {
                param = d;
                break;
            }
        }
        if (param == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Builds "title<sep>value, status. detail", using full-width Chinese punctuation in a
        // Chinese locale. The status is lower-cased so it reads mid-sentence; this assumes status
        // is non-null for that type.
        if (value) {
            stringBuilder.append(param.title);
            stringBuilder.append(AppUnitStrings.getUnitSeparator());
            stringBuilder.append(param.value);
            if (CalroviaApplication.isChineseLocale()) {
                stringBuilder.append("，");
            } else {
                stringBuilder.append(", ");
            }

            stringBuilder.append(param.status.toLowerCase());
            if (CalroviaApplication.isChineseLocale()) {
                stringBuilder.append("。");
            } else {
                stringBuilder.append(". ");
            }

            stringBuilder.append(param.detail);
            return stringBuilder.toString();
        }
        return param.detail;
    }

    /**
     * 根据分数获取评价等级（1-4）
     *
     * @param defaultValue
     */
    private String scoreLevel(String defaultValue) {
        // Maps the score to a level string by thresholds: 80+ gives "4", 70–79 "3", 60–69 "2",
        // anything lower "1". For example, 75 gives "3". The passed value is returned only if
        // reading the score throws.
        try {
            int s = sleepResult.getScore();
            if (s >= 80) {
                defaultValue = "4";
            } else if (s >= 70) {
                defaultValue = "3";
            } else if (s >= 60) {
                defaultValue = "2";
            } else {
                defaultValue = "1";
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }


    /**
     * An empty top level from the result is replaced by the level derived from the score. A level
     * outside "1".."4" falls through to an empty string.
     */
    private String scoreComment() {
        String topValue = sleepResult.getTopLevelValue();
        if (TextUtils.isEmpty(topValue)) {
            topValue = scoreLevel(topValue);
        }

        StringBuilder builder = new StringBuilder();
        if ("4".equalsIgnoreCase(topValue)) {
            return getStringById(R.string.sleep_score_4);
        } else if ("3".equalsIgnoreCase(topValue)) {
            return getStringById(R.string.sleep_score_3);
        } else if ("2".equalsIgnoreCase(topValue)) {
            return getStringById(R.string.sleep_score_2);
        } else if ("1".equalsIgnoreCase(topValue)) {
            return getStringById(R.string.sleep_score_1);
        }

        return builder.toString();
    }

    /**
     * 构建参数
     */
    private void buildItems() {
        // Shows the update label only when the wake time falls on today's date.
        modifyTimeView.setVisibility(DateUtils.isToday(sleepResult.getRealWakeTime()) ? View.VISIBLE : View.INVISIBLE);
        placeholder();
        sleepChartView.setSleepData("", sleepResult);
        //隐藏日期
        sleepChartView.setDateVisible(false);

        Integer deepDuration = sleepResult.getDeepSleep();
        Integer lightDuration = sleepResult.getShallowSleep();
        Integer awakeDuration = sleepResult.getAwakening();
        // A missing REM duration counts as 0, but deep, light and awake are unboxed directly, so
        // the result must supply them.
        int remDruation2 = sleepResult.getRemDuration() != null ? sleepResult.getRemDuration() : 0;
        // Total sleep excludes awake time. For example, 90 deep + 240 light + 60 REM = 390
        // minutes, which gives 6 h 30 min.
        int duration = deepDuration + lightDuration + remDruation2;

        double deepRate = deepDuration;
        double remRate = remDruation2;

        int sleepHours = duration / 60;
        int sleepMinute = duration % 60;

        int awakeHours = awakeDuration / 60;
        int awakeMinute = awakeDuration % 60;

        // Deep and REM are rounded to whole percents and light takes the remainder, so the three
        // always add up to exactly 100. With the numbers above, 23.08 rounds to 23 and 15.38 to
        // 15, leaving light at 62. A zero total gives NaN, which Math.round turns into 0, so light
        // shows 100.
        deepRate = deepRate * 1.0 * 100 / duration;
        remRate = remRate * 1.0 * 100 / duration;
        deepRate = Double.valueOf(Math.round(deepRate));
        remRate = Double.valueOf(Math.round(remRate));
        double lightRate2 = 100 - deepRate - remRate;

        // Clearing first keeps a rebuild from stacking duplicate entries. The list order here
        // fixes the grid order and index 0 for the summary.
        items.clear();
        items.add(new DayParam(HeartLevelUtils.TYPE_SLEEP_TIME, getStringById(R.string.sleep_time), formatDuration(sleepHours, sleepMinute)));
        items.add(new DayParam(HeartLevelUtils.TYPE_DEEP_SLEEP, getStringById(R.string.sleep_deeppercent_text), formatPercent((int) deepRate)));
        items.add(new DayParam(HeartLevelUtils.TYPE_LIGHT_SLEEP, getStringById(R.string.sleep_lightpercent_text), formatPercent((int) lightRate2)));
        items.add(new DayParam(HeartLevelUtils.TYPE_AWAKE, getStringById(R.string.sleep_awakening), formatDuration(awakeHours, awakeMinute)));
        // REM gets a tile, and the chart its legend marker, only when its rounded share is above
        // 0.
        if (remRate > 0) {
            items.add(new DayParam(HeartLevelUtils.TYPE_REM, getStringById(R.string.s_sleep_rem), formatPercent((int) remRate)));
            sleepChartView.setRemIndicatorVisible(true);
        } else {
            sleepChartView.setRemIndicatorVisible(false);
        }
        items.add(new DayParam(HeartLevelUtils.TYPE_BEDTIME, getStringById(R.string.sleep_gotosleeptime_text), formatTime(sleepResult.getRealSleepTime())));
        items.add(new DayParam(HeartLevelUtils.TYPE_WAKE_TIME, getStringById(R.string.sleep_getuptime_text), formatTime(sleepResult.getRealWakeTime())));

        bindSleepSummary(items.get(0));
        layoutItems(items);
    }


    /**
     * Rebuilds the grid from scratch on each call. The list passed in is the items field itself,
     * so the pulse removal and addition below change items too.
     */
    private void layoutItems(List<DayParam> items) {
        column1.removeAllViews();
        column2.removeAllViews();
        column3.removeAllViews();

        LinearLayout.LayoutParams layPams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(78));
        LinearLayout.LayoutParams layPams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8));


        //将晨脉从items中过滤
        for (DayParam param : items) {
            if (param.type == HeartLevelUtils.TYPE_MORNING_PULSE) {
                items.remove(param);
                break;
            }
        }

        // Without REM there are 6 entries, so the pulse fills the seventh slot and the separate
        // resting heart rate card is hidden. With REM the grid is already full at 7, so the card
        // is shown instead. Either way the grid holds six tiles in two rows.
        if (items.size() < 7 && pulseParam != null) {
            items.add(pulseParam);
            silentHeartRateView.setVisibility(View.GONE);
        } else {
            silentHeartRateView.setVisibility(View.VISIBLE);
            if (showResting && pulseParam != null) {
                restingStatusView.setVisibility(View.VISIBLE);
                restingView.setText(pulseParam.value);
                restingStatusView.setText(pulseParam.status);
                restingStatusView.setTextColor(pulseParam.level);
                // mutate gives this view its own drawable state, so changing the stroke does not
                // recolor other views that share the same background resource.
                GradientDrawable drawable = (GradientDrawable) restingStatusView.getBackground();
                drawable.mutate();
                drawable.setStroke(DensityUtils.dp2px(1), pulseParam.level);
            }
        }

        // Starts at 1 because entry 0 is already shown in the summary card.
        for (int i = 1; i < items.size(); i++) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sleep_day_params, null, false);
            TextView titleView = itemView.findViewById(R.id.tvTitle);
            TextView valView = itemView.findViewById(R.id.tvSubTitle);
            TextView statusView = itemView.findViewById(R.id.tvParamStatus);

            DayParam param = items.get(i);
            // The type tag is what itemClickListener reads to decide which page to open.
            itemView.setTag(param.type);
            itemView.setOnClickListener(itemClickListener);
            titleView.setText(param.title);
            if (!TextUtils.isEmpty(param.value)) {
                statusView.setVisibility(View.VISIBLE);
                valView.setText(param.value);

                statusView.setText(param.status);

                statusView.setBackgroundResource(R.drawable.sleep_bg_low);
                GradientDrawable drawable = (GradientDrawable) statusView.getBackground();
                drawable.mutate();

                // For the pulse tile, level is already a color. For the others, level 3 uses the
                // high color, 1 the low color and anything else the normal color.
                if (param.type == HeartLevelUtils.TYPE_MORNING_PULSE) {
                    statusView.setTextColor(param.level);
                    drawable.setStroke(DensityUtils.dp2px(1), param.level);
                } else if (param.level == 3) {
                    int color = ContextCompat.getColor(mContext, R.color.sleep_high);
                    statusView.setTextColor(color);
                    drawable.setStroke(DensityUtils.dp2px(1), color);
                } else if (param.level == 1) {
                    int color = ContextCompat.getColor(mContext, R.color.sleep_low);
                    drawable.setStroke(DensityUtils.dp2px(1), color);
                    statusView.setTextColor(color);
                } else {
                    int color = ContextCompat.getColor(mContext, R.color.sleep_nomal);
                    drawable.setStroke(DensityUtils.dp2px(1), color);
                    statusView.setTextColor(color);
                }

            } else {
                statusView.setVisibility(View.GONE);
                valView.setText("- -");
            }

            View bottomSpaceView = new View(mContext);
            bottomSpaceView.setBackgroundColor(Color.TRANSPARENT);

            // Tile i goes to column i % 3, mapped so 1 is the first column, 2 the second and 0 the
            // third; row is (i-1)/3. Tiles 1–3 form row 0 and each gets an 8dp spacer below it.
            // Tiles 4–6 form row 1 and get none.
            int columnNum = i % 3;
            int row = (i - 1) / 3;

            if (columnNum == 1) {
                column1.addView(itemView, layPams);
                if (row == 0)
                    column1.addView(bottomSpaceView, layPams2);

            } else if (columnNum == 2) {
                column2.addView(itemView, layPams);
                if (row == 0)
                    column2.addView(bottomSpaceView, layPams2);
            } else {
                column3.addView(itemView, layPams);
                if (row == 0)
                    column3.addView(bottomSpaceView, layPams2);
            }

        }

    }

    /**
     * One grid or summary metric: display title, formatted value, status text, level and
     * explanation text. It is an inner class because evaluation reads the enclosing sleepResult.
     */
    public class DayParam {
        /**
         * @see HeartLevelUtils
         */
        int type;
        String title;
        CharSequence value;
        String status;
        int level;

        private String detail;

        /**
         * Looks up a three-element evaluation for the type: status, level as a numeric string, and
         * detail. A non-numeric level makes parseInt throw.
         */
        public DayParam(int type, String title, CharSequence value) {
            this.title = title;
            this.type = type;
            this.value = value;
            String[] r = HeartLevelUtils.getParamEvaluation(this.type, sleepResult);
            this.status = r[0];
            this.level = Integer.parseInt(r[1]);
            this.detail = r[2];
        }

        /**
         * showValue true skips the evaluation and leaves status, level and detail unset until
         * setStatus.
         */
        public DayParam(int type, String title, CharSequence value, boolean showValue) {
            this.title = title;
            this.type = type;
            this.value = value;
            if (!showValue) {
                String[] r = HeartLevelUtils.getParamEvaluation(this.type, sleepResult);
                this.status = r[0];
                this.level = Integer.parseInt(r[1]);
                this.detail = r[2];
            }
        }

        //静息心率
        public void setStatus(String status, int level) {
            this.status = status;
            this.level = level;
        }
    }

    /**
     * Handles grid tile taps by their type tag. Tag 19 opens the example silent heart rate page
     * and returns. Tags 1–6 report a label-specific event first. Every other numeric tag,
     * including types with no event case, still opens the appraisal page with that tag as its
     * type.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Number) {
                int index = (int) v.getTag();
                if (index == 19) {
                    AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_morningpulselabel_click");
                    startActivity(SilentHeartRateActivity.createExampleIntent(mContext));
                    return;
                }
                switch (index) {
                    case 1:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_durationlabel_click");
                        break;
                    case 2:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_deepsleeplabel_click");
                        break;
                    case 3:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_lightsleeplabel_click");
                        break;
                    case 4:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_awakelabel_click");
                        break;
                    case 5:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_bedtimelabel_click");
                        break;
                    case 6:
                        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_waketimelabel_click");
                        break;
                }

                openAppraise((int) v.getTag());
            }

        }
    };

    /**
     * Closes the page when no result was loaded. Otherwise it opens the appraisal page with the
     * metric type, the sample result and the example title string.
     */
    private void openAppraise(int type) {
        if (sleepResult == null) {
            finish();
            return;
        }
        Date now = new Date(System.currentTimeMillis());
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(now);

        Calendar ca2 = Calendar.getInstance();
        if (ca1.get(Calendar.YEAR) != ca2.get(Calendar.YEAR)) {
            TimeFormatter.format(now, LocaleUtils.getDatePattern());
        } else {
            DateUtils.formatShortDate(now);
        }

        startActivity(SleepAppraiseH5Activity.newIntent(mContext, type, sleepResult, getStringById(R.string.s_sleep_example)));
    }


    /**
     * 绑定睡眠时长摘要，状态颜色按等级区分
     */
    private void bindSleepSummary(DayParam param) {

        // Shows the total duration from entry 0, then deep and light durations as hours and
        // minutes, each behind a gray label span.
        sleepTimeView.setText(param.value);

        int deepHour = sleepResult.getDeepSleep() / 60;
        deepTimeView.setText(new SpannableText(getStringById(R.string.sleep_deep), new ForegroundColorSpan(Color.parseColor("#414141"))));
        deepTimeView.append(String.format(" %s", formatDuration(deepHour, sleepResult.getDeepSleep() % 60)));
        shallowTimeView.setText(new SpannableText(getStringById(R.string.sleep_light), new ForegroundColorSpan(Color.parseColor("#414141"))));
        shallowTimeView.append(String.format(" %s", formatDuration(sleepResult.getShallowSleep() / 60, sleepResult.getShallowSleep() % 60)));

        // The REM line is set and shown only for a positive REM duration; otherwise it keeps the
        // layout's own visibility.
        if (sleepResult.getRemDuration() != null && sleepResult.getRemDuration() > 0) {
            remTimeView.setVisibility(View.VISIBLE);
            remTimeView.setText(new SpannableText(getStringById(R.string.s_sleep_rem_simple), new ForegroundColorSpan(Color.parseColor("#414141"))));
            remTimeView.append(String.format(" %s", formatDuration(sleepResult.getRemDuration() / 60, sleepResult.getRemDuration() % 60)));
        }

        sleepTimeStatusView.setText(param.status);

        sleepTimeStatusView.setBackgroundResource(R.drawable.sleep_bg_low);
        GradientDrawable drawable = (GradientDrawable) sleepTimeStatusView.getBackground();
        drawable.mutate();

        // Grades map to colors the same way as in the grid: 3 is high, 1 is low, and anything else
        // is normal.
        int color;
        if (param.level == 3) {
            color = ContextCompat.getColor(mContext, R.color.sleep_high);
        } else if (param.level == 1) {
            color = ContextCompat.getColor(mContext, R.color.sleep_low);
        } else {
            color = ContextCompat.getColor(mContext, R.color.sleep_nomal);
        }
        sleepTimeStatusView.setTextColor(color);
        drawable.setStroke(DensityUtils.dp2px(1), color);

    }


    /**
     * Numbers use the default style and the unit words are 12sp. Zero hours gives only minutes,
     * such as "45 min". Otherwise the result reads like "6 h 30 min", including "7 h 0 min".
     */
    public CharSequence formatDuration(int hours, int minute) {
        if (hours == 0) {
            return new SpannableText(String.valueOf(minute), new SpanStyle())
                    .append(AppUnitStrings.getUnitSeparator() + getStringById(R.string.minute), new AbsoluteSizeSpan(FormatUtils.sp2px(mContext, 12)));
        } else {
            return new SpannableText(String.valueOf(hours), new SpanStyle())
                    .append(AppUnitStrings.getUnitSeparator() + getStringById(R.string.hour) + AppUnitStrings.getUnitSeparator(), new AbsoluteSizeSpan(FormatUtils.sp2px(mContext, 12)))
                    .append(String.valueOf(minute), new SpanStyle())
                    .append(AppUnitStrings.getUnitSeparator() + getStringById(R.string.minute), new AbsoluteSizeSpan(FormatUtils.sp2px(mContext, 12)));
        }
    }

    /**
     * Formats epoch milliseconds as a 24-hour clock time, such as 23:05.
     */
    public CharSequence formatTime(long time) {
        return new SpannableText(TimeFormatter.formatMillis(time, "HH:mm"), new SpanStyle());
    }


    /**
     * The number keeps the default size and the percent sign is drawn at 12sp, so 23 shows as
     * "23%".
     */
    public CharSequence formatPercent(int sleepRate) {
        return new SpannableText(String.valueOf(sleepRate), new SpanStyle())
                .append("%", new AbsoluteSizeSpan(FormatUtils.sp2px(mContext, 12)));
    }


    private void placeholder() {
    }
}
