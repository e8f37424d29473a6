/*
 * Result of a bind attempt, plus details of the user a forced overriding bind would replace;
 * Serializable, so it can go into Intent or Bundle extras.
 */
package gz.calrovia.weidong.logic.account.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

import java.io.Serializable;

public class BindResultBean extends BaseBean implements Serializable{
	public boolean bindResult;//绑定结果（true-绑定成功，false-绑定失败）
	public boolean needForceBind;//是否需要强制覆盖绑定
	public String beforeUserName;//被覆盖的用户昵称
	public String beforeHeadImg;//被覆盖的用户头像
	public String currentUserName;//当前用户昵称
	public int beforeUserSex;//被覆盖的用户性别
}
