/*
 * Asks the user whether the resolved device becomes the data source or the device in lastDeviceId
 * is kept. initData resolves the device from the "deviceId" extra or, without it, from the
 * logged-in user's active device. showDeviceInfo then shows its image and name or, if there is no
 * device, leaves for DeviceBindingChooseActivity. Confirming opens DeviceMamboActivity for the
 * resolved device; keeping the old one first makes lastDeviceId active through the device manager
 * and opens DeviceMamboActivity only on success. The header's left image is hidden and the back
 * key is swallowed, so the page is left only through these actions.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 选择数据源
 */
public class DeviceDataSourceChooseActivity extends BaseActivity implements OnClickListener {
    private ImageView deviceIcon;
    private Button confirmButton;
    private TextView dataSourceText;
    private Device device;
    private String deviceId;
    private Button oldDeviceBindButton;
    /**
     * Id of the device to keep, passed by createIntent; when it is empty, keeping is not possible
     * and only a failure toast is shown.
     */
    private String lastDeviceId = "";


    @Override
    protected void initHeader() {
        hideHeader_leftImage();
        setHeader_Title(R.string.device_choose_data_source);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_data_source_choose);
        // Order matters: showDeviceInfo needs the device from initData and the views from
        // initViews.
        initData();
        initViews();
        showDeviceInfo();
    }

    /**
     * Only the last device id is put in the intent, so the page falls back to the active device
     * unless a caller adds "deviceId" itself.
     */
    public static Intent createIntent(Context context, String lastDeviceId) {
        Intent intent = new Intent(context, DeviceDataSourceChooseActivity.class);
        intent.putExtra("LAST_DEVICEID_FLAG", lastDeviceId);
        return intent;
    }

    private void initData() {
        // mContext is set here because showDeviceInfo uses it right after.
        mContext = this;
        deviceId = IntentArgs.getString("deviceId", getIntent(), "");
        lastDeviceId = IntentArgs.getString("LAST_DEVICEID_FLAG", getIntent(), "");
        // TextUtils.isEmpty treats null and "" alike; the id is then taken from the active device
        // when there is one.
        if (TextUtils.isEmpty(deviceId)) {
            device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
            if (device != null)
                deviceId = device.getId();
        } else {
            device = BleDeviceManager.getInstance().getDevice(deviceId);
        }
    }


    private void initViews() {
        deviceIcon = (ImageView) findViewById(R.id.ivDeviceIcon);
        dataSourceText = (TextView) findViewById(R.id.tvDataSource);
        confirmButton = (Button) findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);

        oldDeviceBindButton = (Button) findViewById(R.id.tvOldDeviceBind);
        oldDeviceBindButton.setOnClickListener(this);

    }

    private void showDeviceInfo() {
        // With no device, the page closes and the binding-choice screen opens instead.
        if (device == null) {
            finish();
            startActivity(DeviceBindingChooseActivity.createIntent(mContext));
            return;
        }
        ImageUtils.displayRoundedDefault(device.getDefaultImgUrl(), deviceIcon);
        dataSourceText.setText(String.format(getString(R.string.device_choose_data_source_text), device.getName()));
    }

    private void bindOldDevice() {
        if (TextUtils.isEmpty(lastDeviceId)) {
            ToastUtils.showToast(getString(R.string.device_setting_fail));
            return;
        } else {
            // The loading dialog is dismissed in both callbacks.
            DialogHelper.getInstance().showLoading((Context) this);
            BleDeviceManager.getInstance().setActiveDevice(lastDeviceId, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    DialogHelper.getInstance().dismissLoading();
                    Intent intent = new Intent(DeviceDataSourceChooseActivity.this, DeviceMamboActivity.class);
                    // Passes deviceId, the id resolved in initData, not lastDeviceId.
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    DialogHelper.getInstance().dismissLoading();
                    ToastUtils.showToast(getString(R.string.device_setting_fail));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming leaves the active device as it is, opens the resolved device's page and
            // closes this one.
            case R.id.btnOK:
                addEventReport("datasources_confirm_click");
                Intent intent = new Intent(this, DeviceMamboActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                finish();
                break;
            case R.id.tvOldDeviceBind:
                bindOldDevice();
                // The event is reported right after the request starts, whatever its outcome.
                addEventReport("datasources_retain_click");
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key keeps the user on this page until a choice is made.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setPageId() {
    }
}
