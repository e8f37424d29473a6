/*
 * Screen for a challenge in progress, with a countdown and a progress bar. initPkView inflates the
 * PK layout into the root, sets the bar maximum to the remaining seconds plus 3600, animates the
 * first 3600 units over 4 s and starts a one-second CountDownTimer. Each tick decrements the
 * shared static remainingSeconds, redraws hours, minutes and seconds, and from the fifth tick on
 * moves the bar by 1. onStop ends the animation and cancels the timer; onRestart starts a new
 * timer from the current count. Tapping the card toggles the step counts and bottom bar, and the
 * detail icon opens ChallengeDetailActivity.
 */
package gz.calrovia.pedometer.ui.challenge;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.weidong.R;

import org.json.JSONObject;

public class ChallengeIsPKIngActivity extends BaseActivity implements View.OnClickListener,
		RequestManager.ResponseListener {
	/**
	 * Starts at 22×3600 + 30×60 = 81000 s (22:30:00). Because it is static, it is shared by every
	 * instance in the process, so a new instance of this screen continues from the last value
	 * instead of starting again at 81000.
	 */
	private static int remainingSeconds = 3600 * 22 + 30 * 60;
	
	private LinearLayout rootLayout;
	private RelativeLayout cipRootLayout;
	private RelativeLayout bottomLayout;
	RoundImageView leftImage;
	RelativeLayout centerLayout;
	TextView leftNameText;
	TextView rightNameText;
	LinearLayout leftStepLayout;
	LinearLayout rightStepLayout;
	private ImageView detailButton;
	// 滚动进度条
	private SeekBar countdownBar;
	// 显示时分秒
	private TextView hourText, minuteText, secondText;

	private PkCountdownTimer timer;
	// 滚动变量
	private ValueAnimator animator;
	private String hourStr, minuteStr, secondStr;
	
	/**
	 * Reads the static field by qualified name. For 81000: hour 22, minute (81000 − 79200) / 60 =
	 * 30, second 0, shown as "22", "30", "00"; one tick later, 80999 shows "22", "29", "59".
	 */
	private void updateCountdownText(long remainingSeconds) {
		int hour = ChallengeIsPKIngActivity.remainingSeconds / 3600;
		int minute =( ChallengeIsPKIngActivity.remainingSeconds - 3600 * hour ) / 60;
		int second = ChallengeIsPKIngActivity.remainingSeconds - 3600 * hour - 60 * minute;
		// Pads each part to two digits; with a start of 81000 the hour is at most 22.
		if(hour < 10){
			hourStr = "0" + String.valueOf(hour);
		}else{
			hourStr = String.valueOf(hour);
		}
		if(minute < 10){
			minuteStr = "0" + String.valueOf(minute);
		}else{
			minuteStr = String.valueOf(minute);
		}
		if(second < 10){
			secondStr = "0" + String.valueOf(second);
		}else{
			secondStr = String.valueOf(second);
		}
		Log.i("wrh", "hour:" + hourStr + " minute:" + minuteStr + " second:" + secondStr);
		hourText.setText(hourStr);
		minuteText.setText(minuteStr);
		secondText.setText(secondStr);
	}
	
	/**
	 * 初始化pk view
	 */
	@SuppressWarnings("deprecation")
	private void initPkView(LayoutInflater layoutInflater) {
		View pkView = layoutInflater.inflate(R.layout.challenge_is_pking, null);
		cipRootLayout = (RelativeLayout) pkView.findViewById(R.id.cip_root_layout);
		bottomLayout = (RelativeLayout) pkView.findViewById(R.id.cip_bottom_layout);
		leftImage = (RoundImageView) pkView.findViewById(R.id.pk_left_img);
		centerLayout = (RelativeLayout) pkView.findViewById(R.id.pk_img_center_layout);
		leftNameText = (TextView) pkView.findViewById(R.id.pk_left_tv_name);
		rightNameText = (TextView) pkView.findViewById(R.id.pk_right_tv_name);
		leftStepLayout = (LinearLayout) pkView.findViewById(R.id.pk_step_left_layout);
		rightStepLayout = (LinearLayout) pkView.findViewById(R.id.pk_step_right_layout);
		countdownBar = (SeekBar) pkView.findViewById(R.id.cip_countdown_bar);
		detailButton = (ImageView) pkView.findViewById(R.id.cip_challenge_detail);
		hourText = (TextView) pkView.findViewById(R.id.cip_countdown_hour);
		minuteText = (TextView) pkView.findViewById(R.id.cip_countdown_minute);
		secondText = (TextView) pkView.findViewById(R.id.cip_countdown_second);
		
		cipRootLayout.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		countdownBar.setEnabled(false);
		// Sized so the first 3600 units come from the animation and each later second adds one; at
		// 81000 the maximum is 84600.
		countdownBar.setMax(remainingSeconds + 3600);
		addLayoutListener();
		// Index 0 puts the PK view before any other children of the root layout.
		rootLayout.addView(pkView, 0);
		animateProgress(countdownBar, 0, 3600, 4000);
		// 81000 × 1000 = 81,000,000 ms, well inside int range before it widens to long.
		timer = new PkCountdownTimer(remainingSeconds * 1000, 1000);
		timer.start();
	}

	private void animateProgress(SeekBar countdownBar, int from, int to, int duration) {
		// Animates an int from `from` to `to` over `duration` ms; each value is handed, with the
		// bar, to ProgressUpdateListener.
		animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ProgressUpdateListener(this, countdownBar));
		animator.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_challenge_is_pking);
		initViews();
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.back);
		setTitle("挑战");
		setLeftClickListener(new PkBackListener(this));
		setRightIcon(R.drawable.icon_setting);
		setRightIconWidth(100);
	}

	@Override
	public void onResponse(String action, JSONObject response) {
		// Only logs the action and the response; no view changes here.
		Log.i("hrw", action + "    " + response.toString());
		
	}
	
	private void addLayoutListener() {
		leftImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}
	
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.acip_root_layout);
		initPkView(getLayoutInflater());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChallengeIsPKIngActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChallengeIsPKIngActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// end() jumps the animation to its final value, so the bar is not left partway through its
		// first 3600 units; cancelling the timer stops the countdown while the screen is not
		// visible.
		animator.end();
		timer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Continues from the current remainingSeconds. The progress bar keeps its value.
		int ticks = timer.tickCount;
		timer = new PkCountdownTimer(remainingSeconds * 1000, 1000);
		timer.tickCount = ticks;
		timer.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cip_root_layout:
			// Steps become INVISIBLE and keep their space, while the bottom bar becomes GONE; the
			// bottom bar's visibility alone decides which way the toggle goes.
			if (bottomLayout.getVisibility() == View.GONE) {
				leftStepLayout.setVisibility(View.VISIBLE);
				rightStepLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				leftStepLayout.setVisibility(View.INVISIBLE);
				rightStepLayout.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.cip_challenge_detail:
			startActivity(new Intent(ChallengeIsPKIngActivity.this, ChallengeDetailActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * An inner class so ticks can reach the bar and the text views; tickCount is package-visible
	 * because onRestart copies it into the new timer.
	 */
	class PkCountdownTimer extends CountDownTimer{
		int tickCount = 0;
		public PkCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			ChallengeIsPKIngActivity.remainingSeconds --;
			tickCount ++;
			updateCountdownText(ChallengeIsPKIngActivity.remainingSeconds);
			// 前几秒由动画推进进度条，之后每秒加一
			if(tickCount > 4){
				countdownBar.setProgress(countdownBar.getProgress() + 1);
			}
		}
	}

	/** Title bar back button: closes the screen. */
	private static class PkBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		PkBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
