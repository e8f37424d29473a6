/*
 * Renders each device in a shared list as a row with its name and a check mark, and turns a tap on
 * the row or its check mark into a single choice. getView reuses rows through a ViewHolder kept as
 * the view tag and reads the name and check flag from the list on every bind, while
 * toggleSelection writes the flags on the list items and then asks the list to redraw. The adapter
 * stores the caller's list reference, so flags set here are seen by whoever passed the list in.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.ota.adapter.BaseItemAdapter;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.List;

/**
 * Describe: 设备搜索结果列表适配器
 */

public class DeviceSearchResultAdapter extends BaseItemAdapter {
    /**
     * getCount treats a null list as empty, so no rows are built and getView and toggleSelection,
     * which index into the list, are not reached.
     */
    private List<LSEDeviceInfoApp> deviceList;
    private LayoutInflater inflater;

    /**
     * @param context    上下文
     * @param deviceList 设备列表
     */
    public DeviceSearchResultAdapter(Context context, List<LSEDeviceInfoApp> deviceList) {
        super(context);
        this.deviceList = deviceList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public Object getItem(int pos) {
        // getItem and getItemId carry no data, so callers read devices from the list they passed
        // in rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the holder caches the four
        // child lookups on the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_find_device_result_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textView);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.tipText = (TextView) convertView.findViewById(R.id.tvTip);
            holder.bottomLine = convertView.findViewById(R.id.viewBottomLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Listeners are set on every bind, not only on inflation, because a recycled row now shows
        // another position and the captured final position must replace the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleSelection(position);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleSelection(position);
            }
        });

        holder.nameText.setText(deviceList.get(position).getDeviceName());
        holder.checkBox.setSelected(deviceList.get(position).isCheck());

        // Only the first row shows the tip; INVISIBLE rather than GONE keeps the space, so every
        // row keeps the same height.
        if (position == 0) {
            holder.tipText.setVisibility(View.VISIBLE);
        } else {
            holder.tipText.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden on the last row only: with three devices, positions 0 and 1 show
        // it and position 2 does not.
        if (position == deviceList.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * 设备选中状态切换
     *
     * @param position 位置
     */
    private void toggleSelection(int position) {

        // Every flag is cleared before the tapped one is flipped, and since that flag was just
        // cleared the flip always sets it, so after any tap exactly the tapped device is checked,
        // and tapping the checked device keeps it checked.
        EventReportUtils.reportEvent("bluetoothsearch_switch_click");
        for (int i = 0; i < deviceList.size(); i++) {
            deviceList.get(i).setCheck(false);
        }
        deviceList.get(position).setCheck(!deviceList.get(position).isCheck());
        // Rebinding all rows is what removes the check mark from the previously chosen row.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameText;
        ImageView checkBox;
        TextView tipText;
        View bottomLine;
    }
}
