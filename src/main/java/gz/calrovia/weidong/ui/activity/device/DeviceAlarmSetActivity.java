/*
 * Screen for creating or editing one device alarm, with hour and minute wheels, a vibration
 * length, a label and a weekday repeat pattern. loadAlarm fills the wheels and dialogs, then looks
 * up the alarm at the index passed in the intent in the device manager's list. A valid index loads
 * that alarm for editing; otherwise the current time is preselected for a new alarm. The repeat
 * row opens DeviceAlarmRepeatActivity with the week string and takes the changed string back in
 * onActivityResult. Save copies the screen's state into an AlarmClockCfg and hands it to
 * AlarmClockHelper to add or update, and delete removes the loaded alarm through the same helper.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrovia.common.UuidUtils;
import com.calrovia.common.view.ViewUtils;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.sleep.alarm.AlarmClockHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceAlarmShockSheetDialog;
import gz.calrovia.weidong.ui.activity.device.utils.EditSheetDialog;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.wheel.DateWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置闹钟界面
 */
public class DeviceAlarmSetActivity extends BaseActivity implements View.OnClickListener {
    private View titleBar;
    private TextView titleView;
    private View rightView;
    private TextView deleteView;

    /**
     * Set by the wheel listeners and read by saveAlarm. The wheel items run from "00" to "23" and
     * from "00" to "59", so each value is also its item index.
     */
    private int selectedHour;
    private int selectedMinute;
    private RecycleWheelView hourWheelView;
    private DateWheelAdapter<String> hourAdapter;
    private List<String> hours = new ArrayList<>();
    private RecycleWheelView minuteWheelView;
    private DateWheelAdapter<String> minuteAdapter;
    private List<String> minutes = new ArrayList<>();
    /**
     * In this class it is only handed to the repeat formatter in showRepeat. saveAlarm reads keys
     * 0 to 6 and writes '1' for a key mapped to true and '0' for a missing or false entry.
     */
    private Map<Integer, Boolean> dayChecked = new HashMap<>();


    private DeviceAlarmShockSheetDialog shockDialog;
    private TextView shockTimeView;
    private String[] shockTimeItems;

    private View repeatView;
    private TextView repeatTextView;

    private View headerLayout;
    private EditSheetDialog tagDialog;
    private TextView tagTextView;
    private View tagView;


    /**
     * Position of the edited alarm in the device's alarm list, or -1 (the intent default) when
     * adding.
     */
    private int alarmIndex;
    /**
     * Seven-character repeat string sent to DeviceAlarmRepeatActivity and replaced by the string
     * it returns.
     */
    private String weeks;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_alarm_set);
        bindViews();
        loadAlarm();
    }

    @Override
    protected void initHeader() {

    }

    private void bindViews() {
        titleBar = findViewById(R.id.tvTitleBar);
        findViewById(R.id.layout_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.device_alarm_add));
        rightView = findViewById(R.id.layout_right);
        rightView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        hourWheelView = (RecycleWheelView) findViewById(R.id.alarmHour);
        hourWheelView.setLabelGravity(Gravity.LEFT);
        hourWheelView.setLabel("");
        minuteWheelView = (RecycleWheelView) findViewById(R.id.alarmMinute);
        shockTimeView = (TextView) findViewById(R.id.device_shock_time);
        // Default vibration of 30 seconds, in the same number-then-unit form that saveAlarm strips
        // back to digits.
        shockTimeView.setText("30" + LocaleHelper.getSpaceBefore() + getString(R.string.device_second));
        findViewById(R.id.device_shock_rl).setOnClickListener(this);

        tagView = findViewById(R.id.deviceTag);
        tagView.setOnClickListener(this);
        tagTextView = (TextView) findViewById(R.id.deviceTagTV);

        repeatView = findViewById(R.id.rl_repeat);
        repeatView.setOnClickListener(this);
        repeatTextView = (TextView) findViewById(R.id.tv_repeat);

        adjustStatusBar();
    }

    private void adjustStatusBar() {
        headerLayout = findViewById(R.id.layout_header);
        // android 4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
            if (headerLayout != null) {
                // From API 23 the separate status-bar spacer is hidden, and the header itself
                // grows by the status-bar height with matching top padding so its content sits
                // below the translucent bar. On API 19 to 22 the spacer view is shown instead and
                // sized to the status-bar height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (titleBar != null) {
                        titleBar.setVisibility(View.GONE);
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
                    params.height = params.height + DisplayUtils.getStatusBarHeight((Context) this);
                    headerLayout.setPadding(0, DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
                    headerLayout.setLayoutParams(params);
                    // Dark status-bar icons are only requested on the API 23 and later branch.
                    StatusBarUtils.setDarkMode(this, true);
                } else {
                    if (titleBar != null) {
                        titleBar.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                        params.height = DisplayUtils.getStatusBarHeight((Context) this);
                        titleBar.setLayoutParams(params);
                    }
                }
            }
        }
    }

    private void loadAlarm() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        alarmIndex = intent.getIntExtra("DEVICE_ALARM_SELECTION", -1);

        // Four choices of 5, 15, 30 and 60, each formatted into the shock-time string. The
        // dialog's item index selects from this same array.
        shockTimeItems = new String[]{String.format(getString(R.string.device_alarm_shock_time), 5), String.format(getString(R.string.device_alarm_shock_time), 15),
                String.format(getString(R.string.device_alarm_shock_time), 30), String.format(getString(R.string.device_alarm_shock_time), 60)};

        for (int i = 0; i <= 23; i++) {
            hours.add(String.format("%02d", i));
        }
        hourAdapter = new DateWheelAdapter<String>(this);
        hourWheelView.setOnSelectListener(new RecycleWheelView.OnWheelSelectListener() {

            @Override
            public void onItemSelected(int selectedIndex) {
                // Guards the list lookup. The adapter is still given the index so it can redraw
                // the highlighted item.
                if (selectedIndex >= 0 && selectedIndex < hours.size()) {
                    selectedHour = Integer.parseInt(hours.get(selectedIndex));
                }
                hourAdapter.setSelectedIndex(selectedIndex);
                hourAdapter.notifyDataSetChanged();
            }
        });
        hourAdapter.setItems(hours);
        hourWheelView.setAdapter(hourAdapter);
        // After each layout pass the stored hour is selected again. The listener removes itself
        // after the first pass where the hour is in range, and keeps running on later layouts
        // until then.
        hourWheelView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(hours == null){
                            return;
                        }
                        if (selectedHour >= 0 && selectedHour < hours.size()) {
                            hourWheelView.setSelectedItem(selectedHour);
                            ViewUtils.removeOnGlobalLayoutListener(hourWheelView, this);
                        }
                    }
                });
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        minuteAdapter = new DateWheelAdapter<String>(this);
        minuteAdapter.setItems(minutes);
        minuteWheelView.setAdapter(minuteAdapter);
        minuteWheelView.setLabel("");

        minuteWheelView.setOnSelectListener(new RecycleWheelView.OnWheelSelectListener() {

            @Override
            public void onItemSelected(int selectedIndex) {
                // Minute index and value coincide, so the parsed item equals the index.
                selectedMinute = Integer.parseInt(minutes.get(selectedIndex));
                minuteAdapter.setSelectedIndex(selectedIndex);

            }
        });
        // Same re-selection on layout as for the hour wheel, using selectedMinute.
        minuteWheelView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(minutes == null){
                            return;
                        }
                        if (selectedMinute >= 0 && selectedMinute < minutes.size()) {
                            minuteWheelView.setSelectedItem(selectedMinute);
                            ViewUtils.removeOnGlobalLayoutListener(minuteWheelView, this);
                        }
                    }
                });
        shockDialog = new DeviceAlarmShockSheetDialog(this).build()
                .setCancelable(true).setCanceledOnTouchOutside(true);
        for (String item : shockTimeItems) {
            shockDialog.addSheetItem(item, DeviceAlarmShockSheetDialog.SheetItemColor.Gray,
                    new DeviceAlarmShockSheetDialog.OnShockItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which indexes shockTimeItems, so the row shows the same text the
                            // dialog listed.
                            shockTimeView.setText(shockTimeItems[which]);
                        }
                    });
        }
        shockDialog.setSheetItems();
        tagDialog = new EditSheetDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnTextSubmitListener(new EditSheetDialog.TextSubmitListener() {
                    @Override
                    public void onClick(String text) {
                        tagTextView.setText(text);
                    }
                });
        // An index of -1, a missing list or an index past the end of the list all fall through to
        // the new-alarm branch.
        List<AlarmClockCfg> alarmClocks = BleDeviceManager.getInstance().getAlarmClocks(deviceId);
        if (alarmIndex != -1 && alarmClocks != null && alarmClocks.size() > alarmIndex) {
            AlarmClockCfg alarmClockCfg = alarmClocks.get(alarmIndex);
            tagTextView.setText(alarmClockCfg.getLabel());

            // 类型为1的闹钟不可以修改标签
            if (alarmClockCfg.getClockType() == 1) {
                tagView.setEnabled(false);
            } else {
                tagView.setEnabled(true);

            }
            // The saved seconds are shown in the same number-and-suffix form as the default set in
            // bindViews.
            shockTimeView.setText(alarmClockCfg.getShockTime() + LocaleHelper.getSpaceBefore() +
                    getString(R.string.device_second));
            int startHour = alarmClockCfg.getStartHour();
            hourWheelView.setSelectedItem(startHour);
            minuteWheelView.setSelectedItem(alarmClockCfg.getStartMin());
            weeks = alarmClockCfg.getWeeks();
            // The delete button and the edit title appear only for an existing alarm.
            deleteView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.device_alarm_edit));
        } else {
            // New alarms start at the current local hour and minute, with no repeat days.
            Calendar calendar = Calendar.getInstance();
            hourWheelView.setSelectedItem(calendar.get(Calendar.HOUR_OF_DAY));
            minuteWheelView.setSelectedItem(calendar.get(Calendar.MINUTE));

            weeks = "0000000";
            deleteView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.device_alarm_add));
        }

        // Runs after both branches so the repeat row text matches weeks.
        showRepeat(weeks);

        hourAdapter.notifyDataSetChanged();
        minuteAdapter.notifyDataSetChanged();
        // Only a warning; the screen stays usable without a connected device.
        if (!BleDeviceManager.getInstance().hasConnectedDevice()) {
            ToastUtils.showGroupTipsSafely(this, getString(R.string.device_alarm_error));
        }
    }

    private void showRepeat(String weeks) {
        WeekRepeatFormatter weekRepeatChecker = new WeekRepeatFormatter();
        String msg = weekRepeatChecker.describeRepeat(weeks, dayChecked);
        repeatTextView.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                saveAlarm();
                break;
            case R.id.rl_repeat:
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(DeviceAlarmRepeatActivity.createIntent(mContext, weeks), 100);
                break;
            case R.id.tv_delete:
                deleteAlarm();
                break;
            case R.id.device_shock_rl:
                shockDialog.show();
                break;
            case R.id.deviceTag:
                tagDialog.setText(tagTextView.getText().toString());
                tagDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves weeks and the repeat text unchanged.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                weeks = data.getStringExtra("repeatStr");
                showRepeat(weeks);
            }
        }
    }


    private void saveAlarm() {
        // Without a device id nothing is saved and no feedback is shown.
        if (deviceId == null) {
            return;
        }
        boolean alarmExisted = false;
        List<AlarmClockCfg> alarmClocks;
        AlarmClockCfg alarmClockCfg = null;
        alarmClocks = BleDeviceManager.getInstance().getAlarmClocks(deviceId);
        // Same range check as loadAlarm. Editing reuses and changes the object taken from the
        // list, while any other index creates a new alarm with a freshly generated uuid.
        if (alarmIndex >= 0 && alarmClocks != null && alarmClocks.size() > alarmIndex) {
            alarmExisted = true;
            alarmClockCfg = alarmClocks.get(alarmIndex);
        }

        if (alarmClockCfg == null) {
            alarmClockCfg = new AlarmClockCfg();
            alarmClockCfg.setUuid(UuidUtils.generateUuid());
        }

        alarmClockCfg.setStartMin(selectedMinute);
        alarmClockCfg.setStartHour(selectedHour);
        // Saving always switches the alarm on.
        alarmClockCfg.setEnable(true);
        String shockTimeStr = shockTimeView.getText().toString();
        // Keeps only the digits of the displayed text. For example, a text made of 15 and the
        // seconds word becomes "15", then 15.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(shockTimeStr);
        String shockStr = m.replaceAll("").trim();
        alarmClockCfg.setShockTime(Integer.parseInt(shockStr));

        StringBuilder builder = new StringBuilder();
        // Builds the seven-character week string from dayChecked. For example, true for keys 0 and
        // 6 only gives "1000001".
        for (int i = 0; i < 7; i++) {
            Boolean b = dayChecked.get(i);
            if (b != null && b) {
                builder.append("1");
            } else {
                builder.append("0");
            }
        }
        alarmClockCfg.setWeeks(builder.toString());
        alarmClockCfg.setLabel(tagTextView.getText().toString());
        // Both calls pass true as the last argument, the flag that uploadAlarm names
        // closeIfSuccess.
        if (alarmExisted) {
            AlarmClockHelper.updateAlarmClock(this, alarmClockCfg, deviceId, true);
        } else {
            AlarmClockHelper.addAlarmClock(this, alarmClockCfg, deviceId, true);
        }
    }

    /**
     * Sends every alarm of the list to the device again, e.g. after one was switched on or off.
     */
    public static void uploadAlarm(Activity activity, String deviceId, List<AlarmClockCfg> alarms, boolean closeIfSuccess) {
        // One update call per alarm, all with the same flag. An empty list sends nothing.
        for (AlarmClockCfg cfg : alarms) {
            AlarmClockHelper.updateAlarmClock(activity, cfg, deviceId, closeIfSuccess);
        }
    }

    private void deleteAlarm() {
        List<AlarmClockCfg> alarmClocks;

        AlarmClockCfg alarmClockCfg = null;
        alarmClocks = BleDeviceManager.getInstance().getAlarmClocks(deviceId);

        // An index past the end of the list falls back to the last alarm. A negative index or a
        // missing list deletes nothing.
        if (alarmIndex >= 0 && alarmClocks != null) {
            if (alarmClocks.size() > alarmIndex) {
                alarmClockCfg = alarmClocks.get(alarmIndex);
            } else {
                alarmClockCfg = alarmClocks.get(alarmClocks.size() - 1);
            }
        }
        // deviceId is checked only here, after the list lookup has already used it.
        if (alarmClockCfg != null && deviceId != null) {
            AlarmClockHelper.deleteAlarmClock(this, alarmClockCfg, deviceId, true);
        }
    }

    @Override
    protected void setPageId() {

    }

}
