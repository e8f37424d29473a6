/*
 * Parses the list array in the response data into MemberMsgNumBean objects with fastjson and
 * exposes them through getList. A null data object or a failed parse keeps the initial empty list.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.member.manager.MemberMsgNumBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMemberUnreadMsgResponse extends BaseBusinessLogicResponse {
    /**
     * Starts empty, so a null data object, a missing list key or a mapping error gives callers an
     * empty list rather than null.
     */
    private List<MemberMsgNumBean> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
        if (dataJson == null) {
            return;
        }
        // All exceptions are caught and dropped, so parsing never fails here. A bad list simply
        // leaves the previous value.
        try {
            JSONArray jsonArray = dataJson.getJSONArray("list");
            if (jsonArray != null) {
                list = JSON.parseArray(jsonArray.toString(),
                        MemberMsgNumBean.class);
            }
        } catch (Exception e) {
        }
    }

    public List<MemberMsgNumBean> getList() {
        return list;
    }
}
