/*
 * Lets the user choose which content screens a connected device shows and in what order, then
 * writes that choice to the device. initData turns the device's stored screen list into
 * ContentItem rows, adds rows for some models and sorts them. initViews then binds those rows
 * through ScreenContentAdapter, which holds the same contentItems list. The a(View, int) callback
 * runs toggleItem and then updateScreenContent. The a(int, int) callback runs only
 * updateScreenContent, and only when its two positions differ. Both send every row in its current
 * order over Bluetooth, so initData must run before initViews, which reads contentItems and
 * device.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.yydcdut.sdlv.c;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only a(View, int), a(int, int) and b(View, int) have bodies; every other callback from these
 * interfaces is left empty.
 */
public class DeviceScreenContentActivity extends BaseActivity implements DragListView.a, SlideAndDragListView.c, SlideAndDragListView.d, SlideAndDragListView.b {
    SlideAndDragListView screenList;
    /**
     * Rows in display order, and also the adapter's items, so any change made by toggleItem shows
     * after notifyDataSetChanged; the list stays null when initData finishes early.
     */
    ArrayList<ContentItem> contentItems;
    private Device device;
    ScreenContentAdapter adapter;
    private String deviceId;
    private List<SreenContentInfo> screenContents;
    /**
     * Set in initData before any ContentItem is built, because the constructor reads newM5 for
     * configs 15, 16, 28 and 29 and m5s for config 27.
     */
    private boolean newM5;
    private boolean m5s;
    /**
     * Both default to true and keep that value when no AppConfigProperties is available;
     * run12minEnabled decides whether getView shows the config-25 row.
     */
    boolean run12minEnabled = true;
    boolean walk6minEnabled = true;
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_screen_content));
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_screen_content);
        initData();
        initViews();
    }

    private void initViews() {
        screenList = findViewById(R.id.listScreenContent);
        // Long-click dragging is off; the adapter's drag-icon touch handler calls screenList.b
        // with the row position instead.
        screenList.setLongClickDragEnable(false);
        adapter = new ScreenContentAdapter();
        screenList.setMenu(new c(true, true));
        screenList.setAdapter(adapter);
        screenList.setOnListItemLongClickListener(this);
        screenList.a(this, contentItems);
        screenList.setOnListItemClickListener(this);
        TextView tvTips = (TextView) LayoutInflater.from(mContext).inflate(R.layout.textview_device_tips, null);
        tvTips.setText(getStringById(R.string.device_screencontent_tips));
        // On M5-series devices the Alipay hint is added after a carriage return to the same footer
        // text.
        if (device != null && SportDeviceManagee.isM5Series(device)) {
            tvTips.append("\r");
            tvTips.append(getStringById(R.string.device_alipay_screencontent_tips));
        }
        screenList.addFooterView(tvTips);
    }


    void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        screenContents = BleDeviceManager.getInstance().getScreenContents(deviceId);
        device = BleDeviceManager.getInstance().getDevice(deviceId);
        // Read before the null check and the row loop so that every ContentItem built below sees
        // the model flags.
        newM5 = SportDeviceManagee.isNewM5(device);
        m5s = SportDeviceManagee.isM5S(device);
        // With no stored screen list the activity finishes and contentItems stays null;
        // updateScreenContent returns early in that state.
        if (screenContents == null) {
            finish();
            return;
        }

        contentItems = new ArrayList<ContentItem>();
        int count = screenContents.size();
        AppConfigProperties appConfigProperties = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        if (appConfigProperties != null) {
            // Server values replace the true defaults only when the user manager returns a config.
            run12minEnabled = appConfigProperties.isRun12min();
            walk6minEnabled = appConfigProperties.isWalk6min();
            BloodSugarLogger.logMessage("服务器开关：isRun12minServer = " + run12minEnabled + "   isWalk6minServer = " + walk6minEnabled);
        }

        boolean has12MinRun = false;
        for (int i = 0; i < count; ++i) {
            SreenContentInfo info = screenContents.get(i);
            boolean checked = info.isState();
            // ContentItem leaves the title null for ids it has no case for, such as 10 or 17, and
            // for 15, 16, 28 and 29 unless newM5 is set; the isEmpty check drops those rows, so
            // they are neither shown nor sent back by updateScreenContent.
            ContentItem item = new ContentItem(info.getType(), checked);
            if (!TextUtils.isEmpty(item.getTitle())) {
                contentItems.add(item);

            }
            // 判断是否有ID为25的12分钟跑步
            if (info.getType() == 25) {
                has12MinRun = true;
            }
        }
        if (device != null) {
            BloodSugarLogger.logMessage("pedometers.getSaleType() = " + device.getSaleType());
            // Mambo3 and M5-series devices always end up with a 25 row: when the stored list had
            // none it is appended unchecked. Example: stored types 0, 1 and 2 on a Mambo3 give
            // rows 0, 1, 2 and then 25 unchecked.
            if (device.getSaleType() == SaleType.Mambo3 || SportDeviceManagee.isM5Series(device)) {
                //没有跑步12分钟的功能，需要添加
                if (!has12MinRun) {
                    contentItems.add(new ContentItem(25, false));
                }
            }
            //如果列表中不含支付宝，则添加选中的支付宝
            {
                SreenContentInfo alipay = new SreenContentInfo(27, true);
                // contains compares with SreenContentInfo.equals against an entry built as (27,
                // true); when nothing matches, an M5-series device gets a checked Alipay row
                // appended.
                if (SportDeviceManagee.isM5Series(device) && !screenContents.contains(alipay)) {
                    contentItems.add(new ContentItem(27, true));
                }
            }
        }
        // Sorting runs after the appended rows are in place, so they are included.
        Collections.sort(contentItems, new Comparator<ContentItem>() {


            @Override
            public int compare(ContentItem o1, ContentItem o2) {
                return compareItems(o1, o2);
            }

            // Returns -1 only when the first item is checked and the second is not; every other
            // pair, including pairs with a null, compares as equal.
            public int compareItems(ContentItem first, ContentItem second) {
                if (null != first && null != second) {
                    if (first.checked && (!second.checked)) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Returns false for every view and position.
     */
    @Override
    public boolean b(View view, int position) {
        return false;
    }

    @Override
    public void a(int oldPosition, int newPosition) {
        if(oldPosition!=newPosition){
            updateScreenContent();
        }

    }

    @Override
    public void a(View view, int position) {
        toggleItem(position);
        updateScreenContent();
    }

    /**
     * Builds one SreenContentInfo per row in the current list order, including rows that getView
     * hides, such as 26. The list is written only while the device reports CONNECTED_SUCCESS;
     * otherwise a not-connected toast is shown and nothing is sent.
     */
    private void updateScreenContent() {
        Log.e(TAG, "isUpdateScreenContent: ");
        if (null == contentItems) {
            return;
        }
        List<SreenContentInfo> infos = new ArrayList<>();
        int size = contentItems.size();
        for (int i = 0; i < size; i++) {
            ContentItem item = contentItems.get(i);
            SreenContentInfo con = new SreenContentInfo(item.configId, item.checked);
            infos.add(con);
        }
        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            BleDeviceManager.getInstance().setScreenContent(deviceId, infos, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Success sets RESULT_OK for the caller; a failure only shows a toast, and the
                    // rows keep their new local state.
                    DeviceScreenContentActivity.this.setResult(RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    /**
     * Pairs a config id with a display title and a checked flag; the title depends on the id and,
     * for ids 9, 15, 16, 25, 27, 28 and 29, on the device model.
     */
    private class ContentItem {
        int configId;
        private String title;
        private boolean checked;

        ContentItem(int configId, boolean state) {
            this.configId = configId;
            switch (configId) {
                case 0:
                    this.title = getResources().getString(R.string.device_screen_content_time);
                    this.checked = state;
                    break;
                case 1:
                    this.title = getResources().getString(R.string.device_screen_content_step);
                    this.checked = state;
                    break;
                case 2:
                    this.title = getResources().getString(R.string.device_screen_content_calorie);
                    this.checked = state;
                    break;
                case 3:
                    this.title = getResources().getString(R.string.device_screen_content_distance);
                    this.checked = state;
                    break;
                case 4:
                    this.title = getResources().getString(R.string.device_screen_content_heart);
                    this.checked = state;
                    break;
                case 5:
                    this.title = getResources().getString(R.string.device_screen_content_run);
                    this.checked = state;
                    break;
                case 6:
                    this.title = getResources().getString(R.string.device_screen_content_walk);
                    this.checked = state;
                    break;
                case 7:
                    this.title = getResources().getString(R.string.device_screen_content_riding);
                    this.checked = state;
                    break;
                case 8:
                    this.title = getResources().getString(R.string.device_screen_content_swim);
                    this.checked = state;
                    break;
                case 9:
                    // This case asks SportDeviceManagee directly instead of reading the cached
                    // newM5 field; both read the same device.
                    if (SportDeviceManagee.isNewM5(device)) {
                        this.title = getResources().getString(R.string.device_screen_content_strength);
                    } else {
                        this.title = getResources().getString(R.string.device_screen_content_bodybuilding);//健身
                    }
                    this.checked = state;
                    break;
                case 11:
                    this.title = getResources().getString(R.string.device_screen_content_daily_data);
                    this.checked = state;
                    break;
                case 12:
                    this.title = getResources().getString(R.string.device_screen_content_stopwatch);
                    this.checked = state;
                    break;
                case 13:
                    this.title = getResources().getString(R.string.device_screen_content_weather);
                    this.checked = state;
                    break;
                case 14:
                    this.title = getResources().getString(R.string.device_screen_content_battery);
                    this.checked = state;
                    break;
                case 15:
                    // Without newM5 the title stays null and checked stays false, so initData
                    // drops this row; cases 16, 28 and 29 follow the same rule.
                    if (newM5) {
                        this.title = getResources().getString(R.string.device_screen_content_indoor_run);
                        this.checked = state;
                    }

                    break;
                case 16:
                    if (newM5) {
                        this.title = getResources().getString(R.string.device_screen_content_elliptical);
                        this.checked = state;
                    }

                    break;
                case 18:
                    this.title = getResources().getString(R.string.device_screen_content_basketball);
                    this.checked = state;
                    break;
                case 19:
                    this.title = getResources().getString(R.string.device_screen_content_football);
                    this.checked = state;
                    break;
                case 20:
                    this.title = getResources().getString(R.string.device_screen_content_badminton);
                    this.checked = state;
                    break;
                case 21:
                    this.title = getResources().getString(R.string.device_screen_content_volleyball);
                    this.checked = state;
                    break;
                case 22:
                    this.title = getResources().getString(R.string.device_screen_content_ping_pong);
                    this.checked = state;
                    break;
                case 23:
                    this.title = getResources().getString(R.string.device_screen_content_yoga);
                    this.checked = state;
                    break;
                case 24:
                    this.title = getResources().getString(R.string.device_screen_content_gaming);
                    this.checked = state;
                    break;
                // Config 25 always gets a title, so the entry appended in initData is never blank.
                // On M5S the choice of title depends on CalroviaApplication.isAppRunning(); other
                // models choose by isNewM5.
                case 25:
                    if (SportDeviceManagee.isM5S(device)) {//M5S 12分钟跑步
                        if (CalroviaApplication.isAppRunning()) {
                            this.title = getResources().getString(R.string.device_screen_content_12min_run_new);

                        } else {
                            this.title = getResources().getString(R.string.device_screen_content_12min_run);
                        }
                    } else {
                        if (SportDeviceManagee.isNewM5(device)) {
                            this.title = getResources().getString(R.string.device_screen_content_12min_run_new);
                        } else {
                            this.title = getResources().getString(R.string.device_screen_content_12min_run); //12分钟跑步
                        }
                    }
                    this.checked = state;
                    break;
                case 26:
                    title = getResources().getString(R.string.device_screen_content_6min_walk);
                    checked = state;
                    break;
                case 27:
                    // On M5S devices the mainland-only note is joined straight onto the Alipay
                    // title.
                    if (m5s) {
                        title = getResources().getString(R.string.device_alipay) + getResources().getString(R.string.device_screen_content_available_in_mainland_china_only);
                    } else {
                        title = getResources().getString(R.string.device_alipay);
                    }
                    checked = state;
                    break;
                case 28:
                    if (newM5) {
                        this.title = getResources().getString(R.string.device_screen_content_fitness_dance);//健身操
                        this.checked = state;
                    }
                    break;
                case 29:
                    if (newM5) {
                        this.title = getResources().getString(R.string.device_screen_content_taiji);//太极
                        this.checked = state;
                    }
                    break;
            }

        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public String toString() {
            return "ContentItemData{" + "configid=" + configId + ", title='" + title + '\'' + ", checked=" + checked + '}';
        }
    }

    /**
     * This callback and the ones below have empty bodies, so those list events change nothing on
     * this screen.
     */
    @Override
    public void a(int position) {

    }

    @Override
    public void a(AbsListView view, int scrollState) {

    }

    @Override
    public void a(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void b(int position) {

    }

    /**
     * Binds contentItems rows and reuses row views, keeping their child views in a
     * ContentViewHolder stored as the view tag.
     */
    private class ScreenContentAdapter extends BaseListAdapter<ContentItem> {

        ScreenContentAdapter() {
            super(DeviceScreenContentActivity.this);
            // Assigns the activity's list itself, not a copy, so toggled flags show on the next
            // notifyDataSetChanged.
            this.items = contentItems;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ContentItem item = items.get(position);
            ContentViewHolder holder;
            if (null == v) {
                holder = new ContentViewHolder();
                v = View.inflate(context, R.layout.activity_device_screen_content_listitem, null);
                holder.titleView = v.findViewById(R.id.tvcontent);
                holder.iconView = v.findViewById(R.id.imgcontent);
                holder.checkBox = v.findViewById(R.id.cbcontent);
                v.setTag(holder);
            } else {
                holder = (ContentViewHolder) v.getTag();
            }
            holder.titleView.setText(item.title);
            holder.checkBox.setChecked(item.checked);
            // The drag icon is shown and gets its touch handler only on checked rows; unchecked
            // rows hide it.
            if (item.checked) {
                holder.iconView.setVisibility(View.VISIBLE);

                // 按下拖动图标时开始拖动该项
                holder.iconView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On ACTION_DOWN the position goes to screenList.b and the event is
                        // consumed; every other action returns false.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            screenList.b(position);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // Visibility is set on every bind because row views are reused. The checks run in
            // order: 25 is hidden when run12minEnabled is false, 26 is always hidden, and HR2
            // devices also hide 12, 17 and 25. For example, a 25 row with run12minEnabled true is
            // hidden on HR2 but shown on other devices.
            if (item.configId == 25 && !run12minEnabled) {
                v.setVisibility(View.GONE);
            } else if (item.configId == 26) {
                v.setVisibility(View.GONE);
            } else if (SportDeviceManagee.isHR2(device)) {
                if (item.configId == 17
                        || item.configId == 26
                        || item.configId == 25
                        || item.configId == 12) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            } else {
                v.setVisibility(View.VISIBLE);
            }
            return v;
        }

        private class ContentViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public CheckBox checkBox;
        }
    }

    /**
     * Counts every checked row, hidden rows included, and returns false only when exactly one is
     * checked: three checked give true, one gives false and none also gives true.
     */
    private boolean canUncheckItem() {
        int checkedCount = 0;
        for (int i = 0; i < contentItems.size(); i++) {
            if (contentItems.get(i).checked) {
                checkedCount += 1;
            }
        }
        return checkedCount != 1;
    }

    /**
     * Checking a row always succeeds, but unchecking the last checked row is refused and a dialog
     * is shown instead. A position outside the list changes no row, yet the adapter is still
     * refreshed.
     */
    private void toggleItem(int position) {
        for (int i = 0; i < contentItems.size(); i++) {
            ContentItem item = contentItems.get(i);
            if (i == position) {
                if (item.checked) {
                    if (canUncheckItem()) {
                        item.checked = false;
                    } else {
                        DialogHelper.getInstance().showLegacyDialog(this, getResources().getString(R.string
                                        .device_screen_content_dlg_msg)
                                , null, getResources().getString(R.string.device_screen_content_dlg_btn),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's only button just dismisses it and leaves
                                        // the row checked.
                                        DialogHelper.getInstance().dismissCurrentDialog();
                                    }
                                }, true);
                    }

                } else {
                    item.checked = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
