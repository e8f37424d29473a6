/*
 * Lets the user switch per-app message reminders on the active Bluetooth device. onCreate loads
 * the device, reads each app's current reminder state from BleDeviceManager and routes toggles to
 * applyMsgSetting. That method checks the permission, the Bluetooth radio and the connection
 * before calling setMessageReminder, and puts the switch back on any failure. The first enable in
 * an activity instance waits behind a keep-alive dialog, with currentItem, hintShown and
 * pendingSetting carrying the request until the dialog's cancel button or the next onResume
 * applies it.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.base.KeepAliveSettingActivity;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备消息提醒设置
 */

public class DeviceAppMsgActivity extends BaseActivity {

    private Device device;

    private ListView msgListView;

    private NotifyAppAdapter adapter;

    List<NotifyApp> items = new ArrayList<>();

    private ScrollView scrollView;

    private View securityLayout;

    /**
     * Holds the result of SystemUtil.isPermissionGranted, refreshed in each onResume. The
     * Bluetooth radio itself is checked separately, through manager.isBleEnabled in
     * applyMsgSetting.
     */
    private boolean bleEnabled;

    private View gpsHintView;

    /**
     * The app whose toggle is being applied, kept so that a deferred enable can be replayed from
     * the dialog or from onResume.
     */
    private NotifyApp currentItem;

    /**
     * Set on the first enable and never reset, so the keep-alive dialog appears at most once per
     * activity instance.
     */
    private boolean hintShown = false;

    /**
     * True while an enable waits on the keep-alive dialog. onResume then applies currentItem and
     * clears the flag.
     */
    boolean pendingSetting = false;

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_notification_title));
    }

    public static Intent newIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceAppMsgActivity.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_app_device_push_msg);
        initViews();
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // With no active device nothing can be set, so the screen closes before the list is built.
        if (device == null) {
            finish();
            return;
        }

        loadItems();

        adapter = new NotifyAppAdapter(mContext, items);
        msgListView.setAdapter(adapter);
        adapter.setOnCheckedListener(new NotifyAppAdapter.OnAppCheckedListener() {
            @Override
            public void onAppChecked(NotifyApp app, boolean isChecked) {
                applyMsgSetting(app, isChecked);
            }
        });


        ViewUtils.setListViewHeightBasedOnChildren(msgListView);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        msgListView = (ListView) findViewById(R.id.listViewMsg);
        securityLayout = findViewById(R.id.rlSecurityLayout);
        gpsHintView = findViewById(R.id.open_gps_text);
        gpsHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.openPermissionSetting(mContext);
            }
        });

        findViewById(R.id.tvCustom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, the custom screen is not opened and the permission
                // settings are shown instead.
                if (bleEnabled) {
                    startActivity(CustomAppMsgActivity.newIntent(mContext, device));
                } else {
                    SystemUtil.openPermissionSetting(mContext);
                }
            }
        });
    }

    private void refreshBleState() {
        bleEnabled = SystemUtil.isPermissionGranted(mContext);
        updateSecurityLayout(bleEnabled);
    }

    private void loadItems() {
        // Each app's starting switch state comes from the stored reminder setting for this device
        // id and app type.
        items.addAll(NotifyApp.getAvailableApps(device));
        for (int i = 0; i < items.size(); i++) {
            NotifyApp app = items.get(i);
            app.setEnabled(BleDeviceManager.getInstance().isMessageReminderEnabled(device.getId(), app.getType()));
        }


    }

    /**
     * The security hint and read-only switches go together. Without the permission, the hint is
     * shown and the adapter is made non-editable; with it, the hint is hidden and the switches are
     * enabled.
     */
    private void updateSecurityLayout(boolean enabled) {
        if (enabled) {
            securityLayout.setVisibility(View.GONE);
        } else {
            securityLayout.setVisibility(View.VISIBLE);

        }
        adapter.setEditable(enabled);
    }


    /**
     * Builds, shows and returns the keep-alive dialog. The setting button opens
     * KeepAliveSettingActivity before calling settingListener. Both buttons call their listener,
     * when one is given, before the dialog is dismissed.
     */
    public static Dialog createKeepAliveDialog(final Context context, final View.OnClickListener cancelListener, final View.OnClickListener settingListener) {
        final Dialog dialog = DialogHelper.getInstance().createDialog(R.layout.dialog_auto_setting, context);

        dialog.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                DialogHelper.dismissDialog(dialog);

            }
        });

        dialog.findViewById(R.id.tvSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeepAliveSettingActivity.start(context);
                if (settingListener != null) {
                    settingListener.onClick(view);
                }
                DialogHelper.dismissDialog(dialog);
            }
        });
        DialogHelper.showDialog(dialog);
        return dialog;
    }

    /**
     * Cancel applies the waiting enable at once and clears pendingSetting. The empty setting
     * listener leaves pendingSetting true, so onResume applies the enable when the user comes back
     * from the keep-alive settings.
     */
    private void showKeepAliveDialog() {

        createKeepAliveDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyMsgSetting(currentItem, true);
                pendingSetting = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Trace of a first enable: hintShown is false, so it and pendingSetting are set, the dialog
     * shows and nothing is sent yet. A later call from cancel or onResume finds hintShown true and
     * takes the device path. Disabling never shows the dialog.
     */
    private void applyMsgSetting(final NotifyApp item, final boolean isChecked) {
        // When the permission is missing, the user is sent to the permission settings and nothing
        // else is done.
        if (!bleEnabled) {
            SystemUtil.openPermissionSetting(mContext);
            return;
        }
        currentItem = item;
        if (isChecked && !hintShown) {
            hintShown = true;
            pendingSetting = true;
            showKeepAliveDialog();
        } else {
            BleDeviceManager manager = BleDeviceManager.getInstance();
            // With Bluetooth off, the switch is put back to its previous value, !isChecked.
            if (!manager.isBleEnabled()) {
                ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_ble_not_open_hint));
                item.setEnabled(!isChecked);
                adapter.notifyDataSetChanged();
            } else {

                // Only a device in CONNECTED_SUCCESS is written to; any other state puts the
                // switch back.
                if (manager.getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                    DialogHelper.getInstance().showLoading(mContext);
                    // The loading dialog stays up until one of the callbacks dismisses it. Success
                    // commits isChecked to the item, and failure restores the previous value.
                    BleDeviceManager.getInstance().setMessageReminder(device.getId(), isChecked, item.getType(), new DeviceSettingCallback() {
                        @Override
                        public void onSuccess() {
                            DialogHelper.getInstance().dismissCurrentDialog();
                            ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_setting_success));
                            item.setEnabled(isChecked);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            item.setEnabled(!isChecked);
                            adapter.notifyDataSetChanged();
                            DialogHelper.getInstance().dismissCurrentDialog();
                            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                        }
                    });
                } else {
                    item.setEnabled(!isChecked);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
                }
            }
        }
    }

    /**
     * refreshBleState runs first so that applyMsgSetting sees the current permission state. The
     * replay passes true because only enables are deferred.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBleState();
        if (pendingSetting) {
            applyMsgSetting(currentItem, true);
            pendingSetting = false;
        }
    }

    @Override
    protected void setPageId() {

    }
}
