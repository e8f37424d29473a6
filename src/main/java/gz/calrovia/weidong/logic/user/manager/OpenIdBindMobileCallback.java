/*
 * Reports a GetIsOpenIdBindMobileRequest result as the response's integer bindState, or an error
 * message with its code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

/******
 * 检测openId是否与手机号绑定回调
 *
 */

public interface OpenIdBindMobileCallback extends DeviceCheckFragment {

	public abstract void onOpenIdBindMobileResult(int bindState);

	public abstract void onOpenIdBindMobileError(String error, int errorCode);

}
