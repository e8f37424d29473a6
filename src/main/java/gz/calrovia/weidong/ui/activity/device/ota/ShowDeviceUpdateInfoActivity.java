/*
 * Shows a firmware's version and notes for a device, both passed as parcelable extras by
 * createIntent, which newIntent only calls. The Update button starts StartUpdateActivity with the
 * same device and firmware and finishes this screen, so the upgrade screen takes its place in the
 * back stack. The forward-result flag makes the upgrade screen's result reach whoever started this
 * screen for a result.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;

/**
 * What a new firmware brings (version and notes); "Update" starts the upgrade, whose result goes
 * back to this screen's caller.
 */
public class ShowDeviceUpdateInfoActivity extends BaseCompatActivity {
    private static final String EXTRA_DEVICE = "extra_device";
    private static final String EXTRA_FIRMWARE = "extra_firmware";

    public static Intent createIntent(Context context, FirmwareInfo firmwareInfo, Device device) {
        // The cast picks the Parcelable overload of putExtra, matching the getParcelableExtra read
        // in onCreate.
        return new Intent(context, ShowDeviceUpdateInfoActivity.class).putExtra(EXTRA_DEVICE, device)
                .putExtra(EXTRA_FIRMWARE, (Parcelable) firmwareInfo);
    }

    public static Intent newIntent(Context context, FirmwareInfo firmwareInfo, Device device) {
        return createIntent(context, firmwareInfo, device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Device device = getIntent().getParcelableExtra(EXTRA_DEVICE);
        // firmwareInfo must be present: it is dereferenced just below to fill the texts.
        final FirmwareInfo firmwareInfo = getIntent().getParcelableExtra(EXTRA_FIRMWARE);
        setContentView(R.layout.activity_show_device_update_info);
        ((TextView) findViewById(R.id.update_version)).setText(getString(R.string.device_update_version, firmwareInfo.getSoftwareVersion()));
        ((TextView) findViewById(R.id.update_describe)).setText(firmwareInfo.getDescribe());
        findViewById(R.id.update_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = StartUpdateActivity.createIntent(ShowDeviceUpdateInfoActivity.this, device, firmwareInfo);
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the new
                // one; it works with startActivity, not startActivityForResult.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // Finishing here means leaving the upgrade screen goes back past this one.
                finish();
            }
        });
    }
}
