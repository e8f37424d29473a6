/*
 * Settings screen that opens sub-pages for units, equivalent steps, step source, auto-start,
 * account management, privacy, about and a debug page. It shows or hides entries according to the
 * logged-in account and the paired device. Visibility is set once at creation through initViews
 * and updateStepSwitch, except for the prompt marker, which is checked again on every resume.
 * Logout goes through a confirmation dialog into the public static performLogout. That method
 * shuts down push, the device manager, stored group, challenge and account data and cookies, and
 * opens the login screen.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.protocolmanager.volley.VolleyServerCommunication;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveHelper;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.scheduler.TaskScheduler;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.DebugChecker;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.logic.eventreport.manager.EventReportManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.base.KeepAliveSettingActivity;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.account.AccountManageActivity;
import gz.calrovia.weidong.ui.activity.mine.account.AccountManagerActivity;
import gz.calrovia.pedometer.ui.mine.AboutUsActivity;
import gz.calrovia.weidong.ui.activity.mine.debug.DebugActivity;
import gz.calrovia.weidong.ui.activity.mine.setting.UnitsActivity;
import gz.calrovia.weidong.ui.activity.step.StepSourceModifyActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.net.CookieManager;

public class SettingActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    private TextView stepSwitchView;
    private TextView unitSwitchView;
    private View topView;
    private View accountManageLayout;
    private View promptView;
    View debugEntry;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_setting);
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_setting);
        initViews();
        updateStepSwitch();
        initDeviceModule();
    }

    public void onDebugclick(View view) {
        startActivity(new Intent(mContext, DebugActivity.class));
    }

    /** Whether device pages and lists show the band's connection state: always, in this version. */
    public static boolean isConnectStateEnabled() {
        return true;
    }

    /**
     * A test user is one whose cached user name contains "..test.."; no cached user or no name
     * gives false. initViews checks the same marker on getLoginUser() instead of the cached user.
     */
    public static boolean isTestUser() {
        User currentUser = UserManager.getInstance().getCacheUser();
        if (currentUser != null) {
            if (currentUser.getName() != null) {
                return currentUser.getName().contains("..test..");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void initViews() {
        unitSwitchView = findViewById(R.id.tvUnitSwitch);
        debugEntry = findViewById(R.id.debug_text);
        topView = findViewById(R.id.viewTop);
        accountManageLayout = findViewById(R.id.as_accountManage_ll);
        stepSwitchView = findViewById(R.id.tvStepSwitch);
        // WeChat accounts get no account-management entry.
        LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
        if (loginMsg != null && loginMsg.isWeChatAccount()) {
            accountManageLayout.setVisibility(View.GONE);
        }
        promptView = findViewById(R.id.seting_prompt);
        // The debug entry is shown for names with the test marker or when
        // DebugChecker.isDebugOrTestUser() is true, and hidden when there is no user or no name. A
        // named user who matches neither keeps the layout's own visibility.
        User currentUser = UserManager.getInstance().getLoginUser();
        if (currentUser != null && currentUser.getName() != null) {
            if (currentUser.getName().contains("..test..")) {
                debugEntry.setVisibility(View.VISIBLE);
            } else if ("qq".equalsIgnoreCase("qa") || "qq".equalsIgnoreCase("dev") || DebugChecker.isDebugOrTestUser()) {
                debugEntry.setVisibility(View.VISIBLE);
            }
        } else {
            debugEntry.setVisibility(View.GONE);
        }

        unitSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening the units page.
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("me_settings_units");
                Intent intent = new Intent(mContext, UnitsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only pedometer devices get the equivalent-step entry; topView is made visible alongside it
     * but is never hidden here.
     */
    void updateStepSwitch() {
        boolean isPedom = LogicServices.getInstance().getSportDeviceManager().isPedometer();
        if (!isPedom) {
            stepSwitchView.setVisibility(View.GONE);
        } else {
            stepSwitchView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change to MainActivityNew.showSettingPrompt made while
        // another page was on top shows up on return.
        if (MainActivityNew.showSettingPrompt) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    public void onGoToStepSwitch(View view) {
        addEventReport("eqstep_switch_click");
        startActivity(EquivalentStepSwitchActivity.createIntent(mContext));
    }

    public void onExitClick(View view) {
        addEventReport("logout_click");
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.hint_quit_sure));
        // Confirming logs out with all activities finished and no forced-401 login, then stops the
        // keep-alive services; dismissing the dialog does nothing.
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                performLogout(SettingActivity.this, true, false);
                KeepAliveHelper.stopKeepAliveServices(SettingActivity.this);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    public void onStepSourceClick(View view) {
        startActivity(new Intent(this, StepSourceModifyActivity.class));
    }

    public void onAutoStartMangeClick(View v) {
        startActivity(new Intent(mContext, KeepAliveSettingActivity.class));
    }

    public void onAccountManageClick(View view) {
        addEventReport("settingview_accountmanage_click");
        startActivity(AccountManageActivity.createIntent(this));
    }

    public void onReportClick(View view) {
    }

    public void onAboutUsClick(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void onPrivacyManageClick(View view) {
        startActivity(PrivacyManageActivity.createIntent(this));
    }

    /**
     * Returns at once when context is null or nobody is logged in. Otherwise it clears
     * notifications, stops the band manager and push, optionally finishes all activities, wipes
     * group and challenge data and opens the login screen with the force401Login flag. It then
     * logs the user out and resets manager caches, cached hints and the hint-shown flag.
     */
    public static void performLogout(Context context, boolean cleanAllActivities, boolean force401Login) {
        if (context == null || UserManager.getInstance().getLoginUser() == null) {
            return;
        }
        // Uses the current user's id, so it sits ahead of UserManager.getInstance().logout()
        // further down.
        EventReportManager.cleanRegistrationId(CalroviaApplication.getLoginUserId2());
        NotificationManager nm = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        JPushInterface.clearAllNotifications(ApplicationHolder.getApplication());
        BleDeviceManager.getInstance().stopDeviceManager();
        LogicServices.getInstance().getPushManager().closePush();
        CalroviaApplication.getInstance().stopJPush();
        if (cleanAllActivities)
            CalroviaApplication.getInstance().finishAllActivities();
        GroupDatabase.getInstance().clearGroupInfos();
        GroupDatabase.getInstance().clearChannels();
        GroupDatabase.getInstance().clearEnterpriseGroups();
        // The login screen is started before the remaining cleanup, which still runs on this
        // thread before the method returns.
        context.startActivity(LoginActivity.createIntentWithFlags(context, force401Login,true));
        MobclickAgent.onProfileSignOff();
        DataService.getInstance().getChallengeDAOManager().clearChallengeRules();
        DataService.getInstance().getChallengeDAOManager().clearChallengeRecords();

        PreferenceUtils.setSessionFlag(false);
        UserManager.getInstance().logout();
        LogicServices.getInstance().getTraceManager().clearTraceRun(true);
        LogicServices.getInstance().getPrescriptionManager().clearCurrentUserInfo();
        LSAccountManager.getInstance().clearAccountInfo();//清除登录用户保存信息
        PreferenceUtils.setCachedHint("");
        LogicServices.getInstance().getStepManager().setCacheEquivalentStep(null);//清除缓存当量数据
        PreferenceUtil.putBoolean(context, LSConstant.getHintShownKey(), false);

        // A failing Youzan logout is ignored so that the rest of the cleanup still runs.
        try {
            YouzanSDK.userLogout(context);
        } catch (Exception ignored) {
        }
        LogicServices.getInstance().getBloodPressureManager().onLogOut();
        LogicServices.getInstance().getBloodSugarManager().onLogOut();

        // Cookie clearing is the last step and runs asynchronously.
        clearCookies();

    }

    /**
     * Runs on TaskScheduler rather than the calling thread. It clears the Volley cookie storage
     * and the store of its CookieManager, skipping the latter when either is null, and swallows
     * any exception so logout cannot fail at this step.
     */
    private static void clearCookies() {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VolleyServerCommunication.getInstance().getCookieStorage().clear();
                    CookieManager manager = VolleyServerCommunication.getInstance().getCookieStorage().getCookieManager();
                    if (manager != null && manager.getCookieStore() != null) {
                        manager.getCookieStore().removeAll();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Initializes the auto-start cache once per creation of this screen.
     */
    private void initDeviceModule() {//初始化模块
        AutoStartHelper.initAutoStartCache();
    }

    public void accountManage(View v) {
        startActivity(AccountManagerActivity.newIntent(mContext));
    }
}
