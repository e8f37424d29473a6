/*
 * Runs a live ECG screen for exhibition use that keeps the display on, binds its views and starts
 * a measurement through the ECG manager's exhibition entry point, with itself as the callback.
 * State codes reaching onRealtimeState go to updateState, which sets view visibility and texts and
 * the interrupted flag that guards the back button. Samples reaching onRealtimeData refresh the
 * heart-rate label and chart. No case in updateState makes the progress bar visible, and state 5
 * closes the screen. When a record is measured, its details screen opens after two seconds and
 * this screen finishes.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgRealtimeCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeState;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时ECG测量界面（展示用）
 */
public class ECGRealTimeActivity4Show extends BaseActivity implements View.OnClickListener, EcgRealtimeCallback {

	@Override
	protected void setPageId() {

	}

	@Override
	protected void initHeader() {
		// The base header is hidden because this layout has its own back button and status-bar
		// spacer view.
		setHeaderVisibility(View.GONE);
	}

	public static Intent newIntent(Context context){
		Intent intent = new Intent(context,ECGRealTimeActivity4Show.class);
		return intent;
	}

	private View guideLayout;
	private View heartRateLayout;
	private TextView statusText;
	private TextView heartRateText;
	private TextView tipsText;
	private TextView retryText;
	private ImageView backButton;
	private ECGRealtimeChartView chartView;
	private ImageView guideWebView;
	private TextView zoomText;
	private View titleBar;
	private ProgressBar progressBar;
	private Timer timer;
	private TimerTask timerTask;
	private int measureSeconds;//测量时长

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display stays awake while the measurement streams data.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setCenterView(R.layout.activity_ecg_realtime);
		initViews();
		initData();

	}

	private void initViews() {
		chartView = (ECGRealtimeChartView) findViewById(R.id.chartView);
		statusText = (TextView) findViewById(R.id.tv_status);
		heartRateText = (TextView) findViewById(R.id.tv_hr);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		retryText = (TextView) findViewById(R.id.tv_retry);
		retryText.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		heartRateLayout = findViewById(R.id.ll_heartrate);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setMax(60);
		titleBar = findViewById(R.id.view_titleBar);
		zoomText = (TextView) findViewById(R.id.tv_zoom);
		// The gain label is built from literals, 10 vertical and 25 horizontal, each followed by
		// its unit string.
		zoomText.setText(getString(R.string.ecg_gain_y)+"：10"+ getString(R.string.ecg_unit_y)+"      "+ getString(R.string.ecg_gain_x)+"：25"+getString(R.string.ecg_unit_x));
		// The listener removes itself first, so this runs once after the first layout: on API 19
		// and above the spacer takes the status-bar height, below that it is hidden.
		titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				com.calrovia.common.utils.DisplayUtils.removeOnGlobalLayoutListener(titleBar,this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					titleBar.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params =titleBar.getLayoutParams();
					params.height = DisplayUtils.getStatusBarHeight(mContext);
					titleBar.setLayoutParams(params);
				}else {
					titleBar.setVisibility(View.GONE);
				}

			}
		});

		guideWebView = (ImageView)findViewById(R.id.guide_webview);
		guideLayout = findViewById(R.id.ll_guide);
		// The measurement starts here, so every view that startMeasure touches must already be
		// assigned above this call.
		startMeasure();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.tv_retry:
				startMeasure();
				break;
		}
	}

	/**
	 * Starts false, and startMeasure never sets it, so back leaves at once until a state 3, 4 or 9
	 * arrives.
	 */
	private boolean interrupted = false;

	@Override
	public void onBackPressed() {
		// A running measurement is interrupted only from the dialog's confirm listener, which also
		// clears dialogs and finishes.
		if (!interrupted){
			super.onBackPressed();
		} else {
			DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext)
					.setContent(getStringById(R.string.ecg_interrupte_tips))
					.setCancelText(getStringById(R.string.common_cancel))
					.setConfirmText(getStringById(R.string.common_submit))
					.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LogicServices.getInstance().getEcgManager().interruptRealtimeMeasure();
							DialogHelper.getInstance().resetDialogs();
                            finish();
						}
					}).build());
		}
	}

	private void initData() {
	}

	/** 更新UI */
	private void updateState(EcgRealtimeState ecgRealtimeState){
		// Cleared first, so every state except 3, 4 and 9 leaves back unguarded.
		interrupted = false;
		switch (ecgRealtimeState.getType()) {
			case -1: // 开始
				guideLayout.setVisibility(View.VISIBLE);
				statusText.setText(R.string.ecg_status_start);
				tipsText.setText(R.string.ecg_tips_start);
				heartRateLayout.setVisibility(View.VISIBLE);
				heartRateText.setText("--");
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			// Measuring slides the guide panel down by one screen height over one second and hides
			// it when the slide ends; the progress bar stays hidden.
			case 3: // 测量中
				interrupted = true;
				ObjectAnimator animator = new ObjectAnimator();
				animator = ObjectAnimator.ofFloat(guideLayout, "translationY", 0, DisplayUtils.getScreenHeight(this));
				animator.setDuration(1000);
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						guideLayout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				});
				animator.start();

				statusText.setText(R.string.ecg_status_measuring);
				tipsText.setText(R.string.ecg_tips_measuring);
				heartRateLayout.setVisibility(View.VISIBLE);
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.VISIBLE);
				break;
			case 4: // 中断
				interrupted = true;
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_interrupt);
				// The state's message is put into the interrupt tip's format string.
				tipsText.setText(getString(R.string.ecg_tips_interrupt, ecgRealtimeState.getMsg()));
				heartRateLayout.setVisibility(View.VISIBLE);
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.VISIBLE);
				break;
			case 6: // 失败
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_fail);
				tipsText.setText(R.string.ecg_tips_fail);
				heartRateLayout.setVisibility(View.GONE);
				retryText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			case 7: // 成功
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_success);
				tipsText.setText(R.string.ecg_tips_success);
				heartRateLayout.setVisibility(View.VISIBLE);
				heartRateText.setText("--");
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.VISIBLE);
				break;
			case 8: // 断开
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_disconnect);
				tipsText.setText(R.string.ecg_tips_disconnect);
				heartRateLayout.setVisibility(View.GONE);
				retryText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			case 1: // 低电量
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_lowpower);
				tipsText.setText(R.string.ecg_tips_lowpower);
				heartRateLayout.setVisibility(View.VISIBLE);
				heartRateText.setText("--");
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			case 2: // 重复测量
				guideLayout.setVisibility(View.GONE);
				statusText.setText(R.string.ecg_status_repeat);
				tipsText.setText(R.string.ecg_tips_repeat);
				heartRateLayout.setVisibility(View.GONE);
				retryText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			// Reset makes the guide visible, then slides it up from one screen height below to its
			// resting place over one second.
			case 9: // 重置
				interrupted = true;
				guideLayout.setVisibility(View.VISIBLE);
				ObjectAnimator animator1 = new ObjectAnimator();
				animator1 = ObjectAnimator.ofFloat(guideLayout, "translationY", DisplayUtils.getScreenHeight(this), 0);
				animator1.setDuration(1000);
				animator1.start();
				statusText.setText(R.string.ecg_status_start);
				tipsText.setText(R.string.ecg_tips_start);
				heartRateLayout.setVisibility(View.VISIBLE);
				heartRateText.setText("--");
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				zoomText.setVisibility(View.GONE);
				break;
			// State 5 finishes the screen directly, with no confirm dialog and no interrupt call
			// to the manager.
			case 5: // 结束，关闭界面
				finish();
				break;
		}
	}

	/**
	 * Resets the screen to the prepare state, clears the chart, zeroes the second count and
	 * cancels any Timer, then starts through the exhibition entry point. The interrupted flag
	 * keeps whatever value the last state left.
	 */
	private void startMeasure(){
		BloodSugarLogger.logMessage("startMeasure");
		retryText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		heartRateText.setText("--");
		statusText.setText(R.string.ecg_status_prepare);
		tipsText.setText("");
		guideLayout.setVisibility(View.GONE);
		chartView.reset();
		measureSeconds = 0;
		if (timer !=null){
			timer.cancel();
			timer=null;
		}
		LogicServices.getInstance().getEcgManager().startRealtimeMeasureForExhibition(this);
	}


	@Override
	public void onRealtimeState(EcgRealtimeState ecgRealtimeState) {
		BloodSugarLogger.logMessage("ecgRealtimeState = " + ecgRealtimeState.getType());
		updateState(ecgRealtimeState);
	}

	@Override
	public void onRealtimeData(EcgRealtimeData ecgRealtimeData) {
		// The third argument is the time per sample, the reciprocal of getEcgRate(); a rate of 250
		// gives 0.004, and a zero rate gives infinity because the division is in float.
		heartRateText.setText(EcgUtils.formatHeartRate(ecgRealtimeData.getHeart()));
		chartView.setData(EcgUtils.convertToMillivolts(ecgRealtimeData.getDataIntList()), ecgRealtimeData.getRWaveIndex(),1.0f/ecgRealtimeData.getEcgRate());
	}

	@Override
	public void onRecordMeasured(final EcgRecord ecgRecord) {
		// After two seconds the details screen opens with the measured record, which the Runnable
		// captures, hence the final parameter. finish then removes this screen, so back from the
		// details screen does not return here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(ECGDetailsActivity.newIntent(mContext, ecgRecord));
				finish();
			}
		}, 2000);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null){
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

}
