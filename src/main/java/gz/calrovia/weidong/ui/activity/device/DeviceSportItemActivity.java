/*
 * Lets the user pick which sport types a connected BLE device offers, starting from the sport type
 * list the device manager holds for that device. On create, loadSportItems reads the "deviceId"
 * extra, looks up the device and its sport types, and builds one SportItem2 row per type except 12
 * and 13. initListView then binds those rows to a SlideAndDragListView under a tip header. Each
 * tap goes through onListItemClick, then toggleItem, then saveSportItems: at least one item stays
 * checked, a new check is allowed only while fewer than three are checked, and the whole list is
 * sent to the device right away.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.util.TextUtil;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.SlideAndDragListView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动项目设置.
 *
 */
public class DeviceSportItemActivity extends BaseActivity implements SlideAndDragListView.OnListItemClickListener {

    /**
     * Row models in the order of the device's sport type list, minus types 12 and 13; the adapter
     * holds the same list object, so edits here show after notifyDataSetChanged.
     */
    ArrayList<SportItem2> sportItems;
    int softwareVersionCode;
    SlideAndDragListView listView;
    SportItemAdapter adapter;
    private String deviceId;
    private List<SportType> sportTypes;
    private Device device;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_sport_item_setting));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_sport_item);

        loadSportItems();
        initListView();
    }

    /**
     * Called after loadSportItems, so sportItems is already built unless the activity is
     * finishing.
     */
    private void initListView() {
        listView = (SlideAndDragListView) findViewById(R.id.listSport);
        listView.setLongClickDragEnable(false);
        adapter = new SportItemAdapter();
        listView.setMenu(new Menu(true, true));
        listView.setAdapter(adapter);
        listView.a(null,sportItems);
        listView.setOnListItemClickListener(this);
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.textview_device_tips, null);
        textView.setText(R.string.device_sport_item_prompt);
        // Adding the tip as a header shifts every row position by the header count, which
        // onListItemClick subtracts.
        listView.addHeaderView(textView);
    }

    /**
     * Each lookup that comes back empty or null calls finish() and returns, leaving sportItems
     * null; the adapter's getCount then reports zero rows.
     */
    void loadSportItems() {
        deviceId = getIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            finish();
            return;
        }
        // device must be assigned before any SportItem2 is built, because type 4 picks its title
        // from this device.
        device = BleDeviceManager.getInstance().getDevice(deviceId);
        if (device == null) {
            finish();
            return;
        }
        softwareVersionCode = TextUtil.parseCode(device.getSoftwareVersion());

        sportTypes = BleDeviceManager.getInstance().getSportTypes(deviceId);
        if (sportTypes == null) {
            finish();
            return;
        }

        sportItems = new ArrayList<SportItem2>();

        int count = sportTypes.size();
        for (int i = 0; i < count; i++) {
            SportType sportType = sportTypes.get(i);
            boolean checked = sportType.isEnable();
            //过滤掉类型 12 和 13
            if (sportType.getSportsType() == 12 || sportType.getSportsType() == 13) {
                continue;
            }
            // checked comes from the device's enabled flag, so the screen opens showing what the
            // device already has on.
            sportItems.add(new SportItem2(sportType.getSportsType(), checked));
        }

        // If the device already has three or more enabled types, unchecked rows start greyed out.
        if (isSelectionFull()) {
            setUncheckedEnabled(false);
        } else {
            setUncheckedEnabled(true);
        }
    }

    @Override
    public void onListItemClick(View v, int position) {

        // Example: with one header view, tapping list position 1 gives index 0, the first sport
        // row.
        int index = position - listView.getHeaderViewsCount();
        SportItem2 item = sportItems.get(index);
        // A checked row can always be tapped to try to uncheck it; an unchecked row is acted on
        // only while fewer than three are checked.
        if (item.checked || !isSelectionFull()) {
            toggleItem(index);
            // Runs even when toggleItem refused to uncheck the last checked item, in which case
            // the unchanged list is sent again.
            saveSportItems();
        }
    }

    /**
     * save device sport items.
     */
    private void saveSportItems() {
        if (sportItems == null) return;

        // Rebuilt from the row models, so types 12 and 13, dropped at load, are not part of the
        // list sent to the device.
        List<SportType> sportTypes = new ArrayList<>();
        int size = sportItems.size();
        for (int i = 0; i < size; i++) {
            SportItem2 item = sportItems.get(i);
            SportType item2 = new SportType(item.sportsType, item.checked);
            sportTypes.add(item2);
        }
        //判断连接状态.
        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            // Only attempted while the device reports CONNECTED_SUCCESS; the local check state has
            // already changed either way.
            BleDeviceManager.getInstance().setSportItems(deviceId, sportTypes, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Marks the result OK so the calling screen can tell that a setting was
                    // written.
                    DeviceSportItemActivity.this.setResult(RESULT_OK);
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + code + "], msg = [" + errorMessage + "]");
                    ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            // Not connected: nothing is sent, but the toggle already made on screen stays.
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    /**
     * Only the row at posSelected changes; the loop just locates it. Unchecking is refused with a
     * dialog when it is the only checked row.
     */
    private void toggleItem(int posSelected) {
        for (int i = 0; i < sportItems.size(); i++) {
            SportItem2 item = sportItems.get(i);
            if (i == posSelected) {
                if (item.checked) {
                    if (hasOtherChecked()) {
                        item.checked = false;
                    } else {
                        DialogHelper.getInstance().showLegacyDialog(this, getResources().getString(R.string.device_sports_item_dlg_msg), null, getResources().getString(R.string.device_screen_content_dlg_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismissCurrentDialog();
                            }
                        }, true);
                    }

                } else {
                    item.checked = true;
                }
            }
        }

        // Re-evaluated after every toggle. Example: checking a third item disables all unchecked
        // rows, and unchecking one of the three re-enables them.
        if (isSelectionFull()) {
            setUncheckedEnabled(false);
        } else {
            setUncheckedEnabled(true);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Only called for an item that is checked, so the count is at least one here; a result of true
     * then means some other item is also checked. Example: two checked gives 2 != 1, so unchecking
     * is allowed.
     */
    private boolean hasOtherChecked() {
        int checkedCount = 0;
        for (int i = 0; i < sportItems.size(); i++) {
            if (sportItems.get(i).checked) {
                checkedCount++;
            }
        }

        return checkedCount != 1;
    }

    /**
     * Full means three or more checked; it can start above three when the device reported more,
     * and unchecking still works then.
     */
    private boolean isSelectionFull() {
        int count = 0;
        for (SportItem2 item : sportItems) {
            if (item.checked) count++;
        }
        return count >= 3;
    }

    /**
     * Checked rows keep their enable flag, so a checked item can always be unchecked even when the
     * selection is full.
     */
    private void setUncheckedEnabled(boolean enable) {
        for (SportItem2 item : sportItems) {
            if (!item.checked) {
                item.enable = enable;
            }
        }
    }



    @Override
    protected void setPageId() {

    }

    /**
     * Screen-side copy of one sport type: its id, a display title, the checked state and whether
     * the row accepts taps.
     */
    private class SportItem2 {

        /**
         * Starts true and is cleared only by setUncheckedEnabled while the selection is full.
         */
        private boolean enable = true;
        int sportsType;
        private String title;
        private boolean checked;

        /**
         * The checked argument is stored only for the types listed in the switch; for any other
         * type, such as 14, title stays null and checked stays false whatever the device reported.
         */
        SportItem2(int sportType, boolean checked) {
            this.sportsType = sportType;
            switch (sportType) {
                case 0:
                    title = getResources().getString(R.string.device_screen_content_run);
                    this.checked = checked;
                    break;
                case 1:
                    title = getResources().getString(R.string.device_screen_content_walk);
                    this.checked = checked;
                    break;
                case 2:
                    title = getResources().getString(R.string.device_screen_content_riding);
                    this.checked = checked;
                    break;
                case 3:
                    title = getResources().getString(R.string.device_screen_content_swim);
                    this.checked = checked;
                    break;
                // Type 4 shows either the strength or the bodybuilding label, chosen by the
                // SportDeviceManagee checks on this device.
                case 4:
                    if (SportDeviceManagee.isM5S(device)) {
                        if (SportDeviceManagee.isShowStrength()){
                            title = getResources().getString(R.string.device_screen_content_strength);
                        } else {
                            title = getResources().getString(R.string.device_screen_content_bodybuilding);
                        }
                    } else if(SportDeviceManagee.isNewM5(device)) {
                        title = getResources().getString(R.string.device_screen_content_strength);
                    } else {
                        title = getResources().getString(R.string.device_screen_content_bodybuilding);
                    }

                    this.checked = checked;
                    break;
                case 5://篮球
                    title = getResources().getString(R.string.device_screen_content_basketball);
                    this.checked = checked;
                    break;
                case 6://足球
                    title = getResources().getString(R.string.device_screen_content_football);
                    this.checked = checked;
                    break;
                case 7://羽毛球
                    title = getResources().getString(R.string.device_screen_content_badminton);
                    this.checked = checked;
                    break;
                case 8://排球
                    title = getResources().getString(R.string.device_screen_content_volleyball);
                    this.checked = checked;
                    break;
                case 9://乒乓球
                    title = getResources().getString(R.string.device_screen_content_ping_pong);
                    this.checked = checked;
                    break;
                case 10://瑜伽
                    title = getResources().getString(R.string.device_screen_content_yoga);
                    this.checked = checked;
                    break;
                case 11://电玩
                    title = getResources().getString(R.string.device_screen_content_gaming);
                    this.checked = checked;
                    break;
                case 15://室内跑
                    title = getResources().getString(R.string.device_screen_content_indoor_run);
                    this.checked = checked;
                    break;
                case 16://椭圆机
                    title = getResources().getString(R.string.device_screen_content_elliptical);
                    this.checked = checked;
                    break;
                case 19:// 健身舞
                    title = getResources().getString(R.string.device_screen_content_fitness_dance);
                    this.checked = checked;
                    break;
                case 20://太极
                    title = getResources().getString(R.string.device_screen_content_taiji);
                    this.checked = checked;
                    break;
            }
        }

        @Override
        public String toString() {
            return "ContentItemData{" +
                    "configid=" + sportsType +
                    ", title='" + title + '\'' +
                    ", checked=" + checked +
                    ", enable=" + enable +
                    '}';
        }
    }


    /**
     * Backed by the activity's sportItems list; rows render the title, check state and enabled
     * state of each SportItem2.
     */
    private class SportItemAdapter extends BaseListAdapter<SportItem2> {

        SportItemAdapter() {
            super(DeviceSportItemActivity.this);
            // Shares the list object instead of copying it, so toggles made on sportItems are what
            // getView reads.
            items = sportItems;
        }

        @Override
        public int getCount() {
            // Reads sportItems directly and returns zero when loading ended early and left it
            // null.
            return sportItems != null ? sportItems.size() : 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final SportItem2 item = items.get(pos);

            View rowView;
            ViewHolder holder;

            // Recycled rows reuse the ViewHolder stored in the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = View.inflate(context, R.layout.activity_device_sport_listitem, null);
                holder.titleView = (TextView) rowView.findViewById(R.id.tvcontent);
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.cbcontent);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            // Every field is set on each call, because a recycled row still carries the checked
            // and enabled state of the item it showed before.
            holder.titleView.setText(item.title);
            holder.checkBox.setChecked(item.checked);
            holder.titleView.setEnabled(item.enable);
            holder.checkBox.setEnabled(item.enable);

            return rowView;
        }

        private class ViewHolder {
            public TextView titleView;
            public CheckBox checkBox;
        }
    }

}
