/*
 * When the system time zone changes, looks up the active device of the logged-in user and, if
 * there is one, sends the new time zone to it through the device send centre. The success and
 * failure callbacks do nothing.
 */
package gz.calrovia.weidong.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * 监听系统时区更改的广播
 */
public class TimezoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This receiver ignores every other broadcast; only the time-zone change action starts a
        // sync.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                Device mDevice=BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());//获取登录的设备
                    // If the current user has no active device there is nothing to sync, so the
                    // broadcast is dropped.
                    if(mDevice!=null){
                        DeviceSendCentre.getInstance().syncTimezone(DeviceUtils.toDeviceInfo(mDevice), new RequestParsedCallback() {
                            @Override
                            public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {

                            }

                            @Override
                            public void onFail(int i) {

                            }
                        });//同步最新的时区
                 }
        }
    }
}
