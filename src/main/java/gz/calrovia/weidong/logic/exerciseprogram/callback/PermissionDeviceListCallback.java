/*
 * Delivers a loaded list of PermissionDeviceBean entries to a listener through one method, as a
 * LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;

import java.util.List;

public interface PermissionDeviceListCallback extends LogicCallback {
    void onPermissionDevicesLoaded(List<PermissionDeviceBean> deviceBeans);
}
