/*
 * Singleton logic manager for account binding status. getAccountStatus sends an
 * AccountStatusRequest through the base manager, which later hands the reply to
 * processSuccessResponse or processFailResponse. Those methods relay the reply to the
 * HomeRequestCallback given with the request, and drop replies that carry no request before the
 * base class sees them.
 */
package gz.calrovia.weidong.logic.account;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.callback.HomeRequestCallback;

/**
 * @ClassName: AccountManager
 * @Description: 域账户相关
 * 
 */
public class AccountManager extends BaseAppLogicManager {
	/**
	 * Volatile, so the double-checked lock in getInstance never hands another thread a partly
	 * built instance.
	 */
	static volatile AccountManager instance;
	public static AccountManager getInstance(){
		if(null == instance){
			synchronized (AccountManager.class) {
				// Re-checked inside the lock so two threads that both saw null create only one
				// manager.
				if(null == instance){
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}

	public void getAccountStatus(HomeRequestCallback callback) {
		sendRequest(new AccountStatusRequest(), callback);
	}

	@Override
	protected void processSuccessResponse(ProtocolResponse response,
			LogicCallback callback, String tag, Intent resultIntent) {
		// Returns before the base class and the callback run, so a reply without its request never
		// reaches the caller.
		if (response == null || response.getmRequest() == null) {// 返回结果为空
			return;
		}
		super.processSuccessResponse(response, callback, tag, resultIntent);
		String params = null;

		ProtocolRequest request = response.getmRequest();
		String url = request != null ? request.getUrl() : null;
		params = request != null ? request.formatUrlParams() : null;
		Logger.infoJoined("processSuccessResponse", this.getClass()
				.getSimpleName(), url + params);

		// Only account-status replies are forwarded, and the cast relies on the callback being the
		// HomeRequestCallback that getAccountStatus supplies.
		if (response instanceof AccountStatusResponse) {
			if (callback != null) {
				((HomeRequestCallback) callback).onRequestSuccess(url, ((AccountStatusResponse) response).getResponseBean());
			}
		}
	}

	@Override
	protected void processFailResponse(ProtocolResponse response,
			LogicCallback callback, String tag, Intent resultIntent) {
		if (response == null || response.getmRequest() == null) {// 返回结果为空
			return;
		}
		super.processFailResponse(response, callback, tag, resultIntent);
		if (response instanceof AccountStatusResponse) {
			ProtocolRequest request = response.getmRequest();
			String url = request != null ? request.getUrl() : null;
			
			if (response instanceof AccountStatusResponse) {
				if (callback != null) {
					((HomeRequestCallback) callback).onRequestFailed(
							response.getErrorCode(), response.getErrorMsg(), url);
				}
			}
		}
	}
}
