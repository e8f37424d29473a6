package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

/*********
 * 第三方OpenId注册接口回调
 *
 *
 */
public interface RegisterByOpenIdCallback extends DeviceCheckFragment {


	/**
	 * Only a failed request reaches this. After a successful reply, the outcome arrives as
	 * onAccountSynced or onAccountSyncFailed instead.
	 */
	public abstract void onRegisterByOpenIdError(String error, int errorCode);
	
	/**
	 * 把注册的云端账号同步到本地成功回调
	 * @param userId
	 * @param accessToken
	 * @param expireAt
	 */
	public abstract void onAccountSynced(String userId, String accessToken, long expireAt);
	
	/**
	 * 把注册的云端账号同步到本地失败回调
	 * @param userId
	 * @param accessToken
	 * @param expireAt
	 */
	public abstract void onAccountSyncFailed(String userId, String accessToken, long expireAt);

}
