package gz.calrovia.weidong.ui.activity.weight.util;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.util.List;

/**
 * Whether the weight pages suggest binding a body-fat scale.
 */
public class FatScaleHelper {

    /** True while the user has no body-fat scale bound. */
    public static boolean shouldShowBindFatScale(String userId) {
        List<Device> devices = BleDeviceManager.getInstance().getWeightDevices(Long.parseLong(userId));
        if (devices != null) {
            for (Device device : devices) {
                if (device.isFatScale()) {
                    return false;
                }
            }
        }
        return true;
    }
}
