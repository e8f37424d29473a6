/*
 * Parses the account-status reply body into the AccountStatusBean that AccountManager passes to
 * its callback.
 */
package gz.calrovia.weidong.logic.account;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.account.bean.AccountStatusBean;
import gz.calrovia.weidong.utils.http.BaseBean;

import org.json.JSONObject;

/**
 * 查询绑定信息response
 */
public class AccountStatusResponse extends BaseBusinessLogicResponse {
	AccountStatusBean bean;

	@Override
	protected void parseJsonData(JSONObject jsonObject)
			throws ProtocolException {
		// Parse failures are printed and swallowed rather than thrown as ProtocolException, so
		// getResponseBean then returns null.
		try {
			bean = BaseBean.parseData(jsonObject.toString(), AccountStatusBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public AccountStatusBean getResponseBean(){
		return bean;
	}
}
