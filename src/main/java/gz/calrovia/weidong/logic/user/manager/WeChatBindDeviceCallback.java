/*
 * Delivers the BindDevice list from a GetWeChatBindDeviceRequest, or an error message and code, as
 * UserManager dispatches them.
 */
package gz.calrovia.weidong.logic.user.manager;

import gz.calrovia.weidong.logic.user.database.module.BindDevice;

import java.util.List;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface WeChatBindDeviceCallback extends LogicCallback {

	public abstract void onWeChatBindDeviceLoaded(List<BindDevice> bindDeviceList);

	public abstract void onWeChatBindDeviceError(String error, int errorCode);

}
