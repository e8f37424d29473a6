/*
 * Builds device settings rows from MenuItem2 entries. Type 0 opens the device user list, type 1
 * opens Wi-Fi setup, and type 2 shows the weight unit and lets the user change it. Click handlers
 * are bound once at inflate time and read the device field when tapped, so setDevice must come
 * before rows are shown or tapped. The unit row checks the Bluetooth connection and opens a
 * ShowPickViewDialog through the fragment manager. It then maps the picked text to a unit code,
 * sends it with BleDeviceManager.setWeightUnit2, and updates the row text only when that succeeds.
 * On each bind, the item's text and unit restyle the row.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.ui.activity.device.DeviceUserActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWifiSetActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class DeviceSettingsAdapter extends BaseListAdapter<DeviceSettingsAdapter.MenuItem2>
{

    private FragmentManager fragmentManager;
    private Context context3;
    private Device device;
    private boolean selected = false;
    private DeviceConnectState connectState;

    /**
     * type chooses the layout. unit starts at -1, which means no kg/jin highlight is applied when
     * the row binds.
     */
    public static class MenuItem2
    {
        public MenuItem2(int type)
        {
            this.type = type;
        }

        public String text;
        public int unit = -1;
        public int type;

        public void setText(String text)
        {
            this.text = text;
        }

        public void setUnit(int unit)
        {
            this.unit = unit;
        }

    }

    public DeviceSettingsAdapter(FragmentManager fragmentManager, Context context)
    {
        super(context);
        // The Context is stored again for inflating, starting activities, strings and the loading
        // dialog, and it must be an Activity for the casts.
        this.context3 = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ViewHolder holder;
        // The view type picks one of three layouts for a new row, and only views of the same type
        // are recycled into it.
        int type = getItemViewType(position);
        if (convertView == null)
        {
            holder = new ViewHolder();
            switch (type)
            {
                // User list row: the device id goes to DeviceUserActivity, with request code 1 for
                // the result.
                case 0:
                    convertView = View.inflate(context3, R.layout.device_obvious_user_item, null);
                    holder.obviousText = (TextView) convertView.findViewById(R.id.deviceObviousTV);
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            EventReportUtils.reportEvent("userlist_function_click");
                            Intent intent = new Intent(context3, DeviceUserActivity.class);
                            intent.putExtra("deviceId", device.getId());
                            ((Activity) context3).startActivityForResult(intent, 1);
                        }
                    });
                    break;
                // Wi-Fi row: the device id only goes to DeviceWifiSetActivity, with request code
                // 2.
                case 1:
                    convertView = View.inflate(context3, R.layout.device_obvious_wifi_item, null);
                    holder.obviousText = (TextView) convertView.findViewById(R.id.deviceObviousTV);
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            EventReportUtils.reportEvent("set_wifi_function_click");
                            Intent intent = new Intent(context3, DeviceWifiSetActivity.class);
                            intent.putExtra("deviceId", device.getId());
                            ((Activity) context3).startActivityForResult(intent, 2);
                        }
                    });
                    break;
                // Unit row: caches the kg/jin views and the unit text, and binds the picker to the
                // weight-unit layout.
                case 2:
                    convertView = View.inflate(context3, R.layout.device_obvious_unit_item, null);
                    holder.jinView = convertView.findViewById(R.id.deviceJin);
                    holder.kgView = convertView.findViewById(R.id.deviceKG);

                    holder.unitLayout = (LinearLayout) convertView.findViewById(R.id.device_unit);
                    holder.unitText = (TextView) convertView.findViewById(R.id.weight_unit_tv);
                    holder.weightUnitLayout = (RelativeLayout) convertView.findViewById(R.id.device_weight_unit);
                    // Without a device or its id, the unit row cannot be built and getView returns
                    // null for it.
                    if (device == null || device.getId() == null)
                    {
                        return null;
                    } else
                    {
                        // The starting label is the device's current unit text as given by the
                        // sport device manager.
                        String weightUnit = LogicServices.getInstance().getSportDeviceManager().getWeightUnitStringByUnitType(device);
                        holder.unitText.setText(weightUnit);
                        holder.weightUnitLayout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                ShowPickViewDialog showPickViewDialog = null;
                                // Bluetooth devices need a live connection and get this device's
                                // unit list for the picker; other devices get a dialog built from
                                // a fixed type alone.
                                if (device.isBluetooth())
                                {
                                    DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(device.getId());
                                    // When not connected, a hint toast is shown and no dialog
                                    // opens.
                                    if (connectState != DeviceConnectState.CONNECTED_SUCCESS)
                                    {
                                        ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.hint_ble_connect_off));
                                        return;
                                    }
                                    showPickViewDialog = ShowPickViewDialog.create(15,
                                            LogicServices.getInstance().getSportDeviceManager().getWeightUnitList(device));
                                } else
                                {
                                    showPickViewDialog = ShowPickViewDialog.create(7);
                                }
                                // Preselects the current unit so that the picker opens on it.
                                showPickViewDialog.setSelectedValue(LogicServices.getInstance().getSportDeviceManager().getWeightUnitStringByUnitType(device));
                                showPickViewDialog.setOnPickListener(new ShowPickViewDialog.OnPickListener()
                                {
                                    @Override
                                    public void onPick(final String text)
                                    {
                                        // The loading dialog shown here is cleared by resetDialogs
                                        // in both callbacks.
                                        DialogHelper.getInstance().showLoading(context3);
                                        // Maps the picked text to a unit code: kg is 1, jin 2, lb
                                        // 3, st 6 and gong_jin 7, and any other text falls back to
                                        // 1. For example, picking lb sends 3.
                                        int unit = text.equals(SportDeviceManagee.kg) ? 1
                                                : (text.equals(SportDeviceManagee.lb) ? 3
                                                : (text.equals(SportDeviceManagee.st) ? 6
                                                : (text.equals(SportDeviceManagee.jin) ? 2
                                                : (text.equals(SportDeviceManagee.gong_jin) ? 7 : 1))));
                                        BleDeviceManager.getInstance().setWeightUnit2(device.getId(), unit, new DeviceSettingCallback()
                                        {
                                            @Override
                                            public void onSuccess()
                                            {
                                                DialogHelper.getInstance().resetDialogs();
                                                // The captured holder is changed only after the
                                                // device confirms, so on failure the old unit text
                                                // stays.
                                                holder.unitText.setText(text);
                                                ToastUtils.showTextToast(context3.getString(R.string.device_unit_change));
                                            }

                                            @Override
                                            public void onFailed(int i, String errorMsg)
                                            {
                                                DialogHelper.getInstance().resetDialogs();
                                                // Code 7 shows the connection-off hint. Any other
                                                // failure shows the error message, or, if it is
                                                // empty, the generic failure text followed by the
                                                // code; for example, code 3 gives that text with "3"
                                                // appended.
                                                if (i == 7)
                                                {
                                                    ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.hint_ble_connect_off));
                                                    return;
                                                }
                                                ToastUtils.showTextToast(TextUtils.isEmpty(errorMsg) ? CalroviaApplication.getInstance().getString(R.string.device_setting_fail) + i : errorMsg);
                                            }
                                        });
                                    }
                                });
                                // The dialog is shown with no tag through the adapter's fragment
                                // manager.
                                showPickViewDialog.show(fragmentManager, null);
                            }
                        });
                    }
                    break;
            }
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem2 item = items.get(position);
        // The title is set only for layouts that have one and only when the text is non-empty.
        if (holder.obviousText != null)
        {
            if (!TextUtils.isEmpty(item.text))
            {
                holder.obviousText.setText(item.text);
            }
        }

        // Unit 1 highlights the kg view and clears jin, and any other value besides -1 highlights
        // jin. Only type 2 rows cache these views, so other rows must keep unit at -1.
        if (item.unit != -1)
        {
            if (item.unit == 1)
            {
                holder.kgView.setBackgroundResource(R.mipmap.device_switch_kg);
                holder.jinView.setBackground(null);
            } else
            {
                holder.kgView.setBackground(null);
                holder.jinView.setBackgroundResource(R.mipmap.device_switch_jin);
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
        public TextView obviousText;
        public View jinView;
        public View kgView;
        public LinearLayout unitLayout;
        public TextView unitText;
        public RelativeLayout weightUnitLayout;

    }

    @Override
    public int getItemViewType(int position)
    {
        // The item's type is used as the view type, so it must be 0, 1 or 2.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount()
    {
        // Covers the three layouts, types 0 to 2.
        return 3;
    }

}
