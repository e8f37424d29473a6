/*
 * Callback contract through which update-check logic delivers either the parsed latest-version
 * info or an error code paired with a device address.
 */
package gz.calrovia.weidong.logic.updateapp.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;

public interface UpdateCallback extends LogicCallback {

	/**
	 * 更新返回结果
	 */
	public void onUpdateInfo(AppUpdateInfo infoset);

	/**
	 * 返回错误信息
	 */
	public void onUpdateError(String macAddress, int error);
}
