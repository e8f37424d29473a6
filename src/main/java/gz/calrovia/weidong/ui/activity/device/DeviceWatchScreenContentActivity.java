/*
 * Lets the user choose which screen contents a watch shows, and saving from the header requires
 * exactly two checked rows. loadContentItems turns the stored SreenContentInfo list for deviceId
 * into ContentItem rows, drops ids without a title, and appends id 25 and 27 rows for some device
 * types. ContentAdapter draws that same contentItems list. The header button switches editing mode
 * on and off. saveScreenContent sends every row's id and checked flag, in list order, to
 * BleDeviceManager when the device is connected. a(View, int) toggles one row and saves at once,
 * except on devices where isDeviceSyncing() is true; there, rows change only while editing and are
 * saved when the header button ends editing.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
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
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceWatchScreenContentActivity extends BaseActivity implements DragListView.a, SlideAndDragListView.b, SlideAndDragListView.c, SlideAndDragListView.d {
    /**
     * Read from the intent extra in initHeader; loadContentItems, saveScreenContent and
     * isDeviceSyncing all query by this id.
     */
    private String deviceId;
    SlideAndDragListView listView;
    ContentAdapter adapter;
    /**
     * Rows in display order; the adapter holds this same list as its items, so any change here
     * shows after notifyDataSetChanged.
     */
    ArrayList<ContentItem> contentItems;
    private List<SreenContentInfo> screenContentInfos;
    /**
     * Replaced by the server config in loadContentItems when it is available; when false, the
     * adapter hides rows with id 25.
     */
    boolean run12minEnabled = true; // 12分钟跑开关，默认打开
    boolean walk6minEnabled = true; // 6分钟走开关，默认打开
    private Device device;
    private boolean newM5;
    /**
     * Set in loadContentItems before any row is built, because the ContentItem constructor reads
     * it for the id 4 title.
     */
    private boolean m5s;
    /**
     * True while the header shows 完成; the row handler and the adapter read it to decide whether
     * rows may change on devices where isDeviceSyncing() is true.
     */
    private boolean editing;

    @Override
    protected void initHeader() {
        deviceId = getIntent().getStringExtra("deviceId");
        setHeader_Title(getString(R.string.device_screen_content));
        updateHeaderText();
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    // Leaving edit mode needs exactly two checked rows, e.g. with one or three
                    // checked the toast shows and editing stays true.
                    if(countChecked() != 2){
                        ToastUtils.showGlobalTipsToast("必须勾选两项才能保存成功");
                    }else {
                        editing = false;
                        saveScreenContent();
                        updateHeaderText();
                    }
                } else {
                    editing = true;
                    updateHeaderText();
                }
                // Redrawn in every branch because the adapter's checkbox enablement depends on
                // editing.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateHeaderText() {
        if (editing) {
            setHeader_RightText("完成");
        } else {
            setHeader_RightText("编辑");
        }
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_screen_content);
        // Must come before initListView, since the adapter takes contentItems as its items when it
        // is constructed.
        loadContentItems();
        initListView();
    }

    private void initListView() {
        listView = (SlideAndDragListView) findViewById(R.id.listScreenContent);
        listView.setLongClickDragEnable(false);
        adapter = new ContentAdapter();
        listView.setMenu(new c(true,true));
        listView.setAdapter(adapter);
        listView.setOnListItemLongClickListener(this);
        listView.a(this, contentItems);
        listView.setOnListItemClickListener(this);
        TextView footView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.textview_device_tips, null);
        footView.setText(getStringById(R.string.device_watch_screencontent_tips));
        listView.addFooterView(footView);
    }

    void loadContentItems(){
        // device and m5s are read before the null check and before the loop because the
        // ContentItem constructor consults them for titles.
        screenContentInfos = BleDeviceManager.getInstance().getScreenContents(deviceId);
        device = BleDeviceManager.getInstance().getDevice(deviceId);
        newM5 = SportDeviceManagee.isNewM5(device);
        m5s = SportDeviceManagee.isM5S(device);
        // With no stored contents the activity finishes and contentItems stays null, which
        // saveScreenContent checks for.
        if (screenContentInfos == null) {
            finish();
            return;
        }
        contentItems = new ArrayList<>();

        boolean isRun12minExists = false;
        int size = screenContentInfos.size();
        AppConfigProperties clientConfigModule = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        // Without a config, the field defaults of true are kept.
        if (clientConfigModule != null) {
            run12minEnabled = clientConfigModule.isRun12min();
            walk6minEnabled = clientConfigModule.isWalk6min();
            BloodSugarLogger.logMessage("服务器开关：isRun12minServer = " + run12minEnabled + "   isWalk6minServer = " + walk6minEnabled);
        }
        for (int i = 0; i < size; i++) {
            SreenContentInfo screenContentInfo = screenContentInfos.get(i);
            boolean state = screenContentInfo.isState();
            ContentItem itemData = new ContentItem(screenContentInfo.getType(), state);
            // Types that get a title in ContentItem, and checked types 25 and 27, are kept from the stored list.
            if (!TextUtils.isEmpty(itemData.getTitle()) || (state && (screenContentInfo.getType() == 25 || screenContentInfo.getType() == 27))) {
                // Set explicitly for every kept row, since the constructor leaves checked false
                // for ids without a case, such as 25 and 27.
                itemData.checked = state;
                contentItems.add(itemData);
                if (screenContentInfo.getType() == 25) {
                    isRun12minExists = true;
                }
            }
        }
            if (device != null) {
            BloodSugarLogger.logMessage("pedometers.getSaleType() = " + device.getSaleType());
            // Mambo3 and M5 series devices get an id 25 row; when none was kept from the stored
            // list, an unchecked one is appended at the end.
            if ((device.getSaleType() == SaleType.Mambo3 || SportDeviceManagee.isM5Series(device)) && !isRun12minExists) {
                contentItems.add(new ContentItem(25, false));
            }
            if (SportDeviceManagee.isM5Series(device)) {
                // The lookup depends on SreenContentInfo.equals against an entry built from (27,
                // true); the appended row starts unchecked because ContentItem ignores the flag
                // for id 27.
                SreenContentInfo c = new SreenContentInfo(27, true);
                boolean existFootMenu = screenContentInfos.contains(c);
                if (!existFootMenu) {
                    contentItems.add(new ContentItem(27, true));
                }
            }
        }
    }

    @Override
    public void a(int from, int to) {
        // Saves only when the positions differ, e.g. from 2 to 2 sends nothing.
        if (from != to) {
            saveScreenContent();
        }
    }

    @Override
    public void a(View view, int position) {
        // On devices where isDeviceSyncing() is true, rows change only in editing mode, and the
        // toggle is not sent here; the header button saves it when editing ends.
        if (isDeviceSyncing()&&!editing) {
            return;
        }
        toggleItem(position);
        if (isDeviceSyncing()) {
            return;
        }
        // Other devices send the full list after each call, even when toggleItem left the row
        // unchanged because two were already checked.
        saveScreenContent();
    }

    @Override
    public void b(int position) {
    }

    @Override
    public boolean b(View view, int position) {
        return false;
    }

    @Override
    public void a(int position) {

    }

    private void saveScreenContent() {
        Log.e(TAG, "isUpdateScreenContent: ");
        // Null when loadContentItems finished early.
        if (contentItems == null) return;
        List<SreenContentInfo> sreenContentInfos = new ArrayList<>();
        int size = contentItems.size();
        // One entry per row in contentItems order, carrying configid and checked, including rows
        // the adapter hides such as id 26.
        for (int i = 0; i < size; i++) {
            ContentItem contentItemData = contentItems.get(i);
            sreenContentInfos.add(new SreenContentInfo(contentItemData.configid, contentItemData.checked));
        }
        // Sends only while connected; otherwise the not-connected tip shows and nothing is sent.
        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            BleDeviceManager.getInstance().setScreenContent(deviceId, sreenContentInfos, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Only success sets RESULT_OK; failure just shows the set-failed tip.
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
                    ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    private void toggleItem(int position) {
        // Only the row at position changes: a checked row unchecks, and an unchecked row checks
        // unless canSelectMore() is false, e.g. with two checked, a third unchecked row stays
        // unchecked.
        for (int i = 0; i < contentItems.size(); i++) {
            ContentItem contentItem = contentItems.get(i);
            if (i == position) {
                if (contentItem.checked) {
                    contentItem.checked = false;
                } else if (canSelectMore()) {
                    contentItem.checked = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean canSelectMore() {
        // Blocks a new check only when exactly two rows are checked.
        int count = countChecked();
        return count != 2;
    }

    private int countChecked() {
        int count = 0;
        for (int i = 0; i < contentItems.size(); i++) {
            if (contentItems.get(i).checked) {
                count++;
            }
        }
        return count;
    }

    private boolean isDeviceSyncing() {
        // Delegates to DeviceUtils by id; true switches rows to the edit-gated mode used by the
        // row handler and the adapter.
        return DeviceUtils.isSpecialDeviceById(deviceId);
    }

    @Override
    public void a(AbsListView absListView, int i) {

    }

    @Override
    public void a(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * One row: a config id, its title from string resources, and whether it is checked; ids
     * without a case keep checked false whatever argument is passed.
     */
    private class ContentItem {
        int configid;
        private String title;
        private boolean checked;// 勾选

        ContentItem(int configid, boolean checked) {
            this.configid = configid;
            // Ids without a case leave title null, and the loop in loadContentItems drops such
            // entries from the stored list, except checked types 25 and 27.
            switch (configid) {
                case 0:
                    title = getResources().getString(R.string.todays_activity);
                    this.checked = checked;
                    break;
                case 1:
                    title = getResources().getString(R.string.device_screen_content_heart);
                    this.checked = checked;
                    break;
                case 2:
                    // For id 2, M5S shows the new title only while
                    // CalroviaApplication.isAppRunning() is true. Other devices show the old
                    // title unless they are new M5 or DeviceUtils.isSpecialDevice is true.
                    if(SportDeviceManagee.isM5S(device)) {
                        if (CalroviaApplication.isAppRunning()) {
                            title = getResources().getString(R.string.device_screen_content_12min_run_new);
                        } else {
                            title = getResources().getString(R.string.device_screen_content_12min_run);
                        }
                    }else if (!SportDeviceManagee.isNewM5(device) && !DeviceUtils.isSpecialDevice(device)) {
                        title = getResources().getString(R.string.device_screen_content_12min_run);
                    } else {
                        title = getResources().getString(R.string.device_screen_content_12min_run_new);
                    }
                    this.checked = checked;
                    break;
                case 3:
                    title = getResources().getString(R.string.fatugue_title);
                    this.checked = checked;
                    break;
                case 4:
                    // On M5S devices, the mainland-only suffix is appended to the title.
                    if (m5s) {
                        title = getResources().getString(R.string.device_alipay) + getResources().getString(R.string.device_screen_content_available_in_mainland_china_only);
                    } else {
                        title = getResources().getString(R.string.device_alipay);
                    }
                    this.checked = checked;
                    break;
                case 5:
                    title = getResources().getString(R.string.sleep_title);
                    this.checked = checked;
                    break;
                case 6:
                    title = getResources().getString(R.string.sport_record_title);
                    this.checked = checked;
                    break;
                case 7:
                    title = getResources().getString(R.string.device_screen_content_weather);
                    this.checked = checked;
                    break;
                case 8:
                    title = getResources().getString(R.string.clock_title);
                    this.checked = checked;
                    break;
                case 9:
                    title = getResources().getString(R.string.device_screen_content_stopwatch);
                    this.checked = checked;
                    break;
                case 11:
                    title = getResources().getString(R.string.ecg_title);
                    this.checked = checked;
                    break;
                case 12:
                    title = getResources().getString(R.string.respiratory_training);
                    this.checked = checked;
                    break;
                default:
                    break;
            }
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "ContentItemData{" +
                    "configid=" + configid +
                    ", title='" + title + '\'' +
                    ", checked=" + checked +
                    '}';
        }
    }

    /**
     * Draws each row with its title and a checkbox whose state and enablement depend on checked,
     * editing and countChecked().
     */
    private class ContentAdapter extends BaseListAdapter<DeviceWatchScreenContentActivity.ContentItem> {
        ContentAdapter() {
            super(DeviceWatchScreenContentActivity.this);
            // Shares the activity's list instead of copying it, so toggles and appended rows
            // appear on notifyDataSetChanged.
            items = contentItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            DeviceWatchScreenContentActivity.ContentItem itemData = items.get(position);
            // The holder is created and stored as the tag only for a newly inflated view; a
            // recycled view already carries one.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.activity_device_screen_content_listitem, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvcontent);
                holder.iconView = (ImageView) convertView.findViewById(R.id.imgcontent);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbcontent);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.titleView.setText(itemData.title);
            holder.checkBox.setChecked(itemData.checked);

            // Checked rows always keep an enabled, visible checkbox so they can be unchecked.
            if (itemData.checked) {
                holder.iconView.setVisibility(View.GONE);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                // On devices where isDeviceSyncing() is true, unchecked rows hide the checkbox
                // outside editing and enable it while editing only when fewer than two are
                // checked; unchecked rows on other devices show a disabled checkbox.
                if (isDeviceSyncing() && !editing) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                } else {
                    if (isDeviceSyncing() && editing && countChecked() < 2) {
                        holder.checkBox.setEnabled(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setEnabled(false);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
            }

            //根据服务器开关和设备型号隐藏部分项
            if (itemData.configid == 25 && !run12minEnabled) {
                convertView.setVisibility(View.GONE);
            } else if(itemData.configid == 26){
                convertView.setVisibility(View.GONE);
            } else if(SportDeviceManagee.isHR2(device) && (itemData.configid == 17 || itemData.configid == 26 || itemData.configid == 25 || itemData.configid == 12)){
                convertView.setVisibility(View.GONE);
            } else {
                // Set explicitly because a recycled view may have been hidden for a different id.
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public CheckBox checkBox;
        }
    }
}
