/*
 * Shows a device's setting rows in three layouts (user, Wi-Fi and weight unit), chosen by each
 * MelodyObvious.deviceType through getItemViewType. The user and Wi-Fi rows start
 * DeviceUserActivity or DeviceWifiSetActivity for a result, with request codes 1 and 2, and pass
 * the device id. The unit row calls setWeightUnit with 1 or 2; on success it moves the highlight
 * and records the unit on the bound item. setDevice must be called before any row is tapped, since
 * every handler reads device, and mContext must be an Activity because it is cast to start
 * activities.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.interfaces.OnSettingListener;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceUserActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWifiSetActivity;
import gz.calrovia.weidong.utils.ToastUtil;

public class DeviceMelodyAdapter extends BaseListViewAdapter<DeviceMelodyAdapter.MelodyObvious> {

  private Device device;
  private DeviceConnectState deviceConnectState;

  public DeviceMelodyAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // Listeners are attached only when a row is first inflated. Because getViewTypeCount keeps
      // the three layouts apart, a reused view always has the holder fields and handlers of its
      // own type.
      switch (getItemViewType(position)) {
        case MelodyObvious.DEVICE_USER:
          convertView = View.inflate(mContext, R.layout.device_obvious_user_item, null);
          viewHolder.deviceObviousTV = (TextView) convertView.findViewById(R.id.deviceObviousTV);
          convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(mContext, DeviceUserActivity.class);
              intent.putExtra("DEVICE_ID", device.getId());
              ((Activity) mContext).startActivityForResult(intent, 1);
            }
          });
          break;
        case MelodyObvious.DEVICE_WIFI:
          convertView = View.inflate(mContext, R.layout.device_obvious_wifi_item, null);
          viewHolder.deviceObviousTV = (TextView) convertView.findViewById(R.id.deviceObviousTV);
          convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(mContext, DeviceWifiSetActivity.class);
              intent.putExtra("DEVICE_ID", device.getId());
              ((Activity) mContext).startActivityForResult(intent, 2);
            }
          });
          break;
        case MelodyObvious.DEVICE_UNIT:
          convertView = View.inflate(mContext, R.layout.device_obvious_unit_item, null);
          viewHolder.deviceJin = convertView.findViewById(R.id.deviceJin);
          viewHolder.deviceKG = convertView.findViewById(R.id.deviceKG);
          viewHolder.deviceJin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });

          // The callbacks write to finalViewHolder.item, which is reassigned on every bind. A
          // success callback therefore updates the item the row shows when it arrives.
          final ViewHolder finalViewHolder = viewHolder;
          viewHolder.deviceKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              DeviceManager deviceManager = DeviceManager.getInstance();
              // Unit code 1 goes with the kg highlight, and code 2 below goes with the jin
              // highlight.
              deviceManager.setWeightUnit(device.getId(), 1, new OnSettingListener() {

                @Override
                public void onSuccess() {
                  finalViewHolder.deviceKG.setBackgroundResource(R.mipmap.device_switch_kg);
                  finalViewHolder.deviceJin.setBackground(null);
                  finalViewHolder.item.setUnit(1);
                  ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_unit_change));
                }

                @Override
                public void onFailed(int code, String msg) {
                  ToastUtil.showShortToast(mContext, msg);
                }
              });
            }
          });

          // A View keeps a single click listener, so this one replaces the empty listener set on
          // deviceJin above.
          viewHolder.deviceJin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              DeviceManager deviceManager = DeviceManager.getInstance();
              deviceManager.setWeightUnit(device.getId(), 2, new OnSettingListener() {

                @Override
                public void onSuccess() {
                  finalViewHolder.deviceKG.setBackground(null);
                  finalViewHolder.deviceJin.setBackgroundResource(R.mipmap.device_switch_jin);
                  finalViewHolder.item.setUnit(2);
                  ToastUtil.showShortToast(mContext, mContext.getString(R.string.device_unit_change));
                }

                @Override
                public void onFailed(int code, String msg) {
                  ToastUtil.showShortToast(mContext, msg);
                }
              });
            }
          });
          break;
      }
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Rows of the user and Wi-Fi types get no tap-time data; their handlers read the adapter-wide
    // device instead.
    MelodyObvious dataObvious = datas.get(position);
    viewHolder.item = dataObvious;
    // deviceObviousTV is null for unit rows. Text is set only when obviousStr is non-empty;
    // otherwise the view keeps whatever text it had.
    if (viewHolder.deviceObviousTV != null) {
      if (!TextUtils.isEmpty(dataObvious.obviousStr)) {
        viewHolder.deviceObviousTV.setText(dataObvious.obviousStr);
      }
    }
    // -1 means no unit is known, so the highlight is left alone. 1 highlights kg, and any other
    // value highlights jin.
    if (dataObvious.unit != -1) {
      if (dataObvious.unit == 1) {
        viewHolder.deviceKG.setBackgroundResource(R.mipmap.device_switch_kg);
        viewHolder.deviceJin.setBackground(null);
      } else {
        viewHolder.deviceKG.setBackground(null);
        viewHolder.deviceJin.setBackgroundResource(R.mipmap.device_switch_jin);
      }
    }

    return convertView;
  }

  public void setDevice(Device device) {
    this.device = device;
    DeviceManager deviceManager = DeviceManager.getInstance();
    // Reads device.getId() immediately, so the device passed in must be non-null. The connection
    // state is captured once, at this call.
    deviceConnectState = deviceManager.checkDeviceConnectState(this.device.getId());
  }

  /**
   * One row's model. deviceType must be one of the three constants, because it becomes the view
   * type used to pick the layout.
   */
  public static class MelodyObvious {

    public static final int DEVICE_USER = 0;

    public static final int DEVICE_WIFI = 1;

    public static final int DEVICE_UNIT = 2;

    public int deviceType;
    public int unit = -1;//体重的单位
    public String obviousStr;

    public MelodyObvious(int deviceType) {
      this.deviceType = deviceType;
    }

    public void setObviousStr(String obviousStr) {
      this.obviousStr = obviousStr;
    }

    public void setUnit(int unit) {
      this.unit = unit;
    }
  }

  private class ViewHolder {
    TextView deviceObviousTV;
    View deviceJin;
    View deviceKG;
    MelodyObvious item;
  }

  @Override
  public int getItemViewType(int position) {
    return datas.get(position).deviceType;
  }

  /**
   * Must equal the number of type constants. Android requires every getItemViewType result to fall
   * in the range 0 to this count minus 1.
   */
  @Override
  public int getViewTypeCount() {
    return 3;
  }
}
