/*
 * Reports a BindingQQRequest result: the response's result string on success, or an error message
 * with its code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

public interface BindingQQCallback extends DeviceCheckFragment {

	public abstract void onQQBound(String token);

	public abstract void onQQBindError(String error, int errorCode);

}
