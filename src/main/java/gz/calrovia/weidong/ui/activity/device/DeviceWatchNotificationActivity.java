/*
 * Shows three reminder switches, for SMS, WeChat and the app's own notifications, and sends each
 * change to the logged-in user's active device over Bluetooth. The WeChat and app switches show on
 * only when the device has the reminder enabled and notification access is granted. Turning SMS
 * on, or WeChat or the app on with access already granted, opens a setup dialog before
 * setAlertEnabled runs. Turning WeChat or the app on without access sends the user to the access
 * settings and marks the choice pending; onResume finishes it once access is granted. A swipeable
 * one-row list is a tip shown when SMS reminders are on but SMS permission is missing.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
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
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * 手表消息通知
 */
public class DeviceWatchNotificationActivity extends BaseActivity implements OnClickListener {

    /**
     * Active device of the logged-in user, set in initSwitches; every device call on this screen
     * uses its id.
     */
    private Device device;

    private SwipeMenuListView menuListView;
    private SlipButton smsSwitch;
    private SlipButton wechatSwitch;
    private SlipButton appSwitch;
    private boolean hasEnabledAlert = false;
    /**
     * Set once the tip's ignore button is tapped; it keeps the tip hidden in onResume and after
     * every successful setting, and is not saved, so a new activity shows the tip again.
     */
    boolean menuHidden = false;

    boolean reservedFlag = false;
    /**
     * Held per activity instance, so a denial does not bring the request back on every onResume.
     */
    boolean smsPermissionRequested = false;//仅申请一次

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_message));
        setHeader_RightText(getString(R.string.device_help));
        setHeader_RightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.device_help), WebUrls.messageRemindUrl));
                addEventReport("message_function_help_click");
            }
        });

        setHeader_LeftClickListener(this);
    }

    /**
     * Puts the device id under "deviceId"; initSwitches does not read it and uses the active
     * device instead.
     */
    public static Intent newIntent(Context context, Device device){
        Intent intent = new Intent(context, DeviceWatchNotificationActivity.class);
        intent.putExtra("deviceId",device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_watch_notification);

        initViews();
        // initSwitches needs the views from initViews and sets device, which onResume reads; when
        // no device is found it calls finish() here, and Android then skips onResume.
        initSwitches();
    }



    private void initViews() {
        menuListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        smsSwitch = (SlipButton) findViewById(R.id.deviceSmsSliip);
        wechatSwitch = (SlipButton) findViewById(R.id.deviceWechatSliip);
        appSwitch = (SlipButton) findViewById(R.id.deviceAppSliip);
        // One swipe button, the ignore action, 75 dp wide with 10 dp padding.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem sure = new SwipeMenuItem(getApplicationContext());
                sure.setBackground(R.drawable.shape_menu_btn);
                sure.setWidth(DisplayUtils.dp2px(DeviceWatchNotificationActivity.this.mContext, 75));
                sure.setTitle(getString(R.string.device_ignore));
                sure.setTitleColor(Color.parseColor("#414141"));
                sure.setTitleSize(13);
                sure.padding = com.calrovia.common.util.ScreenUtils.dpToPx(mContext, 10f);
                menu.addMenuItem(sure);
            }
        };
        menuListView.setMenuCreator(creator);
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Any menu tap hides the tip for the rest of this activity; menuHidden stops
                // onResume and setAlertEnabled from showing it again.
                menuListView.setVisibility(View.GONE);
                menuListView.closeMenu();
                menuHidden = true;
            }
        });
    }


    /**
     * Set when the user is sent to the notification-access settings, or just before a setup dialog
     * opens, for WeChat or app reminders; onResume completes the enable once access is granted,
     * and the setup dialog's first button clears both.
     */
    boolean pendingWechatEnable = false;
    boolean pendingAppEnable = false;

    @Override
    protected void onResume() {
        super.onResume();
        //通知权限开启后，完成之前等待中的提醒设置
        boolean allowLockScreen = SystemUtil.isNotificationAccessEnabled(mContext);
        // Re-evaluated on every resume, including the return from the access settings opened by
        // openSmsSettings.
        if (allowLockScreen) {
            // Example: WeChat was tapped on without access and the user confirmed, so
            // pendingWechatEnable is true; once access is granted this resume enables the WeChat
            // reminder and clears both flags. While access is still off, the flags stay set for
            // the next resume.
            if (pendingWechatEnable || pendingAppEnable) {
                DialogHelper.getInstance().dismissProgressDialog();
                if (pendingWechatEnable) {
                    this.setAlertEnabled(true, LSEMsgReminderAlertType.WECHAT);
                }
                if (pendingAppEnable) {
                    this.setAlertEnabled(true, LSEMsgReminderAlertType.CALROVIA_APP);
                }

                pendingWechatEnable = false;
                pendingAppEnable = false;
            }
        }

        // The switches are read again from the device state on every resume, so changes made
        // elsewhere show up.
        boolean smsOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
        if (smsOpen) {
            smsSwitch.setCheck(true);
            boolean smsAllow = SystemUtil.hasSmsPermission(mContext);
            // Missing SMS permission leads to one request per activity while SMS reminders are on.
            if (!smsAllow&&!smsPermissionRequested) {
                requestSmsPermission();
            }
            // The tip is shown only when SMS reminders are on, the permission is missing and the
            // tip has not been ignored.
            if (!menuHidden && !smsAllow) {
                menuListView.setVisibility(View.VISIBLE);
            } else {
                menuListView.setVisibility(View.GONE);
            }
        } else {
            menuListView.setVisibility(View.GONE);
            smsSwitch.setCheck(false);
        }


        boolean weChatOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT);
        // A reminder enabled on the device still shows as off while notification access is
        // missing.
        if (allowLockScreen && weChatOpen) {
            wechatSwitch.setCheck(true);
        } else {
            wechatSwitch.setCheck(false);
        }


        boolean calroviaAppOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.CALROVIA_APP);
        if (allowLockScreen && calroviaAppOpen) {
            appSwitch.setCheck(true);
        } else {
            appSwitch.setCheck(false);
        }
    }

    private void requestSmsPermission() {
        smsPermissionRequested = true;
        // Request code 20003 ties this request to its branch in onRequestPermissionsResult; the
        // permissions to read and to receive SMS are asked for together.
        checkReadPermission(20003, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Opens the notification-access settings; the WeChat and app switches use it.
     */
    private void openSmsSettings() {
        SystemUtil.openNotificationAccessSettings(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry counts as a denial. An empty result array (an interrupted request) also
        // counts as a denial.
        boolean hasDeniedPermisson = grantResults == null || grantResults.length == 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasDeniedPermisson = true;
                }
            }
        }
        // On a grant the tip is hidden and the message service is registered; on a denial nothing
        // changes here, and the tip stays as onResume left it.
        if (requestCode == 20003) {
            //请求短信权限
            if (!hasDeniedPermisson) {
                //允许权限
                menuListView.setVisibility(View.GONE);
                LsBleManager.getInstance().registerMessageService();
            }
        }
    }


    //初始化开关
    private void initSwitches() {
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            ToastUtils.showCustomToast(mContext, getString(R.string.device_toast_no_find_device));
            finish();
            return;
        }

        // The tip row's click opens this app's system settings page, where the SMS permission can
        // be granted.
        OpenGpsAdapter adapter = new OpenGpsAdapter(this, getString(R.string.device_toast_no_sms_capsoff));
        adapter.setTipsClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openAppSettings(mContext);
            }
        });
        menuListView.setAdapter(adapter);

        final boolean smsOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
        if (smsOpen) {
            smsSwitch.setCheck(true);
            hasEnabledAlert = true;
        } else {
            smsSwitch.setCheck(false);
        }
        smsSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(final boolean checked) {

                // Turning SMS on goes through the setup dialog; turning it off is sent straight
                // away.
                if (checked) {
                    showAlertSetupDialog(LSEMsgReminderAlertType.SMS);

                } else {
                    setAlertEnabled(checked, LSEMsgReminderAlertType.SMS);
                }
            }
        });


        final boolean weChatOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT);
        final boolean allowLockScreen = SystemUtil.isNotificationAccessEnabled(mContext);
        if (allowLockScreen && weChatOpen) {
            wechatSwitch.setCheck(true);
            hasEnabledAlert = true;
        } else {
            wechatSwitch.setCheck(false);
        }

        wechatSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checked) {
                if (checked) {
                    boolean allow = SystemUtil.isNotificationAccessEnabled(mContext);
                    // Without access the switch is set back to off and a confirm dialog is shown;
                    // confirming opens the access settings and marks the WeChat enable as pending
                    // for onResume.
                    if (!allow) {
                        wechatSwitch.setCheck(false);
                        DialogHelper.getInstance().showConfirmDialog(mContext, getString(R.string.device_toast_capson_sms),
                                getString(R.string.device_toast_capson_sms2),
                                getString(R.string.device_take_on), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openSmsSettings();
                                        pendingWechatEnable = true;
                                    }
                                }, true);
                    } else {
                        // With access granted the flag is still set before the dialog opens; the
                        // dialog's first button clears it and enables directly, while its second
                        // button leaves it set, so the next onResume enables the reminder.
                        pendingWechatEnable = true;
                        showAlertSetupDialog(LSEMsgReminderAlertType.WECHAT);
                    }
                } else {
                    setAlertEnabled(checked, LSEMsgReminderAlertType.WECHAT);
                }
            }
        });


        final boolean calroviaAppOpen = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.CALROVIA_APP);
        if (allowLockScreen && calroviaAppOpen) {
            appSwitch.setCheck(true);
            hasEnabledAlert = true;
        } else {
            appSwitch.setCheck(false);
        }
        appSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checked) {
                if (checked) {
                    boolean allow = SystemUtil.isNotificationAccessEnabled(mContext);
                    // Same flow as the WeChat switch, using pendingAppEnable.
                    if (!allow) {
                        appSwitch.setCheck(false);
                        DialogHelper.getInstance().showConfirmDialog(mContext, getString(R.string.device_toast_capson_sms),
                                getString(R.string.device_toast_capson_sms2),
                                getString(R.string.device_take_on), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openSmsSettings();
                                        pendingAppEnable = true;
                                    }
                                }, true);
                    } else {
                        pendingAppEnable = true;
                        showAlertSetupDialog(LSEMsgReminderAlertType.CALROVIA_APP);
                    }
                } else {
                    setAlertEnabled(checked, LSEMsgReminderAlertType.CALROVIA_APP);
                }
            }
        });
        AutoStartHelper.initAutoStartCache();
    }

    /**
     * Returns with a toast when Bluetooth is off or the device is not connected. The switch then
     * goes back to where it was.
     */
    private void setAlertEnabled(final boolean enabled, final LSEMsgReminderAlertType type) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        // Picks the switch for the type: SMS, WeChat, and any other type maps to the app switch.
        SlipButton slip = type == LSEMsgReminderAlertType.SMS ? smsSwitch : type == LSEMsgReminderAlertType.WECHAT ? wechatSwitch : appSwitch;
        // Example: turning WeChat on with Bluetooth off sets the WeChat switch back to off and
        // shows the hint; no request is sent and no progress dialog appears.
        if (!manager.isBleEnabled()) {
            slip.setCheck(!enabled);
            ToastUtils.showCustomToast(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }
        if (manager.getConnectState(device.getId()) != DeviceConnectState.CONNECTED_SUCCESS) {
            slip.setCheck(!enabled);
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
            return;
        }
        // The progress dialog is dismissed in both callbacks.
        DialogHelper.getInstance().showProgressDialog(mContext);
        BleDeviceManager.getInstance().setMessageReminder(device.getId(), enabled, type, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissProgressDialog();
                // The switch is set to the requested state only after the device confirms.
                switch (type) {
                    case SMS:
                        smsSwitch.setCheck(enabled);
                        break;
                    case WECHAT:
                        wechatSwitch.setCheck(enabled);
                        break;
                    case CALROVIA_APP:
                        appSwitch.setCheck(enabled);
                        break;
                }
                ToastUtils.showCustomToast(mContext, mContext.getString(R.string.device_setting_success));

                // The tip's visibility is worked out again from the SMS reminder state and the SMS
                // permission after any change; an earlier ignore overrides it.
                boolean allow = SystemUtil.hasSmsPermission(mContext);
                // For an SMS change the new value is used directly; for other types the current
                // SMS state is read back from the manager. Example: SMS turned on, permission
                // missing and tip not ignored gives a visible tip.
                boolean smsOn = type == LSEMsgReminderAlertType.SMS ? enabled
                        : BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.SMS);
                if (allow || !smsOn) {
                    menuListView.setVisibility(View.GONE);
                } else {
                    menuListView.setVisibility(View.VISIBLE);
                }
                if (menuHidden) {
                    //已忽略提示则保持隐藏
                    menuListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                // Asks for this device's settings to be refreshed before the switch is set back to
                // its previous state.
                BleDeviceManager.getInstance().refreshDeviceSetting(device.getId());
                switch (type) {
                    case SMS:
                        smsSwitch.setCheck(!enabled);
                        break;
                    case WECHAT:
                        wechatSwitch.setCheck(!enabled);
                        break;
                    case CALROVIA_APP:
                        appSwitch.setCheck(!enabled);
                        break;
                }
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.set_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }


    //显示授权弹框
    private void showAlertSetupDialog(final LSEMsgReminderAlertType type) {

        // The first button clears both pending flags and enables the given type; the second button
        // has no action.
        DeviceAppNotification.showDialog(mContext, new OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingWechatEnable = false;
                pendingAppEnable = false;
                setAlertEnabled(true, type);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void setPageId() {

    }

}
