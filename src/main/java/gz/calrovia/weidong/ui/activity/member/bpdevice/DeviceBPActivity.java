/*
 * Device page for a bound blood pressure device. It looks the device up by id in BleDeviceManager
 * and shows its name as the header and its name and serial number in the body, and it offers an
 * unbind button. Unbinding runs for the logged-in user id behind a loading dialog: success shows a
 * toast and closes the page, failure shows the message and keeps the page open.
 */
package gz.calrovia.weidong.ui.activity.member.bpdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * The blood pressure monitor's page: its name and serial number, and unbinding it.
 */
public class DeviceBPActivity extends BaseActivity implements View.OnClickListener {

    private String deviceId;

    public static Intent createIntent(Context context, String deviceId, int mode) {
        // Adds a mode extra on top of the intent from the two-argument overload.
        return createIntent(context, deviceId).putExtra("mode", mode);
    }

    public static Intent createIntent(Context context, String deviceId) {
        return new Intent(context, DeviceBPActivity.class).putExtra("deviceId", deviceId);
    }

    public static Intent newIntent(Context context, String deviceId) {
        // Same intent as createIntent(context, deviceId); the bind and multi-user screens use this
        // name.
        return createIntent(context, deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_bp);
        deviceId = getIntent().getStringExtra("deviceId");
        // Null when the id is unknown here. The header and text views then keep their layout
        // defaults.
        Device device = BleDeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            setHeader_Title(device.getName());
            ((TextView) findViewById(R.id.tv_device_name)).setText(device.getName());
            ((TextView) findViewById(R.id.tv_device_sn)).setText(device.getSn());
        }
        findViewById(R.id.btn_unbind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unbind) {
            DialogHelper.getInstance().showLoading(mContext, getString(R.string.device_unbinging), true);
            BleDeviceManager.getInstance().unbindDevice(UserManager.getInstance().getLoginUserId(), deviceId, new UnbindCallback() {
                @Override
                public void onSuccess() {
                    // The loading dialog is closed on both outcomes before any toast.
                    DialogHelper.getInstance().dismissLoading();
                    ToastUtils.showMessageToast(getString(R.string.device_unbind_success));
                    // Closes the page once the device is unbound.
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    DialogHelper.getInstance().dismissLoading();
                    ToastUtils.showMessageToast(msg);
                }
            });
        }
    }
}
