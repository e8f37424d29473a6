/*
 * Shows one bound device, found by the "deviceId" intent extra, with its name, grouped serial
 * number, icon, hardware and software versions and whether newer firmware exists. onCreate asks
 * the sport device manager to sync, sets up the views, fills them in initData and then registers
 * this screen as a sync observer. onResume reloads the device and reruns the firmware check, and
 * onRefresh closes the screen once the device is no longer in the logged-in user's list. The
 * firmware state is shown first from the copy saved through FileUtils and then from the result of
 * BleDeviceManager.checkFirmware. Deleting goes through a confirm dialog, a loading dialog and an
 * unbind request that closes the screen whatever the outcome.
 */
package gz.calrovia.weidong.ui.activity.device.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceQrcodeActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.adapter.DeviceSettingsAdapter;
import gz.calrovia.weidong.ui.view.device.DeviceListView;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlipayDetailsActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    /**
     * Read once in initData with an empty string as the default, then used for every later lookup,
     * firmware request, saved firmware file and unbind call.
     */
    private String deviceId;

    private BleDeviceManager deviceManager;
    private Device device;
    private TextView titleText;

    private TextView workText;
    private DeviceListView obviousListView;
    private DeviceSettingsAdapter adapter;
    private ImageView deviceIcon;
    private TextView deviceNameText;
    private TextView deviceVersionText;
    /**
     * Stays empty; it only gives the settings adapter a list to hold.
     */
    private List<DeviceSettingsAdapter.MenuItem2> productList;
    private ImageView addIcon;

    private SaleType saleType;

    private TextView deviceIdText;
    private TextView connectText;

    private View upgradeView;

    private TextView newVersionView;

    private TextView versionView;

    private View nextArrowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_alipay);
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
        // initViews must run before initData, which writes into the views it looks up; the
        // observer is registered last and removed in onDestroy.
        initViews();
        initData();
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
    }


    /**
     * Needs a non-null device; both callers, initData and refresh from onResume, return early when
     * it is null.
     */
    private void loadFirmware() {
        upgradeView.setVisibility(View.VISIBLE);
        deviceVersionText.setVisibility(View.VISIBLE);
        versionView.setText(String.valueOf(device.getSoftwareVersion()));
        deviceVersionText.setText(getString(R.string.device_hardware) + device.getHardwareVersion() + LocaleHelper.getDoubleSpace() + getString(R.string.device_software) + device.getSoftwareVersion());
        // The last saved result is shown at once, so the upgrade hint does not wait for the
        // network request below.
        updateUpgradeState((FirmwareInfo) FileUtils.loadObject(mContext, device.getId()));

        BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
            @Override
            public void onSuccess(FirmwareInfo firmwareInfo) {
                // A successful check replaces the saved copy, so the next visit shows this result
                // before its own check returns.
                FileUtils.saveObject(mContext, deviceId, firmwareInfo);
                updateUpgradeState(firmwareInfo);
            }

            @Override
            public void onFailed(int code, String message) {
                // With 10008 the hint is cleared and the saved copy deleted; any other failure
                // leaves the state that was shown from the saved copy.
                if (10008 == code) {// 没有升级
                    updateUpgradeState(null);
                    FileUtils.deleteFile(mContext, deviceId);
                }
            }
        });
    }

    private void updateUpgradeState(FirmwareInfo info) {
        // The versions are compared part by part, numbers as numbers, ignoring case, so "V1.10"
        // against "v1.9" counts as newer. A null info, a null device or views that are not set yet all mean no upgrade.
        boolean upgrade = info != null && device != null && newVersionView != null && DeviceMelodyActivity.compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0;
        if (upgrade) {
            newVersionView.setVisibility(View.VISIBLE);
            versionView.setVisibility(View.GONE);
            nextArrowView.setVisibility(View.VISIBLE);
        } else {
            if (newVersionView != null) {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                newVersionView.setVisibility(View.INVISIBLE);
                versionView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device handle, if any, is released and the sync observer is dropped when the screen goes
        // away.
        if (device != null) {
            BleDeviceManager.getInstance().removeMeasureDevice(device);
        }
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The device is looked up again on each resume so the version text reflects changes made
        // while another screen was in front. On first start this follows the loadFirmware call in
        // initData, so the firmware check runs once from each.
        device = deviceManager.getDevice(deviceId);
        // As in initData, an unknown device leaves the views unfilled.
        if (device == null) {
            return;
        }
        String versionInfo = getString(R.string.device_hardware) + device.getHardwareVersion() + LocaleHelper.getDoubleSpace() + getString(R.string.device_software) + device.getSoftwareVersion();
        deviceVersionText.setText(versionInfo);
        refresh();
    }

    private void initViews() {
        upgradeView = findViewById(R.id.deviceUpgrade);
        upgradeView.setOnClickListener(this);

        newVersionView = (TextView) findViewById(R.id.deviceUpgradeNew);
        versionView = (TextView) findViewById(R.id.adm_deviceVersion_tv);
        nextArrowView = findViewById(R.id.iv_update_next);

        connectText = (TextView) findViewById(R.id.deviceConnect);
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);
        deviceIcon = (ImageView) findViewById(R.id.deviceIV);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        addIcon = (ImageView) findViewById(R.id.first_right);
        addIcon.setImageResource(R.mipmap.device_add);

        findViewById(R.id.deviceWork).setOnClickListener(this);
        obviousListView = (DeviceListView) findViewById(R.id.deviceObviousListView);
        deviceVersionText = (TextView) findViewById(R.id.deviceVersion);
        deviceIdText = (TextView) findViewById(R.id.tvDeviceID);
        titleText = (TextView) findViewById(R.id.tv_title);
        workText = (TextView) findViewById(R.id.deviceWork);

        findViewById(R.id.rlGoAlipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throwable is caught so that a failure to start this URI, such as no
                    // installed app handling it, ends in a toast instead of a crash.
                    Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_APP_ID&url=/www/changecode/student_card_list.htm?fromUrl=vendorapp");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                catch (Throwable t){
                    ToastUtils.showAppResToast(R.string.device_alipay_go_alipay_fail);
                }
            }
        });

    }

    private void initData() {
        deviceId = IntentArgs.getStringArg("deviceId", getIntent(), "");
        deviceManager = BleDeviceManager.getInstance();
        device = deviceManager.getDevice(deviceId);
        // With no matching device the method stops here, leaving the views unfilled, the adapter
        // unset, saleType null and no firmware check.
        if (device == null) {
            return;
        }

        loadFirmware();

        deviceIdText.setText(DeviceBindUtils.groupWithSpaces(device.getSn()));

        final String deviceName = device.getName();

        // A null name leaves the title, help label, name text and header untouched.
        if (deviceName != null) {
            titleText.setText(deviceName);
            workText.setText(deviceName + " " + getString(R.string.device_work));
            deviceNameText.setText(deviceName);
            setHeader_Title(deviceName);
        }

        adapter = new DeviceSettingsAdapter(getSupportFragmentManager(), this);


        adapter.setDevice(device);
        productList = new ArrayList<>();
        // The image is requested at 40dp by 40dp converted to pixels, with the type-based icon
        // from DeviceBindUtils as its placeholder.
        String imgUrl = TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dpToPx(this, 40), DensityUtils.dpToPx(this, 40));
        ImageUtils.displayWithPlaceholder2(imgUrl, deviceIcon, DeviceBindUtils.getDeviceIcon(device));

        saleType = device.getSaleType();

        adapter.setItems(productList);
        obviousListView.setAdapter(adapter);
        obviousListView.setEnabled(false);
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        loadFirmware();
    }


    @Override
    protected void initHeader() {
    }

    private void unbindDevice() {
        BleDeviceManager.getInstance().unbindDevice(UserManager.getInstance().getLoginUserId(), deviceId, new UnbindCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showMessageToast(getString(R.string.device_unbind_success));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showMessageToast(msg);
                finish();
            }
        });
    }


    private void confirmUnbind() {
        // The loading dialog is shown before the request so the callbacks in unbindDevice have a
        // dialog to dismiss.
        DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.device_unbinging), true);
        unbindDevice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deviceDelete:
                if (device == null) {
                    return;
                }
                addEventReport("balance_delete_function_click");
                // The prompt names the device through the hint_device_delete_format string;
                // unbinding starts only after the user confirms.
                ConfirmDialog dialog = ConfirmDialog.newInstance(String.format(getString(R.string.hint_device_delete_format), device.getName()));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmUnbind();
                    }
                });

                // The dialog is only shown while the activity is alive, and any exception from
                // show is swallowed so a late click cannot crash the screen.
                if (!this.isDestroyed() && !this.isFinishing()) {
                    try {
                        dialog.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                    }
                }
                break;

            case R.id.deviceQrcodeLayout:
                Intent intent = new Intent(this, DeviceQrcodeActivity.class);
                // The QR code screen gets the same deviceId plus a DEVICE_TYPE of "BALANCE".
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("DEVICE_TYPE", "BALANCE");
                startActivity(intent);
                addEventReport("balance_qrcode_function_click");
                break;

            case R.id.deviceUpgrade: {
                openUpgrade();
                break;
            }
            case R.id.deviceWork: {
                if (device == null) {
                    return;
                }
                // The help page title matches the label set in initData: device name, a space,
                // then the device_work string.
                String title = device.getName() + " " + getString(R.string.device_work);
                String url = DeviceBindUtils.getOperationGuideUrl(device);
                startActivity(WebViewActivity.createIntent(mContext, title, url));
                addEventReport("balance_help_function_click");
                break;
            }
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void openUpgrade() {
        Intent intent = new Intent(mContext, DeviceAlipayUpgradeActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRefresh() {
        // Example: if the user's list holds devices "a" and "b" and deviceId is "c", nothing
        // matches and the screen finishes; a null or empty list finishes it too.
        List<Device> deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        boolean exist = false;
        if (deviceList != null && deviceList.size() > 0) {
            for (Device d : deviceList) {
                if (d.getId().equals(deviceId)) {
                    exist = true;
                    break;
                }
            }
        }
        if (!exist) {
            finish();
        }
    }

    @Override
    protected void setPageId() {

    }

}
