package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DeviceBindUtils;

/**
 * The user's bound devices with their connection state; a device opens its own page.
 */
public class DeviceStatusListActivity extends BaseActivity {

    private final List<Device> devices = new ArrayList<>();
    private ArrayAdapter<Device> adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, DeviceStatusListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_status_list);
        setHeader_Title(R.string.device_my_devices);
        ListView listView = (ListView) findViewById(R.id.lv_devices);
        adapter = new ArrayAdapter<Device>(this, android.R.layout.simple_list_item_2, android.R.id.text1, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Device device = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        BleDeviceManager.getInstance().isConnected(device)
                                ? R.string.device_connect_success : R.string.device_not_connect);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(DeviceBindUtils.createDetailIntent(DeviceStatusListActivity.this, devices.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        devices.clear();
        List<Device> bound = BleDeviceManager.getInstance().getDevices(CalroviaApplication.getLoginUserId2());
        if (bound != null) {
            devices.addAll(bound);
        }
        adapter.notifyDataSetChanged();
    }
}
