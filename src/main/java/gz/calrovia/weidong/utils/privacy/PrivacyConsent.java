/*
 * Stores the user's answer to the privacy dialog and per-category consents in preferences, and
 * turns third-party SDKs on or off to match. Reads go through isConsentGranted: nothing counts
 * before the dialog is answered, and until a granular review is recorded every category counts as
 * granted. saveAllConsents writes the full set, marks it reviewed and calls applyConsents, which
 * initializes or stops the analytics, ads, share and push SDKs; resetConsents undoes all of it.
 * Two volatile flags remember whether the analytics and ad SDKs were started, so each is
 * initialized once until revoked.
 */
package gz.calrovia.weidong.utils.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.iflytek.voiceads.poly.IFLYPolyBase;
import com.calrovia.common.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.ad.manager.AdRequestManager;
import gz.calrovia.weidong.ui.activity.main.SplashActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.utils.PreferenceUtils;

public final class PrivacyConsent {

    private static final String KEY_DIALOG_SHOWN = "privacy_dialog_show_tag";
    private static final String KEY_ANALYTICS = "privacy_consent_analytics";
    private static final String KEY_SOCIAL = "privacy_consent_social";
    private static final String KEY_ONE_KEY = "privacy_consent_one_key";
    private static final String KEY_PUSH = "privacy_consent_push";
    private static final String KEY_ADS = "privacy_consent_ads";
    private static final String KEY_GRANULAR_REVIEWED = "privacy_granular_reviewed";

    private static volatile boolean umengInitialized;
    private static volatile boolean adsInitialized;

    public static boolean isPrivacyDialogShown(Context context) {
        return PreferenceUtil.getBooleanOrDefault(context, KEY_DIALOG_SHOWN, false);
    }

    public static void setPrivacyDialogShown(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_DIALOG_SHOWN, value);
    }

    public static boolean isAnalyticsConsented(Context context) {
        return isConsentGranted(context, KEY_ANALYTICS);
    }

    public static boolean isSocialConsented(Context context) {
        return isConsentGranted(context, KEY_SOCIAL);
    }

    public static boolean isOneKeyConsented(Context context) {
        return isConsentGranted(context, KEY_ONE_KEY);
    }

    public static boolean isPushConsented(Context context) {
        return isConsentGranted(context, KEY_PUSH);
    }

    public static boolean isAdsConsented(Context context) {
        return isConsentGranted(context, KEY_ADS);
    }

    /**
     * Three-step rule: dialog not answered gives false; answered but never reviewed gives true for
     * every key; reviewed gives the stored value. E.g. a user who accepted only the dialog reads
     * as consenting to ads until markGranularReviewed runs.
     */
    private static boolean isConsentGranted(Context context, String key) {
        if (!isPrivacyDialogShown(context)) {
            return false;
        }
        boolean reviewed = PreferenceUtil.getBooleanOrDefault(context, KEY_GRANULAR_REVIEWED, false);
        if (!reviewed) {
            return true;
        }
        return PreferenceUtil.getBooleanOrDefault(context, key, false);
    }

    public static void setAnalyticsConsent(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_ANALYTICS, value);
    }

    public static void setSocialConsent(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_SOCIAL, value);
    }

    public static void setOneKeyConsent(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_ONE_KEY, value);
    }

    public static void setPushConsent(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_PUSH, value);
    }

    public static void setAdsConsent(Context context, boolean value) {
        PreferenceUtil.putBoolean(context, KEY_ADS, value);
    }

    public static void markGranularReviewed(Context context) {
        PreferenceUtil.putBoolean(context, KEY_GRANULAR_REVIEWED, true);
    }

    /**
     * With the dialog answered but no review, this is true without any category key having been
     * written.
     */
    public static boolean hasAllConsents(Context context) {
        return isPrivacyDialogShown(context)
                && isAnalyticsConsented(context)
                && isSocialConsented(context)
                && isOneKeyConsented(context)
                && isPushConsented(context)
                && isAdsConsented(context);
    }

    /**
     * Reads the raw keys, bypassing the unreviewed fallback, so it is false for a user who only
     * answered the dialog.
     */
    public static boolean hasAnyConsent(Context context) {
        return PreferenceUtil.getBooleanOrDefault(context, KEY_ANALYTICS, false)
                || PreferenceUtil.getBooleanOrDefault(context, KEY_SOCIAL, false)
                || PreferenceUtil.getBooleanOrDefault(context, KEY_ONE_KEY, false)
                || PreferenceUtil.getBooleanOrDefault(context, KEY_PUSH, false)
                || PreferenceUtil.getBooleanOrDefault(context, KEY_ADS, false);
    }

    /**
     * True only for a user who answered the dialog, was never reviewed and has no category key
     * stored, i.e. whose consents still rest on the fallback.
     */
    public static boolean needsConsentReview(Context context) {
        if (!isPrivacyDialogShown(context)) {
            return false;
        }
        if (PreferenceUtil.getBooleanOrDefault(context, KEY_GRANULAR_REVIEWED, false)) {
            return false;
        }
        return !hasAnyConsent(context);
    }

    public static boolean isGranularlyConsented(Context context) {
        return hasAllConsents(context)
                && PreferenceUtil.getBooleanOrDefault(context, KEY_GRANULAR_REVIEWED, false);
    }

    public static void saveAllConsents(Context context, boolean dialogShown,
            boolean analytics, boolean social, boolean oneKey, boolean push, boolean ads) {
        Context app = context.getApplicationContext();
        setPrivacyDialogShown(app, dialogShown);
        setAnalyticsConsent(app, analytics);
        setSocialConsent(app, social);
        setOneKeyConsent(app, oneKey);
        setPushConsent(app, push);
        setAdsConsent(app, ads);
        // Marked reviewed before applying, so applyConsents reads these exact values instead of
        // the all-granted fallback.
        markGranularReviewed(app);
        applyConsents(app);
    }

    public static void applyConsents(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();

        // An unanswered dialog withdraws everything and tells the analytics SDK consent was
        // denied, then skips the per-category steps.
        if (!isPrivacyDialogShown(app)) {
            revokeConsents(app);
            submitUmengPolicy(app, false);
            return;
        }

        CalroviaApplication application = CalroviaApplication.getInstance();
        // Without an application instance no category is applied, not even the denials below.
        if (application == null) {
            return;
        }

        // Social consent
        if (isSocialConsented(app)) {
            // SDK calls here and below swallow every Throwable, so one failing SDK does not stop
            // the remaining categories.
            try {
                application.initShareIfAllowed();
            } catch (Throwable ignore) {
            }
        } else {
            CalroviaApplication instance = CalroviaApplication.getInstance();
            if (instance != null) {
                instance.resetShareFlag();
            }
        }

        // Analytics consent -> UMeng
        if (isAnalyticsConsented(app)) {
            // The grant is submitted before initUmeng runs, which itself does nothing after the
            // first successful init.
            submitUmengPolicy(app, true);
            initUmeng(app);
        } else {
            submitUmengPolicy(app, false);
            try {
                MobclickAgent.onProfileSignOff();
            } catch (Throwable ignore) {
            }
        }

        // Ads consent -> Ad SDKs
        if (isAdsConsented(app)) {
            initAdsSdk(application);
        } else {
            // Clearing the flag lets a later grant run initialization again; nothing else is done
            // to the ad SDKs here.
            adsInitialized = false;
        }

        // Push consent -> JPush
        boolean pushAllowed = isPushConsented(app);
        // Granting only sets collection auth back on; refusal also stops push. One-key consent has
        // no SDK step in this method.
        try {
            if (pushAllowed) {
                JCollectionAuth.setAuth(app, true);
            } else {
                JCollectionAuth.setAuth(app, false);
                JPushInterface.stopPush(app);
            }
        } catch (Throwable ignore) {
        }
    }

    public static boolean isAdsAllowed(Context context) {
        // Same result as isAdsConsented, since isConsentGranted already returns false before the
        // dialog is answered.
        return isPrivacyDialogShown(context) && isAdsConsented(context);
    }

    public static boolean isSocialAllowed(Context context) {
        return isPrivacyDialogShown(context) && isSocialConsented(context);
    }

    public static boolean isOneKeyAllowed(Context context) {
        return isPrivacyDialogShown(context) && isOneKeyConsented(context);
    }

    public static void submitUmengPolicy(Context context, boolean granted) {
        try {
            UMConfigure.submitPolicyGrantResult(context.getApplicationContext(), granted);
        } catch (Throwable ignore) {
        }
    }

    private static void initUmeng(Context context) {
        // The flag is set only after init returns, so a throwing init is retried on the next
        // apply.
        if (umengInitialized) {
            return;
        }
        try {
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
            umengInitialized = true;
        } catch (Throwable ignore) {
        }
    }

    private static void initAdsSdk(CalroviaApplication application) {
        // Same once-only pattern as initUmeng; a failure in either ad SDK init leaves the flag
        // false for a retry.
        if (adsInitialized || application == null) {
            return;
        }
        try {
            AdRequestManager.init(application, false);
            IFLYPolyBase.init(application);
            adsInitialized = true;
        } catch (Throwable ignore) {
        }
    }

    private static void revokeConsents(Context context) {
        // Clearing both flags lets a later grant initialize the SDKs again.
        umengInitialized = false;
        adsInitialized = false;
        // The push calls share one try, so a throw from an early call skips the rest.
        try {
            JCollectionAuth.setAuth(context, false);
            JPushInterface.deleteAlias(context, 0);
            JPushInterface.cleanTags(context, 1);
            JPushInterface.stopPush(context);
            JPushInterface.clearAllNotifications(context);
        } catch (Throwable ignore) {
        }
        try {
            MobclickAgent.onProfileSignOff();
        } catch (Throwable ignore) {
        }
        CalroviaApplication sInstance = CalroviaApplication.getInstance();
        if (sInstance != null) {
            sInstance.resetShareFlag();
        }
    }

    /**
     * Clear all consent data and reset to initial state.
     */
    public static void resetConsents(Context context) {
        Context app = context.getApplicationContext();
        setPrivacyDialogShown(app, false);
        setAnalyticsConsent(app, false);
        setSocialConsent(app, false);
        setOneKeyConsent(app, false);
        setPushConsent(app, false);
        setAdsConsent(app, false);
        // Clearing the upload flag means the next answered dialog is reported again by upload.
        PreferenceUtil.putBoolean(app, KEY_GRANULAR_REVIEWED, false);
        PreferenceUtil.putBoolean(app, KEY_UPLOADED, false);
        revokeConsents(app);
        // Submit denied policy result to UMeng
        submitUmengPolicy(app, false);
        // Clear stored device IMEI
        try {
            PreferenceUtils.putString("DeviceImei", "");
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reset all consents and restart the SplashActivity via intent.
     */
    public static void resetAndRestartSplash(Activity activity) {
        if (activity == null) {
            return;
        }
        // Reset all consent and privacy flags
        resetConsents(activity);

        try {
            if (CalroviaApplication.getInstance() != null) {
                CalroviaApplication.getInstance().stopJPush();
                CalroviaApplication.getInstance().finishAllActivities();
            }
            SettingActivity.performLogout(activity, false, false);
        } catch (Throwable ignore) {
        }

        // Navigate to SplashActivity in a fresh task
        Intent intent = new Intent(activity, SplashActivity.class);
        // Starts the splash screen as the root of a new task, clearing the existing task's
        // activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A compile-time constant, so resetConsents can use it despite its later declaration.
     */
    private static final String KEY_UPLOADED = "privacy_consent_uploaded";

    /** True once the privacy dialog was answered but the consents have not been reported yet. */
    public static boolean hasPendingUpload(Context context) {
        return isPrivacyDialogShown(context) && !PreferenceUtil.getBooleanOrDefault(context, KEY_UPLOADED, false);
    }

    /** Reports the consent of each category, once. */
    public static void upload(Context context) {
        // Values come from the per-category consent getters, so before a review every category is
        // reported as true.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("analytics", isAnalyticsConsented(context));
        params.put("social", isSocialConsented(context));
        params.put("one_key", isOneKeyConsented(context));
        params.put("push", isPushConsented(context));
        params.put("ads", isAdsConsented(context));
        gz.calrovia.weidong.utils.EventReportUtils.reportEventWithParams("privacy_consent", params);
        // The flag is written only after the report call returns; upload itself does not check it,
        // so callers gate on hasPendingUpload.
        PreferenceUtil.putBoolean(context, KEY_UPLOADED, true);
    }
}
