// Stand-in for the iFlytek ad SDK's splash ad: there is no ad host, so no ad is shown.
package com.iflytek.voiceads.poly.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.voiceads.poly.listener.IFLYPolySplashListener;

public class IFLYPolySplash {
    public IFLYPolySplash(Activity activity, String appId, String adId, IFLYPolySplashListener listener) {
    }

    public void loadAndPresentAd(ViewGroup container, TextView skipView) {
    }

    public void destroy() {
    }
}
