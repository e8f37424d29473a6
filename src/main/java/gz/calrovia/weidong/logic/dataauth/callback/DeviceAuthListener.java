/*
 * Called once checkAuth has finished with a device, whatever the outcome, including a denial or a
 * failed query.
 */
package gz.calrovia.weidong.logic.dataauth.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

public interface DeviceAuthListener {
    void onDeviceAuthorized(Device device);
}
