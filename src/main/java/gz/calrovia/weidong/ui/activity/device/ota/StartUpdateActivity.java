/*
 * A subclass of TestStartUpdateActivity that adds no behavior of its own. Its factory builds the
 * parent's intent and points it at this class, so the extras the parent sets are kept and read by
 * the parent's inherited code.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.test.ui.activity.TestStartUpdateActivity;

/**
 * The firmware upgrade screen the device pages open; the flow is TestStartUpdateActivity's.
 */
public class StartUpdateActivity extends TestStartUpdateActivity {

    public static Intent createIntent(Context context, Device device, FirmwareInfo firmwareInfo) {
        // setClass changes only the target component; the extras put by newIntent stay.
        return TestStartUpdateActivity.newIntent(context, device, firmwareInfo).setClass(context, StartUpdateActivity.class);
    }

    public static Intent newIntent(Context context, Device device, FirmwareInfo firmwareInfo) {
        return createIntent(context, device, firmwareInfo);
    }
}
