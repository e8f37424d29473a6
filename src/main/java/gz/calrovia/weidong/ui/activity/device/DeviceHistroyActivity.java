/*
 * Shows the logged-in user's history of devices and lets the user pick one to bind. onCreate sets
 * the layout and attaches an adapter to an empty list. loadHistory then shows a loading dialog and
 * asks BleDeviceManager for the history asynchronously. Its callback fills that shared list, or
 * shows the empty or network-error view. Tapping a row stores the device and opens a confirmation
 * dialog whose submit hands it to DeviceBindUtils.onDeviceBound. An OK result from any activity
 * started here is passed back to the caller and closes this page.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrovia.component.devicemanager.callback.DeviceListCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.helper.DeviceActivityHelper;
import gz.calrovia.weidong.ui.adapter.DeviceHistoryAdapter;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 *
 */
public class DeviceHistroyActivity extends BaseActivity implements View.OnClickListener {
    private ListView deviceListView;
    /**
     * The adapter draws from this same list instance, so rows appended here show up after
     * notifyDataSetChanged without resetting the adapter.
     */
    private List<Device> deviceList;
    private DeviceHistoryAdapter historyAdapter;
    /**
     * Holds the tapped row until the confirmation dialog's submit button reads it.
     */
    private Device selectedDevice;


    @Override
    protected void setPageId() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_histroy);
        initListView();
        initAdapter();
        DeviceActivityHelper.setState(1);
    }


    private void initListView() {
        deviceListView = (ListView) findViewById(R.id.deviceHistoryListView);
    }

    private void initAdapter() {
        deviceList = new ArrayList<>();
        historyAdapter = new DeviceHistoryAdapter(this, deviceList);
        historyAdapter.setItems(deviceList);
        deviceListView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        // The fetch starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged redraws a list view that is already bound.
        loadHistory();
    }


    private void loadHistory() {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        DialogHelper.getInstance().showLoading(mContext);
        manager.getHistoryDevices(UserManager.getInstance().getLoginUserId(), new DeviceListCallback() {
            @Override
            public void onDevicesLoaded(List<Device> devices) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // A null result adds nothing. A null or empty result both fall through to the
                // empty view below.
                if (null != devices) {
                    deviceList.addAll(devices);
                    historyAdapter.notifyDataSetChanged();
                }
                if (devices == null || devices.size() == 0) {
                    showEmptyView(getString(R.string.device_no_bind_history));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // The network-error view's reload hook, onNetworkErrorReload, calls loadHistory
                // again.
                showNetworkErrorView();
                ToastUtils.showGroupTipsSafely(DeviceHistroyActivity.this,msg);

            }
        });
        // The listener is set again on every loadHistory call, and each call replaces the previous
        // one.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDevice = deviceList.get(position);
                // The bind-limit check runs for every tapped device. Because && short-circuits,
                // the tap is dropped only when that check returns true and the device is a
                // pedometer. A non-pedometer at the limit still reaches the dialog.
                if (DeviceBindUtils.showBindLimitIfReached(DeviceHistroyActivity.this, selectedDevice)
                        && selectedDevice.isPedometer()) {
                    return;
                }

                DialogHelper.getInstance().showSimpleDialog(mContext
                        , getResources().getString(R.string.device_bind_sure) + selectedDevice.getName(), getResources().getString(R.string.common_cancel)
                        , getResources().getString(R.string.common_submit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialogs are reset before the null check, so they close even when no
                        // device is selected.
                        DialogHelper.getInstance().resetDialogs();
                        if (null == selectedDevice) {
                            return;
                        }
                        DeviceBindUtils.onDeviceBound(DeviceHistroyActivity.this, selectedDevice);
                    }
                });
            }
        });
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);
        loadHistory();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_histroy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here. RESULT_OK is forwarded and the page finishes, while any
        // other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
