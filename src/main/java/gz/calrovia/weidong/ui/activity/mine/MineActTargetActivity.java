/*
 * Lets the user pick a daily activity goal as steps, distance or calories on seek bars and saves
 * all three goals through the user manager. onCreate settles isMidMode before initViews. When
 * isMidMode is false, only the step section is shown and target type 1 is stored. loadUserData
 * then reads the user, the weights and the stored goals and fills the views. When no user came
 * with the intent, it also asks the server, whose reply overwrites the goal fields. The seek bar
 * callbacks and the server reply both write stepTarget, distanceTarget and calorieTarget, and the
 * save button sends those fields as they stand.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.BlurBackgroundDialog;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

/**
 * 目标设定页面
 */
public class MineActTargetActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * When false, initViews hides the tabs, distance and calorie sections; set true by the
	 * "is_mid" extra, the active device's ENCOURAGE_CALORIE setting or the stored preference.
	 */
	private boolean isMidMode = false;

	/**
	 * 1步数；2卡路里；3距离
	 */
	private int targetType = 1;
	/**
	 * 当前Bmi
	 */
	private float bmi;
	/**
	 * 当前体重
	 */
	private double weight = 0;
	/**
	 * 开始时体重
	 */
	private double initialWeight = 0;
	/**
	 * 当前步数目标
	 */
	private int stepTarget = 8000;
	/**
	 * 当前距离目标
	 */
	private double distanceTarget = 8;
	/**
	 * 当前卡路里目标
	 */
	private double calorieTarget = 400;
	/**
	 * 文字字体
	 */
	private Typeface typeface;
	/**
	 * 步数进度条
	 */
	private SeekBar stepSeekBar;
	/**
	 * 距离进度条
	 */
	private SeekBar distanceSeekBar;
	/**
	 * 卡路里进度条
	 */
	private SeekBar calorieSeekBar;
	/**
	 * 目标建议
	 */
	private TextView suggestText;
	/**
	 * Suggestion labels for the distance and calorie tracks, placed horizontally by
	 * updateSuggestViews.
	 */
	private TextView distanceSuggestText;
	private TextView calorieSuggestText;
	private RelativeLayout suggestLayout;
	/**
	 * seek宽度
	 */
	private int trackWidth;
	/**
	 * Goal values; distanceText shows distanceTarget converted by UnitUtil, while the field itself
	 * stays in kilometres.
	 */
	private TextView stepText;
	private TextView distanceText;
	private TextView calorieText;
	private TextView distanceUnit;
	/**
	 * Hint lines derived from each goal: stepTarget / 100, distanceTarget * 1000 / 400 and
	 * calorieTarget / 116.
	 */
	private TextView stepDesc;
	private TextView distanceDesc;
	private TextView calorieDesc;

	/**
	 * Only the label matching targetType is visible; updateTargetTabs toggles them together with
	 * the arrows and content blocks.
	 */
	private TextView stepActTargetText;
	private TextView distanceActTargetText;
	private TextView calorieActTargetText;

	private TextView startText;
	private TextView endText;
	/**
	 * Taken from the "extra_key" intent extra or else the logged-in user; its id keys save and
	 * fetch, and its age, sex, height and weight drive the suggestions.
	 */
	private User user;
	/**
	 * 请求错误消息
	 */
	private String errorMessage;
	/**
	 * Created anew by fetchTargetFromServer and by showLoadingDialog; each callback dismisses
	 * whatever instance the field holds at that moment.
	 */
	private SizedDialog loadingDialog;
	/**
	 * 1步数；2卡路里；3距离 三个目标tablayout
	 */
	private RelativeLayout stepTitleLayout;
	private RelativeLayout distanceTitleLayout;
	private RelativeLayout calorieTitleLayout;
	private LinearLayout stepContent;
	private LinearLayout distanceContent;
	private LinearLayout calorieContent;

	/**
	 * End labels of the distance track: 2 and 20 km converted to the display unit and rounded to
	 * whole numbers.
	 */
	private TextView distanceLeftText;
	private TextView distanceRightText;

	// 头部进入来源
	private String entry;

	private ImageView stepArrow;
	private ImageView distanceArrow;
	private ImageView calorieArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_mine_act_target);
		// Read by onTouch to choose which event name is reported.
		entry = getIntent().getStringExtra("ENTRY");
		isMidMode = getIntent().getBooleanExtra("is_mid", false);
		Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());

		if (device != null && BleDeviceManager.getInstance().isDeviceSettingEnabled(device.getId(), DeviceSettingType.ENCOURAGE_CALORIE)) {
			isMidMode = true;
		}

		if (PreferenceUtils.isMidModeEnabled()) {
			isMidMode = true;
		}

		// Views must exist before loadUserData writes to them. Listeners are attached last, so the
		// first setProgress calls on the distance and calorie bars do not reach onProgressChanged.
		initViews();
		loadUserData();
		bindListeners();
	}

	/**
	 * Left and right header clicks arrive in onClick as layout_left, which closes the page, and
	 * layout_right, which saves.
	 */
	@Override
	protected void initHeader() {
		setHeader_Title(getString(R.string.title_act_target));
		setHeader_LeftClickListener(this);
		setHeader_RightText(R.string.save);
		setHeader_RightClickListener(this);
		setTitleLineVisibility(View.GONE);
	}

	@Override
	protected void setPageId() {
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		distanceLeftText = (TextView) findViewById(R.id.tvDistanceLeft);
		distanceRightText = (TextView) findViewById(R.id.tvDistanceRight);

		distanceLeftText.setText(String.valueOf(Math.round(UnitUtil.convertDistance(2.0))));
		distanceRightText.setText(String.valueOf(Math.round(UnitUtil.convertDistance(20.0))));

		// 目标建议
		suggestText = (TextView) findViewById(R.id.tv_target_suggest);

		stepText = (TextView) findViewById(R.id.tv_step);
		distanceText = (TextView) findViewById(R.id.tvDistance);
		calorieText = (TextView) findViewById(R.id.tvCalorie);
		distanceUnit = (TextView) findViewById(R.id.tvDistanceUnit);
		distanceUnit.setText(UnitUtil.getInstance().getUnit(1));
		stepDesc = (TextView) findViewById(R.id.tv_step_desc);
		distanceDesc = (TextView) findViewById(R.id.tvDistanceDesc);
		calorieDesc = (TextView) findViewById(R.id.tvCalorieDesc);
		stepSeekBar = (SeekBar) findViewById(R.id.seek_step);
		distanceSeekBar = (SeekBar) findViewById(R.id.sbDiatance);
		calorieSeekBar = (SeekBar) findViewById(R.id.sbCalorie);
		startText = (TextView) findViewById(R.id.tv_start);
		endText = (TextView) findViewById(R.id.tv_end);
		suggestLayout = (RelativeLayout) findViewById(R.id.layout_suggest);
		suggestLayout.setOnClickListener(this);

		// 头部tab相关
		stepTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleStep);
		distanceTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleDistance);
		calorieTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleCalorie);
		stepTitleLayout.setOnClickListener(this);
		distanceTitleLayout.setOnClickListener(this);
		calorieTitleLayout.setOnClickListener(this);

		stepContent = (LinearLayout) findViewById(R.id.llStepContent);
		distanceContent = (LinearLayout) findViewById(R.id.llDistanceContent);
		calorieContent = (LinearLayout) findViewById(R.id.llCalorieContent);
		stepContent.setOnClickListener(this);
		distanceContent.setOnClickListener(this);
		calorieContent.setOnClickListener(this);

		distanceSuggestText = (TextView) findViewById(R.id.tvDistanceTargetSuggest);
		calorieSuggestText = (TextView) findViewById(R.id.tvCalorieTargetSuggest);

		stepActTargetText = (TextView) findViewById(R.id.tvStepActTargetText);
		distanceActTargetText = (TextView) findViewById(R.id.tvDistanceActTargetText);
		calorieActTargetText = (TextView) findViewById(R.id.tvCalorieActTargetText);

		stepArrow = (ImageView) findViewById(R.id.ivArrow1);
		distanceArrow = (ImageView) findViewById(R.id.ivArrow2);
		calorieArrow = (ImageView) findViewById(R.id.ivArrow3);

		// Must run after the lookups above because it sets fonts on those views.
		applyTypeface();

		if (!isMidMode) {
			// Stored before loadUserData reads it back, so without mid mode the step goal is
			// always the selected type.
			PreferenceUtils.setTargetType(CalroviaApplication.getLoginUserId(), 1);

			findViewById(R.id.tvTitleDesc).setVisibility(View.GONE);
			findViewById(R.id.rlTitleStep).setVisibility(View.GONE);
			findViewById(R.id.tvStepLine).setVisibility(View.GONE);
			findViewById(R.id.llRootViewDistance).setVisibility(View.GONE);
			findViewById(R.id.llRootViewCalorie).setVisibility(View.GONE);
			findViewById(R.id.llRoootView).setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * 切换字体
	 */
	public void applyTypeface() {
		typeface = CalroviaApplication.getTypeface();
		stepText.setTypeface(typeface);
		startText.setTypeface(typeface);
		endText.setTypeface(typeface);
		distanceText.setTypeface(typeface);
		calorieText.setTypeface(typeface);
	}

	/**
	 * 加载个人数据
	 */
	public void loadUserData() {
		user = (User) getIntent().getParcelableExtra("extra_key");
		if (user == null) {
			user = UserManager.getInstance().getLoginUser();
		}
		// A non-positive stored value, such as an unset preference, falls back to steps.
		targetType = PreferenceUtils.getTargetType(CalroviaApplication.getLoginUserId());
		if (targetType <= 0) {
			targetType = 1;
		}
		updateTargetTabs();
		// Weight and BMI must be loaded before updateSuggestViews runs at the end. The server is
		// queried only when no user was passed in; its reply refreshes the three goal views again
		// through fetchCallback.
		loadWeightData();
		loadStepTarget();
		refreshStepView();
		refreshDistanceView();
		refreshCalorieView();
		if (!hasUserExtra()) {
			fetchTargetFromServer();
		}
		updateSuggestViews();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		stepSeekBar.setOnSeekBarChangeListener(this);
		stepSeekBar.setOnTouchListener(this);

		distanceSeekBar.setOnSeekBarChangeListener(this);
		distanceSeekBar.setOnTouchListener(this);

		calorieSeekBar.setOnSeekBarChangeListener(this);
		calorieSeekBar.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left: // 返回
			finish();
			break;
		case R.id.layout_right: // 保存
			showLoadingDialog();
			// Sends all three goals whatever tab is selected; distance goes from kilometres to
			// metres, e.g. 8 km is sent as 8000. The reply arrives in saveCallback.
			LogicServices.getInstance().getUserManager().setTargetStep(user.getId(), targetType, stepTarget, calorieTarget, distanceTarget * 1000, saveCallback);
			break; 
		case R.id.rlTitleStep:
			targetType = 1;
			updateTargetTabs();
			break;
		case R.id.rlTitleDistance:
			// Tab ids map to the type codes used elsewhere: distance is 3 and calorie is 2.
			targetType = 3;
			updateTargetTabs();
			break;
		case R.id.rlTitleCalorie:
			targetType = 2;
			updateTargetTabs();
			break;
		case R.id.img_close:
		case R.id.layout_view:
			dialog.dismiss();
			break;
		}
	}
	
	BlurBackgroundDialog dialog;
	
	/**
	 * Suggested goals recomputed by updateSuggestViews; they only position and fill the hint
	 * labels.
	 */
	private int suggestedSteps = 0;

	private double suggestedDistance = 0;

	private double suggestedCalorie = 0;

	/**
	 * 更新目标建议的位置
	 */
	public void updateSuggestViews() {

		suggestedSteps = calculateSuggestedSteps();
		// Distance assumes 0.75 m per step and calorie is steps × weight / 2000. Both are derived
		// before the 3000-step floor is applied. Example: 8000 steps at 60 kg gives 6.0 km and
		// 240.
		suggestedDistance = (double) suggestedSteps * 0.75 / 1000;
		suggestedCalorie = suggestedSteps * weight / 2000;

		// 3000起始
		suggestedSteps = Math.max(suggestedSteps, 3000);
		// 2公里: 20公里，近似取整
		suggestedDistance = (Math.round(suggestedDistance / 0.5) * 0.5);
		suggestedDistance = Math.max(suggestedDistance, 2);
		// 50: 1500 近似取整
		suggestedCalorie = (Math.round(suggestedCalorie / 10) * 10);
		suggestedCalorie = Math.max(suggestedCalorie, 50);

		// Under age 7 the labels are hidden and positioning is skipped.
		if (user.getAge() < 7) {
			suggestText.setVisibility(View.GONE);
			distanceSuggestText.setVisibility(View.GONE);
			calorieSuggestText.setVisibility(View.GONE);
			return;
		} else {
			// Steps are shown in whole thousands by integer division: 12345 → 12.
			suggestText.setText(String.format(getString(R.string.target_suggest), suggestedSteps / 1000));
			distanceSuggestText.setText(getString(R.string.target_suggest_distance, Math.round((UnitUtil.convertDistance(suggestedDistance))) + " " + UnitUtil.getInstance().getUnit(1).trim()));
			calorieSuggestText.setText(String.format(getString(R.string.target_suggest_calorie), NumberUtils.doubleToString(suggestedCalorie)));
		}

		// Track width is the screen width minus 15 dp on each side. Each label's left margin is
		// the value's fraction of its range times that width, minus half the label width, plus the
		// 15 dp inset. Example: 990 px track, 8000 steps, 60 px label, 15 dp = 45 px gives
		// 5000/27000 × 990 = 183, and 183 − 30 + 45 = 198.
		trackWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(15 + 15);
		// UNSPECIFIED specs let each label report its natural width before layout, so it can be
		// centred over its point.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		suggestText.measure(width, height);
		distanceSuggestText.measure(width, height);
		calorieSuggestText.measure(width, height);
		int textWidth = distanceSuggestText.getMeasuredWidth();
		int targetSuggestStepX = (int) ((suggestedSteps - 3000) * 1.0 / 27000 * trackWidth) - suggestText.getMeasuredWidth() / 2 + DisplayUtils.dp2px(15);

		RelativeLayout.LayoutParams targetSuggestTextParamsStep = (RelativeLayout.LayoutParams) suggestText.getLayoutParams();
		targetSuggestTextParamsStep.leftMargin = targetSuggestStepX;
		suggestText.setLayoutParams(targetSuggestTextParamsStep);

		// Distance range 2–20 km spans 18.
		int targetSuggestDistanceX = (int) ((suggestedDistance - 2) * 1.0 / 18 * trackWidth) - textWidth / 2 + DisplayUtils.dp2px(15);

		RelativeLayout.LayoutParams targetSuggestTextParamsDistance = (RelativeLayout.LayoutParams) distanceSuggestText.getLayoutParams();
		targetSuggestTextParamsDistance.leftMargin = targetSuggestDistanceX;
		distanceSuggestText.setLayoutParams(targetSuggestTextParamsDistance);


		// Calorie range 50–1500 spans 1450.
		int targetSuggestCalorieX = (int) ((float) (suggestedCalorie - 50) / 1450 * trackWidth) - calorieSuggestText.getMeasuredWidth() / 2 + DisplayUtils.dp2px(15);

		RelativeLayout.LayoutParams targetSuggestTextParamsCalorie = (RelativeLayout.LayoutParams) calorieSuggestText.getLayoutParams();
		targetSuggestTextParamsCalorie.leftMargin = targetSuggestCalorieX;
		calorieSuggestText.setLayoutParams(targetSuggestTextParamsCalorie);
	}

	/**
	 * 计算推荐的步数目标，区分BMI
	 */
	public int calculateSuggestedSteps() {
		// BMI below 24 gets 8000 steps, 24 to under 28 uses 90 in the formula, and 28 or more uses
		// 180. The final else is reached only when bmi is NaN, e.g. when weight and height are
		// both 0.
		if (bmi < 24) {
			return 8000;
		} else if (bmi >= 24 && bmi < 28) {
			return calculateStepTarget(90);
		} else if (bmi >= 28) {
			return calculateStepTarget(180);
		} else {
			return 0;
		}
	}

	/**
	 * 计算推荐的步数目标公式
	 */
	public int calculateStepTarget(int stepTime) {
		// Sex 1 uses a base of 2400, sex 2 a base of 1900, and any other value leaves 0. The
		// result is clamped to 8000–15000. Example: sex 1, weight 75, initialWeight 70, stepTime
		// 90 gives 5 × 7700 × 0.3 + 2400 = 13950, plus 75 × 24 / 90 / 21 ≈ 0.95, which is 13950.
		// With a passed-in user both weights are equal, so ordinary weights fall below 8000 and
		// are raised to it.
		int result = 0;
		if (user.getSex() == 1) {
			double firstPart = (weight - initialWeight) * 7700 * 0.3 + 2400;
			double secondPart = weight * 24 / stepTime / 21;
			result = (int) (firstPart + secondPart);
		} else if (user.getSex() == 2) {
			double firstPart = (weight - initialWeight) * 7700 * 0.3 + 1900;
			double secondPart = weight * 24 / stepTime / 21;
			result = (int) (firstPart + secondPart);
		}

		if (result < 8000) {
			result = 8000;
		} else if (result > 15000) {
			result = 15000;
		}

		return result;
	}

	/**
	 * 加载体重数据
	 */
	private void loadWeightData() {

		// A passed-in user supplies both weights. Otherwise the stored target weight becomes
		// initialWeight and the latest weight record becomes weight.
		if (hasUserExtra()) {
			if (user == null) {
				return;
			}
			initialWeight = user.getWeight();
			weight = user.getWeight();
		} else {
			initialWeight = WeightSyncStore.getTargetWeight(CalroviaApplication.getLoginUserId());
			if (user == null) {
				// Returning here skips the BMI line, which dereferences user, so bmi stays 0 and
				// the step suggestion becomes 8000.
				return;
			}
			WeightRecord weightRecord = WeightHelper.getLatestWeightRecord();
			if (weightRecord != null) {
				weight = WeightHelper.getWeightValue(weightRecord);
			}
		}

		// A missing or zero record falls back to the weight held on the user.
		if (weight == 0.0 && user != null) {
			weight = WeightHelper.getUserWeight(user);
		}
		// Height is in centimetres, so this is kg / m²: 65 kg at 170 cm gives 65 / (1.7 × 1.7) ≈
		// 22.5.
		bmi = (float) weight / (float) (user.getHeight() / 100.0 * user.getHeight() / 100.0);
	}

	/**
	 * 加载步数目标
	 */
	private void loadStepTarget() {
		stepTarget = (int) PreferenceUtils.getStepTarget(CalroviaApplication.getLoginUserId());
	}

	/**
	 * 刷新步数目标视图
	 */
	private void refreshStepView() {
		stepText.setText(String.valueOf(stepTarget));
		// The listener is removed because progress is whole thousands: 8500 gives progress (8500 −
		// 3000) / 1000 = 5, and onProgressChanged would then overwrite stepTarget with 8000.
		// Targets below 3000 are pinned to progress 0.
		stepSeekBar.setOnSeekBarChangeListener(null);
		stepSeekBar.setProgress(Math.max((stepTarget - 3000) / 1000, 0));
		stepSeekBar.setOnSeekBarChangeListener(this);
		updateStepDescription();
	}

	/**
	 * 刷新距离目标视图
	 */
	private void refreshDistanceView() {
		double target = PreferenceUtils.getDistanceTarget(CalroviaApplication.getLoginUserId());
		// A stored value of 0 keeps the current field. A nonzero stored value replaces the field,
		// including a value just set by fetchCallback.
		if (target != 0) {
			distanceTarget = target;
		}
		String distanceStr = StringUtil.formatDouble(1, UnitUtil.convertDistance(distanceTarget));
		distanceText.setText(distanceStr);
		// Maps 2–20 km onto roughly 40 positions, rounded to a tenth and truncated. Example: 8 km
		// gives (6 × 10 / 18 × 40) = 133.3 → 133 → 13.3 → 13, which onProgressChanged maps back to
		// 8.0.
		distanceSeekBar.setProgress((int) (Math.round((distanceTarget - 2) * 10 / 18 * 20 * 2) * 1.0 / 10));

		String format = getString(R.string.target_distance_tips);
		// Rounded to one decimal: 8 km → 8000 × 10 / 400 = 200 → 20.0.
		distanceDesc.setText(String.format(format, NumberUtils.doubleToString(Math.round(distanceTarget * 1000 * 10 / 400) * 1.0 / 10)));
	}

	/**
	 * 刷新卡路里目标视图
	 */
	private void refreshCalorieView() {
		double target = PreferenceUtils.getCalorieTarget(CalroviaApplication.getLoginUserId());
		if (target != 0) {
			calorieTarget = target;
		}
		calorieText.setText(String.valueOf((int) calorieTarget));
		// 10 per position from 50: 400 → 35. The hint gives 400 × 10 / 116 = 34.5 → 34 → 3.4.
		calorieSeekBar.setProgress((int) ((calorieTarget - 50) / 10));
		String format = getString(R.string.target_calorie_tips);
		calorieDesc.setText(String.format(format, NumberUtils.doubleToString(Math.round(calorieTarget * 10 / 116) * 1.0 / 10)));
	}

	/**
	 * 从服务器获取目标
	 */
	private void fetchTargetFromServer() {

		if (user == null) {
			return;
		}

		// 加载目标数据（服务器）
		LogicServices.getInstance().getUserManager().getTargetStep(user.getId(), fetchCallback);
		loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * 更新步数说明
	 */
	public void updateStepDescription() {
		String format = getString(R.string.target_step_tips);
		// Integer division: 8000 → "80".
		stepDesc.setText(String.format(format, formatStepCount(stepTarget)));
	}

	/**
	 * 按当前目标类型切换tab
	 */
	private void updateTargetTabs() {
		// Values other than 1, 2 and 3 leave every visibility unchanged.
		switch (targetType) {
		case 1:
			stepContent.setVisibility(View.VISIBLE);
			distanceContent.setVisibility(View.GONE);
			calorieContent.setVisibility(View.GONE);

			stepActTargetText.setVisibility(View.VISIBLE);
			distanceActTargetText.setVisibility(View.GONE);
			calorieActTargetText.setVisibility(View.GONE);

			stepArrow.setVisibility(View.VISIBLE);
			distanceArrow.setVisibility(View.GONE);
			calorieArrow.setVisibility(View.GONE);
			break;
		case 3:
			stepContent.setVisibility(View.GONE);
			distanceContent.setVisibility(View.VISIBLE);
			calorieContent.setVisibility(View.GONE);

			stepActTargetText.setVisibility(View.GONE);
			distanceActTargetText.setVisibility(View.VISIBLE);
			calorieActTargetText.setVisibility(View.GONE);

			stepArrow.setVisibility(View.GONE);
			distanceArrow.setVisibility(View.VISIBLE);
			calorieArrow.setVisibility(View.GONE);
			break;
		case 2:
			stepContent.setVisibility(View.GONE);
			distanceContent.setVisibility(View.GONE);
			calorieContent.setVisibility(View.VISIBLE);

			stepActTargetText.setVisibility(View.GONE);
			distanceActTargetText.setVisibility(View.GONE);
			calorieActTargetText.setVisibility(View.VISIBLE);

			stepArrow.setVisibility(View.GONE);
			distanceArrow.setVisibility(View.GONE);
			calorieArrow.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置目标请求回调
	 */
	TargetStepCallback saveCallback = new TargetStepCallback() {

		@Override
		public void onTargetStepSet(int targetType) {
			// On success the device manager is told the goal changed, and then the page closes.
			loadingDialog.dismiss();
			// 设置成功后通知设备目标发生变化
			LogicServices.getInstance().getSportDeviceManager().setDeviceTarget(true);
			ToastUtils.showGroupTipsSafely(mContext, getStringById(R.string.setting_success));
			finish();
		}

		@Override
		public void onSetTargetStepError(int targetType, String errorMessage) {
			loadingDialog.dismiss();
			// The page stays open after a failed save, so the user can retry.
			MineActTargetActivity.this.errorMessage = errorMessage;
			ToastUtils.showGroupTipsSafely(mContext, MineActTargetActivity.this.errorMessage);
		}

		@Override
		public void onTargetStepLoaded(int targetType, int targetStep, double calorie, double distance) {}

		@Override
		public void onGetTargetStepError(int targetType, String errorMessage) {
		}
	};

	/**
	 * 获取目标请求回调
	 */
	TargetStepCallback fetchCallback = new TargetStepCallback() {
		@Override
		public void onTargetStepLoaded(int targetType, int targetStep, double calorie, double distance) {
			// The server reports distance in metres; the field holds kilometres.
			loadingDialog.dismissSafely();
			stepTarget = targetStep;
			distanceTarget = distance / 1000;
			calorieTarget = calorie;
			refreshStepView();
			refreshDistanceView();
			refreshCalorieView();
		}

		@Override
		public void onGetTargetStepError(int targetType, String errorMessage) {
			loadingDialog.dismissSafely();
			ToastUtils.showGroupTipsSafely(mContext, getStringById(R.string.network_error));
		}

		@Override
		public void onTargetStepSet(int targetType) {
		}

		@Override
		public void onSetTargetStepError(int targetType, String errorMessage) {
		}

	};

	/**
	 * @param stepCount 总步数
	 */
	private String formatStepCount(int stepCount) {
		// Integer division drops the remainder: 8050 → "80".
		return "" + stepCount / 100;
	}

	/**
	 * Set on the first release of the step bar in onTouch.
	 */
	private boolean stepSeekTouched = false;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int thumbNum = seekBar.getProgress();
		if (seekBar.getId() == R.id.seek_step) {
			// 起始3000步，因此偏移3
			thumbNum += 3;
			stepTarget = thumbNum * 1000;
			stepText.setText(String.valueOf(stepTarget));
			updateStepDescription();
		} else if (seekBar.getId() == R.id.sbDiatance) {
			// Each position is 0.45 km from 2 km, then snapped to 0.5. Example: progress 13 →
			// round(58.5) = 59 → 7.9 → round(15.8) × 0.5 = 8.0.
			double scaledNum = Math.round(thumbNum * 10.0 * 18 / 40);
			distanceTarget = scaledNum * 1.0 / 10 + 2;
			distanceTarget = (Math.round(distanceTarget / 0.5) * 0.5);
			String distanceStr = StringUtil.formatDouble(1, UnitUtil.convertDistance(distanceTarget));
			distanceText.setText(distanceStr);

			String format = getString(R.string.target_distance_tips);
			// The hint here is rounded again to a whole number, unlike refreshDistanceView: 8.5 km
			// → 21.3 → "21".
			distanceDesc.setText(String.format(format, "" + Math.round(Math.round(distanceTarget * 1000 * 10 / 400) * 1.0 / 10)));
		} else if (seekBar.getId() == R.id.sbCalorie) {
			// Inverse of refreshCalorieView: progress 35 → 400.
			thumbNum = 10 * thumbNum + 50;
			calorieTarget = thumbNum;
			calorieText.setText(NumberUtils.doubleToString(calorieTarget));
			String format = getString(R.string.target_calorie_tips);
			calorieDesc.setText(String.format(format, NumberUtils.doubleToString(Math.round(calorieTarget * 10 / 116) * 1.0 / 10)));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 松开步数进度条时按来源上报事件
		if (v.getId() != R.id.sbCalorie) {
			if (v.getId() == R.id.seek_step && MotionEvent.ACTION_UP == event.getAction()) {
				if (!stepSeekTouched) {
					stepSeekTouched = true;
				}

				// Entry from the registration flow reports "sign_step_click"; any other entry
				// reports "myview_goaldetail_recordslide".
				if (!StringUtil.isNullOrNullLiteral(entry) && entry.equals("ResgisterNameActivity")) {
					addEventReport("sign_step_click");
				} else {
					addEventReport("myview_goaldetail_recordslide");
				}
			}
		}
		return false;
	}

	/**
	 * 显示加载提示框
	 * */
	private void showLoadingDialog() {
		// Non-cancelable; saveCallback dismisses it on both success and error.
		loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * 是否由调用方传入了用户
	 */
	private boolean hasUserExtra() {
		getIntent().getStringExtra("extra_key");
		// A parcelable user under "extra_key" decides whether weights come from that user with no
		// server fetch, or from local stores and the server.
		User user = getIntent().getParcelableExtra("extra_key");
		return user != null;
	}
}
