/*
 * Request for the account binding status, sent with method code 1.
 */
package gz.calrovia.weidong.logic.account;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 查询绑定信息request
 */
public class AccountStatusRequest extends BaseAppRequest {
	
	public AccountStatusRequest() {
		super();
		setmMethod(1);
	}
}
