/*
 * Account-status reply fields: whether a password is set, the QQ and WeChat binding flags with
 * their names, and the mobile number.
 */
package gz.calrovia.weidong.logic.account.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * 查询绑定信息返回bean
 */
public class AccountStatusBean extends BaseBean{
	public boolean passwordSetting;//是否设置密码
	public boolean qqBinding;
	public String qqName;
	public String mobile;//手机号
	public boolean wechatBinding;//当前用户微信是否绑定
	public String wechatName;//微信名
}
