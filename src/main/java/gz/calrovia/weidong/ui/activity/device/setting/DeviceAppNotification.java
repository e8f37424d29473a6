/*
 * Shows the watch's message-reminder switches for three chat and mail apps and lets the user turn
 * each one on or off. The switches are greyed out and locked until the phone's
 * notification-listener access is granted; `onResume` re-checks that access and reloads each
 * switch from the stored reminder state. The first time a switch is turned on, the auto-start
 * setting dialog appears and the request is held in `pendingAlertType` and `pendingToggle`. The
 * request is sent to the device when the dialog is cancelled, or replayed in `onResume` after the
 * user comes back from the keep-alive settings screen. Sending goes through `BleDeviceManager` and
 * needs Bluetooth on and the device connected; a failed or refused send puts the switch back.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.base.KeepAliveSettingActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

public class DeviceAppNotification extends BaseActivity {
    private SlipButton gmailSlip, wechatSlip, whatsAppSlip;
    private View securityLayout, openGpsText;
    private TextView wechatText, whatsAppText, gmailText;
    /**
     * Both flags are set elsewhere: `notificationEnabled` is refreshed on every resume, and
     * `dialogShown` is set once per activity instance, so the setting dialog can appear at most
     * once per visit.
     */
    private boolean notificationEnabled, dialogShown; //dialogShown: 是否已弹出过权限设置框
    private Device device;
    /**
     * False when the active device model matches the one checked in `onCreate`. The first row then
     * stands for LINE instead of WeChat, both when it is read and when it is sent.
     */
    private boolean isWechatMode = true;
    /**
     * Remembers the last switch the user changed, so the request can be replayed after the setting
     * dialog or on return to this screen.
     */
    private LSEMsgReminderAlertType pendingAlertType;
    boolean pendingToggle = false; //从设置页返回后需重新提交开关

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_notification_title));

    }

    @Override
    protected void setPageId() {

    }

    /**
     * Puts only the device id in the extra; `onCreate` does not read that extra and takes the
     * active device of the logged-in user instead.
     */
    public static Intent newIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceAppNotification.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_app_notification);
        initViews();
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // The model match ignores case, so "ls418-f0011" matches as well as the upper-case form; a
        // null device or model keeps WeChat mode.
        if (device != null && device.getModel() != null && device.getModel().toLowerCase().contains("LS418-F0011".toLowerCase())){
            isWechatMode = false;
            wechatText.setText(R.string.app_line);
        }
    }

    private void initViews() {
        wechatSlip = (SlipButton) findViewById(R.id.tvWechatSlip);
        gmailSlip = (SlipButton) findViewById(R.id.tvGmailSlip);
        whatsAppSlip = (SlipButton) findViewById(R.id.tvWhatsAppSlip);
        securityLayout = findViewById(R.id.rlSecurityLayout);
        openGpsText = findViewById(R.id.open_gps_text);
        wechatText = (TextView) findViewById(R.id.tvWechat);
        whatsAppText = (TextView) findViewById(R.id.tvWhatsApp);
        gmailText = (TextView) findViewById(R.id.tvGmail);

        openGpsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openNotificationListenerSettings(mContext);
            }
        });

        gmailSlip.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean checkState) {
                // Without notification-listener access a change is undone on the spot and nothing
                // is sent; the same guard appears on the other two switches.
                if (!notificationEnabled) {
                    gmailSlip.setCheck(false);
                    return;
                }
                setAlertEnabled(LSEMsgReminderAlertType.GMAIL, checkState);
            }
        });

        whatsAppSlip.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean checkState) {
                if (!notificationEnabled) {
                    whatsAppSlip.setCheck(false);
                    return;
                }
                setAlertEnabled(LSEMsgReminderAlertType.WHATSAPP, checkState);
            }
        });

        wechatSlip.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean checkState) {
                if (!notificationEnabled) {
                    wechatSlip.setCheck(false);
                    return;
                }
                setAlertEnabled(LSEMsgReminderAlertType.WECHAT, checkState);
            }
        });

    }

    /**
     * Called from `onResume`, so granting access in system settings and coming back unlocks the
     * switches without reopening the screen.
     */
    private void refreshPermission() {
        notificationEnabled = SystemUtil.isNotificationListenerEnabled(mContext);
        applyEnabledState(notificationEnabled);
    }

    private void applyEnabledState(boolean enabled) {
        if (enabled) {
            securityLayout.setVisibility(View.GONE);
            wechatText.setTextColor(getColorById(R.color.text_normal_title));
            whatsAppText.setTextColor(getColorById(R.color.text_normal_title));
            gmailText.setTextColor(getColorById(R.color.text_normal_title));
            // Switch states are read from `BleDeviceManager` per device id; with no active device
            // the switches keep whatever state they had but still become enabled.
            if (device != null) {
            // In LINE mode the first switch shows the LINE reminder flag, matching the type that
            // `setAlertEnabled` sends for that row.
            boolean wechat = isWechatMode ? BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT): BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.LINE);
            boolean gmail = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.GMAIL);
            boolean whatsApp = BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), LSEMsgReminderAlertType.WHATSAPP);
            wechatSlip.setCheck(wechat);
            gmailSlip.setCheck(gmail);
            whatsAppSlip.setCheck(whatsApp);
            }
            wechatSlip.setEnabled(true);
            gmailSlip.setEnabled(true);
            whatsAppSlip.setEnabled(true);
        } else {
            wechatSlip.setEnabled(false);
            gmailSlip.setEnabled(false);
            whatsAppSlip.setEnabled(false);
            securityLayout.setVisibility(View.VISIBLE);
            wechatText.setTextColor(getColorById(R.color.tx_normal_sub_title));
            whatsAppText.setTextColor(getColorById(R.color.tx_normal_sub_title));
            gmailText.setTextColor(getColorById(R.color.tx_normal_sub_title));
        }
    }

    /**
     * The auto-start setting dialog with the confirm (setting) listener first.
     */
    public static Dialog showDialog(Context context, View.OnClickListener confirmListener,
                                    View.OnClickListener cancelListener) {
        // Only swaps the argument order: `confirmListener` becomes the setting-button listener and
        // `cancelListener` the cancel-button listener.
        return showAutoSettingDialog(context, cancelListener, confirmListener);
    }

    public static Dialog showAutoSettingDialog(final Context context, final View.OnClickListener cancelListener,
                                               final View.OnClickListener settingListener) {
        final Dialog dialog = DialogHelper.getInstance().createDialog(R.layout.dialog_auto_setting, context);
        dialog.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }
                DialogHelper.dismissDialog(dialog);
            }
        });
        dialog.findViewById(R.id.tvSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keep-alive settings screen is opened before the caller's listener runs, so
                // the listener runs while that screen is being launched.
                KeepAliveSettingActivity.start(context);
                if (null != settingListener) {
                    settingListener.onClick(v);
                }
                DialogHelper.dismissDialog(dialog);
            }
        });
        DialogHelper.showDialog(dialog);
        return dialog;
    }

    private void showPermissionDialog() {
        // The first listener is the cancel action: cancelling sends the held request right away
        // and clears `pendingToggle`, so `onResume` will not send it a second time. The empty
        // second listener leaves the setting path to `onResume`.
        DeviceAppNotification.showAutoSettingDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlertEnabled(pendingAlertType, true);
                pendingToggle = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * `alertType` is the row's own type (WECHAT, WHATSAPP or GMAIL) and is used to pick the switch
     * in the callbacks. The type actually sent can be different, see the mapping below.
     */
    private void setAlertEnabled(final LSEMsgReminderAlertType alertType, final boolean enabled) {
        pendingAlertType = alertType;
        // Only the first switch-on is intercepted; later switch-ons and all switch-offs go
        // straight to the device, because `dialogShown` stays true.
        if (enabled && !dialogShown) {
            dialogShown = true;
            pendingToggle = true;
            showPermissionDialog();
            return;
        }
        //设置推送类型
        BleDeviceManager bleManager = BleDeviceManager.getInstance();
        boolean openBluetooth = bleManager.isBleEnabled();
        if (!openBluetooth) {
            ToastUtils.showMessage(mContext, mContext.getString(R.string.device_ble_not_open_hint));
        } else if (bleManager.getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
            DialogHelper.getInstance().showLoadingDialog(mContext);
            LSEMsgReminderAlertType finalAlertType = alertType;
            // In LINE mode the WeChat row sends LINE. For example, turning on the first row of
            // that device sends (id, true, LINE), yet `onSuccess` still updates `wechatSlip`
            // because it switches on the original `alertType`.
            if (!isWechatMode && alertType == LSEMsgReminderAlertType.WECHAT){
                finalAlertType = LSEMsgReminderAlertType.LINE;
            }
            BleDeviceManager.getInstance().setMessageReminder(device.getId(), enabled, finalAlertType,
                    new DeviceSettingCallback() {

                        @Override
                        public void onSuccess() {
                            DialogHelper.getInstance().dismissLoadingDialog();
                            ToastUtils.showMessage(mContext, mContext.getString(R.string.device_setting_success));

                            switch (alertType) {
                                case WECHAT:
                                    wechatSlip.setCheck(enabled);
                                    break;
                                case WHATSAPP:
                                    whatsAppSlip.setCheck(enabled);
                                    break;
                                case GMAIL:
                                    gmailSlip.setCheck(enabled);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(int status, String msg) {
                            // Puts the switch back to the state it had before the user's change,
                            // then closes the loading dialog that was opened before the send.
                            switch (alertType) {
                                case WECHAT:
                                    wechatSlip.setCheck(!enabled);
                                    break;
                                case WHATSAPP:
                                    whatsAppSlip.setCheck(!enabled);
                                    break;
                                case GMAIL:
                                    gmailSlip.setCheck(!enabled);
                                    break;
                                default:
                                    break;
                            }
                            DialogHelper.getInstance().dismissLoadingDialog();
                            ToastUtils.showFailure(mContext, mContext.getResources().getString(R.string.set_failed));
                        }
                    });
        } else {
            // The device is not connected, so the change is undone without contacting the device.
            switch (alertType) {
                case WECHAT:
                    wechatSlip.setCheck(!enabled);
                    break;
                case WHATSAPP:
                    whatsAppSlip.setCheck(!enabled);
                    break;
                case GMAIL:
                    gmailSlip.setCheck(!enabled);
                    break;
                default:
                    break;
            }
            ToastUtils.showFailure(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshPermission();
        // Replays a switch-on held back by the setting dialog once the user returns.
        // `pendingToggle` is cleared afterwards, so the request runs at most once per dialog.
        if (pendingToggle) {
            setAlertEnabled(pendingAlertType, true);
            pendingToggle = false;
        }
    }

}
