/*
 * Lists the alarms stored for the session's device and lets the user toggle each one or open it in
 * AlarmSettingActivity for editing. A toggle first changes the in-memory AlarmSetting and, when
 * the network is up, hands it to RequestManager2.updateAlarm. onResponse handles the
 * update_alarm_info reply: a 200 code writes the alarm to the local database, converts it and
 * sends it to the device through bleManager, and any other code flips the checkbox back.
 * currentAlarm and lastCheckBox carry the toggled alarm from onSwitchChanged to onResponse, so one
 * change must finish before the next. The list is enabled only while the stored device reports
 * CONNECTED_SUCCESS, and a receiver active between onResume and onPause refreshes that state on
 * connect and disconnect broadcasts.
 */
package gz.calrovia.pedometer.ui.mine;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.bean.BleAlarmInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.f_2;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.ble.data.convert.AlarmConverter;
import gz.calrovia.ble.old.AlarmSetting;
import gz.calrovia.ble.old.CommunicationPedometer;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.util.DeviceUtils;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.model.AlarmsFromSer;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.ui.adapter.AlarmAdapter;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartAlarmActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RequestManager.ResponseListener,
        AlarmAdapter.OnSwitchChangedListener {
    public final static String TAG = SmartAlarmActivity.class.getSimpleName();
    private LinearLayout disconnectedLayout;
    private RelativeLayout alarmLayout;
    private ListView alarmListView;
    private ArrayList<AlarmSetting> alarmList;
    /**
     * Alarm last toggled, set in onSwitchChanged; onResponse saves, sends or reverts it.
     */
    private AlarmSetting currentAlarm;
    private DataManager dataManager;
    private AlarmAdapter alarmAdapter;
    private CommunicationPedometer pedometer;
    PopupWindow popupWindow;
    private Timer syncTimer;
    private ArrayList<AlarmSetting> pendingAlarms;
    private PedometerStateReceiver stateReceiver;
    private ProgressDialog progressDialog;
    /**
     * Checkbox of the last toggle; onResponse flips it back when the reply code is not 200.
     */
    CheckBox lastCheckBox;

    private f_2 bleManager;

    int counter = 0;

    /**
     * Both ids are read once, when the activity object is built, so a later change in the session
     * is not seen by this instance.
     */
    private String userId = CalroviaApplication.dataStore.getUserId();
    private String deviceId = CalroviaApplication.dataStore.getDeviceId();

    private void initViews() {
        pedometer = new CommunicationPedometer();
        disconnectedLayout = (LinearLayout) findViewById(R.id.layout_smart_disconnect);
        alarmLayout = (RelativeLayout) findViewById(R.id.layout_smart_alarm);
        alarmListView = (ListView) findViewById(R.id.listView_smart_alarm);
        alarmListView.setOnItemClickListener(this);
        dataManager = DataManager.getInstance(getApplication());
        // This list object is the adapter's data, so the later add, clear and addAll calls on
        // alarmList show after notifyDataSetChanged.
        alarmList = dataManager.getAlarmDao().getAlarms(deviceId);
        Log.i(TAG, "init,data=" + alarmList.toString());
        alarmAdapter = new AlarmAdapter(this, alarmList, this);
        alarmListView.setAdapter(alarmAdapter);
        pendingAlarms = new ArrayList<AlarmSetting>();
    }

    /**
     * One ProgressDialog is reused across calls; only its message changes.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Runs on every resume, but it adds anything only when the device has no alarms: it then
     * creates three AlarmSettings with indexes 0, 1 and 2 and stores each in the list and in the
     * database.
     */
    private void createDefaultAlarms() {
        if (alarmList.size() == 0) {
            for (int i = 0; i < 3; i++) {
                AlarmSetting alarmSetting = new AlarmSetting(i, deviceId,
                        userId);
                alarmList.add(alarmSetting);
                alarmAdapter.notifyDataSetChanged();
                // 闹钟提醒数据保存到数据库
                dataManager.getAlarmDao().insertAlarm(alarmSetting);
            }
        }
    }

    private void refreshConnectionState() {

        // The list is enabled only when bleManager.d() is true and the device's formatted,
        // upper-cased MAC reports CONNECTED_SUCCESS; a missing device record gives a null MAC and
        // takes the disconnected branch.
        if(bleManager.d()){
            Device device = dataManager.getDeviceDao()
                    .getDevice(deviceId);
            String deviceMac = device == null ? null : DeviceUtils.formatMac(device.getMac());
            if (deviceMac != null && bleManager.a(deviceMac.toUpperCase()) == DeviceConnectState.CONNECTED_SUCCESS) {
                alarmListView.setEnabled(true);
                disconnectedLayout.setVisibility(View.GONE);
            }else{
                alarmListView.setEnabled(false);
                disconnectedLayout.setVisibility(View.VISIBLE);
            }
        }else{
            alarmListView.setEnabled(false);
            disconnectedLayout.setVisibility(View.VISIBLE);
        }
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the progress dialog if it is showing and cancels syncTimer if it is set; called on
     * both outcomes of an update reply.
     */
    final void dismissDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    //处理更改闹钟状态事件
    @Override
    public void onSwitchChanged(CheckBox checkBox) {
        // Each checkbox must carry its row position as an Integer tag, because it is unboxed here
        // to index alarmList.
        int position = (Integer) checkBox.getTag();
        lastCheckBox = checkBox;
        currentAlarm = alarmList.get(position);
        // open is set to 1 for checked and 0 for unchecked.
        if (checkBox.isChecked()) {
            currentAlarm.setOpen(1);
        } else {
            currentAlarm.setOpen(0);
        }
        // 闹钟更新时间
        Date nowDate = new Date();
        // The timestamp uses DateUtil.DATE_TIME_FORMAT and is set before the network check.
        String update_time = DateUtil.format(DateUtil.DATE_TIME_FORMAT, nowDate);
        currentAlarm.setUpdate_time(update_time);
        // 判断是否连接网络
        if (!AccountUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "网络未连接，请检查网络并重试！", Toast.LENGTH_SHORT).show();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        } else {
            // The dialog stays up until onResponse calls dismissDialogs for the update reply.
            showProgressDialog("正在保存闹钟设置");
            // 更新闹钟
            RequestManager2.getInstance(getApplication()).updateAlarm(deviceId, currentAlarm);
        }
    }


    private Handler handler = new SmartAlarmHandler(this);

    // 处理返回结果
    @Override
    public void onResponse(String path, JSONObject result) {
        // 在这里处理网络服务返回的数据
        if (path != null
                && path.equals("personal/alarm_service/get_alarms_info")) {

            // Replies from get_alarms_info are parsed and logged here; the list on screen is left
            // as it is.
            AlarmsFromSer alarmsFromSer = JSON.parseObject(result.toString(),
                    AlarmsFromSer.class);
            Log.e(TAG, "SmartAlarmActivity,alarms=" + alarmsFromSer.toString());
            Log.i(TAG, alarmsFromSer.toString());
            if (alarmsFromSer.getResCode() == 200) {
                ArrayList<?> newData = alarmsFromSer
                        .getAlarms();
                Log.i(TAG, "updateAlarmInfo,newData=" + newData.toString());
            }
        } else if (!TextUtils.isEmpty(path)
                && path.equals("personal/alarm_service/update_alarm_info")) {
            // resCode stays -1 if the field is missing or not an int, which takes the failure
            // branch.
            int resCode = -1;
            try {
                resCode = result.getInt("resCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On success the database is updated first, then a one-element list holding only
            // currentAlarm is converted and sent to the device; a null conversion or a missing
            // device record shows the failure toast after the database write.
            if (resCode == 200) {
                // 闹钟更新，保存到数据库中
                dataManager.getAlarmDao().updateAlarm(currentAlarm);

                // 闹钟更新后同步到手机
                ArrayList<AlarmSetting> alarmList = new ArrayList<AlarmSetting>();
                alarmList.add(currentAlarm);
                List<BleAlarmInfo> bleAlarms = AlarmConverter.toBleAlarms(alarmList);

                if (bleAlarms != null) {
                    Device device = DataManager.getInstance(getApplication()).getDeviceDao()
                            .getDevice(deviceId);
                    if (device != null) {
                        String deviceMac = DeviceUtils.formatMac(device.getMac());
                        bleManager.a(deviceMac.toUpperCase(), true, bleAlarms);
                        Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
                }
                // 关闭所有对话框
                dismissDialogs();
            } else {
                // 关闭所有对话框
                dismissDialogs();
                // The checkbox is flipped back, then open is taken from its new state: a failed
                // switch-on leaves it unchecked with open 0.
                if (lastCheckBox != null) {
                    lastCheckBox.setChecked(!lastCheckBox.isChecked());
                    currentAlarm.setOpen(lastCheckBox.isChecked() ? 1 : 0);
                }
                Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void setupTitleBar() {
        setLeftIcon(R.drawable.back);
        setLeftClickListener(new SmartAlarmLeftClickListener(this));
        setTitleText("智能闹钟");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 matches onItemClick; the list is reloaded in place from the database
        // whatever the resultCode, so changes stored by the edit screen appear.
        if (requestCode == 100) {
            alarmList.clear();
            ArrayList<AlarmSetting> alarmsFromDb = dataManager.getAlarmDao()
                    .getAlarms(deviceId);
            alarmList.addAll(alarmsFromDb);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_smart_alarm);
        // bleManager must be set before onResume, because refreshConnectionState calls it there.
        bleManager = f_2.b();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
        super.onDestroy();
        // onPause may already have unregistered the receiver, so the exception from a second
        // unregister is swallowed.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmSetting alarmSetting = alarmList.get(position);
        Intent intent = new Intent(this, AlarmSettingActivity.class);
        // The alarm travels as an intent extra, so AlarmSetting must be Serializable or
        // Parcelable.
        intent.putExtra("AlarmSetting", alarmSetting);
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception ignored) {
        }
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and removed in onPause, so at most one is
        // active while the screen is in front.
        stateReceiver = new PedometerStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_pedometer_data");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("state_pedometer_disconnected");
        filter.addAction("state_pedometer_connected");
        registerReceiver(stateReceiver, filter);
        // Defaults are added before the connection refresh, whose notifyDataSetChanged redraws the
        // list.
        createDefaultAlarms();
        refreshConnectionState();
        MobclickAgent.onPageStart(TAG);
        // The RequestManager response listener is reclaimed on every resume, so its replies come
        // to this screen.
        RequestManager.getInstance().setResponseListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private class PedometerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extraState = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, 0);
            String action = intent.getAction();
            Log.i(TAG, "广播action" + action);
            // receive_pedometer_data and Bluetooth state changes are received but change nothing;
            // only the connected and disconnected actions refresh the list state.
            if (action.equals("receive_pedometer_data")) {
            } else if (action
                    .equals("state_pedometer_connected")) {
                refreshConnectionState();
            } else if (action
                    .equals("state_pedometer_disconnected")) {
                refreshConnectionState();
            }
        }
    }


    /**
     * Title bar back icon listener that finishes the activity.
     */
    private static class SmartAlarmLeftClickListener implements View.OnClickListener {
        private final SmartAlarmActivity activity;

        SmartAlarmLeftClickListener(SmartAlarmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Bound to the main looper; the activity passed in is not stored.
     */
    private static class SmartAlarmHandler extends Handler {
        SmartAlarmHandler(SmartAlarmActivity activity) {
            super(Looper.getMainLooper());
        }
    }
}
