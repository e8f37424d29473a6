/*
 * Settings screen whose rows open the user info, target setting, account management and about
 * screens, and whose WeChat row either jumps to a WeChat business profile or starts WeChat
 * authorization, depending on the bind state in the application-wide session. One onClick handler
 * serves both the page's rows and the logout popup's buttons, and it tells them apart by view id.
 * Logout runs in a fixed order: stop the BLE service, reset the session fields, dismiss the popup,
 * finish the activities, then open the login screen. onResume refreshes the WeChat row label each
 * time the page returns, so a bind made on another screen shows without recreating the activity.
 */
package gz.calrovia.pedometer.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.service.BleService;
import gz.calrovia.pedometer.ui.login.LoginAndRegisterActivity;
import gz.calrovia.weidong.R;

/**
 * 系统设置界面类
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 用户资料布局
     */
    private LinearLayout userInfoLayout;


    /**
     * 目标设置布局
     */
    private LinearLayout targetSettingLayout;


    /**
     * 微信pk布局
     */
    private LinearLayout weixinPkLayout;


    /**
     * 账户管理布局
     */
    private LinearLayout accountControlLayout;


    /**
     * 关于我们布局
     */
    private LinearLayout aboutUsLayout;


    /**
     * Label of the WeChat row; onResume sets its text from the session's bind state.
     */
    private TextView weixinPkTextView;


    /**
     * 退出登录按钮
     */
    private Button logoutButton;


    /**
     * 用户Session对象
     */
    private UserSession userSession;


    /**
     * 退出警告对话框
     */
    private PopupWindow logoutDialog;


    /**
     * 初始化视图控件
     */
    private void initViews() {
        // Relies on onCreate having set the layout first, because every view is looked up by id in
        // it.
        userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
        targetSettingLayout = (LinearLayout) findViewById(R.id.target_setting_layout);
        weixinPkLayout = (LinearLayout) findViewById(R.id.weixin_pk_layout);
        accountControlLayout = (LinearLayout) findViewById(R.id.account_control_layout);
        aboutUsLayout = (LinearLayout) findViewById(R.id.about_us_layout);
        weixinPkTextView = (TextView) findViewById(R.id.weixinPK_tv);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        // All six clickable views share this activity as listener, so onClick dispatches on the
        // view id.
        userInfoLayout.setOnClickListener(this);
        targetSettingLayout.setOnClickListener(this);
        weixinPkLayout.setOnClickListener(this);
        accountControlLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // Same object as CalroviaApplication.dataStore, so clearUserData's writes are seen by
        // every reader of that field.
        userSession = CalroviaApplication.dataStore;
    }


    /**
     * 显示退出登录警告框
     */
    private void showLogoutDialog() {
        // A popup still on screen is dismissed before a new one is built, so two logout popups are
        // never left showing.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        View layout_logout_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_normal_onetitle_twobt, null);
        TextView dialogTitleTextView = (TextView) layout_logout_dialog.findViewById(R.id.dialog_normal_title);
        Button cfmButton = (Button) layout_logout_dialog.findViewById(R.id.dialog_normal_yes);
        Button cancelButton = (Button) layout_logout_dialog.findViewById(R.id.dialog_normal_cancel);
        // The popup's buttons also use this activity as listener; their ids dialog_normal_yes and
        // dialog_normal_cancel are handled in onClick.
        cfmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialogTitleTextView.setText("确定退出登录？");
        if (layout_logout_dialog != null) {
            // Fills the window and is focusable (last argument true), so it takes touch and key
            // input while shown.
            logoutDialog = new PopupWindow(layout_logout_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            logoutDialog.setTouchable(true);
            logoutDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * 退出当前账户时停止蓝牙服务
     */
    private void stopBleService() {
        // Explicit intent for BleService; stopService has no effect if the service is not running.
        Intent intent = new Intent(this, BleService.class);
        stopService(intent);
    }


    /**
     * 清除用户资料session
     */
    private void clearUserData() {
        // Logout reset: the push flag and the bind state are reset, then the user id, token,
        // account, device id and device MAC are set to empty strings rather than null.
        CalroviaApplication.pushRegistering = false;
        cn.jpush.android.b.f.c(getApplicationContext());
        // 80001 differs from the 80000 that onResume and the WeChat row test for, so after logout
        // the row reads 关联微信 and a tap starts authorization.
        userSession.setWeixinBindState(80001);
        userSession.setUserId("");
        userSession.setAccessToken("");
        userSession.setLoginAccount("");
        userSession.setDeviceId("");
        userSession.setDeviceMac("");
    }


    @Override
    protected void setupTitleBar() {
        // Title bar hook from BaseActivity; the back icon's listener only finishes this activity.
        setTitleText("设置");
        setLeftIcon(R.drawable.back1);
        setLeftClickListener(new SettingLeftClickListener(this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_layout:
                MobclickAgent.onEvent(this, "myview_userinfo_click");
                Intent intent_0 = new Intent(this, UserInformationActivity.class);
                startActivity(intent_0);
                break;
            case R.id.target_setting_layout:
                MobclickAgent.onEvent(this, "myview_goal_click");
                Intent intent_1 = new Intent(this, TargetSettingActivity.class);
                startActivity(intent_1);
                break;
            case R.id.weixin_pk_layout:
                // A new API object is created and registered with the app id on every tap; nothing
                // is kept between taps.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                // Without the WeChat app, a toast is shown and the break leaves the switch before
                // either request is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "您未安装微信，请安装后重试!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Bind state 80000 selects the profile jump; any other value, including the 80001
                // written at logout, takes the authorization branch.
                if (CalroviaApplication.dataStore.getWeixinBindState() == 80000) {
                    MobclickAgent.onEvent(this, "myview_enterwx_click");
                    JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                    req.profileType = 1;
                    req.toUserName = "gh_example";
                    // Default extMsg, replaced below by the device's QR code when a device record
                    // exists and its code is non-empty.
                    req.extMsg = "http://we.qq.com/d/YOUR_DEVICE_QR_TICKET";
                    // The lookup key is the session's device id, the same key SmartAlarmActivity
                    // passes to getDevice.
                    String deviceMac = CalroviaApplication.dataStore.getDeviceId();
                    Device device_0 = DataManager.getInstance(getApplicationContext()).getDeviceDao().getDevice(deviceMac);
                    if (device_0 != null) {
                        String qrCode = device_0.getQrCode();
                        if (!TextUtils.isEmpty(qrCode)) {
                            req.extMsg = qrCode;
                        }
                    }
                    api.sendReq(req);
                    Log.i("SettingActivity", "跳转到微信好友排行");
                } else {
                    MobclickAgent.onEvent(this, "myview_binding_click");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // The authorization request is sent and WeiXinPKActivity is started right
                    // away; this method waits for no reply from WeChat.
                    api.sendReq(req);
                    Log.i("SettingActivity", "微信登陆授权");
                    Intent intent_2 = new Intent(this, WeiXinPKActivity.class);
                    startActivity(intent_2);
                }
                break;
            case R.id.account_control_layout:
                MobclickAgent.onEvent(this, "settingview_accountmanage_click");
                Intent intent_3 = new Intent(this, AccountsActivity.class);
                startActivity(intent_3);
                break;
            case R.id.about_us_layout:
                Intent intent_4 = new Intent(this, AboutUsActivity.class);
                startActivity(intent_4);
                break;
            case R.id.logout_btn:
                showLogoutDialog();
                MobclickAgent.onEvent(this, "logout_click");
                break;
            // These two ids belong only to the popup's buttons, so logoutDialog has been set by
            // showLogoutDialog whenever they arrive here.
            case R.id.dialog_normal_cancel:
                logoutDialog.dismiss();
                break;
            case R.id.dialog_normal_yes:
                // The service is stopped and the session cleared before any activity is finished;
                // the popup is dismissed while this activity is still alive, and the final
                // finish() closes this screen too.
                stopBleService();
                clearUserData();
                logoutDialog.dismiss();
                Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                CalroviaApplication.getInstance().finishAllActivities();
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume for Umeng page timing.
        MobclickAgent.onPageEnd("SettingActivity");
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");

        // Read on every resume: 80000 shows 微信好友排行, and any other value shows 关联微信.
        if (CalroviaApplication.dataStore.getWeixinBindState() == 80000) {
            weixinPkTextView.setText("微信好友排行");
        } else {
            weixinPkTextView.setText("关联微信");
        }
    }

	/** Title bar back button: closes the screen. */
	private static class SettingLeftClickListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		SettingLeftClickListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			// The activity is held only so this tap can finish it.
			activity.finish();
		}
	}
}
