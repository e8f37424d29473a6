/*
 * Maps viewType names to activity class names and loads them by reflection, returning null when
 * nothing fits so the manager can ask the next handler. resolve first gives the PPG view a default
 * url, sends web viewTypes (or an empty viewType with a url) to a web screen, then looks up the
 * table by viewType and falls back to the action id.
 */
package com.calrovia.jumpaction.handler.impl;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.jumpaction.handler.JumpActionHandler;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's viewType table: each viewType the app's links, pushes and cards name, and the screen
 * that shows it. An empty viewType or "tabSelect" opens the main screen (its tab index comes as an
 * extra), or the web page when the action carries a "url".
 */
public class DefaultJumpActionHandler implements JumpActionHandler {

    private static final String TAG = "DefaultJumpActionHandler";
    /**
     * Screens are named as strings, not class literals, so this class does not depend on them at
     * compile time; load looks them up when a jump happens.
     */
    private static final String UI = "gz.calrovia.weidong.ui.activity.";
    private static final String MAIN = UI + "main.MainActivityNew";
    /**
     * Tried in order; the first class that loads is used.
     */
    private static final String[] WEB = {UI + "mine.WebViewActivity", UI + "mine.CustomWebViewActivity"};

    private final Map<String, String> screens = new HashMap<String, String>();

    public DefaultJumpActionHandler() {
        screens.put("tabSelect", MAIN);
        screens.put("showWeightListView", UI + "weight.WeightMainFragmentActivity");
        screens.put("showUnknownWeight", UI + "weight.WeightConflictActivity");
        screens.put("showHeartrateResultList", UI + "heartrate.HeartRateMainNewActivity");
        screens.put("showBloodSugarListView", UI + "bloodsugar.BloodSugarItemsActivity");
        screens.put("showAerobicsMain", UI + "aerobics.AerobicsMainActivity");
        screens.put("showAerobicsFinish", UI + "aerobics.AerobicsFinishActivity");
        screens.put("showSportView", UI + "sportitem.SportMainActivity");
        screens.put("showValidSportMainView", UI + "validsport.ValidSportMainActivity");
        screens.put("showGPSPathView", UI + "track.TrackMainActivity");
        screens.put("showChallengeDetail", UI + "challenge.ChallengeDetailActivity");
        screens.put("showEnterpriseGroup", UI + "group.enterprise.EnterpriseGroupWebViewActivity");
        screens.put("showEnterpriseMatchDetail", UI + "group.enterprise.EnterpriseGroupWebViewActivity");
        screens.put("showEditDataBlockView", UI + "home.datablock.EditDataBlockActivity");
        screens.put("showECGHomeView", UI + "ecg.ECGHomeWebViewActivity");
        screens.put("showAerobicProgram", UI + "aerobicplan.AerobicPlanMainActivity");
    }

    @Override
    public Class<?> resolve(JumpAction action) {
        String viewType = action.getViewType();
        // The default url is set only when the caller gave none, via put, so it lands in the
        // intent extras the manager copies.
        if ("showPPGHomeView".equals(viewType) && !action.getIntent().hasExtra("url")) {
            action.put("url", ProtocolConfig.getStaticDomain() + "ppg/index.html"); // the PPG home page (WebViewActivity.PPG_URL)
        }
        // In the web branch a failure to load either web class returns null and does not fall
        // through to the table.
        if ("showUrlContent".equals(viewType) || "showPPGHomeView".equals(viewType)
                || (TextUtils.isEmpty(viewType) && action.getIntent().hasExtra("url"))) {
            for (String name : WEB) {
                Class<?> cls = load(name);
                if (cls != null) {
                    return cls;
                }
            }
            return null;
        }
        // Example: viewType "" without a url gives the main screen; an unknown viewType tries the
        // action id, which equals the viewType unless setActionId changed it.
        String name = TextUtils.isEmpty(viewType) ? MAIN : screens.get(viewType);
        if (name == null) {
            name = screens.get(action.getActionId());
        }
        return name == null ? null : load(name);
    }

    private static Class<?> load(String name) {
        try {
            // A class missing from the build is logged and turned into null instead of an
            // exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "screen not in this build: " + name);
            return null;
        }
    }
}
