/*
 * Shows and manages one bound wearable: it resolves a Device from the intent's "deviceId" extra or
 * from the user's active device, fills the header, image, versions and serial number, and builds a
 * settings list whose rows depend on sale type and per-setting capability flags. Connection
 * updates arrive three ways: a broadcast receiver, a device status listener, and status polling
 * started in onResume and stopped in onPause. Each of these leads to refreshConnectState, which
 * then refreshes battery, the upgrade badge and every setting row value. Firmware check results
 * are cached through FileUtils under the device id and read back by refreshUpgradeStatus and
 * checkOtaUpdate. Unbinding, OTA entry, QR code, the guide page and making the device active all
 * start from onClick.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.common.DateUtils2;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.protobuf.bean.LSHOTA;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.DeviceStateCallback;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.bean.PdctProertyValue;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NoDisturbModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.test.ui.activity.TestEcgActivity;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.datasource.manager.DeviceSwitchListener;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.logic.device.manage.DeviceStatusListener;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.logic.step.manager.MobileStepSwitchSetListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.ui.adapter.DeviceSettingAdapter;
import gz.calrovia.weidong.ui.adapter.DeviceSettingAdapter.DeviceSettingItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ConditionChecker;
import gz.calrovia.weidong.ui.activity.device.ota.OtaLoadingDialog;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog.ConfirmListener;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.RoundProgressBar;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.gpsspec.GpsSpecDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Polling results arrive through IntResultCallback.onResult, status changes through
 * onStatusChanged, and step record changes through onStepRecordChanged. The DeviceSwitchListener
 * callbacks are implemented empty.
 */
public class DeviceMamboActivity extends BaseActivity implements View.OnClickListener, IntResultCallback, DeviceSwitchListener, DeviceStatusListener, StepRecordObserver {


    /**
     * Reloaded from the device manager by deviceId in every onResume, so values changed in child
     * pages show on return. Most methods read it without a null check once initData has passed.
     */
    private Device device;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * Battery is shown in two places, powerText with powerImage and powerTv with devicePowerIv,
     * and updateBatteryView sets both pairs together.
     */
    private TextView deviceNameTv, powerTv, powerText, connectTv, deviceVersionTv, workTv, versionTv, dataUpdateTimeTv, snTv;

    private RoundProgressBar progressBar;

    private ImageView deviceImage, powerImage, devicePowerIv;

    private LinearLayout lastDataLayout;

    /**
     * Rotating spinner on refreshView while a connection is attempted. It is recreated on each
     * connecting refresh and cancelled in onDestroy.
     */
    private RotateAnimation connectAnimation;

    /**
     * Shared singleton, assigned in initData, through which configs, connect state and BLE status
     * are read.
     */
    private BleDeviceManager deviceManager;

    private BroadcastReceiver deviceReceiver;

    /**
     * Holds the latest connect state; the receiver and refreshConnectState both overwrite it.
     */
    private DeviceConnectState connectState;


    /**
     * upgradeNewView is the new-firmware badge toggled by updateUpgradeViews, and refreshView
     * carries the connecting spinner.
     */
    private View upgradeNewView, refreshView, connectLayout;

    /**
     * Loaded in buildSettingList and again after request code 1 returns; refreshAlarmValue counts
     * its enabled entries.
     */
    private List<AlarmClockCfg> alarmClocks;

    /**
     * Each row stays null unless buildSettingList created it for this device, and every refresh
     * method returns early on a null row. onResume rebuilds the rows, so these fields then point
     * at the new objects.
     */
    private DeviceSettingItem alarmItem, callItem, messageItem, smsItem, wechatItem, sedentaryItem, notificationItem, notificationM5Item, nightModeItem, noDisturbItem, wristItem, screenDirectionItem, screenContentItem, dialStyleItem, timeFormatItem;

    private DeviceSettingItem heartItem, sportItem, heartRemindItem;

    /**
     * Row shown only when the device reports the PPG capability; filled by refreshPpgValue.
     */
    private DeviceSettingItem ppgItem;

    private ImageView updateNextIv;

    /**
     * Bound to the main looper so that battery results from any thread are applied to views on the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextView hintNewVersionTv;

    /**
     * Used for a last-data time that is not today: four-digit year, month and day joined by
     * slashes, then 24-hour hour and minute.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Visible only while the shown device is not the active one; hidden once setActiveDevice
     * succeeds.
     */
    private TextView setActiveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData because initData writes into the views it binds. The
        // receiver is registered last.
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_mambo);
        // SystemUtil is initialised before the later calls to hasNotificationAccess and
        // getMobileInfo.
        SystemUtil.init(CalroviaApplication.getInstance());
        initViews();
        initData();
        registerConnectReceiver();
    }

    /**
     * Binds views and routes the clickable ones to this activity's onClick.
     */
    private void initViews() {
        findViewById(R.id.deviceWork).setOnClickListener(this);
        findViewById(R.id.adm_qrcode_ll).setOnClickListener(this);
        findViewById(R.id.deviceUpgrade).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);
        findViewById(R.id.btn_bin).setOnClickListener(this);
        findViewById(R.id.btn_real).setOnClickListener(this);
        findViewById(R.id.btn_weather).setOnClickListener(this);
        findViewById(R.id.tv_set_to_current_active_device).setOnClickListener(this);
        progressBar = findViewById(R.id.progress);
        deviceImage = findViewById(R.id.deviceIV);
        deviceNameTv = findViewById(R.id.deviceName);
        powerImage = findViewById(R.id.devicePower);
        powerText = findViewById(R.id.devicePowerTV);
        connectTv = findViewById(R.id.deviceConnect);
        workTv = findViewById(R.id.deviceWork);
        upgradeNewView = findViewById(R.id.deviceUpgradeNew);
        refreshView = findViewById(R.id.deviceRefresh);
        connectLayout = findViewById(R.id.deviceConnectLL);
        versionTv = findViewById(R.id.deviceVersion);
        snTv = findViewById(R.id.adm_deviceSn_tv);
        hintNewVersionTv = findViewById(R.id.adm_hint_new_softwareVersion_tv);
        deviceVersionTv = findViewById(R.id.adm_deviceVersion_tv);
        powerTv = findViewById(R.id.tvDevicePower);
        devicePowerIv = findViewById(R.id.ivDevicePower);
        updateNextIv = findViewById(R.id.iv_update_next);
        lastDataLayout = findViewById(R.id.llLastDataUpdateTime);
        dataUpdateTimeTv = findViewById(R.id.tvDataUpdateTime);
        setActiveBtn = findViewById(R.id.tv_set_to_current_active_device);
    }

    /**
     * Resolves which device to show and fills the static parts of the page. It also starts a
     * background firmware check and lays out the inactive-device state.
     */
    private void initData() {
        deviceManager = BleDeviceManager.getInstance();
        deviceId = IntentArgs.getString("deviceId", getIntent(), "");
        // An empty or missing extra means the logged-in user's active device is shown, and
        // deviceId is taken from it.
        if (TextUtils.isEmpty(deviceId)) {
            device = deviceManager.getActiveDevice(CalroviaApplication.getLoginUserId2());
            if (device != null)
                deviceId = device.getId();
        } else {
            device = deviceManager.getDevice(deviceId);
        }

        // With no device to show, the page closes and opens the binding chooser. The return skips
        // every line below, which all read device.
        if (device == null) {
            finish();
            startActivity(DeviceBindingChooseActivity.createIntent(mContext));
            return;
        }
        SaleType saleType = device.getSaleType();
        // Requests the product image at 69dp square. The sale type icon serves as the placeholder.
        ImageUtils.loadImage(TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dp2px(this, 69.0F), DensityUtils.dp2px(this, 69.0F)), deviceImage, DeviceBindUtils.getSaleTypeIcon(saleType));
        deviceVersionTv.setText(String.valueOf(device.getSoftwareVersion()));
        refreshVersionText();
        // The adapter is built only once. A null or empty list, as happens for sale types outside
        // the whitelist in buildSettingList, leaves the stub uninflated and settingAdapter null.
        if (settingAdapter == null) {
            List<DeviceSettingItem> settingItems = buildSettingList();
            if (settingItems != null && !settingItems.isEmpty()) {
                settingAdapter = new DeviceSettingAdapter(this);
                settingAdapter.setDevice(device);
                ViewStub viewStub = findViewById(R.id.deviceObviousVS);
                viewStub.inflate();
                ListView listView = findViewById(R.id.deviceObviousListView);
                settingAdapter.setItems(settingItems);
                listView.setAdapter(settingAdapter);
                // The list is disabled and its height is fitted to all rows, so every row is laid
                // out at full height within the page.
                listView.setEnabled(false);
                DisplayUtils.fitListViewHeight(listView);
            }
        }
        String deviceName = device.getName();
        setHeader_Title(deviceName);
        deviceNameTv.setText(deviceName);
        String workString = deviceName + " " + getString(R.string.device_work);
        workTv.setText(workString);
        snTv.setText(DeviceBindUtils.groupWithSpaces(device.getSn()));
        // The result is cached on disk under deviceId, so refreshUpgradeStatus and checkOtaUpdate
        // can reuse it without another network call.
        BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
            @Override
            public void onSuccess(FirmwareInfo info) {
                FileUtils.saveObject(mContext, deviceId, info);
                if (info != null && device != null && upgradeNewView != null) {
                    // Versions are compared part by part, numbers as numbers, ignoring case. The
                    // badge shows only when the server version sorts after the installed one, e.g.
                    // "V1.10" after "v1.9".
                    if (DeviceMelodyActivity.compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0) {
                        updateUpgradeViews(true);
                    } else {
                        updateUpgradeViews(false);
                    }

                }

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Any failure drops the cached firmware info. Only error 10008 also hides the
                // badge; other codes leave it as it was.
                FileUtils.deleteFile(mContext, deviceId);
                if (10008 == errorCode) {
                    updateUpgradeViews(false);
                }

            }
        });

        // For a device that is not active, connection and battery views are hidden and the
        // set-active button is offered instead. refreshConnectState later returns early for such
        // devices, so this layout stays.
        if (!isDeviceActive()) {
            connectLayout.setVisibility(View.GONE);
            powerTv.setVisibility(View.GONE);
            devicePowerIv.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            connectTv.setText(getString(R.string.hint_connect_state_unconnect));
            connectLayout.setVisibility(View.GONE);
            lastDataLayout.setVisibility(View.VISIBLE);
            setActiveBtn.setVisibility(View.VISIBLE);
        } else {
            setActiveBtn.setVisibility(View.GONE);
        }
        // Today's times use the short today format and older ones use dateFormat. With no time
        // recorded, the row is INVISIBLE and keeps its space.
        if (device.getLastDataTime() != null) {
            if (DateUtils2.isSameDay(new Date(), device.getLastDataTime())) {
                dataUpdateTimeTv.setText(DateUtils2.getTodayFormat().format(device.getLastDataTime()));
            } else {
                dataUpdateTimeTv.setText(dateFormat.format(device.getLastDataTime()));
            }
        } else {
            lastDataLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Open configs show the sedentary time divided by 60 with integer division, so 150 shows as 2.
     * Special devices show only the generic open text.
     */
    private void refreshSedentaryValue() {
        if (sedentaryItem == null) {
            return;
        }
        final SedentaryCfg sit = deviceManager.getSedentaryCfg(deviceId);
        Log.e(TAG, "setSitValue() called with: " + sit);
        if (sit == null || !sit.isEnable()) {
            sedentaryItem.setValue(getString(R.string.device_not_open));
        } else {
            if (!DeviceUtils.isSpecialDeviceById(deviceId)) {
                int value = sit.getSedentaryTime() / 60;
                sedentaryItem.setValue(String.format(getString(R.string.device_sedentary), value));
            } else {
                sedentaryItem.setValue(getString(R.string.device_setting_open));
            }

        }
    }

    /**
     * Counts enabled alarms and writes a plural summary into the alarm row; disabled entries add
     * nothing.
     */
    private void refreshAlarmValue() {

        int alarmClockSize = 0;
        if (alarmClocks != null && alarmClocks.size() != 0) {
            for (AlarmClockCfg alarmClock : alarmClocks) {
                if (!alarmClock.isEnable()) {
                    continue;
                }
                if ("0000000".equals(alarmClock.getWeeks()) && System.currentTimeMillis() < alarmClock.getRingTime()) {
                    alarmClockSize++;
                } else {
                    alarmClockSize++;
                }
            }
        }
        if (alarmItem != null) {
            if (alarmClockSize > 0) {
                // The count selects the plural form and also fills its placeholder, so 3 enabled
                // alarms give the plural text built for 3.
                String alarmNum = getResources().getQuantityString(R.plurals.device_alarm_open, alarmClockSize, alarmClockSize);
                alarmItem.setValue(alarmNum);
            } else {
                alarmItem.setValue(getString(R.string.device_not_open));
            }
        }
    }

    @Override
    protected void initHeader() {
        setHeader_RightClickListener(this);
        // Pads the title by one header height on each side so it stays clear of the header's side
        // areas.
        int padding = getResources().getDimensionPixelSize(R.dimen.header_height);
        tv_title.setPadding(padding, 0, padding, 0);

    }

    /**
     * Dispatches every view click registered in initViews.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.deviceDelete:
                addEventReport("wristband_delete_function_click");
                String deleteTitle = String.format(getString(R.string.hint_device_delete_format), device.getName());
                SaleType deviceSaleType = device.getSaleType();
                // Sale types that are not special and whose last OTA failed get the OTA-specific
                // unbind text instead of the name-based one.
                boolean showOtaMsg = !DeviceBindUtils.isSpecialSaleType(device.getSaleType()) &&
                        BleDeviceManager.getInstance().getOtaStatus(device.getId()) == DeviceUpgradeStatus.UPGRADE_FAILURE;
                if (showOtaMsg) {
                    deleteTitle = getString(R.string.device_ota_unbind);
                }
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(deleteTitle);
                confirmDialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog can be confirmed after the activity has begun to close, and
                        // in that case nothing is started.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        DialogHelper.getInstance().showProgressWithText(DeviceMamboActivity.this, getString(R.string.device_unbinging), true);

                        // Special devices first get an unbind command over BLE, then the account
                        // unbind follows either way. On failure, onUnbindFailed is called first,
                        // which dismisses progress and finishes, and unbindDevice is still called
                        // afterwards.
                        if (DeviceUtils.isSpecialDeviceById(deviceId)) {
                            DeviceSendCentre.getInstance().unBind(DeviceUtils.toDeviceInfo(device), new RequestParsedCallback() {
                                @Override
                                public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {
                                    unbindDevice();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    onUnbindFailed(errorCode, "");
                                    unbindDevice();
                                }
                            });
                            return;
                        }

                        unbindDevice();
                    }
                });
                confirmDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.deviceUpgrade:
                checkOtaUpdate();
                addEventReport("wristband_ota_update_click");
                break;
            case R.id.deviceWork:
                String deviceName = device.getName() + " " + getString(R.string.device_work);
                String deviceMamboUrl = DeviceBindUtils.getOperationGuideUrl(device);
                startActivity(WebViewActivity.createIntent(mContext, deviceName, deviceMamboUrl));
                addEventReport("wristband_help_function_click");
                break;
            case R.id.btn_bin:
                // Asks the GPS spec downloader to refresh ephemeris data if stale, passing 0.
                GpsSpecDownloader.getInstance().updateEphemerisIfStale(0);
                break;
            case R.id.btn_weather: {
                // Sends sendUpdateCommand's request to the device; the outcome is only logged.
                sendUpdateCommand();
            }
            break;
            case R.id.adm_qrcode_ll:
                addEventReport("wristband_qrcode_function_click");

                // The QR page receives this device's id and a fixed device-type tag.
                Intent intent = new Intent(this, DeviceQrcodeActivity.class);
                intent.putExtra("deviceId", device.getId());
                intent.putExtra("DEVICE_TYPE", "WRISTWAND");
                startActivity(intent);
                break;
            case R.id.btn_real:
                startActivity(new Intent(this, TestEcgActivity.class));
                break;
            case R.id.tv_set_to_current_active_device:
                showSetActiveDialog(device);
                break;
            default:
                break;
        }
    }

    private void showSetActiveDialog(Device device) {

        // Confirm sets this device active and hides the set-active button on success. Cancel only
        // closes the dialog.
        String hintText = String.format(getStringById(R.string.device_set_sctive), device.getName());
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventReport("datasources_alert_confirm_click");
                DialogHelper.getInstance().showProgress((Context) DeviceMamboActivity.this);
                // The progress dialog opened above is dismissed in both callbacks.
                BleDeviceManager.getInstance().setActiveDevice(device.getId(), new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        DialogHelper.getInstance().dismissProgress();
                        ToastUtils.show(getString(R.string.device_setting_success));
                        if (device.getSaleType() != SaleType.MamboMid && device.getSaleType() != SaleType.MamboWatch
                                && device.getSaleType() != SaleType.MamboGold && device.getSaleType() != SaleType.MamboMT
                                && device.getSaleType() != SaleType.Mambo3) {
                            device.getSaleType();
                        }
                        setActiveBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        DialogHelper.getInstance().dismissProgress();
                        ToastUtils.show(getString(R.string.device_setting_fail));
                    }
                });
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventReport("datasources_alert_cancel_click");
                DialogHelper.getInstance().dismissDialog();
            }
        };
        DialogHelper.getInstance().showConfirmDialog(DeviceMamboActivity.this, hintText, getStringById(R.string.cancel), getStringById(R.string.sure), confirmListener, cancelListener);
    }

    /**
     * Sends an update request for deviceId through the send centre. Both outcomes are only logged,
     * and no view changes.
     */
    private void sendUpdateCommand() {
        DeviceSendCentre.getInstance().sendUpdateDevice(DeviceUtils.getDeviceInfo(deviceId), new RequestParsedCallback<LSHOTA.LSHTxIsUpdateAck>() {
            @Override
            public void onSuccess(final LSHOTA.LSHTxIsUpdateAck msgBean, LsDeviceInfo lsDeviceInfo) {
                PLogUtil.i("更新命令成功==>" + msgBean.toString());
            }

            @Override
            public void onFail(int errorCode) {
                PLogUtil.i("更新命令失败==>" + errorCode);
            }
        });
    }


    /**
     * Removes the binding on the account side and then resets step tracking. The sale type is
     * captured before the asynchronous call so the success path still has it.
     */
    private void unbindDevice() {
        final SaleType fdeviceSaleType = device.getSaleType();
        BleDeviceManager.getInstance().unbindDevice(UserManager.getInstance().getLoginUserId(), deviceId, new UnbindCallback() {
            @Override
            public void onSuccess() {
                // On success, sync observers are notified before the page closes, so other screens
                // can drop this device.
                LogicServices.getInstance().getDeviceManager().notifySyncObserver();
                DialogHelper.getInstance().dismissProgress();
                ToastUtils.showToast(DeviceMamboActivity.this, getString(R.string.device_unbind_success));
                // Where phone step counting is supported, it is restarted once no bound device
                // remains. Otherwise step record observers are notified.
                if (TodayStepCounter.isSupported()) {
                    if (!BleDeviceManager.getInstance().hasBindDevice(UserManager.getInstance().getLoginUserId())) {
                        BleDeviceManager.getInstance().startStepCounter();
                    }
                } else {
                    LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
                }
                // Only the MamboMid sale type stores an unbind flag of 1 for the logged-in user.
                if (SaleType.MamboMid == fdeviceSaleType) {
                    PreferenceUtils.saveUnbindState(CalroviaApplication.getLoginUserId2(), 1);
                }
                clearStepData();
                // RESULT_OK tells the caller the device was removed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                onUnbindFailed(errorCode, msg);
            }
        });
    }

    /**
     * Closes the page even on failure. A toast appears only for a non-empty message, so the
     * special-device path, which passes "", shows none.
     */
    private void onUnbindFailed(int errorCode, String msg) {
        DialogHelper.getInstance().dismissProgress();
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(this, msg);
        finish();
    }

    /**
     * Clears the cached equivalent step and unbinds every device in the step manager. When no
     * bound device is left and phone counting is supported, the mobile step switch is set to 1,
     * and once that is applied the hourly pedometer records are synced. A failed switch is
     * ignored.
     */
    private void clearStepData() {
        LogicServices.getInstance().getStepManager().setCacheEquivalentStep(null);
        LogicServices.getInstance().getStepManager().unbindAllDevice();
        if (!BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId2()) && TodayStepCounter.isSupported()) {
            LogicServices.getInstance().getStepGradeManager().setMobileStepSwitch(1, SystemUtil.getMobileInfo(), new MobileStepSwitchSetListener() {
                @Override
                public void onMobileStepSwitchApplyFailed(String msg, int code) {
                }

                @Override
                public void onMobileStepSwitchApplied() {
                    LogicServices.getInstance().getStepManager().syncLatestPedometerRecordsHourly(null);
                }
            });
        }
    }


    /**
     * Decides how the upgrade button proceeds. Condition status 3 passes straight on; status 1
     * shows the loading dialog. Special sale types get the hint toast for any status other than 3,
     * and others get it for status 2 unless the last OTA failed. Any remaining case falls through
     * to the firmware path.
     */
    private void checkOtaUpdate() {
        final ConditionChecker.ConditionResult result = ConditionChecker.checkConditions(device.getId());
        final DeviceUpgradeStatus upgradeStatus = BleDeviceManager.getInstance().getOtaStatus(device.getId());
        if (result.getStatus() != 3) {
            if (result.getStatus() == 1) {
                OtaLoadingDialog.newInstance().show(getSupportFragmentManager(), "");
                return;
            }
            if (DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                ToastUtils.showAppResToast(result.getHintResId());
                return;
            }
            if (result.getStatus() == 2 && upgradeStatus != DeviceUpgradeStatus.UPGRADE_FAILURE || DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                ToastUtils.showAppResToast(result.getHintResId());
                return;
            }
        }

        // After a failed OTA on a non-special sale type, cached firmware info restarts the update
        // directly with no network check. Without a cache, a fresh check follows.
        if (upgradeStatus == DeviceUpgradeStatus.UPGRADE_FAILURE) {
            if (!DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                FirmwareInfo info = (FirmwareInfo) FileUtils.loadObject(this, device.getId());
                if (info != null) {
                    startActivity(StartUpdateActivity.createIntent(mContext, device, info));
                    return;
                }
            }


        }

        // The progress dialog is dismissed in both callbacks.
        DialogHelper.getInstance().showProgress((Context) this);
        BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
            @Override
            public void onSuccess(FirmwareInfo firmwareInfo) {
                FileUtils.saveObject(mContext, deviceId, firmwareInfo);
                DialogHelper.getInstance().dismissProgress();
                if (firmwareInfo != null) {
                    addEventReport("ota_update_click");
                    // A failed OTA resumes with the freshly fetched info, and the details page is
                    // skipped.
                    if (upgradeStatus == DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                        startActivity(StartUpdateActivity.createIntent(mContext, device, firmwareInfo));
                        return;
                    }

                    // Opens the details page and records the installed and offered versions plus a
                    // "readyupdate" event with model, version and serial number.
                    startActivity(ShowDeviceUpdateInfoActivity.createIntent(mContext, firmwareInfo, device));
                    LogicServices.getInstance().getReportManager().setBeforeHardVersion(device.getSoftwareVersion());
                    LogicServices.getInstance().getReportManager().setAlterHardVersion(firmwareInfo.getSoftwareVersion());
                    LogicServices.getInstance().getReportManager().addOtaEvent("readyupdate", device.getModel(), device.getSoftwareVersion(), device.getSn());
                } else {
                    // A successful check that returns no info shows the common OTA toast layout.
                    // Any exception while building it is swallowed.
                    try {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        Toast toast = new Toast(mContext);
                        View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_device_ota_common, null);
                        toast.setView(toastView);
                        toast.show();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                DialogHelper.getInstance().dismissProgress();
                Log.e(TAG, "onFailed() called with: " + "errorCode = [" + errorCode + "], msg = [" + msg + "]");
                // Error 10008 shows the centred toast at most once per 2000 ms using
                // lastToastTime. The cached info is still deleted and the badge hidden even when
                // the toast is throttled.
                if (errorCode == 10008) {
                    Toast toast = null;
                    if (System.currentTimeMillis() - lastToastTime > 2000) {

                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        try {
                            toast = new Toast(mContext);
                            View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_device_ota_common, null);
                            toast.setView(toastView);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception e) {
                        }
                        lastToastTime = System.currentTimeMillis();
                    }

                    FileUtils.deleteFile(mContext, deviceId);
                    updateUpgradeViews(false);
                } else {
                    // Other error codes show the server message as an error.
                    ToastUtils.showError(mContext, msg);
                }

            }
        });
    }

    /**
     * Starts at 0, so the first 10008 toast always passes the 2000 ms gap check (now minus 0 is
     * far above 2000).
     */
    private long lastToastTime;

    /**
     * Pairs with onPause: the listeners, observer and polling registered here are removed there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up settings or versions changed in child pages before the views are
        // refreshed.
        device = deviceManager.getDevice(deviceId);
        refreshVersionText();
        refreshConnectState();
        LogicServices.getInstance().getDeviceManager().registerDeviceStatusChange(this);
        LogicServices.getInstance().getStepManager().addStepRecordObserver(this);
        // Rebuilding replaces the row fields with new items. They reach the list only if initData
        // created an adapter.
        List<DeviceSettingItem> settingItems = buildSettingList();
        if (settingItems != null && settingAdapter != null) {
            settingAdapter.setItems(settingItems);
        }
        registerDeviceListener();

    }

    /**
     * Builds the version line from labels and values: hardware label and version, a locale-aware
     * double space, software label and version, then algorithm label and version when the manager
     * has a non-empty algorithm version.
     */
    private void refreshVersionText() {

        String versionText = getString(R.string.device_hardware) + device.getHardwareVersion()
                + LocaleHelper.getDoubleSpace() + getString(R.string.device_software) + device.getSoftwareVersion();

        String algorithmVersion = BleDeviceManager.getInstance().getAlgorithm(device.getId());
        if (!TextUtils.isEmpty(algorithmVersion)) {
            String algorithmText = getString(R.string.device_algorithm_version);
            versionText = versionText + algorithmText + algorithmVersion;
        }
        versionTv.setText(versionText);
    }

    /**
     * Polls this device's status with an interval value of 20000. Results come back through
     * onResult. Does nothing without a device.
     */
    private void registerDeviceListener() {
        if (device == null) {
            return;
        }
        BleDeviceManager.getInstance().startStatusPolling(device.getId(), DeviceMamboActivity.this, 20000);
    }

    /**
     * Stops the polling started by registerDeviceListener; called from onPause.
     */
    private void unregisterDeviceListener() {
        if (device == null) {
            return;
        }
        BleDeviceManager.getInstance().stopStatusPolling(device.getId());
    }

    /**
     * Polling result, handed to updateBatteryView.
     */
    @Override
    public void onResult(int batteryState, int batteryLevel) {
        updateBatteryView(batteryState, batteryLevel);
    }

    /**
     * Shows the OTA-failed hint in place of the connect text when the last upgrade failed, except
     * for special sale types. Otherwise it sets the badge from the cached firmware version and
     * refreshes both version texts.
     */
    private void refreshUpgradeStatus() {
        if (mContext == null || device == null) {
            return;
        }
        boolean showOtaMsg = BleDeviceManager.getInstance().getOtaStatus(device.getId()) == DeviceUpgradeStatus.UPGRADE_FAILURE;
        if (DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
            showOtaMsg = false;
        }
        hintNewVersionTv.setVisibility(showOtaMsg ? View.VISIBLE : View.GONE);
        connectTv.setVisibility(showOtaMsg ? View.INVISIBLE : View.VISIBLE);
        if (showOtaMsg) {
            upgradeNewView.setVisibility(View.INVISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            FirmwareInfo firmwareInfo = (FirmwareInfo) FileUtils.loadObject(mContext, device.getId());

            if (firmwareInfo != null && firmwareInfo.getSoftwareVersion() != null) {
                // Compares against the disk cache, so no network call happens here. Missing info
                // or a missing version means no badge.
                if(DeviceMelodyActivity.compareVersions(firmwareInfo.getSoftwareVersion(), device.getSoftwareVersion()) > 0) {
                    updateUpgradeViews(true);
                } else {
                    updateUpgradeViews(false);
                }
            } else
                updateUpgradeViews(false);
            deviceVersionTv.setText(String.valueOf(device.getSoftwareVersion()));
            refreshVersionText();
        }
    }

    /**
     * The badge with its arrow and the plain version text are mutually exclusive. Hidden badge
     * parts use INVISIBLE, which keeps their layout space.
     */
    private void updateUpgradeViews(boolean isUpgrade) {
        if (isUpgrade) {
            upgradeNewView.setVisibility(View.VISIBLE);
            deviceVersionTv.setVisibility(View.GONE);
            updateNextIv.setVisibility(View.VISIBLE);
        } else {
            upgradeNewView.setVisibility(View.INVISIBLE);
            deviceVersionTv.setVisibility(View.VISIBLE);
            updateNextIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogicServices.getInstance().getDeviceManager().unregisterDeviceStatusChange(this);
        LogicServices.getInstance().getStepManager().removeStepRecordObserver(this);
        unregisterDeviceListener();
    }

    /**
     * Listens for connect-state broadcasts. The views are refreshed only when the broadcast MAC
     * matches this device, ignoring case.
     */
    private void registerConnectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceActionConst.ACTION_CONNECT_STATE);
        deviceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (DeviceActionConst.ACTION_CONNECT_STATE.equals(action)) {
                    connectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                    String mac = intent.getStringExtra("DEVICE_MAC");
                    if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(device.getMac())) {
                        refreshConnectState();
                    }
                    // The state is then reread from the manager for this page's device, replacing
                    // the broadcast's value. When that device is connected, weather list loading
                    // and heart rate section setup start, whichever MAC the broadcast named.
                    connectState = deviceManager.getConnectState(deviceId);
                    if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                        DeviceBusinessManager.getInstance().startLoadWeatherList();
                        DeviceBusinessManager.getInstance().setHeartRateSection();
                    }
                }
            }
        };
        // A failed registration is only logged; onDestroy tolerates unregistering a receiver that
        // was never registered.
        try {
            registerReceiver(deviceReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on resume, on status changes and on matching broadcasts. After the connection views,
     * it always refreshes battery, upgrade badge and settings for an active device.
     */
    private void refreshConnectState() {
        // Inactive devices keep the layout set in initData.
        if (!isDeviceActive()) {
            return;
        }
        connectState = deviceManager.getConnectState(deviceId);
        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {

            refreshView.clearAnimation();
            refreshView.invalidate();
            refreshView.setVisibility(View.GONE);
            connectTv.setText(getString(R.string.device_connect_success));
            connectLayout.setVisibility(View.GONE);
            lastDataLayout.setVisibility(View.VISIBLE);
            refreshLastDataTime();
        } else {
            // With Bluetooth off, a toast and the unconnected text are shown, and no spinner
            // starts.
            if (!deviceManager.isBleEnabled()) {
                ToastUtils.showToast(this, getString(R.string.device_ble_not));
                connectTv.setText(getString(R.string.hint_connect_state_unconnect));
                connectLayout.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                if (isDeviceActive()) {
                    refreshLastDataTime();
                }
            } else {
                connectTv.setText(getString(R.string.hint_connect_state_try_connecting));
                connectLayout.setVisibility(View.GONE);
                // Any previous spinner is cancelled before a new one starts, so repeated refreshes
                // do not stack animations.
                refreshView.clearAnimation();
                if (connectAnimation != null) {
                    connectAnimation.cancel();
                    connectAnimation = null;
                }
                refreshView.setVisibility(View.VISIBLE);
                // One full turn around the view's centre every 1000 ms, repeating until cleared on
                // connect or cancelled in onDestroy.
                connectAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                connectAnimation.setDuration(1000);
                connectAnimation.setRepeatCount(Animation.INFINITE);
                connectAnimation.setFillAfter(false);
                refreshView.setAnimation(connectAnimation);
                connectAnimation.start();
            }
        }
        checkBatteryVoltage();
        refreshUpgradeStatus();
        refreshAllSettings();
    }

    /**
     * Does nothing when no adapter exists, meaning no rows were built. The notification and PPG
     * rows get their values only when built in buildSettingList.
     */
    private void refreshAllSettings() {
        if (settingAdapter != null) {
            refreshAlarmValue();
            refreshSedentaryValue();
            refreshCallValue();
            refreshNightModeValue();
            refreshWristValue();
            refreshHeartValue();
            refreshNoDisturbValue();
            refreshTimeFormat();
            refreshScreenDirection();
            refreshHeartRemindValue();
            refreshDialStyle();
            refreshWechatValue();
            refreshSmsValue();
            refreshMessageValue();
            refreshSportItems();
            // One notify after all rows are updated redraws the list once.
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For a connected active device, shows the cached pair (index 0 state, index 1 level) at once
     * and then asks the device for fresh values. Any other state hides the connect layout.
     */
    private void checkBatteryVoltage() {
        if (TextUtils.isEmpty(deviceId) || !isDeviceActive()) {
            return;
        }
        DeviceConnectState conectState = deviceManager.getConnectState(deviceId);
        if (conectState == null) {
            return;
        }

        if (conectState == DeviceConnectState.CONNECTED_SUCCESS) {
            int[] voltageStatus = LogicServices.getInstance().getDeviceManager().getCacheVoltageStatus(deviceId);
            if (voltageStatus != null)
                updateBatteryView(voltageStatus[0], voltageStatus[1]);
            LogicServices.getInstance().getDeviceManager().checkDeviceVoltageStatus(deviceId, new IntResultCallback() {
                @Override
                public void onResult(int batteryState, int batteryLevel) {
                    updateBatteryView(batteryState, batteryLevel);
                }
            });
        } else {
            connectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * postAtFrontOfQueue runs this ahead of already queued main-thread work. The connect state is
     * checked again when it runs, because it may have changed since the reading was taken.
     */
    private void updateBatteryView(final int batteryState, final int batteryLevel) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(deviceId) || !isDeviceActive()) {
                    return;
                }

                if (deviceManager.getConnectState(deviceId) != DeviceConnectState.CONNECTED_SUCCESS) {
                    connectLayout.setVisibility(View.GONE);
                    return;
                }
                // State -1 hides the battery area. State 0 shows the level, so 85 becomes "85%"
                // with the icon getBatteryIcon picks for 85. State 1 shows the charging icon and
                // text. Any other state changes nothing.
                if (batteryState == -1) {
                    connectLayout.setVisibility(View.GONE);
                } else if (batteryState == 0) {
                    connectLayout.setVisibility(View.GONE);
                    lastDataLayout.setVisibility(View.VISIBLE);
                    int powerSource = DeviceBindUtils.getBatteryIcon(batteryLevel);
                    powerImage.setImageResource(powerSource);
                    devicePowerIv.setImageResource(powerSource);
                    powerText.setText(batteryLevel + "%");
                    powerTv.setText(batteryLevel + "%");
                    powerTv.setVisibility(View.VISIBLE);
                    devicePowerIv.setVisibility(View.VISIBLE);
                    refreshLastDataTime();
                } else if (batteryState == 1) {
                    connectLayout.setVisibility(View.GONE);
                    powerImage.setImageResource(R.mipmap.icon_battery_charging);
                    devicePowerIv.setImageResource(R.mipmap.icon_battery_charging);
                    powerText.setText(R.string.charging);
                    powerTv.setText(R.string.charging);
                    powerTv.setVisibility(View.VISIBLE);
                    devicePowerIv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none outlives the activity window.
        DialogHelper.getInstance().dismissDialog();
        super.onDestroy();
        // Unregistering throws if registration had failed, so the exception is caught.
        try {
            unregisterReceiver(deviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectAnimation != null) {
            connectAnimation.cancel();
        }
    }

    /**
     * Reacts only to status for this page's device id; a null id or status is ignored.
     */
    @Override
    public void onStatusChanged(DeviceStatus status) {
        if (deviceId == null || status == null) {
            return;
        }
        if (status.getDeviceId().equals(deviceId)) {
            refreshConnectState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 reloads alarms from the manager. Request 2 refreshes the sedentary row only on
        // RESULT_OK. Any other code refreshes the upgrade status.
        switch (requestCode) {
            case 1:
                alarmClocks = deviceManager.getAlarmClocks(deviceId);
                refreshAlarmValue();
                break;
            case 2:
                Log.e(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                if (resultCode == RESULT_OK) {
                    refreshSedentaryValue();
                }
                break;
            default:
                refreshUpgradeStatus();
                break;
        }
        // Redraws the list after whichever row changed.
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows open or not open from the call reminder flag.
     */
    public void refreshCallValue() {
        if (callItem == null) {
            return;
        }
        if (deviceManager.isCallReminderEnabled(deviceId)) {
            callItem.setValue(getStringById(R.string.device_setting_open));
        } else {
            callItem.setValue(getStringById(R.string.device_not_open));
        }
    }

    public void refreshMessageValue() {
        if (messageItem != null) {
            // Shows open only when the app has notification access and all-message reminders are
            // enabled; either missing gives not open.
            if (SystemUtil.hasNotificationAccess(mContext) && deviceManager.isAllMessageReminderEnabled(deviceId)) {
                messageItem.setValue(getStringById(R.string.device_setting_open));
            } else {
                messageItem.setValue(getStringById(R.string.device_not_open));
            }
        }
    }


    public void refreshSmsValue() {
        if (smsItem != null) {
            // Needs both notification access and the SMS reminder flag.
            if (SystemUtil.hasNotificationAccess(mContext) && deviceManager.isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.SMS)) {
                smsItem.setValue(getStringById(R.string.device_setting_open));
            } else {
                smsItem.setValue(getStringById(R.string.device_not_open));
            }
        }
    }

    /**
     * The notification row is open when access is granted and at least one of the WeChat, Gmail or
     * WhatsApp reminders is on. The M5 row's value is set to an empty string.
     */
    public void refreshNotificationValue() {
        if (notificationItem != null) {
            boolean wechatOpen = deviceManager.isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.WECHAT);
            boolean gmainOpen = deviceManager.isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.GMAIL);
            boolean whatsAppOpen = deviceManager.isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.WHATSAPP);
            boolean mainSwitch = wechatOpen || gmainOpen || whatsAppOpen;
            if (SystemUtil.hasNotificationAccess(mContext) && mainSwitch) {
                notificationItem.setValue(getStringById(R.string.device_setting_open));
            } else {
                notificationItem.setValue(getStringById(R.string.device_not_open));
            }
        }
        if (notificationM5Item != null) {
            notificationM5Item.setValue("");
        }
    }

    public void refreshWechatValue() {
        if (wechatItem != null) {
            // Needs both notification access and the WeChat reminder flag.
            if (SystemUtil.hasNotificationAccess(mContext) && deviceManager.isMessageReminderEnabled(deviceId, LSEMsgReminderAlertType.WECHAT)) {
                wechatItem.setValue(getStringById(R.string.device_setting_open));
            } else {
                wechatItem.setValue(getStringById(R.string.device_not_open));
            }
        }
    }

    /**
     * A null config shows unchecked and not open. An open config shows its window zero-padded, so
     * start 22:0 and end 7:30 show as "22:00-07:30".
     */
    public void refreshNightModeValue() {
        if (nightModeItem == null) {
            return;
        }
        NightModeCfg nightModeCfg = BleDeviceManager.getInstance().getNightModeCfg(deviceId);
        if (nightModeCfg == null) {
            nightModeItem.setChecked(false);
            nightModeItem.setValue(getResources().getString(R.string.device_not_open));
        } else {
            boolean sysNightMode = nightModeCfg.isOpen();
            nightModeItem.setChecked(nightModeCfg.isOpen());
            if (sysNightMode) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.format("%02d", nightModeCfg.getStartHour())).
                        append(":").append(String.format("%02d", nightModeCfg.getStartMinute())).
                        append("-").append(String.format("%02d", nightModeCfg.getEndHour())).
                        append(":").append(String.format("%02d", nightModeCfg.getEndMinute()));
                nightModeItem.setValue(buffer.toString());
            } else {
                nightModeItem.setValue(getResources().getString(R.string.device_not_open));
            }
        }
    }

    public void refreshWristValue() {
        if (wristItem == null) {
            return;
        }
        // Only 0 maps to left; every other value shows right.
        int wrist = BleDeviceManager.getInstance().getWearingWrist(deviceId);
        if (wrist == 0) {
            wristItem.setValue(getResources().getString(R.string.device_wrist_left));
        } else {
            wristItem.setValue(getResources().getString(R.string.device_wrist_right));
        }
    }

    //智能心率
    public void refreshHeartValue() {
        if (heartItem == null) {
            return;
        }
        // Mode 2 is open, 1 is the save mode text and 0 is not open. Any other mode leaves the
        // previous value.
        int mode = BleDeviceManager.getInstance().getHeartRateSwitchState(deviceId);
        if (mode == 2) {
            heartItem.setValue(getResources().getString(R.string.device_setting_open));
        } else if (mode == 1) {
            heartItem.setValue(getResources().getString(R.string.device_heart_save_mode));
        } else if (mode == 0) {
            heartItem.setValue(getResources().getString(R.string.device_not_open));
        }
    }

    public void refreshHeartRemindValue() {
        // A null config leaves the row's previous value in place.
        if (heartRemindItem != null && !TextUtils.isEmpty(deviceId)) {
            LSEHRRemindCfg requestHeartRemindCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(deviceId);
            if (requestHeartRemindCfg == null) {
                return;
            }
            if (requestHeartRemindCfg.isOpen()) {
                heartRemindItem.setValue(getStringById(R.string.device_setting_open));
            } else {
                heartRemindItem.setValue(getStringById(R.string.device_not_open));
            }
        }
    }


    public void refreshScreenDirection() {
        if (screenDirectionItem == null) {
            return;
        }
        // 0 shows landscape and 1 portrait. Other values leave the previous text.
        int direction = BleDeviceManager.getInstance().getScreenDirectionType(deviceId);
        if (direction == 0) {
            screenDirectionItem.setValue(getResources().getString(R.string.device_screen_landscape));
        } else if (direction == 1) {
            screenDirectionItem.setValue(getResources().getString(R.string.device_screen_portrait));
        }
    }


    //运动项目设置
    public void refreshSportItems() {
        // Joins the names of enabled sport types, in manager order, with single spaces. A null
        // list, an empty list or no enabled type leaves the previous value.
        if (sportItem == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        List<SportType> allSportItem = BleDeviceManager.getInstance().getSportTypes(deviceId);
        if (allSportItem == null || allSportItem.isEmpty()) {
            return;
        }
        List<SportType> temps = new ArrayList<>();
        for (SportType sportTypeItem : allSportItem) {
            if (sportTypeItem.isEnable()) {
                temps.add(sportTypeItem);
            }
        }
        if (temps.isEmpty()) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        int size = temps.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                buffer.append(" ");
            }
            SportType sportType = temps.get(i);
            int sportTypeItem = sportType.getSportsType();
            String sportName = "";
            // Codes without a case add an empty name after their separator, so codes 0, 12 and 3
            // give the run name, two spaces, then the swim name.
            switch (sportTypeItem) {
                case 0:
                    sportName = getResources().getString(R.string.device_screen_content_run);
                    break;
                case 1:
                    sportName = getResources().getString(R.string.device_screen_content_walk);
                    break;
                case 2:
                    sportName = getResources().getString(R.string.device_screen_content_riding);
                    break;
                case 3:
                    sportName = getResources().getString(R.string.device_screen_content_swim);
                    break;
                case 4:
                    // Code 4 uses the strength name on a new M5 and the bodybuilding name
                    // otherwise.
                    if (SportDeviceManagee.isNewM5(device)) {
                        sportName = getResources().getString(R.string.device_screen_content_strength);
                    } else {
                        sportName = getResources().getString(R.string.device_screen_content_bodybuilding);
                    }
                    break;
                case 5:
                    sportName = getResources().getString(R.string.device_screen_content_basketball);

                    break;
                case 6:
                    sportName = getResources().getString(R.string.device_screen_content_football);

                    break;
                case 7:
                    sportName = getResources().getString(R.string.device_screen_content_badminton);
                    break;

                case 8:
                    sportName = getResources().getString(R.string.device_screen_content_volleyball);
                    break;


                case 9:
                    sportName = getResources().getString(R.string.device_screen_content_ping_pong);

                    break;
                case 10:
                    sportName = getResources().getString(R.string.device_screen_content_yoga);

                    break;
                case 11:
                    sportName = getResources().getString(R.string.device_screen_content_gaming);

                    break;

                case 15:
                    sportName = getResources().getString(R.string.device_screen_content_indoor_run);

                    break;
                case 16:
                    sportName = getResources().getString(R.string.device_screen_content_elliptical);

                    break;

                case 19:
                    sportName = getResources().getString(R.string.device_screen_content_fitness_dance);

                    break;
                case 20:
                    sportName = getResources().getString(R.string.device_screen_content_taiji);
                    break;
                default:
                    break;
            }
            buffer.append(sportName);
        }
        sportItem.setValue(buffer.toString());
    }

    /**
     * Shows the name of the device's dial property matching the current dial style. With no match,
     * the previous value stays.
     */
    public void refreshDialStyle() {
        if (dialStyleItem == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId) || device == null) {
            return;
        }
        int dialStyle = BleDeviceManager.getInstance().getDialModelType(deviceId);
        PdctProertyValue property = findDialProperty(device, dialStyle);
        if (property != null) {
            dialStyleItem.setValue(property.getName());
        }
    }

    /**
     * Returns the first dial property in list order whose style equals dialStyle. A null device, a
     * null list or no match gives null.
     */
    private static PdctProertyValue findDialProperty(Device device, int dialStyle) {
        if (device == null) {
            return null;
        }
        PdctProertyValue temp = null;
        List<PdctProertyValue> dials = device.getDialProperties();
        if (dials != null) {
            for (PdctProertyValue pdctProertyValue : dials) {
                if (pdctProertyValue.getStyle() == dialStyle) {
                    temp = pdctProertyValue;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Created once in initData and left null when buildSettingList yields no rows. Every refresh
     * path checks it for null first.
     */
    private DeviceSettingAdapter settingAdapter;

    /**
     * Builds the rows for this device's sale type, or null for any sale type outside the whitelist
     * below. Each row needs its capability flag, and some also need particular sale types. Each
     * row is given its current value as it is created, and list order is display order.
     */
    private List<DeviceSettingItem> buildSettingList() {
        if (device == null) {
            return null;
        }
        SaleType saleType = device.getSaleType();
        if (saleType != SaleType.MamboCall && saleType != SaleType.MamboHR && saleType != SaleType.MamboWatch
                && saleType != SaleType.MamboGold && saleType != SaleType.MamboMT && saleType != SaleType.MamboDD
                && saleType != SaleType.MamboMid && saleType != SaleType.MamboAir && saleType != SaleType.Mambo3
                && saleType != SaleType.M5 && saleType != SaleType.M5S && saleType != SaleType.HR2
                && saleType != SaleType.LSWatch) {
            return null;
        }
        List<DeviceSettingItem> list = new ArrayList<>();


        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.HEARTRATE_MEATURE)) {
            heartItem = new DeviceSettingItem(4);
            heartItem.setTitle(getResources().getString(R.string.intelligent_heart));
            refreshHeartValue();
            list.add(heartItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.ALARM_CLOCK)) {
            alarmClocks = deviceManager.getAlarmClocks(deviceId);
            alarmItem = new DeviceSettingItem(0);
            alarmItem.setTitle(getResources().getString(R.string.device_alarm));
            refreshAlarmValue();
            list.add(alarmItem);
        }
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.NIGHT_MODE)) {
            nightModeItem = new DeviceSettingItem(8);
            nightModeItem.setTitle(getResources().getString(R.string.device_nightmode));
            refreshNightModeValue();
            list.add(nightModeItem);
        }

        // This capability check takes the device object, while the other checks take deviceId.
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(device, DeviceSettingType.NO_DISTURB)) {
            noDisturbItem = new DeviceSettingItem(15);
            noDisturbItem.setTitle(getResources().getString(R.string.device_no_disturb_mode));
            refreshNoDisturbValue();
            list.add(noDisturbItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.SEDENTARY)) {
            sedentaryItem = new DeviceSettingItem(1);
            sedentaryItem.setTitle(getResources().getString(R.string.device_sit));
            refreshSedentaryValue();
            list.add(sedentaryItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.CALL)) {
            callItem = new DeviceSettingItem(2);
            callItem.setTitle(getResources().getString(R.string.device_call));
            refreshCallValue();
            list.add(callItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.MESSAGE)
                && (saleType == SaleType.MamboWatch || saleType == SaleType.LSWatch)) {
            messageItem = new DeviceSettingItem(3);
            messageItem.setTitle(getResources().getString(R.string.device_message));
            refreshMessageValue();
            list.add(messageItem);
        }

        boolean newM5 = SportDeviceManagee.isNewM5(device);
        // WeChat is offered only for the listed sale types and is left out for a new M5 or a model
        // containing the fixed model string, compared in lower case.
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.MSG_WECHAT)
                && (saleType == SaleType.MamboDD || saleType == SaleType.MamboGold || saleType == SaleType.MamboMT
                || saleType == SaleType.MamboMid || saleType == SaleType.M5 || saleType == SaleType.HR2)
                && !newM5 && !device.getModel().toLowerCase().contains("LS418-F0011".toLowerCase())) {
            wechatItem = new DeviceSettingItem(11);
            wechatItem.setTitle(getResources().getString(R.string.device_wechat));
            refreshWechatValue();
            list.add(wechatItem);
        }

        // Mambo3 and the same fixed model get the combined notification row, with no capability
        // flag checked.
        if (SaleType.Mambo3 == saleType || device.getModel().toLowerCase().contains("LS418-F0011".toLowerCase())) {
            notificationItem = new DeviceSettingItem(17);
            notificationItem.setTitle(getStringById(R.string.device_notification_title));
            refreshNotificationValue();
            list.add(notificationItem);
        }
        // New M5 and M5S devices get a separate notification row whose value
        // refreshNotificationValue sets to an empty string.
        if (newM5 || SportDeviceManagee.isM5S(device)) {
            notificationM5Item = new DeviceSettingItem(18);
            notificationM5Item.setTitle(getStringById(R.string.device_notification_title));
            refreshNotificationValue();
            list.add(notificationM5Item);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.MSG_SMS)
                && (saleType == SaleType.MamboDD || saleType == SaleType.MamboGold || saleType == SaleType.MamboMT
                || saleType == SaleType.MamboMid || saleType == SaleType.Mambo3 || saleType == SaleType.M5 || saleType == SaleType.M5S
                 || saleType == SaleType.HR2)) {

            smsItem = new DeviceSettingItem(10);
            smsItem.setTitle(getResources().getString(R.string.device_sms));
            refreshSmsValue();
            list.add(smsItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.WRIST_WAY)) {
            wristItem = new DeviceSettingItem(5);
            wristItem.setTitle(getResources().getString(R.string.device_wristmode));
            refreshWristValue();
            list.add(wristItem);
        }
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.SCREEN_DIRECTION)) {
            screenDirectionItem = new DeviceSettingItem(6);
            screenDirectionItem.setTitle(getResources().getString(R.string.device_screen_dir));
            refreshScreenDirection();
            list.add(screenDirectionItem);
        }
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.SPORT_TYPE)) {
            sportItem = new DeviceSettingItem(14);
            sportItem.setTitle(getResources().getString(R.string.device_sport_item_setting));
            refreshSportItems();
            list.add(sportItem);
        }
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.SCREEN_CONTENT)) {
            // The screen content row is added with a title only; no refresh method sets its value.
            screenContentItem = new DeviceSettingItem(7);
            screenContentItem.setTitle(getResources().getString(R.string.device_screen_content));
            list.add(screenContentItem);
        }
        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.DIAL_STYLE)) {
            dialStyleItem = new DeviceSettingItem(9);
            dialStyleItem.setTitle(getResources().getString(R.string.device_dial_style));
            refreshDialStyle();
            list.add(dialStyleItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.TIME_FORMAT)) {
            timeFormatItem = new DeviceSettingItem(16);
            timeFormatItem.setTitle(getResources().getString(R.string.device_24hour));
            refreshTimeFormat();
            list.add(timeFormatItem);
        }

        if (BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.PPG)) {
            ppgItem = new DeviceSettingItem(19);
            ppgItem.setTitle("散点图");
            refreshPpgValue();
            list.add(ppgItem);
        }


        return list;
    }


    /**
     * Same display rules as the night mode row, read from the PPG config: unchecked and not open
     * when null, otherwise a zero-padded start-end window or not open.
     */
    public void refreshPpgValue() {
        if (ppgItem == null) {
            return;
        }
        PpgCfg nightModeCfg = BleDeviceManager.getInstance().getPpgCfg(deviceId);
        if (nightModeCfg == null) {
            ppgItem.setChecked(false);
            ppgItem.setValue(getResources().getString(R.string.device_not_open));
        } else {
            boolean sysNightMode = nightModeCfg.isOpen();
            ppgItem.setChecked(nightModeCfg.isOpen());
            if (sysNightMode) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.format("%02d", nightModeCfg.getStartHour())).
                        append(":").append(String.format("%02d", nightModeCfg.getStartMinute())).
                        append("-").append(String.format("%02d", nightModeCfg.getEndHour())).
                        append(":").append(String.format("%02d", nightModeCfg.getEndMinute()));
                ppgItem.setValue(buffer.toString());
            } else {
                ppgItem.setValue(getResources().getString(R.string.device_not_open));
            }
        }
    }

    public void refreshTimeFormat() {
        if (timeFormatItem == null) {
            return;
        }
        int timeFormat = BleDeviceManager.getInstance().getTimeFormat(deviceId);
        // Checked when the manager reports 0, and unchecked for any other value.
        timeFormatItem.setChecked(timeFormat == 0);
    }

    /**
     * Shows unchecked and not open for a null config, otherwise the zero-padded window, for
     * example "23:00-06:30", or not open when closed.
     */
    public void refreshNoDisturbValue() {
        if (noDisturbItem == null) {
            return;
        }
        NoDisturbModeCfg mNoDisturbMode = BleDeviceManager.getInstance().getNoDisturbModeCfg(deviceId);
        if (mNoDisturbMode == null) {
            noDisturbItem.setChecked(false);
            noDisturbItem.setValue(getResources().getString(R.string.device_not_open));
        } else {
            boolean sysNoDisturbMode = mNoDisturbMode.isOpen();
            noDisturbItem.setChecked(mNoDisturbMode.isOpen());
            if (sysNoDisturbMode) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.format("%02d", mNoDisturbMode.getStartHour())).
                        append(":").append(String.format("%02d", mNoDisturbMode.getStartMinute())).
                        append("-").append(String.format("%02d", mNoDisturbMode.getEndHour())).
                        append(":").append(String.format("%02d", mNoDisturbMode.getEndMinute()));
                noDisturbItem.setValue(buffer.toString());
            } else {
                noDisturbItem.setValue(getResources().getString(R.string.device_not_open));
            }
        }
    }

    @Override
    public void onStepRecordChanged() {
        checkBatteryVoltage();
    }

    /**
     * Left empty: this page does not react to active-device lookup or switch results.
     */
    @Override
    public void onGetActiviteDeviceSuccess(String userId) {
    }

    @Override
    public void onGetActivityDeviceFail(String userId, int errorCode) {
    }

    @Override
    public void onSwitchDeviceFail(String userId, int errorCode) {
    }

    /**
     * A null device counts as inactive, so every caller's inactive branch also covers it.
     */
    private boolean isDeviceActive() {
        return device != null && device.isActive();
    }

    /**
     * Hides the row when the local record has no time, then asks the manager to sync. The row is
     * shown again only if the callback returns a device with a time.
     */
    private void refreshLastDataTime() {
        if (device == null || TextUtils.isEmpty(device.getId()))
            return;
        if (device.getLastDataTime() == null)
            lastDataLayout.setVisibility(View.INVISIBLE);
        BleDeviceManager.getInstance().syncLastTime(device.getId(), new DeviceStateCallback() {
            @Override
            public void onResult(boolean isConnected, final Device tDevice) {
                if (tDevice == null || tDevice.getLastDataTime() == null) {
                    return;
                }
                // the device manager answers on its I/O thread; the row is the page's, shown on its thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastDataLayout.setVisibility(View.VISIBLE);
                        if (DateUtils2.isSameDay(new Date(), tDevice.getLastDataTime())) {
                            dataUpdateTimeTv.setText(DateUtils2.getTodayFormat().format(tDevice.getLastDataTime()));
                        } else {
                            dataUpdateTimeTv.setText(dateFormat.format(tDevice.getLastDataTime()));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setPageId() {
    }
}
