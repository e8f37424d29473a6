/*
 * Full-screen modal that waits for a GPS fix before an aerobic session. show starts a fresh
 * location request with this dialog as listener and arms a 50 second timeout; a reading whose
 * signal level isn't 4 marks it fixed, stops location and sets the aerobic state to 3. The timeout
 * instead dismisses, shows a weak-signal toast, reports onGpsFailed, stops location and sets state
 * 4. The back area reports failure and sets state 2 unless a fix already came, and dismiss always
 * cancels the timeout and removes the dialog as an aerobic observer.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicTimerListener;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.view.chart.BlurringView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 描述: "定位阻塞"弹框
 *
 */
public class FixedGpsDialog extends Dialog implements AMapLocationListener, AerobicTimerListener {

    /**
     * Blur layer drawn over the content, looked up in bindViews during construction.
     */
    private BlurringView blurView;

    /**
     * Wall-clock ms at which the accepted fix arrived.
     */
    private long lastFixTime;

    /**
     * Posted on the main thread by show to run 50 s later unless dismiss removes it first.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            dismiss();
            ToastUtils.showTextToast(ApplicationHolder.getApplication().getString(R.string.toast_gps_signal_weak2));
            if (callback != null) {
                callback.onGpsFailed();
            }
            TraceLocationManager.getInstance().destroy();
            LogicServices.getInstance().getAerobicManager().setAerobicState(4);
        }
    };

    private FixedGpsCallback callback;

    /**
     * Set by the first good reading; after that the back area does nothing.
     */
    private boolean fixed = false;

    public FixedGpsDialog(@NonNull Context context, FixedGpsCallback callback) {
        // Transparent2 style plus a match-parent window lets the dialog cover the whole screen.
        super(context, R.style.Transparent2);
        this.callback = callback;
        setContentView(R.layout.dialog_aerobics_fixed_gps);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            context.getResources().getDisplayMetrics();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // Fullscreen flag hides the status bar; on KitKat and later the status bar is also
            // made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(getWindow());
        }
        bindViews();
    }

    private void bindViews() {
        blurView = findViewById(R.id.blurringView);
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fixed) {
                    return;
                }
                // Logs and sets state 2, then dismisses before reporting failure, so the callback
                // runs with the timeout already cancelled.
                LogicServices.getInstance().getAerobicManager().writeLogToFile("user Click back");
                LogicServices.getInstance().getAerobicManager().setAerobicState(2);
                dismiss();
                if (callback != null) {
                    callback.onGpsFailed();
                }
                TraceLocationManager.getInstance().destroy();
            }
        });
        findViewById(R.id.testQueue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onReceiveAerobicStartGps with 1 directly when the testQueue view is
                // tapped.
                LogicServices.getInstance().getAerobicManager().onReceiveAerobicStartGps(1);
            }
        });
    }

    public void setBlurredView(View blurredView) {
        if (blurView == null) {
            return;
        }
        blurView.setBlurredView(blurredView);
    }

    public void setOverlayColor(@ColorInt int overlayColor) {
        blurView.setOverlayColor(overlayColor);
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed; the timeout and location start below run either
        // way.
        try {
            super.show();
        } catch (Exception e) {
        }

        CalroviaApplication.postToMainThreadDelayed(timeoutTask, 50000);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Destroying first clears any running location session before starting one with this
        // dialog as listener.
        TraceLocationManager.getInstance().destroy();
        TraceLocationManager.getInstance().startLocation(this);
    }

    /**
     * Each reading is logged; one with a level other than 4 sets fixed and stops updates. The
     * dialog stays open until dismiss is called.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        int level = TrackUtils.getGpsSignalLevel(location);
        LogicServices.getInstance().getAerobicManager().writeLogToFile("FixedLocation onLocationChanged " + location.toStr());
        if (level != 4) {
            fixed = true;
            TraceLocationManager.getInstance().destroy();
            lastFixTime = System.currentTimeMillis();
            LogicServices.getInstance().getAerobicManager().setAerobicState(3);
        }
    }

    /**
     * Errors from the base dismiss are swallowed, then the pending timeout is cancelled and the
     * aerobic observer dropped, so every exit path clears both.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        CalroviaApplication.removeFromMainThread(timeoutTask);
        LogicServices.getInstance().getAerobicManager().removeAerobicStartRunObserver(this);
    }

    /**
     * Type selection only closes the dialog; location is left running.
     */
    @Override
    public void onAerobicTypeSelected(int aerobicType) {
        dismiss();
    }

    @Override
    public void onAerobicCancel() {
        // Cancel stops location before dismissing, unlike type selection.
        TraceLocationManager.getInstance().destroy();
        dismiss();
    }

    /**
     * Told when the GPS wait ends without a fix, from the back area or the timeout.
     */
    public interface FixedGpsCallback {
        void onGpsFailed();
    }
}
