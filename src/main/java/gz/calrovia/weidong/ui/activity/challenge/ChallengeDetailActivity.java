/*
 * Shows one challenge and the user's participation in it. onCreate gathers the rule and record
 * from intent extras, local lookups or asynchronous manager requests. refreshView then draws
 * either the signup state, with an enrolment countdown and a joined-people count, or the
 * participant state, with a status badge and one of four progress displays. The join and give-up
 * dialogs send requests to the challenge manager, and its callbacks replace challengeRule or
 * challengeRecord and call refreshView again. A successful join or drop sets resultChanged, which
 * onBackPressed turns into a result code for the caller.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.base.DateFormatUtils;
import com.calrovia.common.Logger;
import com.calrovia.base.utils.ScreenUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.DropChallengeCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeDetailCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.CountCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.RecordCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.challenge.ViewWidthWrapper;
import gz.calrovia.weidong.ui.view.chart.ChallengeChartView;
import gz.calrovia.weidong.ui.view.chart.ChallengeLineChartView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 闯关 详情
 */

public class ChallengeDetailActivity extends BaseActivity
		implements View.OnClickListener, DropChallengeCallback, ChallengeDetailCallback,
		ChallengeRecordCallback, CountCallback, RecordCallback {
	private TextView ruleTextView;// 闯关规则
	private TextView detailTimeTextView;// 参加闯关活动的时间
	private TextView descTextView;// 活动描述
	private TextView collectPointTextView;// 获得的积分
	private TextView dayTextView;// 倒计时 天
	private TextView hourTextView;// 倒计时 时
	private TextView minuteTextView;// 倒计时 分
	private TextView addChallengeButton;// 加入闯关
	private TextView statusTextView;// 闯关状态
	private View countdownLayout;// 倒计时
	private View progressLayout;// 进度条
	private View addLayout;// 加入闯关
	private Context context;
	private View addCountLayout;// 已经加入的人数
	private TextView addCountTextView;// 已经加入的人数
	private Dialog dialog;
	/**
	 * Rule id read from the intent only when no serialized rule was passed; 0 means none was given
	 * and no lookup is made.
	 */
	private long challengeRuleId = 0;
	/**
	 * Record id from the intent; when non-zero it takes priority in onCreate and also selects
	 * which notifications updateNotifyState deletes.
	 */
	private long challengeRecordId = 0;

	@Override
	protected void initHeader() {
		setTitleLineVisibility(View.GONE);
		if (challengeRule != null) {
			setHeader_Title(challengeRule.getName());
		} else {
			setHeader_Title(getString(R.string.challenge_title));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_challenge_detail);
		// Views are bound before anything else because refreshView, called at the end of onCreate,
		// dereferences them.
		bindViews();
		context = this;
		// Lets startCountdown issue the joined-count request once per activity instance instead of
		// on every tick.
		joinCountRequested = false;
		challengeRecordId = IntentArgs.getLong("challengeRecordId", getIntent(), 0L);
		// The extra keys "challengeRule" and "ChallengeRecord" must match those written by
		// createIntent, including the capital C.
		Serializable challengeRuleda = getIntent().getSerializableExtra("challengeRule");

		if (challengeRuleda != null) {
			challengeRule = (ChallengeRule) challengeRuleda;
		}
		Serializable challengeRecordda = getIntent().getSerializableExtra("ChallengeRecord");
		if (challengeRecordda != null) {
			challengeRecord = (ChallengeRecord) challengeRecordda;
		}

		// A rule id alone is resolved against the local store first; if that finds nothing, the
		// network load below is used.
		if (challengeRule == null) {
			challengeRuleId = IntentArgs.getLong("challengeRuleId", getIntent(), 0L);
			if (challengeRuleId != 0) {
				challengeRule = LogicServices.getInstance().getChallengeManager().findChallengeRuleById(challengeRuleId);
			}
		}

		// Three load paths: a record id fetches rule and record together and ends in
		// onChallengeLoaded; a missing rule fetches by rule id; otherwise the record is looked up
		// locally from the rule's own record id.
		if (challengeRecordId != 0) {
			DialogHelper.getInstance().showLoading(this);
			LogicServices.getInstance().getChallengeManager().getChallengeByRecordId(challengeRecordId, this);
		} else if (challengeRule == null) {
			DialogHelper.getInstance().showLoading(this);
			loadChallengeById();
		} else {
			if (challengeRecord == null) {
				challengeRecord = LogicServices.getInstance().getChallengeManager()
						.findChallengeRecordById(challengeRule.getChallengeRecordId());
			}
		}

		// Runs even while a load is pending; with no rule yet it simply hides the content until a
		// callback calls it again.
		refreshView();
		updateRuleNewState();
	}

	private void loadChallengeById() {
		// Logs the id being requested; with no id extra this is 0.
		Log.i("ABEN", "ChallengeDetailActivity getChallengeById mChallengeRuleId = " + challengeRuleId);
		LogicServices.getInstance().getChallengeManager().getChallengeById(challengeRuleId, this);
	}

	private TextView sumTextView;
	private View dayLayout;
	private View finishImageView;
	private TextView imageTextView;
	private TextView startTextView;
	private View kmLayout;
	private ChallengeChartView chartView;
	private View kmBgView;
	private View kmTopView;
	private LinearLayout chartLayout;
	private ChallengeLineChartView lineChartView;
	private ImageView challengeImageView;
	private Handler handler;

	/**
	 * Caches every view the rendering methods touch and registers the join button click; the line
	 * chart container starts hidden and only showLineChartData reveals it.
	 */
	private void bindViews() {

		kmBgView = findViewById(R.id.challenge_progress_km_bg);
		kmTopView = findViewById(R.id.challenge_progress_km_top);
		finishImageView = findViewById(R.id.challeng_image_finish);
		imageTextView = (TextView) findViewById(R.id.challenge_image_textview);
		startTextView = (TextView) findViewById(R.id.challeng_start_textview);
		challengeImageView = (ImageView) findViewById(R.id.challeng_image);

		countdownLayout = findViewById(R.id.countdown_layout);
		descTextView = (TextView) findViewById(R.id.challenge_detail_desc);
		detailTimeTextView = (TextView) findViewById(R.id.detail_time);
		dayTextView = (TextView) findViewById(R.id.day_textview);
		hourTextView = (TextView) findViewById(R.id.hour_textview);
		minuteTextView = (TextView) findViewById(R.id.minute_textview);
		collectPointTextView = (TextView) findViewById(R.id.collectPoint_tv);
		statusTextView = (TextView) findViewById(R.id.challenge_status);
		progressLayout = findViewById(R.id.progress_layout);
		ruleTextView = (TextView) findViewById(R.id.challenge_rule_text);
		addLayout = findViewById(R.id.detail_add_layout);
		addCountTextView = (TextView) findViewById(R.id.add_count_textview);
		addChallengeButton = (TextView) findViewById(R.id.add_challenge_btn);
		addChallengeButton.setOnClickListener(this);
		addCountLayout = findViewById(R.id.add_count_layout);

		kmLayout = findViewById(R.id.progress_km_layout);
		dayLayout = findViewById(R.id.progress_day_layout);

		sumTextView = (TextView) findViewById(R.id.challeng_sum_textview);
		chartView = (ChallengeChartView) findViewById(R.id.challenge_chart);
		chartLayout = (LinearLayout) findViewById(R.id.llLineChartView);
		lineChartView = (ChallengeLineChartView) findViewById(R.id.challengeLineChartView1);
		chartLayout.setVisibility(View.GONE);
	}

	private void refreshView() {
		// Callbacks can arrive after the activity has begun finishing, so rendering is skipped
		// then.
		if (isDestroyed() || isFinishing())
			return;
		if (challengeRule == null) {
			getCenterView().setVisibility(View.GONE);
			return;
		} else if (getCenterView().getVisibility() != View.VISIBLE) {
			getCenterView().setVisibility(View.VISIBLE);
		}
		initHeader();
		// 已经加入的人数
		addCountLayout.setVisibility(View.INVISIBLE);
		descTextView.setText(challengeRule.getDesc());

		collectPointTextView.setText(String.format(getString(R.string.challenge_collected_points),
				challengeRule.getBonus()));
		ruleTextView.setText(challengeRule.getRule());

		// A null record means the user has not joined, so the page offers signup instead of
		// progress.
		if (challengeRecord == null) {// 我没有参加
			progressLayout.setVisibility(View.GONE);
			statusTextView.setVisibility(View.GONE);
			countdownLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.VISIBLE);
			ImageUtils.displayCustomRounded(challengeRule.getIconNotFinish(), challengeImageView,
					R.mipmap.img_challenge_default, 0, ScreenUtils.dp2px(context, 10));
			// 不同类型挑战显示时间的方式不一致
			if (challengeRule.getType() == 1) {
				detailTimeTextView.setText("");
				countdownLayout.setVisibility(View.GONE);
				addChallengeButton.setEnabled(true);
				LogicServices.getInstance().getChallengeManager()
						.requestJoinedPeopleNumForChallengeWithChallengeId(challengeRule.getChallengeRuleId(), this);
			} else {
				Date startDate = null;
				Date endDate = null;
				// For indicators 4 and 5 the displayed range is shifted: start plus 18 hours
				// (64,800,000 ms) and end plus 16 hours and one minute (57,660,000 ms). A rule
				// starting at 00:00 therefore shows 18:00 as its start.
				if (challengeRule.getIndicator() == 4 || challengeRule.getIndicator() == 5) {
					// 开始时间顺延18个小时，结束时间顺延16个小时
					startDate = new Date(challengeRule.getBeginDate() + 18 * 3600 * 1000);
					endDate = new Date(challengeRule.getEndDate() + 16 * 3600 * 1000 + 60 * 1000);
				} else {
					startDate = new Date(challengeRule.getBeginDate());
					endDate = new Date(challengeRule.getEndDate());
				}
				detailTimeTextView.setText(String.format("%s-%s",
						DateFormatUtils.format(DateFormats.getMonthDayTimeFormat(), startDate),
						DateFormatUtils.format(DateFormats.getMonthDayTimeFormat(), endDate)));
				// Starts the self-rescheduling countdown toward the enrolment deadline.
				startCountdown();
			}
		} else {// 我参加了
			countdownLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			Date startDate = null;
			Date endDate = null;
			// Same 18 hour / 16 hour shift as the signup branch, but applied to the record's
			// actual dates rather than the rule's.
			if (challengeRule.getIndicator() == 4 || challengeRule.getIndicator() == 5) {
				// 开始时间顺延18个小时，结束时间顺延16个小时
				startDate = new Date(challengeRecord.getActualStartDate() + 18 * 3600 * 1000);
				endDate = new Date(challengeRecord.getActualEndDate() + 16 * 3600 * 1000 + 60 * 1000);
			} else {
				startDate = new Date(challengeRecord.getActualStartDate());
				endDate = new Date(challengeRecord.getActualEndDate());
			}
			detailTimeTextView.setText(String.format("%s-%s",
					DateFormatUtils.format(DateFormats.getMonthDayTimeFormat(), startDate),
					DateFormatUtils.format(DateFormats.getMonthDayTimeFormat(), endDate)));
			String targetIconUrl = challengeRule.getIconNotFinish();
			statusTextView.setVisibility(View.VISIBLE);
			// Success 1 and 2 choose the success or failure icon and badge; any other value keeps
			// the not-finished icon and falls into the time-based status below.
			if (challengeRecord.getSuccess() == 1) {// 活动成功了
				targetIconUrl = challengeRule.getIconSuccess();
				statusTextView.setText(getString(R.string.challenge_success));
				statusTextView.setBackgroundResource(R.drawable.challenge_text_succeed_bg);
			} else if (challengeRecord.getSuccess() == 2) {// 活动失败了
				targetIconUrl = challengeRule.getIconFailed();
				statusTextView.setText(getString(R.string.challenge_fail));
				statusTextView.setBackgroundResource(R.drawable.challenge_text_fail_bg);
			} else {
				targetIconUrl = challengeRule.getIconNotFinish();
				boolean showMore = false;
				// Only success 0 gets a time-based label; other unlisted values leave the badge
				// text as it was.
				if (challengeRecord.getSuccess() == 0) {
					long now = System.currentTimeMillis();
					// The shifted bounds are compared without the extra minute used for display,
					// so the end check here is at end plus exactly 16 hours.
					if (challengeRule.getIndicator() == 4 || challengeRule.getIndicator() == 5) {
						// 开始时间顺延18个小时，结束时间顺延16个小时
						if (challengeRecord.getActualStartDate() + 18 * 3600 * 1000 > now) {
							statusTextView.setText(getString(R.string.challenge_no_started));
							showMore = true;
						} else if (now > challengeRecord.getActualEndDate() + 16 * 3600 * 1000) {
							statusTextView.setText(getString(R.string.challenge_end));
						} else {
							statusTextView.setText(getString(R.string.challenge_doing));
							showMore = true;
						}
					} else {
						// Unshifted case: ended when now reaches the end timestamp exactly; the
						// shifted branch above uses a strict greater-than.
						if (challengeRecord.getActualStartDate() > now) {
							statusTextView.setText(getString(R.string.challenge_no_started));
							showMore = true;
						} else if (now >= challengeRecord.getActualEndDate()) {
							statusTextView.setText(getString(R.string.challenge_end));
						} else {
							statusTextView.setText(getString(R.string.challenge_doing));
							showMore = true;
						}
					}
				}
				// The give-up menu is offered only while the challenge has not started or is in
				// progress.
				if (showMore) {
					setHeader_RightImage(R.mipmap.icon_more);
					setHeader_RightClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showMorePopup(view);
						}
					});
				}
				statusTextView.setBackgroundResource(R.drawable.challenge_text_runing_bg);
			}
			// 按指标类型选择进度的展示方式
			if (challengeRule.getIndicator() == 5) {
				showLineChartData();
			} else if (challengeRule.getTargetType() == 1) {
				showKmProgress();
			} else {
                if (challengeRule.getContinuiousDays() > 3) {
                    showChallengeChart();
                } else {
                    showDayBars();
                }
			}
			ImageUtils.displayCustomRounded(targetIconUrl, challengeImageView, R.mipmap.img_challenge_default, 0,
					ScreenUtils.dp2px(context, 8));
		}
		// Reported on every refresh, including those triggered by join, drop and load callbacks.
		addEventReport("challengeview_instruction_click");
	}

	/**
	 * Re-enters startCountdown so each tick computes and schedules the next one; onDestroy removes
	 * it.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			startCountdown();
		}
	};

	/**
	 * Computes the time left until the enrolment deadline, shows it as days, hours and minutes,
	 * and reposts itself. When time is up it disables signup and stops rescheduling.
	 */
	private void startCountdown() {
		if (handler == null) {
			handler = new Handler();
		}
		long now = System.currentTimeMillis();
		long s = challengeRule.getEnrollingDeadLine() - now;
		// Deadline reached: the button is greyed and relabelled, the countdown row is hidden, and
		// no further tick is posted, so the countdown ends here.
		if (s <= 0) {
			addChallengeButton.setEnabled(false);
			addChallengeButton.setTextColor(Color.argb(255, 105, 105, 105));
			addChallengeButton.requestFocus();
			addChallengeButton.setText(getString(R.string.challenge_stop_sign_up));
			(((TextView) findViewById(R.id.time_over))).setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);
			dayTextView.setText(String.format("%02d", 0));
			hourTextView.setText(String.format("%02d", 0));
			minuteTextView.setText(String.format("%02d", 0));
			addCountLayout.setVisibility(View.INVISIBLE);
		} else {
			if (!joinCountRequested) {
				joinCountRequested = true;
				LogicServices.getInstance().getChallengeManager()
						.requestJoinedPeopleNumForChallengeWithChallengeId(challengeRule.getChallengeRuleId(), this);
			}
			// Example: s = 90,061,000 ms gives day 1, hour 25-24 = 1, minute 1501-1440-60 = 1,
			// second 90061-86400-3600-60 = 1.
			long day = s / (1000 * 60 * 60 * 24);
			long hour = s / (1000 * 60 * 60) - day * 24;
			long minute = s / (1000 * 60) - day * 24 * 60 - hour * 60;
			long second = s / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			// second is never negative while s > 0, so minutes are always rounded up; the example
			// above displays 01 01 02.
			if (second >= 0) {
				minute += 1;
			}
			// The round-up can reach 60. For s = 3,599,500 ms, minute 59 becomes 60, then rolls to
			// 0 with hour 1, giving 00 01 00; 24 hours rolls into days the same way.
			if (minute == 60) {
				minute = 0;
				hour += 1;
			}
			if (hour == 24) {
				hour = 0;
				day += 1;
			}
			dayTextView.setText(String.format("%02d", day));
			hourTextView.setText(String.format("%02d", hour));
			minuteTextView.setText(String.format("%02d", minute));
			// Schedules the next tick when the leftover seconds run out; a zero remainder is
			// raised to 1 so the runnable is not reposted with no delay.
			if (second == 0) {
				second = 1;
			}
			handler.postDelayed(countdownRunnable, second * 1000);
		}
	}

	/**
	 * Draws the day chart for challenges longer than 3 days: one x label per day, given as day of
	 * month, and one y value per day from the record's JSON array.
	 */
	private void showChallengeChart() {
		kmLayout.setVisibility(View.GONE);
		dayLayout.setVisibility(View.VISIBLE);
		List<String> xData = new ArrayList<String>();
		Date startDate = null;
		// For indicator 4 the first day label is the day after the actual start.
		if (challengeRule.getIndicator() == 4) {
			// 日期顺延一天
			startDate = new Date(challengeRecord.getActualStartDate() + 24 * 3600 * 1000);
		} else {
			startDate = new Date(challengeRecord.getActualStartDate());
		}
		// 天数计算
		float[] yData = new float[challengeRule.getContinuiousDays()];
		for (int i = 0; i < yData.length; i++) {
			yData[i] = 0;
			Calendar fsn = Calendar.getInstance();
			fsn.setTime(startDate);
			fsn.add(Calendar.DAY_OF_YEAR, i);
			xData.add(String.valueOf(fsn.get(Calendar.DAY_OF_MONTH)));
		}

		// 有值的情况
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(challengeRecord.getCurrentNumbers());
			// Reads only as many values as both arrays hold, so extra JSON entries are ignored and
			// short arrays leave trailing zeros.
			int ii = Math.min(yData.length, jsonArray.length());
			for (int k = 0; k < ii; k++) {
				yData[k] = (float) jsonArray.getDouble(k);
				// Values are capped at the target, e.g. 12000 against a target of 10000 is drawn
				// as 10000.
				if (yData[k] > challengeRule.getTargetNumber().floatValue()) {
					yData[k] = challengeRule.getTargetNumber().floatValue();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int aa = challengeRule.getTargetNumber().intValue();
		String nn = String.valueOf(aa);
		// For indicator type 2 the target is divided by 60 for the label, e.g. 480 becomes "8.0"
		// followed by the hour text.
		if (challengeRule.getIndicatorType() == 2) {
			nn = (aa * 1.0 / 60) + getString(R.string.sleep_hour_text);
		}

		chartView.setData(nn, 0, challengeRule.getTargetNumber().floatValue(), xData, yData);
	}

	/**
	 * Shows a single bar for total-amount targets: target and zero labels, then, for unfinished
	 * records, an animated fill and a moving value label sized from the laid-out background width.
	 */
	private void showKmProgress() {
		dayLayout.setVisibility(View.GONE);
		kmLayout.setVisibility(View.VISIBLE);
		long sum = challengeRule.getTargetNumber();
		// Indicator 4 values are treated as minutes and converted to milliseconds for duration
		// formatting; other indicators append their unit string.
		if(challengeRule.getIndicator()==4){
			sumTextView.setText(""+ DateUtils.formatDuration(sum*60*1000));
		}else {
			sumTextView.setText(String.format("%s%s", String.valueOf(sum),
					ChallengeRule.getIndicatorString(challengeRule.getIndicator())));
		}

		startTextView.setText(String.format("0%s", ChallengeRule.getIndicatorString(challengeRule.getIndicator())));
		// Succeeded records, and records already at or past the target, skip the animation and
		// hide the value label.
		if (challengeRecord.getSuccess() == 1) {
			imageTextView.setVisibility(View.GONE);
		} else {
			if (challengeRecord.getCurrentNumberFloat() >= challengeRule.getTargetNumber()) {
				imageTextView.setVisibility(View.GONE);
			} else {
				// The fill stays hidden until the posted runnable below has widths to work with.
				kmTopView.setVisibility(View.GONE);
				if (challengeRecord.getCurrentNumberFloat() <= 0) {
					imageTextView.setVisibility(View.GONE);
				} else {
					imageTextView.setVisibility(View.VISIBLE);
					if(challengeRule.getIndicator()==4){
						imageTextView.setText(""+DateUtils.formatDuration((int)(challengeRecord.getCurrentNumberFloat()*60*1000)));
					}else {
						imageTextView.setText(String.format("%s%s", challengeRecord.getCurrentNumberFloatString(),
								ChallengeRule.getIndicatorString(challengeRule.getIndicator())));
					}
				}
				finishImageView.setVisibility(View.GONE);
				// The nested posts wait until both views have been laid out, because getWidth
				// returns 0 before layout.
				kmBgView.post(new Runnable() {
					@Override
					public void run() {
						imageTextView.post(new Runnable() {
							@Override
							public void run() {
								kmTopView.setVisibility(View.VISIBLE);
								if (challengeRecord.getCurrentNumberFloat() <= 0) {
									imageTextView.setVisibility(View.GONE);
									kmTopView.setVisibility(View.GONE);
								}
								// 获取页面的背景色进度条的宽度
								int BgWidth = kmBgView.getWidth();
								// Fill width is proportional to progress, e.g. background 600 px,
								// current 3.5, target 5 gives 420 px; overshoot is clamped to the
								// background width.
								float ww = BgWidth
										* (challengeRecord.getCurrentNumberFloat() / challengeRule.getTargetNumber())
										* 1.0f;
								if (ww > BgWidth) {
									ww = BgWidth;
								}
								final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) kmTopView
										.getLayoutParams();

								// The fill starts at zero width and the animator grows it to the
								// target width over one second.
								params.width = 0;
								ObjectAnimator currentAnim = ObjectAnimator.ofInt(new ViewWidthWrapper(kmTopView, (int) ww),
										"width", (int) ww);
								currentAnim.setDuration(1000);
								currentAnim.start();

								final float bw = ww;

								// Fixes the final width in the layout params once the one-second
								// animation is over.
								kmTopView.postDelayed(new Runnable() {// 动画结束后将宽度设置成实际值
									@Override
									public void run() {
										params.width = (int) bw;
										kmTopView.setLayoutParams(params);
									}
								}, 1000);

								final RelativeLayout.LayoutParams Tparams = (RelativeLayout.LayoutParams) imageTextView
										.getLayoutParams();
								int tw = (int) ww;
								// Moves the label so its centre sits at the fill's end: fill width
								// plus the fill's left margin minus half the label width.
								tw = tw + params.leftMargin - imageTextView.getWidth() / 2;
								final ObjectAnimator t = ObjectAnimator.ofFloat(imageTextView, "translationX",
										Tparams.leftMargin, tw);
								t.setDuration(1000);
								t.start();
							}
						});
					}
				});

			}
		}
	}

	/**
	 * Draws one horizontal bar per day for challenges of up to 3 days, each scaled against the
	 * target, with a star only on days that reach it.
	 */
	private void showDayBars() {
		dayLayout.setVisibility(View.GONE);

		TextView tvXMax = (TextView) findViewById(R.id.tvXMax);

		int max = challengeRule.getTargetNumber().intValue();
		if(challengeRule.getIndicator()==4){
			tvXMax.setText(""+DateUtils.formatDuration(max * 60 * 1000));
		}else {
			tvXMax.setText("" + max);
		}

		double[] yData = null;
		try {
			JSONArray jsonArray = new JSONArray(challengeRecord.getCurrentNumbers());
			yData = new double[jsonArray.length()];
			for (int i = 0; i < yData.length; i++) {
				yData[i] = jsonArray.getDouble(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An unparsable array falls back to all-zero days, so bars still render empty.
		if (yData == null) {
			yData = new double[challengeRule.getContinuiousDays()];
		}
		// A JSON array whose length differs from the day count draws nothing, and the progress
		// layout stays hidden.
		if (yData.length != challengeRule.getContinuiousDays())
			return;

		int w = DisplayUtils.getScreenWidth(this);
		float d = DisplayUtils.getDensity(this);

		Date startDate = null;
		if (challengeRule.getIndicator() == 4) {
			// 日期顺延一天
			startDate = new Date(challengeRecord.getActualStartDate() + 24 * 3600 * 1000);
		} else {
			startDate = new Date(challengeRecord.getActualStartDate());
		}

		LinearLayout llHorizontalBarWarp = (LinearLayout) findViewById(R.id.llHorizontalBarWarp);
		// 清空柱子
		while (llHorizontalBarWarp.getChildCount() > 1) {
			llHorizontalBarWarp.removeViewAt(1);
		}
		// 天数计算
		for (int i = 0; i < challengeRule.getContinuiousDays(); i++) {
			View horizontalBarItem = LayoutInflater.from(this).inflate(R.layout.layout_challenge_horizontal_bar, null);
			TextView tvDay = (TextView) horizontalBarItem.findViewById(R.id.tvDay);
			Calendar fsn = Calendar.getInstance();
			fsn.setTime(startDate);
			fsn.add(Calendar.DAY_OF_YEAR, i);
			tvDay.setText(String.valueOf(fsn.get(Calendar.DAY_OF_MONTH)));

			View progressTopView = horizontalBarItem.findViewById(R.id.challenge_progress_km_top);
			// 获取页面的背景色进度条的宽度
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressTopView.getLayoutParams();
			// Width is value over target times the screen width less 90 dp, e.g. 1080 px at
			// density 3 leaves 810 px, so 5000 of 10000 gives 405 px.
			params.width = (int) (yData[i] / max * (w - d * 90));
			progressTopView.setLayoutParams(params);

			View vv = horizontalBarItem.findViewById(R.id.ivStar);
			if (yData[i] < max) {
				vv.setVisibility(View.GONE);
			}

			llHorizontalBarWarp.addView(horizontalBarItem);
		}

		llHorizontalBarWarp.setVisibility(View.VISIBLE);
	}

	// 初始化折线图数据
	private void showLineChartData() {
		dayLayout.setVisibility(View.GONE);
		kmLayout.setVisibility(View.GONE);
		// One-day challenges get no chart; the section title is hidden and the chart container
		// stays gone.
		if (challengeRule.getContinuiousDays() <= 1) {
			(findViewById(R.id.tvProcessTitle)).setVisibility(View.GONE);
			return;
		}
		chartLayout.setVisibility(View.VISIBLE);

		String[] xData = null;
		String[] yData = null;
		Date startDate = null;
		startDate = new Date(challengeRecord.getActualStartDate());

		// 初始化X轴数据
		xData = new String[challengeRule.getContinuiousDays()];
		for (int i = 0; i < xData.length; i++) {
			Calendar fsn = Calendar.getInstance();
			fsn.setTime(startDate);
			// Labels start one day after the actual start date.
			fsn.add(Calendar.DAY_OF_YEAR, i + 1);
			xData[i] = String.valueOf(fsn.get(Calendar.DAY_OF_MONTH));
		}

		// 初始化Y轴数据
		yData = new String[challengeRule.getContinuiousDays()];
		// 有值的情况
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(challengeRecord.getCurrentNumbers());
			// Days beyond the JSON array's length stay null in yData.
			int ii = Math.min(jsonArray.length(), yData.length);
			for (int k = 0; k < ii; k++) {
				yData[k] = jsonArray.getString(k);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 初始化Y轴坐标轴数据
		String[] areaYData = null;

		// The target's decimal string must have at least five characters; characters 1-2 are read
		// as an hour and 3-4 as a minute. Example: 12230 gives 22 and 30.
		String item = challengeRule.getTargetNumber() + "";
		int sHour = Integer.valueOf(item.substring(1, 3));
		int sMin = Integer.valueOf(item.substring(3, 5));
		// The end label is two hours later with the same minute; in the example eHour 24 wraps to
		// 0, giving "22:30" and "00:30".
		int eHour = sHour + 2;

		if (sHour > 23) // 超过24小时取余
			sHour = sHour % 24;
		if (eHour > 23)
			eHour = eHour % 24;

		String sTime = String.format("%02d", sHour) + ":" + String.format("%02d", sMin);
		String eTime = String.format("%02d", eHour) + ":" + String.format("%02d", sMin);
		// The last two axis labels are fixed and only the first two depend on the target.
		areaYData = new String[] { eTime, sTime, "20:00", "18:00" };
		lineChartView.setXItem(xData);
		lineChartView.setYItem(areaYData);
		lineChartView.setTargetNumber(item);
		lineChartView.setCurNumber(yData);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown chain so no tick runs after the activity is gone.
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(countdownRunnable);
		}
	}

	PopupWindow popupWindow;

	/**
	 * Shows the give-up menu under the header's right button. Any open popup is dismissed first so
	 * only one exists at a time.
	 */
	private void showMorePopup(View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		View contentView = getLayoutInflater().inflate(R.layout.pop_heart_info, null);
		View layoutMore = contentView.findViewById(R.id.layout_know_more);
		TextView tvMore = (TextView) contentView.findViewById(R.id.tv_know_more);
		layoutMore.setOnClickListener(this);
		tvMore.setText(getString(R.string.challenge_walk_away));
		tvMore.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.heart_img_info_close_btn, 0, 0, 0);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Measuring unattached views gives their natural sizes, which the x offset below needs
		// before the popup is shown.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		iv_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Logger.d(TAG, "view.getWidth(): " + view.getWidth() + " contentView: " + contentView.getMeasuredWidth()
				+ " iv_more: " + iv_more.getWidth());
		int xoff = view.getWidth() - contentView.getMeasuredWidth();
		Logger.d(TAG, "xoff: " + xoff);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int screenWidth = ScreenUtils.getScreenWidth(ChallengeDetailActivity.this);
		Logger.d(TAG, "screenPos[0]: " + location[0] + " screenPos[1]: " + location[1] + " screenWidth: " + screenWidth);
		// x = screen width minus 5 dp minus popup width plus iv_more's measured width; y is the
		// anchor's bottom edge on screen.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(ChallengeDetailActivity.this)
				- ScreenUtils.dp2px(this, 5) - contentView.getMeasuredWidth() + iv_more.getMeasuredWidth(),
				location[1] + view.getHeight());
	}

	/**
	 * Builds the launch intent with the rule and record as serializable extras under the keys
	 * onCreate reads; either may be null.
	 */
	public static Intent createIntent(ChallengeRule challengeRule, ChallengeRecord challengeRecord, Context context) {
		Intent intent = new Intent(context, ChallengeDetailActivity.class);
		intent.putExtra("challengeRule", challengeRule);
		intent.putExtra("ChallengeRecord", challengeRecord);
		return intent;
	}

	@Override
	protected void setPageId() {

	}

	/**
	 * Guards the joined-people request in startCountdown; onCreate resets it.
	 */
	boolean joinCountRequested = false;

	@Override
	public void onCountLoaded(int count) {
		addCountLayout.setVisibility(View.VISIBLE);
		// Displays the received count plus one, e.g. 41 shows as 42.
		addCountTextView.setText(String.valueOf(count + 1));

	}

	@Override
	public void onCountError(String error, int status) {

	}

	@Override
	public void onClick(View view) {
		// One handler for the join button, the give-up menu entry and the close icon on whichever
		// dialog is currently held in dialog.
		switch (view.getId()) {
			case R.id.add_challenge_btn:
				addEventReport("challengeview_join_click");
				showJoinDialog();
				break;
			case R.id.layout_know_more:
				addEventReport("challengeview_gvieup_entrance");
				// The popup is closed before the confirmation dialog opens so the two are not
				// shown together.
				popupWindow.dismiss();
				showGiveUpDialog();
				break;
			case R.id.img_close:
				dialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Confirms giving up. The header back arrow is hidden while the dialog is open and restored
	 * when it is dismissed, unless the activity is finishing. Confirming shows a loading dialog
	 * and asks the manager to drop the current record, with this activity as callback.
	 */
	private void showGiveUpDialog() {
		setHeader_LeftImage(0);
		dialog = DialogHelper.getInstance().createDialog(R.layout.pop_add_challenge, context);
		dialog.findViewById(R.id.img_close).setOnClickListener(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isDestroyed() || isFinishing())
					return;
				setHeader_LeftImage(R.mipmap.ic_backarrow_black);
			}
		});
		ImageView icon = (ImageView) dialog.findViewById(R.id.popup_challenge_icon_collect);
		icon.setImageResource(R.mipmap.img_pop_fail);
		TextView title = (TextView) dialog.findViewById(R.id.popup_add_challenge_title);
		TextView desc = (TextView) dialog.findViewById(R.id.popup_add_challenge_desc);
		title.setText(getString(R.string.challenge_walk_away));
		// The rule's cost is formatted into the description.
		desc.setText(String.format(getString(R.string.challenge_walk_away_desc), challengeRule.getCost()));
		TextView button = (TextView) dialog.findViewById(R.id.popup_add_challenge_btn);
		button.setText(getString(R.string.challenge_cancel));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogHelper.dismissDialog(dialog);
				addEventReport("challengeview_giveup_confirm");
				setHeader_LeftImage(R.mipmap.ic_backarrow_black);
				DialogHelper.getInstance().showLoading(context);
				LogicServices.getInstance().getChallengeManager()
						.dropChallengeWithChallengeRecordId(challengeRecord.getChallengeRecordId(), ChallengeDetailActivity.this);
			}
		});
		DialogHelper.showDialog(dialog);
	}

	/**
	 * Confirms joining, with the same back-arrow handling as the give-up dialog; confirming asks
	 * the manager to join the rule, with this activity receiving the result.
	 */
	private void showJoinDialog() {
		setHeader_LeftImage(0);
		dialog = DialogHelper.getInstance().createDialog(R.layout.pop_add_challenge, context);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isDestroyed() || isFinishing())
					return;
				setHeader_LeftImage(R.mipmap.ic_backarrow_black);
			}
		});
		dialog.findViewById(R.id.img_close).setOnClickListener(this);
		ImageView icon = (ImageView) dialog.findViewById(R.id.popup_challenge_icon_collect);
		icon.setImageResource(R.mipmap.img_pop_add);
		TextView title = (TextView) dialog.findViewById(R.id.popup_add_challenge_title);
		TextView desc = (TextView) dialog.findViewById(R.id.popup_add_challenge_desc);
		title.setText(getString(R.string.challenge_join));
		desc.setText(String.format(getString(R.string.challenge_insert_coins_desc), challengeRule.getCost()));
		TextView button = (TextView) dialog.findViewById(R.id.popup_add_challenge_btn);
		button.setText(getString(R.string.challenge_insert_coins));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogHelper.dismissDialog(dialog);
				addEventReport("challengeview_inputcoin_click");
				setHeader_LeftImage(R.mipmap.ic_backarrow_black);
				DialogHelper.getInstance().showLoading(context);
				LogicServices.getInstance().getChallengeManager()
						.joinChallengeWithChallengeRuleId(challengeRule.getChallengeRuleId(), ChallengeDetailActivity.this);
			}
		});
		DialogHelper.showDialog(dialog);
	}

	@Override
	public void onDropSuccess(ChallengeRecord challengeRecord) {
		DialogHelper.getInstance().dismissCurrentDialog();
		ToastUtils.showAppToast(getString(R.string.challenge_cancel_success));
		resultChanged = true;
		this.challengeRecord = challengeRecord;
		refreshView();
		iv_right.setImageBitmap(null);
	}

	@Override
	public void onBackPressed() {
		// Both branches finish; only the changed case sets result code 666 for the caller.
		if (resultChanged) {
			setResult(666, new Intent(context, ChallengeMainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onDropError(String error, int status) {
		ToastUtils.showAppToast(error);
		DialogHelper.getInstance().dismissCurrentDialog();
	}

	@Override
	public void onRecordSaved(ChallengeRecord challengeRecord) {
		DialogHelper.getInstance().dismissCurrentDialog();
		ToastUtils.showAppToast(getString(R.string.challenge_join_success));
		resultChanged = true;
		this.challengeRecord = challengeRecord;
		refreshView();
		setHeader_RightImage(R.mipmap.icon_more);
		setHeader_RightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMorePopup(view);
			}
		});
		if (challengeRule != null)
			PreferenceUtils.setCoinCount(PreferenceUtils.getCoinCount(0) - challengeRule.getCost().intValue());
	}

	@Override
	public void onError(String error, int status) {
		ToastUtils.showAppToast(error);
		DialogHelper.getInstance().dismissCurrentDialog();
	}

	@Override
	public void onRuleLoaded(ChallengeRule challengeRule) {
		DialogHelper.getInstance().dismissCurrentDialog();
		this.challengeRule = challengeRule;
		refreshView();
	}

	@Override
	public void onRuleError(String error, int status) {
		DialogHelper.getInstance().dismissCurrentDialog();
		ToastUtils.showAppToast(error);
	}

	@Override
	public void onChallengeLoaded(ChallengeRule challengeRule, ChallengeRecord challengeRecord) {
		DialogHelper.getInstance().dismissCurrentDialog();
		this.challengeRule = challengeRule;
		this.challengeRecord = challengeRecord;
		refreshView();
		updateNotifyState();
	}

	@Override
	public void onRecordError(String error, int status) {
		DialogHelper.getInstance().dismissCurrentDialog();
		ToastUtils.showAppToast(error);
	}

	/**
	 * Runs on the shared HandlerHolder handler: deletes notifications for challengeRecordId, then
	 * sets the preference flag to whether any notifications remain.
	 */
	private void updateNotifyState() {
		HandlerHolder.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				LogicServices.getInstance().getChallengeManager().deleteChallengeNotifyByRecordId(challengeRecordId);
				List<ChallengeNotifyArticle> list = LogicServices.getInstance().getChallengeManager().findAllChallengeNotify();
				if (list == null || list.isEmpty()) {
					PreferenceUtils.setHasChallengeNotify(false);
				} else {
					PreferenceUtils.setHasChallengeNotify(true);
				}

			}
		});
	}

	/**
	 * Marks the rule as seen, saves it, then sets the new-challenge flag to whether the list query
	 * with true still returns any rules. It does nothing if no rule is set when the runnable runs.
	 */
	private void updateRuleNewState() {
		HandlerHolder.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (challengeRule != null) {
					challengeRule.setNew(false);
					LogicServices.getInstance().getChallengeManager().updateChallengeRule(challengeRule);
					List<ChallengeRule> list = LogicServices.getInstance().getChallengeManager().findChallengeRuleList(true);
					if (list == null || list.isEmpty()) {
						PreferenceUtils.setHasNewChallenge(false);
					} else {
						PreferenceUtils.setHasNewChallenge(true);
					}

				}
			}
		});
	}

	/**
	 * Set by a successful join or drop; read by onBackPressed.
	 */
	boolean resultChanged = false;
	/**
	 * Null until supplied by the intent, a local lookup or onRuleLoaded / onChallengeLoaded;
	 * refreshView hides the page while it is null.
	 */
	private ChallengeRule challengeRule;
	/**
	 * Null means the user has not joined; refreshView branches on this.
	 */
	private ChallengeRecord challengeRecord;
}
