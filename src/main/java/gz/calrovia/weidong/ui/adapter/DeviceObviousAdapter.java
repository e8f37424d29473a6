/*
 * Shows a device's settings list with three row kinds: an alarm row and a sit row, which open
 * their screens, and a call-reminder row with an on/off switch. getView inflates each row kind's
 * layout once and attaches its handlers. It then copies the item's text and switch state onto the
 * row on every bind. All handlers read the shared device field when the event fires, so setDevice
 * must run before the user touches a row. The call switch sends its change through DeviceManager
 * and updates the cached item only after the device reports success.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.interfaces.OnSettingListener;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceAlarmActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSitActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtil;

public class DeviceObviousAdapter extends BaseListViewAdapter<DeviceObviousAdapter.DeviceObvious> {

	/**
	 * Device that every row acts on. It is read for its id only inside click and switch handlers,
	 * so it can be set or replaced after the rows are built, but it must be non-null before the
	 * first tap.
	 */
	private Device device;

	public DeviceObviousAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Handlers and holder fields are set up only when a row view is first inflated. A recycled
		// convertView brings them back through its tag, so this switch runs once per created view,
		// not once per bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The type is the item's deviceType, so each item must carry one of the three
			// DeviceObvious constants for any layout to be chosen here.
			switch (getItemViewType(position)) {
			case DeviceObvious.DEVICE_ALARM:
				convertView = View.inflate(mContext, R.layout.device_obvious_alarm_item, null);
				viewHolder.deviceObviousTV = (TextView) convertView.findViewById(R.id.deviceObviousTV);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceManager manager = DeviceManager.getInstance();
						// Connection state is checked at click time, not when the row was built.
						// Any state other than CONNECTED_SUCCESS only shows a toast.
						DeviceConnectState state = manager.checkDeviceConnectState(device.getId());
						if (state == DeviceConnectState.CONNECTED_SUCCESS) {
							Intent intent = new Intent(mContext, DeviceAlarmActivity.class);
							// mContext is cast to Activity, so the adapter must be built with an
							// Activity context. Request code 1 here and 2 for the sit screen let
							// the host tell the two results apart.
							intent.putExtra("DEVICE_ID", device.getId());
							((Activity) mContext).startActivityForResult(intent, 1);
						} else {
							ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_alarm_error));
						}
					}
				});

				break;
			case DeviceObvious.DEVICE_SIT:
				convertView = View.inflate(mContext, R.layout.device_obvious_sit_item, null);
				viewHolder.deviceObviousTV = (TextView) convertView.findViewById(R.id.deviceObviousTV);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceManager manager = DeviceManager.getInstance();
						DeviceConnectState state = manager.checkDeviceConnectState(device.getId());
						if (state == DeviceConnectState.CONNECTED_SUCCESS) {
							Intent intent = new Intent(mContext, DeviceSitActivity.class);
							intent.putExtra("DEVICE_ID", device.getId());
							((Activity) mContext).startActivityForResult(intent, 2);
						} else {
							ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_not_connect));
						}
					}
				});
				break;
			case DeviceObvious.DEVICE_CALL:
				convertView = View.inflate(mContext, R.layout.device_obvious_call_item, null);
				viewHolder.deviceSliip = (SlipButton) convertView.findViewById(R.id.deviceSliip);
				// Final copy of the holder so the nested success callback can reach this row's
				// switch.
				final ViewHolder callViewHolder = viewHolder;
				viewHolder.deviceSliip.setOnChangedListener(new SlipButton.OnChangedListener() {

					@Override
					public void OnChanged(final boolean checkState) {
						DeviceManager manager = DeviceManager.getInstance();
						// Bluetooth being enabled is checked before the connection state. When it
						// is off, only a hint is shown and nothing is sent to the device.
						boolean isEnable = manager.isBleEnable();
						if (!isEnable) {
							ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_ble_not_open_hint));
							return;
						}

						DeviceConnectState state = manager.checkDeviceConnectState(device.getId());
						if (state == DeviceConnectState.CONNECTED_SUCCESS) {
							DeviceManager.getInstance().enableCallReminder(device.getId(), checkState, new OnSettingListener() {
								@Override
								public void onSuccess() {
									// 数据修改后刷新界面，不必再去重数据库获取
									DeviceObvious obvious = datas.get(position);
									// The item's isOpen is inverted from its cached value rather
									// than set from checkState, and the switch is then forced to
									// match. On failure neither the item nor the switch is changed
									// here.
									obvious.isOpen = !obvious.isOpen;
									callViewHolder.deviceSliip.setCheck(obvious.isOpen);
									ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_setting_success));
								}

								@Override
								public void onFailed(int errorCode, String msg) {
									ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_setting_fail));
								}
							});
						} else {
							ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_not_connect));
						}

					}
				});
				break;
			default:
				break;
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 绑定并显示数据
		DeviceObvious obvious = datas.get(position);
		// Empty or null text leaves the view unchanged, so a recycled row keeps whatever text it
		// showed before.
		if (viewHolder.deviceObviousTV != null && !TextUtils.isEmpty(obvious.obviousStr)) {
			viewHolder.deviceObviousTV.setText(obvious.obviousStr);
		}

		// Only call rows assign deviceSliip, so this runs only for them and the switch always
		// reflects the cached isOpen after a rebind.
		if (viewHolder.deviceSliip != null) {
			viewHolder.deviceSliip.setCheck(obvious.isOpen);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return datas.get(position).deviceType;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three type constants 0 to 2 that getItemViewType returns.
		return 3;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	private class ViewHolder {
		public TextView deviceObviousTV;
		public SlipButton deviceSliip;
	}

	/**
	 * 设备备注类
	 */
	public static class DeviceObvious {
		/**
		 * These values are returned directly as ListView view types, so they must stay within 0 to
		 * getViewTypeCount() - 1.
		 */
		public static final int DEVICE_ALARM = 0;
		public static final int DEVICE_SIT = 1;
		public static final int DEVICE_CALL = 2;
		public String obviousStr;
		public int deviceType;
		public boolean isOpen;

		public DeviceObvious(int type) {
			this.deviceType = type;
		}

		public void setObviousStr(String obviousStr) {
			this.obviousStr = obviousStr;
		}

		public void setIsOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}
	}
}
