/*
 * Lets the user view and edit a device's night-mode window: an on/off switch plus begin and end
 * times. On create it reads the deviceId extra and loads the stored NightModeCfg from
 * BleDeviceManager, or a fresh one. It then fills the switch and the two "HH:mm" text views and
 * builds one wheel dialog per time. Toggling the switch and picking a time both end in saveTime,
 * which parses the two text views back into numbers, refuses equal begin and end times, copies
 * them into the shared config and sends it only while the device is connected. The text views are
 * the working copy of the times, and config holds the last accepted ones.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.HourMinuteWheelDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 
 * 夜间模式
 * 
 */
public class DeviceNightModeActivity extends BaseActivity implements OnClickListener {

	private SlipButton slipButton;
	private HourMinuteWheelDialog beginTimeDialog;
	private HourMinuteWheelDialog endTimeDialog;
	/** 开始时间 **/
	private TextView beginText;
	/** 结束时间 **/
	private TextView endText;
	/**
	 * Set in loadData and never null after it, since a new NightModeCfg replaces a missing one;
	 * the null checks in the handlers only cover calls made before loadData runs.
	 */
	private NightModeCfg config;
	private String deviceId;
	/** 描述 **/
	private TextView descText;

	/** 夜间模式布局 **/
	private View sitLayout;
	private View beginRow;
	private View endRow;
	@Override
	protected void initHeader() {
		setHeader_Title(R.string.device_nightmode);
		setHeader_LeftClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_nightmode);
		initViews();
		loadData();
	}

	private void initViews() {
		sitLayout = findViewById(R.id.deviceSit);
		beginRow = findViewById(R.id.deviceBeginRV);
		beginRow.setOnClickListener(this);
		beginText = (TextView) findViewById(R.id.deviceBeginTV);
		endRow = findViewById(R.id.deviceEndRV);
		endRow.setOnClickListener(this);
		endText = (TextView) findViewById(R.id.deviceEndTV);
		slipButton = (SlipButton) findViewById(R.id.deviceMsg);
		// The toggle changes config first, then the visibility of the time rows, then saves;
		// saveTime sends the whole config, so the open flag reaches the device together with the
		// current times.
		slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean checkState) {
				// 保存数据
				if (config != null) {
					config.setOpen(checkState);
					updateSwitchState();
					saveTime();
				}
			}
		});
		descText = (TextView) findViewById(R.id.tvNightModeText);
	}

	private void loadData() {
		// 获取数据
		deviceId = getIntent().getStringExtra("deviceId");
		// May return null when nothing is stored for this device, and then the defaults of a new
		// NightModeCfg are shown.
		config = BleDeviceManager.getInstance().getNightModeCfg(deviceId);
		if (config == null) {
			config = new NightModeCfg();
		}
		updateSwitchState();
		// Times are shown zero-padded, so hour 7 and minute 5 become "07:05"; saveTime depends on
		// this "hour:minute" shape when it splits on the colon.
		beginText
				.setText(String.format("%02d", config.getStartHour()) + ":" + String.format("%02d",
						config.getStartMinute()));
		endText
				.setText(String.format("%02d", config.getEndHour()) + ":" + String.format("%02d", config.getEndMinute()));

		// The chosen time is written into beginText before saveTime runs, because saveTime reads
		// both times from the text views, not from the dialog.
		beginTimeDialog = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle(getString(R.string.device_begin_time))
				.setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {
			@Override
			public void onClick(String time) {
				beginText.setText(time);
				saveTime();
			}
		});
		// Only the starting wheel position; onClick sets it again before each show so the wheel
		// follows the latest accepted config.
		beginTimeDialog.selectHour(config.getStartHour());
		beginTimeDialog.selectMinute(config.getStartMinute());

		endTimeDialog = new HourMinuteWheelDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle(getString(R.string.device_end_time))
				.setOnTimeSelectListener(new HourMinuteWheelDialog.TimeSelectListener() {
			@Override
			public void onClick(String time) {
				endText.setText(time);
				saveTime();
			}
		});
		endTimeDialog.selectHour(config.getEndHour());
		endTimeDialog.selectMinute(config.getEndMinute());
		// Picks the description by sale type, and a MamboMid gets the alternate text only from
		// software version 28 up. If the device is not found, the layout's own text stays.
		Device device =  BleDeviceManager.getInstance().getDevice(deviceId);
		if (device != null) {
			if ((device.getSaleType() == SaleType.MamboMid && DeviceBindUtils.getSoftwareVersionNumber(device) >= 28)
					|| device.getSaleType() == SaleType.Mambo3 || device.getSaleType() == SaleType.M5
					|| device.getSaleType() == SaleType.M5S || device.getSaleType() == SaleType.HR2) {
				descText.setText(getString(R.string.device_nightmode_desc_ziva_plus));
			} else {
				descText.setText(getString(R.string.device_nightmode_desc));
			}
		}

	}

	/** 修改开关状态 **/
	private void updateSwitchState() {
		// The time rows inside sitLayout are shown only while night mode is on.
		if (config.isOpen()) {
			slipButton.setCheck(true);
			sitLayout.setVisibility(View.VISIBLE);
		} else {
			slipButton.setCheck(false);
			sitLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:// 点击标题栏左上角
			finish();
			break;
		case R.id.deviceBeginRV:// 开始时间
			// Wheels are reset from config rather than from the shown text; after a refused save,
			// saveTime has already made the two agree again.
			if (config != null && beginTimeDialog != null) {
				beginTimeDialog.selectHour(config.getStartHour());
				beginTimeDialog.selectMinute(config.getStartMinute());
				beginTimeDialog.show();
			}
			break;
		case R.id.deviceEndRV:// 结束时间
			if (config != null && endTimeDialog != null) {
				endTimeDialog.selectHour(config.getEndHour());
				endTimeDialog.selectMinute(config.getEndMinute());
				endTimeDialog.show();
			}
			break;
		default:
			break;
		}
	}
	/** 保存时间 **/
	private void saveTime() {
		if (config == null) {
			return;
		}
		// Both times come from the text views, so a change from either dialog also sends the
		// other, unchanged time.
		String beginString = beginText.getText().toString();
		String endString = endText.getText().toString();
		String[] begin = beginString.split(":");
		String[] end = endString.split(":");
		// Expects each text to be "digits:digits", as written by loadData and the dialogs; any
		// other text makes the index or parseInt throw.
		int beginHour = Integer.parseInt(begin[0]);
		int beginMinute = Integer.parseInt(begin[1]);
		int endHour = Integer.parseInt(end[0]);
		int endMinute = Integer.parseInt(end[1]);

		// An empty window, for example 22:00 to 22:00, is refused: a toast is shown and both texts
		// go back to the values in config, which still hold the last accepted times. A start after
		// the end, such as 22:00 to 07:00, is accepted.
		if (beginHour == endHour && beginMinute == endMinute) {
			// 给提示：不能将开始时间和结束时间设置成一样
			ToastUtils.showRateLimitedToast(this, getResources().getString(R.string.start_time_not_equal_end_time));
			beginText.setText(String.format("%02d", config.getStartHour()) + ":"
					+ String.format("%02d", config.getStartMinute()));
			endText.setText(String.format("%02d", config.getEndHour()) + ":"
					+ String.format("%02d", config.getEndMinute()));
			return;
		}

		// config changes before the connection check, so the new times stay in memory and on
		// screen even when nothing is sent.
		config.setStartHour(beginHour);
		config.setStartMinute(beginMinute);
		config.setEndHour(endHour);
		config.setEndMinute(endMinute);

		// Sends only when connected, otherwise only a toast appears. On success RESULT_OK is set
		// for the caller; on failure a toast is shown, but config keeps the new values.
		if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
			BleDeviceManager.getInstance().setNightMode(deviceId, config, new DeviceSettingCallback() {
				@Override
				public void onSuccess() {
					setResult(RESULT_OK);
				}

				@Override
				public void onFailed(int code, String msg) {
					ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
				}
			});
		} else {
			ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
		}
	}

	@Override
	protected void setPageId() {
	}
}
