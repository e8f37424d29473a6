/*
 * Edits a device's sedentary reminder: whether it is on, the reminder interval in hours, a start
 * and end time of day, and the repeat weekdays. initData loads the stored SedentaryCfg from
 * BleDeviceManager, fills the three text views and sets up an interval sheet, two hour/minute
 * pickers and the week selector. The text views hold the working values: every change writes into
 * them and then calls uploadSit. uploadSit runs adjustEndTime to push the end past start plus
 * interval, checks that start is before end, copies the texts and weeks into sedentaryCfg and
 * sends it to the device. Rejected input shows a toast, and uploadSit's own checks also reload the
 * stored config.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceAlarmShockSheetDialog;
import gz.calrovia.weidong.ui.activity.device.utils.HourMinuteWheelDialog;
import gz.calrovia.weidong.ui.view.WeekSelectLayout;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the interval, start and end rows registered in initViews.
 */
public class DeviceSitActivity extends BaseActivity implements View.OnClickListener {
    private TextView freqText;
    private TextView beginText;
    private TextView endText;
    private SlipButton sitSwitch;
    private View sitLayout;
    private WeekSelectLayout weekLayout;
    private View freqLayout;
    private View beginLayout;
    private View endLayout;
    private DeviceAlarmShockSheetDialog shockSheetDialog;
    private HourMinuteWheelDialog beginPicker;
    private HourMinuteWheelDialog endPicker;

    private String deviceId;
    /**
     * Working copy of the device's sedentary settings. After initData it is not null, since a
     * missing or all-zero stored config is replaced by a new one, and reloadConfig falls back the
     * same way. uploadSit writes the edited values into it before sending.
     */
    private SedentaryCfg sedentaryCfg;
    private boolean settingChanged;

    /**
     * Labels for the interval sheet, built once from string resources and kept in a static field
     * shared by every instance of the activity. The picked label is written into freqText as is,
     * so its first character is what adjustEndTime and uploadSit read as the hour count.
     */
    private static String[] shockTimeOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_sit);

        initViews();
        initData();
    }

    private void initViews() {
        freqLayout = findViewById(R.id.deviceFreRV);
        freqLayout.setOnClickListener(this);
        freqText = (TextView) findViewById(R.id.deviceFreTV);
        beginLayout = findViewById(R.id.deviceBeginRV);
        beginLayout.setOnClickListener(this);
        beginText = (TextView) findViewById(R.id.deviceBeginTV);
        endLayout = findViewById(R.id.deviceEndRV);
        endLayout.setOnClickListener(this);
        endText = (TextView) findViewById(R.id.deviceEndTV);

        sitLayout = findViewById(R.id.deviceSit);
        sitSwitch = (SlipButton) findViewById(R.id.deviceMsg);
        sitSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean isChecked) {
                // Flipping the switch stores the flag, shows or hides the detail rows and uploads
                // at once. The upload still passes through uploadSit's time checks, so an invalid
                // time range stops the new flag from being sent.
                if (sedentaryCfg == null)
                    return;
                settingChanged = true;
                sedentaryCfg.setEnable(isChecked);
                updateSwitchState();
                uploadSit();
            }
        });

        weekLayout = (WeekSelectLayout) findViewById(R.id.weekSelectLayout);
    }

    private void initData() {
        if (shockTimeOptions == null) {
            shockTimeOptions = new String[]{
                    ResourceUtil.getInstance().getString(R.string.shocktime_one),
                    ResourceUtil.getInstance().getString(R.string.shocktime_two),
                    ResourceUtil.getInstance().getString(R.string.shocktime_four)
            };
        }

        // The device id comes from the launching intent's "deviceId" extra and is used both to
        // load and to send the config.
        deviceId = getIntent().getStringExtra("deviceId");
        sedentaryCfg = BleDeviceManager.getInstance().getSedentaryCfg(deviceId);
        // A stored config with zero interval and both start and end hour zero counts as never set,
        // so it is replaced by a fresh SedentaryCfg, whose defaults are then shown.
        if (sedentaryCfg == null || (sedentaryCfg.getSedentaryTime() == 0 && sedentaryCfg.getStartHour() == 0 && sedentaryCfg.getEndHour() == 0)) {
            sedentaryCfg = new SedentaryCfg();
        }

        // The stored interval is hours times 60, as uploadSit writes it, so dividing by 60 gives
        // whole hours; for example, 120 becomes 2 in the device_hour text.
        freqText.setText(String.format(getString(R.string.device_hour), sedentaryCfg.getSedentaryTime() / 60));
        // Times are shown zero-padded as hour:minute, so 8 and 5 become 08:05. adjustEndTime and
        // uploadSit split on the colon to read them back.
        beginText.setText(String.format("%02d", sedentaryCfg.getStartHour()) + ":" + String.format("%02d", sedentaryCfg.getStartMin()));
        endText.setText(String.format("%02d", sedentaryCfg.getEndHour()) + ":" + String.format("%02d", sedentaryCfg.getEndMin()));

        updateSwitchState();
        // Each sheet item click puts the picked label into freqText and uploads. The index passed
        // to the listener selects from shockTimeOptions, in the same order the items are added
        // below.
        shockSheetDialog = new DeviceAlarmShockSheetDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true);
        for (String item : shockTimeOptions) {
            shockSheetDialog.addSheetItem(item, DeviceAlarmShockSheetDialog.SheetItemColor.Gray, new DeviceAlarmShockSheetDialog.OnShockItemClickListener() {
                @Override
                public void onClick(int which) {
                    freqText.setText(shockTimeOptions[which]);
                    uploadSit();
                }
            });
        }
        shockSheetDialog.setSheetItems();

        //何时提醒
        beginPicker = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(getString(R.string.device_begin_time)).setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {
                    @Override
                    public void onClick(String text) {
                        // The picker's text is stored in beginText as is. adjustEndTime and
                        // uploadSit then parse it, expecting hour and minute separated by a colon.
                        if (sedentaryCfg == null)
                            return;
                        beginText.setText(text);
                        uploadSit();
                    }
                });
        // Preselects the stored start so the wheel opens there; onClick repeats this before each
        // show.
        beginPicker.selectHour(sedentaryCfg.getStartHour());
        beginPicker.selectMinute(sedentaryCfg.getStartMin());

        //何时结束
        endPicker = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(getString(R.string.device_end_time)).setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {
                    @Override
                    public void onClick(String text) {
                        endText.setText(text);
                        uploadSit();
                    }
                });
        endPicker.selectHour(sedentaryCfg.getEndHour());
        endPicker.selectMinute(sedentaryCfg.getEndMin());
        List<String> hours = new ArrayList<>();
        // The end picker only offers hours from start hour plus interval hours up to 23. For
        // example, start 8 with interval 120 gives 8 + 2 = 10 and the list 10 through 23. The
        // floor is clamped to 23, so the list always holds at least "23".
        int max = sedentaryCfg.getStartHour() + sedentaryCfg.getSedentaryTime() / 60;
        if (max > 23) {
            max = 23;
        }
        for (int i = max; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        endPicker.setHours(hours);

        //重复
        String weeks = sedentaryCfg.getWeeks();
        // The weekday selection is shown as stored. Any change uploads the whole config, and
        // uploadSit reads the current selection back from weekLayout.
        weekLayout.setWeek(weeks);
        weekLayout.setOnWeekChangeListener(new WeekSelectLayout.OnWeekChangeListener() {
            @Override
            public void onWeekChanged(View view, String weeks) {
                uploadSit();
            }
        });
    }

    /**
     * Reads start, interval and end from the text views and raises the end to at least start hour
     * plus interval hours, with a minute no earlier than the start minute. It then narrows the end
     * picker to the allowed hours, writes start and end into sedentaryCfg and rewrites endText. It
     * returns false when the end had to be raised, which makes uploadSit stop with a toast; a
     * second call then passes. Example: start 09:30, interval 2, end 10:15 gives a floor of 11, so
     * the end becomes 11:30 and false is returned.
     */
    private boolean adjustEndTime() {
        if (sedentaryCfg == null)
            return false;

        String begins[] = beginText.getText().toString().split(":");
        int beginHour = Integer.parseInt(begins[0]);
        int beginMin = Integer.parseInt(begins[1]);

        String ends[] = endText.getText().toString().split(":");
        int endHour = Integer.parseInt(ends[0]);
        int endMin = Integer.parseInt(ends[1]);

        // Only the first character of the interval text is parsed as the hour count. A text that
        // does not start with a digit makes parseInt throw NumberFormatException.
        int min = Integer.parseInt(freqText.getText().toString().substring(0, 1)) + beginHour;
        boolean changed = true;

        if (endHour < min) {
            endHour = min;
            if (endMin < beginMin)
                endMin = beginMin;

            changed = false;
        } else if (endHour == min) {
            if (endMin < beginMin) {
                endMin = beginMin;
                changed = false;
            }
        }

        // Begin + frequency past 23 clamps the end to 23:59 and limits the hour list to "23"; this
        // counts as a change unless the entered end was already 23:59.
        if (endHour > 23) {
            endHour = 23;
            min = 23;
            endMin = 59;
            changed = Integer.parseInt(ends[0]) == 23 && Integer.parseInt(ends[1]) == 59;
        }

        //何时结束
        List<String> minHours = new ArrayList<>();
        for (int i = min; i < 24; i++) {
            minHours.add(String.format("%02d", i));
        }
        // The allowed hours are rebuilt from the floor on every call, so later openings of the end
        // picker only offer hours from start plus interval onward.
        endPicker.setHours(minHours);
        endPicker.selectHour(endHour);
        endPicker.selectMinute(endMin);

        if (sedentaryCfg != null) {
            sedentaryCfg.setEndHour(endHour);
            sedentaryCfg.setEndMin(endMin);

            sedentaryCfg.setStartHour(beginHour);
            sedentaryCfg.setStartMin(beginMin);
        }
        // The adjusted end is written back so that uploadSit's later parse of endText sees the
        // corrected value.
        endText.setText(String.format("%02d", endHour) + ":" + String.format("%02d", endMin));
        return changed;
    }

    /**
     * Requires sedentaryCfg to be non-null. The detail rows follow the switch, except for devices
     * that DeviceUtils.isSpecialDeviceById accepts, where they stay hidden even when the reminder
     * is enabled.
     */
    private void updateSwitchState() {
        if (!sedentaryCfg.isEnable()) {
            sitSwitch.setCheck(false);
            sitLayout.setVisibility(View.GONE);
        } else {
            sitSwitch.setCheck(true);
            sitLayout.setVisibility(View.VISIBLE);
        }

        if (DeviceUtils.isSpecialDeviceById(deviceId)) {
            sitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_sit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.second_right:
                uploadSit();
                break;

            case R.id.deviceFreRV:
                shockSheetDialog.show();
                break;

            // Both pickers are reset to the values in sedentaryCfg before each show. Since
            // adjustEndTime writes start and end there, the wheels open on the last adjusted
            // times.
            case R.id.deviceBeginRV:
                if (sedentaryCfg == null || beginPicker == null)
                    return;
                beginPicker.selectHour(sedentaryCfg.getStartHour());
                beginPicker.selectMinute(sedentaryCfg.getStartMin());
                beginPicker.show();
                break;

            case R.id.deviceEndRV:
                if (endPicker == null || sedentaryCfg == null)
                    return;
                endPicker.selectHour(sedentaryCfg.getEndHour());
                endPicker.selectMinute(sedentaryCfg.getEndMin());
                endPicker.show();
                break;
        }
    }

    /**
     * The order matters here: adjustEndTime runs first and may rewrite endText, so the values
     * parsed below are the adjusted ones.
     */
    private void uploadSit() {
        if (sedentaryCfg == null)
            return;
        // When adjustEndTime raised the end, nothing is sent. The corrected end stays on screen,
        // and the next change sends it.
        if (!adjustEndTime()) {
            ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.end_hour_must_more_than_start));
            return;
        }
        Log.e(TAG, "uploadSit: " );
        String shuaxin = freqText.getText().toString().substring(0, 1);
        String[] begins = beginText.getText().toString().split(":");
        int startHour = Integer.parseInt(begins[0]);
        int startMin = Integer.parseInt(begins[1]);

        String[] ends = endText.getText().toString().split(":");
        int endHour = Integer.parseInt(ends[0]);
        int endMin = Integer.parseInt(ends[1]);

        // A start equal to or after the end fails these checks, and reloadConfig puts the stored
        // device values back into the texts, discarding the edit.
        if(startHour == endHour && startMin == endMin){
            ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.end_hour_must_more_than_start));
            reloadConfig();
            return;
        }
        if (startHour > endHour) {
            ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.end_hour_must_more_than_start));
            reloadConfig();
            return;
        } else if (startHour == endHour) {
            if (startMin >= endMin) {
                ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.end_hour_must_more_than_start));
                reloadConfig();
                return;
            }
        }

        // The interval goes back as hours times 60, matching the division in initData.
        sedentaryCfg.setSedentaryTime(Integer.parseInt(shuaxin) * 60);
        sedentaryCfg.setStartHour(startHour);
        sedentaryCfg.setStartMin(startMin);
        sedentaryCfg.setEndHour(endHour);
        sedentaryCfg.setEndMin(endMin);
        // The weeks come from the selector's current state rather than from sedentaryCfg.
        String weeks = weekLayout.getWeek();
        sedentaryCfg.setWeeks(weeks);


        Log.i("ABEN","DeviceSitActivity uploadSit sedentaryCfg = " + sedentaryCfg);
        // On success the activity result is set to RESULT_OK. On failure only a toast is shown,
        // and sedentaryCfg keeps the edited values.
        BleDeviceManager.getInstance().setSedentary(deviceId, sedentaryCfg, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess: " );
                setResult(RESULT_OK);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
                ToastUtils.showMessageToast(getResources().getString(R.string.set_failed));
            }
        });
    }

    /**
     * Re-reads the device's stored config and refreshes only the three text views; the pickers,
     * switch and week selection keep their current state. Unlike initData, an all-zero stored
     * config is kept as is rather than replaced.
     */
    private void reloadConfig() {
        if (freqText == null || beginText == null || endText == null)
            return;
        
        sedentaryCfg = BleDeviceManager.getInstance().getSedentaryCfg(deviceId);
        if (sedentaryCfg == null) {
            sedentaryCfg = new SedentaryCfg();
        }

        freqText.setText(String.format(getString(R.string.device_hour), sedentaryCfg.getSedentaryTime() / 60));
        beginText.setText(String.format("%02d", sedentaryCfg.getStartHour()) + ":" + String.format("%02d", sedentaryCfg.getStartMin()));
        endText.setText(String.format("%02d", sedentaryCfg.getEndHour()) + ":" + String.format("%02d", sedentaryCfg.getEndMin()));
    }
}
