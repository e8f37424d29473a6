/*
 * Lets the user pick a heart-rate mode for a device and sends it over Bluetooth as soon as it is
 * chosen. loadModes resolves the device id, either from the "deviceId" intent extra or from the
 * logged-in user's active device if that device is connected. It then builds a two-entry list
 * whose selection mirrors the device's stored switch state. ModeListAdapter shows that list and
 * handles taps: selectMode marks one entry, and applyMode sends the selected entry's type through
 * BleDeviceManager.setHeartRateSwitch. Switching to the close mode first asks for confirmation in
 * a dialog.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

public class DeviceHeartModeActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    ModeListAdapter adapter;
    /**
     * The same list object serves as ModeListAdapter's items, so changes made by selectMode show
     * after notifyDataSetChanged.
     */
    ArrayList<HeartModeItem> modes;
    /**
     * Id used for every read and write here; set in loadModes.
     */
    private String deviceId;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.intelligent_heart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_heartmode);
        // loadModes must run before the adapter is built, because the adapter's constructor takes
        // the modes list at that moment.
        loadModes();

        listView = (ListView) findViewById(R.id.listModes);
        adapter = new ModeListAdapter();
        listView.setAdapter(adapter);
        // An item click only moves the check mark; the row views also set their own click
        // listeners in getView, and those both select and send.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMode(position);
            }
        });

        (findViewById(R.id.layout_left)).setOnClickListener(this);

    }

    /**
     * 加载
     */
    void loadModes() {
        // A missing or empty extra falls back to the active device.
        deviceId = getIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            Device defauldevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
            // With no active device, or one not in the CONNECTED_SUCCESS state, the screen closes
            // at once.
            if (defauldevice == null || BleDeviceManager.getInstance().getConnectState(defauldevice.getId()) != DeviceConnectState.CONNECTED_SUCCESS) {
                finish();
                return;
            }
            deviceId = defauldevice.getId();
        }
        // Stored switch state that entries are compared against: 2 selects the first entry, 0
        // selects the second, and any other value, such as 1, leaves neither selected.
        int mode = BleDeviceManager.getInstance().getHeartRateSwitchState(deviceId);
        HeartrateSwitchCfg heartModeOne = new HeartrateSwitchCfg();
        heartModeOne.setType(0);

        HeartrateSwitchCfg heartModeTwo = new HeartrateSwitchCfg();
        heartModeTwo.setType(1);

        HeartrateSwitchCfg heartModeThree = new HeartrateSwitchCfg();
        heartModeThree.setType(2);


        modes = new ArrayList<HeartModeItem>();
        // List order fixes the positions getView switches on: position 0 is the type-2 entry,
        // shown with the maintain-mode texts, and position 1 is the type-0 close entry.
        modes.add(new HeartModeItem(heartModeThree, mode == 2));
        modes.add(new HeartModeItem(heartModeOne, mode == 0));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;

        }
    }

    /**
     * 应用选择的模式
     */
    private void applyMode() {
        Log.e(TAG, "isUpdateScreenContent: ");
        // Falls back to type 0 when no entry is selected; otherwise the first selected entry's
        // type is used.
        int type = 0;
        for (int i = 0; i < modes.size(); i++) {
            HeartModeItem heartMode = modes.get(i);
            if (heartMode.selected) {
                type = heartMode.config.getType();
                break;
            }
        }
        // Sends only while the device is connected; otherwise it shows the not-connected tip and
        // nothing goes to the device, even though selectMode has already moved the check mark.
        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            BleDeviceManager.getInstance().setHeartRateSwitch(deviceId, type, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // RESULT_OK tells the caller that the device accepted the new mode; a failure
                    // sets no result here and only shows a tip.
                    setResult(RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + message + "]");
                    ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.set_failed));
                }
            });
        } else {
            ToastUtils.showGroupTipsSafely(mContext, mContext.getResources().getString(R.string.bluetooth_not_connect));
        }
    }

    /**
     * 选择模式
     *
     * @param position
     */
    private void selectMode(int position) {
        for (int i = 0; i < modes.size(); i++) {
            HeartModeItem heartMode = modes.get(i);
            // Leaves exactly one entry selected for a valid position, e.g. position 1 sets entry 0
            // to false and entry 1 to true; a position outside the list clears them all.
            heartMode.selected = (i == position);
        }
        adapter.notifyDataSetChanged();
    }

    private class HeartModeItem {
        private HeartrateSwitchCfg config;
        private String title;
        private String description;
        private boolean selected;

        /**
         * Type 0 gets the close-mode title and description; any other type, here type 2, gets the
         * maintain-mode texts.
         */
        HeartModeItem(HeartrateSwitchCfg config, boolean selected) {
            this.config = config;
            if (this.config.getType() == 0) {
                this.title = getResources().getString(R.string.device_heart_close_mode);
                this.description = getResources().getString(R.string.device_heart_close_mode_desc);
                this.selected = selected;
            } else {
                title = getResources().getString(R.string.device_heart_maintain_mode);
                description = getResources().getString(R.string.device_heart_maintain_mode_desc);
                this.selected = selected;
            }
        }
    }

    class ModeListAdapter extends BaseListAdapter<HeartModeItem> {

        ModeListAdapter() {
            super(DeviceHeartModeActivity.this);
            // Items are the activity's own list object, not a copy, so loadModes must fill it
            // first.
            this.items = DeviceHeartModeActivity.this.modes;
        }

        @Override
        public int getItemViewType(int position) {

            // Every row uses the same layout, so a single view type is reported.
            return 1;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final HeartModeItem item = items.get(position);
            ModeViewHolder holder = null;

            // A new row has its views looked up once and kept in a ModeViewHolder tag; a recycled
            // row reads them back from that tag.
            if (view == null) {
                holder = new ModeViewHolder();
                view = View.inflate(context, R.layout.activity_device_heartmode_listitem, null);
                holder.title = (TextView) view.findViewById(R.id.tvmode);
                holder.description = (TextView) view.findViewById(R.id.tvmodedesc);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cbmode);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 (maintain mode) is selected and sent directly. Position 1
                        // (close mode) needs confirmation in the dialog unless it is already
                        // selected, in which case it is simply sent again.
                        switch (position) {
                            case 0:
                                selectMode(position);
                                applyMode();
                                break;
                            case 1:
                                if (!item.selected) {
                                    DialogHelper.getInstance().showSimpleDialog(context, getResources().getString(R.string.device_heart_close_mode_dlg_msg),
                                            getResources().getString(R.string.common_cancel), getResources().getString(R.string.common_submit),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Confirm button: clears the dialog, then selects
                                                    // and sends the close mode.
                                                    DialogHelper.getInstance().resetDialogs();
                                                    selectMode(position);
                                                    applyMode();
                                                }
                                            });
                                } else {
                                    selectMode(position);
                                    applyMode();
                                }
                                break;
                        }
                    }
                });

                view.setTag(holder);

            } else {

                holder = (ModeViewHolder) view.getTag();
            }

            holder.title.setText(item.title);
            holder.description.setText(item.description);
            // The check box appears only on the selected row and is hidden on the other.
            if (item.selected) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.selected);
            }

            return view;
        }

        class ModeViewHolder {
            public TextView title;
            public TextView description;
            public CheckBox checkBox;
        }


    }
}
