package gz.calrovia.weidong.logic.datasource.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/** Answers of DataSourceManager: the user's active data-source device, or why reading or switching it failed. */
public interface DeviceSwitchListener extends LogicCallback {

    void onGetActiviteDeviceSuccess(String deviceId);

    void onGetActivityDeviceFail(String errMsg, int errorCode);

    void onSwitchDeviceFail(String errMsg, int errorCode);
}
