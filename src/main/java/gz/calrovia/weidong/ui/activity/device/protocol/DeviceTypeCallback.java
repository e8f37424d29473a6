/*
 * Callback for a device type request: either the loaded list, or an error message with a code.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

public interface DeviceTypeCallback extends LogicCallback {

    void onDeviceTypesLoaded(List<DeviceType> deviceTypes);

    void onDeviceTypesFailed(String err, int code);
}
