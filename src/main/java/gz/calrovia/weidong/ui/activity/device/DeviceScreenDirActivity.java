/*
 * Lets the user choose portrait or landscape for a connected device's screen and writes that
 * choice over Bluetooth. initData builds two ScreenDirItem rows, ordered by model and firmware,
 * and marks the device's stored direction as selected; DirectionAdapter reads that same list. A
 * row view's own click listener runs selectItem and then updateDirection, which sends the selected
 * type. The list's item-click listener only runs selectItem.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenDirectionCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

public class DeviceScreenDirActivity extends BaseActivity implements View.OnClickListener {
    ListView listView;
    /**
     * Holds two rows, one for type 0 and one for type 1, once initData finds the device; it stays
     * empty when the device is unknown.
     */
    ArrayList<ScreenDirItem> items;
    DirectionAdapter adapter;
    private String deviceId;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_screen_dir);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_screen_dir);
        initData();
        listView = (ListView) findViewById(R.id.listScreenDir);
        adapter = new DirectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // The header's left area closes the screen through onClick.
        findViewById(R.id.layout_left).setOnClickListener(this);
    }

    void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        items = new ArrayList<>();
        Device device = BleDeviceManager.getInstance().getDevice(deviceId);
        // An unknown device finishes the activity and leaves items empty.
        if (device == null) {
            finish();
            return;
        }
        // Landscape comes first only for product code "04" with sale type MamboGold or MamboMT and
        // a firmware number below 45; every other path sets portraitArea to true.
        boolean portraitArea = false;
        if (device.getProductTypeCode().equals("04")) {
            boolean isMamboMT58 = SaleType.MamboGold.equals(device.getSaleType()) || SaleType.MamboMT.equals(device.getSaleType());
            if (isMamboMT58) {
                // The number is parsed from the second character on. Example: "V44" gives 44,
                // which is below 45, so landscape comes first; "V45" puts portrait first, and so
                // do a non-number such as "Vx" and a version one character long.
                String softVersion = device.getSoftwareVersion();
                if (softVersion != null && softVersion.length() > 1) {
                    String lastVersion = softVersion.substring(1);
                    try {
                        int version = Integer.parseInt(lastVersion);
                        // 固件版本低于45时横屏排在前面
                        if (version < 45) {
                            portraitArea = false;
                        } else {
                            portraitArea = true;
                        }
                    } catch (Exception e) {
                        portraitArea = true;
                    }
                } else {
                    portraitArea = true;
                }
            } else {
                portraitArea = true;
            }
        } else {
            portraitArea = true;
        }

        // Portrait (type 1) comes first in this branch. Each row is selected when it matches the
        // stored direction type, so a stored type other than 0 or 1 leaves both rows unselected.
        if (portraitArea) {
            int type = BleDeviceManager.getInstance().getScreenDirectionType(deviceId);
            ScreenDirectionCfg config0 = new ScreenDirectionCfg();
            config0.setType(1);
            ScreenDirectionCfg config1 = new ScreenDirectionCfg();
            config1.setType(0);
            ScreenDirItem item = new ScreenDirItem(config0, type == 1);
            items.add(item);
            item = new ScreenDirItem(config1, type == 0);
            items.add(item);
        } else {
            int type = BleDeviceManager.getInstance().getScreenDirectionType(deviceId);
            ScreenDirectionCfg config0 = new ScreenDirectionCfg();
            config0.setType(0);
            ScreenDirectionCfg config1 = new ScreenDirectionCfg();
            config1.setType(1);
            ScreenDirItem item = new ScreenDirItem(config0, type == 0);
            items.add(item);
            item = new ScreenDirItem(config1, type == 1);
            items.add(item);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    /**
     * Type 0 gets the landscape title and icon and type 1 the portrait ones; any other type leaves
     * the title null, the icon 0 and selected false.
     */
    private class ScreenDirItem {
        private int iconRes;
        private String title;
        private ScreenDirectionCfg config;
        private boolean selected;


        ScreenDirItem(ScreenDirectionCfg config, boolean selected) {
            this.config = config;
            switch (this.config.getType()) {
                case 0:
                    this.title = getResources().getString(R.string.device_screen_landscape);
                    this.iconRes = R.mipmap.img_corssscreen;
                    this.selected = selected;
                    break;
                case 1:
                    this.title = getResources().getString(R.string.device_screen_portrait);
                    this.iconRes = R.mipmap.img_verticalscreen;
                    this.selected = selected;
                    break;

            }

        }

    }

    class DirectionAdapter extends BaseListAdapter<ScreenDirItem> {

        DirectionAdapter() {
            super(DeviceScreenDirActivity.this);
            this.items = DeviceScreenDirActivity.this.items;
        }

        /**
         * Every row reports the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ScreenDirItem item = items.get(position);
            DirViewHolder holder;
            if (null == v) {
                holder = new DirViewHolder();
                v = View.inflate(context, R.layout.activity_device_screen_dir_listitem, null);
                holder.titleView = v.findViewById(R.id.tvdir);
                holder.iconView = v.findViewById(R.id.imgdir);
                holder.checkBox = v.findViewById(R.id.cbdir);
                // Attached when a row view is first inflated; a click on row 0 or 1 selects it and
                // then sends the direction to the device.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (position) {
                            case 0:
                            case 1:
                                selectItem(position);
                                updateDirection();
                                break;
                        }
                    }
                });
                v.setTag(holder);
            } else {
                holder = (DirViewHolder) v.getTag();
            }
            holder.titleView.setText(item.title);
            holder.iconView.setImageResource(item.iconRes);
            // The check box is visible only on the selected row.
            if (item.selected) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.selected);
            }

            return v;
        }

        class DirViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public CheckBox checkBox;
        }
    }

    /**
     * Takes the type of the first selected row, falling back to 0 (landscape) when no row is
     * selected. It sends the type only while the device reports CONNECTED_SUCCESS; otherwise it
     * shows a not-connected toast.
     */
    private void updateDirection() {
        Log.e(TAG, "isUpdateScreenContent: ");
        int directionType = 0;
        for (int i = 0; i < items.size(); i++) {
            ScreenDirItem item = items.get(i);
            if (item.selected) {
                directionType = item.config.getType();
                break;
            }
        }

        if (BleDeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            BleDeviceManager.getInstance().setScreenDirection(deviceId, directionType, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Success sets RESULT_OK; a failure only shows a toast, so the list keeps
                    // showing the new selection.
                    DeviceScreenDirActivity.this.setResult(RESULT_OK);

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
     * Leaves exactly one row selected for a position inside the list; a position outside it clears
     * every selection.
     */
    private void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        adapter.notifyDataSetChanged();
    }

}
