/*
 * Callback that receives a DeviceStatus each time a device status changes.
 */
package gz.calrovia.weidong.logic.device.manage;

import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

public interface DeviceStatusListener {
    void onStatusChanged(DeviceStatus status);
}
