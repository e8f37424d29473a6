/*
 * Test screen that lets a user type a hex heart-rate or sleep record and hand it to the app's
 * managers as if it had come from a device. Both buttons read text of the form
 * hex,deviceId,timestamp. They reject empty input, fewer than three fields or a non-numeric
 * timestamp with a toast, and build a record tagged with the logged-in user ID. Heart-rate records
 * go to analyseHeartRateData with this activity as delegate, and sleep records go to
 * receiveBleSleep.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.IAnalyseHeartRateDataDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * The same instance serves as the click listener for both buttons and as the heart-rate analysis
 * delegate.
 */
public class TestWriteBlueHeartActivity extends BaseActivity implements View.OnClickListener, IAnalyseHeartRateDataDelegate {

    EditText heartEditText;
    EditText sleepEditText;
    Button heartCheckButton;
    Button sleepCheckButton;
    @Override
    protected void initHeader() {
        setHeader_Title("蓝牙数据写入");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.test_activity_write_blue_heart);
        heartEditText = (EditText) findViewById(R.id.etHeart);
        sleepEditText = (EditText) findViewById(R.id.etSleep);
        heartCheckButton = (Button) findViewById(R.id.btnHeartCheck);
        sleepCheckButton = (Button) findViewById(R.id.btnSleepCheck);

        heartCheckButton.setOnClickListener(this);
        sleepCheckButton.setOnClickListener(this);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHeartCheck:
                // Empty input shows a prompt for hex heart-rate data and builds no record.
                if (heartEditText.getText().length() > 0) {
                    DateUtils2.getCurrentTime();
                    // input format: hexData,deviceId,measurementTime
                    String[] arr = heartEditText.getText().toString().trim().split(",");
                    // split drops trailing empty fields, so 'abcd,dev1,' has two fields and is
                    // rejected. Fields beyond the third are ignored.
                    if (arr.length < 3) {
                        ToastUtils.showToast("数据格式错误，应该为'字符串,设备ID,时间戳'");
                        return;
                    }
                    // A non-numeric third field is rejected with the same format message.
                    long measurementTime;
                    try {
                        // Only the whole input is trimmed, so ' 123' with a leading space throws
                        // here and ends in the format toast.
                        measurementTime = Long.valueOf(arr[2]);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("数据格式错误，应该为'字符串,设备ID,时间戳'");
                        return;
                    }
                    String string = arr[0];
                    // Two hex characters make one byte, so '0A1B' gives 2. An odd length rounds
                    // down, so '0A1B2' also gives 2.
                    int len = string.length()/2;
                    HeartRateData heartData = new HeartRateData();
                    heartData.setMeasurementTime(measurementTime);
                    heartData.setDataLen(len);
                    heartData.setTimeOffset(300);
                    // The record is tagged with the logged-in user, not with any ID taken from the
                    // input.
                    heartData.setUserId(CalroviaApplication.getLoginUserId2());
                    heartData.setDeviceId(arr[1]);
                    heartData.setHexData(string);
                    // The activity is passed as the IAnalyseHeartRateDataDelegate; the toast below shows
                    // as soon as this call returns.
                    LogicServices.getInstance().getHeartRateNewManager().analyseHeartRateData(heartData, this);
                    ToastUtils.showToast("写入完成");
                } else {
                    ToastUtils.showToast("请输入16进制的心率数据");
                }
                break;
            case R.id.btnSleepCheck:
                if (sleepEditText.getText().length() > 0) {
                    DateUtils2.getCurrentTime();
                    // Sleep input uses the same three-field format, trimming and split rules as
                    // heart-rate input.
                    String[] array = sleepEditText.getText().toString().trim().split(",");
                    if (array.length < 3) {
                        ToastUtils.showToast("数据格式错误，应该为'字符串,设备ID,时间戳'");
                        return;
                    }
                    final String hexData = array[0];
                    // Halved the same way as the heart-rate length, so an odd hex length rounds
                    // down.
                    int dataLen = hexData.length() / 2;
                    final long time;
                    try {
                        time = Long.valueOf(array[2]);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("数据格式错误，应该为'字符串,设备ID,时间戳'");
                        return;
                    }
                    SleepingData sleepData = new SleepingData();
                    sleepData.setUserId(CalroviaApplication.getLoginUserId2());
                    sleepData.setDeviceId(array[1]);
                    sleepData.setMeasurementTime(time);
                    sleepData.setHexData(hexData);
                    sleepData.setDataLen(dataLen);
                    LogicServices.getInstance().getSleepManager().receiveBleSleep(sleepData);
                    // The toast is posted to the sleep handler after the record, so it shows only
                    // once the handler has stored it, not at once.
                    LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.showToast("写入完成");
                        }
                    });
                } else {
                    ToastUtils.showToast("请输入16进制的睡眠数据");
                }

                break;
            default:
                break;
        }

    }
}
