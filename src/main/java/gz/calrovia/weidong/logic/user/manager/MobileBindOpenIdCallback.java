/*
 * Reports the mobile-to-openId check; UserManager calls the success method without passing any
 * response data, or passes message and code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

/*****
 * 检测手机号是否与openId绑定回调
 *
 *
 */
public interface MobileBindOpenIdCallback extends DeviceCheckFragment {

	public abstract void onMobileBindOpenIdSuccess();

	public abstract void onMobileBindOpenIdError(String error, int errorCode);

}
