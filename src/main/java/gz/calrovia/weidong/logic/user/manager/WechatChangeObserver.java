/*
 * UserManager notifies these observers after caching app configuration from a successful
 * WechatPropertiesRequest.
 */
package gz.calrovia.weidong.logic.user.manager;

/**
 * 微信切换的观察者
 *
 */

public interface WechatChangeObserver {

	public void onWechatChanged();
}
