/*
 * Binds a scanned device to the logged-in user and walks the user through the result with three
 * fragments. initDevice reads the Device passed by startForResult and runs checkBluetooth. With
 * Bluetooth on, showSuccessFragment shows the pairing fragment, sets connectState and posts a
 * message whose handler calls bindDevice with the device's QR code. A successful bind applies
 * default settings and syncs device info; once the data-authorization helper approves, it shows
 * the success fragment and sets deviceBound, while a failure shows the failure fragment and a help
 * link. A Bluetooth-state receiver, registered in onCreate and removed in onDestroy, reruns
 * checkBluetooth whenever Bluetooth turns on before binding completes.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.dataauth.callback.DeviceAuthListener;
import gz.calrovia.weidong.logic.sleep.alarm.AlarmClockHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DevicePairingFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSuccessFragment;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.List;

/**
 * 设备绑定页面（添加设备） *
 */
public class DeviceConnectActivity extends BaseActivity {

    /**
     * Active pedometer id, read once in initDevice before any bind callback runs and handed to the
     * success fragment.
     */
    private String clientId;
    private Device device;
    /**
     * Only written by showSuccessFragment, right before the handler message that reads it.
     */
    private DeviceConnectState connectState;
    private BleDeviceManager deviceManager;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * QR code of the passed device; bindDevice identifies the device by it.
     */
    private String qrCode;
    /**
     * Set when the success fragment is shown; it stops the Bluetooth receiver from starting
     * further bind attempts.
     */
    private boolean deviceBound;

    /**
     * Callers get request code 2; the result is RESULT_OK when the user closes the page or a child
     * screen reports RESULT_OK.
     */
    public static void startForResult(Activity context, Device device) {
        Intent intent = new Intent(context, DeviceConnectActivity.class);
        intent.putExtra("DEVICE", device);
        context.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_connect);
        // Translucent navigation is applied only from Android 4.4 (API 19), the level where the
        // flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // initDevice can already start a bind, when Bluetooth is on, before the receiver is
        // registered.
        initDevice();
        registerBluetoothReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the dialog reappears each time the user comes back with
        // location services still off; confirming dismisses it and opens the location settings.
        if (!SystemUtil.isLocationEnabled(CalroviaApplication.getInstance())) {
            DialogHelper.getInstance().showDialog(new DialogConfig.Builder(mContext)
                    .setTitle(getStringById(R.string.permissions_location_title))
                    .setContent((CharSequence) getStringById(R.string.permissions_location_open))
                    .setCancelText(getStringById(R.string.permissions_cancel)).setConfirmText(getStringById(R.string
                            .permissions_setting))
                    .setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismissDialog();
                            SystemUtil.openLocationSettings(DeviceConnectActivity.this.mContext);
                        }
                    }).build());
        }
    }

    private void initDevice() {
        deviceManager = BleDeviceManager.getInstance();
        // Requires the "DEVICE" parcelable set by startForResult; qrCode and every fragment depend
        // on it.
        device = (Device) getIntent().getParcelableExtra("DEVICE");
        qrCode = device.getQrcode();

        checkBluetooth();
        clientId = DeviceBindUtils.getActivePedometerId();
    }

    /**
     * Three outcomes. Bluetooth on starts pairing. Bluetooth off and not turning on shows a toast
     * and the failure fragment. Bluetooth turning on shows nothing and waits for the receiver's
     * STATE_ON broadcast to call this method again.
     */
    public void checkBluetooth() {

        //如果没有打开蓝牙
        if (!deviceManager.isBleEnabled()) {
            if (!BleDeviceManager.getInstance().isBluetoothTurningOn()) {
                ToastUtils.showContextToast(this, getString(R.string.device_ble_not_open));
                showConnectingFragment();
            }
        } else {
            showSuccessFragment();
        }

    }

    private void showConnectingFragment() {
        // Shows DeviceFailFragment, used both when Bluetooth is off and when binding fails.
        switchFragment(DeviceFailFragment.newInstance(device
                .getShadowImgUrl(), device));
    }

    @Override
    protected void initHeader() {
        // The close button reports RESULT_OK to the caller before finishing.
        setHeader_LeftImage(R.mipmap.icn_close);
        setHeader_Title(R.string.bind_per);
        setHeader_LeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void showSuccessFragment() {
        switchFragment(DevicePairingFragment
                .newInstance(device.getShadowImgUrl(), device.getName()));


        // connectState must be set before the message is sent, because the handler branches on it.
        // sendEmptyMessage queues the bind on the main thread rather than calling it inline, and
        // the message number is not inspected.
        connectState = DeviceConnectState.CONNECTED_SUCCESS;
        connectHandler.sendEmptyMessage(1);
    }

    /**
     * 注册广播监听蓝牙开关状态，蓝牙打开后重新检查
     */
    private void registerBluetoothReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Ignores a broadcast that carries no action.
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    // Only STATE_ON counts. Until the device is bound, each one runs checkBluetooth
                    // again and so starts another bind attempt.
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            if (!deviceBound) {
                                checkBluetooth();
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        };

        registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onDestroy() {
        // The data-authorization helper used during binding is released first, then the receiver
        // registered in onCreate is unregistered.
        LogicServices.getInstance().getDataAuthHelper()
                .release();
        super.onDestroy();
        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any child screen returning RESULT_OK, whatever its request code, closes this page and
        // passes RESULT_OK on.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 切换页面
     *
     * @param fragment
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        // commitAllowingStateLoss lets switches requested from asynchronous bind callbacks go
        // through even after the activity state has been saved, where commit() would throw an
        // IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @SuppressLint("HandlerLeak")
    private Handler connectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                BleDeviceManager.getInstance().bindDevice(UserManager.getInstance().getLoginUserId(), qrCode,
                        new DeviceCallbackAdapter() {
                    @Override
                    public void onDeviceUsersLoaded(Device device, List<DeviceUser> deviceUsers) {
                        // A null device from the callback leaves the pairing fragment on screen.
                        if (device == null) {
                            return;
                        }

                        SaleType saleType = device.getSaleType();
                        // For these three sale types the call reminder is turned on by default;
                        // its callback is empty, so a failure here does not affect the bind flow.
                        if (SaleType.MamboCall == saleType
                                || SaleType.MamboHR == saleType
                                || SaleType.MamboWatch == saleType) {
                            //智能手表默认打开电话开关
                            deviceManager.setCallRemind(device.getId(), true, new DeviceSettingCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(int i, String s) {

                                }
                            });
                        }
                        // A pedometer device becomes the saved pedometer and receives the default
                        // alarm clock.
                        if (device.isPedometer()) {
                            PreferenceUtils.savePedometerId(device.getId());
                            AlarmClockHelper.addDefaultAlarmClock(device.getId());
                        }
                        //同步设备信息
                        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                        addEventReport("device_bingdingsuccess_page");
                        // The success fragment appears only after the data-authorization helper
                        // calls onDeviceAuthorized; until then the pairing fragment stays.
                        LogicServices.getInstance().getDataAuthHelper()
                                .checkAuth(DeviceConnectActivity.this, device, new DeviceAuthListener() {
                                    @Override
                                    public void onDeviceAuthorized(final Device device) {
                                        showDeviceFragment(device);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Shows the bind's error text, offers the help page in the header and
                        // switches to the failure fragment; deviceBound stays false, so a later
                        // Bluetooth-on broadcast retries.
                        ToastUtils.showToast(msg);
                        setHelpHeader();
                        showConnectingFragment();
                    }
                });
            } else {
                ToastUtils.showToast(getString(R.string.device_connectting_fail));
                setHelpHeader();
                showConnectingFragment();
            }
        }
    };

    private void showDeviceFragment(Device device) {
        // Set before switching, so the receiver never starts a new bind once the success page is
        // up.
        deviceBound = true;
        switchFragment(DeviceSuccessFragment.newInstanceForLastDevice(
                device.getShadowImgUrl(), device, clientId));
    }


    private void setHelpHeader() {
        // Adds a header link to DeviceConnectHelpActivity; both failure paths in the handler call
        // this.
        setHeader_RightText(getString(R.string.device_help));
        setHeader_RightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceConnectActivity.this, DeviceConnectHelpActivity.class));
            }
        });
    }

}
