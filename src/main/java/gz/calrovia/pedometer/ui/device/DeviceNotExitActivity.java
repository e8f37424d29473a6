/*
 * Shows the empty-state device screen for an account that has no bound devices, with a buy link, a
 * scan-to-bind button and pull-to-refresh. On every resume it registers itself as the
 * RequestManager response listener. It then opens DeviceManagerActivity and closes if the
 * application already holds any device bindings. A pull refresh asks the server for the account's
 * device list. A successful, non-empty reply is written to local storage before the same hand-over
 * to the device manager.
 */
package gz.calrovia.pedometer.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.config.UrlConfig;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.manager.UserSession;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.weidong.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNotExitActivity extends BaseActivity implements
		View.OnClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>,
		gz.calrovia.pedometer.net.RequestManager.ResponseListener {
	/**
	 * Despite the name this is a UserSession: onResponse stores model-04 devices in it as pending
	 * and deletes every other device from it.
	 */
	private UserSession deviceDao;
	private DataManager databaseManager;
	private String accountId;
	private Button btnScanBind;// 扫描设备按钮
	private TextView buyText;
	private com.handmark.pulltorefresh.library.PullToRefreshScrollView pullToRefreshLayout;

	private void redirectIfDevicesExist() {
		List<DeviceBinding> binding04 = gz.calrovia.pedometer.CalroviaApplication
				.getInstance().getDeviceBindings04();
		List<DeviceBinding> binding0102 = gz.calrovia.pedometer.CalroviaApplication
				.getInstance().getDeviceBindings0102();
		// The single `|` evaluates both sizes; one binding in either list is enough to leave this
		// screen.
		if (binding04.size() != 0 | binding0102.size() != 0) {
			Intent intent = new Intent(DeviceNotExitActivity.this,
					DeviceManagerActivity.class);
			startActivity(intent);
			// Finishing takes this screen off the back stack, so Back from the device manager does
			// not return to an empty-state page.
			finish();
		}
	}

	private void initViews() {
		btnScanBind = (Button) findViewById(R.id.btn_scan_bind);
		btnScanBind.setOnClickListener(this);
		buyText = (TextView) findViewById(R.id.tv_buy);
		buyText.setOnClickListener(this);

		pullToRefreshLayout = (com.handmark.pulltorefresh.library.PullToRefreshScrollView) findViewById(R.id.Layout_pullToRefresh);
		// Refresh is only triggered by pulling down from the top.
		pullToRefreshLayout
				.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);// 顶部
		pullToRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
		// The device list arrives later through onResponse, which receives it only because
		// onResume registered this activity as the listener.
		DeviceApi.getInstance(this).requestDeviceList(accountId);
	}

	@Override
	public void onResponse(String action, JSONObject jsonObject) {
		Logger.info(DeviceNotExitActivity.class.getSimpleName(), "onResponse");
		if (action.equals("device/get_device_list")) {
			String errorInfo = RequestManager.getInstance().getResultCode(jsonObject);
			// Only result code "200" is handled; any other code leaves the local stores untouched.
			if (errorInfo.equals("200")) {
				try {
					// getJSONArray throws when "devices" is missing, so the null check always
					// passes here. An empty array keeps the user on this screen.
					JSONArray devices = jsonObject.getJSONArray("devices");
					if (devices != null && devices.length() > 0) {
						for (int i = 0; i < devices.length(); i++) {
							JSONObject device_ = devices.getJSONObject(i);
							Device device = new Gson().fromJson(device_
									.toString(), Device.class);
							// Delete-then-save replaces an earlier pending record with the same id
							// instead of adding a second one.
							if (gz.calrovia.pedometer.CalroviaApplication
									.getInstance().isModel04(
											device.getDeviceType())) {
								deviceDao.deletePendingDevice(device.getId());
								deviceDao.savePendingDevice(device);
							} else {
								deviceDao.deleteDevice(device.getId());
							}
							// Every returned device, whatever its model, goes into the device
							// table and gets a binding to the current account.
							databaseManager.getDeviceDao().saveDevice(device);
							// Each binding gets a freshly generated id; the remaining binding
							// fields start blank or zero.
							String username = AccountUtil.generateId();

							DeviceBinding deviceBinding = new DeviceBinding(
									username, device.getId(), accountId, "", 0,
									0, "", "");
							databaseManager.getBindingDao().saveBinding(deviceBinding);
						}
						// The redirect comes only after the loop, so the device manager opens with
						// every returned device already saved.
						Intent intent = new Intent(DeviceNotExitActivity.this,
								DeviceManagerActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		pullToRefreshLayout.k();
	}

	@Override
	protected void setupTitleBar() {
		setTitleText("设备管理");
		setLeftButtonImage(R.drawable.back1);
		setLeftButtonListener(new DeviceNotExitBackListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy:
			Intent intentHelp = new Intent(this, WebViewActivity.class);
			intentHelp.putExtra("open_url", UrlConfig.BUY_DEVICE_URL);
			intentHelp.putExtra("backTag", "DeviceNotExit");
			startActivity(intentHelp);
			break;
		case R.id.btn_scan_bind:
			Intent localIntent = new Intent(this, CaptureActivity.class);
			// The scanner gets backTag as the int 300, while the buy page above gets the string
			// "DeviceNotExit".
			localIntent.putExtra("backTag", 300);
			startActivity(localIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_device_notexit);
		initViews();
		// These three fields are read later by the refresh and response callbacks, not during view
		// setup.
		accountId = CalroviaApplication.dataStore.getAccountId();
		deviceDao = new UserSession(DeviceNotExitActivity.this);
		databaseManager = DataManager.getInstance(this.getApplication());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DeviceNotExitActivity.this.finish();
			// Returning true consumes the Back key after finishing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DeviceNotExitActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestManager.getInstance().setResponseListener(this);
		MobclickAgent.onPageStart("DeviceNotExitActivity");
		// The check runs on every resume, so coming back to this screen after bindings were added
		// hands over to the device manager.
		redirectIfDevicesExist();
	}

	/** Title bar back button: closes the screen. */
	private static class DeviceNotExitBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		DeviceNotExitBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
