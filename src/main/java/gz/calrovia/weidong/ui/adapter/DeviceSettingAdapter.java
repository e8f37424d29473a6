/*
 * Backs a device-settings list. Each DeviceSettingItem row carries a type, and getView inflates
 * one shared row layout and attaches a click or switch handler picked by that type once per new
 * view. It then binds the title, value, switch state and divider on every call. Most handlers ask
 * BleDeviceManager whether the device given through setDevice is connected, then either open a
 * settings screen for it or show a not-connected toast. The wrist row opens a picker dialog, and
 * the switch row sends the time format straight to the device; both callbacks find their row again
 * through getItemByType to store the result. setDevice must run before any row is clicked, and the
 * context must be an Activity, a FragmentActivity for the wrist picker.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.ppg.PpgSettingActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceAlarmActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceCallActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceDialStyleActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceHeartModeActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceHeartRateAlertActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceNightModeActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceNotificationActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScreenContentActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScreenDirActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSitActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSmsNotificationActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSportItemActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSwimPoolLengthActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWatchNotificationActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWatchScreenContentActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWechatNotificationActivity;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceAppMsgActivity;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceAppNotification;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceNoDisturbModeActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Rows are told apart only by DeviceSettingItem.type. getViewTypeCount reports 20, so every type
 * handled here, 0 through 19, gets its own pool of recycled views, and a view built with one
 * type's handler is only reused for rows of that same type.
 */
public class DeviceSettingAdapter extends BaseListAdapter<DeviceSettingAdapter.DeviceSettingItem> {
    /**
     * Every click handler reads this field when the click happens, not when the row is bound, so a
     * later setDevice also retargets handlers already attached. It has to be non-null before any
     * row is clicked, since each handler calls device.getId().
     */
    private Device device;

    public DeviceSettingAdapter(Context context) {
        super(context);
    }

    /**
     * Linear scan that returns the first item with the given type, or null when the list is null
     * or no item matches. With duplicate types only the first is found. The switch and wrist
     * callbacks use it to write results back into the current list, not into an item captured when
     * the row was built.
     */
    public DeviceSettingItem getItemByType(int type) {
        DeviceSettingItem find = null;
        if (this.items == null) return null;
        for (DeviceSettingItem item : this.items) {
            if (item.type == type) {
                find = item;
                break;
            }
        }
        return find;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceSettingHolder holder;
        DeviceSettingItem item = this.items.get(position);
        // Handlers are attached only when a view is first inflated, and a recycled view keeps the
        // handler of the type it was built for. This is why getItemViewType must return the row
        // type, and why the handlers read the adapter's fields rather than the item fetched above.
        if (convertView == null) {
            holder = new DeviceSettingHolder();
            convertView = View.inflate(this.context, R.layout.device_obvious_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.deviceObviousTitle);
            holder.valueView = (TextView) convertView.findViewById(R.id.deviceObviousValue);
            holder.slipSwitch = (SlipButton) convertView.findViewById(R.id.deviceSliip);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.deviceObviousNext);
            holder.divider = convertView.findViewById(R.id.divider_line);
            // The switch starts hidden and only type 16 shows it; the arrow keeps the layout's own
            // visibility unless a case sets it.
            holder.slipSwitch.setVisibility(View.GONE);
            // Connection-gated cases check for CONNECTED_SUCCESS at click time and otherwise only
            // toast. Types 2, 3, 10, 11, 17 and 18 open their screen without that check, and types
            // without a case get no handler at all.
            switch (getItemViewType(position)) {
                case 0:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("clock_function_click");
                                // Request code 1 lets the host Activity's onActivityResult tell
                                // which screen returned. The other rows use 2, 3, 5, 6, 7, 8 and
                                // 9, with types 8 and 15 both using 5. The cast below fails if the
                                // context is not an Activity.
                                Intent intent = new Intent(context, DeviceAlarmActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 1:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("towalk_function_click");
                                Intent intent = new Intent(context, DeviceSitActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 2);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 2:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens without a connection check and expects no result; the intent
                            // factory takes the whole Device rather than only its id.
                            EventReportUtils.reportEvent("call_function_click");
                            context.startActivity(DeviceCallActivity.createIntent(context, device));
                        }
                    });
                    break;
                case 3:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventReportUtils.reportEvent("message_function_click");
                            // isSpecialDevice chooses between two notification screens for the
                            // same row. The choice is made on each click, so it follows whatever
                            // device is set at that moment.
                            if (DeviceUtils.isSpecialDevice(device)) {
                                context.startActivity(DeviceWatchNotificationActivity.newIntent(context, device));
                            } else {
                                context.startActivity(DeviceNotificationActivity.newIntent(context, device));
                            }
                        }
                    });
                    break;
                case 4://持续心率
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceConnectState status = BleDeviceManager.getInstance().getConnectState(device.getId());
                            // The event is reported before the connection check, so it is logged
                            // even when the click ends in the toast; types 0 and 1 report only
                            // when connected.
                            EventReportUtils.reportEvent("sustain_measure_heartrate_function_click");
                            if (status == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceHeartModeActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 3);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 5://佩戴手
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                // Reached only while connected; showWristDialog reads the current
                                // wrist from BleDeviceManager and sends the pick back to the
                                // device.
                                showWristDialog();
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 6:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceConnectState status = BleDeviceManager.getInstance().getConnectState(device.getId());
                            EventReportUtils.reportEvent("displaymode_funciton_click");
                            if (status == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceScreenDirActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 6);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 7://自定义屏幕内容
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("custom_screen_function_click");
                                Intent intent = new Intent();
                                // Both screen-content activities receive the same deviceId extra
                                // and request code 7, so the host cannot tell from the result
                                // which one ran.
                                if (DeviceUtils.isSpecialDevice(device)) {//特殊设备
                                    intent.setClass(context, DeviceWatchScreenContentActivity.class);
                                } else {
                                    intent.setClass(context, DeviceScreenContentActivity.class);
                                }
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 7);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 8:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("nightmode_function_click");
                                Intent intent = new Intent(context, DeviceNightModeActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 9:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                // Reports the same event name as type 7 but opens the dial style
                                // screen with startActivity, so no result comes back to the host.
                                EventReportUtils.reportEvent("custom_screen_function_click");
                                Intent intent = new Intent(context, DeviceDialStyleActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                // Type 11 is listed before type 10; case order has no effect in a switch.
                case 11:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventReportUtils.reportEvent("message_function_click");
                            context.startActivity(DeviceWechatNotificationActivity.createIntent(context, device));
                        }
                    });
                    break;
                case 10:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventReportUtils.reportEvent("message_function_click");
                            context.startActivity(DeviceSmsNotificationActivity.createIntent(context, device));
                        }
                    });
                    break;
                case 12://心率正常区间
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceConnectState status = BleDeviceManager.getInstance().getConnectState(device.getId());
                            EventReportUtils.reportEvent("sustain_measure_heartrate_function_click");
                            if (status == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceHeartRateAlertActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                // Like types 9 and 13, this row uses startActivity, so the host
                                // gets no onActivityResult for it.
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 13://游泳长度设置
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No event is reported for this row; type 14 likewise reports none.
                            DeviceConnectState status = BleDeviceManager.getInstance().getConnectState(device.getId());
                            if (status == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceSwimPoolLengthActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 14://运动项目设置
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceSportItemActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 8);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 15://勿扰模式
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("nightmode_function_click");
                                Intent intent = new Intent(context, DeviceNoDisturbModeActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case 16://列表内开关，直接下发设置
                    // Type 16 swaps the arrow for the switch, and the row gets no click listener,
                    // so only toggling the switch sends anything.
                    holder.slipSwitch.setVisibility(View.VISIBLE);
                    holder.arrowView.setVisibility(View.GONE);
                    // A final copy lets the anonymous listener and its nested callback reach this
                    // row's switch.
                    final DeviceSettingHolder finalHolder = holder;
                    holder.slipSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
                        @Override
                        public void OnChanged(boolean isOn) {
                            // The state is read back from the switch. For example, turning it on
                            // gives checked 1, which sends time format 0, and turning it off gives
                            // checked 0, which sends 1.
                            int checked = finalHolder.slipSwitch.isChecked() ? 1 : 0;
                            // The progress dialog stays up until one of the two callbacks
                            // dismisses it.
                            DialogHelper.getInstance().showProgressDialog(context); //设置中
                            BleDeviceManager.getInstance().setTimeFormat(device.getId(),
                                    checked == 1 ? 0 : 1,
                                    new DeviceSettingCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // On success only the model item is updated, found
                                            // again by type. No notifyDataSetChanged is needed
                                            // here because the switch already shows the new state.
                                            DeviceSettingItem switchItem = DeviceSettingAdapter.this.getItemByType(16);
                                            if (switchItem != null) switchItem.setChecked(checked == 1);
                                            ToastUtils.showAppToast(CalroviaApplication.getInstance().getString(R.string.device_setting_success));
                                            DialogHelper.getInstance().dismissProgressDialog();
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            // On failure the switch is flipped back: checked 1
                                            // becomes setCheck(false) and checked 0 becomes
                                            // setCheck(true), while the item keeps its old checked
                                            // value.
                                            finalHolder.slipSwitch.setCheck(checked == 0);
                                            ToastUtils.showAppToast(msg);
                                            DialogHelper.getInstance().dismissProgressDialog();
                                        }
                                    });
                        }
                    });
                    break;
                case 17://应用通知提醒
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReportUtils.reportEvent("message_function_click");
                            context.startActivity(DeviceAppNotification.newIntent(context, device));
                        }
                    });
                    break;
                case 18://推送消息
                    holder.arrowView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(DeviceAppMsgActivity.newIntent(context, device));
                        }
                    });
                    break;
                case 19://PPG设置
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                EventReportUtils.reportEvent("nightmode_function_click");
                                Intent intent = new Intent(context, PpgSettingActivity.class);
                                intent.putExtra("deviceId", device.getId());
                                ((Activity) context).startActivityForResult(intent, 9);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // The holder is stored on the view so a recycled view skips the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (DeviceSettingHolder) convertView.getTag();
        }
        // A null or empty title or value leaves the view's current text as it is rather than
        // clearing it.
        if (holder.titleView != null && !TextUtils.isEmpty(item.title)) holder.titleView.setText(item.title);
        if (holder.valueView != null && !TextUtils.isEmpty(item.value)) holder.valueView.setText(item.value);
        // The switch state is rebound on every call, so a toggle confirmed in the model survives
        // scrolling. Rows of other types also get setCheck, but their switch stays hidden.
        if (holder.slipSwitch != null) holder.slipSwitch.setCheck(item.checked);
        // The last row hides its divider; with 8 items only position 7 has none. Both branches set
        // visibility because views are recycled.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    private void showWristDialog() {
        ShowPickViewDialog fragment = ShowPickViewDialog.newInstance(16);
        // Falls back to 0, shown as the left-wrist label, when the lookup throws; any non-zero
        // value is shown as right.
        int type = 0;
        try {
            type = BleDeviceManager.getInstance().getWearingWrist(device.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.setSelectedValue(type == 0 ? context.getString(R.string.device_wrist_left) : context.getString(R.string.device_wrist_right));
        fragment.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String value) {
                int picker = 0;
                // Only an exact match with the left label gives 0; every other value, including
                // the right label, gives 1.
                if (!value.equals(context.getString(R.string.device_wrist_left))) {
                    picker = 1;
                }
                BleDeviceManager.getInstance().setWearingWrist(device.getId(), picker, new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        // Re-reads the wrist from BleDeviceManager instead of using picker,
                        // rebuilds the row text, and calls notifyDataSetChanged so getView rebinds
                        // the value. If there is no type 5 row, nothing is refreshed.
                        DeviceSettingItem wristItem = DeviceSettingAdapter.this.getItemByType(5);
                        if (wristItem == null) return;
                        if (BleDeviceManager.getInstance().getWearingWrist(device.getId()) == 0) {
                            wristItem.setValue(context.getResources().getString(R.string.device_wrist_left));
                        } else {
                            wristItem.setValue(context.getResources().getString(R.string.device_wrist_right));
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure only an error shows; the row keeps its previous value.
                        ToastUtils.showError(context, context.getString(R.string.set_failed));
                    }
                });
            }
        });
        // Needs the context to be a FragmentActivity; the dialog is shown without a tag.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw item type, so every type must lie in 0 to 19 to match getViewTypeCount,
        // as the Android adapter contract requires.
        return items.get(position).type;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed count covering types 0 to 19; a row type of 20 or more would need this raised.
        return 20;
    }

    /**
     * Caches one row's views, looked up once per inflated view. Only the switch and arrow
     * visibility set at inflation depend on the row type.
     */
    private class DeviceSettingHolder {
        public TextView titleView;
        public TextView valueView;
        public SlipButton slipSwitch;
        public ImageView arrowView;
        public View divider;
    }

    /**
     * Model for one row. type selects the handler and view pool, title and value are display text,
     * and checked matters only to the switch row. The adapter's callbacks update it through
     * setChecked and setValue.
     */
    public static class DeviceSettingItem {
        public int type;
        public String title;
        public String value;
        public boolean checked;

        public DeviceSettingItem(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
