/*
 * Lists the users attached to one scale device and lets each be deleted through a swipe menu.
 * onCreate registers a receiver that closes the screen on a "delete_device_broadcast" and wires
 * the list. It then loads the users for the device id passed as the "DeviceManager" extra. A
 * delete sends a server request, and on a 200 or 204 reply the user is removed through
 * UserDeviceManager and the list is re-read from that manager. While the data store reports the
 * delete tip as not yet shown, a popup points at the first row and dims the window until it is
 * dismissed.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.manager.UserDeviceManager;
import gz.calrovia.pedometer.model.UserInfo;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.adapter.UserListAdapter;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.pedometer.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerActivity extends BaseActivity {

	private UserListAdapter userAdapter;

	/**
	 * Finishes the activity on any broadcast that matches the filter set up in onCreate.
	 */
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_user_manager);
		IntentFilter intentFilter = new IntentFilter(
		        "delete_device_broadcast");
		// Paired with unregisterReceiver in onDestroy; dropping the register makes that call
		// throw, and dropping the unregister leaks the receiver.
		registerReceiver(deleteReceiver, intentFilter);
		bindListView();
		loadUsers();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	SwipeMenuListView userListView;

	private void bindListView() {
		userListView = (SwipeMenuListView) findViewById(R.id.delete_listview);
		if (!CalroviaApplication.dataStore.hasShownDeleteUserTips()) {
			// Posted rather than called directly, so it runs after onCreate returns. By then
			// loadUsers has created userAdapter and the list is attached, and showDeleteTips needs
			// both to measure a row and find the list's screen position.
			userListView.post(new Runnable() {
				@Override
				public void run() {
					showDeleteTips();
				}
			});
		}
	}

	ArrayList<UserInfo> users;

	String deviceId;
	final Handler handler = new Handler();

	/**
	 * Reads the device id, builds the adapter over that device's users and installs a one-item
	 * swipe menu. Menu clicks index into the users field, so it must stay the same list the
	 * adapter shows.
	 */
	private void loadUsers() {
		deviceId = getIntent().getStringExtra("DeviceManager");
		users = UserDeviceManager.getInstance().getUsers(deviceId);
		userAdapter = new UserListAdapter(this, users);
		userAdapter.setListView(userListView);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
				        getApplicationContext());
				deleteItem.setBackground(R.color.white);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(17);
				deleteItem.setTitleColor(Color.rgb(227, 65, 54));
				// 72 dp converted to pixels, e.g. 216 px at a display density of 3.
				deleteItem.setWidth(DensityUtil.dp2px(UserManagerActivity.this, 72));
				menu.addMenuItem(deleteItem);
			}
		};
		userListView.setMenuCreator(creator);
		userListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public boolean onMenuItemClick(int position,
			        SwipeMenu menu,
			        int index) {
				// position indexes the users field, which handleDeleteResponse replaces together
				// with the adapter's list after each successful delete.
				currentUser = users.get(position);
				deleteUser();
				return true;
			}
		});
		userListView.setAdapter(userAdapter);
	}

	UserInfo currentUser;

	/**
	 * Sends the delete for currentUser with the logged-in member id and this deviceId. The loading
	 * dialog opened here is dismissed in both the error callback and handleDeleteResponse.
	 */
	final void deleteUser() {
		DialogManager.getInstance().showLoading(this, "正在删除中...");
		RequestManager2.getInstance(getApplicationContext()).deleteDeviceUser(
		        CalroviaApplication.dataStore.getMemberId(),
		        currentUser.getAccountId(), deviceId,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        handleDeleteResponse(response);
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        DialogManager.getInstance().dismiss();
				        DensityUtil.showToast("删除用户:" + error.getMessage());
			        }
		        });
	}

	/**
	 * Any code other than 200 or 204 only toasts the server's resMsg. Success deletes the user
	 * locally, re-reads the device's users and hands them to the adapter. A missing resCode or
	 * resMsg throws JSONException, which leaves the list as it was.
	 */
	private void handleDeleteResponse(JSONObject json) {
		DialogManager.getInstance().dismiss();
		try {
			int code = json.getInt("resCode");
			String msg = json.getString("resMsg");
			if (code != 200 && code != 204) {
				DensityUtil.showToast("删除用户:" + msg);
			} else {
				UserDeviceManager.getInstance().deleteUser(deviceId, currentUser.getAccountId());
				DensityUtil.showToast("删除用户" + currentUser.getName() + "成功");
				users = UserDeviceManager.getInstance().getUsers(deviceId);
				userAdapter.setUsers(users);
			}
			userAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the tip popup over the first row: it measures row 0, opens that row's swipe menu to
	 * reveal the delete button and dims the window to 30%. The popup sits a quarter of the screen
	 * width from the left, and vertically at the list's top on screen plus half the row height
	 * minus 5 dp. E.g. width 1080 px, list top 200 px, row 120 px and density 3 give x = 270 and y
	 * = 200 + 60 − 15 = 245.
	 */
	void showDeleteTips() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.tips_del_user_layout, null);
		final PopupWindow pop = new PopupWindow(contentView,
		        ActionBar.LayoutParams.WRAP_CONTENT,
		        ActionBar.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		// With a background set, a touch outside dismisses the popup, and the dismiss listener
		// below then restores full opacity.
		pop.setBackgroundDrawable(new BitmapDrawable());
		int x;
		int y;
		View userView = userAdapter.getView(0, null, userListView);
		userView.measure(0, 0);
		userListView.openMenu(0);
		setWindowAlpha(0.3f);
		int userH = userView.getMeasuredHeight();
		y = userH / 2;
		int[] location = new int[2];
		userListView.getLocationOnScreen(location);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		contentView.measure(0, 0);
		x = dm.widthPixels / 4;
		pop.showAtLocation(userListView, Gravity.NO_GRAVITY, x, y + location[1]
		        - DensityUtil.dp2px(this, 5));
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}

	/**
	 * Sets the alpha of the whole activity window, from 0 transparent to 1 opaque; showDeleteTips
	 * uses it to dim the screen behind the popup.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void initTitleBar() {
		setTitleText("用户管理");
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setLeftButtonImage(R.drawable.back);

	}
}
