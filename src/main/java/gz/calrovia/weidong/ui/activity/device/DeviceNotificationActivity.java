/*
 * Shows one switch that turns the active device's all-message reminders on or off, and a one-row
 * swipeable list that hints at missing SMS permission. The switch shows on only while both the
 * app's notification permission and the device's reminder flag are on, and onResume works out the
 * switch and hint state again each time the screen returns. Turning the switch on takes a
 * permission path. Without notification permission, a dialog leads to system settings and sets
 * pendingEnable, so onResume sends the enable once permission is present. With permission, a
 * confirm dialog sends it. setNotificationEnabled is the only method here that sends the setting
 * to the device.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceAppNotification;
import gz.calrovia.weidong.ui.activity.location.OpenGpsAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * 
 * 手机信息 消息界面
 *
 */
public class DeviceNotificationActivity extends BaseActivity implements OnClickListener {
	private SlipButton slipButton;
	private Device device;
	private boolean initiallyOn = false;
	/**
	 * Set when the user taps ignore on the hint row; from then on this screen instance keeps the
	 * hint hidden.
	 */
	boolean menuHidden = false ;
	private SwipeMenuListView menuListView;
	boolean unusedFlag = false ;
	/**
	 * Keeps onResume from asking for the SMS permissions more than once per screen instance.
	 */
	boolean permissionRequested = false;

	/**
	 * True while an enable waits on the user, either in system settings or in the confirm dialog;
	 * onResume consumes it once notification permission is present.
	 */
	boolean pendingEnable = false;

	@Override
	protected void initHeader() {
		setHeader_Title(getString(R.string.device_message));
        setHeader_RightText(getString(R.string.device_help));
        setHeader_RightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.device_help), WebUrls.messageRemindUrl));
                addEventReport("message_function_help_click");
            }
        });
		setHeader_LeftClickListener(this);
	}

	/**
	 * Puts only the device id in the intent; initDeviceState loads the logged-in user's active
	 * device instead and does not read this extra.
	 */
	public static Intent newIntent(Context context,Device device){
		Intent intent = new Intent(context,DeviceNotificationActivity.class);
		intent.putExtra("deviceId",device.getId());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_notification);

		initViews();
		initDeviceState();
	}

	private void initViews() {
		menuListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
		slipButton = (SlipButton) findViewById(R.id.deviceSliip);
		// Each row gets one 75dp-wide ignore item with a grey title.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				editItem.setBackground(R.drawable.shape_menu_btn);
				editItem.setWidth(DisplayUtils.dp2px(mContext, 75));
				editItem.setTitle(getString(R.string.device_ignore));
				editItem.setTitleColor(Color.parseColor("#414141"));
				editItem.setTitleSize(13);
				editItem.padding = com.calrovia.common.utils.ScreenUtils.dp2px(mContext, 10.0F);
				menu.addMenuItem(editItem);
			}
		};
		// set creator
		menuListView.setMenuCreator(creator);
		// Ignore hides the whole list and records it in menuHidden, which onResume and the success
		// callback both respect.
		menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position,SwipeMenu menu, int index) {
				menuListView.setVisibility(View.GONE);
				menuListView.closeMenu();
				menuHidden = true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean hasPermission = SystemUtil.hasNotificationPermission(mContext);
		// If an enable is pending and permission is now present, the open dialog is dismissed and
		// the change is sent once; pendingEnable is then cleared so later resumes do not send it
		// again.
		if (hasPermission && pendingEnable) {
			DialogHelper.getInstance().dismissCurrentDialog();
			// 用户刚开了开关，重新验证
			setNotificationEnabled(true);
			pendingEnable = false;
		}

		boolean capsOn = BleDeviceManager.getInstance().isAllMessageReminderEnabled(device.getId());
		// 短信权限打开（系统），且短信提醒开关为打开
		if (hasPermission && capsOn)  {
			slipButton.setCheck(true);
			// True here means the SMS permission is already held.
			boolean alertExistOrClosed = SystemUtil.hasSmsPermission(mContext);
			if (!alertExistOrClosed && !permissionRequested) {
				requestSmsPermission();
			}

			if (!menuHidden && !alertExistOrClosed) {
				menuListView.setVisibility(View.VISIBLE);
			} else {
				menuListView.setVisibility(View.GONE);
			}
		} else {
			menuListView.setVisibility(View.GONE);
			slipButton.setCheck(false);
		}
	}

	private void requestSmsPermission() {
		permissionRequested = true;
		// 20003 is the request code that onRequestPermissionsResult matches.
		checkReadPermission(20003, "android.permission.READ_SMS", "android.permission.RECEIVE_SMS");
	}

	/**
	 * Opens the notification permission settings page through SystemUtil.
	 */
	private void openSmsSettings() {
		SystemUtil.openNotificationPermissionSettings(mContext);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Becomes true if any result was denied, so the branch below runs only when every
		// requested permission was granted, or when there are no results at all.
		boolean permissionAccept = false;
		if(grantResults!=null){
			for(int result:grantResults){
				if(result != PackageManager.PERMISSION_GRANTED){
					permissionAccept = true;
				}
			}
		}
		if(requestCode == 20003 && !permissionAccept){
			menuListView.setVisibility(View.GONE);
			// With the SMS permissions granted, the hint is hidden and the BLE library's message
			// service is registered.
			LsBleManager.getInstance().registerMessageService();
		}
	}

	/**
	 * 绑定设备到页面上
	 */
	private void initDeviceState() {
		// Uses the logged-in user's active device, not an id from the intent; without one the
		// screen shows a toast and closes.
		device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
		if (device == null){
			ToastUtils.showGroupToastWithContext(mContext,getString(R.string.device_toast_no_find_device));
			finish();
			return;
		}

		// The list holds the missing-permission hint, and tapping its tips opens the app's
		// permission settings.
		OpenGpsAdapter openGpsAdapter = new OpenGpsAdapter(this, getString(R.string.device_toast_no_sms_capsoff));
		openGpsAdapter.setTipsClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtil.openAppPermissionSettings(mContext);
			}
		});
		menuListView.setAdapter(openGpsAdapter);

		boolean capsOn = BleDeviceManager.getInstance().isAllMessageReminderEnabled(device.getId());
		if ( SystemUtil.hasNotificationPermission(mContext) && capsOn ) {
			slipButton.setCheck(true);
			initiallyOn = true;
		} else {
			slipButton.setCheck(false);
		}
		slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(final boolean checkState) {
				// Only turning on takes the permission path and returns early; turning off goes
				// straight to setNotificationEnabled(false). When permission is missing the switch
				// is flipped back off at once, and the send waits for onResume.
				if(checkState){
					boolean hasPermission = SystemUtil.hasNotificationPermission(mContext);
					if (!hasPermission) {
						slipButton.setCheck(false);
						DialogHelper.getInstance().showLegacyDialogNoTitle(mContext, getString(R.string.device_toast_capson_sms)
								, getString(R.string.device_toast_capson_sms2), getString(R.string.device_take_on), new OnClickListener() {
									@Override
									public void onClick(View v) {
										openSmsSettings();
										pendingEnable = true;
									}
								}, true);
						return;
					} else {
						pendingEnable = true;
						showAppNotificationDialog();
						return;
					}
				}
				setNotificationEnabled(checkState);
			}
		});
		AutoStartHelper.initAutoStartCache();
	}
	/** 设置通知是否可用
	 * @param checkState  */
	private void setNotificationEnabled(final boolean checkState) {
		final BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
		// With Bluetooth off or the device not connected, a toast is shown and the switch reverts. Nothing is sent.
		if (!bleDeviceManager.isBleEnabled()) {
			slipButton.setCheck(!checkState);
			ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_ble_not_open_hint));
			return;
		}
		// A loading dialog covers the request, and each callback dismisses it.
		if (bleDeviceManager.getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
			DialogHelper.getInstance().showLoading(mContext);
			BleDeviceManager.getInstance().setAllMessageReminder(device.getId(), checkState, new DeviceSettingCallback() {
				@Override
				public void onSuccess() {
					DialogHelper.getInstance().dismissCurrentDialog();
					slipButton.setCheck(checkState);
					ToastUtils.showGroupToastWithContext(mContext, mContext.getString(R.string.device_setting_success));
					if(SystemUtil.hasSmsPermission(mContext)){
						menuListView.setVisibility(View.GONE);
					}else {
						menuListView.setVisibility(View.VISIBLE);
					}
					if (menuHidden) {
						menuListView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailed(int code, String msg) {
					DialogHelper.getInstance().dismissCurrentDialog();
					// On failure the switch is set from the reminder flag the manager reports,
					// instead of simply inverting it.
					slipButton.setCheck(BleDeviceManager.getInstance().isAllMessageReminderEnabled(device.getId()));
					ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
				}
			});
		} else {
			slipButton.setCheck(!checkState);
			ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Confirm clears pendingEnable and sends the enable; cancel does nothing, so pendingEnable
	 * stays as the switch handler set it.
	 */
	private void showAppNotificationDialog() {
		DeviceAppNotification.showAutoSettingDialog(DeviceNotificationActivity.this.mContext, new OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingEnable = false;
				setNotificationEnabled(true);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 不做处理
			}
		});
	 }

	@Override
	protected void setPageId() {
	}
  
}
