/*
 * Runs a live ECG measurement screen that keeps the display on, binds its views and starts a
 * measurement through the ECG manager at once, with itself as the callback. State codes reaching
 * onRealtimeState go to updateState, which sets view visibility and texts and the interrupted flag
 * that decides whether back needs confirmation. Samples reaching onRealtimeData refresh the
 * heart-rate label and chart. While measuring, a java.util.Timer counts seconds into a 60-step
 * progress bar, and the timer fields are shared with the timer thread under the activity's
 * monitor. A measured record closes the screen two seconds later.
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
 * 实时ECG测量界面
 */
public class ECGRealTimeActivity extends BaseActivity implements View.OnClickListener, EcgRealtimeCallback {

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        // The base header is hidden because this layout has its own back button and status-bar
        // spacer view.
        setHeaderVisibility(View.GONE);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ECGRealTimeActivity.class);
        return intent;
    }

    private View guideLayout;
    private View heartRateLayout;
    private TextView statusText;
    private TextView heartRateText;
    private TextView tipsText;
    private TextView retryText;
    private TextView descText;
    private ImageView backButton;
    ECGRealtimeChartView chartView;
    private ImageView guideWebView;
    private TextView zoomText;
    View titleBar;
    private ProgressBar progressBar;
    /**
     * Every write to these three fields is made under synchronized(this), because the timer thread
     * updates them too.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int measureSeconds;//测量时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        descText = (TextView) findViewById(R.id.tv_des);
        retryText.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        heartRateLayout = findViewById(R.id.ll_heartrate);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // One step per timer tick, so a full bar means 60 seconds; the tick stops its timer at the
        // same count.
        progressBar.setMax(60);
        titleBar = findViewById(R.id.view_titleBar);
        zoomText = (TextView) findViewById(R.id.tv_zoom);
        // The gain label is built from literals, 10 vertical and 25 horizontal, each followed by
        // its unit string; it is not read from the chart view.
        zoomText.setText(getString(R.string.ecg_gain_y) + "：10" + getString(R.string.ecg_unit_y) + "      " + getString(R.string.ecg_gain_x) + "：25" + getString(R.string.ecg_unit_x));
        // The listener removes itself first, so this runs once after the first layout: on API 19
        // and above the spacer is shown and sized to the status-bar height, below that it is
        // hidden.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                com.calrovia.common.utils.DisplayUtils.removeOnGlobalLayoutListener(titleBar, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    titleBar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                    params.height = DisplayUtils.getStatusBarHeight(mContext);
                    titleBar.setLayoutParams(params);
                } else {
                    titleBar.setVisibility(View.GONE);
                }

            }
        });

        guideWebView = (ImageView) findViewById(R.id.guide_webview);
        guideLayout = findViewById(R.id.ll_guide);
        // The measurement starts here, so every view that startMeasure touches must already be
        // assigned above this call.
        startMeasure();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_retry:
                startMeasure();
                break;
        }
    }

    /**
     * True while a measurement counts as running, which makes back ask for confirmation.
     * startMeasure sets it; updateState clears it on every state and sets it again only for 3, 4
     * and 9.
     */
    private boolean interrupted = false;

    @Override
    public void onBackPressed() {
        // The measurement is interrupted only from the dialog's confirm listener, which also
        // clears dialogs and finishes.
        if (!interrupted) {
            super.onBackPressed();
        } else {
            DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext).setContent(getStringById(R.string.ecg_interrupte_tips)).setCancelText(getStringById(R.string.common_cancel)).setConfirmText(getStringById(R.string.common_submit)).setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onDestroy does not tell the manager to interrupt; it only cancels the local
                    // timer, so this call is the interrupt on this path.
                    LogicServices.getInstance().getEcgManager().interruptRealtimeMeasure();
                    DialogHelper.getInstance().resetDialogs();
                    finish();
                }
            }).build());
        }
    }

    private void initData() {
    }

    /**
     * 更新UI
     */
    private void updateState(EcgRealtimeState ecgRealtimeState) {
        // Cleared first, so any state not matched below and the states 6, 7, 8, 1, 2 and -1 leave
        // back unguarded.
        interrupted = false;
        switch (ecgRealtimeState.getType()) {
            // Measuring slides the guide panel down by one screen height over one second and hides
            // it when the slide ends.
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
                // startMeasure zeroes the count, so the first state-3 event after a start shows
                // the receiving text. A later one shows the measuring text once more than 10 ticks
                // have passed, for example at 11.
                if (measureSeconds > 10)
                    statusText.setText(R.string.ecg_status_measuring);
                else
                    statusText.setText(R.string.ecg_sign_receiving);
                tipsText.setText(R.string.ecg_tips_measuring);
                heartRateLayout.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                zoomText.setVisibility(View.VISIBLE);
                // Repeat calls do nothing while a timer and task exist, so repeated state-3 events
                // neither stack timers nor reset progress. After the 60-second stop a new count
                // starts from zero.
                startTimer();
                break;
            case 4: // 中断
                interrupted = true;
                guideLayout.setVisibility(View.GONE);
                statusText.setText(R.string.ecg_status_interrupt);
                tipsText.setText(getString(R.string.ecg_tips_interrupt, ecgRealtimeState.getMsg()));
                heartRateLayout.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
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
                progressBar.setVisibility(View.VISIBLE);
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
        }
    }

    /**
     * Resets the screen to the prepare state, clears the chart and drops any running Timer, then
     * asks the manager to start a live measurement that reports back to this activity. timerTask
     * keeps its old value; the tick's own guard makes that old task return.
     */
    private void startMeasure() {
        BloodSugarLogger.logMessage("startMeasure");
        retryText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        heartRateText.setText("--");
        statusText.setText(R.string.ecg_status_prepare);
        tipsText.setText("");
        guideLayout.setVisibility(View.GONE);
        chartView.reset();
        synchronized (this) {
            measureSeconds = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        LogicServices.getInstance().getEcgManager().startRealtimeMeasure(this);
        // This is set after the start call, so back asks for confirmation until the first state
        // event arrives.
        interrupted = true;
    }


    @Override
    public void onRealtimeState(EcgRealtimeState ecgRealtimeState) {
        BloodSugarLogger.logMessage("ecgRealtimeState = " + ecgRealtimeState.getType());
        updateState(ecgRealtimeState);
    }

    @Override
    public void onRealtimeData(EcgRealtimeData ecgRealtimeData) {
        // The third argument is the time per sample, the reciprocal of getEcgRate(); a rate of 250
        // gives 0.004. The division is in float, so a zero rate gives infinity, not an exception.
        heartRateText.setText(EcgUtils.formatHeartRate(ecgRealtimeData.getHeart()));
        chartView.setData(EcgUtils.convertToMillivolts(ecgRealtimeData.getDataIntList()), ecgRealtimeData.getRWaveIndex(), 1.0f/ecgRealtimeData.getEcgRate());
    }

    @Override
    public void onRecordMeasured(EcgRecord ecgRecord) {
        // The Handler binds to the Looper of the thread that delivers this callback, and it
        // finishes the screen two seconds later. The record is not used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Schedules a tick every second, first firing one second after scheduling, only when no timer
     * or task exists. Each tick raises measureSeconds and the bar. At 60 it cancels the Timer and
     * nulls the field.
     */
    public void startTimer() {
        synchronized (this) {
            if (timer == null || timerTask == null) {
                measureSeconds = 0;
                timer = new Timer();
                timerTask = new TimerTask() {
                    public void run() {
                        synchronized (ECGRealTimeActivity.this) {
                            // A stale task returns without ticking, whether it was replaced by a
                            // newer task or its timer was nulled by startMeasure or the 60-second
                            // stop.
                            if (timerTask != this || timer == null) {
                                return;
                            }
                            measureSeconds++;
                            progressBar.setProgress(measureSeconds);
                            if (measureSeconds >= 60) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                };
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock keeps this from interleaving with a tick running on the timer thread.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }
        }
    }
}
