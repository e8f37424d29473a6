package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.DeviceEntry;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备: the user's bound devices with the connect state of each.
 */
public class DeviceStatusListActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, DeviceStatusListActivity.class);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_status_list);
        List<DeviceEntry> entries = new ArrayList<>();
        BleDeviceManager manager = BleDeviceManager.getInstance();
        for (Device device : manager.getDevices(CalroviaApplication.getLoginUserId2())) {
            DeviceEntry entry = new DeviceEntry();
            entry.setDevice(device);
            entry.setConnectState(manager.getConnectState(device.getId()));
            entries.add(entry);
        }
        ((ListView) findViewById(R.id.lv_device_status)).setAdapter(new DeviceListAdapter(this, entries));
    }
}
