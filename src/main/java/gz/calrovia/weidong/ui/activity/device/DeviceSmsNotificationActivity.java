/*
 * Manages the SMS reminder of the logged-in user's active device. The switch shows on only when
 * SystemUtil.isCapsOn is true and the device reports the SMS reminder as enabled. Turning it on
 * first requires that setting, offering to open it, and asks for the READ_SMS and RECEIVE_SMS
 * permissions. setSmsEnabled sends the flag over Bluetooth; after enabling succeeds,
 * requestPermissionsAndEnable checks the permissions, registers the message service through
 * LsBleManager and shows a tip row listing any missing permission. The system's permission results
 * go through handlePermissionResult, which either registers the service and offers the app
 * notification dialog, or opens the app settings and defers that dialog.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityUtils;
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
 * @ClassName: DeviceSmsNotificationActivity
 * @Description: 短信提醒界面
 */
public class DeviceSmsNotificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the permission tip row. showPermissionHint shows or hides it, and tapping its swipe
     * menu item hides it for the rest of this screen's life.
     */
    private SwipeMenuListView swipeListView;
    private OpenGpsAdapter adapter;
    private SlipButton smsSwitch;
    private LinearLayout whiteSettingLayout;
    private TextView openGpsText;
    private TextView tipsText;
    /**
     * The active device of the logged-in user, loaded in initData. When it is null the activity
     * finishes there, and onResume checks for null before using it.
     */
    private Device device;

    /**
     * Set once the swipe menu item is tapped and never cleared. While it is true, onResume and a
     * successful enable keep the tip list hidden.
     */
    boolean menuItemClicked = false;
    /**
     * Set when the user accepts the dialog that opens the settings. onResume clears it only when
     * it finds that setting on, so the flag survives resumes while the setting stays off.
     */
    boolean returnedFromSettings = false; // 从设置返回标志
    private KeepTraceActivityInfo traceInfo;

    /**
     * The two runtime permissions the reminder needs, checked and requested together;
     * showPermissionHint maps each one to a label in the tip.
     */
    String[] permissions = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_sms));
        setHeader_RightText(getString(R.string.device_help));
        // The header's right text opens the help page in WebViewActivity and reports a click
        // event.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.device_help), WebUrls.messageRemindUrl));
                addEventReport("message_function_help_click");
            }
        });
        setHeader_LeftClickListener(this);
    }

    /**
     * Only the device id goes into the extras; initData itself loads the active device from
     * BleDeviceManager.
     */
    public static Intent createIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceSmsNotificationActivity.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_sms_notification);

        initViews();
        initData();
    }

    private void initViews() {
        swipeListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        smsSwitch = (SlipButton) findViewById(R.id.deviceSliip);

        // Every row gets one ignore item, 75 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.drawable.shape_menu_btn);
                deleteItem.setWidth(DisplayUtils.dp2px(mContext, 75));
                deleteItem.setTitle(getString(R.string.device_ignore));
                deleteItem.setTitleColor(Color.parseColor("#414141"));
                deleteItem.setTitleSize(13);
                deleteItem.padding = com.calrovia.base.utils.DensityUtil.dp2px(mContext, 10.0F);
                menu.addMenuItem(deleteItem);
            }
        };
        swipeListView.setMenuCreator(creator);
        // Tapping the ignore item hides the tip list, closes the open menu and sets
        // menuItemClicked, so later flows keep the list hidden.
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.b() {
            @Override
            public void a(int position, SwipeMenu menu, int index) {
                swipeListView.setVisibility(View.GONE);
                swipeListView.closeMenu();
                menuItemClicked = true;
            }
        });
        whiteSettingLayout = (LinearLayout) findViewById(R.id.llWhiteSetting);
        openGpsText = (TextView) findViewById(R.id.open_gps_text);
        tipsText = (TextView) findViewById(R.id.tips);
        openGpsText.setOnClickListener(this);
        openGpsText.setText(getString(R.string.goto_setting));
    }

    /**
     * Runs each time the screen comes back, including after a visit to the system settings. The
     * switch is therefore derived again from the current setting and the device's stored flag
     * rather than kept from before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isSmsPermissionOn = SystemUtil.isCapsOn(mContext);
        // A pending return from the settings enables SMS only if that setting is now on.
        if (isSmsPermissionOn && returnedFromSettings) {
            // 从设置返回，直接调用接口启用
            setSmsEnabled(true);
            returnedFromSettings = false;
        }
        DialogHelper.getInstance().dismissProgressDialog();
        boolean smsEnable = false;
        // 检查设备SMS开关状态
        if (device != null) {
            smsEnable = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
        }
        // With both on, the permission check refreshes the tip row unless the user has dismissed
        // it. With either off, the row is hidden and the switch shows off.
        if (isSmsPermissionOn && smsEnable) {
            smsSwitch.setCheck(true);
            if (menuItemClicked)
                swipeListView.setVisibility(View.GONE);
            else
                requestPermissionsAndEnable();
        } else {
            swipeListView.setVisibility(View.GONE);
            smsSwitch.setCheck(false);
        }
    }

    private void openCapsSettings() {
        SystemUtil.openCapsSettings(mContext);
    }

    /**
     * System permission results are passed on with the permissions the system reports, not with
     * the permissions field.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, permissions);
    }

    private void initData() {
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // Without an active device there is nothing to configure, so a toast is shown and the
        // screen closes before any listener is set.
        if (device == null) {
            ToastUtils.showGroupToastWithContext(mContext, getString(R.string.device_toast_no_find_device));
            finish();
            return;
        }
        // The adapter's tip starts as the device_toast_no_sms_capsoff text, and tapping the tip
        // requests the SMS permissions again.
        adapter = new OpenGpsAdapter(this, getString(R.string.device_toast_no_sms_capsoff));
        adapter.setTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsPermission();
            }
        });
        swipeListView.setAdapter(adapter);
        boolean smsEnable = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);

        if (SystemUtil.isCapsOn(mContext) && smsEnable) {
            smsSwitch.setCheck(true);
        } else {
            smsSwitch.setCheck(false);
        }
        smsSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean isChecked) {
                // Turning the switch on while the setting is off reverts the switch and offers to
                // open the settings. Nothing is sent then; onResume does the enabling once the
                // user returns with the setting on.
                if (isChecked) {
                    if (!SystemUtil.isCapsOn(mContext)) {
                        smsSwitch.setCheck(false);
                        DialogHelper.getInstance().showConfirmDialog(mContext,
                                getString(R.string.device_toast_capson_sms),
                                getString(R.string.device_toast_capson_sms2),
                                getString(R.string.device_take_on),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCapsSettings();
                                        // 标记从设置返回
                                        returnedFromSettings = true;
                                    }
                                }, true);
                        return;
                    }
                    // Missing permissions are requested, but the flag is still sent right away
                    // without waiting for the answer. Turning the switch off sends false directly.
                    if (!hasAllPermissions()) {
                        requestSmsPermission();
                    }
                }
                setSmsEnabled(isChecked);
            }
        });

        whiteSettingLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the SMS reminder flag to the device and needs Bluetooth on and the device connected.
     * With Bluetooth off or the device not connected, the switch reverts to the stored state.
     */
    private void setSmsEnabled(final boolean enabled) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        if (!manager.isBleEnabled()) {
            smsSwitch.setCheck(manager.isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS));
            ToastUtils.showCachedGroupToast(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }
        // The progress dialog stays up until the callback, and both callbacks dismiss it.
        if (manager.getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
            DialogHelper.getInstance().showProgressDialog(mContext);
            BleDeviceManager.getInstance().setMessageReminder(device.getId(), enabled, LSEMsgReminderAlertType.SMS, new DeviceSettingCallback() {

                @Override
                public void onSuccess() {
                    DialogHelper.getInstance().dismissProgressDialog();
                    // On success the switch is set to the requested value. Enabling runs the
                    // permission check to show or hide the tip, and disabling hides it; a
                    // dismissed tip stays hidden either way.
                    smsSwitch.setCheck(enabled);
                    ToastUtils.showCachedGroupToast(mContext, mContext.getString(R.string.device_setting_success));
                    if (enabled) {
                        requestPermissionsAndEnable();
                    } else {
                        swipeListView.setVisibility(View.GONE);
                    }
                    if (menuItemClicked) {
                        swipeListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    // On failure the switch reverts to the device's stored flag.
                    boolean smsEnable = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
                    smsSwitch.setCheck(smsEnable);
                    ToastUtils.showCachedGroupToast(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            boolean smsEnable = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
            smsSwitch.setCheck(smsEnable);
            ToastUtils.showCachedGroupToast(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.open_gps_text:
                KeepTraceActivityUtils.startKeepTraceActivity(DeviceSmsNotificationActivity.this, traceInfo);
                break;
        }
    }

    /**
     * 显示应用通知设置
     */
    private void showAppNotificationDialog() {
        // The first listener enables SMS and clears returnedFromSettings; the second leaves
        // everything as it is.
        DeviceAppNotification.showDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnedFromSettings = false; // 重置标记
                setSmsEnabled(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 申请短信权限
     */
    private void requestSmsPermission() {
        // 10001 is the request code. handlePermissionResult does not check it, so every permission
        // result reaching this activity is handled the same way.
        PermissionUtils.requestPermissions(mContext, permissions, 10001);
    }

    private List<String> getDeniedPermissions() {
        return PermissionUtils.getDeniedPermissions(mContext, permissions);
    }

    /**
     * A null or empty denied list counts as all granted.
     */
    private boolean hasAllPermissions() {
        List<String> denied = getDeniedPermissions();
        return denied == null || denied.isEmpty();
    }

    /**
     * Set when a system result denies a permission and the app settings are opened. The next full
     * grant seen by requestPermissionsAndEnable then shows the app notification dialog once and
     * clears the flag.
     */
    boolean pendingAppNotify = false;

    /**
     * Handles the three callback outcomes. If all permissions are granted, the tip is hidden and
     * the message service registered. If only some or none are granted, the tip is shown listing
     * what is still denied.
     */
    private void requestPermissionsAndEnable() {
        PermissionUtils.checkPermissions(mContext, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                showPermissionHint(true, null);
                LsBleManager.getInstance().registerMessageService();
                if (pendingAppNotify) {
                    showAppNotificationDialog();
                    pendingAppNotify = false;
                }
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionHint(false, getDeniedPermissions());
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionHint(false, getDeniedPermissions());
            }
        });
    }

    /**
     * 统一处理权限回调
     */
    private void handlePermissionResult(int requestCode, String... permissions) {
        // Unlike requestPermissionsAndEnable, a full grant here always offers the app notification
        // dialog. A denial also opens the app settings page and defers that dialog through
        // pendingAppNotify.
        PermissionUtils.checkPermissionsAll(mContext, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                showPermissionHint(true, null);
                LsBleManager.getInstance().registerMessageService();
                showAppNotificationDialog();
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionHint(false, getDeniedPermissions());
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionHint(false, getDeniedPermissions());
                pendingAppNotify = true; // 留待回到前台再弹通知提示
                PermissionUtils.openAppSettings(mContext);
            }
        });
    }

    /**
     * 权限齐全时隐藏提示列表，否则显示并列出未开启的权限
     */
    private void showPermissionHint(boolean granted, List<String> permissionList) {
        // The tip text is rebuilt only when a non-empty list is given; otherwise the adapter keeps
        // its previous text. For example, if only RECEIVE_SMS is denied, just the receive label
        // appears between the quotes, and deleteCharAt strips the separator after it.
        swipeListView.setVisibility(granted ? View.GONE : View.VISIBLE);

        if (adapter != null) {
            if (permissionList != null && permissionList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("您未开启“");
                for (String permission : permissionList) {
                    if (permission.equalsIgnoreCase("android.permission.READ_SMS")) {
                        stringBuilder.append("读取短信、");
                    }

                    if (permission.equalsIgnoreCase("android.permission.RECEIVE_SMS")) {
                        stringBuilder.append("接收短信、");
                    }

                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1); // 删除最后 '、'
                stringBuilder.append("”权限，可能导致短信提醒功能无法正常使用");
                adapter.setTips(stringBuilder.toString());
            }
        }
    }

    @Override
    protected void setPageId() {

    }
}
