package gz.calrovia.weidong.logic.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.utils.SplashAdHelper;

/**
 * The splash ad at start (iFlytek ad SDK through SplashAdHelper): shows it in the launch screen's
 * container with its skip button, and tells the launch screen what became of it. An ad that has
 * not shown within LOAD_TIMEOUT_MS counts as failed, so the start goes on without it.
 */
public class SplashAdManager {

    /** How long the start waits for an ad. */
    static final long LOAD_TIMEOUT_MS = 3000;
    private static final String SPLASH_AD_ID = "splash";

    private static volatile SplashAdManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdHelper helper;
    private SplashListener listener;
    private String platformName;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /** What became of a splash ad. */
    public interface SplashListener {
        void onAdLoaded();

        void onAdExposed();

        void onAdSkipped();

        void onAdClicked();

        void onAdTimeOver();

        void onAdDismissed();

        void onAdFailed();
    }

    /** A native ad of the home feed: its view and the SDK's data behind it. */
    public static class AdViewHolder {
        private final View view;
        private final Object adData;

        public AdViewHolder(View view, Object adData) {
            this.view = view;
            this.adData = adData;
        }

        public View getView() {
            return view;
        }

        public Object getAdData() {
            return adData;
        }
    }

    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            SplashListener current = listener;
            stopSplash();
            if (current != null) {
                current.onAdFailed();
            }
        }
    };

    /** Loads a splash ad into container; the skip button is handed to the SDK for its countdown. */
    public void showSplash(Activity activity, ViewGroup container, final TextView skipButton, SplashListener listener) {
        stopSplash();
        this.listener = listener;
        platformName = "iflytek";
        helper = new SplashAdHelper();
        handler.postDelayed(loadTimeout, LOAD_TIMEOUT_MS);
        try {
            helper.loadSplashAd(activity, SplashAdHelper.appIds[0], SPLASH_AD_ID, container, skipButton,
                    new com.iflytek.voiceads.poly.listener.IFLYPolySplashListener() {
                    });
        } catch (Throwable e) {
            handler.removeCallbacks(loadTimeout);
            this.listener = null;
            listener.onAdFailed();
        }
    }

    /** Forgets which ad platform served the last ad. */
    public void clearPlatformName() {
        platformName = null;
    }

    /** Ends a running splash ad without telling the listener. */
    public void stopSplash() {
        handler.removeCallbacks(loadTimeout);
        listener = null;
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }
}
