/*
 * Debug screen for the active BLE device of the logged-in user. onCreate registers a notification
 * channel on Android O and later, sets the layout, looks up the device once, and installs push
 * callbacks on the DeviceSyncCentre singleton that append sleep and sport summaries to resultText.
 * Methods taking a View drive single actions: sending weather built from the input fields,
 * requesting records by command byte, posting a test notification, opening the PPG web page, or
 * pushing a fixed screen-content list. Methods that talk to the device first check for a null
 * device. onDestroy clears both push callbacks from the singleton.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.WeatherFuture;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DebugA6Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; null when the user has no active device, and not refreshed afterwards.
     */
    Device device;
    TextView resultText;
    EditText minTemperatureInput, maxTemperatureInput, aqiInput, pm25Input;
    /**
     * Assigned in onCreate before the channel is created, and used later by notifyTest to post.
     */
    private NotificationManager notificationManager;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("DebugA6");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //兼容8.0 通知的重要程度：默认不重要也不会弹出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id channelId1 must match the one passed to NotificationCompat.Builder in
            // notifyTest. On O and later a notification is posted to a channel by id, so the two
            // strings must stay in step.
            NotificationChannel notificationChannel = new NotificationChannel("channelId1", "渠道名称1", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("渠道描述1");//渠道的描述信息  非必须
            notificationChannel.enableLights(true);//是否允许呼吸灯闪烁 非必须
            notificationChannel.enableVibration(true);//是否允许震动 非必须
            // This local shadows the field of the same name; both come from the same system
            // service.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);//创建通知渠道


        }


        setCenterView(R.layout.activity_debug_a6_sleep);
        // Looked up by login user id; every device call below goes through this device's id.
        device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());

        resultText = (TextView) findViewById(R.id.tv_result);
        // Callbacks on the singleton outlive this screen unless cleared, which onDestroy does.
        // Each push is posted to the main thread and appended after the existing text, so results
        // accumulate.
        DeviceSyncCentre.getInstance().setOnGetA6SleepPushDataCallback(new DeviceSyncCentre.OnGetA6SleepPushDataCallback() {
            @Override
            public void onGetA6SleepPushData(final LSHSportRec.LSHSleepData sleepData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultText.setText(resultText.getText().toString() + "\n睡眠总结\n" + sleepData.toString());
                    }
                });
            }
        });
        DeviceSyncCentre.getInstance().setOnGetA6SportPushDataCallback(new DeviceSyncCentre.OnGetA6SportPushDataCallback() {
            @Override
            public void onGetA6SportPushData(final LSHSportRec.LSHSportTotalData sportData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultText.setText(resultText.getText().toString() + "\n运动总结\n" + sportData.toString());
                    }
                });
            }
        });
        minTemperatureInput = (EditText) findViewById(R.id.min_d);
        maxTemperatureInput = (EditText) findViewById(R.id.max_d);
        aqiInput = (EditText) findViewById(R.id.et_aqi);
        pm25Input = (EditText) findViewById(R.id.et_pm25);
    }


    /**
     * Starts at -1 so the first setWeather sends state 0.
     */
    private int weatherStateIndex = -1;

    public void setWeather(View view) {
        //设置天气
        if (device == null) {
            return;
        }
        WeatherData weatherData = new WeatherData();
        weatherData.setCity("");
        weatherData.setUpdateTime(System.currentTimeMillis());
        List<WeatherFuture> weatherFutures = new ArrayList<>();
        WeatherFuture weatherFuture = new WeatherFuture();
        // Empty fields leave that value unset on the WeatherFuture. Text that is not an integer
        // makes Integer.parseInt throw NumberFormatException, which is not caught here.
        if (!TextUtils.isEmpty(aqiInput.getText())) {
            weatherFuture.setAqi(Integer.parseInt(aqiInput.getText().toString()));
        }
        if (!TextUtils.isEmpty(pm25Input.getText())) {
        }
        if (!TextUtils.isEmpty(minTemperatureInput.getText())) {
            weatherFuture.setTemperature1(Integer.parseInt(minTemperatureInput.getText().toString()));
        }
        if (!TextUtils.isEmpty(maxTemperatureInput.getText())) {
            weatherFuture.setTemperature2(Integer.parseInt(maxTemperatureInput.getText().toString()));
        }
        // Pre-increment then wrap, so successive calls send 0, 1, …, 22, then 0 again. For
        // example, from 22 the increment gives 23, which exceeds 22 and resets to 0.
        if (++weatherStateIndex > 22) {
            weatherStateIndex = 0;
        }
        weatherFuture.setWeatherState(weatherStateIndex);
        // Only one forecast entry is sent, holding the fields read above.
        weatherFutures.add(weatherFuture);


        weatherData.setWeatherFutures(weatherFutures);
        BleDeviceManager.getInstance().sendWeatherData(device.getId(), weatherData, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    public void generateSleepResult() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Same request as querySleepData.
     */
    public void getSleepData(View view) {
        querySleepData();
    }

    public void getSportData(View view) {
        if (device == null) {
            return;
        }
        LsDeviceInfo lsDeviceInfo = DeviceUtils.getDeviceInfo(device.getId());
        // Sends command byte 0x1e to the device and parses the reply content as
        // LSHSleepRequestResult before appending it to resultText.
        ReqestComand reqestComand = new ReqestComand((byte) 0x1e);
        DeviceSyncCentre.getInstance().sendRequest(lsDeviceInfo, reqestComand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage deviceDataPackage, LsDeviceInfo lsDeviceInfo) {
                // A null package leaves the screen unchanged.
                if(deviceDataPackage==null){
                    return;
                }
                // Copied to a final local so the Runnable can read it on the main thread.
                final byte[] data = deviceDataPackage.getContentData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A parse failure is caught and nothing is shown or logged.
                            resultText.setText(resultText.getText().toString() + "\n运动get返回\n"+LSHSportRec.LSHSleepRequestResult.parseFrom(data).toString());
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorType) {

            }
        });
    }

    public void querySleepData() {
        if (device == null) {
            return;
        }
        LsDeviceInfo lsDeviceInfo = DeviceUtils.getDeviceInfo(device.getId());
        // Sends command byte 0x25 to the device and appends the parsed reply to resultText.
        ReqestComand reqestComand = new ReqestComand((byte) 0x25);
        DeviceSyncCentre.getInstance().sendRequest(lsDeviceInfo, reqestComand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage deviceDataPackage, LsDeviceInfo lsDeviceInfo) {
                if(deviceDataPackage==null){
                    return;
                }
                final byte[] data = deviceDataPackage.getContentData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            resultText.setText(resultText.getText().toString() + "\n睡眠get返回\n"+LSHSportRec.LSHSleepRequestResult.parseFrom(data).toString());
                        } catch (Exception e) {
                            // Unlike getSportData, a parse failure here is logged.
                            Log.e(TAG, "querySleepData parse failed", e);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorType) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both callbacks stops the singleton from calling into this destroyed activity
        // and its views.
        DeviceSyncCentre.getInstance().setOnGetA6SleepPushDataCallback(null);
        DeviceSyncCentre.getInstance().setOnGetA6SportPushDataCallback(null);
    }

    public void test(View view) {
        // Delegates entirely to the PPG manager; nothing is shown here.
        LogicServices.getInstance().getPpgManager().testReadFile();
    }

    public void notifyTest(View view) {
        NotificationCompat.Builder builder= null;
        // Uses the channelId1 channel created in onCreate.
        builder = new NotificationCompat.Builder(this, "channelId1");


        // Ongoing notifications cannot be swiped away. Fixed id 1 means repeated taps replace the
        // same notification rather than adding more.
        builder.setOngoing(true);


        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("测试通知");
        builder.setTicker("测试通知");
        notificationManager.notify(1,builder.build());
    }

    public void ppgH5(View view) {
        // Opens WebViewActivity on PPG_URL, with the home_challenge string as its title.
        startActivity(WebViewActivity.createIntent(this, getString(R.string.home_challenge), WebViewActivity.PPG_URL));
    }

    public void screenContent(View view) {
        Log.e(TAG, "isUpdateScreenContent: ");
        // Ten SreenContentInfo entries built from fixed int and boolean arguments, sent in this
        // order.
        List<SreenContentInfo> contentInfoList = new ArrayList<>();
        contentInfoList.add(new SreenContentInfo(1, true));
        contentInfoList.add(new SreenContentInfo(5, false));
        contentInfoList.add(new SreenContentInfo(0, false));
        contentInfoList.add(new SreenContentInfo(2, false));
        contentInfoList.add(new SreenContentInfo(6, false));
        contentInfoList.add(new SreenContentInfo(4, false));
        contentInfoList.add(new SreenContentInfo(7, false));
        contentInfoList.add(new SreenContentInfo(8, false));
        contentInfoList.add(new SreenContentInfo(9, false));
        contentInfoList.add(new SreenContentInfo(11, true));

        // The list is sent only when the device's state equals CONNECTED_SUCCESS. A null device or
        // any other state shows the bluetooth_not_connect toast instead.
        if (device != null && BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
            BleDeviceManager.getInstance().setScreenContent(device.getId(), contentInfoList, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Sets RESULT_OK for a caller that started this screen for a result; the
                    // activity is not finished here.
                    setResult(RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // Failure is both logged and shown to the user as set_failed.
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
                    ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }
}
