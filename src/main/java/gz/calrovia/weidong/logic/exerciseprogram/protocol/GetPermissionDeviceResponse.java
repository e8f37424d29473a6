/*
 * Turns the devices string in the reply into a list of PermissionDeviceBean objects, parsed by
 * fastjson.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;

import java.util.List;

import org.json.JSONObject;

public class GetPermissionDeviceResponse extends BaseBusinessLogicResponse {
    private List<PermissionDeviceBean> list;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Unlike most responses here, this one has no null check, so it requires a non-null
        // jsonObject.
        String jsonString = jsonObject.optString("devices");
        list = JSON.parseArray(jsonString, PermissionDeviceBean.class);
    }

    /**
     * Returns null until parseJsonData has run.
     */
    public List<PermissionDeviceBean> getList() {
        return list;
    }
}
