/*
 * Request marked deprecated that carries one string parameter, the account id keyed as accountId,
 * and sets its method code to 0 on construction.
 */
package gz.calrovia.weidong.logic.device.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取已激活设备列表请求
 */
@Deprecated
public class DeviceListRequest extends BaseAppRequest{
	
	private static final String PARAM_ACCOUNTID = "accountId";
	/**
	 * 
	 * @param accoundId 用户ID
	 */
	public DeviceListRequest(String accoundId){
		setmMethod(0);
		addStringValue(PARAM_ACCOUNTID, accoundId);
	}
	
	
}
