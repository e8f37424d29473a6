/*
 * Reports a GetBindTencentRequest result; on success UserManager passes the response's openId and
 * accessToken, and on failure its message and code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

public interface BindTencentCallback extends DeviceCheckFragment {

	public abstract void onBindTencentSuccess(String tencentWeiboAccout, String tencentWeiboPasswordCipher);

	public abstract void onBindTencentError(String error, int errorCode);

}
