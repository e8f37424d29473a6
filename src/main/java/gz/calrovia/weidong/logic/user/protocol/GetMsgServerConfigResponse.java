/*
 * Parses the push configuration reply. The whole JSON object is first saved as a string under
 * "AppPushProperties" in SharedPrefs, then MsgServerConfigProperties builds msgConfigData from it.
 * A null object writes nothing and leaves msgConfigData null.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.logic.user.database.module.MsgServerConfigProperties;

import org.json.JSONObject;

/**
 * 推送配置获取
 */
public class GetMsgServerConfigResponse extends BaseBusinessLogicResponse {
    public MsgServerConfigProperties msgConfigData;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (null != json) {
            SharedPrefs.getInstance().putString("AppPushProperties", json.toString());
            msgConfigData = MsgServerConfigProperties.parseFromJson(json);
        }
    }
}
