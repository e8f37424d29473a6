/*
 * Receives the push message server configuration from GetMsgServerConfigRequest; UserManager
 * caches the loaded properties before calling onMsgServerConfigLoaded, or reports a message and
 * code.
 */
package gz.calrovia.weidong.logic.user.manager;

import gz.calrovia.weidong.logic.user.database.module.MsgServerConfigProperties;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/*******
 * 服务器推送配置接口回调
 */
public interface MsgServerConfigCallback  extends LogicCallback {
    public abstract void onMsgServerConfigLoaded(MsgServerConfigProperties msgServerConfigProperties);

    public abstract void onMsgServerConfigError(String error, int errorCode);
}
