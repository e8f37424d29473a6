/*
 * Shows one day's step detail. The date from the intent becomes the title and the day whose totals
 * are requested from the step manager. The StepTotalRecordListener callback then fills the total,
 * the tip line, the per-source rows, the target-reached icon and the bar chart. Flags read in
 * initSettings decide which labels and rows initView shows. The record rows are reused, so one row
 * may show device, phone or activity-equivalent steps, depending on which sources have steps.
 * Header share clicks and the equality-explain text both go through onClick.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.manager.StepTotalRecordListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.step.StepDayBarChart;
import gz.calrovia.weidong.ui.chart.step.StepTotals;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.StepEquivalentHelper;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 每日的步数的详细界面
 */

public class StepItemActivity extends BaseActivity implements View.OnClickListener, StepTotalRecordListener {
    private LinearLayout stepTipLayout;
    private LinearLayout chartTipLayout;
    private TextView equalityExplainButton;
    private StepDayBarChart stepDayChart;

    private View centerDataLayout;
    private ImageView targetReachIcon;//是否达标的图标
    private TextView deviceRecordText;
    private TextView deviceNameText;
    private TextView mobileRecordText;
    private TextView equalityRecordText;
    private NumberTextView totalStepText;//累积步数
    private ImageView activityStepIcon;
    private TextView activityStepText;
    private TextView stepTipsText1;
    private TextView stepTipsText2;
    private TextView mobileLabel;
    private TextView equalityLabel;

    private View deviceRecordLayout;
    private View mobileRecordLayout;
    private View equalityRecordLayout;
    private View stepRecordDetailLayout;
    private View xLabelLayout;
    private View deviceRecordRow;
    private View mobileRecordRow;
    private View equalityRecordRow;

    private boolean equalityEnabled = false;
    private boolean mobileStepEnabled = false;
    /**
     * True when the logged-in user has a bound device. It picks the phone row label here and, in
     * updateRecordDetail, which row arrangement is used.
     */
    private boolean mobileSourceLabel = true;
    /**
     * Set only by showActivityEquivalentStep: true after it showed the question-mark state, false
     * after it showed the number. It keeps its previous value when that method hides the row. The
     * explain button opens web help while it is true and the equality explanation otherwise.
     */
    private boolean helpEnabled;

    private Date measureDate;

    /**
     * Copied from the intent in initIntentData; stepStateValue and targetTypeValue stay 0 when the
     * state or its fields are null.
     */
    private StepState stepState;
    private int stepStateValue;
    private int targetTypeValue;

    private TextView deviceLabel;
    private TextView mobileLabelText;
    private TextView activityLabelText;
    private TextView deviceValueText;
    private TextView mobileValueText;
    private TextView equalityValueText;
    private ImageView deviceStepIcon;
    private ImageView mobileStepIcon;
    private ImageView activityIconView;
    /**
     * Limits the chart tap event to one report; onResume clears it, so each return to the screen
     * can report it again.
     */
    private boolean chartEventReported = false;

    @Override
    protected void onResume() {
        super.onResume();
        chartEventReported = false;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.step_no_data_bg_color_start);
        setHeader_RightImage(R.mipmap.ic_share_white);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        // Header right-button clicks reach onClick as R.id.layout_right.
        setHeader_RightClickListener(this);
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.btn_back);
        setTitleBarStateColor(R.color.step_no_data_bg_color_start);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCenterView(R.layout.step_item);
        // Order matters: initView reads the flags set by initSettings, and initIntentData requests
        // the record whose callback writes into the views that initView found.
        initSettings();
        initView();
        initIntentData();
    }

    private void initSettings() {
        this.equalityEnabled = LogicServices.getInstance().getStepManager().isStepEquivalentOpen(this);
        this.mobileStepEnabled = LogicServices.getInstance().getStepManager().isMobileStepOpen(this);
        this.mobileSourceLabel = BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId2());
    }

    private void initView() {
        stepDayChart = (StepDayBarChart) findViewById(R.id.stepDayChart);
        stepDayChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!chartEventReported) {
                    addEventReport("eqstep_chartrectangle_click");
                    chartEventReported = true;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        this.xLabelLayout = findViewById(R.id.rlXlabel);
        this.stepTipLayout = (LinearLayout) findViewById(R.id.llStepTip);
        this.chartTipLayout = (LinearLayout) findViewById(R.id.step_item_layout);
        this.equalityExplainButton = (TextView) findViewById(R.id.tvStepEqualityExplain);
        equalityExplainButton.setOnClickListener(this);
        this.centerDataLayout = findViewById(R.id.step_center_data);
        targetReachIcon = (ImageView) findViewById(R.id.ivTargetReach);
        deviceRecordText = (TextView) findViewById(R.id.tvDeviceRecord);
        deviceNameText = (TextView) findViewById(R.id.tvDevice);

        mobileLabel = (TextView) findViewById(R.id.tvMobile);
        // With a bound device the phone row uses step_mobile_record_text; without one it uses
        // step_mobile_source_record.
        if (mobileSourceLabel) {
            mobileLabel.setText(R.string.step_mobile_record_text);
        } else {
            mobileLabel.setText(R.string.step_mobile_source_record);
        }
        deviceRecordLayout = findViewById(R.id.llDeviceRecord);
        mobileRecordText = (TextView) findViewById(R.id.tvMobileRecord);
        equalityRecordText = (TextView) findViewById(R.id.tvEqualityRecord);
        activityStepText = (TextView) findViewById(R.id.tvActivityStep);
        stepRecordDetailLayout = findViewById(R.id.llStepRecordDetail);
        mobileRecordLayout = findViewById(R.id.llMobileRecord);
        stepTipsText1 = (TextView) findViewById(R.id.tvStepTips1);
        // Shows the pedometer tip with zero distance and calories until updateStepTips replaces it
        // with the day's values.
        String stepString = getStringById(R.string.pedometer);
        UnitUtil.showDistanceAndCalories(stepTipsText1, stepString, 0,0f);


        stepTipsText2 = (TextView) findViewById(R.id.tvStepTips2);
        // A random tip is picked each time the screen is created; it is visible only when
        // equivalent steps are on.
        stepTipsText2.setText(StepEquivalentHelper.randomStepEquivalentTip(this));

        if (equalityEnabled) {
            stepTipsText2.setVisibility(View.VISIBLE);
        } else {
            stepTipsText2.setVisibility(View.GONE);
        }

        totalStepText = (NumberTextView) findViewById(R.id.tvTotalStep);
        equalityLabel = (TextView) findViewById(R.id.tvStepEquality);
        equalityRecordLayout = findViewById(R.id.llEqualityRecord);
        if (equalityEnabled) {
            equalityLabel.setText(getStringById(R.string.equality_step));
            equalityExplainButton.setVisibility(View.VISIBLE);
            equalityRecordLayout.setVisibility(View.VISIBLE);
        } else {
            equalityLabel.setText(getStringById(R.string.step_item));
            equalityExplainButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            equalityRecordLayout.setVisibility(View.INVISIBLE);
        }
        activityStepIcon = (ImageView) findViewById(R.id.ivActivityStepIcon);

        //初始化控件
        deviceRecordRow = findViewById(R.id.llDeviceRecord);
        // These look up the same ids as fields found above, such as llDeviceRecord, tvDevice and
        // tvMobile. updateRecordDetail works through these names.
        mobileRecordRow = findViewById(R.id.llMobileRecord);
        equalityRecordRow = findViewById(R.id.llEqualityRecord);

        deviceLabel = (TextView) findViewById(R.id.tvDevice);
        mobileLabelText = (TextView) findViewById(R.id.tvMobile);
        activityLabelText = (TextView) findViewById(R.id.tvActivityStep);

        deviceValueText = (TextView) findViewById(R.id.tvDeviceRecord);
        mobileValueText = (TextView) findViewById(R.id.tvMobileRecord);
        equalityValueText = (TextView) findViewById(R.id.tvEqualityRecord);

        deviceStepIcon = (ImageView) findViewById(R.id.ivDeviceStepIcon);
        mobileStepIcon = (ImageView) findViewById(R.id.ivMobileStepIcon);
        activityIconView = (ImageView) findViewById(R.id.ivActivityStepIcon);


    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing date extra defaults to an empty string; the parsed date sets both the title
        // and the day to load.
        String measureDateString = IntentArgs.getStringExtra("MEASUREMENT_DATE", intent, "");
        this.stepState = (StepState) IntentArgs.getExtra("STEP_STATE", intent);
        this.measureDate = DateUtils2.parse(DateUtils2.getDefaultFormat(), measureDateString);
        String title = DateUtils.formatSmartDate(measureDate);
        setHeader_Title(title);
        String userId = UserManager.getInstance().getLoginUserId() + "";
        // The result arrives through onStepTotalReceived, which fills the views found in initView.
        this.loadStepRecord(this.measureDate);

        if (this.stepState != null) {
            if (stepState.getState() != null) {
                this.stepStateValue = stepState.getState();
            }
            if (stepState.getTargetType() != null) {
                this.targetTypeValue = stepState.getTargetType();
            }
        }
    }

    @Override
    protected void setPageId() {

    }

    /**
     * 分享
     */
    private void share() {
        // Sharing is skipped until the chart tip layout has been laid out with a non-zero size,
        // and also when no date was parsed.
        if (chartTipLayout == null || chartTipLayout.getWidth() == 0 || chartTipLayout.getHeight() == 0) {
            return;
        }
        if (this.measureDate == null) {
            return;
        }
        ShareManager.setTransaction("STEP");
        // This activity is passed as the share callback; onComplete below reports an event before
        // the base class handles it.
        ShareManager.showShareDialog(this, chartTipLayout, measureDate.getTime(), this);
    }

    private void loadStepRecord(Date date) {
        LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB(date, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvStepEqualityExplain:
                if (helpEnabled) {
                    showHelp();
                } else {
                    showEqualityExplain();
                }
                break;
            case R.id.layout_right:
                this.addEventReport("step_share_entrance_click");
                this.share();
                break;
            default:
                break;
        }
    }

    /**
     * 显示等效步数说明
     */
    private void showEqualityExplain() {
        // Fully qualified because the imported utils StepEquivalentHelper has the same simple
        // name.
        gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper.showHelp(this);
    }

    @Override
    public void onComplete(Object o) {
        this.addEventReport("step_share_qq_click");

        super.onComplete(o);
    }

    @Override
    public void onStepTotalReceived(StepTotalRecord stepTotalRecord) {
        // A null record changes nothing on screen. updateTotals runs first, so showMobileStep has
        // passed setMobileAdd to the chart before updateChart hands it the bars.
        if (stepTotalRecord == null) {
            return;
        }
        this.updateTotals(stepTotalRecord);
        this.updateChart(stepTotalRecord);
    }

    /**
     * Works only when the device record has a step value. For today, the detail block is hidden
     * and left untouched when neither equivalent nor phone steps are enabled; other days skip that
     * check.
     */
    private void updateRecordDetail(StepTotalRecord stepTotalRecord) {
        if (stepTotalRecord == null || stepTotalRecord.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = stepTotalRecord.getMamboRecord();

        if (mamboRecord != null && mamboRecord.getStep() != null) {
            Date date = stepTotalRecord.getDate();
            Date todayDate = new Date();
            boolean isToday = DateUtils2.isSameDay(date, todayDate);
            if (isToday) {
                if (equalityEnabled || mobileStepEnabled) {
                    stepRecordDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    stepRecordDetailLayout.setVisibility(View.GONE);
                    return;
                }
            }

            // Example: with a bound device, phone counting off and 0 phone steps, the last branch
            // puts the activity-equivalent steps into the phone row and makes the third row
            // invisible.
            int mobileStepValue = stepTotalRecord.getDayMobileStep();
            int deviceStepValue = stepTotalRecord.getDayMamboStep();
            int activityEquivalentStep = stepTotalRecord.getDayActivityEquivalentStep();
            int equalityStep = stepTotalRecord.getDayEquivalentStep();

            /**
             * 如果用户绑定了设备，显示设备步数，否则显示计步步数。
             */
            if (mobileSourceLabel) {
                // Both branches with phone data fill all three rows, in device, phone and activity
                // order.
                if (mobileStepEnabled) {//已开启手机计步
                    deviceRecordRow.setVisibility(View.VISIBLE);
                    mobileRecordRow.setVisibility(View.VISIBLE);
                    equalityRecordRow.setVisibility(View.VISIBLE);

                    showDeviceStep(date, deviceStepValue, deviceRecordRow, deviceLabel, deviceValueText, deviceStepIcon);
                    showMobileStep(date, mobileStepValue, true, mobileRecordRow, mobileLabelText, mobileValueText, mobileStepIcon);
                    showActivityEquivalentStep(date, activityEquivalentStep, equalityRecordRow, activityLabelText, equalityValueText, activityIconView);

                } else if (mobileStepValue != 0) {
                    deviceRecordRow.setVisibility(View.VISIBLE);
                    mobileRecordRow.setVisibility(View.VISIBLE);
                    equalityRecordRow.setVisibility(View.VISIBLE);

                    showDeviceStep(date, deviceStepValue, deviceRecordRow, deviceLabel, deviceValueText, deviceStepIcon);
                    showMobileStep(date, mobileStepValue, true, mobileRecordRow, mobileLabelText, mobileValueText, mobileStepIcon);
                    showActivityEquivalentStep(date, activityEquivalentStep, equalityRecordRow, activityLabelText, equalityValueText, activityIconView);

                } else {
                    //没有手机步数，只显示设备步数和活动等效步数。
                    deviceRecordRow.setVisibility(View.VISIBLE);
                    // No phone steps: the phone row's slot shows the activity-equivalent steps and
                    // the third row is made invisible.
                    mobileRecordRow.setVisibility(View.VISIBLE);
                    equalityRecordRow.setVisibility(View.INVISIBLE);

                    showDeviceStep(date, deviceStepValue, deviceRecordRow, deviceLabel, deviceValueText, deviceStepIcon);
                    showActivityEquivalentStep(date, activityEquivalentStep, mobileRecordRow, mobileLabelText, mobileValueText, mobileStepIcon);
                }
            } else {
                // Without a bound device, a non-zero device count fills all three rows. Otherwise
                // phone steps move to the first row with the source label (isMobileAdd false), and
                // activity steps go to the second row.
                if (deviceStepValue != 0) {
                    deviceRecordRow.setVisibility(View.VISIBLE);
                    mobileRecordRow.setVisibility(View.VISIBLE);
                    equalityRecordRow.setVisibility(View.VISIBLE);

                    showDeviceStep(date, deviceStepValue, deviceRecordRow, deviceLabel, deviceValueText, deviceStepIcon);
                    showMobileStep(date, mobileStepValue, true, mobileRecordRow, mobileLabelText, mobileValueText, mobileStepIcon);

                    showActivityEquivalentStep(date, activityEquivalentStep, equalityRecordRow, activityLabelText, equalityValueText, activityIconView);
                } else {
                    deviceRecordRow.setVisibility(View.VISIBLE);
                    mobileRecordRow.setVisibility(View.VISIBLE);
                    equalityRecordRow.setVisibility(View.INVISIBLE);

                    showMobileStep(date, mobileStepValue, false, deviceRecordRow, deviceLabel, deviceValueText, deviceStepIcon);
                    showActivityEquivalentStep(date, activityEquivalentStep, mobileRecordRow, mobileLabelText, mobileValueText, mobileStepIcon);
                }
            }
            // showActivityEquivalentStep can hide the row it fills. When that was the second row
            // and the third is invisible, only the first row would remain, so the whole detail
            // block is hidden.
            if (mobileRecordRow.getVisibility() != View.VISIBLE && equalityRecordRow.getVisibility() != View.VISIBLE)
                stepRecordDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the record that feeds the tip. Phone steps with zero device steps use the phone record
     * and the mobile label; any other case uses the device record and the pedometer label. A null
     * calories or distance counts as 0.
     */
    private void updateStepTips(StepTotalRecord stepTotalRecord) {
        if (stepTotalRecord == null || stepTotalRecord.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = stepTotalRecord.getMamboRecord();

        if (mamboRecord != null && mamboRecord.getStep() != null) {
            Date date = stepTotalRecord.getDate();
            int mobileStepValue = stepTotalRecord.getDayMobileStep();
            int deviceStepValue = stepTotalRecord.getDayMamboStep();
            int activityEquivalentStep = stepTotalRecord.getDayActivityEquivalentStep();
            int equalityStep = stepTotalRecord.getDayEquivalentStep();

            if (deviceStepValue == 0 && mobileStepValue != 0) {//显示手机步数
                StepRecord mobileRecord = stepTotalRecord.getMobileRecord();
                float calories = 0;
                float distance = 0;
                if (mobileRecord != null) {
                    if (mobileRecord.getCalories() != null) {
                        calories = mobileRecord.getCalories().floatValue();
                    }
                    if (mobileRecord.getDistance() != null) {
                        distance = mobileRecord.getDistance();
                    }
                }
                stepTipsText1.setVisibility(View.VISIBLE);
                String stepString = getStringById(R.string.mobile);
                UnitUtil.showDistanceAndCalories(stepTipsText1, stepString, distance, calories);
            } else {
                float calories = 0;
                float distance = 0;
                if (mamboRecord != null) {
                    if (mamboRecord.getCalories() != null) {
                        calories = mamboRecord.getCalories().floatValue();
                    }
                    if (mamboRecord.getDistance() != null) {
                        distance = mamboRecord.getDistance();
                    }
                }
                stepTipsText1.setVisibility(View.VISIBLE);
                String stepString = getStringById(R.string.pedometer);
                UnitUtil.showDistanceAndCalories(stepTipsText1, stepString, distance, calories);
            }

        }
    }

    /**
     * Example: 0 activity, 0 device and 0 phone steps hide the centre block and return early, so
     * the tip, the rows and the target icon are not updated.
     */
    private void updateTotals(StepTotalRecord stepTotalRecord) {
        if (stepTotalRecord == null || stepTotalRecord.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = stepTotalRecord.getMamboRecord();

        if (mamboRecord != null && mamboRecord.getStep() != null) {
            Date date = stepTotalRecord.getDate();
            int mobileStepValue = stepTotalRecord.getDayMobileStep();
            int deviceStepValue = stepTotalRecord.getDayMamboStep();
            int activityEquivalentStep = stepTotalRecord.getDayActivityEquivalentStep();
            int equalityStep = stepTotalRecord.getDayEquivalentStep();

            if (activityEquivalentStep == 0 && deviceStepValue == 0 && mobileStepValue == 0) {
                centerDataLayout.setVisibility(View.GONE);
                return;
            }
            centerDataLayout.setVisibility(View.VISIBLE);
            // The large total is the day's equivalent step count, not the device count.
            totalStepText.setText(String.valueOf(equalityStep));
            this.updateStepTips(stepTotalRecord);
            this.updateRecordDetail(stepTotalRecord);
            this.updateTargetReach(equalityStep, stepTotalRecord.getDate());
        }
    }


    /**
     * 显示计步步数、设备icon这些
     */
    private void showDeviceStep(Date date, int value, View view, TextView statusTextView, TextView textView, ImageView imageView) {
        // A null date leaves the row unchanged. Clearing the click listener matters because a
        // reused row may carry the question-mark listener from an earlier call.
        if (date == null) {
            return;
        }
        statusTextView.setText(R.string.step_device_record_text);
        statusTextView.setTextColor(getColorById(R.color.normal_text_color));
        textView.setTextColor(getColorById(R.color.normal_text_color));
        imageView.setImageResource(R.drawable.shape_step_device_rect);
        view.setOnClickListener(null);
        textView.setText(value + "");
    }

    private void showMobileStep(Date date, int value, boolean isMobileAdd, View view, TextView statusTextView, TextView textView, ImageView imageView) {
        if (date == null) {
            return;
        }
        // isMobileAdd picks the label and is also pushed to the chart, which affects how the chart
        // later draws phone data.
        if (isMobileAdd) {
            statusTextView.setText(R.string.step_mobile_record_text);
        } else {
            statusTextView.setText(R.string.step_mobile_source_record);
        }
        if (stepDayChart != null) {
            stepDayChart.setMobileAdd(isMobileAdd);
        }
        statusTextView.setTextColor(getColorById(R.color.normal_text_color));
        textView.setTextColor(getColorById(R.color.normal_text_color));
        imageView.setImageResource(R.drawable.shape_step_mobile_rect);
        view.setOnClickListener(null);
        textView.setText(value + "");
    }

    /**
     * 显示活动等效步数、icon这些
     */
    private void showActivityEquivalentStep(Date date, int value, View view, TextView statusTextView, TextView textView, ImageView imageView) {
        // The value text is set before the look is chosen. Equivalents on, an active device that
        // is missing or rejected by isMamboDevice, and 0 steps give the question mark (type 1).
        // Equivalents off with 0 steps hides the row (type 3). Every other case shows the number
        // (type 0).
        if (date == null) {
            return;
        }
        statusTextView.setText(R.string.step_activity_record_text);
        textView.setText(value + "");
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        boolean isMambo = device != null && BleDeviceManager.isMamboDevice(device);
        int type = 0;// 0 正常显示数字，1 开启等效且无数据时显示问号，3 未开启等效且无数据时隐藏
        if (equalityEnabled) {
            if (!isMambo) {
                if (value == 0) {
                    type = 1;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }
        } else {
            if (value == 0) {
                type = 3;
            }
        }

        if (type == 0) {
            statusTextView.setTextColor(getColorById(R.color.normal_text_color));
            textView.setTextColor(getColorById(R.color.normal_text_color));
            imageView.setImageResource(R.drawable.shape_step_equality_rect);
            view.setOnClickListener(null);
            helpEnabled = false;
        } else if (type == 1) {
            statusTextView.setTextColor(getColorById(R.color.main_tab_normal));
            textView.setTextColor(0xFFC2C2C2);
            imageView.setImageResource(R.mipmap.ic_question);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelp();
                }
            });
            helpEnabled = true;
        } else {
            // A hidden row keeps its old colours, icon and listener.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示帮助信息
     */
    private void showHelp() {
        // Opens the help URL through the jump-action router as a showUrlContent action, after
        // reporting the click.
        if (mContext == null) {
            return;
        }
        addEventReport("exerciseeq_help_click");

        JumpAction action = new JumpAction("showUrlContent", mContext);
        action.putParam("url", (Object) WebUrls.shoppingGuideUrl);
        JumpActionManager.getInstance().jump(action);
    }

    /**
     * 根据目标判断是否达标
     */
    private void updateTargetReach(int equalityStep, Date date) {
        // The target comes from the step manager's state for this date, not from the intent. Type
        // 1 and unknown types use the value as is. Type 2, when a positive weight is known, and
        // type 3 convert it and round to the nearest thousand by int division. A missing state,
        // type or value means not reached.
        if (date == null) {
            return;
        }
        StepState stepState = LogicServices.getInstance().getStepManager().getStepState(CalroviaApplication.getLoginUserIdString(), date);

        boolean reachTarget = false;
        if (stepState != null && stepState.getTargetType() != null && stepState.getTargetValue() != null) {
            int targetType = stepState.getTargetType();
            double targetSteps = stepState.getTargetValue();
            if (targetType == 1) {
                // nothing to do
            } else if (targetType == 2) {
                User user = CalroviaApplication.getLoginUser2();
                if (user != null && user.getWeight() > 0) {
                    // Example: target 300 and weight 60 give 2000*300/60 + 500 = 10500; int 10500
                    // / 1000 = 10, times 1000 = 10000 steps.
                    double stepsDouble = ((int) Math.floor(2000 * targetSteps / user.getWeight() + 500)) / 1000 * 1000;
                    targetSteps = (int) (stepsDouble);
                }
            } else if (targetType == 3) {
                // Example: target 6 gives 1000*6/0.75 + 500 = 8500; int 8500 / 1000 = 8, times
                // 1000 = 8000 steps. No weight is needed here.
                double stepsDouble = ((int) Math.floor(1000 * targetSteps / 0.75 + 500)) / 1000 * 1000;
                targetSteps = (int) (stepsDouble);
            }
            // Equivalent steps are compared inclusively, so 10000 steps against a 10000 target
            // counts as reached.
            if (equalityStep >= (int) targetSteps) {
                reachTarget = true;
            }
        }
        if (reachTarget) {
            targetReachIcon.setVisibility(View.VISIBLE);
        } else {
            targetReachIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one StepTotals per array slot. All four arrays must be non-null and the same length;
     * otherwise the chart keeps its previous data.
     */
    private void updateChart(StepTotalRecord stepTotalRecord) {
        if (stepTotalRecord == null) {
            return;
        }
        int[] mamboSteps = stepTotalRecord.getMamboStepList();
        int[] mobileSteps = stepTotalRecord.getMobileStepList();
        int[] equalitySteps = stepTotalRecord.getEquivalentStepList();
        int[] activityEquivalentSteps = stepTotalRecord.getActivityEquivalentStepList();
        if (mamboSteps == null || mobileSteps == null || equalitySteps == null || activityEquivalentSteps == null) {
            return;
        }

        int i = 0;
        int count = mamboSteps.length;
        if(mobileSteps.length!=count){
            return;
        }
        if(equalitySteps.length!=count){
            return;
        }
        if(activityEquivalentSteps.length!=count){
            return;
        }
        List<StepTotals> list = new ArrayList<>();
        for (; i < count; i++) {
            StepTotals totals = new StepTotals();
            int stepMambo = mamboSteps[i];
            int stepMobile = mobileSteps[i];
            int stepEquality = equalitySteps[i];
            int activityStep = activityEquivalentSteps[i];
            // Slot mapping used here: activity-equivalent steps go to walk, device steps to climb
            // and phone steps to run.
            totals.setWalkSteps(activityStep);
            totals.setClimbSteps(stepMambo);
            totals.setRunSteps(stepMobile);
            list.add(totals);
        }
        stepDayChart.setStepData(list);
        // The x-axis labels are hidden whenever the chart reports no data after the new list is
        // set.
        if (xLabelLayout != null) {
            if (stepDayChart.isNoData()) {
                xLabelLayout.setVisibility(View.INVISIBLE);
            } else {
                xLabelLayout.setVisibility(View.VISIBLE);
            }
        }
    }


}
