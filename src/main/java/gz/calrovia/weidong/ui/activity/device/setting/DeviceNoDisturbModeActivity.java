/*
 * Edits the watch's do-not-disturb settings: an on/off switch, a raise-to-light switch, and a
 * begin and end time chosen with hour/minute wheel dialogs. All values live in one
 * `NoDisturbModeCfg`, loaded for the device id from the intent, or a default object when none is
 * stored. Each change updates that object and calls `saveSetting`, which reads both times back
 * from their "HH:mm" labels. It rejects equal start and end times and sends the whole config over
 * Bluetooth only when the device is connected. The time labels act as the input buffer between the
 * wheel dialogs and `saveSetting`.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.NoDisturbModeCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.HourMinuteWheelDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtils;

public class DeviceNoDisturbModeActivity extends BaseActivity implements View.OnClickListener {
	private SlipButton noDisturbSlip; //免打扰模式
	private SlipButton raiseSlip; //抬手亮屏
	private HourMinuteWheelDialog beginTimeDialog;
	private HourMinuteWheelDialog endTimeDialog;
	private View beginTimeLayout ,endTimeLayout;
	private TextView beginTimeText,endTimeText; //开始结束显示时间选项
	private String deviceId;
	private NoDisturbModeCfg noDisturbCfg;
	/**
	 * Holds the begin/end time rows; it is shown only while do-not-disturb is on.
	 */
	private View timeLayout;
	private TextView nightModeText;  //夜间模式提示语

	@Override
	protected void initHeader() {
		setHeader_Title(R.string.device_no_disturb_mode);
		// The header's left button is routed to `onClick`, where `R.id.layout_left` closes the
		// screen.
		setHeader_LeftClickListener(this);
	}
	
	@Override
	protected void setPageId() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_no_disturb_mode);
		initViews();
		initData();
	}
	
	private void initViews() {
		timeLayout = findViewById(R.id.deviceSit);
		beginTimeLayout = findViewById(R.id.deviceBeginRV);
		beginTimeLayout.setOnClickListener(this);
		beginTimeText = (TextView) findViewById(R.id.deviceBeginTV);
		endTimeLayout= findViewById(R.id.deviceEndRV);
		endTimeLayout.setOnClickListener(this);
		endTimeText= (TextView) findViewById(R.id.deviceEndTV);
		noDisturbSlip = (SlipButton) findViewById(R.id.deviceMsg);
        raiseSlip = (SlipButton) findViewById(R.id.deviceRaise);

		noDisturbSlip.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean checkState) {
				// The config is set in `initData` after the views are made, so changes arriving
				// before then are ignored.
				if (null != noDisturbCfg) {
					noDisturbCfg.setOpen(checkState);
					// The switch is updated and the time rows are shown or hidden before saving,
					// so the screen matches the new state even if the send fails.
					refreshOpenState();
					saveSetting();
				}
			}
		});
		raiseSlip.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean checkState) {
				if (null != noDisturbCfg) {
                    if (checkState){
                        addEventReport("m5_donotdisturb_lightup_click");
                    }else
                            addEventReport("m5_donotdisturb_lightoff_click");

					noDisturbCfg.setRaise(checkState);
					saveSetting();
				}
			}
		});
		nightModeText = (TextView) findViewById(R.id.tvNightModeText);

	}

	private void initData() {

		deviceId = getIntent().getStringExtra("deviceId");
		noDisturbCfg = BleDeviceManager.getInstance().getNoDisturbModeCfg(deviceId);
		// With nothing stored, a fresh default config is used, so every later method can read
		// start and end values without a null check.
		if (null == noDisturbCfg) {
			noDisturbCfg = new NoDisturbModeCfg();
		}
		refreshOpenState();
		// Times are zero-padded to two digits so `saveSetting` can split them on ":"; for example,
		// 7 and 5 become "07:05".
		beginTimeText.setText(String.format("%02d", noDisturbCfg.getStartHour()) + ":" + String.format("%02d", noDisturbCfg.getStartMinute()));
		endTimeText.setText(String.format("%02d", noDisturbCfg.getEndHour()) + ":" + String.format("%02d", noDisturbCfg.getEndMinute()));
        raiseSlip.setCheck(noDisturbCfg.isRaise());

		beginTimeDialog = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle(getString(R.string.device_begin_time))
				.setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {

					@Override
					public void onClick(String time) {
						// The label is written before saving because `saveSetting` takes both
						// times from the labels, not from the dialog.
						beginTimeText.setText(time);
						saveSetting();
						addEventReport("m5_donotdisturb_start_click");
					}
				});
		beginTimeDialog.selectHour(noDisturbCfg.getStartHour());
		beginTimeDialog.selectMinute(noDisturbCfg.getStartMinute());

		endTimeDialog = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle(getString(R.string.device_end_time))
				.setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {

					@Override
					public void onClick(String time) {
						endTimeText.setText(time);
						saveSetting();
					}
				});
		endTimeDialog.selectHour(noDisturbCfg.getEndHour());
		endTimeDialog.selectMinute(noDisturbCfg.getEndMinute());

	}

	private void refreshOpenState() {
		if (noDisturbCfg.isOpen()) {
			noDisturbSlip.setCheck(true);
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			noDisturbSlip.setCheck(false);
			timeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
            finish();
			break;
		case R.id.deviceBeginRV:
			// The wheels are reset to the last saved time on every open, so a choice that was
			// rejected or never saved does not carry over.
			if (null != noDisturbCfg && null != beginTimeDialog) {
				beginTimeDialog.selectHour(noDisturbCfg.getStartHour());
				beginTimeDialog.selectMinute(noDisturbCfg.getStartMinute());
				beginTimeDialog.show();
			}
			break;
		case R.id.deviceEndRV:
			if (null != noDisturbCfg && null != endTimeDialog) {
				endTimeDialog.selectHour(noDisturbCfg.getEndHour());
				endTimeDialog.selectMinute(noDisturbCfg.getEndMinute());
				endTimeDialog.show();
			}
			break;
		default:
			break;
		}

	}

	
	
	/**
	 * Always sends the full config, so one change also resends the open and raise flags along with
	 * both times.
	 */
	private void saveSetting() {
		if (null == noDisturbCfg) {
			return;
		}
		String[] startTime = beginTimeText.getText().toString().split(":");
		String[] endTime = endTimeText.getText().toString().split(":");
		int startHour = Integer.parseInt(startTime[0]);
		int startMinute = Integer.parseInt(startTime[1]);
		int endHour = Integer.parseInt(endTime[0]);
		int endMinute = Integer.parseInt(endTime[1]);
		// Equal start and end is rejected. For example, begin 22:00 and end 22:00 shows a toast
		// and restores both labels from the config, which still holds the last accepted times.
		if (startHour == endHour && startMinute == endMinute) {
			ToastUtils.showToast(this, getResources().getString(R.string.start_time_not_equal_end_time));
			beginTimeText.setText(String.format("%02d", noDisturbCfg.getStartHour()) + ":" + String.format("%02d", noDisturbCfg.getStartMinute()));
			endTimeText.setText(String.format("%02d", noDisturbCfg.getEndHour()) + ":" + String.format("%02d", noDisturbCfg.getEndMinute()));
			return;
		}
		// The config is updated before the connection check, so the screen keeps the new times
		// even when the device is not connected.
		noDisturbCfg.setStartHour(startHour);
		noDisturbCfg.setStartMinute(startMinute);
		noDisturbCfg.setEndHour(endHour);
		noDisturbCfg.setEndMinute(endMinute);

		BleDeviceManager bleManager = BleDeviceManager.getInstance();
		DeviceConnectState deviceState = bleManager.getConnectState(deviceId);
		if (deviceState == DeviceConnectState.CONNECTED_SUCCESS) {
			BleDeviceManager.getInstance().setNoDisturbMode(deviceId, noDisturbCfg, new DeviceSettingCallback() {

				@Override
				public void onSuccess() {
					// `RESULT_OK` tells the calling screen that at least one setting reached the
					// device.
					setResult(Activity.RESULT_OK);
				}

				@Override
				public void onFailed(int status, String msg) {
					ToastUtils.showFailure(mContext, mContext.getResources().getString(R.string.set_failed));
				}
			});
		} else {
			ToastUtils.showFailure(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
		}
	}
	



}
