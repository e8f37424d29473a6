/*
 * Routes the app from its launch screen to the guide, main or login screen, optionally showing a
 * splash ad first. onCreate applies a channel theme, reads launch extras, records install and
 * update state and requests config. Each onResume calls resumeFlow, which starts the ad-or-next
 * decision once per instance. canJumpImmediately is shared by onPause, resumeFlow and the ad
 * callbacks, so a dismissed ad only leads on while the activity is in the foreground; otherwise
 * the jump waits for the next onResume. goToNext starts the chosen screen and finishes this one.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppInitializer;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.ad.manager.SplashAdManager;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.database.module.MsgServerConfigProperties;
import gz.calrovia.weidong.logic.user.manager.AppConfigCallback;
import gz.calrovia.weidong.logic.user.manager.MsgServerConfigCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

import java.util.Calendar;

public class LaunchActivity extends Activity implements AppConfigCallback, MsgServerConfigCallback {

    private Context context = this;

    private ConstraintLayout splashLayout;

    private TextView skipButton;

    private FrameLayout adContainer;

    /**
     * True when the stored install state is 0; set in saveUpdateState and, when true, sends
     * goToNext to the guide ahead of every other check.
     */
    private boolean isFirstInstall;

    private boolean isCurrentUpdate;

    /**
     * Milliseconds goToNext sleeps before navigating; it stays 0 unless applyChannelTheme matches
     * the channel, which sets 1500.
     */
    private int splashDelay = 0;

    private ImageView splashBottom;
    /**
     * Login user read once in initViews; goToNext and showAdOrNext both use this snapshot, so a
     * login made while this screen is up is not seen.
     */
    private User user;
    /**
     * Read only by goToNext; while false, an updated install is sent to the guide.
     */
    private boolean guideShown = false;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView, because setTheme only affects views inflated after it.
        applyChannelTheme();
        setupWindow();
        setContentView(R.layout.activity_launch);
        initViews();
        readIntentData();
        saveUpdateState();
        // Registers this activity as the config callback; of the four callbacks below, only
        // onAppConfigLoaded does anything, and it only logs the splash-ads flag.
        LogicServices.getInstance().getUserManager().reqConfigInfo(this);
    }

    /**
     * 渠道下应用主题，控制短暂闪现下的效果跳转
     */
    private void applyChannelTheme() {
        // The theme and delay are applied only before the fixed moment set in the Calendar; after
        // it, the method returns at once and the default theme stays.
        try {
            Calendar toCome = Calendar.getInstance();
            toCome.set(2019, 9, 25, 0, 0, 0);
            if (System.currentTimeMillis() > toCome.getTimeInMillis()) {
                return;
            }
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return;
            }
            // The channel comes from the manifest meta-data; a case-insensitive match switches to
            // the channel theme and sets a 1500 ms delay before navigation.
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel) && "huawei".equalsIgnoreCase(channel)) {
                setTheme(R.style.Launch_Style_Huawei);
                splashDelay = 1500;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the ad flow starts here
        // rather than in onCreate.
        resumeFlow();
        CalroviaApplication.setAppForeground(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 0 and result code 1 re-enters the same logic as onResume.
        if (requestCode == 0 && resultCode == 1) {
            resumeFlow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in readIntentData return the new intent; without it the old
        // extras would be read again.
        setIntent(intent);
        readIntentData();
    }

    public void initViews() {
        splashLayout = findViewById(R.id.splash_layout);
        skipButton = findViewById(R.id.tv_skip);
        adContainer = findViewById(R.id.rl_gdt_splash);
        user = UserManager.getInstance().getLoginUser();
        splashBottom = findViewById(R.id.splash_bottom);
    }

    //处理发送给应用程序的数据
    private void readIntentData() {
        Intent intent = getIntent();
        // Copies four launch extras into static helper fields; an absent extra becomes null and
        // overwrites any earlier value.
        QQUtil.qqFrom = intent.getStringExtra("from");
        QQUtil.qqOpenId = intent.getStringExtra("openid");
        QQUtil.qqAccessToken = intent.getStringExtra("accesstoken");
        QQUtil.qqExpiresIn = intent.getStringExtra("accesstokenexpiretime");
        Log.i("TIM", "===LaunchActivity  onCreate  intent ===" + intent);
        Log.i("TIM", "===LaunchActivity  onCreate  QQUtil.qqFrom ===" + QQUtil.qqFrom);
    }

    //保存更新状态
    private void saveUpdateState() {
        int state = PreferenceUtils.getInstallState(context);
        // Install state 0 counts as first install; the update flag is also written to preferences
        // under "isCurrentUpdate".
        isFirstInstall = state == 0;
        isCurrentUpdate = PreferenceUtils.isAppUpdated(context);
        Log.d("xyc", "saveUpdateState: 11");
        PreferenceUtil.putBoolean(context, "isCurrentUpdate", isCurrentUpdate);
    }

    // region 广点通
    private void showSplashAd() {
        SplashAdManager.getInstance().showSplash(this, adContainer, skipButton, new SplashAdManager.SplashListener() {
            @Override
            public void onAdLoaded() {
                Logger.info("splash", "onAdLoaded");
                //在开屏加载出来时，加载默认开屏的底层背景变成白色
                splashLayout.setBackgroundColor(getResources().getColor(R.color.white));
                splashBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdExposed() {
                Logger.info("splash", "exposure");
                EventReportUtils.reportEvent("iFlytek_splash_show");
            }

            @Override
            public void onAdSkipped() {
                Logger.info("splash", "skip");
                // A skip navigates at once, whatever canJumpImmediately holds.
                skipButton.setVisibility(View.GONE);
                goToNext();
                finish();
            }

            @Override
            public void onAdClicked() {
                Logger.info("splash", "clicked");
                EventReportUtils.reportEvent("iFlytek_splash_click");
            }

            @Override
            public void onAdTimeOver() {
                Logger.info("splash", "timeOver");
                // Time-over is handled exactly like a dismissal, so both go through the
                // canJumpImmediately check.
                onAdDismissed();
            }

            @Override
            public void onAdDismissed() {
                Logger.info("splash", "adDismiss");
                onAdDismissedOrTimeOver();
            }

            @Override
            public void onAdFailed() {
                Logger.info("splash", "failed");
                // A load failure moves on at once, without the foreground check.
                goToNext();
            }
        });
    }

    /**
     * Set by resumeFlow and cleared by onPause. A dismissed ad only navigates while this is true;
     * otherwise the dismissal sets it, and the next resumeFlow navigates.
     */
    private boolean canJumpImmediately = false;

    /**
     * Keeps showAdOrNext to one call per activity instance, even across repeated resumes.
     */
    private boolean adFlowStarted = false;

    /**
     * Example: if the ad closes while the screen is resumed, the flag is true and goToNext runs
     * now. If the user tapped the ad and left, onPause cleared the flag, so the dismissal only
     * sets it; the returning onResume sees true and calls this again, which now navigates.
     */
    private void onAdDismissedOrTimeOver() {
        Log.d("qwerty", "canJumpImmediately:"+canJumpImmediately);
        if (canJumpImmediately) {
            goToNext();
        } else {
            canJumpImmediately = true;
        }
    }

    private void goToNext() {
        // When the app-wide flag is already set, this only finishes and starts no other screen.
        if (CalroviaApplication.isSplashShown) {
            finish();
            return;
        }
        Logger.info("splash", "goToNext");
        // Blocks the calling thread for splashDelay ms (0 or 1500) before the next screen starts.
        SystemClock.sleep(splashDelay);
        // First install, or an update while guideShown is false, goes to the guide before login
        // state is checked. Otherwise a user with a non-empty mobile goes to main, and anyone else
        // gets the guide variant or login, depending on isGuideRequired.
        if (isFirstInstall || (isCurrentUpdate && !guideShown)) {
            startActivity(GuideActivity.createIntent(this, false, false));
        } else {
            if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                //用户登录了，直接到主界面
                AppInitializer.setDebugMode(user);
                startActivity(MainActivityNew.createIntent(this, false));
            } else {
                //用户没有登录，判断是否需要显示使用引导页
                if (PreferenceUtils.isGuideRequired()) {
                    //进入新人使用指引页
                    startActivity(GuideActivity.createIntent(this, false, true));
                } else {
                    startActivity(LoginActivity.createIntent(context));
                }
            }

        }
        // The transition must follow startActivity to apply to this switch; finish then takes the
        // launch screen off the back stack.
        overridePendingTransition(R.anim.guide_push_in, R.anim.guide_push_exit);
        finish();
    }

    private void resumeFlow() {
        // The ad was dismissed while this screen was away; repeating the check now navigates.
        if (canJumpImmediately) {
            onAdDismissedOrTimeOver();
            canJumpImmediately = true;
        } else {
            canJumpImmediately = true;
            if (!adFlowStarted) {
                adFlowStarted = true;
                showAdOrNext();
            }
        }
    }

    private void proceedWithoutAd() {
        goToNext();
    }

    // endregion

    public void showAdOrNext() {
        // Ads are considered only for a non-updated install with a stored user; in every other
        // case navigation goes straight on.
        boolean isAppActive = !isCurrentUpdate && user != null;
        if (!isAppActive) {
            proceedWithoutAd();
            return;
        }
        // Both the stored privacy-dialog flag (default false) and the ads consent are needed
        // before the ad is shown.
        boolean hasPrivacyAccepted = PreferenceUtil.getBooleanOrDefault(this, "privacy_dialog_show_tag", false);
        if (hasPrivacyAccepted && PrivacyConsent.isAdsConsented(this)) {
            showSplashAd();
        } else {
            goToNext();
        }
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend behind the now transparent status bar on API 21 and up.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        goToNext();
    }

    @Override
    public void onAppConfigLoaded(AppConfigProperties properties) {
        BloodSugarLogger.logMessage("onGetSuccess: AppConfigProperties=" + properties.isSplashAds());
    }

    @Override
    public void onAppConfigError(String error, int code) {

    }

    @Override
    public void onMsgServerConfigLoaded(MsgServerConfigProperties properties) {

    }

    @Override
    public void onMsgServerConfigError(String error, int code) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("qwerty", "onPause:"+canJumpImmediately);
        // Clearing the flag here makes an ad dismissal during the pause wait for the next
        // onResume.
        canJumpImmediately = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes back and home key-down events, so their default handling
            // does not run.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash state held by the singleton ad manager when this screen goes away.
        SplashAdManager.getInstance().clearPlatformName();
        SplashAdManager.getInstance().stopSplash();
    }
}
