/*
 * Loads and shows a splash ad through the IFLYPolySplash SDK and frees it later. loadSplashAd
 * creates the ad for the given app and ad ids and has it load and present itself in the container,
 * with the TextView passed along. release destroys any ad held.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.voiceads.poly.listener.IFLYPolySplashListener;
import com.iflytek.voiceads.poly.nativ.IFLYPolyNative;
import com.iflytek.voiceads.poly.splash.IFLYPolySplash;

public class SplashAdHelper {


    private IFLYPolyNative nativeAd;

    public static String[] appIds = {"YOUR_AD_APP_ID_1",
            "YOUR_AD_APP_ID_2", "YOUR_AD_APP_ID_3"};

    public void loadSplashAd(Activity context, String appId, String adId, ViewGroup container, TextView textView,
                             IFLYPolySplashListener listener) {
        splashAd = new IFLYPolySplash(context, appId, adId, listener);
        splashAd.loadAndPresentAd(container,textView);
    }

    private IFLYPolySplash splashAd;

    /**
     * Nulling the fields makes a second release call do nothing.
     */
    public void release() {
        if (null != splashAd) {
            splashAd.destroy();
            splashAd = null;
        }
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
