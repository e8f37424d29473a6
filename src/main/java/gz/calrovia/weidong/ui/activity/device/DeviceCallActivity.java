/*
 * Lets the user switch the band's incoming-call reminder on or off for the active device, and
 * keeps the phone permissions it needs in step with that switch. The switch's listener asks for
 * permissions and sends the setting through applyCallSetting, which resets the switch from the
 * manager's stored state on every path. Permission outcomes arrive from two places: from the
 * runtime dialog through handlePermissionResult, and, on each resume while the reminder is on,
 * from checkPermissions. Both feed showPermissionTips, which shows or hides a swipeable tip row
 * listing the missing permissions. pendingEnable carries a denied request across a trip to the app
 * settings screen so the reminder is enabled on return.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceAppNotification;
import gz.calrovia.weidong.ui.activity.location.OpenGpsAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.PermissionUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.List;

/**
 * 设备通讯
 */
public class DeviceCallActivity extends BaseActivity implements OnClickListener {

    private TextView openGpsText;
    private SlipButton slipButton;
    SwipeMenuListView swipeMenuListView;
    private LinearLayout whiteSettingLayout;
    private TextView tipsText;

    /**
     * Adapter of the tip row; it stays null when no active device is found, which
     * showPermissionTips checks before setting text.
     */
    private OpenGpsAdapter adapter;
    /**
     * Active device of the logged-in user, read in initData; the page finishes when there is none.
     */
    private Device device;
    /**
     * Set when permissions were denied and the app settings screen was opened; checkPermissions
     * consumes it once every permission is granted, enabling the reminder and then clearing the
     * flag so this runs once.
     */
    boolean pendingEnable = false;
    /**
     * Initial list only; initData replaces it with a list chosen by SDK level before any request
     * or check reads it.
     */
    String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest
            .permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
    /**
     * Set once the user taps the row's ignore item; from then on this instance keeps the tip row
     * hidden after each resume and each successful setting.
     */
    private boolean menuItemClicked = false;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_call));
        setHeader_RightText(getString(R.string.device_help));
        // The right header text opens the call-reminder help page in a web view and reports a
        // click event.
        setHeader_RightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.device_help),
                        WebUrls.callRemindUrl));
                addEventReport("call_function_help_click");
            }
        });
        // Left header clicks go to this activity's onClick, which finishes the page.
        setHeader_LeftClickListener(this);
    }

    /**
     * Builds a launch intent carrying the device id under "deviceId"; the device used by this page
     * is still looked up in initData as the active device of the logged-in user.
     */
    public static Intent createIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceCallActivity.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need it, and initViews
        // must run before initData, which wires the adapter and switch those views provide.
        setCenterView(R.layout.activity_device_call);
        initViews();
        initData();
    }

    private void initViews() {
        slipButton = (SlipButton) findViewById(R.id.deviceSliip);
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // One ignore item per row: 75dp wide with 10dp padding, both converted to pixels
                // for the current screen density.
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(R.drawable.shape_menu_btn);
                item1.setWidth(DisplayUtils.dp2px(DeviceCallActivity.this.mContext, 75));
                item1.setTitle(getString(R.string.device_ignore));
                item1.setTitleColor(Color.parseColor("#414141"));
                item1.setTitleSize(13);
                item1.padding = com.calrovia.common.utils.DensityUtils.dp2px(DeviceCallActivity.this
                        .mContext, 10.0F);
                menu.addMenuItem(item1);
            }
        };
        // set creator
        swipeMenuListView.setMenuCreator(creator);

        // step 2. listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Tapping ignore hides the whole list rather than one row, closes the open swipe
                // menu and records the choice in menuItemClicked.
                swipeMenuListView.setVisibility(View.GONE);
                swipeMenuListView.closeMenu();
                menuItemClicked = true;
            }
        });
        whiteSettingLayout = (LinearLayout) findViewById(R.id.llWhiteSetting);
        openGpsText = (TextView) findViewById(R.id.open_gps_text);
        tipsText = (TextView) findViewById(R.id.tips);
        // Routes the go-to-settings text to onClick, which only acts on the header's left view.
        openGpsText.setOnClickListener(this);
        openGpsText.setText(getString(R.string.goto_setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // device is non-null here because finishing inside onCreate makes the platform skip
        // onResume. Only an enabled reminder triggers a permission check; otherwise the tips are
        // hidden.
        if (BleDeviceManager.getInstance().isCallReminderEnabled(device.getId())) {
            checkPermissions();
        } else {
            swipeMenuListView.setVisibility(View.GONE);
        }
        // Runs after the check so a tip row the user ignored stays hidden.
        if (menuItemClicked) {
            swipeMenuListView.setVisibility(View.GONE);
        }
    }

    private void requestCallPermission() {
        // Runtime permission requests exist from Android 6.0 (API 23); earlier versions grant at
        // install time, so the user is sent to the app's settings page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            SystemUtil.openAppDetailSettings(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionNames, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        // The request code is not consulted; every result goes through handlePermissionResult with
        // the names the system reports.
        handlePermissionResult(requestCode, permissionNames);
    }

    private void initData() {
        // ANSWER_PHONE_CALLS is asked for only on Android 9 (API 28) and later; below that the
        // list has three entries. Every request and check in this class uses this field.
        permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG, Manifest.permission
                .READ_CONTACTS} : new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS};

        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication
                .getLoginUserId2());
        // With no active device the page shows a failure toast and closes; the return keeps the
        // rest of setup, which needs device, from running.
        if (device == null) {
            ToastUtils.showFailToast(getString(R.string.device_toast_no_find_device));
            DeviceCallActivity.this.finish();
            return;
        }
        // The tip text starts as the no-permission message; tapping the tip requests permissions
        // again, or opens settings below API 23.
        adapter = new OpenGpsAdapter(this, getString(R.string.device_toast_no_phone_capsoff));
        adapter.setTipsClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallPermission();
            }
        });
        swipeMenuListView.setAdapter(adapter);
        //提醒设置
        boolean isChecked = BleDeviceManager.getInstance().isCallReminderEnabled(device.getId());
        // The switch starts from the stored reminder state.
        slipButton.setCheck(isChecked);
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checked) {
                // Turning the switch on starts a permission request and sends the setting at once,
                // without waiting for the user's answer; turning it off only sends the setting.
                if (checked) {
                    requestPermissions();
                }
                applyCallSetting(checked);
            }
        });
        whiteSettingLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the reminder state only when Bluetooth is on and the device is connected. In every
     * path, the switch is reset to the stored state rather than the requested one.
     */
    private void applyCallSetting(boolean checked) {
        BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
        // Bluetooth off: nothing is sent, the switch goes back to the stored state and a hint
        // toast is shown.
        if (!bleDeviceManager.isBleEnabled()) {
            slipButton.setCheck(bleDeviceManager.isCallReminderEnabled(device.getId()));
            ToastUtils.showToast(mContext, mContext.getString(R.string.device_ble_not_open_hint));
        } else if (bleDeviceManager.getConnectState(device.getId()) == DeviceConnectState
                .CONNECTED_SUCCESS) {
            // The loading dialog stays up until one of the two callbacks dismisses it.
            DialogHelper.getInstance().showLoading(mContext);
            BleDeviceManager.getInstance().setCallRemind(device.getId(), checked,
                    new DeviceSettingCallback() {

                        @Override
                        public void onSuccess() {
                            DialogHelper.getInstance().dismissLoading();
                            // Reads the state back from the manager rather than using checked, so
                            // the switch shows what was actually stored.
                            boolean isChecked = BleDeviceManager.getInstance()
                                    .isCallReminderEnabled(device.getId());
                            // When the stored state is enabled, permissions are checked so
                            // missing-permission tips can appear; when it is disabled, the tips
                            // are hidden.
                            slipButton.setCheck(isChecked);
                            //开启权限检测，开启时显示权限
                            if (isChecked) {
                                checkPermissions();
                            } else {
                                swipeMenuListView.setVisibility(View.GONE);
                            }
                            if (menuItemClicked) {
                                swipeMenuListView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(mContext, mContext
                                    .getString(R.string.device_setting_success));

                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            DialogHelper.getInstance().dismissLoading();
                            boolean isChecked = BleDeviceManager.getInstance()
                                    .isCallReminderEnabled(device.getId());
                            slipButton.setCheck(isChecked);
                            ToastUtils.showFailToast(getResources().getString(R.string
                                    .set_failed));
                        }
                    });
        } else {
            // Bluetooth on but device not connected: the same reset as the first branch, with a
            // not-connected toast.
            boolean isChecked = BleDeviceManager.getInstance().isCallReminderEnabled(device.getId());
            slipButton.setCheck(isChecked);
            ToastUtils.showFailToast(getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    @Override
    public void onClick(View v) {
        // layout_left is the header's left view, registered in initHeader; other ids routed here
        // are ignored.
        if (v.getId() == R.id.layout_left) {
            finish();
        }
    }

    private void showAppNotificationGuide() {
        // Offers the automatic notification-setting dialog; its confirm button applies the
        // reminder again as on and its cancel button does nothing.
        DeviceAppNotification.showAutoSettingDialog(mContext, new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyCallSetting(true);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void requestPermissions() {
        // 10001 is the request code; onRequestPermissionsResult handles the answer without
        // comparing it.
        PermissionUtils.requestPermissions(mContext, permissions, 10001);
    }

    private List<String> getDeniedPermissions() {
        // Uses the field list rather than any callback argument, so the tips always reflect the
        // full set chosen in initData.
        return PermissionUtils.getDeniedPermissions(mContext, permissions);

    }

    private void checkPermissions() {
        // onAllGranted hides the tips, and onGranted and onDenied both rebuild them from the
        // current denied list. The pendingEnable branch finishes an enable that was interrupted by
        // a trip to app settings, applying the setting before showing the notification guide.
        PermissionUtils.checkPermissions(mContext, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                showPermissionTips(true, null);
                if (pendingEnable) {
                    applyCallSetting(true);
                    showAppNotificationGuide();
                    pendingEnable = false;
                }
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionTips(false, getDeniedPermissions());
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionTips(false, getDeniedPermissions());
            }
        });
    }

    private void handlePermissionResult(int requestCode, String... permissions) {
        // Checks the names returned by the system dialog. When all are granted, it hides the tips,
        // shows the notification guide and applies the reminder as on. When any is denied, it
        // updates the tips, remembers the pending enable and opens app settings; checkPermissions
        // picks this up on the next resume if the reminder is on.
        PermissionUtils.checkPermissionsAll(mContext, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                showPermissionTips(true, null);
                showAppNotificationGuide();
                applyCallSetting(true);
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionTips(false, getDeniedPermissions());
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionTips(false, getDeniedPermissions());
                pendingEnable = true;
                PermissionUtils.openAppSettings(mContext);
            }
        });
    }

    private boolean showPermissionTips(boolean allPermitted, List<String> lackPermissions) {
        // The tip row is visible exactly when some permission is missing, and this is set before
        // any early return.
        swipeMenuListView.setVisibility(allPermitted ? View.GONE : View.VISIBLE);
        // No adapter, or a null or empty list, leaves the text unchanged; true is returned on
        // every path.
        if (adapter == null || lackPermissions == null || lackPermissions.size() <= 0) {
            return true;
        }
        // A lone missing ANSWER_PHONE_CALLS gets its own message, which suggests turning the phone
        // permission off and back on from this page.
        if (lackPermissions.size() == 1 && lackPermissions.get(0).equalsIgnoreCase(Manifest.permission
                .ANSWER_PHONE_CALLS)) {
            adapter.setTips("您未开启“接听来电”权限，可能导致手环无法挂断电话，若不能成功开启权限，可先关闭“电话”权限返回此页面重新开启");
            return true;
        }
        // Each recognized permission appends its name followed by the list separator; the continue
        // after ANSWER_PHONE_CALLS skips the remaining tests for that entry. Example: missing
        // CALL_PHONE and READ_CONTACTS gives the opening text plus "电话、读取联系人、", then deleteCharAt
        // drops the final separator before the closing sentence is appended.
        StringBuilder tips = new StringBuilder();
        tips.append("您未开启“");
        for (String permission : lackPermissions) {
            if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                tips.append("电话、");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.ANSWER_PHONE_CALLS)) {
                tips.append("接听来电、");
                continue;
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
                tips.append("读取通话记录、");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                tips.append("读取联系人、");
            }
        }
        tips.deleteCharAt(tips.length() - 1);
        tips.append("”权限，可能导致来电时手环无通知或无法正常显示联系人姓名");
        adapter.setTips(tips.toString());
        return true;
    }

    @Override
    protected void setPageId() {
    }
}
