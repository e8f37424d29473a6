/*
 * Connects a device over Bluetooth and then checks the server for newer firmware, opening the
 * update info screen when there is some. connectStep tracks the phase, 1 while waiting for the
 * connection and 2 once the firmware check has begun, and Retry repeats the phase that failed. The
 * connection is confirmed either by a CONNECT_STATE_ACTION broadcast for the device's MAC address
 * or, after 20 seconds, by polling the connection state. readFirmware cancels the pending timeout,
 * so only one of them starts the check. A result code of 1 from the update info screen runs the
 * whole sequence again; any other result closes this screen.
 */
package gz.calrovia.weidong.ui.activity.device.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class DeviceAlipayUpgradeActivity extends BaseActivity {

    private ImageView statusImage;
    private String deviceId;
    private Device device;
    private TextView infoText;
    private TextView tipsText;
    private View retryButton;
    /**
     * 0 until startConnect, 1 while connecting, 2 once readFirmware has run; the receiver and
     * retryConnect both branch on it.
     */
    private int connectStep;
    /**
     * Overwritten by every connection broadcast, whichever device it names.
     */
    private DeviceConnectState connectState;
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_device_update);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCenterView(R.layout.activity_device_alipay_connect);
        // initViews runs first because startConnect writes to infoText and posts its timeout on
        // it; the receiver is registered only after startConnect.
        initViews();
        deviceId = IntentArgs.getStringArg("deviceId", getIntent(), "");

        device = BleDeviceManager.getInstance().getDevice(deviceId);

        startConnect();
        registerConnectReceiver();
    }

    private void initViews() {
        statusImage = (ImageView) findViewById(R.id.image);
        tipsText = (TextView) findViewById(R.id.tvTips1);
        retryButton = findViewById(R.id.btnRetry);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BleDeviceManager.getInstance().isBleEnabled()) {
                    BleDeviceManager.getInstance().enableBluetooth();
                }
                retryConnect();
            }
        });
        infoText = (TextView) findViewById(R.id.tvInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Bluetooth was off, enabling is requested and the device is handed to the manager
        // again.
        if (!BleDeviceManager.getInstance().isBleEnabled()) {
            BleDeviceManager.getInstance().enableBluetooth();
            BleDeviceManager.getInstance().addMeasureDevice(device);
        }
    }

    private void startConnect()
    {
        BleDeviceManager.getInstance().addMeasureDevice(device);
        connectState = BleDeviceManager.getInstance().getConnectState(deviceId);
        connectStep=1;
        //如果设备已处于连接状态,则会收不到连接成功的广播消息.
        if(connectState==DeviceConnectState.CONNECTED_SUCCESS) {
            readFirmware();
        } else {
            showTip(getStringById(R.string.device_alipay_connecting));
            // The timeout is posted on infoText's handler and cleared by readFirmware; otherwise
            // it runs onConnectTimeout after 20 000 ms.
            infoText.postDelayed(connectTimeoutTask, 20 * 1000);
        }
    }

    private void onConnectTimeout()
    {
        connectState = BleDeviceManager.getInstance().getConnectState(deviceId);
        // A connection that succeeded without a matching broadcast is still picked up here;
        // otherwise the error tip and Retry are shown and the step stays 1.
        if(connectState==DeviceConnectState.CONNECTED_SUCCESS)
        {
            readFirmware();
        }
        else
        {
            showTip(getStringById(R.string.device_alipay_connect_err));
            retryButton.setVisibility(View.VISIBLE);
        }
    }



    private Runnable connectTimeoutTask=new Runnable()
    {
        @Override
        public void run() {
            onConnectTimeout();
        }
    };

    private void retryConnect()
    {
        retryButton.setVisibility(View.GONE);
        // Example: a timeout while connecting leaves step 1, so Retry adds the device again and
        // restarts the 20-second wait; a failed firmware check leaves step 2, so Retry only
        // repeats the check.
        if(connectStep==1)
        {
            BleDeviceManager.getInstance().addMeasureDevice(device);
            showTip(getStringById(R.string.device_alipay_connecting));
            infoText.postDelayed(connectTimeoutTask, 20 * 1000);
        }
        else
        {
            readFirmware();
        }
    }

    private void readFirmware()
    {
        retryButton.setVisibility(View.GONE);
        // Removing the pending timeout stops it from firing later and starting a second check, and
        // step 2 makes later connect broadcasts be ignored.
        infoText.removeCallbacks(connectTimeoutTask);
        connectStep=2;
        showTip(getStringById(R.string.device_alipay_read_firmware));
        // The check itself runs 500 ms later on infoText's handler.
        infoText.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleDeviceManager.getInstance().checkFirmware(deviceId, new FirmwareCheckCallback() {
                    @Override
                    public void onSuccess(FirmwareInfo firmwareInfo) {
                        checkUpdate(firmwareInfo);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Other failure codes keep the screen open with the network error image,
                        // the callback's message and Retry.
                        if (10008 == code) {// 没有升级
                            ToastUtils.showOtaCommonToast();
                            finish();
                        } else {
                            tipsText.setText(getStringById(R.string.device_alipay_net_err));
                            statusImage.setImageResource(R.mipmap.device_network_error);
                            showTip(message);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 500);
    }

    private void checkUpdate(FirmwareInfo info) {
        // The result is saved under deviceId, as the details screen does after its own check. A
        // null info is saved too and then nothing else happens, leaving the screen open.
        FileUtils.saveObject(mContext, deviceId, info);
        if (info != null) {
            boolean ret = DeviceMelodyActivity.compareVersions(info.getSoftwareVersion(), device.getSoftwareVersion()) > 0;
            if (ret) {
                // Request code 100 is not checked in onActivityResult; only the result code
                // decides what follows.
                startActivityForResult(ShowDeviceUpdateInfoActivity.newIntent(mContext, info, device), 100);
            } else {
                finish();
                ToastUtils.showOtaCommonToast();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1)
        {
            startConnect();
        }
        else {
            finish();
        }

    }

    private void showTip(String msg) {
        infoText.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped because registration may have failed, in which case
        // unregisterReceiver throws.
        try {
            unregisterReceiver(connectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BleDeviceManager.getInstance().removeMeasureDevice(device);
    }

    private void registerConnectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceActionConst.CONNECT_STATE_ACTION);
        try {
            registerReceiver(connectReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver connectReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(TextUtils.isEmpty(action))
                return;
            if(DeviceActionConst.CONNECT_STATE_ACTION.equals(action)) {
                connectState=(DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                String deviceMac = intent.getStringExtra("DEVICE_MAC");

                // Only broadcasts whose MAC matches the device's, ignoring case, count, and a
                // success starts the check only while still at step 1.
                if(!TextUtils.isEmpty(deviceMac)
                        &&deviceMac.equalsIgnoreCase(device.getMac())
                ){
                    if(connectState==DeviceConnectState.CONNECTED_SUCCESS ){
                        if(connectStep == 1) {
                            readFirmware();
                        }
                    }
                }
            }
        }
    };
}
