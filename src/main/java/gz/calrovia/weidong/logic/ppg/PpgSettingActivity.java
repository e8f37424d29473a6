/*
 * Settings screen for a watch's PPG measurement: an on/off switch, a start hour and a duration in
 * hours. loadConfig picks the device from the "deviceId" extra or the active device, reads its
 * PpgCfg or a default one and fills the views. Each switch change or picked value calls
 * saveConfig, which copies the hours from the text views' tags into the config and, while the
 * device is connected, sends it through PpgManager.getBleData(56, ...). The tags hold the plain
 * hour numbers, so they must be set before saveConfig parses them.
 */
package gz.calrovia.weidong.logic.ppg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.validsport.WheelPickerDialogFragment;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtils;

public class PpgSettingActivity extends BaseActivity implements View.OnClickListener {
    private WheelPickerDialogFragment startTimePicker, durationPicker;

    private String deviceId;
    /**
     * Edited in place by the switch and pickers and sent whole on each save; stays null when
     * loadConfig finishes early.
     */
    private PpgCfg ppgCfg;
    private TextView startTimeText, durationText;
    private SlipButton slipButton;
    private TextView nightModeText;
    private View startRow;
    private View durationRow;
    private View sitLayout;
    private ConfirmDialog tipsDialog;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_ppg);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_ppg_setting);
        initViews();
        loadConfig();
    }

    private void initViews() {
        sitLayout = findViewById(R.id.deviceSit);
        startRow = findViewById(R.id.deviceBeginRV);
        startRow.setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.deviceBeginTV);
        durationRow = findViewById(R.id.deviceEndRV);
        durationRow.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.deviceEndTV);
        slipButton = (SlipButton) findViewById(R.id.deviceMsg);
        slipButton.setOnChangedListener(enable -> applySwitch(enable));
        nightModeText = (TextView) findViewById(R.id.tvNightModeText);
    }

    /**
     * Ignored when no config is loaded. The config is saved right away; the tips dialog shown on
     * turning on does not wait for a choice.
     */
    private void applySwitch(boolean enable) {
        if (ppgCfg != null) {
            ppgCfg.setOpen(enable);
            refreshSwitchState();
            if (enable) {
                showOpenTips();
            }
            saveConfig();

        }
    }

    private void loadConfig() {
        // An explicit device id in the intent takes precedence over the active device.
        deviceId = getIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
            // With no device the screen closes, ppgCfg stays null, and applySwitch and saveConfig
            // then do nothing.
            if (device == null) {
                ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
                finish();
                return;
            }
            deviceId = device.getId();
        }
        ppgCfg = BleDeviceManager.getInstance().getPpgCfg(deviceId);
        if (ppgCfg == null) {
            ppgCfg = new PpgCfg();
        }

        refreshSwitchState();

        // Zero-padded hour and minute, e.g. start hour 7 and minute 0 show "07:00", while the tag
        // keeps only "7".
        startTimeText.setText(String.format("%02d", ppgCfg.getStartHour()) + ":" + String.format("%02d", ppgCfg.getStartMinute()));
        startTimeText.setTag(ppgCfg.getStartHour() + "");

        durationText.setText(ppgCfg.getDurationTime() + "小时");
        durationText.setTag(ppgCfg.getDurationTime() + "");

        startTimePicker = WheelPickerDialogFragment.newInstance();
        // Hours 0 to 23, shown with a ":00" suffix and opening at the configured start hour.
        startTimePicker.setConfigWithSuffix("开始时间", "", 0, 23, ":00", ppgCfg.getStartHour());
        startTimePicker.setOnValuePickedListener(new WheelPickerDialogFragment.OnValuePickedListener() {
            @Override
            public void onValuePicked(String newValue) {
                // The picked value is the hour; saveConfig sets only the hour, so the config's
                // minute keeps its loaded value.
                startTimeText.setText(newValue + ":00");
                startTimeText.setTag(newValue);
                saveConfig();
            }
        });

        durationPicker = WheelPickerDialogFragment.newInstance();
        // One to eight hours; onClick resets the initial value to the config's duration before
        // each show.
        durationPicker.setConfig("持续时间", "小时", 1, 8, 8);
        durationPicker.setOnValuePickedListener(new WheelPickerDialogFragment.OnValuePickedListener() {
            @Override
            public void onValuePicked(String newValue) {
                durationText.setText(newValue + "小时");
                durationText.setTag(newValue);
                saveConfig();
            }
        });
    }

    /**
     * The settings rows are visible only while the switch is on.
     */
    private void refreshSwitchState() {
        if (ppgCfg.isOpen()) {
            slipButton.setCheck(true);
            sitLayout.setVisibility(View.VISIBLE);
        } else {
            slipButton.setCheck(false);
            sitLayout.setVisibility(View.GONE);
        }
    }

    private void showOpenTips() {
        // Built once and reused; confirming only dismisses it.
        if (tipsDialog == null) {
            tipsDialog = ConfirmDialog.newInstance(getResources().getString(R.string.ppg_open_tips),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.dialog_agree));
            tipsDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    tipsDialog.dismiss();
                }
            });
        }
        tipsDialog.show(getSupportFragmentManager(), PpgSettingActivity.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // Each picker is reconfigured with the current config before it shows, so it opens at the
        // saved value.
        switch (v.getId()) {
            case R.id.deviceBeginRV: {
                if (ppgCfg != null && startTimePicker != null) {
                    startTimePicker.setConfigWithSuffix("开始时间", "", 0, 23, ":00", ppgCfg.getStartHour());
                    startTimePicker.show(getSupportFragmentManager(), "startTime");
                }
                break;
            }

            case R.id.deviceEndRV: {
                if (ppgCfg != null && durationPicker != null) {
                    durationPicker.setConfig("持续时间", "小时", 1, 8, ppgCfg.getDurationTime());
                    durationPicker.show(getSupportFragmentManager(), "durationTime");
                }
                break;
            }

            case R.id.layout_left: {
                finish();
                break;
            }
        }
    }

    private void saveConfig() {
        if (ppgCfg == null) {
            return;
        }
        // Both tags must hold integer strings; Integer.parseInt throws on anything else.
        String startTime = startTimeText.getTag().toString();
        String durationTime = durationText.getTag().toString();

        int startH = Integer.parseInt(startTime);
        int durationTimeH = Integer.parseInt(durationTime);

        ppgCfg.setStartHour(startH);
        ppgCfg.setDurationTime(durationTimeH);

        // Sends only while connected; otherwise a toast is shown and the changes stay in the
        // in-memory config only.
        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            PpgManager.PpgSwitchRequest ppgSwitchRequest = new PpgManager.PpgSwitchRequest();
            ppgSwitchRequest.callback = new PpgManager.PpgResultCallback() {
                @Override
                public void onSuccess() {
                    // RESULT_OK is set only when the watch accepts the setting; a failure is
                    // silent.
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onFail() {

                }
            };
            ppgSwitchRequest.cfg = ppgCfg;
            // Function id 56 routes to PpgManager.switchPpg.
            LogicServices.getInstance().getPpgManager().getBleData(56, ppgSwitchRequest);
        } else {
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }
}
