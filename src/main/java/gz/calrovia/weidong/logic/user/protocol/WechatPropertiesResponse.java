/*
 * Saves the whole reply as a string under "AppConfigProperties" with PreferenceUtil, then
 * AppConfigProperties builds wechatProperties from it. The stored copy is written first, so it
 * remains even if building wechatProperties throws.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.PreferenceUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;

import org.json.JSONObject;

public class WechatPropertiesResponse extends BaseBusinessLogicResponse {

    public AppConfigProperties wechatProperties;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        PreferenceUtil.putString(CalroviaApplication.getInstance(), "AppConfigProperties", json.toString());
        wechatProperties = AppConfigProperties.parseFromJson(json);
    }


}
