/*
 * Lets the user pick a target weight on a custom slider and a daily step target on a SeekBar,
 * shows a step suggestion derived from BMI, and saves both targets through LogicServices. The
 * isFromRegister intent extra picks one of two modes. During registration, changed targets are
 * uploaded and the app moves on to MainActivityNew. Otherwise the saved target weight is fetched
 * on open, and Save uploads any target not yet uploaded, closing the page once callbacks report
 * success. Weight flows from loadWeightData into fields, views and the BMI-based step formulas,
 * while SetManager and GetManager count asynchronous callbacks to decide when the loading dialog
 * goes.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.TargetWeightCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.dialog.BlurBackgroundDialog;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.status.ViewUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

/**
 * 目标页(注册时和其他入口都用此页面)
 */

public class MineTargetActivityNew extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Profile the page works on: the parcelable extra_key extra when present, otherwise the
     * logged-in user from UserManager; its height, sex and age drive BMI, the step formulas and
     * the weight bands.
     */
    private User user;
    private double originalWeight = 0d;          //原始体重(最近一条记录，没有的话取个人信息中的)
    private double targetWeight = 0d;              //目标体重
    private float bmi;                              //bmi,由原始体重和身高计算
    private int targetStep = 8000;                  //目标步数(注册页展示给用户的)，默认8000
    private int suggestStep = 0;                    //建议步数(系统计算出来的)
    private double targetDistance = 0d;               //距离
    private double targetCalories = 0d;               //卡路里

    private TextView targetWeightText;              //目标体重
    private TextView weightUnitText;                //体重单位
    private TextView weightDescText;                //目标体重所处区间的描述
    private WeightTagetView weightSeekView;         //体重选择自定义控件
    private TextView startText;                     //体重区间开始数字文本
    private TextView endText;                       //体重区间结束数字文本
    private TextView stepText;                      //目标步数
    private TextView stepDescText;                  //步数描述
    private SeekBar stepSeekBar;                    //目标步数选择SeekBar
    private TextView finishButton;                  //完成按钮
    TextView suggestText;                           //系统建议步数(根据BMI值和体重做的计算)
    BlurBackgroundDialog popupDialog;               //注册页面，步数和体重提示dialog
    private RelativeLayout suggestLayout;           //目标步数选择SeekBar layout，系统建议步数相对于这个Layout来做UI处理
    private View textLayout;                        //目标体重，偏瘦 正常 适中 肥胖 显示的区域
    private TextView thinText;                      //偏瘦文本
    private TextView normalText;                    //正常文本
    private TextView fitText;                       //适中文本
    private View thresholdLayout2;                  //体重范围显示区域（7-17岁年龄区间）
    private View thresholdLayout;                   //体重范围显示区域（18周岁及以上区间）
    private TextView threshold1Text17;              //18周岁及以上第一个值
    private TextView threshold2Text17;              //18周岁及以上第二个值
    private TextView threshold3Text17;              //18周岁及以上第三个值
    private TextView threshold1Text7;               //7-17岁第一个值
    private TextView threshold2Text7;               //7-17岁第二个值
    private SizedDialog loadingDialog;
    private Typeface typeface;                      //字体
    /**
     * Holds the measured width of suggestLayout, the span over which refreshSuggestPosition places
     * the suggestion label.
     */
    private int layoutWidth;
    private int[] sectionData;                      //体重区间分割点数据：从小到大
    /**
     * Value of the ENTRY extra; when it equals RegisterNameActivity, onTouch reports the sign_*
     * analytics events instead of the goal-detail ones.
     */
    private String entry;
    private String errorMessage;                    //设置目标失败时的提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews so its findViewById lookups resolve against this layout.
        setCenterView(R.layout.activity_mine_target_new);
        entry = getIntent().getStringExtra("ENTRY");
        System.out.println("~~entry~~" + entry);
        // initViews runs first because initData writes into the views it looks up.
        initViews();
        initData();
    }

    @Override
    protected void setPageId() {

    }

    //当前页支持黑色状态栏图标
    @Override
    protected void initHeader() {
        setStatusBarDarkIcon(true);
        // Registration shows a black-tinted tips icon that opens the target popup; the other mode
        // shows a Save text that forwards to the finish handler in onClick.
        if (isFromRegister()) {
            setHeader_Title(getString(R.string.register_target));
            Drawable iconDrawable = getResources().getDrawable(R.drawable.target_icon_tips);
            Drawable newDrawable = ViewUtils.tintDrawable(iconDrawable, ColorStateList.valueOf(0xFF000000));
            setHeader_RightImage(newDrawable);
            findViewById(R.id.tvBottomDesc).setVisibility(View.GONE);
        } else {
            setHeader_Title(getString(R.string.title_weight_target));
            setHeader_RightText(R.string.save);
        }
        setTitleLineVisibility(View.GONE);
        // Both header sides route to onClick, matched there by the layout_left and layout_right
        // ids.
        setHeader_LeftClickListener(this);
        setHeader_RightClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // During registration, back navigates to the main screen instead of returning to the
        // previous page.
        if (isFromRegister()) {
            goToMain();
        } else {
            super.onBackPressed();
        }

    }

    private void goToMain() {

        // The boolean argument and the target extra go to MainActivityNew as they are; this
        // activity is not finished here.
        Intent intent = MainActivityNew.createIntent(mContext, true);
        intent.putExtra("target", "target");
        startActivity(intent);
    }


    private void showTargetPopup() {
        // Both the step and weight message blocks are made visible; tapping the content area or
        // the close image reaches onClick, which dismisses popupDialog.
        popupDialog = SizedDialog.createBlurDialog(this, R.layout.target_pop);
        popupDialog.findViewById(R.id.llStepMsg).setVisibility(View.VISIBLE);
        popupDialog.findViewById(R.id.llWeightMsg).setVisibility(View.VISIBLE);
        LinearLayout layoutView = (LinearLayout) popupDialog.getContentContainer().findViewById(R.id.layout_view);
        layoutView.setOnClickListener(this);
        ImageView takePhoto = (ImageView) popupDialog.getContentContainer().findViewById(R.id.img_close);
        takePhoto.setOnClickListener(this);
        popupDialog.show();
    }

    /**
     * Looks up views, wires listeners and the slider thumb, and hides the bottom controls outside
     * registration.
     */
    private void initViews() {
        weightUnitText = (TextView) findViewById(R.id.tvWeightUnit);
        targetWeightText = (TextView) findViewById(R.id.tv_target_weight);//目标体重
        // Unit label comes from UnitUtil's current unit, matching the display conversion used for
        // the weight number.
        weightUnitText.setText(getWeightUnit().getUnit());
        weightDescText = (TextView) findViewById(R.id.tv_weight_desc);//体重描述
        weightSeekView = (WeightTagetView)findViewById(R.id.seek_weight);//滑动选择体重自定义view
        suggestText = (TextView) findViewById(R.id.tv_target_suggest);//系统建议
        stepText = (TextView) findViewById(R.id.tv_step);//目标步数
        stepDescText = (TextView) findViewById(R.id.tv_step_desc);//系统显示的不同界别描述
        stepSeekBar = (SeekBar) findViewById(R.id.seek_step);//滑动选择目标步数自定义num view
        finishButton = (TextView) findViewById(R.id.tv_finish);//完成按钮
        finishButton.setOnClickListener(this);
        stepSeekBar.setOnSeekBarChangeListener(this);
        // Touch listeners only record that the user touched a control and send analytics (see
        // onTouch); value changes arrive through the rate and progress listeners.
        stepSeekBar.setOnTouchListener(this);

        weightSeekView.setOnTouchListener(this);
        textLayout = findViewById(R.id.target_text_layout);//目标体重，偏瘦 正常 适中 肥胖(显示的那一段)
        thinText = (TextView) findViewById(R.id.target_thin_text);//偏瘦
        normalText = (TextView) findViewById(R.id.target_normal_text);//正常
        fitText = (TextView) findViewById(R.id.target_fit_text);//超标

        startText = (TextView) findViewById(R.id.tv_start);//滑动选择体重自定义view 开始值
        endText = (TextView) findViewById(R.id.tv_end);//滑动选择体重自定义view 结束值
        thresholdLayout = findViewById(R.id.weight_threshold_layout);//界别提示文本
        thresholdLayout2 = findViewById(R.id.weight_threshold_layout2);

        suggestLayout = (RelativeLayout) findViewById(R.id.layout_suggest);
        suggestLayout.setOnClickListener(this);

        threshold1Text17 = (TextView) findViewById(R.id.weight_threshold1_text_17);//18岁以上的 阈值1
        threshold2Text17 = (TextView) findViewById(R.id.weight_threshold2_text_17);//18岁以上的 阈值2
        threshold3Text17 = (TextView) findViewById(R.id.weight_threshold3_text_17);//18岁以上的 阈值3

        threshold1Text7 = (TextView) findViewById(R.id.weight_threshold1_text_7);//7岁到17 的 阈值1
        threshold2Text7 = (TextView) findViewById(R.id.weight_threshold2_text_7);//7岁到17岁的 阈值2

        applyTypefaces();  //为控件设置字体

        // Start, change and end of a drag all call applyWeightTarget, so the weight label, band
        // description and suggestion update continuously while dragging.
        weightSeekView.setOnRateChangeListener(new WeightTagetView.OnRateChangeListener() {

            @Override
            public void onRateStart(final WeightTagetView control, float rate) {

                applyWeightTarget(rate);
            }


            @Override
            public void onRateChange(final WeightTagetView control, float rate) {
                applyWeightTarget(rate);
            }

            @Override
            public void onRateEnd(WeightTagetView control, float rate) {
                applyWeightTarget(rate);
            }
        });


        // Measured widths are zero before the first layout pass, so the suggestion label is
        // positioned here once layout has happened; the first flag limits this to one run because
        // the listener stays registered.
        suggestLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean first = true;

            @Override
            public void onGlobalLayout() {
                if (first) {
                    first = false;
                    refreshSuggestPosition();

                }
            }
        });
        // Outside registration the bottom bar and finish button are hidden, and Save in the header
        // triggers the finish handler instead.
        if (!isFromRegister()) {
            findViewById(R.id.layout_botton).setVisibility(View.GONE);
            findViewById(R.id.tv_center_line).setVisibility(View.GONE);

            findViewById(R.id.tv_finish).setVisibility(View.GONE);
        }

        //设置滑块图片

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_select_button);
        // Decoded bitmap becomes the slider's thumb image.
        weightSeekView.setBitmap(bitmap);
    }

    /**
     * Turns a slider rate into the stored weight and refreshes dependent state. The rate is
     * rounded to an int, passed through UnitUtil.toKilogram, then clamped to 3..150, so a result
     * of 160 is stored as 150. targetWeight must be assigned before computeRecommendedStep, which
     * reads it through calculateStepTarget.
     */
    private void applyWeightTarget(double rate) {
        double weight = UnitUtil.toKilogram((int) Math.round(rate));
        if (weight < 3) {
            weight = 3;
        }
        if (weight > 150) {
            weight = 150;
        }
        targetWeight = weight;
        updateWeightDesc((float) weight);
        // targetStep takes the recommended value here; stepText and the seek bar keep their
        // values, and the save handler reads the step from stepText.
        targetStep = computeRecommendedStep();
        refreshSuggestPosition();
        // Label shows the stored weight converted back to display units and rounded to a whole
        // number.
        int textWeight = (int) Math.round(UnitUtil.toDisplayWeight(weight));
        targetWeightText.setText(textWeight + "");

    }

    /**
     * Applies the app's circle typeface to every numeric label: weight, steps, band thresholds and
     * the slider's start and end values.
     */
    public void applyTypefaces() {
        typeface = CalroviaApplication.getMainCircleTypeface();
        targetWeightText.setTypeface(typeface);
        stepText.setTypeface(typeface);
        threshold1Text7.setTypeface(typeface);
        threshold2Text7.setTypeface(typeface);
        threshold1Text17.setTypeface(typeface);
        threshold2Text17.setTypeface(typeface);
        threshold3Text17.setTypeface(typeface);
        startText.setTypeface(typeface);
        endText.setTypeface(typeface);

    }

    /**
     * Order matters: user must be resolved before loadWeightData computes BMI from it, and the
     * weight and step fields must be loaded before their views are refreshed.
     */
    public void initData() {
        user = getIntent().getParcelableExtra("extra_key");
        if (user == null) {
            user = UserManager.getInstance().getLoginUser();
        }
        loadWeightData();
        // sectionData is still null here, so the updateWeightDesc call inside returns early for
        // users aged 7 or more; the band text appears once the slider moves or the fetched target
        // arrives.
        refreshWeightViews();
        loadStepTarget();
        refreshStepViews();

        // Chooses colors, cut points, slider image and threshold labels by the user's age group.
        updateWeightSections();//更新目标体重范围数据
        // Registration starts from the profile weight, so only the other mode fetches the saved
        // target weight from the server.
        if (!isFromRegister()) {
            fetchTargetWeight();
        }
    }

    //点击事件统一入口
    @Override
    public void onClick(View v) {
        // Single click handler for the header buttons, the finish button and the popup controls.
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                if (isFromRegister()) {
                    showTargetPopup();
                } else {
                    // performClick runs the tv_finish branch even though that view is hidden
                    // outside registration.
                    finishButton.performClick();
                }

                break;
            case R.id.tv_finish://完成
                addEventReport("myview_goaldetail_save");
                // Non-cancelable loading dialog stays up until a set callback dismisses it.
                loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Registration uploads only targets the user touched (flags set in onTouch) that
                // are not yet uploaded; results are not awaited, since updateUserInfo and goToMain
                // run straight after the requests are issued.
                if (isFromRegister()) {
                    //注册页面：修改了目标体重并且还没上传成功
                    if (weightTargetChanged && !setManager.isWeightUploaded()) {
                        LogicServices.getInstance().getWeightManager()
                                .setTargetWeight(user.getId(), targetWeight, weightSetCallback);
                    }

                    if (stepTargetChanged && !setManager.isStepUploaded()) {
                        //注册页面只有设置步数目标时才上报
                        int target = Integer.valueOf(stepText.getText().toString());//要目标值，不是百步
                        // Calories and distance come from refreshSuggestPosition; targetDistance
                        // is in kilometres (steps × 0.75 / 1000), so multiplying by 1000 sends
                        // metres.
                        LogicServices.getInstance()
                                .getUserManager().setTargetStep(user.getId(),
                                        1, target, targetCalories, targetDistance * 1000, stepSetCallback);
                    }


                    updateUserInfo();
                    goToMain();

                } else {
                    //非注册页面:体重和步数都要设置，并且还没上传成功
                    if (!setManager.isWeightUploaded()) {
                        // Outside registration every target not yet uploaded is sent, changed or
                        // not; a retry after a partial failure re-sends only the failed one.
                        LogicServices.getInstance().getWeightManager()
                                .setTargetWeight(user.getId(), targetWeight, weightSetCallback);
                    }
                    if (!setManager.isStepUploaded()) {
                        int target = Integer.valueOf(stepText.getText().toString());//要目标值，不是百步
                        // This path passes -1 for calories and distance instead of the derived
                        // values.
                        LogicServices.getInstance()
                                .getUserManager().setTargetStep(user.getId(),
                                        1, target, -1, -1, stepSetCallback);
                    }
                }


                break;

            // Both popup controls close the registration tips dialog.
            case R.id.img_close:
            case R.id.layout_view:
                popupDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Saves the edited user object through UserManager; both outcomes dismiss whatever dialog
     * DialogHelper holds, and a failure also toasts the server message.
     */
    public void updateUserInfo() {
        UserManager.getInstance().updateUser(user, new OperationListener() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                Log.e(TAG, "onSuccess() called with: ");
            }

            @Override
            public void onFailed(int code, String err_msg) {
                Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + err_msg + "]");
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(mContext, err_msg);
            }
        });
    }

    /**
     * Sets the band text for a weight in stored units, converting it to display units first
     * because the cut points are labelled in the display unit. Under 7 a fixed text is shown and
     * the suggestion hidden; ages 7 to 17 need 4 cut points and 18 and over need 5, otherwise the
     * text is left unchanged.
     */
    public void updateWeightDesc(float weight) {
        weight = (float) UnitUtil.toDisplayWeight(weight);
        if (user == null) {//个人信息为空
            return;
        }

        //展示描述
        if (user.getAge() < 7) {//小于7岁
            weightDescText.setText(getString(R.string.target_smallage_txt));
            suggestText.setVisibility(View.GONE);
        } else if (user.getAge() <= 17) {//7岁到17岁
            if (sectionData == null || sectionData.length != 4) {
                return;
            }
            // Three bands for ages 7 to 17: below sectionData[1], sectionData[1] to sectionData[2]
            // inclusive, and above; with cut points 30 and 40, a weight of 40 still reads as the
            // middle band.
            if (weight < sectionData[1]) {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.weight_ideal));
            } else if (weight >= sectionData[1] && weight <= sectionData[2]) {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.target_little_fit));
            } else {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.target_fit));
            }
        } else {
            if (sectionData == null || sectionData.length != 5) {
                return;
            }
            // Four half-open adult bands split at sectionData[1..3]; with cut points 50, 60 and
            // 70, a weight of exactly 60 falls in the third band, not the second.
            if (weight < sectionData[1]) {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.weight_thin));
            } else if (weight >= sectionData[1] && weight < sectionData[2]) {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.weight_ideal));
            } else if (weight >= sectionData[2] && weight < sectionData[3]) {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.target_little_fit));
            } else {
                weightDescText.setText(getString(R.string.target_weight_txt) + getString(R.string.target_fit));
            }
        }
    }

    /**
     * Recomputes the suggested steps with their distance and calories, then slides the suggestion
     * label along the seek bar to match. It needs measured widths, so its first call comes from
     * the global layout listener.
     */
    public void refreshSuggestPosition() {

        suggestStep = computeRecommendedStep();
        // Distance and calories are derived before the 1000-step floor applies. For 8000 steps and
        // a 60 kg original weight: 8000 × 0.75 / 1000 = 6.0 km and 8000 × 60 / 2000 = 240.
        targetDistance = suggestStep * 0.75 / 1000;
        targetCalories = (suggestStep * originalWeight / 2000);

        suggestStep = Math.max(suggestStep, 1000);
        // Distance is rounded to the nearest 0.5 with a floor of 3, calories to the nearest 10
        // with a floor of 100; 6.3 km becomes 6.5 and 243 becomes 240.
        targetDistance = Math.round(targetDistance / 0.5) * 0.5;
        targetDistance = Math.max(targetDistance, 3);
        targetCalories = (Math.round(targetCalories / 10)) * 10;
        targetCalories = Math.max(targetCalories, 100);

        layoutWidth = weightSeekView.getMeasuredWidth();

        layoutWidth = suggestLayout.getMeasuredWidth();
        // With maxStep 30000 and an 8000 suggestion, (8000 − 1000) / 29000 ≈ 0.241, so on a
        // 1000-pixel layout the label starts about 241 px in, then moves 32 dp left through the
        // margin set below.
        int distance = (int) (((float) (suggestStep - 1000) / (maxStep - 1000)) * layoutWidth);//8000/30000大数，得出的结果是0
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int suggestWidth = suggestText.getMeasuredWidth();
        int startWidth = startText.getMeasuredWidth();
        params.setMargins(distance - DensityUtils.dpToPx(this, 32), 0, 0, 0);
        suggestText.setLayoutParams(params);
        // Suggestion is shown in thousands using integer division, so 8500 displays as 8.
        suggestText.setText(String.format(getString(R.string.target_suggest), suggestStep / 1000));
    }

    //计算步数
    public int computeRecommendedStep() {
        // Picks a daily goal from the BMI computed in loadWeightData: below 24 gives a flat 8000,
        // 24 up to 28 uses a 90-minute factor, 28 and above a 180-minute factor. If bmi is NaN no
        // branch matches and 0 is returned.
        int targetStep = 0;

/*
    BMI分析
    1.BMI < 24 (一般) steps = 8000
    2.BMI >= 24 && BMI < 28 (超重)
    3.BMI >= 28(肥胖)
*/
        if (bmi < 24) {
            targetStep = 8000;
        } else if (bmi >= 24 && bmi < 28) {
            targetStep = calculateStepTarget(90);
        } else if (bmi >= 28) {
            targetStep = calculateStepTarget(180);
        }
        return targetStep;
    }

    /**
     * Estimates steps from the weight to lose: (originalWeight − targetWeight) × 7700 × 0.3, plus
     * a base of 2400 for sex 1 or 1900 for sex 2, plus originalWeight × 24 / minute / 21, then
     * clamps to 8000..15000. Any other sex value leaves 0, which clamps to 8000.
     */
    public int calculateStepTarget(int minute) {
        int targetStep = 0;
        if (user.getSex() == 1) {
            // Example for sex 1, 70 kg to 65 kg, 90 minutes: 5 × 7700 × 0.3 = 11550, plus 2400,
            // plus 70 × 24 / 90 / 21 ≈ 0.89, giving 13950 after truncation. With no weight to lose
            // the result is 2400, raised to 8000.
            targetStep = (int) ((originalWeight - targetWeight) * 7700 * 0.3 + 2400 + originalWeight * 24 / minute / 21);
        } else if (user.getSex() == 2) {
            targetStep = (int) ((originalWeight - targetWeight) * 7700 * 0.3 + 1900 + originalWeight * 24 / minute / 21);
        }
        if (targetStep < 8000) {
            targetStep = 8000;
        } else if (targetStep > 15000) {
            targetStep = 15000;
        }
        return targetStep;
    }

    /**
     * Loads the starting and target weights and derives BMI. Registration takes both from the
     * profile; the other mode reads the target from WeightSyncStore and the start from the latest
     * weight record, then the login user's weight, then WeightHelper.identityWeight(55.0).
     */
    private void loadWeightData() {
        if (isFromRegister()) {
            if (user == null) {
                return;
            }
            targetWeight = user.getWeight();
            originalWeight = user.getWeight();
        } else {
            // Target is read before the null check, so it is set even when user is null; the early
            // return then skips BMI.
            targetWeight = WeightSyncStore.getTargetWeight(CalroviaApplication.getLoginUserId2());
            if (user == null) {
                return;
            }
            WeightRecord weight = WeightHelper.getLatestWeightRecord();
            if (weight != null) {
                originalWeight = WeightHelper.getWeightValue(weight);
            } else {
                // 获取登录用户
                User loginUser = CalroviaApplication.getLoginUser2();
                if (loginUser != null) {
                    originalWeight = WeightHelper.getUserWeight(loginUser);
                } else {
                    originalWeight = WeightHelper.identityWeight(55.0);
                }
            }
        }

        // A zero from the weight helpers falls back to the profile weight.
        if (originalWeight == 0 && user != null) {//SDK没有本地数据库异常处理
            originalWeight = user.getWeight();
        }
        // Height is divided by 100, so it is taken as centimetres: 70 kg at 175 cm gives 70 /
        // (1.75 × 1.75) ≈ 22.9, under 24, so the suggestion is 8000.
        bmi = (float) originalWeight / (float) (user.getHeight() / 100.0 * user.getHeight() / 100.0);
    }

    /**
     * Shows the target in display units and puts the slider at the same display value; the slider
     * reports back in that unit, which applyWeightTarget converts with UnitUtil.toKilogram.
     */
    private void refreshWeightViews() {
        targetWeightText.setText(Math.round(UnitUtil.toDisplayWeight(targetWeight)) + "");
        updateWeightDesc((float) targetWeight);
        weightSeekView.setXrate((float) UnitUtil.toDisplayWeight(targetWeight));
    }


    /**
     * Current unit from UnitUtil, used for the unit label and the threshold suffixes.
     */
    public UnitUtil.WeightUnit getWeightUnit() {
        return UnitUtil.getCurrentUnit();
    }

    /**
     * Replaces the 8000 default with the step target stored in PreferenceUtils for the login user.
     */
    private void loadStepTarget() {
        //获取用户设置的目标步数
        targetStep = (int) PreferenceUtils.getStepTarget(CalroviaApplication.getLoginUserId2());
    }

    /**
     * Seek bar works in thousands, so 8000 becomes progress 8; if this changes the bar's progress,
     * onProgressChanged runs and rewrites targetStep as progress × 1000, so 8500 would end up as
     * 8000.
     */
    private void refreshStepViews() {
        stepText.setText(String.valueOf(targetStep));
        stepSeekBar.setProgress(targetStep / 1000);
        refreshStepDesc();
    }

    /**
     * Request goes out first and the non-cancelable loading dialog is shown after;
     * weightGetCallback dismisses it on success or failure.
     */
    private void fetchTargetWeight() {
        LogicServices.getInstance().getWeightManager().getTargetWeight(user.getId(), weightGetCallback);
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Tracks the two target uploads across repeated presses of save for the whole life of the
     * activity.
     */
    private SetManager setManager = new SetManager();
    /**
     * Counts fetch results to decide when the loading dialog opened by fetchTargetWeight can
     * close.
     */
    private GetManager getManager = new GetManager();

    /**
     * Fills the step tips template with the target in hundreds, a calorie figure and a distance
     * figure; for 8000 steps these are 80, 5344 and 168.
     */
    public void refreshStepDesc() {


        String stepTips = getString(R.string.target_step_tips_register);
        stepDescText.setText(String.format(stepTips, formatStepHundreds(targetStep), stepCaloriesText(targetStep, user.getHeight()), stepDistanceText(targetStep, targetWeight)));

    }

    //获取目标体重回调
    TargetWeightCallback weightGetCallback = new TargetWeightCallback() {
        // Saves the fetched target locally, refreshes the weight views and, once the single
        // expected fetch has succeeded, refreshes the step text and closes the loading dialog. The
        // origin weight, alert difference and upload time are stored in PreferenceUtil under
        // LSConstant keys.
        @Override
        public void onTargetSucceed(double target_weight, double originWeight, int alert_diff_value, long upload_time) {
            // 目标体重
            WeightSyncStore.setTargetWeight(CalroviaApplication.getLoginUserId2(), target_weight);
            getManager.markWeightGot();
            targetWeight = target_weight;
            refreshWeightViews();
            if (getManager.isAllSucceeded()) {
                refreshStepDesc();
                loadingDialog.dismissSafely();
            }

            WeightSyncStore.setTargetWeight(CalroviaApplication.getLoginUserId2(), target_weight);
            PreferenceUtil.putString(mContext, LSConstant.getWeightOriginKey(), "" + originWeight);
            PreferenceUtil.putInt(mContext, LSConstant.getWeightGoalKey(), alert_diff_value);
            PreferenceUtil.putLong(mContext, LSConstant.getWeightUpdatedKey(), upload_time);
            Log.e(TAG, getManager.toString());

        }

        @Override
        public void onSetFail(int errorCode, String errorMsg) {

        }


        @Override
        public void onWeightSucceed(double weight) {

        }

        // A failed fetch still counts as finished, so the dialog closes without the views being
        // updated.
        @Override
        public void onGetFail(int errorCode, String errorMsg) {
            getManager.incrementFinishCount();
            if (getManager.isAllFinished()) {
                loadingDialog.dismissSafely();
            }
            Log.e(TAG, getManager.toString());

        }
    };

    //获取目标步数回调
    TargetStepCallback stepGetCallback = new TargetStepCallback() {

        // Caches the loaded step target and mirrors it on the label and, in thousands, on the seek
        // bar.
        @Override
        public void onTargetStepLoaded(int source, int step, double calories, double distance) {
            LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId2(), step);
            getManager.markStepGot();
            targetStep = step;
            if (getManager.isAllSucceeded()) {
                loadingDialog.dismissSafely();
                refreshStepDesc();
            }
            stepText.setText(String.valueOf(step));
            stepSeekBar.setProgress(step / 1000);
            Log.e(TAG, getManager.toString());
        }

        // Step fetch failure is handled like the weight one: count it and close the dialog once
        // the count reaches the total.
        @Override
        public void onGetTargetStepError(int errorCode, String errorMsg) {
            getManager.incrementFinishCount();
            if (getManager.isAllFinished()) {
                loadingDialog.dismissSafely();
            }
            Log.e(TAG, getManager.toString());
        }

        @Override
        public void onTargetStepSet(int step) {

        }

        @Override
        public void onSetTargetStepError(int errorCode, String errorMsg) {

        }
    };


    /**
     * Completion counters for the fetch phase; taskTotalCount is 1, matching the single
     * getTargetWeight request that fetchTargetWeight issues.
     */
    private class GetManager {
        int totalFinishCount = 0;//结束次数
        int totalSuccessCount = 0;//成功次数

        int taskTotalCount = 1;//获取任务总数

        /**
         * State codes: uploadedState marks a result received, unstartedState is each per-target
         * state's initial value.
         */
        private final int uploadedState = 0;
        private final int unstartedState = 1;

        private int weightGetState = unstartedState;
        private int stepGetState = unstartedState;

        /**
         * Counts a failed fetch; past taskTotalCount the count wraps to 1, so a later attempt can
         * reach the total again.
         */
        private synchronized void incrementFinishCount() {
            totalFinishCount++;
            if (totalFinishCount > taskTotalCount) {
                totalFinishCount = 1;
            }
        }

        private boolean isAllFinished() {
            synchronized (this) {
                return totalFinishCount == taskTotalCount;
            }
        }

        private boolean isAllSucceeded() {
            synchronized (this) {
                return totalSuccessCount == taskTotalCount;
            }
        }


        /**
         * A successful fetch counts as both a success and a finish.
         */
        private void markWeightGot() {
            weightGetState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void markStepGot() {
            stepGetState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }

        }


        @Override
        public String toString() {
            return "GetManager{" +
                    "totalFinishCount=" + totalFinishCount +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", TOTAL_TASK_COUNT=" + taskTotalCount +
                    ", STATE_UPLOADED=" + uploadedState +
                    ", STATE_UNSTART=" + unstartedState +
                    ", WeightTargetGetState=" + weightGetState +
                    ", StepTargetGetState=" + stepGetState +
                    '}';
        }
    }

    /**
     * Top of the step range used to place the suggestion label; the range starts at 1000.
     */
    private int maxStep = 30000;


    /**
     * Set on the first ACTION_UP over each control in onTouch; during registration only flagged
     * targets are uploaded.
     */
    private boolean stepTargetChanged = false;
    private boolean weightTargetChanged = false;

    //设置目标体重回调
    TargetWeightCallback weightSetCallback = new TargetWeightCallback() {

        // Stores the saved target locally and marks the weight upload done. In registration this
        // alone closes the page with a success toast; otherwise, if the step upload already
        // failed, the finish count reaches 2 and that stored error is shown instead.
        @Override
        public void onWeightSucceed(double target_weight) {
            WeightSyncStore.setTargetWeight(CalroviaApplication.getLoginUserId2(), target_weight);
            setManager.markWeightUploaded();
            // Outside registration the page closes only when the step upload has succeeded too.
            if (isFromRegister() || setManager.isAllUploaded()) {
                loadingDialog.dismissSafely();
                ToastUtils.showGroupTipsSafely(mContext, getStringById(R.string.setting_success));
                finish();
            } else if (setManager.isFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showGroupTipsSafely(mContext, errorMessage);
            }
        }

        @Override
        public void onTargetSucceed(double v, double v1, int i, long l) {

        }

        // Records the message for later toasts, counts the failure and closes the dialog right
        // away, even while the step request may still be pending.
        @Override
        public void onSetFail(int errorCode, String errorMsg) {
            setManager.countFailure();
            errorMessage = errorMsg;
            loadingDialog.dismissSafely();

            ToastUtils.showGroupTipsSafely(mContext, errorMessage);
        }

        @Override
        public void onGetFail(int errorCode, String errorMsg) {
        }
    };


    //设置目标步数回调
    TargetStepCallback stepSetCallback = new TargetStepCallback() {

        // Caches the saved step target and marks the upload; once both targets are marked
        // uploaded, the dialog is made cancelable, dismissed and the page finished.
        @Override
        public void onTargetStepSet(int targetStep) {
            LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId2(), targetStep);
            Log.e(TAG, "onSetStepTargetSucceed() called with: step = [" + targetStep + "]");
            setManager.markStepUploaded();

            if (setManager.isAllUploaded()) {
                Log.e(TAG, "total success finish , cancel dialog--setStep");
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                finish();
            } else if (setManager.isFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showGroupTipsSafely(mContext, errorMessage);
            }
            Log.e(TAG, " setStepSuc+ " + setManager.toString());
        }

        @Override
        public void onTargetStepLoaded(int source, int step, double calories, double distance) {
            Log.d(TAG, "onGetStepTargetSucceed() called with: step = [" + step + "]");
        }

        // Stores the message for the weight callback to show later and counts the failure; the
        // dialog closes here only when this completes the count of two.
        @Override
        public void onSetTargetStepError(int errorCode, String errorMsg) {
            Log.e(TAG, "onSetStepTargetFail() called with: code = [" + errorCode + "], msg = [" + errorMsg + "]");
            errorMessage = errorMsg;
            setManager.countFailure();
            if (setManager.isFinished()) {
                Log.e(TAG, "total fail finish , cancel dialog--setStep");
                loadingDialog.dismissSafely();
                ToastUtils.showGroupTipsSafely(mContext, errorMessage);
            }
            Log.e(TAG, " setSetpFail+ " + setManager.toString());
        }

        @Override
        public void onGetTargetStepError(int errorCode, String errorMsg) {
            Log.d(TAG, "onGetStepTargetFail() called with: code = [" + errorCode + "], msg = [" + errorMsg + "]");
        }
    };

    /**
     * Maps progress to whole thousands of steps, with 0 raised to 1 so the minimum is 1000;
     * progress 12 gives 12000. Writing the value back moves the thumb off 0, which calls this
     * method again with 1.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = seekBar.getProgress();
        if (value == 0) {
            value = value + 1;
        }
        targetStep = value * 1000;

        stepText.setText(String.valueOf(targetStep));
        refreshStepDesc();
        seekBar.setProgress(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Completion tracker for the weight and step uploads started from onClick. A success marks its
     * target uploaded and bumps both counters; isFinished means two outcomes have been counted,
     * which the callbacks use to decide when to show the stored error.
     */
    private class SetManager {

        private final int uploadedState = 0;
        private final int unstartedState = 1;

        private int weightUploadState = unstartedState;
        private int stepUploadState = unstartedState;
        private int totalSuccessCount = 0;
        private int totalFinishCount = 0;//总结束数（目前就两个地方）

        private int taskTotalCount = 2;//总任务数


        //上传失败，结束数+1
        private synchronized void countFailure() {
            // Counts a failure, wrapping past 2 back to 1 so a retry starts a new round, except
            // that with one target already uploaded and the count at 2 it stays 2. Example: weight
            // fails (1), step succeeds (2); on retry only weight is re-sent, fails again, and
            // isFinished is true at once.
            if ((weightUploadState != uploadedState && stepUploadState != uploadedState) || totalFinishCount != taskTotalCount) {
                totalFinishCount++;
                if (totalFinishCount > taskTotalCount) {
                    totalFinishCount = 1;
                }
                return;
            }
            totalFinishCount = taskTotalCount;
        }

        private boolean isAllUploaded() {
            synchronized (this) {
                return weightUploadState == uploadedState && stepUploadState == uploadedState;
            }
        }

        private synchronized boolean isFinished() {
            return totalFinishCount == taskTotalCount;
        }

        private void markStepUploaded() {
            stepUploadState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void markWeightUploaded() {
            weightUploadState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        /**
         * onClick checks this to skip re-sending a target that already succeeded.
         */
        public boolean isStepUploaded() {
            return stepUploadState == uploadedState;
        }

        public boolean isWeightUploaded() {
            return weightUploadState == uploadedState;
        }

        @Override
        public String toString() {
            return "SetManger{" +
                    "STATE_UPLOADED=" + uploadedState +
                    ", STATE_UNSTART=" + unstartedState +
                    ", WeightTargetUploadState=" + weightUploadState +
                    ", StepTargetUploadState=" + stepUploadState +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", totalFinishCount=" + totalFinishCount +
                    ", TOTAL_TASK_COUNT=" + taskTotalCount +
                    '}';
        }
    }


    /**
     * Sets up the slider per age group from WeightUtil.getWeightRange: under 7 one color band with
     * the threshold areas hidden, 7 to 17 three bands with two threshold labels and no thin label,
     * 18 and over four bands with three labels.
     */
    public void updateWeightSections() {
        if (user.getAge() < 7) {//小于7岁
            int[] targetColor = new int[1];
            targetColor[0] = getResources().getColor(R.color.target_normal);
            sectionData = WeightUtil.getWeightRange(user);
            weightSeekView.setSectionData(sectionData);
            weightSeekView.setData(targetColor);
            weightSeekView.setImageResource(R.mipmap.img_weight_target_before15);
            thresholdLayout.setVisibility(View.INVISIBLE);
            thresholdLayout2.setVisibility(View.GONE);
            textLayout.setVisibility(View.INVISIBLE);
        } else if (user.getAge() <= 17) {//7岁到17岁
            int[] targetColor = new int[3];
            targetColor[0] = getResources().getColor(R.color.target_thin);
            targetColor[1] = getResources().getColor(R.color.target_normal);
            targetColor[2] = getResources().getColor(R.color.target_little_fit);

            sectionData = WeightUtil.getWeightRange(user);
            // Each label joins the integer cut point with the current unit text, so a cut point of
            // 40 shows as 40 followed by the unit.
            threshold1Text7.setText(sectionData[1] + getWeightUnit().getUnit());
            threshold2Text7.setText(sectionData[2] + getWeightUnit().getUnit());
            weightSeekView.setData(targetColor);
            weightSeekView.setSectionData(sectionData);
            weightSeekView.setImageResource(R.mipmap.img_weight_target_7to17yearsold);
            textLayout.setVisibility(View.VISIBLE);
            thinText.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            thresholdLayout2.setVisibility(View.VISIBLE);
        } else {//18岁及以上
            int[] targetColor = new int[4];
            targetColor[0] = getResources().getColor(R.color.target_thin);
            targetColor[1] = getResources().getColor(R.color.target_normal);
            targetColor[2] = getResources().getColor(R.color.target_little_fit);
            targetColor[3] = getResources().getColor(R.color.target_fit);

            sectionData = WeightUtil.getWeightRange(user);
            threshold1Text17.setText(sectionData[1] + getWeightUnit().getUnit());
            threshold2Text17.setText(sectionData[2] + getWeightUnit().getUnit());
            threshold3Text17.setText(sectionData[3] + getWeightUnit().getUnit());

            weightSeekView.setData(targetColor);
            weightSeekView.setSectionData(sectionData);
            weightSeekView.setImageResource(R.mipmap.img_weight_target_above18);
            textLayout.setVisibility(View.VISIBLE);
            thinText.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.VISIBLE);
            thresholdLayout2.setVisibility(View.GONE);
        }
    }







    /**
     * Integer division drops the part below 1000 before multiplying, so 8500 and 8000 both give 8
     * × 668 = 5344.
     */
    private String stepCaloriesText(int stepTarget, double weight) {
        return String.valueOf(stepTarget / 1000 * 668);//每千步乘以固定系数
    }

    /**
     * Same truncation: 8000 steps gives 8 × 21 = 168.
     */
    private String stepDistanceText(int stepTarget, double weight) {
        return String.valueOf(stepTarget / 1000 * 21);
    }

    /**
     * Steps in hundreds, truncated: 8050 gives 80.
     */
    private String formatStepHundreds(int step) {
        return String.valueOf(step / 100);
    }


    /**
     * Only ACTION_UP is acted on, and false is returned so the slider and seek bar still receive
     * the touch and keep dragging.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.seek_weight://点击目标体重
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!weightTargetChanged) {
                        weightTargetChanged = true;
                    }
                    // Any entry other than RegisterNameActivity, including none, reports the
                    // goal-detail event.
                    if (!StringUtil.isNullOrNullLiteral(entry) && entry.equals("RegisterNameActivity")) {
                        addEventReport("sign_weight_click");
                    } else {
                        addEventReport("myview_goaldetail_weightslide");
                    }
                }
                break;
            case R.id.seek_step://点击目标步数
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!stepTargetChanged) {
                        stepTargetChanged = true;
                    }
                    if (!StringUtil.isNullOrNullLiteral(entry) && entry.equals("RegisterNameActivity")) {
                        addEventReport("sign_step_click");
                    } else {
                        addEventReport("myview_goaldetail_recordslide");
                    }
                }
                break;

            default:
                break;


        }
        return false;
    }

    private boolean targetSet = false;

    /**
     * Read from the launching intent on every call, defaulting to false when the extra is absent.
     */
    private boolean isFromRegister() {
        return getIntent().getBooleanExtra("isFromRegister", false);
    }


}
