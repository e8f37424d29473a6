/*
 * Receives an app configuration result: UserManager delivers AppConfigProperties after an A/B test
 * fetch or a WechatPropertiesRequest, or a message and code on failure.
 */
package gz.calrovia.weidong.logic.user.manager;

import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/***
 * 应用配置接口，不只是微信
 */
public interface AppConfigCallback extends LogicCallback {

    public abstract void onAppConfigLoaded(AppConfigProperties appConfigProperties);

    public abstract void onAppConfigError(String error, int errorCode);
}
