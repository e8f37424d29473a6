/*
 * Builds device menu rows from MenuItem2 entries, where each entry's type picks the row layout.
 * Type 1 is the Wi-Fi setup row: a tap reports a click event and starts DeviceWifiSetActivity for
 * a result with request code 2, passing the device's id and type. setDevice supplies that device,
 * so it must be called before a Wi-Fi row is tapped. Row titles come from each item's text when it
 * is not empty.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceWifiSetActivity;
import gz.calrovia.weidong.utils.EventReportUtils;

public class DeviceMenuAdapter extends BaseListAdapter<DeviceMenuAdapter.MenuItem2>
{

    private FragmentManager fragmentManager;
    private Context context2;
    private Device device;
    private boolean checked = false;
    private DeviceConnectState connectState;

    /**
     * type drives getItemViewType and so the row layout; text is an optional title.
     */
    public static class MenuItem2
    {
        public MenuItem2(int type)
        {
            this.type = type;
        }

        public String text;
        public int type;

    }

    public DeviceMenuAdapter(FragmentManager fragmentManager, Context context)
    {
        super(context);
        // The Context is kept again here and used for inflating, starting activities and the
        // Activity cast.
        this.context2 = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // The type decides which layout a new row inflates and which recycled views it may reuse.
        int type = getItemViewType(position);
        if (convertView == null)
        {
            holder = new ViewHolder();
            switch (type)
            {
                case 1:
                    convertView = View.inflate(context2, R.layout.device_obvious_wifi_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.deviceObviousTV);
                    // Bound once when the row is inflated. The device field is read at click time,
                    // so the latest setDevice value is the one used.
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            EventReportUtils.reportEvent("set_wifi_function_click");
                            Intent intent = new Intent(context2, DeviceWifiSetActivity.class);
                            intent.putExtra("deviceId", device.getId());
                            intent.putExtra("deviceType", device.getDeviceType());
                            ((Activity) context2).startActivityForResult(intent, 2);
                        }
                    });
                    break;
            }
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem2 item = items.get(position);
        // The title changes only when the text is non-empty; otherwise the view keeps whatever it
        // already shows.
        if (holder.titleView != null)
        {
            if (!TextUtils.isEmpty(item.text))
            {
                holder.titleView.setText(item.text);
            }
        }

        return convertView;
    }

    public void setDevice(Device device)
    {
        this.device = device;
        // Reads the id straight away, so the device must not be null; the connection state is
        // cached along with it.
        this.connectState = BleDeviceManager.getInstance().getConnectState(this.device.getId());
    }

    private class ViewHolder
    {
        public TextView titleView;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type values select the recycled view pools, so each must be below getViewTypeCount.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount()
    {
        // Allows types 0, 1 and 2.
        return 2 + 1;
    }

}
