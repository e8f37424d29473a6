/*
 * Lists the logged-in user's devices, each paired with its connection state read at load time. The
 * list is rebuilt in onResume and after a device is switched on, so it reflects changes made on
 * the detail page. A row tap opens that device's detail page through DeviceBindUtils. The row's
 * child button takes one of two paths: a device with battery status that is not enabled is made
 * the active device, and any other device is marked selected and a reconnect is requested from
 * BleDeviceManager.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.DeviceItem;
import gz.calrovia.weidong.ui.activity.adapter.DeviceStatusListAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DeviceBindUtils;

/**
 * The user's bound devices with their connection and battery state. A device opens its own page;
 * its retry button reconnects it, or switches it on when it is not enabled.
 */
public class DeviceStatusListActivity extends BaseActivity {

    private DeviceStatusListAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, DeviceStatusListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_status_list);
        setHeader_Title(R.string.device_my_devices);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceStatusListAdapter();
        // Binding the adapter to the RecyclerView is what lets it deliver the item and child click
        // callbacks set below.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                startActivity(DeviceBindUtils.createDetailIntent(DeviceStatusListActivity.this, adapter.getItem(position).getDevice()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                DeviceItem item = adapter.getItem(position);
                // Only a device that both has battery status and is not enabled takes the
                // activation path. Every other case, including an enabled device, goes to
                // reconnect.
                if (item.hasBatteryStatus() && !item.isEnabled()) {
                    BleDeviceManager.getInstance().setActiveDevice(item.getDeviceId(), new DeviceSettingCallback() {
                        @Override
                        public void onSuccess() {
                            // The list is reloaded on the UI thread because loadDevices changes
                            // the adapter's data and views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadDevices();
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }
                    });
                } else {
                    // Marks the item in the adapter before reconnecting. reconnectDevice takes no
                    // device argument.
                    adapter.setSelectedDevice(item);
                    BleDeviceManager.getInstance().reconnectDevice();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume also picks up changes made on the detail page opened from this
        // list.
        loadDevices();
    }

    private void loadDevices() {
        List<DeviceItem> items = new ArrayList<>();
        List<Device> devices = BleDeviceManager.getInstance().getDevices(CalroviaApplication.getLoginUserId2());
        // A null device list gives an empty list rather than an error.
        if (devices != null) {
            for (Device device : devices) {
                // The connection state is read once per device here. Later changes show only on
                // the next load.
                items.add(new DeviceItem(device, BleDeviceManager.getInstance().getConnectState(device.getId())));
            }
        }
        adapter.setNewData(items);
        // The data is set first and then sorted and refreshed, so the order is rebuilt on every
        // load.
        adapter.sortAndRefresh();
    }
}
