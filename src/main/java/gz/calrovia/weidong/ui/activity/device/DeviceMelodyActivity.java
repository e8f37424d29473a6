/*
 * Shows the detail screen for one bound device, looked up by the "deviceId" intent extra. The
 * screen fills in the device's name, serial, image and a settings list (users, then Wi-Fi and unit
 * when the device supports them), plus a connection label and a firmware-upgrade row. onCreate
 * binds the views before initData reads the device, because initData writes into those views.
 * Firmware state is cached per device through FileUtils, refreshed through
 * BleDeviceManager.checkFirmware, and compared with compareVersions to decide whether to show the
 * new-version marker. Unbinding first tries to tell a connected scale, then unbinds on the server
 * exactly once, guarded by an AtomicBoolean and a 2-second timeout.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.Logger;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.ui.adapter.DeviceSettingsAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceVenderInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ConditionChecker;
import gz.calrovia.weidong.ui.activity.device.ota.OtaLoadingDialog;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.debug.DebugA6WeightActivity;
import gz.calrovia.weidong.ui.view.device.DeviceListView;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements RefreshListener so the device sync manager can call onRefresh. It is registered at
 * the end of onCreate and removed in onDestroy, and onRefresh closes the screen once the device is
 * gone.
 */
public class DeviceMelodyActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    /**
     * Request code handled in onActivityResult by re-reading the Wi-Fi SSID. Request code 1
     * reloads the users and 123 is the firmware-info screen.
     */
    private static final int MELODY_WIFI = 2;
    /**
     * Time in milliseconds of the last "already latest" toast, used to allow at most one such
     * toast per 2000 ms.
     */
    long lastToastTime;
    private TextView deviceNameText, workText;

    /**
     * Menu rows built in initData in a fixed order: users always, then Wi-Fi and unit only when
     * the device supports them.
     */
    private List<DeviceSettingsAdapter.MenuItem2> items;
    private TextView snText;
    private TextView deviceIdText;
    private TextView versionText;
    private ImageView deviceImageView;
    private DeviceListView featureListView;
    /**
     * Users bound to this device, reloaded when request code 1 returns; null and empty both
     * display as a count of 0.
     */
    private List<DeviceUser> deviceUsers;
    /**
     * Read once in initData and used as the key for every manager call and for the cached firmware
     * file.
     */
    private String deviceId;
    /**
     * Re-fetched in onResume; stays null when the manager does not know the id, and then initData
     * stops early.
     */
    private Device device;
    private BleDeviceManager deviceManager;
    private DeviceSettingsAdapter itemAdapter;
    private TextView titleText;
    private RelativeLayout qrcodeLayout;
    private SaleType saleType;
    private View debugView;
    private TextView connectText;
    private ImageView addButton;
    private View upgradeView;
    /**
     * Set only by the manual check in checkFirmwareUpgrade, and applied to the device when the
     * update screen returns result code 123.
     */
    private FirmwareInfo latestFirmware;
    private TextView newVersionText;
    private TextView currentVersionText;
    private View updateNextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_melody);
        // Starts a device info sync before any view is built; the observer registration follows at
        // the end of onCreate.
        LogicServices.getInstance().getDeviceSyncManager().syncDeviceinfo();
        initView();
        initData();
        LogicServices.getInstance().getDeviceSyncManager().registerSyncObserver(this);
    }

    /**
     * Only the S9Fit and S12Fit sale types get an upgrade row; every other type hides it and
     * returns. The cached result is shown first, then a network check replaces it. This runs from
     * initData and from every refreshConnectState, so each resume and each connect-state broadcast
     * starts a new check.
     */
    private void refreshFirmwareInfo() {
        if (device.getSaleType() != SaleType.S9Fit && device.getSaleType() != SaleType.S12Fit) {
            upgradeView.setVisibility(View.GONE);
            return;
        }
        upgradeView.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);
        currentVersionText.setText(String.valueOf(device.getSoftwareVersion()));

        versionText.setText(getString(R.string.device_hardware) + device.getHardwareVersion() + LocaleHelper.getDoubleSpace() +
                getString(R.string.device_software) + device.getSoftwareVersion());
        // Showing the cached object first lets the marker appear before the network check answers.
        FirmwareInfo obj = (FirmwareInfo) FileUtils.loadObject(mContext, device.getId());
        updateNewVersionView(obj);
        BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
            @Override
            public void onSuccess(FirmwareInfo info) {
                // The result is cached so the next open, and the retry path in
                // checkFirmwareUpgrade, can use it without a network call.
                FileUtils.saveObject(mContext, deviceId, info);
                updateNewVersionView(info);
            }

            @Override
            public void onFailed(int code, String message) {
                // 10008: the firmware is already the latest
                if (10008 == code) {
                    // Any other failure code leaves the cached view and the cached file untouched.
                    updateNewVersionView(null);
                    FileUtils.deleteFile(mContext, deviceId);
                }
            }
        });
    }

    /**
     * Shows the new-version marker only when the offered version sorts after the installed one,
     * comparing dot-separated parts numerically, e.g. "2.0.10" against "2.0.9" gives a positive
     * result. A null info, a null device or views not yet bound count as no update.
     */
    private void updateNewVersionView(FirmwareInfo info) {
        boolean hasUpdate = info != null
                && device != null
                && newVersionText != null
                && compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0;
        if (hasUpdate) {
            newVersionText.setVisibility(View.VISIBLE);
            currentVersionText.setVisibility(View.GONE);
            updateNextView.setVisibility(View.VISIBLE);
        } else {
            // This branch is also reached when the views are unbound, so the same null check is
            // repeated before touching them.
            if (newVersionText != null) {
                newVersionText.setVisibility(View.INVISIBLE);
                currentVersionText.setVisibility(View.VISIBLE);
                updateNextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Walks only the parts both versions share. Each pair is compared as numbers, or
     * case-insensitively as text when either part is not a number; if every shared part is equal,
     * the version with more parts is greater. For example, "2.0.10" vs "2.0.9" gives 10 > 9, which
     * is positive, and "1.2" vs "1.2.0" ties on 1 and 2, so the lengths 2 < 3 give -1. Callers
     * only test the sign.
     */
    public static int compareVersions(String a, String b) {
        // The dot is regex-escaped because split takes a pattern, in which a bare "." matches any
        // character.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c;
            try {
                // Parsing as long keeps parts of up to 18 digits from overflowing.
                c = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            } catch (NumberFormatException e) {
                c = x[i].compareToIgnoreCase(y[i]);
            }
            if (c != 0) return c;
        }
        // Breaks a tie on the shared prefix by the number of parts.
        return Integer.compare(x.length, y.length);
    }

    /**
     * Left empty; the title is set in initData through setHeader_Title.
     */
    @Override
    protected void initHeader() {
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the device was connected when initData ran. The null check
        // avoids unregistering a receiver that was never registered, which Android rejects with an
        // exception.
        if (connectStateReceiver != null) {
            unregisterReceiver(connectStateReceiver);
        }
        LogicServices.getInstance().getDeviceSyncManager().unregisterSyncObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device on every resume so changes made on other screens show up; if it is
        // gone, no view is touched.
        device = deviceManager.getDevice(deviceId);
        if (device == null) {
            return;
        }
        String s = getString(R.string.device_hardware)
                + device.getHardwareVersion() + LocaleHelper.getDoubleSpace()
                + getString(R.string.device_software)
                + device.getSoftwareVersion();
        versionText.setText(s);
        // Also re-runs refreshFirmwareInfo, since refreshConnectState calls it.
        refreshConnectState();
    }

    private void initView() {
        upgradeView = findViewById(R.id.deviceUpgrade);
        upgradeView.setOnClickListener(this);
        newVersionText = findViewById(R.id.deviceUpgradeNew);
        currentVersionText = findViewById(R.id.adm_deviceVersion_tv);
        updateNextView = findViewById(R.id.iv_update_next);
        connectText = findViewById(R.id.deviceConnect);
        // The second header slot is hidden; the left slot acts as back and the first slot opens
        // the scan screen, as handled in onClick.
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);
        debugView = findViewById(R.id.debugA6);

        qrcodeLayout = (RelativeLayout) findViewById(R.id.deviceQrcodeLayout);
        qrcodeLayout.setOnClickListener(this);
        deviceImageView = (ImageView) findViewById(R.id.deviceIV);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        addButton = (ImageView) findViewById(R.id.first_right);
        addButton.setImageResource(R.mipmap.device_add);
        findViewById(R.id.deviceWork).setOnClickListener(this);
        findViewById(R.id.deviceQrcode).setOnClickListener(this);
        featureListView = (DeviceListView) findViewById(R.id.deviceObviousListView);
        versionText = (TextView) findViewById(R.id.deviceVersion);
        snText = (TextView) findViewById(R.id.adm_deviceSn_tv);
        titleText = (TextView) findViewById(R.id.tv_title);
        workText = (TextView) findViewById(R.id.deviceWork);
    }

    /**
     * Created in initData. wifiItem and unitItem stay null when the device lacks those features,
     * and setWifi expects wifiItem to exist.
     */
    private DeviceSettingsAdapter.MenuItem2 userItem, wifiItem, unitItem;

    private void initData() {
        deviceId = IntentArgs.getString("deviceId", getIntent(), "");
        deviceManager = BleDeviceManager.getInstance();
        device = deviceManager.getDevice(deviceId);
        // When the device is not found, everything below is skipped: the views keep their layout
        // defaults and itemAdapter stays null.
        if (device == null) return;
        // For a connected device, initConnectState already reaches refreshFirmwareInfo through
        // refreshConnectState, so the next line starts a second check.
        initConnectState();
        refreshFirmwareInfo();
        snText.setText(DeviceBindUtils.groupWithSpaces(this.device.getSn()));
        String name = device.getName();
        if (name != null) {
            titleText.setText(name);
            workText.setText(name + " " + getString(R.string.device_work));
            deviceNameText.setText(name);
            setHeader_Title(name);
        }
        deviceUsers = deviceManager.getDeviceUsers(deviceId);
        itemAdapter = new DeviceSettingsAdapter(getSupportFragmentManager(), this);
        itemAdapter.setDevice(device);
        items = new ArrayList<>();
        // Requests the image at 40 dp square, converted to pixels for this screen's density.
        String imgUrl = TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dp2px(this, 40.0f), DensityUtils.dp2px(this, 40.0f));
        // The placeholder icon is chosen from the device, so a failed load still shows a
        // type-specific image.
        ImageUtils.displayWithPlaceholder2(imgUrl, deviceImageView, DeviceBindUtils.getDeviceIcon(device));

        userItem = new DeviceSettingsAdapter.MenuItem2(0);
        refreshUserItem();
        items.add(userItem);
        Log.i(TAG, "initData: " + device);
        saleType = device.getSaleType();
        Log.i(TAG, "initData: " + saleType);
        //是否可以设置Wi-Fi
        if (device.isWifi()) {
            wifiItem = new DeviceSettingsAdapter.MenuItem2(1);
            setWifi();
            items.add(wifiItem);
        }
        //是否可以设置单位
        if (device.canSetUnit()) {
            unitItem = new DeviceSettingsAdapter.MenuItem2(2);
            unitItem.setUnit(deviceManager.getDeviceUnit(deviceId));
            items.add(unitItem);
        }

        itemAdapter.setItems(items);
        featureListView.setAdapter(itemAdapter);
        // The list only displays rows, and its height is set after the adapter already holds every
        // item.
        featureListView.setEnabled(false);
        itemAdapter.notifyDataSetChanged();
        DisplayUtils.setListViewHeight(featureListView);

        // Three layouts. InterConnection shows the info block with the device id and hides the QR
        // row. S5Mini, S9Fit and S12Fit show the info block and hide the QR and merchant rows.
        // Every other type hides the info block and shows the wrapper.
        if (saleType == SaleType.InterConnection) {
            if (!TextUtils.isEmpty(device.getName())) {
                deviceNameText.setText(device.getName());
            } else {
                // Falls back to a fixed string resource when the device has no name.
                deviceNameText.setText(R.string.lifesence_device);
            }
            findViewById(R.id.viewDividerUser).setVisibility(View.VISIBLE);
            findViewById(R.id.llWarpper).setVisibility(View.VISIBLE);
            findViewById(R.id.deviceQrcodeLayout).setVisibility(View.GONE);
            findViewById(R.id.llConnectDeviceInfoItems).setVisibility(View.VISIBLE);
            deviceIdText = (TextView) findViewById(R.id.tvDeviceID);
            deviceIdText.setText(DeviceBindUtils.groupWithSpaces(device.getSn()));
            findViewById(R.id.rlMerchant).setOnClickListener(this);
            // The merchant row gets a click listener but is then hidden, so it cannot be tapped in
            // this layout.
            findViewById(R.id.rlMerchant).setVisibility(View.GONE);
        } else if (device.getSaleType() == SaleType.S5Mini || device.getSaleType() == SaleType.S9Fit || device.getSaleType() == SaleType.S12Fit) {
            qrcodeLayout.setVisibility(View.GONE);
            findViewById(R.id.llConnectDeviceInfoItems).setVisibility(View.VISIBLE);
            findViewById(R.id.rlMerchant).setVisibility(View.GONE);
            deviceIdText = (TextView) findViewById(R.id.tvDeviceID);
            deviceIdText.setText(DeviceBindUtils.groupWithSpaces(device.getSn()));
        } else {
            findViewById(R.id.llConnectDeviceInfoItems).setVisibility(View.GONE);
            findViewById(R.id.llWarpper).setVisibility(View.VISIBLE);
        }
        // The debug entry is hidden by default. It appears only when the logged-in user's name
        // contains "..test.." and the device is connected at this moment, and it is not re-checked
        // when the connection changes later.
        debugView.setVisibility(View.GONE);
        User user = UserManager.getInstance().getLoginUser();
        if (user != null && user.getName() != null && user.getName().contains("..test..") && BleDeviceManager.getInstance().isConnected(device)) {
            debugView.setVisibility(View.VISIBLE);
            debugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DebugA6WeightActivity.class);
                    intent.putExtra("deviceId", device.getId());
                    startActivity(intent);
                }
            });
        }
    }

    BroadcastReceiver connectStateReceiver;

    /**
     * Registers the receiver only if the device is connected when the screen opens. The connection
     * label becomes visible only when the connect-state setting is enabled.
     */
    private void initConnectState() {
        boolean isConnect = BleDeviceManager.getInstance().isConnected(device);
        if (isConnect) {
            if (SettingActivity.isConnectStateEnabled()) {
                connectText.setVisibility(View.VISIBLE);
            }
            refreshConnectState();
            registerConnectStateReceiver();
        }
    }

    private void registerConnectStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceActionConst.ACTION_CONNECT_STATE_CHANGE);
        connectStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter admits a single action, so any broadcast with a non-empty action
                // simply triggers a refresh.
                if (TextUtils.isEmpty(action)) return;
                refreshConnectState();
            }
        };
        // Registered on the activity context and unregistered in onDestroy.
        registerReceiver(connectStateReceiver, intentFilter);
    }

    /**
     * Chooses the label text: CONNECTED_SUCCESS shows success; otherwise "trying to connect" if
     * Bluetooth is on, or "unconnected" if it is off.
     */
    private void refreshConnectState() {
        DeviceConnectState s = deviceManager.getConnectState(deviceId);
        refreshFirmwareInfo();
        if (s == DeviceConnectState.CONNECTED_SUCCESS) {
            connectText.setText(getString(R.string.device_connect_success));
        } else {
            if (deviceManager.isBleEnabled()) {
                connectText.setText(getString(R.string.hint_connect_state_try_connecting));
            } else {
                connectText.setText(getString(R.string.hint_connect_state_unconnect));
            }
        }
    }

    /**
     * Both branches format the same string; null and empty user lists give 0, otherwise the list
     * size.
     */
    private void refreshUserItem() {
        if (deviceUsers == null || deviceUsers.size() == 0) {
            userItem.setText(String.format(getString(R.string.device_user_num), 0));
        } else {
            userItem.setText(String.format(getString(R.string.device_user_num), deviceUsers.size()));
        }
    }

    /**
     * Shows "not set" when the stored SSID is null or empty; otherwise the row text is cleared,
     * and the SSID itself is not shown.
     */
    private void setWifi() {
        String deviceWifiName = deviceManager.getWifiSsid(deviceId);
        Log.i(TAG, "setWifi: " + deviceWifiName);
        if (TextUtils.isEmpty(deviceWifiName)) {
            wifiItem.setText(getString(R.string.device_not_set));
        } else {
            wifiItem.setText("");
        }
    }

    /**
     * Ensures unbindDevice runs at most once per startUnbind, whichever of the timeout or the
     * scale's reply arrives first.
     */
    private final AtomicBoolean unbindRequested = new AtomicBoolean(false);

    /**
     * Fires 2000 ms after the unbind packet is sent; if the scale has not answered by then, the
     * server unbind goes ahead.
     */
    private Runnable unbindTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (unbindRequested.compareAndSet(false, true)) {
                unbindDevice();
            }
        }
    };

    /**
     * Unbinds on the server for the logged-in user. Success and failure both dismiss the loading
     * dialog, show a toast and finish the activity, so a failed unbind also closes the screen.
     */
    private void unbindDevice() {
        BleDeviceManager.getInstance().unbindDevice(UserManager.getInstance().getLoginUserId(), deviceId, new UnbindCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissLoading();
                ToastUtils.showToast(DeviceMelodyActivity.this, getString(R.string.device_unbind_success));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissLoading();
                ToastUtils.showToast(DeviceMelodyActivity.this, msg);
                finish();
            }
        });
    }

    /**
     * The loading dialog stays up until unbindDevice answers. A connected device is first sent an
     * unbind packet, racing the 2-second timeout; a device that is not connected goes straight to
     * the server unbind.
     */
    private void startUnbind() {
        DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.device_unbinging), true);
        boolean isConnected = BleDeviceManager.getInstance().isConnected(device);
        if (isConnected) {
            //连接成功，发包解绑
            unbindRequested.set(false);
            // The view serves only as a main-thread handler; the callbacks below cancel the
            // timeout on this same view.
            deviceNameText.postDelayed(unbindTimeoutRunnable, 2000L);
            DeviceSettingCallback deviceSettingCallback = new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    //发包成功
                    deviceNameText.removeCallbacks(unbindTimeoutRunnable);
                    if (unbindRequested.compareAndSet(false, true)) {
                        unbindDevice();
                    }
                    Logger.d("sinyi", "onFailed: 解绑发包成功");
                }

                @Override
                public void onFailed(int code, String message) {
                    //发包失败
                    deviceNameText.removeCallbacks(unbindTimeoutRunnable);
                    if (unbindRequested.compareAndSet(false, true)) {
                        unbindDevice();
                    }
                    Logger.d("sinyi", "onFailed: 解绑发包失败" + message + " " + code);
                }
            };
            // The scale packet uses a different login-id accessor than the server unbind in
            // unbindDevice.
            BleDeviceManager.getInstance().unbindWeightScale(deviceId, CalroviaApplication.getLoginUserId2(), deviceSettingCallback);
        } else {
            unbindDevice();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_first:
                startActivity(new Intent(this, DeviceScanActivity.class));
                break;
            case R.id.deviceDelete:
                // Clicks arriving before the device is loaded are ignored here and in the other
                // device-dependent cases.
                if (device == null) {
                    return;
                }
                addEventReport("balance_delete_function_click");
                ConfirmDialog dialog = ConfirmDialog.newInstance(String.format(getString(R.string.hint_device_delete_format), device.getName()));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startUnbind();
                    }
                });
                // The dialog is not shown on a finishing or destroyed activity, and any exception
                // from show is swallowed, so in those cases no dialog appears.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    dialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                }
                break;
            case R.id.deviceQrcodeLayout:
                Intent intent = new Intent(this, DeviceQrcodeActivity.class);
                intent.putExtra("deviceId", deviceId);
                // Tells the QR screen which device kind it is showing.
                intent.putExtra("DEVICE_TYPE", "BALANCE");
                startActivity(intent);
                addEventReport("balance_qrcode_function_click");
                break;
            case R.id.deviceWork:
                if (device == null) {
                    return;
                }
                String name = device.getName() + " " + getString(R.string.device_work);
                String work_url = DeviceBindUtils.getOperationGuideUrl(device);
                startActivity(WebViewActivity.createIntent(mContext, name, work_url));
                addEventReport("balance_help_function_click");
                break;
            case R.id.deviceUpgrade:
                checkFirmwareUpgrade();
                addEventReport("wristband_ota_update_click");
                break;
            case R.id.rlMerchant://设备厂家信息
                if (device == null) {
                    return;
                }
                // Copies the intent built by createIntent before adding the manufacturer id extra.
                Intent venderIntent = new Intent(DeviceVenderInfoActivity.createIntent(mContext));
                venderIntent.putExtra("manufactureId", device.getVenderId());
                startActivity(venderIntent);
                break;
        }
    }

    /**
     * ConditionChecker status 3 goes straight through. Status 1 shows the OTA loading dialog, and
     * special sale types see a hint for any other status. Status 2 shows a hint unless the last
     * upgrade failed. Any other status falls through like 3, for example status 2 with
     * UPGRADE_FAILURE on a normal type reaches the retry block.
     */
    private void checkFirmwareUpgrade() {
        ConditionChecker.ConditionResult conditionResult = ConditionChecker.checkConditions(device.getId());
        DeviceUpgradeStatus deviceUpgradeStatus = BleDeviceManager.getInstance().getOtaStatus(device.getId());
        if (conditionResult.getStatus() != 3) {
            if (conditionResult.getStatus() == 1) {
                OtaLoadingDialog.newInstance().show(getSupportFragmentManager(), "");
                return;
            } else if (DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                ToastUtils.showAppResToast(conditionResult.getHintResId());
                return;
            } else if (conditionResult.getStatus() == 2 && (deviceUpgradeStatus != DeviceUpgradeStatus.UPGRADE_FAILURE || DeviceBindUtils.isSpecialSaleType(device.getSaleType()))) {
                ToastUtils.showAppResToast(conditionResult.getHintResId());
                return;
            }
        }
        // A failed previous upgrade with cached firmware resumes directly in StartUpdateActivity,
        // without a network check.
        if (deviceUpgradeStatus == DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
            FirmwareInfo firmwareInfo = (FirmwareInfo) FileUtils.loadObject(this, device.getId());
            if (firmwareInfo != null) {
                Intent intent = StartUpdateActivity.createIntent(mContext, device, firmwareInfo);
                startActivity(intent);
                return;
            }
        }

        // Both callbacks dismiss this loading dialog before acting on the result.
        DialogHelper.getInstance().showLoading(this);
        BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
            @Override
            public void onSuccess(FirmwareInfo info) {
                FileUtils.saveObject(mContext, deviceId, info);
                DialogHelper.getInstance().dismissLoading();
                latestFirmware = info;
                if (info != null) {
                    addEventReport("ota_update_click");
                    // After a failed upgrade, the new info opens StartUpdateActivity directly;
                    // otherwise the info screen is shown first.
                    if (deviceUpgradeStatus == DeviceUpgradeStatus.UPGRADE_FAILURE && !DeviceBindUtils.isSpecialSaleType(device.getSaleType())) {
                        Intent intent = StartUpdateActivity.createIntent(mContext, device, info);
                        startActivity(intent);

                    } else {
                        // Request code 123 is matched in onActivityResult, where a result code of
                        // 123 applies latestFirmware.
                        startActivityForResult(ShowDeviceUpdateInfoActivity.createIntent(mContext, info, device), 123);
                        // Records the versions before and after the upgrade and a "readyupdate"
                        // event for reporting.
                        LogicServices.getInstance().getReportManager().setBeforeHardVersion(device.getSoftwareVersion());
                        LogicServices.getInstance().getReportManager().setAlterHardVersion(info.getSoftwareVersion());
                        LogicServices.getInstance().getReportManager().addOtaEvent("readyupdate", device.getModel(), device.getSoftwareVersion(), device.getSn());
                    }
                } else {
                    // A null result is treated the same as "already latest".
                    updateNewVersionView(null);
                    ToastUtils.showOtaCommonToast();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                DialogHelper.getInstance().dismissLoading();
                Log.e(TAG, "onFailed() called with: errorCode = [" + code + "], msg = [" + message + "]");
                // 10008: the firmware is already the latest
                if (code == 10008) {
                    // Throttles the toast so repeated taps within 2000 ms show it once.
                    if (System.currentTimeMillis() - lastToastTime > 2000) {
                        ToastUtils.showOtaCommonToast();
                        lastToastTime = System.currentTimeMillis();
                    }
                    FileUtils.deleteFile(mContext, deviceId);
                    updateNewVersionView(null);
                } else {
                    // Other failures show the manager's message text.
                    ToastUtils.showError(mContext, message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns early after reloading the users, and unknown codes only redraw
        // the list. MELODY_WIFI and 123 both continue to the result-code check below.
        switch (requestCode) {
            case MELODY_WIFI:
                Log.d("xyc", "onActivityResult: MELODY_WIFI");
                setWifi();
                break;
            case 1:
                deviceUsers = deviceManager.getDeviceUsers(deviceId);
                refreshUserItem();
                itemAdapter.notifyDataSetChanged();
                return;
            case 123:
                break;
            default:

                itemAdapter.notifyDataSetChanged();
                return;
        }
        // Result code 123 means the upgrade finished, so the new version is applied to the
        // in-memory device.
        if (resultCode == 123) {
            if (latestFirmware != null) {
                versionText.setText(getString(R.string.device_hardware)
                        + device.getHardwareVersion() + LocaleHelper.getDoubleSpace()
                        + getString(R.string.device_software)
                        + device.getSoftwareVersion());
                // Setting the device's version to the offered one makes compareVersions return 0
                // below. For example, with device 1.0.3 and offered 1.0.4, both become 1.0.4 and
                // the marker hides.
                device.setSoftwareVersion(latestFirmware.getSoftwareVersion());
                currentVersionText.setText(String.valueOf(device.getSoftwareVersion()));
            }
            updateNewVersionView(latestFirmware);
        }
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Closes the screen when this id is missing from the logged-in user's device list; a null
        // or empty list also closes it.
        List<Device> deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        boolean isSaved = false;
        if (deviceList != null && deviceList.size() > 0) {
            for (Device pDevice : deviceList) {
                if (pDevice.getId().equals(deviceId)) {
                    isSaved = true;
                    break;
                }
            }
        }
        if (!isSaved) {
            finish();
        }
    }
}
