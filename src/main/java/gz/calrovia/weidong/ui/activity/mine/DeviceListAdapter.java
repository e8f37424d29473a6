/*
 * BaseAdapter for a ListView of DeviceEntry rows. getView fills the name and icon of every row,
 * shows a tick only for the active entry in edit mode, and takes the state line from stateText,
 * which fills it only for the active entry. The edit flag and the battery answer code are plain
 * fields read at bind time, so callers change them and then ask the list to redraw.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.device.DeviceEntry;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * The user's step devices on the mine page: name, icon, connect state and battery of the active
 * device; in edit mode the active one (the data source) is ticked.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeviceEntry> entries;
    private boolean editMode;
    /**
     * -1 until the first answer arrives, so no battery is shown before that.
     */
    private int statusCode = -1;

    public DeviceListAdapter(Context context, List<DeviceEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Answer code of the last battery read of the active device (below 0: failed). */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * First entry flagged active, or null when none is.
     */
    public DeviceEntry getActiveEntry() {
        for (DeviceEntry entry : entries) {
            if (entry.isActiveDevice()) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public DeviceEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows. Every view is set below on each call, so nothing from a previous
        // entry remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_device_entry, parent, false);
        }
        DeviceEntry entry = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_device_entry_name);
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_device_entry_state);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_device_entry_icon);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.iv_device_entry_check);
        nameView.setText(entry.getDevice().getName());
        ImageUtils.displayImage(entry.getDevice().getDefaultImgUrl(), iconView, DeviceBindUtils.getDeviceIcon(entry.getDevice()));
        checkView.setVisibility(editMode && entry.isActiveDevice() ? View.VISIBLE : View.GONE);
        stateView.setText(stateText(entry));
        return convertView;
    }

    private String stateText(DeviceEntry entry) {
        // Inactive entries, and an active one with no known state, get an empty line.
        if (!entry.isActiveDevice() || entry.getConnectState() == null) {
            return "";
        }
        // Bluetooth being off takes precedence over any stored state, so the row shows
        // unconnected.
        if (!BleDeviceManager.getInstance().isBleEnabled()) {
            return context.getString(R.string.hint_connect_state_unconnect);
        }
        // Any state other than CONNECTED_SUCCESS reads as still trying to connect.
        if (entry.getConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
            return context.getString(R.string.hint_connect_state_try_connecting);
        }
        String text = context.getString(R.string.hint_connect_state_success);
        // Battery is appended only when the last read succeeded and the voltage is known, e.g.
        // status 0 and voltage 80 add the battery text with 80 after the success text.
        if (statusCode >= 0 && entry.getVoltage() >= 0) {
            text += " " + context.getString(R.string.device_entry_battery, entry.getVoltage());
        }
        return text;
    }
}
