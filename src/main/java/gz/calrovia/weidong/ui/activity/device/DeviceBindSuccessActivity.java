/*
 * Binds a device whose details arrive in the intent, showing progress and outcome as fragments in
 * one container. loadDevice reads the device and its QR code. bindDevice shows the pairing
 * fragment and asks the device manager to bind the logged-in user by that code. When the device's
 * users load, step data is refreshed and data authorisation is checked; an authorised device
 * brings up the success fragment. A failure shows a toast and the fail fragment, and a RESULT_OK
 * from a screen started here is passed back to the caller.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.dataauth.callback.DeviceAuthListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DevicePairingFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSuccessFragment;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class DeviceBindSuccessActivity extends BaseActivity {

    private Device device;
    private String qrCode;
    private String deviceId;
    /**
     * Set in onDestroy so bind callbacks that arrive afterwards start no fragment transactions.
     */
    private boolean destroyed;

    /**
     * Request code 2 is the code the caller receives this screen's result under.
     */
    public static void start(Activity activity, Device device) {
        Intent intent = new Intent(activity, DeviceBindSuccessActivity.class);
        intent.putExtra("DEVICE", device);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.icn_close);
        setHeader_Title(R.string.bind_scale);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDarkIcon(false);
        setCenterView(R.layout.activity_device_connect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        loadDevice();
    }


    @Override
    protected void onDestroy() {
        destroyed = true;
        // Releases the shared auth helper that checkAuth uses in bindDevice.
        LogicServices.getInstance().getDataAuthHelper().release();
        super.onDestroy();
    }

    private void loadDevice() {
        device = (Device) IntentArgs.getExtra("DEVICE", getIntent());
        qrCode = device.getQrcode();
        deviceId = device.getId();
        bindDevice();

    }

    private void bindDevice() {
        Fragment fragment = DevicePairingFragment.newInstance(device.getShadowImgUrl(), device.getName());
        showFragment(fragment);
        // Without a QR code no bind request is made and the pairing fragment stays on screen.
        if (qrCode == null) return;
        long userId = UserManager.getInstance().getLoginUserId();
        BleDeviceManager.getInstance().bindDevice(userId, qrCode, new DeviceCallbackAdapter() {
            @Override
            public void onDeviceUsersLoaded(final Device device, List<DeviceUser> deviceUsers) {

                DeviceBindSuccessActivity.this.addEventReport("device_bingdingsuccess_page");

                // Both step-manager calls are made with null arguments, before the auth check
                // starts.
                LogicServices.getInstance().getStepManager().setCacheEquivalentStep(null);

                LogicServices.getInstance().getStepManager().syncLatestPedometerRecordsHourly(null);

                LogicServices.getInstance().getDataAuthHelper().checkAuth(DeviceBindSuccessActivity.this, device, new DeviceAuthListener() {
                    @Override
                    public void onDeviceAuthorized(Device newDevice) {
                        showDeviceDetail(newDevice);
                    }
                });


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showTextToast(msg);

                // Uses the device from the intent, since the failure callback carries none.
                Fragment fragment = DeviceFailFragment.newInstance(DeviceBindSuccessActivity.this.device.getShadowImgUrl(), DeviceBindSuccessActivity.this.device);
                showFragment(fragment);
            }
        });
    }

    private void showFragment(Fragment fragment) {
        if (destroyed) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        // Allowing state loss lets a late callback still swap the fragment after the activity's
        // state was saved. The destroyed check above covers callbacks that arrive after
        // destruction.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A RESULT_OK from a started screen closes this one with the same
        // result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showDeviceDetail(Device device) {
        Fragment fragment = DeviceSuccessFragment.newInstanceForDevice(device.getShadowImgUrl(), device);
        showFragment(fragment);
    }
}
