/*
 * Binds alarm settings to rows with an on/off switch, a label, a 12-hour time and the repeat days.
 * Flipping a switch checks the device's connection through DeviceManager. When the device is
 * connected, the alarm's enable flag changes and the adapter's whole datas list is uploaded
 * through DeviceAlarmSetActivity.uploadAlarm. Otherwise the switch goes back to the stored state
 * and a toast is shown. setDeviceId must be called before any switch is used, since both the check
 * and the upload rely on deviceId, and mContext must be an Activity because it is cast for the
 * upload.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceAlarmSetActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtil;

public class DeviceAlarmAdapter extends BaseListViewAdapter<AlarmClockCfg> {

  private String deviceId;

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public DeviceAlarmAdapter(Context context) {
    super(context);

  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = View.inflate(mContext, R.layout.device_alarm_item, null);
      viewHolder.alarmToggle = (SlipButton) convertView.findViewById(R.id.alarmToggle);
      viewHolder.alarmClock = (TextView) convertView.findViewById(R.id.alarmClock);
      viewHolder.alarmRepeat = (TextView) convertView.findViewById(R.id.alarmRepeat);
      viewHolder.alarmTag = (TextView) convertView.findViewById(R.id.alarmTag);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final AlarmClockCfg alarm = (AlarmClockCfg) getItem(position);

    final ViewHolder finalViewHolder = viewHolder;
    // The listener is replaced on every bind, so a reused row's switch always acts on the position
    // it currently shows.
    viewHolder.alarmToggle.setOnChangedListener(new SlipButton.OnChangedListener() {
      @Override
      public void OnChanged(boolean checkState) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceConnectState deviceConnectState = deviceManager.checkDeviceConnectState(deviceId);
        if (DeviceConnectState.CONNECTED_SUCCESS == deviceConnectState) {


          final AlarmClockCfg alarm = (AlarmClockCfg) getItem(position);
          // Only the tapped item's flag is changed; the upload sends every alarm in datas, not
          // just this one.
          alarm.setEnable(checkState);

          DeviceAlarmSetActivity.uploadAlarm((Activity) mContext, deviceId, datas, false);

        } else {
          // Puts the switch back to the stored flag, because the change was never applied to the
          // device.
          finalViewHolder.alarmToggle.setCheck(alarm.isEnable());
          ToastUtil.showShortToast(mContext, R.string.device_not_connect);
        }
      }
    });

    StringBuilder sb = new StringBuilder();

    viewHolder.alarmToggle.setCheck(alarm.isEnable());

    // An empty or null label falls back to the generic alarm string.
    if (!TextUtils.isEmpty(alarm.getLabel())) {
      viewHolder.alarmTag.setText(alarm.getLabel());
    } else {
      viewHolder.alarmTag.setText(R.string.alarm);
    }

    // Hours above 12 have 12 subtracted and are not zero-padded; other hours are padded to two
    // digits. For example, 14:05 becomes "2:05pm" and 9:30 becomes "09:30am".
    int startHour = alarm.getStartHour();
    if (startHour > 12) {
      sb.append("" + (startHour - 12));
    } else {
      sb.append(String.format("%02d", startHour));
    }
    sb.append(":");
    sb.append(String.format("%02d", alarm.getStartMin()));
    if (startHour > 12) {
      sb.append("pm");
    } else {
      sb.append("am");
    }

    viewHolder.alarmClock.setText(sb.toString());

    String repeatWeek = alarm.getWeeks();
    // The same builder is reused for the repeat text, so it is emptied first.
    sb.delete(0, sb.toString().length());

    if (!TextUtils.isEmpty(repeatWeek)) {


      // Character i stands for a weekday, from Monday at 0 to Sunday at 6, and only a '1' adds
      // that day. For example, "1010000" adds Monday and Wednesday. Positions past 6 are ignored.
      for (int i = 0; i < repeatWeek.length(); i++) {
        if ((repeatWeek.charAt(i) - '0') == 1) {
          switch (i) {
            case 0:
              sb.append(mContext.getString(R.string.device_monday));
              break;
            case 1:
              sb.append(mContext.getString(R.string.device_tuesday));
              break;
            case 2:
              sb.append(mContext.getString(R.string.device_wednesday));
              break;
            case 3:
              sb.append(mContext.getString(R.string.device_thursday));
              break;
            case 4:
              sb.append(mContext.getString(R.string.device_friday));
              break;
            case 5:
              sb.append(mContext.getString(R.string.device_saturday));
              break;
            case 6:
              sb.append(mContext.getString(R.string.device_sunday));
              break;
            default:
              break;
          }
        }
      }
      // Drops the last character of the joined day names; the check keeps deleteCharAt from
      // running on an empty builder when no day is set.
      if (!TextUtils.isEmpty(sb.toString())) {
        sb.deleteCharAt(sb.toString().length() - 1);
      }
    }

    // With no repeat days selected, the repeat line is removed from the layout.
    if (TextUtils.isEmpty(sb.toString())) {
      viewHolder.alarmRepeat.setVisibility(View.GONE);
    } else {
      viewHolder.alarmRepeat.setVisibility(View.VISIBLE);
    }
    viewHolder.alarmRepeat.setText(sb.toString());

    return convertView;
  }

  private class ViewHolder {
    public TextView alarmTag;
    public TextView alarmClock;
    public TextView alarmRepeat;
    public SlipButton alarmToggle;
  }
}
