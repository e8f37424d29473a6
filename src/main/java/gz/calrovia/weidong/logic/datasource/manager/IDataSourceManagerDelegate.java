/*
 * Callbacks for two device operations: looking up the active device, whose success yields its id,
 * and switching devices; each failure reports a state string and an int code.
 */
package gz.calrovia.weidong.logic.datasource.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IDataSourceManagerDelegate extends IBaseAppLogicManagerDelegate {
    void onGetActiviteDeviceSuccess(String deviceId);

    void onGetActivityDeviceFail(String stateCode, int code);

    void onSwitchDeviceSuccess();

    void onSwithcDeviceFail(String stateCode, int code);
}
