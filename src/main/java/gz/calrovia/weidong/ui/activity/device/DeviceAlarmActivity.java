/*
 * Lists the alarm clocks stored for the Bluetooth device whose id comes in the "deviceId" extra,
 * with a swipe-to-delete menu, an edit toggle and an add button. The alarms list backs the
 * adapter. refreshAlarms reloads it from BleDeviceManager on every resume and after each delete,
 * and also updates the count text, the edit button's visibility and the limit tip. A delete is
 * sent to the device only while it is connected, and a progress dialog stays up until the callback
 * returns. Adding or editing opens DeviceAlarmSetActivity with the whole list and a selected
 * index, and the reload in onResume picks up its changes.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.AlarmClockAdapter;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警列表
 */
public class DeviceAlarmActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private View titleBar;
    private TextView titleText, maxAlarmText;
    private View rightLayout;
    private TextView editButton;
    private View addButton;
    private View headerLayout;
    private TextView countText;

    private SwipeMenuListView alarmListView;
    private AlarmClockAdapter adapter;
    /**
     * Shared by the adapter and the delete handler; refreshAlarms clears and refills this same
     * list and hands it to the adapter again.
     */
    private ArrayList<AlarmClockCfg> alarms;
    private String deviceId;
    private BleDeviceManager deviceManager;
    /**
     * Stays 0 when no deviceId is given; it limits the add button and appears in the count text as
     * count/max.
     */
    private int maxAlarmCount = 0;

    /**
     * 编辑模式 0初始编辑 1选择框(选中闹钟)选择 2 菜单栏显示
     **/
    private int editMode = 0;// 设置编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first: setupHeaderPadding reads titleBar and initListView uses the
        // list and text views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_alarm);
        initViews();
        setupHeaderPadding();
        initListView();
    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void setPageId() {

    }

    private void setupHeaderPadding() {
        headerLayout = findViewById(R.id.layout_header);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
            if (headerLayout != null) {
                // The header is made taller by the status bar height and padded by the same
                // amount, so its content sits below the translucent status bar; titleBar is hidden
                // and dark status bar mode is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上状态栏样式
                    if (titleBar != null) {
                        titleBar.setVisibility(View.GONE);
                    }

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
                    layoutParams.height += DisplayUtils.getStatusBarHeight(this);
                    headerLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
                    headerLayout.setLayoutParams(layoutParams);
                    StatusBarUtils.setDarkMode(DeviceAlarmActivity.this, true);
                } else {
                    if (titleBar != null) {
                        titleBar.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
                        layoutParams.height = DisplayUtils.getStatusBarHeight(this);
                        titleBar.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.tvTitleBar);
        findViewById(R.id.layout_left).setOnClickListener(this);
        rightLayout = findViewById(R.id.layout_right);
        rightLayout.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_title_num);
        maxAlarmText = (TextView) findViewById(R.id.max_alarm_tv);
        titleText = (TextView) findViewById(R.id.tv_title);
        editButton = (TextView) findViewById(R.id.tv_edit);
        addButton = findViewById(R.id.ll_add);
        addButton.setOnClickListener(this);
        alarmListView = (SwipeMenuListView) findViewById(R.id.deviceAlarmListView);
        titleText.setTextColor(getResources().getColor(R.color.com_title_text_left_color));
    }

    private void initListView() {
        deviceManager = BleDeviceManager.getInstance();
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        if (deviceId != null) {
            maxAlarmCount = BleDeviceManager.getInstance().getMaxAlarmCount(deviceId);
        }
        maxAlarmText.setText(String.format(ResourceUtil.getInstance().getString(R.string.max_alarm_tip), maxAlarmCount));
        // The menu holds one item, so index 0 in the menu click handler below is always the delete
        // item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(DisplayUtils.dp2px(DeviceAlarmActivity.this, 75));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        alarmListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                    // Deletion goes through the device only when it is connected; otherwise a
                    // toast is shown and the list is unchanged.
                    if (deviceManager.getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
                        AlarmClockCfg alarm = null;
                        if (position >= 0) {
                            alarm = alarms.get(position);
                        }
                        if (alarm == null) {
                            return;
                        }
                        DialogHelper.getInstance().showProgressDialog(mContext, mContext.getString(R.string.device_setting), true);
                        BleDeviceManager.getInstance().deleteAlarmClock(deviceId, alarm, new DeviceSettingCallback() {

                            @Override
                            public void onSuccess() {
                                // The callback can arrive after the screen has closed, so the
                                // views are not touched in that case.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                DialogHelper.getInstance().dismissProgressDialog();
                                // The bounds check guards against the list having shrunk during
                                // the request; refreshAlarms then reloads the list from the
                                // manager anyway.
                                if (alarms.size() > position) {
                                    alarms.remove(position);
                                }
                                refreshAlarms();
                            }

                            @Override
                            public void onFailed(int code, String errorMessage) {
                                DialogHelper.getInstance().dismissProgressDialog();
                                ToastUtils.showGroupTipsSafely(mContext, mContext.getString(R.string.device_alarm_error) + ": " + errorMessage);
                            }
                        });
                    } else {
                        ToastUtils.showGroupTipsSafely(DeviceAlarmActivity.this, mContext.getResources().getString(R.string.bluetooth_not_connect));
                    }

                default:
                    break;
                }
            }
        });

        alarms = new ArrayList<AlarmClockCfg>();
        List<AlarmClockCfg> allAlarms = deviceManager.getAlarmClocks(deviceId);
        if (allAlarms != null && allAlarms.size() > 0) {
            alarms.addAll(allAlarms);
        }
        alarmListView.setMenuCreator(creator);
        adapter = new AlarmClockAdapter(this);
        adapter.setDeviceMac(deviceId);
        adapter.setItems(alarms);
        alarmListView.setAdapter(adapter);
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the setting screen only in mode 1; in modes 0 and 2 a tap on a row
                // does nothing.
                if (editMode == 1) {
                    openAlarmSetting(position);
                }
            }
        });

        alarmListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
                // A non-negative position means a row's menu is open; mode 2 makes the next tap on
                // the edit button only rebind the list and return to mode 0.
                if (position >= 0) {
                    editButton.setText(R.string.device_success);
                    editMode = 2;
                } else {
                    editButton.setText(R.string.edit);
                    editMode = 0;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up alarms added or changed in DeviceAlarmSetActivity,
        // and it runs after onCreate has built the adapter.
        refreshAlarms();
        super.onResume();
    }

    public void refreshAlarms() {
        alarms.clear();
        List<AlarmClockCfg> allAlarms = deviceManager.getAlarmClocks(deviceId);
        if (allAlarms != null && allAlarms.size() > 0) {
            alarms.addAll(allAlarms);
            // The edit button is shown only while there is at least one alarm.
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }

        // Example: with a limit of 5, five alarms show the tip, hide the add button and give the
        // count 5/5. A limit of 0 with an empty non-null list also hides the add button, while a
        // null list always shows it.
        if (allAlarms != null && allAlarms.size() >= maxAlarmCount) {
            maxAlarmText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            maxAlarmText.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        adapter.setItems(alarms);
        adapter.notifyDataSetChanged();

        countText.setText(alarms.size() + "/" + maxAlarmCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_left:
            finish();
            break;
        case R.id.layout_right:// 处理编辑完成切换
            toggleEditMode();
            break;
        case R.id.ll_add:
            // Index -1 selects no existing alarm; taps on a row pass the row's position instead.
            openAlarmSetting(-1);
            break;
        default:
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Mode 0 goes to 1 by toggling the adapter's edit state and disabling swipe menus, and
        // mode 1 goes back to 0 by reversing both. Mode 2 (a swiped row) only rebinds the list and
        // returns to 0 without touching the adapter's edit state.
        if (editMode == 0) {
            // 直接编辑
            editButton.setText(R.string.device_success);
            alarmListView.setDisableMeun(true);
            adapter.toggleEditMode();
            editMode = 1;
        } else if (editMode == 1) {
            // 结束编辑
            adapter.toggleEditMode();
            editButton.setText(R.string.edit);
            alarmListView.setDisableMeun(false);
            editMode = 0;
        } else if (editMode == 2) {
            adapter.notifyDataSetChanged();
            editButton.setText(R.string.edit);
            alarmListView.setDisableMeun(false);
            editMode = 0;
        }
    }

    /**
     * 打开告警设置
     * 
     * @param index
     */
    private void openAlarmSetting(int index) {
        Intent intent = new Intent(this, DeviceAlarmSetActivity.class);
        intent.putExtra("deviceId", deviceId);
        // The whole list goes along with the index, so the next screen receives every alarm;
        // DEVICE_ALARM_SELECTION is -1 when opened from the add button.
        intent.putParcelableArrayListExtra("DEVICE_ALARM_LIST", alarms);
        intent.putExtra("DEVICE_ALARM_SELECTION", index);
        startActivity(intent);
    }
}
