/*
 * Builds a delete request whose "uuids" parameter is a JSON array of record IDs, made from either
 * one ID or a list.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.List;

import org.json.JSONArray;

/**
 * 请求参数：uuids 有氧运动记录的ID列表
 */
public class DelAerobicsRequest extends BaseAppRequest {

    /**
     * A single ID becomes a one-element array.
     */
    public DelAerobicsRequest(String uuid) {
        setmMethod(1);
        JSONArray array = new JSONArray();
        array.put(uuid);
        addValue("uuids", array);
    }

    /**
     * IDs are added in list order, and an empty list sends an empty array.
     */
    public DelAerobicsRequest(List<String> uuids) {
        setmMethod(1);
        JSONArray array = new JSONArray();
        for (String id : uuids) {
            array.put(id);
        }
        addValue("uuids", array);
    }
}
