/*
 * Binds alarm-clock settings to list rows that show a switch, a time, a label and the repeat days.
 * In the normal mode each row shows the switch; in edit mode it shows a type icon and an arrow
 * instead, and toggleEditMode flips between the two for every row. When a switch is flipped, the
 * code checks the BLE connection of the MAC passed to setDeviceMac. If connected, it stores the
 * new enable flag on the item and sends the item to AlarmClockHelper; if not, it restores the
 * switch and shows a toast. setDeviceMac should be called before any switch is used.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sleep.alarm.AlarmClockHelper;
import gz.calrovia.weidong.ui.activity.device.WeekRepeatFormatter;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.ToastUtils;

public class AlarmClockAdapter extends BaseListAdapter<AlarmClockCfg>
{

    /**
     * Read on each bind and starts false, so rows first show their switches.
     */
    private boolean editMode = false;

    /**
     * MAC used to look up the connection state; it stays null until setDeviceMac is called.
     */
    private String deviceMac;

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public AlarmClockAdapter(Context context)
    {
        super(context);
    }

    public void toggleEditMode()
    {
        this.editMode = !this.editMode;
        // Rebinds every visible row so that it picks up the new mode.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder holder;
        // Views are inflated and looked up only once per new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.device_alarm_item, null);
            holder.alarmTypeIcon = (ImageView) convertView.findViewById(R.id.iv_alarm_type);
            holder.toggleButton = (SlipButton) convertView.findViewById(R.id.alarmToggle);
            holder.timeView = (TextView) convertView.findViewById(R.id.alarmClock);
            holder.repeatView = (TextView) convertView.findViewById(R.id.alarmRepeat);
            holder.tagView = (TextView) convertView.findViewById(R.id.alarmTag);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final AlarmClockCfg alarm = (AlarmClockCfg) getItem(position);
        if (editMode)
        {
            holder.toggleButton.setVisibility(View.GONE);
            holder.alarmTypeIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.toggleButton.setVisibility(View.VISIBLE);
            holder.alarmTypeIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, not only on inflate, so a recycled row acts on
        // its current position and alarm.
        holder.alarmTypeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cast requires the adapter to sit in a SwipeMenuListView; tapping the icon
                // opens this row's swipe menu.
                SwipeMenuListView listView = (SwipeMenuListView) parent;
                listView.openMenu(position);
            }
        });
        holder.toggleButton.setOnChangedListener(new SlipButton.OnChangedListener()
        {
            @Override
            public void OnChanged(boolean checkState)
            {
                DeviceConnectState connectStatu = BleDeviceManager.getInstance().getConnectState(deviceMac);
                if (DeviceConnectState.CONNECTED_SUCCESS != connectStatu)
                {
                    // While disconnected, the switch goes back to the stored flag, so the shown
                    // state matches the alarm.
                    holder.toggleButton.setCheck(alarm.isEnable());
                    checkState = alarm.isEnable();
                    ToastUtils.showResIdToast(context, R.string.device_not_connect);//未连接，直接弹设备未连接
                } else if (items != null && items.size() > position)
                {
                    // The item is read again by position only after the size check, and its new
                    // flag is written into the list before it is sent.
                    AlarmClockCfg item = (AlarmClockCfg) getItem(position);
                    item.setEnable(checkState);
                    AlarmClockHelper.updateAlarmClock((Activity) context, item, deviceMac, false);
                }


                // Text colours follow the final state: the stored flag when disconnected, the
                // requested one otherwise.
                updateTextColors(holder, checkState);
            }
        });
        holder.toggleButton.setCheck(alarm.isEnable());
        boolean shownOn = false;
        //闹钟是可以用的
        if (alarm.isEnable())
        {
            // Seven zeros means no repeat day. A one-shot alarm whose ring time has already passed
            // is shown as off even though its flag is on: for example, weeks "0000000" with a ring
            // time an hour ago gives an unchecked switch and grey text.
            boolean notRepeat = "0000000".equals(alarm.getWeeks());
            //没有重复且已经过了闹钟时间，则不可用
            if (notRepeat && System.currentTimeMillis() > alarm.getRingTime())
            {
                holder.toggleButton.setCheck(false);
            } else
            {
                holder.toggleButton.setCheck(true);
                shownOn = true;
            }
        } else
        {
            holder.toggleButton.setCheck(false);
        }
        // Dark grey 0xff414141 marks an active alarm and light grey 0xffB6B6B6 an inactive one.
        updateTextColors(holder, shownOn);
        if (shownOn)
        {
            holder.timeView.setTextColor(0xff414141);
            holder.tagView.setTextColor(0xff414141);
        } else
        {
            holder.timeView.setTextColor(0xffB6B6B6);
            holder.tagView.setTextColor(0xffB6B6B6);
        }

        // An empty label shows the layout's default "Alarm" text, also on a recycled row.
        if (!TextUtils.isEmpty(alarm.getLabel()))
        {
            holder.tagView.setText(alarm.getLabel());
        } else
        {
            holder.tagView.setText(R.string.alarm);
        }
        // Zero-pads both parts, e.g. hour 7 and minute 5 become "07:05".
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", alarm.getStartHour()));
        sb.append(":");
        sb.append(String.format("%02d", alarm.getStartMin()));
        holder.timeView.setText(sb.toString());

        String repeatatr = alarm.getWeeks();
        sb.delete(0, sb.toString().length());
        holder.repeatView.setVisibility(View.VISIBLE);
        // The repeat line is always made visible and its text comes from WeekRepeatFormatter
        // applied to the weeks string.
        holder.repeatView.setText(new WeekRepeatFormatter().describeRepeat(repeatatr, null));
        return convertView;
    }

    /**
     * Shared colour rule, used both by the switch listener and during binding.
     */
    private void updateTextColors(ViewHolder holder, boolean checkState)
    {
        if (checkState)
        {
            holder.timeView.setTextColor(0xff414141);
            holder.tagView.setTextColor(0xff414141);
        } else
        {
            holder.timeView.setTextColor(0xffB6B6B6);
            holder.tagView.setTextColor(0xffB6B6B6);
        }

    }

    private class ViewHolder
    {
        public SlipButton toggleButton;
        public TextView timeView;
        public TextView repeatView;
        public TextView tagView;
        public ImageView alarmTypeIcon;
        public ImageView arrowIcon;

    }

}
