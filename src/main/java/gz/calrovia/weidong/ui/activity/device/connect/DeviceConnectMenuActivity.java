/*
 * Shows the add-device menu and routes each tap. Find opens FindDeviceActivity directly. The four
 * device-kind entries open DeviceTypeListActivity with a "fromtype" number that tells it which
 * kind was chosen.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;

/**
 * "Add device": the kind of device to add (bracelet, scale, BP monitor, other brands), each
 * opening DeviceTypeListActivity with its "fromtype", or the search for a nearby device.
 */
public class DeviceConnectMenuActivity extends BaseCompatActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceConnectMenuActivity.class);
    }

    public static Intent newIntent(Context context) {
        // Same intent as createIntent, so either name can be used.
        return createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_menu);
        findViewById(R.id.menu_bracelet).setOnClickListener(this);
        findViewById(R.id.menu_scale).setOnClickListener(this);
        findViewById(R.id.menu_bp).setOnClickListener(this);
        findViewById(R.id.menu_other).setOnClickListener(this);
        findViewById(R.id.menu_find).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_find) {
            startActivity(new Intent(this, FindDeviceActivity.class));
            return;
        }
        // menu_bracelet maps to 1, menu_scale to 2 and menu_bp to 3. Any other id maps to 4, which
        // among the registered views is only menu_other, since menu_find has already returned.
        int fromType = id == R.id.menu_bracelet ? 1 : id == R.id.menu_scale ? 2 : id == R.id.menu_bp ? 3 : 4;
        startActivity(DeviceTypeListActivity.newIntent(this).putExtra("fromtype", fromType));
    }
}
