/*
 * Lists the users bound to one device and lets a user be removed by swiping a row and tapping its
 * delete button. The device id comes from the "deviceId" intent extra. Removing the logged-in user
 * is refused with a toast. For weight-scale devices the user is first unbound on the scale over
 * Bluetooth, which needs a live connection, and then unbound from the account; other devices go
 * straight to the account unbind. The screen is a sync observer while it exists, and each refresh
 * rebuilds the list and adapter through initData.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.ui.adapter.DeviceUserAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserActivity extends BaseActivity implements OnClickListener,RefreshListener {

    private SwipeMenuListView listView;
    private DeviceUserAdapter adapter;
    /**
     * Backing list handed to the adapter; rows are removed from it directly and the adapter is
     * then notified.
     */
    private List<DeviceUser> users;
    private String deviceId;
    private BleDeviceManager deviceManager;
    /**
     * Looked up from the local database by deviceId; it decides whether the weight-scale unbind
     * path applies.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_user);
        initViews();
        initData();
        // Registered after initData, so onRefresh finds the list and adapter already set up; it is
        // unregistered in onDestroy.
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
    }

    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.deviceUserListView);
        // The empty view is shown in place of the list when the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.deviceUserEmpty));

    }

    private void initData() {
        deviceManager = BleDeviceManager.getInstance();
        deviceId = getIntent().getStringExtra("deviceId");
        device = DeviceDbHelper.getDevice(deviceId);
        // Each row gets a single swipe button, 75 dp wide, so its menu index is 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
                delete.setBackground(new ColorDrawable(Color.rgb(229, 24, 94)));
                delete.setWidth(DisplayUtils.dp2px(DeviceUserActivity.this, 75));
                delete.setIcon(R.mipmap.btn_delete_listview);
                menu.addMenuItem(delete);
            }
        };
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete button, the only item the creator adds.
                if (index == 0) {
                    final DeviceUser user = users.get(position);
                    // The row for the logged-in user cannot be deleted here; only a toast is
                    // shown.
                    if (user.getUserId() == UserManager.getInstance().getLoginUserId()){
                        ToastUtils.showToast(DeviceUserActivity.this, getString(R.string.device_not_delete_own));
                    }else if (BleDeviceManager.getInstance().isSupportedWeightDevice(device)){
                        // A scale unbind needs a live connection; without one the toast is shown,
                        // no progress dialog opens and nothing is removed.
                        if (BleDeviceManager.getInstance().getConnectState(deviceId) != DeviceConnectState.CONNECTED_SUCCESS){
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
                            return;
                        }
                        DialogHelper.getInstance().showProgressDialog((Context) DeviceUserActivity.this);
                        // Both outcomes of the scale unbind go on to the account unbind, so a
                        // failure on the scale side does not block removal; the progress dialog
                        // stays up until unbindUser's callback dismisses it.
                        BleDeviceManager.getInstance().unbindWeightScale(deviceId, user.getUserId(), new DeviceSettingCallback() {
                            @Override
                            public void onSuccess() {
                                unbindUser(user.getUserId());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                unbindUser(user.getUserId());
                            }
                        });
                    }else {
                        // Other devices skip the Bluetooth step; the progress dialog opened here
                        // is closed in unbindUser's callbacks.
                        DialogHelper.getInstance().showProgressDialog((Context) DeviceUserActivity.this);
                        unbindUser(user.getUserId());
                    }

                }
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setMenuCreator(creator);
        // A null result is replaced by an empty list so the adapter and the later row lookups get
        // a list.
        users = deviceManager.getDeviceUsers(deviceId);
        if (users == null){
            users = new ArrayList<>();
        }
        // A new adapter is built on every call, so a refresh through onRefresh replaces the old
        // adapter rather than updating it.
        adapter = new DeviceUserAdapter(this);
        adapter.setItems(users);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The row is removed only after the unbind succeeds. The row is looked up by user id in the
     * current list, because onRefresh may have reloaded the list while the request was pending.
     */
    private void unbindUser(final long userId) {
        deviceManager.unbindDevice(userId, deviceId,new UnbindCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissProgressDialog();
                addEventReport("userlist_function_delete_click");
                if (null != users) {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getUserId() == userId) {
                            users.remove(i);
                            break;
                        }
                    }
                }
                // Notifies even when no row matched, for example when a refresh already dropped
                // that user.
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(DeviceUserActivity.this, getString(R.string.device_unbind_success));
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                // The failure toast shows the raw code and message joined by " : ".
                ToastUtils.showToast(DeviceUserActivity.this, code+" : "+ msg);
            }
        });
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_user);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onRefresh() {
        // Reloads the users and rebuilds the swipe menu, listeners and adapter from scratch.
        initData();
    }
}
