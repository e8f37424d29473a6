/*
 * Shows one bound device's settings page: it reads a device ID from the launching intent, looks
 * the device up in BleDeviceManager and fills the name, serial number, broadcast ID, image and
 * version views. onCreate starts a device-info sync and a pillow sleep-data sync, and registers
 * this activity for sync and upload callbacks. onDestroy removes those registrations. Deleting
 * goes through a confirm dialog, then a loading dialog, then the unbind request, and the page
 * closes whatever the result. onRefresh also closes the page once the device is gone from the
 * logged-in user's list.
 */
package gz.calrovia.weidong.ui.activity.device.pelrerex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.sleep.manager.SleepUploadProgressListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.ui.adapter.DeviceSettingsAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.DeviceListView;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:  Pillow settings page
 */
public class DevicePelrerexDetailsActivity extends BaseActivity implements View.OnClickListener, SleepUploadProgressListener, RefreshListener {

    /**
     * Settings menu list. It gets an adapter only when the device is found, and it is then
     * disabled.
     */
    private DeviceListView obviousListView;
    private TextView workText;

    private ImageView deviceImage;
    private TextView deviceNameText;
    private ImageView addButton;
    private TextView featureText;

    private TextView titleText;
    private TextView versionText;
    private TextView deviceIdText;

    /**
     * Stays empty: initData builds it and passes it to the adapter without adding items.
     */
    private List<DeviceSettingsAdapter.MenuItem2> itemList;
    private DeviceSettingsAdapter adapter;

    /**
     * Both lookups use the singleton, which onDestroy and unbindDevice also call directly.
     */
    private BleDeviceManager deviceManager;
    /**
     * Comes from the intent extra "deviceId", or "" if absent. It is the key for every lookup and
     * for the unbind request.
     */
    private String deviceId;
    /**
     * Null when no device matches deviceId. Each click handler and onResume check for this before
     * using it.
     */
    private Device device;


    /**
     * initViews must run before initData, because initData writes into the views that initViews
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_pelrerex);

        // sync latest device info after entering the setting page
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();

        initViews();
        initData();
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);

        LogicServices.getInstance().getSleepManager().addUploadPillowOriginRecordObserver(this);
        // after entering pillow page, sync pillow sleep data
        LogicServices.getInstance().getSleepManager().syncPillowData();


    }

    /**
     * Removes the sleep and sync observers that onCreate added, so the managers stop calling back
     * into a destroyed page.
     */
    @Override
    protected void onDestroy() {
        LogicServices.getInstance().getSleepManager().removePillowUploadOriginRecordObserver(this);
        super.onDestroy();
        BleDeviceManager.getInstance().removeMeasureDevice(device);
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
    }

    /**
     * Reads the device again on each resume, so the version line shows values updated by the sync
     * started in onCreate. The text is built from the hardware label, hardware version, a
     * locale-specific double space, the software label and the software version.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refresh device version info
        device = deviceManager.getDevice(deviceId);
        if (device == null) {
            return;
        }
        String version = getString(R.string.device_hardware) + device.getHardwareVersion() + LocaleHelper.getDoubleSpace() + getString(R.string.device_software) + device.getSoftwareVersion();
        versionText.setText(version);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {

    }

    /**
     * Hides the header's second slot and sends back, first-slot, delete and guide clicks to
     * onClick. The first slot shows the add icon.
     */
    private void initViews() {
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        findViewById(R.id.deviceDelete).setOnClickListener(this);

        deviceImage = (ImageView) findViewById(R.id.deviceIV);
        deviceNameText = (TextView) findViewById(R.id.deviceName);

        addButton = (ImageView) findViewById(R.id.first_right);
        featureText = (TextView) findViewById(R.id.tv_device_feature);
        addButton.setImageResource(R.mipmap.device_add);

        findViewById(R.id.deviceWork).setOnClickListener(this);
        obviousListView = (DeviceListView) findViewById(R.id.deviceObviousListView);

        versionText = (TextView) findViewById(R.id.deviceVersion);
        deviceIdText = (TextView) findViewById(R.id.tvDeviceID);
        titleText = (TextView) findViewById(R.id.tv_title);

        workText = (TextView) findViewById(R.id.deviceWork);
    }

    /**
     * When no device matches, it returns early. The texts stay unset and the list view gets no
     * adapter.
     */
    private void initData() {
        deviceId = IntentArgs.getString("deviceId", getIntent(), "");
        deviceManager = BleDeviceManager.getInstance();
        device = deviceManager.getDevice(deviceId);
        if (device == null) {
            return;
        }
        TextView featureTextView = (TextView) findViewById(R.id.tv_device_feature);
        featureTextView.setText(device.getBroadcastId());
        // The serial number is shown split into space-separated groups for easier reading.
        deviceIdText.setText(DeviceBindUtils.groupWithSpaces(device.getSn()));
        featureText.setText(device.getBroadcastId());

        // Show device name
        String deviceName = device.getName();
        // With a null name, the title, guide label, name text and header keep their layout
        // defaults.
        if (deviceName != null) {
            titleText.setText(deviceName);
            workText.setText(deviceName + " " + getString(R.string.device_work));
            deviceNameText.setText(deviceName);
            setHeader_Title(deviceName);
        }

        adapter = new DeviceSettingsAdapter(getSupportFragmentManager(), this);
        adapter.setDevice(device);
        itemList = new ArrayList<DeviceSettingsAdapter.MenuItem2>();

        // Requests an image sized to a 40dp square converted to pixels. Until it loads, the icon
        // chosen for this device type is shown.
        String url = TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dp2px(this, 40.0F), DensityUtils.dp2px(this, 40.0F));
        ImageUtils.displayWithPlaceholder2(url, deviceImage, DeviceBindUtils.getDeviceIcon(device));

        adapter.setItems(itemList);
        obviousListView.setAdapter(adapter);
        obviousListView.setEnabled(false);
        adapter.notifyDataSetChanged();

    }

    /**
     * Both callbacks close the loading dialog opened by confirmUnbind and finish the page. A
     * failure shows the message returned with the error code.
     */
    private void unbindDevice() {
        BleDeviceManager.getInstance().unbindDevice(UserManager.getInstance().getLoginUserId(), deviceId, new UnbindCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissLoading();
                ToastUtils.showMessageToast(getString(R.string.device_unbind_success));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissLoading();
                ToastUtils.showMessageToast(msg);
                finish();
            }
        });
    }

    /**
     * Shows the loading dialog first so that either unbind callback has a dialog to dismiss.
     */
    private void confirmUnbind() {
        DialogHelper.getInstance().showLoading(mContext, getString(R.string.device_unbinging), true);
        unbindDevice();
    }

    /**
     * Handles back, delete and operation-guide clicks. Other IDs fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.deviceDelete:
                if (device == null) {
                    return;
                } else {
                    // Records the delete-click event before the confirm dialog appears.
                    addEventReport("balance_delete_function_click");
                    ConfirmDialog dialog = ConfirmDialog.newInstance(String.format(getString(R.string.hint_device_delete_format), device.getName()));
                    dialog.setConfirmListener(() -> {
                                onDeleteConfirmed();
                            }
                    );
                    // Skips showing the fragment dialog once the activity is finishing or
                    // destroyed. A show that still throws is swallowed.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    try {
                        dialog.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                    }
                }
                break;
            // Opens the guide in a web page titled with the device name plus the guide label, and
            // records the help-click event.
            case R.id.deviceWork:
                if (device == null) {
                    return;
                } else {
                    String name = device.getName();
                    String title = name + " " + getString(R.string.device_work);
                    String url = DeviceBindUtils.getOperationGuideUrl(device);
                    startActivity(WebViewActivity.createIntent(mContext, title, url));
                    addEventReport("balance_help_function_click");
                }
                break;
            default:
                break;
        }
    }

    private void onDeleteConfirmed() {
        confirmUnbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Sync callback: it scans the logged-in user's devices for an ID equal to deviceId. A null or
     * empty list counts as not found, so the page closes, for example after the device was unbound
     * elsewhere.
     */
    @Override
    public void onRefresh() {
        // check if device exists in list
        List<Device> list = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        boolean found = false;
        if (list != null && list.size() > 0) {
            for (Device d : list) {
                if (d.getId().equals(deviceId)) {
                    found = true;
                    break;
                }
            }

        }
        if (!found) {
            finish();
        }

    }

    /**
     * Every upload type reaches only the default branch, so progress is ignored.
     */
    @Override
    public void onUploadProgress(int uploadType) {
        switch (uploadType) {
            default:
                break;
        }
    }
}
