/*
 * Singleton that decides whether ANR detection runs and starts it through an AnrDetector. It
 * counts reported stalls in preferences under a key built from the app version code, so each
 * version gets its own budget, and turns detection off once that count exceeds 20. Stalls whose
 * stack mentions PermissionManager or LocationManager are only logged; the others are counted,
 * passed to the caller's listener as an AnrThrowable and written to the log directory on a
 * background thread.
 */
package com.calrovia.commonlogic.anr;

import android.util.Log;

import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.commonlogic.cache.CacheDirectory;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;

/**
 * 用于控制AnrDetector
 */
public class AnrMonitor implements AnrController {
    private static volatile AnrMonitor instance = null;
    private AnrThrowableListener listener;
    private long timeout = 3200L;
    private AnrDetector handler = new AnrDetector();
    /**
     * Static and shared by both entry points; reloaded from preferences before each start.
     */
    private static int anrCount = 0; // ANR发生次数

    private AnrMonitor() {

    }

    public static AnrController getInstance() {
        if (instance == null) {
            synchronized (AnrMonitor.class) {
                if (instance == null) {
                    instance = new AnrMonitor();
                }
            }
        }
        return instance;
    }

    public String getCountKey() {
        return ApplicationHolder.getVersionCode() + "ANR_COUNT";
    }

    @Override
    public void setEnabled(boolean enable) {
		if (!"release".equals(AppConfig.getCurrentMode())) {//测试环境默认开启ANR
			enable = true;
		}
		AnrDetector.setEnabled(enable);
        // Reading the stored count here keeps a version that already passed 20 stalls switched off
        // even when enabling was requested.
        anrCount = Integer.parseInt(PreferenceUtil.getStringOrDefault(
                ApplicationHolder.getApplication(), getCountKey(), "0"));
        if (anrCount > 20) {
            AnrDetector.setEnabled(false);
        } else {
            if (AnrDetector.isEnabled()) {
                startAnrListener();
            }
        }
    }

    private void startAnrListener() {
        Log.i("ABEN", "AnrHandler startAnrListener ANRManage.isEnable = " + AnrDetector.isEnabled());
        if (!AnrDetector.isEnabled())
            return;
        handler.start(timeout, new AnrDataListener() {
            @Override
            public void onAnrData(final AnrData data) {
                if (data == null)
                    return;
                String stack = data.getStack().toString();
                if (stack.contains("PermissionManager") || stack.contains("LocationManager")) {
                    Logger.info("sinyi", "权限认证ANR:" + data.getStack());
                    return;
                }
                // Runs off the main looper, where AnrPrinter delivers this callback, so counting
                // and file writing do not add to the stall.
                ApplicationHolder.postToBackground(new Runnable() {
                    @Override
                    public void run() {
                        anrCount++;
                        PreferenceUtil.putString(ApplicationHolder.getApplication(), getCountKey(),
                                String.valueOf(anrCount));
                        AnrThrowable throwable = new AnrThrowable(data);
                        if (listener != null) {
                            listener.onAnr(throwable);
                        }
                        AnrReporter.writeReport(CacheDirectory.getLogDir(), data, ApplicationHolder.getApplication());
                        // Example: the 21st stall raises the count to 21, which disables detection
                        // and removes the printer.
                        if (anrCount > 20) {
                            AnrDetector.setEnabled(false);
                            handler.stop();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void start(long timeout, AnrThrowableListener listener) {
        // The timeout never drops below the current value: start(1000, l) keeps 3200, start(5000,
        // l) uses 5000.
        this.timeout = Math.max(timeout, this.timeout);
        this.listener = listener;
        // Unlike setEnabled, this reads the configured mode and enables detection in every
        // non-release mode.
        if ("release".equals(AppConfig.getConfiguredMode())) {
            AnrDetector.setEnabled(false);
        } else {
            AnrDetector.setEnabled(true);
        }
        if (!AnrDetector.isEnabled()) {
            return;
        }
        anrCount = Integer.parseInt(PreferenceUtil.getStringOrDefault(
                ApplicationHolder.getApplication(), getCountKey(), "0"));
        if (anrCount > 20) {
            AnrDetector.setEnabled(false);
            return;
        }
        this.startAnrListener();
    }
}
