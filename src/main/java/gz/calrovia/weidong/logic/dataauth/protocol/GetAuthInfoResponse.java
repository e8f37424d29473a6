/*
 * Parses the reply to an authorization-state query. The base class handles the root JSON first,
 * then the "data" field is read as a string and parsed with fastjson into a list of DataAuthInfo
 * beans, which getDataAuthInfoList returns. The parseJsonData hook is empty, so all payload work
 * happens in parseRootJSON.
 */
package gz.calrovia.weidong.logic.dataauth.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.dataauth.bean.DataAuthInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取授权状态返回
 */

public class GetAuthInfoResponse extends BaseBusinessLogicResponse {

    private List<DataAuthInfo> dataAuthInfoList;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    @Override
    public void parseRootJSON(JSONObject jSONObject) throws ProtocolException {
        super.parseRootJSON(jSONObject);
        dataAuthInfoList = JSON.parseArray(jSONObject.optString("data"), DataAuthInfo.class);
    }

    public List<DataAuthInfo> getDataAuthInfoList() {
        return dataAuthInfoList;
    }
}
