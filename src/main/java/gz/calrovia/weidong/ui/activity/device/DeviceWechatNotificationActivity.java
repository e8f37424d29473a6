/*
 * Controls the WeChat message reminder on the user's active device through a switch. Turning the
 * switch on depends on the system notification listener: when it is enabled, an auto-setting
 * dialog is shown and its confirm button sends the setting; when it is not, the switch goes back
 * off and a dialog leads to the listener settings. waitingForSettingsReturn links those paths to
 * onResume, which sends the setting once the listener is found enabled while the flag is set.
 * Turning the switch off sends the setting directly. setWechatNotification checks Bluetooth and
 * the connection before calling BleDeviceManager, and its callbacks set the switch to match the
 * outcome.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

public class DeviceWechatNotificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in loadDevice from the login user's active device; the activity finishes when it is
     * null, and setWechatNotification dereferences it.
     */
    private Device device;
    private SlipButton slipButton;
    private SwipeMenuListView menuListView;
    private TextView gpsTextView;
    private LinearLayout whiteSettingLayout;
    private TextView tipsView;
    private KeepTraceActivityInfo keepTraceInfo;
    /**
     * Set true in loadDevice only when the listener and the stored reminder are both on.
     */
    private boolean notificationEnabled = false;
    boolean ignoreClicked = false;
    boolean settingsPending = false;
    /**
     * Set by any path that expects the listener to be on when control comes back; cleared when
     * onResume or the dialog's confirm button sends the setting.
     */
    boolean waitingForSettingsReturn = false;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_wechat));
        setHeader_RightText(getString(R.string.device_help));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.device_help), WebUrls.messageRemindUrl));
                addEventReport("message_function_help_click");

            }
        });
        setHeader_LeftClickListener(this);
    }


    @Override
    protected void setPageId() {

    }

    /**
     * Needs a non-null device, because it reads device.getId() for the extra.
     */
    public static Intent createIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceWechatNotificationActivity.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wechat_notification);
        // initViews must run first, since loadDevice sets the adapter on menuListView and
        // configures slipButton.
        initViews();
        loadDevice();
    }

    private void initViews() {
        menuListView = (SwipeMenuListView) this.findViewById(R.id.swipeMenuListView);
        // Starts hidden; clicking the swipe menu item hides it again.
        menuListView.setVisibility(View.GONE);
        slipButton = (SlipButton) this.findViewById(R.id.deviceSliip);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem
                        .setBackground(R.drawable.shape_menu_btn);

                // set item width
                deleteItem.setWidth(DisplayUtils.dp2px(mContext, 75));
                // set item title
                deleteItem.setTitle(getString(R.string.device_ignore));
                // set item title color and fontsize
                deleteItem.setTitleColor(Color.parseColor("#414141"));
                deleteItem.setTitleSize(13);
                deleteItem.padding = com.calrovia.base.utils.DensityUtils.dp2px(mContext, 10.0F);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener2() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Clicking the ignore item hides the whole list, closes the menu and records the
                // click in ignoreClicked.
                menuListView.setVisibility(View.GONE);
                menuListView.closeMenu();
                ignoreClicked = true;
            }
        });

        whiteSettingLayout = (LinearLayout) this.findViewById(R.id.llWhiteSetting);
        gpsTextView = (TextView) this.findViewById(R.id.open_gps_text);
        tipsView = (TextView) this.findViewById(R.id.tips);
        gpsTextView.setOnClickListener(this);
        gpsTextView.setText(getString(R.string.goto_setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, because the user may have changed the listener in system
        // settings.
        boolean isOpenSuccess = SystemUtil.isNotificationListenerEnabled(mContext);
        // Sends true only when a prior path set the flag; clearing it keeps later resumes from
        // resending, and any dialog still open is dismissed.
        if (isOpenSuccess && waitingForSettingsReturn) {
            setWechatNotification(true);
            waitingForSettingsReturn = false;
            DialogHelper.getInstance().dismissCurrentDialog();
        }
        boolean isOpenLocal = false;
        if (device != null) {
            isOpenLocal = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT);
        }
        // Can only turn the switch on; when the reminder or listener is off, the switch is left as
        // it is.
        if (isOpenSuccess && isOpenLocal) {
            slipButton.setCheck(true);
        }
    }

    private void openSystemNotificationSettings() {
        SystemUtil.openNotificationListenerSettings(mContext);
    }

    private void loadDevice() {
        // Without an active device a toast shows and the activity finishes before the switch gets
        // a listener.
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            ToastUtils.showGroupToastWithContext(mContext, getString(R.string.device_toast_no_find_device));
            finish();
            return;
        }

        // List with the notification-off tip; its tip link opens this app's detail settings.
        OpenGpsAdapter adapter = new OpenGpsAdapter(this, getString(R.string.device_toast_no_sms_capsoff));
        adapter.setTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openAppDetailSettings(mContext);
            }
        });
        menuListView.setAdapter(adapter);

        boolean isOpenLocal = false;
        if (device != null) {
            isOpenLocal = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT);
        }

        // The switch starts on only when both the system listener and the device's stored WeChat
        // reminder are enabled.
        if (SystemUtil.isNotificationListenerEnabled(mContext) && isOpenLocal) {
            slipButton.setCheck(true);
            notificationEnabled = true;
        } else {
            slipButton.setCheck(false);
        }
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (checkState) {
                    boolean enable = SystemUtil.isNotificationListenerEnabled(mContext);
                    if (enable) {
                        //自动设置对话框处理
                        waitingForSettingsReturn = true;
                        showAppNotificationDialog();
                    } else {
                        // Reset first; the switch turns on later through setWechatNotification's
                        // success callback, once the user returns with the listener enabled.
                        slipButton.setCheck(false);
                        DialogHelper.getInstance().showLegacyDialogNoTitle(mContext, getString(R.string.device_toast_capson_sms),
                                getString(R.string.device_toast_capson_sms2), getString(R.string.device_take_on),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openSystemNotificationSettings();
                                        // The flag lets onResume send the setting when the user
                                        // comes back with the listener enabled.
                                        waitingForSettingsReturn = true;
                                    }
                                }, true);
                    }
                } else {
                    // Turning the switch off skips the listener check and sends false straight
                    // away.
                    setWechatNotification(checkState);
                }
            }
        });
        whiteSettingLayout.setVisibility(View.GONE);

    }

    /**
     * Needs a non-null device. Checks that Bluetooth is on, then that the device is connected;
     * either failure shows a toast, sets the switch back and returns. The loading dialog is
     * dismissed in both callbacks.
     */
    private void setWechatNotification(final boolean checkState) {
        BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
        boolean bleOpen = bleDeviceManager.isBleEnabled();
        if (!bleOpen) {
            slipButton.setCheck(!checkState);
            ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }
        DeviceConnectState state = bleDeviceManager.getConnectState(device.getId());
        boolean connected = (state == DeviceConnectState.CONNECTED_SUCCESS);
        if (!connected) {
            slipButton.setCheck(!checkState);
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
            return;
        }
        // The loading dialog appears only after both checks pass, so the early returns leave none
        // open.
        DialogHelper.getInstance().showLoading(mContext);
        BleDeviceManager.getInstance().setMessageReminder(device.getId(),
                checkState, LSEMsgReminderAlertType.WECHAT, new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // On success the switch follows the requested state, which matters on the
                        // listener-settings path, where it had been reset to off.
                        slipButton.setCheck(checkState);
                        ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_setting_success));
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // A failed setting also has the manager refresh this device's settings.
                        BleDeviceManager.getInstance().refreshDeviceSetting(device.getId());
                        slipButton.setCheck(!checkState);
                        ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Header back button, registered in initHeader.
            case R.id.layout_left:
                finish();
                break;
            case R.id.open_gps_text:
                // The go-to-settings text opens the keep-trace screen through
                // KeepTraceActivityUtils with keepTraceInfo.
                KeepTraceActivityUtils.startKeepTraceActivity(this, keepTraceInfo);
                break;
            default:
                break;
        }
    }

    private void showAppNotificationDialog() {
        DeviceAppNotification.showAutoSettingDialog(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flag first, so a later onResume does not send the setting a
                        // second time.
                        waitingForSettingsReturn = false;
                        setWechatNotification(true);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消对话框
                    }
                });
    }

}
