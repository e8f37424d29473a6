/*
 * Shows one day of an exercise prescription: minutes done against the target, a status line, and a
 * heart-rate chart. onCreate looks up the views, reads the day's values from the Intent extras,
 * and then fills the views and asks the prescription manager for heart-rate data. The manager
 * answers through onHeartRates. That callback either shows the chart or falls back to the default
 * layout and revises the status text. Both steps share standardStatus, dateTime and the two minute
 * counts. The bottom exercise button shows only when the day is today's calendar date.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.utils.DateUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionHeartRateCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ViewMarginUtils;
import gz.calrovia.weidong.utils.NetworkUtils;

import java.util.Date;
import java.util.List;

public class PrescriptionDayDetailActivity extends BaseActivity implements View.OnClickListener, PrescriptionHeartRateCallback {
    private String dayId;
    private long prescriptionId;
    private long dateTime;
    private int standardResult;
    private int actualValue;
    /**
     * Read from the "isStandard" extra. Only 0, 1 and 2 are handled: 1 gives the success text, 2
     * the failure text, and 0 is judged from elapsed days and minutes. Any other value leaves
     * situationText as laid out.
     */
    private int standardStatus;
    private String imageUrl;
    private RelativeLayout rootLayout, backLayout, headerLayout, headerChildLayout, bottomLayout;
    private LinearLayout defaultLayout;
    private ImageView bgImage;
    private TextView startBigText, situationText, lengthText, titleText;
    private ProgressBar progressBar;
    private RecyclerView chartRecyclerView;
    private Button commitButton;
    /**
     * Both are replaced, not updated, on each non-empty heart-rate answer.
     */
    private HeartRateChartAdapter chartAdapter;
    private List<PrescriptionHeartRate> heartRates;

    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_day_detail);
        // Order matters: loadIntentData draws its background into rootLayout, which initViews
        // assigns, and updateViews needs the extras that loadIntentData reads.
        initViews();
        loadIntentData();
        updateViews();
    }

    /**
     * 读取 Intent 传入的数据
     */
    public void loadIntentData() {
        Intent intent = getIntent();
        dayId = intent.getStringExtra("dayId");
        // A missing extra gives 0 for the numeric fields and null for dayId and imageUrl.
        prescriptionId = intent.getLongExtra("prescriptionId", 0);
        standardResult = intent.getIntExtra("standartResult", 0);
        actualValue = intent.getIntExtra("actualValue", 0);
        standardStatus = intent.getIntExtra("isStandard", 0);
        // A millisecond timestamp, read from the "dateTitle" key.
        dateTime = intent.getLongExtra("dateTitle", 0);
        imageUrl = intent.getStringExtra("imageUrl");
        // Falls back to default_bg for the root layout's background.
        ImageUtils.loadBackground(imageUrl, rootLayout, R.drawable.default_bg);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        commitButton = (Button) findViewById(R.id.btn_exercise_commit);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_start_prescription_bottom);
        // Hidden at first; updateViews shows it again only for today's date.
        bottomLayout.setVisibility(View.GONE);
        headerLayout = (RelativeLayout) findViewById(R.id.top_header);
        headerChildLayout = (RelativeLayout) findViewById(R.id.top_header_child);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        startBigText = (TextView) findViewById(R.id.tv_start_big);
        situationText = (TextView) findViewById(R.id.tv_situation);
        lengthText = (TextView) findViewById(R.id.tv_length);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        bgImage = (ImageView) findViewById(R.id.iv_img);
        chartRecyclerView = (RecyclerView) findViewById(R.id.recycleview_chart);
        Typeface typeface = CalroviaApplication.getTypeface();
        startBigText.setTypeface(typeface);
        // Fake bold draws a bold look with the custom typeface.
        startBigText.getPaint().setFakeBoldText(true);

        backLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        chartRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chartRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With a translucent status bar the content runs under it, so the header grows to 75dp and
        // gets a top margin. After the add and clear, only the translucent-status flag stays set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 75.0f)));
            ViewMarginUtils.setMargins(mContext, headerLayout, 0, 15, 0, 0);
        } else {
            // Older platforms keep the status bar outside the content, so a 50dp header is enough.
            headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 50.0f)));
        }
    }

    /**
     * 初始化控件参数
     */
    private void updateViews() {
        progressBar.setMax(100);
        // Integer percentage: 12 of 30 minutes gives 1200 / 30 = 40. Values over the target give
        // more than 100, which ProgressBar clamps to its max.
        progressBar.setProgress(actualValue * 100 / (standardResult));
        // For example "12/30分钟".
        lengthText.setText(actualValue + "/" + standardResult + "分钟");
        // When the check reports no network, data is fetched by login user id and dayId through
        // getPrescriptionHeartRateToday. Otherwise it is fetched by dayId and prescriptionId.
        // Either way the answer arrives in onHeartRates.
        if (NetworkUtils.isNetworkUnavailable(mContext)) {
            LogicManager.getInstance().getPrescriptionManager().getPrescriptionHeartRateToday(CalroviaApplication.getLoginUserId2(), dayId, this);
        } else {
            LogicManager.getInstance().getPrescriptionManager().getPrescriptionDayHeartRate(dayId, prescriptionId, this);
        }
        //比较时间
        String timeLocalFromMillis = DateUtils.formatDay(dateTime);
        String timeStawardFromMillis = DateUtils.formatDay(System.currentTimeMillis());
        // Whole days elapsed, by integer division by 86,400,000 ms: 30 hours ago gives 1, 23 hours
        // ago gives 0. A future dateTime gives a negative count.
        Long day = (System.currentTimeMillis() - dateTime) / (1000 * 3600 * 24);
        //判断规定日达成标准
        switch (standardStatus) {
            case 0:
                // A count under 24 hours is still shown as in progress, whatever the minutes. A
                // negative count matches no branch and sets no text.
                if (day == 0) {
                    situationText.setText(getResources().getString(R.string.day_detail_title_exe));
                } else if (day > 0) {
                    // For a past day, the text shows failure only when the target was not reached.
                    if (actualValue < standardResult) {
                        situationText.setText(getResources().getString(R.string.day_detail_title_exe_fail));
                    } else {
                        situationText.setText(getResources().getString(R.string.day_detail_title_exe));
                    }
                }
                break;
            case 1:
                situationText.setText(getResources().getString(R.string.day_detail_title_success));
                break;
            case 2:
                situationText.setText(getResources().getString(R.string.day_detail_title_exe_fail));
                // A failed day hides the default placeholder layout.
                defaultLayout.setVisibility(View.GONE);
                break;
        }
        titleText.setText(DateUtils.getTitleDateFormat().format(dateTime));
        //判断底部按钮是否显示
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The check compares formatted calendar days, not elapsed hours, so the button shows only
        // on the same date.
        if (timeLocalFromMillis.equals(timeStawardFromMillis)) {
            bottomLayout.setVisibility(View.VISIBLE);
            // The 73dp bottom margin keeps the chart clear of the visible bottom bar.
            params.setMargins(DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 73));
            params.addRule(RelativeLayout.BELOW, rootLayout.getId());
            chartRecyclerView.setLayoutParams(params);
        } else {
            bottomLayout.setVisibility(View.GONE);
            // With no bottom bar, the chart's bottom margin is 0.
            params.setMargins(DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 15), 0);
            params.addRule(RelativeLayout.BELOW, rootLayout.getId());
            chartRecyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Reports the click, closes this screen, and then opens the exercise screen, so back
            // does not return here.
            case R.id.btn_exercise_commit:
                // 锻炼按钮点击统计
                LogicManager.getInstance().getReportManager().addCommonEventReport(mContext, true, true, "do_exercise_click", null, null, null, null);
                finish();
                startActivity(StartExercisingActivity.newIntent(mContext));
                break;
        }
    }

    @Override
    public void onHeartRates(List<PrescriptionHeartRate> heartRates) {
        // Any non-null, non-empty list shows the chart and hides the placeholder. A new adapter is
        // built for each call.
        if (heartRates != null && heartRates.size() > 0) { // 有点数据显示，不显示默认页
            this.heartRates = heartRates;
            chartRecyclerView.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.INVISIBLE);
            chartAdapter = new HeartRateChartAdapter(mContext, this.heartRates);
            chartRecyclerView.setAdapter(chartAdapter);
        } else { // 没点数据显示默认页
            // A null or empty answer shows the placeholder first. The status branches below may
            // then hide it again.
            defaultLayout.setVisibility(View.VISIBLE);
            chartRecyclerView.setVisibility(View.INVISIBLE);
            if (standardStatus == 2) {
                // Only an empty list hides the placeholder for a failed day; a null list keeps it
                // visible.
                if (heartRates != null && heartRates.size() == 0) {
                    defaultLayout.setVisibility(View.GONE);
                }
                situationText.setText(getResources().getString(R.string.day_detail_title_exe_fail));
            } else if (standardStatus == 1) {
                situationText.setText(getResources().getString(R.string.day_detail_title_success));
                defaultLayout.setVisibility(View.GONE);
            } else {
                // Same whole-day count as in updateViews. Under 24 hours can still fall on
                // yesterday's date, so the formatted dates are compared as well.
                Long day1 = (System.currentTimeMillis() - dateTime) / (1000 * 3600 * 24);
                if (day1 == 0) {
                    // Under 24 hours but on a different date: not started, and the exercise button
                    // is hidden.
                    if (!DateUtils.format(DateUtils.getDefaultFormat(), new Date()).equals(DateUtils.format(DateUtils.getDefaultFormat(), new Date(dateTime)))) {
                        situationText.setText(getResources().getString(R.string.day_detail_title_no_exe));
                        startBigText.setText("本次锻炼未开始");
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        // Today with no data yet: in progress, and the exercise button stays
                        // reachable.
                        situationText.setText(getResources().getString(R.string.day_detail_title_exe));
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A day at least 24 hours old, or a future one, with no data is shown as not
                    // started.
                    situationText.setText(getResources().getString(R.string.day_detail_title_no_exe));
                    startBigText.setText("本次锻炼未开始");
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(String msg, int code) {
    }

}
